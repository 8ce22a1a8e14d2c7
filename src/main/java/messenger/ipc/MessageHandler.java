/*
 * Hands every Message this handler receives straight to the MessageProcessor given at
 * construction, which alone decides what each message does.
 */
package messenger.ipc;

import android.os.Looper;
import android.os.Message;

import app.concurrent.LooperHandler;

final class MessageHandler extends LooperHandler {

    private final MessageProcessor target;

    MessageHandler(MessageProcessor target, Looper looper) {
        super(looper);
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        this.target.processMessage(message);
    }
}
