/*
 * Builds the cube face layouts and, from a layer's split entries, the piece edges where a turning
 * layer parts from the rest of the face. NewInstance looks up a layout by id and hands its tables
 * to CFaceDef. The three GetSplitLine entry points share one walk over the entries, run twice:
 * once to count and once to fill. GetQuarters decodes which quarters an entry holds, IsHeld asks
 * it whether the piece across an edge also turns, and only edges whose far side stays are kept.
 */
package jzzz;

/**
 * Face layouts of the generic cube puzzles. A layout lists the pieces of one quarter of the square
 * face [-1,1]x[-1,1] (copy j is copy 0 turned clockwise j quarter turns, towards face ffLinks_[f][j]);
 * piece k of copy j is cell cells_[j][k-1] of CCube2 and facet 1+4*(k-1)+j of the face.
 */
class CCubeFaceDef extends CFaceDef
{
	private final static int[] t_hexa_00_ = {
		-1, 0x20000000, 0x1, 0x2, 0x20010001, -1, -2
	};
	private final static double[] p_hexa_00_ = {
		-1.0, 1.0, 0.0, 1.0, 0.0, 0.0
	};

	private final static int[] t_hexa_06_ = {
		0x0, -1, 0x20000001, 0x0, 0x20010000, -1, -2
	};
	private final static double[] p_hexa_06_ = {
		0.0, 1.0, -1.0, 1.0
	};

	private final static int[] t_hexa_09_ = {
		-1, 0x20000000, 0x30000, 0x1, -1, -2
	};
	private final static double[] p_hexa_09_ = {
		-1.0, 1.0, 0.0, 0.0
	};

	private final static int[] t_hexa_0a_ = {
		-1, 0x0, 0x30001, 0x2, 0x1, -1, 0x20000003, 0x0, 0x1, -1,
		0x20000000, 0x30003, 0x30001, -1, -2
	};
	private final static double[] p_hexa_0a_ = {
		0.0, 1.0, -0.5, 0.5, 0.0, 0.0, -1.0, 1.0
	};

	private final static int[] t_hexa_0b_ = {
		-1, 0x20000000, 0x1, 0x20010001, -1, 0x1, 0x2, 0x10001, -1, -2
	};
	private final static double[] p_hexa_0b_ = {
		-1.0, 1.0, 0.0, 1.0, 0.0, 0.0
	};

	private final static int[] t_hexa_0e_ = {
		-1, 0x20000000, 0x1, 0x2, -1, 0x20000001, 0x30000, 0x2, -1, -2
	};
	private final static double[] p_hexa_0e_ = {
		-1.0, 1.0, 0.0, 1.0, 0.0, 0.0
	};

	private final static int[] t_hexa_10_ = {
		-1, 0x20000000, 0x1, 0x2, -1, 0x20000001, 0x30000, 0x30002, -1, 0x1,
		0x3, 0x2, -1, 0x1, 0x30002, 0x3, -1, -2
	};
	private final static double[] p_hexa_10_ = {
		-1.0, 1.0, 0.0, 1.0, -0.5, 0.5, 0.0, 0.0
	};

	private final static int[] t_hexa_72_ = {
		0x0, -1, 0x20000001, 0x2, 0x0, 0x20010003, -1, 0x20000002, 0x3, 0x30000,
		0x0, -1, -2
	};
	private final static double[] p_hexa_72_ = {
		-0.3333333333333333, 0.3333333333333333, -1.0, 1.0, -0.3333333333333333, 1.0
	};

	private final static int[] t_hexa_73_ = {
		-1, 0x20000000, 0x1, 0x3, 0x20010002, -1, 0x3, 0x4, 0x5, 0x10004,
		-1, 0x20000001, 0x6, 0x4, 0x3, -1, 0x20000006, 0x2, 0x30003, 0x4,
		-1, -2
	};
	private final static double[] p_hexa_73_ = {
		-1.0, 1.0, -0.5, 1.0, -0.5, 0.5, 0.0, 0.5,
		0.0, 0.0, 0.0, 1.0
	};

	private final static int[] t_hexa_74_ = {
		0x0, -1, 0x20000001, 0x2, 0x4, 0x20010003, -1, 0x4, 0x5, 0x0,
		0x10006, -1, 0x20000007, 0x8, 0x6, 0x5, -1, 0x5, 0x6, 0x30000,
		0x0, -1, 0x20000002, 0x7, 0x5, 0x4, -1, 0x20000008, 0x3, 0x30004,
		0x6, -1, -2
	};
	private final static double[] p_hexa_74_ = {
		-0.2, 0.2, -1.0, 1.0, -0.6, 1.0, -0.6, 0.6,
		-0.2, 0.6, -0.2, 1.0
	};

