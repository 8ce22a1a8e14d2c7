/*
 * Builds order notifications that open frmRedirect with the order reference, and registers the
 * three notification channels used on Android 8.0 (API 26) and later. buildNotification names a
 * channel id that only the create methods register, so createChannels must run before such a
 * notification is shown on those versions. Below API 26 the channel methods do nothing, and
 * NotificationCompat ignores the channel id.
 */
package lime.taxi.key.lib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.frmRedirect;

public class NotificationHelper {

    public static Notification buildNotification(String msg, String refId, int mask, boolean alarm) {
        Context context = ClientApplication.getInstance();
        Intent notificationIntent = new Intent(context, frmRedirect.class);
        // Read by the opened screen: the order reference, and a flag asking it to show the current
        // order.
        notificationIntent.putExtra("param_orderRefId", refId);
        notificationIntent.putExtra("param_need_show_current_order", true);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // SINGLE_TOP reuses frmRedirect when it is already on top instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // UPDATE_CURRENT replaces the extras of a matching existing PendingIntent; IMMUTABLE is
        // required from Android 12 on.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // mask is the request code. Notifications with different masks keep separate
        // PendingIntents, while a notification with the same mask overwrites the earlier order
        // reference.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, mask, notificationIntent, flags);
        // Must equal the ids registered in createHighPriorityChannel and
        // createOrderProgressChannel: alarm picks the high-importance channel, otherwise the
        // low-importance one is used.
        String channelId = alarm ? "limetaxi_notification_channel_hightid75" : "limetaxi_notification_channel_id75";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, channelId);
        return builder.setContentIntent(resultPendingIntent)
                .setSmallIcon(R.drawable.icon_notification)
                .setColor(context.getResources().getColor(R.color.theme_icon_notification))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.config_app_name))
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .build();
    }

    /**
     * Unlike the other two channels, its id comes from a string resource, and it uses default
     * importance; buildNotification never picks it.
     */
    private static void createDefaultChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = context.getString(R.string.notification_channel_default_id);
            String name = context.getString(R.string.channel_default_name);
            String description = context.getString(R.string.channel_default_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Each create method checks the API level itself, so this can be called on any Android
     * version.
     */
    public static void createChannels(Context context) {
        createOrderProgressChannel(context);
        createHighPriorityChannel(context);
        createDefaultChannel(context);
    }

    private static void createOrderProgressChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "limetaxi_notification_channel_id75";
            String name = context.getString(R.string.channel_order_progress_name);
            String description = context.getString(R.string.channel_order_progress_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static void createHighPriorityChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "limetaxi_notification_channel_hightid75";
            String name = context.getString(R.string.channel_order_progress_hight_name);
            // Shares its description resource with the order progress channel.
            String description = context.getString(R.string.channel_order_progress_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            notificationManager.createNotificationChannel(channel);
        }
    }
}
