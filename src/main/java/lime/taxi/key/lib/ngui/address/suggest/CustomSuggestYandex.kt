/*
 * Holds an address suggestion read by Jackson, which skips any JSON keys it does not know. It
 * shows the short name as the title and the street as the subtitle, with the comment icon and no
 * description.
 */
package lime.taxi.key.lib.ngui.address.suggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import lime.taxi.key.id75.R

@JsonIgnoreProperties(ignoreUnknown = true)
class CustomSuggestYandex : SuggestPart() {
    var note: String? = null
    var street = ""

    /**
     * Filled from the JSON key name_short, not from the property name.
     */
    @JsonProperty("name_short")
    var shortName = ""

    var detail = ""
    var priority: Double = 0.toDouble()
    var ratio: Double = 0.toDouble()

    /**
     * Puts the street first. For street A and short name B the result is "A, B".
     */
    val fullAddress: String?
        get() = "$street, $shortName"

    override fun getTitle(): String? {
        return shortName
    }

    override fun getIcon(): Int? {
        return R.drawable.ic_suggest_comment
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getSubtitle(): String {
        return street
    }
}
