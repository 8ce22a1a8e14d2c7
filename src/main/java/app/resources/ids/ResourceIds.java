/*
 * Holds compile-time int constants and int arrays, with no methods, so all behaviour lives in the
 * code that reads them. The scalar fields are positions into the arrays, and nothing here ties a
 * particular constant to a particular array. Each scalar is a static final int with a literal
 * initializer, so Java inlines its value into every class that uses it; changing a value means
 * recompiling those users too. The arrays are built once when the class initializes. Each array
 * shown lists its values in strictly ascending order with no repeats inside one array.
 */
package app.resources.ids;

/**
 * Attribute id arrays for styled views, and the indices of single
 * attributes within those arrays.
 */
public final class ResourceIds {
    /**
     * Constants with a shared stem (idA, idA0, idA1, idA2) form a group, but the suffixes carry no
     * enforced meaning. An index n reads the (n+1)th element of whatever array it is paired with,
     * so idA1 = 7 reads the eighth entry. If that array has seven or fewer entries, the read
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int idA = 10;
    public static final int idA0 = 0;
    public static final int idA1 = 7;
    public static final int idA2 = 8;

    /**
     * Equal values in different groups, such as idA2 and idB1 (both 8), are not linked. Editing
     * one leaves the other unchanged, and matching numbers do not mean the same attribute.
     */
    public static final int idB = 11;
    public static final int idB0 = 1;
    public static final int idB1 = 8;
    public static final int idB2 = 9;

    /**
     * The idC group defines no 0-suffixed member. Code that expects an idC0 has nothing to compile
     * against, rather than a default of zero.
     */
    public static final int idC = 12;
    public static final int idC1 = 9;
    public static final int idC2 = 10;

    public static final int idD = 13;
    public static final int idD0 = 0;
    public static final int idD1 = 10;
    public static final int idD2 = 11;

    public static final int idE = 14;
    public static final int idE0 = 1;
    public static final int idE1 = 11;
    public static final int idE2 = 12;

    /**
     * Unsuffixed values run 10 to 14 for idA through idE and then jump to 17 for idF. The
     * numbering does not follow the letters, so a value cannot be predicted from the name.
     */
    public static final int idF = 17;
    public static final int idF0 = 2;
    public static final int idF1 = 12;
    public static final int idF2 = 13;

    public static final int idG = 18;
    public static final int idG0 = 3;
    public static final int idG1 = 13;
    public static final int idG2 = 14;

    /**
     * The idH group has only the three suffixed members and no unsuffixed idH field.
     */
    public static final int idH0 = 4;
    public static final int idH1 = 14;
    public static final int idH2 = 15;

    /**
     * idI and idJ restart the unsuffixed values at 0 and 1. Meanwhile the 1- and 2-suffixed values
     * keep climbing (idI1 = 15, idJ1 = 16), so each suffix column is numbered on its own.
     */
    public static final int idI = 0;
    public static final int idI0 = 5;
    public static final int idI1 = 15;
    public static final int idI2 = 16;

    public static final int idJ = 1;
    public static final int idJ1 = 16;
    public static final int idJ2 = 17;

    /**
     * idK = 84 stands apart, and from idL to idV the unsuffixed values run 114 to 124 one step at
     * a time. Inserting a constant in that run would not shift the others, because every value is
     * written out literally.
     */
    public static final int idK = 84;
    public static final int idK0 = 0;
    public static final int idK2 = 18;

    /**
     * In this run the 0-suffix counts up from 1 while the 1-suffix counts up from 0, so idL0 and
     * idL1 differ by one. Swapping them reads the neighbouring element instead.
     */
    public static final int idL = 114;
    public static final int idL0 = 1;
    public static final int idL1 = 0;
    public static final int idL2 = 19;

    public static final int idM = 115;
    public static final int idM0 = 2;
    public static final int idM1 = 1;
    public static final int idM2 = 20;

    public static final int idN = 116;
    public static final int idN0 = 3;
    public static final int idN1 = 2;
    public static final int idN2 = 21;

    public static final int idO = 117;
    public static final int idO0 = 4;
    public static final int idO1 = 3;
    public static final int idO2 = 22;

    public static final int idP = 118;
    public static final int idP0 = 5;
    public static final int idP1 = 4;
    public static final int idP2 = 23;

