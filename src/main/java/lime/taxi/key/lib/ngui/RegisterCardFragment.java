/*
 * Drives the card-registration WebView screen. Without 3-D Secure info it reports the start and
 * runs FetchRegisterCardTask, then either loads the returned url or hands the reply to
 * frmCardSetupAdd when it carries ext fields. With 3-D Secure info from that form, it posts the
 * given url straight away. startCardRequest runs CardBindsFetchTask, whose result is diffed
 * against userCardBinds to find and store the new card. orderRefId travels in the arguments
 * bundle, while threeDsInfo lives only in a field.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.Objects;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.task.CardBindsFetchTask;
import lime.taxi.key.lib.service.task.FetchRegisterCardTask;
import lime.taxi.key.lib.web.RegisterCard3dsInfo;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class RegisterCardFragment extends AbstractWebViewCardFragment
{
    public interface OnClickAddCard {
        void onConfirm();
    }

    /**
     * Set only by newInstance and not kept in the arguments; when non-null, onCreateView posts its
     * url and params instead of fetching a new registration.
     */
    public RegisterCard3dsInfo threeDsInfo = null;
    private String orderRefId = null;
    /**
     * Last error dialog shown, kept so onDestroyView can dismiss it along with the view.
     */
    private AlertDialog dialog;

    /**
     * Every error ends the screen, not just the dialog; the parameter shadows the dialog field.
     */
    private void onErrorDialogDismiss(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        closeScreen();
    }

    private static RegisterCardFragment newInstance(RegisterCard3dsInfo threeDsInfo, String orderRefId)
    {
        final RegisterCardFragment frm = new RegisterCardFragment();
        final Bundle args = new Bundle();
        args.putString("param_order_ref_id", orderRefId);
        frm.setArguments(args);
        frm.threeDsInfo = threeDsInfo;
        return frm;
    }

    @Override
    public String getScreenTitle()
    {
        return getString(R.string.registercardfragment_title);
    }

    /**
     * Each call replaces the stored dialog reference; tapping OK also closes the screen through
     * onErrorDialogDismiss.
     */
    private void showErrorDialog(int errorResId) {
        final AlertDialog.Builder b = new AlertDialog.Builder(requireContext());
        b.setTitle(getResources().getString(R.string.app_error_title));
        b.setMessage(errorResId);

        b.setPositiveButton(R.string.app_ok, this::onErrorDialogDismiss);

        dialog = b.show();
    }

    @Override
    protected void showError()
    {
        showErrorDialog(R.string.card_register_error);
    }

    public static void pushRegisterCard(AbstractBaseFragment base, RegisterCard3dsInfo threeDsInfo, String orderRefId)
    {
        base.showFragment(RegisterCardFragment.newInstance(threeDsInfo, orderRefId));
    }

    /**
     * Returns the dialog already shown. Confirming runs the listener, then opens a registration
     * screen for orderRefId with no 3-D Secure info, so on first creation it starts a fresh
     * FetchRegisterCardTask.
     */
    public static AlertDialog buildConfirmDialog(final AbstractBaseFragment fragment, final OnClickAddCard listener, String orderRefId) {
        Spanned spanned;

        spanned = new SpannedString(ClientApplication.getInstance().getResources().getString(R.string.card_register_confirm_message));

        // A configured message replaces the default text entirely; Html.fromHtml parses its markup
        // and Linkify turns bare web addresses into spans that LinkMovementMethod below makes
        // tappable.
        if (ClientController.getInstance().getSettings().getCurrentConfig().getPayByCardInfo().getMessageBeforeAddCard() != null) {
            Spanned message;
            message = Html.fromHtml(ClientController.getInstance().getSettings().getCurrentConfig().getPayByCardInfo().getMessageBeforeAddCard());
            SpannableString spannableStringBuilder = new SpannableString(message);
            Linkify.addLinks( spannableStringBuilder, Linkify.WEB_URLS );
            spanned = spannableStringBuilder;
        }

        TextView textView = new TextView(fragment.requireContext());
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // 20 dp in pixels: at density 2.0 this gives 40 px sides, 20 px top and no bottom padding.
        final int padding = (int) (20 * fragment.getResources().getDisplayMetrics().density);
        textView.setPadding(padding,padding/2,padding,0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.theme_text_primary));
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setTitle(R.string.card_register_confirm_title);
        builder.setView(textView);
        builder.setPositiveButton(R.string.card_register_yes_btn, (d, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }

            // On the order-progress screen with no current progress, the tap ends after the
            // listener call and the dialog closes without opening registration.
            if (fragment instanceof frmOrderProgressOnMap) {
                final frmOrderProgressOnMap orderFrm = (frmOrderProgressOnMap) fragment;
                if (orderFrm.getCurrentProgress() == null) return;
                orderFrm.scrollOrderInfoToTop();
            }
            fragment.showFragment(RegisterCardFragment.newInstance(null, orderRefId));

        });
        builder.setNegativeButton(R.string.app_cancel, null);

        return builder.show();
    }

    @Override
    protected void startCardRequest()
    {
        // Fills otherCardBinds and userCardBinds, which onTaskResult compares to find the added
        // card.
        runTask(new CardBindsFetchTask());
    }

    protected void loadRedirectUrl(final String url)
    {
        super.webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        Objects.requireNonNull(args);
        orderRefId = args.getString("param_order_ref_id");

        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (threeDsInfo != null)
        {
            AbstractWebViewCardFragment.loadUrlWithParams(webView, threeDsInfo.url, threeDsInfo.params);
        }
        else
        {
            // First creation only, so a recreated fragment does not report the start or request
            // registration again.
            if (savedInstanceState == null)
            {
                getController().getOrderFlow().reportCardAdd();
                runTask(new FetchRegisterCardTask());
            }
        }
        return v;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
    @Override
    protected void onTaskResult( int sequnalNumber, Runnable task )
    {
        if ( task instanceof FetchRegisterCardTask )
        {
            final FetchRegisterCardTask frct = (FetchRegisterCardTask)task;
            final ParamRespRegisterCard rrc = frct.registerCard;

            // Success needs a reply, a successful result and a url; a missing reply gets the
            // common error text, other failures the card-specific one.
            boolean success = rrc != null && rrc.result != null && rrc.result.isSuccess() && rrc.url != null;

            if ( success )
            {
                Map<String, String> paramsFirstStep = rrc.ext;

                // непустой ext - карта вводится в собственной форме, иначе открываем страницу по url
                if (paramsFirstStep != null && paramsFirstStep.size() > 0)
                {
                    closeScreen();
                    // The form gets the whole reply and sends it back together with the card data
                    // in RegisterCardTask.
                    showFragment(frmCardSetupAdd.newInstance(rrc, orderRefId));
                }
                else
                {
                    loadRedirectUrl(rrc.url);
                }
            }
            else
            {
                showErrorDialog( rrc != null ? R.string.card_register_error : R.string.app_error_common );
            }
        }
        if ( task instanceof CardBindsFetchTask )
        {
            final CardBindsFetchTask cbft = (CardBindsFetchTask)task;

            // Only a null server list counts as a failed fetch.
            if ( cbft.otherCardBinds == null )
            {
                showErrorDialog(R.string.app_error_common );
            }
            else
            {
                // Sent as soon as the list arrives, even when the diff below then finds no new
                // card.
                getController().getOrderFlow().reportCardAddSuccess();

                CardBindInfo newCard = null;
                // The new card is the first server card whose binding id is missing from
                // userCardBinds, e.g. server A, B, C against saved A, C picks B; an empty server
                // list or a null userCardBinds picks none and shows the registration error.
                if ( cbft.userCardBinds != null )
                {
                    for( CardBindInfo cbi : cbft.otherCardBinds )
                    {
                        CardBindInfo found = getController().getSettings().getCardByBindingId(cbft.userCardBinds, cbi.getBindingId() );
                        if ( found == null )
                        {
                            // нашли
                            newCard = cbi;
                            break;
                        }
                    }
                }
                if ( newCard != null )
                {
                    // The card is stored as last used and saved; it is also set on the order being
                    // composed, but only when that order's refid equals the one this screen was
                    // opened for.
                    final UserInfo ui = getController().getSettings().getUserInfo();
                    ui.setLastCardUsed( newCard );
                    getController().getSettings().setAndSaveUserInfo( ui );
                    if ( getController().getOrderSession().getComposingOrder().getRefid().equals(orderRefId))
                    {
                        getController().getSessionHandler().getComposingOrderData().setCard(newCard);
                    }
                    closeScreen();
                }
                else
                {
                    showErrorDialog(  R.string.card_register_error );
                }

            }
        }
        super.onTaskResult(sequnalNumber, task);
    }
}
