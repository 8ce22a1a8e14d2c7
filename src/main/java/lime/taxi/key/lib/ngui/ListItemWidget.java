/*
 * A list row with an optional header, a first line with an extra trailing piece, an optional
 * second line, a left icon, a chevron and favorite or history markers. XML attributes and theme
 * colors are applied in the constructor. After that, rows are filled from address items through
 * setAddress, usually via bindOrCreate when list rows are recycled. Every setter that changes what
 * is visible calls updateLayout, which derives the icon column's visibility, the top margin and
 * the minimum height from the icon, header and second line.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.res.ui.Styleable;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.address.IAddressListItem;
import lime.taxi.key.lib.ngui.address.IAddressListItemFvHist;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.utils.AddressUtils;

/**
 * Элемент списка из 2 строчек
 */
public class ListItemWidget extends LinearLayout {
    protected TextView firstLine;
    private TextView firstLineAdd; // не из 2 строчек, а добавочный кусок в первую строчку
    protected TextView secondLine;
    private TextView headerLine; // заголовок
    protected View iconContainer;
    private ImageView icon;
    private ImageView chevron;
    private ImageView favorited;
    private ImageView history;
    private LinearLayout container;
    private final LinearLayout textArea;

    /**
     * Theme colors read in the constructor. Passing null to the text color setters restores them.
     */
    private int firstLineColor;
    private int secondLineColor;

