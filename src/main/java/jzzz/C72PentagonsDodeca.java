/*
 * Models a dodecahedron puzzle as a flat byte array of stickers, five cells per group, with five
 * groups per face, plus twelve extra groups in the 72-cell variants. The constructor decodes the
 * type and sticker style from its code. It then builds orbits_, which lists for each twistable
 * axis the rows of cell indices that move together, sizes temp_ to the row length, and colours the
 * cells. twist shifts cells along those rows. isSolved and getColors read the same layout, so
 * changes to toNo must be matched in all of them.
 */
package jzzz;

/**
 * Cell arrangement for 72 Pentagons Dodecahedron type puzzle.
 *
 */
class C72PentagonsDodeca extends CDodecaBase
{
	/**
	 * Each byte holds the face colour in its low nibble and a sticker mark or linked-face number
	 * in its high nibble; the constructor replaces this array with one sized for numCells_.
	 */
	private byte[] cells_ = new byte[360];

	int type_;
	int stickerType_;

	/**
	 * Indexed [axis][row][position]; temp_ must be at least as long as one row, which is olen_.
	 */
	private int[][][] orbits_ = null;
	private byte[] temp_ = null;
	int numCells_ = 0;
	int olen_ = 5;

	C72PentagonsDodeca(int inCode)
	{
		type_ = (inCode>>4) & 0x3;
		stickerType_ = inCode & 0x3;

		// Odd types (1 and 3) use cells 300..359, so they need 72 groups of 5 (360 bytes); even
		// types stop at 300.
		numCells_ = ((type_&0x1) == 0)? 60 : 72;
		cells_ = new byte[numCells_*5];
		switch (type_) {
		case 1:
			olen_ = 5;
			orbits_ = new int[60][6][5];
			initOrbit1();
			break;
		case 2:
			olen_ = 15;
			orbits_ = new int[12][5][15];
			initOrbits2();
			break;
		case 3:
			olen_ = 15;
			orbits_ = new int[12][5][15];
			initOrbits3();
			break;
		case 0:
		default:
			olen_ = 10;
			orbits_ = new int[12][5][10];
			initOrbit0();
		}

		temp_ = new byte[olen_];

		init();
	}

	/**
	 * Maps face f, ring r and column c to a cell index. Rings 0..4 give f*25+r*5+c, and ring 5
	 * gives the extra group at 300+f*5+c. For example, f=2, r=5, c=7 reduces c to 2 and returns
	 * 312.
	 */
	private static int toNo(int f, int r, int c)
	{
		c %= 5;
		if (r == 5)
			return 300+f*5+c;
		return f*25+r*5+c;
	}

	/**
	 * For each face, builds one 10-cell ring per r by taking two cells from every neighbour nf.
	 * Those cells come from rows k2+3 and k2+2 of nf, where k2 is f's position in nf's neighbour
	 * list.
	 */
	private void initOrbit0()
	{
		for (int f = 0; f < 12; f++) {
			for (int r = 0; r < 5; r++) {
				for (int k = 0; k < 5; k++) {
					int nf = ffLinks50_[f][k];
					int k2 = GetFFIndex0(nf,f);
					int r2 = (k2+2)%5;
					int r3 = (k2+3)%5;
					orbits_[f][r][k*2+0] = toNo(nf,r3,(2+r)%5);
					orbits_[f][r][k*2+1] = toNo(nf,r2,(3+r)%5);
				}
			}
		}
	}

