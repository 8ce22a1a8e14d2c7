package lime.taxi.key.lib.ngui

/** Posted when the address screens should show the composing order again; isChoosedAddr: an address was picked. */
open class EventUpdateDisplay(val isChoosedAddr: Boolean = false)
