/*
 * Static helpers that fill a car card view from an AutoInfo and build one-line car descriptions.
 * bindAutoInfo looks up the card's child views by id and writes the model and color, the plate,
 * the optional driver name and the optional transfer company. It then calls bindRating for the
 * stars and the rating count. The describe methods join fields into plain strings, and
 * loadAutoImage fetches a car picture through Picasso.
 */
package lime.taxi.key.lib.ngui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.squareup.picasso.RequestCreator;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.widgets.AutoNumberWidget;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.utils.AppUtils;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;

public class AutoDisplayUtils {
    public static void bindAutoInfo(AutoInfo autoInfo, View view) {
        TextView tvAutoInfo = view.findViewById(R.id.tvAutoInfo);
        TextView tvDriverName = view.findViewById(R.id.tvDriverName);
        AutoNumberWidget autoNumberWidget = view.findViewById(R.id.autoNumberWidget);
        LinearLayout llTransferCompany = view.findViewById(R.id.llTransferCompany);
        TextView tvTransferCompanyDescrUser = view.findViewById(R.id.tvTransferCompanyDescrUser);
        tvAutoInfo.setText(describeModelColor(autoInfo));
        autoNumberWidget.setNumber(autoInfo.getAuto_number());
        // The driver row and the transfer company block use GONE when their text is null or empty,
        // so the card shrinks instead of keeping blank space.
        if (!TextUtils.isEmpty(autoInfo.getVoditelname())) {
            tvDriverName.setVisibility(View.VISIBLE);
            tvDriverName.setText(autoInfo.getVoditelname());
        } else {
            tvDriverName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(autoInfo.getTransferCompanyDescrUser())) {
            llTransferCompany.setVisibility(View.VISIBLE);
            tvTransferCompanyDescrUser.setText(autoInfo.getTransferCompanyDescrUser());
        } else {
            llTransferCompany.setVisibility(View.GONE);
        }
        bindRating(view, autoInfo);
    }

    /**
     * Formats the year with the localized autoinfo_year string. A year of 0 means unknown, and
     * nothing is appended.
     */
    private static void appendYear(StringBuffer sb, int year) {
        ClientApplication ctx = ClientApplication.getInstance();
        if (year != 0) {
            sb.append(String.format(ctx.getString(R.string.autoinfo_year), year));
        }
    }

    public static void bindRating(View view, AutoInfo autoInfo) {
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        TextView tvRatingCnt = view.findViewById(R.id.tvRatingCnt);
        // Layer 2 of the rating bar's progress drawable is tinted with the theme accent color.
        // SRC_ATOP keeps the star shape and replaces only its color.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        Drawable stars2 = stars.getDrawable(2);
        stars2.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(view.getContext(), R.color.theme_accent), BlendModeCompat.SRC_ATOP));
        // A rating of 0 or less counts as no rating, and five full stars are shown instead of an
        // empty bar.
        boolean ratingPresent = autoInfo.getRating() > 0;
        if (ratingPresent) {
            ratingBar.setRating((float) autoInfo.getRating());
        } else {
            ratingBar.setRating(5.0f);
        }
        // The rating count both picks the plural form and is the number formatted into it, so 1
        // and 5 ratings can get different wording.
        tvRatingCnt.setText(view.getResources().getQuantityString(
            R.plurals.autoinfo_rating_cnt,
            autoInfo.getRatingcnt(),
            autoInfo.getRatingcnt()
        ));
    }

    public static String describeFull(AutoInfo autoInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append(autoInfo.getAuto_model());
        sb.append(", ");
        sb.append(autoInfo.getAuto_color());
        int year = autoInfo.getYear();
        if (year != 0) {
            sb.append(", ");
            appendYear(sb, year);
        }
        return sb.toString();
    }

    public static void setWaitingText(String waitingText, View view) {
        TextView tvWaiting = view.findViewById(R.id.tvWaiting);
        tvWaiting.setText(waitingText);
    }

    /**
     * Each field after the model gets a leading ", " only when present. For example, model "Kia
     * Rio" with empty color, year 0, plate "A123BC" and no driver name gives "Kia Rio, A123BC".
     */
    public static String describeWithDriver(AutoInfo autoInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append(autoInfo.getAuto_model());
        if (!TextUtils.isEmpty(autoInfo.getAuto_color())) {
            sb.append(", ");
            sb.append(autoInfo.getAuto_color());
        }
        int year = autoInfo.getYear();
        if (year != 0) {
            sb.append(", ");
            appendYear(sb, year);
        }
        String autoNumber = autoInfo.getAuto_number();
        if (!TextUtils.isEmpty(autoNumber)) {
            sb.append(", ");
            sb.append(autoNumber);
        }
        String driverName = autoInfo.getVoditelname();
        if (!TextUtils.isEmpty(driverName)) {
            sb.append(", ");
            sb.append(driverName);
        }
        return sb.toString();
    }

    /**
     * Do not show empty color here
     *
     * @param autoInfo car description
     * @return short string with model and color
     */
    public static String describeModelColor(AutoInfo autoInfo) {
        // Gives "Kia Rio (white)" when there is a color and plain "Kia Rio" without one, so no
        // empty parentheses appear.
        StringBuffer sb = new StringBuffer();
        sb.append(autoInfo.getAuto_model());
        if (!TextUtils.isEmpty(autoInfo.getAuto_color())) {
            sb.append(" (");
            sb.append(autoInfo.getAuto_color());
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * Picasso loads asynchronously. The stub image shows at once and is replaced when the picture
     * at the URL resolved from mark and model arrives.
     */
    public static void loadAutoImage(ImageView imageView, String mark, String model) {
        String url = ClientController.getInstance().getGeocode(mark, model);
        RequestCreator request = AppUtils.getApiClient().load(url);
        request.placeholder(R.drawable.carstub);
        request.into(imageView);
    }
}
