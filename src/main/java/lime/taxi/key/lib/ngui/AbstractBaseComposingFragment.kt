package lime.taxi.key.lib.ngui

import lime.taxi.key.lib.service.orderstate.FromMapState
import lime.taxi.key.lib.service.orderstate.MainWithMapState
import lime.taxi.key.lib.service.orderstate.SearchingState

/**
 * Base of the screens that compose the current order (from map, main with map, searching for a car
 * and its confirmation); ApplicationManager.resolveNavigation creates them. Back opens the screen
 * one step earlier that the order session names for this one (stateForFragment).
 */
abstract class AbstractBaseComposingFragment : AbstractBaseFragment() {

    override fun onBackPressed(): Boolean {
        val host = activity as? frmRedirect ?: return false
        val refId = requireArguments().getString("param_order_ref_id")
        when (controller.orderSession.stateForFragment(this)) {
            is FromMapState -> host.openFromMap(refId)
            is MainWithMapState -> host.openMainWithMap(refId)
            is SearchingState -> host.openSearchingForAuto(refId)
            else -> return false
        }
        return true
    }
}
