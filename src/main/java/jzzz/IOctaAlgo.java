package jzzz;

/**
 * Notation tables for octahedron faces and edges, indexed like faces_ and edges_ of the
 * hemisphere that COctaBase.GetHemisphere builds. The vertices there take the cube's face letters
 * U, R, F, B, L, D, so a face is named by its three vertices (in COctaInterface.fvLinks_ order)
 * and an edge by its two.
 */
interface IOctaAlgo
{
	/**
	 * Six spellings a face: even columns are rotations of column 0, odd columns rotations of its
	 * reverse, as in IHexaAlgo.vertexNotations_.
	 */
	final String[][] faceNotations_ = {
		{ "URF", "RUF", "RFU", "UFR", "FUR", "FRU" },
		{ "UFL", "FUL", "FLU", "ULF", "LUF", "LFU" },
		{ "ULB", "LUB", "LBU", "UBL", "BUL", "BLU" },
		{ "UBR", "BUR", "BRU", "URB", "RUB", "RBU" },
		{ "DLF", "LDF", "LFD", "DFL", "FDL", "FLD" },
		{ "DFR", "FDR", "FRD", "DRF", "RDF", "RFD" },
		{ "DRB", "RDB", "RBD", "DBR", "BDR", "BRD" },
		{ "DBL", "BDL", "BLD", "DLB", "LDB", "LBD" }
	};

	/**
	 * Column 1 is column 0 reversed, so both spellings of an edge find the same row. Each of the
	 * twelve vertex pairs appears in one row only; row 0, UR or RU, is the edge between U and R.
	 */
	final String[][] edgeNotations_ = {
		{ "UR", "RU" },
		{ "UF", "FU" },
		{ "UL", "LU" },
		{ "UB", "BU" },
		{ "RF", "FR" },
		{ "FL", "LF" },
		{ "RB", "BR" },
		{ "BL", "LB" },
		{ "DF", "FD" },
		{ "DR", "RD" },
		{ "DB", "BD" },
		{ "DL", "LD" }
	};
}
