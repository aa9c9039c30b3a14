/*
 * Models an icosahedral twisty puzzle as 110 cells: 20 per-face cells, 30 edge cells and 60 T
 * cells, three per face. Each cell is a short whose low byte is its home index and whose upper
 * bits hold a rotation 0..5. twistF and twistE rotate a ring of six cells through twist, adjusting
 * those rotations, and twistType_ bits add an outer ring or spin the middle cell. cellColor and
 * cellColor_ turn a home index plus rotation into a color under the scheme chosen by stickerType_;
 * isSolved, getColors and the mask builders all read it. getColors and getMask lay results out per
 * display layer (11) and per face corner (3 * face + t).
 */
package jzzz;

class CRevolverIcosa extends CIcosaBase {

	/**
	 * Per-slot orientation offsets for the rings in eOrbit1_ and fOrbit1_, used as twist's d table
	 * when twistType_ bit 4 is set.
	 */
	private static final int eOrient1_[] = {2, 0, 4, 2, 0, 4};
	private static final int fOrient1_[] = {0, 3, 0, 3, 0, 3};
	
	/**
	 * Outer rings built by the constructor: for each edge, six T cells of the faces around it; for
	 * faces 0..19, the two T cells of each neighbor that do not point back at the face.
	 */
	private int eOrbit1_[][] = new int[30][6];
	private int fOrbit1_[][] = new int[30][6];

	private int stickerType_ = 0;
	private int twistType_ = 0;
	
	private short cells_[] = new short[110]; // 00~19:C, 20~49:E, 50~109:T

	CRevolverIcosa() {
		// Resetting cells_ first leaves the puzzle solved; the loops below only fill the orbit
		// tables.
		init();
		for (int e = 0; e < 30; e++) {
			int f0 = GetEFLink0(e, 0);
			int f1 = GetEFLink0(e, 1);
			int t0 = GetFEIndex(f0, e);
			int t1 = GetFEIndex(f1, e);
			int face[] = new int[] {
				GetNextFFLink0(f0, f1, 1),
				f0,
				GetNextFFLink0(f0, f1, 2),
				GetNextFFLink0(f1, f0, 1),
				f1,
				GetNextFFLink0(f1, f0, 2),
			};
			int type[] = new int[] {
				(GetFFIndex0(face[0], face[1]) + 2) % 3,
				t0,
				(GetFFIndex0(face[2], face[1]) + 1) % 3,
				(GetFFIndex0(face[3], face[4]) + 2) % 3,
				t1,
				(GetFFIndex0(face[5], face[4]) + 1) % 3,
			};
			for (int i = 0; i < 6; i++) eOrbit1_[e][i] = (byte) (50 + 3 * face[i] + type[i]);
		}
		for (int f = 0; f < 20; f++) {
			for (int i = 0; i < 3; i++) {
				int f1 = GetFFLink0(f, i);
				int t1 = GetFFIndex0(f1, f);
				// Slots 2i and 2i+1 hold neighbor f1's T cells other than index t1, e.g. t1 = 0
				// gives T indices 2 then 1.
				fOrbit1_[f][(i << 1) + 0] = 50 + 3 * f1 + ((t1 + 2) % 3);
				fOrbit1_[f][(i << 1) + 1] = 50 + 3 * f1 + ((t1 + 1) % 3);
			}
		}
		return;
	}
	
	int getStickerType() {
		return(stickerType_);
	}
	
	void setStickerType(int stickerType) {
		stickerType_ = stickerType;
		return;
	}
	
	int getTwistType() {
		return(twistType_);
	}
	
	void setTwistType(int twistType) {
		twistType_ = twistType;
		return;
	}
	
	void init() {
		// Each cell at its own home index with rotation 0 is the solved state.
		for (short i = 0; i < 110; i++) {
			cells_[i] = i;
		}
		return;
	}

