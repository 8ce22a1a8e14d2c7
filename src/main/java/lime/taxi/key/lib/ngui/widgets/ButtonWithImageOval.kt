/*
 * An oval card button with an icon and a label, configured from XML attributes or through setters.
 * init inflates the layout and, outside the layout editor, reads the styleable into the label and
 * icon. It then records the label color as the default. statePressed switches the card and text
 * between the default and pressed colors, and clicks are taken on the card.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController

class ButtonWithImageOval(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val content: CardView get() = findViewById(R.id.content)
    private val textV: TextView get() = findViewById(R.id.textV)
    private val icon: ImageView get() = findViewById(R.id.icon)

    /**
     * The setter recolors the card and text at once; reading the property only returns the stored
     * flag.
     */
    var statePressed: Boolean = false
        set(value) {
            field = value
            if (value) {
                content.setCardBackgroundColor(colorCardPressed)
                textV.setTextColor(colorTextPressed)
            } else {
                content.setCardBackgroundColor(colorCardDefault)
                textV.setTextColor(textColorDefault)
            }
        }

    val colorCardDefault = ContextCompat.getColor(context, R.color.grey_100)
    val colorCardPressed = ContextCompat.getColor(context, R.color.theme_accent)
    val colorTextPressed = ContextCompat.getColor(context, R.color.Black)

    /**
     * In the layout editor this stays Black, because the attribute block that would replace it is
     * skipped.
     */
    private var textColorDefault = ContextCompat.getColor(context, R.color.Black)

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.button_with_image_oval, this)

        // The styled attributes are read only at run time, so the editor preview shows just the
        // inflated layout.
        if (!isInEditMode) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithImageOval, 0, 0)
            try {
                textV.text = a.getString(3) ?: ""
                textV.isSingleLine = a.getBoolean(2, false)
                // A missing value gives -1, which setMaxLines treats as "leave maxLines
                // unchanged".
                setMaxLines(a.getInt(1, -1))
                icon.setImageDrawable(a.getDrawable(0))
                textV.setTextColor(a.getColor(4, ContextCompat.getColor(context, R.color.app_grey)))
                // A missing size falls back to 14sp, converted to pixels by spToPx. The value is
                // applied as raw pixels.
                textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(5, ClientController.getInstance().spToPx(14f)).toFloat())
            } finally {
                a.recycle()
            }
            // This is captured after the styled color is applied, so releasing statePressed
            // restores the XML color rather than Black.
            textColorDefault = textV.currentTextColor
        }
    }

    fun setText(value: String) { textV.text = value }

    fun setSingleLine(value: Boolean) { textV.isSingleLine = value }

    /**
     * -1 is the "not set" marker, so passing it keeps the current maxLines.
     */
    fun setMaxLines(value: Int) { if (value != -1) { textV.maxLines = value } }

    fun setTextColor(color: Int) { textV.setTextColor(color) }

    fun setTextSize(value: Float) { textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }

    fun setIcon(drawable: Drawable?) { icon.setImageDrawable(drawable) }

    fun <T> setClickListenter(click: () -> T) {
        // The listener is on the inner card, so clicks on the outer layout's padding are not
        // handled.
        content.setDebouncedClickListener { click() }
    }

}
