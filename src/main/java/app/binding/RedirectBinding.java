/*
 * Binds the main map screen R.layout.frmredirect, whose root is a DrawerLayout, into one object
 * holding its map, bonus, address, order and drawer views. inflate inflates the layout and passes
 * the root to bind. bind searches twenty-two child ids in a fixed order and throws at the first
 * missing one. The drawerRoot child becomes a nested MainMenuBinding, and the root itself doubles
 * as drawerLayout. Two more views, flMapContainer and ivAddressInfo, are fetched by the
 * constructor instead of by bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.widgets.ActiveOrdersWidget;
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget;
import lime.taxi.key.lib.ngui.widgets.ChoosedCouponAutomaticallyWidget;

public final class RedirectBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Found under R.id.activeOrdersWidget.
   */
  @NonNull
  public final ActiveOrdersWidget activeOrders;

  @NonNull
  public final CardView cardBonus;

  /**
   * Found under R.id.choosedCouponAutomaticallyWidget.
   */
  @NonNull
  public final ChoosedCouponAutomaticallyWidget choosedCouponAutomatically;

  @NonNull
  public final LinearLayout connErrorMsg;

  /**
   * The same object as rootView: bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Nested binding built by MainMenuBinding.bind from the child view with id drawerRoot.
   */
  @NonNull
  public final MainMenuBinding drawerRoot;

  /**
   * Found under R.id.fbAlignMap.
   */
  @NonNull
  public final FloatingActionButton alignMapButton;

  @NonNull
  public final FrameLayout flMap;

  @NonNull
  public final FrameLayout frameBonus;

  @NonNull
  public final ImageView ivCurrent;

  @NonNull
  public final ImageView ivCurrentFromMap;

  @NonNull
  public final ImageView ivCurrentFromMapCenterCircle;

  @NonNull
  public final FrameLayout ivCurrentFromMapClickable;

  @NonNull
  public final ImageView ivRing;

  /**
   * Found under R.id.llAddressInfoWidget.
   */
  @NonNull
  public final AddressInfoFrmFromMapWidget addressInfoWidget;

  @NonNull
  public final LinearLayout llBonus;

  @NonNull
  public final CardView llDrawerMenuIconContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressSearchAddress;

  @NonNull
  public final FrameLayout flMapContainer;

  @NonNull
  public final ImageView ivAddressInfo;

  /**
   * rootView and drawerLayout arrive as the same object, because bind passes the cast root for
   * both.
   */
  private RedirectBinding(@NonNull DrawerLayout rootView, @NonNull ActiveOrdersWidget activeOrders,
      @NonNull CardView cardBonus, @NonNull ChoosedCouponAutomaticallyWidget choosedCouponAutomatically,
      @NonNull LinearLayout connErrorMsg, @NonNull DrawerLayout drawerLayout,
      @NonNull MainMenuBinding drawerRoot, @NonNull FloatingActionButton alignMapButton,
      @NonNull FrameLayout flMap, @NonNull FrameLayout fragmentContent,
      @NonNull FrameLayout frameBonus, @NonNull ImageView ivCurrent,
      @NonNull ImageView ivCurrentFromMap, @NonNull ImageView ivCurrentFromMapCenterCircle,
      @NonNull FrameLayout ivCurrentFromMapClickable, @NonNull AppCompatImageView ivDrawerMenu,
      @NonNull ImageView ivRing, @NonNull LinearLayout leftDrawer,
      @NonNull AddressInfoFrmFromMapWidget addressInfoWidget, @NonNull LinearLayout llBonus,
      @NonNull CardView llDrawerMenuIconContainer, @NonNull MapView mapView,
      @NonNull RelativeLayout onAddressItemClick, @NonNull ProgressBar progressSearchAddress) {
    this.rootView = rootView;
    this.activeOrders = activeOrders;
    this.cardBonus = cardBonus;
    this.choosedCouponAutomatically = choosedCouponAutomatically;
    this.connErrorMsg = connErrorMsg;
    this.drawerLayout = drawerLayout;
    this.drawerRoot = drawerRoot;
    this.alignMapButton = alignMapButton;
    this.flMap = flMap;
    this.frameBonus = frameBonus;
    this.ivCurrent = ivCurrent;
    this.ivCurrentFromMap = ivCurrentFromMap;
    this.ivCurrentFromMapCenterCircle = ivCurrentFromMapCenterCircle;
    this.ivCurrentFromMapClickable = ivCurrentFromMapClickable;
    this.ivRing = ivRing;
    this.addressInfoWidget = addressInfoWidget;
    this.llBonus = llBonus;
    this.llDrawerMenuIconContainer = llDrawerMenuIconContainer;
    this.mapView = mapView;
    this.progressSearchAddress = progressSearchAddress;
    // flMapContainer and ivAddressInfo are searched here rather than in bind, so bind's
    // missing-view check does not cover them, and each field takes whatever findViewById returns.
    this.flMapContainer = rootView.findViewById(R.id.flMapContainer);
    this.ivAddressInfo = rootView.findViewById(R.id.ivAddressInfo);
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedirectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout params; addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frmredirect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedirectBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id is set before each search, so a break leaves it on the missing view. For example, if
    // cardBonus is found but choosedCouponAutomaticallyWidget is not, id stays
    // R.id.choosedCouponAutomaticallyWidget, the message names it, and connErrorMsg and everything
    // after it are never searched.
    missingId: {
      id = R.id.activeOrdersWidget;
      ActiveOrdersWidget activeOrders = rootView.findViewById(id);
      if (activeOrders == null) {
        break missingId;
      }

      id = R.id.cardBonus;
      CardView cardBonus = rootView.findViewById(id);
      if (cardBonus == null) {
        break missingId;
      }

      id = R.id.choosedCouponAutomaticallyWidget;
      ChoosedCouponAutomaticallyWidget choosedCouponAutomatically = rootView.findViewById(id);
      if (choosedCouponAutomatically == null) {
        break missingId;
      }

      id = R.id.connErrorMsg;
      LinearLayout connErrorMsg = rootView.findViewById(id);
      if (connErrorMsg == null) {
        break missingId;
      }

      // The cast happens here, after the first four lookups. A root that is not a DrawerLayout
      // throws ClassCastException at this point, before drawerRoot and the rest are searched.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawerRoot;
      View drawerRoot = rootView.findViewById(id);
      if (drawerRoot == null) {
        break missingId;
      }
      // The nested menu binding is built before fbAlignMap and the later ids are checked, so it
      // exists even if a later lookup then fails.
      MainMenuBinding binding_drawerRoot = MainMenuBinding.bind(drawerRoot);

      id = R.id.fbAlignMap;
      FloatingActionButton alignMapButton = rootView.findViewById(id);
      if (alignMapButton == null) {
        break missingId;
      }

      id = R.id.flMap;
      FrameLayout flMap = rootView.findViewById(id);
      if (flMap == null) {
        break missingId;
      }

      // fragment_content, ivDrawerMenu, left_drawer and onAddressItemClick must also be found for
      // bind to succeed.
      id = R.id.fragment_content;
      FrameLayout fragmentContent = rootView.findViewById(id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.frameBonus;
      FrameLayout frameBonus = rootView.findViewById(id);
      if (frameBonus == null) {
        break missingId;
      }

      id = R.id.ivCurrent;
      ImageView ivCurrent = rootView.findViewById(id);
      if (ivCurrent == null) {
        break missingId;
      }

      id = R.id.ivCurrentFromMap;
      ImageView ivCurrentFromMap = rootView.findViewById(id);
      if (ivCurrentFromMap == null) {
        break missingId;
      }

      id = R.id.ivCurrentFromMapCenterCircle;
      ImageView ivCurrentFromMapCenterCircle = rootView.findViewById(id);
      if (ivCurrentFromMapCenterCircle == null) {
        break missingId;
      }

      id = R.id.ivCurrentFromMapClickable;
      FrameLayout ivCurrentFromMapClickable = rootView.findViewById(id);
      if (ivCurrentFromMapClickable == null) {
        break missingId;
      }

      id = R.id.ivDrawerMenu;
      AppCompatImageView ivDrawerMenu = rootView.findViewById(id);
      if (ivDrawerMenu == null) {
        break missingId;
      }

      id = R.id.ivRing;
      ImageView ivRing = rootView.findViewById(id);
      if (ivRing == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      LinearLayout leftDrawer = rootView.findViewById(id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.llAddressInfoWidget;
      AddressInfoFrmFromMapWidget addressInfoWidget = rootView.findViewById(id);
      if (addressInfoWidget == null) {
        break missingId;
      }

      id = R.id.llBonus;
      LinearLayout llBonus = rootView.findViewById(id);
      if (llBonus == null) {
        break missingId;
      }

      id = R.id.llDrawerMenuIconContainer;
      CardView llDrawerMenuIconContainer = rootView.findViewById(id);
      if (llDrawerMenuIconContainer == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.onAddressItemClick;
      RelativeLayout onAddressItemClick = rootView.findViewById(id);
      if (onAddressItemClick == null) {
        break missingId;
      }

      id = R.id.progressSearchAddress;
      ProgressBar progressSearchAddress = rootView.findViewById(id);
      if (progressSearchAddress == null) {
        break missingId;
      }

      // All twenty-two lookups have succeeded here, so the constructor receives only non-null
      // views plus the nested menu binding.
      return new RedirectBinding((DrawerLayout) rootView, activeOrders, cardBonus,
          choosedCouponAutomatically, connErrorMsg, drawerLayout, binding_drawerRoot,
          alignMapButton, flMap, fragmentContent, frameBonus, ivCurrent, ivCurrentFromMap,
          ivCurrentFromMapCenterCircle, ivCurrentFromMapClickable, ivDrawerMenu, ivRing, leftDrawer,
          addressInfoWidget, llBonus, llDrawerMenuIconContainer, mapView, onAddressItemClick,
          progressSearchAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
