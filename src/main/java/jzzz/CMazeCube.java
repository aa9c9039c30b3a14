/*
 * Models an N×N maze cube, with N from 2 to 5, in which each cell holds a 16-bit pattern of four
 * 4-bit side values, and checks whether it is solved by walking the path those patterns form.
 * GetPattern reads a cell's value through getValue, maps its cell code to a layout position with
 * GetCellNo, picks a pattern from one of two per-size tables and rotates it with rotateCell.
 * IsInitialized0 follows exit and entry sides from cell to cell across faces via ffLinks_, and
 * records visited cells in per-face bit masks that are compared with mazeMask_.
 */
package jzzz;

public class CMazeCube extends CCube2
{
	/**
	 * Bit (row<<3)+col is set for every cell of one face, so rows are 8 bits apart; for N=2 that
	 * is bits 0, 1, 8 and 9.
	 */
	private long mazeMask_ = 0;
	private int N_, NN_;

	CMazeCube(int n)
	{
		// Sizes outside 2..5 fall back to 2, because the layout and pattern tables cover only
		// indices N-2 = 0..3.
		if (n < 2 || n > 5)
			n = 2;
		N_ = n;
		NN_ = (n * n);
		for (int i = 0; i < N_; i++)
			for (int j = 0; j < N_; j++)
				mazeMask_ |= 1L << ((i << 3) + j);
		// Passes whether N is odd and NN/4, e.g. true and 2 for N=3, false and 4 for N=4.
		Allocate((N_ & 1) != 0, NN_ >> 2);
	}

	int GetN() { return N_; }

	/**
	 * Searches the layout table for size N linearly and returns the row-major position (row*N+col)
	 * holding cellIdx, or -1 after tracing the failure.
	 */
	private int GetCellNo(int cellIdx)
	{
		for (int i = 0; i < NN_; i++) {
			if (cellIndices_[N_ - 2][i] == cellIdx)
				return i;
		}
		CTracer.println("GetCellNo error " + N_ + "," + n_ + "," + hasCenter_ + "," + (cellIdx >> 4) + (cellIdx & 3));
		return -1;
	}

