/*
 * Shows an order's route in two text lines: the pickup address and a chain of the later addresses.
 * setOrderAddresses walks the order's addresses by 1-based position and gray-styles any
 * NullAddress with a "not specified" string. It joins the later addresses with arrows.
 * removeEmptyLastAddress changes the order data itself rather than the views. tintIcon runs during
 * init and colors the place icon from the theme.
 */
package lime.taxi.key.lib.ngui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.NullAddress

class OrderAddressesWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var iconColor: Int = 0
    private val iconPlace: ImageView get() = findViewById(R.id.iconPlace)
    private val addressFrom: TextView get() = findViewById(R.id.addressFrom)
    private val addressTo: View get() = findViewById(R.id.addressTo)
    private val adress2To1: TextView get() = findViewById(R.id.adress2To1)
    /**
     * The color is resolved on first use, which here is the first setOrderAddresses call.
     */
    private val colorDefault by lazy { ContextCompat.getColor(context, R.color.app_black) }
    private val colorNotSpecified: Int = ContextCompat.getColor(context, R.color.grey_400)

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.order_addresses_widget, this)

        tintIcon()
    }

    @SuppressLint("ResourceType")
    fun tintIcon() {
        // Passing null attrs reads textColorSecondary from the context theme alone, with Black as
        // the fallback.
        val array = context.obtainStyledAttributes(null, intArrayOf(android.R.attr.textColorSecondary), 0, 0)
        iconColor = array.getColor(0, ContextCompat.getColor(context, R.color.Black))
        iconPlace.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        // The TypedArray is recycled only after the color is read.
        array.recycle()
    }

    fun setOrderAddresses(orderData: ComposingOrderData) {
        val sb = StringBuilder()

        // The positions are 1-based. An empty list skips the loop and leaves the views as they
        // were, and a single address fills only addressFrom.
        for (i in 1..orderData.addressList.size) {
            val addressIdent = orderData.getNthIdent(i)
            // This throws if an ident has no address.
            val fullAddress = orderData.getAddressByIdent(addressIdent)!!

            if (i == 1) {
                val textTitle = if (fullAddress.address is NullAddress) {
                    addressFrom.setTextColor(colorNotSpecified)
                    context.getString(R.string.address_from_not_specified)
                } else {
                    addressFrom.setTextColor(colorDefault)
                    fullAddress.address.getFormatted().getText()
                }
                addressFrom.text = textTitle

                // This is hidden on every call that has at least one address.
                addressTo.visibility = GONE
            } else {
                val textAddress = if (fullAddress.address is NullAddress) {
                    // The color is set on each later address, so the one left on the view is the
                    // one chosen for the final address.
                    adress2To1.setTextColor(colorNotSpecified)
                    context.getString(R.string.address_to_not_specified)
                } else {
                    adress2To1.setTextColor(colorDefault)
                    fullAddress.address.getFormatted().getText()
                }

                sb.append(textAddress)

                // Example with addresses A, B, C: when i is 2 the builder holds "B ➞ ", and when i
                // is 3 it holds "B ➞ C", which is then shown.
                if (i != orderData.addressList.size) {
                    sb.append(" ➞ ")
                } else {
                    adress2To1.text = sb
                }
            }
        }
    }

    fun removeEmptyLastAddress(orderData: ComposingOrderData) {
        // This only runs with three or more entries, so the first two addresses are never removed
        // here. The last one is deleted through its ident at the last position.
        if (orderData.addressList.size > 2 && orderData.addressList.last() is NullAddress) {
            orderData.deleteAddress(orderData.getNthIdent(orderData.addressList.size))
        }
    }
}
