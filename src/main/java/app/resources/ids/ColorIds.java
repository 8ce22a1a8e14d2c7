/*
 * Holds twelve color identifiers named after Java reserved words, declared blank and set once in
 * the static initializer, so they are read at run time rather than inlined as constants.
 */
package app.resources.ids;

public final class ColorIds {

		public static final int breakColor;
	    public static final int caseColor;
	    public static final int catchColor;
	    public static final int classColor;
	    public static final int doColor;
	    public static final int elseColor;
	    public static final int forColor;
	    public static final int gotoColor;
	    public static final int ifColor;
	    public static final int newColor;
	    public static final int thisColor;
	    public static final int tryColor;

	    static {
	        // Every value shares the upper half 0x7f0f, for example doColor 0x7f0f0001 and
	        // classColor 0x7f0f0015.
	        breakColor =  0x7f0f0010;
	        caseColor =  0x7f0f000c;
	        catchColor =  0x7f0f0011;
	        classColor =  0x7f0f0015;
	        doColor =  0x7f0f0001;
	        elseColor =  0x7f0f000d;
	        forColor =  0x7f0f0009;
	        gotoColor =  0x7f0f000e;
	        ifColor =  0x7f0f0008;
	        newColor =  0x7f0f000a;
	        thisColor =  0x7f0f000f;
	        tryColor =  0x7f0f000b;

	    }

}
