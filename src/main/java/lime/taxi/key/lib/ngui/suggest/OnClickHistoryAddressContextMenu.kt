package lime.taxi.key.lib.ngui.suggest

import lime.taxi.key.lib.ngui.address.HistoryAddressRec

/** The long-press menu of a history row. */
interface OnClickHistoryAddressContextMenu {
    fun deleteFromHistory(historyAddressRec: HistoryAddressRec)
    fun onFavoriteAdd(historyAddressRec: HistoryAddressRec)
    fun onEditAddress(historyAddressRec: HistoryAddressRec)
}
