package messenger.ipc;

import android.os.Message;

/** Stand-in for the messaging library's handler callback: receives each reply message. */
interface MessageProcessor {
    void processMessage(Message message);
}
