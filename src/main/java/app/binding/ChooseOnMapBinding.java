/*
 * Binds the map picking screen, which has a choose button and a floating current location button
 * on a LinearLayout root. inflate creates the tree and bind resolves three ids in order, returning
 * a binding only when all are present and throwing a NullPointerException that names the first
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lime.taxi.key.id75.R;

public final class ChooseOnMapBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button chooseButton;

  @NonNull
  public final FloatingActionButton currentLocationButton;

  /**
   * bottomPanelLayout is required by bind but not stored, so callers reach that panel only through
   * getRoot().
   */
  private ChooseOnMapBinding(@NonNull LinearLayout rootView, @NonNull Button chooseButton,
      @NonNull FloatingActionButton currentLocationButton,
      @NonNull LinearLayout bottomPanelLayout) {
    this.rootView = rootView;
    this.chooseButton = chooseButton;
    this.currentLocationButton = currentLocationButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params but defers insertion
    // to the addView call below.
    View root = inflater.inflate(R.layout.frmchooseonmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseOnMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnChoose;
      Button chooseButton = rootView.findViewById(id);
      if (chooseButton == null) {
        break missingId;
      }

      id = R.id.fbCurrentLocation;
      FloatingActionButton currentLocationButton = rootView.findViewById(id);
      if (currentLocationButton == null) {
        break missingId;
      }

      // The bottom panel is checked last, so its absence is reported only when both buttons were
      // found.
      id = R.id.llBottomPanel;
      LinearLayout bottomPanelLayout = rootView.findViewById(id);
      if (bottomPanelLayout == null) {
        break missingId;
      }

      // Casting the root happens after all checks, so a wrong root type surfaces as
      // ClassCastException only for layouts whose ids all resolved.
      return new ChooseOnMapBinding((LinearLayout) rootView, chooseButton, currentLocationButton,
          bottomPanelLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
