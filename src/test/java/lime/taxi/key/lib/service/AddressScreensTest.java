package lime.taxi.key.lib.service;

import static lime.taxi.key.lib.service.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.time.Duration;
import java.util.List;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.frmAddressDescriptionBottom;
import lime.taxi.key.lib.ngui.frmChooseOnMap;
import lime.taxi.key.lib.ngui.frmFavoriteAddress;
import lime.taxi.key.lib.ngui.frmFromMap;
import lime.taxi.key.lib.ngui.frmMainWithMap;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.suggest.frmBottomSuggest;
import lime.taxi.key.lib.ngui.suggest.frmSuggest;
import lime.taxi.key.lib.ngui.suggest.comment.frmAddressComment;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The address screens (pickup on the map, search and suggestions, point on the map, favourites) against the stand-in
 * server, and the rules they rest on: history and favourites, the comment step, stored addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {
    /**
     * A fresh session per test, signed in by start before any screen opens.
     */
    private StandInSession session;
    /**
     * Set only by openFromMap; screen(), map(), dragMapTo and shows read it, so they need
     * openFromMap called first.
     */
    private ActivityController<frmRedirect> host;

    @Before
    public void start() throws Exception {
        session = new StandInSession();
        session.signIn();
    }

    @After
    public void stop() {
        session.stop();
    }

    private ComposingOrderData order() {
        return session.controller.getOrderSession().getComposingOrder();
    }

    private AddressHistoryProvider history() {
        // The provider is reached through getInstance, so the test and the screens share one
        // history.
        return AddressHistoryProvider.getInstance();
    }

    /** The server's address nearest to the point. */
    private LimeAddress address(double lat, double lon) {
        ParamReqNearestAdr near = new ParamReqNearestAdr();
        near.setAuthrec(session.controller.getSettings().getAuthRec());
        near.setCoord(new Point(lat, lon));
        // Radius 1 around the point; the first result is taken, so a point with no address nearby
        // makes get(0) throw.
        near.setRadius(1);
        return LimeAddress.fromRespAddressInfo(session.controller.getNearestAddresses(near).get(0), null);
    }

    /** The device's GPS fix, given through the platform's location manager. */
    private void locate(double lat, double lon) {
        // Without the fine location permission and an enabled GPS provider the stored fix would
        // not be handed to the app.
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) session.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix is given a 10 m accuracy, the current time and the current elapsed realtime, so
        // it counts as a fresh fix.
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private frmRedirect openFromMap() {
        host = Robolectric.buildActivity(frmRedirect.class).setup();
        // the redirect that the app's start asked for, handed to the running screen, opens the pickup screen
        for (Intent next; (next = shadowOf(session.app).getNextStartedActivity()) != null; ) host.newIntent(next);
        shadowOf(host.get().getMainLooper()).idle();
        return host.get();
    }

    private Fragment screen() {
        return host.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private MapboxMap map() {
        MapboxMap[] map = new MapboxMap[1];
        // The map is handed over in a callback run on the main looper, so the looper is idled
        // before the array is read; the result is null if the map was not ready by then.
        host.get().getMap().getMapAsync(ready -> map[0] = ready);
        shadowOf(host.get().getMainLooper()).idle();
        return map[0];
    }

    /** The user drags the map to the point and lets go. */
    private void dragMapTo(double lat, double lon) {
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
        // The ACTION_UP event at (10, 10) stands for the finger lifting after the camera move.
        host.get().getMap().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // the lookup waits until the map has been still for a moment
        shadowOf(host.get().getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private boolean shows(String text) {
        // Searches the whole window, so text in dialogs of their own is not seen.
        return StandInSession.shows(host.get().getWindow().getDecorView(), text);
    }

    /** The search sheet that the search screen shows. */
    private frmBottomSuggest sheet() throws InterruptedException {
        // The sheet is a child of frmSuggest under the tag frmFromPreBottom; both have to exist,
        // and the sheet's view has to be created, before its list can be used.
        await(() -> screen() instanceof frmSuggest
                && ((frmSuggest) screen()).getChildFragmentManager().findFragmentByTag("frmFromPreBottom") != null);
        frmBottomSuggest sheet = (frmBottomSuggest) ((frmSuggest) screen()).getChildFragmentManager().findFragmentByTag("frmFromPreBottom");
        await(() -> sheet.getView() != null);
        return sheet;
    }

    private static RecyclerView list(frmBottomSuggest sheet) {
        return sheet.requireView().findViewById(R.id.lstAddresses);
    }

    /** The titles the list shows, once its rows are laid out. */
    private static String rows(RecyclerView list) {
        // Without a measure and a layout pass the RecyclerView binds no rows; only rows that fit
        // in 480 by 2000 pixels are counted, each title followed by "|", for example "Roadside
        // cafe|" plus the next title and "|".
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) text.append(((TextView) list.getChildAt(i).findViewById(R.id.tvFirstLine)).getText()).append('|');
        return text.toString();
    }

    private static void clickRow(RecyclerView list, String title) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the row's CharSequence with the title, whatever CharSequence
            // class the row uses.
            if (title.contentEquals(((TextView) row.findViewById(R.id.tvFirstLine)).getText())) {
                row.performClick();
                return;
            }
        }
        // A missing title fails with the rows as they are laid out at that moment.
        throw new AssertionError(title + " not in " + rows(list));
    }

    private static void type(frmBottomSuggest sheet, String query) {
        ((SearchView) sheet.requireView().findViewById(R.id.edtSearchFrom)).setQuery(query, false);
    }

    /** The user presses Back on the sheet; the screen beneath is back. */
    private void back(frmBottomSuggest sheet, Class<?> beneath) throws InterruptedException {
        // Back is sent to the sheet's dialog, and the wait also needs the screen beneath to be
        // resumed again.
        sheet.requireDialog().onBackPressed();
        await(() -> beneath.isInstance(screen()) && screen().isResumed());
    }

    private static int classes(frmRedirect redirect) {
        RecyclerView classes = redirect.findViewById(R.id.rvOptions);
        // The options list exists only on the order form, so on other screens this gives 0.
        return classes == null ? 0 : classes.getAdapter().getItemCount();
    }

    @Test
    public void backOnEachSearchSheetClosesItAndTheOrderFormKeepsItsClasses() throws Exception {
        // The pickup is set before the screen opens, so the search starts from a complete pickup.
        order().setAddressFrom(address(55.752, 37.6175));
        frmRedirect redirect = openFromMap();
        redirect.findViewById(R.id.btnSearchTo).findViewById(R.id.content).performClick();
        // Back on the first search sheet goes back to the pickup screen.
        back(sheet(), frmFromMap.class);
        redirect.findViewById(R.id.btnSearchTo).findViewById(R.id.content).performClick();
        frmBottomSuggest to = sheet();
        type(to, "Station");
        await(() -> rows(list(to)).contains("Station Road 12"));
        clickRow(list(to), "Station Road 12");
        // The wait also needs the order form to list its car classes, whose count is then kept.
        await(() -> screen() instanceof frmMainWithMap && classes(redirect) > 0);
        int count = classes(redirect);

        // the destination row's sheet, a stop's sheet
        redirect.findViewById(R.id.llTo).performClick();
        back(sheet(), frmMainWithMap.class);
        redirect.findViewById(R.id.llAdd).performClick();
        back(sheet(), frmMainWithMap.class);
        assertEquals(2, order().getAddressList().size());
        assertEquals(count, classes(redirect));
        // the destination row's sheet still changes the destination
        redirect.findViewById(R.id.llTo).performClick();
        frmBottomSuggest again = sheet();
        type(again, "Park");
        await(() -> rows(list(again)).contains("Park Lane 7"));
        clickRow(list(again), "Park Lane 7");
        await(() -> screen() instanceof frmMainWithMap && shows("Park Lane 7"));

        // The favourites screen is shown by tag, and its add sheet is backed out of in the same
        // way.
        redirect.showFragmentWithTag(new frmFavoriteAddress(), "favorite_address");
        shadowOf(redirect.getMainLooper()).idle();
        redirect.findViewById(R.id.btnAdd).performClick();
        back(sheet(), frmFavoriteAddress.class);
    }

    @Test
    public void thePickupIsTheAddressUnderTheMapCentreAndFollowsTheMap() throws Exception {
        // The fix lies just off the server's address, so the pickup shown is the address nearest
        // the map centre.
        locate(55.7521, 37.6176);
        openFromMap();
        await(() -> order().getAddressFrom() instanceof LimeAddress && shows("Central Square 1"));
        // The map camera sits on the pickup's latitude within 1e-4.
        assertEquals(55.752, map().getCameraPosition().target.getLatitude(), 1e-4);

        dragMapTo(55.7766, 37.655);
        await(() -> shows("Station Road 12"));
        assertEquals("Station Road 12", order().getAddressFrom().getDisplayAddress().getTitle());
    }

    @Test
    public void aPointFarFromEveryAddressOrOutsideTheDistrictIsNotFound() throws Exception {
        String notFound = session.app.getString(R.string.frmfrommap_addressnotfound);
        locate(55.7521, 37.6176);
        openFromMap();
        await(() -> shows("Central Square 1"));
        // This point is far from every server address, so the not-found text is shown.
        dragMapTo(55.65, 37.45);
        await(() -> shows(notFound));
        // A camera that found no address stays exactly where it was dragged, checked to 1e-9,
        // instead of jumping to an address.
        assertEquals(55.65, map().getCameraPosition().target.getLatitude(), 1e-9);
        dragMapTo(55.7766, 37.655);
        await(() -> shows("Station Road 12"));
        // This point is outside the district, and it is not found either.
        dragMapTo(54.2, 36.26);
        await(() -> shows(notFound));
    }

    @Test
    public void theOrderFormShowsTheDestinationAndAddsAStop() throws Exception {
        order().setAddressFrom(address(55.752, 37.6175));
        frmRedirect redirect = openFromMap();
        redirect.findViewById(R.id.btnSearchTo).findViewById(R.id.content).performClick();
        frmBottomSuggest to = sheet();
        type(to, "Station");
        await(() -> rows(list(to)).contains("Station Road 12"));
        clickRow(list(to), "Station Road 12");
        await(() -> screen() instanceof frmMainWithMap && shows("Station Road 12"));
        View add = redirect.findViewById(R.id.llAdd);
        // The add-stop row has to be visible and laid out before it is clicked.
        assertTrue(add.isShown() && add.getWidth() > 0);
        // Northtown allows several stops: the third one stays, though the pickup screen is still in the back stack
        add.performClick();
        frmBottomSuggest stop = sheet();
        type(stop, "Park");
        await(() -> rows(list(stop)).contains("Park Lane 7"));
        clickRow(list(stop), "Park Lane 7");
        await(() -> screen() instanceof frmMainWithMap && shows("Park Lane 7"));
        shadowOf(redirect.getMainLooper()).idle();
        // The stop becomes the third address, after the pickup and the destination.
        assertEquals(3, order().getAddressList().size());
        assertEquals("Park Lane 7", order().getAddressList().get(2).getDisplayAddress().getTitle());
        assertTrue(shows("Station Road 12") && shows("Park Lane 7"));
    }

    @Test
    public void inADistrictThatAsksForThePickupCommentTheUserGetsPastIt() throws Exception {
        // the user's district becomes Southvale once the start's own config load is done
        session.awaitTasksDone();
        assertTrue(session.controller.loadConfigForDistrict(session.district(1)));
        // The pickup is taken near this district's point, so its config, which asks for a pickup
        // comment, applies.
        order().setAddressFrom(address(54.193, 36.25));
        frmFromMap.Companion.setKeepSuggestShowed(false); // as in a new process: no search kept from the last test
        frmRedirect redirect = openFromMap();
        View imHere = redirect.findViewById(R.id.btnImHere);
        shadowOf(redirect.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(imHere.isShown());
        imHere.performClick();
        await(() -> screen() instanceof frmAddressComment);
        // The comment form is a child of the comment screen under the tag frmAddressCommentLime.
        View sheet = screen().getChildFragmentManager().findFragmentByTag("frmAddressCommentLime").requireView();
        ((EditText) sheet.findViewById(R.id.edComment)).setText("Gate 3");
        sheet.findViewById(R.id.btnOK).performClick();
        await(() -> "Gate 3".equals(((LimeAddress) order().getAddressFrom()).getComment()));
        shadowOf(redirect.getMainLooper()).idleFor(Duration.ofSeconds(1));
        redirect.findViewById(R.id.btnImHere).performClick();
        assertTrue(redirect.findViewById(R.id.btnSearchTo).isShown());
        redirect.findViewById(R.id.btnSearchTo).findViewById(R.id.content).performClick();
        sheet();
    }

    @Test
    public void searchOffersServerAndHistoryAddressesAndTheChosenOneGetsItsComment() throws Exception {
        // A saved history point whose name contains the query, so it is offered beside the
        // server's results.
        history().save(new HistoryAddressRec(new MapAddress(55.74, 37.61, "Roadside cafe", 0, true)));
        order().setAddressFrom(address(55.73, 37.6));
        frmRedirect redirect = openFromMap();

        redirect.findViewById(R.id.btnSearchTo).findViewById(R.id.content).performClick();
        frmBottomSuggest sheet = sheet();
        // Two letters give no results, even from the history.
        type(sheet, "Ro");
        shadowOf(redirect.getMainLooper()).idle();
        assertEquals(0, list(sheet).getAdapter().getItemCount());
        type(sheet, "Road");
        // The history entry comes before the server's result in the list.
        await(() -> rows(list(sheet)).equals("Roadside cafe|Station Road 12|"));
        clickRow(list(sheet), "Station Road 12");
        await(() -> screen() instanceof frmMainWithMap);
        assertEquals("Station Road 12", order().getAddressList().get(1).getDisplayAddress().getTitle());
        // The chosen destination also becomes the newest history entry.
        assertEquals("Station Road 12", history().getHistory().get(0).getAddress().getDisplayAddress().getTitle());

        // the pickup from the search needs its comment: the server's comments for it are offered
        session.controller.getSettings().getCurrentConfig().setNeedRequestCommentToAddress(true);
        // Clearing the pickup and reopening the pickup screen sends the user to the pickup's own
        // search.
        order().setAddressFrom(Address.NULL_ADDRESS);
        redirect.openFromMap(order().getRefid());
        shadowOf(redirect.getMainLooper()).idle();
        redirect.findViewById(R.id.llAddress).performClick();
        frmBottomSuggest pickup = sheet();
        type(pickup, "Central");
        await(() -> rows(list(pickup)).contains("Central Square 1"));
        clickRow(list(pickup), "Central Square 1");
        // After an address is chosen, the same sheet changes to the server's comments for it,
        // followed by the "other" row.
        await(() -> rows(list(pickup)).equals("Entrance 1|Entrance 2|" + redirect.getString(R.string.frmaddressdetail_other) + "|"));
        clickRow(list(pickup), "Entrance 2");
        // The chosen comment is stored on the pickup.
        await(() -> order().getAddressFrom() instanceof LimeAddress && "Entrance 2".equals(((LimeAddress) order().getAddressFrom()).getComment()));
    }

    @Test
    public void afterAPickupChosenOnTheMapTheMapStillMovesThePickup() throws Exception {
        frmRedirect redirect = openFromMap();
        redirect.findViewById(R.id.llAddress).performClick();
        // The sheet's choose-on-map button leads to the point-picking screen.
        sheet().requireView().findViewById(R.id.btnChooseOnMap).findViewById(R.id.content).performClick();
        await(() -> screen() instanceof frmChooseOnMap);
        dragMapTo(55.7766, 37.655);
        await(() -> shows("Station Road 12"));
        // Choose takes the found address and returns to the pickup screen with it as the pickup.
        redirect.findViewById(R.id.btnChoose).performClick();
        await(() -> screen() instanceof frmFromMap && order().getAddressFrom() instanceof LimeAddress);

        // Dragging the map afterwards still changes the pickup.
        dragMapTo(55.73, 37.6);
        await(() -> "Park Lane 7".equals(order().getAddressFrom().getDisplayAddress().getTitle()) && shows("Park Lane 7"));
    }

    @Test
    public void aPointChosenOnTheMapIsSavedAsANamedFavourite() throws Exception {
        frmRedirect redirect = openFromMap();
        redirect.showFragmentWithTag(new frmFavoriteAddress(), "favorite_address");
        shadowOf(redirect.getMainLooper()).idle();
        // Add on the favourites screen opens the search sheet, and from it the map.
        redirect.findViewById(R.id.btnAdd).performClick();
        sheet().requireView().findViewById(R.id.btnChooseOnMap).findViewById(R.id.content).performClick();
        await(() -> screen() instanceof frmChooseOnMap);

        dragMapTo(55.73, 37.6);
        await(() -> shows("Park Lane 7"));
        redirect.findViewById(R.id.btnChoose).performClick();
        // The naming form uses the frmFromPreBottom tag too, but in the activity's fragment
        // manager and as frmAddressDescriptionBottom.
        await(() -> redirect.getSupportFragmentManager().findFragmentByTag("frmFromPreBottom") instanceof frmAddressDescriptionBottom);
        View naming = redirect.getSupportFragmentManager().findFragmentByTag("frmFromPreBottom").requireView();
        ((EditText) naming.findViewById(R.id.edName)).setText("Gym");
        naming.findViewById(R.id.btnOK).performClick();

        await(() -> screen() instanceof frmFavoriteAddress && shows("Gym"));
        // The named point is the newest history entry, marked as a favourite.
        HistoryAddressRec saved = history().getHistory().get(0);
        assertEquals("Gym", saved.getFavoriteName());
        assertTrue(saved.isFavorite());
        assertEquals("Park Lane 7", saved.getAddress().getDisplayAddress().getTitle());
    }

    @Test
    public void favouritesListHomeAndWorkFirstAndEditAndDeleteAndHistoryDeletesOnYes() throws Exception {
        String home = session.app.getString(R.string.addr_descr_house);
        String work = session.app.getString(R.string.addr_descr_work);
        history().save(new HistoryAddressRec(address(55.752, 37.6175), "Gym", true));
        history().save(new HistoryAddressRec(address(55.7766, 37.655), home, true));
        frmRedirect redirect = openFromMap();
        redirect.showFragmentWithTag(new frmFavoriteAddress(), "favorite_address");
        shadowOf(redirect.getMainLooper()).idle();
        ListView favourites = redirect.findViewById(R.id.favoriteAddressList);
        // Three rows: home first, then a work row with no address saved, shown by its title, then
        // Gym.
        await(() -> favourites.getAdapter().getCount() == 3);
        List<HistoryAddressRec> items = ((lime.taxi.key.lib.ngui.address.adapter.FavoriteAddressListAdapter) favourites.getAdapter()).getItems();
        assertEquals(home, items.get(0).getFavoriteName());
        assertEquals("Station Road 12", items.get(0).getAddress().getDisplayAddress().getTitle());
        assertEquals(work, items.get(1).getDisplayAddress().getTitle());
        assertEquals("Gym", items.get(2).getFavoriteName());

        // delete "Gym" from its context menu
        favourites.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        favourites.layout(0, 0, 480, 2000);
        redirect.openContextMenu(favourites.getChildAt(2));
        chooseContextItem(redirect.getString(R.string.menu_pre_favorite_delete));
        await(() -> favourites.getAdapter().getCount() == 2);
        // Only home remains in the history; the work row is not a history entry.
        assertEquals(1, history().getHistory().size());

        // edit Home: the search picks Park Lane, which becomes Home
        favourites.layout(0, 0, 480, 2000);
        redirect.openContextMenu(favourites.getChildAt(0));
        chooseContextItem(redirect.getString(R.string.menu_pre_edit));
        frmBottomSuggest sheet = sheet();
        type(sheet, "Park");
        await(() -> rows(list(sheet)).contains("Park Lane 7"));
        clickRow(list(sheet), "Park Lane 7");
        await(() -> screen() instanceof frmFavoriteAddress && shows("Park Lane 7"));
        // Editing keeps home's name and only swaps its address.
        HistoryAddressRec newHome = history().getHistory().get(0);
        assertEquals(home, newHome.getFavoriteName());
        assertEquals("Park Lane 7", newHome.getAddress().getDisplayAddress().getTitle());

        // a history entry of the search sheet is deleted on "Yes"
        redirect.findViewById(R.id.btnAdd).performClick();
        frmBottomSuggest add = sheet();
        await(() -> rows(list(add)).contains("Station Road 12"));
        // The last matching row is kept, and the long click on it opens a popup menu.
        View row = null;
        for (int i = 0; i < list(add).getChildCount(); i++) {
            View child = list(add).getChildAt(i);
            if ("Station Road 12".contentEquals(((TextView) child.findViewById(R.id.tvFirstLine)).getText())) row = child;
        }
        row.performLongClick();
        // The menu's click listener is called directly with the delete item, and the dialog that
        // follows is answered Yes.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_pre_delete));
        shadowOf(redirect.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !rows(list(add)).contains("Station Road 12"));
        // One entry is left in the history after the delete.
        assertEquals(1, history().getHistory().size());
    }

    /** Picks the item of the context menu that is showing. */
    private static void chooseContextItem(String title) {
        // The context menu comes as a platform AlertDialog whose list holds the items; titles are
        // matched by the items' toString.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView menu = (ListView) ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(menu.getAdapter().getItem(i).toString())) {
                shadowOf(menu).performItemClick(i);
                return;
            }
        }
        // A missing title fails the test rather than clicking nothing.
        throw new AssertionError(title + " not in the context menu");
    }

    private static LimeAddress lime(int idx, String type, String comment, int buildingId) {
        // A bare server address: its first line is "Address " plus the index, and its type,
        // building id and comment are as passed.
        RespAddressInfo info = new RespAddressInfo();
        info.setIdx(idx);
        info.setType(type);
        info.setFirstLine("Address " + idx);
        info.setBuildingId(buildingId);
        return LimeAddress.fromRespAddressInfo(info, comment);
    }

    @Test
    public void aFavouriteKeepsItsNameWhenUsedAgainAndStaysInTheHistoryWithoutItsMark() {
        AddressHistoryProvider history = AddressHistoryProvider.getInstance();
        // Home is saved first as a favourite, then another address, then the first one again with
        // a comment.
        history.save(new HistoryAddressRec(lime(1, "street", null, 0), "Home", true));
        history.save(new HistoryAddressRec(lime(2, "street", null, 0)));
        history.save(new HistoryAddressRec(lime(1, "street", "Entrance 1", 0)));

        List<HistoryAddressRec> list = history.getHistory();
        // The second save of index 1 merges into the first entry rather than adding one, so two
        // entries remain.
        assertEquals(2, list.size());
        assertEquals("Home", list.get(0).getFavoriteName());
        assertTrue(list.get(0).getDisplayAddress().isFavorite());
        // The merged entry keeps its name and favourite mark and takes the new comment.
        assertEquals("Entrance 1", ((LimeAddress) list.get(0).getAddress()).getComment());

        // removeFavorite drops the mark but keeps the entry; remove then deletes it.
        history.removeFavorite(list.get(0));
        assertFalse(history.getHistory().get(0).isFavorite());
        history.remove(list.get(0));
        assertEquals(1, history.getHistory().size());
    }

    @Test
    public void aCommentIsAskedOnlyWhereTheAddressLacksOne() {
        AddressProvider provider = new AddressProvider();
        // The result is true only where a comment is still to be asked: a street without a comment
        // when the flag is true, or a place that has building id 9.
        assertTrue(provider.isSelectionComplete(lime(1, "street", null, 0), true));
        assertFalse(provider.isSelectionComplete(lime(1, "street", "Entrance 1", 0), true));
        assertFalse(provider.isSelectionComplete(lime(1, "street", null, 0), false));
        assertFalse(provider.isSelectionComplete(lime(5, "place", null, 0), true));
        assertTrue(provider.isSelectionComplete(lime(5, "place", null, 9), true));
        MapAddress point = new MapAddress(55.7, 37.6, null, 0, false);
        // A map point with no comment is applied, and once it is marked commented, nothing more is
        // asked.
        assertTrue(provider.applyAddress(point, true));
        point.setCommented(true);
        assertFalse(provider.isSelectionComplete(point, true));
    }

    @Test
    public void storedAddressesComeBackAsTheirKindAndEveryEmptyAddressIsTheOne() {
        // Storing and restoring keeps both the place class and the comment.
        Address restored = lime(5, "place", "Gate", 9).toStoreSerialized().toAddress();
        assertEquals("LimePlaceAddress", restored.getClass().getSimpleName());
        assertEquals("Gate", ((LimeAddress) restored).getComment());
        assertTrue(new MapAddress(55.7, 37.6, "Cafe", 0, true).toStoreSerialized().toAddress() instanceof MapAddress);

        // An empty stored address comes back as the single null address.
        assertSame(Address.NULL_ADDRESS, new AddressProvider().fromSerialized(new SerializedEmptyAddress()));
        // Every empty-address name refers to that same object, so identity checks against any of
        // them agree.
        assertSame(Address.NULL_ADDRESS, Address.EMPTY);
        assertSame(Address.NULL_ADDRESS, Address.NONE);
        assertSame(Address.NULL_ADDRESS, Address.NOT_CHOSEN);
        assertSame(Address.NULL_ADDRESS, Address.instance);
        assertSame(Address.NULL_ADDRESS, Address.noAddress);
    }
}
