/*
 * Bottom sheet built from the composing order's address list, with one tappable line per address
 * after the first. A tap closes the sheet and calls the target fragment's onActivityResult
 * directly, passing the address's one-based position as the result code.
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
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController

/**
 * The order's destinations when there are more than one: a tap answers the target fragment's
 * request with the address's position (2 for the first destination) as the result code.
 */
class BottomSheetOrderAddressFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
        val lines = view.findViewById<LinearLayout>(R.id.llViews)
        val addresses = ClientController.getInstance().orderSession.composingOrder.addressList
        // position is one-based, so index position - 1 starts at the second address. With fewer
        // than two addresses the range is empty and no lines are added. Example: three addresses
        // give two lines, with result codes 2 and 3.
        for (position in 2..addresses.size) {
            val address = addresses[position - 1]
            val line = inflater.inflate(R.layout.item_bottom_sheet_one_line, lines, false)
            // A NullAddress shows the "not specified" text instead of a formatted address.
            line.findViewById<TextView>(R.id.tvName).text = if (address is NullAddress)
                getString(R.string.address_to_not_specified) else address.getFormatted().getText()
            // Dismisses first, then answers with no data. If there is no target fragment, the tap
            // only closes the sheet.
            line.setDebouncedClickListener {
                dismiss()
                targetFragment?.onActivityResult(targetRequestCode, position, null)
            }
            lines.addView(line)
        }
        return view
    }
}
