/*
 * Holds five integer identifiers, set once in the static initializer; all share the upper half
 * 0x7f10, from doInteger 0x7f100006 to tryInteger 0x7f1001c2.
 */
package app.resources.ids;

public final class IntegerIds {

		public static final int doInteger;
	    public static final int forInteger;
	    public static final int ifInteger;
	    public static final int newInteger;
	    public static final int tryInteger;

	    static {
	        doInteger =  0x7f100006;
	        forInteger =  0x7f1001b5;
	        ifInteger =  0x7f1000bc;
	        newInteger =  0x7f1001c1;
	        tryInteger =  0x7f1001c2;

	    }


}
