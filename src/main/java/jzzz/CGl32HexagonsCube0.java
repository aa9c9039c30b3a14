/*
 * Renders a cube puzzle built from eight hexagonal corner pieces and forty-eight trapezoid edge
 * pieces, each a two-layer slab whose points come from one shared point set. Init registers that
 * set once through sphere_, stores every piece, and prebuilds 192 background patches; each piece
 * holds float offsets into vertices_. Draw refreshes vertices_ from the current matrix and hands
 * off to drawPieces. During a twist, drawPieces splits the progress into three phases and, for
 * pieces flagged in cube_.tmasks_, reads a path nibble from cube_.paths_ that decides whether the
 * piece rotates, slides, or is redrawn in the shape of another piece. SetCurDot and TwistAnimation
 * share isShift_, which shifts both the split-mask row and the twist number by eight.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl32HexagonsCube0 extends CGl32HexagonsCube {
	public CGl32HexagonsCube0(IObj3D cob, C32HexagonsCube0 cc) {
		// colors_ has 192 entries: 6 per corner (8×6) followed by 3 per edge piece (48×3),
		// matching the offsets i*6 and 48+3*i used in drawPieces.
		super(cob, cc); colors_ = new byte[192];
		if ( shading_ ) { CGL.setFlag(0, true); }
		cube_ = cc;
	}
	@Override
	public void Init() {
		int n = 0; CMatrix3D m;
		// 31 slots: 7 corner points each with an offset copy (14), plus 7 edge points with one or
		// two copies each (17).
		CVector3D w[] = new CVector3D[31]; double r = 0.02083333395421505;
		for(int i = 0; i < 7; ++i) { CVector3D a = new CVector3D( corner_[i]);
			w[n++] = a; w[n++] = new CVector3D(a,-r,r,r);
		}
		for(int i = 0; i < 7; ++i) { CVector3D a = new CVector3D( edge_[i]);
			// Edge points 4 and 5 get only the +r copy and points 1 and 2 only the -r copy; these
			// are exactly the copies CTrapezoidPiece asks for (b false uses points 0,1,2,3,6 with
			// -r, b true uses 3,4,5,0,6 with +r), so findIndex can locate each of them.
			w[n++] = a; if ( i != 4 && i != 5 ) { w[n++] = new CVector3D(a,-r,r,r); }
			            if ( i != 1 && i != 2 ) { w[n++] = new CVector3D(a, r,r,r); }
		}
		// sphere_.init returns the point count and six floats are reserved per point; findIndex
		// results are used as float offsets s whose x, y and z sit at s, s+1 and s+2.
		vertices_ = new float[sphere_.init(w,w.length,1.086776977298119,true)*6];
		// Each corner piece is oriented by the first face linked to vertex i and the vertex's slot
		// on that face, giving orient index 4*f+slot.
		for(int i = 0; i < 8; ++i) { int f = vfLinks_[i][0];
			m = getOrientMatrix(4*f+CCubeBase.GetVertexIndex(f,i));
			cornerPieces_[i] = new CHexagonPiece(m);
		}
		// Two edge pieces share each of the 24 orient matrices: the even slot uses the b=false
		// point set, the odd slot its mirror.
		for(int i = 0; i < 24; ++i) { 
			m = getOrientMatrix(i);
			edgePieces_[(i<<1)+0] = new CTrapezoidPiece(m,false);
			edgePieces_[(i<<1)+1] = new CTrapezoidPiece(m,true);
		}
		setBG(edge_[0]);
		// Backgrounds are stored at 24*u+3*i+k, for spec u, vertex i and the vertex's k-th linked
		// face; drawPieces decodes this same layout from a split-mask value.
		for(int i = 0; i < 8; ++i) {
			for(int k = 0; k < 3; ++k) {
				int f = vfLinks_[i][k];
				m = this.getOrientMatrix(4*f+CCubeBase.GetVertexIndex(f,i));
				for(int u = 0; u < 8; ++u) { 
					backgrounds_[24*u+3*i+k] = new CBackground(m,bgSpecs_[u]);
				}
			}
		}
	}
	@Override
	public void Draw() {
		CMatrix3D m = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(), m);
		CMatrix3F mf = new CMatrix3F(m);
		if ( (state_&0x40000000) == 0 ) { // not twisting
			sphere_.apply(mf.m_,vertices_);
			drawPieces(false,0.0f);
		} else {
			// f is the twist progress phase_/angle_; vertices_ is recomputed only when
			// countTwistTime0 returns true, otherwise the values already in it are drawn.
			boolean b = countTwistTime0();
			float f = (float)(twistTimer_.phase_/twistTimer_.angle_);
			if ( b ) { sphere_.apply(mf.m_,vertices_); }
			drawPieces(true,f);
			countTwistTime1();
		}
		DrawArrows();
	}
	class CBackground {
		/**
		 * Each spec row lists up to six bgPoints_ indices ending in -1, and a null row ends a
		 * layer. Slot 6 is never written, so every stored row keeps a trailing -1, and unused rows
		 * keep -1 in slot 0.
		 */
		CBackground(CMatrix3D m, byte spec[][][]) {
			for(int u = 0; u < 2; ++u) { for(int k = 0; k < 3; ++k) { for(int i = 0; i < 7; ++i) {
				indices_[u][k][i] = -1;
			}}}
			for(int u = 0; u < 2; ++u) { if ( spec[u] != null ) {
				for(int k = 0; k < 3; ++k) { 
					if ( spec[u][k] == null ) { break; }
					for(int i = 0; i < 6 && spec[u][k][i] != -1; ++i) { CVector3D w = new CVector3D(bgPoints_[spec[u][k][i]]);
						indices_[u][k][i] = (short)CGl32HexagonsCube0.this.sphere_.findIndex(w.mul(m));
					}
				}
			}}
		}
		void draw() {
			setColor(3);
			// Layer 0 is drawn in color 3 and layer 1 in color 0; rows whose first index is -1 are
			// skipped.
			for(int u = 0; u < 2; ++u) {
				setColor(u == 0 ? 3 : 0);
				for(int k = 0; k < 3; ++k)	{ if ( indices_[u][k][0] != -1 ) {
					CGl32HexagonsCube0.this.drawPolygon2(CGl32HexagonsCube0.this.vertices_,indices_[u][k]);
				}}
			}
		}
		short indices_[][][] = new short[2][3][7];
	}
	abstract class CPiece {
		CPiece(int i) {}
	}
	class CHexagonPiece extends CPiece {
		/**
		 * Stores offsets for the six outer corner points (corner_[6] is not used) in
		 * indices_[0..5] and their offset copies in indices_[6..11]. Each hexagonIndices0_ entry,
		 * a local float offset, is divided by three to pick one of them; for example 18/3 = 6
		 * selects indices_[6].
		 */
		CHexagonPiece(CMatrix3D m) {
			super(6); double r = 0.02083333395421505;
			for(int i = 0; i < 6; ++i) { CVector3D a = new CVector3D(corner_[i]), b = new CVector3D(a,-r,r,r);
				indices_[i]   = (short)CGl32HexagonsCube0.this.sphere_.findIndex(a.mul(m));
				indices_[6+i] = (short)CGl32HexagonsCube0.this.sphere_.findIndex(b.mul(m));
			}
			for(int i =  0; i < 14; ++i) { 
				for(int k = 0; k < (i < 2 ? 6 : 4); ++k) {
					hexagonIndices1_[i][k] = indices_[hexagonIndices0_[i][k]/3];
				}
			}
		}
		void draw(int k) { draw(CGl32HexagonsCube0.this.vertices_,hexagonIndices1_,CGl32HexagonsCube0.this.colors_,k,false); }
		/**
		 * u is the phase from drawPieces: 0 draws the piece in place, 2 draws nothing, and any
		 * other value draws it shifted by fraction f in direction i.
		 */
		void draw(int k, int u, float f, int i) {
			if        ( u  ==  0 ) {            draw(k);
			} else if ( u  != 2  ) { draw(CGl32HexagonsCube0.this.colors_,k,f,i,false);
			}
		}
		/**
		 * Copies the twelve points into a local array at stride 3 and moves all of them by f times
		 * the vector from point i0[i]/3 to point i1[i]/3; with up, the vector from i2[i]/3 to
		 * i3[i]/3 is added too. For i = 0 the shift is (point 1 − point 4)·f, plus (point 3 −
		 * point 0) when up. The local layout matches the raw hexagonIndices0_ offsets, so those
		 * are passed.
		 */
		void draw(byte c[], int k, float f, int i, boolean up) {
			int i0[] = { 12, 15,  0,  3,  6,  9 },
			    i1[] = {  3,  6,  9, 12, 15,  0 },
			    i2[] = {  0,  9,  6, 15, 12,  3 },
			    i3[] = {  9,  0, 15,  6,  3, 12 };
			float w[] = new float[36], u[] = { 0.0f, 0.0f, 0.0f }; int n = 0;
			for(int j = 0; j < 12; ++j) { int s = indices_[j];
				for(int e = 0; e < 3; ++e) { w[n++] = CGl32HexagonsCube0.this.vertices_[s+e]; }
			}
			for(int e = 0; e < 3; ++e) {
				u[e] = (w[i1[i]+e]-w[i0[i]+e])*f;
				if ( up ) { u[e] += w[i3[i]+e]-w[i2[i]+e]; }
			}
			for(int j = 0; j < 36;) { w[j++] += u[0]; w[j++] += u[1]; w[j++] += u[2]; }
			draw(w,hexagonIndices0_,c,k,true);
		}
		/**
		 * The z of point 6 (offset copy of point 0) against point 0, flipped by side_, chooses
		 * between the offset hexagon in the piece's colors and, when b is set, the base hexagon in
		 * color 3. The six side quads are drawn in color 1 in every case. Reads c[k] to c[k+5].
		 */
		private void draw(float w[], short hexagonIndices0_[][], byte c[], int k, boolean b) {
			boolean opposite = w[hexagonIndices0_[0][0]+2] >= w[hexagonIndices0_[1][0]+2] != CGl32HexagonsCube0.this.side_;
			if ( opposite ) {
				CGl32HexagonsCube0.this.setColor(4+c[k]);
				if ( c[k] == c[k+3] ) {
					CGl32HexagonsCube0.this.drawPolygon(w,hexagonIndices0_[0],6);
				} else {
					// A hexagon that is not one color is split along one of three diagonals into
					// quads 8+i and 11+i, which together cover it; i is 0 when c[k+5] equals
					// c[k+1], else 1 when c[k] equals c[k+2], else 2. The halves take c[k+i] and
					// c[k+i+3].
					int i = c[k+5] == c[k+1] ? 0 : c[k+0] == c[k+2] ? 1 : 2;
					for(int u = 0; u < 2; ++u) { CGl32HexagonsCube0.this.setColor(4+c[k+i+u*3]);
						CGl32HexagonsCube0.this.drawPolygon(w,hexagonIndices0_[8+i+u*3],4);
					}
				}
			} else if ( b ) {
				CGl32HexagonsCube0.this.setColor(3);
				CGl32HexagonsCube0.this.drawPolygon(w,hexagonIndices0_[1],6);
			}
				CGl32HexagonsCube0.this.setColor(1);
				for(int i = 0; i < 6; ++i) { CGl32HexagonsCube0.this.drawPolygon(w,hexagonIndices0_[2+i],4); }
		}
		short indices_[] = new short[12];
		short hexagonIndices1_[][] = { {0,0,0,0,0,0},{0,0,0,0,0,0},
			{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},
			{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0} };
	}
	/**
	 * Float offsets into a 12-point local array (divide by 3 for the point): row 0 is the offset
	 * hexagon, row 1 the base hexagon reversed, rows 2..7 the side quads, and rows 8..13 pair up
	 * as (8,11), (9,12), (10,13) to cover the offset hexagon.
	 */
	private static final short hexagonIndices0_[][] = { 
		{18, 21, 24, 27, 30, 33},{ 0, 15, 12,  9,  6,  3},
		{ 0,  3, 21, 18},{ 3,  6, 24, 21},{ 6,  9, 27, 24},
		{ 9, 12, 30, 27},{12, 15, 33, 30},{15,  0, 18, 33},
		{33, 18, 21, 24},{18, 21, 24, 27},{21, 24, 27, 30},
		{24, 27, 30, 33},{27, 30, 33, 18},{30, 33, 18, 21} };

	class CTrapezoidPiece extends CPiece {
		/**
		 * Points 0..3 are the trapezoid corners and point 4 the inner point edge_[6]; points 5..9
		 * are their copies offset by -r (b false) or +r (b true).
		 */
		CTrapezoidPiece(CMatrix3D m, boolean b) {
			super(3); CVector3D c[] = new CVector3D[10]; double r = 0.02083333395421505;
			int sg[][] = { {0,1,2,3,6}, {3,4,5,0,6} };
			for(int i = 0; i < 5; ++i) { CVector3D a = new CVector3D(edge_[sg[b ? 1 : 0][i]]), 
			    b0 = new CVector3D(a, b ? r : -r, r, r); c[i] = a; c[5+i] = b0; 
			}
			for(int i = 0; i < 10;++i) { indices_[i] = (short)CGl32HexagonsCube0.this.sphere_.findIndex(c[i].mul(m)); }
			for(int i = 0; i < 10; ++i) { for(int k = 0; k < (i < 8 ? 4 : 3); ++k) {
					trapezoidIndices1_[i][k] = indices_[trapezoidIndices0_[i][k]/3];
			}}
		}
		/**
		 * Builds r from a translation by minus point 4, a rotation about the axis (point 0 − point
		 * 4) by an angle proportional to f, and a translation back. It applies r to all ten points
		 * and draws them, including the base layer.
		 */
		void draw(byte[] c, int k, float f) {
			CMatrix3F r = new CMatrix3F();
			float w[] = { CGl32HexagonsCube0.this.vertices_[indices_[4]+0],
			    CGl32HexagonsCube0.this.vertices_[indices_[4]+1],
			    CGl32HexagonsCube0.this.vertices_[indices_[4]+2]
			};
			CVector3D v = new CVector3D(CGl32HexagonsCube0.this.vertices_[indices_[0]+0]-w[0],
			    CGl32HexagonsCube0.this.vertices_[indices_[0]+1]-w[1],
			    CGl32HexagonsCube0.this.vertices_[indices_[0]+2]-w[2]);
			r.translate_(-w[0],-w[1],-w[2]);
			r.rotate_(v,1.2309594173407747*f);
			r.translate_(w[0],w[1],w[2]);
			float u[] = new float[30]; int n = 0;
			for(int i = 0; i < 10; ++i) {
				u[n++] = CGl32HexagonsCube0.this.vertices_[indices_[i]+0];
				u[n++] = CGl32HexagonsCube0.this.vertices_[indices_[i]+1];
				u[n++] = CGl32HexagonsCube0.this.vertices_[indices_[i]+2];
			}
			CMatrix3_.apply_(r.m_,u,u,30);
			draw(u,trapezoidIndices0_,c,k,true);
		}
		/**
		 * Slides all ten points by f times (point 3 − point 0), read from w[9..11] and w[0..2]; a
		 * negative f slides the other way. The base layer is not drawn.
		 */
		void draw2(byte[] c, int k, float f) {
			float w[] = new float[30]; int n = 0;
			for(int i = 0; i < 10; ++i) {
				w[n++] = CGl32HexagonsCube0.this.vertices_[indices_[i]+0];
				w[n++] = CGl32HexagonsCube0.this.vertices_[indices_[i]+1];
				w[n++] = CGl32HexagonsCube0.this.vertices_[indices_[i]+2];
			}
			float u[] = { 0.0f, 0.0f, 0.0f };
			for(int i = 0; i < 3; ++i) { u[i] = (w[9+i]-w[0+i])*f; }
			n = 0;
			for(int i = 0; i < 10; ++i) { w[n++] += u[0]; w[n++] += u[1]; w[n++] += u[2]; }
			draw(w,trapezoidIndices0_,c,k,false);
		}
		void draw(byte[] c, int k) {
			draw(CGl32HexagonsCube0.this.vertices_,trapezoidIndices1_,c,k,false);
		}
		void draw(int k) {
			draw(CGl32HexagonsCube0.this.vertices_,trapezoidIndices1_,CGl32HexagonsCube0.this.colors_,k,false);
		}
		/**
		 * The z of point 6 against point 1 (row 2 entries 2 and 1), flipped by side_, picks the
		 * layer. A one-color trapezoid is a single quad; otherwise it is a quad and a triangle
		 * meeting at offset point 9: rows 6 and 9 when c[k] equals c[k+1], rows 8 and 7 otherwise,
		 * colored c[k] then c[k+2].
		 */
		private void draw(float w[], short indices[][], byte c[], int k, boolean b) {
			boolean opposite = w[indices[2][2]+2] >= w[indices[2][1]+2] != CGl32HexagonsCube0.this.side_;
			if ( opposite ) {
				CGl32HexagonsCube0.this.setColor(4+c[k]);
				if ( c[k] == c[k+2] ) {
					CGl32HexagonsCube0.this.drawPolygon(w,indices[0],4);
				} else {
					if ( c[k] == c[k+1] ) {
						CGl32HexagonsCube0.this.drawPolygon(w,indices[6],4);
						CGl32HexagonsCube0.this.setColor(4+c[k+2]);
						CGl32HexagonsCube0.this.drawPolygon(w,indices[9],3);
					} else {
						CGl32HexagonsCube0.this.drawPolygon(w,indices[8],3);
						CGl32HexagonsCube0.this.setColor(4+c[k+2]);
						CGl32HexagonsCube0.this.drawPolygon(w,indices[7],4);
					}
				}
			} else if ( b ) {
				CGl32HexagonsCube0.this.setColor(3);
				CGl32HexagonsCube0.this.drawPolygon(w,indices[1],4);
			}
				CGl32HexagonsCube0.this.setColor(1);
				for(int i = 0; i < 4; ++i) { CGl32HexagonsCube0.this.drawPolygon(w,indices[2+i],4); }
		}
		short indices_[] = new short[10];
		short trapezoidIndices1_[][] = { {0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},
			{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0},{0,0,0} };
	}
	/**
	 * Local float offsets over ten points: row 0 the offset trapezoid, row 1 the base one
	 * reversed, rows 2..5 side quads, rows 6..9 the quad and triangle splits through point 9.
	 */
	private static final short trapezoidIndices0_[][] = {
		{15, 18, 21, 24},
		{ 0,  9,  6,  3},
		{ 0,  3, 18, 15},
		{ 3,  6, 21, 18},
		{ 6,  9, 24, 21},
		{ 0, 15, 24,  9},
		{15, 18, 21, 27},
		{18, 21, 24, 27},
		{27, 15, 18},     // 8
		{27, 21, 24}      // 9
	};
	private CHexagonPiece cornerPieces_[] = new CHexagonPiece[8];
	/**
	 * Slot j has its colors at 48+3*j in colors_.
	 */
	private CTrapezoidPiece edgePieces_[] = new CTrapezoidPiece[48];
	/**
	 * Set when bit 24 of the SetCurDot mask is set; TwistAnimation then adds 8 to twistNo_ to
	 * match the shifted split row.
	 */
	private boolean isShift_ = false; 
	@Override
	public void SetCurDot(int u, int mask) {
		// A negative mask leaves splitInfo_ at -1, so drawPieces uses split value 0 for every
		// vertex. Otherwise bits 24 and 25 are cleared and bit 24 adds 8; for example 0x01000003
		// gives 11 with isShift_ true.
		splitInfo_ = -1; isShift_ = false; 
		if ( mask >= 0 ) { 
			splitInfo_ = mask&0xFCFFFFFF; 
			if ( (mask&0x01000000) != 0  ) { splitInfo_ += 8; isShift_ = true; }
		}
	}
	@Override
	public void TwistAnimation(int k, int ang, boolean f) { 
		super.TwistAnimation(k,ang,f); if ( isShift_ ) { twistNo_ += 8; } 
	} 
	private static final double corner_[][] = {
		{-1.0/6.0, 1.0/3.0, 1.0/2.0},
		{-1.0/3.0, 1.0/6.0, 1.0/2.0},
		{-1.0/2.0, 1.0/6.0, 1.0/3.0},
		{-1.0/2.0, 1.0/3.0, 1.0/6.0},
		{-1.0/3.0, 1.0/2.0, 1.0/6.0},
		{-1.0/6.0, 1.0/2.0, 1.0/3.0},
		{-1.0/3.0, 1.0/3.0, 1.0/3.0} };
	private static final double edge_[][] = {
		{ 0.000000000000000, 1.0/6.000000000000000, 5.0/6.000000000000000 },
		{-1.0/6.000000000000000, 1.0/6.000000000000000, 2.0/3.000000000000000 },
		{-1.0/6.000000000000000, 1.0/3.000000000000000, 1.0/2.000000000000000 },
		{ 0.000000000000000, 1.0/2.000000000000000, 1.0/2.000000000000000 },
		{ 1.0/6.000000000000000, 1.0/3.000000000000000, 1.0/2.000000000000000 },
		{ 1.0/6.000000000000000, 1.0/6.000000000000000, 2.0/3.000000000000000 },
		{ 0.000000000000000, 1.0/3.000000000000000, 2.0/3.000000000000000 } };
	private static final double bgPoints_[][] = 
	{ { 0,           1.0/6.0, 5.0/6.0     }, { -1.0/6.0,         0.0, 5.0/6.0     }, { 0,           1.0/2.0, 1.0/2.0     },
	  {-1.0/2.0,         0.0, 1.0/2.0     }, { 0,           5.0/6.0, 1.0/6.0     }, {-5.0/6.0,         0.0, 1.0/6.0     },
	  {-1.0/6.0,     5.0/6.0, 0.0         }, {-5.0/6,        1.0/6.0, 0.0         }, {-1.0/6.0,    1.0/3.0, 1.0/2.0     },
	  {-1.0/3.0,     1.0/6.0, 1.0/2.0     }, {-1.0/3.0,     1.0/2.0, 1.0/6.0     }, {-1.0/2.0,    1.0/3.0, 1.0/6.0     },
	  {-1.0/6.0,     2.0/3.0, 1.0/6.0     }, {-2.0/3.0,     1.0/6.0, 1.0/6.0     }, {-1.0/2.0,    1.0/2.0, 0.0         } 
	};
	private static final byte bgSpec1_[][][] = { {{ 2, 3, 5, 7, 6, 4,-1},null}, {{0, 1, 3,2,-1},null} };
	private static final byte bgSpec2_[][][] = { {{0, 1, 3, 2,-1}, {4, 5, 7, 6,-1},null} ,   {{2, 3, 5, 4,-1},null} };
	private static final byte bgSpec3_[][][] = { {{4, 5, 7, 6,-1},null}, {{0, 1, 5,4,-1},null} };
	private static final byte bgSpec4_[][][] = { {{0, 1, 3, 2,-1}, {4,12, 6,-1},{ 5, 7,13,-1},null} ,   {{2, 3, 5, 4,-1}, {7, 6,12,13,-1},null} };
	private static final byte bgSpec5_[][][] = { {{9, 2, 0, 1, 5, 7,-1},{4,10,14, 6,-1},null} ,  {{10, 4, 2, 9, 7,14,-1},null} };
	private static final byte bgSpec6_[][][] = { {{8, 6, 4, 0, 1, 3,-1},{5, 7,14,11,-1},null} ,  {{11,14, 6,8,3,5,-1},null} };
	private static final byte bgSpec7_[][][] = { {{11, 10, 2, 0, 1, 3,-1},null} ,  {{14, 10, 11,-1},{14,6,4, 2,-1},{14,3,5,7,-1},null} };
	private static final byte bgSpec8_[][][] = { {{0, 1, 5, 4,-1},{6, 4,12,-1},{ 7,13,5,-1},null} ,   {{12, 13, 7, 6,-1},null} };
	/**
	 * Position u here is the u in backgrounds_[24*u+3*i+k].
	 */
	private static final byte bgSpecs_[][][][] = { bgSpec1_,bgSpec2_,bgSpec3_,bgSpec4_,bgSpec5_,bgSpec6_,bgSpec7_,bgSpec8_ };
	private C32HexagonsCube0 cube_;
	private CBackground backgrounds_[] = new CBackground[192];
	private static final float phaseQuarter_ = 1.0f/4.0f;
	private static final float phaseHalf_    = 1.0f/2.0f;
	/**
	 * Splits the twist progress into three phases, each rescaled from 0 to 1: below 0.25 is phase
	 * 0 (f/0.25), above 0.75 is phase 2 ((f−0.75)/0.25), and the rest is phase 1 ((f−0.25)/0.5).
	 * For example f = 0.8 gives v = 2 and f = 0.2, while exactly 0.25 falls in phase 1 with f = 0.
	 */
	private void drawPieces(boolean b, float f) {
		short v = 0; setColor(3); 
		if ( b ) { 
			if        ( f < phaseQuarter_ ) { v = 0; f /= phaseQuarter_;
			} else if ( f > 3*phaseQuarter_ ) { v = 2; f = (f-3*phaseQuarter_)/phaseQuarter_;
			} else                              { v = 1; f = (f-phaseQuarter_)/phaseHalf_;
			}
		}
		for(int k = 0; k < 6; ++k) {
			drawPolygon2(vertices_,bg1_[k],4);
		}
		for(int i = 0; i < 8; ++i) {
			// Values above 25 draw nothing; 0 and 1 draw hexagon bg0_[i] in color 3 or 0. Values
			// 2..25 pick a background, with (ff−2)/3 as the spec and (ff−2)%3 as the face; for
			// example 7 selects backgrounds_[24+3*i+2].
			byte ff = 0; if ( splitInfo_ != -1 ) { ff = cube_.smasks_[splitInfo_][i]; }
			if ( ff > 25 ) { continue; } if ( ff <= 1 ) { setColor(ff == 0 ? 3 : 0); drawPolygon2(vertices_,bg0_[i],6); } else {
				int k = (ff-2)/3; ff = (byte)((ff-2)%3); backgrounds_[24*k+3*i+ff].draw();
			}
		}
		// One bit per corner (bits 0..7), then one per edge pair (bits 8..31); both loops consume
		// it by shifting.
		int tmask = b ? cube_.tmasks_[twistNo_] : 0;
		for(byte i = 0; i < 8; ++i, tmask >>= 1) {
			if ( (tmask&1) == 0 ) { cornerPieces_[i].draw(i*6);
			} else { 
				// The path nibble is the high half when twistDir_ is set, otherwise the low half.
				byte p = (byte)cube_.paths_[twistNo_][i];
				if ( twistDir_ ) { p >>= 4; } p &= 15;
				if        ( v != 2 ) { cornerPieces_[i].draw(i*6,v,f,p);
				} else {
					// In phase 2 a moving corner is drawn as an edge pair. The pair comes from
					// face (p+1)>>1 of the vertex, with the vertex's slot on it turned by three
					// for even p. Its colors are the corner's six, rotated to start at 3+2*(p>>1);
					// for example p = 2 starts at colors_[6*i+5]. One piece stays put and the
					// other rotates by −(1−f), which reaches 0 at f = 1.
					int fv = vfLinks_[i][(p+1)>>1]; fv = CCubeBase.GetVertexIndex(fv,i);
					if ( (p&1) == 0 ) { fv += 3; }
					fv &= 3;      byte c[] = { 0, 0, 0, 0, 0, 0 };
					byte ff = (byte)(3+((p>>1)<<1));
					for(byte k = 0; k < 6; ++k) c[k] = colors_[6*i+(ff+k)%6];
					ff = (byte)(((vfLinks_[i][(p+1)>>1]<<2)+fv)<<1);
					if ( (p&1) == 0 ) { 
						edgePieces_[ff+1].draw(c,0); edgePieces_[ff+0].draw(c,3,-(1.0f-f));
					} else { 
						edgePieces_[ff+0].draw(c,0); edgePieces_[ff+1].draw(c,3,-(1.0f-f));
					} 
				}
			}
		}
		// Each edge bit covers pieces i and i+1, so tmask shifts only after odd i and a moving
		// pair is handled once, at its even index.
		for(int i = 0; i <  48 ; ++i) {
			if        ( (tmask&1) == 0 ) { edgePieces_[i].draw(48+3*i);
			} else if ( (i&1) == 0     ) {
				int p = cube_.paths_[twistNo_][8+(i>>1)];
				if ( twistDir_ ) p >>= 4;
				drawEdgePiece(i,v,f,p&15);
			}
			if ( (i&1) != 0 ) { tmask >>= 1; }
		}
	}
	/**
	 * Phase 0: for p 1 or 3, piece i rotates by −f while i+1 stays; for p 0 or 2 the roles swap;
	 * any other p leaves both in place.
	 */
	private void drawEdgePiece(int i, int v, float f, int p) {
		switch ( v ) {
			case 0: {
				switch ( p ) {
					case  1:
					case  3: { edgePieces_[i+1].draw(48+3*i+3);
						edgePieces_[i+0].draw(colors_,48+3*i+0,-f);
					} break;
					case  0:
					case  2: { edgePieces_[i+0].draw(48+3*i);
						edgePieces_[i+1].draw(colors_,48+3*i+3,-f);
					} break;
					default: { edgePieces_[i+0].draw(48+3*i+0);
						edgePieces_[i+1].draw(48+3*i+3);
					} break;
				}
			} return;
			case 1: break;
			case 2: {
				if ( p == 2 || p == 3 ) {
					// Phase 2 with p 2 or 3 redraws the pair at another slot of the same face,
					// turning slot (i>>1)&3 by 3 or 1 mod 4; for example i = 2 with p = 2 gives
					// slot 0 and dd = 0. The colors are shifted so that c[(ef+k)%6] =
					// colors_[48+3*i+k].
					int dd  = (((i>>3)<<2)+(((((i>>1)&3)+(p == 2 ? 3 : 1))&3)))<<1;
					byte c[] = { 0, 0, 0, 0, 0, 0 };
					int ef = p == 2 ? 1 : 5;
					for(int k = 0; k < 6; ++k) { c[(ef+k)%6] = colors_[48+3*i+k]; }
					if ( p == 2 ) {
						edgePieces_[dd+0].draw(c,0,-(1.0f-f));
						edgePieces_[dd+1].draw(c,3,0.0f);
					} else {
						edgePieces_[dd+0].draw(c,0,0.0f);
						edgePieces_[dd+1].draw(c,3,-(1.0f-f));
					}
					return;
				} else {
					// other directions stay at the end of the middle phase
					f = 1.0f;
				}
			} break;
			default: return;
		}
		// Phase 1, and phase 2 with f forced to 1, end here. Path 4 slides the two pieces in
		// opposite directions.
		if ( p == 4 ) {
			edgePieces_[i+0].draw2(colors_,   48+3*i+0,f);
			edgePieces_[i+1].draw2(colors_,48+3*i+3,-f);
		} else {
			// Other paths draw the pair as a hexagon at corner fv, the vertex at slot
			// ((i>>1)&3)+(p&1) of face i>>3. dd is the slide direction relative to the face's slot
			// ff on that vertex (p = 0, ff = 2 gives 1), and ef rotates the six colors (p = 1, ff
			// = 2 gives 4). The hexagon moves with 1−f, so it comes to rest at f = 1; p ≥ 2 adds
			// the up shift.
			int ir = i>>3; int fv = fvLinks_[ir][((i>>1)&3)+(p&1)];
			int ff = CCubeBase.GetFaceIndex(fv,ir)<<1;
			int dd = p < 2 ? ((p == 0 ? 5 : 0)+ff)%6 : ((p == 3 ? 1 : 4)+ff)%6;
			byte c[] = { 0, 0, 0, 0, 0, 0 }; int ef = 6+((p&1) == 0 ? 5 : 0)-ff;
			for(int k = 0; k < 6; ++k) { c[k] = colors_[48+3*i+(ef+k)%6]; }
			cornerPieces_[fv].draw(c,0,1.0f-f,dd,p >= 2);
		}
	}
}
