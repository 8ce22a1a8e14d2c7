/*
 * Keeps the app's settings in memory and in the private "settings" preferences file, using Jackson
 * to serialise objects and ignoring unknown properties on read. readAllSettingsFromPersistent
 * loads the config, user and card list into fields. The setAndSave methods update a field and
 * write it back, storing nothing for the null sentinels. Orders and the licence are parsed from
 * preferences on every call, and simple flags go straight to preferences. A config change is
 * announced on the default EventBus after the instance lock is released.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import lime.taxi.key.id75.R;
import lime.taxi.key.lib.comm.ClientAgreeLicense;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

/**
 * The app's persisted settings: the current district config, the user, card binds, promo code,
 * agreed licence and the orders in progress, kept as JSON in SharedPreferences. NullConfig and
 * NullUserInfo stand for "none" and are compared by identity.
 */
public class Settings {
    /**
     * setAndSaveCurrentConfig compares against this exact instance with ==, so any other empty
     * ParamRespConfig is saved as a real config.
     */
    public static final ParamRespConfig NullConfig = new ParamRespConfig();
    /**
     * Has no phone or PIN and payment variant 0, so getPaymentType on it yields cash.
     */
    public static final UserInfo NullUserInfo = new UserInfo(null, null, null, 0, new ReadUserProfile());
    public static final double CLOSEST_RANGE_SEARCH_KM = 0.5;
    public static final double CLOSEST_RANGE_KM = 0.1;
    /**
     * 30 × 60 × 1000 ms is 30 minutes, or 1,800,000 ms.
     */
    public static final long TIMEOUT_USERINACTIVITY_RECREATE_RECREATE_COMPOSING_DATA = 30 * 60 * 1000L;

    private static final String PREFS = "settings";
    private static final String KEY_CONFIG = "currentConfig";
    private static final String KEY_USER = "userInfo";
    private static final String KEY_CARDS = "listCardBinds";
    private static final String KEY_PROMO = "promoCode";
    private static final String KEY_LICENSE = "clientAgreedLicense";
    private static final String KEY_ORDERS = "lastOrders";
    private static final String KEY_FCM_SENDER = "lastFcmSenderId";
    private static final String KEY_CONFIRM_EMAIL = "needShowDialogConfirmEmail";
    private static final String KEY_GEO_WARNING = "lastShowGeoWarningTime";

    /**
     * Fixed to RUB when Settings is constructed; nothing in this class changes it later.
     */
    private final app.core.res.ui.format.Formatters formatters = new app.core.res.ui.format.Formatters(currency.format.Currency.RUB);

    /** The formats the screens show money, numbers and times in. */
    public app.core.res.ui.format.Formatters getFormatters() {
        return formatters;
    }

    /** Posted after the card list changed. */
    public static class CardBindListChangedEvent {
    }

    /** Posted after a new current config was saved. */
    public static class CurrentConfigChangedEvent {
    }

    /** The saved orders by ref id. */
    public static class SavedOrders {
        /**
         * Keyed by order ref id. The read and save methods use LinkedHashMap, so iteration follows
         * the order in which orders were saved.
         */
        private final Map<String, ParamRespOrderInfo> value;

        SavedOrders(Map<String, ParamRespOrderInfo> value) {
            this.value = value;
        }

        public Map<String, ParamRespOrderInfo> getValue() {
            return value;
        }
    }

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * With unknown properties ignored, JSON holding extra fields still loads instead of making
     * read fall back.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Until readAllSettingsFromPersistent runs, these fields hold the sentinels and an empty card
     * list.
     */
    private ParamRespConfig currentConfig = NullConfig;
    private UserInfo userInfo = NullUserInfo;
    private List<CardBindInfo> listCardBinds = new ArrayList<>();
    /**
     * Memory only and never written to preferences, so it starts empty in every new Settings.
     */
    private List<EstimCostInfo> cacheEstimCostInfoList = new ArrayList<>();
    private final AddressProvider addressProvider = new AddressProvider();

    public Settings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns fallback both when the key is absent and when the JSON cannot be parsed into type,
     * so a corrupt entry reads as unset while the stored string stays in place.
     */
    private <T> T read(String key, TypeReference<T> type, T fallback) {
        String json = prefs.getString(key, null);
        if (json == null) return fallback;
        try {
            return mapper.readValue(json, type);
        } catch (Exception e) {
            return fallback;
        }
    }

