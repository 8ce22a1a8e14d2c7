/*
 * Shows the feedback screen for one trip order. newInstance stores the order as JSON in the
 * arguments, and onCreateView reads it back and starts a FeedbackTask. onTaskResult then either
 * stores the returned data and calls bindFeedbackData, or hides the loading layout and shows an
 * error alert. bindFeedbackData shows either the existing message thread, through
 * DialogListAdapter and MessageHolder, or the list of feedback themes from the current config, and
 * it fills in the trip summary card. Picking a theme or pressing the new-message button opens
 * frmFeedbackMessage through the hosting frmRedirect activity.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.button.MaterialButton
import java.text.Format
import java.util.Date
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.task.FeedbackTask
import lime.taxi.taxiclient.webAPIv2.FeedbackMessage
import lime.taxi.taxiclient.webAPIv2.FeedbackTheme
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.TripInfo

class frmFeedback : AbstractBaseFragment() {

	private lateinit var orderInfo: ParamRespOrderInfo
	/**
	 * Assigned only in onTaskResult when the task returns non-null data, so bindFeedbackData and
	 * setupMessageList must not run before that.
	 */
	private lateinit var feedbackData: ParamRespFeedbackData

	/**
	 * The adapter reverses the list and the layout is reversed too, so messages [a,b,c] become
	 * adapter items [c,b,a] with c drawn at the bottom: the original order reads top to bottom,
	 * with the last message anchored at the bottom.
	 */
	private fun setupMessageList()
	{
		val adapter = DialogListAdapter()
		requireView().findViewById<RecyclerView>(R.id.messages).adapter = adapter
		val messages = feedbackData.messages
		adapter.setMessages(messages)

		val manager = LinearLayoutManager(context)
		requireView().findViewById<RecyclerView>(R.id.messages).layoutManager = manager
		(requireView().findViewById<RecyclerView>(R.id.messages).layoutManager as LinearLayoutManager).setReverseLayout(true)
	}

	private fun showFeedbackThemes() {
		// The container is cleared first so that a repeat call does not duplicate rows; each theme
		// then adds a row and a divider, so n themes give 2n children.
		requireView().findViewById<LinearLayout>(R.id.thematicList).removeAllViews()
		for (theme in controller.settings.currentConfig.feedbackThemeList) {
			val widget: ListItemWidget = ListItemWidget(context, null)
			// The theme is kept in the tag so that the click lambda can read it back and pass it
			// to frmFeedbackMessage.
			widget.tag = theme
			widget.setFirstLine(theme.title)
			widget.setChevronIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black_18dp))
			widget.setDebouncedClickListener {
				(requireActivity() as frmRedirect).showFragment(
					frmFeedbackMessage.newInstance(
						orderInfo.refId,
						widget.tag as FeedbackTheme
					)
				)
			}
			requireView().findViewById<LinearLayout>(R.id.thematicList).addView(widget)
			val inflater = requireActivity().layoutInflater
			// The parent is passed only so the divider gets the right layout params; attachToRoot
			// is false because the divider is added explicitly on the next line.
			val divider =
				inflater.inflate(R.layout.divider, requireView().findViewById(R.id.thematicList), false)
			requireView().findViewById<LinearLayout>(R.id.thematicList).addView(divider)
		}
	}

	@SuppressLint("ResourceType")
	private fun bindFeedbackData() {
		requireView().findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
		// The button says "answer" only when the last message came from the dispatcher; an empty
		// thread or a client's last message gives "add".
		if (!feedbackData.messages.isEmpty()) {
			if (feedbackData
					.messages.last().isDispatcher
			) {
				requireView().findViewById<MaterialButton>(R.id.btnNewMessage).text =
					getString(R.string.frmfeedbackdialog_btn_answer)
			} else {
				requireView().findViewById<MaterialButton>(R.id.btnNewMessage).text =
					getString(R.string.frmfeedbackdialog_btn_add)
			}
		} else {
			requireView().findViewById<MaterialButton>(R.id.btnNewMessage).text =
				getString(R.string.frmfeedbackdialog_btn_add)
		}

		// Exactly one of the two sections is visible: the thread when there are messages,
		// otherwise the theme picker.
		if (feedbackData.messages.isNotEmpty()) {
			requireView().findViewById<LinearLayout>(R.id.thematicList).visibility = View.GONE
			requireView().findViewById<LinearLayout>(R.id.dialog_messages).visibility = View.VISIBLE
			setupMessageList()
		} else {
			requireView().findViewById<LinearLayout>(R.id.thematicList).visibility = View.VISIBLE
			requireView().findViewById<LinearLayout>(R.id.dialog_messages).visibility = View.GONE
			showFeedbackThemes()
		}

		requireView().findViewById<TextView>(R.id.tripEndTimeView).text =
			controller.settings.formatters.dateFormat.format(orderInfo.endtime)
		val tripInfo: TripInfo? = orderInfo.tripInfo
		// Without tripInfo the cost view keeps whatever text the layout gives it.
		if (tripInfo != null) {
			requireView().findViewById<TextView>(R.id.costView).text =
				getString(R.string.cost_exact, controller.settings.formatters.amount.formatSingular(tripInfo.cost))
		}

		requireView().findViewById<TextView>(R.id.statusView).text =
			controller.getTripStatusText(orderInfo.getState())
		// The trip container is cleared and then receives a single address row.
		requireView().findViewById<LinearLayout>(R.id.trip).removeAllViews()
		val sb = StringBuilder()
		// Joins the addresses with arrows, so [A,B,C] gives "A → B → C"; an empty list makes
		// lastIndex -1, which skips the loop and leaves the text empty.
		val lastIndex = orderInfo.getAddressList().size - 1
		if (lastIndex >= 0) {
			var i = 0
			while (true) {
				sb.append(
					(orderInfo.getAddressList()
						.get(i)).address + if (i == orderInfo.getAddressList().size - 1) "" else " → "
				)
				i++
				if (i > lastIndex) {
					break
				}
			}
		}
		val item =
			LayoutInflater.from(context).inflate(R.layout.feedback_address_item, null, false)
		// The attributes are read in the order given, so index 1 is textColorSecondary; it is used
		// as the icon tint, falling back to R.color.Black, and the array is recycled right after
		// the read.
		val typedArray: TypedArray = requireContext().obtainStyledAttributes(
			null,
			intArrayOf(
				android.R.attr.textColorPrimary,
				android.R.attr.textColorSecondary,
				android.R.attr.selectableItemBackground
			),
			0,
			0
		)
		val iconTintColor: Int =
			typedArray.getColor(1, ContextCompat.getColor(requireContext(), R.color.Black))
		typedArray.recycle()
		val imageView: ImageView =
			item.findViewById<ImageView>(R.id.image)
		// SRC_IN keeps the icon's shape and replaces its colour with the tint.
		imageView.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN)
		item.findViewById<TextView>(R.id.line).text = sb
		requireView().findViewById<LinearLayout>(R.id.trip).addView(item)
	}

	companion object {
		fun newInstance(orderInfo: ParamRespOrderInfo): frmFeedback {
			val args = Bundle()
			// The order is serialized with Jackson under "param_orderInfo", the same key
			// onCreateView reads it from.
			args.putString("param_orderInfo", ObjectMapper().writeValueAsString(orderInfo))
			val fragment = frmFeedback()
			fragment.arguments = args
			return fragment
		}
	}

	/**
	 * The holder is an inner class so it can call the fragment's getString and resources.
	 */
	inner class MessageHolder(itemView: View) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
		private val dateFormat: Format = ClientController.getInstance().settings.formatters.dateFormat
		val messageLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llMessage)
		val whoWriteView: TextView = itemView.findViewById(R.id.tvWhoWrite)
		private val messageView: TextView = itemView.findViewById<TextView>(R.id.tvMessage)
		private val dateView: TextView = itemView.findViewById<TextView>(R.id.tvDate)

		init {
			// The message bubble is capped at four fifths of the screen width, so 1080 px gives
			// 864 px.
			messageView.maxWidth = (resources.displayMetrics.widthPixels * 4) / 5
		}

		fun bind(feedbackMessage: FeedbackMessage) {
			messageView.text = feedbackMessage.message
			// ts is passed to Date(long), so it is treated as milliseconds since the epoch.
			dateView.text = dateFormat.format(Date(feedbackMessage.ts))
			val params = messageLayout.layoutParams as LinearLayout.LayoutParams

			// Both branches set the background and the author label because holders are reused for
			// different messages.
			if (feedbackMessage.isDispatcher) {
				messageLayout.setBackgroundColor(Color.parseColor("#E1E1E1"))
				whoWriteView.text = getString(R.string.frmfeedbackdialog_write_employee)
			} else {
				messageLayout.setBackgroundColor(Color.TRANSPARENT)
				whoWriteView.text = getString(R.string.frmfeedbackdialog_write_client)
			}
		}
	}

	fun getTitle(): String {
		return getString(R.string.menu_feedback)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View
	{
		val view = inflater.inflate(R.layout.frmfeedback, container, false)
		// The order is restored before the task starts and before onViewCreated installs click
		// handlers that read orderInfo.
		this.orderInfo =
			ObjectMapper().readValue(
				arguments?.getString("param_orderInfo"),
				ParamRespOrderInfo::class.java
			)
		// The task's outcome comes back through onTaskResult.
		runTask(FeedbackTask(this.orderInfo.refId))
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<TextView>(R.id.caption).text = getTitle()
		requireView().findViewById<View>(R.id.llBack).setDebouncedClickListener { closeScreen() }
		// Tapping the trip card opens the history record for the same order.
		requireView().findViewById<View>(R.id.cardView).setDebouncedClickListener { showFragment(frmTripHistoryRec.newInstance(orderInfo)) }
		// The new-message button passes a null theme, unlike the theme rows, which pass their own
		// theme.
		requireView().findViewById<View>(R.id.btnNewMessage).setDebouncedClickListener {
			(requireActivity() as frmRedirect).showFragment(
				frmFeedbackMessage.newInstance(orderInfo.refId, null)
			)
		}
	}

	/**
	 * Only FeedbackTask results are handled here; any other task is left to the base class.
	 */
	override fun onTaskResult(resultCode: Int, task: Runnable) {
		super.onTaskResult(resultCode, task)
		if (task is FeedbackTask) {
			if (task.feedbackData != null) {
				this.feedbackData = task.feedbackData!!
				this.bindFeedbackData()
				return
			}
			requireView().findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
			AlertUtils.createResourceAlert(R.string.app_error_common).show(
				getParentFragmentManager(),
				null
			)
		}
	}

	inner class DialogListAdapter :
            androidx.recyclerview.widget.RecyclerView.Adapter<MessageHolder>() {
		/**
		 * Holds the messages in the reverse of the order they were received, as set by
		 * setMessages.
		 */
		private var messages: List<FeedbackMessage> = ArrayList()

		fun getItem(position: Int): FeedbackMessage {
			return messages[position]
		}

		override fun onBindViewHolder(holder: MessageHolder, position: Int) {
			holder.bind(getItem(position))
		}

		override fun getItemCount(): Int {
			return messages.size
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
			return MessageHolder(
				LayoutInflater.from(parent.context)
					.inflate(R.layout.feedback_dialog_item_message, parent, false)
			)
		}

		fun setMessages(list: List<FeedbackMessage>) {
			// reversed() builds a new list in reverse order, and notifyDataSetChanged redraws
			// every row.
			messages = list.reversed()
			notifyDataSetChanged()
		}
	}
}
