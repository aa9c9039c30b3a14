/*
 * Holds the state of a 42-slot spherical puzzle as packed ints. Slots 0-5 are face centers, 6-17
 * are edges and 18-41 are T pieces, four per face. The constructor builds the face and edge cycles
 * from the inherited link tables, then init assigns colors according to the scheme. twistF and
 * twistE adjust rotations and orientations, then shift their cycles through CCells.permute_. The
 * isSolved methods compare colors against those tables, isBlocked looks up block masks through the
 * inherited reorient, and initMatrices builds the 216 matrices that getMatrixNumber_ indexes.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;

class CFESphereCenters extends CFESphereOrbit
{
	/**
	 * Four tables of 42 longs, one long per slot. Rows 0 and 1 serve face tests and rows 2 and 3
	 * serve edge tests; isBlocked reads bit ei2 of the first row when ei2 < 36 and bit ei2-36 of
	 * the second row otherwise.
	 */
	static private long blockmasks_[][] = {
		{ 0L, 0L, 0L, 12901678848L, 0L, 0L, 0L, 170L, 170L, 170L, 0L, 0L, 170L, 0L,
		  0L, 0L, 0L, 0L, 170L, 170L, 170L, 170L, 3992977663L, 3992977663L, 0L, 0L, 3992977663L, 0L, 0L, 3992977663L,
		  0L, 0L, 3992977663L, 3992977663L, 0L, 3992977663L, 3992977663L, 0L, 0L, 0L, 0L, 0L },
		{ 0L, 0L, 0L, 68718430611L, 0L, 0L, 1077936128L, 26923679744L, 18996813824L, 26923679744L, 1077936128L, 0L,
		  18996813824L, 1077936128L, 0L, 0L, 0L, 1077936128L, 442368L, 442368L, 442368L, 442368L, 1040384L, 1040384L,
		  0L, 0L, 1040384L, 0L, 0L, 1040384L, 0L, 0L, 1040384L, 1040384L, 0L, 1040384L, 1040384L, 0L, 0L, 0L, 0L, 0L },
		{ 170L, 0L, 64441286570L, 0L, 21760L, 0L, 68423122943L, 0L, 3992977663L, 68423122943L, 0L, 12901678848L, 0L,
		  3992977663L, 0L, 0L, 0L, 0L, 0L, 0L, 60146319104L, 64441286400L, 170L, 0L, 0L, 0L, 0L, 60146319104L,
		  64441286400L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 170L, 0L, 0L, 0L, 0L, 0L },
		{ 811008L, 0L, 68719156431L, 0L, 54525952L, 0L, 37859815439L, 0L, 4889501696L, 37859815439L, 0L, 269486483L,
		  4311744512L, 4889501696L, 0L, 0L, 0L, 0L, 0L, 0L, 68717383678L, 68449996527L, 811008L, 0L, 0L, 0L, 0L,
		  68717383678L, 68449996527L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 811008L, 0L, 0L, 0L, 0L, 0L }
	};
	/**
	 * Classifies by the low six bits: 0-5 give type 0, 6-17 give type 1, 18 and above give type 2;
	 * e.g. cell 0x10E has number 14 and is type 1.
	 */
	static int getPieceType_(int c) { c &= 0x3F;
		return (c < 6)?0:((c < 18)?1:2);
	}
	/**
	 * Cell layout shared by these accessors: bits 0-5 piece number, bits 6-7 orientation, bits
	 * 8-10 rotation, bit 12 and up color nibbles.
	 */
	static int getPieceOrientation_(int c) { return (c >> 6) & 3; }
	static int getPieceRotation_(int c) { return (c >> 8) & 7; }
	static int getPieceNo_(int c) { return c&c&0x3F; }
	static int getPieceColor_(int c) { return (c >> 12) & 0xFFFF; }
	int getPieceType(int p) { return getPieceType_(cells_[p]); }
	int getPieceNo(int p) { return getPieceNo_(cells_[p]); }
	int getPieceColor(int p) { return getPieceColor_(cells_[p]); }
	int getPieceRotation(int p) { return getPieceRotation_(cells_[p]); }
	int getPieceOrientation(int p) { return getPieceOrientation_(cells_[p]); }
	/**
	 * Matches the j,k,l,m nesting in initMatrices; b=1, p=2, rot=13 gives 72+48+8+5 = 133.
	 */
	static int getMatrixNumber_(int b, int p, int rot) { return b*72+p*24+(rot >> 3)*8+(rot&7); }
	/**
	 * Passes the slot's own type as b and the held piece's type as p; an orientation above 2
	 * counts as 0, which keeps the result at or below 215.
	 */
	int getMatrixNumber(int p) { return getMatrixNumber_(getPieceType_(p), getPieceType(p), (getPieceOrientation(p) > 2 ? 0 : getPieceOrientation(p))*8 + getPieceRotation(p)); }

	/**
	 * The mask in setPieceRotation keeps rotation modulo 8, so rotating by 3 from 6 yields 1.
	 */
	void rotatePiece(int p, int r) { setPieceRotation(p, getPieceRotation(p)+r); }
	void setPieceOrientation(int p, int v) { cells_[p] &= ~0xC0; cells_[p] |= (v&3) << 6; }
	void setPieceRotation(int p, int v) { cells_[p] &= ~0x700; cells_[p] |= (v&7) << 8; }

	/**
	 * cells_[slot] is the packed piece now in that slot; twists move whole ints between slots.
	 */
	int cells_[] = new int[42];
	/**
	 * For each face, an 8-slot cycle that alternates T slots (even positions) with edge slots (odd
	 * positions).
	 */
	protected int orbitsF_[][][] = new int[6][1][8];
	/**
	 * For each edge, two 4-slot cycles: [0] alternates T slots with the two face-center slots from
	 * efLinks0_, and [1] holds two T slots of each of those faces.
	 */
	protected int orbitsE_[][][] = new int[12][2][4];
	/**
	 * Scratch buffer for CCells.permute_, sized for the 8-slot face cycle.
	 */
	int temp_[] = new int[8];
	private int colorScheme_ = 0;
	int shape_;

	private long fbmasks_[];
	private long ebmasks_[];
	/**
	 * Rotation offsets per face position for twistF: 0 at T positions, and at edge positions 4
	 * when fefIndices_ is 0, otherwise 0.
	 */
	private byte tf_[][] = new byte[6][8];

	/**
	 * colorScheme_ must be set before init, because init branches on it.
	 */
	CFESphereCenters(int c, int s)
	{
		for (int f = 0; f < 6; f++)
		for (int j = 0; j < 8; j+=2)
		{
			tf_[f][j] = 0;
			tf_[f][j+1] = (byte)((fefIndices_[f][j >> 1] == 0)?4:0);
		}

		colorScheme_ = s;
		shape_ = c&1;
		initOrbits(); init();
	}

	void initOrbits()
	{
		for (int i = 0; i < 6; ++i)
		for (int j = 0; j < 4; j++)
		{
			// Face 1 with j=2 gives T slot 18+4+2 = 24, then edge slot 6+feLinks_[1][2].
			orbitsF_[i][0][j*2+0] = 18+(i<<2)+j;
			orbitsF_[i][0][j*2+1] = 6+feLinks_[i][j];
		}
		for (int i = 0; i < 12; ++i)
		for (int j = 0; j < 2; j++)
		{
			int u = evLinks_[i][j];
			int c = efLinks0_[i][j];
			int m = efLinks1_[i][j];
			int fei = GetFEIndex(c, i);
			int uei = GetVertexIndex(m, u);

			// uei is vertex u's corner index in face m and fei is edge i's position in face c; T
			// positions fei and fei+1 of face c both touch that edge.
			orbitsE_[i][0][j*2+0] = 18+(m<<2)+uei;
			orbitsE_[i][0][j*2+1] = c;
			orbitsE_[i][1][j*2+0] = 18+(c<<2)+ ((fei+1) & 3);
			orbitsE_[i][1][j*2+1] = 18+(c<<2)+fei;
		}
	}

	/**
	 * Column 0 of rows 0-3 receives the orbit-0 codes, and columns 7 and 8 receive two edge codes
	 * per side; h=1 swaps rows 0-1 with rows 2-3 via off=2. t needs at least 4 rows of 9.
	 */
	void splitE(int i, int h, byte t[][])
	{
		int off = h << 1;
		for (int j = 0; j < 4; j++)
		{
			byte p = pieceCode(orbitsE_[i][0][j]);
			// For face centers (odd j), subtracts twice the edge's index in that face from the
			// rotation field (code bits 2-4), modulo 8; rotation 1 with index 3 gives (1+8-6)&7 =
			// 3.
			if ((j&1) != 0) p = (byte)((p&~0x1C) | ((((0x7&(p>>2)) + 8-(GetFEIndex(efLinks0_[i][j>>1], i) << 1))&7)<<2));
			t[j ^ off][0] = p;
		}
		for (int j = 0; j < 2; j++)
		{
			int v = evLinks_[i][j];
			int f = efLinks1_[i][j];
			int uv = GetVertexIndex(f, v);

			int fe1 = feLinks_[f][uv];
			int fe2 = feLinks_[f][uv+3];
			byte p1 = pieceCode(6+fe1);
			byte p2 = pieceCode(6+fe2);
			// Flipping 0x10 adds 4 to the rotation field when f is not the edge's first face.
			if (efLinks0_[fe1][0] != f) p1 ^= 0x10;
			if (efLinks0_[fe2][0] != f) p2 ^= 0x10;
			t[(j<<1)^off][7] = p1;
			t[(j<<1)^off][8] = p2;
		}
	}
	/**
	 * m needs 18 entries; each holds the twisted slot's own bit plus its orbit slots, all below
	 * 42, so a long fits.
	 */
	void initTwistMasks(long m[])
	{
		for (int i = 0; i < 6; i++)
		{
			m[i] = 1L << i;
			for (int j = 0; j < 8; ++j)
			{
				m[i] |= 1L << orbitsF_[i][0][j];
			}
		}
		for (int i = 0; i < 12; i++)
		{
			m[i+6] = 1L << (i+6);
			for (int j = 0; j < 2; ++j)
			for (int k = 0; k < 4; ++k)
			{
				m[i+6] |= 1L << orbitsE_[i][j][k];
			}
		}
	}
	void init()
	{
		// Piece numbers occupy bits 0-5, so color bits ORed in from bit 12 never overlap them.
		for (int i = 0; i < 42; ++i) cells_[i] = i;

		switch (colorScheme_)
		{
		case 1:
			for (int i = 0; i < 6; ++i)
			{
				// Faces store their four edge numbers as nibbles, edges store their own number
				// twice, and T pieces store their two adjacent edges with the upper two nibbles
				// set to F.
				cells_[i] |= (feLinks_[i][0] << 12) | (feLinks_[i][1] << 16) | (feLinks_[i][2] << 20) | (feLinks_[i][3] << 24);
			}
			for (int i = 0; i < 12; ++i) cells_[i+6] |= (i << 16) | (i << 12);
			for (int i = 0; i < 24; i++)
			{
				int a = feLinks_[i>>2][(i+3)&3];
				int b = feLinks_[i>>2][i&3];
				cells_[i+18] |= (a << 12) | (b << 16) | 0xFF00000;
			}
			break;
		case 2:
			for (int i = 0; i < 6; ++i)
			{
				// Faces carry their four vertex numbers, T pieces their vertex twice, and edges
				// their two end vertices.
				cells_[i] |= fvLinks_[i][0] << 12
							| fvLinks_[i][1] << 16
							| fvLinks_[i][2] << 20
							| fvLinks_[i][3] << 24;
			}
			for (int i = 0; i < 24; i++)
			{
				int c = fvLinks_[i>>2][i&3];
				cells_[i+18] |= (c << 12) | (c << 16) | 0xFF00000;
			}
			for (int i = 0; i < 12; ++i)
				cells_[i+6] |= ((evLinks_[i][1] << 16) | (evLinks_[i][0] << 12));
			break;
		default:
			for (int i = 0; i < 6; ++i)
			{
				cells_[i] |= (i << 12) | (i<<16) | (i<<20) | (i<<24);
			}
			if (colorScheme_ == 3)
			{
				for (int i = 0; i < 6; ++i)
				{
					int col = (i << 12) | (i<<16);
					// Colors every other edge of each face: even positions for faces 0-2 and odd
					// positions for faces 3-5, writing the face number in both nibbles.
					for (int l = (i < 3 ? 0 : 1) ; l < 4; l+=2)
					{
						int j = feLinks_[i][l];
						cells_[j+6] |= col;
					}
				}
			}
			else
			{
				for (int i = 0; i < 12; ++i)
				{
					int c0 = efLinks0_[i][0];
					int c1 = efLinks0_[i][1];
					// Low nibble is the first face and the next nibble the second, as isSolved0
					// reads them back.
					cells_[i+6] |= (c0 << 12) | (c1 << 16);
				}
			}
			// Low nibble is the slot's face; the next three nibbles are F.
			for (int i = 0; i < 24; i++) cells_[i+18] |= ((i>>2) << 12) | 0xFFF0000;
			break;
		}
	}
	/**
	 * Also requires face slots to hold type-0 pieces at even rotation and edge slots type-1 pieces
	 * at rotation 0 or 4; the type of T slots is not checked.
	 */
	boolean checkPieceTypes()
	{
		for (int i = 0; i < 42; ++i)
			if (getPieceOrientation(i) != 0) return false;
		for (int i = 0; i < 6; ++i)
		{
			if (getPieceType(i) != 0) return false;
			if ((getPieceRotation(i)&1) != 0) return false;
		}
		for (int i = 0; i < 12; ++i)
		{
			if (getPieceType(i+6) != 1) return false;
			if ((getPieceRotation(i+6)&3) != 0) return false;
		}
		for (int i = 0; i < 24; i++)
			if (getPieceOrientation(i+18) != 0) return false;

		return true;
	}
	/**
	 * Rotation bit 4 decides which edge nibble must equal the first face's color: at 0 the low
	 * nibble does, at 4 they swap. c keeps every bit above the low nibble, so it must equal the
	 * face color outright.
	 */
	boolean isSolved0(int t[])
	{
		if (!isSolved03(t)) return false;

		for (int i = 0; i < 12; ++i)
		{
			int c;
			int col = getPieceColor(i+6);
			if ((getPieceRotation(i+6)&4) == 0)
			{
				c = col >> 4;
				col &= 0xF;
			}
			else
			{
				c = col&0xF;
				col >>= 4;
			}
			if (col != t[efLinks0_[i][0]] || c != t[efLinks0_[i][1]]) return false;
		}
		return true;
	}
	/**
	 * Returns 2 when unsolved, otherwise the phase h found on face 0. Faces 0-2 then require edges
	 * at positions h and h+2 to carry their color, faces 3-5 positions 1-h and 3-h.
	 */
	int isSolved3(int t[])
	{
		if (!isSolved03(t)) return 2;

		int h;
		for (h = 0; h < 2; h++)
		{
			if ((getPieceColor(6+feLinks_[0][h]) & 0xF) == t[0]) break;
		}
		if (h == 2) return 2;

		for (int i = 0; i < 6; ++i)
		{
			for (int j = i < 3 ? h : 1-h ; j < 4; j+=2)
			{
				int col = getPieceColor(6+feLinks_[i][j]) & 0xF;
				if (col != t[i]) return 2;
			}
		}
		return h;
	}
	/**
	 * t receives the 12 edge colors. Edge j's nibble in a face sits at shift 2*((r+2j)&7):
	 * rotation 0 reads shifts 0,4,8,12, and rotation 2 (r=6) reads 12,0,4,8. Each T's low nibble
	 * must equal the edge before it and its next nibble the edge at its own position.
	 */
	boolean isSolved1(int t[])
	{
		int d = 0;
		for (int i = 0; i < 12; ++i) t[d++] = getPieceColor(i+6) & 0xF;
		d = 0;
		for (int i = 0; i < 6; ++i)
		{
			int r = (8-getPieceRotation(i)) & 7;
			int col = getPieceColor(i);
			for (int j = 0; j < 4; j++)
			{
				if (((col >> (2 * ((r+j*2) & 7))) & 0xF) != t[feLinks_[i][j]]) return false;
				d++;
			}
		}
		for (int i = 0; i < 24; ++i)
		{
			int col = getPieceColor(i+18);
			int a0 = col & 0xF;
			int a1 = (col >> 4) & 0xF;
			int b0 = feLinks_[i>>2][i&3];
			int b1 = feLinks_[i>>2][(i+3)&3];
			if (t[b0] != a1 || t[b1] != a0) return false;
		}
		return true;
	}
	/**
	 * Each vertex's color comes from the first face listed for it, at that vertex's nibble shifted
	 * back by the face's rotation. Faces, edge ends and T pieces must all then agree with these
	 * colors.
	 */
	boolean isSolved2(int t[])
	{
		for (int i = 8; --i >= 0;)
		{
			int j = vfLinks_[i][0];
			int off = fvIndices_[j][i];
			int col = getPieceColor(j);
			t[i] = (col >> ((((8-getPieceRotation(j) + (off << 1))&7)<< 1))) & 0xF;
		}
		for (int i = 0; i < 6; ++i)
		{
			int c = getPieceColor(i);
			int off = ((8-getPieceRotation(i)) & 7) << 1;
			for (int j = 0; j < 4; j++)
			{
				if (((c >> off) & 0xF) != t[fvLinks_[i][j]]) return false;
				// Wraps within 16 bits; rotation 4 starts at 8 and gives 8,12,0,4.
				off += 4; off &= 0xC;
			}
		}
		for (int i = 0; i < 12; i++)
		{
			int c = getPieceColor(i+6);
			int off = getPieceRotation(i+6)&4;
			for (int j = 0; j < 2; j++)
			{
				if (((c>>off)&0xF) != t[evLinks_[i][j]]) return false;
				off ^= 4;
			}
		}
		for (int i = 0; i < 24; i++)
			if ((getPieceColor(i+18)&0xF) != t[fvLinks_[i>>2][i&3]]) return false;

		return true;
	}
	/**
	 * Fills t[0..5] with the face-center colors and requires each T piece's low nibble to match
	 * its slot's face.
	 */
	private boolean isSolved03(int t[])
	{
		for (int i = 0; i < 6; ++i) t[i] = getPieceColor(i) & 0xF;
		for (int i = 0; i < 24; i++)
			if ((getPieceColor(i+18)&0xF) != t[i>>2]) return false;

		return true;
	}
	/**
	 * Only s mod 8 matters. The piece at position j gains tf_[(j+s)&7]-tf_[j] mod 8, e.g. +4 for
	 * s=1 at j=0 when tf_[1] is 4, before the cycle shifts by s.
	 */
	void twistF(int f, int s)
	{
		if ((s&7) == 0) return;

		rotatePiece(f, s);
		for (int j = 0, i = s; j < 8; ++j, ++i)
		{
			int p = orbitsF_[f][0][j];
			setPieceRotation(p, getPieceRotation(p)+((8 + tf_[f][i&7] - tf_[f][j])&7));
		}
		CCells.permute_(orbitsF_[f][0], cells_, temp_, 8, s);
	}
	/**
	 * Only s mod 4 matters; the edge's own rotation rises by 2s, and an odd s also toggles the T
	 * orientations of orbit 1.
	 */
	void twistE(int e, int s)
	{
		if ((s&3) == 0) return;

		rotatePiece(e+6, s<<1);
		// Offsets are nonzero only at the two face-center positions; for s=1 and j=0 the T piece
		// gains feo[1].
		int feo[] = new int[]{0, efeIndices_[e][0]<<1, 0, efeIndices_[e][1]<<1};
		for (int j = 0, i = s; j < 4; ++j, ++i)
		{
			int p = orbitsE_[e][0][j];
			setPieceRotation(p, getPieceRotation(p)+((8 + feo[i&3] - feo[j])&7));
		}
		if ((s&1) != 0) setDirectionE(e);
		for (int i = 0; i < 2; ++i)
			CCells.permute_(orbitsE_[e][i], cells_, temp_, 4, s);
	}
	/**
	 * Orientation 0 becomes 1 at even positions and 2 at odd positions; any nonzero orientation
	 * becomes 0.
	 */
	private void setDirectionE(int e)
	{
		for (int j = 0; j < 4; j++)
		{
			int p = orbitsE_[e][1][j];
			int o = getPieceOrientation(p);
			int t;
			if ((j&1) == 0) t = o == 0 ? 1:0;
			else t = o == 0 ? 2:0;

			setPieceOrientation(p, t);
		}
	}
	/**
	 * Returns 2 when any orbit piece has a nonzero orientation, otherwise 1.
	 */
	int getTwistCycleF(int i)
	{
		for (int j = 0; j < 8; j++)
		{
			if (getPieceOrientation(orbitsF_[i][0][j]) != 0) return 2;
		}
		return 1;
	}
	/**
	 * Returns 2 when an orbit-1 piece shows the orientation setDirectionE gives from 0 (1 at even,
	 * 2 at odd positions), otherwise 1.
	 */
	int getTwistCycleE(int i)
	{
		for (int j = 0; j < 4; j++)
		{
			int o = getPieceOrientation(orbitsE_[i][1][j]);
			if ((j&1) == 0)
			{
				if (o == 1) return 2;
			}
			else
			{
				if (o == 2) return 2;
			}
		}
		return 1;
	}
	/**
	 * Entry j*72+k*24+l*8+m starts from rots[k], rotates Z by -m*45 degrees, then multiplies by
	 * t[l] and invs[j]. t[1] and t[2] place r and rot between inv2's inverse and inv2.
	 */
	static CMatrix3F[] initMatrices()
	{
		final double PI = Math.PI;
		CMatrix3F matrices[] = new CMatrix3F[216];
		CMatrix3D rots[] = new CMatrix3D[3];
		CMatrix3D t[] = new CMatrix3D[3];
		CMatrix3D invs[] = new CMatrix3D[3];
		CMatrix3D inv1 = new CMatrix3D();
		inv1.rotateX(PI / 4.0);
		inv1.rotateZ(PI);
		CMatrix3D inv2 = new CMatrix3D();
		inv2.rotateZ(-PI / 4.0);
		inv2.rotateX(PI / 4.0);
		CMatrix3D inv1_ = inv1.Inverse();
		CMatrix3D inv2_ = inv2.Inverse();

		CMatrix3D r = new CMatrix3D();
		r.rotateZ(-PI / 2.0);
		r.rotate(eVectors0_[2], -PI / 2.0);

		CMatrix3D rot = new CMatrix3D();
		rot.rotate(eVectors0_[2], PI / 2.0);
		rot.rotateZ(PI / 2.0);

		rots[0] = new CMatrix3D();// I
		rots[1] = inv1;
		rots[2] = inv2;
		t[0] = new CMatrix3D();// I
		t[1] = new CMatrix3D(inv2_);
		t[1].mul(r);
		t[1].mul(inv2);
		t[2] = new CMatrix3D(inv2_);
		t[2].mul(rot);
		t[2].mul(inv2);
		invs[0] = new CMatrix3D();// I
		invs[1] = inv1_;
		invs[2] = inv2_;
		int i = 0;
		for (int j = 0; j < 3; j++)
		for (int k = 0; k < 3; ++k)
		for (int l = 0; l < 3; ++l)
		for (int m = 0; m < 8; ++m)
		{
			CMatrix3D M = new CMatrix3D(rots[k]);
			M.rotateZ(-PI / 4 * m);
			M.mul(t[l]);
			M.mul(invs[j]);
			matrices[i] = new CMatrix3F(M);
			++i;
		}
		return matrices;
	}
	/**
	 * Returns face*4+position: face slots use position 0, edges use their first face and their
	 * index there, and T slots use p-18.
	 */
	private static int getO(int p)
	{
		int r;
		switch(getPieceType_(p))
		{
		case 1:
			{
				int kk = p - 6;
				int k = efLinks0_[kk][0];
				int so = CCubeBase.GetFEIndex(k, kk);
				r = (k << 2)+so;
			}break;
		case 2:r=p - 18;break;
		default:r=p<<2;break;
		}
		return r;
	}
	/**
	 * Reorients the slot code by t and returns the target slot shifted left 4, plus an offset: 0
	 * or 4 for edges depending on whether the face is the edge's first face, ((4-r2)&3)*2 for
	 * faces, and 0 for T slots.
	 */
	private static int reorient2(int p, int t)
	{
		int type_ = getPieceType_(p);
		int r2 = reorient(getO(p), t);
		int o;

		switch(type_)
		{
		case 1:{ // E's
				int fei = r2 >> 2;
				int k = feLinks_[fei][r2 & 3];
				int c = efLinks0_[k][0] == fei ? 0 : 4;
				o = ((6+k) << 4) + c;
			} break;
		case 2:o = ((r2 + 18) << 4);break;
		default:
			{
				int i = r2 >> 2;
				int o1 = (4-r2)&3;
				o = (i << 4) + (o1 << 1); 
			} break;
		}
		return o;
	}
	/**
	 * Packs three codes: the T that GetNextVFLink reaches around vertex u in bits 16 and up, this
	 * T in bits 8-15, and edge j in bits 0-7. A code is at most 95, so no sign bits spread.
	 */
	int toCode(int p)
	{
		int f = p >> 2;
		int j = p & 3;
		byte piece = pieceCode(18+p);
		int u = fvLinks_[f][j];
		int f2 = GetNextVFLink(u, f, 2);
		int j2 = GetVertexIndex(f2, u);

		return (pieceCode(18+(f2 << 2) + j2) << 16) | (piece << 8) | toEdgeCode(f, j);
	}
	byte toEdgeCode(int f, int j)
	{
		byte p1 = pieceCode(6+feLinks_[f][j]);
		return p1;
	}
	byte pieceCode(int p)
	{
		return toCode_(cells_[p]);
	}
	/**
	 * Code is type*32 + rotation*4 + orientation; at orientation 0 a face keeps only rotation
	 * parity and an edge rotation mod 4, so an edge at rotation 5 gives 36.
	 */
	static byte toCode_(int c)
	{
		int t = getPieceType_(c);
		int rot = getPieceRotation_(c);
		int o = getPieceOrientation_(c);
		if (o == 0) switch(t)
		{
		case 0: rot&=1; break;
		case 1: rot&=3; break;
		}
		return (byte)(((t)<<5) + ((rot)<<2) + o); 
	}
	/**
	 * Face i uses reorientation code i*4 with mask rows 0 and 1.
	 */
	boolean isFaceBlocked(int i) { return isBlocked(i<<2, blockmasks_[0], blockmasks_[1]); }
	int GetNumRotateUnits(int type, int id)
	{
		switch(type)
		{
		case 2: return getTwistCycleE(id);
		default: return getTwistCycleF(id);
		}
	}
	boolean isEdgeBlocked(int id)
	{
		// Uses the edge's first face and its index there, with mask rows 2 and 3.
		int k = efLinks0_[id][0];
		int so = GetFEIndex(k, id);
		return isBlocked((k << 2)+so, blockmasks_[2], blockmasks_[3]);
	}
	boolean isEdgeBlocked2(int id)
	{
		// Uses the edge's second face instead of its first.
		int k = efLinks0_[id][1];
		int so = GetFEIndex(k, id);
		return isBlocked((k << 2)+so, blockmasks_[2], blockmasks_[3]);
	}
	boolean isBlocked(int type, int id)
	{
		switch(type)
		{
		case 2: return isEdgeBlocked(id);
		default: return isFaceBlocked(id);
		}
	}
	/**
	 * For each slot p, finds the slot its reorientation targets and indexes by that piece's
	 * type*24 + orientation*8 + (rotation - offset) mod 8. Returns true on the first set bit in
	 * row p.
	 */
	private boolean isBlocked(int t, long m64[], long m128[])
	{
		for (int p = 0, u, ai, ii, ei2, pt; p < 42; ++p)
		{
			u = reorient2(p, t);
			ai = u&7;
			ii = u>>4;
			pt = getPieceType(ii);
			// Because + binds tighter than &, the last term equals (rotation - ai) & 7.
			ei2 = pt * 24 + getPieceOrientation(ii) * 8 + ((8 + (8-ai + getPieceRotation(ii))&7));
			long bo = (ei2 < 36) ? (m64[p] & (1L << ei2)) : (m128[p] & (1L << (ei2-36)));
			if (bo != 0) return true;
		}
		return false;
	}
	/**
	 * Produces F<n>, E<two digits> or T<face><pos>, then o and r values, plus * for an edge piece
	 * with nonzero orientation in a T slot.
	 */
	private String cellString(int i)
	{
		String txt = "";
		int t = getPieceType(i);
		int n = getPieceNo(i);
		switch( t )
		{
			case 0: txt += "F"+n+" "; break;
			case 1: n-=6; txt += "E"+(n/10)+(n%10); break;
			case 2: n-=18; txt += "T"+(n>>2)+(n&3); break;
		};
		int o = getPieceOrientation(i);
		txt += "o"+o+"r"+getPieceRotation(i);
		txt += ((i >= 18 && t == 1 && o != 0) ? "*" : " ");

		return txt;
	}
	/**
	 * Prints faces, edges and T groups of four per line, then X or O flags for face blocking and
	 * for edge blocking of edges 0-5 and 6-11.
	 */
	void print()
	{
		String s = "F :";
		for (int i = 0; i < 6; ++i)
		{
			s += "[" + cellString(i) + "],";
		}
		CTracer.println(s);
		s = "E :";
		for (int i = 6; i < 18; ++i)
		{
			if (i == 12) s += "\n   ";
			s += "[" + cellString(i) + "],";
		}
		CTracer.println(s);
		s = "";
		for (int i = 18; i < 42; ++i)
		{
			int j = i-18;
			if ((j&3) == 0) s += "T"+(j>>2)+":";
			s += "[" + cellString(i) + "],";
			if ((j&3) == 3) s += "\n";
		}
		CTracer.println(s);
		s = "";
		for (int i = 0; i < 6; ++i)
		{
			s += (isFaceBlocked(i) ? "X":"O");
		}
		CTracer.println(s);
		s = "";
		for (int i = 0; i < 6; ++i)
		{
			s += (isEdgeBlocked(i) ? "X":"O");
		}
		s += ":";
		for (int i = 6; i < 12; ++i)
		{
			s += (isEdgeBlocked(i) ? "X":"O");
		}
		CTracer.println(s);
	}
};
