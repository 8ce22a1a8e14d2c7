/*
 * A message outcome under MessageBase that carries a message string.
 */
package lime.taxi.key.lib.service.order.outcome

class MessageOutcome(val message: String) : MessageBase()
