/*
 * Maps each of thirty-seven keyword names to an integer constant, all assigned in the single
 * static initializer when the class first loads. The fields are blank finals filled there rather
 * than initialized in their declarations, so they are not compile-time constants. Other classes
 * read them at run time and cannot use them as switch case labels. The same names recur in the
 * other KeywordIds classes with different numbers, so the class, not the name alone, picks the
 * value.
 */
package app.resources2;

public final class KeywordIdsA {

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
        abstractKeyword = 2130903965;
        breakKeyword = 2130903270;
        caseKeyword = 2130903226;
        catchKeyword = 2130903273;
        classKeyword = 2130903277;
        constKeyword = 2130903373;
        continueKeyword = 2130903966;
        defaultKeyword = 2130903886;
        doKeyword = 2130903095;
        elseKeyword = 2130903260;
        extendsKeyword = 2130903942;
        finalKeyword = 2130903375;
        finallyKeyword = 2130903943;
        forKeyword = 2130903151;
        gotoKeyword = 2130903261;
        // For example, ifKeyword is 2130903150 here but 2131034297 in KeywordIdsB and 2131099759
        // in KeywordIdsC, so mixing classes gives different numbers for the same name.
        ifKeyword = 2130903150;
        implementsKeyword = 2130904100;
        importKeyword = 2130903513;
        interfaceKeyword = 2130904032;
        nativeKeyword = 2130903744;
        newKeyword = 2130903197;
        packageKeyword = 2130903944;
        privateKeyword = 2130903964;
        protectedKeyword = 2130904053;
        publicKeyword = 2130903745;
        returnKeyword = 2130903757;
        staticKeyword = 2130903762;
        strictfpKeyword = 2130903967;
        superKeyword = 2130903376;
        switchKeyword = 2130903763;
        thisKeyword = 2130903269;
        throwKeyword = 2130903377;
        throwsKeyword = 2130903828;
        transientKeyword = 2130904064;
        tryKeyword = 2130903211;
        volatileKeyword = 2130903968;
        whileKeyword = 2130903424;
    }
}
