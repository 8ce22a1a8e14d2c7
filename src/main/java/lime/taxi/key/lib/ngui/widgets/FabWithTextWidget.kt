/*
 * A floating action button with a text label that can switch into a waiting state. setIconResource
 * loads and optionally tints the icon and keeps it in the icon field. setWaitMode swaps the button
 * image for an empty drawable and shows the wait frame. When wait mode is turned off, the kept
 * icon is shown again. Clicks are taken on the container rather than on the button itself.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener

class FabWithTextWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * This keeps the last icon so setWaitMode(false) can restore it. If that happens before any
     * setIconResource call, the button image is cleared because this is still null.
     */
    private var icon: Drawable? = null
    private val tvBtnName: TextView get() = findViewById(R.id.tvBtnName)
    private val fabMain: FloatingActionButton get() = findViewById(R.id.fabMain)
    private val llContainer: LinearLayout get() = findViewById(R.id.llContainer)
    private val borderlessWaitFrame: View get() = findViewById(R.id.borderlessWaitFrame)

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.fab_with_text_widget, this)

        // Children may draw outside this layout's bounds.
        clipChildren = false
    }

    fun setBtnName(text: String) {
        tvBtnName.text = text
    }

    fun setIconResource(resId: Int, tintColor: Int?) {
        icon = ContextCompat.getDrawable(context, resId)
        if (tintColor != null) {
            // mutate gives this drawable its own state, so the SRC_IN tint does not change other
            // uses of the same resource. A null tint leaves the drawable's own colors.
            icon?.mutate()?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(tintColor, BlendModeCompat.SRC_IN))
        }

        fabMain.setImageDrawable(icon)
    }

    fun setBtnBackgroundTintList(color: Int) {
        // The single color applies to every state of the button.
        fabMain.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun <T> setClickListener(click: () -> T) {
        // The whole container, label included, takes the debounced click.
        llContainer.setDebouncedClickListener { click() }
    }

    fun isWaitMode(): Boolean {
        return borderlessWaitFrame.visibility == View.VISIBLE
    }

    fun setWaitMode(value: Boolean) {
        borderlessWaitFrame.visibility = if (value) View.VISIBLE else View.GONE
        // The empty drawable blanks the button face while the wait frame is shown.
        fabMain.setImageDrawable(if (value) ContextCompat.getDrawable(context, R.drawable.empty_18dp) else icon)
    }
}
