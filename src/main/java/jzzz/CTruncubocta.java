/*
 * Holds a puzzle state as 144 color cells in three blocks. Cells 0..47 are eight per face for six
 * faces, 48..95 are six per vertex for eight vertices, and 96..143 are four per edge for twelve
 * edges. The constructor builds 26 lists of cell indices, one per twist axis, and then calls init
 * to write the solved coloring. isSolved checks every vertex and edge cell against colors read
 * from the face cells. twistF, twistV and twistE pick an axis by offset, and getColors reads the
 * cells back in an order chosen by an orientation index.
 */
package jzzz;

class CTruncubocta extends CPermutationCube{

//
//  general
//
	CTruncubocta(){
		super(4*2*18, 24);
		orbits_ = new int[26][0][0];
	    initOrbits();
		init();
	}

//  *--------------------------------------------------
//  |init
//  *--------------------------------------------------
	protected static byte color_(int n, int k){
		// Maps face n and corner k to one of 12 colors, where faces 3..5 reuse the colors of faces
		// 2..0 with the corner order reversed; e.g. n=4, k=1 becomes n=1, k=3, color 7, while n=1,
		// k=1 gives 5.
		k &= 3;
		if (n > 2){
			n = 5-n;
			k = (4-k) & 3;
		}
		return (byte)(n*4+k);
	}

	@Override
	public void init() {
		int pos = 0;
		int m1, v;
		// Each consecutive pair of a face's 8 cells gets one corner color; e.g. n=13 is face 1,
		// v=2, color 6.
		for (int n = 0; n < 48; ++n) {
			m1 = n >> 3;  // 0..5
			v  = (n >> 1) & 3;
			cells_[pos++] = color_(m1, v);
		}

		for (int n = 0; n < 48; ++n) {
			int m = n / 6;
			int k = n % 6;

			// A vertex's six cells are two per adjacent face (k>>1 picks one of three links), each
			// colored with that face's corner color at this vertex.
			m1 = vfLinks_[m][k >> 1];
			v = GetVertexIndex(m1, m);
			cells_[pos++] = color_(m1, v);
		}

		for (int n = 0; n < 48; ++n) {
			int m = n >> 2;
			// The two edge cells on one side of the edge share k; the even cell of each pair reads
			// the next index, as isSolved checks.
			int k = n >> 1 & 1;

			m1 = efLinks_[m][k];
			v = efeIndices_[m][k];

			if ((n & 1) == 0)
				++v;

			cells_[pos++] = color_(m1, v);
		}
	}

