/*
 * Runs a bottom-sheet address picker where the user types into one or two search fields, browses
 * history or favorites, or jumps to a map. Typed text goes through searchQueryListener to the
 * suggest adapter, and a picked item goes through applySelection or onAddressSelected. These
 * either keep the suggestion list open or save the choice into the composing order, history or
 * favorites, and then finishSuggest pops back to the parent frmSuggest. The parent schedules
 * background tasks and hands finished ones back through dispatchTask. lastSelectedEdtSearh and the
 * provider's lastSelectedAddress are shared state that most methods read, and onCreateView must
 * read searchMode before onViewCreated builds the adapters and calls setupSearchViews.
 */
package lime.taxi.key.lib.ngui.suggest

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior


import de.greenrobot.event.EventBus

import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.AddressMapHelper
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.BottomSheetDialogFragmentBase
import lime.taxi.key.lib.ngui.DividerItemDecorator
import lime.taxi.key.lib.ngui.EventAddFavoriteAddress
import lime.taxi.key.lib.ngui.EventUpdateDisplay
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.DisplayAddress
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.address.adapter.HistoryAddressAdapter
import lime.taxi.key.lib.ngui.address.adapter.IParentToHistotyAdapter
import lime.taxi.key.lib.ngui.address.adapter.IParentToSuggestAdapter
import lime.taxi.key.lib.ngui.address.adapter.ISuggestAddressAdapter
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.frmAddressDescription
import lime.taxi.key.lib.ngui.frmChooseOnMap
import lime.taxi.key.lib.ngui.frmFavoriteAddress
import lime.taxi.key.lib.ngui.frmRedirect
import lime.taxi.key.lib.ngui.suggest.comment.frmAddressComment
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.ngui.widgets.ButtonWithImageOval
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.task.HistoryFetchTask

/**
 * Acts as the callback target of both HistoryAddressAdapter instances and of the suggest adapter,
 * which call back into it for selection, progress, errors, labels and task scheduling.
 */
class frmBottomSuggest : BottomSheetDialogFragmentBase(), OnClickHistoryAddressContextMenu, OnClickHistoryAddressItem, IParentToSuggestAdapter, IParentToHistotyAdapter {

    private lateinit var suggestAdapter: ISuggestAddressAdapter
    private lateinit var historyAddressListAdapter: HistoryAddressAdapter
    private lateinit var favoriteAddressListAdapter: HistoryAddressAdapter
    /**
     * The search field that last had a focus change. setupSearchViews sets it first to the from
     * field and searchFocusListener updates it afterwards; currentSearchIdent, showError and
     * getQueryText all read it, so it must be set before any query callback runs.
     */
    private lateinit var lastSelectedEdtSearh: SearchView
    /**
     * Holds the first close-icon drawable seen, shared by both close buttons, so updateCloseIcon
     * can restore it after clearing the image to null.
     */
    private var closeIconDrawable : Drawable? = null
    /**
     * Makes finishSuggest act at most once per instance, for example when a save finishes the flow
     * and onDestroyView later calls finishSuggest(false) again.
     */
    private var redirected : Boolean = false
    /**
     * Read from the arguments in onCreateView. SearchModeOne carries a fixed ident, while
     * SearchModeTwo shows both the from and to fields.
     */
    private lateinit var searchMode : SearchMode

    /**
     * The cast fails if this sheet is not shown as a child of frmSuggest.
     */
    private val frmSuggest : frmSuggest by lazy { parentFragment as frmSuggest }

    /**
     * Only updated while the fragment is added (see setViewState).
     */
    private var viewState : ViewState = StateNormal

    private val appServices : ClientController = ClientController.getInstance()
    private val addressProvider: AddressProvider = appServices.settings.addressProvider

