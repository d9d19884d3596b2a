/*
 * Supplies fixed integer values as public static final fields: single ints that share one letter
 * scheme with optional digit suffixes, and int arrays whose elements rise strictly from first to
 * last with no repeats inside any one array. Nothing is computed at run time and there are no
 * methods; every field is set once when the class is initialized. Callers read fields directly, so
 * the only shared mutable state is the array contents, which any caller can read or overwrite. No
 * call order is needed beyond that class initialization, which Java performs on first access.
 */
package app.resources.ids;

/**
 * Declared final so it cannot be subclassed; with no constructor written, Java supplies a public
 * no-argument one, but an instance holds nothing of use because every field is static.
 */
public final class StyleableIds {

    /**
     * Each int field here has a literal initializer, which makes it a compile-time constant: code
     * in another class that reads it takes in the value itself when that class is compiled. A
     * number edited here therefore reaches those classes only once they are recompiled as well.
     * Such constants can also serve as switch case labels, which the array fields cannot.
     */
    public static final int indexA = 13;

    public static final int indexA0 = 3;

    public static final int indexA1 = 15;

    public static final int indexA2 = 0;

    /**
     * The uppercase fields ending in 3 climb by one in declaration order, from indexA3 = 4 through
     * indexZ3 = 29, one value per letter.
     */
    public static final int indexA3 = 4;

    /**
     * Every field whose name ends in 4 holds a value from 0 to 64, the same span as the valid
     * positions of the 65-entry attrGroupV3. indexA4 through indexG4 run 58 to 64 in steps of one.
     */
    public static final int indexA4 = 58;

    public static final int indexB = 14;

    public static final int indexB0 = 4;

    public static final int indexB1 = 16;

    public static final int indexB2 = 1;

    public static final int indexB3 = 5;

    public static final int indexB4 = 59;

    public static final int indexC = 15;

    public static final int indexC0 = 5;

    public static final int indexC1 = 19;

    public static final int indexC2 = 2;

    public static final int indexC3 = 6;

    public static final int indexC4 = 60;

    public static final int indexD = 16;

    public static final int indexD0 = 6;

    public static final int indexD1 = 20;

    public static final int indexD3 = 7;

    public static final int indexD4 = 61;

    /**
     * Holds 13 values, so positions 0 to 12 are valid and any larger or negative index throws
     * ArrayIndexOutOfBoundsException. As with every array field here, final fixes only the
     * reference: all callers share this one array, and an element written by any of them is what
     * every later reader sees.
     */
    public static final int[] attrGroupE = {
        0x0101013f, 0x01010140, 0x7f03008d, 0x7f03008e,
        0x7f03008f, 0x7f030091, 0x7f030092, 0x7f030093,
        0x7f0300f8, 0x7f0300f9, 0x7f0300fb, 0x7f0300fc,
        0x7f0300fe
    };

    public static final int indexE2 = 0;

    public static final int indexE3 = 8;

    public static final int indexE4 = 62;

    public static final int indexF = 3;

    public static final int indexF0 = 0;

    public static final int indexF1 = 0;

    public static final int indexF2 = 1;

    public static final int indexF3 = 9;

    public static final int indexF4 = 63;

    /**
     * Its 42 values rise strictly from first to last. Inserting a value in the middle to keep that
     * order moves every later value up one position, so a position number held elsewhere would
     * then pick out a different value; a value added at the end moves nothing.
     */
    public static final int[] attrGroupG = {
        0x01010034, 0x01010095, 0x01010098, 0x010100ab,
        0x0101011f, 0x0101014f, 0x010101e5, 0x7f03009a,
        0x7f03009b, 0x7f03009e, 0x7f03009f, 0x7f0300a1,
        0x7f0300a2, 0x7f0300a3, 0x7f0300a5, 0x7f0300a6,
        0x7f0300a7, 0x7f0300a8, 0x7f0300a9, 0x7f0300aa,
        0x7f0300ab, 0x7f0300b0, 0x7f0300b1, 0x7f0300b2,
        0x7f0300b4, 0x7f0300c5, 0x7f0300c6, 0x7f0300c7,
        0x7f0300c8, 0x7f0300c9, 0x7f0300ca, 0x7f0300cb,
        0x7f03016d, 0x7f0301c1, 0x7f0301cd, 0x7f0301d2,
        0x7f03031f, 0x7f030331, 0x7f030334, 0x7f03033b,
        0x7f0303b0, 0x7f0303b4
    };

