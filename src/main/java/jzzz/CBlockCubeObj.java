/*
 * Models a cube puzzle in which each twist turns a square block of cells anchored at one of the
 * four corners of a face. The cube size, block size, depth and sticker scheme come from a table
 * row chosen by the polyhedra number. The constructor picks the row, builds the cell model (a
 * pancake variant for some rows) and a matching GL drawable, and for the sponge row marks cubies
 * to ignore. RotateF turns the chosen block through cube_, and IsInitialized checks the solved
 * state according to the sticker type. In revolution mode, CheckPushElement and ConvertPopElement
 * rewrite move-stack entries, because each move shifts the corner that the following move starts
 * from.
 */
package jzzz;

import zenroRel.REGIONEX;

import jgeo.CVector3D;

class CBlockCubeObj extends CHexaObj implements IBlockCubeObj {
	CBlockCube cube_;
	CGlObj glBlockCube_ = null;
	int N_;
	/**
	 * Index of the matched row in the constructor's table, not the polyhedra number itself; it
	 * stays 0, the first row, when the number is not in the table.
	 */
	private int no_ = 0;
	int stickerType_;
	int blockSize_;
	int blockDepth_;
	int numLines_;
	public boolean IsBlockCubeObj() { return true; }
	/**
	 * One bit mask per layer k, where bit j*N_+i marks a cubie that IsInitialized skips; with N_
	 * at most 5 the highest bit is 24, so one int holds a layer.
	 */
	private int[] cubieMasks_ = new int[6];
	/**
	 * True for rows 8 to 10, where every block twist is paired with a counter-turn of the 2x2
	 * block at the origin and stack entries are rewritten.
	 */
	private boolean revolution_ = false;

