/*
 * Maps attribute ids to fixed slots: int arrays at the end of the class list ids in ascending
 * order, and int constants spread through the class give the zero-based position of one id inside
 * one named array. Each constant carries its array's name as a prefix and only makes sense against
 * that array. The constants are interleaved with no order of array or position. A position depends
 * on every smaller id in the same array, so adding or removing an id means renumbering that
 * array's later constants. Nothing is computed at run time; every member is a static final
 * literal.
 */
package app.resources2;

/**
 * Attribute id arrays of styled views, each named after its first and last attribute id,
 * and the index of each attribute within its array.
 */
public final class ResourceIds {

/**
 * Being a static final int set from a literal, this and every other index constant is a
 * compile-time constant that the Java compiler copies into the classes that read it, so a changed
 * value takes effect there only after those classes are recompiled. Here position 1 of
 * attrs7f03009fTo7f030383 is 2130903219, the second of its seven ids.
 */
public static final int	attrs7f03009fTo7f030383Index1										= 1;
/**
 * Position 8 of the 21-entry attrs010100d4To7f0303a5: the six ids from 16842964 to 16843237 take 0
 * to 5, then 2130903123 and 2130903124 take 6 and 7, so 8 lands on 2130903311.
 */
public static final int	attrs010100d4To7f0303a5Index8										= 8;
/**
 * Selects 2130903154 in the 65-entry attrs0101000eTo7f0303af: positions 0 to 4 hold the five ids
 * below 2130903152, which then sits at 5, so 2130903154 falls at 7.
 */
public static final int	attrs0101000eTo7f0303afIndex7										= 7;

/**
 * Position 61 of attrs0101000eTo7f0303af is 2130903962, the fifth of the run 2130903958 to
 * 2130903962 that begins at position 57; Index60 selects 2130903961 just before it.
 */
public static final int	attrs0101000eTo7f0303afIndex61										= 61;

public static final int	attrs7f03009fTo7f030383Index2										= 2;
public static final int	attrs010100d4To7f0303a5Index9										= 9;

/**
 * Selects 2130903822, the first of three ids in attrs7f03030eTo7f030415; 2130903822 is 0x7F03030E
 * in hex, the first half of the array's name.
 */
public static final int	attrs7f03030eTo7f030415Index0										= 0;
public static final int	attrs0101000eTo7f0303afIndex8										= 8;

public static final int	attrs0101000eTo7f0303afIndex62										= 62;

public static final int	attrs7f03009fTo7f030383Index3										= 3;
public static final int	attrs010100d4To7f0303a5Index10										= 10;

public static final int	attrs7f03030eTo7f030415Index1										= 1;
public static final int	attrs0101000eTo7f0303afIndex9										= 9;

public static final int	attrs0101000eTo7f0303afIndex63										= 63;

public static final int	attrs7f03009fTo7f030383Index4										= 4;
public static final int	attrs010100d4To7f0303a5Index11										= 11;
public static final int	attrs7f03030eTo7f030415Index2										= 2;
public static final int	attrs0101000eTo7f0303afIndex10										= 10;

public static final int	attrs0101000eTo7f0303afIndex64										= 64;

public static final int	attrs7f03009fTo7f030383Index5										= 5;
public static final int	attrs010100d4To7f0303a5Index12										= 12;

public static final int	attrs0101000eTo7f0303afIndex11										= 11;

public static final int	attrs7f03009fTo7f030383Index6										= 6;
public static final int	attrs010100d4To7f0303a5Index13										= 13;

/**
 * A one-element array is named after its sole id, 2130903761 written in hex as 0x7F0302D1, so its
 * only valid index is 0; the same id also sits at position 1 of attrs7f0300c7To7f030370, so an
 * id's slot depends on which array it is read against.
 */
public static final int	attrs7f0302d1Index0													= 0;
public static final int	attrs0101000eTo7f0303afIndex12										= 12;

/**
 * 16842804 is at position 0 here and also at position 0 of attrs01010034To7f0303fb and
 * attrs01010034To7f030245, because it is the smallest id in all three arrays, which is why their
 * names share a first half.
 */
public static final int	attrs01010034To7f030159Index0										= 0;

public static final int	attrs010100d4To7f0303a5Index14										= 14;

public static final int	attrs0101000eTo7f0303afIndex13										= 13;

public static final int	attrs01010034To7f030159Index1										= 1;

/**
 * attrs7f0300c6To7f0300c9 holds only 2130903238 and 2130903241, so a name gives the end points of
 * an array, not a contiguous run; ids between the two ends need not be present.
 */
public static final int	attrs7f0300c6To7f0300c9Index0										= 0;
public static final int	attrs010100d4To7f0303a5Index15										= 15;

public static final int	attrs7f030063Index0													= 0;
public static final int	attrs0101000eTo7f0303afIndex14										= 14;
public static final int	attrs01010034To7f030159Index2										= 2;

public static final int	attrs7f0300c6To7f0300c9Index1										= 1;

public static final int	attrs010100d4To7f0303a5Index16										= 16;
public static final int	attrs0101000eTo7f0303afIndex15										= 15;

public static final int	attrs010100d4To7f0303a5Index19										= 19;
public static final int	attrs7f03010aTo7f030114Index0										= 0;
public static final int	attrs0101000eTo7f0303afIndex16										= 16;

/**
 * Position 0 of attrs7f0300c7To7f030370 is 2130903239, one above the first id of
 * attrs7f0300c6To7f0300c9, so names that differ by a single hex digit still refer to different
 * arrays with different contents.
 */
public static final int	attrs7f0300c7To7f030370Index0										= 0;
public static final int	attrs010100d4To7f0303a5Index20										= 20;

public static final int	attrs7f03010aTo7f030114Index1										= 1;
public static final int	attrs0101000eTo7f0303afIndex17										= 17;

public static final int	attrs7f0300c7To7f030370Index1										= 1;
public static final int	attrs7f03010aTo7f030114Index2										= 2;

public static final int	attrs0101000eTo7f0303afIndex18										= 18;

public static final int	attrs7f0300c7To7f030370Index2										= 2;
/**
 * attrs7f03009eTo7f030383 is not attrs7f03009fTo7f030383: it has three ids instead of seven, so
 * Index1 here selects 2130903919 while Index1 of the other selects 2130903219; a constant must be
 * paired with the exact array its prefix names.
 */
public static final int	attrs7f03009eTo7f030383Index0										= 0;
public static final int	attrs7f03010aTo7f030114Index3										= 3;
public static final int	attrs0101000eTo7f0303afIndex19										= 19;

public static final int	attrs7f03009eTo7f030383Index1										= 1;

public static final int	attrs7f03010aTo7f030114Index4										= 4;

public static final int	attrs0101000eTo7f0303afIndex20										= 20;

/**
 * Both this constant and attrs7f03005cIndex0 select 2130903132, first in attrs7f03005cTo7f03005d
 * and sole member of attrs7f03005c, so either array read at 0 yields that id, but position 1
 * exists only in the two-element one.
 */
public static final int	attrs7f03005cTo7f03005dIndex0										= 0;
public static final int	attrs7f03009eTo7f030383Index2										= 2;
public static final int	attrs7f03010aTo7f030114Index5										= 5;
public static final int	attrs0101000eTo7f0303afIndex21										= 21;

public static final int	attrs7f03005cTo7f03005dIndex1										= 1;
public static final int	attrs7f03010aTo7f030114Index6										= 6;

public static final int	attrs0101000eTo7f0303afIndex22										= 22;

/**
 * Position 1 of the ten-entry attrs0101020dTo7f03045f is 2130903336, the first id after 16843277
 * at position 0; positions 1 to 4 are the run 2130903336 to 2130903339.
 */
public static final int	attrs0101020dTo7f03045fIndex1										= 1;
public static final int	attrs7f03010aTo7f030114Index7										= 7;
public static final int	attrs0101000eTo7f0303afIndex23										= 23;

/**
 * attrs0101000eTo7f030440 shares its first id, 16842766, with attrs0101000eTo7f0303af, but the two
 * diverge from position 1 on, so their constants agree only at 0; its last id, 2130904128 or
 * 0x7F030440, is at position 16.
 */
public static final int	attrs0101000eTo7f030440Index0										= 0;

public static final int	attrs0101020dTo7f03045fIndex2										= 2;
public static final int	attrs7f03010aTo7f030114Index8										= 8;
public static final int	attrs0101000eTo7f0303afIndex24										= 24;

public static final int	attrs0101000eTo7f030440Index1										= 1;
public static final int	attrs0101020dTo7f03045fIndex3										= 3;
public static final int	attrs7f03010aTo7f030114Index9										= 9;
public static final int	attrs0101000eTo7f0303afIndex25										= 25;

public static final int	attrs0101000eTo7f030440Index2										= 2;
public static final int	attrs0101020dTo7f03045fIndex4										= 4;

public static final int	attrs0101000eTo7f0303afIndex26										= 26;
public static final int	attrs0101000eTo7f030440Index3										= 3;
public static final int	attrs0101020dTo7f03045fIndex6										= 6;

public static final int	attrs0101011fTo7f0302d7Index0										= 0;
public static final int	attrs0101000eTo7f0303afIndex27										= 27;

public static final int	attrs0101000eTo7f030440Index4										= 4;
public static final int	attrs0101020dTo7f03045fIndex7										= 7;

public static final int	attrs0101011fTo7f0302d7Index1										= 1;
public static final int	attrs0101000eTo7f0303afIndex28										= 28;

public static final int	attrs0101000eTo7f030440Index5										= 5;
public static final int	attrs0101020dTo7f03045fIndex8										= 8;

public static final int	attrs0101011fTo7f0302d7Index2										= 2;
public static final int	attrs0101000eTo7f0303afIndex29										= 29;

public static final int	attrs0101000eTo7f030440Index6										= 6;
public static final int	attrs0101020dTo7f03045fIndex9										= 9;

public static final int	attrs0101011fTo7f0302d7Index3										= 3;
public static final int	attrs0101000eTo7f0303afIndex30										= 30;

public static final int	attrs0101000eTo7f030440Index7										= 7;
public static final int	attrs0101011fTo7f0302d7Index4										= 4;

public static final int	attrs0101000eTo7f0303afIndex31										= 31;

public static final int	attrs0101000eTo7f030440Index8										= 8;
/**
 * Positions 0 to 3 of attrs010101b7To7f0301f2 hold 16843191 to 16843194, which sit at positions 1
 * to 4 of attrs010100d4To7f0303a5; the same attribute is therefore one slot lower here than there.
 */
public static final int	attrs010101b7To7f0301f2Index0										= 0;
public static final int	attrs0101011fTo7f0302d7Index5										= 5;
public static final int	attrs0101000eTo7f0303afIndex32										= 32;

/**
 * Position 17 of the 42-entry attrs01010034To7f0303fb is 2130903215: seven ids from 16842804 to
 * 16843237 take 0 to 6, and the run 2130903200, 201, 204, 205, 208, 209, 210, 212, 213, 214, 215
 * reaches 215 at 17.
 */
public static final int	attrs01010034To7f0303fbIndex17										= 17;

public static final int	attrs0101000eTo7f030440Index9										= 9;

public static final int	attrs010101b7To7f0301f2Index1										= 1;

public static final int	attrs0101011fTo7f0302d7Index6										= 6;

public static final int	attrs0101000eTo7f0303afIndex33										= 33;

public static final int	attrs01010034To7f0303fbIndex7										= 7;

public static final int	attrs01010034To7f0303fbIndex18										= 18;

public static final int	attrs0101000eTo7f030440Index10										= 10;

public static final int	attrs010101b7To7f0301f2Index2										= 2;

public static final int	attrs0101011fTo7f0302d7Index7										= 7;

public static final int	attrs0101000eTo7f0303afIndex34										= 34;

/**
 * Position 5 of attrs0101011fTo7f030375 is 2130903136: 16843039 and 16843840 take 0 and 1, then
 * 2130903123, 2130903134 and 2130903135 take 2 to 4.
 */
public static final int	attrs0101011fTo7f030375Index5										= 5;

public static final int	attrs01010034To7f0303fbIndex19										= 19;
public static final int	attrs0101000eTo7f030440Index11										= 11;
public static final int	attrs010101b7To7f0301f2Index3										= 3;

public static final int	attrs0101000eTo7f0303afIndex35										= 35;

public static final int	attrs0101011fTo7f030375Index1										= 1;
public static final int	attrs0101011fTo7f030375Index6										= 6;
public static final int	attrs0101011fTo7f030375Index7										= 7;
public static final int	attrs0101011fTo7f030375Index8										= 8;

public static final int	attrs01010034To7f0303fbIndex8										= 8;

public static final int	attrs01010034To7f0303fbIndex20										= 20;
public static final int	attrs0101000eTo7f030440Index12										= 12;
public static final int	attrs010101b7To7f0301f2Index4										= 4;
/**
 * attrs01010095To7f0303f6 starts at 16842901, which is position 1 of attrs01010034To7f0303fb, so
 * this constant's 0 and that array's 1 refer to the same id.
 */
public static final int	attrs01010095To7f0303f6Index0										= 0;

public static final int	attrs0101000eTo7f0303afIndex36										= 36;

public static final int	attrs01010034To7f0303fbIndex2										= 2;

public static final int	attrs01010034To7f0303fbIndex21										= 21;
public static final int	attrs0101000eTo7f030440Index15										= 15;
public static final int	attrs010101b7To7f0301f2Index5										= 5;
public static final int	attrs01010095To7f0303f6Index1										= 1;

public static final int	attrs0101000eTo7f0303afIndex37										= 37;

public static final int	attrs0101011fTo7f030375Index2										= 2;
public static final int	attrs01010034To7f0303fbIndex3										= 3;

public static final int	attrs01010034To7f0303fbIndex22										= 22;
public static final int	attrs0101000eTo7f030440Index16										= 16;
public static final int	attrs010101b7To7f0301f2Index6										= 6;
public static final int	attrs01010095To7f0303f6Index2										= 2;

public static final int	attrs0101000eTo7f0303afIndex38										= 38;

public static final int	attrs0101011fTo7f030375Index9										= 9;
public static final int	attrs01010034To7f0303fbIndex4										= 4;
/**
 * Declaration order carries no meaning: this Index1 appears before Index0 of the same array, and
 * only the assigned value picks the slot, here 2130903616.
 */
public static final int	attrs7f03023fTo7f030240Index1										= 1;
public static final int	attrs01010034To7f0303fbIndex23										= 23;
public static final int	attrs010101b7To7f0301f2Index7										= 7;
public static final int	attrs01010095To7f0303f6Index3										= 3;

public static final int	attrs0101000eTo7f0303afIndex39										= 39;

public static final int	attrs0101011fTo7f030375Index3										= 3;

public static final int	attrs01010034To7f0303fbIndex24										= 24;
public static final int	attrs7f03005cIndex0													= 0;
public static final int	attrs010101b7To7f0301f2Index8										= 8;
public static final int	attrs01010095To7f0303f6Index4										= 4;

public static final int	attrs0101000eTo7f0303afIndex40										= 40;

public static final int	attrs01010034To7f0303fbIndex25										= 25;
public static final int	attrs010101b7To7f0301f2Index9										= 9;
public static final int	attrs01010095To7f0303f6Index5										= 5;

public static final int	attrs0101000eTo7f0303afIndex41										= 41;

public static final int	attrs7f03023fTo7f030240Index0										= 0;
public static final int	attrs01010034To7f0303fbIndex14										= 14;
public static final int	attrs0101011fTo7f030375Index13										= 13;
public static final int	attrs01010034To7f0303fbIndex15										= 15;
public static final int	attrs01010034To7f0303fbIndex11										= 11;

public static final int	attrs01010034To7f0303fbIndex26										= 26;
/**
 * attrs7f0301ecTo7f030246 has two ids, 2130903532 (0x7F0301EC) and 2130903622 (0x7F030246), so its
 * valid indexes are 0 and 1.
 */
public static final int	attrs7f0301ecTo7f030246Index0										= 0;

public static final int	attrs01010095To7f0303f6Index6										= 6;

public static final int	attrs0101000eTo7f0303afIndex42										= 42;

public static final int	attrs01010034To7f0303fbIndex27										= 27;
public static final int	attrs7f0301ecTo7f030246Index1										= 1;

/**
 * attrs7f030088To7f030441 and otherAttrs7f030088To7f030441 list the same two ids in the same
 * order, so this 0 and otherAttrs7f030088To7f030441Index0 both select 2130903176, whichever of the
 * two arrays is read.
 */
public static final int	attrs7f030088To7f030441Index0										= 0;
public static final int	attrs01010095To7f0303f6Index7										= 7;

public static final int	attrs0101000eTo7f0303afIndex43										= 43;

public static final int	attrs01010034To7f0303fbIndex28										= 28;
public static final int	attrs7f030088To7f030441Index1										= 1;
public static final int	attrs01010095To7f0303f6Index8										= 8;

public static final int	attrs0101000eTo7f0303afIndex44										= 44;

public static final int	attrs01010034To7f0303fbIndex29										= 29;

/**
 * The three ids of attrs01010109To7f0301a1 occupy 0, 1 and 2 in ascending order, so 16843017 is
 * first and 2130903457, which is 0x7F0301A1, is last.
 */
public static final int	attrs01010109To7f0301a1Index0										= 0;
public static final int	attrs01010095To7f0303f6Index9										= 9;

public static final int	attrs0101000eTo7f0303afIndex45										= 45;

public static final int	attrs01010034To7f0303fbIndex30										= 30;
public static final int	attrs01010109To7f0301a1Index1										= 1;
/**
 * Refers to otherAttrs7f030088To7f030441, a separate array object from attrs7f030088To7f030441
 * despite equal contents, so the two compare unequal with == while Arrays.equals finds them equal.
 */
public static final int	otherAttrs7f030088To7f030441Index0									= 0;
public static final int	attrs01010095To7f0303f6Index10										= 10;

public static final int	attrs0101000eTo7f0303afIndex46										= 46;

public static final int	attrs0101011fTo7f030375Index14										= 14;

public static final int	attrs01010034To7f0303fbIndex31										= 31;
public static final int	attrs01010109To7f0301a1Index2										= 2;
public static final int	otherAttrs7f030088To7f030441Index1									= 1;

public static final int	attrs01010095To7f0303f6Index12										= 12;

public static final int	attrs0101000eTo7f0303afIndex47										= 47;

public static final int	attrs01010034To7f0303fbIndex32										= 32;

public static final int	attrs01010095To7f0303f6Index14										= 14;

public static final int	attrs0101000eTo7f0303afIndex48										= 48;

public static final int	attrs01010034To7f0303fbIndex5										= 5;
public static final int	attrs01010034To7f0303fbIndex6										= 6;
public static final int	attrs01010034To7f0303fbIndex12										= 12;
public static final int	attrs0101011fTo7f030375Index15										= 15;

public static final int	attrs01010034To7f0303fbIndex33										= 33;
/**
 * Sole slot of attrs01010220, whose single id 16843296 is 0x01010220 in hex.
 */
public static final int	attrs01010220Index0													= 0;

/**
 * 2130903922 appears in six arrays at six positions: 0 here, 13 in attrs0101000eTo7f030440, 16 in
 * attrs0101011fTo7f030375, 17 in attrs010100d4To7f0303a5, 37 in attrs01010034To7f0303fb and 55 in
 * attrs0101000eTo7f0303af.
 */
public static final int	attrs7f030372To7f030375Index0										= 0;

public static final int	attrs0101000eTo7f0303afIndex49										= 49;

public static final int	attrs01010034To7f0303fbIndex34										= 34;
public static final int	attrs7f030372To7f030375Index1										= 1;

public static final int	attrs7f0303f4Index0													= 0;

public static final int	attrs0101000eTo7f0303afIndex50										= 50;

/**
 * Position 16 of the 18-entry attrs0101011fTo7f030375 is that same 2130903922; the last slot, 17,
 * holds 2130903925, which is 0x7F030375 and ends the array's name.
 */
public static final int	attrs0101011fTo7f030375Index16										= 16;

public static final int	attrs01010034To7f0303fbIndex35										= 35;

public static final int	attrs010100d4To7f0303a5Index0										= 0;

public static final int	attrs0101000eTo7f0303afIndex51										= 51;

public static final int	attrs01010034To7f0303fbIndex9										= 9;
public static final int	attrs0101011fTo7f030375Index10										= 10;
public static final int	attrs01010034To7f0303fbIndex0										= 0;
public static final int	attrs01010034To7f0303fbIndex16										= 16;

public static final int	attrs01010034To7f0303fbIndex36										= 36;

public static final int	attrs010100d4To7f0303a5Index1										= 1;

/**
 * attrs010104b6To7f030245 and attrs01010034To7f030245 hold the same ids at positions 1 and 2,
 * 16844159 and 2130903621, and differ only at 0, so Index1 and Index2 of either select the same
 * ids while Index0 does not.
 */
public static final int	attrs010104b6To7f030245Index0										= 0;
public static final int	attrs0101000eTo7f0303afIndex0										= 0;

public static final int	attrs0101000eTo7f0303afIndex52										= 52;

public static final int	attrs0101011fTo7f030375Index4										= 4;
public static final int	attrs0101011fTo7f030375Index11										= 11;
public static final int	attrs01010034To7f0303fbIndex1										= 1;
public static final int	attrs01010034To7f0303fbIndex13										= 13;
public static final int	attrs0101011fTo7f030375Index0										= 0;

/**
 * Position 37 of attrs01010034To7f0303fb holds 2130903922; 2130903925 follows at 38 and the array
 * ends at 41 with 2130904059.
 */
public static final int	attrs01010034To7f0303fbIndex37										= 37;

public static final int	attrs010100d4To7f0303a5Index2										= 2;
public static final int	attrs010104b6To7f030245Index1										= 1;
public static final int	attrs0101000eTo7f0303afIndex1										= 1;

public static final int	attrs0101000eTo7f0303afIndex53										= 53;

public static final int	attrs01010034To7f0303fbIndex39										= 39;
public static final int	attrs010100d4To7f0303a5Index3										= 3;
public static final int	attrs010104b6To7f030245Index2										= 2;
public static final int	attrs0101000eTo7f0303afIndex2										= 2;

public static final int	attrs0101000eTo7f0303afIndex54										= 54;

public static final int	attrs01010034To7f0303fbIndex10										= 10;

public static final int	attrs01010034To7f0303fbIndex40										= 40;

public static final int	attrs010100d4To7f0303a5Index4										= 4;
public static final int	attrs0101000eTo7f0303afIndex3										= 3;

/**
 * Selects 2130903958, the first id after 2130903925 at position 56.
 */
public static final int	attrs0101000eTo7f0303afIndex57										= 57;

public static final int	attrs0101011fTo7f030375Index12										= 12;

public static final int	attrs01010034To7f0303fbIndex41										= 41;
public static final int	attrs010100d4To7f0303a5Index5										= 5;
public static final int	attrs01010034To7f030245Index0										= 0;
public static final int	attrs0101000eTo7f0303afIndex4										= 4;

public static final int	attrs0101000eTo7f0303afIndex58										= 58;

public static final int	attrs010100d4To7f0303a5Index6										= 6;
public static final int	attrs01010034To7f030245Index1										= 1;
public static final int	attrs0101000eTo7f0303afIndex5										= 5;

public static final int	attrs0101000eTo7f0303afIndex59										= 59;

public static final int	attrs7f03009fTo7f030383Index0										= 0;
public static final int	attrs010100d4To7f0303a5Index7										= 7;
public static final int	attrs01010034To7f030245Index2										= 2;
public static final int	attrs0101000eTo7f0303afIndex6										= 6;

public static final int	attrs0101000eTo7f0303afIndex60										= 60;

/**
 * Each array lists its ids in ascending order, so the smallest is at 0 and the largest last; here
 * 2130903615 is 0x7F03023F and 2130903616 is 0x7F030240, which yields the name.
 */
public static final int[]	attrs7f03023fTo7f030240											= { 2130903615, 2130903616 };
/**
 * 18 ids give valid indexes 0 to 17; reading this array at 18 or above throws
 * ArrayIndexOutOfBoundsException.
 */
public static final int[]	attrs0101011fTo7f030375											= { 16843039, 16843840, 2130903123, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903140, 2130903141, 2130903142, 2130903460, 2130903841, 2130903843,
		2130903844, 2130903847, 2130903922, 2130903925 };
/**
 * 42 ids, valid indexes 0 to 41; the seven ids below 2130903200 fill 0 to 6, so the larger ids
 * begin at position 7.
 */
public static final int[]	attrs01010034To7f0303fb											= { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903200, 2130903201, 2130903204, 2130903205, 2130903208, 2130903209, 2130903210, 2130903212,
		2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903223, 2130903224, 2130903225, 2130903227, 2130903242, 2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 2130903248, 2130903386, 2130903473, 2130903485, 2130903490,
		2130903901, 2130903922, 2130903925, 2130903932, 2130904050, 2130904059 };
public static final int[]	attrs7f03009fTo7f030383											= { 2130903199, 2130903219, 2130903220, 2130903221, 2130903919, 2130903938, 2130903939 };
public static final int[]	attrs7f0300c6To7f0300c9											= { 2130903238, 2130903241 };
public static final int[]	attrs7f0300c7To7f030370											= { 2130903239, 2130903761, 2130903920 };
public static final int[]	attrs7f03005cTo7f03005d											= { 2130903132, 2130903133 };
/**
 * The field is final but its array is not: any code holding it can overwrite an element, and every
 * constant that selects that slot then reads the changed id.
 */
public static final int[]	attrs0101000eTo7f030440											= { 16842766, 2130903123, 2130903124, 2130903146, 2130903374, 2130903386, 2130903412, 2130903413, 2130903473, 2130903483, 2130903771, 2130903877, 2130903901, 2130903922, 2130903925, 2130903932,
		2130904128 };
public static final int[]	attrs7f03005c													= { 2130903132 };
public static final int[]	attrs7f0301ecTo7f030246											= { 2130903532, 2130903622 };
public static final int[]	attrs01010109To7f0301a1											= { 16843017, 16843264, 2130903457 };
public static final int[]	attrs01010220													= { 16843296 };
/**
 * 21 ids, indexes 0 to 20; 2130903311 at position 8 is the id that attrs7f03010aTo7f030114 passes
 * over between 2130903310 and 2130903312.
 */
public static final int[]	attrs010100d4To7f0303a5											= { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903123, 2130903124, 2130903311, 2130903374, 2130903484, 2130903486, 2130903487, 2130903489, 2130903491,
		2130903492, 2130903901, 2130903922, 2130903925, 2130903972, 2130903973 };
public static final int[]	attrs7f03009eTo7f030383											= { 2130903198, 2130903919, 2130903939 };
public static final int[]	attrs0101020dTo7f03045f											= { 16843277, 2130903336, 2130903337, 2130903338, 2130903339, 2130903828, 2130903887, 2130904157, 2130904158, 2130904159 };
public static final int[]	attrs010101b7To7f0301f2											= { 16843191, 16843192, 16843193, 16843194, 2130903515, 2130903525, 2130903526, 2130903533, 2130903534, 2130903538 };
public static final int[]	attrs7f030088To7f030441											= { 2130903176, 2130904129 };
public static final int[]	otherAttrs7f030088To7f030441									= { 2130903176, 2130904129 };
public static final int[]	attrs7f030372To7f030375											= { 2130903922, 2130903925 };
public static final int[]	attrs010104b6To7f030245											= { 16843958, 16844159, 2130903621 };
public static final int[]	attrs01010034To7f030245											= { 16842804, 16844159, 2130903621 };
/**
 * Three ids at 0, 1 and 2; the last, 2130904085, is 0x7F030415.
 */
public static final int[]	attrs7f03030eTo7f030415											= { 2130903822, 2130903977, 2130904085 };
public static final int[]	attrs7f0302d1													= { 2130903761 };
public static final int[]	attrs7f030063													= { 2130903139 };
/**
 * Ten ids with indexes 0 to 9; the span 2130903306 to 2130903316 covers eleven values but
 * 2130903311 is not in this array, so position 5 is 2130903312.
 */
public static final int[]	attrs7f03010aTo7f030114											= { 2130903306, 2130903307, 2130903308, 2130903309, 2130903310, 2130903312, 2130903313, 2130903314, 2130903315, 2130903316 };
public static final int[]	attrs0101011fTo7f0302d7											= { 16843039, 2130903074, 2130903087, 2130903120, 2130903123, 2130903124, 2130903374, 2130903767 };
/**
 * 16 ids, indexes 0 to 15; the twelve ids below 2130903445 fill 0 to 11, so the constant for 12
 * selects 2130903445 and the one for 14 selects 2130904020.
 */
public static final int[]	attrs01010095To7f0303f6											= { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903445, 2130903454, 2130904020, 2130904054 };
public static final int[]	attrs7f0303f4													= { 2130904052 };
/**
 * 65 ids, valid indexes 0 to 64; the last, 2130903983, is 0x7F0303AF and is the one
 * attrs0101000eTo7f0303afIndex64 selects.
 */
public static final int[]	attrs0101000eTo7f0303af											= { 16842766, 16842906, 16843039, 16843071, 16843088, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161,
		2130903162, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903378, 2130903379, 2130903380, 2130903381, 2130903382, 2130903383, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391, 2130903392, 2130903393, 2130903396,
		2130903468, 2130903469, 2130903470, 2130903471, 2130903476, 2130903477, 2130903478, 2130903479, 2130903851, 2130903852, 2130903853, 2130903854, 2130903855, 2130903864, 2130903865, 2130903866, 2130903873, 2130903874, 2130903875, 2130903922, 2130903925,
		2130903958, 2130903959, 2130903960, 2130903961, 2130903962, 2130903981, 2130903982, 2130903983 };
/**
 * Three ids: 16842804 at 0, then 2130903384 and 2130903385 at 1 and 2; 2130903385 is 0x7F030159.
 */
public static final int[]	attrs01010034To7f030159											= { 16842804, 2130903384, 2130903385 };
}