	/**
	 * Builds one axis per face corner (a = f*5+k). Row 5 is group k of face f itself. Each row i
	 * collects the five cells around the corner: one from f's extra group, two from f's adjacent
	 * groups and one each from the two other faces meeting there (nf1, nf2).
	 */
	private void initOrbit1()
	{
		for (int a = 0; a < 60; a++) {
			int f = a/5;
			int k = a%5;
			int nf = fvLinks50_[f][k];
			int nf1 = GetNextVFLink0(nf,f,1);
			int nf2 = GetNextVFLink0(nf,f,2);
			int k1 = GetFVIndex0(nf1,nf);
			int k2 = GetFVIndex0(nf2,nf);
			for (int i = 0; i < 5; i++)
				orbits_[a][5][i] = toNo(f,k,i);
			for (int i = 0; i < 5; i++) {
				orbits_[a][i][0] = toNo(f,5,(k+i)%5);
				orbits_[a][i][1] = toNo(f,(k+4)%5,(4+i)%5);
				orbits_[a][i][2] = toNo(nf1,k1,(3+i)%5);
				orbits_[a][i][3] = toNo(nf2,k2,(2+i)%5);
				orbits_[a][i][4] = toNo(f,(k+1)%5,(1+i)%5);
			}

		}
	}

	/**
	 * Each face gets five 15-cell rows, taking three cells from each of its five neighbours: rows
	 * nfIdx+4, nfIdx and nfIdx+1 of that neighbour.
	 */
	private void initOrbits2()
	{
		for (int f = 0; f < 12; f++) {
			for (int r = 0; r < 5; r++) {
				for (int c = 0; c < 15; c += 3) {
					int nf = ffLinks50_[f][c/3];
					int nfIdx = GetFFIndex0(nf,f);
					orbits_[f][r][c+0] = toNo(nf,(nfIdx+4)%5,r+1);
					orbits_[f][r][c+1] = toNo(nf,(nfIdx+0)%5,r+0);
					orbits_[f][r][c+2] = toNo(nf,(nfIdx+1)%5,r+4);
				}
			}
		}
	}

	/**
	 * Same walk as initOrbits2, except the middle cell of each triple comes from the neighbour's
	 * extra group at column 5-r. This needs the 72-cell layout that type 3 gets.
	 */
	private void initOrbits3()
	{
		for (int f = 0; f < 12; f++) {
			for (int r = 0; r < 5; r++) {
				for (int c = 0; c < 15; c += 3) {
					int nf = ffLinks50_[f][c/3];
					int nfIdx = GetFFIndex0(nf,f);
					orbits_[f][r][c+0] = toNo(nf,(nfIdx+4)%5,r+1);
					orbits_[f][r][c+1] = toNo(nf,5,5-r);
					orbits_[f][r][c+2] = toNo(nf,(nfIdx+1)%5,r+4);
				}
			}
		}
	}

	/**
	 * Ignores an axis outside orbits_ or a turn count outside 1..olen_-1. Otherwise it applies the
	 * same shift d = olen_-n to every row of the axis. For example, olen_=10 and n=3 gives d=7.
	 */
	void twist(int a, int n)
	{
		if (a < 0 || a >= orbits_.length)
			return;
		if (n < 1 || n >= temp_.length)
			return;
		int d = temp_.length-n;
		for (int r = 0; r < orbits_[a].length; r++)
			CCells.permute_(orbits_[a][r],cells_,temp_,temp_.length,d);
	}

	/**
	 * Writes the solved state group by group, in the same order as toNo, and must run after cells_
	 * has been sized.
	 */
	void init()
	{
		int idx = 0;
		switch (stickerType_) {
		case 1:
			for (int f = 0; f < 12; f++) {
				// Low and high nibble both hold the face number, so an unmarked cell reads back as
				// face f in either nibble.
				byte color = (byte)((f<<4)|f);
				byte mark = (byte)(0xF0|f);
				for (int i = 0; i < 5; i++) {
					cells_[idx++] = color;
					cells_[idx++] = color;
					cells_[idx++] = mark;
					cells_[idx++] = mark;
					cells_[idx++] = color;
				}
			}
			break;
		case 2:
			for (int f = 0; f < 12; f++) {
				byte color = (byte)((f<<4)|f);
				for (int i = 0; i < 5; i++) {
					cells_[idx++] = color;
					cells_[idx++] = color;
					// Column i+3 reaches 7, so each ffLinks50_ row must have at least eight
					// entries.
					cells_[idx++] = (byte)((ffLinks50_[f][i+2]<<4)|f);
					cells_[idx++] = (byte)((ffLinks50_[f][i+3]<<4)|f);
					cells_[idx++] = color;
				}
			}
			break;
		default:
			for (int f = 0; f < 12; f++) {
				byte color = (byte)((f<<4)|f);
				for (int i = 0; i < 5*5; i++)
					cells_[idx++] = color;
			}
		}


		// idx is 300 here, so these groups fill exactly the extra ring slots that toNo(f,5,c)
		// addresses.
		if (numCells_ == 72) { // cells 300..359
			for (int f = 0; f < 12; f++) {
				byte color = (byte)((f<<4)|f);
				for (int i = 0; i < 5; i++)
					cells_[idx++] = color;
			}
		}
	}

