/*
 * Holds fixed groups of integer attribute ids as public static arrays, plus two fields that refer
 * to arrays defined in the lime.taxi.key.id75 resource class. Nothing here is computed at run
 * time. Each literal array lists its ids in ascending order.
 */
package app.resources3;

public final class IdGroups  {

    public static final int[] ATTRS_7F030040 = {2130903104, 2130903106, 2130903109};

    public static final int[] ATTRS_7F030043 = {2130903107};

    public static final int[] ATTRS_7F030049 = {2130903113};

    public static final int[] ATTRS_7F030048 = {2130903112};

    public static final int[] ATTRS_7F03003E = {2130903102, 2130903103, 2130903105, 2130903108, 2130903110, 2130903111};

    public static final int[] ATTRS_7F0300A7 = {2130903207, 2130903421, 2130903422, 2130903466, 2130903518, 2130903914};

    public static final int[] ATTRS_7F0300A7_7F03017B = {2130903207, 2130903419, 2130903421, 2130903422, 2130903466, 2130903518, 2130903914};

    /**
     * Same values in the same order as the array above, but a separate array object, so changing
     * an element of one leaves the other as it is.
     */
    public static final int[] ATTRS_7F0300A7_7F03017B_COPY = {2130903207, 2130903419, 2130903421, 2130903422, 2130903466, 2130903518, 2130903914};

    public static final int[] ATTRS_7F03017F = {2130903423, 2130903488, 2130903915};

    // The attribute groups that the widgets read by name: the generated R.styleable.
    public static final int[] ListItemAddressWidget = lime.taxi.key.id75.R.styleable.ListItemAddressWidget;

    /**
     * Holds the same array object as the field it is assigned from; assigning an array reference
     * makes no copy.
     */
    public static final int[] listItemAttrs = lime.taxi.key.id75.R.styleable.LNBottomSheetListItem;
}