    public ListItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.listitem2lineicon, this);

        firstLine = findViewById(R.id.tvFirstLine);
        firstLineAdd = findViewById(R.id.tvFirstLineAdd);
        secondLine = findViewById(R.id.tvSecondLine);
        headerLine = findViewById(R.id.tvHeaderLine);
        iconContainer = findViewById(R.id.frIconContainer);
        icon = findViewById(R.id.ivIcon);
        chevron = findViewById(R.id.ivChevron);
        favorited = findViewById(R.id.ivFavorited);
        history = findViewById(R.id.ivHistory);
        container = findViewById(R.id.llContainer);
        textArea = findViewById(R.id.llTextArea);

        // Custom attributes are read by index, and each value goes through the same setter used at
        // runtime, so the visibility and layout rules match.
        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleable.LNBottomSheetListItem,
                0, 0);
        try {
            setFirstLine(a.getString(2));
            setFirstLineAdd(a.getString(3));
            setSecondLine(a.getString(6));
            setHeaderLine(a.getString(4));
            setIcon(a.getDrawable(5));
            setChevronIcon(a.getDrawable(0));
            setFavorited(a.getBoolean(1, false));
        } finally {
            a.recycle();
        }

        // Reads the primary and secondary theme text colors, falling back to black, and the
        // theme's selectable background for touch feedback.
        a = context.obtainStyledAttributes(attrs,
                //noinspection ResourceType
                new int[]{android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, android.R.attr.selectableItemBackground}, 0, 0);
        try {
            //Took theme colors
            firstLineColor = a.getColor(0, ContextCompat.getColor(context, R.color.Black));
            setFirstLineTextColor(null);
            firstLineAdd.setTextColor(firstLineColor);

            secondLineColor = a.getColor(1, ContextCompat.getColor(context, R.color.Black));
            secondLine.setTextColor(secondLineColor);
            headerLine.setTextColor(secondLineColor);
            icon.setColorFilter(secondLineColor, PorterDuff.Mode.SRC_IN);
            chevron.setColorFilter(secondLineColor, PorterDuff.Mode.SRC_IN);

            setBackgroundResource(a.getResourceId(2, 0));
        } finally {
            a.recycle();
        }

        updateLayout();
    }

    public static ListItemWidget create(Context context, final IAddressListItem item) {
        ListItemWidget view = new ListItemWidget(context, null);
        view.setAddress(item);
        return view;
    }

    /**
     * A row that is already a ListItemWidget is rebound and keeps its current chevron. Any other
     * row is replaced by a new widget with a right chevron.
     */
    public static ListItemWidget bindOrCreate(Context context, final IAddressListItem item, View row) {
        if (row instanceof ListItemWidget) {
            View view = row;
            ((ListItemWidget) view).setAddress(item);
            return (ListItemWidget) view;
        } else {
            View view = create(context, item);
            ((ListItemWidget) view).setChevronIcon(ContextCompat.getDrawable(context, R.drawable.ic_chevron_right_black_18dp));
            return (ListItemWidget) view;
        }
    }

    private void setFavorited(boolean favorited) {
        this.favorited.setVisibility(favorited ? View.VISIBLE : View.GONE);
    }

    /**
     * The top margin is 20dp with an icon and 16dp without. The total height is 72dp with a second
     * line or header, otherwise 56dp when the icon column shows and 48dp when it does not. The
     * minimum height is the total minus the margin. For example, icon plus second line gives 52dp
     * with a 20dp margin, and a single plain line gives 32dp with a 16dp margin.
     */
    protected void updateLayout() {
        int topPadding;
        int totalHeightDp;
        if (icon.getVisibility() == VISIBLE) {
            //Есть иконка
            iconContainer.setVisibility(VISIBLE);
            topPadding = 20;
        } else {
            topPadding = 16;
            // Without an icon, the empty icon column still shows when there is a header. Otherwise
            // the column is removed.
            if (headerLine.getVisibility() == VISIBLE) {
                //Заголовок, все двигаем
                iconContainer.setVisibility(VISIBLE);
            } else {
                //Ничего нет, иконка не показывается
                iconContainer.setVisibility(GONE);
            }
        }

        if (secondLine.getVisibility() == VISIBLE || headerLine.getVisibility() == VISIBLE) {
            totalHeightDp = 72;
        } else {
            totalHeightDp = iconContainer.getVisibility() == VISIBLE ? 56 : 48;
        }

        ClientController appRegistry = ClientController.getInstance();
        container.setMinimumHeight(appRegistry.dpToPx(totalHeightDp - topPadding));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.topMargin = appRegistry.dpToPx(topPadding);
        container.setLayoutParams(lp);
    }

    public View getIconContainer() { return iconContainer;}

    public View getTextContainer() {
        return textArea;
    }

    /**
     * The item's icon is a resource id. When the header names a home or work address, the matching
     * home or work icon replaces it. Items with no icon hide the icon view.
     */
    public void setAddress(IAddressListItem item) {
        setHeaderLine(item.getHeaderLine());
        setFirstLine(item.getFirstLine());
        setSecondLine(item.getSecondLine());
        if (null != item.getIcon()) {
            setIcon(ContextCompat.getDrawable(getContext(), item.getIcon()));
            if (null != item.getHeaderLine()) {
                if (AddressUtils.isHouse(item.getHeaderLine()))
                    setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_home_grey600_24dp));
                if (AddressUtils.isWork(item.getHeaderLine()))
                    setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_work_grey600_24dp));
            }
        } else
            setIcon(null);


        if (item instanceof IAddressListItemFvHist) {
            final IAddressListItemFvHist itemFvHist = ((IAddressListItemFvHist) item);

            setFavorited(itemFvHist.isFavorite());
            // History is marked only for items that are not favorites, so a row never shows both
            // markers.
            setHistory(itemFvHist.isHistory() && !itemFvHist.isFavorite());
        } else {
            setFavorited(false);
            setHistory(false);
        }
        // The item is kept as the view's tag, so code holding only the row can get the bound item
        // back.
        setTag(item);
    }

    public void setChevronIcon(Drawable chevronIcon) {
        if (chevronIcon == null) {
            chevron.setVisibility(GONE);
        } else {
            chevron.setVisibility(VISIBLE);
        }
        chevron.setImageDrawable(chevronIcon);
        updateLayout();
    }

    public void setFirstLine(String t) {
        firstLine.setText(t);
        updateLayout();
    }

    public void setFirstLineAdd(String t) {
        firstLineAdd.setText(t);
        updateLayout();
    }

    /**
     * Null means the primary theme color saved in the constructor.
     */
    public void setFirstLineTextColor(Integer color) {
        if (color == null) color = firstLineColor;
        firstLine.setTextColor(color);
    }

    public void setHeaderLine(String t) {
        // Null and empty text both hide and clear the header, and updateLayout then uses that to
        // pick the row height.
        if (null == t || "".equals(t)) {
            headerLine.setVisibility(GONE);
            headerLine.setText(null);
        } else {
            headerLine.setVisibility(VISIBLE);
            headerLine.setText(t);
        }
        updateLayout();
    }

    public void setHistory(boolean history) { this.history.setVisibility(history ? VISIBLE : GONE); }

    public void setIcon(Drawable iconImage) {
        if (iconImage == null) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
        }
        icon.setImageDrawable(iconImage);
        updateLayout();
    }

    /**
     * The value is in dp and is converted to pixels through ClientController.
     */
    public void setIconMarginTop(float dp) {
        LayoutParams lp = (LayoutParams) iconContainer.getLayoutParams();
        lp.topMargin = ClientController.getInstance().dpToPx(dp);
        iconContainer.setLayoutParams(lp);
    }

    public void setIvChevronColorFilter(int c) {
        chevron.setColorFilter(c, PorterDuff.Mode.SRC_IN);
    }

    public void setIvFavoritedVisible(int visibility) {
        favorited.setVisibility(visibility);
    }

    public void setSecondLine(String t) {
        if (null == t || "".equals(t)) {
            secondLine.setVisibility(GONE);
            secondLine.setText(null);
        } else {
            secondLine.setVisibility(VISIBLE);
            secondLine.setText(t);
        }
        updateLayout();
    }

    public void setSecondLineTextColor(Integer color) {
        if (color == null) color = secondLineColor;
        secondLine.setTextColor(color);
    }
}
