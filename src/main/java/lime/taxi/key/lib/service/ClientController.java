/*
 * Process-wide singleton that sits between the app's screens and the taxi web API: it builds
 * request objects from the stored auth record, calls the API client, and turns failures into null
 * or false results, often after fixed retry loops with one-second pauses. initialize must run
 * first, because it supplies the context, Settings, API client and analytics tracker that almost
 * every other method reads. It also filters and keeps the device's last location, caches vehicle
 * pictures, and tracks per-order notification services in a lock-guarded map. Order-state changes
 * go to ApplicationManager and to the OrderFlowController objects it returns. Long calls block
 * their thread; the async variants run them on a cached thread pool, on fresh threads or in task
 * callbacks, and UI updates are posted to the main looper.
 */
package lime.taxi.key.lib.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import app.tracking.core.AnalyticsKeys;
import app.tracking.core.EventTracker;
import app.tracking.factory.TrackerFactory;

import app.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.order.ApplicationManager;
import lime.taxi.key.lib.service.order.StateCallback;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
import lime.taxi.key.lib.service.orderstate.OrderFlowContract;
import lime.taxi.key.lib.service.orderservice.OrderNotificationService;
import lime.taxi.key.lib.service.orderservice.OrderService1;
import lime.taxi.key.lib.service.orderservice.OrderService2;
import lime.taxi.key.lib.service.orderservice.OrderService3;
import lime.taxi.key.lib.service.orderservice.OrderService4;
import lime.taxi.key.lib.service.orderservice.OrderService5;
import lime.taxi.key.lib.service.orderservice.OrderService6;
import lime.taxi.key.lib.utils.AlarmVibrator;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.utils.OrderDataUtilsKt;
import lime.taxi.key.lib.utils.ReflectionUtils;
import lime.taxi.key.lib.web.CardRegistrationClient;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.key.lib.web.TaxiWebApi;
import lime.taxi.key.lib.web.TaxiWebClient;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI;
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqChangeOrderOptionToAlternate;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedbackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedbackMessage;
import lime.taxi.taxiclient.webAPIv2.ParamReqMapRouting;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestMapAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqSendRegistrationFcmToken;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddress;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespCreateOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespMapRouting;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;
import lime.taxi.taxiclient.webAPIv2.ResponseErrorInfo;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;

/**
 * Has no public constructor, so all access goes through getInstance, and every caller shares the
 * same settings, API client, location state and image caches.
 */
public class ClientController {

    /**
     * volatile so that a thread reading a non-null instance in getInstance's unlocked fast path
     * also sees the fully constructed object.
     */
    private static volatile ClientController instance = null;

    /**
     * Double-checked locking: the first read skips the lock once the instance exists, and the
     * second read inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ClientController getInstance() {
        ClientController localInstance = instance;
        if (localInstance == null) {
            synchronized (ClientController.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ClientController();
                }
            }
        }
        return localInstance;
    }

    private AppLogger logger = AppLogger.getInstance();
    private Context context;
    private TaxiWebApi apiClient;
    private CardRegistrationClient sbrfCardRegistrar;
    private Settings settings;
    /**
     * Last accepted location; getLastLocation hides it once 15 minutes have passed since it was
     * stored.
     */
    private Location lastLocation = null;
    private long lastLocationTime = 0;
    /**
     * Notification services keyed by order ref id. Writes and the lookups in
     * notifyOrderServiceWithFlag, cancelAllOrderServices and removeOrderService hold
     * synchronized(lock); the lookup in startOrderService does not.
     */
    private Map<String, OrderNotificationService> orderServices = new HashMap<>();
    /**
     * Monitor used only around orderServices; the location fields and the error counter are not
     * guarded by it.
     */
    private Object lock = new Object();
    /**
     * Created lazily by playRingtone and then reused.
     */
    private Ringtone ringtone;
    private int mode;

    /**
     * Picture bytes keyed by auto id. Pictures of type 1 go here, built with a size argument of
     * 50, and every other type goes to otherImages, built with 10. The synchronized wrapper lets
     * pool threads and the main thread share them.
     */
    private Map<Integer, byte[]> autoImages = Collections.synchronizedMap(new lime.taxi.key.lib.utils.LruCache<>(50));
    private Map<Integer, byte[]> otherImages = Collections.synchronizedMap(new lime.taxi.key.lib.utils.LruCache<>(10));

    /**
     * Receives this controller at construction, so it exists before initialize runs;
     * getSessionHandler, getCurrentState, getOrderSession and getOrderHolder all read its
     * orderService.
     */
    private ApplicationManager sessionHandler = new ApplicationManager(this);

    /**
     * Analytics tracker built in initialize and null until then, so coupon, order and rating
     * reports depend on initialize having run.
     */
    private EventTracker orderFlow;

    /**
     * Created on first use by getFirebaseApp.
     */
    private FirebaseApp firebaseApp;

    /**
     * Shared pool for the confirm, rating and card-refresh tasks; a cached pool reuses idle
     * threads and starts new ones when all are busy.
     */
    private Executor executor = Executors.newCachedThreadPool();

    public boolean enabled = true;

    private ClientController() {
        logger.reset();
    }

    /**
     * Registered with the session handler in initialize; each message it gets opens the redirect
     * screen, with the message passed on as the order ref id and the forced flag passed through.
     */
    private StateCallback eventListener = new StateCallback() {
        @Override
        public void onMessage(final String message, final Boolean forced) {
            openRedirectActivity(message, forced);
        }
    };

    /**
     * Handed out by getLocationListener. Locations it receives skip the five-minute staleness
     * check in updateLastKnownLocation and go straight to the better-location comparison.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLastLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    /**
     * Accepts a location, such as a last-known one, only if it is under five minutes old, then
     * passes it to updateLastLocation. Null input is ignored.
     */
    public void updateLastKnownLocation(Location newLoc) {
        logger.info("try updateLastKnownLocation newloc=" + newLoc);
        if (newLoc != null) {
            boolean isGoodLocation = true;
            // Looks up both elapsed-realtime methods by reflection; if either one is missing, the
            // wall-clock comparison below is used instead.
            Method fromLocGetTime = ReflectionUtils.findMethod(newLoc, "getElapsedRealtimeNanos");
            Method fromSysGetTime = ReflectionUtils.findUniqueMethod(SystemClock.class, "elapsedRealtimeNanos");
            if (fromLocGetTime != null && fromSysGetTime != null) {
                long sysNanos = (long) ReflectionUtils.invokeOrDefault(null, fromSysGetTime, 0);
                logger.info("try updateLastKnownLoaction sysNanos=" + sysNanos);
                long locNanos = (long) ReflectionUtils.invokeOrDefault(newLoc, fromLocGetTime, 0);
                logger.info("try updateLastKnownLoaction locNanos=" + locNanos);
                logger.info("try updateLastKnownLoaction Math.abs(locNanos-sysNanos)=" + Math.abs(locNanos - sysNanos));
                // The limit is 5 minutes in nanoseconds: 5 * 60 * 1,000,000,000 = 300,000,000,000.
                // Elapsed realtime counts from boot and does not jump when the user changes the
                // clock, unlike the fallback below.
                isGoodLocation = Math.abs(locNanos - sysNanos) < 5 * 60 * 1000000000L;
            } else {
                // The fallback compares the location's UTC time with the wall clock against 5 * 60
                // * 1000 = 300,000 ms. Because the absolute value is used, a location stamped more
                // than five minutes in the future is also rejected.
                long deltaInMs = Math.abs(System.currentTimeMillis() - newLoc.getTime());
                logger.info("try updateLastKnownLoaction Math.abs(System.currentTimeMillis() - loc.getTime())=" + deltaInMs);
                isGoodLocation = deltaInMs < 5 * 60 * 1000;
            }
            logger.info("try updateLastKnownLoaction isGoodLocation=" + isGoodLocation);
            if (isGoodLocation) {
                updateLastLocation(newLoc);
            }
        }
    }

