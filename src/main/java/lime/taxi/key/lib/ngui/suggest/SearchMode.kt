package lime.taxi.key.lib.ngui.suggest

import java.io.Serializable

/** What the search screen looks for: one slot of the order (by ident), or the pickup and destination. */
sealed class SearchMode : Serializable

class SearchModeOne(val ident: String) : SearchMode()

class SearchModeTwo(val isFromFocused: Boolean) : SearchMode()
