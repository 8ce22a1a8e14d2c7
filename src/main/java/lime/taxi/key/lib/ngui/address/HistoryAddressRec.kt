package lime.taxi.key.lib.ngui.address

/**
 * An address of the user's history, or a favourite under its name (e.g. "Home"). Lists show it
 * through displayAddress.
 */
open class HistoryAddressRec @JvmOverloads constructor(
    val address: Address,
    val favoriteName: String? = null,
    val isFavorite: Boolean = false,
    val isHistory: Boolean = true
) {

    /** A named favourite shows its name over the address; the name also picks the Home/Work icon. */
    open fun toDisplayAddress(): DisplayAddress {
        val base = address.displayAddress
        if (favoriteName.isNullOrEmpty()) return DisplayAddress(base, isFavorite, isHistory, null)
        return DisplayAddress(base.icon, favoriteName, base.text, "", base.extraText, isFavorite, isHistory, favoriteName)
    }

    open val displayAddress: DisplayAddress
        get() = toDisplayAddress()

    fun toAddress(): Address = address

    override fun toString(): String = "HistoryAddressRec: [$address, $favoriteName, $isFavorite]"
}
