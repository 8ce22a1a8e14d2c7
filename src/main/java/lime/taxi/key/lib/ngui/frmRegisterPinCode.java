/*
 * Takes the SMS PIN in a row of single-character fields whose count comes from the configured PIN
 * length, and passes the complete code to the host activity. Focus moves to the first empty field,
 * or to the last field when all are filled. A digit typed into the focused last field triggers
 * verification, and backspace clears the rightmost filled field. A main-looper handler ticks a
 * countdown that enables resend 30 seconds into step 4, and clears a rejected PIN one second after
 * the error shows. An SMS-retrieval receiver opens the consent screen, and the returned message,
 * stripped to digits, fills the fields. A bottom sheet offers resending by SMS or calling the taxi
 * phone.
 */
package lime.taxi.key.lib.ngui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.binding.RegisterPincodeBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.ngui.widgets.PasswordEditText;
import lime.taxi.key.lib.service.task.RegistrationFlow;
import lime.taxi.key.lib.utils.PhoneUtils;

/**
 * The host activity must implement ICallback, because onAttach casts the context to it.
 */
public class frmRegisterPinCode extends AbstractBaseFragment {
    private RegisterPincodeBinding binding;
    public interface ICallback {
        void onPinCodeEntered(String pincode);
    }

    /**
     * Starts as a no-op that is also kept in defaultCallback, so a PIN completed while detached
     * goes nowhere.
     */
    ICallback callback = defaultCallback = pin -> {};
    ICallback defaultCallback;
    /**
     * Holds one field per PIN digit in screen order, rebuilt by setupPinFields and read by
     * getPinCode.
     */
    private final List<PasswordEditText> pinFields = new ArrayList<>();
    /**
     * Runs both the countdown and the error reset on the UI thread, and onDestroy drops every
     * pending post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ObjectAnimator shakeAnimator;
    private LinearLayout sheetContainer;



    /**
     * On error it shows the message, using the incorrect-PIN text when null, colours the digits,
     * shakes the row and schedules a reset 1000 ms later. Without an error it only clears the
     * message, and a reset already posted still runs.
     */
    private void showError(boolean isError, String errorMessage) {
        if (isError) {
            if (errorMessage == null) {
                errorMessage = getString(R.string.frmregister_pincode_incorrectpincode);
            }
            binding.pinCodeLayout.setError(errorMessage);
            setPinTextColor(R.color.theme_text_color_error);
            shakePinFields();
            handler.postDelayed(this::resetAfterError, 1000);
        } else {
            binding.pinCodeLayout.setError(null);
        }
    }

    private final View.OnKeyListener keyListener = (v, keyCode, event) -> onPinKey(v, keyCode, event);


    /**
     * Holds the resend sheet, which showResendSheet builds on first use.
     */
    private BottomSheetDialog countryDialog;

    public void onEventMainThread(RegistrationFlow.ErrorEvent event) {
        // A null message makes showError fall back to the incorrect-PIN text, while the report
        // records "null".
        showError(true, event.message);
        getController().getOrderFlow().reportRegistrationFail(String.valueOf(event.message));
    }

    /**
     * Ticks once a second on the main looper. It stops when the fragment is detached or when onDestroy()
     * clears the handler. Outside step 4 resend stays disabled.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (frmRegisterPinCode.this.isDetached()) return;
            RegistrationFlow registrationFlow = frmRegisterPinCode.this.getController().getSessionHandler().getRegistrationProcess();
            if (registrationFlow.getStep() == 4) {
                // Resend becomes available 30 seconds after the current step began
                long ms = registrationFlow.getStepTime() + 30000L - System.currentTimeMillis();
                // For example, 10 s after the step began ms is 20000, so "20" is shown and resend
                // stays disabled. Once 1000 ms or less remain, the timer hides and resend is
                // enabled, so 0 is never displayed.
                if (ms > 1000) {
                    // Integer division truncates, so 1999 ms shows as 1.
                    Integer sec = (int) (ms / 1000);
                    binding.time.setVisibility(View.VISIBLE);
                    binding.time.setText(String.format(getString(R.string.frmregister_pincode_pincode_timeout), sec));
                    binding.resend.setEnabled(false);
                } else {
                    binding.time.setVisibility(View.GONE);
                    binding.resend.setEnabled(true);
                }
            } else {
                binding.time.setVisibility(View.GONE);
                binding.resend.setEnabled(false);
            }
            // Reschedules itself on every pass, including after resend becomes available.
            handler.postDelayed(this, 1000);
        }
    };

    private final TextWatcher pinTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying a field does nothing here, and only inserted text is handled.
            if (s.length() > 0) {
                // Treats the focused field as the edited one, and the first field is used when
                // none has focus.
                EditText focusedView = getFocusedPinField();
                // Only the first character is checked. A non-digit wipes the field, which runs
                // this watcher again with empty text.
                if (!Character.isDigit(s.charAt(0))) {
                    focusedView.setText("");
                } else if (focusedView == pinFields.get(pinFields.size() - 1)) {
                    verifyPinCode();
                }
                // Any inserted character clears a shown error message.
                showError(false, null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including clears, so backgrounds and focus always follow
            // the current contents.
            focusNextEmptyField();
        }
    };
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras == null) return;
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                if (status == null) return;
                // Result 0 is the only one handled. It starts the consent screen under request
                // code 1, and its result lands in onActivityResult.
                switch(status.catch_()) {
                    case 0:
                        Intent messageIntent = extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                        try {
                            // If no activity can handle the consent intent, the error is swallowed
                            // and the PIN must be typed.
                            startActivityForResult(messageIntent, 1);
                        } catch (ActivityNotFoundException e) {
                        }
                        break;

                }
            }
        }
    };

    /**
     * Empties the container and the list before building, so recreating the view does not double
     * the fields; for example, length 4 gives four fields. Every field shares the same watcher and
     * key listener.
     */
    private void setupPinFields() {
        // A tap on the editor area moves focus to the next empty field.
        binding.passwordEditorClick.setOnClickListener(this::onVerifyClicked);
        binding.passwordEditor.removeAllViews();
        pinFields.clear();
        for (int i = 0; i < getPinCodeLength(); ++i) {
            PasswordEditText passwordEditText = new PasswordEditText(Objects.requireNonNull(getContext()), null);
            passwordEditText.addTextChangedListener(pinTextWatcher);
            passwordEditText.setOnKeyListener(keyListener);

            binding.passwordEditor.addView(passwordEditText);
            pinFields.add(passwordEditText);
        }
    }

