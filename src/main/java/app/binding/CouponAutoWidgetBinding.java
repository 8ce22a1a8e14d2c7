/*
 * Inflates the auto-chosen coupon widget straight into a caller-supplied parent and binds that
 * parent as the root. As a result, the message text is searched among all of the parent's
 * descendants.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Objects;

import lime.taxi.key.id75.R;

public final class CouponAutoWidgetBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView messageText;

  private CouponAutoWidgetBinding(@NonNull View rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @NonNull
  public static CouponAutoWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, with a NullPointerException whose message is "parent",
    // before any inflation.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, inflate attaches at once. There is no separate view
    // to return, so bind receives the parent itself.
    inflater.inflate(R.layout.choosed_coupon_automatically_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static CouponAutoWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new CouponAutoWidgetBinding(rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
