package lime.taxi.key.lib.ngui.address;

/**
 * How an address is shown: icon, title, subtitle, details and an extra line (the comment), and in a
 * list row also a header (a favourite's name, e.g. "Home") with the favourite and history marks.
 */
public class DisplayAddress implements IAddressListItemFvHist {

    private final Integer icon;
    private final String title;
    private final String subtitle;
    private final String details;
    private final String extraText;
    private final boolean favorite;
    private final boolean history;
    private final String headerLine;

    public DisplayAddress(Integer icon, String title, String subtitle, String details, String extraText) {
        this(icon, title, subtitle, details, extraText, false, false, null);
    }

    /** The same address as a list row, under the given header. */
    public DisplayAddress(DisplayAddress base, boolean favorite, boolean history, String headerLine) {
        this(base.icon, base.title, base.subtitle, base.details, base.extraText, favorite, history, headerLine);
    }

    public DisplayAddress(Integer icon, String title, String subtitle, String details, String extraText,
                          boolean favorite, boolean history, String headerLine) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.details = details;
        this.extraText = extraText;
        this.favorite = favorite;
        this.history = history;
        this.headerLine = headerLine;
    }

    @Override
    public Integer getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getDescription() {
        return details;
    }

    public String getExtraText() {
        return extraText;
    }

    @Override
    public String getHeaderLine() {
        return headerLine;
    }

    /** Title and subtitle on one line, as an order lists its addresses. */
    public String getText() {
        if (subtitle == null || subtitle.isEmpty()) return title == null ? "" : title;
        if (title == null || title.isEmpty()) return subtitle;
        return title + ", " + subtitle;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean isHistory() {
        return history;
    }
}
