/*
 * Closed hierarchy of screen states that the controller records for each attached fragment.
 */
package lime.taxi.key.lib.service.orderstate

sealed class FragmentState
