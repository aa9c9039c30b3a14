/*
 * Builds orbit tables for a spongy 3x3x3 cube. The constructor argument's high bits choose the
 * type and low bit is passed to the base class. For each face and each of six rows, an orbit lists
 * eight cells, each encoded as piece * 6 + cell. Pieces come from corner and face links (type 1)
 * or two edge link tables (type 0). getTwistPieces recovers the piece numbers by dividing by 6.
 */
package jzzz;

class CSpongy3x3x3Cube extends C3x3x3CubesCube
{
	static final int[] pms_ = { 4, 3 };
	
	int type_;
	
	CSpongy3x3x3Cube(int ad)
	{
		// For example, ad = 3 gives type_ 1, pms_[1] = 3 and a low bit of 1.
		super(pms_[ad >> 1], ad & 1, 8);
		type_ = ad >> 1;
		initOrbits();
	}
	
	void initOrbits()
	{
		int[] cs =
		{ 0, 0, 0, 0, 0, 0 };
		int[][] perm0 =
		{
				{ 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 1, 2, 4, 3, 1, 2, 4, 3 },
				{ 2, 4, 3, 1, 2, 4, 3, 1 },
				{ 3, 1, 2, 4, 3, 1, 2, 4 },
				{ 4, 3, 1, 2, 4, 3, 1, 2 },
				{ 5, 5, 5, 5, 5, 5, 5, 5 }};
		
		if (type_ == 1)
		{
			// Type 1 adds a seventh row per face holding only four entries.
			orbits_ = new int[6][7][8];
			for ( int i = 0; i < 6; ++i)
			{
				orbits_[i][6] = new int[4];
			}
		}
		else
		{
			orbits_ = new int[6][6][8];
		}
		
		for ( int i = 0; i < 6; ++i)
		{
			for ( int j = 0; j < 6; ++j)
			{
				// Takes every fourth cell on every fourth row of fCells24_ and divides it by 4,
				// giving one cell number per face.
				cs[j] = fCells24_[i << 2][j << 2] >> 2;
			}
			initOrbitsF(i, cs, perm0, orbits_);
		}
	}
	
	void initOrbitsF(int f, int[] cs0,
		int[][] perm0, int[][][] orbits
		)
	{
		if (type_ == 1)
		{
			for ( int k = 0; k < 4; ++k)
			{
				// Face f's own cells, picked through the first row of ffLinks_.
				orbits[f][6][k] =
					f * 6 + cs0[ffLinks_[0][k]];
			}
		}
		if (type_ == 1)
		{
			for ( int i = 0; i < 6; ++i) // 6 orbits
			{
				for ( int k = 0; k < 4; ++k)
				{
					int vl0 = fvLinks_[f][k] + 6;
					int ff1 = ffLinks_[f][k];
					int b0 = vl0 * 6;
					int b1 = ff1 * 6;
					// Even slots use a corner piece (fvLinks_ offset by 6) and odd slots a face
					// piece; perm0 row i rotates which cell is taken, and row 0 always takes
					// cs0[0].
					orbits[f][i][k * 2 + 0] =
						b0 + cs0[perm0[i][k * 2 + 0]];
					orbits[f][i][k * 2 + 1] =
						b1 + cs0[perm0[i][k * 2 + 1]];
				}
			}
		}
		else
		{
			for ( int i = 0; i < 6; ++i) // 6 orbits
			{
				for ( int k = 0; k < 4; ++k)
				{
					int fe1 = feLinks1_[f][k];
					int fe0 = feLinks_[f][k];
					int b0 = fe1 * 6;
					int b1 = fe0 * 6;
					orbits[f][i][k * 2 + 0] =
						b0 + cs0[perm0[i][k * 2 + 0]];
					orbits[f][i][k * 2 + 1] =
						b1 + cs0[perm0[i][k * 2 + 1]];
				}
			}
		}
	}
	
	void getTwistPieces(int[][] t)
	{
		for (int f = 0; f < 6; f++)
		{
			for (int i = 0; i < 8; i++)
			{
				// Only row 0 is read; dividing by 6 drops the cell part and leaves the piece.
				t[f][i] = orbits_[f][0][i] / 6;
			}
		}
	}
	
	private void test()
	{
		CCells.printGapCode(orbits_, "" + type_);
	}
	
	public static void main(String[] args)
	{
		// The step of 2 means only type 0 (ad = 0) is printed.
		for (int i = 0; i < 2; i += 2)
		{
			new CSpongy3x3x3Cube(i).test();
		}
	}
}