    /**
     * Fires both on gaining and on losing focus. In both cases the field passed in becomes
     * lastSelectedEdtSearh, which switches the adapter's from mode and shows the close icon only
     * on that field.
     */
    private val searchFocusListener : View.OnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        lastSelectedEdtSearh = v as SearchView
        suggestAdapter.setFromMode(lastSelectedEdtSearh == view?.findViewById<View>(R.id.edtSearchFrom))
        updateCloseButtons()
        if (hasFocus) {
            // reset and re-apply the query to refresh suggestions for the focused field
            val query = lastSelectedEdtSearh.query
            lastSelectedEdtSearh.setQuery("", false)
            lastSelectedEdtSearh.setQuery(query, true)
        }
    }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val colorEdtSearchDefault: Int by lazy {
        ContextCompat.getColor(requireContext(),
                R.color.app_black)
    }
    private val colorEdtSearchAccent: Int by lazy {
        ContextCompat.getColor(requireContext(),
                R.color.theme_accent)
    }

    private var selectedHistoryRec: HistoryAddressRec? = null
    /**
     * The close button inside the from SearchView's own layout. It is lazy, so first access must
     * come after the view exists.
     */
    private val closeButtonFrom: ImageView by lazy {
        (view?.findViewById<View>(R.id.edtSearchFrom) as SearchView)
                .findViewById<ImageView>(R.id.search_close_btn)
    }
    private val closeButtonTo: ImageView by lazy {
        (view?.findViewById<View>(R.id.edtSearchTo) as SearchView)
                .findViewById<ImageView>(R.id.search_close_btn)
    }

    private val searchQueryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        // The empty-text branch checks hasItems before the items are cleared below. Empty text
        // with no items shows history or favorites; empty text with old items, or any non-empty
        // text, shows the suggestion list.
        override fun onQueryTextChange(s: String): Boolean {
           if (s.isEmpty()) {
               if (!suggestAdapter.hasItems()) {
                   setViewState(StateNormal)
               } else {
                   setViewState(StateSuggest)
               }
           } else {
               setViewState(StateSuggest)
           }
            suggestAdapter.items = ArrayList()
            // Any earlier pick is dropped as soon as the text changes, so hasSelectedAddress is
            // false until a new item is chosen.
            addressProvider.setSelectedAddress(null)
            val ident = currentSearchIdent
            // The favorites ident has no address stored in the order, so filtering gets no
            // reference address.
            val addressByIdent : AddressMapHelper.AddressForMainForm? = if (ident != "ident_favorite") {
                orderData.getAddressByIdent(ident)
            } else {
                null
            }

            suggestAdapter.filterSuggestions(s, addressByIdent?.address)
            // Returning false leaves the SearchView's default handling in place.
            return false
        }

        override fun onQueryTextSubmit(s: String): Boolean {
            return false
        }
    }

    /**
     * A placeholder address whose display shows a plus icon and the edit-favorites label. It is
     * wrapped in editFavorites, which setHistoryLists appends as the last favorites row.
     */
    private val addFavoriteAddress : Address = object : NullAddress() {
        override val displayAddress: DisplayAddress
            get() = DisplayAddress(iconRes, "", getString(R.string.menu_pre_favorite_edit), "", "")

        private val iconRes: Int
            get() = R.drawable.ic_plus
    }

    /**
     * onItemClick matches this row by identity (===), so it must stay this single instance.
     */
    private val editFavorites : HistoryAddressRec = object: HistoryAddressRec(addFavoriteAddress) {
        override val displayAddress: DisplayAddress
            get() = DisplayAddress(address.displayAddress, false, false, "")
    }

    /**
     * Accepts either an Address or a HistoryAddressRec. For any other type the provider's previous
     * selection stays. If isSelectionComplete returns true the selection is shown in the
     * suggestion list; otherwise saveSelection routes it to the order or to favorites.
     */
    private fun applySelection(o1: Any) {
        if (o1 is Address) {
            addressProvider.setSelectedAddress(o1)
        } else if (o1 is HistoryAddressRec) {
            addressProvider.setSelectedAddress(o1.address)
        }
        if (addressProvider.isSelectionComplete(addressProvider.lastSelectedAddress, isNeedComment)) {
            showSuggestions()
        } else {
            saveSelection()
        }
    }

    private fun showSuggestions() {
        setViewState(StateSuggest)
        suggestAdapter.showSelection(null, addressProvider.lastSelectedAddress)
    }

    /**
     * Clears isNeedGoToFrmFromTag first, so that this sheet's onDestroyView does not call
     * finishSuggest(false) while the map screen takes over.
     */
    private fun openMap() = run {
        frmSuggest.isNeedGoToFrmFromTag = false
        frmSuggest.showFromMapFragment(frmChooseOnMap.Companion.newInstance(frmSuggest.backStackTag, currentSearchIdent, isNeedComment))
    }

    /**
     * Re-runs the selection path with the provider's current address after the comment dialog
     * returns; nothing happens when no address is selected.
     */
    private fun selectLastAddress() {
        addressProvider.lastSelectedAddress?.let { onAddressSelected(it) }
    }

    /**
     * Stores the address in the order under the current ident. It adds a history record unless the
     * address is the Address.instance singleton, then commits and finishes with setChoosen true.
     * Nothing happens when no address is selected.
     */
    private fun saveSelectedAddress() {
        if (addressProvider.lastSelectedAddress != null) {
            orderData.setAddressByIdent(addressProvider.lastSelectedAddress, currentSearchIdent)
            if (addressProvider.lastSelectedAddress != Address.instance) {
                AddressHistoryProvider.getInstance().save(HistoryAddressRec(addressProvider.lastSelectedAddress))
            }
            addressProvider.commitSelection()
            finishSuggest(true)
        }
    }

    /**
     * Prefers the record being edited (set by onEditAddress) over the provider's selection.
     * Without a favorite name it first pushes frmAddressDescription to collect one. Editing an
     * existing record closes the sheet and reloads history instead of finishing, and with no
     * address at all it finishes with false.
     */
    private fun saveFavoriteAddress() {
        var address = selectedHistoryRec?.address
        if (address == null) {
            address = addressProvider.lastSelectedAddress
        }
        if (address != null) {
            val favName = addressProvider.favoriteName
            if (favName != null) {
                AddressHistoryProvider.getInstance().save(HistoryAddressRec(address, favName, true))
                addressProvider.commitSelection()

                if (selectedHistoryRec == null) {
                    finishSuggest(true)
                } else {
                    frmSuggest.closeSheet()
                    selectedHistoryRec = null
                    refreshHistory()
                }
            } else {
                frmSuggest.pushFragment(frmAddressDescription.Companion.newInstance("favorite_address"))
            }
        } else {
            finishSuggest(false)
        }
    }

    private fun removeFromHistory(historyAddressRec: HistoryAddressRec) {
        AddressHistoryProvider.getInstance().remove(historyAddressRec)
        refreshHistory()
    }

    /**
     * The first call keeps whichever drawable the button holds at that moment, and every later
     * call returns that same object for either button.
     */
    private fun getCloseDrawable(view: ImageView) : Drawable {
        if (closeIconDrawable == null) {
            closeIconDrawable = view.drawable
        }
        return closeIconDrawable!!
    }

    /**
     * Read from the session on every access rather than cached.
     */
    private val orderData: ComposingOrderData
        get() = ClientController.getInstance().sessionHandler.composingOrderData

    private fun getFirstLine(address: Address): String = address.displayAddress.firstLine

    /**
     * SearchModeOne always yields its fixed ident. In two-field mode the last focused field
     * decides: the from field gives getNthIdent(1) and the to field gives getNthIdent(2).
     */
    private val currentSearchIdent: String
        get() {
            return if (searchMode is SearchModeOne) {
                (searchMode as SearchModeOne).ident
            } else if (view?.findViewById<View>(R.id.edtSearchFrom) == lastSelectedEdtSearh) {
                orderData.getNthIdent(1)
            } else {
                orderData.getNthIdent(2)
            }
        }

    /**
     * Requires the host activity to be frmRedirect. It pops back to the parent's back-stack tag
     * and posts EventUpdateDisplay with whether an address was chosen.
     */
    private fun finishSuggest(setChoosen : Boolean) {
        if (redirected) {
            return
        }
        redirected = true
        frmRedirect.clearCachedState()
        (requireActivity() as frmRedirect).popBackStackTo(frmSuggest.backStackTag)
        EventBus.getDefault().post(EventUpdateDisplay(setChoosen))
    }

    private fun setupSearchViews () {
        lastSelectedEdtSearh = view!!.findViewById(R.id.edtSearchFrom)
        suggestAdapter.setFromMode(true)
        setupSearchIcons()
        // Hidden by default; only the two-field branch below shows it again.
        view!!.findViewById<SearchView>(R.id.edtSearchTo).visibility = View.GONE
        // In single mode for the first ident or favorites, an existing real selection is shown
        // directly in the suggestion list and the field is left empty, skipping prefill and focus.
        if (searchMode is SearchModeOne && (currentSearchIdent == orderData.getNthIdent(1) || currentSearchIdent == "ident_favorite") && (addressProvider.lastSelectedAddress != null && addressProvider.lastSelectedAddress !is NullAddress)) {
            suggestAdapter.showSelection(null, addressProvider.lastSelectedAddress)
            setViewListeners()
            return
        }
        setViewListeners()

        if (searchMode is SearchModeTwo) {
            view!!.findViewById<SearchView>(R.id.edtSearchTo).visibility = View.VISIBLE
            view!!.findViewById<SearchView>(R.id.edtSearchTo).setOnQueryTextFocusChangeListener(searchFocusListener)

            val addressFrom = orderData.addressFrom
            if (addressFrom !is NullAddress) {
                if (addressFrom is LimeAddress) {
                    suggestAdapter.setAddressLabel(addressFrom, true)
                }
                val queryStringFrom = getFirstLine(addressFrom)
                // setQueryText fills the field without firing onQueryTextChange, so prefill does
                // not start a search or clear the selection.
                setQueryText(queryStringFrom, view!!.findViewById(R.id.edtSearchFrom))
            }

            // The second entry (index 1) of the order's address list fills the to field.
            val addressTo = orderData.addressList[1]
            if (addressTo !is NullAddress) {
                if (addressTo is LimeAddress) {
                    suggestAdapter.setAddressLabel(addressTo, false)
                }
                val queryStringTo = getFirstLine(addressTo)
                setQueryText(queryStringTo, view!!.findViewById(R.id.edtSearchTo))
            }
            view!!.findViewById<SearchView>(R.id.edtSearchTo).setOnQueryTextListener(searchQueryListener)

            // Focusing a field fires searchFocusListener, which makes it lastSelectedEdtSearh and
            // refreshes its suggestions.
            if ((searchMode as SearchModeTwo).isFromFocused) {
                view!!.findViewById<SearchView>(R.id.edtSearchFrom).requestFocus()
            } else {
                view!!.findViewById<SearchView>(R.id.edtSearchTo).requestFocus()
            }
            return
        }

        // In single mode, any ident other than the first uses the destination hint.
        if (currentSearchIdent != orderData.getNthIdent(1)) {
            view!!.findViewById<SearchView>(R.id.edtSearchFrom).queryHint = resources.getString(R.string.suggest_hint_to)
        }

        if (currentSearchIdent != "ident_favorite") {
            val addressCache = orderData.getAddressByIdent(currentSearchIdent)
            val address = addressCache?.address
            if (address != null && !(address is NullAddress)) {
                if (address is LimeAddress) {
                    suggestAdapter.setAddressLabel(address, true)
                }
                val queryString = getFirstLine(address)
                setSearchText(queryString)
            }
        }
        view!!.findViewById<SearchView>(R.id.edtSearchFrom).requestFocus()
    }

    /**
     * Touching the list drops search focus so the keyboard-bound field hands control to the
     * parent's setupView. Returning false lets the RecyclerView still scroll and handle clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setViewListeners() {
        view!!.findViewById<RecyclerView>(R.id.lstAddresses).setOnTouchListener { _: View, _: MotionEvent ->
            lastSelectedEdtSearh.clearFocus()
            frmSuggest.setupView(lastSelectedEdtSearh)
            false
        }

        view!!.findViewById<ButtonWithImageOval>(R.id.btnChooseOnMap)
                .findViewById<CardView>(R.id.content).setDebouncedClickListener { openMap() }

        view!!.findViewById<ButtonWithImageOval>(R.id.btnFavorites)
                .findViewById<CardView>(R.id.content).setDebouncedClickListener {
                    // Toggles the favorites list against the button's current pressed state.
                    switchAdapter(!view!!.findViewById<ButtonWithImageOval>(R.id.btnFavorites).statePressed)
                }

        view!!.findViewById<SearchView>(R.id.edtSearchFrom).setOnQueryTextListener(searchQueryListener)
        view!!.findViewById<SearchView>(R.id.edtSearchFrom).setOnQueryTextFocusChangeListener(searchFocusListener)
        view!!.findViewById<SearchView>(R.id.edtSearchFrom).findViewById<View>(R.id.search_close_btn)
                .setDebouncedClickListener {
                    // Clears that side's label and sets an empty query with submit true, which
                    // runs onQueryTextChange("") and so drops the selection.
                    suggestAdapter.setAddressLabel(null, true)
                    view!!.findViewById<SearchView>(R.id.edtSearchFrom).setQuery("", true)
                }
        view!!.findViewById<SearchView>(R.id.edtSearchTo).findViewById<View>(R.id.search_close_btn).setDebouncedClickListener {
            suggestAdapter.setAddressLabel(null, false)
            view!!.findViewById<SearchView>(R.id.edtSearchTo).setQuery("", true)
        }

    }

    /**
     * Example: with favorites off and text in the field the suggestion list shows; with an empty
     * field the history list shows. The button's pressed state is updated to match in every case.
     */
    private fun switchAdapter(toFav : Boolean) {
        if (toFav) {
            view!!.findViewById<RecyclerView>(R.id.lstAddresses).adapter = favoriteAddressListAdapter
        } else {
            if (lastSelectedEdtSearh.query.isNotEmpty()) {
                view!!.findViewById<RecyclerView>(R.id.lstAddresses).adapter = suggestAdapter
            } else {
                view!!.findViewById<RecyclerView>(R.id.lstAddresses).adapter = historyAddressListAdapter
            }
        }
        view!!.findViewById<ButtonWithImageOval>(R.id.btnFavorites).statePressed = toFav
    }

    private fun setupSearchIcons() {
        tintFromIcon()
        tintToIcon()
    }

    /**
     * Only the last focused field keeps a visible, enabled close icon.
     */
    private fun updateCloseButtons() {
        updateCloseIcon(closeButtonFrom, view?.findViewById<SearchView>(R.id.edtSearchFrom)
                == lastSelectedEdtSearh)
        updateCloseIcon(closeButtonTo, view?.findViewById<SearchView>(R.id.edtSearchTo)
                == lastSelectedEdtSearh)
    }

    /**
     * Favorites are the history records flagged as favorite plus editFavorites at the end, so the
     * favorites list always has at least one row.
     */
    private fun setHistoryLists(list: List<HistoryAddressRec>) {
        historyAddressListAdapter.items = list

        val favList : MutableList<HistoryAddressRec> = ArrayList()
        for (historyAddressRec in list) {
            if (historyAddressRec.displayAddress.isFavorite) {
                favList.add(historyAddressRec)
            }
        }
        favList.add(editFavorites)
        favoriteAddressListAdapter.items = favList

        historyAddressListAdapter.notifyDataSetChanged()
        favoriteAddressListAdapter.notifyDataSetChanged()
    }

    private fun tintFromIcon() {
        val searchPooIcon = view!!.findViewById<SearchView>(R.id.edtSearchFrom)
                .findViewById<ImageView>(R.id.search_mag_icon)
        // The from field's icon uses the accent colour and the to field's icon uses the default
        // black.
        searchPooIcon.setColorFilter(colorEdtSearchAccent, PorterDuff.Mode.SRC_ATOP)
    }

    private fun tintToIcon() {
        val searchPooIconTo = view!!.findViewById<SearchView>(R.id.edtSearchTo)
                .findViewById<ImageView>(R.id.search_mag_icon)
        searchPooIconTo.setColorFilter(colorEdtSearchDefault, PorterDuff.Mode.SRC_ATOP)
    }

    // sets the text without notifying the query listener
    private fun setQueryText(s: String, view: SearchView) {
        view.setOnQueryTextListener(null)
        view.setQuery(s, false)
        view.setOnQueryTextListener(searchQueryListener)
        // Also drops old suggestions so they do not stay listed under the new text.
        suggestAdapter.items = ArrayList()
    }

    /**
     * A disabled button gets no image, so the inactive field shows no close icon.
     */
    private fun updateCloseIcon(closeBtn: ImageView, enabled : Boolean) {
        closeBtn.isEnabled = enabled
        if (closeBtn.isEnabled) {
            val drawable = getCloseDrawable(closeBtn)
            closeBtn.setImageDrawable(drawable)
        } else {
            closeBtn.setImageDrawable(null)
        }
    }

    /**
     * The result arrives later when the parent hands the finished HistoryFetchTask to
     * dispatchTask, which rebuilds both lists.
     */
    private fun refreshHistory() {
        frmSuggest.scheduleTask(HistoryFetchTask())
    }

    /**
     * The favorites path is taken for the favorites ident, or whenever a history record is being
     * edited; otherwise the address goes into the order.
     */
    private fun saveSelection() {
        if ((currentSearchIdent != "ident_favorite") && selectedHistoryRec == null) {
            saveSelectedAddress()
        } else {
            saveFavoriteAddress()
        }
    }

    /**
     * Runs from a post in onViewCreated, after layout. Setting both the sheet height and the peek
     * height to the parent's list height opens it fully; without a dialog nothing changes.
     */
    private fun expandBottomSheet(frameLayout : View) {
        val bsDialog = dialog
        if (bsDialog != null) {
            val bottomSheet = bsDialog.findViewById<View>(R.id.design_bottom_sheet)
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            val h = frmSuggest.getListHeight()
            // The sheet height and the behavior both take frmSuggest.getListHeight(), so the sheet
            // opens at the list's full height.
            bottomSheet.layoutParams.height = h
            bottomSheetBehavior.peekHeight = h
            frameLayout.requestLayout()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 3002 is the request code given to the comment fragment in openCommentDialog; the result
        // code and data are not checked.
        if (requestCode == 3002) {
            selectLastAddress()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // searchMode must be read here, before onViewCreated, because setupSearchViews and
        // currentSearchIdent depend on it; a missing argument throws.
        searchMode = requireArguments().getSerializable("param_search_mode")!! as SearchMode
        return inflater.inflate(R.layout.frmsuggest, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // If the parent still expects a return, which openMap and the edit-favorites row switch
        // off, leaving the sheet finishes the flow with no address chosen.
        if (frmSuggest.isNeedGoToFrmFromTag) {
            finishSuggest(false)
        }
    }

    /**
     * Like applySelection, but keepSuggest true forces a save even when isSelectionComplete
     * returns true.
     */
    override fun onAddressSelected(adr: Address, keepSuggest: Boolean) {
        addressProvider.setSelectedAddress(adr)
        if (addressProvider.isSelectionComplete(addressProvider.lastSelectedAddress, isNeedComment) && !keepSuggest) {
            setViewState(StateSuggest)
            suggestAdapter.setSelectedAddress(adr)
            return
        }
        saveSelection()
    }

    /**
     * The edit-favorites row opens the favorites screen without finishing this flow; any other row
     * is treated as a selection.
     */
    override fun onItemClick(addr: Any) {
        if (addr === editFavorites) {
            frmSuggest.isNeedGoToFrmFromTag = false
            frmSuggest.showFragmentWithTag(frmFavoriteAddress(), "favorite_address")
        } else {
            applySelection(addr)
        }
    }

    override fun showProgress(visibility: Int) {
        // Adapters may call back after the fragment is detached, so the view is touched only while
        // added.
        if (isAdded) {
            view!!.findViewById<ProgressBar>(R.id.progressSuggest).visibility = visibility
        }
    }

    /**
     * Removal happens only through the Yes button; No passes no action.
     */
    override fun deleteFromHistory(historyAddressRec: HistoryAddressRec) {
        AlertUtils.createAlertWithButtons(
                R.string.menu_pre_delete_confirm,
                R.string.menu_pre_delete_confirm_delete,
                DialogBtnData(getString(R.string.app_yes)) { removeFromHistory(historyAddressRec) },
                DialogBtnData(getString(R.string.app_no), null)).show(childFragmentManager, null)
    }

    override fun getQueryText(): String {
        return lastSelectedEdtSearh.query.toString()
    }

    /**
     * True only when the current config requires an address comment and the ident is the first one
     * or favorites.
     */
    override val isNeedComment: Boolean
        get() {
            val ident = currentSearchIdent
            return appServices.settings.currentConfig.isNeedRequestCommentToAddress && (ident == orderData.getNthIdent(1) || ident == "ident_favorite")
        }

    override fun onFavoriteAdd(historyAddressRec: HistoryAddressRec) {
        val addressHistoryProvider = AddressHistoryProvider.getInstance()
        // Saves a fresh record first and then marks it favorite, and reloads history so both lists
        // show the change.
        addressHistoryProvider.save(HistoryAddressRec(historyAddressRec.address))
        addressHistoryProvider.markAsFavorite(HistoryAddressRec(historyAddressRec.address))
        refreshHistory()
    }

    override fun hideLabels() {
        if (isAdded) {
            view!!.findViewById<TextView>(R.id.txtErrorFrom).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.txtErrorTo).visibility = View.GONE
        }
    }

    /**
     * Returns the parent's code for the task, which dispatchTask later receives with the finished
     * task.
     */
    override fun postTask(runnable: Runnable): Int = frmSuggest.scheduleTask(runnable)

    override fun hasSelectedAddress()= addressProvider.lastSelectedAddress != null

    override fun setSearchText(searchText: String) {
        setQueryText(searchText, lastSelectedEdtSearh)
    }

    /**
     * History results rebuild both lists; every other task goes back to the suggest adapter
     * together with its code.
     */
    fun dispatchTask(code: Int, task: Runnable) {
        if (task is HistoryFetchTask) {
            setHistoryLists(task.history)
        } else {
            suggestAdapter.runTask(code, task)
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name, and
     * it re-runs saveSelection.
     */
    fun onEventMainThread(event: EventAddFavoriteAddress) {
        saveSelection()
    }

    override fun onStart() {
        super.onStart()
        val bsDialog = dialog
        bsDialog?.window?.setWindowAnimations(-1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters must exist before setupSearchViews, because the listeners and prefill use
        // suggestAdapter.
        suggestAdapter = addressProvider.getSuggestAdapter(this)
        historyAddressListAdapter = HistoryAddressAdapter(this, this, this)
        favoriteAddressListAdapter = HistoryAddressAdapter(this, this, this)
        view!!.findViewById<RecyclerView>(R.id.lstAddresses).adapter = historyAddressListAdapter
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_recycler_view)!!
        // The divider is inset by 21 dp converted to pixels.
        val padding = appServices.dpToPx(21f)
        view!!.findViewById<RecyclerView>(R.id.lstAddresses).addItemDecoration(DividerItemDecorator(drawable, padding))
        registerForContextMenu(view!!.findViewById<RecyclerView>(R.id.lstAddresses))
        refreshHistory()
        // Posting delays the resize until the views are laid out.
        view!!.findViewById<ImageView>(R.id.imgSuggest).post(Runnable { expandBottomSheet(view) })
        setupSearchViews()
    }

    /**
     * With submit false only onQueryTextChange runs, which still refreshes suggestions.
     */
    override fun setQuery(query: String, submit: Boolean) {
        lastSelectedEdtSearh.setQuery(query, submit)
    }

    override fun openCommentDialog() {
        val commentFragment = frmAddressComment ()
        // The 3002 request code routes the result to onActivityResult and then selectLastAddress.
        commentFragment.setTargetFragment(this, 3002)
        parentFragmentManager.beginTransaction().add(commentFragment, "added").addToBackStack("added").commit()
    }

    override fun onEditAddress(historyAddressRec: HistoryAddressRec) {
        frmSuggest.pushFragment(frmAddressDescription.Companion.newInstance(frmSuggest.backStackTag))
        // Remembering the record makes a later saveSelection take the favorites path and save this
        // record's address.
        selectedHistoryRec = historyAddressRec
    }

    override fun setViewState(newState: ViewState) {
        // When isAdded is false the state is not recorded and the list is left unchanged.
        if (isAdded) {
            viewState = newState
            if (newState is StateNormal) {
                // StateNormal shows favorites or history, chosen by switchAdapter from the button
                // state; StateSuggest always shows suggestions.
                switchAdapter(view!!.findViewById<ButtonWithImageOval>(R.id.btnFavorites).statePressed)
            } else if (newState is StateSuggest) {
                view!!.findViewById<RecyclerView>(R.id.lstAddresses).adapter = suggestAdapter
            }
        }
    }

    override fun showSnackbar(resId: Int) {
        SnackbarUtils.show(view, resId)
    }

    override fun showError(text: String) {
        // The error text is shown under whichever field was focused last.
        val textView = view?.findViewById<View>(if (lastSelectedEdtSearh == view?.findViewById<View>(R.id.edtSearchFrom)) R.id.txtErrorFrom else R.id.txtErrorTo) as TextView
        textView.visibility = View.VISIBLE
        textView.text = text
    }
}
