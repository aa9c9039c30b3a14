package jzzz;

/**
 * Layer tables of the generic tetrahedron puzzles, named by the rows of CPuzzleDef. A table lists the
 * layer groups of one kind of axis (face, vertex or edge) from the outer layer inwards, each group
 * closed by -1, the table closed by -2 (CPuzzleDef.setLayerInfo). An entry is
 * (part<<12)|(piece<<8)|mask: the part says where, relative to the turned axis, the pieces lie,
 * the piece is the number of a piece of the face definition (0 the centre), and the low byte says
 * which of its copies around the face turn with the layer (CFaceDef.FindMask). A table that
 * nothing in the project lets us derive is null.
 *
 * Tetrahedron (CTetrahedron, CGlTetra): part 0 the turned face, 1 the three other faces. A
 * table has a group for every layer: a vertex turn is the face turn of the far layers of the
 * opposite face (CTetraObj.RotateV). Bit 5 and the mask as for the octahedron.
 */
interface ITetraPuzzleDef
{
	/**
	 * Two groups, so two layers. 0x1121 is part 1, piece 1, mask 0x21: bit 5 adds the mirror piece
	 * and bit 0 the copy towards the turn. Vertex turns reuse the far layers of the opposite face,
	 * so changing the second group changes vertex turns as well as face turns.
	 */
	short[] tetraFL_3_00_ = {
		0x0120, 0x0320, 0x1102, 0x1202, 0x1324, -1,
		0x1121, 0x1323, -1,
		-2
	};
	short[] tetraFL_3_01_ = null;
	short[] tetraFL_3_02_ = null;
	short[] tetraFL_3_03_ = null;
	short[] tetraFL_3_04_ = null;
	short[] tetraFL_3_05_ = null;
	short[] tetraFL_3_06_ = null;
	short[] tetraFL_3_07_ = null;
	short[] tetraFL_3_08_ = null;
	short[] tetraFL_3_09_ = null;
	short[] tetraFL_3_0a_ = null;
	short[] tetraFL_3_0b_ = null;
	short[] tetraFL_3_0c_ = null;
	short[] tetraFL_3_0d_ = null;
	short[] tetraFL_3_0e_ = null;
	short[] tetraFL_3_0f_ = null;
	short[] tetraFL_3_10_ = null;
	short[] tetraFL_3_11_ = null;
	short[] tetraFL_3_14_ = null;
	short[] tetraFL_3_15_ = null;
	short[] tetraFL_3_16_ = null;
	short[] tetraFL_3_17_ = null;
	short[] tetraFL_3_18_ = null;
	short[] tetraFL_3_19_ = null;
	short[] tetraFL_3_1a_ = null;
	short[] tetraFL_3_1b_ = null;
	short[] tetraFL_3_1c_ = null;
	short[] tetraFL_3_1d_ = null;
	short[] tetraFL_3_1e_ = null;
	short[] tetraFL_3_1f_ = null;
	short[] tetraFL_3_20_ = null;
	short[] tetraFL_3_21_ = null;
	short[] tetraFL_3_22_ = null;
	short[] tetraFL_3_23_ = null;
	short[] tetraEL_4_00_ = null;
	short[] tetraEL_4_01_ = null;
	short[] tetraEL_4_02_ = null;
	short[] tetraEL_4_03_ = null;
	short[] tetraEL_4_04_ = null;
	short[] tetraEL_4_05_ = null;
	short[] tetraEL_4_06_ = null;
	short[] tetraEL_4_07_ = null;
	short[] tetraFL_7_00_ = null;
	short[] tetraFL_7_01_ = null;
}