    public static final int indexG0 = 1;

    public static final int indexG1 = 1;

    public static final int indexG2 = 2;

    public static final int indexG3 = 10;

    public static final int indexG4 = 64;

    /**
     * Two values, so only positions 0 and 1 exist.
     */
    public static final int[] attrGroupW0b = {
        0x7f0301f5, 0x7f030249
    };

    public static final int[] attrGroupZ0 = {
        0x01010109, 0x01010200, 0x7f0301b2
    };

    public static final int[] attrGroupD1 = {
        0x7f030053, 0x7f030054, 0x7f030055, 0x7f030056
    };

    public static final int[] attrGroupR1 = {
        0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba,
        0x7f0301e5, 0x7f0301ee, 0x7f0301ef, 0x7f0301f6,
        0x7f0301f7, 0x7f0301fb
    };

    /**
     * Holds the same two values as attrGroupP2, yet the two initializers create two separate
     * arrays: a reference comparison of the two is false while Arrays.equals on them is true, and
     * a write to one leaves the other unchanged.
     */
    public static final int[] attrGroupM2 = {
        0x7f03008b, 0x7f0303f3
    };

    public static final int[] attrGroupP2 = {
        0x7f03008b, 0x7f0303f3
    };

    public static final int[] attrGroupD2 = {
        0x7f0302c7, 0x7f030365, 0x7f0303ca
    };

    public static final int[] attrGroupW2 = {
        0x0101011f, 0x7f030022, 0x7f030035, 0x7f030057,
        0x7f03005a, 0x7f03005b, 0x7f030160, 0x7f03028b
    };

    /**
     * The largest array here, with 65 values, so valid positions run 0 to 64.
     */
    public static final int[] attrGroupV3 = {
        0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f,
        0x01010150, 0x7f030074, 0x7f030075, 0x7f030076,
        0x7f030077, 0x7f030078, 0x7f030079, 0x7f03007a,
        0x7f03007b, 0x7f03007c, 0x7f03007d, 0x7f03007e,
        0x7f03010e, 0x7f03010f, 0x7f030110, 0x7f030111,
        0x7f030112, 0x7f030113, 0x7f030165, 0x7f030166,
        0x7f030167, 0x7f030168, 0x7f030169, 0x7f03016a,
        0x7f030170, 0x7f030171, 0x7f030172, 0x7f030173,
        0x7f030174, 0x7f030175, 0x7f030176, 0x7f030179,
        0x7f0301bc, 0x7f0301bd, 0x7f0301be, 0x7f0301bf,
        0x7f0301c4, 0x7f0301c5, 0x7f0301c6, 0x7f0301c7,
        0x7f0302e5, 0x7f0302e6, 0x7f0302e7, 0x7f0302e8,
        0x7f0302e9, 0x7f0302f3, 0x7f0302f4, 0x7f0302f5,
        0x7f03030a, 0x7f03030b, 0x7f03030c, 0x7f030331,
        0x7f030334, 0x7f030352, 0x7f030353, 0x7f030354,
        0x7f030355, 0x7f030356, 0x7f030369, 0x7f03036a,
        0x7f03036b
    };

    /**
     * From indexH = 0 to indexZ = 18 the bare-letter fields count up by one per letter. The same
     * number can therefore recur under several names: indexA = 13 and indexU = 13 share a value
     * yet are separate fields, and changing one leaves the other as it was.
     */
    public static final int indexH = 0;

