package lime.taxi.key.lib.ngui.address.adapter

import androidx.recyclerview.widget.RecyclerView
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.LimeAddress

/** The suggestion list of the search screen: addresses for the typed text, comments for the chosen one. */
abstract class ISuggestAddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract var items: MutableList<Any>
    abstract fun setFromMode(isFrom: Boolean)
    abstract fun hasItems(): Boolean
    abstract fun filterSuggestions(query: String, address: Address?)
    abstract fun showSelection(item: Any?, address: Address?)
    abstract fun setSelectedAddress(address: Address)
    abstract fun setAddressLabel(address: LimeAddress?, isFrom: Boolean)
    abstract fun runTask(code: Int, task: Runnable)
}
