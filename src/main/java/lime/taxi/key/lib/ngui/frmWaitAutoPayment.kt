/*
 * Shows the distance, time and cost of an order's trip while automatic payment is pending, with a
 * back control that closes the screen. newInstance stores the order reference id in the arguments,
 * onCreateView reads it back, and onViewCreated looks up the order info and fills the text views.
 */
package lime.taxi.key.lib.ngui

import lime.taxi.key.id75.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Date
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener

/**
 * Окно ожидания автооплаты
 */
class frmWaitAutoPayment : AbstractBaseFragment() {
    private lateinit var orderRefId: String

    /**
     * return - Заголовок страницы
     */
    val screenTitle: String
        get() = getString(lime.taxi.key.id75.R.string.frmwaitautopayment_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // The reference id is required; the not-null assertion throws if it is missing.
        orderRefId = args.getString("param_order_ref_id")!!
        // Inflate the layout for this fragment
        return inflater.inflate(lime.taxi.key.id75.R.layout.frmwaitautopayment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val applicationManager = controller.sessionHandler
        val orderHandler = applicationManager.getOrderInfo(orderRefId)
        val tripData = orderHandler.tripInfo
        // Without trip info the three fields keep their layout text.
        if (tripData != null) {
            val formatters = controller.settings.formatters
            getView()?.findViewById<TextView>(R.id.tvDistance)!!.text = getString(lime.taxi.key.id75.R.string.frmchecktrip_distance, formatters.numberFormat.formatDistance(tripData.distance.toDouble()))
            // Time is multiplied as minutes into milliseconds: 15 gives 900000 ms, which becomes a
            // Date and is shown with the date formatter.
            val tripDate = Date((tripData.time * 60 * 1000.0).toLong())
            getView()?.findViewById<TextView>(R.id.tvTime)!!.text = formatters.dateFormat.format(tripDate)
            // Shows the cost without bonus, formatted as an amount.
            getView()?.findViewById<TextView>(R.id.tvCost)!!.text = getString(lime.taxi.key.id75.R.string.cost_exact, formatters.numberFormat.formatCost(tripData.costWithoutBonus.toDouble()))
        }

        getView()?.findViewById<TextView>(R.id.tvTitle)!!.text = screenTitle
        val llBack = getView()?.findViewById<View>(R.id.llBack)!!
        llBack.setDebouncedClickListener {
            // Going back closes this screen.
            closeScreen()
        }
    }

    companion object {
        /**
         * Создание фрагмента
         * @param orderRefId - ссылка на заказ
         * @return - инстанс фрагмента
         */
        fun newInstance(orderRefId: String): frmWaitAutoPayment {
            val fr = frmWaitAutoPayment()
            val args = Bundle()
            args.putString("param_order_ref_id", orderRefId)
            fr.arguments = args
            return fr
        }
    }
}
