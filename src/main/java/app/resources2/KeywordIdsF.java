/*
 * Binds thirteen keyword names, a subset of KeywordIdsA's, to integers in the static initializer.
 * Values lie between 2131689557 (doKeyword) and 2131689966 (constKeyword), and no number here
 * appears in the other KeywordIds classes.
 */
package app.resources2;

public final class KeywordIdsF {

    public static final int breakKeyword;
    public static final int caseKeyword;
    public static final int catchKeyword;
    public static final int classKeyword;
    public static final int constKeyword;
    public static final int doKeyword;
    public static final int elseKeyword;
    public static final int forKeyword;
    public static final int gotoKeyword;
    public static final int ifKeyword;
    public static final int newKeyword;
    public static final int thisKeyword;
    public static final int tryKeyword;

    static {
        breakKeyword = 2131689935;
        caseKeyword = 2131689642;
        catchKeyword = 2131689950;
        classKeyword = 2131689952;
        constKeyword = 2131689966;
        doKeyword = 2131689557;
        elseKeyword = 2131689643;
        forKeyword = 2131689584;
        gotoKeyword = 2131689919;
        ifKeyword = 2131689583;
        newKeyword = 2131689585;
        thisKeyword = 2131689930;
        tryKeyword = 2131689592;
    }
}
