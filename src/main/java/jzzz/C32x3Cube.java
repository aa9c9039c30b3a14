/*
 * Holds a cube of 24 cells per layer in four layers, with six colour groups of four cells each,
 * and twists it by permuting 12-cell orbits. initOrbits builds three orbits for each of six faces
 * by mapping three template codes through toNo and toOrbit. cells_ is shared by init, twist,
 * isSolved and getColors, while temp_ is the scratch buffer for permuting.
 */
package jzzz;

////////////////////////////////////////////////////////////////////////////////////
// class C32x3Cube
//
class C32x3Cube extends CCubeBase {
	
	int type_;
	byte [] cells_ = new byte[24 * 4];
	byte [] temp_ = new byte[12];

	C32x3Cube(int type_) {	
		this.type_ = type_;
		initOrbits();
		init();
	}
	
	void init() {
		for (int i = 0, ii = 0; i < 24; i++, ii++) {
			byte b;
			cells_[ii+0*24] = cells_[ii+1*24] = (byte)(i/4);
			// Layers 2 and 3 copy the face colour only for type 0, and any other type fills them
			// with 15.
			b = type_ == 0 ? cells_[ii+0*24] : (byte)15;
			cells_[ii+2*24] = b;
			cells_[ii+3*24] = b;
		}
	}
	
	/**
	 * Takes each face's colour from layer 0 and fails at once if one is 15. It then checks layers
	 * 3 down to 0 for type 0, or only 1 and 0 otherwise, so that cell i of each layer matches
	 * colour i/4.
	 */
	boolean isSolved() {
		byte [] fcolors = new byte[6];
		for (int i = 0; i < 6; i++) {
			fcolors[i] = cells_[i*4];
			if (fcolors[i] == 15) {
				return false;
			}
		}
		int s = type_ == 0 ? 3*24 : 24;
		for (int k = s; k >= 0; k -= 24)
			for (int i = 0; i < 24; i++) {
				if (cells_[k + i] != fcolors[i/4]) {
					return false;
				}
			}
		return true;
	}
	
	void twist(int k, int ll) {
		// Amounts outside 1 to 11 leave the cube unchanged.
		if (ll < 1 || ll > 11)
			return;
		for (int i = 0; i < 3; i++)
			CCells.permute_(orbits_[k][i], cells_, temp_, 12, ll);
	}

	private int [][][] orbits_ = null;
	private final static int orbits0_[][] = {
		{0, 1074, 802, },
		{531, 1330, 256, },
		{1058, 818, 19, },
	};
	
	/**
	 * Bits 8 and up select a row entry of faces_and_corners_[i], bits 4 to 6 the layer, and bits 0
	 * to 1 an offset added mod 4 to the entry's low bits.
	 */
	private static int toNo(int p, int i) {
		int fv = p >> 8;
		int fv0 = (p >> 4) & 7;
		return fv0 * 24 + (faces_and_corners_[i][fv] >> 4) * 4 + (((faces_and_corners_[i][fv]) + (p&3))&3);
	}
	
	/**
	 * Packs a cell number back into toNo's code form, for example 53 becomes (1<<8)+(2<<4)+1 =
	 * 289.
	 */
	private static int toOrbit(int p) {
		int k = p / 24;
		int fv = p % 24;
		return ((fv >> 2) << 8) + (k << 4) + (fv & 3);
	}
	
	private void initOrbits() {
		orbits_ = new int[6][orbits0_.length][3*4];
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < orbits0_.length; j++)
				for (int k = 0; k < 3*4; k++) {
					// Since 4 and 3 are coprime, the 12 values of k cover every pair of rotation
					// k&3 and template column k%3 exactly once.
					int kk = k&3;
					int kk1 = k%3;
					int b = toNo(orbits0_[j][kk1], kk);
					int f = toOrbit(b);
					orbits_[i][j][k] = toNo(f, i<<2);
				}
	}
	
	/**
	 * Writes 96 colours, three layers for each of the 24 positions and then 24 entries from layer
	 * 3, so colors must hold at least 96 bytes.
	 */
	void getColors(int nFace, byte [] colors) {
		int k = 0;
		final int ii[] = { 0, 11, 18 };
		for (int j = 0; j < 24; j++) {
			for (int i = 0, jj = 0; i < 3; i++, jj+=24) {
				int jj0 = fCells24_[j][ii[i]];
				colors[k++] = cells_[jj + fCells24_[nFace][jj0]];
			}
		}
		final int jj[] = { 18, 22, 14 };
		for (int i = 0; i < 8; i++) {
			int ii0 = vCells24_[0][i*3];
			for (int j = 0; j < 3; j++) {
				int jj0 = fCells24_[ii0][jj[j]];
				int l = 24 * 3 + fCells24_[nFace][jj0];
				colors[k++] = cells_[l];
			}
		}
	}
	
	void test() {
		System.err.println("" + isSolved());
		CCells.printGapCode(orbits_, "" + 0);
	}
	
	public static void main(String[] args) {
		for (int i = 0; i < 6; i++) {
			String debug_ = "";
			for (int j = 0; j < 4; j++) {
				debug_ += (3 - GetFaceIndex(fvLinks_[i][j], i))%3 + ",";
			}
			System.err.println(debug_);
		}
	}

}
