/*
 * Binds the promo code entry form, a ScrollView root with cancel and OK buttons, a code input in a
 * TextInputLayout, an info text and a title. Either inflate overload builds the tree and passes it
 * to bind, which checks six ids in order and throws a NullPointerException naming the first one
 * that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import lime.taxi.key.id75.R;

public final class PromoCodeBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText promoCodeInput;

  @NonNull
  public final TextInputLayout promoCodeLayout;

  @NonNull
  public final TextView registerPromoInfo;

  @NonNull
  public final TextView titleText;

  /**
   * The cancel and OK buttons are required by bind but not stored, so click handling must find
   * them through getRoot().
   */
  private PromoCodeBinding(@NonNull ScrollView rootView, @NonNull Button cancelButton,
      @NonNull MaterialButton okButton, @NonNull EditText promoCodeInput,
      @NonNull TextInputLayout promoCodeLayout, @NonNull TextView registerPromoInfo,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.promoCodeInput = promoCodeInput;
    this.promoCodeLayout = promoCodeLayout;
    this.registerPromoInfo = registerPromoInfo;
    this.titleText = titleText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no source for root layout params, and nothing is
    // attached. This suits content placed by the caller, such as a dialog body.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it supplies layout params. Attaching still happens only through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.frminputpromocode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnOK;
      MaterialButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // The input is bound as a plain EditText, even though the layout also wraps it in the
      // TextInputLayout checked next.
      id = R.id.edPromoCode;
      EditText promoCodeInput = rootView.findViewById(id);
      if (promoCodeInput == null) {
        break missingId;
      }

      id = R.id.layPromoCode;
      TextInputLayout promoCodeLayout = rootView.findViewById(id);
      if (promoCodeLayout == null) {
        break missingId;
      }

      id = R.id.tvRegisterPromoCodeInfo;
      TextView registerPromoInfo = rootView.findViewById(id);
      if (registerPromoInfo == null) {
        break missingId;
      }

      // tvTitle is searched anywhere in the tree, so the first match in the form supplies the
      // title.
      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all six lookups pass, so a wrong root type surfaces
      // as ClassCastException.
      return new PromoCodeBinding((ScrollView) rootView, cancelButton, okButton, promoCodeInput,
          promoCodeLayout, registerPromoInfo, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
