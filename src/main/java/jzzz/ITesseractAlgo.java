package jzzz;

/**
 * Notation of the hypercube's moves by the cells' letters, as the screen shows the cells: a face
 * by its cell and the cell across it, a vertex by its cell and the three cells around it in
 * vfLinks_ order, an edge by its cell and the two cells across its faces.
 */
interface ITesseractAlgo
{
	/**
	 * Letter i names cell i. It starts every string of row i in faceNotations_ and
	 * vertexNotations_, and of column i in edgeNotations_, which is indexed edge first. In
	 * faceNotations_ a cell is paired with the six others but never its opposite: A with H, B with
	 * G, C with F, D with E.
	 */
	char[] cellNotations_ = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H' };

	/**
	 * [screen cell][screen facet 0-5]
	 */
	String[][] faceNotations_ = {
		{ "AG", "AF", "AE", "AD", "AC", "AB" },
		{ "BA", "BF", "BE", "BD", "BC", "BH" },
		{ "CG", "CA", "CE", "CD", "CH", "CB" },
		{ "DG", "DF", "DA", "DH", "DC", "DB" },
		{ "EG", "EF", "EH", "EA", "EC", "EB" },
		{ "FG", "FH", "FE", "FD", "FA", "FB" },
		{ "GH", "GF", "GE", "GD", "GC", "GA" },
		{ "HB", "HF", "HE", "HD", "HC", "HG" }
	};

	/**
	 * [screen cell][screen vertex 0-7]
	 */
	String[][] vertexNotations_ = {
		{ "AGFE", "ABEF", "ACGE", "ADFG", "AEBC", "AFDB", "AGCD", "ABDC" },
		{ "BAFE", "BHEF", "BCAE", "BDFA", "BEHC", "BFDH", "BACD", "BHDC" },
		{ "CGAE", "CBEA", "CHGE", "CDAG", "CEBH", "CADB", "CGHD", "CBDH" },
		{ "DGFA", "DBAF", "DCGA", "DHFG", "DABC", "DFHB", "DGCH", "DBHC" },
		{ "EGFH", "EBHF", "ECGH", "EAFG", "EHBC", "EFAB", "EGCA", "EBAC" },
		{ "FGHE", "FBEH", "FAGE", "FDHG", "FEBA", "FHDB", "FGAD", "FBDA" },
		{ "GHFE", "GAEF", "GCHE", "GDFH", "GEAC", "GFDA", "GHCD", "GADC" },
		{ "HBCD", "HGDC", "HFBD", "HECB", "HDGF", "HCEG", "HBFE", "HGEF" }
	};

	/**
	 * [screen edge 0-11][screen cell]
	 */
	String[][] edgeNotations_ = {
		{ "AFE", "BFE", "CAE", "DFA", "EFH", "FHE", "GFE", "HCD" },
		{ "AEG", "BEA", "CEG", "DAG", "EHG", "FEG", "GEH", "HDB" },
		{ "AGF", "BAF", "CGA", "DGF", "EGF", "FGH", "GHF", "HBC" },
		{ "ACG", "BCA", "CHG", "DCG", "ECG", "FAG", "GCH", "HFB" },
		{ "ADF", "BDF", "CDA", "DHF", "EAF", "FDH", "GDF", "HEC" },
		{ "ABE", "BHE", "CBE", "DBA", "EBH", "FBE", "GAE", "HGD" },
		{ "AGD", "BAD", "CGD", "DGH", "EGA", "FGD", "GHD", "HBE" },
		{ "AEC", "BEC", "CEH", "DAC", "EHC", "FEA", "GEC", "HDF" },
		{ "AFB", "BFH", "CAB", "DFB", "EFB", "FHB", "GFA", "HCG" },
		{ "ABC", "BHC", "CBH", "DBC", "EBC", "FBA", "GAC", "HGF" },
		{ "ADB", "BDH", "CDB", "DHB", "EAB", "FDB", "GDA", "HEG" },
		{ "ACD", "BCD", "CHD", "DCH", "ECA", "FAD", "GCD", "HFE" }
	};
}
