/*
 * Holds the 7-circle puzzle as seven rows of twelve colour bytes. init resets them from
 * initColors_, and the twist, three-fold and reflection operations rearrange them through orbit
 * tables and CCells permutation helpers. isInitialized tests the solved pattern, and getColors
 * exposes the same array the moves change.
 */
package jzzz;

/**
 * Cells of the 7 circles puzzle.
 *
 */
class C7Circles extends CCells implements I7Circles
{
	/**
	 * Each entry packs a circle in the high nibble and a cell in the low nibble; for example, 86
	 * is circle 5, cell 6.
	 */
	private static final byte[][] t0_ =
	{
			{ 0,	1,	2,	3,	86,	87,	88,	89 },
			{ 16,	17,	18,	19,	54,	55,	56,	57 },
			{ 32,	33,	34,	35,	70,	71,	72,	73 },
			{ 8,	9,	10,	11,	66,	67,	68,	69 },
			{ 24,	25,	26,	27,	82,	83,	84,	85 },
			{ 40,	41,	42,	43,	50,	51,	52,	53 },
	};

	C7Circles()
	{
		super(7,12);
	}

	public void init()
	{
		for (int f = 0; f < 7; f++)
			for (int k = 0; k < 12; k++)
				cells_[f][k] = initColors_[f][k];
	}

	// high nibble of a t0_ entry is the circle, low nibble the cell
	private int getTCell(int f, int k)
	{
		int f0 = t0_[f][k]>>4;
		int k0 = t0_[f][k]&0xF;
		return cells_[f0][k0];
	}

	public boolean isInitialized()
	{
		// For each k, cells 2k and 2k+1 of circle 0 set a colour. Cells 0..5 of circle k+1 and
		// cells 6..11 of the next circle must match it. For example, k=5 checks circle 6 and
		// circle 1.
		for (int k = 0; k < 6; k++) {
			byte c0 = cells_[0][k<<1];
			if (c0 != cells_[0][(k<<1)+1])
				return false;
			int k0 = k+1;
			int j0 = 1+(k+1)%6;
			for (int j = 0; j < 6; j++) {
				if (cells_[k0][j] != c0)
					return false;
				if (cells_[j0][6+j] != c0)
					return false;
			}
		}
		return true;
	}

	private int[] temp_ = new int[4];
	public void twist4(int rLine, int pow, int kind)
	{
		byte[] order = { (byte)(rLine<<1), 5, 6, 7 };
		permute(orbits4_[rLine],order,4,pow);
	}

	public void twist3(int rLine, int pow, int kind)
	{
		// The first entry wraps modulo 12; for example, rLine=3 gives 1.
		byte[] order = { (byte)((7+(rLine<<1))%12), 11, 1 };
		permute(orbits3_[rLine],order,3,pow);
	}

	public void reflex4(int rLine, int pow, int kind)
	{
		if (kind == 1) {
			if (rLine < 6)
				rLine += 6;
			else
				rLine -= 6;
		}
		if (rLine >= 6)
			reflex41(rLine-6);
		else
			reflex40(rLine);
	}

	private void reflex40(int rLine)
	{
		reflex0(orbits4_[rLine][0],rLine<<1);
		reflex0(orbits4_[rLine][2],0);
		reflex1(orbits4_[rLine][1],11,orbits4_[rLine][3],0);
	}

	private void reflex41(int rLine)
	{
		reflex0(orbits4_[rLine][1],11);
		reflex0(orbits4_[rLine][3],1);
		reflex1(orbits4_[rLine][2],0,orbits4_[rLine][0],(5+(rLine<<1))%12);
	}

	public byte[][] getColors()
	{
		// Returns the live cells_ array, so callers see later moves and can alter the puzzle
		// through it.
		return cells_;
	}
}
