/*
 * Gives typed access to the preferences screen built from R.layout.frmprefs, which has a
 * LinearLayout root. inflate inflates that layout and passes the root to bind. bind searches
 * thirteen child ids in a fixed order and throws at the first absent one, so later ids are never
 * searched. The navBar child is exposed as a nested ToolbarBinding rather than as a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.ListItemWidget;

public final class PrefsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.llEmailInfo.
   */
  @NonNull
  public final LinearLayout emailInfo;

  /**
   * Found under R.id.liPrefDistrict.
   */
  @NonNull
  public final ListItemWidget prefDistrict;

  /**
   * Built by ToolbarBinding.bind from the child view with id navBar.
   */
  @NonNull
  public final ToolbarBinding navBar;

  /**
   * Found under R.id.tvEmail; emailConfirm, phone, userName and version come from the matching
   * tv-prefixed ids.
   */
  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailConfirm;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView version;

  private PrefsBinding(@NonNull LinearLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnExit, @NonNull CardView cardvView, @NonNull ImageView imageAccount,
      @NonNull LinearLayout lAccountHolder, @NonNull ListItemWidget prefDistrict,
      @NonNull LinearLayout emailInfo, @NonNull ToolbarBinding navBar, @NonNull TextView email,
      @NonNull TextView emailConfirm, @NonNull TextView phone, @NonNull TextView userName,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.emailInfo = emailInfo;
    this.prefDistrict = prefDistrict;
    this.navBar = navBar;
    this.email = email;
    this.emailConfirm = emailConfirm;
    this.phone = phone;
    this.userName = userName;
    this.version = version;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate here, so callers always pass a parent (possibly null) and an attach
   * flag. A true flag needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static PrefsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only supplies layout params
    // until addView runs.
    View root = inflater.inflate(R.layout.frmprefs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefsBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // The lookups stop at the first null, and id always holds the id just searched. For example, a
    // missing tvPhone gives a message ending in id/tvPhone, and tvUserName and tvVersion are never
    // looked up.
    missingId: {
      id = R.id.btnEdit;
      Button btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnExit;
      Button btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.cardvView;
      CardView cardvView = rootView.findViewById(id);
      if (cardvView == null) {
        break missingId;
      }

      id = R.id.imageAccount;
      ImageView imageAccount = rootView.findViewById(id);
      if (imageAccount == null) {
        break missingId;
      }

      id = R.id.lAccountHolder;
      LinearLayout lAccountHolder = rootView.findViewById(id);
      if (lAccountHolder == null) {
        break missingId;
      }

      id = R.id.liPrefDistrict;
      ListItemWidget prefDistrict = rootView.findViewById(id);
      if (prefDistrict == null) {
        break missingId;
      }

      id = R.id.llEmailInfo;
      LinearLayout llEmailInfo = rootView.findViewById(id);
      if (llEmailInfo == null) {
        break missingId;
      }

      id = R.id.navBar;
      View navBar = rootView.findViewById(id);
      if (navBar == null) {
        break missingId;
      }
      // The toolbar view is wrapped at once, before tvEmail and the remaining text views are
      // checked. So the nested binding is built even when a later lookup then fails.
      ToolbarBinding binding_navBar = ToolbarBinding.bind(navBar);

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEmailConfirm;
      TextView tvEmailConfirm = rootView.findViewById(id);
      if (tvEmailConfirm == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all thirteen lookups succeed; a root of
      // another type throws ClassCastException.
      return new PrefsBinding((LinearLayout) rootView, btnEdit, btnExit, cardvView, imageAccount,
          lAccountHolder, prefDistrict, llEmailInfo, binding_navBar, tvEmail, tvEmailConfirm,
          tvPhone, tvUserName, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
