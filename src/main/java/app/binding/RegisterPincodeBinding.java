/*
 * Binds the PIN-code registration screen R.layout.frmregister_pincode, whose root is a
 * ConstraintLayout, exposing the resend button, the PIN input layout, two password-editor rows and
 * the phone-info and time texts. inflate inflates the layout and passes the root to bind. bind
 * searches nine child ids in a fixed order and throws a NullPointerException naming the first one
 * missing. Only then is the constructor called with every view found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import lime.taxi.key.id75.R;

public final class RegisterPincodeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.btnResend.
   */
  @NonNull
  public final Button resend;

  /**
   * Found under R.id.layPinCode.
   */
  @NonNull
  public final TextInputLayout pinCodeLayout;

  /**
   * Found under R.id.llPasswordEditor.
   */
  @NonNull
  public final LinearLayout passwordEditor;

  /**
   * Found under R.id.llPasswordEditorClick, a different id from passwordEditor.
   */
  @NonNull
  public final LinearLayout passwordEditorClick;

  /**
   * Found under R.id.tvPhoneInfo.
   */
  @NonNull
  public final TextView phoneInfo;

  /**
   * Found under R.id.tvTime; bind also requires R.id.llTime to be present.
   */
  @NonNull
  public final TextView time;

  private RegisterPincodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button resend,
      @NonNull FrameLayout frameLayout3, @NonNull TextInputLayout pinCodeLayout,
      @NonNull LinearLayout llHead, @NonNull LinearLayout passwordEditor,
      @NonNull LinearLayout passwordEditorClick, @NonNull LinearLayout llTime,
      @NonNull TextView phoneInfo, @NonNull TextView time) {
    this.rootView = rootView;
    this.resend = resend;
    this.pinCodeLayout = pinCodeLayout;
    this.passwordEditor = passwordEditor;
    this.passwordEditorClick = passwordEditorClick;
    this.phoneInfo = phoneInfo;
    this.time = time;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate here; the layout is inflated without attaching, and addView then
   * needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static RegisterPincodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frmregister_pincode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterPincodeBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id always holds the id just searched. For example, if btnResend, frameLayout3 and layPinCode
    // are found but llHead is not, id stays R.id.llHead, the message ends with id/llHead, and the
    // five later ids are never searched.
    missingId: {
      id = R.id.btnResend;
      Button resend = rootView.findViewById(id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = rootView.findViewById(id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.layPinCode;
      TextInputLayout pinCodeLayout = rootView.findViewById(id);
      if (pinCodeLayout == null) {
        break missingId;
      }

      id = R.id.llHead;
      LinearLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.llPasswordEditor;
      LinearLayout passwordEditor = rootView.findViewById(id);
      if (passwordEditor == null) {
        break missingId;
      }

      id = R.id.llPasswordEditorClick;
      LinearLayout passwordEditorClick = rootView.findViewById(id);
      if (passwordEditorClick == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = rootView.findViewById(id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.tvPhoneInfo;
      TextView phoneInfo = rootView.findViewById(id);
      if (phoneInfo == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new RegisterPincodeBinding((ConstraintLayout) rootView, resend, frameLayout3,
          pinCodeLayout, llHead, passwordEditor, passwordEditorClick, llTime, phoneInfo, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
