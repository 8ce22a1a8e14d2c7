package lime.taxi.key.lib.ngui.address.suggest

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress

/**
 * A comment offered for the chosen address (an entrance, a gate). A comment of the building a place
 * lies in is chosen with the building's address.
 */
class CommentSuggest(val comment: String) : SuggestPart() {

    var address: LimeAddress? = null
    var isBuildingComment: Boolean = false
    var buildingAddress: LimeBuildingAddress? = null

    /** The address the comment goes with, carrying it. */
    fun toAddress(): LimeAddress? {
        val target = if (isBuildingComment) buildingAddress else address
        target?.comment = comment
        return target
    }

    override fun getTitle(): String? = comment

    override fun getSubtitle(): String? =
        (if (isBuildingComment) buildingAddress else address)?.displayAddress?.title ?: ""

    override fun getIcon(): Int? = R.drawable.ic_suggest_comment
}
