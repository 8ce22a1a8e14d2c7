/*
 * ItemDecoration that draws the drawable across the list's inner width, below each attached row
 * except the last.
 */
package lime.taxi.key.lib.ngui

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** Draws the divider under every row but the last, starting leftPadding pixels in. */
class DividerItemDecorator(private val divider: Drawable, private val leftPadding: Int) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight
        // childCount - 1 leaves out the last attached child, and with one child or none nothing is
        // drawn. Only rows currently laid out count, so the last row on screen gets no divider
        // even when the adapter has more.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
