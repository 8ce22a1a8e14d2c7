package lime.taxi.key.lib.ngui.address

import java.util.Locale
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress
import lime.taxi.taxiclient.webAPIv2.SerializedMapAddress

/**
 * A point picked on the map, with an optional title; kind tells how the point was given (0 the map,
 * 1 a link). The user may leave its comment blank, which counts as commented.
 */
open class MapAddress(
    val lat: Double,
    val lon: Double,
    val title: String?,
    val kind: Int,
    var isCommented: Boolean
) : Address {

    var comment: String? = null

    override val point: Point?
        get() = Point(lat, lon)

    override val isNotSupported: Boolean
        get() = false

    override val displayAddress: DisplayAddress
        get() = DisplayAddress(
            R.drawable.ic_place_grey600_24dp, title ?: "",
            String.format(Locale.US, "%.5f, %.5f", lat, lon), "", comment ?: ""
        )

    override fun resolve(): Address = this

    override fun toStoreSerialized(): StoreSerializedAddress = StoreSerializedAddress.of(this)

    override fun toSerializedEmpty(): SerializedEmptyAddress = SerializedEmptyAddress()

    override fun toSerializedAddress(): SerializedAddress = SerializedMapAddress(Point(lat, lon), title)

    override fun toString(): String = "MapAddress: [$lat, $lon $title, $comment]"
}
