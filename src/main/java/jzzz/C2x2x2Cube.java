package jzzz;

/**
 * The four cubies of a face layer run round as a loop, the 2x2x2 case of C3x3x3Cube0. Twist tn =
 * f * 4 + r walks cubes_[f][r..r+3]; tn and tn + 2 name the same loop. Type 0 turns a cubie a
 * quarter about the slide axis at each end of the loop (back again at the other end), the other
 * type a quarter about the face axis at both ends, so a cubie needs two laps to come home.
 */
class C2x2x2Cube extends CNxNxNCube
{
	/** Per face, its four cubies in loop order, doubled so that r + n needs no wrap. */
	static final byte[][] cubes_ = new byte[6][8];
	/** Per face, the bits of its four cubies. */
	static final int[] cms_ = new int[6];

	static
	{
		for (int tn = 0; tn < 24; tn++)
		{
			int b = 0;
			for (int k = 0; k < 3; k++)
			{
				// step2_ turns axis codes 1, 2, 3 into bit weights 1, 2, 4, and the negative ones
				// sum to the cubie number. For example, codes -1, 2, -3 give 1 + 4 = 5.
				int s = step2_(ds00_[tn][0][k]);
				if (s < 0)
					b -= s;
			}
			// r + n stays at most 3 + 3 = 6, inside the doubled row.
			cubes_[tn >> 2][tn & 3] = cubes_[tn >> 2][(tn & 3) + 4] = (byte) b;
			cms_[tn >> 2] |= 1 << b;
		}
	}

	private static int step2_(int code)
	{
		int s = Math.abs(code) == 3 ? 4 : Math.abs(code);
		return code < 0 ? -s : s;
	}

	int type_;
	private int colorScheme_;

	C2x2x2Cube(int type, int colorScheme)
	{
		super(2);
		type_ = type;
		colorScheme_ = colorScheme;
		orbits_ = new int[24][][];
		// Rows as in C3x3x3Cube0: the first row of the loop reads one faces_and_corners_ column,
		// the second row another.
		int[][] rolls = { { 0, 3 }, { 1, 1 }, { 2, 0 }, { 3, 5 }, { 4, 4 }, { 5, 2 } };
		int[][] jcls = { { 1, 1, 2, 2, 4, 4, 3, 3 }, { 2, 2, 4, 4, 3, 3, 1, 1 } };
		for (int tn = 0; tn < 24; tn++)
		{
			int[] ps = new int[4];
			for (int n = 0; n < 4; n++)
				ps[n] = cubes_[tn >> 2][(tn & 3) + n];
			if (type_ == 0)
			{
				orbits_[tn] = new int[6][4];
				// A facet number is cubie * 6 + side.
				for (int i = 0; i < 6; i++)
					for (int n = 0; n < 4; n++)
						orbits_[tn][i][n] = ps[n] * 6 + facet_(tn, rolls[i][n >> 1]);
			} else
			{
				orbits_[tn] = new int[][] { new int[4], new int[4], new int[8], new int[8] };
				for (int n = 0; n < 4; n++)
				{
					orbits_[tn][0][n] = ps[n] * 6 + facet_(tn, 0);
					orbits_[tn][1][n] = ps[n] * 6 + facet_(tn, 5);
				}
				// Two laps take eight steps: q & 3 picks the cubie, and the column changes between
				// laps. For the first of these orbits the columns are 1,1,2,2 and then 4,4,3,3.
				for (int i = 0; i < 2; i++)
					for (int q = 0; q < 8; q++)
						orbits_[tn][2 + i][q] = ps[q & 3] * 6 + facet_(tn, jcls[i][q]);
			}
		}
		init();
	}

	private static int facet_(int tn, int column)
	{
		return faces_and_corners_[tn][column] >> 4;
	}

	/**
	 * Scheme 0 colors every side by its face; scheme 1 leaves the inner sides blank; scheme 2
	 * gives an inner side the color of the outer side opposite it.
	 */
	@Override
	void init()
	{
		super.init();
		if (colorScheme_ == 0)
			return;
		for (int c = 0; c < 8; c++)
		{
			// Bit 2 picks side 0 or 5, bit 1 side 2 or 3, and bit 0 side 1 or 4, while 5 - d is
			// the side opposite d. So cubie 0 shows 0, 2, 1 outside and 5, 3, 4 inside.
			int[] outer = { (c & 4) == 0 ? 0 : 5, (c & 2) == 0 ? 2 : 3, (c & 1) == 0 ? 1 : 4 };
			// Scheme 1 writes 7 on the inner sides; scheme 2 writes the color of the opposite
			// outer side.
			for (int d : outer)
				setCell0(c, 5 - d, colorScheme_ == 1 ? 7 : d);
		}
	}

	@Override
	boolean isSolved()
	{
		for (int c = 0; c < 8; c++)
		{
			int[] outer = { (c & 4) == 0 ? 0 : 5, (c & 2) == 0 ? 2 : 3, (c & 1) == 0 ? 1 : 4 };
			// Colors 6 and 7 on an outer side fail at once, before super.isSolved() is asked.
			for (int d : outer)
				if ((getCell(c, d) & 7) > 5)
					return false;
		}
		return super.isSolved();
	}
}
