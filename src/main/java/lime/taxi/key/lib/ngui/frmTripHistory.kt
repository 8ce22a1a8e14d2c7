/*
 * Lists the user's past trips. onCreateView starts OrderHistoryTask through runTask, and
 * onTaskResult, called with the finished task, hides the progress bar and either fills llTrips or
 * shows an error. The forFeedback argument set by newInstance picks both the title and the screen
 * a tapped trip opens: frmFeedback or frmTripHistoryRec.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.text.DateFormat
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderHistory
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * The user's past trips from the server, newest first. A trip opens its record (frmTripHistoryRec),
 * or, when the list was opened for support, its feedback thread (frmFeedback).
 */
class frmTripHistory : AbstractBaseFragment() {

    /** Fetches the order history; history stays null when the request failed. */
    class OrderHistoryTask : Runnable {
        /**
         * Written by run() and read later by onTaskResult; the private setter keeps other code
         * from changing it.
         */
        var history: ParamRespOrderHistory? = null
            private set

        override fun run() {
            history = ClientController.getInstance().orderHistory2
        }
    }

    /**
     * Read from the arguments on each access, so the fragment must be created through newInstance
     * or requireArguments throws.
     */
    private val forFeedback: Boolean
        get() = requireArguments().getBoolean(PARAM_FOR_FEEDBACK)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frmtriphistory, container, false)
        view.findViewById<TextView>(R.id.tvTitle).text =
                getString(if (forFeedback) R.string.menu_feedback else R.string.drawer_history)
        view.findViewById<View>(R.id.llMenu).visibility = View.GONE
        view.findViewById<View>(R.id.llBack).setDebouncedClickListener { closeScreen() }
        runTask(OrderHistoryTask())
        return view
    }

    override fun onTaskResult(taskId: Int, task: Runnable) {
        super.onTaskResult(taskId, task)
        // Results of other tasks are left to the base class, which has already seen them.
        if (task !is OrderHistoryTask) return
        // The view may already be gone when the result arrives after it was destroyed.
        val view = view ?: return
        view.findViewById<View>(R.id.progressBar).visibility = View.GONE
        val history = task.history
        if (history == null) {
            AlertUtils.createResourceAlert(R.string.app_error_common).show(parentFragmentManager, null)
            return
        }
        // A null list shows as empty; a trip created today sorts above one from yesterday, and
        // trips with no createtime go last.
        val trips = history.orderInfoList.orEmpty().sortedByDescending { it.createtime }
        view.findViewById<View>(R.id.tvEmpty).visibility = if (trips.isEmpty()) View.VISIBLE else View.GONE
        val list = view.findViewById<LinearLayout>(R.id.llTrips)
        // Clearing first keeps a repeated result from doubling the rows.
        list.removeAllViews()
        trips.forEach { list.addView(createTripItem(it)) }
    }

    private fun createTripItem(orderInfo: ParamRespOrderInfo): ListItemWidget {
        val item = ListItemWidget(requireContext(), null)
        item.setFirstLine(orderInfo.addressList.joinToString(" → ") { it.address })
        // The end time is shown when known, else the creation time; with neither, the second line
        // holds only the status.
        val time = orderInfo.endtime ?: orderInfo.createtime
        val date = if (time == null) "" else DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(time)
        item.setSecondLine(date + " " + controller.getTripStatusText(orderInfo.state))
        item.setIcon(null)
        item.setChevronIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black_18dp))
        item.setDebouncedClickListener {
            showFragment(if (forFeedback) frmFeedback.newInstance(orderInfo) else frmTripHistoryRec.newInstance(orderInfo))
        }
        return item
    }

    companion object {
        private const val PARAM_FOR_FEEDBACK = "param_for_feedback"

        fun newInstance(forFeedback: Boolean): frmTripHistory {
            val fragment = frmTripHistory()
            fragment.arguments = Bundle().apply { putBoolean(PARAM_FOR_FEEDBACK, forFeedback) }
            return fragment
        }
    }
}
