/*
 * Lets a signed-in user edit their name and email, log out, or delete their account. Saving uses
 * the same checks as registration and starts an UpdateUserPrefsTask with the auth record stored in
 * settings. On success it fetches the preferences, saves the returned profile into the stored user
 * info, and closes the activity. Logout and account deletion each go through a confirmation
 * dialog. Deletion starts an AuthRecTask, and onTaskResult shows its outcome. An OK on a
 * successful result re-selects the current district, as logout does.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.inputmethod.EditorInfo;

import shared.app.client.core.databinding.UserInfoBinding;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.task.AuthRecTask;
import lime.taxi.key.lib.service.task.UpdateUserPrefsTask;
import lime.taxi.key.lib.service.task.UserPrefsFetchTask;
import lime.taxi.key.lib.utils.PhoneUtils;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;

public class frmUserInfo extends AbstractBaseActivity {
    ClientController appSession = ClientController.getInstance();
    /**
     * Loaded from settings in onCreate; after a successful fetch it gets the new profile and is
     * saved back through setAndSaveUserInfo.
     */
    UserInfo userInfo;
    private UserInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        // Listeners are bound after setContentView because findViewById needs the inflated
        // content.
        bindClickListeners();
        userInfo = appSession.getSettings().getUserInfo();
        binding.phone.setText(PhoneUtils.formatInternational(userInfo.getPhone()));
        binding.userName.setText(userInfo.getUserProfile().getUserName());
        if (!TextUtils.isEmpty(userInfo.getUserProfile().getUserName()))
            binding.userName.setSelection(userInfo.getUserProfile().getUserName().length());
        binding.email.setText(userInfo.getUserProfile().getEmail());
        binding.email.setImeOptions(EditorInfo.IME_ACTION_GO);
        // The keyboard's Go action on email submits the same way as OK; other actions are not
        // consumed.
        binding.email.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                validateAndSave();
                return true;
            }
            return false;
        });
    }

    private boolean isValidEmailOrEmpty(String email) {
        // An empty email is allowed; a non-empty one must match Patterns.EMAIL_ADDRESS.
        return TextUtils.isEmpty(email) || (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    private void validateAndSave() {
        binding.userNameLayout.setError(null);
        // Cleared first so the getError() checks below see only this attempt's results.
        binding.emailLayout.setError(null);

        String fio = binding.userName.getText().toString().trim();
        String email = binding.email.getText().toString().trim();

        if (TextUtils.isEmpty(fio)) {
            binding.userName.setFocusableInTouchMode(true);
            binding.userName.requestFocus();
            binding.userName.setSelection(binding.userName.getText().toString().length());
            binding.userNameLayout.setError(getString(R.string.frmregister_userinfo_incorrectusername));
        }

        if (!isValidEmailOrEmpty(email)) {
            // When both fields are invalid, focus stays on the name field.
            if (binding.userNameLayout.getError() == null) {
                binding.email.setFocusableInTouchMode(true);
                binding.email.requestFocus();
                binding.email.setSelection(binding.email.getText().toString().length());
            }
            binding.emailLayout.setError(getString(R.string.frmregister_userinfo_incorrectemail));
        }

        if (binding.userNameLayout.getError() == null && binding.emailLayout.getError() == null) {
            // Unlike registration, the auth record comes from settings, since the user is already
            // signed in.
            ParamReqUpdateUserPrefs request = new ParamReqUpdateUserPrefs(appSession.getSettings().getAuthRec());
            request.getUserPreferencesMap().put("user_name", fio);
            request.getUserPreferencesMap().put("email", email);
            runTask(new UpdateUserPrefsTask(request));
        }
    }

    private void bindClickListeners() {
        OnClickListenerDebounceKt.setDebouncedClickListener(findViewById(R.id.btnOK), () -> {
            validateAndSave();
            return null;
        });
        // Tapping the phone row asks to confirm logout.
        OnClickListenerDebounceKt.setDebouncedClickListener(findViewById(R.id.tvPhone), () -> {
            showExitConfirmDialog();
            return null;
        });
        OnClickListenerDebounceKt.setDebouncedClickListener(findViewById(R.id.btnDeleteAccount), () -> {
            showDeleteAccountDialog();
            return null;
        });
    }

    private void showExitConfirmDialog() {
        // Cancel's action returns null and does nothing more; the exit button runs logout.
        AlertUtils.newDialogFragment(getString(R.string.frmuserinfo_dialog_exit_confirm_title), getString(R.string.frmuserinfo_dialog_exit_confirm),
                new DialogBtnData(getString(R.string.dialog_button_cancel), null, () -> null),
                new DialogBtnData(getString(R.string.frmprefs_button_exit), null, this::logout))
                .show(getSupportFragmentManager(), null);
    }

    private void showDeleteAccountDialog() {
        // The confirm button is tinted with the error color; pressing it runs deleteAccount.
        AlertUtils.newDialogFragment(getString(R.string.frmuserinfo_delete_account_confirm_title), getString(R.string.frmuserinfo_delete_account_confirm_message),
                new DialogBtnData(getString(R.string.dialog_button_cancel), null, () -> null),
                new DialogBtnData(getString(R.string.frmuserinfo_delete_account_confirm_yes), R.color.theme_text_color_error, this::deleteAccount))
                .show(getSupportFragmentManager(), null);
    }

    private Unit logout() {
        // Logging out consists of re-selecting the current config's district through the session
        // handler; returning null gives the Unit the dialog button expects.
        appSession.getSessionHandler().selectDistrict(getController().getSettings().getCurrentConfig().getDistrictInfo());
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(binding.userName);
    }

    @Override
    public void onResume() {
        // Showing the keyboard on the name field is posted with a 100 ms delay instead of being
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
        // Update result: a null response shows a snackbar, a failed one shows the server's
        // message, and success starts the fetch.
        if (Result instanceof UpdateUserPrefsTask) {
            UpdateUserPrefsTask task = (UpdateUserPrefsTask) Result;
            ParamRespSucces response = task.response;
            if (response == null) {
                SnackbarUtils.show(binding.phone, R.string.app_error_common);
            } else if (!response.isSuccess()) {
                AlertUtils.createAlert(response.getMsg()).show(getSupportFragmentManager(), null);
            } else {
                runTask(new UserPrefsFetchTask(appSession.getSettings().getAuthRec()));
            }
        }
        if (Result instanceof UserPrefsFetchTask) {
            ParamRespUserPrefs response = ((UserPrefsFetchTask) Result).prefs;
            if (response != null && response.getUserProfile() != null) {
                // The profile is persisted before the confirm-email flag is checked; the activity
                // closes only on this path, so a failed fetch leaves it open with a snackbar.
                userInfo.setUserProfile(((UserPrefsFetchTask) Result).prefs.getUserProfile());
                getController().getSettings().setAndSaveUserInfo(userInfo);
                if (userInfo.getUserProfile().isNeedEmailConfirm()) {
                    appSession.getSettings().setNeedShowDialogConfirmEmail(true);
                }
                finish();
            } else {
                SnackbarUtils.show(binding.phone, R.string.app_error_common);
            }
        }
        // Result of deleteAccount. On success the server message is shown, and its OK button
        // re-selects the current district, as logout does. A failure shows the message in an
        // alert, and a null response shows a snackbar.
        if (Result instanceof AuthRecTask) {
            ParamRespSucces responseAccessToken = ((AuthRecTask) Result).getResult();
            if (responseAccessToken == null) {
                SnackbarUtils.show(binding.phone, R.string.app_error_common);
            } else if (responseAccessToken.isSuccess()) {
                Settings settings = ClientController.getInstance().getSettings();
                AlertUtils.newDialogFragment(null, responseAccessToken.getMsg(), new DialogBtnData(getString(R.string.app_ok), null, () -> {
                    ClientController.getInstance().getSessionHandler().selectDistrict(settings.getCurrentConfig().getDistrictInfo());
                    return null;
                }), null).show(getSupportFragmentManager(), null);
            } else {
                AlertUtils.createAlert(responseAccessToken.getMsg()).show(getSupportFragmentManager(), null);
            }
        }
        super.onTaskResult(Request, Result);
    }

    private Unit deleteAccount() {
        // Starts the AuthRecTask with the stored auth record; the outcome arrives in onTaskResult.
        runTask(new AuthRecTask(appSession.getSettings().getAuthRec()));
        return null;
    }
}
