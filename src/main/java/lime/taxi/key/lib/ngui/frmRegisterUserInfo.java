/*
 * Collects the user's name and optional email during registration, checks them, and saves them to
 * the server as user preferences. Tapping OK, or the keyboard's Go action on the email field, runs
 * validateAndSave, which builds the auth record from the registration flow's phone and PIN plus
 * device details from settings and starts an UpdateUserPrefsTask. When that task succeeds,
 * onTaskResult starts a UserPrefsFetchTask with the same auth record. It then stores the fetched
 * profile on the registration flow and tells the host activity through ICallback. The host must
 * implement ICallback, and progress shown before the update is hidden only in onTaskResult.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.google.android.material.textfield.TextInputLayout;

import app.binding.RegisterUserinfoBinding;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.task.RegistrationFlow;
import lime.taxi.key.lib.service.task.UpdateUserPrefsTask;
import lime.taxi.key.lib.service.task.UserPrefsFetchTask;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;

public class frmRegisterUserInfo extends AbstractBaseFragment {

    /**
     * Shared controller singleton; validateAndSave reads the registration flow and the device and
     * district settings through it.
     */
    ClientController appSession = ClientController.getInstance();
    /**
     * Contract for the host activity: onAttach casts the Context to this type, so a host that does
     * not implement it fails with a ClassCastException.
     */
    public interface ICallback {
        void hideProgress();
        void showProgress();
        void onProfileSaved();
    }
    ICallback defaultCallback = new ICallback() {// Заглушка на случай, когда активность не подключена
        @Override
        public void hideProgress() {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void onProfileSaved() {

        }
    };
    /**
     * Starts as the no-op stub so callback calls made before onAttach, or after onDetach() restores the
     * stub, do nothing instead of throwing.
     */
    ICallback callback = defaultCallback;
    /**
     * Set in onCreateView from the session handler's registration process; it supplies the
     * prefilled name and email, and onTaskResult writes the fetched profile back into it.
     */
    RegistrationFlow userProfileHolder;
    private RegisterUserinfoBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ICallback.
        callback = (ICallback) context;
    }

    /**
     * Clears a field's error as soon as its text changes, so a stale message disappears while the
     * user edits; validateAndSave sets it again on the next attempt.
     */
    private TextWatcher createClearErrorWatcher(TextInputLayout layout) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                layout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup finstr, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = RegisterUserinfoBinding.inflate(inflater, finstr, false);
        View thisView = binding.getRoot();
        // The Kotlin debounce helper expects a function returning Unit, so the Java lambda returns
        // null.
        OnClickListenerDebounceKt.setDebouncedClickListener(thisView.findViewById(R.id.btnOK), () -> {
            validateAndSave();
            return null;
        });
        userProfileHolder = getController().getSessionHandler().getRegistrationProcess();

        binding.userName.setText(userProfileHolder.getUserProfile().getUserName());
        // Puts the cursor after the prefilled name, e.g. "Ann" gives selection 3; the isEmpty
        // guard keeps length() from being called on a null name.
        if (!TextUtils.isEmpty(userProfileHolder.getUserProfile().getUserName()))
            binding.userName.setSelection(userProfileHolder.getUserProfile().getUserName().length());
        binding.userName.addTextChangedListener(createClearErrorWatcher(binding.userNameLayout));

        binding.email.setText(userProfileHolder.getUserProfile().getEmail());
        binding.email.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Go on the email keyboard submits the same way as OK; returning true consumes the action,
        // and other actions return false so default handling runs.
        binding.email.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                validateAndSave();
                return true;
            }
            return false;
        });
        binding.email.addTextChangedListener(createClearErrorWatcher(binding.emailLayout));

        return thisView;
    }

    private boolean isValidEmailOrEmpty(String email) {
        return TextUtils.isEmpty(email) || (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    private void validateAndSave() {
        // Errors are cleared first so that the getError() checks below reflect only this attempt.
        binding.userNameLayout.setError(null);
        binding.emailLayout.setError(null);

        String fio = binding.userName.getText().toString().trim();
        String email = binding.email.getText().toString().trim();

        // The name is trimmed before the check, so "   " counts as empty.
        if (TextUtils.isEmpty(fio)) {
            binding.userName.setFocusableInTouchMode(true);
            binding.userName.requestFocus();
            binding.userName.setSelection(binding.userName.getText().toString().length());
            binding.userNameLayout.setError(getString(R.string.frmregister_userinfo_incorrectusername));
        }

        if (!isValidEmailOrEmpty(email)) {
            // Focus moves to email only when the name has no error, so if both fields fail, the
            // name field keeps focus.
            if (binding.userNameLayout.getError() == null) {
                binding.email.setFocusableInTouchMode(true);
                binding.email.requestFocus();
                binding.email.setSelection(binding.email.getText().toString().length());
            }
            binding.emailLayout.setError(getString(R.string.frmregister_userinfo_incorrectemail));
        }

        // Both errors being null is the only path that sends a request.
        if (binding.userNameLayout.getError() == null && binding.emailLayout.getError() == null) {
            RegistrationFlow flow = appSession.getSessionHandler().getRegistrationProcess();
            ParamReqAuthRec authRec = new ParamReqAuthRec(flow.getPhone(), flow.getPin(), appSession.getSettings().getCurrentConfig().getDistrictInfo().getIdx(), appSession.getSettings().getDeviceid(), appSession.getSettings().getDeviceModel(), appSession.getSettings().getOsVersion(), appSession.getSettings().getAppVersion());
            ParamReqUpdateUserPrefs request = new ParamReqUpdateUserPrefs(authRec);
            // Both keys are always sent; an empty email is sent as "".
            request.getUserPreferencesMap().put("user_name", fio);
            request.getUserPreferencesMap().put("email", email);
            // Progress stays visible until onTaskResult hides it, after a failed update or after the
            // follow-up fetch.
            callback.showProgress();
            runTask(new UpdateUserPrefsTask(request));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = defaultCallback;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(binding.userName);
    }

    @Override
    public void onResume() {
        // Showing the keyboard is posted to the name view with a 100 ms delay instead of being
        // done directly in onResume.
        binding.userName.postDelayed(() -> {
            focusUsername();
        }, 100);
        super.onResume();
    }

    private void focusUsername() {
        showKeyboard(binding.userName);
    }

    @Override
    protected void onTaskResult(int Request, Runnable Result) {
        // Update result: a null response shows a generic snackbar, and a failed response shows the
        // server's message in an alert; both hide progress. On success progress stays visible and
        // the fetch reuses the request's auth record.
        if (Result instanceof UpdateUserPrefsTask) {
            UpdateUserPrefsTask task = (UpdateUserPrefsTask) Result;
            ParamRespSucces response = task.response;
            if (response == null) {
                callback.hideProgress();
                SnackbarUtils.show(getView(), R.string.app_error_common);
            } else if (!response.isSuccess()) {
                callback.hideProgress();
                AlertUtils.createAlert(response.getMsg()).show(getParentFragmentManager(), null);
            } else {
                runTask(new UserPrefsFetchTask(task.request.getAuthrec()));
            }
        }
        // Fetch result: progress is hidden in every case. A profile is stored, the email-confirm
        // flag is set if needed, and the host is notified; a missing profile shows a generic
        // snackbar.
        if (Result instanceof UserPrefsFetchTask) {
            callback.hideProgress();
            ParamRespUserPrefs response = ((UserPrefsFetchTask) Result).prefs;
            if (response != null && response.getUserProfile() != null) {
                userProfileHolder.setUserProfile(((UserPrefsFetchTask) Result).prefs.getUserProfile());
                if (userProfileHolder.getUserProfile().isNeedEmailConfirm()) {
                    appSession.getSettings().setNeedShowDialogConfirmEmail(true);
                }
                callback.onProfileSaved();
                hideKeyboard(getView());
            } else {
                SnackbarUtils.show(getView(), R.string.app_error_common);
            }
        }
        super.onTaskResult(Request, Result);
    }
}
