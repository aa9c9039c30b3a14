package jzzz;

/**
 * Layer tables of the generic icosahedron puzzles, named by the rows of CPuzzleDef.
 * A table lists the layer groups of one kind (face, vertex or edge axes) in order, outer layer first.
 * Each entry is (part<<12)|(piece<<8)|mask: part is the layer (0 the turning layer), piece the
 * facet piece of CFaceDef (0 the centre), mask the piece's places in the face sector that the layer
 * holds (bit 5 marks the far side for vertex and edge layers). -1 closes a layer group, -2 closes
 * the table. A table that nothing in the project lets us derive is null.
 */
interface IIcosaPuzzleDef
{
	short[] icosaFL_1_00_ = null;
	short[] icosaFL_1_01_ = null;
	short[] icosaFL_1_02_ = null;
	short[] icosaFL_1_03_ = null;
	short[] icosaFL_1_04_ = null;
	short[] icosaFL_1_05_ = null;
	short[] icosaFL_1_06_ = null;
	short[] icosaFL_1_07_ = null;
	short[] icosaFL_1_08_ = null;
	short[] icosaFL_1_09_ = null;
	short[] icosaFL_1_0a_ = null;
	short[] icosaFL_1_0b_ = null;
	short[] icosaFL_1_0c_ = null;
	short[] icosaFL_1_0d_ = null;
	short[] icosaFL_1_0e_ = null;
	short[] icosaFL_1_0f_ = null;
	short[] icosaFL_1_10_ = null;
	short[] icosaFL_1_11_ = null;
	short[] icosaFL_1_12_ = null;
	short[] icosaFL_1_13_ = null;
	short[] icosaFL_1_14_ = null;
	short[] icosaFL_1_15_ = null;
	short[] icosaFL_1_16_ = null;
	short[] icosaFL_1_17_ = null;
	short[] icosaFL_1_18_ = null;
	short[] icosaFL_1_19_ = null;
	short[] icosaFL_1_1a_ = null;
	short[] icosaFL_1_1b_ = null;
	short[] icosaFL_1_1c_ = null;
	short[] icosaFL_1_1d_ = null;
	short[] icosaFL_1_1e_ = null;
	short[] icosaFL_1_1f_ = null;
	short[] icosaFL_1_22_ = null;
	short[] icosaFL_1_24_ = null;
	short[] icosaFL_1_25_ = null;
	short[] icosaFL_1_26_ = null;
	short[] icosaFL_1_27_ = null;
	short[] icosaFL_1_28_ = null;
	short[] icosaFL_1_29_ = null;
	short[] icosaFL_1_2a_ = null;
	short[] icosaFL_1_2b_ = null;
	short[] icosaFL_1_2c_ = null;
	short[] icosaFL_1_2d_ = null;
	short[] icosaFL_1_2e_ = null;
	short[] icosaFL_1_2f_ = null;
	short[] icosaFL_1_30_ = null;
	short[] icosaFL_1_31_ = null;
	short[] icosaFL_1_32_ = null;
	short[] icosaFL_2_1a_ = null;
	short[] icosaFL_2_1b_ = null;
	short[] icosaVL_2_1d_ = null;
	short[] icosaVL_2_1e_ = null;
	short[] icosaVL_2_1f_ = null;
	short[] icosaFL_3_00_ = null;
	short[] icosaVL_3_00_ = null;
	short[] icosaEL_3_00_ = null;
	short[] icosaEL_3_01_ = null;
	short[] icosaEL_3_02_ = null;
	short[] icosaEL_3_03_ = null;
	short[] icosaEL_3_04_ = null;
	short[] icosaEL_3_05_ = null;
	short[] icosaEL_3_06_ = null;
	short[] icosaEL_3_07_ = null;
	short[] icosaEL_3_08_ = null;
	short[] icosaEL_3_20_ = null;
	short[] icosaEL_3_21_ = null;
	short[] icosaEL_3_22_ = null;
	short[] icosaEL_3_23_ = null;
	short[] icosaEL_3_24_ = null;
	short[] icosaEL_3_25_ = null;
	short[] icosaEL_3_26_ = null;
	short[] icosaEL_3_27_ = null;
	short[] icosaEL_3_28_ = null;
}
