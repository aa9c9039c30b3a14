package jzzz;

/**
 * Face layouts shared by the generic octahedron and tetrahedron puzzles (one list, looked up by the
 * division number of the row), each derived from its puzzle's cut planes. A layout lists the pieces
 * of one third of the triangular face (vertex up); copy j is copy 0 turned clockwise j thirds, and
 * piece k of copy j is facet 1+3*(k-1)+j of the face.
 */
abstract class COctaTetraFaceDef extends CTriangularFaceDef
{
	COctaTetraFaceDef(int flags, int[] t, double[] p)
	{
		super(flags, t, p);
	}

	private final static int[] t_octatetra_00_ = {
		0x0, -1, 0x20000002, 0x20000, 0x20000000, -1, -2
	};
	private final static double[] p_octatetra_00_ = {
		-0.24999999999999983, 0.1443375672974065, 0.0, 0.5773502691896258
	};

	private final static int[] t_octatetra_10_ = {
		-1, 0x20000000, 0x1, 0x20000002, -1, 0x2, 0x1, 0x5, -1, 0x2,
		0x5, 0x20000003, -1, 0x20000001, 0x20003, 0x5, -1, -2
	};
	private final static double[] p_octatetra_10_ = {
		0.0, 0.5773502691896258, 0.1666666666666667, 0.2886751345948129, -0.2499999999999999, 0.14433756729740643, 0.0, 0.0
	};

	/**
	 * Keyed by division number; Find returns null for any other id.
	 */
	private final static CFaceDefInfo octaTetraFaceDefs_[] = {
		new CFaceDefInfo(0x00, 0, t_octatetra_00_, p_octatetra_00_),
		new CFaceDefInfo(0x10, 0, t_octatetra_10_, p_octatetra_10_)
	};

	static CFaceDefInfo Find(int no)
	{
		for (int i = 0; i < octaTetraFaceDefs_.length; i++) {
			if (octaTetraFaceDefs_[i].id_ == no) {
				return octaTetraFaceDefs_[i];
			}
		}
		return null;
	}

	int[] GetSplitLineV(int face, short[] splits)
	{
		if (splits == null) {
			return null;
		}
		// Two passes: the first, with null, counts the entries and the second fills them. The
		// extra last slot holds -1, so 3 entries give length 4.
		int n = GetSplitLineV_(face, splits, null);
		int[] from2to = new int[n+1];
		from2to[n] = -1;
		GetSplitLineV_(face, splits, from2to);
		return from2to;
	}

	protected int GetSplitLineV_(int face, short[] splits, int[] from2to)
	{
		int ret = 0;
		// splits must end with -1, since nothing else stops the loop.
		for (int s = 0; splits[s] != -1; s++) {
			ret = GetSplitLine1(splits, s, from2to, ret, 1);
		}
		return ret;
	}
}
