/*
 * Holds one address suggestion. It shows the name as the title and the area as the subtitle, with
 * the comment icon and no description.
 */
package lime.taxi.key.lib.ngui.address.suggest

import lime.taxi.key.id75.R

class CustomSuggestGoogle : SuggestPart() {
    var note: String? = null
    var name: String? = null
    var area: String? = null
    var comment = ""

    /**
     * Puts the area first, then the name. For area A and name B the result is "A, B". A null part
     * is printed as the text null.
     */
    val fullAddress: String?
        get() = "$area, $name"

    override fun getTitle(): String? {
        return name
    }

    override fun getIcon(): Int? {
        return R.drawable.ic_suggest_comment
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getSubtitle(): String? {
        return area
    }
}