    /**
     * Records the time of receipt with System.nanoTime, not the location's own time, so
     * getLastLocation measures how long ago this controller stored it.
     */
    private void updateLastLocation(Location newLoc) {
        logger.info("try updateLastLocation newloc=" + newLoc);
        if (newLoc != null && isBetterLocation(newLoc, lastLocation)) {
            logger.info("setLastLocation loc=" + newLoc);
            lastLocationTime = System.nanoTime();
            lastLocation = newLoc;
        }
    }

    /**
     * Decides in this order: with no old location the new one wins; more than two minutes newer
     * wins; more than two minutes older loses; otherwise better accuracy, or a newer location that
     * is not less accurate, wins. Accuracy is a radius, so a larger value is worse.
     */
    private boolean isBetterLocation(Location newLoc, Location oldLoc) {
        if (oldLoc == null) return true;
        long timeDelta = newLoc.getTime() - oldLoc.getTime();
        boolean isTooFarAhead = timeDelta > 2 * 60 * 1000;
        boolean isTooFarBehind = timeDelta < -2 * 60 * 1000;
        boolean isTimeMore = timeDelta > 0;
        if (isTooFarAhead) return true;
        if (isTooFarBehind) return false;
        // The float difference is truncated to int, so a difference under one metre in either
        // direction counts as equal. Example: 12.7 - 12.0 = 0.7 becomes 0, and so does -0.7.
        int precisionDelta = (int) (newLoc.getAccuracy() - oldLoc.getAccuracy());
        boolean isPrecisionLess = precisionDelta > 0;
        boolean isPrecisionMore = precisionDelta < 0;
        // A newer location from the same provider is still taken when its accuracy is worse by up
        // to 200 metres. Example: old 20 m, new 150 m, 30 s newer, same provider: the delta of 130
        // is not over 200, so the new one wins; at 250 m the delta of 230 rejects it.
        boolean isSignificantlyLess = precisionDelta > 10 * 20;
        boolean isSameKindProvider = stringsEqual(newLoc.getProvider(), oldLoc.getProvider());
        if (isPrecisionMore) return true;
        if (isTimeMore && !isPrecisionLess) return true;
        if (isTimeMore && !isSignificantlyLess && isSameKindProvider) return true;
        return false;
    }

    /**
     * Null-aware equality; two null providers count as equal.
     */
    private boolean stringsEqual(String one, String two) {
        if (one == null) {
            return two == null;
        } else {
            return one.equals(two);
        }
    }

    /**
     * Returns null once the stored location is more than 15 minutes (900 seconds) old, measured
     * from when updateLastLocation stored it. Integer division drops fractions, so an age of 900.9
     * s still returns the location.
     */
    public Location getLastLocation() {
        long nowNanos = System.nanoTime();
        long ageSeconds = (nowNanos - lastLocationTime) / 1000000000;
        logger.info("getLastLocation age=" + ageSeconds);
        if (ageSeconds > 15 * 60) {
            logger.info("getLastLocation null");
            return null;
        } else {
            return lastLocation;
        }
    }

    /**
     * Stops every registered service under the lock but leaves the entries in orderServices,
     * unlike removeOrderService.
     */
    private void cancelAllOrderServices() {
        logger.reset();
        synchronized (lock) {
            for (String orderRefId : orderServices.keySet()) {
                OrderNotificationService orderService = orderServices.get(orderRefId);
                if (orderService != null) {
                    orderService.stopOrderService();
                }
            }
        }
    }

    public void notifyOrderService(String ordrefid) {
        notifyOrderServiceWithFlag(ordrefid, false);
    }

    /**
     * Forwards to the service registered for this ref id and does nothing if none is registered.
     */
    public void notifyOrderServiceWithFlag(String ordrefid, boolean forceText) {
        synchronized (lock) {
            OrderNotificationService orderService = orderServices.get(ordrefid);
            if (orderService != null) {
                orderService.updateNotification(ordrefid, forceText);
            }
        }
    }

    /**
     * Called from stopAll; lastLocationTime is left as it is, which has no effect while
     * lastLocation is null.
     */
    private void resetLastLocation() {
        lastLocation = null;
    }

    /**
     * Matches running services by class name against the list ActivityManager reports, with no
     * limit on its length.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) ClientApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any service registered earlier for the same ref id.
     */
    public void putOrderService(OrderNotificationService service, String ordrefid) {
        synchronized (lock) {
            orderServices.put(ordrefid, service);
        }
    }

    /**
     * Fetches a picture only on a cache miss, on the calling thread, and stores the result. The
     * bytes are not returned; callers read them through getAutoImages or getOtherImages.
     */
    public void loadAutoImage(Integer autoid, Integer pictureType) {
        Map<Integer, byte[]> imagesRepo = pictureType == 1 ? autoImages : otherImages;
        byte[] bytes = imagesRepo.get(autoid);
        if (bytes == null) {
            ParamReqAutoImage param = new ParamReqAutoImage();
            param.setAuthrec(getSettings().getAuthRec());
            param.setAutoid(autoid);
            param.setPictureType(pictureType);
            bytes = apiClient.getAutoImage(param);
            imagesRepo.put(autoid, bytes);
        }
    }

    /**
     * Returns null for null input or when decoding throws; BitmapFactory itself also returns null
     * for bytes it cannot decode.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        try {
            Bitmap image;
            if (data != null) {
                image = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else {
                image = null;
            }
            return image;
        } catch (Exception e) {
            return null;
        }
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Returns the ref id that the order service reports as current.
     */
    public String getCurrentState() {
        return sessionHandler.orderService.getCurrentRefId();
    }

    public void showNotification(int type) {
        AlarmVibrator.playAndVibrate(type, context, false, null);
    }

    /**
     * showNotification is the same call with no text and forceText false.
     */
    public void showNotificationWithText(String text, int type, boolean forceText) {
        AlarmVibrator.playAndVibrate(type, context, forceText, text);
    }

    public void incrementConnErrors() {
        connErrors++;
    }

    public int getConnErrors() {
        return connErrors;
    }

    public void setConnErrors(int connErrors) {
        this.connErrors = connErrors;
    }

    /**
     * Count of connection errors read by isOffline; getCheckOrder2 resets it to 0 on success and
     * increments it on one exception type.
     */
    private int connErrors = 0;

