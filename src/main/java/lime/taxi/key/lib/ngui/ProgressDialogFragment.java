/*
 * A blocking, indeterminate progress dialog whose message comes from the fragment arguments set by
 * newInstance. Touch outside, cancel and the back key cannot dismiss it.
 */
package lime.taxi.key.lib.ngui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(String messageText) {
        Bundle args = new Bundle();
        // Arguments survive when the system recreates the fragment, and onCreateDialog reads the
        // message back under the same key.
        args.putString("progressMessage", messageText);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        dialog.setMessage(getArguments().getString("progressMessage"));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key while the dialog shows. Other keys pass
                // through.
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        return dialog;
    }


}