	public	CBlockCubeObj(CPolyhedraType polyhedraType, CMainAppletIF mainApplet)
	{
		super(polyhedraType, mainApplet);
		for (int i = 0; i < 6; ++i) cubieMasks_[i] = 0;
		glBlockCube_ = null;
		int polyhedraNo = GetPolyhedraNo();
		int[][] rot = {
			//	no, N_, blocksize, blockDepth, stickerType_,
			{25, 3, 2, 2, 0},
			{26, 4, 3, 3, 0},
			{27, 3, 2, 2, 1},
			{28, 4, 3, 3, 1},
			{29, 3, 2, 2, 2},
			{30, 4, 3, 3, 2},
			{31, 5, 3, 3, 0},
			{87, 5, 3, 3, 0},
			{88, 2, 1, 1, 0},
			{89, 2, 1, 1, 4},
			{90, 2, 1, 1, 3},
			{91, 3, 2, 1, 0},
			{92, 3, 2, 1, 1},
			{93, 3, 2, 1, 2},
			{94, 4, 3, 1, 0},
			{95, 4, 3, 1, 1},
			{96, 4, 3, 1, 2},
			{97, 4, 3, 2, 0},
			{98, 4, 3, 2, 1},
			{99, 4, 3, 2, 2},
			{100, 5, 3, 1, 0},
			{101, 5, 3, 2, 0},
			{102, 5, 3, 4, 0},
			{103, 5, 4, 1, 0},
			{104, 5, 4, 2, 0},
			{105, 5, 4, 3, 0},
			{106, 5, 4, 4, 0},
			{108, 2, 2, 1, 0},
			{109, 2, 2, 1, 4},
			{127, 2, 2, 1, 3},
			{-1},		// end of table
		};
		// Linear search that stops at the -1 sentinel row; on no match no_ keeps its default of 0.
		for (int i = 0; rot[i][0] != -1; ++i) {
			if (rot[i][0] == polyhedraNo) {
				no_ = i;
				break;
			}
		}	
		N_ = rot[no_][1];
		blockSize_ = rot[no_][2];
		blockDepth_ = rot[no_][3];
		stickerType_ = rot[no_][4];
		SetFaceNotationType(2);
		InitStackConf2(0, 24);

		switch (no_) {
		case 8: case 9: case 10:
			revolution_ = true;
			break;
		}

		// Rows 27 to 29 (polyhedra numbers 108, 109 and 127) use the pancake cell model and the
		// pancake drawable.
		if (27 <= no_ && no_ <= 29) {
			cube_ = new CPancakeCube();
		} else {
			cube_ = new CBlockCube(N_);
		}
		switch (no_) {
		case 7: case 8: case 9: case 10:
			glBlockCube_ = new CGlSponge(this, this, 0);
			// Row 7 is the 5x5x5 sponge. Even layers mask every cubie of even rows and the even
			// columns of odd rows. Odd layers mask the even columns of even rows and the odd
			// columns of odd rows, so layer 1, row 1 masks columns 1 and 3.
			if (no_ == 7) {
				for (int k = 0; k < N_; ++k) {
					if ((k & 1) == 0) {
						for (int j = 0; j < N_; ++j) {
							for (int i = 0; i < N_; i += 1 + (j & 1)) {
								SetCubieMask(k, j, i, true);
							}
						}
					} else {
						for (int j = 0; j < N_; ++j) {
							for (int i = (j & 1); i < N_; i += 2) {
								SetCubieMask(k, j, i, true);
							}
						}
					}
				}
			}
			break;
		default:
			if (27 <= no_ && no_ <= 29) {
				glBlockCube_ = new CGlPancakeCube(this, this);
			} else {
				glBlockCube_ = new CGlBlockCube(this, this);
			}
			break;
		}
		SetDrawable(glBlockCube_);
	}
	private void SetCubieMask(int k, int j, int i, boolean d) {
		int mask = (1 << (j * N_ + i));
		if (d) {
			cubieMasks_[k] |= mask;
		} else {
			cubieMasks_[k] &= ~mask;
		}	
	}
	private boolean GetCubieMask(int k, int j, int i) {
		int mask = (1 << (j * N_ + i));
		return (cubieMasks_[k] & mask) != 0;
	}
	public int GetNumRegions(int lineNo)
	{
		switch (lineNo) {
		case 0:
			return 12;
		default:
			return 0;
		}
	}
	public boolean IsInitialized()
	{
		switch (stickerType_) {
		case 1:
			// Sticker type 1 reads only layer 0 of each face. For cube numbers 3 and up, the
			// orientation is shifted by 3 mod 4 (one step back, so 0 becomes 3) before all cells
			// must agree.
			for (int face = 0; face < 6; ++face) {
				int faceColor = -1;
				for (int j = 0; j < cube_.N_; ++j) {
					for (int i = 0; i < cube_.N_; ++i) {
						int cellNo = cube_.GetIndex(face, 0, j, i);
						int cubeNo = cube_.cells_[cellNo].GetFace(face);
						int cellFace = cube_.cells_[cellNo].GetOrient(face);
						if (cubeNo >= 3) {
							cellFace += 3;
							cellFace &= 3;
						}
						if (j == 0 && i == 0) {
							faceColor = cellFace;
						} else if (faceColor != cellFace) {
							return false;
						}
					}
				}
			}
			break;
		case 2:	// knit 8
			// Knit pattern on the 4x4x4: each cell contributes a 2x2 block of an 8x8 face pattern,
			// filled clockwise from col[0] to col[3].
			if (N_ == 4) {
				int[][] pat = new int[8][8];
				int[] col = new int[4];
				int v0 = 0;
				for (int face = 0; face < 6; ++face) {
					for (int y = 0; y < 4; ++y) {
						for (int x = 0; x < 4; ++x) {
							int cellNo = cube_.GetIndex(face, 0, y, x);
							int cubeNo = cube_.cells_[cellNo].GetFace(face);
							int cellFace = cube_.cells_[cellNo].GetOrient(face);
							CKnit8x8x8.GetColors(cubeNo, cube_.cells_[cellNo].GetZ(), cube_.cells_[cellNo].GetY(), cube_.cells_[cellNo].GetX(), cellFace, col);
							pat[(y << 1) + 0][(x << 1) + 0] = col[0];
							pat[(y << 1) + 0][(x << 1) + 1] = col[1];
							pat[(y << 1) + 1][(x << 1) + 0] = col[3];
							pat[(y << 1) + 1][(x << 1) + 1] = col[2];
						}
					}
					// Rows and columns 0, 3, 4 and 7 cross at the corners of each quadrant, and
					// all 16 of those pattern cells must hold color 6.
					for (int y = 0; y < 8; ++y) {
						if ((y & 3) == 1 || (y & 3) == 2) {
							continue;
						}
						for (int x = 0; x < 8; ++x) {
							if ((x & 3) == 1 || (x & 3) == 2) {
								continue;
							}
							if (pat[y][x] != 6) {
								return false;
							}
						}
					}
					// v1 records which way the stripes run on this face, and every face must match
					// face 0.
					int v1 = (pat[0][1] == pat[1][1]) ? 1 : 0;
					if (face == 0) {
						v0 = v1;
					} else if (v0 != v1) {
						return false;
					}
					int c0c1 = pat[0][1];
					int c0c5 = pat[0][5];
					int c1c0 = pat[1][0];
					int c5c0 = pat[5][0];
					// Columns 1 and 2 of the pattern, minus the two rows that v1 selects, are
					// checked in four copies rotated by 90 degrees each. The copies are compared
					// against the colors at (0,1), (5,0), (0,5) and (1,0).
					for (int x = 1; x <= 2; ++x) {
						for (int y = 0; y <= 7; ++y) {
							int v2 = 0;
							if (v1 == 0) {
								if (y == 1 || y == 2) {
									v2 = 1;
								}
							} else {
								if (y == 5 || y == 6) {
									v2 = 1;
								}
							}
							if (v2 != 0) {
								continue;
							}
							if (pat[y][x] != c0c1) {
								return false;
							}
							if (pat[4 + x][y] != c5c0) {
								return false;
							}
							if (pat[7 - y][4 + x] != c0c5) {
								return false;
							}
							if (pat[x][7 - y] != c1c0) {
								return false;
							}
						}
					}
				}
			} else {
				// For other sizes, every cell except the center (1,1,1) must share the low five
				// value bits of cell 0 and sit at its home position, packed as x<<24|y<<20|z<<16.
				// p still advances past the skipped center because the increment is in the loop
				// header.
				int v0 = (cube_.cells_[0].GetValue() & 0x1f);
				for (int p = 0, x = 0; x < N_; ++x) {
					for (int y = 0; y < N_; ++y) {
						for (int z = 0; z < N_; ++z, ++p) {
							if (x == 1 && y == 1 && z == 1) {
								continue;
							}
							if (v0 != (cube_.cells_[p].GetValue() & 0x1f)) {
								return false;
							}
							if ((x << 24 | y << 20 | z << 16) != cube_.GetRegularPosition(p)) {
								return false;
							}
						}
					}
				}
				return true;
			}
			break;
		case 3:
			return IsInitialized3();
		case 4:
			return IsInitialized4();
		default:
			// Sponge case: only direction 0 is read, across all layers, skipping masked cubies.
			// Every remaining cubie must carry the same combined value cubeNo<<2|cellFace.
			if (no_ == 7) {		// sponge
				int faceColor = -1;
				for (int k = 0; k < N_; ++k) {
					for (int j = 0; j < N_; ++j) {
						for (int i = 0; i < N_; ++i) {
							if (GetCubieMask(k, j, i)) {
								continue;
							}
							int cellNo = cube_.GetIndex(0, k, j, i);
							int cubeNo = cube_.cells_[cellNo].GetFace(0);
							int cellFace = cube_.cells_[cellNo].GetOrient(0);
							if (faceColor == -1) {
								faceColor = cubeNo << 2 | cellFace;
							} else if (faceColor != (cubeNo << 2 | cellFace)) {
								return false;
							}
						}
					}
				}
			} else {
				// Plain stickers: the layer-0 cells of each face must all share one cube number,
				// and orientation is ignored.
				for (int face = 0; face < 6; ++face) {
					int faceColor = -1;
					for (int j = 0; j < cube_.N_; ++j) {
						for (int i = 0; i < cube_.N_; ++i) {
							int cellNo = cube_.GetIndex(face, 0, j, i);
							int cubeNo = cube_.cells_[cellNo].GetFace(face);
							if (j == 0 && i == 0) {
								faceColor = cubeNo;
							} else if (faceColor != cubeNo) {
								return false;
							}
						}
					}
				}
			}
			break;
		}
		return true;
	}
	private boolean IsInitialized3()
	{
		return cube_.IsRotatedAll2x2x2();
	}
	private boolean IsInitialized4()
	{
		// Sticker type 4 runs the same per-face check as the plain case, but on the color that
		// cube_ derives through GetFaceColor4.
		for (int face = 0; face < 6; ++face) {
			int faceColor = -1;
			for (int j = 0; j < cube_.N_; ++j) {
				for (int i = 0; i < cube_.N_; ++i) {
					int cellNo = cube_.GetIndex(face, 0, j, i);
					int cellFace = GetCellColor4(cellNo, face);
					if (j == 0 && i == 0) {
						faceColor = cellFace;
					} else if (faceColor != cellFace) {
						return false;
					}
				}
			}
		}
		return true;
	}
	private int GetCellColor4(int cellNo, int f)
	{
		return cube_.GetFaceColor4(cellNo, f);
	}
	public void InitFacets()
	{
		cube_.InitCells();
	}
	public int GetCellColor(int ix, int iy, int iz)
	{
		return 0;
	}
	public void RotatePolyhedra(int v)
    {
		// A nonzero v is mirrored as GetNumFaces()-v, and inverse mode moves it by 3 to the other
		// half, so v 0 becomes 3. Only results from 0 to 5 then pick a start vertex and face from
		// the tables; v 0 maps to vertex slot 6 and face slot 0.
		if (v != 0) {
			v = GetNumFaces() - v;
		}
		if (IsInverse()) {
			v += (v < 3) ? 3 : -3;
		}
		if (0 <= v && v < 6) {
			int[] tv0 = {
				0, 5, 1, 3, 2, 4,
			};
			int[] tv1 = {
				6, 5, 4, 1, 2, 3,
			};
			int[] tf = {
				0, 5, 5, 5, 2, 1,
			};
			v = tv0[v];
			int v1 = tv1[v];
			int f = tf[v];
			InverseDir();
			v1 = vertices_[v1];
			f = CCubeBase.GetFaceIndex(v1, faces_[f]);
			// Results outside 0..7 or 0..2 fall back to 0 before they become v0_ and f0_.
			if (v1 < 0 || v1 > 7) {
				v1 = 0;
			}
			if (f < 0 || f > 2) {
				f = 0;
			}
			v0_ = v1;
			f0_ = f;
		}
   	}
	public void RotateE(int dir, int direct, int type)
    {
    }
	public void RotateV(int dir, int direct, int type)
    {
    }
	public void RotateF(int f, int v, int type)
    {
    	// v is reduced to a quarter-turn count from 0 to 3. f packs the face direction in its
    	// upper bits and the corner in its low two bits, and any f outside 0..23 is ignored.
    	if ((v &= 3) == 0) {
    		return;
    	}
    	int dir = f >> 2;
    	int lineNo = f & 3;
    	if (!(dir >= 0 && dir <= 5)) {
    		return;
    	}
		// In revolution mode the block turns the opposite way here, and the closing RotateCells
		// call turns the 2x2 block at the origin by the original amount.
		if (revolution_) {
			v = (4 - v) & 3;
		}
   		// The corner comes from lineNo: 0 gives (0,0), 1 gives (0,1), 2 gives (1,1) and 3 gives
   		// (1,0), where 1 means the far offset N_-blockSize_. For example, N_ 4 with block size 3
   		// and lineNo 2 turns the block starting at (1,1).
   		int y0 = lineNo >> 1;
   		int x0 = (lineNo >> 1) ^ (lineNo & 1);
   		if (y0 == 1) {
   			y0 = N_ - blockSize_;
   		}
   		if (x0 == 1) {
   			x0 = N_ - blockSize_;
   		}
		// Each of the first blockDepth_ layers gets the same block turn.
		for (int i = 0; i < blockDepth_; ++i) {
			cube_.RotateCells(dir, i, y0, x0, blockSize_, v);
		}
		if (revolution_) {
			cube_.RotateCells(dir, 0, 0, 0, 2, ((4 - v) & 3));
		}
	}
	public void RotateI(int x, int y, int type)
	{
	}
	public void GetHemisphere_()
	{
		CCubeBase.GetHemisphere(v0_, f0_, vertices_, faces_, edges_);
	}
	public int GetFaceIndex(int dir, int f)
	{
		return CCubeBase.GetFaceIndex(dir, f);
	}
	public int GetVertexIndex(int dir, int v)
	{
		return CCubeBase.GetVertexIndex(dir, v);
	}
	protected REGIONEX[] MakeRegionsF(boolean preserveVolume, double radius)
	{
		return MakeRegions24_1();
	}

