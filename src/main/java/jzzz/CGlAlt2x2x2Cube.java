/*
 * Renders an alternative 2x2x2 cube as eight beveled cubies, a cursor made of a bent arrow and two
 * curved arrows, and a two-stage twist animation. The constructor builds one 32-vertex cubie
 * template, and each CCubie places that template at its own corner. Draw applies the frame matrix
 * each time it runs. A dot is face times four plus edge, with 24 added for the second direction.
 * TwistAnimation fills twistMasks_, and Draw uses the masks to pick, per cubie, either the frame
 * matrix or one of three matrices that setTwistMatrix rebuilds from the timer phase.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

// Alternative 2x2x2 cube
class CGlAlt2x2x2Cube extends CGlHexa
{
    private CAlt2x2x2Cube cube_;
	private byte[] colors_ = new byte[24];
	private CCubie[] cubies_ = new CCubie[8];
	private CMatrix3D[] twistMatrices_ = new CMatrix3D[] { new CMatrix3D(), new CMatrix3D(), new CMatrix3D() };
	/**
	 * Per cubie: 0 keeps the frame matrix, and any other value v selects twistMatrices_[v - 1]. So
	 * 1 turns about both faces, 2 turns about the first face only and 3 turns about the
	 * neighbouring face only.
	 */
	private byte[] twistMasks_ = new byte[8];

    private static final int div_ = 16;
	
	/**
	 * Two mirror-image cursor shapes of 29 points each: 13 on an inner arc, 13 on an outer arc,
	 * then three arrowhead points.
	 */
	private CVector3D[][] circles_ = new CVector3D[2][29];
	
	private static final double w_ = 0.10;
	private static final double r2_ = 0.25;

	private CVector3D[] arrow_ = new CVector3D[] {
		new CVector3D(0.0, 1.0, 0.5),
		new CVector3D(- r2_, 1.0, 0.5 + r2_),
		new CVector3D(+ r2_, 1.0, 0.5 + r2_),
		new CVector3D(- w_, 1.0, 0.5 + r2_),
		new CVector3D(+ w_, 1.0, 0.5 + r2_),
		new CVector3D(- w_, 1.0, 1.0),
		new CVector3D(+ w_, 1.0, 1.0),
		new CVector3D(- w_, 0.5, 1.0),
		new CVector3D(+ w_, 0.5, 1.0),
	};

	private static final int[][] arrowIndices_ = new int[][] {
		new int[] { 0, 2, 1, -1 },
		new int[] { 3, 4, 6, 5, -1 },
		new int[] { 5, 6, 8, 7, -1 },
	};
	
	/**
	 * Per shape, 12 band quads plus the arrowhead triangle, each list ended by -1.
	 */
	private int[][][] circleIndices_ = new int[2][13][5];

	private CMatrix3D[] orientMatrices_ = new CMatrix3D[24];
		
	/**
	 * Per local face: entry 0 is the inset sticker quad, and entries 1 to 4 are the bevel quads
	 * joining each face edge to it.
	 */
	int[][][] indices_ = new int[6][5][5];

	CGlAlt2x2x2Cube(IObj3D obj, CAlt2x2x2Cube cube)
	{
		super(obj);
		cube_ = cube;

		final double d = 0.05;
		
		CVector3D[] v = new CVector3D[32];
		
		for (int i = 0; i < 24; i++)
		{
			// One matrix per dot, scaled by 1/sqrt(3) like the cubie vertices, that carries the
			// cursor shapes onto that face and edge.
			orientMatrices_[i] = new CMatrix3D(0.5773502691896257).Mul(getOrientMatrix(i)).Mul(mv_);
		}
		
		for (int i = 0; i < 6; i++)
		{
			indices_[i][0][4] = -1;
			for (int j = 0; j < 4; j++)
			{
				indices_[i][0][j] = 8 + (i << 2) + j;
				indices_[i][1 + j][0] = fvLinks_[i][j];
				indices_[i][1 + j][1] = fvLinks_[i][j + 1];
				indices_[i][1 + j][2] = 8 + (i << 2) + ((j + 1) & 3);
				indices_[i][1 + j][3] = 8 + (i << 2) + j;
				indices_[i][1 + j][4] = -1;
			}
		}
		
		for (int i = 0; i < 8; i++)
		{
			// Corners of a half-size copy of the base cube, shifted by (-0.5, +0.5, +0.5).
			v[i] = new CVector3D(vVectors0_[i]).mul(0.5);
			v[i].x_ -= 0.5;
			v[i].y_ += 0.5;
			v[i].z_ += 0.5;
		}
		for (int i = 0; i < 6; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				// Inset vertex j of face i moves from corner j toward the diagonally opposite
				// corner j^2 by the factor d, which sets the sticker quad and the bevel width.
				v[8 + (i << 2) + j] = v[fvLinks_[i][j]].interpolate(v[fvLinks_[i][j ^ 2]], d);
			}
		}
		
		for (int i = 0; i < 8; i++)
		{
			cubies_[i] = new CCubie(i, v);
		}
		
		// cursor geometry
		double r3 = 0.15;
		double r4 = 0.35;
		CVector3D u1 = new CVector3D(0.0, r3, 1.0);
		CVector3D u2 = new CVector3D(0.0, r4, 1.0);
		
		// 13 steps of π/8 cover 3π/2 on radii 0.15 and 0.35, giving a band of 12 quads that starts
		// on the y axis.
		for (int i = 0; i <= 12; i++)
		{
		    circles_[0][i] = u1.rotateZ(i * (Math.PI * 3 / 2) / 12);
		    circles_[0][13 + i] = u2.rotateZ(i * (Math.PI * 3 / 2) / 12);
		}

		// Arrowhead triangle straddling the band's middle radius of 0.25 where the arc begins.
		circles_[0][26] = new CVector3D(r2_, r2_, 1.0);
		circles_[0][27] = new CVector3D(0.0, 0.0, 1.0);
		circles_[0][28] = new CVector3D(0.0, 0.5, 1.0);
		
		for (int i = 0; i < arrow_.length; i++)
		{
		    arrow_[i].mul_(1.001);
		}
		
		// The 1.001 scale lifts the shapes just off the faces so they draw over them; the second
		// shape is the first mirrored in x.
		for (int i = 0; i < 29; i++)
		{
		    circles_[0][i].mul_(1.001);
		    circles_[1][i] = circles_[0][i].negateX();
		}
		
		// The mirrored shape lists its vertices in reverse order, because negating x flips the
		// winding of each polygon.
		for (int i = 0; i < 12; i++)
		{
			circleIndices_[1][i][0] = circleIndices_[0][i][0] = i;
			circleIndices_[1][i][3] = circleIndices_[0][i][1] = i + 1;
			circleIndices_[1][i][2] = circleIndices_[0][i][2] = i + 14;
			circleIndices_[1][i][1] = circleIndices_[0][i][3] = i + 13;
			circleIndices_[1][i][4] = circleIndices_[0][i][4] = -1;
		}
		circleIndices_[1][12][0] = circleIndices_[0][12][0] = 26;
		circleIndices_[1][12][2] = circleIndices_[0][12][1] = 27;
		circleIndices_[1][12][1] = circleIndices_[0][12][2] = 28;
		circleIndices_[1][12][3] = circleIndices_[0][12][3] = -1;
	}

	public void Init()
	{
	}
	
	public void SetCurDot(int mode, int dot)
	{
		for (int i = 0; i < 8; i++)
		{
			twistMasks_[i] = 0;
		}
		splitInfo_ = -1;
		if (dot < 0)
		{
			return;
		}
		// Clears bits 24 and 25. For type 1 the low bit selects the direction: dot 7 becomes 3 +
		// 24 = 27, which is face 0, edge 3, second direction.
		splitInfo_ = dot & 0xFCFFFFFF;
		if (cube_.type_ == 1)
		{
		    splitInfo_ = (splitInfo_ >> 1) + (splitInfo_ & 1) * 24;
		}
	}
	
	public void Draw()
	{
		CMatrix3D m = new CMatrix3D();
		SetDrawMatrices(m);
		
		// animation bit
		if ((state_ & 0x40000000) == 0)
		{
			for (int i = 0; i < 8; i++)
			{
				cubies_[i].apply(m);
				cubies_[i].draw();
			}
			
			drawCursor(m);
		}
		else
		{
			// A phase of -1 is drawn as the finished twist (1.0); any other phase is divided by π
			// to give 0 to 1.
			setTwistMatrix((twistTimer_.phase_ == -1.0 ? 1.0 : (float)(twistTimer_.phase_ / Math.PI)), m);
			for (int i = 0; i < 8; i++)
			{
				CMatrix3D m2i;
				if (twistMasks_[i] == 0)
				{
					m2i = m;
				}
				else
				{
					m2i = twistMatrices_[twistMasks_[i] - 1];
				}
				cubies_[i].apply(m2i);
				cubies_[i].draw();
			}
		}

		DrawArrows();
	}
	
	private void drawCursor(CMatrix3D m)
    {
		if (splitInfo_ == -1)
		{
			return;
		}

		// The arrow goes at the selected edge. The same edge as seen from the neighbouring face,
		// dot1, gets the other circle shape, and the two shapes swap when splitInfo_ is 24 or
		// more.
		int dot0 = splitInfo_;
		if (dot0 >= 24)
		{
			dot0 -= 24;
		}
		
		int dot0f = dot0 >> 2;
		int dot0e = dot0 & 3;
		int dot1 = ffLinks_[dot0f][dot0e];
		int dot1f = dot1;
		int dot1e = CCubeBase.GetFFIndex(dot1f, dot0f);
		dot1 = (dot1 << 2) + dot1e;
		
		CGL.setColor_(2);
		drawArrow(dot0);
		drawCursor(dot0, (splitInfo_ >= 24 ? 0 : 1));
		drawCursor(dot1, (splitInfo_ >= 24 ? 1 : 0));
    }
	
	private void drawArrow(int dot0)
	{
	    CVector3D[] v = new CVector3D[arrow_.length];
	    CMatrix3D cm = orientMatrices_[dot0];
	    for (int i = 0; i < v.length; i++)
	    {
		    v[i] = arrow_[i].mul(cm);
		}
		
	    for (int i = 0; i < arrowIndices_.length; i++)
	    {
	        CGL.drawPolygon_(v, arrowIndices_[i]);
	    }
	}

	private void drawCursor(int dot1, int mode)
	{
		CVector3D[] v = new CVector3D[29];
		CVector3D[] u = circles_[mode];
		CMatrix3D cm = orientMatrices_[dot1];
		
		for (int i = 0; i < v.length; i++)
		{
			v[i] = u[i].mul(cm);
		}

		for (int i = 0; i < 13; i++)
		{
			CGL.drawPolygon_(v, circleIndices_[mode][i]);
		}
    }

	/**
	 * Returns the same edge named from the face across it, keeping the direction: with mode m and
	 * f1 = ffLinks_[f0][e0], the result is 24m + 4·f1 + the index of f0 among f1's neighbours.
	 */
	private int getInverse(int dot)
	{
		int mode = dot / 24;
		int dot0 = dot % 24;
		int f0 = dot0 >> 2;
		int e0 = dot0 & 3;
		int f1 = ffLinks_[f0][e0];
		int e1 = CCubeBase.GetFFIndex(f1, f0);
		return (mode == 1 ? 24 : 0) + (f1 << 2) + e1;
	}
	
	/**
	 * Phase 0 to 0.5 turns f0 up to a quarter turn, and phase 0.5 to 1 holds that and turns f1
	 * another quarter; phase 0.75 gives x1 = π/2 and x2 = π/4. Matrix 1 holds the f0 turn, matrix
	 * 2 the f1 turn and matrix 0 both, each then multiplied by m; both signs flip when twistNo_ is
	 * 24 or more.
	 */
	private void setTwistMatrix(double phase, CMatrix3D m)
	{
		double x1 = 0.0, x2 = 0.0;
		
		int dot0 = twistNo_ % 24;
		int f0 = dot0 >> 2;
		int e0 = dot0 & 3;
		int f1 = ffLinks_[f0][e0];
		
		if (phase < 0.5)
		{
			x1 = Math.PI * phase;
		}
		else
		{
			x1 = Math.PI / 2;
			x2 = Math.PI / 2 * (phase - 0.5) / 0.5;
		}
		
		for (int i = 0; i < 3; i++)
		{
			twistMatrices_[i].SetIdentity();
		}
		twistMatrices_[1].rotate(fVectors_[f0], (twistNo_ >= 24 ? - x1 : x1));
		twistMatrices_[2].rotate(fVectors_[f1], (twistNo_ >= 24 ? x2 : - x2));
		twistMatrices_[0].copy(twistMatrices_[1]);
		twistMatrices_[0].mul(twistMatrices_[2]);
		
		for (int i = 0; i < 3; i++)
		{
			twistMatrices_[i].mul(m);
		}
	}
	private CVector3D axis_ = new CVector3D(0.0, 0.0, 1.0);
	
	public void TwistAnimation(int dummy, int dot, boolean inverse)
	{
		if (cube_.type_ == 1)
		{
		    dot = (dot >> 1) + (dot & 1) * 24;
		}

		// An inverse twist is replayed as the forward twist of the opposite dot, so
		// TwistAnimation_ is only ever given inverse false.
		if (inverse)
		{
			dot = getInverse(dot);
			inverse = false;
		}
		
		TwistAnimation_(axis_, Math.PI, dot, inverse);
		
		{
			// Reads twistNo_ after TwistAnimation_ returns. Two corners of f0 get mask 1 and two
			// get mask 2, swapped for the second direction. The two f1 corners take mask 3,
			// written last so it wins for any corner both lists hit, and the remaining corners
			// stay still.
			int f0 = (twistNo_ % 24) >> 2;
			int e0 = twistNo_ & 3;
			int f1 = ffLinks_[f0][e0];
			
			int vertex0 = CCubeBase.GetFFIndex(f0, f1);
			int vertex1 = CCubeBase.GetFFIndex(f1, f0);

			twistMasks_[fvLinks_[f0][(vertex0 + 1) & 3]] = twistMasks_[fvLinks_[f0][(vertex0 + 2) & 3]] = (byte)(twistNo_ >= 24 ? 2 : 1);
			twistMasks_[fvLinks_[f0][(vertex0 + 3) & 3]] = twistMasks_[fvLinks_[f0][(vertex0 + 0) & 3]] = (byte)(twistNo_ >= 24 ? 1 : 2);
			twistMasks_[fvLinks_[f1][(vertex1 + 2) & 3]] = twistMasks_[fvLinks_[f1][(vertex1 + 3) & 3]] = 3;
		}
	}

	void setColors()
	{
		// Refreshes the sticker colours, indexed by face times four plus corner, that CCubie.draw
		// reads.
		cube_.getColors(getOrient(), colors_);
	}

	/**
	 * One corner piece: vertices0_ holds its placed template, and vertices_ holds the current
	 * frame's copy, so apply must run before draw.
	 */
	class CCubie
	{
		CVector3D[] vertices0_ = new CVector3D[32];
		CVector3D[] vertices_ = new CVector3D[32];
		
		int corner_;
		
		CCubie(int corner, CVector3D[] v)
		{
		    corner_ = corner;
		    CMatrix3D cm = new CMatrix3D(0.5773502691896257);
		    cm.mul(CCubeInterface.mv0_[corner]);
		    cm.mul(CCubeInterface.mv_);
            
		    for (int i = 0; i < 32; i++)
		    {
		        vertices0_[i] = v[i].mul(cm);
		    }
		}
		
		void apply(CMatrix3D m)
		{
			for (int i = 0; i < 32; i++)
			{
				vertices_[i] = vertices0_[i].mul(m);
			}
		}
		
		void draw()
		{
			for (int i = 0; i < 6; i++)
			{
				// Only local faces 0 to 2 get a sticker colour, 4 plus the colors_ entry for that
				// face and this corner; the other faces and every bevel quad use colour 1.
				int c = 1;
				if (i < 3)
				{
					int f = CCubeInterface.vfLinks_[corner_][i];
					int e = CCubeBase.GetVertexIndex(f, corner_);
					c = 4 + colors_[(f << 2) + e];
				}
				CGL.setColor_(c);
				CGL.drawPolygon_(vertices_, indices_[i][0]);
				
				CGL.setColor_(1);
				for (int j = 0; j < 4; j++)
				{
				    CGL.drawPolygon_(vertices_, indices_[i][1 + j]);
				}
			}
		}
	}
}
