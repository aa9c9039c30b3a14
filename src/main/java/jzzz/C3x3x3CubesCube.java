package jzzz;

/**
 * Loose cubies of a 3x3x3 block, each with 6 sides; cell index is cubie * 6 + side. partsMask_
 * picks the cubies in CGl3x3x3CubesCube's order: bit 0 the 6 face cubies, bit 1 the 8 corners,
 * bit 2 the 12 edges, bit 3 the center. Color scheme 0 colors every side of every cubie; scheme 1
 * colors only the sides that face out in the solved block, the others stay blank (0xf).
 */
class C3x3x3CubesCube extends CPermutationCube
{
	int partsMask_;
	int colorScheme_;
	int numCubies_;

	/**
	 * -1 marks a part that partsMask_ leaves out. The range checks test >= 0 first.
	 */
	private int fBase_ = -1, vBase_ = -1, eBase_ = -1, cBase_ = -1;

	C3x3x3CubesCube(int partsMask, int colorScheme, int maxOrbitLength)
	{
		partsMask_ = partsMask;
		colorScheme_ = colorScheme;
		int n = 0;
		if ((partsMask & 1) != 0) { fBase_ = n; n += 6; }
		if ((partsMask & 2) != 0) { vBase_ = n; n += 8; }
		if ((partsMask & 4) != 0) { eBase_ = n; n += 12; }
		if ((partsMask & 8) != 0) { cBase_ = n; n += 1; }
		numCubies_ = n;
		// Six cells per cubie. With all four parts there are 27 cubies and 162 cells.
		init_(numCubies_ * 6, maxOrbitLength);
	}

	private boolean isOutward(int cubie, int side)
	{
		// The center cubie shows no side outward. When there is no center, cBase_ is -1 and never
		// matches.
		if (cubie == cBase_)
			return false;
		if (fBase_ >= 0 && cubie < fBase_ + 6 && cubie >= fBase_)
			return side == cubie - fBase_;
		if (vBase_ >= 0 && cubie < vBase_ + 8 && cubie >= vBase_) {
			int v = cubie - vBase_;
			return vfLinks_[v][0] == side || vfLinks_[v][1] == side || vfLinks_[v][2] == side;
		}
		// Only edge cubies get this far, because every other part is handled above.
		int e = cubie - eBase_;
		return efLinks_[e][0] == side || efLinks_[e][1] == side;
	}

	public void init()
	{
		for (int i = 0, k = 0; i < numCubies_; i++)
			for (int d = 0; d < 6; d++, k++)
				cells_[k] = (byte)((colorScheme_ == 0 || isOutward(i, d)) ? d : 0xf);
	}

	/**
	 * Scheme 0: all cubies turned alike. Scheme 1: each outer face of the block is one color.
	 */
	public boolean isSolved()
	{
		int[] c = { -1, -1, -1, -1, -1, -1 };
		for (int i = 0, k = 0; i < numCubies_; i++) {
			for (int d = 0; d < 6; d++, k++) {
				// Under scheme 1 the inner sides are skipped. They may hold anything.
				if (colorScheme_ != 0 && !isOutward(i, d))
					continue;
				int c1 = cells_[k];
				if (c1 == 0xf)
					return false;
				// c[d] is the color that side d must show on every cubie checked.
				if (c[d] == -1)
					c[d] = c1;
				else if (c[d] != c1)
					return false;
			}
		}
		return true;
	}

	/**
	 * The block as seen in orientation t, cubie by cubie in the order of the cells; u needs
	 * numCubies_ * 6 entries.
	 */
	void getColors(int t, byte[] u)
	{
		int[] rr = new int[6];
		for (int f = 0; f < 6; f++)
			rr[f] = fCells24_[t][f << 2] >> 2;
		for (int i = 0; i < numCubies_; i++) {
			int p = i;
			if (fBase_ >= 0 && fBase_ <= i && i < fBase_ + 6)
				p = fBase_ + rr[i - fBase_];
			else if (vBase_ >= 0 && vBase_ <= i && i < vBase_ + 8)
				p = vBase_ + (vertices_and_corners_[t][i - vBase_] >> 4);
			else if (eBase_ >= 0 && eBase_ <= i && i < eBase_ + 12)
				p = eBase_ + (edges_from_orients_[t][i - eBase_] & 15);
			// The center cubie keeps p = i, but its sides are still read through rr.
			for (int f = 0; f < 6; f++)
				u[i * 6 + f] = cells_[p * 6 + rr[f]];
		}
	}
}
