/*
 * Shows a coupon bar inflated into a parent view when coupons are enabled in the current config,
 * filled with the client's bonus sum formatted through the bonus balance string, and hides it
 * otherwise. updateCoupon rereads settings on every call, and animate chooses between starting the
 * icon blink and clearing it.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.binding.CouponBarBinding;
import app.core.res.ui.format.Formatters;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.service.ClientController;

class CouponBarController {
    private final CouponBarBinding binding;
    private final Animation blinkAnimation;

    public CouponBarController(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        binding = CouponBarBinding.inflate(layoutInflater, parent, true);
        blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.ringing);
    }

    private ClientController getAppService() {
        return ClientController.getInstance();
    }

    /**
     * Starts the blink only if no animation is attached, so repeated updateCoupon(true) calls do
     * not restart it mid-cycle.
     */
    private void startBlink() {
        if (binding.couponIcon.getAnimation() == null) {
            binding.couponIcon.startAnimation(blinkAnimation);
        }
    }

    public void updateCoupon(boolean animate) {
        final Formatters formatters = getAppService().getSettings().getFormatters();
        if (getAppService().getSettings().getCurrentConfig().isCouponEnabled()) {
            double bonusSum = getAppService().getSettings().getCurrentConfig().getClientInfo().getBonusSum();
            binding.couponText.setText(binding.getRoot().getContext().getString(R.string.bonus_bar_balance, formatters.amount.formatSingular(bonusSum)));
            binding.couponLayout.setVisibility(View.VISIBLE);
            if (animate) {
                // The start is posted to the icon's queue rather than run immediately.
                binding.couponIcon.post(() -> startBlink());
            } else {
                binding.couponIcon.clearAnimation();
            }
        } else {
            binding.couponLayout.setVisibility(View.GONE);
            binding.couponIcon.clearAnimation();
        }
    }
}
