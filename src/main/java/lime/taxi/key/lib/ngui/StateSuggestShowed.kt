package lime.taxi.key.lib.ngui

/** The address search that was open (index of the address slot), reopened when the screen comes back. */
class StateSuggestShowed(val index: Int)
