/*
 * Drives the suggestion list through one pending request code. filterSuggestions and showSelection
 * post a task through the parent and keep the returned code. runTask drops any answer whose code
 * is not that one and fills items from the one that is. Row taps hand the address back to the
 * parent or open the comment dialog.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.MapAddress
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest
import lime.taxi.key.lib.ngui.address.suggest.LimeSuggest
import lime.taxi.key.lib.ngui.address.suggest.ManualSuggest
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.task.AddressInfoTask
import lime.taxi.key.lib.service.task.AddressSuggestTask
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr

/**
 * Suggestions for the typed text (history entries that match it, then the server's addresses) and,
 * once an address is chosen that needs a comment, the comments offered for it with an "other" row.
 * Lookups run through the screen's task runner; only the answer to the latest one is shown.
 */
class SuggestAddressAdapter(private val parent: IParentToSuggestAdapter) : ISuggestAddressAdapter() {

    /**
     * The code of the lookup whose answer is still awaited, or NO_REQUEST when there is none.
     */
    private var requestCode = NO_REQUEST
    private var query = ""
    /**
     * The address whose comments are listed; a comment row falls back to it.
     */
    private var selected: Address? = null

    override var items: MutableList<Any> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Both search fields get the same suggestions. */
    override fun setFromMode(isFrom: Boolean) {
    }

    override fun hasItems(): Boolean = items.isNotEmpty()

    /** The address a search field was filled from; the field shows it, the list needs nothing of it. */
    override fun setAddressLabel(address: LimeAddress?, isFrom: Boolean) {
    }

    override fun filterSuggestions(query: String, address: Address?) {
        this.query = query.trim()
        // The code is cleared first, so an earlier query's answer is ignored even when the new
        // query is too short to send.
        requestCode = NO_REQUEST
        // For example, "ab " trims to "ab", which has length 2, less than 3. Only the progress is
        // hidden, and the current items stay.
        if (this.query.length < MIN_QUERY_LENGTH) {
            parent.showProgress(View.GONE)
            return
        }
        parent.hideLabels()
        parent.showProgress(View.VISIBLE)
        val request = ParamReqSuggestAdr()
        request.authrec = ClientController.getInstance().settings.authRec
        request.query = this.query
        requestCode = parent.postTask(AddressInfoTask(request))
    }

    override fun showSelection(item: Any?, address: Address?) {
        selected = address
        // A null address only clears the selection: nothing is posted, and any pending code stays.
        if (address == null) return
        parent.showProgress(View.VISIBLE)
        requestCode = parent.postTask(AddressSuggestTask(address, true))
    }

    override fun setSelectedAddress(address: Address) {
        showSelection(null, address)
    }

    override fun runTask(code: Int, task: Runnable) {
        // An answer to any lookup but the latest is dropped. The code is reset next, so a second
        // delivery of the same answer is dropped too.
        if (code != requestCode) return
        requestCode = NO_REQUEST
        parent.showProgress(View.GONE)
        val found: MutableList<Any> = ArrayList()
        if (task is AddressInfoTask) {
            val text = query.lowercase()
            for (rec in AddressHistoryProvider.getInstance().history)
                // History records come first and are kept when their first line contains the
                // query, ignoring case.
                if (rec.address.displayAddress.firstLine?.lowercase()?.contains(text) == true) found.add(rec)
            for (info in task.addresses ?: emptyList())
                // A server address is skipped when a matched LimeAddress history record has the
                // same idx, so a place is not listed twice.
                if (found.none { it is HistoryAddressRec && it.address is LimeAddress && (it.address as LimeAddress).info.idx == info.idx })
                    found.add(LimeSuggest(info, null))
        } else if (task is AddressSuggestTask) {
            found.addAll(task.suggestions)
            // The manual row always ends the comment list.
            found.add(ManualSuggest())
        }
        items = found
    }

    private fun onItemClick(item: Any) {
        when (item) {
            is LimeSuggest -> parent.onAddressSelected(item.address)
            is HistoryAddressRec -> parent.onAddressSelected(item.address)
            is ManualSuggest -> parent.openCommentDialog()
            is CommentSuggest -> {
                // a comment of the fixed list goes with the chosen address
                val address = item.toAddress() ?: selected?.also {
                    // The selected address is used only when item.toAddress() gives null. A map
                    // point then takes the comment and is marked commented, which
                    // AddressProvider.isSelectionComplete reads.
                    if (it is MapAddress) {
                        it.comment = item.comment
                        it.isCommented = true
                    }
                }
                if (address != null) parent.onAddressSelected(address, true)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder = listItemRow(group)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val row = holder.itemView as ListItemWidget
        // Every item that is not a HistoryAddressRec is cast to IAddressListItem, so other item
        // types must implement it.
        row.setAddress(if (item is HistoryAddressRec) item.displayAddress else item as IAddressListItem)
        row.setOnClickListener { onItemClick(item) }
    }

    companion object {
        private const val NO_REQUEST = -999
        const val MIN_QUERY_LENGTH = 3
    }
}
