/*
 * Four integer constants, each set once in the static initializer, so callers read them at run
 * time instead of inlining them.
 */
package app.resources2;

public final class DrawableIds {

    public static final int doIcon;
    public static final int forIcon;
    public static final int ifIcon;
    public static final int newIcon;

    static {
        doIcon = 2130837505;
        forIcon = 2130837522;
        ifIcon = 2130837506;
        newIcon = 2130837523;
    }
}
