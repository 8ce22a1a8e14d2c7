package lime.taxi.key.lib.service.model

/** A change of the order's tip is running. */
class TipsChanging : State()
