/*
 * Two integer constants, each assigned exactly once in the static initializer.
 */
package app.resources2;

public final class FlagIdsB {

    public static final int doFlag;
    public static final int ifFlag;

    static {
        doFlag = 2131296260;
        ifFlag = 2131296282;
    }
}
