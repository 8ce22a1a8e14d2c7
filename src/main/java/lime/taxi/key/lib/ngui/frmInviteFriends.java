/*
 * Activity that shows the user's referral code and lets them copy or share an invite text. The
 * config and referral code are read in the constructor from ClientController's settings, so they
 * reflect the config at the moment of instantiation. buildInviteText formats the invite body
 * template with the code. Tapping the code copies that text, and the invite button sends it
 * through a share chooser. Opening the screen and sharing are both reported through the order
 * flow.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import app.binding.InviteFriendsBinding;

import java.util.Objects;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmInviteFriends extends AbstractBaseActivity{
    ClientController appManager;
    ParamRespConfig currentConfig;
    private final String referralCode;
    private InviteFriendsBinding binding;

    /**
     * Runs before onCreate, so the current config and its client info must already be available
     * when the activity is instantiated.
     */
    public frmInviteFriends() {
        appManager = ClientController.getInstance();
        currentConfig = appManager.getSettings().getCurrentConfig();
        referralCode = currentConfig.getClientInfo().getRefInviterCode();
    }

    /**
     * The share listener is built once and invoked through triggerShare by the debounced click.
     * The subject comes from the bonus info when present and is null otherwise. Each share is
     * reported with the channel "other".
     */
    private void setupShareIcon() {
        View.OnClickListener onClickListener = v -> {
            getController().getOrderFlow().reportInviteSubmit("other");

            Intent share = new Intent(Intent.ACTION_SEND);
            ParamRespConfig config = getController().getSettings().getCurrentConfig();
            share.putExtra(Intent.EXTRA_SUBJECT, config.getBonusInfoRef() != null ? config.getBonusInfoRef().getRefBonusInviteInfoSubj() : null);
            share.putExtra(Intent.EXTRA_TEXT, buildInviteText());
            share.setType("text/plain");

            startActivity(Intent.createChooser(share, getString(R.string.frminvitefriends_invitefriends_title)));
        };
        // Tints the share icon with the inverse primary text color using SRC_IN, then sets it as
        // the button's right-side drawable.
        Drawable image = ContextCompat.getDrawable(getApplicationContext(), R.drawable.share);
        Objects.requireNonNull(image).
            setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(getApplicationContext(), R.color.theme_text_primary_inverse),
                BlendModeCompat.SRC_IN));
        binding.btnInvite.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
        OnClickListenerDebounceKt.setDebouncedClickListener(binding.btnInvite, () -> triggerShare(onClickListener));
    }

    private Unit triggerShare(final View.OnClickListener onClickListener) {
        onClickListener.onClick(binding.btnInvite);
        return null;
    }

    /**
     * Without bonus info, the text is the bare code. Otherwise the code is passed four times to
     * String.format, so the template can use it in up to four places, and unused arguments are
     * ignored. Example: the template "Use %1$s" with the code ABC gives "Use ABC".
     */
    private String buildInviteText() {
        if (currentConfig.getBonusInfoRef() == null) {
            return referralCode;
        }
        return String.format(
            currentConfig.getBonusInfoRef().getRefBonusInviteInfoBody(),
            currentConfig.getClientInfo().getRefInviterCode(),
            currentConfig.getClientInfo().getRefInviterCode(),
            currentConfig.getClientInfo().getRefInviterCode(),
            currentConfig.getClientInfo().getRefInviterCode()
        );
    }

    /**
     * Copies the full invite text, not just the code, through the legacy android.text
     * ClipboardManager; the snackbar names only the code.
     */
    private Unit copyPromoCode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(buildInviteText());
        SnackbarUtils.show(binding.llInviteTitle, getString(R.string.frminvitefriends_promocodecopiedtoclipboard, referralCode));
        return null;
    }

    private Unit onCloseClick() {
        finish();
        return null;
    }

    private void setupButtons() {
        OnClickListenerDebounceKt.setDebouncedClickListener(binding.tvPromoCode, this::copyPromoCode);
        OnClickListenerDebounceKt.setDebouncedClickListener(binding.btnCancel, this::onCloseClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = InviteFriendsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (currentConfig.getBonusInfoRef() != null && currentConfig.getBonusInfoRef().getRefBonusInviterInfo() != null) {
            Spanned text = Html.fromHtml(currentConfig.getBonusInfoRef().getRefBonusInviterInfo());
            binding.tvInfoInvite.setText(text);
        }

        binding.tvPromoCode.setText(referralCode);

        setupButtons();

        setupShareIcon();

        // Reported only on first creation, so recreation does not count the form as opened again.
        if (savedInstanceState == null) {
            getController().getOrderFlow().reportInviteFormOpened();
        }
    }

}
