/*
 * Holds the state of a taxi order while it is being composed: addresses, payment type, comment,
 * pre-order time, feature values and form data. It builds a ParamReqOrder from that state. Setters
 * that change addresses, payment or time start a CheckOrderProceed recalculation. Its background
 * thread asks ClientController.getCheckOrder2 for the cost until a reply arrives, then passes it
 * to updateRespCheckOrder. That method picks the cost entry for the chosen option and posts a
 * ComposingOrderChangedEvent. Only the most recently started thread may deliver its reply; the
 * runThr field identifies it.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import currency.format.AmountFormatter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.formdata.FormDataManager;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.order.OrderManager;
import lime.taxi.key.lib.service.orderstate.OrderFlowContract;
import lime.taxi.key.lib.utils.DateSerializer;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

/**
 * Хранение данных в процессе формирования нового заказа.
 * На их основании формируются ParamReqOrder - для расчета стоимости и для заказа
 */
public class ComposingOrderData {

    /**
     * Runs the server cost check in a background thread. runThr holds the one thread allowed to
     * deliver a result: each startRecalc replaces it, so older threads stop at their next check. A
     * null value means no check is running.
     */
    public static class CheckOrderProceed {
        ObjectMapper objectMapper = new ObjectMapper();
        Thread runThr;
        AppLogger logger = AppLogger.getInstance();
        /**
         * Request parameters from the previous loop iteration of any thread, copied with offerCost
         * zeroed, kept to tell whether the order itself changed between two requests.
         */
        private ParamReqOrder lastRequestParam;

        ComposingOrderData composingOrderData;

        public CheckOrderProceed(ComposingOrderData composingOrderData) {
            this.composingOrderData = composingOrderData;
        }

