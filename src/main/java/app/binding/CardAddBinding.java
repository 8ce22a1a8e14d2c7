/*
 * Binds the card entry form: card number, expiry and CVV inputs plus a nested toolbar binding for
 * the title bar. inflate creates the tree and bind checks eight ids in a fixed order, building the
 * binding only when every one resolves. The title bar is found as a plain View and handed to
 * ToolbarBinding.bind, which runs its own checks inside that subtree.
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

public final class CardAddBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cvvInput;

  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final EditText expDateInput;

  @NonNull
  public final ToolbarBinding titleBar;

  /**
   * Only the root, the three inputs and the toolbar binding are kept. The add button and the three
   * TextInputLayouts are only checked for presence in bind, so afterwards they are reachable only
   * by lookups on getRoot().
   */
  private CardAddBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull EditText cvvInput, @NonNull EditText cardNumberInput, @NonNull EditText expDateInput,
      @NonNull TextInputLayout cvvLayout, @NonNull TextInputLayout cardNumberLayout,
      @NonNull TextInputLayout expDateLayout, @NonNull ToolbarBinding titleBar) {
    this.rootView = rootView;
    this.cvvInput = cvvInput;
    this.cardNumberInput = cardNumberInput;
    this.expDateInput = expDateInput;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params even though attaching happens separately below.
    View root = inflater.inflate(R.layout.frmcardadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so a layout missing both btnAdd and edCVV reports btnAdd.
      id = R.id.btnAdd;
      Button addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.edCVV;
      EditText cvvInput = rootView.findViewById(id);
      if (cvvInput == null) {
        break missingId;
      }

      id = R.id.edCardNum;
      EditText cardNumberInput = rootView.findViewById(id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.edExpDate;
      EditText expDateInput = rootView.findViewById(id);
      if (expDateInput == null) {
        break missingId;
      }

      id = R.id.layCVV;
      TextInputLayout cvvLayout = rootView.findViewById(id);
      if (cvvLayout == null) {
        break missingId;
      }

      id = R.id.layCardNum;
      TextInputLayout cardNumberLayout = rootView.findViewById(id);
      if (cardNumberLayout == null) {
        break missingId;
      }

      id = R.id.layExpDate;
      TextInputLayout expDateLayout = rootView.findViewById(id);
      if (expDateLayout == null) {
        break missingId;
      }

      id = R.id.llTitle;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // If the title bar lacks its own children, ToolbarBinding.bind throws its own exception, so
      // later ids such as none here are never reached and the message below is skipped.
      ToolbarBinding binding_titleBar = ToolbarBinding.bind(titleBar);

      // The root is cast only after every lookup succeeds. A root that is not a LinearLayout then
      // throws ClassCastException rather than the missing-view error.
      return new CardAddBinding((LinearLayout) rootView, addButton, cvvInput, cardNumberInput,
          expDateInput, cvvLayout, cardNumberLayout, expDateLayout, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
