/*
 * Declares Paused as one more variant of the sealed State type.
 */
package lime.taxi.key.lib.service.model

class Paused : State()
