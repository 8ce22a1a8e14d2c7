/*
 * Hosts the main screen: a side drawer, a map, overlay widgets and one fragment area whose content
 * is chosen from the session's current application state. Intent extras are parsed into an order
 * reference, and redirectToForm asks the session handler which screen fits that state, then either
 * starts an activity or puts the chosen fragment on the back stack under the name "top". Drawer
 * items and the bonus or coupon bar are rebuilt from the current server config on resume, on back
 * stack changes and on config or composing-order events. Fragments reach the map, buttons and
 * panels through the holder getters. The map view's lifecycle calls are forwarded from the
 * matching activity callbacks.
 */
package lime.taxi.key.lib.ngui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

import app.binding.RedirectBinding;
import app.core.res.ui.format.Formatters;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.IAddressListItem;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.choosepayment.frmChoosePayment;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.ngui.widgets.ActiveOrdersWidget;
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget;
import lime.taxi.key.lib.service.order.ActiveOrderInfo;
import lime.taxi.key.lib.service.order.ApplicationManager;
import lime.taxi.key.lib.service.order.ApplicationState;
import lime.taxi.key.lib.service.order.OrderManager;
import lime.taxi.key.lib.service.order.StartupState;
import lime.taxi.key.lib.service.order.StateUIResult;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.utils.MapUtils;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.UrlAddInfo;

/**
 * Implements the map and action-bar holder interfaces by returning views from the binding, so
 * hosted fragments drive the shared map, buttons and panels without owning them.
 */
public class frmRedirect extends AbstractBaseActivity implements IMapHolder, IActionBarHolder {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RedirectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The layout flags let content draw under the status bar, which is why applyTopMargins
        // later pushes the drawer header, menu icon and bonus card down by the status bar height.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar));

        bindClickListeners();

