/*
 * Binds thirty-nine keyword names to integers in one static initializer: the thirty-seven found in
 * KeywordIdsA and KeywordIdsC, plus instanceofKeyword and synchronizedKeyword, which both of those
 * classes lack. Values span 2131230868 (doKeyword) to 2131231458 (synchronizedKeyword), clear of
 * every other KeywordIds range.
 */
package app.resources2;

public final class KeywordIdsD {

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
    public static final int instanceofKeyword;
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
    public static final int synchronizedKeyword;
    public static final int thisKeyword;
    public static final int throwKeyword;
    public static final int throwsKeyword;
    public static final int transientKeyword;
    public static final int tryKeyword;
    public static final int volatileKeyword;
    public static final int whileKeyword;

    static {
        abstractKeyword = 2131231384;
        breakKeyword = 2131231222;
        caseKeyword = 2131230924;
        catchKeyword = 2131231224;
        classKeyword = 2131231225;
        constKeyword = 2131231227;
        continueKeyword = 2131231385;
        defaultKeyword = 2131231261;
        doKeyword = 2131230868;
        elseKeyword = 2131230925;
        extendsKeyword = 2131231263;
        finalKeyword = 2131231228;
        finallyKeyword = 2131231264;
        forKeyword = 2131230898;
        gotoKeyword = 2131231220;
        // ifKeyword is 2131230891 here, 2131099759 in KeywordIdsC and 2130903150 in KeywordIdsA:
        // the name alone does not fix the number.
        ifKeyword = 2131230891;
        implementsKeyword = 2131231448;
        importKeyword = 2131231248;
        instanceofKeyword = 2131231449;
        interfaceKeyword = 2131231445;
        nativeKeyword = 2131231249;
        newKeyword = 2131230906;
        packageKeyword = 2131231343;
        privateKeyword = 2131231372;
        protectedKeyword = 2131231446;
        publicKeyword = 2131231250;
        returnKeyword = 2131231251;
        staticKeyword = 2131231254;
        strictfpKeyword = 2131231442;
        superKeyword = 2131231230;
        switchKeyword = 2131231255;
        // These fields are set at class initialization, not as constant expressions. Reading
        // synchronizedKeyword therefore triggers initialization of this class, and its value
        // cannot be a switch case label.
        synchronizedKeyword = 2131231458;
        thisKeyword = 2131231221;
        throwKeyword = 2131231238;
        throwsKeyword = 2131231258;
        transientKeyword = 2131231447;
        tryKeyword = 2131230922;
        volatileKeyword = 2131231444;
        whileKeyword = 2131231246;
    }
}
