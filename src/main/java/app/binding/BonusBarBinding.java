/*
 * Wraps a bonus bar layout, whose root is a LinearLayout holding an icon, an inner layout and a
 * text view, in typed fields so callers skip repeated view lookups. inflate builds the view tree
 * and passes it to bind, which builds the binding only once all three children are found and
 * otherwise throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import lime.taxi.key.id75.R;

public final class BonusBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView bonusIcon;

  @NonNull
  public final LinearLayout bonusLayout;

  @NonNull
  public final TextView bonusText;

  private BonusBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull AppCompatImageView bonusIcon, @NonNull LinearLayout bonusLayout,
      @NonNull TextView bonusText) {
    this.rootView = rootView;
    this.bonusIcon = bonusIcon;
    this.bonusLayout = bonusLayout;
    this.bonusText = bonusText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BonusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach set to false lets the parent supply layout
    // params, while attaching stays with the explicit addView below.
    View root = inflater.inflate(R.layout.bonusbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BonusBarBinding bind(@NonNull View rootView) {
    // The cast runs before any id lookup, so a root of another type fails with ClassCastException
    // ahead of the missing-view checks.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    // A failed lookup breaks out with id still holding that view's id. When several views are
    // absent, the message names the first one in this order.
    missingId: {
      id = R.id.ivBonusIcon;
      AppCompatImageView bonusIcon = rootView.findViewById(id);
      if (bonusIcon == null) {
        break missingId;
      }

      id = R.id.llBonus;
      LinearLayout bonusLayout = rootView.findViewById(id);
      if (bonusLayout == null) {
        break missingId;
      }

      id = R.id.tvBonus;
      TextView bonusText = rootView.findViewById(id);
      if (bonusText == null) {
        break missingId;
      }

      return new BonusBarBinding(rootLayout, rootLayout, bonusIcon, bonusLayout, bonusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
