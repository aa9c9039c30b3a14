/*
 * Models a puzzle whose 48 cells, eight per face, are permuted along closed orbits expanded from
 * the packed tables at the end. initOrbit must run before twist. It fills orbits_ with the cycle
 * length at index 0, followed by numOrbits_ orbits of that length stored back to back. It also
 * derives per-position curve codes and entering/exiting bitmasks from the first orbit. twist
 * rotates the contents of one orbit in cells_, and the colour helpers turn cells_ into packed
 * nibble words for drawing and for isInitialized.
 */
package jzzz;

public class CSnakeCube extends CCubeBase {
	/**
	 * Entry p holds the cell now at position p, encoded as face<<3 | flag bit 4 | index 0..3.
	 */
	private int[] cells_ = new int[48];
	/**
	 * Scratch buffer for twist; its length caps a usable cycle at 48.
	 */
	private int[] temp_ = new int[48];
	/**
	 * Per orbit position: the getCurve code toward the previous cell in bits 0-1 and toward the
	 * next cell in bits 4-5.
	 */
	private byte[] curves_ = new byte[48];
	private int numOrbits_ = 0;
	/**
	 * Bit i is set when isCWExit holds at position i of the first orbit; enteringCurves_ does the
	 * same for isCWEnter.
	 */
	private long exitingCurves_ = 0L;
	private long enteringCurves_ = 0L;
	private short[] orbits_;

	public CSnakeCube() {
		init();
	}
	
