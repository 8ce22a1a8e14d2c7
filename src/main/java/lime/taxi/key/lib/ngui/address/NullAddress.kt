package lime.taxi.key.lib.ngui.address

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress

/**
 * No address: an order slot not filled yet. Address.NULL_ADDRESS is the shared one; subclasses
 * are placeholder rows of address lists.
 */
open class NullAddress : Address {

    override val point: Point?
        get() = null

    override val isNotSupported: Boolean
        get() = false

    open override val displayAddress: DisplayAddress
        get() = DisplayAddress(null, "", "", "", "")

    override fun resolve(): Address = this

    override fun toStoreSerialized(): StoreSerializedAddress = StoreSerializedAddress()

    override fun toSerializedEmpty(): SerializedEmptyAddress = SerializedEmptyAddress()

    override fun toString(): String = "NullAddress"
}
