/*
 * Holds a puzzle state of 72 cell bytes, read as 24 facets of three cells, and twists it through
 * precomputed orbits. Bit 0 of the type picks the cell encoding: plain face colours 0..5, or a
 * facet number tagged per cell. Bit 1 picks whether a twist moves two or four orbits per face. The
 * constructor builds the orbit table before init fills the cells. twist permutes cells_, isSolved
 * checks it, and getColors copies it in a reoriented facet order.
 */
package jzzz;

class C36x2Cube extends CCubeBase implements CMathConstants
{
	private int				orbits_[][][]	= null;
	/**
	 * Facet f owns bytes f*3..f*3+2, which is how getColors and toInt_ address it.
	 */
	private byte			cells_[]		= new byte[72];
	private byte			temp_[]			= new byte[8];

	int						type_			= 0;
	private int				tm_				= 3;

	C36x2Cube(int type)
	{
		type_ = type;
		// Each set bit of tm_ enables one of the four orbits per face in twist: 3 moves orbits 0
		// and 1, and 15 moves all four.
		tm_ = ((type & 2) == 0) ? 3 : 15;
		orbits_ = initOrbits_();
		init();
	}

	void test()
	{
		System.err.println("" + type_ + "0:isSovled()=" + isSolved());
		twist(0, 1);
		System.err.println("" + type_ + "1:isSovled()=" + isSolved());
		twist(0, 7);
		System.err.println("" + type_ + "2:isSovled()=" + isSolved());

		byte[] colors = new byte[72];
		String s = "";
		for (int i = 0; i < 24; i++)
		{
			getColors(i, colors);
			s += isSolved_(type_, colors) ? "O" : "X";
		}
		System.err.println(s);

	}

	boolean isSolved()
	{
		// Only bit 0 decides the encoding being checked.
		int type = type_ & 1;
		return isSolved_(type, cells_);
	}

	private final static boolean isSolved_(int type, byte[] cells)
	{
		if (type == 0)
		{
			for (int i = 0, w = 0; i < 6; i++)
			{
				byte ci = cells[w++];
				for (int j = 1; j < 12; j++)
					if (ci != cells[w++])
						return false;
			}
		} else
		{
			// In the tagged encoding, the facet number in the first byte picks which of the 24
			// facet orders the rest must match, so any whole-cube reorientation still counts as
			// solved.
			int f_cycle = cells[0] & 0x1f;// 0..23

			for (int i = 0, w = 0; i < 6; i++)
			{
				int tf = i << 2;
				for (int j = 0; j < 4; j++)
				{
					byte v0 = cells[w + 0];
					// A first cell must carry tag 0x20, as init writes it; a tag of 0x40 or 0x60
					// here means a facet's cells were rotated.
					if ((v0 & 0x60) != 0x20)
						return false;

					int f0 = v0 & 0x1f; // 0..23
					if (f0 != fCells24_[f_cycle][tf | j])
						return false;

					int f2 = cells[w + 2] & 0x1f; // 0..23
					if (f2 != f0)
						return false;

					w += 3;
				}

			}
		}
		return true;
	}

	/**
	 * Writes 72 bytes into cells, facet by facet in the order fCells24_[f_cycle], copying each
	 * facet's three cells unchanged.
	 */
	void getColors(int f_cycle/* 0..23 */, byte[] cells)
	{
		for (int j = 0, w = 0; j < 24; j++)
		{
			int f = fCells24_[f_cycle][j];
			for (int k = 0, r = f * 3; k < 3; k++, w++)
				cells[w] = cells_[r++];
		}
	}

	void init()
	{
		if ((type_ & 1) == 0)
		{
			for (int i = 0, w = 0; i < 6; i++)
				for (int j = 0; j < 12; j++)
					cells_[w++] = (byte) i;
		} else
		{
			int w = 0;
			for (int i = 0; i < 6; i++)
			{
				byte c = 0;
				int f_subcycle = i << 2;
				for (int j = 0; j < 4; j++)
				{
					int v0 = f_subcycle;
					int v = v0 + c++;
					// Low five bits hold the facet number (face*4 + j) and bits 5..6 tag the cell
					// as 1, 2 or 3 within its facet.
					cells_[w++] = (byte) (v | 0x20);
					cells_[w++] = (byte) (v | 0x40);
					cells_[w++] = (byte) (v | 0x60);
				}
			}
		}
	}

	void twist(int f, int level)
	{
		// m shifts right once per orbit, so bit i of tm_ gates orbit i of face f.
		for (int i = 0, m = tm_; i < 4; i++, m >>= 1)
			if ((m & 1) != 0)
				CCells.permute_(orbits_[f][i], cells_, temp_, 8, level);
	}

	private static int[][][] initOrbits_()
	{
		int orbits[][][] = new int[6][4][8];

		int iface0s[][] =
			{
					{ 0, 32 },
					{ 16, 547 },
					{ 528, 515 },
					{ 512, 531 }
			};
		int order[] =
			{ 3, 1, 2, 0 };

		for (int i_cycle = 0; i_cycle < 6; i_cycle++)
			for (int i_subcycle = 0; i_subcycle < 4; i_subcycle++)
				for (int p = 0; p < 8; p++)
					orbits[i_cycle][i_subcycle][p] = toInt_(
							iface0s[i_subcycle][p & 1],
							(i_cycle << 2) | (p >> 1));

		return orbits;
	}

	// iface: bits 8.. and 0..1 select the facet, bits 4..7 the cell within it
	static int toInt_(int iface, int jface/* 0..23 */)
	{
		// For example, iface 547 (0x223) reads column 2*4+3 = 11 of row jface and cell 2,
		// returning that facet number times 3 plus 2.
		return fCells24_[jface][((iface >> 8) << 2) + (iface & 3)] * 3 + ((iface >> 4) & 15);
	}
	
	public static void main(String[] args)
	{
		// Prints a, b, c = b - a, and the length of the vector (b, c).
		double a,b,c;
		a=0.29289321881345254;
		b=0.5;
		c=b-a;
		System.out.println("a="+a);
		System.out.println("b="+b);
		System.out.println("c="+c);
		a = c;
		System.out.println("r="+Math.sqrt(b*b+a*a));
	}
}
