/*
 * Single-digit box for a code entry row: it accepts one numeric character and centres it in a bold
 * 22sp face. It sizes itself as a 35dp square with 4dp margins on every side. Its background
 * drawable is shown only while the box is empty. Nothing in this class reacts to text changes, so
 * updateBackground must be called again after the text changes.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import lime.taxi.key.id75.R
import lime.taxi.key.lib.service.ClientController

class PasswordEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        this.updateBackground()
        gravity = Gravity.CENTER
        setIncludeFontPadding(false)
        setCursorVisible(false)
        inputType = InputType.TYPE_CLASS_NUMBER
        // LengthFilter(1) rejects any second character, so each box holds at most one digit.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
        setTypeface(getTypeface(), Typeface.BOLD)
        setTextColor(ContextCompat.getColor(context, R.color.app_black))
        setClickable(false)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val margin: Int = dpToPx(4F)
        layoutParams.setMargins(margin, margin, margin, margin)
        layoutParams.width = dpToPx(35F)
        // Height copies width, making each box 35dp square; with margins it takes 43dp in each
        // direction.
        layoutParams.height = layoutParams.width
        this.setPadding(0, 0, 0, 0)
        setLayoutParams(layoutParams)
    }

    private fun dpToPx(dp: Float): Int {
        // Delegates to ClientController's dpToPx, so the dp-to-pixel conversion is decided there.
        return ClientController.getInstance().dpToPx(dp)
    }

    fun updateBackground() {
        // A null or empty text counts as empty and gets the placeholder background; any digit
        // removes it.
        if (TextUtils.isEmpty(this.getText())) {
            this.setBackground(
                ContextCompat.getDrawable(
                    this.getContext(),
                    R.drawable.ic_password_background
                )
            )
        } else {
            this.setBackground(null)
        }
    }
}
