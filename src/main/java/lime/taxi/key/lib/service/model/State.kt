package lime.taxi.key.lib.service.model

/**
 * Base state types
 */
sealed class State
