/*
 * Constant layer tables for the generic cube puzzles, one array per table. As interface fields,
 * each one is public, static and final. Every table shown that is not null ends with -1 followed
 * by -2, so its last group is closed before the table ends. The part field never goes above 2, so
 * each entry stays at or below 0x2fff and fits in a short.
 */
package jzzz;

/**
 * Layer tables of the generic cube puzzles, named by the rows of CPuzzleDef. A table lists the
 * layer groups of one kind of axis (face, vertex or edge) from the outer layer inwards, each group
 * closed by -1, the table closed by -2 (CPuzzleDef.setLayerInfo). An entry is
 * (part<<12)|(piece<<8)|mask: the part says where, relative to the turned axis, the pieces lie,
 * the piece is the number of a piece of the face definition (0 the centre), and the low byte says
 * which of its copies around the face turn with the layer (CFaceDef.FindMask). A table that
 * nothing in the project lets us derive is null.
 *
 * Cube (CCube2, CGlHexa): part 0 the turned face (vertex, edge), 1 the four faces around it
 * (for vertex and edge turns: the opposite vertex, the faces at the edge's ends), 2 the opposite
 * face (edge). Bits 4-5: 0 a piece on the face's axes (mask bit 0 the quarter towards the turn,
 * bit 1 the two side quarters, bit 2 the far one), 1 a piece on the diagonals (bit 0 the two
 * quarters towards the turn, bit 1 the far two), 2 a piece and its mirror image, the next piece.
 */
