/*
 * Builds a permutation cube of 24 octagonal cells per layer, each with 8 stickers, in one or two
 * layers depending on code. Each face turn is a set of length-8 cycles, 8 per face or 16 with two
 * layers, built from two sticker-ring templates. The second layer's cycles are shifted past the
 * first layer's 192 stickers. init fills the stickers either by neighbouring face or by their own
 * index, and the matching static checker decides whether the cube is solved.
 */
package jzzz;

// 24 x 2 の八角形キューブ。code の bit1 で層数 (type_)，bit0 でステッカ種別 (stickerType_) を決める。
class C24x2OctagonsCube extends CPermutationCube
{
	int type_, stickerType_ = 0;
	C24x2OctagonsCube(int code) {
		// The sticker count is 192 for one layer or 384 for two, with 8 stickers per cell.
		super(24*(((code&2)>>1)+1)*8, 8);
		type_ = (code>>1)&1;
		stickerType_ = code&1; // 0: NS, 1: EW
		orbits_ = new int[6][(type_ == 1)? 16: 8][8];
		int [][][] orbits0 = initOrbits(0), orbits1 = initOrbits(1);
		for (int f = 0; f < 6; ++f) {
			for (int x = 0; x < 8; ++x) {
				for (int i = 0; i < 8; ++i) {
					orbits_[f][x][i] = orbits0[f][x][i];
					if (type_ == 1)
						orbits_[f][8+x][i] = 3*64+orbits1[f][x][i]; // 64 = 8*8
				}
			}
		}
		init();
	}
	@Override
	public void init() {
		if (stickerType_ == 0)
			init0();
		else
			init1();
	}
	public void init0() {
		int j = 0;
		for (int t = 0; t < 24; ++t) {
			for (int r = 0; r < 2; ++r) {
				// Each cell's two halves take the neighbouring face in the cell's own direction
				// and the one before it. Stickers hold face*4+i, so cellss>>2 recovers the face.
				int f = ffLinks_[(t>>2)][(t+(r == 0? 0: 3))&3];
				for (int i = 0; i < 4; ++i)
					cells_[j++] = (byte)((f<<2)|i);
			}
		}
		if (type_ == 1) {
			// The second layer starts as a copy of the first.
			for (int t = 0; t < 24*2*4; ++t)
				cells_[24*2*4+t] = cells_[t];
		}
	}
	public void init1() {
		for (int t = 0; t < 24*2*4; ++t)
			cells_[t] = (byte)t;
		if (type_ == 1) {
			for (int t = 0; t < 24*2*4; ++t)
				cells_[24*2*4+t] = (byte)t;
		}
	}
	@Override
	public boolean isSolved() { return isSolved_(cells_, stickerType_); }
	private static boolean isSolved_(byte cellss[], int stickerType) { // type: 0: NS, 1: EW.
		return (stickerType == 0)? isSolved0_(cellss): isSolved1_(cellss);
	}
	private static boolean isSolved0_(byte cellss[]) {
		boolean xx_ = (cellss.length) > 24*2*4; // 2 層あり
		int fs[] = {-1,-1,-1,-1,-1,-1};
		// Steps one cell (8 stickers) at a time; for example, t=40 is cell 5, giving a=1 and b=1.
		// Stickers 0 and 4 must carry the same face as every other cell bordering f and f_1.
		for (int t = 0; t < 24*2*4; t += 8) {
			if ((cellss[t]&3) != 0)
				return false;
			if (xx_ && (cellss[t] != cellss[24*2*4+t]))
				return false;
			int a = (t>>3)>>2, b = (t>>3)&3;
			int f   = ffLinks_[a][b];
			int f_1 = ffLinks_[a][(b+3)&3];
			if (fs[f] == -1)
				fs[f] = cellss[t]>>2;
			else {
				if (fs[f] != (cellss[t]>>2))
					return false;
			}
			if (fs[f_1] == -1)
				fs[f_1] = cellss[t+4]>>2;
			else {
				if (fs[f_1] != (cellss[t+4]>>2))
					return false;
			}
		}
		return true;
	}
	private static boolean isSolved1_(byte cellss[]) {
		boolean xx_ = (cellss.length) > 24*2*4; // 2 層あり
		// The cell found at position 0 is the reference, and each cell slot must then hold the
		// cell that fCells24_ maps from it.
		int fs = (((int)cellss[0])&0xFF)>>3;
		for (int t = 0; t < 24*2*4; t += 8) {
			if ((cellss[t]&7) != 0)
				return false;
			if (xx_ && (cellss[t] != cellss[24*2*4+t]))
				return false;
			int f = (((int)cellss[t])&0xFF)>>3;
			if (f != fCells24_[fs][t>>3])
				return false;
		}
		return true;
	}
	private static int[][][] initOrbits(int sr) {
		int[][][] orbits = new int[6][8][8];
		// Even steps t take their cell from block[0] and start at org[0], and odd steps use
		// block[1] and org[1]. The 8 orbits of a face shift that start; for example, org 7 with
		// u=1 gives sticker 0.
		int[][] blocks = {{4*8, 4*8+3}, {2*8, 8*8+2}};
		int[][] orgs = {{7, 2}, {5, 2}};
		int[] block = blocks[sr];
		int[] org = orgs[sr];
		for (int f = 0; f < 6; ++f) {
			for (int t = 0; t < 8; ++t) {
				int face = (f<<2)+(t>>1);
				int dd = fCells24_[face][(block[t&1]>>2)|(block[t&1]&3)];
				for (int u = 0; u < 8; ++u)
					orbits[f][u][t] = dd*8+((org[t&1]+u)&7);
			}
		}
		return orbits;
	}
	void getColors(int lo, byte c[]) { // lo: 0..23
		orientFCells_(lo, cells_, c, 0, 8);
		// The second layer, when present, is reoriented in the same way from offset 192.
		if ((type_&1) != 0)
			orientFCells_(lo, cells_, c, 24*2*4, 8);
	}
	void test() {
		byte[] cellsc = new byte[cells_.length];
		String s = "";
		for (int lo = 0; lo < 24; ++lo) {
			getColors(lo, cellsc);
			s += ((isSolved_(cellsc, stickerType_))? "O": "X");
		}
		System.out.println(s);
		s = "";
		twist(0,1); // permutate.
		for (int lo = 0; lo < 24; ++lo) {
			getColors(lo, cellsc);
			s += ((isSolved_(cellsc, stickerType_))? "O": "X");
		}
		System.out.println(s);
	}
	public static void main(String[] args) {
		new C24x2OctagonsCube(0).test(); // type 0, NS
		new C24x2OctagonsCube(1).test(); // type 0, EW
		new C24x2OctagonsCube(2).test(); // type 1, NS
		new C24x2OctagonsCube(3).test(); // type 1, EW
	}
}