    /**
     * Up to three tries, one second apart. On success the config is stored through Settings and
     * automatic coupon selection runs against it. A protocol-version error starts the session
     * handler's version check and returns false at once; any other exception uses up a try. The
     * pause also follows the last failed try, so full failure takes about three seconds plus
     * request time.
     */
    private boolean loadConfig(ParamReqAuthRec authRec) {
        final int MAX_ATTEMPTS = 3;
        for (int i = 0; i < MAX_ATTEMPTS; i++) {
            logger.info("attempt " + i);
            ParamRespConfig res;
            try {
                res = api().getConfig(authRec);
                logger.info("attempt res = " + res);
                getSettings().setAndSaveCurrentConfig(res);
                applyCouponAutomatically();
                return true;
            } catch (WrongAPIProtocolVersionException e) {
                logger.warnException("Error checking version", e);
                sessionHandler.startWrongVersionCheck();
                return false;
            } catch (Exception e) {
                logger.warnException("Error requesting config", e);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        return false;
    }

    /**
     * Picks a coupon only when every guard passes: payment is not by contract, the order asks for
     * automatic discounts, a cost estimate exists, no coupon is chosen yet, the config enables
     * coupons and automatic choice with a non-empty list, and the estimate's bonus info allows
     * bonus pay.
     */
    public void applyCouponAutomatically() {
        ComposingOrderData orderData = getOrderSession().getComposingOrder();
        if (orderData.getPaymentType() instanceof PaymentTypeContract) {
            return;
        }
        if (!orderData.isNeedApplyDiscountAutomatically) {
            return;
        }
        EstimCostInfo estimCostInfo = orderData.getEstimCostInfo();
        ParamRespConfig config = settings.getCurrentConfig();
        if (estimCostInfo == null ||
                orderData.getCouponId() != null ||
                !config.isCouponEnabled() ||
                !config.isChooseCouponAutomatically() ||
                config.getCouponList().size() <= 0 ||
                estimCostInfo.getBonusInfo() == null ||
                !estimCostInfo.getBonusInfo().getBonusPayEnabled()) {
            return;
        }
        CouponInfo autoCoupon = OrderDataUtilsKt.selectBestCoupon(config.getCouponList());
        if (autoCoupon != null) {
            // The coupon id is set at once on the calling thread, so the couponId guard above
            // stops later calls from choosing again; only the observable value update is posted to
            // the main thread.
            orderData.setCouponId(autoCoupon.getIdx());
            postToMain(() -> applyCoupon(autoCoupon));
        }
    }

    private void applyCoupon(CouponInfo coupon) {
        // Skipped when the order session has no coupon holder.
        if (getOrderSession().getCouponLiveData() != null) {
            getOrderSession().getCouponLiveData().setValue(coupon);
        }
    }

    /**
     * Wraps getCurrentOrderInfo2 so that any exception comes back as null, the same result as a
     * state-0 reply.
     */
    public ParamRespOrderInfo fetchOrderInfo(String orderRefId) {
        ParamRespOrderInfo currentOrder;
        try {
            currentOrder = getCurrentOrderInfo2(orderRefId);
        } catch (Exception ex) {
            logger.logWithException(false, "Error requesting order info!", ex);
            currentOrder = null;
        }
        return currentOrder;
    }

    /**
     * True only when the confirm call returns a response whose success flag is set; exceptions are
     * logged and give false.
     */
    private boolean approveOrder(String orderRefId) {
        logger.log(true, "start approveOrder");
        boolean result = false;
        try {
            ParamReqOrderAction param = new ParamReqOrderAction();
            param.setAuthrec(getSettings().getAuthRec());
            param.setRefid(orderRefId);
            ParamRespSucces res = apiClient.doConfirm(param);
            logger.log(true, "res=" + res);
            if (res != null && res.isSuccess()) {
                result = res.isSuccess();
            }
        } catch (Exception e) {
            logger.logWithException(false, "exception approveOrder ", e);
        }
        logger.log(true, "end approveOrder");
        return result;
    }

    /**
     * Retries the reject call for up to 10 seconds of monotonic time, pausing one second after
     * each failure, so about ten tries when calls return quickly. A null response throws inside
     * the try and counts as a failed try; the first success ends the loop.
     */
    public boolean cancelOrder(String orderRefId) {
        logger.info("start cancelOrder");
        boolean result = false;
        ParamReqOrderAction param = new ParamReqOrderAction();
        param.setAuthrec(getSettings().getAuthRec());
        param.setRefid(orderRefId);
        logger.info("param=" + param);
        // nanoTime divided by 1,000,000 gives milliseconds that do not move when the wall clock
        // changes.
        long startTimeMillis = System.nanoTime() / 1000000L;
        int i = 0;
        while (System.nanoTime() / 1000000L - startTimeMillis < 10 * 1000) {
            ParamRespSucces res = null;
            try {
                res = api().doReject(param);
                logger.info("iter " + i + ", res=" + res);
                if (res.isSuccess()) {
                    result = true;
                    break;
                }
            } catch (Exception e) {
                logger.warnException("Error while order cancelling!", e);
            }
            i++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        if (result) {
            logger.info("cancelOrder result=true");
        } else {
            logger.info("cancelOrder result=false");
        }
        return result;
    }

    /**
     * Any failure is reported and gives null.
     */
    public ParamRespMapRouting getMapRouting(List<Point> routePoints) {
        try {
            ParamReqMapRouting reqMapRouting = new ParamReqMapRouting(settings.getAuthRec(), routePoints);
            return api().mapRouting(reqMapRouting);
        } catch (Exception e) {
            logger.reportException("getMapRouting error ", e);
            return null;
        }
    }

    /**
     * Exposes the client through its ITaxiClientAPI interface; api() and apiClient reach the same
     * object.
     */
    private ITaxiClientAPI api() {
        return apiClient;
    }

    public ParamRespOrderHistory getOrderHistory2() {
        try {
            return api().getOrderHistory(getSettings().getAuthRec());
        } catch (Exception e) {
            logger.reportException("getOrderHistory error ", e);
        }
        return null;
    }

    /**
     * Sends the promo code with an auth record rebuilt from the stored phone and pincode plus the
     * current district and device fields. Retries only on exceptions, for up to three seconds; the
     * first call that returns, whether successful or not, ends the loop.
     */
    public ParamRespSucces registerPromoCode(String promocode) {
        orderFlow.reportCouponSubmit();
        String phone = getSettings().getAuthRec().getPhone();
        String pincode = getSettings().getAuthRec().getPincode();
        logger.info("start registerPromoCode");
        ParamReqRegisterAsFriend param = new ParamReqRegisterAsFriend();
        param.setAuthrec(new ParamReqAuthRec(phone,
                pincode, getSettings().getCurrentConfig().getDistrictInfo().getIdx(),
                getSettings().getDeviceid(),
                getSettings().getDeviceModel(),
                getSettings().getOsVersion(),
                getSettings().getAppVersion()));
        param.setPromoCode(promocode);
        logger.info("param=" + param);
        long startTimeMillis = System.nanoTime() / 1000000L;
        ParamRespSucces res = null;
        int i = 0;
        while (System.nanoTime() / 1000000L - startTimeMillis < 3 * 1000) {
            try {
                res = api().registerAsFriend(param);
                logger.info("iter " + i + ", res=" + res);
                // After a reply the config is reloaded, so coupon data reflects the code, and the
                // parameters of an active order are checked again.
                loadConfigForAuth();
                if (sessionHandler.orderService.isCurrentOrderActive()) {
                    getOrderSession().getComposingOrder().checkOrderParamsAsync();
                }
                logger.info("registered res=" + res);
                break;
            } catch (Exception e) {
                logger.warnException("Error while registering promocode!", e);
            }
            i++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        // A loop with no reply at all becomes a failure response carrying the generic error
        // string, so callers always get a non-null result and analytics always get a report.
        if (res == null) {
            res = new ParamRespSucces(false, ClientApplication.getInstance().getString(R.string.app_error_common));
        }
        if (res.isSuccess()) {
            getOrderFlow().reportCouponSuccess();
        } else {
            getOrderFlow().reportCouponFail();
        }
        logger.info("registerPromoCode tries ended, res=" + res);
        return res;
    }

    /**
     * Must run before any other use: it sets the context, analytics tracker, Settings and API
     * client that the rest of this class reads, and installs the logger as the default handler for
     * uncaught exceptions on every thread.
     */
    public void initialize(Context context) {
        logger.info("initializeWithContext");
        this.context = context;
        AnalyticsKeys keys = new AnalyticsKeys(
                context.getString(R.string.yandex_metrica_default_key),
                context.getString(R.string.yandex_metrica_client_key),
                context.getString(R.string.appsflyer_metrica_key));
        orderFlow = new TrackerFactory(context, keys).createTracker();
        settings = new Settings(context);
        Thread.setDefaultUncaughtExceptionHandler(logger);
        logger.log(false, "Starting SESSION...");
        // The client receives both server URLs from settings, in this order.
        apiClient = new TaxiWebClient(new String[] {
                settings.getServerURL1(), settings.getServerURL2()
        });
        sbrfCardRegistrar = new CardRegistrationClient();
        // Registers eventListener so session messages open the redirect screen.
        getSessionHandler().addListener(eventListener);
    }

    /**
     * Forgets the stored location and stops every order notification service.
     */
    public void stopAll() {
        resetLastLocation();
        cancelAllOrderServices();
    }

    /**
     * If the config's FCM sender id matches the one last accepted by the server, the current token
     * is fetched and sent. Otherwise the old token is deleted first and a new one is fetched once
     * deletion completes, whether it succeeded or not. The sender id is saved only after the
     * server accepts the token, so a failed send repeats the delete path on the next call.
     */
    public void sendClientInfoAsync() {
        FirebaseMessaging firebaseMessaging = getFirebaseApp().get(FirebaseMessaging.class);
        String senderId = settings.getCurrentConfig().getFCMSenderId();
        if (Objects.equals(settings.getLastFcmSenderId(), senderId)) {
            logger.info("sendClientInfoAsync equals " + senderId);
            sendClientInfo(firebaseMessaging, senderId);
        } else {
            logger.info("sendClientInfoAsync with remove " + senderId);
            firebaseMessaging.deleteToken().addOnCompleteListener(task -> sendClientInfoWithToken(firebaseMessaging, senderId, task));
        }
    }

    private void sendClientInfoWithToken(FirebaseMessaging firebaseMessaging, String senderId, Task<Void> task) {
        sendClientInfo(firebaseMessaging, senderId);
    }

    private void sendClientInfo(FirebaseMessaging firebaseMessaging, String senderId) {
        firebaseMessaging.getToken().addOnSuccessListener(token -> sendPushToken(senderId, token));
    }

    /**
     * A null token sends nothing; otherwise the token goes to the analytics tracker and the server
     * call runs on a new thread so the listener returns at once.
     */
    private void sendPushToken(String senderId, String token) {
        if (token == null) {
            return;
        }
        orderFlow.setToken(token);
        final ParamReqUpdateClientInfo param = new ParamReqUpdateClientInfo();
        param.setAuthrec(getSettings().getAuthRec());
        param.setTokenpush(token);
        new Thread(() -> saveClientInfo(param, senderId)).start();
    }

    private void saveClientInfo(ParamReqUpdateClientInfo param, String senderId) {
        try {
            final ParamRespSucces res = apiClient.updateClientInfo(param);
            if (res != null && res.isSuccess()) {
                settings.saveLastFcmSenderId(senderId);
            }
        } catch (Exception e) {
            logger.reportException("updateClientInfo error ", e);
        }
    }

    /**
     * Runs the registration retries on a new thread because they block on config loads and sleeps.
     */
    public void startFcmRegistration(final DistrictInfo currentDistrict) {
        new Thread(() -> retryRegisterFcmToken(currentDistrict)).start();
    }

    /**
     * Set from a network thread once the server accepts a registration token;
     * retryRegisterFcmToken checks it before each round and stops when it is set.
     */
    private boolean tokenSent = false;

    /**
     * Up to ten rounds, one second apart. Each round loads the district's config, and if loading
     * fails the round just waits. If the config does not ask for registration, the method ends.
     * Otherwise a token request starts without waiting for its result, so later rounds may start
     * further requests until tokenSent is set.
     */
    private void retryRegisterFcmToken(final DistrictInfo currentDistrict) {
        FirebaseMessaging firebaseMessaging = getFirebaseApp().get(FirebaseMessaging.class);
        logger.info("start sendRegistrationFcmToken");
        try {
            final int MAX_ATTEMPTS = 10;
            for (int i = 0; i < MAX_ATTEMPTS; i++) {
                if (tokenSent) {
                    return;
                }
                // The loop body runs at most once; break and return serve as early exits from the
                // round.
                while (true) {
                    if (!loadConfigForDistrict(currentDistrict)) break;
                    if (!settings.getCurrentConfig().isNeedRequestRegisterationFCMSecretKey()) {
                        return;
                    }
                    sendRegistrationTokenFromSender(firebaseMessaging, currentDistrict);
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        } catch (Exception e) {
            logger.reportException("sendRegistrationFcmToken error ", e);
        }
    }

    private void sendRegistrationTokenFromSender(
            FirebaseMessaging firebaseMessaging, DistrictInfo district) {
        firebaseMessaging.getToken().addOnSuccessListener(token -> sendRegistrationToken(district, token));
    }

    /**
     * Builds the request from the token and the district idx, then sends it on a new thread; a
     * null token sends nothing.
     */
    private void sendRegistrationToken(DistrictInfo district, String token) {
        if (token == null) {
            return;
        }
        try {
            final ParamReqSendRegistrationFcmToken param = new ParamReqSendRegistrationFcmToken();
            param.setToken(token);
            param.setConfigid(district.getIdx());
            new Thread(() -> sendFcmToken(param)).start();
        } catch (Exception e) {
            logger.reportException("sendRegistrationFcmToken error ", e);
        }
    }

    /**
     * Exceptions from the call are not caught here and end that thread; only a success response
     * sets tokenSent.
     */
    private void sendFcmToken(final ParamReqSendRegistrationFcmToken param) {
        ParamRespSucces res = apiClient.sendRegistrationFcmToken(param);

        if (res != null && res.isSuccess()) {
            logger.info("sendRegistrationFcmToken token sent");
            tokenSent = true;
        }
    }

    /**
     * Creates the named FirebaseApp once, under this object's monitor, from three string resources
     * and the current config's FCM sender id. A config must already be loaded, and later changes
     * to the sender id do not rebuild it. A named instance is kept apart from any default
     * FirebaseApp.
     */
    private FirebaseApp getFirebaseApp() {
        synchronized (this) {
            if (firebaseApp == null) {
                FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
                builder.for_(context.getString(R.string.fcm_app_id));
                builder.new_(getSettings().getCurrentConfig().getFCMSenderId());
                builder.if__2(context.getString(R.string.fcm_api_key));
                builder.try_(context.getString(R.string.fcm_project_id));
                FirebaseOptions firebaseOptions = builder.build();
                firebaseApp = FirebaseApp.initializeApp(ClientApplication.getInstance(), firebaseOptions, "lime.taxi.key.id75");
            }
        }
        return firebaseApp;
    }

    /**
     * Returns the raw server response, or null if the call throws. A success field equal to 0
     * calls onPayByCardSuccess on that order's flow controller, if one is held.
     */
    public ParamRespPayCardBind payByCard(String orderRefId, String bindingId, int tip) {
        logger.info("start payBindCard");
        ParamReqCardBindPay param = new ParamReqCardBindPay();
        param.setAuthrec(getSettings().getAuthRec());
        param.setBinding(bindingId);
        param.setRefid(orderRefId);
        param.setTip(tip);
        ParamRespPayCardBind res;
        try {
            res = apiClient.payBindCard(param);
        } catch (Exception e) {
            logger.reportException("paybycard error ", e);
            res = null;
        }
        if (res != null && res.success == 0) {
            OrderFlowController flowController = getOrderHolder(param.getRefid());
            if (flowController  != null) {
                flowController.onPayByCardSuccess();
            }
        }
        return res;
    }

    /**
     * Fire-and-forget: failures are only reported.
     */
    public void payByCash(String orderRefId) {
        logger.info("start payBindCash");
        ParamReqCardBindPay param = new ParamReqCardBindPay();
        param.setAuthrec(getSettings().getAuthRec());
        param.setRefid(orderRefId);
        try {
            apiClient.payByCash(param);
        } catch (Exception e) {
            logger.reportException("paybycash error ", e);
        }
    }

    public boolean loadConfigForAuth() {
        return loadConfig(getSettings().getAuthRec());
    }

    /**
     * Loads a district's config with an auth record that is empty except for the district idx.
     */
    public boolean loadConfigForDistrict(DistrictInfo district) {
        return loadConfig(new ParamReqAuthRec("", "", district.getIdx(), "", "", "", ""));
    }

    /**
     * Up to three tries, one second apart, with the same version-error handling as loadConfig.
     * When the config_filterby_idxs resource is non-empty, districts it does not list are removed
     * from the reply in place.
     */
    public ParamRespDistricts fetchDistricts() {
        final int maxAttempts = 3;
        for (int i = 0; i < maxAttempts; i++) {
            logger.info("attempt " + i);
            ParamRespDistricts res;
            try {
                res = api().getDistricts();
                logger.info("attempt res = " + res);
                // The filter is a comma list of single idxs and inclusive ranges. Example:
                // "5,10-20" keeps idx 5 and 10 through 20 and drops 7 and 21. An entry that is not
                // a number throws, which the generic catch treats as a failed try.
                String filterIdxs = context.getResources().getString(R.string.config_filterby_idxs);
                if (res != null && !TextUtils.isEmpty(filterIdxs)) {
                    String[] spl = filterIdxs.split(",");
                    Iterator<DistrictInfo> it = res.getDistrictList().iterator();
                    while (it.hasNext()) {
                        final DistrictInfo dist = it.next();
                        boolean found = false;
                        for (String str : spl) {
                            if (!str.contains("-") &&
                                    dist.getIdx() == Integer.parseInt(str)) {
                                found = true;
                                break;
                            }
                            if (str.contains("-")) {
                                String[] range = str.split("-");
                                if (dist.getIdx() >= Integer.parseInt(range[0]) &&
                                        dist.getIdx() <= Integer.parseInt(range[1])) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (!found) {
                            it.remove();
                        }
                    }
                }
                return res;
            } catch (WrongAPIProtocolVersionException e) {
                logger.warnException("Error checking version", e);
                sessionHandler.startWrongVersionCheck();
                return null;
            } catch (Exception e) {
                logger.warnException("Error requesting districts", e);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        return null;
    }

    /**
     * Offline when there is no active network that is connected or connecting, or after three or
     * more counted connection errors.
     */
    public boolean isOffline() {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return !isConnected || connErrors >= 3;
    }

    public String getGeocode(String lat, String lon) {
        return apiClient.request(lat, lon);
    }

    public EventTracker getOrderFlow() {
        return orderFlow;
    }

    /**
     * Only for orders without a chosen car; a car id throws IllegalArgumentException. The
     * analytics price is the estimated cost truncated to a long, or 0 without an estimate. An
     * error-free check result tells the order service the order exists; otherwise the messages are
     * joined with "; " and reported as a failure. The response is returned either way.
     */
    public ParamRespCreateOrder createOrder2(ComposingOrderData orderData) {
        if (orderData.getToAutoId() != null) {
            throw new IllegalArgumentException("orderData.toAutoId must be null");
        }
        long price = 0L;
        if (orderData.getEstimCostInfo() != null) {
            price = (long) orderData.getEstimCostInfo().getCost();
        }
        orderFlow.reportOrderCreateSubmit(price, true);
        final ParamRespCreateOrder respCreateOrder = createOrderRequest(orderData);
        if (respCreateOrder != null && respCreateOrder.getRespCheckOrder() != null) {
            if (respCreateOrder.getRespCheckOrder().getResponseErrorInfoList().isEmpty()) {
                sessionHandler.orderService.onOrderCreated(null);
            } else {
                StringBuilder errorMessage = new StringBuilder();
                for (ResponseErrorInfo item : respCreateOrder.getRespCheckOrder().getResponseErrorInfoList()) {
                    errorMessage.append(item.getMessage()).append("; ");
                }
                orderFlow.reportOrderCreateFail(errorMessage.toString(), price);
            }
        }
        return respCreateOrder;
    }

    /**
     * Three tries, one second apart; a version error starts the version check and returns null,
     * and other exceptions use up a try. Returns null when every try failed.
     */
    private ParamRespCreateOrder createOrderRequest(ComposingOrderData orderData) {
        logger.reset();
        logger.info("start createOrder");
        final ParamReqOrder param = orderData.getParamReqOrder(true);
        param.setAuthrec(getSettings().getAuthRec());
        logger.info("param=" + param);
        final int MAX_ATTEMPTS = 3;
        ParamRespCreateOrder res = null;
        for (int i = 0; i < MAX_ATTEMPTS; i++) {
            logger.info("attempt " + i);
            try {
                res = api().createOrder(param);
                logger.info("attempt res = " + res);
                break;
            } catch (WrongAPIProtocolVersionException e) {
                logger.warnException("Error sending create order request!", e);
                sessionHandler.startWrongVersionCheck();
                return null;
            }  catch (Exception e) {
                logger.warnException("Error sending create order request!", e);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        return res;
    }

    /**
     * For orders aimed at a given car. After an error-free create reply, polls the order every 2
     * seconds up to 150 times (about five minutes) until its state leaves 1. State 2 leads to up
     * to five approval tries; states 3, 4 and 5 on a refetch also count as accepted; state 71 is
     * marked canceled. Returns null on success, after telling the order service; otherwise returns
     * the create reply, with a generic "99" error appended where the flow failed.
     */
    public ParamRespCreateOrder createOrderWithAuto(ComposingOrderData orderData) {
        if (orderData.getToAutoId() == null) {
            throw new IllegalArgumentException("orderData.toAutoId must not be null");
        }
        long price = 0L;
        if (orderData.getEstimCostInfo() != null) {
            price = (long) orderData.getEstimCostInfo().getCost();
        }
        getOrderFlow().reportOrderCreateSubmit(price, false);
        final ParamRespCreateOrder respCreateOrder = createOrderRequest(orderData);
        ParamRespOrderInfo currentOrder = null;
        boolean canceled = false;
        if (respCreateOrder != null && respCreateOrder.getRespCheckOrder() != null
                && respCreateOrder.getRespCheckOrder().getResponseErrorInfoList().isEmpty()) {
            final int MAX_ATTEMPTS = 150;
            for (int j = 0; j < MAX_ATTEMPTS; j++) {
                currentOrder = fetchOrderInfo(orderData.getRefid());
                // A null reply, from a failure or a state of 0, keeps polling just like state 1.
                if (currentOrder != null && currentOrder.getState() != 1) {
                    break;
                }
                try {
                    Thread.sleep(2000);
                } catch (Exception ignored) { }
            }
            // the order never left the initial state within all attempts
            if (currentOrder != null && currentOrder.getState() == 1) {
                currentOrder = null;
            }
            // Example: polling sees 2, the first approval fails, and a refetch sees 4, so the
            // notification plays and the order is kept. When approval succeeds, the local copy is
            // marked 3 without refetching.
            if (currentOrder != null && currentOrder.getState() == 2) {
                for (int j = 0; j < 5; j++) {
                    if (approveOrder(orderData.getRefid())) {
                        currentOrder.setState(3);
                        showNotification(1);
                        break;
                    }
                    currentOrder = fetchOrderInfo(orderData.getRefid());
                    if (currentOrder != null && (currentOrder.getState() == 3 ||
                            currentOrder.getState() == 4 || currentOrder.getState() == 5)) {
                        showNotification(1);
                        break;
                    }
                    // Clearing here means that if all five tries end without acceptance,
                    // currentOrder is null and the generic error is added below.
                    currentOrder = null;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ignored) { }
                }
                if (currentOrder == null) {
                    respCreateOrder.getRespCheckOrder().getResponseErrorInfoList().add(
                            new ResponseErrorInfo("99", null, context.getString(R.string.app_error_common)));
                }
            } else if (currentOrder != null && currentOrder.getState() == 71) {
                canceled = true;
            } else {
                // Reached for a null result after polling, for state 1 after all polls, or for any
                // state other than 2 and 71.
                respCreateOrder.getRespCheckOrder().getResponseErrorInfoList().add(
                        new ResponseErrorInfo("99", null, context.getString(R.string.app_error_common)));
            }
        }
        // State 71 keeps its reply but is still reported as a failure; the canceled flag picks a
        // fixed message instead of the joined error list.
        if (currentOrder == null || currentOrder.getState() == 71) {
            if (respCreateOrder != null && respCreateOrder.getRespCheckOrder() != null) {
                if (canceled) {
                    orderFlow.reportOrderCreateFail("Водитель занят", price);
                } else {
                    StringBuilder errorMessage = new StringBuilder();
                    for (ResponseErrorInfo item : respCreateOrder.getRespCheckOrder().getResponseErrorInfoList()) {
                        errorMessage.append(item.getMessage()).append("; ");
                    }
                    orderFlow.reportOrderCreateFail(errorMessage.toString(), price);
                }
            }
            return respCreateOrder;
        } else {
            // Success reports the option id and name from the order's own estimate, so the reply
            // must carry one.
            getOrderFlow().reportOrderCreateSuccess(price,
                    currentOrder.getEstimCostInfo().getOptionid(),
                    currentOrder.getEstimCostInfo().getOptionname());
            sessionHandler.orderService.onOrderCreated(currentOrder);
            return null;
        }
    }

    /**
     * States 6 and 7 get the two end texts; every other value, including unknown ones, reads as in
     * progress.
     */
    public String getTripStatusText(int state) {
        String stringRes;
        switch (state) {
            case 6: stringRes = context.getString(R.string.trip_status_end_success); break;
            case 7: stringRes = context.getString(R.string.trip_status_end_cancel); break;
            default: stringRes = context.getString(R.string.trip_status_in_progress); break;
        }
        return stringRes;
    }

    /**
     * Runs on the shared pool so the caller does not wait through up to three tries and their
     * pauses.
     */
    public void confirmTaxStartInBackground(final String orderRefId) {
        executor.execute(() -> confirmTaxStartAsync(orderRefId));
    }

    private void confirmTaxStartAsync(final String orderRefId) {
        sendTaxStartConfirm(orderRefId);
    }

    /**
     * The initial false response lets the first iteration run. After a success, continue skips the
     * pause and the next check breaks out, so there are at most three calls. Exceptions from the
     * call are not caught here.
     */
    private void sendTaxStartConfirm(String orderRefId) {
        logger.log(true, "start ActionTaxStartWaitConfirm");
        ParamReqOrderAction param = new ParamReqOrderAction();
        param.setAuthrec(getSettings().getAuthRec());
        param.setRefid(orderRefId);
        logger.log(true, "param=" + param);
        ParamRespSucces res = new ParamRespSucces();
        res.setSuccess(false);
        final int MAX_ATTEMPTS = 3;
        for (int i = 0; i < MAX_ATTEMPTS; i++) {
            if (res != null && res.isSuccess()) {
                break;
            }
            res = api().doConfirmTaxStartWait(param);
            logger.log(true, "iter " + i + ", res=" + res);
            if (res != null && res.isSuccess()) {
                continue;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        logger.log(true, "end ActionTaxStartWaitConfirm");
    }

    public void confirmAutoArrivedInBackground(final String orderRefId) {
        executor.execute(() -> confirmAutoArrivedAsync(orderRefId));
    }

    private void confirmAutoArrivedAsync(final String orderRefId) {
        sendAutoArrivedConfirm(orderRefId);
    }

    /**
     * Same retry pattern as sendTaxStartConfirm, applied to the car-arrived confirmation.
     */
    private void sendAutoArrivedConfirm(String orderRefId) {
        logger.log(true, "start ActionAutoAarrivedConfirm");
        ParamReqOrderAction param = new ParamReqOrderAction();
        param.setAuthrec(getSettings().getAuthRec());
        param.setRefid(orderRefId);
        logger.log(true, "param=" + param);
        ParamRespSucces res = new ParamRespSucces();
        res.setSuccess(false);
        final int MAX_ATTEMPTS = 3;
        for (int i = 0; i < MAX_ATTEMPTS; i++) {
            if (res != null && res.isSuccess()) {
                break;
            }
            res = api().doConfirmAutoArrived(param);
            logger.log(true, "iter " + i + ", res=" + res);
            if (res != null && res.isSuccess()) {
                continue;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        logger.log(true, "end ActionAutoAarrivedConfirm");
    }

    /**
     * Null on failure, including a null reply, whose getAdrlist call then throws inside the try.
     */
    public List<RespAddressInfo> getSuggestAddresses(ParamReqSuggestAdr param) {
        try {
            return apiClient.getSuggestAdr(param).getAdrlist();
        } catch (Exception e) {
            logger.reportException("getSuggestAdr error ", e);
            return null;
        }
    }

    public List<RespAddressInfo> getSuggestAddressDetails(ParamReqSuggestAdrDetail param) {
        try {
            return apiClient.getSuggestAdrDetail(param).getAdrlist();
        } catch (Exception e) {
            logger.reportException("getSuggestAdrDetail error ", e);
            return null;
        }
    }

    public List<RespAddressInfo> getNearestAddresses(ParamReqNearestAdr param) {
        try {
            return apiClient.getNearestAdr(param).getAdrlist();
        } catch (Exception e) {
            logger.reportException("getNearestAdr error ", e);
            return null;
        }
    }

    /**
     * Sends the point with the stored auth record and returns the server's point, or null on any
     * failure.
     */
    public Point getNearestMapAddress(Point coord) {
        try {
            ParamReqNearestMapAdr param = new ParamReqNearestMapAdr();
            param.setAuthrec(getSettings().getAuthRec());
            param.setCoord(coord);
            return apiClient.getNearestMapAdr(param).getPoint();
        } catch (Exception e) {
            logger.reportException("getNearestMapAdr error ", e);
            return null;
        }
    }

    public ParamRespAddress getAddressesInfo(ParamReqAddressInfoList param) {
        try {
            return api().getInfoAdr(param);
        } catch (Exception e) {
            logger.reportException("getAddressesInfo error ", e);
            return null;
        }
    }

    /**
     * Queues r to run later on the main thread; it can be called from any thread.
     */
    public void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Bound to the main looper when the singleton is constructed, whichever thread first calls
     * getInstance.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the registration reply whose ext map registerCardSbrf reads, or null on failure.
     */
    public ParamRespRegisterCard registerCard2() {
        logger.info("start registerCard");
        ParamRespRegisterCard res;
        try {
            res = api().registerCard(getSettings().getAuthRec());
        } catch (Exception e) {
            logger.reportException("registerCard error ", e);
            res = null;
        }
        return res;
    }

    /**
     * Passes the reply's ext entries "path" and "morder", plus the given strings, to the card
     * registrar; a null reply or any exception gives null.
     */
    public RegisterCardSBRFResp registerCardSbrf(ParamRespRegisterCard respRegisterCard,
                                                 String error, String amount,
                                                 String ordernumber, String signerror) {
        RegisterCardSBRFResp res;
        try {
            String path = respRegisterCard.ext.get("path");
            String morder = respRegisterCard.ext.get("morder");
            res = sbrfCardRegistrar.registerCardSberbank(path, morder, error, amount, ordernumber, signerror);
        } catch (Exception e) {
            logger.reportException("registerCardSBRF error ", e);
            res = null;
        }
        return res;
    }

    /**
     * Stores the fetched card list, or null when it is missing or empty, then posts
     * CardBindListChangedEvent on the default EventBus so listeners refresh, and returns what
     * Settings now holds. Null on failure, in which case nothing is stored or posted.
     */
    public List<CardBindInfo> readCardBinds() {
        logger.info("start readCardBindList");
        try {
            ParamRespCardBinds res = api().getCardBinds(getSettings().getAuthRec());
            if (res != null && res.getCardBindList() != null && res.getCardBindList().size() > 0) {
                getSettings().setAndSaveListCardBinds(res.getCardBindList());
            } else {
                getSettings().setAndSaveListCardBinds(null);
            }
            de.greenrobot.event.EventBus.getDefault().post(new Settings.CardBindListChangedEvent());
            return getSettings().getListCardBinds();
        } catch (Exception e) {
            logger.reportException("readCardBindList error ", e);
        }
        return null;
    }

    /**
     * If the deleted binding was the last card used, the user falls back to payment variant 1 and
     * the composing order switches to cash, keeping its bonus flag and coupon, before the user
     * info is saved. This and the card list reload run whatever the delete reply says; null is
     * returned only when something throws.
     */
    public ParamRespSucces deleteBindCard2(String binding) {
        logger.info("start deleteBindCard");
        ParamReqCardBindDelete param = new ParamReqCardBindDelete();
        param.setAuthrec(getSettings().getAuthRec());
        param.setBinding(binding);
        ParamRespSucces res = null;
        try {
            ParamRespSucces deleteRes = api().deleteBindCard(param);
            UserInfo user = getSettings().getUserInfo();
            if (user.getLastCardUsed() != null &&
                    user.getLastCardUsed().getBindingId().equals(binding)) {
                user.setLastCardUsed(null);
                user.setLastPaymentVariant(1);
                ComposingOrderData data = getOrderSession().getComposingOrder();
                data.setPaymentType(new PaymentTypeCash(data.getWithbonus(), data.getCouponId()));
                getSettings().setAndSaveUserInfo(user);
            }
            readCardBinds();
            res = deleteRes;
        } catch (Exception e) {
            logger.reportException("deleteBindCard error ", e);
        }
        return res;
    }

    /**
     * Truncates toward zero. Example: 1.5 dp at density 1.5 gives 2.25, returned as 2.
     */
    public int dpToPx(float dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Scales by the user's font size setting as well as by density, then truncates.
     */
    public int spToPx(float sp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    public Map<Integer, byte[]> getAutoImages() {
        return autoImages;
    }

    public Map<Integer, byte[]> getOtherImages() {
        return otherImages;
    }

    /**
     * Posts the order for checking. On success, address errors are applied to the order and the
     * connection error count is reset. A relogin error makes the session handler select the
     * current district again, and an exception of type g_2 raises the count used by isOffline.
     * Every failure returns null.
     */
    public ParamRespCheckOrder getCheckOrder2(ComposingOrderData composingOrder, ParamReqOrder param) {
        logger.log(true, "start getCheckOrder");
        try {
            ParamRespCheckOrder res = api().getCheckOrder(param);
            logger.info("res=" + res);
            removeInvalidAddresses(res, composingOrder);
            connErrors = 0;
            return res;
        } catch (NeedReloginError ex) {
            getSessionHandler().selectDistrict(getSettings().getCurrentConfig().getDistrictInfo());
        } catch (k.b.e.a.g_2 ex) {
            connErrors++;
            logger.warnException("Error while checkorder! connErrorsCounter=" + connErrors, ex);
        } catch (Exception e1) {
            logger.warnException("Error while checkorder!", e1);
        }
        return null;
    }

    /**
     * Errors with code "03" carry an address idx in their message: each LimeAddress with that idx
     * is dropped from history and from the order, and the error itself is removed. Other errors
     * are kept. Example: message "42" matching the address at list index 1 deletes getNthIdent(2),
     * the index plus one.
     */
    private void removeInvalidAddresses(ParamRespCheckOrder respCheckOrder, ComposingOrderData composingOrder) {
        List<ResponseErrorInfo> removeErrors = new ArrayList<>();
        for (ResponseErrorInfo error : respCheckOrder.getResponseErrorInfoList()) {
            if (error.getCode().equals("03")) {
                try {
                    for (Address currAddress : composingOrder.getAddressList()) {
                        if (currAddress instanceof LimeAddress) {
                            if (Integer.parseInt(error.getMessage()) == ((LimeAddress) currAddress).getAddressInfo().getIdx()) {
                                AddressHistoryProvider.getInstance().remove(new HistoryAddressRec(currAddress));
                                composingOrder.deleteAddress(composingOrder.getNthIdent(composingOrder.getAddressList().indexOf(currAddress) + 1));
                            }
                        }
                    }
                } catch (Exception ee) {
                    // A non-numeric message, or any failure while deleting, is reported, and that
                    // error is still left out of the kept list.
                    logger.reportException("error delete invalid address", ee);
                }
            } else {
                removeErrors.add(error);
            }
        }
        // Pads the order back to at least two address slots after deletions.
        while (composingOrder.getAddressList().size() < 2) {
            composingOrder.addAddress();
        }
        respCheckOrder.setResponseErrorInfoList(removeErrors);
    }

    /**
     * Exceptions from the API call reach the caller.
     */
    public ParamRespTrackData getTrackData2(String refid, Long ts) {
        ParamReqTrackData param = new ParamReqTrackData();
        param.setAuthrec(getSettings().getAuthRec());
        param.setRefId(refid);
        param.setStarttimestamp(ts);
        return api().getTrackData(param);
    }

    /**
     * After the first address within km is found, only airport addresses can replace it, and only
     * when they are no farther than the best so far. Example with km 1: home at 0.3 km is taken, a
     * shop at 0.1 km is skipped, and an airport at 0.25 km replaces home.
     */
    public Address getClosestHistoryAddress(double lat, double lon, double km) {
        logger.log(true, "start getClosestLastObj for latitude=" + lat + " , longitude=" + lon + ", rangeKM=" + km);
        double messageDist = -1;
        Address result = null;
        List<HistoryAddressRec> histories = AddressHistoryProvider.getInstance().getHistory();
        if (histories != null && histories.size() > 0) {
            logger.log(true, "hist.size=" + histories.size());
            for (HistoryAddressRec currPlace : histories) {
                // Math.max turns the -1 that distanceKm returns for NaN into 0, so such an entry
                // counts as being on the spot.
                double currDist = Math.max(0, distanceKm(lat, lon,
                        currPlace.getAddress().getPoint().getLat(), currPlace.getAddress().getPoint().getLon()));
                boolean isAirport = currPlace.getAddress().isAirport();
                if ((currDist <= messageDist || messageDist < 0)
                        && currDist <= km && (result == null || isAirport)) {
                    result = currPlace.getAddress();
                    logger.log(true, "save point");
                    messageDist = currDist;
                }
            }
        }
        return result;
    }

    /**
     * Spherical law of cosines. Example: from 0°,0° to 1°,0° the angle is 1° = 60 arc minutes = 60
     * nautical miles, and 60 * 1852 / 1000 = 111.12 km.
     */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        // Identical points return 0 directly; acos of a rounded value slightly above 1 would give
        // NaN.
        if (lat1 == lat2 && lng1 == lng2) return 0;
        lat1 *= Math.PI / 180.0;
        lat2 *= Math.PI / 180.0;
        lng1 *= Math.PI / 180.0;
        lng2 *= Math.PI / 180.0;
        // great-circle angle in arc minutes, i.e. nautical miles
        double dist = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
                * Math.cos(lat2) * Math.cos(lng2 - lng1)) / (Math.PI / 180.0) * 60.0;
        // acos yields NaN for arguments outside [-1, 1], which rounding can produce for points
        // very close together; -1 marks that case.
        if (Double.isNaN(dist)) return -1;
        return dist * 1852.0 / 1000.0;
    }

    public ParamRespFeedbackData getFeedbackData(String refid) {
        try {
            ParamReqFeedbackData param = new ParamReqFeedbackData(getSettings().getAuthRec(), refid);
            return apiClient.getFeedbackData(param);
        } catch (Exception e) {
            logger.reportException("getFeedbackData error ", e);
            return null;
        }
    }

    public ParamRespSucces sendFeedbackMessage(String topicId, String text, String orderRefId) {
        try {
            ParamReqFeedbackMessage param = new ParamReqFeedbackMessage(getSettings().getAuthRec(), topicId, text, orderRefId);
            return apiClient.sendFeedbackMessage(param);
        } catch (Exception e) {
            logger.reportException("sendFeedbackMessage error", e);
            return null;
        }
    }

    /**
     * Sends the rating on the shared pool; the analytics report is also made there.
     */
    public void rateAutoAsync(final int rating, final String refId, final List<Integer> topics) {
        executor.execute(() -> rateAuto2(rating, refId, topics));
    }

    /**
     * Exceptions from rateAuto are not caught and end the pool task.
     */
    private void rateAuto2(int rating, String refId, List<Integer> topics) {
        final String simpleName = "rateauto";
        logger.reset();
        logger.log(true, "start " + simpleName);
        getOrderFlow().reportOrderRate(rating);
        ParamReqRateAuto param = new ParamReqRateAuto();
        param.setAuthrec(getSettings().getAuthRec());
        param.setRefid(refId);
        param.setRating(rating);
        param.setTopics(topics);
        ParamRespSucces res = api().rateAuto(param);
        logger.log(true, "end " + simpleName +" res=" + res);
    }

    /**
     * Any failure is reported and gives null.
     */
    public ParamRespUserPrefs getUserPrefs(ParamReqAuthRec param) {
        try {
            return apiClient.getUserPrefences(param);
        } catch (Exception e) {
            logger.reportException("getUserPrefences error ", e);
        }
        return null;
    }

    public ParamRespSucces updateUserPrefs(ParamReqUpdateUserPrefs param) {
        try {
            return apiClient.updateUserPreferences(param);
        } catch (Exception e) {
            logger.reportException("sendUserPreferences error ", e);
        }
        return null;
    }

    /**
     * Any exception gives null and is not logged.
     */
    public ParamRespSucces changeToAlternate(String ordrefid, BigDecimal cost) {
        try {
            ParamReqChangeOrderOptionToAlternate param = new ParamReqChangeOrderOptionToAlternate();
            param.setAuthrec(settings.getAuthRec());
            param.setRefid(ordrefid);
            param.setOfferCost(cost);
            return api().doChangeOrderOptionToAlternate(param);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds the auth record from the given phone and code plus the current district and device
     * fields; any exception leaves res null.
     */
    public ParamRespSucces registerPhone(String phone, String code) {
        logger.info("start register");
        ParamReqAuthRec authRec = new ParamReqAuthRec(phone, code,
                getSettings().getCurrentConfig().getDistrictInfo().getIdx(),
                getSettings().getDeviceid(), getSettings().getDeviceModel(),
                getSettings().getOsVersion(), getSettings().getAppVersion());
        ParamRespSucces res = null;
        try {
            res = api().registerPin(authRec);
        } catch (Exception e) {
        }
        logger.info("res=" + res);
        return res;
    }

    /**
     * value and pintype pass through unchanged together with the current district idx; exceptions
     * give null.
     */
    public ParamRespSucces requestPin2(String value, String pintype) {
        logger.info("requestpin start");
        ParamReqRequestPin param = new ParamReqRequestPin(value,
                getSettings().getCurrentConfig().getDistrictInfo().getIdx(), pintype);
        ParamRespSucces res = null;
        try {
            res = api().requestPin(param);
        } catch (Exception e) {
        }
        logger.info("requestpin res\t=" + res);
        return res;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * If the order already has a registered service, only its notification is refreshed. Otherwise
     * the first of the six service classes not currently running is started in the foreground,
     * with the ref id as an extra; when all six are running, nothing starts.
     */
    public void startOrderService(String orderRefId) {
        logger.reset();
        String tmpOrderRefId = orderRefId;
        OrderNotificationService service = orderServices.get(tmpOrderRefId);
        if (service == null) {
            Class<?> cls = null;
            if (!isServiceRunning(OrderService1.class)) {
                cls = OrderService1.class;
            } else if (!isServiceRunning(OrderService2.class)) {
                cls = OrderService2.class;
            } else if (!isServiceRunning(OrderService3.class)) {
                cls = OrderService3.class;
            } else if (!isServiceRunning(OrderService4.class)) {
                cls = OrderService4.class;
            } else if (!isServiceRunning(OrderService5.class)) {
                cls = OrderService5.class;
            } else if (!isServiceRunning(OrderService6.class)) {
                cls = OrderService6.class;
            }
            if (cls != null) {
                Intent serviceIntent = new Intent(ClientApplication.getInstance(), cls);
                serviceIntent.putExtra("param_order_ref_id", tmpOrderRefId);
                // ContextCompat calls startForegroundService on API 26 and later and startService
                // before that; a service started this way must call startForeground soon after.
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        } else {
            service.updateNotification(tmpOrderRefId, false);
        }
    }

    /**
     * Runs on the shared pool because the config load blocks with retries.
     */
    public void refreshCardBindsAsync() {
        getExecutor().execute(() -> refreshCardBinds());
    }

    /**
     * Card binds are read and the composing order notified only when the config loaded.
     */
    private void refreshCardBinds() {
        if (loadConfigForAuth()) {
            readCardBinds();
            getSessionHandler().getComposingOrderData().notifyComposingOrderDataChanged();
        }
    }

    /**
     * Stops and unregisters the service under the lock; unknown ref ids are ignored.
     */
    public void removeOrderService(String ordrefid) {
        synchronized (lock) {
            OrderNotificationService orderService = orderServices.get(ordrefid);
            if (orderService != null) {
                orderService.stopOrderService();
                orderServices.remove(ordrefid);
            }
        }
    }

    public ParamRespSucces deleteAccount(ParamReqAuthRec param) {
        try {
            return apiClient.deleteAccount(param);
        } catch (Exception e) {
            logger.reportException("deleteAccount error ", e);
            return null;
        }
    }

    public ParamRespSucces changeOrder(ParamReqOrderChange param) {
        try {
            return apiClient.changeOrder(param);
        } catch (Exception e) {
            logger.reportException("changeOrder error", e);
            return null;
        }
    }
    /**
     * Fire-and-forget: failures are only reported.
     */
    public void deleteHistoryOrder(String orderRefId) {
        try {
            ParamReqOrderAction param = new ParamReqOrderAction();
            param.setAuthrec(getSettings().getAuthRec());
            param.setRefid(orderRefId);
            apiClient.deleteHistoryOrder(param);
        } catch (Exception e) {
            logger.reportException("deleteHistoryTrip error ", e);
        }
    }

    /**
     * The state delegate of the session handler's order service, used by the coupon and payment
     * code above.
     */
    public OrderFlowContract getOrderSession() {
        return sessionHandler.orderService.getStateDelegate();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from the application context; CLEAR_TOP with
     * SINGLE_TOP reuses a redirect screen already on top, delivering the extras to it instead of
     * creating another.
     */
    public void openRedirectActivity(String ordrefid, boolean forced) {
        Intent i = new Intent(ClientApplication.getInstance(), frmRedirect.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("param_forced", forced);
        i.putExtra("param_orderRefId", ordrefid);
        ClientApplication.getInstance().startActivity(i);
    }

    /**
     * Uses the default notification sound; exceptions are only printed.
     */
    public void playRingtone() {
        try {
            if (ringtone == null) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(ClientApplication.getInstance(), notification);
            }
            ringtone.play();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OrderFlowController getOrderHolder(String orderRefId) {
        return sessionHandler.orderService.getOrder(orderRefId);
    }

    /**
     * A state of 0 is treated as no order and gives null; exceptions reach the caller, and
     * fetchOrderInfo catches them.
     */
    public ParamRespOrderInfo getCurrentOrderInfo2(String refId) {
        ParamReqOrderAction param = new ParamReqOrderAction();
        param.setAuthrec(getSettings().getAuthRec());
        param.setRefid(refId);
        ParamRespOrderInfo currentOrderInfo = api().getCurrentOrderInfo(param);
        if (currentOrderInfo != null && currentOrderInfo.getState() != 0) {
            return currentOrderInfo;
        }
        return null;
    }

    /**
     * On successful confirmation, also calls confirmAuto on the order's flow controller, if one is
     * held.
     */
    public boolean approveOrderAndComplete(String ordrefid) {
        boolean res = approveOrder(ordrefid);
        if (res) {
            OrderFlowController orderFlow = getOrderHolder(ordrefid);
            if (orderFlow != null) {
                orderFlow.confirmAuto();
            }
        }
        return res;
    }

    public ApplicationManager getSessionHandler() {
        return sessionHandler;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Reads the platform status_bar_height dimension; returns 0 when it is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the listener kept in the field, so every location it receives goes through
     * updateLastLocation only.
     */
    public LocationListener getLocationListener() {
        return locationListener;
    }
}
