/*
 * Holds fixed int tables, one array per group name, plus int constants that each name a position
 * in the array whose name they start with: viewAttrsIndex32 selects viewAttrs[32], and
 * buttonAttrsIndex17 selects buttonAttrs[17]. Every index constant's value equals the number at
 * the end of its name and falls inside its array's bounds. Callers read an array and pick entries
 * with the matching constants, so the two halves must change together. Inserting, removing or
 * reordering an array entry shifts every later position and silently points existing constants at
 * different values.
 */
package app.resources.ids;

/**
 * Only static final members and no methods, so the class is read, never instantiated for state.
 * The index constants are declared interleaved across groups rather than grouped. That order has
 * no effect, because each one is a literal. Being compile-time constants, they are inlined into
 * the classes that use them, so a changed value only takes effect in callers that are recompiled.
 */
public final class StyleableIds {
    /**
     * textAppearanceAttrs has 11 entries, so its constants run from 0 to 10, and each position in
     * that range is named. Example: textAppearanceAttrs[textAppearanceAttrsIndex5] is
     * textAppearanceAttrs[5], which is 2130969021.
     */
    public static final int textAppearanceAttrsIndex5 = 5;
    /**
     * viewAttrs has 41 entries. Constants exist for positions 0 through 36 and 38 through 40, but
     * none for 37. viewAttrs[32] is 2130969087, while that same number sits at buttonAttrs[14]. An
     * index constant is therefore only meaningful against the array its name starts with.
     */
    public static final int viewAttrsIndex32 = 32;
    /**
     * buttonAttrs has 23 entries. Named positions are 0 to 7, 14 to 18, 21 and 22. Positions 8 to
     * 13, 19 and 20 have no constant and can only be reached by a literal index. buttonAttrs[17]
     * is 2130969432.
     */
    public static final int buttonAttrsIndex17 = 17;
    /**
     * sliderAttrs has 10 entries and every position from 0 to 9 is named. Its first four values
     * equal listAttrs[1] through listAttrs[4], one place further along there.
     */
    public static final int sliderAttrsIndex3 = 3;
    /**
     * sheetAttrs has 10 entries, all named by positions 0 to 9.
     */
    public static final int sheetAttrsIndex2 = 2;
    /**
     * fontAttrs has 16 entries. Constants cover 0 to 10, 12 and 14, leaving 11, 13 and 15 without
     * a name.
     */
    public static final int fontAttrsIndex8 = 8;
    /**
     * constraintAttrs is the largest table, with 62 entries. Its constants cover 0 to 51 and 54 to
     * 61. Positions 52 and 53 hold 2130969506 and 2130969509 and have no constant.
     */
    public static final int constraintAttrsIndex44 = 44;
    public static final int textAppearanceAttrsIndex6 = 6;
    public static final int viewAttrsIndex33 = 33;
    public static final int buttonAttrsIndex18 = 18;
    public static final int sliderAttrsIndex4 = 4;
    public static final int sheetAttrsIndex3 = 3;
    public static final int fontAttrsIndex9 = 9;
    public static final int constraintAttrsIndex45 = 45;
    public static final int textAppearanceAttrsIndex7 = 7;
    public static final int viewAttrsIndex34 = 34;
    public static final int buttonAttrsIndex21 = 21;
    public static final int sliderAttrsIndex5 = 5;
    public static final int sheetAttrsIndex4 = 4;
    public static final int fontAttrsIndex10 = 10;
    public static final int constraintAttrsIndex46 = 46;
    public static final int textAppearanceAttrsIndex8 = 8;
    public static final int viewAttrsIndex35 = 35;
    public static final int buttonAttrsIndex22 = 22;
    public static final int sliderAttrsIndex6 = 6;
    public static final int sheetAttrsIndex5 = 5;
    public static final int fontAttrsIndex12 = 12;
    public static final int constraintAttrsIndex47 = 47;
    public static final int textAppearanceAttrsIndex9 = 9;
    public static final int viewAttrsIndex36 = 36;
    public static final int sliderAttrsIndex7 = 7;
    public static final int sheetAttrsIndex6 = 6;
    public static final int fontAttrsIndex14 = 14;
    public static final int constraintAttrsIndex48 = 48;
    public static final int textAppearanceAttrsIndex10 = 10;
    public static final int viewAttrsIndex38 = 38;
    /**
     * iconAttrs has a single entry, so index 0 is its only valid position. Its value, 2130968671,
     * equals shadowAttrs[0].
     */
    public static final int iconAttrsIndex0 = 0;
    public static final int sliderAttrsIndex8 = 8;
    public static final int sheetAttrsIndex7 = 7;
    public static final int constraintAttrsIndex49 = 49;
    public static final int viewAttrsIndex39 = 39;
    public static final int sliderAttrsIndex9 = 9;
    public static final int sheetAttrsIndex8 = 8;
    /**
     * alphaAttrs holds one value, so alphaAttrsIndex0 is its only possible position.
     */
    public static final int alphaAttrsIndex0 = 0;
    public static final int constraintAttrsIndex50 = 50;
    /**
     * dimensionAttrs has 13 entries. Constants cover 0 to 11. Position 11 is 2130969506, and the
     * following value 2130969509 at position 12 has no constant.
     */
    public static final int dimensionAttrsIndex0 = 0;
    public static final int viewAttrsIndex40 = 40;
    /**
     * tintAttrs has two entries, and both positions are named.
     */
    public static final int tintAttrsIndex0 = 0;
    public static final int sheetAttrsIndex9 = 9;
    public static final int constraintAttrsIndex51 = 51;
    public static final int dimensionAttrsIndex1 = 1;
    public static final int tintAttrsIndex1 = 1;
    /**
     * badgeAttrs and chipAttrs hold the same two values in the same order, yet each has its own
     * array and its own index constants.
     */
    public static final int badgeAttrsIndex0 = 0;
    public static final int constraintAttrsIndex0 = 0;
    public static final int constraintAttrsIndex54 = 54;
    public static final int dimensionAttrsIndex2 = 2;
    /**
     * gravityAttrs has 7 entries, all named by positions 0 to 6.
     */
    public static final int gravityAttrsIndex0 = 0;
    public static final int badgeAttrsIndex1 = 1;
    /**
     * imageAttrs has 8 entries, all named by positions 0 to 7.
     */
    public static final int imageAttrsIndex0 = 0;
    public static final int constraintAttrsIndex1 = 1;
    public static final int constraintAttrsIndex55 = 55;
    public static final int dimensionAttrsIndex3 = 3;
    public static final int gravityAttrsIndex1 = 1;
    /**
     * scrollAttrs has three entries, each named.
     */
    public static final int scrollAttrsIndex0 = 0;
    public static final int imageAttrsIndex1 = 1;
    public static final int constraintAttrsIndex2 = 2;
    public static final int constraintAttrsIndex56 = 56;
    public static final int dimensionAttrsIndex4 = 4;
    public static final int gravityAttrsIndex2 = 2;
    public static final int scrollAttrsIndex1 = 1;
    public static final int chipAttrsIndex0 = 0;
    public static final int imageAttrsIndex2 = 2;
    public static final int constraintAttrsIndex3 = 3;
    public static final int constraintAttrsIndex57 = 57;
    public static final int dimensionAttrsIndex5 = 5;
    public static final int gravityAttrsIndex3 = 3;
    public static final int scrollAttrsIndex2 = 2;
    public static final int chipAttrsIndex1 = 1;
    public static final int imageAttrsIndex3 = 3;
    public static final int constraintAttrsIndex4 = 4;
    public static final int constraintAttrsIndex58 = 58;
    public static final int dimensionAttrsIndex6 = 6;
    public static final int gravityAttrsIndex4 = 4;
    public static final int imageAttrsIndex4 = 4;
    public static final int constraintAttrsIndex5 = 5;
    public static final int constraintAttrsIndex59 = 59;
    public static final int dimensionAttrsIndex7 = 7;
    public static final int gravityAttrsIndex5 = 5;
    /**
     * rippleAttrs has three entries. These equal textAppearanceAttrs[8] through [10], so the same
     * value takes a different index in each table.
     */
    public static final int rippleAttrsIndex0 = 0;
    /**
     * switchAttrs holds only 2130969506 and 2130969509, both named. Several other tables carry
     * that same pair at other positions.
     */
    public static final int switchAttrsIndex0 = 0;
    public static final int imageAttrsIndex5 = 5;
    public static final int constraintAttrsIndex6 = 6;
    public static final int constraintAttrsIndex60 = 60;
    public static final int dimensionAttrsIndex8 = 8;
    public static final int gravityAttrsIndex6 = 6;
    public static final int rippleAttrsIndex1 = 1;
    public static final int switchAttrsIndex1 = 1;
    public static final int imageAttrsIndex6 = 6;
    public static final int constraintAttrsIndex7 = 7;
    public static final int constraintAttrsIndex61 = 61;
    public static final int dimensionAttrsIndex9 = 9;
    public static final int rippleAttrsIndex2 = 2;
    public static final int imageAttrsIndex7 = 7;
    public static final int constraintAttrsIndex8 = 8;
    public static final int dimensionAttrsIndex10 = 10;
    /**
     * paddingAttrs has 17 entries, all named by positions 0 to 16.
     */
    public static final int paddingAttrsIndex0 = 0;
    /**
     * cardAttrs holds 16844159 and 2130969223. tabAttrs holds the same pair one place later,
     * because of an extra leading entry.
     */
    public static final int cardAttrsIndex0 = 0;
    public static final int constraintAttrsIndex9 = 9;
    /**
     * carouselAttrs has three entries, each named.
     */
    public static final int carouselAttrsIndex0 = 0;
    public static final int dimensionAttrsIndex11 = 11;
    public static final int paddingAttrsIndex1 = 1;
    public static final int marginAttrsIndex0 = 0;
    public static final int cardAttrsIndex1 = 1;
    /**
     * motionAttrs has 25 entries, all named by positions 0 to 24.
     */
    public static final int motionAttrsIndex0 = 0;
    public static final int constraintAttrsIndex10 = 10;
    public static final int carouselAttrsIndex1 = 1;
    public static final int paddingAttrsIndex2 = 2;
    public static final int motionAttrsIndex1 = 1;
    public static final int constraintAttrsIndex11 = 11;
    public static final int carouselAttrsIndex2 = 2;
    public static final int viewAttrsIndex0 = 0;
    public static final int paddingAttrsIndex3 = 3;
    /**
     * listAttrs has 21 entries. Constants cover 0 to 16, 19 and 20. Positions 17 and 18, holding
     * 2130969506 and 2130969509, are unnamed.
     */
    public static final int listAttrsIndex0 = 0;
    /**
     * tabAttrs has three entries, all named. Example: tabAttrs[tabAttrsIndex1] is 16844159, the
     * same value as cardAttrs[cardAttrsIndex0].
     */
    public static final int tabAttrsIndex0 = 0;
    public static final int motionAttrsIndex2 = 2;
    public static final int constraintAttrsIndex12 = 12;
    public static final int viewAttrsIndex1 = 1;
    public static final int paddingAttrsIndex4 = 4;
    public static final int listAttrsIndex1 = 1;
    public static final int tabAttrsIndex1 = 1;
    public static final int motionAttrsIndex3 = 3;
    public static final int constraintAttrsIndex13 = 13;
    public static final int viewAttrsIndex2 = 2;
    public static final int paddingAttrsIndex5 = 5;
    public static final int listAttrsIndex2 = 2;
    public static final int tabAttrsIndex2 = 2;
    public static final int motionAttrsIndex4 = 4;
    public static final int constraintAttrsIndex14 = 14;
    public static final int viewAttrsIndex3 = 3;
    public static final int paddingAttrsIndex6 = 6;
    public static final int listAttrsIndex3 = 3;
    public static final int motionAttrsIndex5 = 5;
    public static final int constraintAttrsIndex15 = 15;
    public static final int viewAttrsIndex4 = 4;
    public static final int paddingAttrsIndex7 = 7;
    public static final int listAttrsIndex4 = 4;
    /**
     * toolbarAttrs has 21 entries, all named by positions 0 to 20.
     */
    public static final int toolbarAttrsIndex0 = 0;
    public static final int motionAttrsIndex6 = 6;
    public static final int constraintAttrsIndex16 = 16;
    public static final int viewAttrsIndex5 = 5;
    public static final int paddingAttrsIndex8 = 8;
    public static final int listAttrsIndex5 = 5;
    public static final int toolbarAttrsIndex1 = 1;
    public static final int motionAttrsIndex7 = 7;
    public static final int constraintAttrsIndex17 = 17;
    public static final int viewAttrsIndex6 = 6;
    public static final int paddingAttrsIndex9 = 9;
    public static final int listAttrsIndex6 = 6;
    public static final int toolbarAttrsIndex2 = 2;
    public static final int motionAttrsIndex8 = 8;
    public static final int constraintAttrsIndex18 = 18;
    /**
     * themeAttrs has 8 entries, all named by positions 0 to 7.
     */
    public static final int themeAttrsIndex0 = 0;
    public static final int viewAttrsIndex7 = 7;
    public static final int paddingAttrsIndex10 = 10;
    public static final int listAttrsIndex7 = 7;
    public static final int toolbarAttrsIndex3 = 3;
    public static final int motionAttrsIndex9 = 9;
    public static final int constraintAttrsIndex19 = 19;
    public static final int themeAttrsIndex1 = 1;
    public static final int viewAttrsIndex8 = 8;
    public static final int paddingAttrsIndex11 = 11;
    public static final int listAttrsIndex8 = 8;
    public static final int toolbarAttrsIndex4 = 4;
    public static final int motionAttrsIndex10 = 10;
    public static final int constraintAttrsIndex20 = 20;
    public static final int themeAttrsIndex2 = 2;
    public static final int viewAttrsIndex9 = 9;
    public static final int paddingAttrsIndex12 = 12;
    public static final int listAttrsIndex9 = 9;
    public static final int toolbarAttrsIndex5 = 5;
    public static final int motionAttrsIndex11 = 11;
    public static final int constraintAttrsIndex21 = 21;
    public static final int themeAttrsIndex3 = 3;
    public static final int viewAttrsIndex10 = 10;
    public static final int paddingAttrsIndex13 = 13;
    public static final int listAttrsIndex10 = 10;
    public static final int toolbarAttrsIndex6 = 6;
    public static final int motionAttrsIndex12 = 12;
    public static final int constraintAttrsIndex22 = 22;
    public static final int themeAttrsIndex4 = 4;
    public static final int viewAttrsIndex11 = 11;
    public static final int paddingAttrsIndex14 = 14;
    public static final int listAttrsIndex11 = 11;
    public static final int toolbarAttrsIndex7 = 7;
    public static final int motionAttrsIndex13 = 13;
    public static final int constraintAttrsIndex23 = 23;
    public static final int themeAttrsIndex5 = 5;
    public static final int viewAttrsIndex12 = 12;
    public static final int paddingAttrsIndex15 = 15;
    public static final int listAttrsIndex12 = 12;
    public static final int toolbarAttrsIndex8 = 8;
    public static final int motionAttrsIndex14 = 14;
    public static final int constraintAttrsIndex24 = 24;
    public static final int themeAttrsIndex6 = 6;
    public static final int viewAttrsIndex13 = 13;
    public static final int paddingAttrsIndex16 = 16;
    public static final int listAttrsIndex13 = 13;
    public static final int toolbarAttrsIndex9 = 9;
    public static final int motionAttrsIndex15 = 15;
    public static final int constraintAttrsIndex25 = 25;
    public static final int themeAttrsIndex7 = 7;
    public static final int viewAttrsIndex14 = 14;
    public static final int listAttrsIndex14 = 14;
    public static final int toolbarAttrsIndex10 = 10;
    public static final int motionAttrsIndex16 = 16;
    public static final int constraintAttrsIndex26 = 26;
    public static final int viewAttrsIndex15 = 15;
    /**
     * strokeAttrs has two entries, each named.
     */
    public static final int strokeAttrsIndex0 = 0;
    public static final int listAttrsIndex15 = 15;
    public static final int toolbarAttrsIndex11 = 11;
    public static final int motionAttrsIndex17 = 17;
    public static final int constraintAttrsIndex27 = 27;
    /**
     * colorAttrs has two entries, each named.
     */
    public static final int colorAttrsIndex0 = 0;
    public static final int viewAttrsIndex16 = 16;
    public static final int strokeAttrsIndex1 = 1;
    public static final int listAttrsIndex16 = 16;
    public static final int toolbarAttrsIndex12 = 12;
    public static final int motionAttrsIndex18 = 18;
    public static final int constraintAttrsIndex28 = 28;
    public static final int colorAttrsIndex1 = 1;
    public static final int viewAttrsIndex17 = 17;
    public static final int listAttrsIndex19 = 19;
    public static final int toolbarAttrsIndex13 = 13;
    public static final int motionAttrsIndex19 = 19;
    public static final int constraintAttrsIndex29 = 29;
    public static final int viewAttrsIndex18 = 18;
    /**
     * shadowAttrs has two entries, each named. Its first value also forms the whole of iconAttrs.
     */
    public static final int shadowAttrsIndex0 = 0;
    public static final int listAttrsIndex20 = 20;
    public static final int toolbarAttrsIndex14 = 14;
    public static final int motionAttrsIndex20 = 20;
    public static final int constraintAttrsIndex30 = 30;
    /**
     * layoutAttrs has 7 entries, all named by positions 0 to 6.
     */
    public static final int layoutAttrsIndex0 = 0;
    public static final int viewAttrsIndex19 = 19;
    public static final int shadowAttrsIndex1 = 1;
    public static final int toolbarAttrsIndex15 = 15;
    public static final int motionAttrsIndex21 = 21;
    public static final int constraintAttrsIndex31 = 31;
    public static final int layoutAttrsIndex1 = 1;
    public static final int viewAttrsIndex20 = 20;
    /**
     * dialogAttrs has 9 entries. Its constants start at 1, so position 0, which holds 16843277,
     * has no name.
     */
    public static final int dialogAttrsIndex1 = 1;
    public static final int toolbarAttrsIndex16 = 16;
    public static final int motionAttrsIndex22 = 22;
    public static final int constraintAttrsIndex32 = 32;
    public static final int layoutAttrsIndex2 = 2;
    public static final int viewAttrsIndex21 = 21;
    public static final int buttonAttrsIndex0 = 0;
    public static final int dialogAttrsIndex2 = 2;
    public static final int toolbarAttrsIndex17 = 17;
    public static final int motionAttrsIndex23 = 23;
    public static final int constraintAttrsIndex33 = 33;
    public static final int layoutAttrsIndex3 = 3;
    public static final int viewAttrsIndex22 = 22;
    public static final int buttonAttrsIndex1 = 1;
    public static final int dialogAttrsIndex3 = 3;
    public static final int toolbarAttrsIndex18 = 18;
    public static final int motionAttrsIndex24 = 24;
    public static final int constraintAttrsIndex34 = 34;
    public static final int layoutAttrsIndex4 = 4;
    public static final int viewAttrsIndex23 = 23;
    public static final int buttonAttrsIndex2 = 2;
    public static final int dialogAttrsIndex4 = 4;
    public static final int toolbarAttrsIndex19 = 19;
    public static final int constraintAttrsIndex35 = 35;
    public static final int layoutAttrsIndex5 = 5;
    public static final int viewAttrsIndex24 = 24;
    public static final int buttonAttrsIndex3 = 3;
    public static final int dialogAttrsIndex5 = 5;
    public static final int toolbarAttrsIndex20 = 20;
    public static final int fontAttrsIndex0 = 0;
    public static final int constraintAttrsIndex36 = 36;
    public static final int layoutAttrsIndex6 = 6;
    public static final int viewAttrsIndex25 = 25;
    public static final int buttonAttrsIndex4 = 4;
    public static final int dialogAttrsIndex6 = 6;
    public static final int fontAttrsIndex1 = 1;
    public static final int constraintAttrsIndex37 = 37;
    public static final int viewAttrsIndex26 = 26;
    public static final int buttonAttrsIndex5 = 5;
    public static final int dialogAttrsIndex7 = 7;
    /**
     * progressAttrs holds one value, reached by progressAttrsIndex0.
     */
    public static final int progressAttrsIndex0 = 0;
    public static final int fontAttrsIndex2 = 2;
    public static final int constraintAttrsIndex38 = 38;
    public static final int textAppearanceAttrsIndex0 = 0;
    public static final int viewAttrsIndex27 = 27;
    public static final int buttonAttrsIndex6 = 6;
    public static final int dialogAttrsIndex8 = 8;
    public static final int fontAttrsIndex3 = 3;
    public static final int constraintAttrsIndex39 = 39;
    public static final int textAppearanceAttrsIndex1 = 1;
    public static final int viewAttrsIndex28 = 28;
    public static final int buttonAttrsIndex7 = 7;
    /**
     * rangeAttrs holds one value, reached by rangeAttrsIndex0.
     */
    public static final int rangeAttrsIndex0 = 0;
    public static final int fontAttrsIndex4 = 4;
    public static final int constraintAttrsIndex40 = 40;
    public static final int textAppearanceAttrsIndex2 = 2;
    public static final int viewAttrsIndex29 = 29;
    public static final int buttonAttrsIndex14 = 14;
    public static final int sliderAttrsIndex0 = 0;
    public static final int fontAttrsIndex5 = 5;
    public static final int constraintAttrsIndex41 = 41;
    public static final int textAppearanceAttrsIndex3 = 3;
    public static final int viewAttrsIndex30 = 30;
    public static final int buttonAttrsIndex15 = 15;
    public static final int sliderAttrsIndex1 = 1;
    public static final int sheetAttrsIndex0 = 0;
    public static final int fontAttrsIndex6 = 6;
    public static final int constraintAttrsIndex42 = 42;
    public static final int textAppearanceAttrsIndex4 = 4;
    public static final int viewAttrsIndex31 = 31;
    public static final int buttonAttrsIndex16 = 16;
    public static final int sliderAttrsIndex2 = 2;
    public static final int sheetAttrsIndex1 = 1;
    public static final int fontAttrsIndex7 = 7;
    public static final int constraintAttrsIndex43 = 43;
    /**
     * Within each array, the values appear in ascending numeric order. Every array that mixes the
     * two magnitudes lists the values below 2130000000 first. Keeping that order fixed is what
     * keeps each index constant pointing at the intended value. themeAttrs[3] is 2130968984, a
     * value that also appears in textAppearanceAttrs, buttonAttrs, listAttrs, toolbarAttrs and
     * imageAttrs at other positions.
     */
    public static final int[] themeAttrs = new int[]{16842964, 16843919, 16844096, 2130968984, 2130969008, 2130969220, 2130969221, 2130969554};
    public static final int[] colorAttrs = new int[]{2130969218, 2130969219};
    /**
     * Seven values; layoutAttrsIndex0 to layoutAttrsIndex6 name them all.
     */
    public static final int[] layoutAttrs = new int[]{2130968649, 2130968660, 2130968662, 2130969098, 2130969266, 2130969363, 2130969720};
    public static final int[] textAppearanceAttrs = new int[]{2130968658, 2130968984, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969089, 2130969376, 2130969378, 2130969379};
    /**
     * The leading 16843840 shifts every later value by one. So dimensionAttrs[1] is 2130968658,
     * which is textAppearanceAttrs[0].
     */
    public static final int[] dimensionAttrs = new int[]{16843840, 2130968658, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968679, 2130968680, 2130968681, 2130969075, 2130969506, 2130969509};
    /**
     * Six small values come first, followed by 35 larger ones. The larger run has gaps, such as
     * 2130968797 being absent between positions 9 and 10. A position therefore cannot be worked
     * out from a value by subtracting a base.
     */
    public static final int[] viewAttrs = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968793, 2130968794, 2130968795, 2130968796, 2130968798, 2130968799, 2130968800, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968813, 2130968814, 2130968815, 2130968817, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968997, 2130969087, 2130969101, 2130969106, 2130969472, 2130969506, 2130969509, 2130969514, 2130969638, 2130969642};
    public static final int[] gravityAttrs = new int[]{2130968792, 2130968809, 2130968810, 2130968811, 2130969504, 2130969525, 2130969527};
    public static final int[] paddingAttrs = new int[]{2130968834, 2130968835, 2130968898, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969269, 2130969478, 2130969480, 2130969555, 2130969662, 2130969663, 2130969674};
    public static final int[] strokeAttrs = new int[]{2130969162, 2130969163};
    public static final int[] shadowAttrs = new int[]{2130968671, 2130968672};
    /**
     * Twenty-three values, with 16842766 first. That same first value also opens constraintAttrs.
     */
    public static final int[] buttonAttrs = new int[]{16842766, 2130968658, 2130968659, 2130968747, 2130968984, 2130968997, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969060, 2130969087, 2130969099, 2130969268, 2130969432, 2130969472, 2130969506, 2130969509, 2130969514, 2130969712};
    /**
     * One-element array; iconAttrsIndex0 is its only valid index.
     */
    public static final int[] iconAttrs = new int[]{2130968671};
    public static final int[] tintAttrs = new int[]{2130969140, 2130969224};
    public static final int[] scrollAttrs = new int[]{16843017, 16843264, 2130969070};
    public static final int[] rippleAttrs = new int[]{2130969376, 2130969378, 2130969379};
    /**
     * marginAttrs has a single entry and, unlike every other array here, no index constant.
     * Callers reach it by a literal 0.
     */
    public static final int[] marginAttrs = new int[]{16843296};
    /**
     * Twenty-one values, with 16842964 first. That is also the first value of themeAttrs and
     * toolbarAttrs.
     */
    public static final int[] listAttrs = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658, 2130968659, 2130968908, 2130968984, 2130969100, 2130969102, 2130969103, 2130969104, 2130969107, 2130969108, 2130969472, 2130969506, 2130969509, 2130969556, 2130969557};
    /**
     * Nine values. Only positions 1 to 8 have dialogAttrsIndex constants.
     */
    public static final int[] dialogAttrs = new int[]{16843277, 2130968932, 2130968933, 2130968934, 2130968935, 2130969457, 2130969742, 2130969743, 2130969744};
    /**
     * Ten values. The first four repeat listAttrs[1] through [4], so sliderAttrsIndex0 and
     * listAttrsIndex1 select equal numbers.
     */
    public static final int[] sliderAttrs = new int[]{16843191, 16843192, 16843193, 16843194, 2130969124, 2130969133, 2130969134, 2130969141, 2130969142, 2130969146};
    /**
     * Same contents as chipAttrs, but a separate array object. Changing one does not change the
     * other.
     */
    public static final int[] badgeAttrs = new int[]{2130968778, 2130969713};
    public static final int[] chipAttrs = new int[]{2130968778, 2130969713};
    /**
     * Two values that also sit at dimensionAttrs[11] and [12], viewAttrs[36] and [37],
     * buttonAttrs[19] and [20], listAttrs[17] and [18], and constraintAttrs[52] and [53].
     */
    public static final int[] switchAttrs = new int[]{2130969506, 2130969509};
    public static final int[] cardAttrs = new int[]{16844159, 2130969223};
    /**
     * Three values. The leading 16842804 moves the cardAttrs pair to positions 1 and 2.
     */
    public static final int[] tabAttrs = new int[]{16842804, 16844159, 2130969223};
    /**
     * Twenty-one values, all reachable through toolbarAttrsIndex0 to toolbarAttrsIndex20.
     */
    public static final int[] toolbarAttrs = new int[]{16842964, 16842973, 16843039, 2130968984, 2130969079, 2130969123, 2130969125, 2130969127, 2130969128, 2130969129, 2130969130, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969143, 2130969146, 2130969302};
    public static final int[] progressAttrs = new int[]{2130969119};
    public static final int[] rangeAttrs = new int[]{2130968678};
    /**
     * Ten consecutive-looking values with a gap: 2130968908 is absent between positions 4 and 5.
     * That value appears instead at listAttrs[8].
     */
    public static final int[] sheetAttrs = new int[]{2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913};
    /**
     * Eight values. The first is 16843039, also found at viewAttrs[3] and toolbarAttrs[2].
     */
    public static final int[] imageAttrs = new int[]{16843039, 2130968610, 2130968629, 2130968654, 2130968658, 2130968659, 2130968984, 2130969264};
    /**
     * The run is contiguous from 2130969583 at position 0 to 2130969604 at position 21. Then
     * 2130969605 is skipped, so position 22 holds 2130969606. Value minus 2130969583 equals the
     * index only up to position 21.
     */
    public static final int[] motionAttrs = new int[]{2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969606, 2130969607, 2130969608};
    /**
     * Sixteen values. Twelve are below 2130000000, and the last four are 2130969059, 2130969068,
     * 2130969613 and 2130969641.
     */
    public static final int[] fontAttrs = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969059, 2130969068, 2130969613, 2130969641};
    public static final int[] alphaAttrs = new int[]{2130969639};
    /**
     * Sixty-two values. Three small ones come first, then runs of consecutive values broken by
     * gaps. Example: positions 3 to 13 run from 2130968753 to 2130968763, and position 14 jumps to
     * 2130968914.
     */
    public static final int[] constraintAttrs = new int[]{16842766, 16842906, 16843088, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969081, 2130969082, 2130969083, 2130969084, 2130969092, 2130969093, 2130969094, 2130969095, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969407, 2130969408, 2130969409, 2130969428, 2130969429, 2130969430, 2130969506, 2130969509, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969564, 2130969565, 2130969566};
    /**
     * Three values. The first, 16842804, also opens viewAttrs and tabAttrs.
     */
    public static final int[] carouselAttrs = new int[]{16842804, 2130968995, 2130968996};
}