    public static final int idQ = 119;
    public static final int idQ0 = 6;
    /**
     * idQ has no 1-suffixed member, and the 1-suffix restarts at 0 with idR1. Because of that
     * restart, idL1 and idR1 are both 0.
     */
    public static final int idQ2 = 24;

    public static final int idR = 120;
    public static final int idR0 = 7;
    public static final int idR1 = 0;
    public static final int idR2 = 25;

    public static final int idS = 121;
    public static final int idS0 = 8;
    public static final int idS1 = 1;
    public static final int idS2 = 26;

    public static final int idT = 122;
    public static final int idT0 = 9;
    public static final int idT1 = 2;
    public static final int idT2 = 27;

    public static final int idU = 123;
    public static final int idU0 = 10;
    public static final int idU1 = 3;
    public static final int idU2 = 28;

    public static final int idV = 124;
    public static final int idV0 = 11;
    public static final int idV1 = 4;
    public static final int idV2 = 29;

    /**
     * The idW group has only the 0- and 1-suffixed members.
     */
    public static final int idW0 = 12;
    public static final int idW1 = 5;

    /**
     * idX and idX2 are both 0, so either one reads the first element of the array it indexes.
     */
    public static final int idX = 0;
    public static final int idX0 = 13;
    public static final int idX1 = 6;
    public static final int idX2 = 0;

    public static final int idY0 = 14;
    public static final int idY1 = 7;
    /**
     * idY2 = 4 drops back below the 2-suffix run that ended at idV2 = 29.
     */
    public static final int idY2 = 4;

    public static final int idZ = 0;
    public static final int idZ0 = 15;
    public static final int idZ1 = 8;

    /**
     * From idLoa onward many groups add a 3-suffixed member, which gives four positions per stem
     * instead of three.
     */
    public static final int idLoa = 1;
    public static final int idLoa0 = 1;
    public static final int idLoa1 = 16;
    public static final int idLoa2 = 9;
    public static final int idLoa3 = 0;

    public static final int idLob = 2;
    public static final int idLob0 = 2;
    public static final int idLob1 = 17;
    public static final int idLob2 = 10;
    public static final int idLob3 = 1;

    /**
     * Single constants with keyword-like names, such as idBreak here, belong to no suffixed group.
     * Their values repeat numbers used elsewhere, for example idBreak and idD are both 13.
     */
    public static final int idBreak = 13;

    public static final int idLoc = 3;
    public static final int idLoc0 = 3;
    public static final int idLoc1 = 18;
    public static final int idLoc2 = 11;
    public static final int idLoc3 = 2;

    public static final int idCase = 7;

    public static final int idCatch = 14;

    public static final int idClass = 15;

    public static final int idConst = 17;

    /**
     * idContinue is 0, like idDefault, ifId, idReturn and idSwitch below, so all of them select
     * the first element of whatever array they index.
     */
    public static final int idContinue = 0;

    /**
     * idLod1 and idLod2 have no unsuffixed idLod scalar. The array idsLod is a separate field, and
     * its name does not make these values valid for it.
     */
    public static final int idLod1 = 19;
    public static final int idLod2 = 12;

    public static final int idDefault = 0;

    /**
     * Every member of the idLoe group is 0 except idLoe1 = 20 and idLoe2 = 13.
     */
    public static final int idLoe = 0;
    public static final int idLoe0 = 0;
    public static final int idLoe1 = 20;
    public static final int idLoe2 = 13;
    public static final int idLoe3 = 0;

    public static final int idElse = 9;

    public static final int idExtends = 2;

    public static final int idLof = 1;
    public static final int idLof0 = 1;
    public static final int idLof1 = 21;
    public static final int idLof3 = 1;

    public static final int idFinal = 20;

    public static final int idFinally = 3;

    public static final int idFor = 1;

    /**
     * idLog2 = 0 while idLog3 = 2, so within one group the suffixes do not keep the values in
     * order.
     */
    public static final int idLog = 2;
    public static final int idLog0 = 2;
    public static final int idLog1 = 22;
    public static final int idLog2 = 0;
    public static final int idLog3 = 2;

    public static final int idGoto = 10;

    public static final int idLoh = 3;
    public static final int idLoh0 = 3;
    public static final int idLoh2 = 1;

    public static final int idLoi0 = 4;
    public static final int idLoi1 = 1;
    public static final int idLoi2 = 2;

    /**
     * ifId puts "id" at the end, and packageId does the same further down. A search for fields
     * starting with "id" misses both.
     */
    public static final int ifId = 0;

