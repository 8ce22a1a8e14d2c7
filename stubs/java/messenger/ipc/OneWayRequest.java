package messenger.ipc;

import android.os.Bundle;
import java.io.IOException;

/** Stand-in for the messaging library's one-way request: done once the service acknowledges it. */
final class OneWayRequest extends Request<Void> {
    OneWayRequest(int id, int what, Bundle data) {
        super(id, what, data);
    }

    @Override
    void onResponse(Bundle response) {
        if (response.getBoolean("ack", false)) {
            finish(null);
        } else {
            fail(new IOException("Invalid response to one way request"));
        }
    }
}
