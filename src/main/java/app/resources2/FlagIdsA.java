/*
 * Five integer constants assigned once in the static block; because they are blank finals, they
 * are not compile-time constants and cannot serve as switch case labels.
 */
package app.resources2;

public final class FlagIdsA {

    public static final int doId;
    public static final int forId;
    public static final int ifId;
    public static final int newId;
    public static final int tryId;

    static {
        doId = 2131165352;
        forId = 2131165513;
        ifId = 2131165512;
        newId = 2131165515;
        tryId = 2131165521;
    }
}
