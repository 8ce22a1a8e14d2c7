/*
 * Holds one style identifier, doStyle, set to 0x7f040000 on class load.
 */
package app.resources.ids;

public final class StyleIds {

		public static final int doStyle;

	    static {
	        doStyle =  0x7f040000;
	    }


}
