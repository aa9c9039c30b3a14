package jzzz;

/**
 * Face layouts of the generic dodecahedron puzzles, each derived from its puzzle's cut planes. A
 * layout lists the pieces of one fifth of face 0 (vertex up, at the inradius); copy j is copy 0
 * turned clockwise j fifths, and piece k of copy j is facet 1+5*(k-1)+j of the face.
 */
class CDodecaFaceDef extends CFaceDef
{
	private final static int[] t_dodeca_00_ = {
		0x0, -1, 0x20000001, 0x6, 0x0, 0x20000007, -1, 0x7, 0x0, 0x2,
		0x20000004, -1, 0x20000006, 0x40004, 0x40002, 0x0, -1, -2
	};
	private final static double[] p_dodeca_00_ = {
		0.0, 0.3274156487922829, 0.0, 0.60706199820669, -0.1556953931604525, 0.21429632424669803, -0.28867513459481464, 0.3973272361458855,
		0.1924500897298762, 0.46723882349948725
	};

	private final static int[] t_dodeca_12_ = {
		0x0, -1, 0x20000001, 0x6, 0x0, 0x20000007, -1, 0x7, 0x0, 0x2,
		0x20000004, -1, 0x20000006, 0x40004, 0x40002, 0x0, -1, -2
	};
	private final static double[] p_dodeca_12_ = {
		0.0, 0.3274156487922829, 0.0, 0.60706199820669, -0.1556953931604525, 0.21429632424669803, -0.28867513459481464, 0.3973272361458855,
		0.1924500897298762, 0.46723882349948725
	};

	private final static int[] t_dodeca_09_ = {
		0x0, -1, 0x20000001, 0x2, 0x4, 0x20000003, -1, 0x4, 0x5, 0x0,
		0x6, -1, 0x3, 0x4, 0x6, 0x2000000d, -1, 0x20000002, 0xe, 0x5,
		0x4, -1, 0xd, 0x6, 0x7, 0x20000009, -1, 0x2000000e, 0x40009, 0x40007,
		0x5, -1, 0x6, 0x0, 0xb, 0x7, -1, 0x5, 0x40007, 0x4000b,
		0x0, -1, -2
	};
	private final static double[] p_dodeca_09_ = {
		0.0, 0.27148637890940125, 0.0, 0.60706199820669, 0.11547005383792512, 0.5231680933823688, 0.0, 0.4392741885580467,
		0.11547005383792587, 0.355380283733724, -0.20888728973419737, 0.28750868900637305, -0.28867513459481464, 0.3973272361458855, -0.12909944487358016, 0.17769014186686066,
		-0.2309401076758516, 0.4392741885580465
	};

	private final static int[] t_dodeca_02_ = {
		0x0, -1, 0x4, 0x40000, 0x0, -1, 0x4, 0x0, 0x20000002, -1,
		0x20000004, 0x40002, 0x40000, -1, -2
	};
	private final static double[] p_dodeca_02_ = {
		-0.1362939103565432, 0.187592474085081, -0.2886751345948147, 0.3973272361458855, 0.0, 0.60706199820669
	};

	private final static int[] t_dodeca_06_ = {
		0x0, -1, 0x20000002, 0x40000, 0x20000000, -1, -2
	};
	private final static double[] p_dodeca_06_ = {
		-0.28867513459483446, 0.3973272361458711, 0.0, 0.60706199820669
	};

	private final static CFaceDefInfo dodecaFaceDefs_[] = {
		new CFaceDefInfo(0x00, 0, t_dodeca_00_, p_dodeca_00_),
		new CFaceDefInfo(0x12, 0, t_dodeca_12_, p_dodeca_12_),
		new CFaceDefInfo(0x09, 0, t_dodeca_09_, p_dodeca_09_),
		new CFaceDefInfo(0x02, 0, t_dodeca_02_, p_dodeca_02_),
		new CFaceDefInfo(0x06, 0, t_dodeca_06_, p_dodeca_06_)
	};

	static CFaceDefInfo Find(int no)
	{
		for (int i = 0; i < dodecaFaceDefs_.length; i++) {
			if (dodecaFaceDefs_[i].id_ == no) {
				return dodecaFaceDefs_[i];
			}
		}
		return null;
	}

	static CDodecaFaceDef NewInstance(int no)
	{
		CFaceDefInfo inf = Find(no);
		return (inf != null) ? new CDodecaFaceDef(inf.flags_, inf.t_, inf.p_) : null;
	}

	private CDodecaFaceDef(int flags, int[] t, double[] p)
	{
		// Five edges per face, and the face at the pentagon's inradius.
		super(5, flags, t, p, CDodecaInterface.fRadius5_);
	}

	// mask bit i of a single ring holds positions i and 5-i; of a ring pair, position i of the
	// first ring and 5-i of the second
	private final static int placeMasks0_[] = {0x01, 0x12, 0x0c, -1};
	private final static int placeMasks1_[] = {0x10001, 0x100002, 0x80004, 0x40008, 0x20010, -1};
	protected int[] GetPlaceMask(int pieceAttr, int part)
	{
		return (pieceAttr == 1 || pieceAttr == 2) ? placeMasks1_ : placeMasks0_;
	}

