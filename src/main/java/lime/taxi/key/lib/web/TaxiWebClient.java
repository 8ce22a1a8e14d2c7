/*
 * Implements TaxiWebApi as JSON calls where each method names an endpoint suffix that buildUrl
 * appends to the currently selected base URI. The constructor turns each non-empty server string
 * into a base ending in "taxiclient/2/" and builds two clients, one given 10000 ms and one 120000
 * ms, both using the Date-aware mapper from createObjectMapper. post, postLong and getWithQuery
 * share failCount and urlIndex: each g_2 failure counts toward rotating to the next base URI, and
 * any completed call resets the count. Some interface methods log and return null instead of
 * throwing, and getCheckOrder unwraps NeedReloginError through callWithPublicException.
 */
package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import k.b.c.n.n;
import k.b.e.a.g_2;
import k.b.e.a.j_2;
import k.b.e.a.k_2;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.utils.DateDeserializer;
import lime.taxi.key.lib.utils.DateSerializer;
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqChangeOrderOptionToAlternate;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedback;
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
import lime.taxi.taxiclient.webAPIv2.ParamRespHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespMapRouting;
import lime.taxi.taxiclient.webAPIv2.ParamRespNearestMapAdr;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import lombok.SneakyThrows;

public class TaxiWebClient implements TaxiWebApi {
    private AppLogger logger;
    private k_2 shortTimeoutClient; //10sec
    private k_2 longTimeoutClient;  //120sec
    /**
     * Base URIs in constructor order; urlIndex points into this list and wraps with modulo, so the
     * order sets the failover sequence.
     */
    private final List<URI> urls = new ArrayList<>();
    /**
     * Consecutive g_2 failures since the last completed call, counted across post, postLong and
     * getWithQuery alike.
     */
    private int failCount = 0;
    private int urlIndex = 0;

    public TaxiWebClient(String[] urlList) {
        logger = AppLogger.getInstance();
        // Each string is used as given plus the suffix, so it needs its own trailing slash: "srv/"
        // yields "srv/taxiclient/2/". If every entry is null or empty the list stays empty and the
        // first buildUrl fails in urls.get with IndexOutOfBoundsException.
        for (String url : urlList) {
            if (url == null || "".equals(url)) continue;
            url = url + "taxiclient/2/";
            urls.add(URI.create(url));
        }
        shortTimeoutClient = createClient(10000);
        longTimeoutClient = createClient(120000);
    }

    // unwraps the expected public exception from the wrapper and rethrows it
    @SneakyThrows
    private <RES, PE extends PublicException> RES callWithPublicException(String urlSuffix, Object paramObj, Class<RES> clazz, boolean throwIfNullResult, Class<PE> exceptionClass) {
        // The request always goes through post on the short client. When the wrapper's cause is
        // exceptionClass or a subclass, the cause itself is thrown so callers can catch it
        // directly; any other cause stays wrapped. @SneakyThrows lets a checked PE leave without a
        // throws clause.
        RES res = null;
        try {
            res = post(urlSuffix, paramObj, clazz, throwIfNullResult);
        } catch (WrappedPublicException wpe) {
            Throwable throwable = wpe.getCause();
            Class<? extends Throwable> excClass = throwable.getClass();
            if (exceptionClass.isAssignableFrom(excClass)) {
                throw (PE)(throwable);
            } else {
                throw wpe;
            }
        }
        return res;
    }

    // after 4 consecutive failures switch to the next server url
    private void onRequestFailure() {
        // Worked case: with failCount at 3 the increment makes 4, the counter returns to 0 and the
        // base moves on; failures one to three only increment.
        logger.reset();
        if (++failCount >= 4) {
            resetFailures();
            switchUrl();
        }
    }

    private void resetFailures() {
        failCount = 0;
    }

    private void switchUrl() {
        logger.reset();
        // Modulo wraps the index: with 3 URIs, index 2 becomes (2+1)%3 = 0, back to the first
        // server.
        urlIndex = (urlIndex + 1) % urls.size();
        logger.info("current UrlPrefix=" + currentUrl());
    }

    private <RES> RES post(String urlSuffix, Object paramObj, Class<RES> clazz, boolean throwIfNullResult) {
        RES res = null;
        // The base is read at call time, so a switch made by an earlier failure applies to this
        // request.
        String url = buildUrl(urlSuffix);
        String paramInfo = paramObj == null ? "with no params" : "params="+paramObj.toString();
        logger.log(true, "REST POST invoke beg url="+url+" "+paramInfo);
        try {
            res = shortTimeoutClient.const_(url, paramObj, clazz);
        } catch (g_2 e) {
            onRequestFailure();
            throw e;
        } catch (Throwable throwableFound) {
            logger.log(true, "exception="+throwableFound);
            throw throwableFound;
        }
        // Any completed call, even one returning null, clears the streak, which is why only
        // back-to-back failures trigger a switch.
        resetFailures();
        String result = res == null ? "with no result" : "result=" + res.toString();
        logger.log(true, "REST POST invoke end url=" + url + " " + result);
        if (!throwIfNullResult && res == null) throw new j_2("Null result not expected");
        return res;
    }