	private final static int[] t_hexa_75_ = {
		-1, 0x20000000, 0x1, 0x3, 0x20010002, -1, 0x3, 0x4, 0x6, 0x10005,
		-1, 0x6, 0x7, 0x8, 0x10007, -1, 0x20000001, 0x9, 0x4, 0x3,
		-1, 0x2000000a, 0x2, 0x30003, 0x5, -1, 0x20000009, 0xb, 0xc, 0x4,
		-1, 0x2000000b, 0xa, 0x5, 0xc, -1, 0x4, 0xc, 0x7, 0x6,
		-1, 0xc, 0x5, 0x30006, 0x7, -1, -2
	};
	private final static double[] p_hexa_75_ = {
		-1.0, 1.0, -0.6666666666666666, 1.0, -0.6666666666666666, 0.6666666666666666, -0.3333333333333333, 0.6666666666666666,
		-0.3333333333333333, 0.3333333333333333, 0.0, 0.3333333333333333, 0.0, 0.0, -0.3333333333333333, 1.0,
		0.0, 1.0, 0.0, 0.6666666666666666
	};

	private final static int[] t_hexa_76_ = {
		0x0, -1, 0x20000001, 0x2, 0x4, 0x20010003, -1, 0x4, 0x5, 0x7,
		0x10006, -1, 0x7, 0x8, 0x0, 0x10009, -1, 0x2000000a, 0xb, 0xc,
		0xd, -1, 0xd, 0xc, 0x9, 0x8, -1, 0x8, 0x9, 0x30000,
		0x0, -1, 0x20000002, 0xe, 0x5, 0x4, -1, 0x2000000f, 0x3, 0x30004,
		0x6, -1, 0x2000000e, 0xa, 0xd, 0x5, -1, 0x2000000b, 0xf, 0x6,
		0xc, -1, 0x5, 0xd, 0x8, 0x7, -1, 0xc, 0x6, 0x30007,
		0x9, -1, -2
	};
	private final static double[] p_hexa_76_ = {
		-0.14285714285714285, 0.14285714285714285, -1.0, 1.0, -0.7142857142857143, 1.0, -0.7142857142857143, 0.7142857142857143,
		-0.42857142857142855, 0.7142857142857143, -0.42857142857142855, 0.42857142857142855, -0.14285714285714285, 0.42857142857142855, -0.14285714285714285, 1.0,
		0.14285714285714285, 0.7142857142857143, -0.42857142857142855, 1.0
	};

	/**
	 * Each entry pairs a layout id with flags 0 and its two tables; Find matches on id_ alone, so
	 * ids must be unique.
	 */
	private final static CFaceDefInfo cubeFaceDefs_[] = {
		new CFaceDefInfo(0x00, 0, t_hexa_00_, p_hexa_00_),
		new CFaceDefInfo(0x06, 0, t_hexa_06_, p_hexa_06_),
		new CFaceDefInfo(0x09, 0, t_hexa_09_, p_hexa_09_),
		new CFaceDefInfo(0x0a, 0, t_hexa_0a_, p_hexa_0a_),
		new CFaceDefInfo(0x0b, 0, t_hexa_0b_, p_hexa_0b_),
		new CFaceDefInfo(0x0e, 0, t_hexa_0e_, p_hexa_0e_),
		new CFaceDefInfo(0x10, 0, t_hexa_10_, p_hexa_10_),
		new CFaceDefInfo(0x72, 0, t_hexa_72_, p_hexa_72_),
		new CFaceDefInfo(0x73, 0, t_hexa_73_, p_hexa_73_),
		new CFaceDefInfo(0x74, 0, t_hexa_74_, p_hexa_74_),
		new CFaceDefInfo(0x75, 0, t_hexa_75_, p_hexa_75_),
		new CFaceDefInfo(0x76, 0, t_hexa_76_, p_hexa_76_)
	};

	/**
	 * Linear scan; returns null when no layout has this id.
	 */
	static CFaceDefInfo Find(int no)
	{
		for (int i = 0; i < cubeFaceDefs_.length; i++) {
			if (cubeFaceDefs_[i].id_ == no) {
				return cubeFaceDefs_[i];
			}
		}
		return null;
	}

	/**
	 * An unknown id gives null rather than an exception, so callers must check the result.
	 */
	static CCubeFaceDef NewInstance(int no)
	{
		CFaceDefInfo inf = Find(no);
		return (inf != null) ? new CCubeFaceDef(inf.flags_, inf.t_, inf.p_) : null;
	}

	private CCubeFaceDef(int flags, int[] t, double[] p)
	{
		// Four copies of the quarter layout, one per quarter turn of the square face.
		super(4, flags, t, p, 0);
	}

	private final static int placeMasks0_[] = {0x01, 0x0a, 0x04, -1};
	private final static int placeMasks1_[] = {0x10001, 0x80002, 0x40004, 0x20008, -1};
	protected int[] GetPlaceMask(int pieceAttr, int part)
	{
		// Piece attributes 1 and 2 take the table of paired masks; every other value takes the
		// single-mask table.
		return (pieceAttr == 1 || pieceAttr == 2) ? placeMasks1_ : placeMasks0_;
	}

