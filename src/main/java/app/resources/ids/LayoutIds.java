/*
 * Lists 46 layout identifiers: 39 named after Java reserved words with a Layout suffix and seven
 * lettered ones, layoutA to layoutG, as public static final ints filled once by the static
 * initializer. Nothing here computes or changes a value after class load; callers only read fields
 * by qualified name.
 */
package app.resources.ids;

public final class LayoutIds {

		/**
		 * The lettered fields sit in alphabetical position by their letter, layoutA before
		 * abstractLayout, layoutB before breakLayout and so on through layoutG before gotoLayout;
		 * their values run consecutively from 0x7f070054 to 0x7f07005a.
		 */
		public static final int layoutA;
	    /**
	     * Set in the static block rather than here, so not a constant expression: it cannot label
	     * a switch case or annotation element, and callers pick up the value at run time.
	     */
	    public static final int abstractLayout;
	    public static final int layoutB;
	    public static final int breakLayout;
	    public static final int layoutC;
	    public static final int caseLayout;
	    public static final int catchLayout;
	    public static final int classLayout;
	    public static final int constLayout;
	    public static final int continueLayout;
	    public static final int layoutD;
	    public static final int defaultLayout;
	    public static final int doLayout;
	    public static final int layoutE;
	    public static final int elseLayout;
	    public static final int extendsLayout;
	    public static final int layoutF;
	    public static final int finalLayout;
	    public static final int finallyLayout;
	    public static final int forLayout;
	    public static final int layoutG;
	    public static final int gotoLayout;
	    public static final int ifLayout;
	    public static final int implementsLayout;
	    public static final int importLayout;
	    public static final int instanceofLayout;
	    public static final int interfaceLayout;
	    public static final int nativeLayout;
	    public static final int newLayout;
	    public static final int packageLayout;
	    public static final int privateLayout;
	    public static final int protectedLayout;
	    public static final int publicLayout;
	    public static final int returnLayout;
	    public static final int staticLayout;
	    public static final int strictfpLayout;
	    public static final int superLayout;
	    public static final int switchLayout;
	    public static final int synchronizedLayout;
	    public static final int thisLayout;
	    public static final int throwLayout;
	    public static final int throwsLayout;
	    public static final int transientLayout;
	    public static final int tryLayout;
	    public static final int volatileLayout;
	    public static final int whileLayout;

	    static {
	        // Every blank final must be assigned exactly once in this block or compilation fails;
	        // keep each new field paired with one line here. All values share the upper half
	        // 0x7f07.
	        layoutA =  0x7f070054;
	        abstractLayout =  0x7f070049;
	        layoutB =  0x7f070055;
	        breakLayout =  0x7f070016;
	        layoutC =  0x7f070056;
	        caseLayout =  0x7f07000e;
	        catchLayout =  0x7f070017;
	        classLayout =  0x7f070019;
	        constLayout =  0x7f07001a;
	        continueLayout =  0x7f07004a;
	        layoutD =  0x7f070057;
	        defaultLayout =  0x7f07003f;
	        // doLayout, 0x7f070006, is the smallest value in the class, and ifLayout 0x7f070008
	        // the next.
	        doLayout =  0x7f070006;
	        layoutE =  0x7f070058;
	        elseLayout =  0x7f07000f;
	        extendsLayout =  0x7f070040;
	        layoutF =  0x7f070059;
	        finalLayout =  0x7f07001b;
	        finallyLayout =  0x7f070046;
	        forLayout =  0x7f070009;
	        layoutG =  0x7f07005a;
	        gotoLayout =  0x7f070010;
	        ifLayout =  0x7f070008;
	        implementsLayout =  0x7f070051;
	        importLayout =  0x7f070023;
	        instanceofLayout =  0x7f070052;
	        interfaceLayout =  0x7f07004d;
	        nativeLayout =  0x7f070024;
	        newLayout =  0x7f07000a;
	        packageLayout =  0x7f070047;
	        privateLayout =  0x7f070048;
	        protectedLayout =  0x7f07004f;
	        publicLayout =  0x7f070025;
	        returnLayout =  0x7f070031;
	        staticLayout =  0x7f07003c;
	        strictfpLayout =  0x7f07004b;
	        superLayout =  0x7f07001e;
	        switchLayout =  0x7f07003d;
	        synchronizedLayout =  0x7f070053;
	        thisLayout =  0x7f070015;
	        throwLayout =  0x7f070020;
	        throwsLayout =  0x7f07003e;
	        transientLayout =  0x7f070050;
	        tryLayout =  0x7f07000d;
	        volatileLayout =  0x7f07004c;
	        whileLayout =  0x7f070021;

	    }


}
