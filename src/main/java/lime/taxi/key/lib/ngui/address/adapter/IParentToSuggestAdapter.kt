/*
 * Callbacks the suggestion adapter makes into its search screen: progress, labels, messages and
 * view state, and passing on the chosen address.
 */
package lime.taxi.key.lib.ngui.address.adapter

import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.suggest.ViewState

/** The search screen, as the suggestion list drives it. */
interface IParentToSuggestAdapter {
    val isNeedComment: Boolean
    fun onAddressSelected(adr: Address, keepSuggest: Boolean = false)
    fun showProgress(visibility: Int)
    fun getQueryText(): String
    fun hideLabels()
    /**
     * SuggestAddressAdapter later matches the returned code in runTask to tell which lookup is the
     * latest.
     */
    fun postTask(runnable: Runnable): Int
    fun hasSelectedAddress(): Boolean
    fun setSearchText(searchText: String)
    fun setQuery(query: String, submit: Boolean)
    fun openCommentDialog()
    fun setViewState(newState: ViewState)
    fun showSnackbar(resId: Int)
    fun showError(text: String)
}
