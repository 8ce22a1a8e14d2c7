/*
 * Builds the dialog for choosing whether to pay the order being composed with bonuses.
 * isBonusUsable decides from the config, the order's cost estimate and the bonus balance whether
 * the choice is possible. createBonusDialog uses that to set the switch, and it saves the choice
 * to the order only when Continue is pressed. showBonusDialog is the entry point: it returns null
 * when bonuses are off, and it opens frmInviteFriends instead when the balance is empty.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.core.res.ui.format.Formatters;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmUseBonusDialog {

    /**
     * Switch state: it starts from the order's current withbonus choice and is enabled. If bonuses
     * are unusable, it is off and disabled; if they are usable and payment is required, it is on
     * and locked. onClick may be null.
     */
    public static AlertDialog createBonusDialog(Context ctx, DialogInterface.OnClickListener onClick) {
        ClientController appSession = ClientController.getInstance();
        ParamRespConfig config = appSession.getSettings().getCurrentConfig();
        final ComposingOrderData order = appSession.getSessionHandler().getComposingOrderData();

        // Null when there is no cost estimate or the estimate has no bonus info; the message then
        // falls back to the generic error string.
        final BonusInfo bonusInfo = (order.getEstimCostInfo() == null || order.getEstimCostInfo().getBonusInfo() == null) ? null :
                order.getEstimCostInfo().getBonusInfo();
        double bonusSum = config.getClientInfo().getBonusSum();

        View contentView = View.inflate(ctx, R.layout.frmusebonusdialog, null);
        boolean enable = true, checked = order.getWithbonus();

        if (!isBonusUsable()) {
            enable = checked = false;
        }
        // Оплата бонусами обязательна: переключатель включён и заблокирован
        if (isBonusUsable() && config.isRequiredBonusPay()) {
            enable = false;
            checked = true;
        }

        final SwitchCompat bonusSwitch = contentView.findViewById(R.id.swUseBonus);
        bonusSwitch.setChecked(checked);
        bonusSwitch.setEnabled(enable);

        String addPayError = "";
        if (bonusInfo != null && bonusInfo.getBonusPayErrorMsg() != null) {
            addPayError = bonusInfo.getBonusPayErrorMsg();
        }
        // Any pay error text is appended directly after the pay info, with no separator.
        String message = (bonusInfo == null ? ctx.getString(R.string.app_error_common) : bonusInfo.getBonusPayInfo()) + addPayError;

        Formatters formatters = ClientController.getInstance().getSettings().getFormatters();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.bonus_info_title, formatters.amount.formatSingular(bonusSum)));
        builder.setMessage(message);

        builder.setPositiveButton(R.string.app_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice reaches the order only through Continue; dismissing the dialog leaves
                // the order's withbonus value unchanged.
                order.setWithbonus(bonusSwitch.isChecked());
                if (onClick != null) onClick.onClick(dialog, which);
            }
        });
        builder.setView(contentView);
        // show() creates and displays the dialog and returns it to the caller.
        return builder.show();
    }

    public static boolean isBonusUsable() {
        ClientController appSession = ClientController.getInstance();
        Settings settings = appSession.getSettings();
        ParamRespConfig config = settings.getCurrentConfig();

        ComposingOrderData composingorder = appSession.getSessionHandler().getComposingOrderData();

        final BonusInfo bonusInfo = (composingorder.getEstimCostInfo() == null || composingorder.getEstimCostInfo().getBonusInfo() == null) ? null :
                composingorder.getEstimCostInfo().getBonusInfo();
        double bonusSum = config.getClientInfo().getBonusSum();

        // Every condition must hold: bonuses enabled, the order not withdogovor, bonus info
        // present with bonus pay enabled, and a balance above 0.01. A balance of 0.01 fails and
        // 0.02 passes.
        return (config.isBonusEnabled() && !composingorder.getWithdogovor() && bonusInfo != null && bonusInfo.getBonusPayEnabled() && bonusSum > 0.01);
    }

    public static AlertDialog showBonusDialog(Context ctx) {
        ClientController appSession = ClientController.getInstance();
        Settings settings = appSession.getSettings();
        ParamRespConfig config = settings.getCurrentConfig();

        // Callers must accept null, which is returned whenever no dialog is shown.
        if (!config.isBonusEnabled())
            return null;

        double bonusSum = config.getClientInfo().getBonusSum();
        // With a bonus info reference and a balance of at most 0.01, the invite-friends screen
        // opens instead of the dialog.
        if (config.getBonusInfoRef() != null && bonusSum <= 0.01) {
            ctx.startActivity(new Intent(ctx, frmInviteFriends.class));
            return null;
        }

        return createBonusDialog(ctx, null);
    }

}
