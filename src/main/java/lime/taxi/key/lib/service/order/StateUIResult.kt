/*
 * Value object for one navigation decision from ApplicationManager: an activity intent, a fragment
 * to show, or a finish request, plus whether to animate.
 */
package lime.taxi.key.lib.service.order

import android.content.Intent
import androidx.fragment.app.Fragment

class StateUIResult(val orderRefId: String,
                    val intent: Intent?,
                    val fragment: Fragment? = null,
                    val needFinish: Boolean = false,
                    val animate: Boolean = true) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StateUIResult

        if (orderRefId != other.orderRefId) return false
        if (intent != other.intent) return false
        if (needFinish != other.needFinish) return false
        if (animate != other.animate) return false
        // Fragments count as equal by class name alone, so two fresh frmOrderProgressOnMap
        // instances for the same order give equal results.
        if (fragment?.javaClass?.name != other.fragment?.javaClass?.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = orderRefId.hashCode()
        result = 31 * result + (intent?.hashCode() ?: 0)
        result = 31 * result + needFinish.hashCode()
        result = 31 * result + animate.hashCode()
        // Hashes the same class name that equals compares, keeping equal results at equal hashes.
        result = 31 * result + (fragment?.javaClass?.name?.hashCode() ?: 0)
        return result
    }
}
