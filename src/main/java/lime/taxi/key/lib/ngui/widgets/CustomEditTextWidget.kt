/*
 * An edit text that, on the back key, hides the keyboard and dismisses the bottom sheet given to
 * setParent.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import lime.taxi.key.lib.ngui.BottomSheetDialogFragmentBase

class CustomEditTextWidget(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    /**
     * setParent must be called before the first back key press, or reading this lateinit field
     * throws.
     */
    private lateinit var parentSheet: BottomSheetDialogFragmentBase

    fun setParent(parent: BottomSheetDialogFragmentBase) {
        parentSheet = parent
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            parentSheet.hideKeyboard(this)
            parentSheet.dismiss()
        }
        // Returning false lets the back event continue through normal dispatch.
        return false
    }

}