	/**
	 * Moves the content at orbit element i to element (i+shift) mod cycle, staging it in temp_ so
	 * that no value is overwritten before it is read. With cycle 4 and shift 1, elements 0,1,2,3
	 * land at 1,2,3,0. A shift of 0 or at least the cycle, or an orbit outside 0..numOrbits_-1,
	 * leaves cells_ untouched.
	 */
	void twist(int orbit, int shift) {
		if (orbit < 0 || orbit >= numOrbits_) return;
		short cycle = orbits_[0];
		if (shift <= 0 || shift >= cycle) return;
		
		int o = 1+orbits_[0]*orbit;
		for (int i = 0, j = shift; i < cycle; i++) {
			temp_[j] = cells_[orbits_[o+i]];
			if (++j == cycle) j = 0;
		}
		for (int j = 0; j < cycle; j++) cells_[orbits_[o+j]] = temp_[j];
	}
	/**
	 * Puts every cell back at its own position.
	 */
	public void init() {
		for (int i=0; i<48; i++) {
			cells_[i] = i;	// face*8 + cell index
		}
	}
	private int getCellColor(int index) {
		return getCellColor_(cells_[index]);
	}
	/**
	 * The low nibble is the cell's face for a flag-clear cell, otherwise the face GetFFLink
	 * returns for that face and index; the high nibble is the cell's own face. Cell 13 (face 1,
	 * flag 4, index 1) yields GetFFLink(1,1) | 0x10.
	 */
	private static int getCellColor_(int cell) {
		int ci = cell>>3;
		return (((cell&4)==0)?ci:GetFFLink(ci, cell&3)) | (ci<<4);
	}
	public short[] GetOrbits() {
		return orbits_;
	}
	long GetEnteringCurves() {
		return enteringCurves_;
	}
	long GetExitingCurves() {
		return exitingCurves_;
	}
	/**
	 * ORs into baseFaceMask, one 16-bit word per face with four bits per index, so the caller must
	 * clear it first. A flag-clear cell sets 0xa in its own slot; a flag-set cell sets 0x1 there
	 * and the bit from mask[ci] on the linked face.
	 */
	void getOrbitMasks(int orb, short[] baseFaceMask) {
		long enteringCurves = 0;
		short cycle = orbits_[0];
		int o = 1+cycle*orb;
		for (int i=0; i<cycle; i++) {
			int cell = orbits_[o+i];
			int fi=cell>>3, ci=cell&3;
			if ((cell&4)==0) {
				baseFaceMask[fi] |= 0xa<<(ci<<2);
			} else {
				int fi2 = GetFFLink(fi, ci);
				int[] mask = {0x4000,0x0040,0x0400,0x0004};
				baseFaceMask[fi] |= 0x1<<(ci<<2);
				baseFaceMask[fi2] |= mask[ci];
				if (fi==0 || fi2==0) {
				}
			}
		}
	}
	/**
	 * Fills six words in outColors. Entries 0-2 come from the three faces GetVFLink gives for fi,
	 * starting at ci. Entries 5 down to 3 come from faces 5-fi2 with vertex 7-fi.
	 */
	void getColors(int fi, int ci, long[] outColors) {
		for (int i=0; i<3; i++) {
			int fi2 = GetVFLink(fi, (ci+i)%3);
			outColors[i]   = getCellColors(fi2,GetVertexIndex(fi2,fi));
			outColors[5-i] = getCellColors(5-fi2,GetVertexIndex(5-fi2,7-fi));
		}
	}
	/**
	 * Packs four 16-bit slots, where slot i describes index j=(i+ci)&3. Bits 0-3 hold the own face
	 * of flag cell 4+j, bits 4-7 the colour of cell j, bits 8-11 the colour of the linked face's
	 * cell rd[j], and bits 12-15 the own face of cell j.
	 */
	private long getCellColors(int fi, int ci) {
		long colors=0;
		int[] rd = {7,5,6,4};
		for (int i=0; i<4; i++) {
			int j = (i+ci)&3;
			int ci2 = getCellColor((GetFFLink(fi,j)<<3)+rd[j]) & 0xf;
			int mask0 = getCellColor((fi<<3)+j);
			int mask1 = getCellColor((fi<<3)+4+j);
			int m = (mask1>>4) | (mask0&0xf)<<4 | ci2<<8 | (mask0>>4)<<12;
			colors |= (long)m << (i<<4);
		}
		return colors;
	}
	private int GetCycle() {
		return orbits_[0];
	}
	/**
	 * faceOrbits_ is a run of records, each a count byte followed by that many footprints, so the
	 * loop skips orbIdx records. Each of the six face orbits lists every footprint at rotations ci
	 * 0..3, making element ci*num+i footprint i at rotation ci. A twist by num therefore advances
	 * every footprint by one rotation.
	 */
	private short[] getFOrbits(int orbIdx) {
		int index = 0;
		for (int i=0; i<orbIdx; i++) {
			index += 1+faceOrbits_[index]; // skip
		}
		byte num = faceOrbits_[index];

		short[] orbits = new short[1+6*num*4];
		orbits[0] = (short)(num*4);
		int k = 1;
		for (int fi=0; fi<6; fi++) {
			for (int ci=0; ci<4; ci++) {
				for (int i=0; i<num; i++) {
					// Bits 0-1 give an index offset and bit 2 the flag copied into the cell. Bits
					// 4-6 give a type selecting the same face (0), face 5-fi (5) or a face linked
					// to fi.
					int footPrint = faceOrbits_[index+1+i];
					int idx = footPrint&3;
					int type = ((footPrint>>4)&7);
					int f2, c2;
					if (type == 0) {
						// At face 3, rotation 1, offset 2, flag 0: c2=3, giving cell 3<<3|3 = 27.
						f2 = fi; c2 = (idx+ci)&3;
					} else if (type==5) {
						f2 = 5-fi; 
						c2 = (new int[]{1,0,3,2})[ci];
						c2 = idx + c2;
					} else {
						f2 = GetFFLink(fi,(ci+type-1)&3); 
						c2 = (new int[]{3,1,2,0})[(ci+type-1)&3];
						c2 = idx + c2;
					}
					orbits[k++] = (short)(f2<<3 | (footPrint&4) | c2&3);
				}
			}
		}
		return orbits;
	}
	/**
	 * Uses the same record format, but each (face, rotation) pair forms its own orbit of num
	 * cells, 24 in all. Type 4 keeps the face; other types step to a linked face, with the offset
	 * counted from GetFFIndex(f2,fi).
	 */
	private short[] getFOrbits2(int orbIdx) {
		int index = 0;
		for (int i=0; i<orbIdx; i++) {
			index += 1+faceOrbits2_[index]; // skip
		}
		byte num = faceOrbits2_[index];

		short[] orbits = new short[1+6*num*4];
		orbits[0] = (short)(num);
		int k = 1;
		for (int fi=0; fi<6; fi++) {
			for (int ci=0; ci<4; ci++) {
				for (int i=0; i<num; i++) {
					int footPrint = faceOrbits2_[index+1+i];
					int ci2 = footPrint&7;
					int type = ((footPrint>>4)&7);
					int f2, c2;
					if (type == 4) {
						f2 = fi; 
						c2 = (ci2&4) | (ci2+ci)&3;
					} else {
						f2 = GetFFLink(fi, type+ci&3); 
						c2 = (ci2&4) | (ci2 + GetFFIndex(f2,fi)) &3;
					}
					orbits[k++] = (short)(f2<<3 | c2);
				}
			}
		}
		return orbits;
	}
	/**
	 * Builds eight vertex orbits of num*3 cells each. Types 0-2 pick a face around vi; higher
	 * types pick the face 5-f at vertex 7-vi. The index offset is added to GetVertexIndex.
	 */
	private short[] getVOrbits(int orbIdx) {
		int index = 0;
		for (int i=0; i<orbIdx; i++) {
			index += 1+vertexOrbits_[index]; // skip
		}
		byte num = vertexOrbits_[index];
		
		short[] orbits = new short[1+8*num*3];
		orbits[0] = (short)(num*3);
		int k = 1;
		for (int vi=0; vi<8; vi++) {
			for (int ci=0; ci<3; ci++) {
				for (int i=0; i<num; i++) {
					int footPrint = vertexOrbits_[index+1+i];
					int type = (footPrint>>4)&7;
					int vi2;	// vertex
					int fi;
					if (type < 3) {
						vi2 = vi;
						int ci2 = (type+ci)%3;
						fi = GetVFLink(vi,ci2);
					} else {
						vi2 = 7-vi;
						int di = (5-type + ci)%3;
						fi = GetVFLink(vi,di); fi = 5-fi;
					}
					int fc = (vertexOrbits_[index+1+i]&3) +
						GetVertexIndex(fi,vi2);
					orbits[k++] = (short)(fi<<3|footPrint&4|fc&3);
				}
			}
		}
		return orbits;
	}
	/**
	 * Twelve edges with two ends each give orbits of num*2 cells. For each end, fi holds six faces
	 * found from the end's vertex: the three around it, then their 5-f partners in reverse order.
	 * vi holds their GetVertexIndex values, and the footprint type picks one of the six.
	 */
	private short[] getEOrbits(int orbIdx) {
		int index = 0;
		for (int i=0; i<orbIdx; i++) {
			index += 1+edgeOrbits_[index]; // skip
		}
		byte num = edgeOrbits_[index];

		short[] orbits = new short[1+12*num*2];
		orbits[0] = (short)(num*2);
		int k = 1;
		int[] fi = new int[6];
		int[] vi = new int[6];
		for (int j=0; j<12; j++) {
			for (int jj=0; jj<2; jj++) {
				int vi0 = GetEVLink(j,jj);
				int fi0 = fi[0] = GetEFLink0(j,jj);
				int ji0 = GetFaceIndex(vi0,fi0);
				int vi1 = GetVFLink(vi0, (ji0 + 1) % 3);
				int vi2 = GetVFLink(vi0, (ji0 + 2) % 3);
				fi[1] = vi1;
				fi[2] = vi2;
				
				fi[3] = 5 - vi2;
				fi[4] = 5 - vi1;
				fi[5] = 5 - fi0;
				for (int i=0; i<6; i++) {
					vi[i] = GetVertexIndex(fi[i],(i<3)?vi0:(7-vi0));
				}
					if (j==2)
						System.err.println("edge2 "+jj+","+fi[0]+","+vi[0]);
				for (int i=0; i<num; i++) {
					int footPrint = edgeOrbits_[index+1+i];
					int type = (footPrint>>4)&7;
					int idx = type;
					int j2 = (footPrint&3) + vi[idx];
					int fi2 = fi[idx];
					orbits[k++] = (short)(fi2<<3 | (footPrint&4|j2&3));
				}
			}
		}
		return orbits;
	}

