/*
 * Binds twenty keyword names, all also present in KeywordIdsA, to integers assigned once in the
 * static initializer; the values fall between 2131427387 (doKeyword) and 2131427497
 * (publicKeyword).
 */
package app.resources2;

public final class KeywordIdsE {

    public static final int breakKeyword;
    public static final int caseKeyword;
    public static final int catchKeyword;
    public static final int classKeyword;
    public static final int constKeyword;
    public static final int doKeyword;
    public static final int elseKeyword;
    public static final int finalKeyword;
    public static final int forKeyword;
    public static final int gotoKeyword;
    public static final int ifKeyword;
    public static final int importKeyword;
    public static final int nativeKeyword;
    public static final int newKeyword;
    public static final int publicKeyword;
    public static final int superKeyword;
    public static final int thisKeyword;
    public static final int throwKeyword;
    public static final int tryKeyword;
    public static final int whileKeyword;

    static {
        breakKeyword = 2131427475;
        caseKeyword = 2131427400;
        catchKeyword = 2131427476;
        classKeyword = 2131427477;
        constKeyword = 2131427486;
        doKeyword = 2131427387;
        elseKeyword = 2131427471;
        finalKeyword = 2131427487;
        forKeyword = 2131427389;
        gotoKeyword = 2131427472;
        // ifKeyword is 2131427388 here and 2131034297 in KeywordIdsB, so the two classes cannot be
        // swapped for one another.
        ifKeyword = 2131427388;
        importKeyword = 2131427495;
        nativeKeyword = 2131427496;
        newKeyword = 2131427398;
        publicKeyword = 2131427497;
        superKeyword = 2131427489;
        thisKeyword = 2131427473;
        throwKeyword = 2131427491;
        tryKeyword = 2131427399;
        whileKeyword = 2131427494;
    }
}