        // The drawer toggle recomputes the menu and the bonus and coupon items on each open and
        // close, so balances and visibility are current whenever the drawer is shown.
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, 0, 0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
                refreshMenuItems();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                refreshMenuItems();
            }
        };
        drawerToggle.syncState();
        binding.drawerLayout.setDrawerListener(drawerToggle);
        // An extras bundle without the order key yields a null reference, which TextUtils.isEmpty
        // treats as empty, so the stored reference is kept rather than overwritten.
        ExtrasParams params = parseExtras(getIntent());
        if (!TextUtils.isEmpty(params.orderRefId))
            orderRefId = params.orderRefId;

        ApplicationManager man = getController().getSessionHandler();

        logger.info("frmRedirect savedInstanceState=" + savedInstanceState + ", state=" + man.getState());
        // A StartupState here means the activity came back after the app had left its normal flow,
        // so the old back stack is cleared and the session is reset before any screen is picked.
        if (man.getState() instanceof StartupState) {
            logger.info("frmRedirect restored within EXIT state. Emulating standard app run...");

            // Удалим все что до нас было...
            getSupportFragmentManager().popBackStackImmediate(null, 1);
            // The reset must come before the state checks below, because they read the state the
            // reset produces.
            getController().getSessionHandler().resetState();
            // теперь можно начинать работу с состояниями
            if (getController().getSessionHandler().getState() instanceof OrderManager
                    && getController().getSessionHandler().orderService.isCurrentOrderActive())
                openFromMap(getController().getOrderSession().getComposingOrder().getRefid());
        } else
            redirectToForm(false);

        // Registered after the first screen is chosen; from then on every back stack change
        // refreshes the drawer's bonus and coupon items.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        // The second argument makes the tracker recursive, so fragments removed inside child
        // fragment managers are tracked as well.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(leavingTracker, true);
        // The map view must receive the saved state in onCreate; the later lifecycle methods
        // forward onStart, onResume, onPause, onStop, onLowMemory and onSaveInstanceState to it.
        binding.mapView.onCreate(savedInstanceState);
        binding.activeOrders.setMapHolder(this);
        applyTopMargins();

        // The composing observer runs for this activity's whole life: started here and stopped in
        // onDestroy.
        featureChooseCoupon.composingObserver.startComposingObserving();
    }

    /**
     * Repeats one step for three views: keep their other margins, set the top margin to the status
     * bar height, then request a new layout so the change takes effect.
     */
    private void applyTopMargins() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)binding.drawerRoot.drawerHeader.getLayoutParams();
        lp.setMargins(lp.leftMargin, getController().getStatusBarHeight(), lp.rightMargin, lp.bottomMargin);
        binding.drawerRoot.drawerHeader.requestLayout();

        lp = (ViewGroup.MarginLayoutParams)binding.llDrawerMenuIconContainer.getLayoutParams();
        lp.setMargins(lp.leftMargin, getController().getStatusBarHeight(), lp.rightMargin, lp.bottomMargin);
        binding.llDrawerMenuIconContainer.requestLayout();

        lp = (ViewGroup.MarginLayoutParams)binding.cardBonus.getLayoutParams();
        lp.setMargins(lp.leftMargin, getController().getStatusBarHeight(), lp.rightMargin, lp.bottomMargin);
        binding.cardBonus.requestLayout();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the first right after onCreate; redirectToForm returns
        // early when the resolver gives the same result as last time, so no duplicate transaction
        // is committed.
        redirectToForm(false);
        binding.mapView.onStart();
    }

    /**
     * Handles config-change events on the main thread; listeners are bound again because the
     * tariffs item is shown or hidden from the new config's URL.
     */
    public void onEventMainThread(Settings.CurrentConfigChangedEvent evt) {
        bindClickListeners();
        refreshMenuItems();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Clears every pending task on this activity's handler, which stops the once-a-second
        // connection check until onResume starts it again; the coupon banner's own handler is a
        // separate one and is not cleared here.
        handler.removeCallbacksAndMessages(null);
        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMenuItems();
        // Runs one check at once; each run then schedules the next one a second later.
        visibilityUpdater.run();
        checkPromoCodeOnResume();
        binding.mapView.onResume();

        // Called on every resume; LiveData ignores a second registration of the same observer with
        // the same owner, so repeated calls do not stack observers, and the lifecycle-bound
        // observer is dropped when the activity is destroyed.
        featureChooseCoupon.couponObserver.startCouponObserving();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the new intent asks to show the current order, the session switches to the stored
        // reference, which is the previous one if this intent carried no reference; otherwise the
        // screen is resolved again, forced if the intent says so.
        ExtrasParams params = parseExtras(intent);
        if (!TextUtils.isEmpty(params.orderRefId))
            orderRefId = params.orderRefId;
        if (params.needShowCurrentOrder)
            getController().getSessionHandler().orderService.switchOrder(orderRefId);
        else
            redirectToForm(params.forced);
    }

    /**
     * Polls the offline flag once a second and shows or hides the connection error message; it
     * stops posting once the activity is paused, since the early return skips the reschedule.
     */
    Runnable visibilityUpdater = new Runnable() {
        @Override
        public void run() {
            if (isPaused())
                return;
            if (getController().isOffline())
                binding.connErrorMsg.setVisibility(View.VISIBLE);
            else
                binding.connErrorMsg.setVisibility(View.GONE);
            handler.postDelayed(visibilityUpdater, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        
        // Applied to the map view before its binding is dropped as the activity goes away.
        MapUtils.applyDeviceWorkaround(binding.mapView);
        if (bonusDialog != null) {
            bonusDialog.dismiss();
        }

        // Observers added with observeForever are not tied to a lifecycle, so without this call
        // the order service would keep a reference to this activity after it is destroyed.
        featureChooseCoupon.composingObserver.stopComposingObserving();
    }

    /**
     * Called on each change to the order being composed: the order list is saved and the drawer's
     * bonus and coupon items are refreshed.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent evt) {
        getController().getSessionHandler().orderService.saveLastOrders();
        refreshMenuItems();
    }

    /**
     * Back is handled in this order: an open drawer is closed; otherwise the top fragment may
     * consume the press; otherwise a back stack entry is popped if more than one exists; with one
     * or none the session goes to its initial state instead of the activity finishing.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START))
            binding.drawerLayout.closeDrawers();
        else {
            Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            boolean needFinishActivity = true;
            if (topFragment instanceof AbstractBaseFragment) {
                AbstractBaseFragment abFragment = (AbstractBaseFragment)topFragment;
                if (abFragment.onBackPressed())
                    needFinishActivity = false;
            }
            
            if (needFinishActivity)
                if (getSupportFragmentManager().getBackStackEntryCount() > 1)
                    getSupportFragmentManager().popBackStack();
                else
                    getController().getSessionHandler().startInitialState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first only while its hamburger indicator is enabled, so
        // the home button opens the drawer in that mode.
        if (drawerToggle.isDrawerIndicatorEnabled()) {
            if (drawerToggle.onOptionsItemSelected(item))
                return true;
        }
        // Home acts as Back only when there is a screen to return to; with one entry or none it
        // falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps the content without adding a back stack entry, so Back does not return to the previous
     * screen; commitAllowingStateLoss lets this run even after state has been saved.
     */
    private void replaceFragmentSlide(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        ft.replace(R.id.fragment_content, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Resolves the screen for the current application state and shows it. The resolver receives
     * this activity, an order reference (the stored one, or the service's current one when none is
     * stored) and the shown fragment, or null when forced. An unchanged result returns early, a
     * finish request ends the activity, an intent starts an activity, and a fragment replaces the
     * content. lastResult is stored only when an intent or fragment is used, so a finish or empty
     * result is resolved afresh next time.
     */
    private void redirectToForm(boolean force) {
        ApplicationManager man = getController().getSessionHandler();
        ApplicationState state = man.getState();
        logger.log(true, "call redirectToForm, oldState = " + currentState + ", state = " + state);
        // currentState is only written here and used in the log line above.
        currentState = state;

        Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        String orderRefId = this.orderRefId;
        if (TextUtils.isEmpty(orderRefId))
            orderRefId = man.orderService.getCurrentRefId();

        // With force set the resolver is given null instead of the shown fragment.
        StateUIResult res = man.resolveNavigation(this, orderRefId, force ? null : oldFragment);

        if (res.equals(lastResult))
            return; // уже здесь

        if (res.getNeedFinish()) {
            finish();
            return;
        }

        if (res.getIntent() != null) {
            lastResult = res;
            startActivity(res.getIntent());
        } else if (res.getFragment() != null) {
            lastResult = res;

            Fragment newFragment = res.getFragment();
            logger.info("oldFragment=" + oldFragment + ", newFragment=" + newFragment);
            // Pops the previous "top" entry and every entry above it, such as screens opened from
            // the drawer, so the new screen is the only "top" entry on the stack.
            getSupportFragmentManager().popBackStackImmediate("top", 1);
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.replace(R.id.fragment_content, newFragment);
            // Adding the entry under "top" is what lets the next call pop it; because only one
            // "top" entry is kept, Back here usually finds a single entry and resets the session
            // instead of popping.
            tran.addToBackStack("top");
            // The animations are set after the replace, which they do not reach: the new screen
            // appears without motion and the old one lets go at once.
            if (res.getAnimate() && oldFragment != null)
                tran.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit);
            tran.commit();
        }
    }

    private void openPromoCodeScreen() {
        startPromoCodeActivity();
        binding.drawerLayout.closeDrawers();
    }

    private void openChoosePaymentScreen() {
        // Gives the payment screen the activity's stored order reference, which is empty until an
        // intent supplies one.
        showFragment(frmChoosePayment.newInstance(orderRefId));
        binding.drawerLayout.closeDrawers();
    }

    private void openChoosePaymentFragment() {
        showFragment(frmChoosePayment.newInstance(orderRefId));
        binding.drawerLayout.closeDrawers();
    }

    /**
     * Closes the drawer first, then asks the session for its initial state, which in turn drives
     * which screen redirectToForm shows.
     */
    private void openRootScreen() {
        binding.drawerLayout.closeDrawers();
        getController().getSessionHandler().startInitialState();
    }

    private void openFavoriteAddress() {

        // The tag names this back stack entry so it can be found or popped by name.
        showFragmentWithTag(new frmFavoriteAddress(), "favorite_address");
        binding.drawerLayout.closeDrawers();
    }

    private void openTripHistory() {
        showFragment(frmTripHistory.Companion.newInstance(true));
        binding.drawerLayout.closeDrawers();
    }

    private void openCompletedTrips() {
        showFragment(frmTripHistory.Companion.newInstance(false));
        binding.drawerLayout.closeDrawers();
    }

    /**
     * Turns intent extras into parameters; with no extras bundle at all every field keeps its
     * default: not forced, no request to show the current order, and an empty reference.
     */
    private ExtrasParams parseExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        boolean forced = false;
        boolean needShowCurrentOrder = false;
        String orderRefId = "";
        if (extras != null) {
            forced = intent.getBooleanExtra("param_forced", false);
            needShowCurrentOrder = intent.getBooleanExtra("param_need_show_current_order", false);
            orderRefId = intent.getStringExtra("param_orderRefId");
        }
        return new ExtrasParams(forced, needShowCurrentOrder, orderRefId);
    }

    /**
     * Runs at once, so the screen popped to is shown before an event posted after the pop; while a
     * removed screen lets go of its view (a sheet closed by Back calls this from onDestroyView) its
     * fragment manager is still at work, and the pop waits for it.
     */
    public void popBackStackTo(String name) {
        // An empty set means no removed fragment is between its stop and the end of its view
        // teardown, so the pop can run at once.
        if (leavingFragments.isEmpty())
            getSupportFragmentManager().popBackStackImmediate(name, 0);
        else
            getSupportFragmentManager().popBackStack(name, 0);
    }

    /** The removed fragments, here and in child fragment managers, from their stop until their view is gone. */
    private final Set<Fragment> leavingFragments = new HashSet<>();

    /**
     * Each fragment is added when it stops while being removed and taken out when its view is
     * destroyed; Fragment equality is identity, so the set holds each instance at most once.
     */
    private final FragmentManager.FragmentLifecycleCallbacks leavingTracker = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            if (f.isRemoving()) leavingFragments.add(f);
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            leavingFragments.remove(f);
        }
    };

    public void showFragment(Fragment fragment) {
        showFragmentWithTag(fragment, null);
    }

    /**
     * The animations are set before replace, so they apply to this transaction; the entry goes on
     * the back stack, so Back returns to the previous screen, and a null tag leaves it unnamed.
     */
    public void showFragmentWithTag(Fragment fragment, String tag) {
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
                R.anim.fragment_slide_right_exit);
        tran.replace(R.id.fragment_content, fragment);
        tran.addToBackStack(tag);
        tran.commitAllowingStateLoss();
    }

    private void startPromoCodeActivity() {
        startActivity(new Intent(this, frmInputPromoCode.class));
        binding.drawerLayout.closeDrawers();
    }

    private void startInviteFriends() {
        startActivity(new Intent(this, frmInviteFriends.class));
        binding.drawerLayout.closeDrawers();
    }

    /**
     * Every drawer and bar item gets a debounced click listener, which guards against repeated
     * quick taps. Called again on config changes, so listeners are replaced rather than added, and
     * the tariffs item is shown only while the config has a non-blank URL for it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        OnClickListenerDebounceKt.setDebouncedClickListener(binding.llDrawerMenuIconContainer, () -> showBonusDialog());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.frameBonus, () -> onBonusBarClicked());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.newOrder, () -> onAskNewOrderClicked());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.favorites, () -> onFavoritesClicked());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.history, () -> onHistoryClicked());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.bonusAccount, () -> onBonusItemClicked_());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.bonusInviteFriends, () -> onInviteItemClicked_());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.cardsInfo, () -> onPaymentClicked());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.bonusRegisterPromocode, () -> onPromoClicked());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.coupons, () -> onPaymentFragmentClicked());

        if (hasAboutTariffsUrl()) {
            binding.drawerRoot.aboutTariffs.setVisibility(View.VISIBLE);
            OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.aboutTariffs, () -> openTariffs());
        } else
            binding.drawerRoot.aboutTariffs.setVisibility(View.GONE);

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.feedback, () -> onTripHistoryClicked());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.preferences, () -> onPreferencesClicked());

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.drawerRoot.exit, () -> onInviteClicked());

        // Any touch on the coupon banner hides it and acts as a tap on the bonus bar.
        binding.choosedCouponAutomatically.setOnTouchListener((view, motionEvent) -> onMapTouched(view, motionEvent));
    }


    /**
     * The new-order item in the drawer is offered only when the order service has at least one
     * order in its list.
     */
    private void updateAddressHistoryVisibility() {
        if (getController().getSessionHandler().orderService.getOrderInfoList().isEmpty()) {
            binding.drawerRoot.newOrder.setVisibility(View.GONE);
        } else
            binding.drawerRoot.newOrder.setVisibility(View.VISIBLE);
    }


    /**
     * Opens the promo code input on resume only when all of these hold: the session is in the
     * order state, the stored order can still be modified, bonuses or coupons are enabled, and a
     * promo code is stored in settings.
     */
    private void checkPromoCodeOnResume() {
        ApplicationManager man = getController().getSessionHandler();
        if (man.getState() instanceof OrderManager) {
            if (man.orderService.canOrderBeModified(orderRefId)) {
                Settings settings = getController().getSettings();

                if ((settings.getCurrentConfig().isBonusEnabled() || (settings.getCurrentConfig().isCouponEnabled())) && settings.getPromoCode() != null)
                    startActivity(new Intent(this, frmInputPromoCode.class));
            }
        }
    }

    /**
     * Closes the drawer and asks for confirmation; only the confirm button has an action, which
     * builds a new order, while cancel just dismisses the dialog.
     */
    public void showNewOrderDialog() {
        binding.drawerLayout.closeDrawers();
        AlertUtils.createAlertWithButtons(R.string.app_askneworder_title, R.string.app_askneworder_message,
                new DialogBtnData(getString(R.string.app_askneworder_yes_btn), null, () -> onNewOrderConfirmed()),
                new DialogBtnData(getString(R.string.app_cancel), null, null)
        ).show(getSupportFragmentManager(), null);
    }
    
    /**
     * Holds the parsed intent extras; orderRefId may be null when an extras bundle exists without
     * that key.
     */
    private class ExtrasParams {
        boolean forced;
        boolean needShowCurrentOrder;
        String orderRefId;

        public ExtrasParams(boolean forced, boolean needShowCurrentOrder, String orderRefId) {
            this.forced = forced;
            this.needShowCurrentOrder = needShowCurrentOrder;
            this.orderRefId = orderRefId;
        }
    }
    
    /**
     * Bonuses take precedence: when both are enabled the bonus dialog is shown and the payment
     * screen is not.
     */
    private void showBonusOrCoupon() {
        if (getController().getSettings().getCurrentConfig().isBonusEnabled()) {
            bonusDialog = frmUseBonusDialog.showBonusDialog(this);
        } else if (getController().getSettings().getCurrentConfig().isCouponEnabled()) {
            showFragment(frmChoosePayment.newInstance(orderRefId));
        }

    }

    /**
     * Returns null to satisfy the Unit return type of the Kotlin callback; each click handler
     * below does the same.
     */
    private Unit onNewOrderConfirmed() {
        loadComposingOrderAddress();
        return null;
    }

    /**
     * Refreshes the new-order item's visibility before opening the drawer from the start edge, so
     * the drawer opens with it up to date.
     */
    private Unit showBonusDialog() {
        updateAddressHistoryVisibility();
        binding.drawerLayout.openDrawer(Gravity.START);
        getResources().getColor(R.color.amber_50);
        return null;
    }

    private Unit onBonusBarClicked() {
        showBonusOrCoupon();
        return null;
    }

    /**
     * Builds a new order. When no current order is active and the composing order has no pickup
     * address yet, the pickup is taken from the first address of the last order in the list. When
     * a current order is active, null is passed on as the order data.
     */
    private void loadComposingOrderAddress() {
        ApplicationManager man = getController().getSessionHandler();
        OrderManager orderService = man.orderService;
        orderService.setRestored(true);

        ComposingOrderData composingOrderData = null;
        if (!orderService.isCurrentOrderActive()) {
            composingOrderData = getController().getOrderSession().getComposingOrder();
            // Both conditions are needed: the last order supplies the address, and a pickup
            // already chosen by the user is not overwritten.
            if (!orderService.getOrderInfoList().isEmpty() && composingOrderData.getAddressFrom() instanceof NullAddress) {
                ActiveOrderInfo activeOI = orderService.getOrderInfoList().get(orderService.getOrderInfoList().size() - 1);
                OrderFlowController orderFlow = orderService.getOrder(activeOI.getOrderRefId());
                Address from = null;
                if (orderFlow != null) {
                    List<ShortAddressInfo> shortInfos = orderFlow.getOrderInfo().getAddressList();

                    // Assumes the order has at least one address; get(0) on an empty list throws
                    // IndexOutOfBoundsException.
                    ShortAddressInfo sai = shortInfos.get(0); // берем только первый адрес
                    if (sai.getSerAddress() instanceof SerializedLimeAddress) {
                        // A serialized address is matched to history by index; the loop does not
                        // stop at a match, so if several history entries share the index the last
                        // one wins. With no match, from stays null and the composing order keeps
                        // its empty pickup.
                        for (HistoryAddressRec recHist : AddressHistoryProvider.getInstance().getHistory())
                            if (recHist.getAddress() instanceof LimeAddress)
                                if (((SerializedLimeAddress) sai.getSerAddress()).getIdx() == ((LimeAddress)recHist.getAddress()).getSerialized().getIdx())
                                    from = recHist.getAddress();
                    } else
                        from = getController().getSettings().getAddressProvider().fromSerialized(sai.getSerAddress());
                }
                if (from != null) {
                    composingOrderData.setAddressFrom(from);
                }
            }
        }
        orderService.createOrderFromData(composingOrderData);
    }

    private void openPreferences() {
        showFragment(new frmPrefs());
        binding.drawerLayout.closeDrawers();
    }

    /**
     * Blank or whitespace-only URLs count as missing; for example, "  " trims to empty and returns
     * false.
     */
    private boolean hasAboutTariffsUrl() {
        String url = getController().getSettings().getCurrentConfig().getUrl_abouttarrifs();
        if (url != null) {
            url = url.trim();
            return !url.isEmpty();
        }
        return false;
    }

    /**
     * True when at least two orders are listed, or when a current order is active and at least one
     * is listed. Examples: 2 orders and no active order gives true; 1 order and an active one
     * gives true; 1 order and none active gives false; an empty list gives false.
     */
    private boolean hasComposingOrders() {
        ApplicationManager man = getController().getSessionHandler();
        List<ActiveOrderInfo> ordersList = man.orderService.getOrderInfoList();
        boolean hasCurrentOrder = man.orderService.isCurrentOrderActive();

        return (ordersList.size() > 1) || (hasCurrentOrder && ordersList.size() > 0);
    }

    private final FeatureChooseCoponAutomatically featureChooseCoupon = new FeatureChooseCoponAutomatically();

    /**
     * Groups the coupon banner logic: one observer shows the banner when a coupon is applied,
     * another hides it when order creation changes, and both share a handler so the delayed hide
     * can be cancelled.
     */
    private class FeatureChooseCoponAutomatically {
        /**
         * A separate main-thread handler, so the activity's removeCallbacksAndMessages in onPause
         * does not cancel a pending banner hide.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ObserveChoosedCouponAutomatically couponObserver = new ObserveChoosedCouponAutomatically();
        private final ObserveRecreateComposingState composingObserver = new ObserveRecreateComposingState();

        private class ObserveChoosedCouponAutomatically {
            private final Observer<CouponInfo> observer = (couponInfo) -> {
                onCouponChosen(couponInfo);
            };

            private void startCouponObserving() {
                // Observes only when a current order is active and the session exposes coupon
                // data; otherwise nothing is registered on this resume.
                if (!getController().getSessionHandler().orderService.isCurrentOrderActive()) return;
                if (getController().getOrderSession().getCouponLiveData() == null) return;
                getController().getOrderSession().getCouponLiveData().observe(frmRedirect.this, observer);
            }

            private void onCouponChosen(CouponInfo coupon) {
                // A coupon arriving while no current order is active is ignored.
                if (!getController().getSessionHandler().orderService.isCurrentOrderActive()) return;
                showCouponBanner(coupon);
                //hide banner via 10 seconds
                handler.postDelayed(() -> {
                    hideBanner(FeatureChooseCoponAutomatically.this);
                }, 10000);
            }

            private void showCouponBanner(CouponInfo coupon) {
                // Spaces in the formatted amount become the &#160; entity so the amount is not
                // split across lines in the message.
                String nominal = getController().getSettings().getFormatters().amount.formatSingular(coupon.getNominal()).replace(" ", "&#160;");
                // Caps the message at two fifths of the screen width; for example, 1080 px gives
                // 1080 * 2 / 5 = 432 px.
                binding.choosedCouponAutomatically.setMaxMessageWidth(getResources().getDisplayMetrics().widthPixels * 2 / 5);
                binding.choosedCouponAutomatically.setMessage(getString(R.string.discount_applyed_message_coupon, nominal));

                // Measured after the message is set, so the width reflects the new text; that
                // width is the off-screen start offset for the slide.
                binding.choosedCouponAutomatically.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int desiredWidth = binding.choosedCouponAutomatically.getMeasuredWidth();

                // Slides the banner in from one banner width to the right to its laid-out place
                // over 500 ms after a one-second delay; it becomes visible only when the animation
                // starts, so it stays hidden during the delay.
                ValueAnimator anim = ObjectAnimator.ofFloat(binding.choosedCouponAutomatically, View.TRANSLATION_X, desiredWidth, 0);
                anim.setStartDelay(1000);
                anim.setDuration(500);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {
                        binding.choosedCouponAutomatically.setVisibility(View.VISIBLE);
                    }
                });
                anim.start();
            }

        }

        /**
         * Reacts to every value of the order service's creating-order data, whatever the value is.
         */
        private class ObserveRecreateComposingState {
            private final Observer<Boolean> observer = (value) -> onComposingChanged(value);

            private void startComposingObserving() {
                getController().getSessionHandler().orderService.getCreatingOrder().observeForever(observer);
            }

            private void onComposingChanged(Boolean value) {
                // Cancels any pending ten-second hide before hiding now, so an old timer does not
                // act on a banner shown later.
                handler.removeCallbacksAndMessages(null);
                hideBanner(FeatureChooseCoponAutomatically.this);
            }

            private void stopComposingObserving() {
                getController().getSessionHandler().orderService.getCreatingOrder().removeObserver(observer);
            }
        }

        static void hideBanner(FeatureChooseCoponAutomatically f) {
            f.animateBannerOut();
        }

        /**
         * Does nothing unless the banner is visible. It slides from its place to one banner width
         * to the right over 500 ms and then becomes INVISIBLE, which keeps its layout space,
         * rather than GONE.
         */
        private void animateBannerOut() {
            if (binding.choosedCouponAutomatically.getVisibility() == View.VISIBLE) {
                binding.choosedCouponAutomatically.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int desiredWidth = binding.choosedCouponAutomatically.getMeasuredWidth();

                ValueAnimator anim = ObjectAnimator.ofFloat(binding.choosedCouponAutomatically, View.TRANSLATION_X, 0, desiredWidth);
                anim.setDuration(500);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        binding.choosedCouponAutomatically.setVisibility(View.INVISIBLE);
                    }
                });
                anim.start();
            }
        }
    }

    /**
     * Returning true consumes the touch, so the banner view handles no other touch processing.
     */
    private boolean onMapTouched(View v, MotionEvent moMotionEvent) {
        binding.choosedCouponAutomatically.setVisibility(View.INVISIBLE);
        binding.frameBonus.callOnClick();
        return true;
    }

    private Unit onAskNewOrderClicked() {
        showNewOrderDialog();
        return null;
    }

    private Unit onFavoritesClicked() {
        openFavoriteAddress();
        return null;
    }

    private Unit onHistoryClicked() {
        openCompletedTrips();
        return null;
    }

    private Unit onBonusItemClicked_() {
        showBonusDialogAction();
        return null;
    }

    private Unit onInviteItemClicked_() {
        inviteFriendsAction();
        return null;
    }

    private Unit onPaymentClicked() {
        openChoosePaymentScreen();
        return null;
    }

    private Unit onPromoClicked() {
        openPromoCodeScreen();
        return null;
    }

    private Unit onPaymentFragmentClicked() {
        openChoosePaymentFragment();
        return null;
    }

    private Unit openTariffs() {
        openTariffsPage();
        return null;
    }

    private Unit onTripHistoryClicked() {
        openTripHistory();
        return null;
    }

    private Unit onPreferencesClicked() {
        openPreferences();
        return null;
    }

    private Unit onInviteClicked() {
        openRootScreen();
        return null;
    }

    /**
     * Opens the given entry's URL in the in-app browser screen with its name as title, then closes
     * the drawer.
     */
    private Unit openUrlItem(UrlAddInfo x) {
        showFragment(frmBrowser.newInstance(x.getName(), x.getUrl()));
        binding.drawerLayout.closeDrawers();
        return null;
    }
    
    private void openTariffsPage() {
        binding.drawerLayout.closeDrawers();
        // Only null is checked here; a blank URL cannot reach this, because bindClickListeners
        // hides the item for it.
        if (getController().getSettings().getCurrentConfig().getUrl_abouttarrifs() != null)
            showFragment(frmBrowser.newInstance(
                    getString(R.string.frmredirect_abouttarifs),
                    getController().getSettings().getCurrentConfig().getUrl_abouttarrifs()
            ));
    }

    private void showBonusDialogAction() {
        // Keeps the dialog so onDestroy can dismiss it if it is still open.
        bonusDialog = frmUseBonusDialog.showBonusDialog(this);
        binding.drawerLayout.closeDrawers();
    }

    private void inviteFriendsAction() {
        startInviteFriends();
        binding.drawerLayout.closeDrawers();
    }

    private void refreshMenuItems() {
        updateBonusAndCouponViews();
    }

    /**
     * Sets drawer item visibility from the current config. With bonuses on, the balance is shown
     * and the invite and promo items follow whether a bonus info reference exists. With bonuses
     * off, the promo item is hidden and the invite item again follows that reference. Coupons,
     * when enabled, always hide the balance item, so with both features on the balance text is set
     * but not shown. Card info and coupon items follow their own config fields.
     */
    public void updateBonusAndCouponViews() {
        Formatters formatters = getController().getSettings().getFormatters();
        // Nested layouts in drawerRoot
        ListItemWidget bonusAccountView = binding.drawerRoot.bonusAccount;
        LinearLayout bonusInfoView = binding.drawerRoot.bonusInviteFriends;
        LinearLayout bonusRegisterView = binding.drawerRoot.bonusRegisterPromocode;
        View dividerBonusView = binding.drawerRoot.dividerBonus;

        if (getController().getSettings().getCurrentConfig().isBonusEnabled()) {
            String bonusBalance = String.format(getString(R.string.menu_bonus_balance), formatters.amount.formatSingular(getController().getSettings().getCurrentConfig().getClientInfo().getBonusSum()));
            bonusAccountView.setFirstLine(bonusBalance);
            bonusAccountView.setVisibility(View.VISIBLE);
            if (getController().getSettings().getCurrentConfig().getBonusInfoRef() != null) {
                bonusInfoView.setVisibility(View.VISIBLE);
                bonusRegisterView.setVisibility(View.VISIBLE);
            } else {
                bonusInfoView.setVisibility(View.GONE);
                bonusRegisterView.setVisibility(View.GONE);
            }
            dividerBonusView.setVisibility(View.VISIBLE);
        } else {
            if (!getController().getSettings().getCurrentConfig().isCouponEnabled()) {
                bonusAccountView.setVisibility(View.GONE);
                bonusInfoView.setVisibility(View.GONE);
                dividerBonusView.setVisibility(View.GONE);
            } else {
                // The following reference check sets this item again, so with bonuses off its
                // final visibility depends only on whether a bonus info reference exists.
                bonusInfoView.setVisibility(View.VISIBLE);
            }
            bonusRegisterView.setVisibility(View.GONE);
            if (getController().getSettings().getCurrentConfig().getBonusInfoRef() != null) {
                bonusInfoView.setVisibility(View.VISIBLE);
            } else {
                bonusInfoView.setVisibility(View.GONE);
            }
        }

        if (getController().getSettings().getCurrentConfig().isCouponEnabled()) {
            bonusAccountView.setVisibility(View.GONE);
        }

        LinearLayout cardsInfoView = binding.drawerRoot.cardsInfo;
        if (getController().getSettings().getCurrentConfig().getPayByCardInfo() != null) {
            cardsInfoView.setVisibility(View.VISIBLE);
        } else {
            cardsInfoView.setVisibility(View.GONE);
        }

        LinearLayout couponsView = binding.drawerRoot.coupons;
        if (getController().getSettings().getCurrentConfig().isCouponEnabled()) {
            couponsView.setVisibility(View.VISIBLE);
        } else {
            couponsView.setVisibility(View.GONE);
        }

        // The extra-link layout is cleared before it is filled, so refreshing many times does not
        // duplicate items; it is touched only when the config lists at least one link.
        if ((getController().getSettings().getCurrentConfig().getUrlAddInfoList() != null) && (getController().getSettings().getCurrentConfig().getUrlAddInfoList().size() > 0)) {
            binding.drawerRoot.addItemsLayout.removeAllViews();
            for (UrlAddInfo urlInfo : getController().getSettings().getCurrentConfig().getUrlAddInfoList()) {
                // Each link becomes a one-line item showing its name, with an empty second line
                // and no header or icon.
                ListItemWidget view = ListItemWidget.create(this, new IAddressListItem() {
                    @Override
                    public String getFirstLine() {
                        return urlInfo.getName();
                    }
                    @Override
                    public String getHeaderLine() {
                        return null;
                    }
                    @Override
                    public String getSecondLine() {
                        return "";
                    }
                    @Override
                    public Integer getIcon() {
                        return null;
                    }
                });
                OnClickListenerDebounceKt.setDebouncedClickListener(view, () -> openUrlItem(urlInfo));
                view.setFirstLineTextColor(ContextCompat.getColor(getApplicationContext(), R.color.theme_text_secondary));
                binding.drawerRoot.addItemsLayout.addView(view);
            }
        }

    }

    /**
     * Resets the suggestion state that three screens keep in static fields, so the next instances
     * start without it.
     */
    public static void clearCachedState() {
        frmFromMap.Companion.setSuggestShowed(null);
        frmMainWithMap.Companion.setSuggestShowed(null);
        frmFavoriteAddress.suggestState = null;
    }

    @Override
    public ImageView getLogoView() {
        return binding.ivRing;
    }

    @Override
    public ActiveOrdersWidget getActiveOrdersWidget() {
        return binding.activeOrders;
    }

    @Override
    public AddressInfoFrmFromMapWidget getAddressInfoWidget2() {
        return binding.addressInfoWidget;
    }

    @Override
    public FrameLayout getMapContainer() {
        return binding.flMapContainer;
    }

    @Override
    public FrameLayout getPanelContainer() {
        return binding.flMap;
    }

    @Override
    public ImageView getAddressInfoWidget() {
        return binding.ivAddressInfo;
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
        binding.llBonus.setVisibility(visibility);
    }

    /**
     * Coupons take precedence over bonuses, and the bar is shown only when hasComposingOrders is
     * false. Switching kind clears the frame, builds the other controller and drops the old one;
     * for example, a config change from coupons to bonuses builds a BonusBarController, and a
     * change back builds a new CouponBarController, because the old one was set to null.
     */
    @Override
    public void updateBonusBar(boolean animated) {
        ParamRespConfig currentConfig = getController().getSettings().getCurrentConfig();
        if (currentConfig.isCouponEnabled() && !hasComposingOrders()) {
            setBottomBarVisibility(View.VISIBLE);
            if (couponBar == null) {
                binding.frameBonus.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                couponBar = new CouponBarController(this, inflater, binding.frameBonus);
                bonusBar = null;
            }
            couponBar.updateCoupon(animated);
        } else if (currentConfig.isBonusEnabled() && !hasComposingOrders()) {
            setBottomBarVisibility(View.VISIBLE);
            if (bonusBar == null) {
                binding.frameBonus.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                bonusBar = new BonusBarController(this, inflater, binding.frameBonus);
                couponBar = null;
            }
            bonusBar.updateBalance(animated);
        } else {
            setBottomBarVisibility(View.GONE);
        }
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, hides the menu icon and locks the drawer
     * closed (1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, 0 is LOCK_MODE_UNLOCKED), so the drawer
     * cannot be swiped open while the icon is hidden.
     */
    @Override
    public void setProgressVisibility(int visibility) {
        binding.llDrawerMenuIconContainer.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            binding.drawerLayout.setDrawerLockMode(0);
        else
            binding.drawerLayout.setDrawerLockMode(1);
    }

    /**
     * These open methods use replaceFragmentSlide, which adds no back stack entry, unlike
     * showFragment.
     */
    public void openFromMap(String refId) {
        replaceFragmentSlide(frmFromMap.newInstance(refId));
    }

    public void openMainWithMap(String refId) {
        replaceFragmentSlide(frmMainWithMap.Companion.newInstance(refId));
    }

    @Override
    public FloatingActionButton getFab() {
        return binding.alignMapButton;
    }

    @Override
    public MapView getMap() {
        return binding.mapView;
    }

    @Override
    public ImageView getMenuButton() {
        return binding.ivCurrentFromMap;
    }

    @Override
    public ImageView getBackButton() {
        return binding.ivCurrentFromMapCenterCircle;
    }

    @Override
    public ProgressBar getProgressBar() {
        return binding.progressSearchAddress;
    }

    public void openSearchingForAuto(String refId) {
        replaceFragmentSlide(frmSearchingForAutoChoose.Companion.newInstance(refId));
    }

    public void openSearchingConfirm(String refId, AutoInfo auto) {
        replaceFragmentSlide(frmSearchingForAutoChooseConfirm.Companion.newInstance(auto, refId));
    }

    @Override
    public void updateActiveOrders() {
        // The order strip is shown under the same condition that hides the bonus bar, so at most
        // one of the two is shown for the order list.
        if (hasComposingOrders()) {
            binding.activeOrders.setVisibility(View.VISIBLE);
            List<ActiveOrderInfo> list = getController().getSessionHandler().orderService.getOrderInfoList();
            binding.activeOrders.setOrders(list);
        } else {
            binding.activeOrders.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideActiveOrders() {
        binding.activeOrders.setVisibility(View.GONE);
    }

    private ActionBarDrawerToggle drawerToggle;
    private final AppLogger logger = AppLogger.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only used in redirectToForm's log line, to show the previous state next to the new one.
     */
    private ApplicationState currentState = null;
    /**
     * Empty until an intent supplies a reference; redirectToForm then falls back to the order
     * service's current reference.
     */
    private String orderRefId = "";

    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            refreshMenuItems();
        }
    };

    private AlertDialog bonusDialog;
    private RedirectBinding binding;
    /**
     * The last resolver result that led to an intent or a fragment, compared with each new result
     * so that an identical one is not applied twice.
     */
    private StateUIResult lastResult;
    /**
     * At most one of these two controllers is non-null at a time; updateBonusBar sets the other to
     * null when it builds one.
     */
    private BonusBarController bonusBar;
    private CouponBarController couponBar;

}
