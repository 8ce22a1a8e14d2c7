package lime.taxi.key.lib.ngui.address.suggest

import lime.taxi.key.lib.ngui.address.IAddressListItem

/** A row of the suggestion list: an address found for the typed text, or a comment to an address. */
abstract class SuggestPart : IAddressListItem {
    override fun getTitle(): String? = null
    override fun getSubtitle(): String? = null
    override fun getDescription(): String? = null
}