    public static final int indexH1 = 2;

    public static final int indexH3 = 11;

    /**
     * A value may sit in several arrays: 0x01010034 opens this array and also attrGroupG and
     * attrGroupZ2, and each copy is a separate element, so overwriting one leaves the others
     * untouched.
     */
    public static final int[] attrGroupH4 = {
        0x01010034, 0x7f03016b, 0x7f03016c
    };

    public static final int indexI = 1;

    public static final int indexI0 = 0;

    public static final int indexI2 = 0;

    public static final int indexI3 = 12;

    public static final int indexI4 = 0;

    public static final int indexJ = 2;

    public static final int indexJ0 = 1;

    public static final int indexJ1 = 1;

    public static final int indexJ3 = 13;

    public static final int indexJ4 = 1;

    public static final int indexK = 3;

    public static final int indexK0 = 2;

    public static final int indexK1 = 2;

    public static final int indexK2 = 0;

    public static final int indexK3 = 14;

    public static final int indexK4 = 2;

    /**
     * Six values, valid positions 0 to 5.
     */
    public static final int[] attrGroupL0 = {
        0x7f0300cf, 0x7f030160, 0x7f030181, 0x7f0301c1,
        0x7f03033b, 0x7f030340
    };

    public static final int indexL = 4;

    public static final int indexL1 = 3;

    public static final int indexL3 = 15;

    public static final int indexM = 5;

    public static final int indexM0 = 0;

    public static final int indexM1 = 4;

    public static final int indexM2 = 0;

    public static final int indexM3 = 16;

    public static final int indexN = 6;

    public static final int indexN0 = 2;

    public static final int indexN1 = 6;

    public static final int indexN2 = 1;

    public static final int indexN3 = 17;

    public static final int indexO = 7;

    public static final int indexO0 = 3;

    public static final int indexO1 = 7;

    public static final int indexO2 = 2;

    public static final int indexO3 = 18;

    public static final int indexP = 8;

    public static final int indexP0 = 4;

    public static final int indexP1 = 8;

    public static final int indexP2 = 3;

    public static final int indexP3 = 19;

    public static final int indexQ = 9;

    public static final int indexQ0 = 5;

    public static final int indexQ1 = 9;

    public static final int indexQ2 = 4;

    public static final int indexQ3 = 20;

    public static final int indexR = 10;

    public static final int indexR2 = 5;

    public static final int indexR3 = 21;

    /**
     * Both values also close attrGroupM, at positions 16 and 17 there, but sit at 0 and 1 here, so
     * a position only has meaning against the array it is read from.
     */
    public static final int[] attrGroupS2 = {
        0x7f030331, 0x7f030334
    };

    public static final int indexS = 11;

    public static final int indexS0 = 0;

    public static final int indexS1 = 0;

    public static final int indexS2 = 6;

    public static final int indexS3 = 22;

    public static final int indexT = 12;

    public static final int indexT0 = 1;

    public static final int indexT1 = 1;

    public static final int indexT2 = 7;

    public static final int indexT3 = 23;

    /**
     * Sixteen values, positions 0 to 15; like the other arrays that mix them, its values beginning
     * 0x0101 all come before those beginning 0x7f03, which is what strict ascending order
     * requires.
     */
    public static final int[] attrGroupF3 = {
        0x01010095, 0x01010096, 0x01010097, 0x01010098,
        0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
        0x01010163, 0x01010164, 0x010103ac, 0x01010585,
        0x7f0301a6, 0x7f0301af, 0x7f030397, 0x7f0303b3
    };

    public static final int indexU = 13;

    public static final int indexU1 = 2;

    public static final int indexU2 = 8;

    public static final int indexU3 = 24;

    public static final int indexV = 14;

    public static final int indexV0 = 0;

