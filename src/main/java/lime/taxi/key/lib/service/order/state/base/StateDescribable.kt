/*
 * Gives a state's description text; the default getter returns "".
 */
package lime.taxi.key.lib.service.order.state.base

interface StateDescribable {
    val description: String
        get() = ""
}
