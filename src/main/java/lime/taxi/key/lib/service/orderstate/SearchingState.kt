package lime.taxi.key.lib.service.orderstate

/**
 * Set when the auto-choose search fragment attaches.
 */
class SearchingState : FragmentState()
