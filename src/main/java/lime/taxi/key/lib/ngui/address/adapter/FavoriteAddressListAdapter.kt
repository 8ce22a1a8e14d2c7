/*
 * A BaseAdapter over a mutable list of history records that callers fill through getItems. Each
 * row is a ListItemWidget that ListItemWidget.bindOrCreate builds or rebinds from convertView, and
 * a tap on it passes the record's address and the row view.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.HistoryAddressRec

/** The favourites screen's list: one row per record, a tap hands on the record's address and row. */
class FavoriteAddressListAdapter(
    private val context: Context,
    private val onClick: (Address, View) -> Unit
) : BaseAdapter() {

    private val items: MutableList<HistoryAddressRec> = ArrayList()

    /**
     * This is the live list, not a copy, and nothing here calls notifyDataSetChanged, so callers
     * that change it must call it themselves.
     */
    fun getItems(): MutableList<HistoryAddressRec> = items

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rec = items[position]
        val row = ListItemWidget.bindOrCreate(context, rec.displayAddress, convertView)
        row.setOnClickListener { onClick(rec.address, row) }
        return row
    }
}
