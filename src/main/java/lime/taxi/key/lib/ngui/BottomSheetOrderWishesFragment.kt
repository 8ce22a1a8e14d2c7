/*
 * Bottom sheet that edits the composing order's wishes in place. Its first line is either a
 * container for the option's form or the comment line. Next comes the time line, which opens
 * OrderTimePickerFragment with this sheet as target, and the picked time comes back through
 * onActivityResult. Then there is one switch widget per feature of the current estimate. The form
 * fragment can only be attached once the view exists, so onViewCreated adds it after onCreateView
 * has made its container.
 */
package lime.taxi.key.lib.ngui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.ngui.widgets.ListItemFeatureWidget
import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.FeatureInfo
import java.text.DateFormat
import java.util.Date

/**
 * The order's wishes: the option's form (cargo, minivan, loaders) or the comment, the time of the
 * order, and the option's features as switches.
 */
class BottomSheetOrderWishesFragment : BottomSheetDialogFragment() {

    /**
     * A getter rather than a stored value, so each use reads whichever composing order the session
     * holds at that moment.
     */
    private val orderData get() = ClientController.getInstance().orderSession.composingOrder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
        val title = inflater.inflate(R.layout.item_bottom_sheet_title_with_text, view.findViewById(R.id.llTitleContainer), true)
        title.findViewById<TextView>(R.id.tvTitle).setText(R.string.wishes_normal)
        val lines = view.findViewById<LinearLayout>(R.id.llViews)
        // With form fields, only an empty container with the formDataContainer id is added here;
        // onViewCreated fills it.
        if (FormDataManager.hasFormFields()) {
            val formContainer = FrameLayout(requireContext()).apply { id = R.id.formDataContainer }
            lines.addView(formContainer)
        } else {
            // Shows the comment, or the hint when there is none. A tap closes the sheet and asks
            // the first frmMainWithMap among the parent manager's fragments to show the comment
            // editor. If there is none, the tap only closes the sheet.
            addLine(inflater, lines, orderData.comment ?: getString(R.string.order_comment_hint)) {
                dismiss()
                parentFragmentManager.fragments.filterIsInstance<frmMainWithMap>().firstOrNull()?.showOrderComment()
            }
        }
        // A null endTime means as soon as possible. Otherwise the label is followed by the time in
        // the locale's short date and time format.
        val endTime = orderData.endTime
        addLine(inflater, lines, if (endTime == null) getString(R.string.orderinfo_asap)
                else getString(R.string.orderinfo_exacttime) + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(endTime)) {
            // The picker starts at the current endTime, or null, and answers this sheet with
            // REQUEST_TIME.
            OrderTimePickerFragment.newInstance(orderData.endTime).also {
                it.setTargetFragment(this, REQUEST_TIME)
                it.show(parentFragmentManager, "OrderTimePickerFragment")
            }
        }
        val saved = orderData.featureSavedValues
        // Each feature of the estimate takes the saved value with the same idx, or false when none
        // is saved. A null list from createCopy gives no switches.
        for (feature in FeatureInfo.createCopy(ClientController.getInstance().orderSession.estimCost.featureInfoList) ?: emptyList()) {
            feature.value = saved.firstOrNull { it.idx == feature.idx }?.value ?: false
            lines.addView(ListItemFeatureWidget(requireContext(), null).apply { featureInfo = feature })
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When createFormFragment returns null, nothing is added. commitNow places the form
        // synchronously into the container created in onCreateView.
        FormDataManager.createFormFragment()?.let {
            childFragmentManager.beginTransaction().replace(R.id.formDataContainer, it).commitNow()
        }
    }

    private fun addLine(inflater: LayoutInflater, lines: LinearLayout, text: String, click: () -> Unit) {
        val line = inflater.inflate(R.layout.item_bottom_sheet_one_line, lines, false)
        line.findViewById<TextView>(R.id.tvName).text = text
        line.setDebouncedClickListener(click)
        lines.addView(line)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result that carries data changes the order. The picked time arrives as a long
        // under RESULT_SELECTED_DATE and becomes the new endTime, and then the sheet closes.
        if (requestCode == REQUEST_TIME && resultCode == Activity.RESULT_OK && data != null) {
            orderData.endTime = Date(data.getLongExtra(OrderTimePickerFragment.RESULT_SELECTED_DATE, 0))
            dismiss()
        }
    }

    companion object {
        private const val REQUEST_TIME = 1

        fun tag(): String = "BottomSheetOrderWishesFragment"
    }
}
