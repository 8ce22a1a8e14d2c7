/*
 * A Command variant holding a reassignable, nullable OutcomeBase value.
 */
package lime.taxi.key.lib.service.model

import lime.taxi.key.lib.service.order.outcome.OutcomeBase

class ValueCommand(var value: OutcomeBase?) : Command()
