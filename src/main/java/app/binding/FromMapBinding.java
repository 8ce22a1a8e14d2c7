/*
 * Binds the pickup-on-map screen, with buttons for confirming the current spot, searching a
 * destination and going without one, a current-location button and a bottom panel with a tips
 * list. inflate creates the tree and bind checks eight ids in a fixed order. It also exposes the
 * root itself as contentLayout, and throws a NullPointerException naming the first id that does
 * not resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.widgets.ButtonWithImageOval;

public final class FromMapBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button imHereButton;

  @NonNull
  public final ButtonWithImageOval searchToButton;

  @NonNull
  public final CardView withoutToCard;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FloatingActionButton currentLocationButton;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final RecyclerView addressToTipsList;

  /**
   * rootView and contentLayout arrive as the same object. withOutToIcon and bottomPanelLayout are
   * required by bind but not stored, so they are reachable only through getRoot().
   */
  private FromMapBinding(@NonNull LinearLayout rootView, @NonNull Button imHereButton,
      @NonNull ButtonWithImageOval searchToButton, @NonNull CardView withoutToCard,
      @NonNull LinearLayout contentLayout, @NonNull FloatingActionButton currentLocationButton,
      @NonNull ImageView withOutToIcon, @NonNull LinearLayout bottomPanelLayout,
      @NonNull LinearLayout bottomPanel, @NonNull RecyclerView addressToTipsList) {
    this.rootView = rootView;
    this.imHereButton = imHereButton;
    this.searchToButton = searchToButton;
    this.withoutToCard = withoutToCard;
    this.contentLayout = contentLayout;
    this.currentLocationButton = currentLocationButton;
    this.bottomPanel = bottomPanel;
    this.addressToTipsList = addressToTipsList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FromMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout params, and
    // attaching happens only when requested.
    View root = inflater.inflate(R.layout.frmfrommap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FromMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnImHere;
      Button imHereButton = rootView.findViewById(id);
      if (imHereButton == null) {
        break missingId;
      }

      id = R.id.btnSearchTo;
      ButtonWithImageOval searchToButton = rootView.findViewById(id);
      if (searchToButton == null) {
        break missingId;
      }

      // The without-destination control is bound as a CardView, so the layout must declare
      // btnWithOutTo as that type or a subclass.
      id = R.id.btnWithOutTo;
      CardView withoutToCard = rootView.findViewById(id);
      if (withoutToCard == null) {
        break missingId;
      }

      // contentLayout is the root cast directly, with no lookup, so id keeps its last value. A
      // root that is not a LinearLayout throws ClassCastException here, before fbCurrentLocation
      // and the later ids are checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.fbCurrentLocation;
      FloatingActionButton currentLocationButton = rootView.findViewById(id);
      if (currentLocationButton == null) {
        break missingId;
      }

      id = R.id.ivWithOutTo;
      ImageView withOutToIcon = rootView.findViewById(id);
      if (withOutToIcon == null) {
        break missingId;
      }

      // llBottomPanel is only checked for presence. The bottomPanel field instead holds
      // llBottomWithTips, found next.
      id = R.id.llBottomPanel;
      LinearLayout bottomPanelLayout = rootView.findViewById(id);
      if (bottomPanelLayout == null) {
        break missingId;
      }

      id = R.id.llBottomWithTips;
      LinearLayout bottomPanel = rootView.findViewById(id);
      if (bottomPanel == null) {
        break missingId;
      }

      // The tips list is checked last, so its absence is reported only after all seven earlier ids
      // resolved.
      id = R.id.rvAddressToTips;
      RecyclerView addressToTipsList = rootView.findViewById(id);
      if (addressToTipsList == null) {
        break missingId;
      }

      // The root is cast again for rootView. This is the same object already held as
      // contentLayout.
      return new FromMapBinding((LinearLayout) rootView, imHereButton, searchToButton, withoutToCard,
          contentLayout, currentLocationButton, withOutToIcon, bottomPanelLayout, bottomPanel, addressToTipsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
