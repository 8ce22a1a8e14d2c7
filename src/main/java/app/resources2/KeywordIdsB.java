/*
 * Binds ten keyword names, all also declared in KeywordIdsA, to integers in the static
 * initializer. Every value here lies between 2131034293 (doKeyword) and 2131034485 (breakKeyword),
 * a range that overlaps none of the other KeywordIds classes.
 */
package app.resources2;

public final class KeywordIdsB {

    public static final int breakKeyword;
    public static final int caseKeyword;
    public static final int doKeyword;
    public static final int elseKeyword;
    public static final int forKeyword;
    public static final int gotoKeyword;
    public static final int ifKeyword;
    public static final int newKeyword;
    public static final int thisKeyword;
    public static final int tryKeyword;

    static {
        breakKeyword = 2131034485;
        caseKeyword = 2131034433;
        doKeyword = 2131034293;
        elseKeyword = 2131034458;
        forKeyword = 2131034298;
        gotoKeyword = 2131034481;
        ifKeyword = 2131034297;
        newKeyword = 2131034299;
        thisKeyword = 2131034482;
        tryKeyword = 2131034300;
    }
}
