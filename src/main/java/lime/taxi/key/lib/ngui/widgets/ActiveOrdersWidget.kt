/*
 * Each setOrders call rebuilds the rows from scratch. A row's tap asks the holder to hide the
 * list, then switches the order service to that row's orderRefId.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.IMapHolder
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.order.ActiveOrderInfo

/**
 * The host's row of active orders over the map: one line per order with its state text; a tap
 * switches the screens to that order.
 */
class ActiveOrdersWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Null until setMapHolder is called; a tap before then still switches the order but hides
     * nothing.
     */
    private var mapHolder: IMapHolder? = null

    init {
        orientation = VERTICAL
    }

    fun setMapHolder(holder: IMapHolder) {
        mapHolder = holder
    }

    fun setOrders(orders: List<ActiveOrderInfo>) {
        // Old rows are dropped first so a repeated call leaves no duplicates; an empty list leaves
        // the widget empty.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (order in orders) {
            // Inflating with this parent but attachToRoot false applies the row's layout params,
            // and addView then attaches it.
            val row = inflater.inflate(R.layout.item_bottom_sheet_one_line, this, false)
            row.findViewById<TextView>(R.id.tvName).text = order.info
            row.setDebouncedClickListener {
                mapHolder?.hideActiveOrders()
                ClientController.getInstance().sessionHandler.orderService.switchOrder(order.orderRefId)
            }
            addView(row)
        }
    }
}