	/**
	 * The kind argument selects the decoding: 0 for face layers, 1 for vertex layers, 2 for edge
	 * layers. numLayers is not read.
	 */
	int[] GetSplitLineF(int numLayers, short[] splits){ return GetSplitLine(splits, 0); }
	int[] GetSplitLineV(int numLayers, short[] splits){ return GetSplitLine(splits, 1); }
	int[] GetSplitLineE(int numLayers, short[] splits){ return GetSplitLine(splits, 2); }

	private int[] GetSplitLine(short[] splits, int kind)
	{
		if (splits == null) {
			return null;
		}
		// The counting pass passes null for lines, so it only returns the number of slots needed.
		int n = GetSplitLine_(splits, kind, null);
		// The extra slot holds the -1 that ends the list, which is written before the filling
		// pass.
		int[] lines = new int[n+1];
		lines[n] = -1;
		GetSplitLine_(splits, kind, lines);
		return lines;
	}

	// Quarters that an entry holds, as CCube2 and CGlHexa read them: one bit per quarter, the
	// second ring of a type 2 entry in bits 4-7.
	private static int GetQuarters(int kind, int part, int entry)
	{
		// Bits 4-5 of the entry: the value 2 means the entry also covers the next ring.
		int k = (entry >> 4) & 3;
		// Face-layer entries other than part 1 hold whole rings: all four quarters, plus the
		// second ring when k is 2.
		if (kind == 0 && part != 1) {
			return k == 2 ? 0xff : 0x0f;
		}
		if (kind == 1 || (kind == 2 && part == 1)) {
			return CCube2.convertVMask(entry & 0x0f, k);
		}
		return CCube2.convertFMask(entry & 0x0f, k);
	}

	private static boolean IsHeld(short[] splits, int kind, int part, int piece, int quarter)
	{
		// The entry list ends at its first negative value.
		for (int s = 0; splits[s] >= 0; s++) {
			if (((splits[s] >> 12) & 0xf) != part) {
				continue;
			}
			int ring = (splits[s] >> 8) & 0xf;
			int m = GetQuarters(kind, part, splits[s]);
			// A ring 0 entry holds only the centre piece, whatever its mask says.
			if (ring == 0) {
				if (piece == 0) {
					return true;
				}
			} else if (piece == ring && (m & (1 << quarter)) != 0) {
				return true;
			} else if (piece == ring + 1 && ((splits[s] >> 4) & 3) == 2 && (m & (0x10 << quarter)) != 0) {
				return true;
			}
		}
		return false;
	}

	// A split line is each piece edge between a piece that the layer holds and one it leaves, on
	// the same face; pairs of (part, piece, quarter, edge) as CGlHexa.SetSplitLine*_ read them.
	private int GetSplitLine_(short[] splits, int kind, int[] lines)
	{
		int n = 0;
		for (int s = 0; splits[s] >= 0; s++) {
			int part = (splits[s] >> 12) & 0xf;
			int ring = (splits[s] >> 8) & 0xf;
			int m = GetQuarters(kind, part, splits[s]);
			// Whole-ring entries need walking from just one quarter. For example, entry 0x0120
			// (part 0, ring 1, k 2) gives m 0xff, which this cuts to 0x11: quarter 0 of piece 1,
			// then, after the shift, quarter 0 of piece 2.
			if (kind == 0 && part != 1) {
				m &= 0x11;
			}
			int numRings = ((splits[s] >> 4) & 3) == 2 ? 2 : 1;
			for (int r = 0; r < numRings; r++, m >>= 4) {
				int piece = ring + r;
				// The centre piece has a single position, so it takes only quarter 0.
				int numQuarters = (piece == 0) ? 1 : numEdges_;
				for (int q = 0; q < numQuarters; q++) {
					if (piece != 0 && (m & (1 << q)) == 0) {
						continue;
					}
					for (int e = 0; e < numEdgesOfPiece_[piece]; e++) {
						int fea = (piece == 0) ? FindAdjacentEdge0(e) : FindAdjacentEdge1(piece, q, e);
						if (fea == -1) {
							continue;
						}
						// The adjacent-edge code packs the piece in bits 16-23, the quarter in
						// bits 8-15 and the edge in bits 0-7.
						int piece1 = (fea >> 16) & 0xff;
						int q1 = (fea >> 8) & 0xff;
						// An edge whose neighbour turns with the layer is no cut, so it makes no
						// line.
						if (IsHeld(splits, kind, part, piece1, q1)) {
							continue;
						}
						if (lines != null) {
							lines[n] = MakeSplitLineInfo(part, piece, q, e);
							// Both sides of the cut are recorded. n grows by 2 in either pass, so
							// the count matches the filled slots.
							lines[n+1] = MakeSplitLineInfo(part, piece1, q1, fea & 0xff);
						}
						n += 2;
					}
				}
				// A ring 0 entry covers only the centre, so its second ring is not walked.
				if (piece == 0) {
					break;
				}
			}
		}
		return n;
	}
}
