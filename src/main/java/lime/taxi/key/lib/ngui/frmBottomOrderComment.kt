/*
 * Edits the comment of the order being composed in a bottom sheet: the field starts with the
 * stored comment, and OK writes the trimmed text straight into composingOrder and then closes.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController

/**
 * The comment on the order being composed.
 */
class frmBottomOrderComment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.frmordercomment, container, false)
        val orderData = ClientController.getInstance().orderSession.composingOrder
        val comment = view.findViewById<EditText>(R.id.edComment)
        comment.setText(orderData.comment)
        view.findViewById<Button>(R.id.btnOK).setDebouncedClickListener {
            // Closing the sheet any other way skips this handler, so only OK changes the comment;
            // a blank field stores an empty comment.
            orderData.comment = comment.text.toString().trim()
            dismiss()
        }
        return view
    }

    companion object {
        fun tag(): String = "frmBottomOrderComment"
    }
}
