/*
 * A RecyclerView adapter that holds its own copy of the addresses. setItems and clear replace that
 * copy and redraw the whole list, and each row binds the address's displayAddress and passes a tap
 * to onClick.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.address.Address

/** The last addresses offered as the destination under the pickup; a tap takes one. */
class LastAddressToTipsListAdapter(private val onClick: (Address) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<Address> = ArrayList()

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(list: List<Address>) {
        // The adapter copies the given list, so later changes to the caller's list do not show
        // until setItems is called again.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder = listItemRow(group)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val address = items[position]
        (holder.itemView as ListItemWidget).setAddress(address.displayAddress)
        holder.itemView.setOnClickListener { onClick(address) }
    }
}