    private void write(String key, Object value) {
        try {
            // A null value is passed as a null string, which SharedPreferences treats as removing
            // the key, so read later returns its fallback. apply() writes asynchronously.
            prefs.edit().putString(key, value == null ? null : mapper.writeValueAsString(value)).apply();
        } catch (Exception e) {
            // Serialisation failures surface as IllegalStateException instead of being silently
            // dropped.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Must run before the cached getters return saved values; each missing or unreadable key keeps
     * its default.
     */
    public synchronized void readAllSettingsFromPersistent() {
        currentConfig = read(KEY_CONFIG, new TypeReference<ParamRespConfig>() {}, NullConfig);
        userInfo = read(KEY_USER, new TypeReference<UserInfo>() {}, NullUserInfo);
        listCardBinds = read(KEY_CARDS, new TypeReference<List<CardBindInfo>>() {}, new ArrayList<>());
    }

    public String getServerURL1() {
        // A URL stored under serverURL1 overrides the resource default.
        return prefs.getString("serverURL1", context.getString(R.string.server_url1));
    }

    public String getServerURL2() {
        return prefs.getString("serverURL2", context.getString(R.string.server_url2));
    }

    public synchronized ParamRespConfig getCurrentConfig() {
        return currentConfig;
    }

    public void setAndSaveCurrentConfig(ParamRespConfig config) {
        synchronized (this) {
            currentConfig = config;
            // Saving NullConfig removes the stored key, so the next readAllSettingsFromPersistent
            // restores NullConfig.
            write(KEY_CONFIG, config == NullConfig ? null : config);
        }
        // Posted after the synchronized block, so subscribers run without this instance's lock
        // held.
        EventBus.getDefault().post(new CurrentConfigChangedEvent());
    }

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public synchronized void setAndSaveUserInfo(UserInfo info) {
        userInfo = info;
        // Same sentinel rule as the config, but no event is posted for a user change.
        write(KEY_USER, info == NullUserInfo ? null : info);
    }

    public AddressProvider getAddressProvider() {
        return addressProvider;
    }

    /** The account of the saved user in the district of the current config. */
    public synchronized ParamReqAuthRec getAuthRec() {
        // A config without district info gives configId 0. The account is assembled fresh on each
        // call from the cached user and the device values.
        int configId = currentConfig.getDistrictInfo() == null ? 0 : currentConfig.getDistrictInfo().getIdx();
        return new ParamReqAuthRec(userInfo.getPhone(), userInfo.getPincode(), configId,
                getDeviceid(), getDeviceModel(), getOsVersion(), getAppVersion());
    }

    public synchronized List<CardBindInfo> getListCardBinds() {
        return listCardBinds;
    }

    public synchronized void setAndSaveListCardBinds(List<CardBindInfo> list) {
        // A null list becomes an empty one, so an empty JSON array is saved and the getter does
        // not return null afterwards.
        listCardBinds = list == null ? new ArrayList<>() : list;
        write(KEY_CARDS, listCardBinds);
    }

    /**
     * Linear search returning the first card whose binding id equals bindingId. Returns null for a
     * null list, a null id or no match.
     */
    public CardBindInfo getCardByBindingId(List<CardBindInfo> list, String bindingId) {
        if (list == null || bindingId == null) return null;
        for (CardBindInfo card : list) {
            if (bindingId.equals(card.getBindingId())) return card;
        }
        return null;
    }

    public List<EstimCostInfo> getCacheEstimCostInfoList() {
        return cacheEstimCostInfoList;
    }

    public void setCacheEstimCostInfoList(List<EstimCostInfo> list) {
        cacheEstimCostInfoList = list;
    }

    public String getPromoCode() {
        return prefs.getString(KEY_PROMO, null);
    }

    public void setPromoCode(String promoCode) {
        // Passing null removes the stored promo code.
        prefs.edit().putString(KEY_PROMO, promoCode).apply();
    }

    public ClientAgreeLicense getClientAgreedLicense() {
        // Falls back to a fresh, not-agreed licence with no version when nothing valid is stored.
        return read(KEY_LICENSE, new TypeReference<ClientAgreeLicense>() {}, new ClientAgreeLicense(false, null));
    }

    public void setClientAgreedLicense(ClientAgreeLicense license) {
        write(KEY_LICENSE, license);
    }

    public boolean isNeedShowDialogConfirmEmail() {
        return prefs.getBoolean(KEY_CONFIRM_EMAIL, false);
    }

    public void setNeedShowDialogConfirmEmail(boolean need) {
        prefs.edit().putBoolean(KEY_CONFIRM_EMAIL, need).apply();
    }

    public long getLastShowGeoWarningTime() {
        // Returns 0 when no time has been stored.
        return prefs.getLong(KEY_GEO_WARNING, 0);
    }

    public void setLastShowGeoWarningTime(long time) {
        prefs.edit().putLong(KEY_GEO_WARNING, time).apply();
    }

    public String getLastFcmSenderId() {
        return prefs.getString(KEY_FCM_SENDER, null);
    }

    public void saveLastFcmSenderId(String senderId) {
        prefs.edit().putString(KEY_FCM_SENDER, senderId).apply();
    }

    public synchronized SavedOrders readLastSavedOrdersData() {
        // Parsed anew on each call, so the caller gets its own map and changes to it reach storage
        // only through a save.
        return new SavedOrders(read(KEY_ORDERS, new TypeReference<LinkedHashMap<String, ParamRespOrderInfo>>() {}, new LinkedHashMap<>()));
    }

    public synchronized void saveLastOrdersData(List<ParamRespOrderInfo> orders) {
        Map<String, ParamRespOrderInfo> map = new LinkedHashMap<>();
        // Orders sharing a ref id collapse to the last one in the list, and the written map
        // replaces all previously saved orders.
        for (ParamRespOrderInfo o : orders) map.put(o.getRefId(), o);
        write(KEY_ORDERS, map);
    }

    public synchronized void removeSavedOrderData(String refId) {
        Map<String, ParamRespOrderInfo> map = readLastSavedOrdersData().getValue();
        // Writes only when refId was present, so removing an unknown id leaves storage untouched.
        if (map.remove(refId) != null) write(KEY_ORDERS, map);
    }

    public String getDeviceid() {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public String getDeviceModel() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty version when the package lookup fails.
            return "";
        }
    }
}
