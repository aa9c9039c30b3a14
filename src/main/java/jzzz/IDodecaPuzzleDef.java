package jzzz;

/**
 * Layer tables of the generic dodecahedron puzzles, named by the rows of CPuzzleDef. A table lists the
 * layer groups of one kind of axis (face, vertex or edge) from the outer layer inwards, each group
 * closed by -1, the table closed by -2 (CPuzzleDef.setLayerInfo). An entry is
 * (part<<12)|(piece<<8)|mask: the part says where, relative to the turned axis, the pieces lie,
 * the piece is the number of a piece of the face definition (0 the centre), and the low byte says
 * which of its copies around the face turn with the layer (CFaceDef.FindMask). A table that
 * nothing in the project lets us derive is null.
 *
 * Dodecahedron (CDodecaObj, CGlDodeca): part 0 the turned face, 1 the five faces around it,
 * 2 and 3 the same seen from the opposite face. Bit 5 takes the next piece too; for the faces
 * around, mask bit i holds the copies i and 5-i counted from the corner facing away from the
 * turn (with bit 5, copy i of the piece and 5-i of the next). The middle layer of an odd count
 * is applied from both sides.
 */
interface IDodecaPuzzleDef
{
	/**
	 * Two groups, the outer layer first. 0x1104 is part 1, piece 1, mask bit 2: copies 2 and 3 of
	 * piece 1 on each face around. 0x1228 sets bit 5 with bit 3, which gives copy 3 of piece 2 and
	 * copy 2 of piece 3. Dropping a -1 would merge two layers into one.
	 */
	short[] dodecaFL_1_00_ = {
		0x0000, 0x0120, 0x0300, 0x1104, 0x1228, -1,
		0x1000, 0x1102, 0x1121, 0x1202, 0x1224, 0x1303, -1,
		-2
	};
	short[] dodecaFL_1_01_ = null;
	/**
	 * 0x1230 is part 1, piece 2, bits 5 and 4: copy 4 of piece 2 and copy 1 of piece 3. The second
	 * group holds only part 1 entries, so that layer moves nothing on the turned face itself.
	 */
	short[] dodecaFL_1_02_ = {
		0x0000, 0x0120, 0x0300, 0x1000, 0x1106, 0x1204, 0x1230, 0x1304, -1,
		0x1121, 0x1222, 0x1301, -1,
		-2
	};
	short[] dodecaFL_1_03_ = null;
	short[] dodecaFL_1_04_ = null;
	short[] dodecaFL_1_05_ = null;
	/**
	 * A single group, so a single layer. 0x1106 sets mask bits 1 and 2, which are copies 1 to 4 of
	 * piece 1 on the faces around. 0x2101 is piece 1 of the opposite face with mask bit 0.
	 */
	short[] dodecaFL_1_06_ = {
		0x0000, 0x0100, 0x1000, 0x1106, 0x2101, -1,
		-2
	};
	short[] dodecaFL_1_07_ = null;
	/**
	 * Three groups, the third the deepest. 0x1525 sets bit 5 with bits 0 and 2: copies 0 and 2 of
	 * piece 5 and copies 5 and 3 of piece 6. Each layer lists every piece it moves, so a piece
	 * left out of a group stays put for that layer.
	 */
	short[] dodecaFL_1_08_ = {
		0x0000, 0x0120, 0x0320, 0x0520, 0x0720, 0x1104, 0x1328, 0x1528, -1,
		0x1204, 0x1324, 0x1728, -1,
		0x1000, 0x1102, 0x1121, 0x1202, 0x1302, 0x1321, 0x1402, 0x1502, 0x1525, 0x1602, 0x1702, 0x1725, 0x1802, -1,
		-2
	};
	short[] dodecaFL_1_09_ = null;
	short[] dodecaFL_1_0a_ = null;
	short[] dodecaFL_1_0d_ = null;
	short[] dodecaFL_1_11_ = null;
	short[] dodecaFL_1_12_ = null;
	short[] dodecaFL_1_13_ = null;
	short[] dodecaFL_1_14_ = null;
	short[] dodecaFL_1_15_ = null;
	short[] dodecaFL_1_16_ = null;
	short[] dodecaFL_1_17_ = null;
	short[] dodecaFL_1_18_ = null;
	short[] dodecaFL_1_19_ = null;
	short[] dodecaFL_1_1a_ = null;
	short[] dodecaFL_1_1b_ = null;
	short[] dodecaFL_1_1c_ = null;
	short[] dodecaFL_1_1d_ = null;
	short[] dodecaFL_1_1e_ = null;
	short[] dodecaFL_1_1f_ = null;
	short[] dodecaFL_1_20_ = null;
	short[] dodecaFL_1_21_ = null;
	short[] dodecaFL_1_22_ = null;
	short[] dodecaFL_1_23_ = null;
	short[] dodecaFL_1_24_ = null;
	short[] dodecaFL_1_25_ = null;
	short[] dodecaFL_1_26_ = null;
	short[] dodecaFL_1_27_ = null;
	short[] dodecaFL_1_28_ = null;
	short[] dodecaFL_1_29_ = null;
	short[] dodecaFL_1_2a_ = null;
	short[] dodecaFL_1_2b_ = null;
	short[] dodecaFL_1_2c_ = null;
	short[] dodecaFL_1_2e_ = null;
	short[] dodecaFL_1_30_ = null;
	short[] dodecaFL_1_31_ = null;
	/**
	 * This is declared among the _1_ rows. Fields are reached by name, so their order here carries
	 * no meaning.
	 */
	short[] dodecaFL_3_02_ = null;
	short[] dodecaFL_1_33_ = null;
	short[] dodecaFL_1_34_ = null;
	short[] dodecaFL_1_35_ = null;
	short[] dodecaFL_1_36_ = null;
	short[] dodecaFL_1_37_ = null;
	short[] dodecaFL_1_39_ = null;
	short[] dodecaFL_1_3a_ = null;
	short[] dodecaFL_1_3b_ = null;
	short[] dodecaFL_1_3c_ = null;
	short[] dodecaFL_1_3d_ = null;
	short[] dodecaFL_1_3f_ = null;
	short[] dodecaFL_1_40_ = null;
	short[] dodecaFL_1_41_ = null;
	short[] dodecaFL_1_42_ = null;
	short[] dodecaFL_1_43_ = null;
	short[] dodecaFL_1_44_ = null;
	short[] dodecaFL_1_45_ = null;
	short[] dodecaFL_1_46_ = null;
	short[] dodecaFL_1_49_ = null;
	short[] dodecaFL_1_4a_ = null;
	short[] dodecaFL_1_4b_ = null;
	short[] dodecaFL_1_4c_ = null;
	short[] dodecaFL_1_4d_ = null;
	short[] dodecaFL_1_4e_ = null;
	short[] dodecaFL_1_4f_ = null;
	short[] dodecaFL_1_50_ = null;
	short[] dodecaFL_1_51_ = null;
	short[] dodecaFL_1_52_ = null;
	short[] dodecaFL_1_53_ = null;
	short[] dodecaFL_1_54_ = null;
	short[] dodecaFL_1_55_ = null;
	short[] dodecaFL_1_56_ = null;
	short[] dodecaFL_1_57_ = null;
	short[] dodecaFL_1_58_ = null;
	short[] dodecaFL_1_59_ = null;
	short[] dodecaFL_1_5a_ = null;
	short[] dodecaFL_1_5b_ = null;
	short[] dodecaFL_1_5c_ = null;
	short[] dodecaFL_1_5d_ = null;
	short[] dodecaFL_1_5f_ = null;
	short[] dodecaFL_1_60_ = null;
	short[] dodecaFL_1_61_ = null;
	short[] dodecaFL_1_62_ = null;
	short[] dodecaFL_1_63_ = null;
	short[] dodecaFL_1_64_ = null;
	short[] dodecaFL_1_65_ = null;
	short[] dodecaFL_1_66_ = null;
	short[] dodecaFL_1_67_ = null;
	short[] dodecaFL_1_68_ = null;
	short[] dodecaVL_2_00_ = null;
	short[] dodecaVL_2_01_ = null;
	short[] dodecaVL_2_02_ = null;
	short[] dodecaVL_2_03_ = null;
	short[] dodecaVL_2_04_ = null;
	short[] dodecaVL_2_05_ = null;
	short[] dodecaVL_2_06_ = null;
	short[] dodecaVL_2_07_ = null;
	short[] dodecaVL_2_08_ = null;
	short[] dodecaVL_2_09_ = null;
	short[] dodecaVL_2_0c_ = null;
	short[] dodecaVL_2_0d_ = null;
	short[] dodecaVL_2_0e_ = null;
	short[] dodecaVL_2_0f_ = null;
	short[] dodecaVL_2_13_ = null;
	short[] dodecaVL_2_15_ = null;
	short[] dodecaVL_3_02_ = null;
	short[] dodecaVL_2_18_ = null;
	short[] dodecaVL_2_1a_ = null;
	short[] dodecaVL_2_1f_ = null;
	short[] dodecaVL_2_20_ = null;
	short[] dodecaVL_2_21_ = null;
	short[] dodecaVL_2_22_ = null;
	short[] dodecaVL_2_23_ = null;
	short[] dodecaVL_2_24_ = null;
	short[] dodecaVL_2_25_ = null;
	short[] dodecaVL_2_26_ = null;
	short[] dodecaVL_2_27_ = null;
	short[] dodecaVL_2_28_ = null;
	short[] dodecaVL_2_29_ = null;
	short[] dodecaVL_2_2a_ = null;
	short[] dodecaVL_2_2b_ = null;
	short[] dodecaVL_2_2c_ = null;
	short[] dodecaVL_2_2d_ = null;
	short[] dodecaVL_2_2e_ = null;
	short[] dodecaVL_2_2f_ = null;
	short[] dodecaVL_2_30_ = null;
	short[] dodecaVL_2_31_ = null;
	short[] dodecaVL_2_32_ = null;
	short[] dodecaVL_2_33_ = null;
	short[] dodecaVL_2_34_ = null;
	short[] dodecaVL_2_35_ = null;
	short[] dodecaVL_2_36_ = null;
	short[] dodecaVL_2_37_ = null;
	short[] dodecaVL_2_38_ = null;
	short[] dodecaVL_2_39_ = null;
	short[] dodecaVL_2_3a_ = null;
	short[] dodecaVL_2_3b_ = null;
	short[] dodecaVL_2_3c_ = null;
	short[] dodecaVL_2_3d_ = null;
	short[] dodecaVL_2_3e_ = null;
	short[] dodecaVL_2_3f_ = null;
	short[] dodecaVL_2_40_ = null;
	short[] dodecaVL_2_41_ = null;
	short[] dodecaVL_2_42_ = null;
	short[] dodecaVL_2_43_ = null;
	short[] dodecaVL_2_44_ = null;
	short[] dodecaVL_2_45_ = null;
	short[] dodecaFL_3_00_ = null;
	short[] dodecaFL_3_01_ = null;
	short[] dodecaVL_3_01_ = null;
	short[] dodecaFL_3_03_ = null;
	short[] dodecaFL_3_04_ = null;
	short[] dodecaVL_3_04_ = null;
	short[] dodecaFL_3_05_ = null;
	short[] dodecaVL_3_05_ = null;
	short[] dodecaFL_3_06_ = null;
	short[] dodecaVL_3_06_ = null;
	short[] dodecaFL_3_07_ = null;
	short[] dodecaVL_3_07_ = null;
	short[] dodecaFL_3_0d_ = null;
	short[] dodecaVL_3_0d_ = null;
	short[] dodecaFL_3_0e_ = null;
	short[] dodecaVL_3_0e_ = null;
	short[] dodecaFL_3_0f_ = null;
	short[] dodecaVL_3_0f_ = null;
	short[] dodecaVL_3_11_ = null;
	short[] dodecaFL_3_12_ = null;
	short[] dodecaVL_3_12_ = null;
	short[] dodecaEL_4_00_ = null;
	short[] dodecaEL_4_01_ = null;
	short[] dodecaEL_4_02_ = null;
	short[] dodecaEL_4_04_ = null;
	short[] dodecaEL_4_05_ = null;
	short[] dodecaEL_4_06_ = null;
	short[] dodecaEL_4_09_ = null;
	short[] dodecaEL_4_0c_ = null;
	short[] dodecaEL_4_0d_ = null;
	short[] dodecaEL_4_0e_ = null;
	short[] dodecaEL_4_0f_ = null;
	short[] dodecaEL_4_10_ = null;
	short[] dodecaEL_4_11_ = null;
	short[] dodecaEL_4_12_ = null;
	short[] dodecaEL_4_13_ = null;
	short[] dodecaEL_4_14_ = null;
	short[] dodecaEL_4_15_ = null;
	short[] dodecaEL_4_16_ = null;
	short[] dodecaEL_4_17_ = null;
	short[] dodecaEL_4_18_ = null;
	short[] dodecaEL_4_19_ = null;
	short[] dodecaFEL_1_00_ = null;
	short[] dodecaFEL_4_00_ = null;
	short[] dodecaFEL_1_01_ = null;
	short[] dodecaFEL_4_01_ = null;
	short[] dodecaVL_6_00_ = null;
	short[] dodecaEL_6_00_ = null;
	short[] dodecaFL_7_00_ = null;
	short[] dodecaVL_7_00_ = null;
	short[] dodecaEL_7_00_ = null;
}