	@Override
	public boolean isSolved() {
		int pos = 0;
		// fcol[face*4 + corner] keeps each face's corner colors so that vertex and edge cells can
		// be checked against them.
		byte [] fcol = new byte[24];
		byte color;
		
		// Fails unless the 48 face cells form 24 equal pairs; the first mismatch returns false.
		for (int n=0; n<24; ++n) {
			if ((color = cells_[pos++]) != cells_[pos++]) {
				return false;
			}
			fcol[n] = color;
		}
		
		int m, k, v;
		// Both cells of each vertex/face pair must match that face's color at the vertex's corner
		// index.
		for (int n=0; n<8; ++n) {
			for (k=0; k<3; ++k) {
				m = vfLinks_[n][k];
				v = GetVertexIndex(m,n);
				color = fcol[ (m << 2) + v];
				
				for (v = 0; v < 2; ++v) {
					if (cells_[pos++] != color) {
						return false;
					}
				}
			}
		}	
		
		int fem;
		// For each of an edge's two faces, the first cell must show the next corner color and the
		// second the corner itself, via fem = (m+1-i)&3; e.g. m=3 gives corners 0 then 3.
		for (int n=0; n<12; ++n) {
			for (k=0; k<2; ++k) {
				v = efLinks0_[n][k];
				m = GetFEIndex(v,n);
				
				for (int i=0; i<2; ++i) {
					fem = (m + 1 - i ) & 3;
					
					color = fcol[ (v << 2) + fem];
								
					if (cells_[pos++] != color) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Replaces the empty arrays from the constructor: per face two 12-entry vertex-cell lists,
	 * four 4-entry edge-cell lists and its own 8 cells; per vertex 12 edge cells, 24 face cells
	 * and its own 6; per edge two 8-entry face-cell lists, two 6-entry vertex-cell lists and its
	 * own 4.
	 */
	private void allocateOrbits() {

		for (int n=0; n<6; ++n) {
			orbits_[n] = new int[7][0];
			for (int i=0; i<2; ++i) {
				//=== faces-faces
				orbits_[n][i] = new int[12]; 
			}
			for (int i=0; i<4; ++i) {
				//=== faces-faces-edges
				orbits_[n][2+i] = new int[4]; 
			}
			//=== faces
			orbits_[n][6] = new int[8]; 
		}

		for (int n=0; n<8; ++n) {
			orbits_[6+n] = new int[3][0];
			//=== vertices-edges
			orbits_[6+n][0] = new int[12]; 
			//=== vertices-faces-vertices
			orbits_[6+n][1] = new int[24]; 
			//=== vertices
			orbits_[6+n][2] = new int[6]; 
		}

		for (int n=0; n<12; ++n) {
			orbits_[14+n] = new int[5][0];
			for (int i=0; i<2; ++i) {
				//=== edges-edges-faces
				orbits_[14+n][0+i] = new int[8]; 
			}
			for (int i=0; i<2; ++i) {
				//=== edges-edges-vertices
				orbits_[14+n][2+i] = new int[6]; 
			}

			//=== edges
			orbits_[14+n][4] = new int[4]; 
		}
	}

	/**
	 * Each entry is an absolute cell index: block base (48 for vertex cells, 96 for edge cells)
	 * plus owner times block size plus a cyclic offset from the shared index tables, doubled
	 * because each corner spans two cells.
	 */
	private void initOrbits() {
		allocateOrbits();

		int z, i, k, a;
		
		for (int n=0; n<6; ++n) {
			for (i=0; i<2; ++i) {
				// k&3 walks the face's four vertices three times, so each list takes three cells
				// from each vertex, and i shifts the whole list by one cell.
				for (k=0; k<12; ++k) {
					z = fvLinks_[n][k & 3];
					
					a = fvfIndices_[n][k & 3];
					a <<= 1;
					
					orbits_[n][i][k] = 4*12 +
					6 * z +
					(i + a + k) % 6;
				}
			}
			
			for (i=0; i<4; ++i) {
				for (k=0; k<4; ++k) {
					z = feLinks_[n][k];
					a = fefIndices_[n][k];
					a <<= 1;
					orbits_[n][2+i][k] = 4*24 + (z<<2) + ( (a + i + k) & 3);
				}
			}
			
			for (i=0; i<8; ++i) {
				orbits_[n][6][i] = (n<<3) + i; 
			}		
		}

		for (int n=0; n<8; ++n) {
			for (k=0; k<12; ++k) {
				z = veLinks_[n][k % 3];
				a = vevIndices_[n][k % 3];
				a <<= 1;
				orbits_[6+n][0][k] = 4*24 + (z<<2) + ( (a + k) & 3);
			}
			
			// k%3 cycles the three adjacent faces; since k steps by 3 per face, (a+k)&7 hits all 8
			// cells of each face over the 24 entries.
			for (k=0; k<24; ++k) {
				i = k % 3;
				z = vfLinks_[n][i];
				a = vfvIndices_[n][i];
				a <<= 1;
				
				orbits_[6+n][1][k] = (z<<3) + ( (a + k) & 7);
			}
			
			for (k=0; k<6; ++k) {
				orbits_[6+n][2][k] = 4*12 + 6*n + k;
			}
		}
		
		for (int n=0; n<12; ++n) {
			for (i=0; i<2; ++i) {
				for (k=0; k<8; ++k) {
					z = efLinks_[n][k&1];
					a = efeIndices_[n][k&1];
					a <<= 1;
					orbits_[14+n][0+i][k] = (z<<3) + ( (a + i + k) & 7);
				}
			}

			for (i=0; i<2; ++i) {
				for (k=0; k<6; ++k) {
					z = evLinks_[n][k&1];
					a = eveIndices_[n][k&1];
					a <<= 1;
					//=== edges-edges-vertices
					orbits_[14+n][2+i][k] = 4*12 + 6*z + ( (a + i + k) % 6);
				}
			}

			for (k=0; k<4; ++k) {
				orbits_[14+n][4][k] = 4*24 + (n<<2) + k;
			}
		}
	}

	/**
	 * Axis offsets: faces 0..5, vertices 6..13, edges 14..25.
	 */
	void twistF(int n, int k) {
		twist(n, k);
	}

	void twistV(int n, int k) {
		twist(6+n, k);
	}

	void twistE(int n, int k) {
		twist(14+n, k);
	}

	/**
	 * Writes 144 colors, starting each owner's cells at a rotated index from per-orient tables;
	 * e.g. a face entry with low bits 2 starts at cell 4 and reads 4..7, then 0..3.
	 */
	void getColors(final int orient, byte[] cols){
		int pos = 0;
		
		for (int m = 0; m < 6; ++m) { //=== faces
			int mm = faces_and_corners_[orient][m];
			int j = (mm & 3) << 1;
			int c = (mm >> 4) << 3;
	
			for (int k = 0; k < 8; ++k) {
				if (j == 8)
					j = 0;
	
				cols[pos++] = cells_[c+j];
				++j;
			}
		}
	
		for (int m = 0; m < 8; ++m) {  //=== vertices
			int mm = vertices_and_corners_[orient][m];
			int j = (mm & 3) << 1;
			int c = 4*12 + (mm >> 4) * 6;
	
			for (int k = 0; k < 6; ++k) {
				if (j == 6)
					j = 0;
	
				cols[pos++] = cells_[c+j];
				++j;
			}
		}
	
		for (int m = 0; m < 12; ++m) {  //=== edges
			int mm = edges_from_orients_[orient][m];
			// Bit 4 selects a start of 0 or 2, turning the edge's four cells by two; bits 0..3
			// give the edge.
			int j = (mm & 16) >> 3;
			int c = 4*24 + ((mm & 15) << 2);
			
			for (int k = 0; k < 4; ++k) {
				if (j == 4)
					j = 0;
	
				cols[pos++] = cells_[c+j];
				++j;
			}
		}
	}

////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void test() {
		// Prints the orbit lists through CCells.printGapCode; main builds a puzzle only to run
		// this.
		CCells.printGapCode(orbits_, "");
	}

	static public void main(String[] args) {
		new CTruncubocta().test();
	}

////////////////////////////////////////////////
}
