package lime.taxi.key.lib.ngui.address;

/**
 * A row of an address list: an icon and up to three lines. Rows name their lines either as
 * header/first/second line or as title/subtitle/description; the first line is the title and the
 * second line the subtitle unless a row says otherwise.
 */
public interface IAddressListItem {

    Integer getIcon();

    default String getTitle() {
        return null;
    }

    default String getSubtitle() {
        return null;
    }

    default String getDescription() {
        return null;
    }

    default String getHeaderLine() {
        return null;
    }

    default String getFirstLine() {
        return getTitle();
    }

    default String getSecondLine() {
        return getSubtitle();
    }
}
