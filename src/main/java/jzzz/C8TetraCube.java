/*
 * Holds a puzzle state as 128 color bytes and turns it by permuting cells along precomputed
 * orbits. The constructor must build orbits_ with initOrbits, which maps the orbits0_ seeds
 * through toNo, before init resets cells_. twist then reuses temp_ as scratch. getColors reorders
 * the whole state for one of 24 orientations, and test checks that each result is a permutation.
 */
package jzzz;

class C8TetraCube extends CCubeBase implements ICube {
	int type_;
	
	/**
	 * Cells 0 to 0x5F form twelve groups of eight, and 0x60 to 0x7F form eight 4-cell blocks that
	 * toNo addresses as 0x60 + (f << 2).
	 */
	byte cells_[] = new byte[128];
	byte temp_[] = new byte[12];
	
	private static final int[][] orbits0_ = {
			{49, 16, 67 },
			{66, 17, 32 },
			{34, 18, 50 },
			{ 1, 0,  64 },
	};
	
	C8TetraCube() {
		initOrbits();
		init();
	}

	void init() {
		int p = 0;
		for(int e = 0; e < 12; e++) {
			for(int i = 0; i < 8; i++) {
				cells_[p++] = (byte)e;
			}
		}
		for(int i = 0x60; i < 0x80; i++) {
			cells_[i] = 15;
		}
	}
	
	boolean isSolved() {
		int p = 0;
		for(int e= 0; e < 12; e++) {
			int c = cells_[p++];
			if (c == 15) {
				return false;
			}
			for(int i = 1; i < 8; i++) {
				if (cells_[p++] != c) {
					return false;
				}
			}
		}
		return true;
	}
	
	void twist(int no, int num) {
		// Turn counts outside 1 to 11 do nothing. The four 12-long orbits receive num and the
		// 4-long orbit receives num & 3, so num 6 gives it 2.
		if (num < 1 || 11 < num) return;

		for(int r = 0; r < 4; r++) {
			CCells.permute_(orbits_[no][r], cells_, temp_, 12, num);
		}
		CCells.permute_(orbits_[no][4], cells_, temp_, 4, num & 3);
	}

	private int[][][] orbits_ = null;
	
	private void initOrbits() {
		orbits_ = new int[6][5][12];
		for(int o = 0; o < 6; o++) {
			orbits_[o][4] = new int[4];
		}
		int[] temp = new int[128];
		for(int no = 0; no < 6; no++) {
			for(int i = 0; i < 4; i++) {
				for(int j = 0; j < 12; j++) {
					// Entry j pairs seed j % 3 with link position j % 4, so the 12 values of j
					// give 12 distinct pairs; for example, j = 5 uses seed 2 and position 1.
					int ii = j % 3; 
					int jj = j % 4;
					int s = orbits0_[i][ii];
					orbits_[no][i][j] = toNo(s, no, jj);
					if (i == 3) {
						temp[orbits_[no][i][j]]++;
					}
				}
			}
			for(int j = 0; j < 4; j++) {
				orbits_[no][4][j] = toNo(2, no, j);
			}
			
		}
		String s = "";
		for(int i= 0; i < 128; i++ ) {
			s += temp[i];
			if ((i & 0x1f) == 0x1f) {
				s += "\n";
			}
		}
		System.err.println(s);
	}

	private static int toNo(int s, int no, int j) {
		// The high nibble is the cell type and the low two bits choose the branch. Seed 67 gives
		// type 4 and e = 3, mapping to 0x60 + (f << 2) + 1 + (2 + GetFaceIndex(f, no)) % 3.
		int type = s >> 4;
		int e = s & 3;
		
		if (type == 4) {
			int f = fvLinks_[no][j];
			if (e == 0) {
				return 0x60 + (f << 2);
			}
			else {
				e--;
				return 0x60 + (f << 2) + 1 + (e + GetFaceIndex(f, no)) % 3;
			}			
		}
		
		if (e == 2) {
			int ff = ffLinks_[no][j];
			int f = feLinks1_[no][j];
			return (f << 3) + GetEFIndex0(f, ff) * 4 + type; 
		}
		else {
			int f = (e == 0 ? feLinks_[no][j] : feLinks_[no][j + 3]);  
			return (f << 3) + (e ^ GetEFIndex0(f, no)) * 4 + type;
		}
	}
	
	void getColors(int no, byte[] cells) {
		int p = 0;
		for(int v = 0; v < 8; v++) {
			// Each of the 8 vertices writes 16 cells: its 4-cell block, with the last three
			// rotated by vcs_, then 4 cells for each of its 3 edges, for 128 in all.
			int i = (0x60 + (vs_[no][v] << 2));
			cells[p++] = cells_[i++];
			for(int k = 0; k < 3; k++) {
				cells[p++] = cells_[i + ((vcs_[no][v] + 3 - k) % 3)];
			}
			for(int k = 0; k < 3; k++) {
				int e = veLinks0_[v][k];
				
				int ev = (evLinks_[e][0] == v ? 1 : 0);
				
				int j = es24_[no][(e << 1) + ev] << 2;
				cells[p++] = cells_[j++];
				for(int kk = 0; kk < 3; kk++) {
					cells[p++] = cells_[j + ((k + kk) % 3)];
				}
			}
		}
	}
	
	void test() {
		byte[] cells = new byte[128];
		int[] temp = new int[128];
		for(int i = 0; i < 128; i++) {
			cells_[i] = (byte)i;
		}
		
		for(int no = 0; no < 24; no++) {
			getColors(no, cells);
			int[] temp0 = new int[128];
			for(int i = 0; i < 128; i++) {
				temp0[cells[i]]++;
				temp[cells[i]]++;
			}
			for(int i = 0; i < 128; i++) {
				if (temp0[i] != 1) {
					System.err.println("test error " + no + "," + i);
					String s = "";
					for(int ii= 0; ii < 128; ii++ ) {
						s += temp[ii] + ",";
						if ((ii & 0x1f) == 0x1f) {
							s += "\n";
						}						
					}
					System.err.println(s);
				
					System.exit(0);
				}
			}
		}
		String s = "";
		for(int i= 0; i < 128; i++ ) {
			s += temp[i] + ",";
			if ((i & 0x1f) == 0x1f) {
				s += "\n";
			}
		}
		System.err.println(s);
		
	}
	
	public static void main(String[] args) {
		C8TetraCube cube = new C8TetraCube();
		System.err.println("" + cube.isSolved());
		cube.test();
	}
}
