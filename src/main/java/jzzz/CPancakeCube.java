/*
 * Cube of super(2) blocks whose moves flip the cells at one corner of one face. The constructor
 * builds, for each of the 24 face/corner pairs, an orientation by combining a face operation, a
 * corner operation and the inverse face operation. flip applies that orientation to the chosen
 * cells and swaps their values in pairs.
 */
package jzzz;

class CPancakeCube extends CBlockCube {
	CPancakeCube() {
		super(2);
		byte[] tw = {
				(byte)CCubeOrientation.PackOperationCode(1057), 
				(byte)CCubeOrientation.PackOperationCode(1046), 
				(byte)CCubeOrientation.PackOperationCode(1125), 
				(byte)CCubeOrientation.PackOperationCode(1106)};
		byte[] to = {
				(byte)CCubeOrientation.PackOperationCode(18), 
				(byte)CCubeOrientation.PackOperationCode(0x201), 
				(byte)CCubeOrientation.PackOperationCode(32+256),
				(byte)CCubeOrientation.PackOperationCode(0x546), 
				(byte)CCubeOrientation.PackOperationCode(0x654), 
				(byte)CCubeOrientation.PackOperationCode(0x465)
		};
		// i packs face i>>2 and corner i&3, so i 13 is face 3, corner 1.
		for (int i = 0; i < 24; i++) {
			int face = (i>>2);
			int vert = i&3;
			int op1 = to[face];
			int op2 = tw[vert];
			int oo =  CCubeOrientation.CombineOperation(CCubeOrientation.CombineOperation(op1,op2),CCubeOrientation.GetInverseOperation(to[face]));
			orients_[face][vert] = (byte)CCubeOrientation.OperationToOrient(oo);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this array exists when the loop fills
	 * it.
	 */
	private byte[][] orients_ = new byte[6][4];
	// 上位4ビットと下位4ビットが入れ替えるセルの位置、-1で終わり
	private static byte[][] swaps_ = {
			{0x00, 0x13, 0x22},
			{0x01, 0x23, -1},
			{0x02, 0x11, 0x33},
			{0x03, 0x12, -1}};
	/**
	 * The four corner cells of each of the six faces, in ring order.
	 */
	private static byte[][] faces_ = {
			{0, 1, 3, 2},
			{0, 2, 6, 4},
			{0, 4, 5, 1},
			{7, 6, 2, 3},
			{7, 3, 1, 5},
			{7, 5, 4, 6}};

	void flip(int no) {
		// no packs face and corner as f*4+v.
		flip(no>>2, no&3);
	}

	void flip(int f, int v) {
		byte straightVector = orients_[f][v];
		for (int ii = 0; ii < 3; ii++) {
			// The high and low nibbles are face positions; 0x00 only reorients one cell, while
			// 0x13 reorients and swaps positions 1 and 3.
			if (swaps_[v][ii] == -1) break;
			int i0 = (swaps_[v][ii] >> 4);
			int i1 = (swaps_[v][ii] & 0xf);
			byte c0 = faces_[f][i0];
			byte c1 = faces_[f][i1];
			cells_[c0].CombineOrient(straightVector);
			if (c0 != c1) {
				cells_[c1].CombineOrient(straightVector);
				int a = cells_[c0].GetValue();
				int b = cells_[c1].GetValue();
				cells_[c0].SetValue(b);
				cells_[c1].SetValue(a);
			}
		}
	}
	
	void test() {
		// For each of 24 whole-cube rotations, starts from fresh cells and prints whether
		// IsRotatedAll2x2x2 holds.
		for (int i = 0; i < 24; i++) {
			InitCells();
			RotateAll(i);
			System.out.println("" + IsRotatedAll2x2x2());
		}
	}

    public static void main(String[] args) {
        new CPancakeCube().test();
    }

}
