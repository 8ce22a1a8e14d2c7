/*
 * Binds the favourite address screen: an address list, a text shown as its empty state, and a
 * nested toolbar binding for the title bar. bind resolves an add button, the list, the title bar
 * and the empty text in that order, delegating the title bar's own children to
 * ToolbarBinding.bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lime.taxi.key.id75.R;

public final class FavoriteAddressBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView addressList;

  @NonNull
  public final ToolbarBinding titleBar;

  @NonNull
  public final TextView emptyText;

  /**
   * The add button is required by bind but not kept as a field, so callers must look it up from
   * getRoot().
   */
  private FavoriteAddressBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull ListView addressList, @NonNull ToolbarBinding titleBar,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.addressList = addressList;
    this.titleBar = titleBar;
    this.emptyText = emptyText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params here, and attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.frmfavoriteaddress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAdd;
      Button addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.favoriteAddressList;
      ListView addressList = rootView.findViewById(id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.llTitle;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // This nested bind runs before tvEmpty is checked, so a broken title bar is reported by
      // ToolbarBinding even when the empty text is also missing.
      ToolbarBinding binding_titleBar = ToolbarBinding.bind(titleBar);

      id = R.id.tvEmpty;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every lookup, so a wrong root type appears as
      // ClassCastException.
      return new FavoriteAddressBinding((LinearLayout) rootView, addButton, addressList,
          binding_titleBar, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
