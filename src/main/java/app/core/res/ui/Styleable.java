package app.core.res.ui;

import lime.taxi.key.id75.R;

/** Attribute groups read under this name: the generated R.styleable. */
public final class Styleable {
    public static final int[] LNBottomSheetListItem = R.styleable.LNBottomSheetListItem;

    private Styleable() {
    }
}
