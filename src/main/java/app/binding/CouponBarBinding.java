/*
 * Wraps a coupon bar layout, a LinearLayout holding an icon, an inner layout and a label, in typed
 * fields. inflate creates the view tree and bind turns it into a binding, failing with a
 * NullPointerException that names the first required child it cannot find.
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

public final class CouponBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView couponIcon;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final TextView couponText;

  /**
   * bind passes the same cast root as both rootView and rootLayout, and only rootView is stored.
   */
  private CouponBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull AppCompatImageView couponIcon, @NonNull LinearLayout couponLayout,
      @NonNull TextView couponText) {
    this.rootView = rootView;
    this.couponIcon = couponIcon;
    this.couponLayout = couponLayout;
    this.couponText = couponText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that the inflater can still read layout params from parent without
    // adding the view twice.
    View root = inflater.inflate(R.layout.couponbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponBarBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a LinearLayout throws ClassCastException before
    // any id is checked.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    missingId: {
      // The id checks run in this order. If both ivCouponIcon and tvCoupon are missing, the
      // message names ivCouponIcon.
      id = R.id.ivCouponIcon;
      AppCompatImageView couponIcon = rootView.findViewById(id);
      if (couponIcon == null) {
        break missingId;
      }

      id = R.id.llCoupon;
      LinearLayout couponLayout = rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.tvCoupon;
      TextView couponText = rootView.findViewById(id);
      if (couponText == null) {
        break missingId;
      }

      return new CouponBarBinding(rootLayout, rootLayout, couponIcon, couponLayout, couponText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
