package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.k_2
import lime.taxi.key.lib.ngui.BottomSheetDialogFragmentBase

class CustomEditTextWidget(context: Context, attrs: AttributeSet) : k_2(context, attrs) {

    /**
     * Must be assigned before any back key reaches this view, or access throws.
     */
    lateinit var parent: BottomSheetDialogFragmentBase

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            parent.hideKeyboard(this)
            parent.dismiss()
        }
        // Returning false lets the key continue to normal handling after the sheet is dismissed.
        return false
    }

}
