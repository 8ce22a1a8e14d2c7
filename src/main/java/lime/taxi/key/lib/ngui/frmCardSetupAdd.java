/*
 * Collects card number, expiry and CVV in an in-app form and sends them, together with the
 * server's registration reply, through RegisterCardTask. Three text watchers format input as it is
 * typed: spaces every four digits, a slash in MM/YY, and a CVV capped at three characters. Each
 * watcher also colours its field by validity and moves focus on once the field is valid. On submit
 * the static validators run again. The task result goes through frmCardSetupAddPresenter, and a
 * reply with 3-D Secure info continues in RegisterCardFragment.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import app.binding.CardAddBinding;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.service.task.RegisterCardTask;
import lime.taxi.key.lib.web.TaxiWebClient;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class frmCardSetupAdd extends AbstractBaseFragment {

    /**
     * Also kept as JSON in the arguments bundle, so a rebuilt fragment reads it back.
     */
    public ParamRespRegisterCard registerCardResp;
    private CardAddBinding binding;
    private frmCardSetupAddPresenter presenter = new frmCardSetupAddPresenter();
    private String orderRefId = null;

    /**
     * Expects an already validated MM/YY value; the two-digit year is widened by 2000, so "07/25"
     * sends month "07" and year "2025". Spaces from the formatter are stripped from the card
     * number.
     */
    private void submitCard() {
        String[] strings = binding.expDateInput.getText().toString().split("/");
        String yext = Integer.toString(Integer.parseInt(strings[1]) + 2000);
        runTask(new RegisterCardTask(registerCardResp, binding.cardNumberInput.getText().toString().replace(" ", ""),
                strings[0], yext, binding.cvvInput.getText().toString()));
    }

    /**
     * A serialization failure is only printed, leaving the JSON key unset while the field still
     * holds the reply for this instance.
     */
    static public frmCardSetupAdd newInstance(ParamRespRegisterCard registerCard, String orderRefId) {
        frmCardSetupAdd frm = new frmCardSetupAdd();
        Bundle args = new Bundle();
        args.putString("param_order_ref_id", orderRefId);
        try {
            args.putString("param_register_card", TaxiWebClient.createObjectMapper().writeValueAsString(registerCard));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        frm.setArguments(args);
        frm.registerCardResp = registerCard;
        return frm;
    }

    private Unit onAddClicked() {
        validateAndSubmit();
        return null;
    }

    private Unit onCancelClicked() {
        closeScreen();
        return null;
    }

    /**
     * Hides the keyboard, then submits only when all three fields pass; otherwise a warning
     * snackbar is shown and nothing is sent.
     */
    private void validateAndSubmit() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (!isValidCardNumber(binding.cardNumberInput.getText().toString().replace(" ", "")) ||
                !isValidExpiry(binding.expDateInput.getText().toString()) ||
                !isValidCvv(binding.cvvInput.getText().toString())) {
            SnackbarUtils.showWarning(getView(), R.string.frmcardadd_notcorrect);
        } else {
            submitCard();
        }
    }

    private void bindClickListeners(View v) {
        OnClickListenerDebounceKt.setDebouncedClickListener(v.findViewById(R.id.btnAdd), this::onAddClicked);
        OnClickListenerDebounceKt.setDebouncedClickListener(v.findViewById(R.id.llBack), this::onCancelClicked);
    }

    public String getScreenTitle() {
        return getString(R.string.frmcardsetupadd_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        // The JSON read here overwrites the field; on failure the error is only printed and the
        // field keeps what it held, which is null in a recreated instance.
        orderRefId = requireArguments().getString("param_order_ref_id");
        try {
            registerCardResp = TaxiWebClient.createObjectMapper().readValue(requireArguments().getString("param_register_card"), ParamRespRegisterCard.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        binding = CardAddBinding.inflate(inflater, container, false);
        LinearLayout rootLayout = binding.getRoot();
        bindClickListeners(rootLayout);
        binding.cardNumberInput.addTextChangedListener(new CreditCardFormattingTextWatcher( binding.cardNumberInput ) );
        binding.expDateInput.addTextChangedListener(new CreditCardExpireFormattingTextWatcher( binding.expDateInput ) );
        binding.cvvInput.addTextChangedListener(new CreditCardCvvFormattingTextWatcher( binding.cvvInput ) );

        //чтобы окно подстраивалось под клавиатуру
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        binding.titleBar.titleText.setText(getScreenTitle());
        return rootLayout;
    }

    @Override
    public void onStop() {
        hideKeyboard(binding.cardNumberInput);
        super.onStop();
    }

    @Override
    protected void onTaskResult(int sequnalNumber, Runnable task) {
        if (task instanceof RegisterCardTask) {
            RegisterCardTask rc = (RegisterCardTask) task;
            // success and message come from the presenter, and without a server message the
            // default success text is shown. 3-D Secure info in the reply replaces this screen
            // with RegisterCardFragment for the next step. Any failure shows an error and closes
            // the screen, using the common text when there was no reply at all.
            frmCardSetupAddPresenter.ResultRegisterCard result = presenter.buildResult(rc.result);
            if (result.success) {
                String message = result.message == null ? requireActivity().getResources().getString(R.string.card_register_success) : result.message;
                SnackbarUtils.showSuccess(getView(), message);
                if (result.response.regCardInfo != null) {
                    closeScreen();
                    RegisterCardFragment.pushRegisterCard(this, result.response.regCardInfo, orderRefId);
                } else
                    closeScreen();
            } else {
                if (result.response == null) {
                    SnackbarUtils.showError(getView(), R.string.app_error_common);
                } else
                    SnackbarUtils.showError(getView(), R.string.card_register_error);
                closeScreen();
            }
        }
        super.onTaskResult(sequnalNumber, task);
    }

    /** A card number without spaces: Luhn-valid and 16 or 18 digits long. */
    private static boolean isValidCardNumber(String cardNumber) {
        // The same digits with spaces fail, because a space cannot be parsed, so callers strip
        // spaces first.
        return isLuhnValid(cardNumber) && (cardNumber.length() == 16 || cardNumber.length() == 18);
    }

    //частая проверка правильность введенных данных, валидация в реальном времени
    public static boolean isLuhnValid(String cardNumber) {
        // Walks from the last digit two at a time, adding the digit at j plus the doubled digit
        // before it, with a two-digit double reduced to its digit sum; an odd length adds the
        // first digit alone. E.g. "59": 5*2=10 becomes 1, 9+1=10, so it is valid. Any non-digit
        // throws and yields false; an empty string sums to 0 and yields true.
        try {
            int z = cardNumber.length();
            String l[] = new String[z];
            int i = 0;
            while (i < cardNumber.length()) {
                l[i] = "" + cardNumber.charAt(i);
                i++;
            }
            int sum = 0;
            int j = z - 1;
            while (j >= 0) {
                if (j > 0) {
                    int el = Integer.valueOf(l[j - 1]) * 2;
                    if (el > 9) {
                        String _el = "" + el;
                        el = Integer.valueOf(_el.substring(0, 1)) + Integer.valueOf(_el.substring(1));
                    }
                    sum = sum + Integer.valueOf(l[j]) + el;
                } else {
                    sum = sum + Integer.valueOf(l[0]);
                }
                j = j - 2;
            }
            return sum % 10 == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //для проверки cvc
    public static boolean isValidCvv(String rcvv) {
        // Checks only that the length is three; a null string lands in the catch and returns
        // false.
        try {
            if(rcvv.length() == 3) return true;
        } catch (Exception e) {

        }
        return false;
    }

    // с MM/YY
    public static boolean isValidExpiry(String expiry) {
        // The month must be at most 12 and the two-digit year between 18 and 34, e.g. "07/25"
        // passes while "13/25" and "07/40" fail; a non-number throws and returns false.
        try {
            String[] mmyy = expiry.split("/");
            return Integer.parseInt(mmyy[0]) <= 12 && Integer.parseInt(mmyy[1]) >= 18 && Integer.parseInt(mmyy[1]) <= 34;
        } catch (Exception e) {

        }
        return false;
    }

    public class CreditCardExpireFormattingTextWatcher implements TextWatcher {

        private EditText editText;
        private Boolean deleting = false;

        public CreditCardExpireFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Any change that removed or replaced characters counts as deleting, which decides what
         * afterTextChanged does at the slash position.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (before == 0)
                deleting = false;
            else
                deleting = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            int lastLength = value.length();
            StringBuilder pristine = new StringBuilder();
            pristine.append(value);

            // Typing a third character moves it behind a slash, so "072" becomes "07/2"; deleting
            // back to three characters drops the slash, so "07/" becomes "07". setText re-runs
            // this watcher on the new text, which then matches neither length rule.
            if (lastLength > 0 && (lastLength == 3)) {
                //on the third character add the /, or drop the character when deleting
                if (deleting)
                    pristine.deleteCharAt(lastLength - 1);
                else
                    pristine.insert(lastLength - 1, "/");
                editText.setText(pristine);
                editText.setSelection(editText.getText().length());
            }
            int length = pristine.length();
            // Caps the field at five characters, the length of MM/YY.
            if (length > 5) {
                pristine.deleteCharAt(length - 1);
                editText.setText(pristine);
                editText.setSelection(editText.getText().length());
            }
            value = editText.getText().toString();
            // Only a complete valid date moves focus to the CVV field; anything else, including a
            // partial entry, is drawn in the error colour.
            if (isValidExpiry(value) && value.length() == 5) {
                binding.cvvInput.requestFocus();
                editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_primary));
            } else
                editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_color_error));
        }
    }

    public class CreditCardCvvFormattingTextWatcher implements TextWatcher {

        private EditText editText;

        public CreditCardCvvFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            int lastLength = value.length();
            StringBuilder pristine = new StringBuilder();
            pristine.append(value);
            int length = pristine.length();
            // Drops the last character once the length passes three.
            if (length > 3) {
                pristine.deleteCharAt(length - 1);
                editText.setText(pristine);
                editText.setSelection(editText.getText().length());
            }
            if (isValidCvv(editText.getText().toString())) {
                editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_primary));
            } else
                editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_color_error));
        }
    }

    public class CreditCardFormattingTextWatcher implements TextWatcher {

        private EditText editText;
        private Boolean deleting = false;

        public CreditCardFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (before == 0)
                deleting = false;
            else
                deleting = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            int lastLength = value.length();
            StringBuilder pristine = new StringBuilder();
            pristine.append(value);

            // At lengths 5, 10, 15 and 20 a typed digit is moved behind a space, so "12345"
            // becomes "1234 5"; deleting back to such a length drops the trailing space, so "1234
            // " becomes "1234".
            if (lastLength > 0 && (lastLength % 5) == 0) {
                //after each group of four digits add the space, or drop the character when deleting
                if (deleting)
                    pristine.deleteCharAt(lastLength - 1);
                else
                    pristine.insert(lastLength - 1, " ");
                editText.setText(pristine);
                editText.setSelection(editText.getText().length());
            }
            int length = pristine.length();
            // 22 characters fit 18 digits in groups of four plus their four spaces, the longest
            // number isValidCardNumber accepts.
            if (length > 22) {
                pristine.deleteCharAt(length - 1);
                editText.setText(pristine);
                editText.setSelection(editText.getText().length());
            }
            value = editText.getText().toString().replace(" ", "");
            // Validity is checked on the digits alone, and a valid number moves focus on to the
            // expiry field.
            if (isValidCardNumber(value)) {
                binding.expDateInput.requestFocus();
                editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_primary));
            } else
                editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_color_error));
        }
    }
}
