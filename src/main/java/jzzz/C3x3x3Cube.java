/*
 * Specialises the 3x3x3 NxNxN cube with a colour scheme. Scheme 0 keeps the inherited colouring.
 * Scheme 1 recolours cells through setCell0/1/2 using the per-orientation direction table ds0_ and
 * the face links ffLinks_. The cells of block 13 are set to -1 in every scheme, and isSolved
 * passes bit 13 as its mask.
 */
package jzzz;

class C3x3x3Cube extends CNxNxNCube
{
	private int	colorScheme_;

	C3x3x3Cube(int colorScheme)
	{
		super(3);
		colorScheme_ = colorScheme;
	}

	@Override
	void init()
	{
		super.init();

		// Bytes 78..83 are the six entries of cell 13 (78 / 6 = 13).
		for (int d = 0; d < 6; d++)
			cells_[78 + d] = -1;

		switch (colorScheme_)
		{
			case 0:
			default:
				break;
			case 1:
				for (int f = 0; f < 6; f++)
				{
					// With ds0_ giving +9 or -9, d0 is 4 or 22.
					int d0 = 13 - ds0_[f << 2][0][0];//0[0]=9 or -9
					for (int s6 = 0; s6 < 6; s6++)
						setCell0(d0, s6, f);

					for (int s3 = 0; s3 < 4; s3++)
					{
						int f2 = (f << 2) + s3;
						int d1 = (int) ds0_[f2][0][1];//0[1]=3 or -3
						int d2 = (int) ds0_[f2][0][2];//0[2]=1 or -1

						int fa = ffLinks_[f][s3];
						int fb = ffLinks_[f][s3 + 1];
						int fc = ffLinks_[f][s3 + 2];
						// dx steps one row in from d0 and dy one column further, and each gets
						// recoloured toward face f.
						int dx = d0 - d1;

						setCell0(dx, f, f);
						setCell2(dx, fc, f);
						setCell1(dx, fb, f, fa);

						int dy = dx - d2;

						setCell0(dy, f, f);
						setCell1(dy, fb, f, fa);
					}

				}
				break;
		}
	}

	@Override
	boolean isSolved()
	{
		return isSolved(1 << 13);
	}

	static String cellNoString_(int csn)
	{
		// Splits a cell number into its three base-3 digits: for example, 14 gives "112".
		return "" + (csn / 9) + (csn % 9) / 3 + (csn % 3);
	}

	public static void main(String[] args)
	{
		for (int i = 0; i < 2; i++)
		{
			C3x3x3Cube a = new C3x3x3Cube(i);
			C3x3x3Cube b = new C3x3x3Cube(i);

			for (int j = 0; j < 24; j++)
			{
				b.colorScheme_ = a.colorScheme_;
				a.init();
				// Loads b with a's solved cells in reorientation j. Bits 1, 2 and 4 of qq record
				// whether b counts as solved under its own scheme and under the next two scheme
				// numbers.
				a.getColors(j, b.cells_);
				boolean q = b.isSolved();
				int qq = q ? 1 : 0;
				b.colorScheme_ = (i + 1) % 3;
				qq |= b.isSolved() ? 2 : 0;
				b.colorScheme_ = (i + 2) % 3;
				qq |= b.isSolved() ? 4 : 0;

				System.out.println("" + i + ":" + (j >> 2) + (j & 3) + ":" + qq);

				if (!q)
				{
					System.err.println("err " + i + "," + j);
					System.exit(0);
				}

			}
		}

		System.out.println("ok");
		System.exit(0);
	}
}
