/*
 * Holds twelve string identifiers named after Java reserved words, each a blank final assigned
 * once in the static initializer, so none is a compile-time constant.
 */
package app.resources.ids;

public final class StringIds {

		public static final int breakString;
	    public static final int caseString;
	    public static final int catchString;
	    public static final int classString;
	    public static final int doString;
	    public static final int elseString;
	    public static final int forString;
	    public static final int gotoString;
	    public static final int ifString;
	    public static final int newString;
	    public static final int thisString;
	    public static final int tryString;

	    static {
	        // All values share the upper half 0x7f06, from doString 0x7f060009 up to classString
	        // 0x7f0601cb.
	        breakString =  0x7f0601c8;
	        caseString =  0x7f06002a;
	        catchString =  0x7f0601ca;
	        classString =  0x7f0601cb;
	        doString =  0x7f060009;
	        elseString =  0x7f060036;
	        forString =  0x7f060016;
	        gotoString =  0x7f060037;
	        ifString =  0x7f06000a;
	        newString =  0x7f060017;
	        thisString =  0x7f0601c7;
	        tryString =  0x7f060029;

	    }


}
