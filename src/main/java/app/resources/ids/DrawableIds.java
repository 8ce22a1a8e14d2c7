/*
 * Lists 42 drawable identifiers, 39 named after Java reserved words plus drawableA, drawableB and
 * drawableC, as public static final ints that the static initializer sets once on class load. The
 * class carries no behaviour; callers read a field by qualified name and pass the number on.
 */
package app.resources.ids;

public final class DrawableIds {

		/**
		 * Blank finals set in the static block are not constant expressions, so these fields
		 * cannot appear as case labels in a switch, and a changed value takes effect in callers
		 * without recompiling them.
		 */
		public static final int abstractDrawable;
	    public static final int breakDrawable;
	    public static final int caseDrawable;
	    public static final int catchDrawable;
	    public static final int classDrawable;
	    public static final int constDrawable;
	    public static final int continueDrawable;
	    public static final int defaultDrawable;
	    public static final int doDrawable;
	    public static final int elseDrawable;
	    public static final int extendsDrawable;
	    public static final int finalDrawable;
	    public static final int finallyDrawable;
	    public static final int forDrawable;
	    public static final int gotoDrawable;
	    public static final int ifDrawable;
	    public static final int implementsDrawable;
	    public static final int importDrawable;
	    public static final int instanceofDrawable;
	    public static final int interfaceDrawable;
	    public static final int nativeDrawable;
	    public static final int newDrawable;
	    public static final int packageDrawable;
	    public static final int privateDrawable;
	    public static final int protectedDrawable;
	    public static final int publicDrawable;
	    public static final int returnDrawable;
	    public static final int staticDrawable;
	    public static final int strictfpDrawable;
	    public static final int superDrawable;
	    public static final int switchDrawable;
	    public static final int synchronizedDrawable;
	    public static final int thisDrawable;
	    public static final int throwDrawable;
	    public static final int throwsDrawable;
	    public static final int transientDrawable;
	    public static final int tryDrawable;
	    public static final int volatileDrawable;
	    public static final int whileDrawable;
	    /**
	     * The three lettered fields hold 0x7f0802dd, 0x7f0802de and 0x7f0802e1, the highest values
	     * in the class.
	     */
	    public static final int drawableA;
	    public static final int drawableB;
	    public static final int drawableC;

	    static {
	        // Each blank final needs exactly one assignment here, or the class does not compile.
	        // Values share the upper half 0x7f08 and differ in the low 16 bits, e.g. doDrawable
	        // 0x7f080033 against abstractDrawable 0x7f080288.
	        abstractDrawable =  0x7f080288;
	        // Assignments follow the declaration order, which is alphabetical by keyword, not
	        // numeric: breakDrawable 0x7f08004a comes after abstractDrawable 0x7f080288.
	        breakDrawable =  0x7f08004a;
	        caseDrawable =  0x7f08003b;
	        catchDrawable =  0x7f080091;
	        classDrawable =  0x7f0800b6;
	        constDrawable =  0x7f0800b7;
	        continueDrawable =  0x7f080289;
	        defaultDrawable =  0x7f080283;
	        doDrawable =  0x7f080033;
	        elseDrawable =  0x7f08003f;
	        extendsDrawable =  0x7f080284;
	        finalDrawable =  0x7f0800be;
	        finallyDrawable =  0x7f080285;
	        forDrawable =  0x7f080035;
	        gotoDrawable =  0x7f080041;
	        ifDrawable =  0x7f080034;
	        implementsDrawable =  0x7f0802cb;
	        importDrawable =  0x7f080124;
	        instanceofDrawable =  0x7f0802cc;
	        interfaceDrawable =  0x7f08029f;
	        nativeDrawable =  0x7f08020b;
	        newDrawable =  0x7f080038;
	        packageDrawable =  0x7f080286;
	        privateDrawable =  0x7f080287;
	        protectedDrawable =  0x7f0802b0;
	        publicDrawable =  0x7f08024b;
	        returnDrawable =  0x7f08027b;
	        staticDrawable =  0x7f08027c;
	        strictfpDrawable =  0x7f08028f;
	        superDrawable =  0x7f0800bf;
	        switchDrawable =  0x7f08027d;
	        synchronizedDrawable =  0x7f0802dc;
	        thisDrawable =  0x7f080042;
	        throwDrawable =  0x7f0800c6;
	        throwsDrawable =  0x7f080282;
	        transientDrawable =  0x7f0802b1;
	        tryDrawable =  0x7f080039;
	        volatileDrawable =  0x7f08029d;
	        whileDrawable =  0x7f0800f5;
	        drawableA =  0x7f0802dd;
	        drawableB =  0x7f0802de;
	        drawableC =  0x7f0802e1;

	    }

}