	/**
	 * Builds orbits_ from one table record and returns its cycle. An orbitType other than 0, 1, 2
	 * or 8 leaves orbits_ and numOrbits_ as they were. Curve data is read only from the first
	 * orbit, with neighbours taken cyclically, so at i=0 the previous element is cycle-1.
	 */
	public int initOrbit(int orbitType, int type) {
		switch (orbitType) {
		case 0: // face
			orbits_ = getFOrbits(type);
			numOrbits_ = 6;
			break;
		case 1: // corner
			orbits_ = getVOrbits(type);
			numOrbits_ = 8;
			break;
		case 2: // edge
			orbits_ = getEOrbits(type);
			numOrbits_ = 12;
			break;
		case 8: // face
			orbits_ = getFOrbits2(type);
			numOrbits_ = 24;
			break;
		}
		short cycle = orbits_[0];
		exitingCurves_ = 0;
		enteringCurves_ = 0;
		for (int i=0; i<cycle; i++) {
			int i0 = (i+cycle-1)%cycle;
			int i1 = (i+1)%cycle;
			if (isCWExit(orbits_[i0+1], orbits_[i+1], orbits_[i1+1])) {
				// A long offers 64 distinct bits, while curves_ holds 48 entries.
				exitingCurves_ |= 1L << i;
			}
			if (isCWEnter(orbits_[i0+1], orbits_[i+1], orbits_[i1+1])) {
				enteringCurves_ |= 1L << i;
			}
			curves_[i] = (byte)getCurve(orbits_[i0+1], orbits_[i+1], orbits_[i1+1]);
		}
		return GetCycle();
	}