        /**
         * Делает глубокое клонирование через сериализацию, для простоты
         * @param original что копируем
         * @return копия или null при ошибке
         */
        private ParamReqOrder cloneRequestParam(ParamReqOrder original) {
            // The Jackson round trip yields a deep copy. On IOException the stack trace is printed
            // and null is returned. Setting offerCost to zero on the copy makes two requests that
            // differ only in the shown cost compare as equal.
            try {
                String serializedObj = objectMapper.writeValueAsString(original);
                ParamReqOrder copyOfOriginal = objectMapper.readValue(serializedObj, ParamReqOrder.class);

                //offerCost не учитывается в сравнении
                copyOfOriginal.setOfferCost(BigDecimal.ZERO);
                return copyOfOriginal;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Из composingOrderData собирает параметры и в фоновом потоке запрашивает стоимость заказа
         */
        public synchronized void startRecalc(boolean deleteCost) {
            // An empty refid means there is no order to check, so no thread starts and the current
            // cost is left untouched.
            if(composingOrderData.refid.equals("")) return;

            // сбрасываем текущую стоимость до получения новой
            if(deleteCost)
                    composingOrderData.setEstimCostInfo(null);

            // Replacing runThr here makes any earlier thread fail its runThr check, so it quits
            // without applying its reply. startRecalc is synchronized on this object, the same
            // lock used where the thread clears runThr.
            runThr = new Thread(new Runnable(){
                @Override
                public void run() {
                    logger.info("respCheckOrder startThr order=" + composingOrderData);
                    try {
                        // The 200 ms pause means several changes made in a row send one request:
                        // each call replaces runThr before an older thread reaches its loop check,
                        // and the older thread then never enters the loop. Interruption is
                        // ignored.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                    ClientController controller = ClientController.getInstance();
                    OrderFlowContract oc = controller.getOrderSession();
                    ParamRespCheckOrder resp = null;
                    // пока нет ответа, повторяем проверку, но только пока заказ формируется
                    // и этот поток остается текущим
                    while ( resp == null &&
                            (controller.getSessionHandler().getState() instanceof OrderManager) &&
                            oc.getComposingOrder().getRefid().equals(composingOrderData.refid) &&
                            !composingOrderData.refid.equals("") &&
                            runThr == Thread.currentThread()
                            ) {
                        // Stays false on the first reply ever received, because there are no
                        // earlier parameters to compare with.
                        boolean isStateChanged = false;
                        // Parameters are rebuilt on each iteration, so a retry sends the order as
                        // it is now, not as it was when the thread started.
                        ParamReqOrder paramReqOrder = composingOrderData.getParamReqOrder(false);
                        logger.info("respCheckOrder doRequest order=" + composingOrderData);
                        // A blocking call; a null result is treated as no answer and leads to a
                        // retry after a pause.
                        resp = controller.getCheckOrder2(composingOrderData, paramReqOrder);
                        logger.info("respCheckOrder res=" + resp);
                        // Checked straight after the call because the request can take long and a
                        // newer thread may have started meanwhile. A stale reply is dropped before
                        // it touches lastRequestParam.
                        if (runThr != Thread.currentThread())
                            break;
                        // Example: the user moves the destination, so the new parameters differ
                        // from the stored ones and isStateChanged is true. A higher cost in that
                        // reply is then not recorded as a server-side increase by checkChangeCost.
                        ParamReqOrder currentParamReqOrder = cloneRequestParam(paramReqOrder);
                        if(lastRequestParam != null)
                            isStateChanged = !lastRequestParam.equals(currentParamReqOrder);
                        lastRequestParam = currentParamReqOrder;

                        if (resp != null) {
                            // Clearing runThr under the same lock as startRecalc leaves two
                            // outcomes. Either a newer start has already replaced runThr and this
                            // reply is dropped, or this thread clears it and its reply is applied.
                            // The loop then ends because resp is non-null.
                            synchronized (CheckOrderProceed.this) {
                                if (runThr != Thread.currentThread())
                                    break;
                                runThr = null;
                            }
                            // Applied outside the lock, so a startRecalc arriving now can start a
                            // new thread while this reply is being stored.
                            composingOrderData.updateRespCheckOrder(resp, isStateChanged);
                        } else {
                            logger.info("continue");
                            try {
                                // Retry delay of 3 s between attempts that got no reply;
                                // interruption is ignored.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    logger.info("end update respCheckOrder");
                }
            });

            runThr.start();
        }
    }


    /**
     * Holds the addresses by string ident; cleanAddresses replaces it with a fresh, empty
     * instance.
     */
    private AddressMapHelper addressMapHelper;
    /**
     * результат последней проверки заказа на сервере
     */
    private volatile ParamRespCheckOrder respCheckOrder = null;
    /**
     * Стоимость для выбранной категории;
     * null - еще не получали или сбросили
     */
    private volatile EstimCostInfo estimCostInfo = null;
    /**
     * коммент
     */
    private String comment = null;
    /**
     * Время предварительного заказа, null - заказ не предварительный
     */
    private Date endTime = null;
    /**
     * Ид заказа
     */
    private String refid;
    /**
     * Оплата наличными/на основании договора/картой
     */
    private PaymentType paymentType = new PaymentTypeCash(false, null);
    /**
     * One instance per order data. Its runThr and lastRequestParam persist across all
     * recalculations of this order.
     */
    private CheckOrderProceed estimCostCalcProcess = new CheckOrderProceed(this);
    /**
     * toAutoId - передается на сервер в ParamReqOrder
     */
    private Integer toAutoId;
    /**
     * optionId выбранной категории из списка estimCostList
     */
    private Integer choosedOrderOptionId;
    /**
     * Сохраненные значения для Features
     */
    private List<FeatureInfo> featureSavedValues = new ArrayList<FeatureInfo>();
    private AppLogger logger = AppLogger.getInstance();

    private boolean suggestedUseBonus = false;
    private Map<String, String> formDataList = new HashMap<>();
    private boolean selectFromAddressOnMapFinished = false;
    /**
     * Cleared by setCouponId once a coupon is chosen explicitly.
     */
    public boolean isNeedApplyDiscountAutomatically = true;
    /**
     * Cost last shown to the user, where 0 means none yet. It is sent to the server as offerCost
     * in getParamReqOrder.
     */
    private double lastShowedCost = 0;

    public double getLastShowedCost() {
        return lastShowedCost;
    }
    /**
     * Time in milliseconds of the last cost increase not caused by the client's own change; 0
     * means none recorded.
     */
    private long lastTimeIncrCost = 0;
    /**
     * Length of the window, 10 000 ms, during which checkTimeOutIncrCost reports false after a
     * recorded increase.
     */
    private long TIMEOUT_AFTER_INCR_COST = 10 * 1000;

    /**
     * Field initializers, including estimCostCalcProcess, have already run here. setPaymentType
     * therefore starts a cost check when the stored payment type differs from the default cash.
     */
    public ComposingOrderData(String refid) {
        this.refid = refid;
        ClientController controller = ClientController.getInstance();
        setPaymentType(controller.getSettings().getUserInfo().getPaymentType(null));

        addressMapHelper = new AddressMapHelper();

        OrderManager.AddressHolder addressHolder = controller.getSessionHandler().orderService.getAddressHolder();
        // Addresses left in the holder are taken over as idents 1..n in list order, and the holder
        // is emptied so they are used only once. Each address takes the ident of its own position,
        // so equal addresses land on separate idents.
        if (addressHolder.getAddressesView().size() > 0) {
            List<Address> addresses = addressHolder.getAddressesView();
            // Idents are counted from 1, so the first held address goes to getNthIdent(1).
            int n = 1;
            for (Address address : addresses)
                setAddressByIdent(address, addressMapHelper.getNthIdent(n++));
            addressHolder.clear();
        }
    }

    /**
     * Coupon selection is delegated to ClientController; this class only decides when to trigger
     * it.
     */
    private void applyDiscountAutomatically() {
        ClientController.getInstance().applyCouponAutomatically();
    }

    /**
     * Records an increase only when a cost was already shown, the new cost is strictly higher and
     * the change did not come from the client. Example: shown 300, reply 350, isItClientChanging
     * false, so the current time is stored and checkTimeOutIncrCost returns false for the next 10
     * s.
     */
    private void checkChangeCost(double newCost, boolean isItClientChanging) {
        if (lastShowedCost != 0) {
            if (Double.compare(newCost, lastShowedCost) > 0) {
                if(!isItClientChanging)
                        lastTimeIncrCost = System.currentTimeMillis();
            }
        }
    }

    public boolean checkAddressToAndSetCheckFailed() {
        return addressMapHelper.checkAddressToAndSetCheckFailed();
    }

    /**
     * The old route coordinates no longer match edited addresses, so they are emptied until the
     * next reply. Nothing is done when no reply has arrived yet.
     */
    private void removeOrderPathCoords() {
        // сбрасываем координаты маршрута
        if (respCheckOrder != null)
                respCheckOrder.setCoords(new ArrayList<>());
    }

    /**
     * Creates a new address slot but starts no recalculation, since the slot has no address yet.
     */
    public AddressMapHelper.AddressForMainForm addAddress() {
        removeOrderPathCoords();
        return addressMapHelper.addAddress();
    }

    /**
     * Builds an order-info snapshot from the current state. Address.EMPTY entries are skipped, and
     * only features whose value is Boolean true are sent, by idx. The creation date is now, and
     * the to-auto flag is true whenever toAutoId is set.
     */
    public ParamRespOrderInfo asParamRespOrderInfo(int stateidx) {
        List<ShortAddressInfo> tarif1AddressList = new ArrayList<ShortAddressInfo>();
        for (Address address : this.getAddressList())
            if (address != Address.EMPTY)
                tarif1AddressList.add(new ShortAddressInfo(address.getFormatted().getText(), address.getLatitude(), address.getLongitude()));

        List<Integer> savedFeatures = new ArrayList<Integer>();
        for (FeatureInfo feat : featureSavedValues)
            if ((feat.getValue() instanceof Boolean) && (Boolean) feat.getValue())
                    savedFeatures.add(feat.getIdx());

        ParamRespOrderInfo ret = new ParamRespOrderInfo(
                0, getRefid(), tarif1AddressList, getComment(),
                isPredvar(), new Date(), getEndTime(),
                stateidx,
                null, null, null, null,
                (getToAutoId() != null),
                getCouponId(), getEstimCostInfo(), null, savedFeatures,
                null,
                null, null, null
        );
        return ret;
    }

    /**
     * Запускает пересчет стоимости заказа со сбросом текущей стоимости
     */
    public void checkOrderParamsAsync() {
        // The logger is reset before the recalculation that clears the current cost, so
        // getEstimCostInfo returns null until the reply arrives.
        logger.reset();
        estimCostCalcProcess.startRecalc(true);
    }

    /**
     * Same as checkOrderParamsAsync, but the current cost stays visible while the new one is
     * fetched.
     */
    public void checkOrderParamsAsyncWithoutNullable() {
        logger.reset();
        estimCostCalcProcess.startRecalc(false);
    }

    /**
     * True when no increase is recorded or more than 10 s have passed since it. Example: an
     * increase at t=0 gives false at 5 s and true at 11 s.
     */
    public boolean checkTimeOutIncrCost() {
        if (lastTimeIncrCost == 0) return true;
        if (System.currentTimeMillis() - lastTimeIncrCost > TIMEOUT_AFTER_INCR_COST)
                return true;
        return false;
    }

    /**
     * Drops every address by replacing the helper; no recalculation is started.
     */
    public void cleanAddresses() {
        removeOrderPathCoords();
        addressMapHelper = new AddressMapHelper();
    }

    public void cleanLastTimeIncrCost() {
        lastTimeIncrCost = 0;
    }

    /**
     * The route is cleared, the address removed, the map compacted, and only then is the cost
     * rechecked, so the request sees the compacted list.
     */
    public void deleteAddress(String ident) {
        removeOrderPathCoords();
        addressMapHelper.deleteAddress(ident);
        shrinkAddressMap();
        checkOrderParamsAsync();
    }

    public AddressMapHelper.AddressForMainForm getAddressByIdent(String ident) {
        return addressMapHelper.getAddressByIdent(ident);
    }

    /**
     * Адрес, откуда едем
     */
    public Address getAddressFrom() {
        return addressMapHelper.getAddressFrom();
    }

    /**
     * Список всех адресов заказа, может содержать Address.EMPTY
     */
    public List<Address> getAddressList() {
        return addressMapHelper.getAddressList();
    }

    public List<SerializedAddress> getAddressListSerializable() {
        return addressMapHelper.getAddressListSerializable();
    }

    public Map<String, AddressMapHelper.AddressForMainForm> getAddressMap() {
        return addressMapHelper.getAddressMap();
    }

    /**
     * Only card payment carries a card; cash and contract give null.
     */
    public CardBindInfo getCard() {
        if (paymentType instanceof PaymentTypeCard)
                return ((PaymentTypeCard)paymentType).getCardBindInfo();
        else
                return null;
    }

    public Integer getChoosedOrderOptionId() {
        return choosedOrderOptionId;
    }

    public String getComment() {
        return comment;
    }

    /**
     * A coupon exists only for cash or card payment; contract payment gives null.
     */
    public Integer getCouponId() {
        if (paymentType instanceof PaymentTypeCash)
                return ((PaymentTypeCash)paymentType).getCouponId();
        else if (paymentType instanceof PaymentTypeCard)
                return ((PaymentTypeCard)paymentType).getCouponId();
        else return null;
    }

    public Date getEndTime() {
        return endTime;
    }

    public EstimCostInfo getEstimCostInfo() { return estimCostInfo; }

    /**
     * Linear search in the last server reply, returning null when no entry has that optionId. A
     * reply must already be stored.
     */
    public EstimCostInfo getEstimCostInfoById(int optionId) {
        for (EstimCostInfo e : respCheckOrder.getEstimCostList())
                if (e.getOptionid() == optionId) {
                    return e;
                }
        return null;
    }

    public List<FeatureInfo> getFeatureSavedValues() {
        return featureSavedValues;
    }

    public Map<String, String> getFormDataList() {
        return formDataList;
    }

    /**
     * Returns null while there is no cost. Otherwise it updates lastShowedCost, which may notify
     * the order flow, and formats the value with the estimate or exact string depending on
     * isFixedCost.
     */
    public Pair<Double, String> getLastShowedCostData(Context context, AmountFormatter costAmountFormatter) {
        if (estimCostInfo == null) return null;
        setLastShowedCost(estimCostInfo.getCost());
        String costStr = (!estimCostInfo.isFixedCost()) ? context.getString(R.string.cost_estimate, costAmountFormatter.formatSingular(lastShowedCost)) : context.getString(R.string.cost_exact, costAmountFormatter.formatSingular(lastShowedCost));
        return new Pair<>(lastShowedCost, costStr);
    }

    public String getNthIdent(int n) {
        return addressMapHelper.getNthIdent(n);
    }

    /**
     * Builds the request from current state. The card flag is true only when a card with a binding
     * id is set, lastShowedCost goes as offerCost, and showMsg is passed to the form-data builder.
     */
    public ParamReqOrder getParamReqOrder(boolean showMsg) {
        String cardId = (getCard() == null) ? null : getCard().getBindingId();
        return new ParamReqOrder(
                ClientController.getInstance().getSettings().getAuthRec(),
                null, null,
                getAddressListSerializable(), comment, choosedOrderOptionId,
                DateSerializer.format(getEndTime()), refid, "Android",
                ClientController.getInstance().getSettings().getDeviceModel(),
                getWithbonus(), (cardId != null), getWithdogovor(),
                cardId, toAutoId, featureSavedValues, getCouponId(),
                new BigDecimal(lastShowedCost), FormDataManager.INSTANCE.createParamReqFormData(formDataList, showMsg)
        );
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public String getRefid() {
        return refid;
    }

    public ParamRespCheckOrder getRespCheckOrder() {
        return respCheckOrder;
    }

    public Integer getToAutoId() {
        return toAutoId;
    }

    /**
     * Returns saved features set to true whose idx is absent from the given list. When form fields
     * exist and the comment is non-empty, a pseudo feature with idx -1 carrying the comment is
     * added. Example: saved true 3 and 5, current list has 3, so the result is [5].
     */
    public List<FeatureInfo> getUnknownFeaturesList(List<FeatureInfo> featuresInCurrentOrderOption) {
        List<FeatureInfo> ret = new ArrayList<>();
        for (FeatureInfo feat : featureSavedValues) {
            if ((feat.getValue() instanceof Boolean) && (Boolean) feat.getValue()) {
                boolean found = false;
                for (FeatureInfo feat2 : featuresInCurrentOrderOption) {
                    if (feat.getIdx() == feat2.getIdx())
                            found = true;
                }
                if (!found)
                        ret.add(feat);
            }
        }

        if (FormDataManager.INSTANCE.hasFormFields() && !TextUtils.isEmpty(comment)) {
            FeatureInfo featureInfo = new FeatureInfo();
            featureInfo.setIdx(-1);
            featureInfo.setName(ClientApplication.getInstance().getString(R.string.dialog_inknown_features_comment, comment));
            ret.add(featureInfo);
        }

        return ret;
    }

    /**
     * Bonus use is stored only in cash and card payment types; contract payment always gives
     * false.
     */
    public boolean getWithbonus() {
        if (paymentType instanceof PaymentTypeCash)
                return ((PaymentTypeCash)paymentType).getWithBouns();
        else if (paymentType instanceof PaymentTypeCard)
                return ((PaymentTypeCard)paymentType).getWithBouns();
        else return false;
    }

    public boolean getWithdogovor() {
        return paymentType instanceof PaymentTypeContract;
    }

    public boolean isEstimCostListUpdateInProggress() {
        // True from startRecalc until a thread accepts a non-null reply and clears runThr.
        return estimCostCalcProcess.runThr != null;
    }

    public boolean isPredvar() {
        return (endTime != null);
    }

    public boolean isSelectFromAddressOnMapFinished() {
        return selectFromAddressOnMapFinished;
    }

    public boolean isSuggestedUseBonus() {
        return suggestedUseBonus;
    }

    /**
     * Рассылает событие о том, что ComposingOrderData поменялись
     */
    public void notifyComposingOrderDataChanged() {
        // Posted on the default greenrobot EventBus; the event carries no data, so listeners read
        // the new state from this object.
        de.greenrobot.event.EventBus.getDefault().post(new ComposingOrderChangedEvent());
    }

    /**
     * Keeps only features set to true whose idx appears in the given list; disabled or non-Boolean
     * values are dropped. When form fields exist, the comment is cleared. Clearing and refilling
     * keeps the same list instance that getFeatureSavedValues hands out.
     */
    public void removeUnknownFeaturesSaved(List<FeatureInfo> featuresCurrentSaved) {
        List<FeatureInfo> newFeaturesList = new ArrayList<>();
        for (FeatureInfo savedFeature : featureSavedValues) {
            if ((savedFeature.getValue() instanceof Boolean) && (Boolean) savedFeature.getValue()) {
                for (FeatureInfo feat : featuresCurrentSaved) {
                    if (savedFeature.getIdx() == feat.getIdx())
                            newFeaturesList.add(savedFeature);
                }
            }
        }
        if (FormDataManager.INSTANCE.hasFormFields()) {
            comment = null;
        }
        featureSavedValues.clear();
        featureSavedValues.addAll(newFeaturesList);
        notifyComposingOrderDataChanged();
    }

    /**
     * Rechecks the cost but, unlike setAddressFrom, posts no change event.
     */
    public void setAddressByIdent(Address zaddr, String ident) {
        removeOrderPathCoords();
        addressMapHelper.setAddressByIdent(zaddr, ident);
        checkOrderParamsAsync();
    }

    /**
     * Устанавливает адрес, откуда едем, и перепроверяет стоимость на сервере
     *
     * @param address
     */
    public void setAddressFrom(Address address) {
        removeOrderPathCoords();
        addressMapHelper.setAddressFrom(address);
        checkOrderParamsAsync();
        notifyComposingOrderDataChanged();
    }

    public void setAddressFromCheckFailed(boolean checkFailed) {
        addressMapHelper.setAddressFromCheckFailed(checkFailed);
    }

    /**
     * Switches to card payment while keeping the current bonus flag and coupon.
     */
    public void setCard(CardBindInfo cardId) {
        setPaymentType(new PaymentTypeCard(
                this.getWithbonus(),
                this.getCouponId(),
                cardId)
        );
    }

    public void setChoosedOrderOptionId(Integer choosedOrderOptionId) {
        this.choosedOrderOptionId = choosedOrderOptionId;
    }

    public void setComment(String newValueOfComment) {
        comment = newValueOfComment;
        notifyComposingOrderDataChanged();
    }

    /**
     * Marks the coupon as chosen by hand, then rebuilds cash or card payment with the same bonus
     * flag. The second check sees the type set by the first, so only one branch applies. Contract
     * payment is left unchanged.
     */
    public void setCouponId(Integer couponId) {
        isNeedApplyDiscountAutomatically = false;
        if (getPaymentType() instanceof PaymentTypeCash) {
            setPaymentType(
                    new PaymentTypeCash(getWithbonus(), couponId)
            );
        }
        if (getPaymentType() instanceof PaymentTypeCard) {
            setPaymentType(
                    new PaymentTypeCard(getWithbonus(), couponId, getCard())
            );
        }
    }

    /**
     * Passing null turns the order back into an immediate one, since isPredvar checks endTime for
     * null.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
        checkOrderParamsAsync();
        notifyComposingOrderDataChanged();
    }

    /**
     * Устанавливает стоимость для выбранной категории. Если значение не null,
     * запоминает его optionid как выбранную категорию и применяет скидку автоматически
     *
     * @param estimCostInfoValue - расчет стоимости для выбранной категории
     */
    public void setEstimCostInfo(EstimCostInfo estimCostInfoValue) {
        estimCostInfo = estimCostInfoValue;
        if (estimCostInfoValue != null) {
            choosedOrderOptionId = estimCostInfoValue.getOptionid();
            applyDiscountAutomatically();
        }
        notifyComposingOrderDataChanged();
    }

    /**
     * Stores the chosen cost and rechecks without clearing it, so the chosen value stays shown
     * until the reply.
     */
    public void setEstimCostInfoAndSync(EstimCostInfo value) {
        setEstimCostInfo(value);
        checkOrderParamsAsyncWithoutNullable();
    }

    /**
     * A non-zero cost that differs from the shown one reports the previous value and the count of
     * non-empty addresses. Example: 0 to 250 with two addresses calls onCostChanged(0, 2). Setting
     * 0 is stored silently.
     */
    public void setLastShowedCost(double newCost) {
        if(newCost != 0 && Double.compare(newCost, lastShowedCost) != 0) {
            int adrssCnt = 0;
            for(Address a : getAddressList()) {
                if(a != Address.EMPTY) adrssCnt++;
            }
            ClientController.getInstance().getOrderFlow().onCostChanged(lastShowedCost, adrssCnt);
        }

        lastShowedCost = newCost;
    }

    public void setPaymentType(PaymentType value) {
        // Relies on PaymentType.equals, so an equal value starts no recalculation.
        if (this.paymentType.equals(value)) return;

        this.paymentType = value;
        checkOrderParamsAsync();
    }

    public void setRefId(String value) {
        refid = value;
    }

    public void setSelectFromAddressOnMapFinished(boolean selectFromAddressOnMapFinished) {
        this.selectFromAddressOnMapFinished = selectFromAddressOnMapFinished;
    }

    public void setSuggestedUseBonus(boolean suggestedUseBonus) {
        this.suggestedUseBonus = suggestedUseBonus;
    }

    public void setToAutoId(Integer toAutoId) {
        this.toAutoId = toAutoId;
    }

    /**
     * The final check runs even for contract payment, where neither branch applies. For cash or
     * card, a changed type has already started a thread, and this call replaces it.
     */
    public void setWithbonus(boolean withbonus) {
        if (getPaymentType() instanceof PaymentTypeCash) {
            setPaymentType(
                    new PaymentTypeCash(withbonus, getCouponId())
            );
        }
        if (getPaymentType() instanceof PaymentTypeCard) {
            setPaymentType(
                    new PaymentTypeCard(withbonus, getCouponId(), getCard())
            );
        }
        checkOrderParamsAsync();
    }

    public void shrinkAddressMap() {
        addressMapHelper.shrinkAddressMap();
    }

    /**
     * Copies saved values onto the given features by matching idx, taking the first match.
     * Features without a match keep their own value. The argument list is modified in place.
     */
    public void syncFeaturesSavedValues(List<FeatureInfo> featuresCurrentSaved) {
        for (FeatureInfo feat : featuresCurrentSaved) {
            for (FeatureInfo feat2 : featureSavedValues) {
                if (feat.getIdx() == feat2.getIdx()) {
                    feat.setValue(feat2.getValue());
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "ComposingOrderData{" +
                "addressMapHelper=" + addressMapHelper +
                ", respCheckOrder=" + respCheckOrder +
                ", estimCostInfo=" + estimCostInfo +
                ", comment='" + comment + '\'' +
                ", endTime=" + endTime +
                ", refid='" + refid + '\'' +
                ", withbonus=" + getWithbonus() +
                ", withdogovor=" + getWithdogovor() +
                ", card=" + getCard() +
                ", estimCostCalcProcess=" + estimCostCalcProcess +
                ", toAutoId=" + toAutoId +
                ", choosedOrderOptionId=" + choosedOrderOptionId +
                ", logger=" + logger +
                ", couponId=" + getCouponId() +
                ", formData=" + formDataList +
                '}';
    }

    /**
     * Stores the reply and writes estimCostInfo directly, so only one event is posted at the end.
     * The chosen option's entry is used if present; otherwise the first entry is taken and becomes
     * the chosen option. Example: chosen 7 with options 3 and 7 gives 7; with 3 and 5 it gives 3.
     * A null reply or empty list clears the cost.
     */
    public void updateRespCheckOrder(ParamRespCheckOrder resp, boolean isStateChanged) {
        respCheckOrder = resp;
        boolean isOptionFound = false;
        if (respCheckOrder != null && respCheckOrder.getEstimCostList().size() > 0) {
            if (choosedOrderOptionId != null)
                    for (EstimCostInfo e : respCheckOrder.getEstimCostList())
                        if (e.getOptionid() == choosedOrderOptionId) {
                            isOptionFound = true;
                            estimCostInfo = e;
                            checkChangeCost(e.getCost(), isStateChanged);
                            applyDiscountAutomatically();
                            break;
                        }
            if (!isOptionFound) {
                estimCostInfo = respCheckOrder.getEstimCostList().get(0);
                choosedOrderOptionId = estimCostInfo.getOptionid();
                applyDiscountAutomatically();
            }
        } else {
            estimCostInfo = null;
        }
        notifyComposingOrderDataChanged();
    }

    /**
     * Marker event with no fields, posted by notifyComposingOrderDataChanged.
     */
    public static class ComposingOrderChangedEvent {

    }
}
