/*
 * A Command variant that carries one State instance as its type.
 */
package lime.taxi.key.lib.service.model

class TypedCommand(val type: State) : Command()
