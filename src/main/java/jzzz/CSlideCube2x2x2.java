package jzzz;

public class CSlideCube2x2x2 extends CSlideCube
{
	public CSlideCube2x2x2(int type)
	{
		super(2);
		type_ = type;
	}

	public boolean isInitialized()
	{
		// The same checks as CSlideCube3x3x3 by type, without a centre cell.
		switch (type_)
		{
		  case 1:
		  return isInitialized0();
		  case 2:
		  return isInitializedWithOrientation();
		  default:
		  return checkFaceColors0(false);
		}
	}

	/**
	 * The ring of CSlideCube3x3x3's mode 0 without its edge cells: slot i lies on
	 * ffLinks_[face][i/2], t_ gives the cell there and o_ the orientation offset of the slot.
	 */
	private static final int[] o_ = {1, 0, 1, 0, 1, 0, 1, 0};
	private static final int[] t_ = {0, 3, 2, 1, 3, 2, 1, 0};
	private int[] temp_ = new int[8];

	/**
	 * Moves the eight cells around face by shift slots. A 2x2x2 has no middle slice, so any mode
	 * other than 0 turns the opposite face the other way.
	 */
	public void twistF(int face, int mode, int shift)
	{
		// Shift is reduced to 0..7, so -1 becomes 7.
		shift &= 7;
		if (mode != 0)
		{
			face = 5-face;
			// Turned the other way: shift 3 becomes 5, and shift 0 stays 0.
			shift = (8-shift)&7;
		}
		for (int i = 0; i < 8; i++)
			temp_[i] = cells_[ffLinks_[face][i>>1]][t_[i]];
		for (int j = 0, i = shift; j < 8; j++, i = (i+1)&7)
		{
			// Orientation lives in bits 16-17; the +4 keeps the sum positive before the mask.
			int orientation = (((temp_[j]>>16)&3)+o_[j]-o_[i]+4)&3;
			cells_[ffLinks_[face][i>>1]][t_[i]] = (temp_[j]&(~0x30000))|(orientation<<16);
		}
	}

	/**
	 * slides_[v][k]: where cell k (face * 4 + slot) goes when the three faces at vertex v slide
	 * one step, as destination * 4 + the quarter turns it takes. Derived from the end positions of
	 * CGlSlideCube's vertex animation (PrepareDraw2 at phase 1, Draw2V's edgeMapping).
	 */
	private static final byte[][] slides_ = {
		{33, 47, 5, 9, 1, 15, 21, 25, 17, 31, 37, 41,
		 48, 52, 56, 60, 64, 68, 72, 76, 80, 84, 88, 92},
		{0, 4, 8, 12, 35, 17, 21, 37, 45, 89, 87, 41,
		 48, 52, 56, 60, 64, 68, 72, 76, 93, 81, 29, 27},
		{13, 73, 71, 9, 16, 20, 24, 28, 3, 33, 37, 5,
		 48, 52, 56, 60, 77, 65, 45, 43, 80, 84, 88, 92},
		{19, 1, 5, 21, 29, 57, 55, 25, 32, 36, 40, 44,
		 61, 49, 13, 11, 64, 68, 72, 76, 80, 84, 88, 92},
		{0, 4, 8, 12, 16, 20, 24, 28, 45, 33, 77, 75,
		 48, 52, 56, 60, 83, 65, 69, 85, 93, 41, 39, 89},
		{0, 4, 8, 12, 29, 17, 93, 91, 32, 36, 40, 44,
		 61, 25, 23, 57, 64, 68, 72, 76, 51, 81, 85, 53},
		{13, 1, 61, 59, 16, 20, 24, 28, 32, 36, 40, 44,
		 67, 49, 53, 69, 77, 9, 7, 73, 80, 84, 88, 92},
		{0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44,
		 81, 95, 53, 57, 49, 63, 69, 73, 65, 79, 85, 89}
	};

	/**
	 * Slides the faces at vertex v by shift steps, backwards when shift is negative.
	 */
	public void twistV(int v, int mode, int shift, int index)
	{
		// One slide a pass, each into a fresh array, so no cell is overwritten before it is read.
		for (; shift != 0; shift += shift > 0 ? -1 : 1)
		{
			int[][] c = new int[6][4];
			for (int k = 0; k < 24; k++)
			{
				// 33 means destination 8 (face 2, slot 0) with one quarter turn.
				int d = slides_[v][k] >> 2;
				int r = slides_[v][k] & 3;
				// Going backwards, the cell at d returns to k, and 4 - r undoes its turn.
				int from = shift > 0 ? k : d;
				int to = shift > 0 ? d : k;
				int cell = cells_[from >> 2][from & 3];
				int o = (((cell >> 16) & 3) + (shift > 0 ? r : 4 - r)) & 3;
				c[to >> 2][to & 3] = (cell & ~0x30000) | (o << 16);
			}
			cells_ = c;
		}
	}
}
