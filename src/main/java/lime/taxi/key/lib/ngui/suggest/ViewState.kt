package lime.taxi.key.lib.ngui.suggest

/** Which list the search sheet shows: history and favourites, or suggestions. */
sealed class ViewState

object StateNormal : ViewState()

object StateSuggest : ViewState()