    public static final int indexV1 = 3;

    public static final int indexV2 = 9;

    public static final int indexV3 = 25;

    public static final int indexW = 15;

    public static final int indexW1 = 4;

    public static final int indexW3 = 26;

    public static final int indexX = 16;

    public static final int indexX0 = 0;

    public static final int indexX1 = 5;

    public static final int indexX2 = 0;

    public static final int indexX3 = 27;

    public static final int indexY = 17;

    public static final int indexY0 = 1;

    public static final int indexY1 = 6;

    public static final int indexY2 = 1;

    public static final int indexY3 = 28;

    public static final int indexZ = 18;

    public static final int indexZ1 = 7;

    public static final int indexZ2 = 2;

    public static final int indexZ3 = 29;

    /**
     * Under the Lower names each suffix series counts on its own: indexLowerA0 = 19 and
     * indexLowerA1 = 0 share only the letter, so a value is read only together with its full name.
     */
    public static final int indexLowerA0 = 19;

    public static final int indexLowerA1 = 0;

    public static final int indexLowerA2 = 8;

    public static final int indexLowerA3 = 3;

    public static final int indexLowerA4 = 30;

    public static final int indexLowerB = 0;

    public static final int indexLowerB0 = 20;

    public static final int indexLowerB1 = 1;

    public static final int indexLowerB2 = 9;

    public static final int indexLowerB3 = 4;

    public static final int indexLowerB4 = 31;

    public static final int indexLowerC = 1;

    public static final int indexLowerC0 = 21;

    public static final int indexLowerC1 = 2;

    public static final int indexLowerC3 = 5;

    public static final int indexLowerC4 = 32;

    public static final int indexLowerD = 2;

    public static final int indexLowerD0 = 22;

    public static final int indexLowerD2 = 0;

    public static final int indexLowerD3 = 6;

    public static final int indexLowerD4 = 33;

    public static final int indexLowerE = 3;

    public static final int indexLowerE0 = 23;

    public static final int indexLowerE1 = 0;

    public static final int indexLowerE2 = 1;

    public static final int indexLowerE3 = 7;

    public static final int indexLowerE4 = 34;

    public static final int indexLowerF = 4;

    public static final int indexLowerF0 = 24;

    public static final int indexLowerF1 = 1;

    public static final int indexLowerF2 = 2;

    public static final int indexLowerF4 = 35;

    public static final int indexLowerG = 5;

    public static final int indexLowerG0 = 25;

    public static final int indexLowerG1 = 2;

    public static final int indexLowerG2 = 3;

    public static final int indexLowerG3 = 0;

    public static final int indexLowerG4 = 36;

    public static final int indexLowerH = 6;

    public static final int indexLowerH0 = 26;

    public static final int indexLowerH1 = 3;

    public static final int indexLowerH2 = 4;

    public static final int indexLowerH3 = 1;

    public static final int indexLowerH4 = 37;

    public static final int indexLowerI = 7;

    public static final int indexLowerI0 = 27;

    public static final int indexLowerI2 = 5;

    public static final int indexLowerI3 = 2;

    public static final int indexLowerI4 = 38;

    public static final int indexLowerJ0 = 28;

    public static final int indexLowerJ1 = 0;

    public static final int indexLowerJ2 = 6;

    public static final int indexLowerJ3 = 3;

    public static final int indexLowerJ4 = 39;

    public static final int indexLowerK = 0;

    public static final int indexLowerK0 = 29;

    public static final int indexLowerK2 = 10;

    public static final int indexLowerK3 = 4;

    public static final int indexLowerK4 = 40;

    public static final int indexLowerL = 1;

    public static final int indexLowerL0 = 30;

    public static final int indexLowerL1 = 0;

    public static final int indexLowerL2 = 11;

    public static final int indexLowerL3 = 5;

    public static final int indexLowerL4 = 41;

