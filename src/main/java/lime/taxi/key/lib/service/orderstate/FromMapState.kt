/*
 * Screen state for the from-map fragment, and also the controller's initial uiState.
 */
package lime.taxi.key.lib.service.orderstate

class FromMapState : FragmentState()