interface ICubePuzzleDef
{
	/**
	 * A single group, so the face turns one layer. 0x1111 splits as part 1 (the faces around),
	 * piece 1 and mask 0x11. Bits 4-5 of the mask give 1, a piece on the diagonals, and bit 0
	 * picks the two quarters towards the turn.
	 */
	short[] hexaFL_1_00_ = {
		0x0100, 0x1111, -1,
		-2
	};
	/**
	 * Two groups: the outer layer, then the next one in. 0x0000 is part 0, piece 0, mask 0, the
	 * centre of the turned face. 0x1201 is piece 2 of part 1 with mask 0x01: bits 4-5 are zero, so
	 * it is a piece on the face's axes, and bit 0 takes the quarter towards the turn. 0x1202 in
	 * the second group takes the side quarters of the same piece instead.
	 */
	short[] hexaFL_1_01_ = {
		0x0000, 0x0120, 0x1111, 0x1201, -1,
		0x1000, 0x1202, -1,
		-2
	};
	/**
	 * 0x0120 and 0x0320 are pieces 1 and 3 of part 0 with mask 0x20. Its bits 4-5 give 2, a piece
	 * taken together with its mirror image (the next piece), and its low bits stay clear.
	 */
	short[] hexaFL_1_02_ = {
		0x0120, 0x0320, 0x1111, 0x1321, -1,
		0x1211, 0x1322, -1,
		-2
	};
	/**
	 * Three groups. 0x1000, the centre of each neighbouring face, falls in the third and innermost
	 * group.
	 */
	short[] hexaFL_1_03_ = {
		0x0000, 0x0120, 0x0320, 0x0520, 0x1111, 0x1301, 0x1521, -1,
		0x1211, 0x1401, 0x1522, -1,
		0x1000, 0x1302, 0x1402, -1,
		-2
	};
	/**
	 * Three groups. The outer one holds pieces 1, 3, 5 and 7 of the turned face with their mirror
	 * images, plus piece 9 at mask 0.
	 */
	short[] hexaFL_1_08_ = {
		0x0120, 0x0320, 0x0520, 0x0720, 0x0900, 0x1111, 0x1421, 0x1621, -1,
		0x1211, 0x1422, 0x1821, -1,
		0x1311, 0x1622, 0x1822, -1,
		-2
	};
	/**
	 * Four groups. Pieces 1, 2 and 3 of the faces around, each at mask 0x11, fall in groups one,
	 * two and three, and the neighbours' centres in the fourth.
	 */
	short[] hexaFL_1_09_ = {
		0x0000, 0x0120, 0x0320, 0x0520, 0x0720, 0x0920, 0x0b20, 0x1111, 0x1401, 0x1721, 0x1921, -1,
		0x1211, 0x1501, 0x1722, 0x1b21, -1,
		0x1311, 0x1601, 0x1922, 0x1b22, -1,
		0x1000, 0x1402, 0x1502, 0x1602, -1,
		-2
	};
	short[] hexaFL_1_0d_ = null;
	short[] hexaFL_1_0e_ = null;
	short[] hexaFL_1_14_ = null;
	short[] hexaFL_1_15_ = null;
	short[] hexaFL_1_16_ = null;
	short[] hexaFL_1_17_ = null;
	short[] hexaFL_1_1e_ = null;
	short[] hexaFL_1_20_ = null;
	short[] hexaFL_1_21_ = null;
	short[] hexaFL_1_22_ = null;
	short[] hexaFL_1_23_ = null;
	short[] hexaFL_1_24_ = null;
	short[] hexaFL_1_25_ = null;
	short[] hexaFL_1_26_ = null;
	short[] hexaFL_1_27_ = null;
	short[] hexaFL_1_28_ = null;
	short[] hexaFL_1_29_ = null;
	short[] hexaFL_1_2a_ = null;
	short[] hexaFL_1_2b_ = null;
	short[] hexaFL_1_ff_ = null;
	short[] hexaFL_1_2c_ = null;
	short[] hexaFL_1_2d_ = null;
	short[] hexaFL_1_2e_ = null;
	short[] hexaFL_1_35_ = null;
	short[] hexaFL_1_36_ = null;
	short[] hexaFL_1_37_ = null;
	short[] hexaFL_1_3a_ = null;
	short[] hexaFL_1_3b_ = null;
	short[] hexaFL_1_3c_ = null;
	short[] hexaFL_1_3d_ = null;
	short[] hexaFL_1_40_ = null;
	short[] hexaFL_1_41_ = null;
	short[] hexaFL_1_42_ = null;
	short[] hexaFL_1_43_ = null;
	short[] hexaFL_1_44_ = null;
	short[] hexaFL_1_45_ = null;
	short[] hexaFL_1_46_ = null;
	short[] hexaFL_1_47_ = null;
	short[] hexaFL_1_48_ = null;
	short[] hexaFL_1_49_ = null;
	short[] hexaFL_1_4a_ = null;
	short[] hexaFL_1_4b_ = null;
	short[] hexaFL_1_4c_ = null;
	short[] hexaFL_1_4d_ = null;
	short[] hexaFL_1_50_ = null;
	short[] hexaFL_1_51_ = null;
	/**
	 * Holds the same entries as hexaFL_1_02_.
	 */
	short[] hexaFL_1_6b_ = {
		0x0120, 0x0320, 0x1111, 0x1321, -1,
		0x1211, 0x1322, -1,
		-2
	};
	short[] hexaFVL_1_00_ = {
		0x0120, 0x1111, 0x1211, -1,
		-2
	};
	/**
	 * The second group reaches part 2. 0x2112 is piece 1 of the opposite face with mask 0x12: a
	 * diagonal piece, with bit 1 taking the far two quarters. hexaVEL_3_03_ holds the same
	 * entries.
	 */
	short[] hexaEL_3_00_ = {
		0x0111, 0x0211, 0x1111, -1,
		0x0112, 0x0212, 0x1112, 0x1201, 0x1202, 0x2112, 0x2212, -1,
		-2
	};
	short[] hexaVEL_3_02_ = {
		0x0101, 0x0122, 0x0211, 0x0212, 0x1114, -1,
		-2
	};
	short[] hexaVEL_9_02_ = null;
	short[] hexaVEL_9_03_ = null;
	short[] hexaFL_1_97_ = null;
	short[] hexaFL_1_98_ = null;
	/**
	 * 0x0111 and 0x0112 together take both pairs of diagonal quarters of piece 1 on part 0. Bit 0
	 * gives the pair towards the turn and bit 1 the far pair.
	 */
	short[] hexaVL_1_00_ = {
		0x0000, 0x0111, 0x0112, 0x1114, -1,
		-2
	};
	short[] hexaVL_1_01_ = null;
	short[] hexaVL_1_02_ = null;
	short[] hexaVL_1_03_ = {
		0x0101, -1,
		0x0102, 0x1102, -1,
		-2
	};
	short[] hexaVL_1_04_ = null;
	short[] hexaVL_1_05_ = null;
	/**
	 * Three groups. The first holds a single entry, 0x0221, which is piece 2 of part 0 with mask
	 * 0x21.
	 */
	short[] hexaVL_1_06_ = {
		0x0221, -1,
		0x0101, 0x0228, -1,
		0x0102, 0x0202, 0x0302, 0x1102, 0x1202, 0x1302, -1,
		-2
	};
	short[] hexaVL_1_07_ = null;
	short[] hexaVL_1_08_ = null;
	short[] hexaVL_1_09_ = null;
	short[] hexaVL_1_0a_ = null;
	short[] hexaVL_1_0b_ = null;
	short[] hexaVL_1_0c_ = null;
	short[] hexaVL_1_0d_ = null;
	short[] hexaVL_1_0e_ = null;
	short[] hexaVL_1_11_ = null;
	short[] hexaVL_1_16_ = null;
	short[] hexaVL_1_17_ = null;
	short[] hexaVL_1_18_ = null;
	short[] hexaVL_1_19_ = null;
	short[] hexaVL_1_1a_ = null;
	short[] hexaVL_1_1b_ = null;
	short[] hexaVL_1_1c_ = null;
	short[] hexaVL_1_1d_ = null;
	short[] hexaVL_1_1e_ = null;
	short[] hexaVL_1_1f_ = null;
	short[] hexaVL_1_20_ = null;
	short[] hexaVL_1_22_ = null;
	short[] hexaVL_1_24_ = null;
	short[] hexaEL_3_01_ = null;
	short[] hexaEL_3_02_ = null;
	short[] hexaEL_3_03_ = {
		0x0101, 0x0102, 0x0104, 0x1101, -1,
		-2
	};
	short[] hexaEL_3_04_ = null;
	short[] hexaEL_3_05_ = null;
	short[] hexaEL_3_06_ = null;
	short[] hexaEL_3_07_ = null;
	short[] hexaEL_3_08_ = null;
	short[] hexaEL_1_09_ = null;
	short[] hexaEL_1_0a_ = null;
	short[] hexaEL_3_0b_ = {
		0x0121, 0x0122, 0x0321, 0x0322, 0x1121, -1,
		0x0124, 0x0128, 0x0324, 0x0328, 0x1128, 0x1301, 0x1401, -1,
		-2
	};
	short[] hexaEL_3_0c_ = null;
	short[] hexaEL_3_0d_ = null;
	short[] hexaEL_3_0e_ = null;
	short[] hexaEL_3_0f_ = null;
	short[] hexaEL_3_10_ = null;
	short[] hexaEL_3_11_ = null;
	short[] hexaEL_3_12_ = null;
	short[] hexaEL_3_13_ = null;
	short[] hexaEL_3_14_ = null;
	short[] hexaEL_3_15_ = null;
	/**
	 * Holds the same entries as hexaVEL_0_03_. Its second group spans parts 0, 1 and 2.
	 */
	short[] hexaEL_3_16_ = {
		0x0121, 0x0122, 0x0321, 0x0322, 0x1121, -1,
		0x0124, 0x0128, 0x0324, 0x0328, 0x1112, 0x1221, 0x1224, 0x1321, 0x1324, 0x1411, 0x1414, 0x2124, 0x2128, 0x2324, 0x2328, -1,
		-2
	};
	short[] hexaEL_3_17_ = null;
	short[] hexaEL_3_18_ = null;
	short[] hexaEL_3_19_ = null;
	short[] hexaEL_3_1a_ = null;
	short[] hexaEL_3_1b_ = null;
	short[] hexaEL_3_1c_ = null;
	short[] hexaEL_3_1d_ = null;
	short[] hexaEL_3_1e_ = null;
	short[] hexaEL_3_1f_ = null;
	short[] hexaEL_3_20_ = null;
	short[] hexaEL_3_21_ = null;
	short[] hexaEL_3_22_ = null;
	short[] hexaEL_3_23_ = null;
	short[] hexaEL_3_24_ = null;
	short[] hexaEL_3_25_ = null;
	short[] hexaEL_3_26_ = null;
	short[] hexaEL_3_27_ = null;
	short[] hexaEL_3_28_ = null;
	short[] hexaFVL_1_01_ = {
		0x0120, 0x1121, 0x1122, -1,
		-2
	};
	/**
	 * Masks 0x01 and 0x02 on axis pieces 1 and 2. Bit 0 (the quarter towards the turn) applies in
	 * the first group. Bit 1 (the two side quarters) applies in the second group, which also
	 * covers part 1.
	 */
	short[] hexaFVL_2_01_ = {
		0x0101, 0x0201, -1,
		0x0102, 0x0202, 0x1102, 0x1202, -1,
		-2
	};
	short[] hexaFVL_1_02_ = null;
	short[] hexaFVL_2_02_ = null;
	/**
	 * Holds the same entries as hexaFVEL_1_01_.
	 */
	short[] hexaFVL_1_03_ = {
		0x0120, 0x0320, 0x1121, 0x1122, 0x1321, 0x1322, -1,
		-2
	};
	/**
	 * Holds the same entries as hexaFVEL_2_01_.
	 */
	short[] hexaFVL_2_03_ = {
		0x0101, 0x0122, 0x0201, 0x0301, 0x0302, 0x0401, 0x0402, 0x1124, -1,
		-2
	};
	short[] hexaFVL_1_04_ = null;
	short[] hexaFVL_2_04_ = null;
	short[] hexaFVL_1_05_ = null;
	short[] hexaFVL_2_05_ = null;
	short[] hexaFVL_1_06_ = null;
	short[] hexaFVL_2_06_ = null;
	short[] hexaFVL_1_07_ = null;
	short[] hexaFVL_2_07_ = null;
	short[] hexaFVL_1_08_ = null;
	short[] hexaFVL_2_08_ = null;
	short[] hexaFVL_1_09_ = null;
	short[] hexaFVL_2_09_ = null;
	short[] hexaFVL_1_0a_ = null;
	short[] hexaFVL_2_0a_ = null;
	short[] hexaFVL_1_0b_ = null;
	short[] hexaFVL_2_0b_ = null;
	short[] hexaFVL_1_0c_ = null;
	short[] hexaFVL_2_0c_ = null;
	short[] hexaFVL_1_0d_ = null;
	short[] hexaFVL_2_0d_ = null;
	short[] hexaFVL_1_0e_ = null;
	short[] hexaFVL_2_0e_ = null;
	short[] hexaFVL_1_0f_ = null;
	short[] hexaFVL_2_0f_ = null;
	short[] hexaFVL_1_10_ = null;
	short[] hexaFVL_2_10_ = null;
	short[] hexaFVL_1_11_ = null;
	short[] hexaFVL_2_11_ = null;
	short[] hexaFVL_1_12_ = null;
	short[] hexaFVL_2_12_ = null;
	short[] hexaFVL_1_13_ = null;
	short[] hexaFVL_2_13_ = null;
	short[] hexaFVL_1_14_ = null;
	short[] hexaFVL_2_14_ = null;
	short[] hexaFVL_1_15_ = null;
	short[] hexaFVL_2_15_ = null;
	short[] hexaFVL_1_16_ = null;
	short[] hexaFVL_2_16_ = null;
	short[] hexaFVL_1_17_ = null;
	short[] hexaFVL_2_17_ = null;
	short[] hexaFVL_1_18_ = null;
	short[] hexaFVL_2_18_ = null;
	short[] hexaFVL_1_19_ = null;
	short[] hexaFVL_2_19_ = null;
	short[] hexaFVL_1_1a_ = null;
	short[] hexaFVL_2_1a_ = null;
	short[] hexaFVEL_1_21_ = null;
	short[] hexaFVEL_2_21_ = null;
	short[] hexaFVEL_1_22_ = null;
	short[] hexaFVEL_2_22_ = null;
	short[] hexaFEL_3_00_ = {
		0x0102, 0x0121, 0x0124, 0x0202, 0x1101, 0x1201, -1,
		-2
	};
	short[] hexaFEL_1_01_ = null;
	short[] hexaFEL_3_01_ = null;
	short[] hexaFEL_1_02_ = null;
	short[] hexaFEL_3_02_ = null;
	short[] hexaFEL_1_05_ = null;
	short[] hexaFEL_3_05_ = null;
	short[] hexaFVEL_3_21_ = null;
	short[] hexaFVEL_3_22_ = null;
	/**
	 * Two groups over pieces 1 to 4, every mask with bits 4-5 zero. The first takes each piece's
	 * quarter towards the turn on part 0 only. The second takes their side quarters on both part 0
	 * and part 1.
	 */
	short[] hexaVEL_0_02_ = {
		0x0101, 0x0201, 0x0301, 0x0401, -1,
		0x0102, 0x0202, 0x0302, 0x0402, 0x1102, 0x1202, 0x1302, 0x1402, -1,
		-2
	};
	short[] hexaVEL_0_03_ = {
		0x0121, 0x0122, 0x0321, 0x0322, 0x1121, -1,
		0x0124, 0x0128, 0x0324, 0x0328, 0x1112, 0x1221, 0x1224, 0x1321, 0x1324, 0x1411, 0x1414, 0x2124, 0x2128, 0x2324, 0x2328, -1,
		-2
	};
	short[] hexaVEL_1_02_ = null;
	short[] hexaVEL_1_03_ = null;
	short[] hexaVEL_2_02_ = null;
	short[] hexaVEL_2_03_ = null;
	short[] hexaVEL_3_03_ = {
		0x0111, 0x0211, 0x1111, -1,
		0x0112, 0x0212, 0x1112, 0x1201, 0x1202, 0x2112, 0x2212, -1,
		-2
	};
	short[] hexaVEL_4_02_ = {
		0x0101, 0x0102, 0x0201, 0x0222, 0x0301, 0x1224, -1,
		-2
	};
	short[] hexaVEL_4_03_ = {
		0x0102, 0x0121, 0x0124, 0x0202, 0x0301, 0x0302, 0x0304, 0x1101, 0x1201, 0x1301, -1,
		-2
	};
	short[] hexaVEL_7_02_ = null;
	short[] hexaVEL_7_03_ = null;
	short[] hexaVEL_8_02_ = null;
	short[] hexaVEL_8_03_ = null;
	short[] hexaFVEL_1_01_ = {
		0x0120, 0x0320, 0x1121, 0x1122, 0x1321, 0x1322, -1,
		-2
	};
	short[] hexaFVEL_2_01_ = {
		0x0101, 0x0122, 0x0201, 0x0301, 0x0302, 0x0401, 0x0402, 0x1124, -1,
		-2
	};
	/**
	 * One group. It holds pieces 1 to 4 of the turned part with masks 0x02, 0x21 and 0x24, and
	 * pieces 1 to 4 of part 1 with mask 0x01, the quarter towards the turn.
	 */
	short[] hexaFVEL_3_01_ = {
		0x0102, 0x0121, 0x0124, 0x0202, 0x0302, 0x0321, 0x0324, 0x0402, 0x1101, 0x1201, 0x1301, 0x1401, -1,
		-2
	};
	short[] hexaFVEL_1_02_ = null;
	short[] hexaFVEL_1_03_ = null;
	short[] hexaFVEL_1_04_ = null;
	short[] hexaFVEL_2_04_ = null;
	short[] hexaFVEL_3_04_ = null;
	short[] hexaFVEL_1_06_ = null;
	short[] hexaFVEL_2_06_ = null;
	short[] hexaFVEL_3_06_ = null;
	short[] hexaFVEL_1_07_ = null;
	short[] hexaFVEL_2_07_ = null;
	short[] hexaFVEL_3_07_ = null;
	short[] hexaFVEL_1_08_ = null;
	short[] hexaFVEL_2_08_ = null;
	short[] hexaFVEL_3_08_ = null;
	short[] hexaFVEL_1_10_ = null;
	short[] hexaFVEL_2_10_ = null;
	short[] hexaFVEL_3_10_ = null;
}