    public static final int idImplements = 6;

    public static final int idImport = 27;

    public static final int idInstanceof = 7;

    public static final int idInterface = 3;

    /**
     * From idLoj onward the unsuffixed values count 0 to 9 again. They overlap idLoe through
     * idLoh, which also use 0 to 3.
     */
    public static final int idLoj = 0;
    public static final int idLoj0 = 5;
    public static final int idLoj1 = 5;
    public static final int idLoj2 = 3;

    public static final int idLok = 1;
    public static final int idLok0 = 6;
    public static final int idLok1 = 7;
    public static final int idLok2 = 4;

    public static final int idLol = 2;
    public static final int idLol0 = 7;
    public static final int idLol1 = 8;
    public static final int idLol2 = 5;

    public static final int idLom = 3;
    public static final int idLom2 = 10;

    public static final int idLon = 4;
    public static final int idLon0 = 0;
    public static final int idLon1 = 0;
    public static final int idLon2 = 11;

    public static final int idNative = 28;

    public static final int idNew = 2;

    public static final int idLoo = 5;
    public static final int idLoo0 = 1;
    public static final int idLoo1 = 2;
    public static final int idLoo2 = 12;

    public static final int idLop = 6;
    public static final int idLop0 = 2;
    public static final int idLop2 = 13;

    /**
     * packageId = 4 equals idProtected below; the two fields are independent.
     */
    public static final int packageId = 4;

    public static final int idPrivate = 5;

    public static final int idProtected = 4;

    public static final int idLoq0 = 3;
    public static final int idLoq1 = 0;
    public static final int idLoq2 = 14;

    public static final int idLor = 1;
    public static final int idLor0 = 4;
    public static final int idLor1 = 1;
    public static final int idLor2 = 15;

    /**
     * idReturn, idSwitch and idLot2 are all 0.
     */
    public static final int idReturn = 0;

    public static final int idLos = 2;
    public static final int idLos0 = 5;

    public static final int idStrictfp = 1;

    public static final int idSuper = 22;

    public static final int idSwitch = 0;

    public static final int idLot = 3;
    public static final int idLot0 = 6;
    public static final int idLot1 = 0;
    public static final int idLot2 = 0;

    public static final int idThis = 12;

    public static final int idThrow = 25;

    public static final int idTransient = 5;

    public static final int idTry = 3;

    public static final int idLou = 4;
    public static final int idLou0 = 7;
    public static final int idLou1 = 1;
    public static final int idLou2 = 2;

    public static final int idLov = 5;
    public static final int idLov0 = 8;
    public static final int idLov1 = 2;
    public static final int idLov2 = 3;

    public static final int idVolatile = 2;

    /**
     * idLow has no 0-suffixed scalar. The array idsLow0 is an int[], not an index.
     */
    public static final int idLow = 6;
    public static final int idLow1 = 3;
    public static final int idLow2 = 4;

    public static final int idWhile = 26;

    public static final int idLox = 7;
    public static final int idLox0 = 0;
    public static final int idLox1 = 4;
    public static final int idLox2 = 5;

    public static final int idLoy = 8;
    public static final int idLoy0 = 3;
    public static final int idLoy1 = 5;
    public static final int idLoy2 = 6;

    /**
     * idLoz ends the scalar list with no 0-suffixed member, and its 2-suffix (7) continues the run
     * 4, 5, 6 from idLow2, idLox2 and idLoy2.
     */
    public static final int idLoz = 9;
    public static final int idLoz1 = 6;
    public static final int idLoz2 = 7;

    /**
     * idsDo holds 29 ascending values, so valid indices are 0 to 28 and any larger index throws.
     * Its first value, 2130903114, also opens idsThrows, and 2130903871 appears here, in idsK1 and
     * in idsS2.
     */
    public static final int[] idsDo = new int[] { 2130903114, 2130903121, 2130903122, 2130903289, 2130903290,
                                                  2130903291, 2130903292, 2130903293, 2130903294, 2130903332,
                                                  2130903349, 2130903350, 2130903374, 2130903467, 2130903474,
                                                  2130903480, 2130903481, 2130903484, 2130903504, 2130903523,
                                                  2130903639, 2130903823, 2130903871, 2130903878, 2130903879,
                                                  2130903976, 2130903980, 2130904084, 2130904097 };
    /**
     * idsPublic has one element, so 0 is its only valid index. Its value 16842931 also starts
     * idsLow0.
     */
    public static final int[] idsPublic = new int[] { 16842931 };

