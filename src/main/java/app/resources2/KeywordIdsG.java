/*
 * Binds fifteen keyword names to integers assigned once in the static initializer: the thirteen
 * names of KeywordIdsF plus finalKeyword and superKeyword. Values run from 2131755352 (doKeyword)
 * to 2131755773 (superKeyword).
 */
package app.resources2;

public final class KeywordIdsG {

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
    public static final int newKeyword;
    public static final int superKeyword;
    public static final int thisKeyword;
    public static final int tryKeyword;

    static {
        breakKeyword = 2131755693;
        caseKeyword = 2131755657;
        catchKeyword = 2131755703;
        classKeyword = 2131755704;
        constKeyword = 2131755711;
        doKeyword = 2131755352;
        elseKeyword = 2131755658;
        finalKeyword = 2131755768;
        forKeyword = 2131755583;
        gotoKeyword = 2131755679;
        ifKeyword = 2131755469;
        newKeyword = 2131755650;
        superKeyword = 2131755773;
        thisKeyword = 2131755697;
        tryKeyword = 2131755652;
    }
}
