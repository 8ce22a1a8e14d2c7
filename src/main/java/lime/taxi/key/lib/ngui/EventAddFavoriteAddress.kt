package lime.taxi.key.lib.ngui

/** Posted once the favorite address has its name, so the screen that picked it saves it. */
class EventAddFavoriteAddress
