package lime.taxi.key.lib.ngui.choosepayment

/**
 * The screen under BottomSheetChoosePayment: gives the height the sheet opens at and hears when it
 * is dismissed.
 */
interface IParentBottomSheetChooseOnMap {
    fun sheetHeight(): Int
    fun onSheetDismissed()
}