	public boolean OnRandom_()
	{
		int no0 = -1;
		int cycle = GetCycleF();
		// Makes up to 2*numScrambles_ draws of one of the 24 twists, skipping a draw that repeats
		// the previous one, with an amount of rand()%(cycle-1). It stops once the preset stack
		// holds numScrambles_ entries and returns true either way.
		int n = (numScrambles_ << 1) - 1;
		for ( ; n >= 0; --n) {
			int no = rand() % 24;
			if (no != no0) {
				no0 = no;
				DoStack(0, no, rand() % (cycle - 1), true, 0);
      			if (GetPresetSize() >= numScrambles_) {
      				return true;
      			}
    		}
    	}
    	return true;
    }
    protected void SetGlColors()
    {
    }
	CBlockCube GetCube()
	{
		return cube_;
	}
	public int CheckPushElement(CStackElement e0, CStackElement e1)
	{
		// Without revolution, the base merge rule applies. Otherwise two entries merge only when
		// rot_, the face group (no_ with its low two bits cleared) and lineNo_ are all equal.
		if (!revolution_) {
			return super.CheckPushElement(e0, e1);
		} else if (e0.rot_ != e1.rot_ || (e0.no_ & ~3) != (e1.no_ & ~3) || e0.lineNo_ != e1.lineNo_) {
			return 0;
		}
		// e0 moves its corner (the low two bits of no_) by its turn count, forward or back
		// according to dir_, and e1 must start at that corner. For example, e0 at corner 0 with
		// dir_ false and n_ 0 expects e1 at corner 1.
		int no = e0.no_ & 3;
		int n = e0.dir_ ? (2 - e0.n_) : e0.n_;
		no += n;
		++no;
		no &= 3;
		no |= e0.no_ & ~3;
		if (e1.no_ != no) {
			return 0;
		}
		// Turn counts are n_+1, with e1's count negated when the directions differ. A sum of 0 mod
		// 4 returns 2; otherwise e1 becomes one combined move from e0's corner, so two single
		// forward turns give rev 2, and e1 gets n_ 1 and e0's no_.
		int rev0 = e1.n_ + 1;
		if (e0.dir_ != e1.dir_) {
			rev0 = 4 - rev0;
		}
		int rev1 = e0.n_ + 1;
		int rev = (rev0 += rev1) & 3;
		if (rev == 0) {
			return 2;
		}
		e1.dir_ = e0.dir_;
		e1.n_ = rev - 1;
		e1.no_ = e0.no_;
		return 1;
	}
	public boolean ConvertPopElement(CStackElement s)
	{
		if (!revolution_) {
			return false;
		}
		// Applies the same corner shift as CheckPushElement to a popped entry and clears n_. When
		// not in revolution mode, it returns false and leaves s unchanged.
		int no = s.no_ & 3;
		int n = s.dir_ ? (2 - s.n_) : s.n_;
		no += n;
		++no;
		no &= 3;
		s.no_ = no | s.no_ & ~3;
		s.n_ = 0;
		return true;
	}
	public int GetBlockSize()
	{
		return blockSize_;
	}
	public int GetBlocDepth()
	{
		return blockDepth_;
	}
	public int GetStickerType()
	{
		return stickerType_;
	}
	public CBlockCube GetBlockCube()
	{
		return cube_;
	}
	public CCubicPlane GetPlane(int z, int type)
	{
		// Plane and grid data exist only when the drawable is a CGlBlockCube; otherwise the result
		// is null.
		if (glBlockCube_ instanceof CGlBlockCube) {
			return ((CGlBlockCube)glBlockCube_).GetPlane(z, type);
		}
		return null;
	}
	public CVector3D[] GetGrid(int faceNo)
	{
		if (glBlockCube_ instanceof CGlBlockCube) {
			return ((CGlBlockCube)glBlockCube_).GetGrid(faceNo);
		}
		return null;
	}
	/**
	 * Returns the table row index, not the polyhedra number.
	 */
	public int GetNo()
	{
		return no_;
	}
}
