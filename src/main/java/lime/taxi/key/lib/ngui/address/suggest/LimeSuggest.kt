/*
 * Wraps one server address match as a suggestion row: the LimeAddress is built once, at
 * construction, from the server's info and the comment, and the title and subtitle are read from
 * its display form.
 */
package lime.taxi.key.lib.ngui.address.suggest

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo

/** An address of the server's base that matches the typed text. */
class LimeSuggest(info: RespAddressInfo, comment: String?) : SuggestPart() {

    val address: LimeAddress = LimeAddress.factory.create(info, comment)

    override fun getTitle(): String? = address.displayAddress.title

    override fun getSubtitle(): String? = address.displayAddress.subtitle

    override fun getIcon(): Int? = R.drawable.ic_place_grey600_24dp
}
