/*
 * A text view for the plate; setNumber with null shows an empty text.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The car's number plate.
 */
class AutoNumberWidget(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setNumber(number: String?) {
        text = number
    }
}
