package jzzz;

/**
 * Tetrahedron notations, indexed like faces_, edges_ and vertices_ of the hemisphere that
 * CTetraBase.GetHemisphere builds. A face is one letter, an edge the letters of its two faces and
 * a vertex those of its three faces (vertex i lies opposite face i).
 */
interface ITetraAlgo
{
	final char[] faceNotations_ = { 'F', 'D', 'L', 'R' };

	/**
	 * Each of the six face pairs appears once, and column 1 is column 0 reversed.
	 */
	final String[][] edgeNotations_ = {
		{ "FD", "DF" },
		{ "FR", "RF" },
		{ "FL", "LF" },
		{ "DR", "RD" },
		{ "DL", "LD" },
		{ "LR", "RL" },
	};

	/**
	 * Column 0 lists the three faces in faceNotations_ order. Row 0 leaves out F because vertex 0
	 * lies opposite face 0.
	 */
	final String[][] vertexNotations_ = {
		{ "DLR", "LDR", "LRD", "DRL", "RDL", "RLD" },
		{ "FLR", "LFR", "LRF", "FRL", "RFL", "RLF" },
		{ "FDR", "DFR", "DRF", "FRD", "RFD", "RDF" },
		{ "FDL", "DFL", "DLF", "FLD", "LFD", "LDF" },
	};
}