	/**
	 * Returns a code 0..3 for the step from curr_ to next. For two flag-clear cells it is 2 when
	 * next's index is curr's plus one mod 4 (so index 3 is followed by 0), otherwise 0. A flag-set
	 * cell gives 3 for a same-face neighbour and 1 for a flag-clear cell on another face.
	 */
	private static int getCurve_(int curr_, int next) {
		int curr=curr_>>3;
		int e;
		int curr_idx = curr_&3;
		int next_idx = next&3;
		if ((curr_&4) == 0) {
			if ((next&4) == 0) {
				e = (((curr_idx+1)&3) == next_idx) ? 2 : 0;
			} else {
				e = (curr == next>>3) ? 1 : 3;
			}
		} else {
			if (curr == next>>3) {
				e = 3;
			} else if ((next&4)==0) {
				e = 1;
			} else {
				// Two flag-set cells on different faces give 0 when next's face lies at curr's own
				// index, otherwise 2.
				int curr_to_next = GetFFIndex(curr,next>>3);
				e = (curr_to_next==curr_idx) ? 0 : 2;
			}
		}
		return e;
	}
	/**
	 * nth is a position in the first orbit; isNext selects the code toward the following cell.
	 */
	int GetCurve(int nth, boolean isNext) {
		int e = curves_[nth];
		if (isNext) e>>=4;
		return e & 3;
	}
	private static int getCurve(int prev, int curr, int next) {
		return getCurve_(curr, prev) | getCurve_(curr, next)<<4;
	}
	/**
	 * True only when, for every face, all 16 nibbles of getCellColors(fi,0) equal its lowest
	 * nibble.
	 */
	boolean isInitialized() {
		for (int fi=0; fi<6; fi++) {
			long colors = getCellColors(fi, 0);
			int c0 = (int)(colors & 0xf);
			for (int i=1; i<16; i++) {
				colors >>= 4;
				if ((colors & 0xf) != c0) return false;
			}
		}
		return true;
	}
	/**
	 * For a flag-clear cell, true when a neighbour is the same face's cell at index+1 mod 4. For a
	 * flag-set cell, true when neither neighbour shares its face.
	 */
	private static boolean isCWExit(int prev, int curr, int next) {
		if ((curr&4) == 0) {
			// & binds before |, so this keeps curr's face and flag and sets the index to
			// (curr+1)&3.
			int afdb = curr&~3 | (curr+1&3);
			return prev==afdb || next==afdb;
		} else {
			int lufdbr = curr&~7;
			return (prev&~7)!=lufdbr && (next&~7)!=lufdbr;
		}
	}
	/**
	 * Mirrors isCWExit using index-1 mod 4 (written as +3). A flag-set cell instead looks for the
	 * linked face's flag-set cell chosen by ci.
	 */
	private static boolean isCWEnter(int prev, int curr, int next) {
		if ((curr&4) == 0) {
			int afdb = curr&~3 | (curr+3&3);
			return prev == afdb || next == afdb;
		} else {
			int ci = curr&3;
			int fi = curr>>3;
			int fi1 = GetFFLink(fi,ci);
			int lufdbr = (fi1<<3) |
				(new int[]{4,6,7,5})[ci];
			return prev==lufdbr || next==lufdbr;
		}
	}
	/**
	 * Record layout: a count byte, then that many footprints; records are found by position.
	 */
	static final byte[] faceOrbits_ =
	{
		1, 0, 3, 16, 20, 5, 4, 21, 17, 18, 19, 4, 4, 0, 20, 37, 8, 68, 64, 65, 66, 67,
		21, 4, 0, 7, 4, 21, 67, 71, 17, 16, 20, 11, 68, 64, 65, 66, 85, 22, 71, 67, 21, 4, 0, 11, 4, 21, 67, 66, 70,
		81, 85, 71, 17, 16, 20
	};
	static final byte[] faceOrbits2_ =
	{
		7, 5, 68, 64, 65, 66, 67, 52, 8, 0, 4, 64, 67, 71, 48, 52, 68, 11, 5, 1, 2, 3,
		0, 68, 52, 48, 49, 50, 51, 12, 55, 1, 0, 4, 64, 68, 5, 52, 67, 71, 48, 51, 16, 3, 7, 17, 21, 4, 64, 67, 71,
		53, 35, 39, 49, 48, 52, 68, 0, 17, 5, 1, 2, 3, 21, 69, 4, 0, 68, 52, 48, 71, 36, 53, 49, 50, 51, 10, 64, 68,
		5, 52, 67, 66, 65, 69, 21, 4, 12, 64, 67, 71, 48, 52, 68, 0, 4, 69, 16, 20, 65
	};
	static final byte[] vertexOrbits_ =
	{
		 1, 4,  5,  4,   0,   1,  2,  3,  7,   5,  1, 69, 55, 6,          2,  54,   8,  4,  0, 1,   69,   55,  6,  2, 3,          8,   69,  1,  0, 3,             2, 6,  50, 49
	};
	static final byte[] edgeOrbits_ =
	{
		 2, 20,  0,  5,  21,  17,  18,  19,  36,   7,      49, 53, 17, 16,         19, 23,  32,  9,   48,  49,  21,    17,  18,   19,   36,  32,      33,  10,  7,  21,     49,  53,  22,    82,   86, 23, 32, 36, 10, 7, 21, 49,  53,  17,  16,  19,  23,   32,   36, 18,  7,  21,   49,   53, 22,   87,   48,   52, 83,  82,  81, 85,    33,    37,   86,  23,  32,  36
	};
}
