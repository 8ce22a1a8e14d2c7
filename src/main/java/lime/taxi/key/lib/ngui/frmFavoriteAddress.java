/*
 * Shows the user's favorite addresses in a list that always starts with a home slot and a work
 * slot. Each onResume and each EventUpdateDisplay event runs a HistoryFetchTask. onTaskResult
 * passes the fetched history to updateList, which keeps only favorites, pins home and work at
 * positions 0 and 1, and refreshes the adapter. Tapping an empty placeholder slot opens the
 * address search directly, while tapping a real favorite opens a context menu with edit or delete.
 * The static suggestState records that the search was opened, so onViewCreated reopens it with the
 * stored favorite name unless onDestroyView has cleared it.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.binding.FavoriteAddressBinding;

import java.util.List;

import de.greenrobot.event.EventBus;
import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.adapter.FavoriteAddressListAdapter;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.suggest.SearchModeOne;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.service.task.HistoryFetchTask;
import lime.taxi.key.lib.utils.AddressUtils;

public class frmFavoriteAddress extends AbstractBaseFragment
{
    /**
     * Set to a new StateSuggestShowed(-1) every time the address picker opens. When it is non-null
     * in onViewCreated, the picker is reopened. onDestroyView clears it unless keepSuggestState is
     * true.
     */
    public static StateSuggestShowed suggestState = null;
    /**
     * One-shot flag: onDestroyView always resets it to false, so setting it true spares suggestState from
     * being cleared only once.
     */
    public static boolean keepSuggestState = false;

    private FavoriteAddressBinding binding;
    private AddressProvider addressProvider;
    private FavoriteAddressListAdapter favoriteAdapter;

    /**
     * Builds a placeholder NullAddress whose display data carries the given title and subtitle.
     * The icon is chosen from the title: the work icon if AddressUtils.isWork matches, otherwise
     * the home icon if isHouse matches, otherwise the generic place icon. It backs the empty home
     * and work slots.
     */
    private Address buildAddress(String title, String subtitle) {
        return new NullAddress() {
            private Integer getIconRes() {
                if (AddressUtils.isWork(title)) {
                    return R.drawable.ic_work_grey600_24dp;
                }
                else if (AddressUtils.isHouse(title)) {
                    return R.drawable.ic_home_grey600_24dp;
                }
                else {
                    return R.drawable.ic_place_grey600_24dp;
                }
            }

            @Override
            public DisplayAddress getDisplayAddress() {
                return new DisplayAddress(getIconRes(), title, subtitle, "", "");
            }
        };
    }


    /**
     * Removes the record from the favorites and from the general history, then refetches; the list
     * only changes once the fetch result reaches onTaskResult.
     */
    private void deleteFavorite(Address address)
    {
        AddressHistoryProvider.getInstance().removeFavorite(new HistoryAddressRec(address));
        AddressHistoryProvider.getInstance().remove(new HistoryAddressRec(address));
        loadFavorites();
    }

    /**
     * Opens the picker with the address's display title as the favorite name;
     * onContextItemSelected may overwrite that name right after this returns.
     */
    private void editFavorite(Address address)
    {
        address.getDisplayAddress().getTitle();
        openAddressPicker(address.getDisplayAddress().getTitle());
    }

    /**
     * Returns a Unit-typed null so the handler fits the Kotlin function type that the adapter and
     * the debounced click helper expect.
     */
    private Unit onAddressItemClick(Address address, View view)
    {
        onAddressClick(address, view);
        return null;
    }

    private Unit onAddClick()
    {
        startAddFavorite();
        return null;
    }

    private Unit onBackClick()
    {
        closeScreen();
        return null;
    }

    private void startAddFavorite()
    {
        openAddressPicker(null);
    }

    /**
     * Asynchronous: the history arrives later through onTaskResult, not as a return value.
     */
    private void loadFavorites()
    {
        runTask(new HistoryFetchTask());
    }

    private void setupClickListeners(View root)
    {
        OnClickListenerDebounceKt.setDebouncedClickListener(root.findViewById(R.id.btnAdd), this::onAddClick);
        OnClickListenerDebounceKt.setDebouncedClickListener(root.findViewById(R.id.llBack), this::onBackClick);
    }

    /**
     * suggestState is set first so that rebuilding the view reopens the picker. A null lastAddress
     * means a new favorite, so the provider's stored favorite name is cleared; otherwise
     * lastAddress becomes that name. The search opens under the key "favorite_address" with a
     * SearchModeOne tagged "ident_favorite".
     */
    private void openAddressPicker(String lastAddress)
    {
        suggestState = new StateSuggestShowed(-1);

        if (lastAddress == null)
            addressProvider.clearFavoriteName();
        else
            addressProvider.setFavoriteName(lastAddress);

        showFragment(addressProvider.openSearch("favorite_address", new SearchModeOne("ident_favorite"), false));
    }

    /**
     * Mutates and returns the same list. It starts with placeholder home and work records whose
     * toDisplayAddress keeps the placeholder display but relabels it with the home or work string,
     * so they show up as empty slots.
     */
    private List<HistoryAddressRec> addDefaultEntries(List<HistoryAddressRec> list)
    {
        HistoryAddressRec houseAddressRec = new HistoryAddressRec(buildAddress(getString(R.string.addr_descr_house), getString(R.string.addr_descr_house_add))) {
            @Override
            public DisplayAddress toDisplayAddress() {
                return new DisplayAddress(getAddress().getDisplayAddress(), false, false, frmFavoriteAddress.this.getString(R.string.addr_descr_house));
            }
        };
        HistoryAddressRec workAddressRec = new HistoryAddressRec(buildAddress(getString(R.string.addr_descr_work), getString(R.string.addr_descr_work_add))) {
            @Override
            public DisplayAddress toDisplayAddress() {
                return new DisplayAddress(getAddress().getDisplayAddress(), false, false, frmFavoriteAddress.this.getString(R.string.addr_descr_work));
            }
        };

        // Any record whose title matches home or work replaces the matching placeholder; if
        // several match, the last one in the list wins.
        for (HistoryAddressRec record : list)
        {
            if (AddressUtils.isHouse(record.toDisplayAddress().getTitle()))
            {
                houseAddressRec = record;
            }

            if (AddressUtils.isWork(record.toDisplayAddress().getTitle()))
            {
                workAddressRec = record;
            }
        }

        // Each chosen record is removed and reinserted at a fixed index. Example: [A, Work, B,
        // Home] becomes [Home, A, Work, B] after the first pair of steps and [Home, Work, A, B]
        // after the second.
        list.remove(houseAddressRec);
        list.add(0, houseAddressRec);

        list.remove(workAddressRec);
        list.add(1, workAddressRec);

        return list;
    }

    /**
     * Refills the adapter's own item list in place, so notifyDataSetChanged is enough to show the
     * change. Only records whose display address is marked favorite are copied, and each copy is
     * created with both trailing flags set to false.
     */
    private void updateList(List<HistoryAddressRec> list)
    {
        List<HistoryAddressRec> favoritesSet = favoriteAdapter.getItems();
        favoritesSet.clear();
        for (HistoryAddressRec rec : list)
        {
            if (rec.toDisplayAddress().isFavorite())
            {
                favoritesSet.add(new HistoryAddressRec(rec.getAddress(), rec.getFavoriteName(), false, false));
            }
        }

        addDefaultEntries(favoritesSet);

        favoriteAdapter.notifyDataSetChanged();

        if (favoritesSet.size() > 0)
        {
            binding.emptyText.setVisibility(View.GONE);
        }
        else
        {
            binding.emptyText.setVisibility(View.VISIBLE);
        }
    }

    public String getScreenTitle() {
        return getString(R.string.address_favorite);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // A null menuInfo means the menu did not come from the list rows, so the item goes
        // straight to super. The position indexes the adapter's current items, the same list that
        // onCreateContextMenu read.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (menuInfo == null) return super.onContextItemSelected(item);
        final int position = menuInfo.position;
        HistoryAddressRec rec = favoriteAdapter.getItems().get(position);
        if (item.getItemId() == R.id.menu_pre_favorite_delete)
        {
            deleteFavorite(rec.getAddress());
        }
        if (item.getItemId() == R.id.menu_pre_edit)
        {
            editFavorite(rec.getAddress());

            // Runs after editFavorite, so the record's own favorite name replaces the title that
            // editFavorite stored. The record is then removed from favorites.
            addressProvider.setFavoriteName(rec.getFavoriteName());
            AddressHistoryProvider.getInstance().removeFavorite(rec);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Placeholder slots (NullAddress) go straight to the picker; real favorites open the context
     * menu on the tapped row, which arrives in onCreateContextMenu.
     */
    public void onAddressClick(Address address, View view) {
        if (address instanceof NullAddress) {
            editFavorite(address);
        } else {
            requireActivity().openContextMenu(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FavoriteAddressBinding.inflate(inflater, container, false);
        setupClickListeners(binding.getRoot());
        addressProvider = getController().getSettings().getAddressProvider();
        // addressProvider must be assigned here, before onViewCreated can call openAddressPicker.
        favoriteAdapter = new FavoriteAddressListAdapter(requireContext(), this::onAddressItemClick);

        binding.addressList.setAdapter(favoriteAdapter);

        // Needed so that long presses and openContextMenu on list rows reach onCreateContextMenu.
        registerForContextMenu(binding.addressList);

        binding.titleBar.titleText.setText(getScreenTitle());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!keepSuggestState) {
            suggestState = null;
        }
        keepSuggestState = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    /**
     * The shared menu resource's generic delete item is always hidden. Edit is shown only for real
     * (non-placeholder) home or work entries. Favorite-delete is shown only for real addresses
     * whose row view is a ListItemWidget.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        final int position = info.position;
        HistoryAddressRec rec = favoriteAdapter.getItems().get(position);

        MenuInflater inflater = requireActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_context_pre, menu);
        MenuItem delete = menu.findItem(R.id.menu_pre_delete);
        delete.setVisible(false);

        if( (AddressUtils.isHouse(rec.toDisplayAddress().getTitle()) || AddressUtils.isWork(rec.toDisplayAddress().getTitle())) && !(rec.getAddress() instanceof NullAddress) ){
            MenuItem edit = menu.findItem(R.id.menu_pre_edit);
            edit.setVisible(true);
        }

        if ( !(rec.getAddress() instanceof NullAddress) && info.targetView instanceof ListItemWidget) {
            MenuItem deleteFave = menu.findItem(R.id.menu_pre_favorite_delete);
            deleteFave.setVisible(true);
        }
    }

    /**
     * EventBus delivers this on the main thread; the view only changes after the refetch
     * completes.
     */
    public void onEventMainThread(EventUpdateDisplay event) {
        loadFavorites();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A pending sticky map event is discarded here so that later sticky subscribers do not
        // receive it.
        frmFromMap.EventUpdateDisplayFromMap updateDisplayFromMap = EventBus.getDefault().getStickyEvent(frmFromMap.EventUpdateDisplayFromMap.class);
        if (updateDisplayFromMap != null)
            EventBus.getDefault().removeStickyEvent(updateDisplayFromMap);

        if (suggestState != null) {
            openAddressPicker(addressProvider.getFavoriteName());
        }
    }

    @Override
    protected void onTaskResult(int taskResult, Runnable runnable)
    {
        if (runnable instanceof HistoryFetchTask)
        {
            HistoryFetchTask task = (HistoryFetchTask) runnable;
            updateList(task.history);
        }

        super.onTaskResult(taskResult, runnable);
    }
}
