/*
 * Shows an order's alternate option and lets the user switch to it or decline. The order's refId
 * comes from the launch intent. onCreate fills the option name, descriptions, tariff and price
 * difference from the session's order info and wires the buttons. OK asks the order holder to
 * change to the alternate option at the shown cost, and Cancel reports the option accepted and
 * closes. Main-thread event handlers put OK into wait mode while the change runs and close the
 * screen on its result or when the order leaves state 1. Each resume schedules onOptionAccepted
 * after three seconds unless the activity pauses first.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import java.math.BigDecimal
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.AbstractBaseActivity
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.ngui.widgets.ButtonSmallWaiting
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.order.ApplicationManager
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.model.Opened
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class frmAlternateOption : AbstractBaseActivity() {
    private lateinit var orderRefId: String
    /**
     * Set only when alterEstimCostInfo exists; the OK handler checks isInitialized, so OK does
     * nothing otherwise.
     */
    private lateinit var lastShowedCost: BigDecimal
    var orderService: ClientController = ClientController.getInstance()
        private set
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val hideDelayMillis: Long = 3000

    /**
     * Re-read from the session on every access, so each use sees the latest order info.
     */
    private val orderInfo: ParamRespOrderInfo
        get() = controller.sessionHandler.getOrderInfo(orderRefId)

    private fun setWaitMode(isWaiting: Boolean) {
        findViewById<ButtonSmallWaiting>(R.id.btnOkWaiting).setWaitMode(isWaiting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are written by createIntent; a missing refId throws here.
        orderRefId = intent.extras!!.getString(PARAM_ORDER_REF_ID)!!
        intent.extras!!.getBoolean(PARAM_SHOWED_AUTOMATICALLY)
        setContentView(R.layout.frmalternateoption)
        if (orderInfo.alterEstimCostInfo != null) {
            lastShowedCost = BigDecimal(orderInfo.alterEstimCostInfo.cost)
            var costCaption = ""
            var costValue = ""
            // The price difference is shown only for more than one address. For example, alternate
            // 350 against base 300 gives diff 50, shown as "+" followed by the formatted 50; a
            // diff of 0 or less gets no plus sign.
            if (orderInfo.addressList!!.size > 1) {
                costCaption = (if (orderInfo.estimCostInfo.isFixedCost) getString(R.string.cost_exact_caption_alternate) else getString(R.string.cost_estimate_caption_alternate))
                val diff = orderInfo.alterEstimCostInfo.cost - orderInfo.estimCostInfo.cost
                costValue = ((if (diff > 0) "+" else "")
                        + controller.settings.formatters.amount.formatSingular(diff))
            }
            findViewById<TextView>(R.id.tvOptionName).text = orderInfo.alterEstimCostInfo.optionname
            if (!TextUtils.isEmpty(orderInfo.estimCostInfo.alterOptionUserInfo)) {
                findViewById<TextView>(R.id.tvAlterOptionUserInfo).text = orderInfo.estimCostInfo.alterOptionUserInfo
            } else {
                findViewById<TextView>(R.id.tvAlterOptionUserInfo).setVisibility(View.GONE)
            }
            if (!TextUtils.isEmpty(orderInfo.alterEstimCostInfo.optiondescruser)) {
                findViewById<TextView>(R.id.tvOptionDescription).text = orderInfo.alterEstimCostInfo.optiondescruser
            } else {
                findViewById<TextView>(R.id.tvOptionDescription).setVisibility(View.GONE)
            }
            // The whole cost row hides when either text is empty, which covers the single-address
            // case.
            if (!TextUtils.isEmpty(costCaption) && !TextUtils.isEmpty(costValue)) {
                findViewById<TextView>(R.id.tvCostCaption).text = costCaption
                findViewById<TextView>(R.id.tvCostValue).text = costValue
            } else {
                findViewById<LinearLayout>(R.id.llCost).setVisibility(View.GONE)
            }
            if (!TextUtils.isEmpty(orderInfo.alterEstimCostInfo.tariffname)) {
                findViewById<TextView>(R.id.tvTariffName).text = orderInfo.alterEstimCostInfo.tariffname
            } else {
                findViewById<TextView>(R.id.tvTariffName).setVisibility(View.GONE)
            }
        }
        // Details start collapsed. Tapping the header reveals them and makes the header invisible,
        // so it still keeps its space.
        findViewById<LinearLayout>(R.id.llDetailContent).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.llDetail).setDebouncedClickListener {
            findViewById<LinearLayout>(R.id.llDetailContent).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.llDetail).setVisibility(View.INVISIBLE)
        }
        findViewById<ButtonSmallWaiting>(R.id.btnOkWaiting).findViewById<Button>(R.id.btnOk).setDebouncedClickListener {
            val holder = orderService.getOrderHolder(orderRefId)
            // The screen stays open here; it closes later through the RefIdHolder event.
            if (holder != null && ::lastShowedCost.isInitialized) {
                holder.changeToAlternateOption(lastShowedCost)
            }
        }
        findViewById<MaterialButton>(R.id.btnCancel).setDebouncedClickListener {
            val holder = orderService.getOrderHolder(orderRefId)
            holder?.onOptionAccepted()
            finish()
        }
        controller.orderFlow.reportAlterOptShowForm()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending auto-accept so it cannot fire after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Cancels the delayed onOptionAccepted while the screen is not in front; onResume posts it
        // again.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume. Pending posts are cleared in onPause and onDestroy.
        handler.postDelayed({
            orderService.getOrderHolder(orderRefId)?.onOptionAccepted()
        }, hideDelayMillis)
    }

    fun onEventMainThread(event: RefIdHolder) {
        if (event.refId == orderRefId) {
            val holder = orderService.getOrderHolder(orderRefId)
            if (holder != null) {
                val orderState = holder.state
                // An Opened command (the change to the alternate option runs) puts the OK button
                // into wait mode and its outcome ends the screen. Other orders are ignored.
                if (orderState is TypedCommand) {
                    if (orderState.type is Opened) {
                        setWaitMode(true)
                    }
                } else if (orderState is ValueCommand && orderState.value != null) {
                    finish()
                }
            }
        }
    }

    /**
     * Whatever the event carries, the order's state is re-read, and any value other than 1 closes
     * the screen.
     */
    fun onEventMainThread(emptyState: ApplicationManager.Marker?) {
        val orderState = orderInfo.state
        val hasExpectedState = orderState == 1
        if (!hasExpectedState) {
            finish()
        }
    }

    companion object {
        private const val PARAM_SHOWED_AUTOMATICALLY: String = "param_showed_automatically"
        private const val PARAM_ORDER_REF_ID: String = "param_order_ref_id"

        /**
         * The extra keys are private, so this is how callers supply the refId and the flag that
         * onCreate reads.
         */
        fun createIntent(context: Context, orderRefId: String, showedAutomatically: Boolean): Intent {
            val intent = Intent(context, frmAlternateOption::class.java)
            intent.putExtra(PARAM_ORDER_REF_ID, orderRefId)
            intent.putExtra(PARAM_SHOWED_AUTOMATICALLY, showedAutomatically)
            return intent
        }
    }
}
