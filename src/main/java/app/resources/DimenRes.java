/*
 * Holds one integer resource identifier, assigned once in the static initializer.
 */
package app.resources;

public final class DimenRes {

    static {
        dimenId = 2131165307;
    }
    public static final int dimenId;
}
