package app.client.shared.core;

import lime.taxi.key.id75.R;

/** View ids of the screens that read them under this name: the generated R.id. */
public final class ViewIds {
    public static final int btnAccept = R.id.btnAccept;
    public static final int btnOk = R.id.btnOk;
    public static final int ivAuto = R.id.ivAuto;
    public static final int llBack = R.id.llBack;
    public static final int llExtraInfo = R.id.llExtraInfo;
    public static final int tvCost = R.id.tvCost;
    public static final int tvDistance = R.id.tvDistance;
    public static final int tvTime = R.id.tvTime;
    public static final int tvTitle = R.id.tvTitle;

    private ViewIds() {
    }
}
