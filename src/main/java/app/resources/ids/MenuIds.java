/*
 * Holds twenty menu identifiers named after Java reserved words, assigned once in the static
 * initializer so they are read at run time rather than inlined.
 */
package app.resources.ids;

public final class MenuIds {

		/**
		 * Field names keep the Menu suffix; a bare reserved word such as break is not a legal Java
		 * identifier.
		 */
		public static final int breakMenu;
	    public static final int caseMenu;
	    public static final int catchMenu;
	    public static final int classMenu;
	    public static final int constMenu;
	    public static final int doMenu;
	    public static final int elseMenu;
	    public static final int finalMenu;
	    public static final int forMenu;
	    public static final int gotoMenu;
	    public static final int ifMenu;
	    public static final int importMenu;
	    public static final int nativeMenu;
	    public static final int newMenu;
	    public static final int publicMenu;
	    public static final int superMenu;
	    public static final int thisMenu;
	    public static final int throwMenu;
	    public static final int tryMenu;
	    public static final int whileMenu;

	    static {
	        // Values share the upper half 0x7f0b; most fall between 0x7f0b0000 for doMenu and
	        // 0x7f0b001b for nativeMenu, while publicMenu is 0x7f0b00c6.
	        breakMenu =  0x7f0b0010;
	        caseMenu =  0x7f0b000c;
	        catchMenu =  0x7f0b0011;
	        classMenu =  0x7f0b0012;
	        constMenu =  0x7f0b0013;
	        doMenu =  0x7f0b0000;
	        elseMenu =  0x7f0b000d;
	        finalMenu =  0x7f0b0015;
	        forMenu =  0x7f0b0003;
	        gotoMenu =  0x7f0b000e;
	        ifMenu =  0x7f0b0002;
	        importMenu =  0x7f0b0019;
	        nativeMenu =  0x7f0b001b;
	        newMenu =  0x7f0b0005;
	        publicMenu =  0x7f0b00c6;
	        superMenu =  0x7f0b0016;
	        thisMenu =  0x7f0b000f;
	        throwMenu =  0x7f0b0017;
	        tryMenu =  0x7f0b000b;
	        whileMenu =  0x7f0b0018;

	    }

}
