package messenger.ipc;

import android.os.Bundle;

/** Stand-in for the messaging library's two-way request: the reply's "data" bundle is the result. */
final class TwoWayRequest extends Request<Bundle> {
    TwoWayRequest(int id, int what, Bundle data) {
        super(id, what, data);
    }

    @Override
    void onResponse(Bundle response) {
        Bundle result = response.getBundle("data");
        finish(result != null ? result : Bundle.EMPTY);
    }
}
