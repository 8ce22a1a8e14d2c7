/*
 * Handles Firebase push messages: messages carrying the uninstall-tracking key are ignored, and
 * otherwise the title, body, payload and payload type entries are copied as extras into an intent
 * for the message screen. A payload type of 3 is parsed as order info and applied to the held or
 * saved orders, and 4 as a registration secret key stored in the session's key holder; both stop
 * there without showing a screen. Other messages report the receipt to the order flow and then
 * open the screen.
 */
package lime.taxi.key.lib.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.service.order.ApplicationState;
import lime.taxi.key.lib.service.order.StartupState;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegistrationSecretKey;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class LimeFirebaseMessagingService extends FirebaseMessagingService
{

    // the API's mapper: its date format and reading of the server's fields
    private ObjectMapper objectMapper = lime.taxi.key.lib.web.TaxiWebClient.createObjectMapper();

    private void logTaskDone()
    {
        Log.d("LimeFirebaseMsgService", "Short lived task is done.");
    }

    /**
     * Keeps the creation time, address list, form comment and form data of the held order in the
     * pushed update, and the estimate's form id only when both sides have an estimate; upd is
     * changed in place and returned.
     */
    private ParamRespOrderInfo mergeOrderInfo(ParamRespOrderInfo upd, ParamRespOrderInfo saved)
    {
        upd.setCreatetime(saved.getCreatetime());
        upd.setAddressList(saved.getAddressList());
        upd.setFormComment(saved.getFormComment());
        upd.setFormData(saved.getFormData());
        if ((saved.getEstimCostInfo() != null) && (upd.getEstimCostInfo() != null))
            upd.getEstimCostInfo().setFormId(saved.getEstimCostInfo().getFormId());
        return upd;
    }

    private void updateOrderData(ParamRespOrderInfo oi)
    {
        Log.d("LimeFirebaseMsgService", "updateOrderData start");
        Log.d("LimeFirebaseMsgService", "updateOrderData orderInfo=" + oi);
        ClientController controller = ClientController.getInstance();
        ApplicationState st = controller.getSessionHandler().getState();
        Log.d("LimeFirebaseMsgService", "updateOrderData st=" + st);
        // During startup the info goes into the saved orders that the restore reads, and the
        // order screen is opened.
        // Otherwise only an order already held is updated, and an update for an unknown refId is
        // dropped.
        if (st instanceof StartupState)
        {
            // The saved orders are keyed by refId, so a push for a known order replaces its entry
            // rather than adding a second one.
            java.util.Map<String, ParamRespOrderInfo> saved = controller.getSettings().readLastSavedOrdersData().getValue();
            saved.put(oi.getRefId(), oi);
            controller.getSettings().saveLastOrdersData(new java.util.ArrayList<>(saved.values()));
            controller.openRedirectActivity(oi.getRefId(), false);
        } else
        {
            Log.d("LimeFirebaseMsgService", "updateOrderData try set new OI");
            // A null holder means the refId is not tracked here.
            OrderFlowController ofc = controller.getOrderHolder(oi.getRefId());
            if (ofc != null)
            {
                oi = mergeOrderInfo(oi, ofc.getOrderInfo());
                ofc.updateOrderInfo(oi);
            }
        }
        Log.d("LimeFirebaseMsgService", "updateOrderData end");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // No log, no screen and no order flow report for these.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) return;

        Log.d("LimeFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // logTaskDone only writes a debug line.
        if (remoteMessage.getData().size() > 0)
        {
            // only the keys are logged, the payload may carry a secret key
            Log.d("LimeFirebaseMsgService", "Message data payload: " + remoteMessage.getData().keySet());
            logTaskDone();
        }
        if (remoteMessage.getNotification() != null)
        {
            Log.d("LimeFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        Intent intent = new Intent();
        intent.setClass(this, frmFcmMessage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // The order of the data keys does not matter for parsing, because the payload is read from
        // the data map directly rather than from the intent.
        for (String key : remoteMessage.getData().keySet())
        {
            if (key.equals("title") || key.equals("body") || key.equals("payload") || key.equals("payloadtype"))
            {
                intent.putExtra(key, remoteMessage.getData().get(key));
                // payload type 3 carries order info, type 4 a registration secret key
                if (key.equals("payloadtype") && Integer.parseInt(remoteMessage.getData().get(key)) == 3)
                {
                    ParamRespOrderInfo oi = null;
                    try
                    {
                        // A parse failure leaves oi null, so nothing is updated and the method
                        // still returns without opening a screen.
                        oi = objectMapper.readValue(remoteMessage.getData().get("payload"), ParamRespOrderInfo.class);
                    } catch (IOException io)
                    {
                        io.printStackTrace();
                    }
                    if (oi != null) updateOrderData(oi);
                    return;
                } else if (key.equals("payloadtype") && Integer.parseInt(remoteMessage.getData().get(key)) == 4)
                {
                    ParamRespRegistrationSecretKey sk = null;
                    try
                    {
                        sk = objectMapper.readValue(remoteMessage.getData().get("payload"), ParamRespRegistrationSecretKey.class);
                    } catch (IOException io)
                    {
                        io.printStackTrace();
                    }
                    // Same pattern: only a parsed key is stored.
                    if (sk != null) ClientController.getInstance().getSessionHandler().fcmKeyHolder.storeSecretKey(sk.getSecretKey());
                    return;
                }
            }
        }
        // Reached for messages with no payload type, or one other than 3 and 4.
        ClientController.getInstance().getOrderFlow().reportFcmReceived();
        startActivity(intent);
    }
}
