/*
 * Copies thirteen generated R.id values into constants of the same names, so code in this package
 * reaches them through one class. Each constant holds the same int as its R.id field, and the
 * private constructor prevents instances.
 */
package base.app.client.common;

import lime.taxi.key.id75.R;

/** View ids of the screens that read them under this name: the generated R.id. */
public final class ViewIds {
    public static final int btnCancel = R.id.btnCancel;
    /**
     * Reads R.id.btnOk, so it is the same id as btnOk in app.client.shared.core.ViewIds.
     */
    public static final int btnOk = R.id.btnOk;
    public static final int btnOkWaiting = R.id.btnOkWaiting;
    public static final int llCost = R.id.llCost;
    public static final int llDetail = R.id.llDetail;
    public static final int llDetailContent = R.id.llDetailContent;
    public static final int tvAlterOptionUserInfo = R.id.tvAlterOptionUserInfo;
    public static final int tvCostCaption = R.id.tvCostCaption;
    public static final int tvCostValue = R.id.tvCostValue;
    public static final int tvOptionDescription = R.id.tvOptionDescription;
    public static final int tvOptionName = R.id.tvOptionName;
    public static final int tvStatus = R.id.tvStatus;
    public static final int tvTariffName = R.id.tvTariffName;

    private ViewIds() {
    }
}
