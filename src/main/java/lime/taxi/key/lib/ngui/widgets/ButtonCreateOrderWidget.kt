package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.formdata.FormDataManager

/**
 * The order form's create button (R.id.btnCreateOrder: "Order", the form's suffix and the estimate
 * of the chosen option) and the choose-a-car button (R.id.btnChooseAuto), both children in the
 * layout. While a request runs its button waits and back is held.
 */
class ButtonCreateOrderWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val btnCreateOrder: Button get() = findViewById(R.id.btnCreateOrder)
    private val btnChooseAuto: ImageButton get() = findViewById(R.id.btnChooseAuto)

    var waitModeBtnCreateOrder: Boolean = false
        set(value) {
            field = value
            btnCreateOrder.isEnabled = !value
        }

    var waitModeBtnChooseAuto: Boolean = false
        set(value) {
            field = value
            btnChooseAuto.isEnabled = !value
        }

    fun bindOrder(orderData: ComposingOrderData) {
        val title = (context.getString(R.string.create_order) + " " + FormDataManager.createButtonSuffix).trim()
        val costInfo = orderData.estimCostInfo
        btnCreateOrder.text = if (costInfo == null) title
            else title + " " + OrderOptionsWidget.getCostText(context, costInfo, true)
    }

    /** Back is held while either button waits for its request. */
    fun handleBack(): Boolean = waitModeBtnCreateOrder || waitModeBtnChooseAuto
}
