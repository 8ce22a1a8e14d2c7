/*
 * Does the reverse of FrameGoneLinearVisibleListener: orderInfoFrame is shown when the animation
 * starts and orderInfoLayout is hidden when it ends, so both stay visible while it runs.
 */
package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.id75.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

internal class LinearGoneFrameVisibleListener(
    private val map: frmOrderProgressOnMap
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Before isAdded is true, view!! can throw, so a callback that fires then does nothing.
        if (map.isAdded) {
            map.view!!.findViewById<LinearLayout>(R.id.orderInfoLayout).visibility = View.GONE
        }
    }

    override fun onAnimationStart(animation: Animator) {
        if (map.isAdded) {
            map.view!!.findViewById<FrameLayout>(R.id.orderInfoFrame).visibility = View.VISIBLE
        }
    }
}
