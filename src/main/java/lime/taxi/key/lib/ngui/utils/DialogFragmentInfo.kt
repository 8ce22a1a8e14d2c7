/*
 * Renders an AlertDialog from arguments written by AlertUtils.newDialogFragment. Button clicks run
 * the actions held in the two DialogBtnData fields. The calls run in a fixed order: onCreate can
 * close a restored dialog, onCreateDialog builds the buttons from the argument names, and onStart
 * colours them once the dialog is shown.
 */
package lime.taxi.key.lib.ngui.utils

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import lime.taxi.key.id75.R

class DialogFragmentInfo(
) : DialogFragment() {

    /**
     * Set by newDialogFragment right after construction. These fields are not saved with the
     * fragment's state.
     */
    var positiveButton: DialogBtnData? = null
    var negativeButton: DialogBtnData? = null

    /**
     * The buttons' actions and colours live only in the fields, so a dialog rebuilt after a
     * recreation or a process restore closes instead of showing buttons that do nothing. A button
     * was given exactly when its name is in the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        if (savedInstanceState != null &&
            (args.getString("positive_btn_name") != null || args.getString("negative_btn_name") != null)) dismiss()
    }

    override fun onStart() {
        super.onStart()

        // AlertDialog buttons exist only once the dialog is shown, which super.onStart does. That
        // is why colouring happens here rather than in onCreateDialog.
        positiveButton?.colorInt?.let { colorInt ->
            (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(requireContext(), colorInt))
        }

        negativeButton?.colorInt?.let { colorInt ->
            (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_NEGATIVE)
                ?.setTextColor(ContextCompat.getColor(requireContext(), colorInt))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A fragment built without newDialogFragment has no arguments and fails here.
        val args = arguments
            ?: throw IllegalArgumentException("no valid arguments found")

        val title = args.getString("title")
        val message = args.getCharSequence("message")
        // Without a positive name the button falls back to app_ok, so every dialog has a positive
        // button.
        val positiveName = args.getString("positive_btn_name")
            ?: context?.getString(R.string.app_ok)
        val negativeName = args.getString("negative_btn_name")

        return AlertDialog.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(positiveName) { _, _ ->
                positiveButton?.action?.invoke()
            }
            // The negative button appears only when newDialogFragment was given one.
            if (negativeName != null) {
                setNegativeButton(negativeName) { _, _ ->
                    negativeButton?.action?.invoke()
                }
            }
        }.create()
    }
}
