/*
 * Root of a sealed command type whose variants carry a state or an outcome.
 */
package lime.taxi.key.lib.service.model

sealed class Command
