/*
 * Copies twenty-five generated R.id values into same-named constants for the screens of this
 * package. A view looked up by one of these ids is the view with that R.id. The private
 * constructor prevents instances.
 */
package base.app.common.core;

import lime.taxi.key.id75.R;

/** View ids of the screens that read them under this name: the generated R.id. */
public final class ViewIds {
    public static final int btnFeedback = R.id.btnFeedback;
    public static final int ivAddressIcon = R.id.ivAddressIcon;
    public static final int ivLineBottom = R.id.ivLineBottom;
    public static final int ivLineTop = R.id.ivLineTop;
    public static final int liPayment = R.id.liPayment;
    public static final int liStatus = R.id.liStatus;
    public static final int liTariff = R.id.liTariff;
    public static final int liTime = R.id.liTime;
    public static final int llAddresses = R.id.llAddresses;
    public static final int llAuto = R.id.llAuto;
    /**
     * Reads R.id.llBack, so it equals llBack in app.client.shared.core.ViewIds; either class finds
     * the same view.
     */
    public static final int llBack = R.id.llBack;
    public static final int llComment = R.id.llComment;
    public static final int llFeatures = R.id.llFeatures;
    public static final int llFiscalReceipt = R.id.llFiscalReceipt;
    public static final int llMenu = R.id.llMenu;
    public static final int llOrderDetails = R.id.llOrderDetails;
    public static final int llTransferCompany = R.id.llTransferCompany;
    public static final int mapView = R.id.mapView;
    public static final int scrollView = R.id.scrollView;
    public static final int tvAddress = R.id.tvAddress;
    public static final int tvAuto = R.id.tvAuto;
    public static final int tvComment = R.id.tvComment;
    public static final int tvFeatures = R.id.tvFeatures;
    /**
     * Also the same id as tvTitle in app.client.shared.core.ViewIds, because both read
     * R.id.tvTitle.
     */
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvTransferCompany = R.id.tvTransferCompany;

    private ViewIds() {
    }
}
