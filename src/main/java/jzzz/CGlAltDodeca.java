/*
 * Renders the alternative dodecahedron's twelve pentagons, a cursor made of a bent arrow and two
 * curved arrows, and a two-stage twist animation. The cursor shapes are flat xyz float arrays, so
 * every index list stores float offsets, which are point numbers times three. A dot is face times
 * five plus edge. TwistAnimation fills twistMasks_ per pentagon, and Draw then gives each pentagon
 * either the frame matrix or one of three matrices that setTwistMatrices rebuilds from the timer
 * phase.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlAltDodeca extends CGlCenterOnlyDodeca
{
	private CAltDodeca dodeca_;
	private byte[] twistMasks_ = new byte[12];
	
	private CMatrix3F[] twistMatrices_ = new CMatrix3F[] { new CMatrix3F(), new CMatrix3F(), new CMatrix3F() };

	/**
	 * Nine arrow points and 29 circle points per shape, three floats each.
	 */
	private float[] arrow_ = new float[3 * 9]; 
	private float[][] circles_ = new float[2][3 * 29];

	/**
	 * Offsets into arrow_: 0, 6, 3 are points 0, 2, 1.
	 */
	private static final int[][] arrowIndices_ = new int[][] {
		new int[] { 0, 6, 3, -1 },
		new int[] { 9, 12, 18, 15, -1 },
		new int[] { 15, 18, 24, 21, -1 },
	};
	
	private int[][][] circleIndices_ = new int[2][13][5];
	
	public CGlAltDodeca(IObj3D obj, CAltDodeca d)
	{
		super(obj, d);
		dodeca_ = d;
		CVector3D[] p = new CVector3D[9];
		final double r_ = 0.79465447229176; 
		// w_ is half the y distance from face 0's centre to edge 0's midpoint, and the arrow and
		// circle sizes scale from it.
		double w_ = (fVectors_[0].y_ - eVectors_[0].y_) * 0.50;
		double w2_ = w_ * 0.40;
		double w3_ = w_ * 0.15;
		
		p[0] = new CVector3D(0.0, eVectors_[0].y_ + w_, r_);
		p[1] = new CVector3D(- w2_, eVectors_[0].y_ + w_ - w2_, r_);
		p[3] = new CVector3D(- w3_, eVectors_[0].y_ + w_ - w2_, r_);
		p[5] = new CVector3D(- w3_, eVectors_[0].y_, r_);
		// Point 8 is point 3 turned half a turn about edge 0, so the shaft crosses that edge onto
		// the neighbouring face.
		p[8] = p[3].rotate(eVectors_[0], Math.PI);

		p[2] = p[1].negateX();
		p[4] = p[3].negateX();
		p[6] = p[5].negateX();
		p[7] = p[8].negateX();

		for (int i = 0; i < p.length; i++)
		{
			// The whole arrow is then turned half a turn about edge 0 and scaled by 1.001 so it
			// draws over the face.
			p[i].rotate(eVectors_[0], Math.PI).mul(1.001).toFloatArray(arrow_, 3 * i);
		}
		
		// Band radii w/2 ± w3 centre the band on radius w/2; the arrowhead points 26 to 28 sit
		// around (0, -w/2) on that middle radius.
		double f1 = w_ * 0.50 - w3_;
		double f2 = w_ * 0.50 + w3_;
		
		CVector3D u1 = new CVector3D(f1, 0.0, r_);
		CVector3D u2 = new CVector3D(f2, 0.0, r_);
		CVector3D[] circle = new CVector3D[29];
		for (int i = 0; i <= 12; i++)
		{
			circle[i] = u1.rotateZ(i * (Math.PI * 3 / 2) / 12);
			circle[13 + i] = u2.rotateZ(i * (Math.PI * 3 / 2) / 12);
		}
		circle[26] = new CVector3D(0.0, - (f1 + f2) / 2 + w2_, r_);
		circle[27] = new CVector3D(w2_, - (f1 + f2) / 2, r_);
		circle[28] = new CVector3D(0.0, - (f1 + f2) / 2 - w2_, r_);
		for (int i = 0; i < 29; i++)
		{
			CVector3D v = circle[i].mul(1.001);
			v.toFloatArray(circles_[0], 3 * i);
			// The second shape is the first mirrored in x, and its index lists run in reverse so
			// the winding stays the same.
			v.negateX().toFloatArray(circles_[1], 3 * i);
		}
		for (int i = 0; i < 12; i++)
		{
			circleIndices_[1][i][0] = circleIndices_[0][i][0] = 3 * i;
			circleIndices_[1][i][3] = circleIndices_[0][i][1] = 3 * (i + 1);
			circleIndices_[1][i][2] = circleIndices_[0][i][2] = 3 * (i + 14);
			circleIndices_[1][i][1] = circleIndices_[0][i][3] = 3 * (i + 13);
			circleIndices_[1][i][4] = circleIndices_[0][i][4] = -1;
		}
		circleIndices_[1][12][0] = circleIndices_[0][12][0] = 3 * 26;
		circleIndices_[1][12][2] = circleIndices_[0][12][1] = 3 * 27;
		circleIndices_[1][12][1] = circleIndices_[0][12][2] = 3 * 28;
		circleIndices_[1][12][3] = circleIndices_[0][12][3] = -1;
	}
	
	public void Draw()
	{
		CMatrix3F m = new CMatrix3F();
		SetDrawMatrices(m);
		
		// animation bit
		if ((state_ & 0x40000000) == 0)
		{
			for (int i = 0; i < 12; i++)
			{
				pentagons_[i].apply(m.m_);
				pentagons_[i].draw();
			}
			
			drawCursor(m.m_);
		}
		else
		{
			// phase is normalized by the full twist angle (0.8 * PI)
			setTwistMatrices((twistTimer_.phase_ == -1.0 ? 1.0 : (float)(twistTimer_.phase_ / 2.5132741228718345)), m);
			for (int i = 0; i < 12; i++)
			{
				CMatrix3F m2i;
				if (twistMasks_[i] == 0)
				{
					m2i = m;
				}
				else
				{
					m2i = twistMatrices_[twistMasks_[i] - 1];
				}
			
				pentagons_[i].apply(m2i.m_);
				pentagons_[i].draw();
			}
		}

		DrawArrows();
	}

	private void drawCursor(float[] m)
	{
		if (splitInfo_ == -1)
		{
			return;
		}

		int dot0 = splitInfo_;
		// The arrow and the mode-0 circle go at the selected edge; the mirrored circle goes at the
		// same edge as seen from the neighbouring face.
		int dot0f = dot0 / 5;
		int dot0e = dot0 % 5;
		int dot1 = ffLinks50_[dot0f][dot0e];
		int dot1f = dot1;
		int dot1e = CDodecaBase.GetFFIndex0(dot1f, dot0f);
		dot1 = dot1f * 5 + dot1e;
		
		CGL.setAmbient_(2);

		drawArrow(dot0);
		drawCursor(dot0, 0);
		drawCursor(dot1, 1);
	}

	private void drawArrow(int dot0)
	{
		float[] v = new float[arrow_.length];
	    
	    CMatrix3F cm = orientMatrices_[dot0];
	    CMatrix3_.apply_(orientMatrices_[dot0].m_, arrow_, v, 9 * 3);

	    for (int i = 0; i < arrowIndices_.length; i++)
	    {
	        draw_(v, arrowIndices_[i]);
	    }
	}

	private void drawCursor(int dot1, int mode)
	{
		float[] u = circles_[mode];
		float[] v = new float[u.length];
		CMatrix3F cm = orientMatrices_[dot1];

		CMatrix3_.apply_(orientMatrices_[dot1].m_, u, v, u.length);

		for (int i = 0; i < 13; i++)
		{
			draw_(v, circleIndices_[mode][i]);
		}
	}

	/**
	 * Phase 0 to 0.5 turns f0 by up to 0.4π, half of the 0.8π twist. Phase 0.5 to 1 holds that and
	 * turns f1 the other way by up to 0.4π, so phase 0.75 gives x1 = 0.4π and x2 = 0.2π. Matrix 1
	 * holds the f0 turn, matrix 2 the f1 turn and matrix 0 both, each then multiplied by m.
	 */
	private void setTwistMatrices(double phase, CMatrix3F m)
	{
		double x1 = 0.0, x2 = 0.0;
		
		int f0 = twistNo_ / 5;
		int f1 = ffLinks50_[f0][twistNo_ % 5];
		
		if (phase < 0.5)
		{
			x1 = 2.5132741228718345 * phase;
		}
		else
		{
			x1 = 1.2566370614359172;
			x2 = 1.2566370614359172 * (phase - 0.5) / 0.5;
		}
		
		for (int i = 0; i < 3; i++)
		{
			twistMatrices_[i].setIdentity();
		}
		twistMatrices_[1].rotate_(fVectors_[f0], x1);
		twistMatrices_[2].rotate_(fVectors_[f1], - x2);
		twistMatrices_[0].copy_(twistMatrices_[1]);
		twistMatrices_[0].mul_(twistMatrices_[2]);
		
		for (int i = 0; i < 3; i++)
		{
			twistMatrices_[i].mul_(m);
		}
	}

	public void SetCurDot(int mode, int dot)
	{
		for (int i = 0; i < 12; i++)
		{
			twistMasks_[i] = 0;
		}
		splitInfo_ = -1;
		if (dot < 0)
		{
			return;
		}
		// Clears bits 24 and 25 of the dot; unlike the cube, no direction remapping is done.
		splitInfo_ = dot & 0xFCFFFFFF;
	}


	private CVector3D axis_ = new CVector3D(0.0, 0.0, 1.0);
	
	public void TwistAnimation(int dummy, int dot, boolean inverse)
	{
		if (inverse)
		{
			// An inverse twist is replayed as the forward twist of the opposite dot.
			dot = getInverse(dot);
			inverse = false;
		}

		TwistAnimation_(axis_, 2.5132741228718345, dot, inverse);

		{
			// f0, f1 and two neighbours of f0 get mask 1 (both turns), the next two neighbours of
			// f0 get mask 2 (first turn only), and two neighbours of f1 get mask 3 (second turn
			// only). Later writes win where these lists overlap, and the other pentagons stay
			// still.
			int f0 = twistNo_ / 5;
			int d0e = twistNo_ % 5;
			int f1 = ffLinks50_[f0][d0e];
			int vertex0 = (twistNo_ % 5);
			int vertex1 = CDodecaBase.GetFFIndex0(f1, f0);

			twistMasks_[ffLinks50_[f0][(vertex0 + 1) % 5]] = 1;
			twistMasks_[ffLinks50_[f0][(vertex0 + 2) % 5]] = 1;
			twistMasks_[f0] = 1;
			twistMasks_[f1] = 1;
			
			twistMasks_[ffLinks50_[f0][(vertex0 + 4) % 5]] = 2;
			twistMasks_[ffLinks50_[f0][(vertex0 + 3) % 5]] = 2;
			
			twistMasks_[ffLinks50_[f1][(vertex1 + 3) % 5]] = 3;
			twistMasks_[ffLinks50_[f1][(vertex1 + 2) % 5]] = 3;
		}
	}

	/**
	 * Names the same edge from the face across it: 5·f1 plus the position of f0 among f1's
	 * neighbours.
	 */
	private int getInverse(int dot)
	{
		int f0 = dot / 5;
		int d0e = dot % 5;
		int f1 = ffLinks50_[f0][d0e];
		int d1e = CDodecaBase.GetFFIndex0(f1, f0);
		return f1 * 5 + d1e;
	}
}
