/*
 * Settings screen that shows the user's phone, name, email, app version and district, with actions
 * to pick a district, edit the profile, confirm the email and exit. onCreateView starts a
 * UserPrefsFetchTask, whose result saves the returned profile into settings and redraws the views.
 * Tapping the district row runs a DistrictsFetchTask; its result fills a lazily built bottom sheet
 * with one row per district. Picking a row saves the district into the current config and
 * refreshes the config state. The exit confirmation calls syncDistrictInfo, which passes the saved
 * district to the session handler's selectDistrict.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.binding.PrefsBinding;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.ToastUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.task.DistrictsFetchTask;
import lime.taxi.key.lib.service.task.UserPrefsFetchTask;
import lime.taxi.key.lib.utils.PhoneUtils;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmPrefs extends AbstractBaseFragment {

    private PrefsBinding binding;
    private Settings settings;
    private BottomSheetDialog bottomSheetDialog;
    private LinearLayout sheetContainer;

    /**
     * Looks up the title container inside the dialog, so the dialog's content view must already be
     * set; it is called once, right after setContentView.
     */
    private void addSheetTitle() {
        View titleView = getLayoutInflater().inflate(R.layout.item_bottom_sheet_title_with_text, null);
        TextView titleText = titleView.findViewById(R.id.tvTitle);
        titleText.setText(getString(R.string.layout_district_title));
        LinearLayout titleContainer = bottomSheetDialog.findViewById(R.id.llTitleContainer);
        titleContainer.addView(titleView);
    }

    private Unit onDistrictClick() {
        loadDistricts();
        return null;
    }

    private Unit onExitClick() {
        showExitDialog();
        return null;
    }

    private Unit onEditProfileClick() {
        openUserInfo();
        return null;
    }

    private Unit onBackClick() {
        goBack();
        return null;
    }

    private Unit onEmailConfirmClick() {
        showEmailConfirmDialog();
        return null;
    }

    /**
     * Modifies the current config object, saves it, and refreshes configState so the new district
     * takes effect.
     */
    private void saveDistrict(DistrictInfo districtInfo) {
        ClientController apm = getController();

        ParamRespConfig newConfig = apm.getSettings().getCurrentConfig();
        newConfig.setDistrictInfo(districtInfo);
        apm.getSettings().setAndSaveCurrentConfig(newConfig);
        apm.getSessionHandler().configState.refresh();
    }

    /**
     * Saves the district, updates the district row label and closes the sheet.
     */
    private void onDistrictSelected(final DistrictInfo districtInfo, View view) {
        saveDistrict(districtInfo);
        binding.prefDistrict.setFirstLine(districtInfo.getName());
        bottomSheetDialog.dismiss();
    }

    private void openUserInfo() {
        Intent intent = new Intent(requireContext(), frmUserInfo.class);
        startActivity(intent);
    }

    /**
     * The cancel button has no action; the exit button runs syncDistrictInfo.
     */
    private void showExitDialog() {
        AlertUtils.newDialogFragment(
            getString(R.string.frmprefs_dialog_exit_confirm_title),
            getString(R.string.frmprefs_dialog_exit_confirm),
            new DialogBtnData(getString(R.string.dialog_button_cancel), null, null),
            new DialogBtnData(getString(R.string.frmprefs_button_exit), null, this::syncDistrictInfo)
        ).show(getParentFragmentManager(), null);
    }

    private Unit syncDistrictInfo() {
        ClientController.getInstance().getSessionHandler().selectDistrict(settings.getCurrentConfig().getDistrictInfo());
        return null;
    }

    private void loadDistricts() {
        runTask(new DistrictsFetchTask());
    }

    private void goBack() {
        closeScreen();
    }

    private void setupClickListeners(View root) {
        OnClickListenerDebounceKt.setDebouncedClickListener(root.findViewById(R.id.liPrefDistrict), this::onDistrictClick);
        OnClickListenerDebounceKt.setDebouncedClickListener(root.findViewById(R.id.btnExit), this::onExitClick);
        OnClickListenerDebounceKt.setDebouncedClickListener(root.findViewById(R.id.btnEdit), this::onEditProfileClick);
        OnClickListenerDebounceKt.setDebouncedClickListener(root.findViewById(R.id.llBack), this::onBackClick);
    }

    /**
     * Requires settings, which onCreateView assigns. An empty user name shows a placeholder
     * string. An empty email hides the email view (INVISIBLE keeps its space) and the confirm
     * badge, and removes the account holder's click action. An email that needs confirmation shows
     * the badge and makes the account holder open the confirm dialog; otherwise both are cleared.
     */
    private void updateProfileViews() {
        binding.phone.setText(PhoneUtils.formatInternational(settings.getUserInfo().getPhone()));

        if (TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getUserName())) {
            binding.userName.setText(R.string.frmprefs_username_not_specified);
        } else {
            binding.userName.setText(settings.getUserInfo().getUserProfile().getUserName());
        }

        if (TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getEmail())) {
            binding.email.setVisibility(View.INVISIBLE);
            binding.getRoot().findViewById(R.id.lAccountHolder).setOnClickListener(null);
            binding.emailConfirm.setVisibility(View.GONE);
        } else {
            binding.email.setVisibility(View.VISIBLE);
            binding.email.setText(settings.getUserInfo().getUserProfile().getEmail());
            if (settings.getUserInfo().getUserProfile().isNeedEmailConfirm()) {
                binding.emailConfirm.setVisibility(View.VISIBLE);
                OnClickListenerDebounceKt.setDebouncedClickListener(binding.getRoot().findViewById(R.id.lAccountHolder), this::onEmailConfirmClick);
            } else {
                binding.getRoot().findViewById(R.id.lAccountHolder).setOnClickListener(null);
                binding.emailConfirm.setVisibility(View.GONE);
            }
        }

        binding.prefDistrict.setFirstLine(settings.getCurrentConfig().getDistrictInfo().getName());
    }

    private void showEmailConfirmDialog() {
        String text = String.format(getString(R.string.frmuserinfo_dialog_email_need_confirm), "" +
            " <a " + "" +
            "href=\"\"" +
            ">" + getController().getSettings().getUserInfo().getUserProfile().getEmail() + "</a>");
        AlertUtils.createErrorAlert(
            getString(R.string.frmuserinfo_dialog_email_need_confirm_title),
            Html.fromHtml(text)).show(getParentFragmentManager(), null);
    }

    public String getScreenTitle() {
        return getString(R.string.frmprefs_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PrefsBinding.inflate(getLayoutInflater(), container, false);
        setupClickListeners(binding.getRoot());

        // Must be set before updateProfileViews and the onResume override use it.
        settings = ClientController.getInstance().getSettings();
        binding.version.setText(settings.getAppVersion());
        binding.navBar.titleText.setText(getScreenTitle());

        runTask(new UserPrefsFetchTask(settings.getAuthRec()));

        return binding.getRoot();
    }

    /**
     * Dismisses the district sheet so it does not stay on screen after the fragment's view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Profile views are redrawn on every resume. The email confirmation dialog appears
     * automatically only while the settings flag is set, and the flag is cleared right after
     * showing it.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateProfileViews();
        if (!TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getEmail()) &&
            settings.isNeedShowDialogConfirmEmail()) {
            showEmailConfirmDialog();
            settings.setNeedShowDialogConfirmEmail(false);
        }
    }

    /**
     * The profile is applied only when both the prefs and their profile are non-null. The existing
     * user info object is updated and then saved back whole.
     */
    @Override
    protected void onTaskResult(int taskResult, Runnable task) {
        if (task instanceof UserPrefsFetchTask) {
            UserPrefsFetchTask userPrefsTask = (UserPrefsFetchTask) task;
            if (userPrefsTask.prefs != null && userPrefsTask.prefs.getUserProfile() != null) {
                getController().getSettings().getUserInfo().setUserProfile(userPrefsTask.prefs.getUserProfile());
                getController().getSettings().setAndSaveUserInfo(getController().getSettings().getUserInfo());
                updateProfileViews();
            }
        }

        if (task instanceof DistrictsFetchTask) {
            DistrictsFetchTask districtsTask = (DistrictsFetchTask) task;
            if (districtsTask.districts != null && districtsTask.districts.size() > 0) {

                // The sheet and its title are built once and reused; only the district rows are
                // rebuilt on each fetch.
                if (bottomSheetDialog == null) {
                    bottomSheetDialog = new BottomSheetDialog(requireActivity());
                    View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_bottom_sheet, null);
                    sheetContainer = view.findViewById(R.id.llViews);
                    bottomSheetDialog.setContentView(view);
                    addSheetTitle();
                }

                sheetContainer.removeAllViews();
                for (final DistrictInfo districtInfo : districtsTask.districts) {
                    View v2 = getLayoutInflater().inflate(R.layout.item_bottom_sheet_one_line, null);
                    ((TextView) v2.findViewById(R.id.tvName)).setText(districtInfo.getName());
                    v2.setOnClickListener(v -> onDistrictSelected(districtInfo, v));
                    sheetContainer.addView(v2);
                }

                bottomSheetDialog.show();
            } else {
                ToastUtils.show(requireActivity(), getString(R.string.frmpreft_not_loaded_districts));
            }
        }

        super.onTaskResult(taskResult, task);
    }
}
