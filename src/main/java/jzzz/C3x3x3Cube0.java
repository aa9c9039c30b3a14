/*
 * Extends the 3x3x3 cube with a turn type that builds its own orbit tables and per-orientation
 * masks. Type 0 orbits come from initOrbits0 as six 6-entry rings. Any other type comes from
 * initOrbits1 with mixed 6- and 12-entry rings, and tm_ is set there. Each orbit entry is a cell
 * number times 6 plus a slot k taken from faces_and_corners_. cmasks_ and tcells_ are derived from
 * the orbits and ds0_ before init runs.
 */
package jzzz;

class C3x3x3Cube0 extends C3x3x3Cube
{
	int			type_	= 0;
	/**
	 * For each of 24 orientations and two mirrored directions, the cell numbers of one or (type 2)
	 * two rings of six cells.
	 */
	byte		tcells_[][][]	= null;											//0..23

	/**
	 * Per orientation, a bit for each cell in orbit 0 (and orbit 4 for type 2), plus bit 13 unless
	 * the type is 2.
	 */
	int			cmasks_[]	= new int[24];

	C3x3x3Cube0(int type, int colorScheme)
	{
		super(colorScheme);
		type_ = type;
		orbits_ = (type_ == 0) ? initOrbits0() : initOrbits1();

		for (int i = 0; i < 24; i++)
		{
			cmasks_[i] = type_ == 2 ? 0 : 1 << 13;
			for (int j = 0; j < 6; j++)
			{
				// Orbit entries are cell*6 + k, so division by 6 recovers the cell number.
				int f = orbits_[i][0][j] / 6;
				cmasks_[i] |= 1 << f;
				if (type_ == 2)
				{
					f = orbits_[i][4][j] / 6;
					cmasks_[i] |= 1 << f;
				}
			}
		}

		final int c = 13;
		tcells_ = new byte[24][2][type_ == 2 ? 12 : 6];
		int ds[][] =
			{
					{ -1, -1 },
					{ -1, 0 },
					{ -1, 1 },
					{ 0, 1 },
					{ 0, 0 },
					{ 0, -1 }
			};
		for (int i0 = 0; i0 < 24; i0++)
		{
			byte d0 = (byte) ds0_[i0][0][0]/*-9 or +9*/;
			byte d1 = (byte) ds0_[i0][0][1]/*-3 or +3*/;
			int d2 = ds0_[i0][0][2]/*-1 or +1*/;
			// The second pass of i1 flips d2, mirroring the ring across the d1 axis.
			for (int i1 = 0; i1 < 2; i1++, d2 = -d2)
				for (int i2 = (type_ == 2 ? 1 : 0); i2 >= 0; i2--)
					for (int i3 = 0; i3 < 6; i3++)
					{
						int j = i2 * 6 + i3;
						// Ring 0 lies in the layer 13 - d0 and ring 1 in the middle layer through
						// cell 13.
						int d3 = c + ((i2 == 0) ? -d0 : 0);
						// The ds pairs trace two rows of three in d1/d2 steps: with d0 = 9, d1 =
						// 3, d2 = 1 and i2 = 0, entry 0 is 4 - 3 - 1 = 0.
						tcells_[i0][i1][j] = (byte) (d3 + d1 * ds[i3][0] + d2 * ds[i3][1]);
					}
		}

		init();
	}

	private int[][][] initOrbits0()
	{
		int orbits[][][] = new int[24][6][6];

		int corners[][] =
			{
					{ 0, 0, 0, 3, 3, 3 },
					{ 1, 1, 1, 1, 1, 1 },
					{ 2, 2, 2, 0, 0, 0 },
					{ 3, 3, 3, 5, 5, 5 },
					{ 4, 4, 4, 4, 4, 4 },
					{ 5, 5, 5, 2, 2, 2 }
			};

		final int c = 13;
		for (int i0 = 0; i0 < 24; i0++)
		{
			int f = i0 >> 2;
			int s = i0 & 3;
			byte d0 = (byte) ds0_[i0][0][0];
			byte d1 = (byte) ds0_[i0][0][1];
			byte d2 = (byte) ds0_[i0][0][2];
			// Starts at the corner cell of the layer 13 - d0, one d1 and one d2 step back from its
			// centre.
			int d3 = c - d0 - d1 - d2;
			for (int i1 = 0; i1 < 6; i1++)
				for (int i2 = 0; i2 < 6; i2++)
				{
					int k = faces_and_corners_[i0][corners[i1][i2]] >> 4;
					int row;
					int col;
					// Entries 0..2 walk row 0 forward and 3..5 walk row 1 backward, closing the
					// six cells into a loop.
					if (i2 < 3)
					{
						row = 0;
						col = i2;
					} else
					{
						row = 1;
						col = 5 - i2;
					}
					// For example, row 1 and col 2 from d3 give cell d3 + d1 + 2*d2, stored as
					// that cell times 6 plus k.
					orbits[i0][i1][i2] = (d3 + row * d1 + col * d2) * 6 + k;
				}
		}

		return orbits;
	}

