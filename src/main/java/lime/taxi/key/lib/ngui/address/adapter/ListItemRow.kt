/*
 * Builds the shared row for the RecyclerView adapters: a ListItemWidget as wide as the list and as
 * tall as its content.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lime.taxi.key.lib.ngui.ListItemWidget

/** A full-width list row of the address lists. */
internal fun listItemRow(group: ViewGroup): RecyclerView.ViewHolder {
    val row = ListItemWidget(group.context, null)
    row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return object : RecyclerView.ViewHolder(row) {}
}
