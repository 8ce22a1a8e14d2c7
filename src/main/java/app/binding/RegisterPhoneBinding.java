/*
 * Binds the phone-registration form R.layout.frmregister_phone, whose root is a ConstraintLayout,
 * exposing the phone field and its layout, the country chooser, the code label and the agreement
 * text. inflate inflates the layout and passes the root to bind. bind requires nine child ids,
 * searched in a fixed order, and throws a NullPointerException naming the first one not found.
 * Only when all nine are present does the constructor run.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import lime.taxi.key.id75.R;

public final class RegisterPhoneBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.llChooseCountry.
   */
  @NonNull
  public final LinearLayout chooseCountry;

  /**
   * Found under R.id.edPhone.
   */
  @NonNull
  public final EditText phone;

  /**
   * Found under R.id.layPhone.
   */
  @NonNull
  public final TextInputLayout phoneLayout;

  /**
   * Found under R.id.tvPhoneCode.
   */
  @NonNull
  public final TextView phoneCode;

  /**
   * Found under R.id.tvUserAgreement.
   */
  @NonNull
  public final TextView userAgreement;

  private RegisterPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOK,
      @NonNull EditText phone, @NonNull TextInputLayout phoneLayout,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout chooseCountry,
      @NonNull TextView phoneCode, @NonNull TextView userAgreement) {
    this.rootView = rootView;
    this.phone = phone;
    this.phoneLayout = phoneLayout;
    this.chooseCountry = chooseCountry;
    this.phoneCode = phoneCode;
    this.userAgreement = userAgreement;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate here; a true attachToParent requires a non-null parent, because
   * addView is called on it.
   */
  @NonNull
  public static RegisterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, if given, only supplies layout params for the root.
    View root = inflater.inflate(R.layout.frmregister_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterPhoneBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id tracks the view being searched. For example, if btnOK and edPhone are found but layPhone
    // is not, id stays R.id.layPhone, the message ends with id/layPhone, and the three
    // linearLayout ids are never checked.
    missingId: {
      id = R.id.btnOK;
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.edPhone;
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.layPhone;
      TextInputLayout phoneLayout = rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.llChooseCountry;
      LinearLayout chooseCountry = rootView.findViewById(id);
      if (chooseCountry == null) {
        break missingId;
      }

      id = R.id.tvPhoneCode;
      TextView phoneCode = rootView.findViewById(id);
      if (phoneCode == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      TextView userAgreement = rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a root of another type throws
      // ClassCastException, not the missing-view error.
      return new RegisterPhoneBinding((ConstraintLayout) rootView, btnOK, phone, phoneLayout,
          linearLayout, linearLayout2, linearLayout3, chooseCountry, phoneCode, userAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