    /**
     * idsStatic also has a single element, so an index above 0 fails for it.
     */
    public static final int[] idsStatic = new int[] { 16843071 };
    /**
     * idsThrows shares 2130903114, 2130903121, 2130903467, 2130903980 and 2130904097 with idsDo.
     * Only 2130903249 is unique to it among these two arrays.
     */
    public static final int[] idsThrows = new int[] { 2130903114, 2130903121, 2130903249, 2130903467, 2130903980,
                                                      2130904097 };
    /**
     * idsAbstract starts with 16842994, which is also the second value of idsLod3.
     */
    public static final int[] idsAbstract = new int[] { 16842994, 2130903171, 2130903172, 2130903628, 2130903629,
                                                        2130903819, 2130903935, 2130903937 };
    public static final int[] idsSynchronized = new int[] { 16843033, 2130903955, 2130904082, 2130904083 };
    /**
     * idsLod starts with 16843074, which also appears third in idsQ1.
     */
    public static final int[] idsLod = new int[] { 16843074, 2130904078, 2130904079, 2130904080 };
    /**
     * idsLoi and idsLoq both start with 16842804. An index into one array still reaches different
     * values in the other after position 0.
     */
    public static final int[] idsLoi = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
                                                   16843667 };
    /**
     * idsLoq contains 2130903445, 2130903454, 2130904020 and 2130904054, the same four values that
     * end idsF2.
     */
    public static final int[] idsLoq = new int[] { 16842804, 2130903096, 2130903097, 2130903098, 2130903099,
                                                   2130903100, 2130903358, 2130903359, 2130903360, 2130903361,
                                                   2130903363, 2130903364, 2130903365, 2130903366, 2130903420,
                                                   2130903445, 2130903454, 2130903545, 2130903621, 2130904020,
                                                   2130904054 };
    /**
     * idsH is the longest array, at 125 values. Because the order is ascending, inserting one
     * value in sorted position moves every later element up by one, and every index aimed past
     * that point has to change with it.
     */
    public static final int[] idsH = new int[] { 16842839, 16842926, 2130903042, 2130903043, 2130903044,
                                                 2130903045, 2130903046, 2130903047, 2130903048, 2130903049,
                                                 2130903050, 2130903051, 2130903052, 2130903053, 2130903054,
                                                 2130903056, 2130903057, 2130903058, 2130903059, 2130903060,
                                                 2130903061, 2130903062, 2130903063, 2130903064, 2130903065,
                                                 2130903066, 2130903067, 2130903068, 2130903069, 2130903070,
                                                 2130903071, 2130903072, 2130903076, 2130903077, 2130903078,
                                                 2130903079, 2130903080, 2130903095, 2130903147, 2130903164,
                                                 2130903165, 2130903166, 2130903167, 2130903168, 2130903174,
                                                 2130903175, 2130903197, 2130903206, 2130903257, 2130903258,
                                                 2130903259, 2130903260, 2130903261, 2130903262, 2130903263,
                                                 2130903270, 2130903271, 2130903278, 2130903304, 2130903346,
                                                 2130903347, 2130903348, 2130903351, 2130903353, 2130903368,
                                                 2130903369, 2130903371, 2130903372, 2130903373, 2130903480,
                                                 2130903498, 2130903624, 2130903625, 2130903626, 2130903627,
                                                 2130903630, 2130903631, 2130903632, 2130903633, 2130903634,
                                                 2130903635, 2130903636, 2130903637, 2130903638, 2130903848,
                                                 2130903849, 2130903850, 2130903870, 2130903872, 2130903886,
                                                 2130903888, 2130903889, 2130903890, 2130903913, 2130903916,
                                                 2130903917, 2130903918, 2130903947, 2130903948, 2130903987,
                                                 2130904031, 2130904033, 2130904034, 2130904035, 2130904037,
                                                 2130904038, 2130904039, 2130904040, 2130904048, 2130904049,
                                                 2130904099, 2130904100, 2130904101, 2130904102, 2130904133,
                                                 2130904147, 2130904148, 2130904149, 2130904150, 2130904151,
                                                 2130904152, 2130904153, 2130904154, 2130904155, 2130904156 };
    /**
     * idsW has only one value.
     */
    public static final int[] idsW = new int[] { 2130903081 };
    /**
     * idsY begins with one value below 2130903000 and then three above it, keeping the ascending
     * order that every array here follows.
     */
    public static final int[] idsY = new int[] { 16843015, 2130903169, 2130903176, 2130903177 };
    public static final int[] idsLod0 = new int[] { 2130903091, 2130903092, 2130903128, 2130903256, 2130903362,
                                                    2130903459, 2130903946, 2130904066 };
    public static final int[] idsLom0 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048,
                                                    2130903350, 2130903352, 2130903775, 2130903931 };
    /**
     * idsLow0 has four values, so indices 0 to 3 are valid; its first value matches idsPublic.
     */
    public static final int[] idsLow0 = new int[] { 16842931, 16842996, 16842997, 16843137 };
    /**
     * idsLoz0 has two values. Index 1 reads the last one, and index 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] idsLoz0 = new int[] { 16843436, 16843437 };
    /**
     * All six values of idsC0 fall below 16843300, and 16842766, 16842960, 16843156, 16843230 and
     * 16843231 all reappear in idsJ0.
     */
    public static final int[] idsC0 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    /**
     * idsJ0 mixes thirteen values below 16843400 with ten larger ones, still in one ascending
     * sequence.
     */
    public static final int[] idsJ0 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
                                                  16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
                                                  16843375, 2130903055, 2130903073, 2130903075, 2130903083,
                                                  2130903288, 2130903491, 2130903492, 2130903830, 2130903929,
                                                  2130904104 };
    /**
     * idsLoh1 starts with 16842926, which is also the second value of idsH.
     */
    public static final int[] idsLoh1 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
                                                    16843057, 2130903876, 2130903974 };
    /**
     * idsLom1 shares 16843126 with idsK1.
     */
    public static final int[] idsLom1 = new int[] { 16843126, 16843465, 2130903838 };
    /**
     * idsLop1 holds two values, both above 2130903000.
     */
    public static final int[] idsLop1 = new int[] { 2130903840, 2130903846 };
    /**
     * idsLos1 starts with 16842970, which also appears second in idsW2.
     */
    public static final int[] idsLos1 = new int[] { 16842970, 16843039, 16843296, 16843364, 2130903242,
                                                    2130903279, 2130903341, 2130903461, 2130903493, 2130903546,
                                                    2130903883, 2130903884, 2130903911, 2130903912, 2130903975,
                                                    2130903984, 2130904139 };
    /**
     * idsK1 ends with 2130903871, a value that also appears in idsDo and idsS2.
     */
    public static final int[] idsK1 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130903871 };
    /**
     * idsQ1 has 14 values, so valid indices run 0 to 13.
     */
    public static final int[] idsQ1 = new int[] { 16843044, 16843045, 16843074, 2130903934, 2130903949,
                                                  2130903985, 2130903986, 2130903988, 2130904072, 2130904073,
                                                  2130904074, 2130904108, 2130904115, 2130904116 };
    /**
     * idsF2 has 16 values; positions 12 to 15 hold the values it shares with idsLoq.
     */
    public static final int[] idsF2 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                                                  16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
                                                  2130903445, 2130903454, 2130904020, 2130904054 };
    /**
     * idsS2 repeats the run 2130903289 to 2130903294 that also appears in idsDo.
     */
    public static final int[] idsS2 = new int[] { 16842927, 16843072, 2130903170, 2130903250, 2130903251,
                                                  2130903289, 2130903290, 2130903291, 2130903292, 2130903293,
                                                  2130903294, 2130903639, 2130903640, 2130903768, 2130903776,
                                                  2130903820, 2130903821, 2130903871, 2130903976, 2130903978,
                                                  2130903979, 2130904084, 2130904088, 2130904089, 2130904090,
                                                  2130904091, 2130904092, 2130904093, 2130904095, 2130904096 };
    /**
     * idsW2 has five values, so indices 0 to 4 are valid.
     */
    public static final int[] idsW2 = new int[] { 16842752, 16842970, 2130903842, 2130903845, 2130904064 };
    /**
     * idsZ2 has three values: one below 16843000 followed by two consecutive larger ones.
     */
    public static final int[] idsZ2 = new int[] { 16842964, 2130903123, 2130903124 };
    /**
     * idsLod3 shares 16842960 with idsC0 and idsJ0, and 16842994 with idsAbstract.
     */
    public static final int[] idsLod3 = new int[] { 16842960, 16842994, 16842995 };
}
