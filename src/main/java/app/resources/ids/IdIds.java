/*
 * Holds eight identifiers in the 0x7f05 range, named after Java reserved words. Names such as doId
 * recur in AttrIds with other values, 0x7f030004 there against 0x7f050007 here, so always qualify
 * the class.
 */
package app.resources.ids;

public final class IdIds {

		public static final int caseId;
	    public static final int doId;
	    public static final int elseId;
	    public static final int forId;
	    public static final int gotoId;
	    public static final int ifId;
	    public static final int newId;
	    public static final int tryId;

	    static {
	        caseId =  0x7f050018;
	        doId =  0x7f050007;
	        elseId =  0x7f050019;
	        forId =  0x7f050015;
	        gotoId =  0x7f05001a;
	        ifId =  0x7f050008;
	        newId =  0x7f050016;
	        tryId =  0x7f050017;

	    }

}
