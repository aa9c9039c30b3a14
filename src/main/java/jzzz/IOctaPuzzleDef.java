package jzzz;

/**
 * Layer tables of the generic octahedron puzzles, named by the rows of CPuzzleDef. A table lists the
 * layer groups of one kind of axis (face, vertex or edge) from the outer layer inwards, each group
 * closed by -1, the table closed by -2 (CPuzzleDef.setLayerInfo). An entry is
 * (part<<12)|(piece<<8)|mask: the part says where, relative to the turned axis, the pieces lie,
 * the piece is the number of a piece of the face definition (0 the centre), and the low byte says
 * which of its copies around the face turn with the layer (CFaceDef.FindMask). A table that
 * nothing in the project lets us derive is null.
 *
 * Octahedron (COctahedron2, CGlOcta2): part 0 the turned face, 1 the three faces at its
 * edges, 2 and 3 the same from the opposite face. Bit 5 takes the next piece too (for the faces
 * around, a piece and its mirror image); mask bit 0 the copy towards the turn, bit 1 the other
 * two.
 */
interface IOctaPuzzleDef
{
	/**
	 * A single group, so a single layer. 0x1102 is part 1, piece 1, mask bit 1: on each of the
	 * three faces at the turned face's edges, the two copies of piece 1 away from the turn. 0x2101
	 * is piece 1 of the opposite face with mask bit 0. The -1 closes the group and the -2 must
	 * stay last.
	 */
	short[] octaFL_1_00_ = {
		0x0000, 0x0100, 0x1000, 0x1102, 0x2101, -1,
		-2
	};
	short[] octaFL_1_01_ = null;
	short[] octaFL_1_02_ = null;
	short[] octaFL_1_03_ = null;
	short[] octaFL_1_04_ = null;
	short[] octaFL_1_05_ = null;
	short[] octaFL_1_06_ = null;
	short[] octaFL_1_07_ = null;
	short[] octaFL_1_08_ = null;
	short[] octaFL_1_09_ = null;
	short[] octaFL_1_0a_ = null;
	short[] octaFL_1_0b_ = null;
	short[] octaFL_1_0c_ = null;
	short[] octaFL_1_0d_ = null;
	short[] octaFL_1_0e_ = null;
	short[] octaFL_1_0f_ = null;
	short[] octaFL_1_10_ = null;
	short[] octaFL_1_11_ = null;
	short[] octaFL_1_12_ = null;
	short[] octaFL_1_13_ = null;
	short[] octaFL_1_14_ = null;
	short[] octaFL_1_15_ = null;
	short[] octaFL_1_16_ = null;
	short[] octaVL_2_00_ = null;
	short[] octaVL_2_01_ = null;
	short[] octaVL_2_02_ = null;
	short[] octaVL_2_03_ = null;
	short[] octaVL_2_04_ = null;
	short[] octaVL_2_05_ = null;
	short[] octaVL_2_06_ = null;
	short[] octaVL_2_07_ = null;
	short[] octaVL_2_08_ = null;
	short[] octaVL_2_09_ = null;
	short[] octaVL_2_0a_ = null;
	short[] octaEL_4_00_ = null;
	short[] octaEL_4_01_ = null;
	short[] octaEL_4_02_ = null;
	short[] octaEL_4_03_ = null;
	short[] octaEL_4_04_ = null;
	short[] octaEL_4_05_ = null;
	short[] octaEL_4_06_ = null;
	short[] octaEL_4_07_ = null;
	short[] octaEL_4_08_ = null;
	short[] octaEL_4_09_ = null;
	short[] octaEL_4_0a_ = null;
	short[] octaFL_3_00_ = null;
	short[] octaVL_3_00_ = null;
	short[] octaFL_5_00_ = null;
	short[] octaEL_5_00_ = null;
	short[] octaFL_5_01_ = null;
	short[] octaEL_5_01_ = null;
	short[] octaVL_6_00_ = null;
	short[] octaEL_6_00_ = null;
	short[] octaVL_6_01_ = null;
	short[] octaEL_6_01_ = null;
	short[] octaFL_7_00_ = null;
	short[] octaVL_7_00_ = null;
	short[] octaEL_7_00_ = null;
	short[] octaFL_7_01_ = null;
	short[] octaVL_7_01_ = null;
	short[] octaEL_7_01_ = null;
}
