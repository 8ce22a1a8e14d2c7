/*
 * Holds the account credentials, last payment choice and profile that Settings reads and writes as
 * JSON. getPaymentType turns lastPaymentVariant and lastCardUsed into the PaymentType for a new
 * order, attaching the given coupon where the kind allows one.
 */
package lime.taxi.key.lib.dao;

import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

/**
 * The registered user: phone and PIN of the account, the last payment chosen and the profile.
 * lastPaymentVariant is 1 cash, 2 contract, 3 card.
 */
public class UserInfo {
    private String phone;
    private String pincode;
    private CardBindInfo lastCardUsed;
    /**
     * Values other than 2 and 3, including 0 in NullUserInfo, make getPaymentType return cash.
     */
    private int lastPaymentVariant;
    private ReadUserProfile userProfile;

    public UserInfo() {
    }

    public UserInfo(String phone, String pincode, CardBindInfo lastCardUsed, int lastPaymentVariant, ReadUserProfile userProfile) {
        this.phone = phone;
        this.pincode = pincode;
        this.lastCardUsed = lastCardUsed;
        this.lastPaymentVariant = lastPaymentVariant;
        this.userProfile = userProfile;
    }

    public String getPhone() {
        return phone;
    }

    public String getPincode() {
        return pincode;
    }

    public CardBindInfo getLastCardUsed() {
        return lastCardUsed;
    }

    public void setLastCardUsed(CardBindInfo lastCardUsed) {
        this.lastCardUsed = lastCardUsed;
    }

    public int getLastPaymentVariant() {
        return lastPaymentVariant;
    }

    public void setLastPaymentVariant(int lastPaymentVariant) {
        this.lastPaymentVariant = lastPaymentVariant;
    }

    public ReadUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(ReadUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * The payment the user chose last; a card only while one is remembered, else cash.
     */
    public PaymentType getPaymentType(Integer couponId) {
        // A contract payment ignores couponId and never uses bonuses.
        if (lastPaymentVariant == 2) return new PaymentTypeContract();
        // Variant 3 without a remembered card falls through to cash. For example, after
        // setLastCardUsed(null) the user is offered cash with the same coupon.
        if (lastPaymentVariant == 3 && lastCardUsed != null) return new PaymentTypeCard(false, couponId, lastCardUsed);
        // Bonuses are always off here, whatever the user had before.
        return new PaymentTypeCash(false, couponId);
    }
}
