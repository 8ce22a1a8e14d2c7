/*
 * Binds the user-info registration form R.layout.frmregister_userinfo, a LinearLayout root with
 * name and e-mail fields and their TextInputLayouts. inflate inflates the layout and passes the
 * root to bind. bind searches five ids in a fixed order, starting with btnOK, and throws a
 * NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import lime.taxi.key.id75.R;

public final class RegisterUserinfoBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.edEmail; emailLayout comes from R.id.layEmail.
   */
  @NonNull
  public final EditText email;

  /**
   * Found under R.id.edUserName; userNameLayout comes from R.id.layUserName.
   */
  @NonNull
  public final EditText userName;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout userNameLayout;

  private RegisterUserinfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnOK,
      @NonNull EditText email, @NonNull EditText userName, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputLayout userNameLayout) {
    this.rootView = rootView;
    this.email = email;
    this.userName = userName;
    this.emailLayout = emailLayout;
    this.userNameLayout = userNameLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater never attaches, so the parent only supplies layout params; a true attachToParent
   * needs a non-null parent for addView.
   */
  @NonNull
  public static RegisterUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frmregister_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterUserinfoBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id is left on the view that failed. For example, if btnOK and edEmail are found but
    // edUserName is not, the message ends with id/edUserName, and layEmail and layUserName are
    // never searched.
    missingId: {
      id = R.id.btnOK;
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.edEmail;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.edUserName;
      EditText userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.layEmail;
      TextInputLayout emailLayout = rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.layUserName;
      TextInputLayout userNameLayout = rootView.findViewById(id);
      if (userNameLayout == null) {
        break missingId;
      }

      // The LinearLayout cast runs after every lookup, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new RegisterUserinfoBinding((LinearLayout) rootView, btnOK, email, userName,
          emailLayout, userNameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