	boolean isSolved() {
		// Values other than 1..3 use scheme 0.
		switch (stickerType_) {
		case 1:
			return(isSolved1());
		case 2:
			return(isSolved2());
		case 3:
			return(isSolved3());
		default:
			return(isSolved0());
		}
	}
	
	private boolean isSolved0() {
	
		// Face f counts as solved when its face cell and three T cells show, at every rotation,
		// the face cell's rotation-0 color, and so do three rotations of each bordering edge cell.
		for (int f = 0; f < 20; f++) {
			int c = cellColor(f, 0);
			for (int i = 1; i < 6; i++) {
				if (c != cellColor(f, i)) return(false);
			}
			int t0 = 50 + 3 * f;
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 6; j++) {
					if (c != cellColor(t0 + i, j)) return(false);
				}
			}
			for (int i = 0; i < 3; i++) {
				int e1 = GetFELink0(f, i);
				// The side facing f starts at rotation 5 (checking 5, 0, 1) when f is the edge's
				// first face, otherwise at 2 (checking 2, 3, 4).
				int t1 = (GetEFIndex(e1, f) == 0 ? 5 : 2);
				for (int j = 0; j < 3; j++) {
					if (c != cellColor(20 + e1, t1)) return(false);
					if (t1 == 5) {
						t1 = 0;
					} else {
						t1++;
					}
				}
			}
		}
		return(true);
	}
	
	private boolean isSolved1() {

		// r selects which of the two sticker orientations counts as solved
		int r = (cellColor(2 * 30, 0) == cellColor(2 * 30, 1) ? 1 : 0);
		for (int f = 0; f < 20; f++) {
			int c = cellColor(f, 0);
			for (int i = 1; i < 6; i++) { // vertex
				if (c != cellColor(f, i)) return(false);
			}
			int t0 = 50 + 3 * f;
			for (int i = 0; i < 3; i++) { // center, setup
				int t = (r == 0 ? 1 : 3);
				for (int j = 0; j < 3; j++) {
					if (c != cellColor(t0 + i, t)) {
						return(false);
					}
					if (t == 5) {
						t = 0;
					} else {
						t++;
					}
				}
			}
			for (int i = 0; i < 3; i++) { // edge
				int e1 = GetFELink0(f, i);	
				// E.g. edge index 1 with r == 1 gives (3 + 4) % 6 = 1, so rotations 1, 2 and 3 are
				// checked.
				int t1 = ((GetEFIndex(e1, f) * 3) + (r == 0 ? 0 : 4)) % 6;
				for (int j = 0; j < 3; j++) {
					if (c != cellColor(20 + e1, t1)) return(false);
					if (t1 == 5) {
						t1 = 0;
					} else {
						t1++;
					}
				}
			}
			for (int i = 0; i < 3; i++) { // center
				int f1 = GetFFLink0(f, i);
				int t1 = ((GetFFIndex0(f1, f) + (r == 0 ? 2 : 1)) % 3);
				int t = (r == 0 ? 4 : 0);
				for (int j = 0; j < 3; j++) {
					if (c != cellColor(50 + (3 * f1) + t1, t)) return(false);
					if (t == 5) {
						t = 0;
					} else {
						t++;
					}
				}
			}
		}
		return(true);
	}

	private boolean isSolved2() {
		
		// r selects which of the two sticker orientations counts as solved
		int r = (cellColor(0, 0) == cellColor(0, 5) ? 1 : 0);
		// The outer index runs 0..11, and GetVFLink0 gives five faces f1 for it; each must show
		// the color c of the first, together with one T cell and one edge side.
		for (int f = 0; f < 12; f++) {
			int c = -1;
			for (int k = 0; k < 5; k++) { // vertex
				int f1 = GetVFLink0(f, k);
				int t1 = GetFVIndex0(f1, f);
				// Rotation 2 * t1 of the face cell is read, and a neighboring rotation one step on
				// either side, chosen by r, must match it.
				int t = (t1 << 1);
				if (k == 0) {
					c = cellColor(f1, t);
				} else if (c != cellColor(f1, t)) {
					return(false);
				}
				int t2 = (r == 0 ? 1 : 5);
				if (c != cellColor(f1, ((t + t2) % 6))) return(false);
				int t0 = 50 + (3 * f1) + t1;
				for (int i = 0; i < 6; i++) { // center
					if (cellColor(t0, i) != c) return(false);
				}
				int e1 = GetFELink0(f1, ((t1 + 2) % 3));
				int t3 = ((GetEFIndex(e1, f1) * 3) + (r == 0 ? 0 : 1)) % 6;
				for (int i = 0; i < 3; i++) { // edge
					if (cellColor(20 + e1, t3) != c) return(false);
					if (t3 == 5) {
						t3 = 0;
					} else {
						t3++;
					}
				}
			}
		}
		return(true);
	}
	
	private boolean isSolved3() {
		
		// r selects which of the two sticker orientations counts as solved
		int r = (cellColor(0, 0) == cellColor(0, 1) ? 1 : 0);
		for (int f = 0; f < 12; f++) {
			int c = -1;
			for (int k = 0; k < 5; k++) { // vertex
				int f1 = GetVFLink0(f, k);
				int t1 = GetFVIndex0(f1, f);
				// Starts three rotations on from isSolved2, e.g. t1 = 2 gives (4 + 3) % 6 = 1.
				int t = ((t1 << 1) + 3) % 6;
				if (k == 0) {
					c = cellColor(f1, t);
				} else if (c != cellColor(f1, t)) {
					return(false);
				}
				int t2 = (r == 0 ? 1 : 5);
				if (c != cellColor(f1, ((t + t2) % 6))) return(false);
				for (int j = 1; j <= 2; j++) { // center, pattern
					int t0 = 50 + (3 * f1) + ((t1 + j) % 3);
					// Two T cells other than t1 are checked over three rotations each, starting at
					// 0 or 3 and shifted by one when r == 1.
					int t3 = (j == 1 ? 0 : 3) + (r == 0 ? 0 : 1);
					for (int i = 0; i < 3; i++) {
						if (c != cellColor(t0, t3)) return(false);
						if (t3 == 5) {
							t3 = 0;
						} else {
							t3++;
						}
					}
				}
				int e1 = GetFELink0(f1, t1);
				int t4 = ((GetEFIndex(e1, f1) * 3) + (r == 0 ? 5 : 0)) % 6;
				for (int i = 0; i < 3; i++) { // edge
					if (cellColor(20 + e1, t4) != c) return(false);
					if (t4 == 5) {
						t4 = 0;
					} else {
						t4++;
					}
				}
			}
		}
		return(true);
	}
	
	void getColors(int centerID, int rot, byte faceletColors[]) {
		int vertexIDs[] = new int[20];
		int vertexRots[] = new int[20];
		// faceletColors receives 11 layers of 60 entries, so it must hold at least 660 bytes.
		GetHemisphere31(centerID, rot, vertexIDs, null, null, vertexRots);
		for (int v = 0; v < 20; v++) {
			int vertexID = vertexIDs[v];
			int vertexRot = vertexRots[v];
			for (int i = 0; i < 3; i++) {
				int t = (vertexRot + i) % 3;
				for (int l = 0; l < 11; l++) {
					// toCellID packs the cell index above bit 8 and a rotation slot 0..5 in the
					// low bits; the stored rotation dt is added to that slot before the home cell
					// is colored.
					int cellID = toCellID(vertexID, l, t);
					short cell = cells_[cellID >> 8];
					int dt = ((cell >> 8) & 7);
					int cell2 = (cell & 255);
					int dp = (dt + (cellID & 7)) % 6;
					faceletColors[toOffset(v, l, i)] = (byte) cellColor_(cell2, dp);
				}
			}
		}
		return;
	}
	
	private int toOffset(int vertexID, int layerID, int t) {
		// E.g. vertex 4, layer 2, t 1 gives 12 + 120 + 1 = 133.
		return(3 * vertexID + layerID * 60 + t);
	}
	
	private int toCellID(int vertexID, int layerID, int t) {
		// Layers 0 and 1 read the vertex's own face cell, e.g. layer 1, t 2 uses d[5] = 1.
		if (layerID < 2) {
			final int d[] = {0, 2, 4, 3, 5, 1};
			return((vertexID << 8) + d[3 * layerID + t]);
		}
		switch (layerID) {
		case 2: case 5: case 6: // C0,C1,C2
			int e = GetFELink0(vertexID, t);
			int cellID = ((20 + e) << 8);
			int f1 = GetEFIndex(e, vertexID);
			final int d1[] = {0, 5, 1, 3, 2, 4};
			// The slot is 0 or 3 by the edge's side, plus 0, 1 or 2 for layers 2, 5, 6, e.g. side
			// 1 on layer 6 gives d1[5] = 4.
			return(cellID + d1[(f1 == 0 ? 0 : 3) + (layerID == 2 ? 0 : layerID - 4)]);
		default: // T
			final int d2[] = {0, 3, 5, 1, 4, 2};
			// Layers 3 and 4 map to d2 indices 0 and 1, and layers 7..10 to 2..5, all on T cell t
			// of the vertex.
			return(((50 + 3 * vertexID + t) << 8) + d2[layerID - (layerID <= 4 ? 3 : 5)]);
		}
	}

	private int cellColor(int cellID, int rot) {
		short cell = cells_[cellID];
		// A cell stored with rotation k shows at rot what its home cell shows at rot + k.
		return(cellColor_((cell & 255), (rot + ((cell >> 8) & 7)) % 6));
	}
	
	private int cellColor_(int cellID, int rot) {
		int vertexID = -1;
		// Schemes 3 and 2 return ids from the vertex lookups unchanged; schemes 0 and 1 work from
		// face ids and fold them at the end.
		if (stickerType_ == 3) {
			if (cellID < 20) {
				return(GetFVLink0(cellID, ((rot + 3) % 6) >> 1));
			} else if (cellID < 50) {
				return(GetEVLink1(cellID - 20, (((rot + 1) % 6) / 3)));
			} else {
				cellID -= 50;
				// E.g. home 63 at rot 4: cellID becomes 13, face 4, index (1 + 2 - 1) % 3 = 2.
				return(GetFVLink0(cellID / 3, (((cellID % 3) + 2 - rot / 3) % 3)));
			}
		} else if (stickerType_ == 2) {
			if (cellID < 20) {
				vertexID = GetFVLink0(cellID, (rot >> 1));
			} else if (cellID < 50) {
				vertexID = GetEVLink0(cellID - 20, (1 - (rot / 3)));
			} else {
				cellID -= 50;
				vertexID = GetFVLink0(cellID / 3, (cellID % 3));
			}		
		} else {
			if (cellID < 20) {
				vertexID = cellID;
			} else if (cellID < 50) {
				if (stickerType_ == 1) {
					vertexID = GetEFLink0(cellID - 20, ((rot + 0) % 6) / 3);
				} else {
					vertexID = GetEFLink0(cellID - 20, ((rot + 1) % 6) / 3);
				}
			} else {
				if (stickerType_ == 1) {
					// In scheme 1, rotations 1..3 of a T cell show its own face and the others
					// show a neighbor face.
					if (1 <= rot && rot <= 3) {
						vertexID = ((cellID - 50) / 3);
					} else {
						vertexID = GetFFLink0(((cellID - 50) / 3), (cellID - 50 + 1) % 3);
					}
				} else {
					vertexID = ((cellID - 50) / 3);
				}
			} 
			// Ids v and 19 - v share a color, so these schemes use at most ten colors.
			vertexID = (vertexID < 10 ? vertexID : 19 - vertexID);
		}
		return(vertexID);
	}
	
	void twistF(int f, int elementID) {

		int rot = elementID % 6;
		// A multiple of 6 leaves the puzzle unchanged.
		if (rot == 0) return;

		int e0 = GetFELink0(f, 0);
		int e1 = GetFELink0(f, 1);
		int e2 = GetFELink0(f, 2);
		
 		int t0 = GetEFIndex(e0, f);
		int t1 = GetEFIndex(e1, f);
 		int t2 = GetEFIndex(e2, f);
		
 		int centerID[] = {50 + 3 * f + 0, 20 + e2, 50 + 3 * f + 1, 20 + e0, 50 + 3 * f + 2, 20 + e1};
  		// The ring alternates f's T cells with its edges; d adds 0 for T cells and -3 or 0 for an
  		// edge, depending on whether f is its first or second face.
  		int d[] = {0, (t2 - 1) * 3, 0, (t0 - 1) * 3, 0, (t1 - 1) * 3};

  		twist(centerID, d, rot);
 		// Bit 4 also turns the neighbors' outer T cells; with bit 1 clear, the face cell itself
 		// spins by -rot.
 		if ((twistType_ & 4) != 0) {
 			twist(fOrbit1_[f], fOrient1_, rot);
 		}
		if ((twistType_ & 1) == 0) {
			int cellID = f;
 	 		// E.g. stored rotation 1 and rot 2 give (1 + 4) % 6 = 5.
 	 		int t10 = ((cells_[cellID] >> 8) + (6 - rot)) % 6;
			cells_[cellID] &= 255;
			cells_[cellID] |= (((short) t10) << 8);
		}
 		
		return;
	}
	
	void twistE(int e, int elementID) {
		
		int rot = elementID % 6;
		if (rot == 0) return;
		
		int f0 = GetEFLink0(e, 0);
		int f1 = GetEFLink0(e, 1);
		int t0 = GetFEIndex(f0, e);
		int t1 = GetFEIndex(f1, e);

		// The ring runs face f0, a T cell of f0, a T cell of f1, face f1, then the other two, so
		// rot 3 swaps the two face cells.
		int eEdgeID[] = {
			f0,
			50 + f0 * 3 + ((t0 + 1) % 3),
			50 + f1 * 3 + ((t1 + 2) % 3),
			f1,
			50 + f1 * 3 + ((t1 + 1) % 3),
			50 + f0 * 3 + ((t0 + 2) % 3)
		};
		
		int rep = 5;
		int d[] = {
			t0 * 2, rep, 1,
			t1 * 2, rep, 1
		};
		
		twist(eEdgeID, d, rot);
		if ((twistType_ & 4) != 0) {
			twist(eOrbit1_[e], eOrient1_, rot);
		}
		if ((twistType_ & 1) == 0) {
			int cellID = 20 + e;
 	 		int t = ((cells_[cellID] >> 8) + (6 - rot)) % 6;
			cells_[cellID] &= 255;
			cells_[cellID] |= (((short) t) << 8);
		}
		
		return;
	}
	
	/**
	 * Moves the cell in slot a to slot (a + rot) % 6 and adds d[a] - d[b], plus rot when bit 2 is
	 * set, to its rotation; e.g. rot 2 sends slot 4 to 0. The + 6 keeps the sum non-negative for
	 * the d tables used here. A buffer is needed because source and target slots overlap.
	 */
	private void twist(int centers[], int d[], int rot) {
		int cells[] = new int [6];
		int a = 0;
		int b = rot;
		while (true) {
			cells[b] = cells_[centers[a]];
			int t = 6 + (cells[b] >> 8) + d[a] - d[b];
			if ((twistType_ & 2) != 0) t += rot;
			t = (t % 6);
			cells[b] &= 255;
			cells[b] |= (t << 8);
			if (a == 5) break;
			a++;
			if (b == 5) {
				b = 0;
			} else {
				b++;
			}
		}
		for (int i = 0; i < 6; i++) {
			cells_[centers[i]] = (short) cells[i];
		}
		return;
	}
	
	/**
	 * Gives one word per layer, with bit 3 * f + t set for each facelet the twist moves; isE 0
	 * selects a face twist.
	 */
	void getMask(int isE, int id, long mask[]) {
		for (int i = 0; i < 11; i++) {
			mask[i] = 0;
		}
		if (isE == 0) {
			getFaceMask(id, mask);
		} else {
			getEdgeMask(id, mask);
		}
		return;
	}
	
	private void getFaceMask(int f, long mask[]) {
		
		// With bit 1 set the face cell does not spin, so layers 0 and 1 stay clear.
		int l0 = ((twistType_ & 1) == 0 ? 0 : 2);
		int l1 = 10;
		int t0 = 3 * f;

		for (int l = l0; l <= l1; l++) {
			mask[l] |= (7L << t0);
		}
		for (int i = 0; i < 3; i++) {
			int f1 = GetFFLink0(f, i);
			int t1 = GetFFIndex0(f1, f);
			long x = (1L << ((3 * f1) + t1));
			// Edge-cell layers 2, 5 and 6 get the neighbor's corner t1 that faces f.
			mask[2] |= x;
			mask[5] |= x;
			mask[6] |= x;
		}
		if ((twistType_ & 4) != 0) {
			
			int layers[] = {3, 4, 7, 8, 9, 10};
			for (int i = 0; i < 3; i++) {
				int f1 = GetFFLink0(f, i);
				int t1 = GetFFIndex0(f1, f);
				long x0 = (1L << ((3 * f1) + ((t1 + 1) % 3)));
				long x1 = (1L << ((3 * f1) + ((t1 + 2) % 3)));
				long x = x0 | x1;
				for (int j = 0; j < 6; j++) {
					mask[layers[j]] |= x;
				}
			}	
		}
		return;
	}

	private void getEdgeMask(int e, long mask[]) {
		
		int l0[] = {0, 1};
		int l1[] = {2, 5, 6};
		int l2[] = {3, 4, 7, 8, 9, 10};
		
		int k1 = 2;
		
		for (int j = 0; j < k1; j++) {
			
			int f = GetEFLink0(e, j);
			int t = GetFEIndex(f, e);
			// t1 marks f's corner at this edge and t2 the other two, e.g. t = 1 gives 2 and 5; bit
			// 4 widens t2 to all three.
			long t1 = (1L << t);
			long t2 = (7L ^ t1);
			
			if ((twistType_ & 4) != 0) t2 |= t1;
			
			long t3 = (t1 << (3 * f));
			long t4 = (t2 << (3 * f));
		
			if ((twistType_ & 1) == 0) {
				for (int i = 0; i < l1.length; i++) {
					mask[l1[i]] |= t3;
				}
			}
			
			// Both face cells move in the ring, so every corner on layers 0 and 1 is marked.
			mask[l0[0]] |= (7L << (3 * f));
			mask[l0[1]] |= (7L << (3 * f));
			
			for (int i = 0; i < l2.length; i++) {
				mask[l2[i]] |= t4;
			}
			
			if ((twistType_ & 4) != 0) {
				// The outer ring's T cells on the two faces flanking f away from f1 are added.
				int f1 = GetEFLink0(e, (1 - j));
				int f2 = GetNextFFLink0(f, f1, 1);
				int f3 = GetNextFFLink0(f, f1, 2);
				int t5 = GetFFIndex0(f2, f);
				int t6 = GetFFIndex0(f3, f);
				long t7 = (1L << ((3 * f2) + ((t5 + 2) % 3)));
				long t8 = (1L << ((3 * f3) + ((t6 + 1) % 3)));
				long t9 = (t7 | t8);
				for (int i = 0; i < l2.length; i++) {
					mask[l2[i]] |= t9;
				}
			}
		}
	
		return;
	}
	
}
