package lime.taxi.key.lib.ngui

import androidx.lifecycle.Lifecycle
import com.mapbox.mapboxsdk.maps.MapView

/**
 * Base of the composing screens that draw on the host's map (frmRedirect, an IMapHolder and
 * IActionBarHolder).
 */
abstract class AbstractBaseMapFragment : AbstractBaseComposingFragment() {

    val mapHolder: IMapHolder
        get() = requireActivity() as IMapHolder

    val mapView: MapView
        get() = mapHolder.getMap()

    fun mapView(): MapView = mapView

    val actionBarHolder: IActionBarHolder?
        get() = activity as? IActionBarHolder

    fun actionBarHolder(): IActionBarHolder? = actionBarHolder

    fun redirectHost(): frmRedirect = requireActivity() as frmRedirect

    fun isStarted(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** Added to its host and not on the way out. */
    val isActive: Boolean
        get() = isAdded && !isRemoving
}
