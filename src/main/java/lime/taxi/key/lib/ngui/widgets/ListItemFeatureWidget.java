/*
 * Two-line list row for an order feature with a switch: the constructor inflates the layout, fills
 * the texts from XML attributes and applies theme text colors and a selectable background, and
 * setFeatureInfo later binds a FeatureInfo to the name, comment, cost and switch. Toggling the
 * switch writes the value into the session's composing order data and asks it to recheck the order
 * parameters in the background. Every text setter ends in updateContainerLayout, so the row height
 * follows whether a second or header line is shown.
 */
package lime.taxi.key.lib.ngui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.resources3.IdGroups;
import app.core.res.ui.format.Formatters;

import java.math.BigDecimal;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;

public class ListItemFeatureWidget extends LinearLayout
{
    /**
     * Theme colors read in the constructor; the text color setters fall back to them when passed
     * null.
     */
    private int firstLineTextColorDefault;
    private int secondLineTextColorDefault;
    private LinearLayout container;
    private TextView firstLine;
    private TextView firstLineAdd;
    private TextView secondLine;
    private TextView headerLine;
    private SwitchCompat valueSwitch;
    private FeatureInfo featureInfo;

    public ListItemFeatureWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.listitem2linefeature, this);
        firstLine = (TextView) findViewById(R.id.tvFirstLine);
        firstLineAdd = (TextView) findViewById(R.id.tvFirstLineAdd);
        secondLine = (TextView) findViewById(R.id.tvSecondLine);
        headerLine = (TextView) findViewById(R.id.tvHeaderLine);
        container = (LinearLayout) findViewById(R.id.llContainer);
        valueSwitch = (SwitchCompat) findViewById(R.id.swValue);

        // Indices 2, 3, 6 and 4 of this attribute group feed the first line, its addition, the
        // second line and the header; recycling in finally returns the array even if a setter
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, IdGroups.listItemAttrs, 0, 0);
        try
        {
            setFirstLine(a.getString(2));
            setFirstLineAdd(a.getString(3));
            setSecondLine(a.getString(6));
            setHeaderLine(a.getString(4));
        } finally
        {
            a.recycle();
        }
        // The order of this array fixes the indices read below: 0 primary text color, 1 secondary
        // text color, 2 selectable background.
        TypedArray a2 = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                android.R.attr.selectableItemBackground
        }, 0, 0);
        try
        {
            // Without a theme value the Black color resource is used; the header shares the
            // secondary color.
            firstLineTextColorDefault = a2.getColor(0, ContextCompat.getColor(context, R.color.Black));
            setFirstLineTextColor(null);
            firstLineAdd.setTextColor(firstLineTextColorDefault);
            secondLineTextColorDefault = a2.getColor(1, ContextCompat.getColor(context, R.color.Black));
            secondLine.setTextColor(secondLineTextColorDefault);
            headerLine.setTextColor(secondLineTextColorDefault);
            // With no background attribute resId is 0, which clears the background.
            int resId = a2.getResourceId(2, 0);
            setBackgroundResource(resId);
        } finally
        {
            a2.recycle();
        }
        updateContainerLayout();
    }

    /**
     * Updates every saved entry whose index matches this row's feature; if none matches, this
     * widget's own FeatureInfo gets the value and is added to the list, so later toggles find it
     * by index.
     */
    private void updateFeatureValue(CompoundButton compoundButton, boolean b)
    {
        ComposingOrderData composingOrderData =
            ClientController.getInstance().
                getSessionHandler().
                    getComposingOrderData();
        boolean gotIt = false;
        for (FeatureInfo fi : composingOrderData.getFeatureSavedValues())
        {
            if (fi.getIdx() == getFeatureInfo().getIdx())
            {
                fi.setValue(b);
                gotIt = true;
            }
        }
        if (!gotIt)
        {
            getFeatureInfo().setValue(b);
            composingOrderData.
                getFeatureSavedValues().
                    add(getFeatureInfo());
        }
        // Re-evaluates the order after each toggle, once the saved values hold the new state.
        ClientController.getInstance().
        getSessionHandler().
            getComposingOrderData().
                checkOrderParamsAsync();
    }

    /**
     * The minimum height is 48 dp for a single line and 72 dp when a second or header line is
     * visible; 20 dp goes to the top margin and the rest to the container, so 72 gives a 52 dp
     * container below a 20 dp margin.
     */
    private void updateContainerLayout()
    {
        int containerMinHeight = 48;
        if ((secondLine.getVisibility() == VISIBLE)
            || (headerLine.getVisibility() == VISIBLE))
                containerMinHeight = 72;
        ClientController controller = ClientController.getInstance();
        container.setMinimumHeight(controller.dpToPx(containerMinHeight - 20));
        LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams)container.getLayoutParams();
        containerLayoutParams.topMargin = controller.dpToPx(20);
        container.setLayoutParams(containerLayoutParams);
    }

    public FeatureInfo getFeatureInfo()
    {
        return featureInfo;
    }

    public void setFeatureInfo(FeatureInfo featureInfo)
    {
        this.featureInfo = featureInfo;
        setFirstLine(featureInfo.getName());
        setSecondLine(featureInfo.getComment());

        // compareTo ignores scale, so a cost of 0.00 counts as zero and shows no price.
        if ((featureInfo.getCost() == null) || (featureInfo.getCost().compareTo(BigDecimal.ZERO) == 0))
        {
            setFirstLineAdd(null);
        } else
        {
            Formatters formatters = ClientController.getInstance().getSettings().getFormatters();
            setFirstLineAdd(getResources().getString(R.string.cost_exact,
                formatters.amount.formatSingular(featureInfo.getCost())));
        }
        valueSwitch.setVisibility(VISIBLE);
        // Null or false leaves the switch off.
        valueSwitch.setChecked(featureInfo.getValue() == Boolean.TRUE);
        // Attached after setChecked, so on a first bind the initial state is not written back into
        // the order data.
        valueSwitch.setOnCheckedChangeListener(
            (CompoundButton compoundButton, boolean b) ->
            {
                updateFeatureValue(compoundButton, b);
            }
        );
        // The tag lets list code get the feature back from the row.
        setTag(featureInfo);
    }

    public void setFirstLine(String str)
    {
        firstLine.setText(str);
        updateContainerLayout();
    }

    public void setFirstLineAdd(String str)
    {
        firstLineAdd.setText(str);
        updateContainerLayout();
    }

    /**
     * Null restores the theme's primary color.
     */
    public void setFirstLineTextColor(Integer color)
    {
        Integer c = color;
        if (c == null) c = firstLineTextColorDefault;
        firstLine.setTextColor(c);
    }

    /**
     * Null or empty hides the header and clears its text; the visibility change then feeds the
     * height rule in updateContainerLayout.
     */
    public void setHeaderLine(String s)
    {
        if (s == null || "".equals(s))
        {
            headerLine.setVisibility(GONE);
            headerLine.setText(null);
        } else
        {
            headerLine.setVisibility(VISIBLE);
            headerLine.setText(s);
        }
        updateContainerLayout();
    }

    /**
     * Same rule as the header: an empty comment hides the line, which drops the row to the shorter
     * height when the header is hidden too.
     */
    public void setSecondLine(String s)
    {
        if (s == null || "".equals(s))
        {
            secondLine.setVisibility(GONE);
            secondLine.setText(null);
        } else
        {
            secondLine.setVisibility(VISIBLE);
            secondLine.setText(s);
        }
        updateContainerLayout();
    }

    /**
     * Null restores the theme's secondary color.
     */
    public void setSecondLineTextColor(Integer color)
    {
        Integer c = color;
        if (c == null) c = secondLineTextColorDefault;
        secondLine.setTextColor(c);
    }

}