    private k_2 createClient(int timeoutMs) {
        // The same timeoutMs is passed to both this_ and case_ on the config wrapped around the
        // object from HttpClientFactory.createApacheClient.
        k.b.c.n.n cfg = new n(HttpClientFactory.createApacheClient());
        cfg.this_(timeoutMs);
        cfg.case_(timeoutMs);
        k_2 client = new k_2();
        client.for_(cfg);

        // One mapper serves both the error handler and the JSON converter, so error bodies and
        // normal replies decode with the same Date handling.
        ObjectMapper mapper = createObjectMapper();
        ApiErrorHandler errHandler = new ApiErrorHandler(mapper);
        client.final_(errHandler);

        // Raw-typed list passed to super_; the JSON converter goes in first and the byte converter
        // second, and getAutoImage and getOrderImage ask for byte[].class results.
        List converters = new ArrayList<>();
        k.b.c.o.k.b jsonConv = new k.b.c.o.k.b();
        jsonConv.public_(mapper);
        converters.add(jsonConv);

        //additionally add byte[] converter
        k.b.c.o.b byteConverter = new k.b.c.o.b();
        converters.add(byteConverter);

        client.super_(converters);
        return client;
    }


    /**
     * Same failover bookkeeping as post but on the 120000 ms client with elapsed time logged;
     * exceptions other than g_2 pass through here without the exception log line.
     */
    private <RES> RES postLong(String urlSuffix, Object paramObj, Class<RES> clazz, boolean throwIfNullResult) {
        RES res = null;
        String url = buildUrl(urlSuffix);
        String paramInfo = paramObj == null ? "with no params" : "params="+paramObj.toString();
        logger.log(true, "REST long POST invoke beg url="+url+" "+paramInfo);

        // Both readings are converted to ms before subtracting: a start of 1,000,000,000 ns gives
        // 1000, an end of 3,500,000,000 ns gives 3500, logged as time=2500ms. nanoTime is
        // monotonic, so wall-clock changes do not affect it.
        long startMs = System.nanoTime()/1000000;
        try {
            res = longTimeoutClient.const_(url, paramObj, clazz);
        } catch (g_2 e) {
            onRequestFailure();
            throw e;
        }
        long work = System.nanoTime()/1000000 - startMs;
        resetFailures();

        String result = res == null ? "with no result" : "result=" + res.toString();
        logger.log(true, "REST long POST invoke end url="+url+" time="+work+"ms result="+result);

        if (!throwIfNullResult && res == null) throw new j_2("Null result not expected");
        return res;
    }

    /**
     * Public and static so other code can build the same Date handling; the module registers
     * DateDeserializer and DateSerializer for java.util.Date, and its Version only labels the
     * module.
     */
    public static ObjectMapper createObjectMapper() {
        ObjectMapper oms = new ObjectMapper();

        SimpleModule simpleModule = new SimpleModule("CustomDateModule", new Version(1, 0, 0, null));
        simpleModule.addDeserializer(Date.class, new DateDeserializer());
        simpleModule.addSerializer(Date.class, new DateSerializer());
        oms.registerModule(simpleModule);

        return oms;
    }

    private String buildUrl(String endpointSuffix) {
        // URI.toString() plus suffix: a base of "srv/taxiclient/2/" and "createorder" give
        // "srv/taxiclient/2/createorder".
        return currentUrl() + endpointSuffix;
    }

    private <RES> RES getWithQuery(String urlSuffix, String paramsStr, Class<RES> clazz, boolean throwIfNullResult) {
        RES res = null;
        String url = buildUrl(urlSuffix);
        // paramsStr is appended as is, with no encoding, so callers must pass a ready query
        // string; null sends the bare endpoint.
        if (paramsStr != null) url += "?" + paramsStr;

        logger.log(true, "REST long GET invoke beg url="+url);
        long startMs = System.nanoTime() /1000000;

        try {
            // Runs on the 120000 ms client, and a null body is handed back as null with no extra
            // check.
            res = longTimeoutClient.goto_(url, clazz);
        } catch (g_2 e) {
            onRequestFailure();
            throw e;
        }
        long work = System.nanoTime() /1000000 - startMs;
        resetFailures();
        String result = res == null ? "with no result" : "result=" + res.toString();
        logger.log(true, "REST long GET invoke end url=" + url + " time=" + work + "ms result=" + result);

        return res;
    }

    private URI currentUrl() {
        return urls.get(urlIndex);
    }

    //====START=====IMPLEMENT INTERFACE TaxiWebApi============

