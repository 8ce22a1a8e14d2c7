package res.app.client.view;

import lime.taxi.key.id75.R;

/** View ids of the screens that read them under this name: the generated R.id. */
public final class ViewIds {
    public static final int btnSendMessage = R.id.btnSendMessage;
    public static final int etMessage = R.id.etMessage;
    public static final int llBack = R.id.llBack;
    public static final int pbLoading = R.id.pbLoading;
    public static final int tvHint = R.id.tvHint;
    public static final int tvTitle = R.id.tvTitle;

    private ViewIds() {
    }
}
