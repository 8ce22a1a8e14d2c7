/*
 * Builds the app's alert dialogs and shows one of them at once. Every fragment-building method
 * ends in newDialogFragment. It puts the title, message and button names in the arguments of a
 * DialogFragmentInfo and attaches the DialogBtnData objects to its fields. createAlert goes
 * through createErrorAlert, which fills in a default title when none is given. showDialog does not
 * use a fragment: it reports the message to the order flow and then shows a plain AlertDialog
 * right away.
 */
package lime.taxi.key.lib.ngui.utils

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.service.ClientController

object AlertUtils {
    @JvmStatic
    fun createResourceAlert(@StringRes messageResId: Int): DialogFragment =
        ClientApplication.getInstance().getString(messageResId).let { message ->
            createAlert(message)
        }


    @JvmStatic
    fun showDialog(
        ctx: Context?,
        title: String?,
        message: String?,
        dismissListener: DialogInterface.OnDismissListener?
    ): AlertDialog {
        // The message is reported before the dialog is built, so it is recorded even if showing
        // fails. A null message throws here, before anything appears, and a null ctx throws on the
        // next line.
        ClientController.getInstance().orderFlow.reportUserError(message!!)

        return AlertDialog.Builder(ctx!!).apply {
            setTitle(title)
            setMessage(message)
            // A null listener still lets the button close the dialog, which then triggers
            // dismissListener.
            setPositiveButton(R.string.app_ok, null)
            setOnDismissListener(dismissListener)
        }.show()
    }


    @JvmStatic
    fun createAlert(message: String?): DialogFragment =
        createErrorAlert(null, message)

    @JvmStatic
    fun createAlertWithButtons(
        @StringRes titleId: Int,
        @StringRes messageId: Int,
        positiveBtn: DialogBtnData?,
        negativeBtn: DialogBtnData?,
    ): DialogFragment {
        val application = ClientApplication.getInstance()
        return newDialogFragment(
            title = application.getString(titleId),
            message = application.getString(messageId),
            positiveBtn = positiveBtn,
            negativeBtn = negativeBtn
        )
    }

    /**
     * Both a null and an empty title become the app_error_title string. With no buttons,
     * DialogFragmentInfo shows a single app_ok button that only closes the dialog.
     */
    @JvmStatic
    fun createErrorAlert(title: String?, message: CharSequence?): DialogFragment =
        newDialogFragment(
            title = if (TextUtils.isEmpty(title)) ClientApplication.getInstance()
                .getString(R.string.app_error_title) else title,
            message = message,
            positiveBtn = null,
            negativeBtn = null
        )


    @JvmStatic
    fun newDialogFragment(
        title: String?, message: CharSequence?,
        positiveBtn: DialogBtnData?,
        negativeBtn: DialogBtnData?
    ): DialogFragment = DialogFragmentInfo().apply {
        // Names go into the arguments bundle, which survives recreation. Actions and colours stay
        // only in the fields set below.
        arguments = Bundle().apply {
            putString("title", title)
            putCharSequence("message", message)
            // A missing button leaves its key null. DialogFragmentInfo uses a null negative name
            // to omit that button.
            putString("positive_btn_name", positiveBtn?.name)
            putString("negative_btn_name", negativeBtn?.name)
        }
        this.positiveButton = positiveBtn
        this.negativeButton = negativeBtn
    }


    fun createCostChangeAlert(
        orderData: ComposingOrderData,
        prettyCost: String?,
        action: () -> Unit
    ): DialogFragment {
        // cleanLastTimeIncrCost is called on the order data before the dialog exists, whether or
        // not the user later confirms.
        orderData.cleanLastTimeIncrCost()
        val context = ClientApplication.getInstance()
        val costChangesMessage = context.getString(R.string.frmmain_alert_cost_changes_message)
        // prettyCost is formatted into the resource text. The confirm button runs action, and the
        // cancel button has no action, so it only closes the dialog.
        return newDialogFragment(
            title = context.getString(R.string.frmmain_alert_cost_changes_title),
            message = String.format(costChangesMessage, prettyCost),
            DialogBtnData(
                context.getString(R.string.frmmain_alert_cost_changes_btn_ok),
                null,
                action
            ),
            DialogBtnData(context.getString(R.string.frmmain_alert_cost_changes_btn_cancel))
        )
    }
}
