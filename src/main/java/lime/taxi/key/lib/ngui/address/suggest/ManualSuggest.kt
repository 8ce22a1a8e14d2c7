/*
 * A fixed list entry for entering an address by hand. Its title is a localized string read from
 * the application's resources, and its description and subtitle are empty strings rather than
 * null.
 */
package lime.taxi.key.lib.ngui.address.suggest

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.IAddressListItem

class ManualSuggest : IAddressListItem {
    override fun getTitle(): String {
        return ClientApplication.getInstance().resources.getString(R.string.frmaddressdetail_other)
    }

    override fun getIcon(): Int? {
        return R.drawable.ic_suggest_comment
    }

    override fun getDescription(): String? {
        return ""
    }

    override fun getSubtitle(): String? {
        return ""
    }

}
