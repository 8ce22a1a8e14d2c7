/*
 * Publishes 43 integer identifiers as public static final int fields, each left blank at
 * declaration and filled exactly once by the static initializer when the class is first used.
 * Thirty-nine are named after Java reserved words with an Id suffix, and four more, attrA to
 * attrD, close the list. No method reads or changes them; other code reads them by qualified name.
 */
package app.resources.ids;

public final class AttrIds {

	    /**
	     * Because the value comes from the static block rather than an initializer on this line,
	     * abstractId and its siblings are not constant expressions: they cannot be switch case
	     * labels or annotation values, and other classes read them at run time instead of inlining
	     * the number.
	     */
	    public static final int abstractId;
	    public static final int breakId;
	    public static final int caseId;
	    public static final int catchId;
	    public static final int classId;
	    public static final int constId;
	    public static final int continueId;
	    public static final int defaultId;
	    public static final int doId;
	    public static final int elseId;
	    public static final int extendsId;
	    public static final int finalId;
	    public static final int finallyId;
	    public static final int forId;
	    public static final int gotoId;
	    public static final int ifId;
	    public static final int implementsId;
	    public static final int importId;
	    public static final int instanceofId;
	    public static final int interfaceId;
	    public static final int nativeId;
	    public static final int newId;
	    public static final int packageId;
	    public static final int privateId;
	    public static final int protectedId;
	    public static final int publicId;
	    public static final int returnId;
	    public static final int staticId;
	    public static final int strictfpId;
	    public static final int superId;
	    public static final int switchId;
	    public static final int synchronizedId;
	    public static final int thisId;
	    public static final int throwId;
	    public static final int throwsId;
	    public static final int transientId;
	    public static final int tryId;
	    public static final int volatileId;
	    public static final int whileId;
	    /**
	     * attrA to attrD, 0x7f0303b3 up to 0x7f030424, hold the largest values in the class.
	     */
	    public static final int attrA;
	    public static final int attrB;
	    public static final int attrC;
	    public static final int attrD;

	    static {
	        // Removing or repeating any assignment here fails compilation, since a blank final
	        // must be assigned exactly once. Every value shares the upper half 0x7f03; only the
	        // low 16 bits differ, e.g. doId 0x7f030004 against whileId 0x7f030086.
	        abstractId =  0x7f0301ca;
	        breakId =  0x7f03001d;
	        caseId =  0x7f03000b;
	        catchId =  0x7f03001f;
	        classId =  0x7f030020;
	        constId =  0x7f030026;
	        continueId =  0x7f03024e;
	        defaultId =  0x7f030134;
	        doId =  0x7f030004;
	        elseId =  0x7f03000c;
	        extendsId =  0x7f030147;
	        finalId =  0x7f030027;
	        finallyId =  0x7f030148;
	        forId =  0x7f030007;
	        gotoId =  0x7f03000e;
	        ifId =  0x7f030005;
	        implementsId =  0x7f030369;
	        importId =  0x7f03009d;
	        instanceofId =  0x7f03036c;
	        interfaceId =  0x7f03033e;
	        nativeId =  0x7f0300d9;
	        newId =  0x7f030009;
	        packageId =  0x7f03014d;
	        privateId =  0x7f0301b8;
	        protectedId =  0x7f03034e;
	        publicId =  0x7f0300db;
	        returnId =  0x7f0300dc;
	        staticId =  0x7f0300dd;
	        strictfpId =  0x7f03024f;
	        superId =  0x7f030028;
	        switchId =  0x7f0300de;
	        synchronizedId =  0x7f03038c;
	        thisId =  0x7f030019;
	        throwId =  0x7f030037;
	        throwsId =  0x7f0300ee;
	        transientId =  0x7f030350;
	        tryId =  0x7f03000a;
	        volatileId =  0x7f030329;
	        whileId =  0x7f030086;
	        attrA =  0x7f0303b3;
	        attrB =  0x7f0303f1;
	        attrC =  0x7f030423;
	        attrD =  0x7f030424;
	    }

}
