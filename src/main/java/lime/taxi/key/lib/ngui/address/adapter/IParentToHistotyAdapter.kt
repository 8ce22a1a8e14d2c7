package lime.taxi.key.lib.ngui.address.adapter

/** The screen that holds a history list (it also takes the rows' taps and menu choices). */
interface IParentToHistotyAdapter
