/*
 * A borderless button that can show a waiting indicator in place of its label. The layout is
 * inflated into this frame, and the label comes from the first attribute of the
 * ButtonWaitingBorderless styleable. setWaitMode shows the wait frame and makes the label text
 * transparent, so the label keeps its place but is not seen. isWaitMode and handleBackPress both
 * read the wait frame's visibility.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Button
import androidx.core.content.ContextCompat
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener

open class ButtonWaitingBorderless(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Each of these getters calls findViewById every time it is read, so they only work after the
     * layout is inflated in init.
     */
    private val btnOk: Button get() = findViewById(R.id.btnOk)
    private val borderlessWaitFrame: View get() = findViewById(R.id.borderlessWaitFrame)

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.button_waiting_borderless, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ButtonWaitingBorderless, 0, 0)
        try {
            btnOk.text = a.getString(0)

        } finally {
            // Recycling in finally frees the TypedArray even if setting the text throws.
            a.recycle()
        }
    }

    fun <T> setBtnClickListener(click: () -> T) {
        // Clicks go through the debounced listener, and the result of click is ignored.
        btnOk.setDebouncedClickListener { click() }
    }

    fun setWaitMode(value: Boolean) {
        borderlessWaitFrame.visibility = if (value) View.VISIBLE else View.GONE
        // Turning wait mode off restores the theme button text color, not any color set earlier.
        btnOk.setTextColor(ContextCompat.getColor(context, if (value) android.R.color.transparent else R.color.theme_button_text))
    }

    fun isWaitMode(): Boolean = borderlessWaitFrame.visibility == View.VISIBLE

    /** While waiting, back is consumed so the screen is not left mid-request. */
    fun handleBackPress(): Boolean = isWaitMode()
}
