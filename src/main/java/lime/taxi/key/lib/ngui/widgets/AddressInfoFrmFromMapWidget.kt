/*
 * The two text lines are built in code and attached to the layout's card on the first
 * setAddressInfo call, so the R.id.llAddress child must exist by then.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import lime.taxi.key.id75.R

/**
 * The address card over the map while a point is picked: its card (R.id.llAddress) shows the
 * address's title and second line.
 */
class AddressInfoFrmFromMapWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val titleView = TextView(context).apply { textSize = 16f }
    private val subtitleView = TextView(context)

    fun setAddressInfo(title: String, subtitle: String) {
        // The parent is null only before the first attach; later calls just update the texts.
        if (titleView.parent == null) {
            val lines = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // 8dp in pixels, for example 16 at density 2.0.
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                addView(titleView)
                addView(subtitleView)
            }
            findViewById<CardView>(R.id.llAddress).addView(lines)
        }
        titleView.text = title
        subtitleView.text = subtitle
        // An empty subtitle hides its line, leaving only the title in the card.
        subtitleView.visibility = if (subtitle.isEmpty()) GONE else VISIBLE
    }
}
