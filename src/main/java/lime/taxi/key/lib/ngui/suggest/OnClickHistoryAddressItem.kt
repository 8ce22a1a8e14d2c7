package lime.taxi.key.lib.ngui.suggest

/** A tap on a row of the history, favourites or suggestions (the row's address or record). */
interface OnClickHistoryAddressItem {
    fun onItemClick(addr: Any)
}