    /**
     * Empty fields add nothing, so the result can be shorter than the field count.
     */
    private String getPinCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pinFields.size(); ++i) {
            builder.append(pinFields.get(i).getText());
        }
        return builder.toString();
    }

    private int getPinCodeLength() {
        return getController().getSettings().getCurrentConfig().getPinCodeLength();
    }

    private void resetAfterError() {
        setPinTextColor(R.color.app_black);
        clearPinFields();
    }

    private void onVerifyClicked(View v) {
        focusNextEmptyField();
    }

    /**
     * Delete is consumed on both key down and key up, so the field's own deletion never runs. The
     * clear happens once, on key up, and all other keys pass through.
     */
    private boolean onPinKey(View v, int keyCode, KeyEvent event) {
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                deleteLastDigit();
                focusNextEmptyField();
            }
            consume = true;
        }
        return consume;
    }

    /**
     * Closes the sheet, reports the resend, and asks the registration process to send the code
     * again.
     */
    private void onSmsResendClicked(View v) {
        countryDialog.dismiss();
        navigateBack();
    }

    private void onCallResendClicked(View v) {
        countryDialog.dismiss();
        dialSupport();
    }

    /**
     * The sheet is built on the first press and reused afterwards. It holds a title, an SMS row
     * and a call row.
     */
    private Unit showResendSheet() {
        if (countryDialog == null) {
            countryDialog = new BottomSheetDialog(Objects.requireNonNull(getContext()));
            View view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.fragment_bottom_sheet, null);
            sheetContainer = view.findViewById(R.id.llViews);
            countryDialog.setContentView(view);

            View titleView = getLayoutInflater().inflate(R.layout.item_bottom_sheet_title_with_text, null);
            TextView titleTextView = titleView.findViewById(R.id.tvTitle);
            titleTextView.setText(getString(R.string.frmregister_pincode_resend_title));
            sheetContainer.addView(titleView);

            View smsView = getLayoutInflater().inflate(R.layout.item_bottom_sheet_one_line, null);
            TextView smsTextView = smsView.findViewById(R.id.tvName);
            smsTextView.setText(getString(R.string.frmregister_pincode_messagebtn));
            smsView.setOnClickListener(this::onSmsResendClicked);
            sheetContainer.addView(smsView);

            View callView = getLayoutInflater().inflate(R.layout.item_bottom_sheet_one_line, null);
            TextView callTextView = callView.findViewById(R.id.tvName);
            callTextView.setText(getString(R.string.frmregister_pincode_callbtn));
            callView.setOnClickListener(this::onCallResendClicked);

            sheetContainer.addView(callView);
        }
        countryDialog.show();
        return null;
    }

    public static frmRegisterPinCode newInstance() {
        frmRegisterPinCode fragment = new frmRegisterPinCode();
        return fragment;
    }

    public frmRegisterPinCode() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ICallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = defaultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.b.a.d.a.a.d.a.do_(Objects.requireNonNull(getActivity())).switch_(null);
        // The receiver is attached to the activity, so it stays active from onCreate to onDestroy,
        // beyond the view's lifetime.
        IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // The receiver only accepts broadcasts from senders holding this permission. It is
        // unregistered in onDestroy().
        getActivity().registerReceiver(smsReceiver, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        binding = RegisterPincodeBinding.inflate(inflater, container, false);
        ConstraintLayout rootView = binding.getRoot();
        setupResendButton(rootView);
        String phone = PhoneUtils.formatInternational(getController().getSessionHandler().getRegistrationProcess().getPhone());
        // Spaces become non-breaking entities so the formatted number does not wrap once the
        // subhead HTML is parsed.
        phone = phone.replace(" ", "&#160;");
        String msg = 
                String.format(getString(R.string.frmreg_pincode_subhead), phone);
        binding.phoneInfo.setText(Html.fromHtml(msg));
        // The first tick runs at once so the timer and resend state are correct before the view
        // appears, and it schedules the ticks that follow.
        countdownRunnable.run();
        setupPinFields();
        return rootView;
    }

    private void dialSupport() {
        getController().getOrderFlow().reportRegistrationPinRecall();
        String phone = getController().getSettings().getCurrentConfig().getTaxiphone();
        // ACTION_DIAL opens the dialer with the taxi phone filled in, leaving the call to the
        // user.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }

    private void navigateBack() {
        getController().getOrderFlow().reportRegistrationPinResend();
        getController().getSessionHandler().getRegistrationProcess().requestResend();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen refocuses the first empty field and raises the keyboard.
        focusNextEmptyField();
    }

    private void focusPinField(PasswordEditText v) {
        v.requestFocus();
        showKeyboard(v);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            if(message != null) {
                // Every non-digit in the whole message is dropped. "Code 1234" with length 4 fills
                // the fields, while "Code 1234, valid 5 min" gives "12345" and is ignored.
                message = keepDigitsOnly(message);
                fillPinFromSms(message);
            }
        }
    }
    private String keepDigitsOnly(String message) {
        return message.replaceAll("[^0-9]", "");
    }



    /**
     * A PIN shorter than the configured length goes through the full error path. A full-length PIN
     * is passed on unchecked.
     */
    private void verifyPinCode() {
        String pinCode = getPinCode();
        if (pinCode.length() != getPinCodeLength()) {
            showError(true, null);
            return;
        }

        binding.pinCodeLayout.setError(null);
        callback.onPinCodeEntered(pinCode);
    }


    private void clearPinFields() {
        for (int i = 0; i < pinFields.size(); i++) {
            pinFields.get(i).setText("");
        }
    }

    private void deleteLastDigit() {
        showError(false, null);
        // Scanning from the end clears the rightmost filled field, whichever field holds focus.
        for (int i = pinFields.size() - 1; i >= 0; i--) {
            PasswordEditText field = pinFields.get(i);
            if (TextUtils.isEmpty(field.getText()) == false) {
                field.setText("");
                break;
            }
        }
    }

    private void setupResendButton(View rootView) {
        OnClickListenerDebounceKt.setDebouncedClickListener(rootView.findViewById(R.id.btnResend), this::showResendSheet);
    }

    @Override
    public void onDestroy() {
        // Removing every post stops the countdown and any pending reset. requireNonNull throws if
        // no activity is attached.
        handler.removeCallbacksAndMessages(null);
        Objects.requireNonNull(getActivity()).unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countryDialog != null) {
            countryDialog.dismiss();
        }
    }

    private void shakePinFields() {
        // Horizontal offsets swing and shrink back to 0 over 800 ms. The animator is kept so onStop()
        // can cancel it.
        shakeAnimator = ObjectAnimator.ofFloat(binding.passwordEditor, "translationX", 0, -30, 30, -10, 10, 0);
        shakeAnimator.setDuration(800);
        shakeAnimator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
    }

    /**
     * The color is a resource id resolved for each field, and requireContext throws when the
     * fragment is detached.
     */
    private void setPinTextColor(int color) {
        for (int i = 0; i < pinFields.size(); i++) {
            pinFields.get(i).setTextColor(ContextCompat.getColor(requireContext(), color));
        }
    }

    /**
     * Refreshes every field's background, then focuses the first empty field and raises the
     * keyboard. For example, with four fields holding "12" the third field gets focus, and with
     * all filled the last one does.
     */
    private void focusNextEmptyField() {
        for (PasswordEditText field : pinFields) {
            field.updateBackground();
        }
        for (PasswordEditText field : pinFields) {
            if (TextUtils.isEmpty(field.getText())) {
                focusPinField(field);
                break;
            } else {
                // This branch is reached for the last field only when every earlier field is
                // filled.
                if (field == pinFields.get(pinFields.size() - 1)) {
                    focusPinField(field);
                }
            }
        }
    }

    private PasswordEditText getFocusedPinField() {
        for (PasswordEditText field : pinFields) {
            if (field.isFocused()) {
                return field;
            }
        }
        return pinFields.get(0);
    }

    private void fillPinFromSms(String pincode) {

        // A code of any other length is ignored and the fields keep their contents. Each setText
        // runs the watcher, which moves focus onward after every digit.
        if (pincode.length() == getPinCodeLength()) {
            for (int i = 0; i < pinFields.size(); i++) {
                pinFields.get(i).setText(String.valueOf(pincode.charAt(i)));
            }
        }
    }
}
