/*
 * Represents a six-face puzzle as 192 cells, 32 per face, split into two 16-cell halves. The
 * constructor fixes the cell count and type, then runs initOrbit, then init. initOrbit fills the
 * inherited orbits_ with twelve sets of 24 four-cell cycles by remapping the orbits0_ seeds
 * through convert_ for six orientations. getColors_ reorders faces and rows for a given
 * orientation.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class C8x8Cube extends CPermutationCube {
	private short[][][] orbits0_ = {
		{ {64,77,93,80},  {67,76,92,83},  {0,7,10,13}, {1,4,11,14}, {2,5,8,15}, {3,6,9,12}, {32,48,55,39}, {33,49,52,36},  {152,136,133,149}, {155,139,132,148}, {120,127,111,104}, {121,124,108,105} },
		{ {65,137,109,37},  {66,138,110,38},  {34,78,134,106}, {35,79,135,107}, {153,125,53,81}, {154,126,54,82}, {184,180,176,188}, {185,181,177,189}, {186,182,178,190}, {187,183,179,191}, {122,50,94,150}, {123,51,95,151} }, 
		{ {64,136,108,36},  {67,139,111,39},  {0,4,8,12}, {1,5,9,13}, {2,6,10,14}, {3,7,11,15}, { 32,76,132,104}, { 33,77,133,105 }, {152,124,52,80}, {155,127,55,83}, {120,48,92,148}, {121,49,93,149}  },
		{ {65,78,94,81},  {66,79,95,82},  {34,50,53,37}, {35,51,54,38}, {153,137,134,150}, {154,138,135,151}, { 184,181,178,191}, {185,182,179,188},  {186,183,176,189},  {187,180,177,190},  {122,125,109,106}, {123,126,110,107}  },
	};

	
	int type_ = 0;
	
	C8x8Cube(int type) {
		super(192, 4);
		type_ = type;
		
		orbits_ = new int[12][24][4];
		
		initOrbit();
		
		init();
	}
	
	public void init() {
		int s = 0;
		for(int i = 0; i < 6; i++) {
			if (type_ == 0) {
				for(int j = 0; j < 32; j++) {
					cells_[s++] = (byte)i;
				}
			}
			else {
				// Type 1 gives a face's two halves colors that sum to 5; for example, face 1 gets
				// 1 and 4.
				for(int j = 0; j < 16; j++) {
					cells_[s++] = (byte)i;
				}
				for(int j = 0; j < 16; j++) {
					cells_[s++] = (byte)(5 - i);
				}
			}
		}
	}
	
	public boolean isSolved() {
		return isSolved_(cells_, type_);
	}
	
	private static boolean isSolved_(byte[] temp, int type) {
		if (type == 0) {
			for(int s = 0; s < 192; s += 32) {
				int r = s;
				byte c = temp[r];
				for(int j = 1; j < 32; j++) {
					if (c != temp[++r]) {
						return false;
					}
				}
			}
		}
		else {
			for(int s = 0; s < 192; s += 32) {
				byte c0 = temp[s];
				byte c1 = temp[s + 16];
				// The halves must be complementary, so colors 2 and 3 pass but 2 and 4 fail.
				if (c0 + c1 != 5) {
					return false;
				}
				for(int j = 1; j < 16; j++) {
					if (c0 != temp[s + j]) {
						return false;
					}
					if (c1 != temp[s + 16 + j]) {
						return false;
					}
				}
			}
		}
		
		return true;
	}

	private void initOrbit() {
		double[][] vs = {{-0.75, 0.75}, { -0.25, 0.75}, {-0.25, 0.25}, {-0.75, 0.25}};
		CVector3D[] temp0 = new CVector3D[192];
		int x = 0;
		for(int i = 0; i < 6; i++) {
			for(int j = 0; j < 2; j++) {
				for(int k = 0; k < 4; k++) {
					CMatrix3D mat = getOrientMatrix(i * 4 + k);
					for(int kk = 0; kk < 4; kk++) {
						double z = (j == 0 ? 0.875 : -0.125); //  corner Z position 
						double[] vs0 = vs[kk];
						double x0 = vs0[0]; // corner XY position
						double y0 = vs0[1];
						temp0[x++] = new CVector3D(x0, y0, z).mul(mat);
					}
				}
			}
		}
		
		short[][][] t0 = this.orbits0_;
		int[][] t1 = {{0,1},{2,3}};
		
		// c = 0 uses seed rows 0 and 1, and c = 1 uses rows 2 and 3. Each is converted for
		// orientation 4 * j and stored as set 6c + j, with cycles 0-11 from the first seed row and
		// 12-23 from the second.
		for(int c = 0; c < 2; c++) {
			for(int j = 0; j < 6; j++) {
				for(int i = 0; i < 2; i++) {
					int no0 = t1[c][i];
					for(int k = 0; k < 12; k++) {
						for(int kk = 0; kk < 4; kk++) {
							orbits_[6 * c + j][12 * i + k][kk] = convert_(t0[no0][k][kk], 4 * j);
						}
					}
				}
			}
		}

		
		CCells.printGapCode(orbits_, "");
	}
	
	/**
	 * p packs face (bits 5 and up), half (bit 4), row (bits 2-3) and column (bits 0-1); only face
	 * and row are remapped through fCells24_. For example, p = 77 has face 2, half 0, row 3 and
	 * column 1, so it reads fCells24_[no][11].
	 */
	static int convert_(int p, int no) {
		int index =  p >> 5;
		int kk = (p & 3);
		int k = (p >> 2) & 3;
		int j = (p >> 4) & 1;
		
		byte fc0 = fCells24_[no][index * 4 + k]; 
		
		int fcolor = (fc0 >> 2);
		int cindex = (fc0 & 3);
		
		return (fcolor << 5) | (j << 4) | (cindex << 2) | kk;
	}

	
	static int find_(CVector3D[] temp0, CVector3D p) {
		for(int i = 0; i < temp0.length; i++) {
			if  (temp0[i].equals(p)) return i;
		}
		return -1;
	}

	void getColors(int no, byte[] cells) {
		getColors_(no, cells_, cells);
	}
	
	/**
	 * For face f, faces_and_corners_ supplies a source face (bits 4 and up) and a rotation (bits
	 * 0-1). Rows come from source row (i0 + rotation) & 3 in both halves, so rotation 1 fills row
	 * 0 from row 1 and row 3 from row 0.
	 */
	private static void getColors_(int no, byte[] cells, byte[] cells0) {
		for(int f = 0; f < 6; f++) {
			int q = (f << 5);
			int fc = faces_and_corners_[no][f];
			int rotation = (fc & 3);
			int a = fc >> 4;
			int i = (a << 5);
			
			for(int i0 = 0; i0 < 4; i0++) { // row
				int k0 = i + (((i0 + rotation) & 3) << 2);
				for(int j = 0; j < 4; j++) {
					cells0[q] = cells[k0 + j];
					cells0[q + 16] = cells[k0 + 16 + j];
					q++;
				}
			}
		}
	}

	private void test() {
	}
	
	public static void main(String[] args) {
		new C8x8Cube(0).test();
	}
}
