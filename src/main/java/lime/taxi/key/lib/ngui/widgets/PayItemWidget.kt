/*
 * A payment row with a first line, an optional second line and an optional icon, filled from XML
 * attributes or by the setters. In init the layout is inflated first, so setStyle and the setters
 * can find tvFirstLine, tvSecondLine and ivIcon. A missing or empty second line and a null icon
 * are hidden with GONE rather than left blank.
 */
package lime.taxi.key.lib.ngui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import lime.taxi.key.id75.R

class PayItemWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setFirstLine(text: String?) {
        findViewById<TextView>(R.id.tvFirstLine).text = text
    }

    fun setIcon(drawable: Drawable?) {
        // A null drawable hides the icon with GONE, so it takes no space in the row.
        if (drawable == null) {
            findViewById<ImageView>(R.id.ivIcon).visibility = GONE
        } else {
            findViewById<ImageView>(R.id.ivIcon).visibility = VISIBLE
        }
        findViewById<ImageView>(R.id.ivIcon).setImageDrawable(drawable)
    }

    fun setSecondLine(text: String?) {
        // null and the empty string both hide the view and also clear its text, so no earlier
        // value stays behind.
        if (text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvSecondLine).visibility = GONE
            findViewById<TextView>(R.id.tvSecondLine).text = null
        } else {
            findViewById<TextView>(R.id.tvSecondLine).visibility = VISIBLE
            findViewById<TextView>(R.id.tvSecondLine).text = text
        }
    }

    @SuppressLint("ResourceType")
    fun setStyle(attrs: AttributeSet?) {
        // Styleable indices are read as 0 for the first line, 2 for the second line and 1 for the
        // icon; the finally block recycles the TypedArray even if a setter throws.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PayItemWidget, 0, 0)
        try {
            setFirstLine(ta.getString(0))
            setSecondLine(ta.getString(2))
            setIcon(ta.getDrawable(1))
        } finally {
            ta.recycle()
        }
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.pay_item_widget, this)
        setStyle(attrs)
        findViewById<TextView>(R.id.tvFirstLine).setIncludeFontPadding(false)
        findViewById<TextView>(R.id.tvSecondLine).setIncludeFontPadding(false)
    }
}
