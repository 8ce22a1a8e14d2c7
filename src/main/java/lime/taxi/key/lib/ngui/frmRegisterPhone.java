/*
 * Collects the registration phone number as two parts: a country dial code shown in phoneCode and
 * a local part typed into phone. The country comes from a bottom-sheet picker or is detected
 * automatically. The picker is built in onCreate from the configured ISO list, keeping only
 * regions that libphonenumber supports. Detection tries the region of the phone already stored in
 * the registration process, then the SIM country, then the device locale. A text watcher cleans
 * the typed digits and refuses growth that would spoil a valid number. Submitting validates the
 * joined number, passes its E.164 form to the host activity and refreshes the stored license
 * record.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.core.text.HtmlCompat;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import app.binding.RegisterPhoneBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.comm.ClientAgreeLicense;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.service.task.RegistrationFlow;
import lime.taxi.key.lib.utils.PhoneUtils;

/**
 * The host activity must implement ICallback, because onAttach casts the context to it.
 */
public class frmRegisterPhone extends AbstractBaseFragment {
    private RegisterPhoneBinding binding;
    /**
     * Stays null until applyCountry runs, and the watcher and the hint handling check it before
     * reading its dial code.
     */
    private CountryListItem selectedCountry;
    private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        private String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The text is captured before every edit so afterTextChanged can fall back to it.
            this.previousText = charSequence.toString();
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Without a selected country there is no dial code to validate against, so the edit is
            // left exactly as typed.
            if (selectedCountry == null) return;

            String text = editable.toString();
            // Once the number is valid, further typing that would make it invalid is rejected
            if (text.length() > previousText.length()) {
                if (PhoneUtils.isValidPhone(concatPrefix(selectedCountry.dialCode, previousText)) &&
                        !PhoneUtils.isValidPhone(concatPrefix(selectedCountry.dialCode, text))) {
                    // The rollback takes effect through the replace below, because number is built
                    // from text and not from the editable.
                    text = previousText;
                }
            }

            // Any edit clears an error left by a failed submit or a registration error event.
            showPhoneError(null);

