package jzzz;

/**
 * Layer tables of the generic octahedron puzzles, named by the rows of CPuzzleDef.
 * A table lists the layer groups of one kind (face, vertex or edge axes) in order, outer layer first.
 * Each entry is (part<<12)|(piece<<8)|mask: part is the layer (0 the turning layer), piece the
 * facet piece of CFaceDef (0 the centre), mask the piece's places in the face sector that the layer
 * holds (bit 5 marks the far side for vertex and edge layers). -1 closes a layer group, -2 closes
 * the table. A table that nothing in the project lets us derive is null.
 */
interface IOctaPuzzleDef
{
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
