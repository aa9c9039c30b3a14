/*
 * Simulates a twisty puzzle whose state is a 192-cell color array: eight cells per face group, six
 * per vertex group, four per edge group, plus a second eight-cell layer per face. Each of the 26
 * axes (6 faces, 8 vertices, 12 edges) owns a list of orbits, which are arrays of cell indices. A
 * twist on an axis rotates every one of its orbits by the same count, modulo that orbit's length.
 * The constructor picks one of four orbit layouts from the type and then calls init for the solved
 * coloring. isSolved checks a coloring, getColors copies it out in a chosen orientation's order,
 * and printCycles with main prints cycle tables.
 */
package jzzz;

class CGearTruncubocta extends CCubeBase
{
	/**
	 * Cell values are colors 0-11 from color_; the orbit builders address cells through toNoF_,
	 * toNoV_, toNoE_ and toNoT0_/toNoT1_, which follow this layout.
	 */
	protected byte[] cells_ = new byte[4*6*8];//faces 0-47, vertices 48-95, edges 96-143, second face layer 144-191
	/**
	 * Scratch buffer for CCells.permute_; its 24 entries match the longest orbit any layout
	 * builds, the 24-cell vertex orbit of initOrbits3.
	 */
	private byte[] temp_ = new byte[6*4];
	/**
	 * Each axis entry is an array of orbits, and each orbit lists cell indices that one twist of
	 * that axis cycles together; built once in the constructor.
	 */
	protected int[][][] orbits_ = new int[6+8+12][][];//faces 0-5, vertices 6-13, edges 14-25
	int type_;

	CGearTruncubocta(int type){
		type_ = type;
		// type_ >> 1 picks the layout: types 2-3 use initOrbits1, 4-5 initOrbits2, 6-7
		// initOrbits3, and 0-1 or any other value initOrbits0; initOrbits0 adds neighbour orbits
		// only when type_ is exactly 1, initOrbits1 when the low bit is set.
		switch (type_ >> 1){
			case 1:
				initOrbits1();
				break;
			case 2:
				initOrbits2();
				break;
			case 3:
				initOrbits3();
				break;
			default:
				initOrbits0();
				break;
		}
		// Runs after the layout is built, so both orbits and solved colors exist before any twist.
		init();
	}
	
	/**
	 * Groups 3-5 fold onto 0-2 with the corner order mirrored, so groups g and 5-g share the same
	 * four colors. Example: fg=4, fc=1 gives fg=1, fcol=(4-1)&3=3, color 7; fg=0, fc=2 gives color
	 * 2.
	 */
	protected static byte color_(int fg, int fc){//facet group no (same as its no for faces), facet corner no
        int fcol = fc & 3;
        if (fg > 2)
        {		
			fg = 5 - fg;
			fcol = 4 - fcol & 3;//change of the coordinate system
        }
		return (byte)((fg << 2) + fcol);
    }
    
    void init(){//sets the cells to the solved state
        int i = 0;

        // Cells 2c and 2c+1 of a face share corner c's color; e.g. fno 13 is face 1, corner 2,
        // color 6.
        for (int fno = 0; fno < 48; fno++){//face cells, copied to the second face layer
            cells_[i + 144] = cells_[i] = color_(fno >> 3, (fno >> 1) & 3);
            i++;
        }
		
		// vno/6 selects the vertex; each pair of its six cells takes the color of the group
		// vfLinks_ links for that pair, at that group's corner index for the vertex.
		for (int vno = 0; vno < 48; vno++){//vertex cells
            int v;
            {
                int fno = vno / 6;
                int vi = vno % 6;
                v = vfLinks_[fno][vi >> 1];
                int vc = GetVertexIndex(v, fno);
                cells_[i++] = color_(v, vc);
            }
        }
		
		// eno>>2 is the edge and (eno>>1)&1 which of its two linked groups; e.g. eno 6 is edge 1,
		// group slot 1, and being even takes corner ec+1, while eno 7 takes corner ec; color_
		// masks the corner to 0-3.
		for (int eno = 0; eno < 48; eno++){//edge cells, the even cell of each pair takes the next corner color
            int fno = (eno >> 2);
            int e = efLinks0_[fno][(eno >> 1) & 1];
            int ec = GetFEIndex(e, fno);
            cells_[i++] = color_(e, ec + 1 - (eno & 1));
        }
    }
	