    public static final int indexLowerM0 = 31;

    public static final int indexLowerM1 = 1;

    public static final int indexLowerM3 = 6;

    public static final int indexLowerM4 = 42;

    /**
     * The bare Lower letters restart at 0 here and climb by one through indexLowerZ = 12.
     */
    public static final int indexLowerN = 0;

    public static final int indexLowerN0 = 32;

    public static final int indexLowerN1 = 2;

    public static final int indexLowerN2 = 0;

    public static final int indexLowerN3 = 7;

    public static final int indexLowerN4 = 43;

    public static final int indexLowerO = 1;

    public static final int indexLowerO0 = 33;

    public static final int indexLowerO1 = 3;

    public static final int indexLowerO2 = 1;

    public static final int indexLowerO3 = 8;

    public static final int indexLowerO4 = 44;

    public static final int indexLowerP = 2;

    public static final int indexLowerP0 = 34;

    public static final int indexLowerP1 = 4;

    public static final int indexLowerP3 = 9;

    public static final int indexLowerP4 = 45;

    public static final int indexLowerQ = 3;

    public static final int indexLowerQ0 = 35;

    public static final int indexLowerQ1 = 5;

    public static final int indexLowerQ2 = 0;

    public static final int indexLowerQ3 = 10;

    public static final int indexLowerQ4 = 46;

    public static final int indexLowerR = 4;

    public static final int indexLowerR0 = 36;

    public static final int indexLowerR1 = 6;

    public static final int indexLowerR2 = 1;

    public static final int indexLowerR3 = 12;

    public static final int indexLowerR4 = 47;

    public static final int indexLowerS = 5;

    public static final int indexLowerS0 = 37;

    public static final int indexLowerS1 = 7;

    public static final int indexLowerS3 = 14;

    public static final int indexLowerS4 = 48;

    public static final int indexLowerT = 6;

    public static final int indexLowerT0 = 39;

    public static final int indexLowerT1 = 8;

    public static final int indexLowerT2 = 0;

    public static final int indexLowerT4 = 49;

    public static final int indexLowerU = 7;

    public static final int indexLowerU0 = 40;

    public static final int indexLowerU1 = 9;

    public static final int indexLowerU2 = 1;

    public static final int indexLowerU3 = 0;

    public static final int indexLowerU4 = 50;

    public static final int indexLowerV = 8;

    public static final int indexLowerV0 = 41;

    public static final int indexLowerV1 = 10;

    public static final int indexLowerV4 = 51;

    public static final int indexLowerW = 9;

    public static final int indexLowerW1 = 11;

    public static final int indexLowerW2 = 0;

    public static final int indexLowerW3 = 0;

    public static final int indexLowerW4 = 52;

    public static final int indexLowerX = 10;

    public static final int indexLowerX0 = 0;

    public static final int indexLowerX1 = 12;

    public static final int indexLowerX2 = 1;

    public static final int indexLowerX3 = 1;

    public static final int indexLowerX4 = 53;

    public static final int indexLowerY = 11;

    public static final int indexLowerY0 = 1;

    public static final int indexLowerY1 = 13;

    public static final int indexLowerY2 = 2;

    public static final int indexLowerY3 = 2;

    public static final int indexLowerY4 = 54;

    /**
     * With 12 here and 57 at indexLowerZ4, values under one letter differ widely by suffix, so
     * neither size nor letter tells which series a number belongs to.
     */
    public static final int indexLowerZ = 12;

    public static final int indexLowerZ0 = 2;

    public static final int indexLowerZ1 = 14;

    public static final int indexLowerZ3 = 3;

    public static final int indexLowerZ4 = 57;

    /**
     * Two values, positions 0 and 1.
     */
    public static final int[] attrGroupE0 = {
        0x7f0300c1, 0x7f0300c4
    };

    /**
     * A single value, so 0 is the only valid position and length is 1.
     */
    public static final int[] attrGroupJ2 = {
        0x7f03006a
    };

