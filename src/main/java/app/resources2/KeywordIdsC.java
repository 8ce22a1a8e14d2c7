/*
 * Binds the same thirty-seven keyword names as KeywordIdsA to a different set of integers, each
 * assigned once in the static initializer. Values run from 2131099744 (doKeyword) to 2131100062
 * (implementsKeyword), a range that does not overlap KeywordIdsA or KeywordIdsD, so a value read
 * from here never matches one from those classes. The fields are not compile-time constants, so
 * switch statements cannot use them as case labels.
 */
package app.resources2;

public final class KeywordIdsC {

    public static final int abstractKeyword;
    public static final int breakKeyword;
    public static final int caseKeyword;
    public static final int catchKeyword;
    public static final int classKeyword;
    public static final int constKeyword;
    public static final int continueKeyword;
    public static final int defaultKeyword;
    public static final int doKeyword;
    public static final int elseKeyword;
    public static final int extendsKeyword;
    public static final int finalKeyword;
    public static final int finallyKeyword;
    public static final int forKeyword;
    public static final int gotoKeyword;
    public static final int ifKeyword;
    public static final int implementsKeyword;
    public static final int importKeyword;
    public static final int interfaceKeyword;
    public static final int nativeKeyword;
    public static final int newKeyword;
    public static final int packageKeyword;
    public static final int privateKeyword;
    public static final int protectedKeyword;
    public static final int publicKeyword;
    public static final int returnKeyword;
    public static final int staticKeyword;
    public static final int strictfpKeyword;
    public static final int superKeyword;
    public static final int switchKeyword;
    public static final int thisKeyword;
    public static final int throwKeyword;
    public static final int throwsKeyword;
    public static final int transientKeyword;
    public static final int tryKeyword;
    public static final int volatileKeyword;
    public static final int whileKeyword;

    static {
        abstractKeyword = 2131099993;
        breakKeyword = 2131099846;
        caseKeyword = 2131099783;
        catchKeyword = 2131099847;
        classKeyword = 2131099852;
        constKeyword = 2131099859;
        continueKeyword = 2131100005;
        defaultKeyword = 2131099892;
        doKeyword = 2131099744;
        elseKeyword = 2131099784;
        extendsKeyword = 2131099927;
        finalKeyword = 2131099860;
        finallyKeyword = 2131099971;
        forKeyword = 2131099763;
        gotoKeyword = 2131099790;
        // ifKeyword is 2131099759 here against 2130903150 in KeywordIdsA, so code comparing
        // against one class's values will not match the other's.
        ifKeyword = 2131099759;
        implementsKeyword = 2131100062;
        importKeyword = 2131099864;
        interfaceKeyword = 2131100059;
        nativeKeyword = 2131099865;
        newKeyword = 2131099764;
        packageKeyword = 2131099972;
        privateKeyword = 2131099974;
        protectedKeyword = 2131100060;
        publicKeyword = 2131099866;
        returnKeyword = 2131099867;
        staticKeyword = 2131099868;
        strictfpKeyword = 2131100039;
        superKeyword = 2131099861;
        switchKeyword = 2131099874;
        thisKeyword = 2131099845;
        throwKeyword = 2131099862;
        throwsKeyword = 2131099875;
        transientKeyword = 2131100061;
        tryKeyword = 2131099769;
        volatileKeyword = 2131100051;
        whileKeyword = 2131099863;
    }
}
