/*
 * Activity where the user enters a promo code and submits it with the OK button or the keyboard Go
 * action. submitPromoCode validates and normalizes the code and runs a StringRequestTask.
 * onTaskResult hands the task's response to showPromoResult. On success, a dialog whose OK closes
 * the activity is shown; on failure, an alert is shown. On first creation, a promo code stored in
 * settings prefills the field and is then cleared, and referral bonus texts from the current
 * config fill the info views.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.binding.PromoCodeBinding;

import java.util.Locale;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.task.StringRequestTask;
import lime.taxi.taxiclient.webAPIv2.BonusInfoRef;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmInputPromoCode extends AbstractBaseActivity{
    private PromoCodeBinding binding;
    private final ClientController appManager = ClientController.getInstance();

    /**
     * On success, the server message is used, or a default string when it is empty. On failure,
     * the server message is shown as-is.
     */
    void showPromoResult(ParamRespSucces paramRespSucces) {
        if (paramRespSucces.isSuccess()) {
            String msg = paramRespSucces.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.frminputpromocode_registeredsuccessful);
            }
            AlertUtils.newDialogFragment(
                getString(R.string.frminputpromocode_registeredsucessful_title),
                msg,
                new DialogBtnData(getString(R.string.app_ok), null, this::onDialogOk),
                null).show(getSupportFragmentManager(), null);
        } else {
            AlertUtils.createAlert(paramRespSucces.getMsg()).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PromoCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.promoCodeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        binding.promoCodeInput.setOnEditorActionListener(this::onEditorAction);

        // Only on first creation, so text restored after recreation is not overwritten. The stored
        // code is consumed (set to null) whether or not it was empty, so it is applied once.
        // Example: a stored "abc12" appears as "ABC12" with the cursor at the end.
        if (savedInstanceState == null) {
            final String startingPromoCode = getController().getSettings().getPromoCode();
            getController().getSettings().setPromoCode(null);
            if (!TextUtils.isEmpty(startingPromoCode)) {
                binding.promoCodeInput.setText(startingPromoCode.toUpperCase(Locale.ROOT));
                binding.promoCodeInput.setSelection(binding.promoCodeInput.length());
            }
        }

        setupButtons();

        BonusInfoRef bonusInfoRef = appManager.getSettings().getCurrentConfig().getBonusInfoRef();
        if (bonusInfoRef != null) {
            binding.registerPromoInfo.setText(Html.fromHtml(bonusInfoRef.getRefBonusFriendInfo()));
            binding.titleText.setText(Html.fromHtml(bonusInfoRef.getRefBonusInviteInfoSubj()));
        }
    }

    /**
     * Returning true consumes the Go action; other actions return false and keep the default
     * editor handling.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitPromoCode();
            return true;
        }
        return false;
    }

    private Unit onDialogOk() {
        finish();
        return null;
    }

    private Unit onOkClick() {
        submitPromoCode();
        return null;
    }

    private Unit onCancelClick() {
        finish();
        return null;
    }

    @Override
    public void onTaskResult(int taskResult, Runnable task) {
        if (task instanceof StringRequestTask) {
            StringRequestTask req = (StringRequestTask) task;
            showPromoResult(req.response);
        }
    }

    /**
     * Clears any stored promo code again before validating. The input is trimmed first: " ab "
     * becomes "ab" (2 characters) and is rejected with an error, while " ab1 " becomes "AB1" and
     * is sent. A valid entry clears the error and hides the keyboard.
     */
    private void submitPromoCode() {

        getController().getSettings().setPromoCode(null);

        String promoCode = binding.promoCodeInput.getText().toString();
        if (promoCode.trim().length() < 3) {
            binding.promoCodeLayout.setError(getString(R.string.frminputpromocode_incorrectpromocode));
        } else {
            binding.promoCodeLayout.setError(null);

            hideKeyboard(binding.promoCodeInput);
            promoCode = promoCode.trim().toUpperCase(Locale.ROOT);
            runTask(new StringRequestTask(promoCode));
        }
    }

        private void setupButtons() {
            OnClickListenerDebounceKt.setDebouncedClickListener(findViewById(R.id.btnOK), this::onOkClick);
            OnClickListenerDebounceKt.setDebouncedClickListener(findViewById(R.id.btnCancel), this::onCancelClick);
        }

}