            // The dial code is prepended so the cleanup sees the whole number, then stripped again
            // so the field holds only the local part.
            String number = removePrefix(selectedCountry.dialCode, PhoneUtils.keepDigitsAndPlus(concatPrefix(selectedCountry.dialCode, text)));
            // The replace fires this watcher again, and on that second pass the cleaned text
            // already matches, which ends the recursion.
            if(!TextUtils.equals(editable, number)) {
                editable.replace(0, editable.length(), number);
            }
        }
    };
    /**
     * Tags the phone-hint request so onActivityResult can recognise its result.
     */
    private int hintRequestCode = 1;
    private BottomSheetDialog countryDialog;

    public interface ICallback {
        void onPhoneEntered(String phone);
    }

    /**
     * Both fields hold the same no-op lambda, so a number entered before onAttach or after
     * onDetach goes nowhere instead of failing.
     */
    ICallback callback = defaultCallback = phone -> {};
    ICallback defaultCallback;

    /**
     * Builds the picker once, with one row per available region, and each row applies its country
     * and closes the sheet. A region whose row throws while being built is skipped silently.
     */
    private void setupCountryDialog() {
        countryDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_bottom_sheet, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.llViews);
        countryDialog.setContentView(view);

        // addTitleView looks up llTitleContainer through the dialog, so it must run after
        // setContentView.
        addTitleView();

        for (String regionCode : getAvailableCountryCodes()) {
            try {
                CountryListItem item = createCountryItem((regionCode));
                View countryView = getLayoutInflater().inflate(R.layout.item_bottom_sheet_country, null);
                TextView codeView = countryView.findViewById(R.id.tvCode);
                codeView.setText(item.dialCode);
                TextView nameView = countryView.findViewById(R.id.tvName);
                nameView.setText(item.countryName);
                countryView.findViewById(R.id.llCountry).setOnClickListener((v) -> onCountrySelected(item, v));
                container.addView(countryView);
            } catch (Exception ignored) {

            }
        }
    }

    private void addTitleView() {
        View titleView = getLayoutInflater().inflate(R.layout.item_bottom_sheet_title, null);
        LinearLayout titleContainer = countryDialog.findViewById(R.id.llTitleContainer);
        titleContainer.addView(titleView);
    }

    private void detectDefaultCountry() {
        String pickedCountry = getRegionCode(getController().getSessionHandler().getRegistrationProcess().getPhone());
        if (pickedCountry == null) {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                pickedCountry = telephonyManager.getSimCountryIso();
            }
        }

        if (TextUtils.isEmpty(pickedCountry)) {
            pickedCountry = Locale.getDefault().getCountry();
        }

        // getSimCountryIso gives lower-case codes, so the picked code is upper-cased before it is
        // compared, for example "ru" matches "RU".
        for (String countryCode : getAvailableCountryCodes()) {
            if (pickedCountry.toUpperCase(Locale.ROOT).equals(countryCode)) {
                applyCountry(createCountryItem(pickedCountry.toUpperCase(Locale.ROOT)));
            }
        }

        // If the picked country is not allowed, the first allowed region is used instead. With an
        // empty list nothing is selected and the watcher leaves input untouched.
        if (selectedCountry == null && !getAvailableCountryCodes().isEmpty()) {
            applyCountry(createCountryItem(getAvailableCountryCodes().get(0)));
        }
    }

    /**
     * Parses with the device locale's country as the default region, so a number without "+" is
     * read as local to it. Returns null for empty input or when parsing fails.
     */
    private String getRegionCode(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        try {
            Phonenumber.PhoneNumber parse = phoneUtil.parse(phone, Locale.getDefault().getCountry());
            return this.phoneUtil.getRegionCodeForNumber(parse);
        } catch (NumberParseException ignored) {
            return null;
        }
    }

    private CountryListItem createCountryItem(String regionCode) {
        // The name is shown in the device language, for example region "DE" under English gives
        // "Germany" with dial code "+49".
        Locale locale = new Locale(Locale.getDefault().getLanguage(), regionCode);
        String country = locale.getDisplayCountry();
        // Every caller passes a code from getAvailableCountryCodes, so the region is always one
        // that libphonenumber knows.
        String dialCode = "+" + this.phoneUtil.getCountryCodeForRegion(regionCode);
        return new CountryListItem(regionCode, country, dialCode);
    }

    private String concatPrefix(String prefix, String phone) {
        return prefix + phone;
    }

    private String removePrefix(String prefix, String text) {
        // String.replace removes every occurrence, not only the leading one, for example prefix
        // "+7" on "+7+7912" leaves "912".
        return text.replace(prefix, "");
    }

    /**
     * Keeps the configured order and drops unsupported codes, and a code listed twice in the
     * config appears twice. The list is rebuilt from the current config on every call.
     */
    private List<String> getAvailableCountryCodes() {
        List<String> availableCountryCodes = new ArrayList<>();
        List<String> allowedCountryCodes = getController().getSettings().getCurrentConfig().getCountryISOList();
        for (String countryCode : allowedCountryCodes) {
            for (String availableCode : this.phoneUtil.getSupportedRegions()) {
                if (countryCode.equals(availableCode)) {
                    availableCountryCodes.add(countryCode);
                }
            }
        }
        return availableCountryCodes;
    }

    private void onCountrySelected(CountryListItem item, View view) {
        selectCountryIfChanged(item);
        countryDialog.dismiss();
    }

    /**
     * Holds the ISO region code, the localized country name and the dial code with its leading
     * "+".
     */
    static class CountryListItem {
        public String regionCode;
        public String countryName;
        public String dialCode;

        public CountryListItem(String regionCode, String countryName, String dialCode) {
            this.regionCode = regionCode;
            this.countryName = countryName;
            this.dialCode = dialCode;
        }
    }

    public frmRegisterPhone() {
    }

    /**
     * A null message is replaced by the generic error text for display, while the report gets
     * String.valueOf and so records "null".
     */
    public void onEventMainThread(RegistrationFlow.ErrorEvent event) {
        String err = event.message;
        if (err == null) {
            err = getResources().getString(R.string.app_error_common);
        }
        showPhoneError(err);
        getController().getOrderFlow().reportRegistrationFail(String.valueOf(event.message));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement ICallback.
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
        // The picker is built before any view exists and lives until the fragment is destroyed,
        // while onDestroyView only dismisses it.
        setupCountryDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RegisterPhoneBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        OnClickListenerDebounceKt.setDebouncedClickListener(rootView.findViewById(R.id.btnOK), this::onNextClicked);

        OnClickListenerDebounceKt.setDebouncedClickListener(binding.chooseCountry, this::onCountryPickerClicked);

        getController().getSessionHandler().getRegistrationProcess().getStep();
        binding.phone.setImeOptions(EditorInfo.IME_ACTION_GO);
        binding.phone.setOnEditorActionListener(this::onEditorAction);
        binding.phone.addTextChangedListener(this.phoneTextWatcher);

        // Detection runs before the hint request, so a returned hint can have the selected dial
        // code stripped in onActivityResult.
        detectDefaultCountry();
        requestPhoneHint();
        showUserAgreement();
        return rootView;
    }

    private void showUserAgreement() {
        Settings settings = getController().getSettings();
        String userAgreement = settings.getCurrentConfig().getUserAgreementTextHtml();
        if (!TextUtils.isEmpty(userAgreement)) {
            // The agreement HTML is rendered, bare web URLs are also turned into links, and
            // LinkMovementMethod makes those links respond to taps.
            Spanned spanned = HtmlCompat.fromHtml(userAgreement, 0);
            Spannable spannable = new SpannableString(spanned);
            Linkify.addLinks(spannable, Linkify.WEB_URLS);
            binding.userAgreement.setText(spannable);
            binding.userAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            binding.userAgreement.setVisibility(View.VISIBLE);
        } else {
            binding.userAgreement.setVisibility(View.GONE);
        }
    }

    /**
     * Typed with Kotlin's Unit so it can be handed to the debounce helper.
     */
    private Unit onNextClicked() {
        submitPhone();
        return null;
    }

    private Unit onCountryPickerClicked() {
        // With a single available country the dial code is fixed and the picker never opens.
        if (getAvailableCountryCodes().size() > 1) {
            countryDialog.show();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);
        // Only the hint request's own result counts, and only when the user actually picked a
        // number.
        if (requestCode != hintRequestCode || resultCode != Activity.RESULT_OK) return;

        Credential credentials = result.getParcelableExtra("com.google.android.gms.credentials.Credential");
        if (credentials != null) {
            String number = credentials.class_();
            // The selected dial code is stripped so the field keeps only the local part, and with
            // no country the hinted number goes in whole.
            if (selectedCountry != null) {
                binding.phone.setText(removePrefix(selectedCountry.dialCode, number));
            } else {
                binding.phone.setText(number);
            }
            binding.phone.setSelection(binding.phone.getText().length());
            // A hinted number is submitted at once, so a valid hint reaches the callback without a
            // button press.
            submitPhone();
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false, so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitPhone();
            return true;
        }
        return false;
    }

    /**
     * Joins the displayed dial code with the local part, for example "+7" and "9123456789" give
     * "+79123456789". An invalid number or a NumberParseException from formatting shows the
     * incorrect-number error.
     */
    private void submitPhone() {
        boolean isValid = false;

        try {
            String fullPhone = binding.phoneCode.getText() + binding.phone.getText().toString();

            if (PhoneUtils.isValidPhone(fullPhone)) {
                String phone = PhoneUtils.formatE164(fullPhone);
                callback.onPhoneEntered(phone);
                acceptLicenseIfNeeded();
                isValid = true;
            }
        } catch (NumberParseException ignored) {
        }

        if (!isValid) {
            showPhoneError(getResources()
                    .getString(R.string.frmregister_phone_incorrectphonenumber));
        }
    }

    /**
     * Opens the Play services phone-number hint chooser, whose pick arrives in onActivityResult
     * under hintRequestCode. Any exception is only logged, which leaves manual entry in place.
     */
    private void requestPhoneHint() {
        try {
            HintRequest.a builder = new HintRequest.a();
            builder.if__2(true);
            HintRequest hintRequest = builder.do_();

            startIntentSenderForResult(com.google.android.gms.auth.api.credentials.a.do_(getActivity())
                    .switch_(hintRequest)
                    .getIntentSender(), hintRequestCode, null, 0, 0, 0, null);
        } catch (Exception e) {
            String msg = "requestHint" + e.toString();
            ErrorLogger.log(msg);
        }
    }

    private void acceptLicenseIfNeeded() {
        Settings settings = getController().getSettings();

        // When no record exists or its version differs from the current agreement version, a
        // record flagged false with the current version is stored. A record whose version already
        // matches is left as it is.
        if (settings.getClientAgreedLicense() == null
                || !TextUtils.equals(settings.getClientAgreedLicense().getAgreementVer(), settings.getCurrentConfig().getUserAgreementVer())) {
            settings.setClientAgreedLicense(new ClientAgreeLicense(false, settings.getCurrentConfig().getUserAgreementVer()));
        }
    }

    /**
     * Compares the pick with the region parsed from the current dial code plus typed digits. A
     * pick matching that region keeps the digits, and any other pick clears them. With an empty
     * field parsing fails, so every pick is applied.
     */
    private void selectCountryIfChanged(CountryListItem item) {
        String enteredRegionCode = selectedCountry == null ? null
                : getRegionCode(concatPrefix(selectedCountry.dialCode, binding.phone.getText().toString()));
        if (item.regionCode.equals(enteredRegionCode)) {
            return;
        }
        applyCountry(item);
    }

    /**
     * Clearing the field fires the watcher while the previous country is still selected, and
     * selectedCountry is updated last.
     */
    private void applyCountry(CountryListItem item) {
        binding.phoneCode.setText(item.dialCode);
        binding.phone.setText("");
        binding.phone.setSelection(binding.phone.getText().length());
        selectedCountry = item;
    }

    private void showPhoneError(String msg) {
        // Passing null removes the error.
        binding.phoneLayout.setError(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a sheet that is still showing from outliving the fragment's view.
        if (countryDialog != null) {
            countryDialog.dismiss();
        }
    }
}
