/*
 * Fragment that collects a feedback message about one trip and sends it as a SendMessageTask.
 * newInstance stores the trip refid and an optional FeedbackTheme, as Jackson JSON, in the
 * arguments, and onCreateView reads them back before onViewCreated uses the theme to fill or hide
 * the hint. The send button trims the text, refuses empty input and runs the task. onTaskResult
 * then either switches to the order screen, goes back, or shows the server message or a generic
 * error. The keyboard is shown shortly after resume and hidden on pause.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.orderstate.OrderFlowController
import lime.taxi.key.lib.service.order.events.state.BonusCostState
import lime.taxi.key.lib.service.order.events.state.CostState
import lime.taxi.key.lib.service.task.SendMessageTask
import lime.taxi.taxiclient.webAPIv2.FeedbackTheme

class frmFeedbackMessage: AbstractBaseFragment() {
  lateinit var tripRefid: String
  private var theme: FeedbackTheme? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val res = inflater.inflate(R.layout.frmfeedbackmessage, container, false)
    // The !! throws when the fragment was built without the refid argument, so creating it through
    // newInstance is required.
    tripRefid = requireArguments().getString("paramTripRefid")!!
    if (requireArguments().containsKey(PARAM_THEME))
      // The theme must be restored here because onViewCreated runs later and reads it to choose
      // between showing and hiding the hint.
      theme = ObjectMapper().readValue<FeedbackTheme>(requireArguments().getString(PARAM_THEME), FeedbackTheme::class.java)
    return res
  }

  override fun onPause() {
    super.onPause()
    hideKeyboard(view?.findViewById<View>(R.id.etMessage))
  }

  override fun onResume() {
    (view?.findViewById<View>(R.id.etMessage) as EditText).postDelayed({ showKeyboard(view?.findViewById<View>(R.id.etMessage)) } , 100)
    super.onResume()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (this.view?.findViewById<View>(R.id.tvTitle) as TextView).text = screenTitle
    this.view?.findViewById<View>(R.id.llBack)!!.setDebouncedClickListener { closeScreen() }
    if (theme != null)
      (this.view?.findViewById<View>(R.id.tvHint) as TextView).text = theme?.hint
    else
      (this.view?.findViewById<View>(R.id.tvHint) as TextView).visibility = View.GONE

    this.view?.findViewById<View>(R.id.btnSendMessage)!!.setDebouncedClickListener { sendMessage() }
  }

  override fun onTaskResult(task_id: Int, task: Runnable) {
    super.onTaskResult(task_id, task)

    when (task) {
      is SendMessageTask -> {
        // A null result shows the generic error snackbar. A result that is not a success shows its
        // own msg in an alert.
        if (task.result != null) {
          if (task.result!!.isSuccess){
            // getOrderHolder may return null, which makes both state checks false, so the screen
            // simply goes back.
            val stater: OrderFlowController? = controller.getOrderHolder(tripRefid)
            // orders still waiting for the cost step go back to the order screen
            if (stater?.isStateOfType(CostState::class.java) == true || stater?.isStateOfType(BonusCostState::class.java) == true)
              controller.sessionHandler.orderService.switchOrder(tripRefid)
            else
              requireActivity().onBackPressed()
          } else {
            AlertUtils.createAlert(task.result!!.msg).show(parentFragmentManager, null)
          }
        } else {
          SnackbarUtils.showError(view, R.string.app_error_common)

        }
      }
    }
  }

  private fun sendMessage() {
    var tx = view?.findViewById<View>(R.id.etMessage) as EditText
    var trimmed_message = tx.text.toString().trim()
    // Input made only of spaces trims to empty and gets a snackbar on the input field, and no task
    // is run.
    if (TextUtils.isEmpty(trimmed_message)) {
      SnackbarUtils.showError(view?.findViewById<View>(R.id.etMessage), resources.getString(R.string.frmfeedbackmessase_error_empty_message))
    } else {
      // The theme title is null when the fragment was opened without a theme.
      runTask(SendMessageTask(tripRefid, theme?.title, trimmed_message))
    }
  }

  val screenTitle: String
    get() = resources.getString(R.string.frmfeedbackmessage_title)


  companion object {
    private const val PARAM_THEME = "paramFeedbackTheme"

    // When theme is null, the key is left out, so onCreateView's containsKey check keeps theme
    // null and the hint is hidden.
    fun newInstance(refid: String, theme: FeedbackTheme?): frmFeedbackMessage {
      val res = Bundle()
      res.putString("paramTripRefid", refid)
      if (theme != null)
        res.putString(PARAM_THEME, ObjectMapper().writeValueAsString(theme))
      val fragment = frmFeedbackMessage()
      fragment.arguments = res
      return fragment
    }
  }
}
