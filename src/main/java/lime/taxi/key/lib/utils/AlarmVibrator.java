/*
 * Plays a notification sound and gives a short vibration on a background thread. It repeats up to
 * a given count, with a long pause after each signal. When asked, every signal after the first is
 * preceded by a check through the client controller that the session is still current and in an
 * auto-confirm state. The media player is created, used and released only inside that thread.
 */
package lime.taxi.key.lib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
import lime.taxi.key.lib.service.order.events.data.AutoConfirmState;

public class AlarmVibrator {

    /**
     * Length of each vibration in milliseconds.
     */
    private static long vibrationMillis = 500;
    /**
     * Pause after each signal: 20 000 ms. So three repeats keep the thread alive for about 60
     * seconds.
     */
    private static long pauseMillis = 20 * 1000;

    /**
     * True only when an order holder exists for the session, the session id equals the
     * controller's current state, and the holder's state is of type AutoConfirmState. A null
     * holder short-circuits before the other checks.
     */
    private static boolean isSessionActive(String sessionId) {
        OrderFlowController holder = ClientController.getInstance().getOrderHolder(sessionId);
        return holder != null && sessionId.equals(ClientController.getInstance().getCurrentState()) && holder.isStateOfType(AutoConfirmState.class);
    }

    public static void playAndVibrate(final int repeats, final Context context,
                                      final boolean checkSessionActive, final String sessionId) {
        // Each repeat sleeps for 20 seconds, so the whole sequence runs on a new thread and the
        // caller returns at once.
        new Thread(() -> {
            MediaPlayer mp = null;
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.RINGER_MODE_SILENT);

                mp = new MediaPlayer();
                String data = "android.resource://" + context.getPackageName() + "/2131623936";
                Uri uri = Uri.parse(data);
                // Failures to set the source or to prepare are only printed, and the loop still
                // runs.
                try {
                    mp.setDataSource(context, uri);
                    mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mp.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Vibrator vs = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                int i = 0;
                // A count of zero or less plays nothing.
                while (i < repeats) {
                    // after the first signal, stop once the session is no longer active
                    if (checkSessionActive && (i != 0) && !isSessionActive(sessionId))
                        break;

                    i++;
                    mp.start();
                    vs.vibrate(vibrationMillis);
                    // The sleep also follows the last signal, so the thread lives for repeats × 20
                    // s.
                    Thread.sleep(pauseMillis);
                    Thread.yield();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mp != null)
                    mp.release();
            }
        }).start();
    }
}
