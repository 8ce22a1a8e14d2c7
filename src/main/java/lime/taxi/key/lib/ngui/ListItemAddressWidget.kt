/*
 * Shows one address row: a header, a first line plus an extra first-line text, a second line, a
 * leading icon and a chevron, all inflated from one layout. The constructor fills these from XML
 * attributes and tints text and icons with theme colors. After that, setAddress refills the row
 * from an IAddressListItem. The companion's bind reuses a convertView in the usual list-adapter
 * way.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources3.IdGroups
import app.resources3.ResourceIds
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.address.IAddressListItem

@SuppressLint("ResourceType")
class ListItemAddressWidget(context: Context,
                            attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * These hold the theme colors read in init and are used when a null color is passed to the
     * line color setters. They stay 0 until init assigns them.
     */
    private var primaryTextColor = 0
    private var secondaryTextColor = 0

    fun getTextContainer(): View {
        return findViewById<LinearLayout>(ResourceIds.llTextArea)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.list_item_address_widget, this)

        // The getString and getDrawable indices follow the order of the
        // IdGroups.ListItemAddressWidget array. An attribute that is absent gives null, which
        // hides the header, second line, icon or chevron through their setters. recycle sits in
        // finally, so the TypedArray is handed back even if a setter throws.
        val attributes = context.obtainStyledAttributes(attributeSet, IdGroups.ListItemAddressWidget)
        try {
            setFirstLine(attributes.getString(1))
            setSecondLine(attributes.getString(5))
            setFirstLineAdd(
                    attributes.getString(2))
            setHeaderLine(attributes.getString(3))
            setIcon(attributes.getDrawable(4))
            setChevronIcon(attributes.getDrawable(0))
        } finally {
            attributes.recycle()
        }

        // The indices 0, 1 and 2 below follow the order of this intArrayOf. Black is the fallback
        // when the theme gives no color.
        val sysAttributes = context.obtainStyledAttributes(attributeSet,
                intArrayOf(
                        android.R.attr.textColorPrimary,
                        android.R.attr.textColorSecondary,
                        android.R.attr.selectableItemBackground)
        )
        try {
            primaryTextColor = sysAttributes.getColor(0, ContextCompat.getColor(context, R.color.Black))
            setFirstLineTextColor(primaryTextColor)
            findViewById<TextView>(ResourceIds.textViewFirstLineAdd).setTextColor(primaryTextColor)

            secondaryTextColor = sysAttributes.getColor(1, ContextCompat.getColor(context, R.color.Black))
            findViewById<ImageView>(ResourceIds.icon).setColorFilter(secondaryTextColor,
                    PorterDuff.Mode.SRC_IN)
            findViewById<ImageView>(ResourceIds.iconChevron).setColorFilter(
                    secondaryTextColor, PorterDuff.Mode.SRC_IN)

            // A missing attribute gives resource id 0, and setBackgroundResource(0) removes the
            // background.
            setBackgroundResource(sysAttributes.getResourceId(2, 0))
        } finally {
            sysAttributes.recycle()
        }
    }

    /**
     * A null or empty header or second line collapses that view. The item is stored as the view's
     * tag, so code that holds only the view can read it back.
     */
    fun setAddress(address: IAddressListItem) {
        setHeaderLine(address.getHeaderLine())
        setFirstLine(address.getFirstLine())
        setSecondLine(address.getSecondLine())
        if (address.icon == null) {
            setIcon(null)
        } else {
            setIcon(ContextCompat.getDrawable(context, address.icon!!))
        }
        tag = address
    }

    /**
     * A null chevron is GONE and frees its space, unlike setIcon, which keeps the icon's space.
     */
    fun setChevronIcon(drawable: Drawable?) {
        (findViewById<View>(ResourceIds.iconChevron)).visibility = if (drawable == null) View.GONE else View.VISIBLE
        (findViewById<View>(ResourceIds.iconChevron)  as ImageView).setImageDrawable(drawable)
    }

    fun setFirstLine(firstLine: String?) {
        findViewById<TextView>(ResourceIds.textViewFirstLine).text = firstLine
    }

    fun setFirstLineAdd(firstLineAdd: String?) {
        findViewById<TextView>(ResourceIds.textViewFirstLineAdd).text = firstLineAdd
    }

    /**
     * Passing null goes back to the theme's primary color.
     */
    fun setFirstLineTextColor(color: Int?) {
        findViewById<TextView>(ResourceIds.textViewFirstLine).setTextColor(
                color ?: primaryTextColor)
    }

    fun setHeaderLine(headerLine: String?) {
        // Null and "" are treated alike. The text is cleared as well, so the hidden view keeps
        // none of a previous item's text.
        if (headerLine == null || "" == headerLine) {
            findViewById<TextView>(ResourceIds.textViewHeader).visibility = View.GONE
            findViewById<TextView>(ResourceIds.textViewHeader).text = null
        } else {
            findViewById<TextView>(ResourceIds.textViewHeader).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.textViewHeader).text = headerLine
        }
    }

    /**
     * INVISIBLE keeps the icon's slot, so rows with and without icons lay out their text at the
     * same position.
     */
    fun setIcon(icon: Drawable?) {
        (findViewById<View>(ResourceIds.icon)).visibility = if (icon == null) View.INVISIBLE else View.VISIBLE
        findViewById<ImageView>(ResourceIds.icon).setImageDrawable(icon)
    }

    fun setIvChevronColorFilter(color: Int) {
        findViewById<ImageView>(ResourceIds.iconChevron).setColorFilter(color,
                PorterDuff.Mode.SRC_IN)
    }

    fun setSecondLine(secondLine: String?) {
        if (secondLine == null || "" == secondLine) {
            findViewById<TextView>(ResourceIds.textViewSecondLine).visibility = View.GONE
            findViewById<TextView>(ResourceIds.textViewSecondLine).text = null
        } else {
            findViewById<TextView>(ResourceIds.textViewSecondLine).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.textViewSecondLine).text = secondLine
        }
    }

    fun setSecondLineTextColor(color: Int?) {
        findViewById<TextView>(ResourceIds.textViewSecondLine).setTextColor(
                color ?: secondaryTextColor)
    }

    companion object {
        fun create(context: Context,
                   address: IAddressListItem): ListItemAddressWidget {
            // With a null AttributeSet every custom attribute reads as null, so the chevron starts
            // hidden and only the fields set by setAddress are filled.
            val widget= ListItemAddressWidget(context, null)
            widget.setAddress(address)
            return widget
        }

        /**
         * A reused convertView keeps whatever chevron it already had, because setAddress never
         * touches the chevron. Only newly created rows get the right-chevron drawable here.
         */
        fun bind(context: Context, viewItem: IAddressListItem, convertView: View?): ListItemAddressWidget {
            if (convertView != null && convertView is ListItemAddressWidget) {
                convertView.setAddress(viewItem)
                return convertView
            } else {
                val addressWidget = create(context, viewItem)
                addressWidget.setChevronIcon(ContextCompat.getDrawable(context,
                        R.drawable.ic_chevron_right_black_18dp))
                return addressWidget
            }
        }
    }
}