	/**
	 * Compares against the colors now on the faces rather than fixed values, so a state passes
	 * when face pairs agree and vertex and edge cells match those face colors. The second face
	 * layer (cells 144-191) is not checked.
	 */
	boolean isSolved(){
		byte[] colors = new byte[24];
		
		int i = 0;
		// Each face corner pair must match; colors[f*4+corner] records it, and i ends at 48, the
		// first vertex cell.
		for (int fno = 0; fno < 24; fno++){
			byte c = cells_[i++];
			if (c != cells_[i++]) return false;
			colors[fno] = c;
		}
		
		// Loop order mirrors init, so i walks cells 48-95 and each pair is checked against the
		// face color at that face's corner for this vertex.
		for (int v = 0; v < 8; v++){
			for (int fi = 0; fi < 3; fi++){
				int f = vfLinks_[v][fi];
				int fv = GetVertexIndex(f, v);
				byte c = colors[(f << 2) + fv];
				for (int ci = 0; ci < 2; ci++)
					if (cells_[i++] != c) return false;
			}
		}
		
		// As laid out by init, the first cell of each pair must match corner fe+1 and the second
		// corner fe, masked to 0-3.
		for (int e = 0; e < 12; e++){
			for (int fi = 0; fi < 2; fi++){
				int f = efLinks0_[e][fi];
				int fe = GetFEIndex(f, e);
				for (int ci = 0; ci < 2; ci++){
					byte c = colors[(f << 2) + ((fe + 1 - ci) & 3)];
					if (cells_[i++] != c) return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Needs the outer arrays orbits_[axis] allocated first; it replaces slot 0 of each with the
	 * own ring in natural order.
	 */
	private void initOrbits_(){//the first orbit of every axis holds its own cells
		for (int f = 0; f < 6; f++){
			orbits_[f][0] = new int[8];
			setOrbitF(f, orbits_[f][0], false);
		}
		for (int v = 0; v < 8; v++){
			orbits_[6 + v][0] = new int[6];
			setOrbitV(v, orbits_[6 + v][0], false);
		}
		for (int e = 0; e < 12; e++){
			orbits_[14 + e][0] = new int[4];
			setOrbitE(e, orbits_[14 + e][0], false);
		}
	}
	/**
	 * Gear layout: slot 0 turns the own ring forward, and later slots hold whole rings of the
	 * linked pieces in reversed order, so they turn the opposite way; with type_ 1, unreversed
	 * rings of same-kind neighbours follow.
	 */
	private void initOrbits0(){
		for (int f = 0; f < 6; f++){
			// new int[n][0] only makes placeholders; every slot is replaced below.
			orbits_[f] = new int[type_ == 1 ? 13 : 9][0];
			for (int ei = 0; ei < 4; ei++){
				orbits_[f][1 + ei] = new int[6];
				orbits_[f][5 + ei] = new int[4];
				if (type_ == 1)orbits_[f][9 + ei] = new int[8];
			}
		}
		for (int v = 0; v < 8; v++){
			orbits_[6 + v] = new int[type_ == 1 ? 10 : 7][0];
			for (int fi = 0; fi < 3; fi++){
				orbits_[6 + v][1 + fi] = new int[8];
				orbits_[6 + v][4 + fi] = new int[4];
				if (type_ == 1)orbits_[6 + v][7 + fi] = new int[6];
			}
		}
		for (int e = 0; e < 12; e++){
			orbits_[14 + e] = new int[type_ == 1 ? 9 : 5][0];
			for (int vi = 0; vi < 2; vi++){
				orbits_[14 + e][1 + vi] = new int[8];
				orbits_[14 + e][3 + vi] = new int[6];
			}
			if (type_ == 1)
				for (int ei = 0; ei < 4; ei++)orbits_[14 + e][5 + ei] = new int[4];
		}
		initOrbits_();
		for (int f = 0; f < 6; f++){
			for (int ei = 0; ei < 4; ei++){
				setOrbitV(fvLinks_[f][ei], orbits_[f][1 + ei], true);
				setOrbitE(feLinks_[f][ei], orbits_[f][5 + ei], true);
				if (type_ == 1)setOrbitF(ffLinks_[f][ei], orbits_[f][9 + ei], false);
			}
		}
		for(int v = 0; v < 8; v++){
			for(int fi = 0; fi < 3; fi++){
				setOrbitF(vfLinks_[v][fi], orbits_[6 + v][1 + fi], true);
				setOrbitE(veLinks0_[v][fi], orbits_[6 + v][4 + fi], true);
				if (type_ == 1)setOrbitV(vvLinks_[v][fi], orbits_[6 + v][7 + fi], false);
			}
		}
		for (int e = 0; e < 12; e++){
			for (int vi = 0; vi < 2; vi++){
				setOrbitF(efLinks0_[e][vi], orbits_[14 + e][1 + vi], true);
				setOrbitV(evLinks_[e][vi], orbits_[14 + e][3 + vi], true);
			}
			if (type_ == 1)
				for (int ei = 0; ei < 4; ei++)setOrbitE(eeLinks_[e][ei], orbits_[14 + e][5 + ei], false);
		}
	}
	/**
	 * Writes group f's cells 0-7 in order, or 7-0 when reversed, so the same permute moves them
	 * the other way round; the V and E versions do the same for 6 and 4 cells.
	 */
	private static void setOrbitF(int f, int[] orbit, boolean reverse){
		for (int p = 0; p < 8; p++)orbit[p] = toNoF_(f, reverse ? 7 - p : p);
	}
	private static void setOrbitV(int v, int[] orbit, boolean reverse){
		for (int p = 0; p < 6; p++)orbit[p] = toNoV_(v, reverse ? 5 - p : p);
	}
	private static void setOrbitE(int e, int[] orbit, boolean reverse){
		for (int p = 0; p < 4; p++)orbit[p] = toNoE_(e, reverse ? 3 - p : p);
	}
	/**
	 * Layout for types 6-7: apart from the own ring, each orbit is a long chain threading cells of
	 * several linked pieces, so a twist moves cells from piece to piece.
	 */
	private void initOrbits3(){
		for (int f = 0; f < 6; f++){
			orbits_[f] = new int[7][0];
			for (int fi = 0; fi < 2; fi++)orbits_[f][1 + fi] = new int[12];
			for (int ei = 0; ei < 4; ei++)orbits_[f][3 + ei] = new int[4];
		}
		for (int v = 0; v < 8; v++){
			orbits_[6 + v] = new int[3][0];
			orbits_[6 + v][1] = new int[24];
			orbits_[6 + v][2] = new int[12];
		}
		for (int e = 0; e < 12; e++){
			orbits_[14 + e] = new int[5][0];
			for (int vi = 0; vi < 2; vi++){
				orbits_[14 + e][1 + vi] = new int[8];
				orbits_[14 + e][3 + vi] = new int[6];
			}
		}
		initOrbits_();
		for (int f = 0; f < 6; f++){
			for (int p = 0; p < 2; p++){
				for (int ep = 0; ep < 12; ep++){
					int v = fvLinks_[f][ep & 3];
					// ep&3 cycles through the four vertices while ep%6 advances the offset, so
					// vertex 0 gets offsets 0, 4, 2 and vertex 1 gets 1, 5, 3; p=0 and p=1
					// together cover all six cells, with toNoV_ wrapping mod 6.
					int no = GetFaceIndex(v, f) * 2 + ep % 6 + p;
					orbits_[f][1 + p][ep] = toNoV_(v, no);
				}
			}
			for (int eo = 0; eo < 4; eo++){
				int e = feLinks_[f][eo];
				// p starts at cell 0 or 2, depending on whether this face is the edge's first
				// link; p+p2 wraps mod 4 in toNoE_.
				int p = efLinks0_[e][0] == f ? 0 : 2;
				for (int p2 = 0; p2 < 4; p2++)orbits_[f][3 + p2][eo] = toNoE_(e, p + p2);
			}
		}
		for (int v = 0; v < 8; v++){
			for (int fp = 0; fp < 24; fp++){
				int f = vfLinks_[v][fp % 3];
				// fp%3 picks the face and fp&7 the offset; since 3 and 8 share no factor, each
				// face contributes all eight of its cells over the 24 steps.
				int no = GetVertexIndex(f, v) * 2 + (fp & 7);
				orbits_[6 + v][1][fp] = toNoF_(f, no);
			}
			for (int e4p = 0; e4p < 12; e4p++){
				// Likewise 3 and 4 share no factor, so each of the three edges gives all four
				// cells over 12 steps.
				int e = veLinks0_[v][e4p % 3];
				int p = evLinks_[e][0] == v ? 0 : 2;
				orbits_[6 + v][2][e4p] = toNoE_(e, p + (e4p & 3));
			}
		}
		for (int e = 0; e < 12; e++){
			for (int p = 0; p < 2; p++){
				for (int fp = 0; fp < 8; fp++){
					int f = efLinks0_[e][fp & 1];
					int no = GetFEIndex(f, e) * 2 + p + (fp & 7);
					orbits_[14 + e][1 + p][fp] = toNoF_(f, no);
				}
			}
			for (int p = 0; p < 2; p++){
				for (int vep = 0; vep < 6; vep++){
					int v = evLinks_[e][vep & 1];
					int no = GetVEIndex0(v, e) * 2 + p + vep % 6;
					orbits_[14 + e][3 + p][vep] = toNoV_(v, no);
				}
			}
		}
	}

	/**
	 * Layout for types 4-5: the own ring sits whole in the last slot, and the earlier slots are
	 * short cross-piece orbits; initOrbits1_ needs those inner arrays (length 4, 3, 2) already
	 * allocated.
	 */
	private void initOrbits2(){
		for (int f = 0; f < 6; f++){
			orbits_[f] = new int[15][0];
			orbits_[f][14] = new int[8];
			for (int p = 0; p < 8; p++)orbits_[f][14][p] = toNoF_(f, p);
			for (int p = 0; p < 14; p++)orbits_[f][p] = new int[4];
		}
		for (int v = 0; v < 8; v++){
			orbits_[6 + v] = new int[17][0];
			orbits_[6 + v][16] = new int[6];
			for (int p = 0; p < 6; p++)orbits_[6 + v][16][p] = toNoV_(v, p);
			for (int p = 0; p < 16; p++)orbits_[6 + v][p] = new int[3];
		}
		for (int e = 0; e < 12; e++){
			orbits_[14 + e] = new int[19][0];
			orbits_[14 + e][18] = new int[4];
			for (int p = 0; p < 4; p++)orbits_[14 + e][18][p] = toNoE_(e, p);
			for (int p = 0; p < 18; p++)orbits_[14 + e][p] = new int[2];
		}
		initOrbits1_();
	}

    /**
     * Layout for types 2-3: every orbit takes one cell per linked piece, and the own ring is split
     * into even and odd cells, so a twist by k moves own cells 2k places. The low type bit adds
     * same-kind neighbour slots and their second-layer cells.
     */
    private void initOrbits1(){
        int step = type_ & 1;
        for(int f = 0; f < 6; ++f){
            orbits_[f] = new int[step != 0 ? 26 : 16][4];
        }
        for(int v = 0; v < 8; ++v){
            orbits_[6 + v] = new int[step != 0 ? 26 : 18][3];
        }
        for(int e = 0; e < 12; ++e){
            orbits_[14 + e] = new int[step != 0 ? 32 : 20][2];
        }
        initOrbits1_();
		// ffOrder[ei] is the corner of neighbour ei used as the start; neighbour orbits take eight
		// consecutive cells from there, wrapped mod 8.
		int[] ffOrder = {3, 1, 2, 0};
        for(int f = 0; f < 6; ++f){
            for(int ei = 0; ei < 4; ei++){
                orbits_[f][14][ei] = toNoF_(f, ei<<1);
				orbits_[f][15][ei] = toNoF_(f, (ei<<1)+1);
                if(step != 0){
                    int v = ffLinks_[f][ei];
                    for(int fi = 0; fi < 8; fi++){
                        orbits_[f][16 + fi][ei] = toNoF_(v, (ffOrder[ei]<<1)+fi);
                    }
					orbits_[f][24][ei] = toNoT0_(v, ffOrder[ei]+0);
					orbits_[f][25][ei] = toNoT1_(v, ffOrder[ei]+1);
                }
            }
        }
        for(int v = 0; v < 8; v++){
            for(int fi = 0; fi < 3; fi++){
                orbits_[6 + v][16][fi] = toNoV_(v, fi<<1);
				orbits_[6 + v][17][fi] = toNoV_(v, (fi<<1)+1);
                if(step != 0){
                    int ov = vvLinks_[v][fi];
                    // Doubling the corner index from vvvIndices_ gives the first of six
                    // consecutive neighbour cells, wrapped mod 6 by toNoV_.
                    int vvi = vvvIndices_[v][fi] << 1;
                    for(int fi2 = 0; fi2 < 6; fi2++){
                        orbits_[6 + v][18 + fi2][fi] = toNoV_(ov, vvi + fi2);
                    }
					int f = vfLinks_[v][fi];
					byte vfv = vfvIndices_[v][fi];
					orbits_[6 + v][24][fi] = toNoT0_(f, vfv+3);
					orbits_[6 + v][25][fi] = toNoT1_(f, vfv+1);
                }
            }
        }
        for(int e = 0; e < 12; e++){
            for(int vi = 0; vi < 2; vi++){
                orbits_[14 + e][18][vi] = toNoE_(e, vi<<1);
				orbits_[14 + e][19][vi] = toNoE_(e, (vi<<1)+1);
                if(step != 0){
                    for(int fei = 0; fei < 2; fei++){
						// fei+vi*2 walks eeLinks_ entries 0-1 for vi 0 and 2-3 for vi 1, filling
						// slots 20-23 and 24-27.
						int fe = eeLinks_[e][fei+vi*2];
						int vefi = eefIndices0_[e][fei+vi*2] << 1;
						for(int fi = 0; fi < 4; fi++){
							orbits_[14 + e][20 + (fei<<2) + fi][vi] = toNoE_(fe, vefi + fi);
						}
						int v = efLinks0_[e][vi];
						byte evefi = efeIndices_[e][vi];
						orbits_[14 + e][28][vi] = toNoT0_(v, evefi + 2);
						orbits_[14 + e][29][vi] = toNoT1_(v, evefi + 3);
						int v_ = efLinks1_[e][vi];
						byte eefi_ = efeIndices1_[e][vi];
						orbits_[14 + e][30][vi] = toNoT0_(v_, eefi_);
						orbits_[14 + e][31][vi] = toNoT1_(v_, eefi_);
					}
                }
            }
        }
    }

	/**
	 * Cross-piece orbits shared by initOrbits1 and initOrbits2, filling face slots 0-13, vertex
	 * 0-15 and edge 0-17; position i of each orbit holds a cell of the axis's i-th link or its own
	 * second-layer corner i.
	 */
	private void initOrbits1_(){
		int[] ffOrder = {3, 1, 2, 0};

		for(int f = 0; f < 6; ++f){
			for(int fi = 0; fi < 4; ++fi){
				orbits_[f][10][fi] = toNoT0_(f, fi);
				orbits_[f][11][fi] = toNoT1_(f, fi);

				int v = fvLinks_[f][fi];
				// Starting at twice the face's index in the vertex aligns the six slots; e.g.
				// index 2 starts at cell 4, and slot 3 reads cell 7 mod 6 = 1.
				int fvi = GetFaceIndex(v, f) << 1;
				for(int fvi2 = 0; fvi2 < 6; fvi2++){
					orbits_[f][0 + fvi2][fi] = toNoV_(v, fvi + fvi2);
				}
				int e = feLinks_[f][fi];
				int p = efLinks0_[e][0] == f ? 0 : 2;
				for(int fei = 0; fei < 4; fei++){
					orbits_[f][6 + fei][fi] = toNoE_(e, p + fei);
				}

				orbits_[f][12][fi] = toNoT0_(ffLinks_[f][fi], ffOrder[fi]+1);
				orbits_[f][13][fi] = toNoT1_(ffLinks_[f][fi], ffOrder[fi]);
			}
		}
		for(int v = 0; v < 8; v++){
			for(int fi = 0; fi < 3; fi++){
				int f = vfLinks_[v][fi];
				int fv = GetVertexIndex(f, v);
				// Second-layer cells of the three faces around the vertex at corners fv, fv+1 and
				// fv+3, masked to 0-3 by toNoT0_.
				orbits_[6 + v][12][fi] = toNoT0_(f, fv);
				orbits_[6 + v][13][fi] = toNoT1_(f, fv);
				orbits_[6 + v][14][fi] = toNoT0_(f, fv+1);
				orbits_[6 + v][15][fi] = toNoT1_(f, fv+3);

				int fvi = fv << 1;
				for(int fvi2 = 0; fvi2 < 8; fvi2++){
					orbits_[6 + v][0 + fvi2][fi] = toNoF_(f, fvi + fvi2);
				}
				int e = veLinks0_[v][fi];
				int p = evLinks_[e][0] == v ? 0 : 2;
				for(int fei = 0; fei < 4; fei++){
					orbits_[6 + v][8 + fei][fi] = toNoE_(e, p + fei);
				}
			}
		}
		for(int e = 0; e < 12; e++){
			for(int fei = 0; fei < 2; fei++){
				int f = efLinks_[e][fei];
				int fe = GetFEIndex(f, e);
				orbits_[14 + e][14][fei] = toNoT0_(f, fe);
				orbits_[14 + e][15][fei] = toNoT1_(f, fe);
				orbits_[14 + e][16][fei] = toNoT0_(f, fe+1);
				orbits_[14 + e][17][fei] = toNoT1_(f, fe+1);

				int fei2 = fe << 1;
				for(int fei3 = 0; fei3 < 8; fei3++){
					orbits_[14 + e][0 + fei3][fei] = toNoF_(f, fei2 + fei3);
				}
				int v = evLinks_[e][fei];
				int vi = GetVEIndex(v, e) << 1;
				for(int vi2 = 0; vi2 < 6; vi2++){
					orbits_[14 + e][8 + vi2][fei] = toNoV_(v, vi + vi2);
				}
			}
		}
	}
	
	private static int toNoF_(int f, int fc){
        // Wraps fc mod 8; e.g. f=2, fc=9 gives 16+1=17.
        return (f << 3) + (fc & 7);
    }
	private static int toNoV_(int v, int vc){
		// Callers pass non-negative vc, as % keeps a negative sign; e.g. v=1, vc=7 gives
		// 48+6+1=55.
		return 48 + v * 6 + vc % 6;
    }
	private static int toNoE_(int e, int ec){
		// e.g. e=3, ec=5 gives 96+12+1=109.
		return 96 + (e << 2) + (ec & 3);
	}
	private static int toNoT0_(int FcOrGapNo, int c4){
        // Even cell of corner c4's pair in the second layer; e.g. FcOrGapNo=1, c4=5 gives
        // 144+8+2=154, and toNoT1_ gives 155.
        return 144 + (FcOrGapNo << 3) + ((c4 & 3) << 1);
    }
	private static int toNoT1_(int FcOrGapNo, int c4){
        return toNoT0_(FcOrGapNo, c4) + 1;
    }
	
	void twistF(int f, int k){
		twist(f, k);
	}
	void twistV(int v, int k){
		twist(6+v, k);
	}
	void twistE(int e, int k){
		twist(14+e, k);
	}
	
	protected void twist(int rx, int k){
		// e.g. k=4 on a gear-layout face axis moves the 8-cell own ring and 6-cell vertex rings by
		// 4 but leaves 4-cell edge rings unchanged, since k_ is 0.
		for(int rxi = 0; rxi < orbits_[rx].length; ++rxi){
			int l = orbits_[rx][rxi].length;
			int k_ = k % l;
			if (k_ != 0) CCells.permute_(orbits_[rx][rxi], cells_, temp_, l, k_);
		}
	}
	
	/**
	 * tag must hold 192 bytes: faces, vertices, edges, then the second layer, each in the order
	 * given for orient.
	 */
	void getColors(int orient, byte[] tag){//copies the cells in the order given by the orientation
        int i = 0;
        for (int fi = 0; fi < 6; fi++){
			// The high nibble picks the source face and the low two bits the start corner, with
			// reading wrapping around; e.g. b=0x23 reads cells 22, 23, 16, ..., 21.
			byte b = faces_and_corners_[orient][fi];
			int c = (b & 3) << 1;
			int off = b >> 4 << 3;
			for (int k = 0; k < 8; k++, c++){
				if (c == 8) c = 0;
				tag[i++] = cells_[off + c];
			}
        }
		for (int vi = 0; vi < 8; vi++){
			byte b = vertices_and_corners_[orient][vi];
			int c = (b & 3) << 1;
			int off = 48 + (b >> 4) * 6;
			for (int k = 0; k < 6; k++, c++){
				if (c == 6) c = 0;
				tag[i++] = cells_[off + c];
			}
		}
		for (int ei = 0; ei < 12; ei++){
			byte b = edges_from_orients_[orient][ei];
			// Edges start at cell 0, or at cell 2 when bit 0x10 is set; the low nibble picks the
			// edge.
			int c = (b & 0x10) >> 3;
			int off = 96 + ((b & 0xf) << 2);
			for (int k = 0; k < 4; k++, c++){
				if (c == 4) c = 0;
				tag[i++] = cells_[off + c];
			}
		}
		for (int fi = 0; fi < 6; fi++){
			byte b = faces_and_corners_[orient][fi];
			int c = (b & 3) << 1;
			int off = 144 + (b >> 4 << 3);
			for (int k = 0; k < 8; k++, c++){
				if (c == 8) c = 0;
				tag[i++] = cells_[off + c];
			}
		}
    }

	/**
	 * Prints cycles of the step that advances member i and position j mod valg, as entries
	 * "0x"+i+j; g marks pair i*valg+j, so durg*valg must not exceed 32. For (4, 6) the first row
	 * is 0x00, 0x11, 0x22, 0x33, 0x04, ..., 0x35, ending when j returns to 0, and output stops
	 * once all 24 bits are set.
	 */
	static void printCycles(int durg, int valg){
		int gt = 0;
		for(int gs = 0; gs < durg * valg; ++gs){
			gt |= 1 << gs;
		}
		int g = 0;
		int j0 = 0;
		while(true){
			int j = j0;
			String s = "{";
			int j2 = 0;
			while(true){
				for(int i = 0; i < durg; ++i){
					s += "0x"+i+j+",";
					int j3 = i * valg + j;
					int i2 = 1 << j3;
					g |= i2;
					j++;
					j %= valg;
				}
				if(j == j0)break;
				++j2;
			}
			s += "},";
			System.out.println(s);
			if(g == gt)break;
			++j0;
		}
	}
	
	/**
	 * Rows in printCycles output form; fv_ matches printCycles(4, 6), and the tables below match
	 * main's other calls.
	 */
	final static byte[][] fv_ = {
{0x0, 0x11, 0x22, 0x33,   0x4, 0x15, 0x20, 0x31,   0x2, 0x13, 0x24, 0x35, },
{0x1, 0x12, 0x23, 0x34,   0x5, 0x10, 0x21, 0x32,   0x3, 0x14, 0x25, 0x30, },
};

final static byte[][] fe_ = {
{0x0, 0x11, 0x22, 0x33, },
{0x1, 0x12, 0x23, 0x30, },
{0x2, 0x13, 0x20, 0x31, },
{0x3, 0x10, 0x21, 0x32, },
};

final static byte[][] ve_ = {
{0x0, 0x11, 0x22,   0x3, 0x10, 0x21,   0x2, 0x13, 0x20,   0x1, 0x12, 0x23, },
};

final static byte[][] vf_ = {
{0x0, 0x11, 0x22,   0x3, 0x14, 0x25,   0x6, 0x17, 0x20,   0x1, 0x12, 0x23,   0x4, 0x15, 0x26,   0x7, 0x10, 0x21,   0x2, 0x13, 0x24,   0x5, 0x16, 0x27, },
};

final static byte[][] ef_ = {
{0x0, 0x11,   0x2, 0x13,   0x4, 0x15,   0x6, 0x17, },
{0x1, 0x12,   0x3, 0x14,   0x5, 0x16,   0x7, 0x10, },
};

final static byte[][] ev_ = {
{0x0, 0x11,   0x2, 0x13,   0x4, 0x15, },
{0x1, 0x12,   0x3, 0x14,   0x5, 0x10, },
};

	/**
	 * Prints each table header and calls printCycles with that table's sizes, then exits.
	 */
	public static void main(String[] args){
		byte[][] fv = {{0x0, 0x11, 0x22, 0x33,   0x4, 0x15, 0x26, 0x37,}, {0x1, 0x12, 0x23, 0x34,   0x5, 0x16, 0x27, 0x30,}};System.out.println("byte[][]fv_=\n{");printCycles(4, 6);
		System.out.println("byte[][]fe_=\n{");printCycles(4, 4);
		System.out.println("byte[][]ve_=\n{");printCycles(3, 4);
		System.out.println("byte[][]vf_=\n{");printCycles(3, 8);
		System.out.println("byte[][]ef_=\n{");printCycles(2, 8);
		System.out.println("byte[][]ev_=\n{");printCycles(2, 6);System.exit(0);
		for(int e = 0; e < 12; ++e){
			String s = "{";
			for(int vci = 0; vci < 4; ++vci){
				int v = evLinks_[e][vci & 1];
				s += (GetVertexIndex(efLinks1_[e][vci & 1], v)) + ",";
			}
			s += "},";
			System.out.println(s);
		}System.exit(0);
		CGearTruncubocta r = new CGearTruncubocta(1);
		System.out.println("" + r.isSolved());
		r = new CGearTruncubocta(3);
		System.out.println("" + r.isSolved());
	}
}
