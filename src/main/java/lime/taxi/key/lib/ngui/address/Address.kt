package lime.taxi.key.lib.ngui.address

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress

/**
 * An address of an order or of the history: where it is, how it is shown, how the history stores
 * it and what the server is sent for it.
 */
interface Address {

    val point: Point?

    /** Resolved, but outside the district the service covers. */
    val isNotSupported: Boolean

    val displayAddress: DisplayAddress

    /** The address to use once chosen (the same one unless it still has to be looked up). */
    fun resolve(): Address

    fun toStoreSerialized(): StoreSerializedAddress

    fun toSerializedEmpty(): SerializedEmptyAddress

    /** What the server is sent for this address; only addresses the server knows send more. */
    fun toSerializedAddress(): SerializedAddress = toSerializedEmpty()

    val displayLines: DisplayAddress
        get() = displayAddress

    fun getFormatted(): DisplayAddress = displayAddress

    val latitude: Double
        get() = point?.lat ?: 0.0

    val longitude: Double
        get() = point?.lon ?: 0.0

    val isAirport: Boolean
        get() = false

    val isEmptyAddress: Boolean
        get() = this is NullAddress

    companion object {
        /** The one "no address" object; every name below is it, and code compares them by identity. */
        @JvmField
        val NULL_ADDRESS: NullAddress = NullAddress()

        @JvmField
        val EMPTY: NullAddress = NULL_ADDRESS

        @JvmField
        val NONE: NullAddress = NULL_ADDRESS

        @JvmField
        val NOT_CHOSEN: NullAddress = NULL_ADDRESS

        @JvmField
        val instance: NullAddress = NULL_ADDRESS

        @JvmField
        val noAddress: NullAddress = NULL_ADDRESS
    }
}
