/*
 * Shows one bound payment card: updateViews pushes the held CardBindInfo into the expired label,
 * the formatted PAN text, a logo picked by cardLogoForType from the type derived from the PAN, and
 * an optional chevron, then tags the view with the info. The chevron and selected flags are only
 * stored by their setters, so a chevron change shows on the next updateViews call, while the
 * selected flag is read in setPressed to hold the pressed look.
 */
package lime.taxi.key.lib.ngui.widgets;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lime.taxi.key.id75.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public class CardBindItemWidget extends FrameLayout
{
  private int defaultPanColor;
  private CardBindInfo cardBindInfo;
  private TextView expiredLabel, panText;
  private ImageView cardLogo;
  private boolean selected;
  private ImageView chevronView;
  private boolean withChevron;

  /**
   * Storing and redrawing in one step keeps the views in step with the info.
   */
  private void setCardBindInfo(CardBindInfo ci)
  {
    this.cardBindInfo = ci;
    updateViews();
  }

  public CardBindInfo getCardBindInfo()
  {
    return cardBindInfo;
  }

  /**
   * Needs cardBindInfo and all four views set; the tag lets click handlers get the card back from
   * the view.
   */
  public void updateViews()
  {
    if (cardBindInfo.expired())
    {
      expiredLabel.setVisibility(VISIBLE);
    } else
    {
      expiredLabel.setVisibility(GONE);
    }
    panText.setText(cardBindInfo.formattedPan());
    cardLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), cardLogoForType(cardBindInfo.cardTypeByPan())));
    if (withChevron)
    {
      chevronView.setVisibility(VISIBLE);
    } else
    {
      chevronView.setVisibility(GONE);
    }
    setTag(cardBindInfo);
  }

  public void setCardSelected(boolean selected)
  {
    this.selected = selected;
  }

  /**
   * A null color falls back to defaultPanColor.
   */
  public void setPanTextColor(Integer panTextColor)
  {
    Integer colorToUse = panTextColor == null ? defaultPanColor : panTextColor;
    panText.setTextColor(colorToUse);
  }

  /**
   * A selected card stays drawn as pressed whatever touch state is passed in.
   */
  @Override
  public void setPressed(boolean pressed)
  {
    if (selected) super.setPressed(true);
    else super.setPressed(pressed);
  }

  public void setWithChevron(boolean withChevron)
  {
    this.withChevron = withChevron;
  }

  /**
   * Any unlisted type falls through to the generic logo, as does 0; for example 2 gives the
   * mastercard drawable and 7 gives card_logo.
   */
  public static int cardLogoForType(int cardType)
  {
    switch (cardType)
    {
      default:
      case 0:
        return R.drawable.card_logo;
      case 1:
        return R.drawable.visa_logo;
      case 2:
        return R.drawable.mastercard_logo;
      case 3:
        return R.drawable.maestro_logo;
    }
  }

  protected CardBindItemWidget()
  {
    super(null);
  }

}
