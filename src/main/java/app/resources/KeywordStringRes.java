/*
 * Holds fifteen integer resource identifiers, each named after a Java keyword and all set together
 * in one static block before any of them can be read.
 */
package app.resources;

public final class KeywordStringRes {

    static {
        // Each final field below has no initializer, so it must be assigned exactly once here;
        // dropping or repeating an assignment fails compilation.
        breakId = 2131689603;
        caseId = 2131689598;
        catchId = 2131689604;
        classId = 2131689605;
        constId = 2131689606;
        doId = 2131689593;
        elseId = 2131689599;
        finalId = 2131689607;
        forId = 2131689595;
        gotoId = 2131689600;
        ifId = 2131689594;
        newId = 2131689596;
        superId = 2131689608;
        thisId = 2131689602;
        tryId = 2131689597;
    }

    public static final int breakId;
    public static final int caseId;
    public static final int catchId;
    public static final int classId;
    public static final int constId;
    public static final int doId;
    public static final int elseId;
    public static final int finalId;
    public static final int forId;
    public static final int gotoId;
    public static final int ifId;
    public static final int newId;
    public static final int superId;
    public static final int thisId;
    public static final int tryId;
}
