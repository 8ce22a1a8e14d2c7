package lime.taxi.key.lib.ngui.address

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress

/**
 * An address from the taxi server's address base (street address, building, place, city),
 * known by its idx and type, with the user's comment (entrance, gate).
 */
open class LimeAddress(val info: RespAddressInfo, var comment: String?) : Address {

    class Extra(val secondLine: String?, val secondLineOrgs: String?)

    class Factory {
        fun create(info: RespAddressInfo, comment: String?): LimeAddress = when (info.type) {
            "building" -> LimeBuildingAddress(info, comment)
            "place" -> LimePlaceAddress(info, comment)
            "city" -> LimeCityAddress(info, comment)
            else -> LimeAddress(info, comment)
        }
    }

    val addressInfo: RespAddressInfo
        get() = info

    val extra: Extra?
        get() = Extra(info.secondLine, null)

    val serialized: SerializedLimeAddress
        get() = SerializedLimeAddress().also {
            it.idx = info.idx
            it.type = info.type
            it.comment = comment
        }

    override val point: Point?
        get() = info.coord

    override val isNotSupported: Boolean
        get() = false

    override val isAirport: Boolean
        get() = info.type == "airport"

    override val displayAddress: DisplayAddress
        get() = DisplayAddress(R.drawable.ic_place_grey600_24dp, info.firstLine, info.secondLine ?: "", "", comment ?: "")

    override fun resolve(): Address = this

    override fun toStoreSerialized(): StoreSerializedAddress = StoreSerializedAddress.of(this)

    override fun toSerializedEmpty(): SerializedEmptyAddress = SerializedEmptyAddress()

    override fun toSerializedAddress(): SerializedAddress = serialized

    override fun toString(): String = "LimeAddress: [${info.idx} ${info.type} ${info.firstLine}, $comment]"

    companion object {
        @JvmField
        val factory = Factory()

        @JvmStatic
        fun fromRespAddressInfo(info: RespAddressInfo, comment: String?): LimeAddress = factory.create(info, comment)
    }
}

/** A building: comments for it are offered when a place inside it is chosen. */
class LimeBuildingAddress(info: RespAddressInfo, comment: String?) : LimeAddress(info, comment)

/** A place (an organisation, a landmark); a place inside a building has that building's details. */
class LimePlaceAddress(info: RespAddressInfo, comment: String?) : LimeAddress(info, comment) {

    class Details(val hasDetail: Boolean)

    val details: Details
        get() = Details(info.buildingId != 0)
}

/** A whole town or village: the user has to say where in it. */
class LimeCityAddress(info: RespAddressInfo, comment: String?) : LimeAddress(info, comment)
