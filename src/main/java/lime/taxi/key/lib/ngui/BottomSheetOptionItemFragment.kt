/*
 * Bottom sheet for one option. It looks up the composing order's estimate for the option id stored
 * in its arguments by newInstance, then builds its view by hand: a title with the option name,
 * then one line per non-empty text.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget
import lime.taxi.key.lib.service.ClientController

/**
 * The details of one order option (car class): name, tariff, description, note and estimate.
 */
class BottomSheetOptionItemFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
        val orderData = ClientController.getInstance().orderSession.composingOrder
        // When the composing order has no estimate for this id, the bare sheet layout is returned
        // with no title and no lines.
        val info = orderData.getEstimCostInfoById(requireArguments().getInt(ARG_OPTION_ID)) ?: return view
        // With attachToRoot true, inflate adds the title layout into llTitleContainer and returns
        // that container, so the findViewById below searches inside it.
        val title = inflater.inflate(R.layout.item_bottom_sheet_title_with_text, view.findViewById(R.id.llTitleContainer), true)
        title.findViewById<TextView>(R.id.tvTitle).text = info.optionname
        val lines = view.findViewById<LinearLayout>(R.id.llViews)
        // The cost entry always carries its label and ": ", so it is never empty and always shows.
        // The tariff, the two descriptions and the note are skipped when null or empty.
        for (text in listOf(info.tariffname, info.optiondescruser, info.descrUserAttention,
                getString(R.string.bottom_sheet_option_cost_info) + ": " + OrderOptionsWidget.getCostText(requireContext(), info, true))) {
            if (text.isNullOrEmpty()) continue
            val line = inflater.inflate(R.layout.item_bottom_sheet_one_line, lines, false)
            line.findViewById<TextView>(R.id.tvName).text = text
            lines.addView(line)
        }
        return view
    }

    companion object {
        private const val ARG_OPTION_ID = "option_id"

        fun tag(): String = "BottomSheetOptionItemFragment"

        /**
         * The id is kept in arguments, so it survives the fragment being recreated.
         */
        fun newInstance(optionId: Int): BottomSheetOptionItemFragment = BottomSheetOptionItemFragment().apply {
            arguments = Bundle().apply { putInt(ARG_OPTION_ID, optionId) }
        }
    }
}
