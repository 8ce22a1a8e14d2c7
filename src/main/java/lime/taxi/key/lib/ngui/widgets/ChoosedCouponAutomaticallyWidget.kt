/*
 * A horizontal row that shows a message about an automatically chosen coupon on a fixed
 * background. The view binding inflates its content into this layout, and the message text and its
 * maximum width are set through the binding.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import lime.taxi.key.id75.R
import app.binding.CouponAutoWidgetBinding

class ChoosedCouponAutomaticallyWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding: CouponAutoWidgetBinding

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The two-argument inflate attaches the bound views directly to this layout.
        binding = CouponAutoWidgetBinding.inflate(layoutInflater, this)

        orientation = HORIZONTAL
        background = ContextCompat.getDrawable(context, R.drawable.choosed_coupon_automatically_background)
    }

    fun setMessage(message: String) {
        binding.messageText.text = message
    }

    fun setMaxMessageWidth(value: Int) {
        // The width is in pixels. Longer messages wrap or are cut according to the layout's text
        // settings.
        binding.messageText.maxWidth = value
    }
}