	private int[][][] initOrbits1()
	{
		int orbits[][][] = new int[24][8][6];
		// With 0xf0, only orbits 4..7 are enabled; type 2 clears every bit.
		tm_ = type_ == 2 ? 0 : 0xf0;
		for (int i = 0; i < 24; i++)
		{
			orbits[i] = new int[8][6];
			orbits[i][0] = new int[6];
			orbits[i][1] = new int[6];
			orbits[i][2] = new int[12];
			orbits[i][3] = new int[12];
			orbits[i][4] = new int[6];
			orbits[i][5] = new int[6];
			orbits[i][6] = new int[12];
			orbits[i][7] = new int[12];
		}

		int[][] jcls = new int[][]
				{
						{ 1, 1, 1, 2, 2, 2, 4, 4, 4, 3, 3, 3 },
						{ 2, 2, 2, 4, 4, 4, 3, 3, 3, 1, 1, 1 }
				};

		final int c = 13;
		for (int i0 = 0; i0 < 24; i0++)
		{
			int m_mask = i0 >> 2/*0..5*/;
			int i1 = i0 & 3/*0..3*/;
			byte d0 = (byte) ds0_[i0][0][0]/*-9 or +9*/;
			byte d1 = (byte) ds0_[i0][0][1]/*-3 or +3*/;
			byte d2 = (byte) ds0_[i0][0][2]/*-1 or +1*/;

			int d3 = c - d0;
			for (int i2 = 0; i2 < 2; i2++)
			{
				// i2 = 0 stays in the layer 13 - d0 and i2 = 1 moves to the middle layer through
				// cell 13; orbits 0..3 belong to the first and 4..7 to the second.
				int d1_i2 = d3 + d0 * i2 - d1 - d2;
				for (int i3 = 0; i3 < 2; i3++)
				{
					for (int i4 = 0; i4 < 6; i4++)
					{
						int k = faces_and_corners_[i0][(i3 == 0) ? 0 : 5] >> 4;
						int row;
						int col;
						if (i4 < 3)
						{
							row = 0;
							col = i4;
						} else
						{
							row = 1;
							col = 5 - i4;
						}
						orbits[i0][i2 * 4 + i3][i4] = (d1_i2 + row * d1 + col * d2) * 6 + k;
					}
				}

				for (int i3 = 0; i3 < 2; i3++)
				{
					for (int i4 = 0; i4 < 2; i4++)
					{
						for (int i5 = 0; i5 < 6; i5++)
						{
							// jcls picks, for each run of six cells, which corner slot of
							// faces_and_corners_ supplies k.
							int k = faces_and_corners_[i0][jcls[i3][i4 * 6 + i5]] >> 4;
							int row;
							int col;
							if (i5 < 3)
							{
								row = 0;
								col = i5;
							} else
							{
								row = 1;
								col = 5 - i5;
							}
							orbits[i0][i2 * 4 + 2 + i3][i4 * 6 + i5] = (d1_i2 + row * d1 + col * d2) * 6 + k;
						}
					}
				}
			}
		}

		return orbits;
	}

	static int getCMask_(byte[] cells0)
	{
		int cmask = 0;
		// Scans the first entry of each of 27 cells and stops at the first one equal to -1 (0xFF),
		// so at most one bit is set.
		for (int k = 0, j = 0; k < 27; k++, j += 6)
			if ((cells0[j] & 255) == 255)
			{
				cmask |= 1 << k;
				break;
			}

		return cmask;
	}

	int getCMask(byte[] cells, int k)
	{
		return getCMask_(cells) | cmasks_[k];
	}

	public static void main(String[] args)
	{
		for (int i = 0; i < 24; i++)
		{
			String s = "{";
			for (int j = 0; j < 2; j++)
			{
				s += "{";
				for (int k = 0; k < 3; k++)
				{
					byte d = ds0_[i][j][k];
					// Maps +9, +3, +1, -9, -3, -1 to 0, 3, 6, 16, 19, 22; the high and low nibbles
					// print as decimal digits, so -3 prints as "0x13".
					switch (d)
					{
						case 9:
							d = 0;
							break;
						case 3:
							d = 3;
							break;
						case 1:
							d = 6;
							break;
						case -9:
							d = 16;
							break;
						case -3:
							d = 19;
							break;
						case -1:
							d = 22;
							break;
					}
					s += "0x" + (d >> 4) + (d & 15) + ",";
				}
				s += "},";
			}
			s += "},";
			System.out.println(s);
		}
		System.exit(0);

		C3x3x3Cube0 a = new C3x3x3Cube0(0, 0);
		C3x3x3Cube0 b = new C3x3x3Cube0(0, 0);
		System.out.println(a.isSolved());

		for (int i = 0; i < 24; i++)
		{
			a.init();
			a.getColors(i, b.cells_);
			System.out.println("" + i + ":" + b.isSolved());
		}
	}
}
