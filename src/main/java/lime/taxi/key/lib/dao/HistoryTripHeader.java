package lime.taxi.key.lib.dao;

import java.util.Date;

import lime.taxi.key.lib.ngui.address.Address;

/**
 * Общая информация о поездке: адреса, время и ид заказа
 */
public class HistoryTripHeader {
    private Date endtime;
    private HistoryTripAddresListRec addressList = new HistoryTripAddresListRec();
    private String refId;

    /**
     * addressFrom - первый в списке адресов. Если список пуст - возвращается Address.EMPTY
     *
     * @return адрес, откуда ехали
     */
    public Address getAddressFrom() {
        Address r = Address.EMPTY;
        if (getAddressList().getAddressList().size() > 0)
                r = getAddressList().getAddressList().get(0);
        return r;
    }

    public HistoryTripAddresListRec getAddressList() {
        return addressList;
    }

    /**
     * Если в списке больше одного адреса, то берется последний,
     * иначе возвращается Address.EMPTY
     *
     * @return адрес, куда ехали
     */
    public Address getAddressTo() {
        Address r = Address.EMPTY;
        // A single address counts as the origin only, so the destination is EMPTY. Example: [A]
        // gives from A and to EMPTY; [A, B, C] gives to C.
        if (getAddressList().getAddressList().size() > 1)
                r = getAddressList().getAddressList().get(getAddressList().getAddressList().size() - 1);
        return r;
    }

    public Date getEndtime() {
        return endtime;
    }

    public String getRefId() {
        return refId;
    }

    /**
     * addressFrom берется как первый в списке адресов.
     * То есть отдельно addressFrom сетить не надо, только addressList
     *
     * @param addresListRec value
     */
    public void setAddressList(HistoryTripAddresListRec addresListRec) {
        // Origin and destination are read from this list on each call, so replacing it changes
        // both.
        addressList = addresListRec;
    }

    public void setEndtime(Date value) {
        endtime = value;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
