/*
 * Wraps the invite-friends layout R.layout.frminvitefriends so callers get its ScrollView root and
 * five child views as typed fields. The inflate methods inflate the layout and hand the root to
 * bind, and bind can also be called on a view that was inflated elsewhere. bind checks every id
 * before the constructor runs, so a built binding holds only views that were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import lime.taxi.key.id75.R;

public final class InviteFriendsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final MaterialButton btnInvite;

  @NonNull
  public final LinearLayout llInviteTitle;

  @NonNull
  public final TextView tvInfoInvite;

  @NonNull
  public final TextView tvPromoCode;

  private InviteFriendsBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull MaterialButton btnInvite, @NonNull LinearLayout llInviteTitle,
      @NonNull TextView tvInfoInvite, @NonNull TextView tvPromoCode) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnInvite = btnInvite;
    this.llInviteTitle = llInviteTitle;
    this.tvInfoInvite = tvInfoInvite;
    this.tvPromoCode = tvPromoCode;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the parent only supplies layout params. Attaching
    // is done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.frminvitefriends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteFriendsBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found. For example, if btnCancel is found but btnInvite is missing, id stays R.id.btnInvite
    // and the message ends with id/btnInvite.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnInvite;
      MaterialButton btnInvite = rootView.findViewById(id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.llInviteTitle;
      LinearLayout llInviteTitle = rootView.findViewById(id);
      if (llInviteTitle == null) {
        break missingId;
      }

      id = R.id.tvInfoInvite;
      TextView tvInfoInvite = rootView.findViewById(id);
      if (tvInfoInvite == null) {
        break missingId;
      }

      id = R.id.tvPromoCode;
      TextView tvPromoCode = rootView.findViewById(id);
      if (tvPromoCode == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a ScrollView throws
      // ClassCastException, not the missing-view error.
      return new InviteFriendsBinding((ScrollView) rootView, btnCancel, btnInvite, llInviteTitle,
          tvInfoInvite, tvPromoCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