    public static final int[] attrGroupT3 = {
        0x7f0303b1
    };

    public static final int[] attrGroupJ = {
        0x7f030243, 0x7f030244
    };

    /**
     * Eighteen values, positions 0 to 17.
     */
    public static final int[] attrGroupM = {
        0x0101011f, 0x01010440, 0x7f03005a, 0x7f030065,
        0x7f030066, 0x7f030067, 0x7f030068, 0x7f030069,
        0x7f03006b, 0x7f03006c, 0x7f03006d, 0x7f0301b6,
        0x7f0302db, 0x7f0302dd, 0x7f0302de, 0x7f0302e1,
        0x7f030331, 0x7f030334
    };

    public static final int[] attrGroupE1 = {
        0x7f030098, 0x7f03032f, 0x7f030344
    };

    public static final int[] attrGroupC2 = {
        0x010101e5, 0x7f030090, 0x7f03009a, 0x7f03009c,
        0x7f03009d, 0x7f03009e, 0x7f03031f, 0x7f030331,
        0x7f030334, 0x7f03035a, 0x7f030360, 0x7f030361
    };

    /**
     * Two values; its first, 0x7f030063, is also the only value of attrGroupU0, in a separate
     * array object.
     */
    public static final int[] attrGroupR0 = {
        0x7f030063, 0x7f030064
    };

    public static final int[] attrGroupH2 = {
        0x7f030285
    };

    /**
     * Eight values, positions 0 to 7.
     */
    public static final int[] attrGroupA = {
        0x010100d4, 0x0101048f, 0x01010540, 0x7f030160,
        0x7f030178, 0x7f030245, 0x7f030246, 0x7f03035e
    };

    public static final int[] attrGroupU0 = {
        0x7f030063
    };

    public static final int[] attrGroupH0 = {
        0x7f0300c2, 0x7f030285, 0x7f030330
    };

    /**
     * Shares its last two values with attrGroupZ2 at positions 1 and 2; only position 0 differs
     * between the two arrays.
     */
    public static final int[] attrGroupV2 = {
        0x010104b6, 0x0101057f, 0x7f030248
    };

    public static final int[] attrGroupZ2 = {
        0x01010034, 0x0101057f, 0x7f030248
    };

    /**
     * One value, position 0 only.
     */
    public static final int[] attrGroupI1 = {
        0x01010220
    };

    /**
     * Ten values, positions 0 to 9.
     */
    public static final int[] attrGroupI1b = {
        0x0101020d, 0x7f030120, 0x7f030121, 0x7f030122,
        0x7f030123, 0x7f0302cd, 0x7f030314, 0x7f03040a,
        0x7f03040b, 0x7f03040c
    };

    /**
     * Twenty-one values, positions 0 to 20.
     */
    public static final int[] attrGroupK1 = {
        0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9,
        0x010101ba, 0x010101e5, 0x7f03005a, 0x7f03005b,
        0x7f030108, 0x7f030160, 0x7f0301cc, 0x7f0301ce,
        0x7f0301cf, 0x7f0301d0, 0x7f0301d3, 0x7f0301d4,
        0x7f03031f, 0x7f030331, 0x7f030334, 0x7f030360,
        0x7f030361
    };

    /**
     * Seven values, positions 0 to 6.
     */
    public static final int[] attrGroupW0 = {
        0x7f030099, 0x7f0300ac, 0x7f0300ad, 0x7f0300ae,
        0x7f03032f, 0x7f030342, 0x7f030344
    };

    /**
     * Ten values, positions 0 to 9.
     */
    public static final int[] attrGroupL2 = {
        0x7f030103, 0x7f030104, 0x7f030105, 0x7f030106,
        0x7f030107, 0x7f030109, 0x7f03010a, 0x7f03010b,
        0x7f03010c, 0x7f03010d
    };
}
