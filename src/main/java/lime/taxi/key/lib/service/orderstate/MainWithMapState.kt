/*
 * Screen state set when the main map fragment attaches, and the predecessor of the searching
 * fragment.
 */
package lime.taxi.key.lib.service.orderstate

class MainWithMapState : FragmentState()