	int[] GetSplitLineV(int numLayers, short[] splits)
	{
		// Vertex and edge layers share one routine; numLayers is not read.
		return GetSplitLine(splits, false);
	}
	int[] GetSplitLineE(int numLayers, short[] splits)
	{
		return GetSplitLine(splits, false);
	}
	int[] GetSplitLineF(int numLayers, short[] splits)
	{
		return GetSplitLine(splits, true);
	}

	private int[] GetSplitLine(short[] splits, boolean face)
	{
		if (splits == null) {
			return null;
		}
		// The first pass only counts; the second fills an array of that size plus a -1 terminator.
		int n = face ? GetSplitLineF_(splits, null) : GetSplitLine_(splits, null);
		int[] lines = new int[n+1];
		lines[n] = -1;
		if (face) {
			GetSplitLineF_(splits, lines);
		} else {
			GetSplitLine_(splits, lines);
		}
		return lines;
	}

	private int GetSplitLine_(short[] splits, int[] lines)
	{
		int n = 0;
		// Only -1 ends this list.
		for (int s = 0; splits[s] != -1; s++) {
			// The running count goes in and comes back grown by the lines of entry s.
			n = GetSplitLine1(splits, s, lines, n, 1);
		}
		return n;
	}

	// Positions of a ring (bits 0-4) and of the next ring (bits 5-9) that a face layer entry holds,
	// as CDodecaObj.TwistF and CGlDodeca read it.
	private static int GetPositions(short entry)
	{
		// The type is the entry's part.
		int type = (entry >> 12) & 0xf;
		// Bit 5 set means the entry also holds the next ring.
		boolean even = (entry & 0x20) != 0;
		if (type == 0 || type == 3) {
			// Parts 0 and 3 hold whole rings: 0x1f for one, 0x3ff for both.
			return even ? 0x3ff : 0x1f;
		}
		int m = 0;
		for (int j = 0; j < 5; j++) {
			if (even) {
				if ((entry & (1 << j)) != 0) {
					// Position j of this ring pairs with (5 - j) % 5 of the next, e.g. j = 2 sets
					// bits 2 and 8.
					m |= (1 << j) | (0x20 << ((5 - j) % 5));
				}
			} else if (j < 3 && (entry & (1 << j)) != 0) {
				m |= (1 << j) | (1 << ((5 - j) % 5));
			}
		}
		return m;
	}

	private static boolean IsHeld(short[] splits, int part, int piece, int pos)
	{
		for (int s = 0; splits[s] != -1; s++) {
			if (((splits[s] >> 12) & 0xf) != part) {
				continue;
			}
			int ring = (splits[s] >> 8) & 0xf;
			int m = GetPositions(splits[s]);
			if (ring == 0) {
				if (piece == 0) {
					return true;
				}
			} else if ((piece == ring && (m & (1 << pos)) != 0) || (piece == ring + 1 && (m & (0x20 << pos)) != 0)) {
				return true;
			}
		}
		return false;
	}

	// A split line is each piece edge between a piece that the layer holds and one it leaves, on
	// the same face; pairs of (part, piece, position, edge) as CGlDodeca.SetSplitLineF reads them.
	private int GetSplitLineF_(short[] splits, int[] lines)
	{
		int n = 0;
		for (int s = 0; splits[s] != -1; s++) {
			int part = (splits[s] >> 12) & 0xf;
			int ring = (splits[s] >> 8) & 0xf;
			int m = GetPositions(splits[s]);
			// Parts 0 and 3 hold whole rings, so only position 0 of a ring yields lines.
			boolean own = (part == 0 || part == 3);
			for (int r = 0; r < 2; r++, m >>= 5) {
				int piece = ring + r;
				// Ring 0 has no next ring, and a ring with no held position yields no lines.
				if ((ring == 0 && r > 0) || (m & 0x1f) == 0) {
					continue;
				}
				for (int pos = 0; pos < (piece == 0 || own ? 1 : numEdges_); pos++) {
					if (piece != 0 && (m & (1 << pos)) == 0) {
						continue;
					}
					for (int e = 0; e < numEdgesOfPiece_[piece]; e++) {
						int fea = (piece == 0) ? FindAdjacentEdge0(e) : FindAdjacentEdge1(piece, pos, e);
						if (fea == -1) {
							continue;
						}
						int piece1 = (fea >> 16) & 0xff;
						int pos1 = (fea >> 8) & 0xff;
						if (IsHeld(splits, part, piece1, pos1)) {
							continue;
						}
						if (lines != null) {
							lines[n] = MakeSplitLineInfo(part, piece, pos, e);
							lines[n+1] = MakeSplitLineInfo(part, piece1, pos1, fea & 0xff);
						}
						n += 2;
					}
				}
			}
		}
		return n;
	}
}
