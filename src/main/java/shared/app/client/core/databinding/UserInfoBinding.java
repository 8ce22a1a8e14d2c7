/*
 * inflate builds the form with no parent, looks up its five child views by id and hands them to
 * the private constructor. Callers read the public fields and attach getRootView themselves.
 */
package shared.app.client.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import lime.taxi.key.id75.R;

/**
 * Binds the profile form (layout frmuserinfo): phone, name and e-mail with their input layouts.
 */
public final class UserInfoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView phone;

  @NonNull
  public final EditText userName;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextInputLayout userNameLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  private UserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView phone,
      @NonNull EditText userName, @NonNull EditText email, @NonNull TextInputLayout userNameLayout,
      @NonNull TextInputLayout emailLayout) {
    this.rootView = rootView;
    this.phone = phone;
    this.userName = userName;
    this.email = email;
    this.userNameLayout = userNameLayout;
    this.emailLayout = emailLayout;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not applied until the caller adds it
    // to a container.
    View root = inflater.inflate(R.layout.frmuserinfo, null, false);
    // The layout's root must be a LinearLayout or the cast throws ClassCastException. Each id is
    // searched only under this root.
    return new UserInfoBinding((LinearLayout) root, root.findViewById(R.id.tvPhone),
        root.findViewById(R.id.edUserName), root.findViewById(R.id.edEmail),
        root.findViewById(R.id.layUserName), root.findViewById(R.id.layEmail));
  }
}
