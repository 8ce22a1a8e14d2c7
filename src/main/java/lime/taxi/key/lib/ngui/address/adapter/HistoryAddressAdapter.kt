/*
 * A RecyclerView adapter over a list of history records that the screen replaces through items.
 * Rows come from listItemRow and show the record's displayAddress. Taps go to the click listener,
 * and the long-press popup's choices go to the menu listener with the same record.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.suggest.OnClickHistoryAddressContextMenu
import lime.taxi.key.lib.ngui.suggest.OnClickHistoryAddressItem

/**
 * The history (or favourites) list of the search screen. A tap chooses the record; a long press
 * on a stored address offers delete, add to favourites and edit (save as a named favourite).
 */
class HistoryAddressAdapter(
    private val clickListener: OnClickHistoryAddressItem,
    private val menuListener: OnClickHistoryAddressContextMenu,
    private val parent: IParentToHistotyAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView, so the caller has to call
     * notifyDataSetChanged after it.
     */
    var items: List<HistoryAddressRec> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder = listItemRow(group)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rec = items[position]
        val row = holder.itemView as ListItemWidget
        row.setAddress(rec.displayAddress)
        row.setOnClickListener { clickListener.onItemClick(rec) }
        row.setOnLongClickListener { view ->
            if (rec.address is NullAddress) return@setOnLongClickListener false
            val menu = PopupMenu(view.context, view)
            menu.menu.add(0, R.id.menu_pre_delete, 0, R.string.menu_delhistory)
            // Add to favourites is offered only when the row is not already marked as a favourite.
            // The order values 0, 1 and 2 keep delete, add and edit in that order.
            if (!rec.displayAddress.isFavorite) menu.menu.add(0, R.id.menu_pre_favorite_add, 1, R.string.menu_pre_favorite_add)
            menu.menu.add(0, R.id.menu_pre_edit, 2, R.string.menu_pre_edit)
            menu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_pre_delete -> menuListener.deleteFromHistory(rec)
                    R.id.menu_pre_favorite_add -> menuListener.onFavoriteAdd(rec)
                    R.id.menu_pre_edit -> menuListener.onEditAddress(rec)
                }
                true
            }
            menu.show()
            true
        }
    }
}