	/**
	 * Rotates the four nibbles of a 16-bit pattern left by no nibbles, e.g. no=1 turns 0x1234 into
	 * 0x2341; no=0 or any other value leaves it unchanged.
	 */
	static int rotateCell(int pattern, int no)
	{
		switch (no) {
			case 1:
				pattern = ((pattern & 0xfff) << 4) | ((pattern & 0xf000) >> 12);
				break;
			case 2:
				pattern = ((pattern & 0xff) << 8) | ((pattern & 0xff00) >> 8);
				break;
			case 3:
				pattern = ((pattern & 0xf) << 12) | ((pattern & 0xfff0) >> 4);
				break;
		}
		return pattern;
	}
	/**
	 * True only if a walk of 6*NN steps from face 0, row 0, col 0 never revisits a cell, every
	 * step leaves by the nibble-3 side and enters the next cell from the opposite side, and every
	 * face's mask ends equal to mazeMask_.
	 */
	public boolean IsInitialized0()
	{
		int f = 0, row = 0, col = 0;
		long[] masks = { 0, 0, 0, 0, 0, 0 };
		long mask;
		int pattern = GetPattern(0, 0);

		for (int n = NN_ * 6 - 1; n >= 0; n--) {
			mask = 1L << ((row << 3) + col);
			if ((masks[f] & mask) != 0) { // same point
				CTracer.println("failure1 " + N_);
				return false;
			}
			masks[f] |= mask;
			// A pattern with no exit gives -1, which is traced here and then rejected by the
			// default branch.
			int l = GetExit(pattern);
			if (l == -1)
				CTracer.println("failure0 " + N_ + "," + n + "," + f + "," + row + "," + col);
			switch (l) {
				// Crossing a face edge remaps row and col into the neighbour face's frame and sets
				// l to the travel direction there, e.g. leaving side 0 from (0, 2) lands at (2, 0)
				// heading in direction 1.
				case 0:
					if (row == 0) {
						row = col;
						col = 0;
						f = ffLinks_[f][l];
						l = 1;
					} else
						row--;
					break;
				case 1:
					if (col == N_ - 1) {
						row = N_ - 1 - row;
						col = N_ - 1;
						f = ffLinks_[f][l];
						l = 3;
					} else
						col++;
					break;
				case 2:
					if (row == N_ - 1) {
						col = N_ - 1 - col;
						row = N_ - 1;
						f = ffLinks_[f][l];
						l = 0;
					} else
						row++;
					break;
				case 3:
					if (col == 0) {
						col = row;
						row = 0;
						f = ffLinks_[f][l];
						l = 2;
					} else
						col--;
					break;
				default:
					CTracer.println("failure2 " + N_);
					return false;
			}
			byte d = cellIndices_[N_ - 2][row * N_ + col];
			pattern = GetPattern(f, (d >> 2) | (d & 3));
			int k = GetEnter(pattern);
			// Sides 0/2 and 1/3 are opposite, so k^l == 2 requires entry from the side facing the
			// direction of travel.
			if ((k ^ l) != 2) {
				CTracer.println("failure3 " + N_ + "," + n + "," + f + "," + row + "," + col + "," + k + "," + l);
				return false;
			}
		}
		for (int j = 0; j < 6; j++) {
			if (masks[j] != mazeMask_) {
				CTracer.println("failure4 " + N_);
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns the first side whose nibble is 2; GetExit below does the same for 3; both return -1
	 * if none matches.
	 */
	private int GetEnter(int pattern)
	{
		int i;
		for (i = 0; i < 4; i++) {
			if (GetDiv(pattern, i) == 2)
				return i;
		}
		return -1;
	}
	private int GetExit(int pattern)
	{
		int i;
		for (i = 0; i < 4; i++) {
			if (GetDiv(pattern, i) == 3)
				return i;
		}
		return -1;
	}
	private int GetDiv(int pattern, int i)
	{
		return (pattern >> (i << 2)) & 0xf;
	}
	/**
	 * For l=0 the index becomes (n_<<2)|(d&3); otherwise it keeps the high bits of l-1 and adds d
	 * to its low two bits modulo 4, e.g. l=3, d=3 gives dd=2 and index 1.
	 */
	int GetPattern(int f, int d, int l)
	{
		int dd;
		if (l == 0)
			dd = (n_ << 2);
		else
			dd = l - 1;
		return GetPattern(f, (dd & ~3) | ((dd + d) & 3));
	}
	/**
	 * Bits 16-18 of the value select the table (below 3 means mazePattern0_), bits 8-11 give the
	 * cell number with 0 meaning n_ and others one less, and bits 0-1 the stored orientation.
	 */
	private int GetPattern(int f, int d)
	{
		int value = getValue(f, d);
		int type = (value >> 16) & 7;
		int no = (value >> 8) & 0xf;
		if (no == 0)
			no = n_;
		else
			no--;
		int orientation = value & 3;
		no = GetCellNo((no << 4) | orientation);
		if (no < 0)
			return -1;
		int pattern = (type < 3 ? mazePattern0_ : mazePattern1_)[N_ - 2][no];
		// The shift is ((value>>28) + d - orientation) & 3, since + and - bind tighter than &; the
		// mask also folds a negative sum into 0..3.
		return rotateCell(pattern, (value >> 28) + d - orientation & 3);
	}
	/**
	 * Classifies a pattern by matching it against named constants; any other value, including -1,
	 * gives 0.
	 */
	static int GetCellType(int pattern)
	{
		switch (pattern) {
			case Hil_01:
			case Hil_12:
			case Hil_30:
			case Hil_23:
				return 2;
			case Hil_10:
			case Hil_21:
			case Hil_32:
			case Hil_03:
				return 1;
			default:
				;
		}
		return 0;
	}
	static int GetCellOrientation(int pattern)
	{
		switch (pattern) {
			case Hil_02:
			case Hil_32:
			case Hil_23:
				return 2;
			case Hil_12:
			case Hil_21:
			case Hil_31:
				return 1;
			case Hil_30:
			case Hil_03:
			case Hil_13:
				return 3;
		}
		return 0;
	}
	/**
	 * Row-major cell codes, one table per size; GetCellNo searches the one at index N-2.
	 */
	private static final byte cellIndices2_[] = {
		0, 1,
		3, 2
	};
	private static final byte cellIndices3_[] = {
		0, 16, 1,
		19, 32, 17,
		3, 18, 2
	};
	private static final byte cellIndices4_[] = {
		0, 32, 48, 1,
		51, 16, 17, 33,
		35, 19, 18, 49,
		3, 50, 34, 2
	};
	private static final byte cellIndices5_[] = {
		0, 64, 32, 80, 1,
		83, 16, 48, 17, 65,
		35, 51, 96, 49, 33,
		67, 19, 50, 18, 81,
		3, 82, 34, 66, 2
	};
	private static final byte cellIndices_[][] = {
		cellIndices2_,
		cellIndices3_,
		cellIndices4_,
		cellIndices5_
	};
	/**
	 * Patterns are four nibbles read by GetDiv, side 0 in the lowest.
	 */
	private static final short Hilq_0 = 0,
					Hilq_1 = 1,
					Hilq_2 = 2,
					Hilq_3 = 3,
					Hil_01 = 50,
					Hil_02 = 786,
					Hil_03 = 12562,
					Hil_12 = 800,
					Hil_13 = 12576,
					Hil_10 = 4387,
					Hil_23 = 12800,
					Hil_20 = 4611,
					Hil_21 = 4657,
					Hil_30 = 8195,
					Hil_31 = 8241,
					Hil_32 = 8977;
	/**
	 * Each per-size table has NN entries indexed by the position GetCellNo returns.
	 */
	private static final short mazePattern20_[] = {
		Hil_12, Hil_13, Hil_01, Hil_32
	};
	private static final short mazePattern21_[] = {
		Hil_21, Hil_32, Hil_20, Hil_01
	};
	private static final short mazePattern30_[] = {
		Hil_12, Hil_23, Hil_12, Hil_02, Hil_10, Hil_03, Hil_01, Hil_31, Hil_32
	};
	private static final short mazePattern31_[] = {
		Hil_21, Hil_31, Hil_32, Hil_10, Hil_23, Hil_02, Hil_21, Hil_30, Hil_01
	};
	private static final short mazePattern40_[] = {
		Hil_12, Hil_13, Hil_23, Hil_12, Hil_01, Hil_32, Hil_10, Hil_03,
		Hil_12, Hil_03, Hil_21, Hil_32, Hil_01, Hil_31, Hil_30, Hil_02
	};
	private static final short mazePattern41_[] = {
		Hil_21, Hil_32, Hil_21, Hil_32, Hil_20, Hil_01, Hil_30, Hil_02,
		Hil_10, Hil_23, Hil_12, Hil_03,	Hil_21, Hil_30, Hil_01, Hil_31
	};
	private static final short mazePattern50_[] = {
		Hil_12, Hil_13, Hil_13, Hil_23, Hil_12, Hil_01, Hil_32, Hil_21, Hil_30, Hil_02,
		Hil_12, Hil_03, Hil_10, Hil_13, Hil_03, Hil_02, Hil_21, Hil_32, Hil_21, Hil_32,
		Hil_01, Hil_30, Hil_01, Hil_30, Hil_02
	};
	private static final short mazePattern51_[] = {
		Hil_21, Hil_32, Hil_21, Hil_31, Hil_32, Hil_20, Hil_01, Hil_30,
		Hil_12, Hil_03, Hil_20, Hil_12, Hil_23, Hil_01, Hil_32, Hil_10,
		Hil_03, Hil_20, Hil_12, Hil_03, Hil_21, Hil_31, Hil_30, Hil_01, Hil_31
	};
	private static final short mazePattern0_[][] = {
		mazePattern20_, mazePattern30_, mazePattern40_, mazePattern50_
	};
	private static final short mazePattern1_[][] = {
		mazePattern21_, mazePattern31_, mazePattern41_, mazePattern51_
	};
}