    @Override
    public ParamRespSucces addFeedback(ParamReqFeedback reqFeedback) {
        // Errors become a logged null; a g_2 failure has already been counted by post before
        // reaching this catch, so failover still advances.
        try {
            return post("addfeedback", reqFeedback, ParamRespSucces.class, false);
        } catch (Exception savEx) {
            logger.logWithException(false, "Error sending feedback!", savEx);
            return null;
        }
    }

    @Override
    public ParamRespSucces changeOrder(ParamReqOrderChange reqOrderChange) {
        return post("changeOrder", reqOrderChange, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespCreateOrder createOrder(ParamReqOrder reqOrder) {
        return post("createorder", reqOrder, ParamRespCreateOrder.class, false);
    }

    @Override
    public ParamRespSucces deleteAccount(ParamReqAuthRec reqAuthRec) {
        return post("deleteaccount", reqAuthRec, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces deleteBindCard(ParamReqCardBindDelete reqBindCardDel) {
        return post("deletebindcard", reqBindCardDel, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces deleteHistoryOrder(ParamReqOrderAction reqOrderAction) {
        return post("deletehistoryorder", reqOrderAction, ParamRespSucces.class, true);
    }

    @Override
    public String request(String addressCode, String autoId) {
        // Builds a URL string only, with no request and no encoding: codes "A1" and "7" give base
        // + "getorderimage?refid=A1&autoid=7", the same endpoint getOrderImage fetches by GET.
        return String.format("%s?refid=%s&autoid=%s", buildUrl("getorderimage"), addressCode, autoId);
    }


    @Override
    public ParamRespSucces doCallDisp(ParamReqOrderAction reqOrderAction) {
        return post("docalldisp", reqOrderAction, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doCallVoditel(ParamReqOrderAction reqOrderAction) {
        return post("docallvoditel", reqOrderAction, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doChangeOrderOptionToAlternate(ParamReqChangeOrderOptionToAlternate prreq) {
        return post("dochangeorderoption", prreq, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doConfirm(ParamReqOrderAction reqOrderAction) {
        try {
            // Like addFeedback, any exception ends as a logged null, so callers must treat a null
            // reply as failure.
            return post("doconfirm", reqOrderAction, ParamRespSucces.class, false);
        } catch (Exception e) {
            logger.logWithException(false, "Error sending order confirmation!", e);
            return null;
        }
    }

    @Override
    public ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction reqOrderAction) {
        try {
            // Returns null on any exception after logging, as doConfirm does.
            return post("doconfirmautoarrived", reqOrderAction, ParamRespSucces.class, false);
        } catch (Exception e) {
            logger.logWithException(false, "Error while sending autoarrived confirmation!", e);
            return null;
        }
    }

    @Override
    public ParamRespSucces doConfirmTaxStartWait(ParamReqOrderAction reqOrderAction) {
        try {
            // Returns null on any exception after logging, as doConfirm does.
            return post("doconfirmtaxstartwait", reqOrderAction, ParamRespSucces.class, false);
        } catch (Exception e) {
            logger.logWithException(false, "Error while sending taxstartwait confirmation!", e);
            return null;
        }
    }

    @Override
    public ParamRespSucces doReject(ParamReqOrderAction reqOrderAction) {
        return post("doreject", reqOrderAction, ParamRespSucces.class, false);
    }

    @Override
    public byte[] getAutoImage(ParamReqAutoImage prreq) {
        try {
            // Requests byte[].class, which relies on the byte converter added in createClient;
            // failures become a logged null.
            return post("getautoimage", prreq, byte[].class,false);
        } catch (Exception e) {
            logger.logWithException(false, "Error while retriving car image!", e);
            return null;
        }
    }

    @Override
    public ParamRespCardBinds getCardBinds(ParamReqAuthRec reqAuthRec) {
        return post("getcardbinds", reqAuthRec, ParamRespCardBinds.class, false);
    }

    @Override
    public ParamRespCheckOrder getCheckOrder(ParamReqOrder reqOrder) {
        // Only NeedReloginError or a subclass arrives unwrapped; other public errors stay inside
        // WrappedPublicException.
        return callWithPublicException("checkorderparams", reqOrder, ParamRespCheckOrder.class, false,
                NeedReloginError.class);
    }

    @Override
    public ParamRespConfig getConfig(ParamReqAuthRec reqAuthRec) {
        return post("getconfig", reqAuthRec, ParamRespConfig.class, false);
    }

    @Override
    public ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction reqOrderAction) {
        return post("getorderinfo", reqOrderAction, ParamRespOrderInfo.class, true);
    }

    @Override
    public ParamRespDistricts getDistricts() {
        // Sends a null body, so post logs "with no params".
        return post("getdistricts", null, ParamRespDistricts.class, false);
    }

    @Override
    public ParamRespFeedbackData getFeedbackData(ParamReqFeedbackData reqFeedbackData) {
        return post("getfeedbackdata", reqFeedbackData, ParamRespFeedbackData.class, false);
    }

    @Override
    public ParamRespAddress getInfoAdr(ParamReqAddressInfoList reqAddressInfoList) {
        return post("getaddressesinfo", reqAddressInfoList, ParamRespAddress.class, false);
    }

    @Override
    public ParamRespAddress getNearestAdr(ParamReqNearestAdr reqNearestAdr) {
        return post("getnearestadr", reqNearestAdr, ParamRespAddress.class, true);
    }

    @Override
    public ParamRespNearestMapAdr getNearestMapAdr(ParamReqNearestMapAdr reqNearestMapAdr) {
        return post("getnearestmapadr", reqNearestMapAdr, ParamRespNearestMapAdr.class, true);
    }

    @Override
    public ParamRespOrderHistory getOrderHistory(ParamReqAuthRec reqAuthRec) {
        // Order history goes through the long client with its 120000 ms value instead of the 10000
        // ms one.
        return postLong("getorderhistory", reqAuthRec, ParamRespOrderHistory.class, false);
    }

    @Override
    public byte[] getOrderImage(String mapData) {
        try {
            // Fetched by GET with mapData as the refid query value through getWithQuery; failures
            // are logged and become null.
            return getWithQuery("getorderimage", "refid=" + mapData, byte[].class,true);
        } catch (Exception e) {
            logger.logWithException(false, "Error while retriving order image!", e);
            return null;
        }
    }

    @Override
    public ParamRespAddress getSuggestAdr(ParamReqSuggestAdr reqSuggestAdr) {
        return post("getsuggestadr", reqSuggestAdr, ParamRespAddress.class, true);
    }

    @Override
    public ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail reqSuggestAdr) {
        return post("getsuggestadrdetail", reqSuggestAdr, ParamRespAddress.class, true);
    }

    @Override
    public ParamRespTrackData getTrackData(ParamReqTrackData reqTrackData) {
        return post("gettrackdata", reqTrackData, ParamRespTrackData.class, true);
    }

    @Override
    public ParamRespHistory getTripHistory(ParamReqAuthRec reqAuthRec) {
        return post("gettriphistory", reqAuthRec, ParamRespHistory.class, true);
    }

    @Override
    public ParamRespUserPrefs getUserPrefences(ParamReqAuthRec reqAuthRec) {
        return post("getuserprefences", reqAuthRec, ParamRespUserPrefs.class, false);
    }
    
    @Override
    public ParamRespMapRouting mapRouting(ParamReqMapRouting prMapRouting) {
        return post("maprouting", prMapRouting, ParamRespMapRouting.class, false);
    }

    @Override
    public ParamRespPayCardBind payBindCard(ParamReqCardBindPay reqBindCardPay) {
        // Card payment uses postLong, so it gets the 120000 ms client and a logged duration.
        return postLong("paybindcard", reqBindCardPay, ParamRespPayCardBind.class, false);
    }

    @Override
    public ParamRespSucces payByCash(ParamReqCardBindPay reqBindCardPay) {
        return post("paybycash", reqBindCardPay, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespSucces rateAuto(ParamReqRateAuto prreq) {
        try {
            // Returns null on any exception after logging, as doConfirm does.
            return post("rateauto", prreq, ParamRespSucces.class, false);
        } catch (Exception e) {
            logger.logWithException(false, "Error sedning rate!", e);
            return null;
        }
    }

    @Override
    public ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend reqRegisterAsFriend) {
        return post("registerasfriend", reqRegisterAsFriend, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespRegisterCard registerCard(ParamReqAuthRec reqAuthRec) {
        return post("registercard", reqAuthRec, ParamRespRegisterCard.class, false);
    }

    @Override
    public ParamRespSucces registerPin(ParamReqAuthRec reqAuthRec) {
        return post("registerpin", reqAuthRec, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces requestPin(ParamReqRequestPin reqRequestPin) {
        return post("requestpin", reqRequestPin, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces sendFeedbackMessage(ParamReqFeedbackMessage reqFeedbackMessage) {
        return  post("sendfeedbackmessage", reqFeedbackMessage, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces sendRegistrationFcmToken(ParamReqSendRegistrationFcmToken reqSendRegistrationFcmToken) {
        return post("sendregistrationfcmtoken", reqSendRegistrationFcmToken, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo reqUpdateClientInfo) {
        return post("updateclientinfo", reqUpdateClientInfo, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces updateUserPreferences(ParamReqUpdateUserPrefs reqUpdateUserPrefs) {
        return post("updateuserpreferences", reqUpdateUserPrefs, ParamRespSucces.class, false);
    }

    //=====END======IMPLEMENT INTERFACE TaxiWebApi============
}
