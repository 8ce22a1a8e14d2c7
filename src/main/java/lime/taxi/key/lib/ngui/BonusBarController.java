/*
 * Shows the client's bonus balance in a small bar inflated into a parent view, and hides the bar
 * when bonuses are disabled in the current config. updateBalance rereads formatters and config
 * from the ClientController settings on every call, and its animate flag decides whether the icon
 * blinks.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.binding.BonusBarBinding;

import app.core.res.ui.format.Formatters;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

class BonusBarController {
    private final BonusBarBinding binding;
    private final Animation blinkAnimation;

    public BonusBarController(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        binding = BonusBarBinding.inflate(layoutInflater, parent, true);
        blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.ringing);
    }

    private ClientController getAppService() {
        return ClientController.getInstance();
    }

    /**
     * The null check keeps repeated updateBalance(true) calls from restarting a blink that is
     * already running. clearAnimation resets the view's animation to null, so a later call can
     * start it again.
     */
    private void startBlink() {
        if (binding.bonusIcon.getAnimation() == null) {
            binding.bonusIcon.startAnimation(blinkAnimation);
        }
    }

    public void updateBalance(boolean animate) {
        final Formatters formatters = getAppService().getSettings().getFormatters();
        final ParamRespConfig paramRespConfig = getAppService().getSettings().getCurrentConfig();
        if (paramRespConfig.isBonusEnabled()) {
            double bonusSum = paramRespConfig.getClientInfo().getBonusSum();
            binding.bonusText.setText(binding.getRoot().getContext().getString(R.string.bonus_bar_balance, formatters.amount.formatSingular(bonusSum)));
            binding.bonusLayout.setVisibility(View.VISIBLE);
            if (animate) {
                // Posting defers the start to the icon's message queue instead of running it
                // immediately.
                binding.bonusIcon.post(() -> startBlink());
            } else {
                binding.bonusIcon.clearAnimation();
            }
        } else {
            binding.bonusLayout.setVisibility(View.GONE);
            binding.bonusIcon.clearAnimation();
        }
    }
}
