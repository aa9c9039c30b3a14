/*
 * Builds and drives one cube puzzle: the constructor reads the puzzle definition to set dim_ and
 * cycleF_, then picks a cell model (cube_) and a renderer (glHexa_) by rotation type and polyhedra
 * number. cube_ must exist before the renderer is made, because every renderer constructor that
 * takes a cube receives cube_. The Rotate methods turn a move and layer into a twist on cube_,
 * using layer tables from the puzzle definition and a turn count taken from the other end (cycleF_
 * - n, 3 - n). SetGlColors copies cell colours into the renderer, OnRandom_ adds two special
 * scramblers, and MakeRegionsFI builds the clickable screen regions.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public class CCubeObj2 extends CHexaObj
{
	protected CGlHexa glHexa_;
	protected CCube2 cube_;
	/**
	 * Layers per cube edge; stays 1 unless rotation type 1 and the number is in the constructor's
	 * table, and feeds GetDim, IsOrthogonalCube and region building.
	 */
	private int dim_;
	/**
	 * Steps in one full face turn: 4 by default and 8 for diffraction cubes; RotateI masks with
	 * cycleF_ - 1, which only wraps correctly for powers of two.
	 */
	protected int cycleF_;
	
	public CCubeObj2(CPolyhedraType type, CMainAppletIF applet)
	{
		super(type, applet);

		dim_ = 1;
		cycleF_ = 4;

		// isOrientedCenter
		CPuzzleDef def = GetPuzzleDef();
		int orientmask = def == null ? 0 : def.GetOrientMask();
		// Bit 0 of the orient mask marks oriented centres; a missing puzzle definition counts as
		// mask 0.
		if ((orientmask & 1) != 0) isOrientedCenter_ = true;

		// 格子数, dim
		int n = 0;
		CFaceDef faceDef = GetFaceDef();
		if (faceDef != null) n = faceDef.GetNumPieces(true);
		// Piece count divided by four, rounded down; for example n = 9 gives size 2, and
		// createCube also gets true for odd n.
		int size = n >> 2;
		int t = GetPolyhedraNo();
		if (GetRotType() == 1)
		{
			int size2[][] = {
					{1,3}, {2,4}, {3,5},
					{5,3}, {6,4}, {7,5}, {8,6}, {9,7}, {10,3}, {11,4}, {12,5},
					{20,3},
					{22,4}, {23,4}, {24,5},
					{32,4}, {33,5},
					{34,5},
					{35,3}, {36,4}, {37,5}, {38,5}, {39,5}, {40,5},
					{41,4}, {42,4}, {43,4},
					 {-1,-1}};
			// Linear search up to the -1 sentinel; numbers not listed keep dim_ = 1.
			for (int i = 0; size2[i][0] != -1; i++)
			{
				if (size2[i][0] == t)
				{
					dim_ = size2[i][1];
					break;
				}
			}
		}

		// cube
		cube_ = createCube(GetRotType(), t, n, size);
		cube_.InitCells();

		// gl, cube
		glHexa_ = createGL(GetRotType(), t);
		switch ( GetRotType() )
		{
		case 1:
			// Diffraction Cube
			if (58 <= t && t <= 61)
			{
				// Replaces the renderer createGL already built for this range, sets eight steps
				// per face turn and passes cube_ the connect value picked by t - 58.
				glHexa_ = new CGlDiffCube(this, cube_);
				cycleF_ = 8;
				long a[] = {
						0x23L,
						0x3456L,
						0x345678L,
						0x4567_8BA9L};
				cube_.Connect(a[t-58]);
			}
			break;
		}
		// createGL returns null when nothing matches, so the plain cube renderer is the fallback.
		if (glHexa_ == null)
		{
			glHexa_ = new CGlCube2(this, cube_);
		}
		SetDrawable(glHexa_);
		// Maze, Arrow: カスタムドロー
		if (GetRotType() == 1 && ((4 <= t && t <= 7) || (10 <= t && t <= 12)))
		{
			glHexa_.SetCustomDraw(true);
		}
	}
	/**
	 * Returns a specialised cell model when the number falls in a known range, passing the offset
	 * into that range; otherwise a plain CCube2 built from the odd-count flag and size.
	 */
	private CCube2 createCube(int rotType, int no, int n, int size)
	{
		switch ( rotType )
		{
		case 1:
			{
				// Maze
				if (4 <= no && no <= 7)
				{
					return new CMazeCube(no-2);
				}
				// Arrow
				if (10 <= no && no <= 12)
				{
					return new CArrowCube(no-7);
				}
				// Quad-Circle Cube
				if (72 <= no && no <= 77)
				{
					return new CQuadCircleCube((n&1) != 0, size, no - 72);
				}
				// Twin-Circle Cube
				if (80 <= no && no <= 81)
				{
					return new CTwinCircleCube(no-80);
				}
				// Edge Sphere Cube
				if (83 <= no && no <= 86)
				{
					return new CEdgeSphereCube(no-83);
				}
				// Dyan Gem Cube 4
				if (151 <= no && no <= 154)
				{
					// Bit 0 of the offset gives the flag and the rest the index; for example no =
					// 154 gives offset 3, so true and 1.
					return new CDyanGem4Cube(((no-151)&1) != 0, (no-151)>>1);
				}
			}
			break;
		case 2:
			{
				// Satelite Dino Cube
				if (34 <= no && no <= 34)
				{
					return new CSateliteDinoCube(no-34);
				}
			}
			break;
		}
		return new CCube2((n&1) != 0, size);
	}

	private CGlHexa createGL(int rotType, int no)
	{
		switch ( rotType )
		{
		case 1:
			if (58 <= no && no <= 61)
			{
				return new CGlDiffCube(this, cube_);
			}
			else if (72 <= no && no <= 77)
			{
				return new CGlQuadCircleCube(this, cube_, no - 72);
			}
			else if (80 <= no && no <= 81)
			{
				return new CGlTwinCircleCube(this, cube_, no - 80);
			}
			else if (83 <= no && no <= 86)
			{
				return new CGlEdgeSphereCube(this, cube_, no - 83);
			}
			// Dyan Gem Cube 4
			else if (151 <= no && no <= 154)
			{
				return new CGlDyanGem4(this, cube_);
			}
			switch (no)
			{
			case 107:
				// Clockwork Cube
				return new CGlClockworkCube(this);
			case 128:
			case 129:
				return new CGlCube21(this, cube_);
			}
			break;
		case 2:
			// Satelite Dino Cube
			if (34 <= no && no <= 34)
			{
				return new CGlSateliteDinoCube(this, cube_, no-34);
			}
		}
		return null;
	}
	@Override
	public int GetDim()
	{
		return dim_;
	}

	@Override
	public void InitObj()
	{
		super.InitObj();

		// Sizes stack slot 0 with the current step count.
		stack_.SetN_(0, GetCycleF());
	}

	@Override
	public boolean IsInitialized()
	{
		return cube_.IsInitialized0();
	}
	@Override
	public int GetCycleF()
	{
		return cycleF_;
	}
	int GetCM()
	{
		return cube_.GetCM();
	}
	public CCube2 GetCube()
	{
		return cube_;
	}
	
	@Override
	protected void RotateE(int e, int n, int l)
	{
		short[] p = GetPuzzleDef().GetELayer(l);
		cube_.twistE(e, p);
	}
	@Override
	protected void RotateF(int f, int n, int l)
	{
		short[] p = GetPuzzleDef().GetFLayer(l);
		int no = GetPolyhedraNo();
		// Circle cubes get the raw layer index; every other cube only gets a flag.
		if (GetRotType() == 1 && (72 <= no && no <= 77))
		{
			// QuadCircleCube
			((CQuadCircleCube)cube_).twistF(f, p, cycleF_ - n, l);
		}
		else if (GetRotType() == 1 && (80 <= no && no <= 81))
		{
			// TwinCircleCube
			((CTwinCircleCube)cube_).twistF(f, p, cycleF_ - n, l);
		}
		else
		{
			// 3層の中層
			boolean dir = GetPuzzleDef().GetNumLayersF() == 3 && l == 1;
			cube_.twistF(f, p, cycleF_ - n, dir);
		}
		
		
	}

	@Override
	protected void RotateV(int v, int n, int l)
	{
		short[] p = GetPuzzleDef().GetVLayer(l);
		// Vertex turns have three steps, so 3 - n counts the turn from the other end.
		cube_.twistV(v, p, 3 - n);

	}
	@Override
	protected void RotateI(int f, int n, int l)
	{
		// Inner Slice
		int dim = GetDim();
		// A layer in the far half becomes the same move on the opposite face: with dim 3, l = 2
		// becomes face 5 - f, layer 0, and n = 1 becomes (4 - 1) & 3 = 3, while n = 0 stays 0.
		if ((dim + 1) >> 1 <= l)
		{
			f = 5 - f;		// 反対面
			l = dim - 1 - l;
			n = (cycleF_ - n) & (cycleF_ - 1);
		}

		short[] p = GetPuzzleDef().GetFLayer(l);
		cube_.twistF(f, p, cycleF_ - n);
	}
	@Override
	protected void SetGlColors()
	{
		if (GetRotType() == 1 && (80 <= GetPolyhedraNo()) && (GetPolyhedraNo() <= 81))
		{
			return;
		}
		if (GetRotType() == 1 && (83 <= GetPolyhedraNo()) && (GetPolyhedraNo() <= 86))
		{
			return;
		}
		// Twin-circle and edge-sphere cubes and any nonzero subtype keep the colours set
		// elsewhere.
		if (GetSubType() != 0) return;

		final int c[][] = {{2, 1, 3, 2,1}, {2, 3, 1, 2,3}};
		for (int i = 0; i < 6; ++i)
		{
			int f = faces_[i];
			if (cube_.hasCenter_) glHexa_.SetFacetColor(i, 0, cube_.GetCellColor0(f, -1, 0));

			// Turns the four cells of each ring: 0 when v0_ is 0 or 7, otherwise read from a row
			// chosen by the face's half and a column of f0_ plus i or 5 - i.
			int deg = v0_ == 0 || v0_ == 7 ? 0 :  c[i < 3 ? 0 : 1][f0_ + (i < 3 ? i : 5 - i) ]; 
			
			for (int x = 0; x < cube_.n_; ++x)
			{
				for (int j = 0; j < 4; j++)
				{
					// + binds tighter than &, so this is (j + deg) & 3.
					int k = j + deg & 3;
					int cc = cube_.GetCellColor0(f, x, k);
					// Facet 0 is the centre, and cell (x, j) goes to 1 + 4x + j; for example x =
					// 1, j = 2 gives facet 7.
					glHexa_.SetFacetColor(i, 1 + (x << 2) + j, cc);
				}
			}
		}
	}
	@Override
	public void InitFacets()
	{
		cube_.InitCells();
	}

	@Override
	boolean IsOrthogonalCube()
	{
		if (GetRotType() != 1)
		{
			return false;
		}
		return dim_ >= 3;
	}

	@Override
	protected boolean OnRandom_()
	{
		int rotType = GetRotType();
		int no = GetPolyhedraNo();
		if (GetPolyhedraType() == 2 && rotType == 1 && no == 0)
		{
			// r picks the first axis, 0 to 2.
			int r = (rand() & 0x7fff_ffff) % 3;
			int[] deg = {1, 0, 0, 0, 2, 2, 2, 1};
			for (int i = numScrambles_ - 1; i >= 0; --i)
			{
				int rnd = rand() & 0x7fff_ffff;
				int f = r;
				// Bit 0 picks face r or its opposite 5 - r, bits 1-3 index deg, and bit 4 moves
				// the axis on by 1 or 2 modulo 3, so two moves in a row never share an axis.
				if (0 != (rnd & 1)) f = 5 - f;
				DoStack(0, f, deg[(rnd >> 1) & 7], true, 0);
				r = r + 1 + ((rnd >> 4) & 1);
				if (r > 2) r -= 3;
			}
			return true;
		}
		if (rotType == 1 && (58 <= no && no <= 61))
		{
			// Diffraction Cube
			int pre = -1;
			int n = GetPuzzleDef().GetNumLayersF();
			int cycleF = GetCycleF();
			// Allows up to twice numScrambles_ draws, because a draw that repeats the last
			// accepted face is dropped; pre only changes when a move is kept.
			for (int i = (numScrambles_<<1) - 1; i >= 0; --i)
			{
				int rnd = rand() & 0x7fff_ffff;
				int f = rnd % 6;
				rnd >>= 3;
				if (f != pre)
				{
					pre = f;
					int dir = rnd % (cycleF - 1);
					int l = (rand() & 0x7fff_ffff) % n;
					// Layers past the middle are folded to n - 1 - l, and dir becomes cycleF - 1 -
					// dir.
					if (l > n - 1 - l)
					{
						l = n - 1 - l;
						dir = cycleF - 1 - dir;
					}
					DoStack(0, f, dir, true, l);
					// Stops once the preset list holds numScrambles_ moves.
					if (GetPresetSize() >= numScrambles_)
					{
						return true;
					}
				}
			}
			return true;
		}
		return super.OnRandom_();
	}

	@Override
	protected void MakeRegionsFI(REGIONEX region[][], int classID)
	{
		final POINT pnts[] = new POINT[5];

		// region[0] gets one quad for each face 0-2, and each region[3] entry collects slice
		// polygons through add_.
		int nFace = GetNumRegions(3);
		region[0] = new REGIONEX[3];
		region[3] = new REGIONEX[nFace];
		for (int i = 0; i < nFace; i++) region[3][i] = new REGIONEX();
		// region0
		for (int f = 0; f < 3; f++)
		{
			// QuadsF
			for (int s = 0; s < 4; s++)
			{
				CVector3D vv = new CVector3D(CCubeBase.GetGridPoint(f, dim_, 1, 1, s));
				pnts[s] = GLtoWin(vv.x_, vv.y_);
			}
			region[0][f] = new REGIONEX(pnts, 4);
		}
		// region3 for Slices
		for (int f = 0; f < 3; f++)
		{
			// Inner Slice
			for (int l = 0; l < dim_; l++)
			{
				// QuadsI
				for (int s = 0; s < 4; s++)
				{
					int n = 0;
					CVector3D vv;

					vv = CCubeBase.GetGridPoint(f, dim_, 0, l, s);
					pnts[n++] = GLtoWin(vv.x_, vv.y_);
					vv = CCubeBase.GetGridPoint(f, dim_, 0, l + 1, s);
					pnts[n++] = GLtoWin(vv.x_, vv.y_);
					// The outer layers give three-point polygons, with one extra corner point or,
					// for dim 2, a midpoint on a grid of 4; middle layers give four points.
					if (l == 0)
					{
						if (dim_ == 2)
						{
							// 凹曲線（中点で陥没）
							vv = CCubeBase.GetGridPoint(f, 4, 1, 1, s);
						}
						else
						{
							// 凸曲線
							vv = CCubeBase.GetGridPoint(f, dim_, 1, l + 1, s);
						}
						pnts[n++] = GLtoWin(vv.x_, vv.y_);
					}
					else if (l == dim_ - 1)
					{
						if (dim_ == 2)
						{
							// 凹曲線（中点で陥没）
							vv = CCubeBase.GetGridPoint(f, 4, 1, 3, s);
						}
						else
						{
							// 凸曲線
							vv = CCubeBase.GetGridPoint(f, dim_, 1, l, s);
						}
						pnts[n++] = GLtoWin(vv.x_, vv.y_);
					}
					else
					{
						// 直辺
						vv = CCubeBase.GetGridPoint(f, dim_, 1, l + 1, s);
						pnts[n++] = GLtoWin(vv.x_, vv.y_);
						vv = CCubeBase.GetGridPoint(f, dim_, 1, l, s);
						pnts[n++] = GLtoWin(vv.x_, vv.y_);
					}

					REGIONEX rgn = new REGIONEX(pnts, n);
					// Maps the quad to its slice; for example f = 0, dim 3, l = 0, s = 3 gives n2
					// = 2, ll = 2, index (2*3 + 2)*2 | 1 = 17, so matching strips from other faces
					// land in the same region.
					int n2 = ((1 + (s & 1)) + f) % 3;
					int ll = (s < 2) ? l : dim_ - 1 - l;
					region[3][(n2 * dim_ + ll) * 2 | (s >> 1)].add_(rgn);
				}
			}
		}
	}
}
