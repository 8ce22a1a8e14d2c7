/*
 * Binds a title bar subtree whose root is a LinearLayout holding back and menu layouts and a title
 * text. Other bindings call bind on their nested title bar view. It checks three ids and keeps
 * only the title text.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lime.taxi.key.id75.R;

public final class ToolbarBinding {
  @NonNull
  public final TextView titleText;

  /**
   * Only titleText is stored. The root and the back and menu layouts are validated by bind, but
   * callers must look them up again.
   */
  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backLayout,
      @NonNull LinearLayout menuLayout, @NonNull TextView titleText) {
    this.titleText = titleText;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llBack;
      LinearLayout backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.llMenu;
      LinearLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast comes after the id checks, so a non-LinearLayout title bar throws
      // ClassCastException only when all three children exist.
      return new ToolbarBinding((LinearLayout) rootView, backLayout, menuLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