	/**
	 * Takes each face's colour from the low nibble of its first cell and requires the first cell
	 * of all five groups to match it; other cells in a group are checked only through the sticker
	 * rules below.
	 */
	boolean isSolved()
	{
		int idx = 0;
		byte[] color = new byte[12];
		for (int f = 0; f < 12; f++) {
			color[f] = (byte)(cells_[idx]&0xF);
			idx += 5;
			for (int i = 1; i < 5; i++)
				if ((cells_[idx]&0xF) != color[f])
					return false;
				else
					idx += 5;
		}

		idx = 0;
		switch (stickerType_) {
		case 1:
			for (int f = 0; f < 12; f++) {
				for (int k = 0; k < 5; k++) {
					// The byte shift sign-extends, so the & 0xF is what keeps a mark of 15 from
					// reading as a negative value.
					byte ff0 = (byte)((cells_[idx+2]>>4)&0xF);
					byte ff1 = (byte)((cells_[idx+3]>>4)&0xF);
					if (ff0 != 15 || ff1 != 15)
						return false;
					idx += 5;
				}
			}
			break;
		case 2:
			for (int f = 0; f < 12; f++) {
				for (int k = 0; k < 5; k++) {
					byte ff0 = (byte)((cells_[idx+2]>>4)&0xF);
					byte ff1 = (byte)((cells_[idx+3]>>4)&0xF);
					// The linked faces are compared against the colours found in the first pass,
					// not against their index numbers.
					if (ff0 != color[ffLinks50_[f][k+2]] || ff1 != color[ffLinks50_[f][k+3]])
						return false;
					idx += 5;
				}
			}
			break;
		default:
		}

		// cells 300..359
		if (numCells_ == 72) {
			idx = 300;
			for (int f = 0; f < 12; f++) {
				if ((cells_[idx] & 0xF) != color[f])
					return false;
				idx += 5;
			}
		}
		return true;
	}

	void getColors(int f, int v, byte[] ac)
	{
		getColors(f*5+v, ac);
	}

	/**
	 * Each faces_and_corners_ entry packs a rotation in its high nibble and a face in its low
	 * nibble. Each face's five groups are copied starting at group r and wrapping; for example,
	 * r=2 gives the order 2,3,4,0,1. ac must hold 300 bytes, or 360 when the extra groups are
	 * present.
	 */
	void getColors(int vi, byte[] ac)
	{
		int ai = 0;
		for (int f = 0; f < 12; f++) {
			byte ff = faces_and_corners_[vi][f];
			int r = ff >> 4;
			int off = (ff&0xF)*(5*5);
			for (int j = 0; j < 5; j++) {
				int jOff = off+((j+r)%5)*5;
				for (int k = 0; k < 5; k++)
					ac[ai++] = cells_[jOff++];
			}
		}

		if (numCells_ == 72) {
			for (int f = 0; f < 12; f++) {
				byte ff = faces_and_corners_[vi][f];
				int r = ff >> 4;
				int off = (ff&0xF)*5;
				off += 300;
				for (int j = 0; j < 5; j++) {
					ac[ai++] = cells_[off+((j+r)%5)];
				}
			}
		}
	}

	public static void main(String[] args)
	{
	}

}
