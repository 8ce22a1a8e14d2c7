/*
 * Binds the navigation menu, a ScrollView root whose children are twelve ListItemWidget entries,
 * an extra-items container, a bonus divider and a drawer header. bind is the only entry point. It
 * checks fifteen ids in order and builds the binding only when all resolve, otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.ListItemWidget;

public final class MainMenuBinding {
  @NonNull
  public final ListItemWidget aboutTariffs;

  @NonNull
  public final ListItemWidget bonusAccount;

  @NonNull
  public final ListItemWidget bonusInviteFriends;

  @NonNull
  public final ListItemWidget bonusRegisterPromocode;

  @NonNull
  public final ListItemWidget cardsInfo;

  @NonNull
  public final ListItemWidget coupons;

  @NonNull
  public final ListItemWidget exit;

  @NonNull
  public final LinearLayout addItemsLayout;

  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final View drawerHeader;

  /**
   * The constructor is private, so instances come only from bind. rootView and rootScroll are the
   * same ScrollView. Some final fields are declared below this constructor, which Java allows
   * because every final field is assigned here.
   */
  private MainMenuBinding(@NonNull ScrollView rootView, @NonNull ListItemWidget aboutTariffs,
      @NonNull ListItemWidget bonusAccount, @NonNull ListItemWidget bonusInviteFriends,
      @NonNull ListItemWidget bonusRegisterPromocode, @NonNull ListItemWidget cardsInfo,
      @NonNull ListItemWidget coupons, @NonNull ListItemWidget exit,
      @NonNull ListItemWidget favorites, @NonNull ListItemWidget feedback,
      @NonNull ListItemWidget history, @NonNull ListItemWidget newOrder,
      @NonNull ListItemWidget preferences, @NonNull LinearLayout addItemsLayout,
      @NonNull ScrollView rootScroll, @NonNull View dividerBonus) {
    this.aboutTariffs = aboutTariffs;
    this.bonusAccount = bonusAccount;
    this.bonusInviteFriends = bonusInviteFriends;
    this.bonusRegisterPromocode = bonusRegisterPromocode;
    this.cardsInfo = cardsInfo;
    this.coupons = coupons;
    this.exit = exit;
    this.favorites = favorites;
    this.feedback = feedback;
    this.history = history;
    this.newOrder = newOrder;
    this.preferences = preferences;
    this.addItemsLayout = addItemsLayout;
    this.rootScroll = rootScroll;
    this.dividerBonus = dividerBonus;
    // drawerHeader is looked up again from the root rather than passed in. Because bind has
    // already confirmed that R.id.drawerHeader exists, the field is non-null for any binding built
    // through bind.
    this.drawerHeader = rootView.findViewById(R.id.drawerHeader);
  }

  @NonNull
  public final ListItemWidget favorites;

  @NonNull
  public final ListItemWidget feedback;

  @NonNull
  public final ListItemWidget history;

  @NonNull
  public final ListItemWidget newOrder;

  @NonNull
  public final ListItemWidget preferences;

  @NonNull
  public final View dividerBonus;

  /**
   * No inflate is offered, so the caller must supply a view tree already containing every menu id.
   */
  @NonNull
  public static MainMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of checks decides the reported id. A tree missing both liAboutTarrifs and liExit
      // names liAboutTarrifs.
      id = R.id.liAboutTarrifs;
      ListItemWidget aboutTariffs = rootView.findViewById(id);
      if (aboutTariffs == null) {
        break missingId;
      }

      id = R.id.liBonusAccount;
      ListItemWidget bonusAccount = rootView.findViewById(id);
      if (bonusAccount == null) {
        break missingId;
      }

      id = R.id.liBonusInviteFriends;
      ListItemWidget bonusInviteFriends = rootView.findViewById(id);
      if (bonusInviteFriends == null) {
        break missingId;
      }

      id = R.id.liBonusRegisterPromocode;
      ListItemWidget bonusRegisterPromocode = rootView.findViewById(id);
      if (bonusRegisterPromocode == null) {
        break missingId;
      }

      id = R.id.liCardsInfo;
      ListItemWidget cardsInfo = rootView.findViewById(id);
      if (cardsInfo == null) {
        break missingId;
      }

      id = R.id.liCoupons;
      ListItemWidget coupons = rootView.findViewById(id);
      if (coupons == null) {
        break missingId;
      }

      id = R.id.liExit;
      ListItemWidget exit = rootView.findViewById(id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.liFavorites;
      ListItemWidget favorites = rootView.findViewById(id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.liFeedback;
      ListItemWidget feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.liHistory;
      ListItemWidget history = rootView.findViewById(id);
      if (history == null) {
        break missingId;
      }

      id = R.id.liNewOrder;
      ListItemWidget newOrder = rootView.findViewById(id);
      if (newOrder == null) {
        break missingId;
      }

      id = R.id.liPreferences;
      ListItemWidget preferences = rootView.findViewById(id);
      if (preferences == null) {
        break missingId;
      }

      id = R.id.llAddItems;
      LinearLayout addItemsLayout = rootView.findViewById(id);
      if (addItemsLayout == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a non-ScrollView root fails here with
      // ClassCastException, after llAddItems is checked and before vDividerBonus and drawerHeader
      // are.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.id.vDividerBonus;
      View dividerBonus = rootView.findViewById(id);
      if (dividerBonus == null) {
        break missingId;
      }

      // The header is only tested for presence. Its reference is not kept, because the constructor
      // finds it again.
      id = R.id.drawerHeader;
      if (rootView.findViewById(id) == null) {
        break missingId;
      }

      return new MainMenuBinding((ScrollView) rootView, aboutTariffs, bonusAccount,
          bonusInviteFriends, bonusRegisterPromocode, cardsInfo, coupons, exit, favorites,
          feedback, history, newOrder, preferences, addItemsLayout, rootScroll, dividerBonus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
