/*
 * Draws a puzzle made of twelve small smoothed cubes at the cube's edge positions, plus a
 * thirteenth piece at the centre when the puzzle type is 2 or more. PrepareDraw or PrepareDraw2
 * must run first: they transform the twelve stored positions into cubePositions_ and one shared
 * template mesh into vertices0_. The face Draw methods then take each piece, use translateVertices
 * to shift a template by that piece's position into vertices_, and pass the result to smoothCube_.
 * During a twist, a second rotated template and a second position set let Draw2 draw the two
 * halves of a piece in different states.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

class CGlEdgeSphereCube extends CGlCube2
{
	public CGlEdgeSphereCube(IObj3D obj, CCube2 cube, int dotSize)
	{
		super(obj, cube);

		borderWidth_ = 0.01953125f;
		smoothCube_.init(4, 1, borderWidth_*3);
		// Length of every float buffer below. translateVertices walks it in xyz triples.
		numVertices_ = smoothCube_.cubeSymmetry_.numVertices_*6;
		vertices_ = new float[numVertices_];
		for (int i = 0; i < 2; i ++) {
			vertices0_[i] = new float[numVertices_];
		}

		// The twelve positions are all the arrangements of two coordinates at ±2/3 and one at
		// zero. Their array index is the piece index i used when drawing.
		double a = 2./3.;
		CVector3D p[] = new CVector3D[] {
			new CVector3D(-a, 0, a), new CVector3D(-a, a, 0), new CVector3D(0, a, a),
			new CVector3D(0, a, -a), new CVector3D(a, 0, a), new CVector3D(-a, -a, 0),
			new CVector3D(a, a, 0), new CVector3D(-a, 0, -a), new CVector3D(0, -a, a),
			new CVector3D(0, -a, -a), new CVector3D(a, -a, 0), new CVector3D(a, 0, -a)};
		for (int i = 0; i < 12; i ++) {
			cubePositions0_[i][0] = (float)p[i].x_;
			cubePositions0_[i][1] = (float)p[i].y_;
			cubePositions0_[i][2] = (float)p[i].z_;
		}
		drawOpposite_ = true;
		CGL.setFlag(0, true);
		CGL.setFlag(1, true);
	}

	public CHexaFace FaceInstance()
	{
		return new CEdgeSphereCubeFace(this);
	}

	/**
	 * Clearing bits 24 and 25 gives the layer number, so 0x01000003 yields 3. A negative eno
	 * leaves equator_ at -1, which means no layer.
	 */
	public void SetCurDot(int res, int eno)
	{
		super.SetCurDot(res, eno);
		equator_ = -1;
		if (eno >= 0) {
			equator_ = eno&0xfcffffff;
		}
	}

	class CEdgeSphereCubeFace extends CHexaFace
	{
		CEdgeSphereCubeFace(CGlEdgeSphereCube cube)
		{
			super(cube);
		}

		public void Draw(CMatrix3D m)
		{
			// Only face 0 draws, so the whole puzzle is drawn once rather than once per face.
			if (faceIndex_ != 0) { return; }
			CGlEdgeSphereCube glCube = (CGlEdgeSphereCube)obj_;
			CEdgeSphereCube cube = (CEdgeSphereCube)glCube.GetCube();
			int n = cube.type_ >= 2 ? 12 : 11;
			for (int i = n; i >= 0; i --) {
				int equator = getEquator(i, glCube.equator_, cube.type_);
				CColor color[][] = new CColor[6][4];
				SetColor(glCube, cube, i, color);
				float[] vertices;
				// The centre piece uses the untranslated template, since it sits at the origin.
				if (i == 12) {
					vertices = glCube.vertices0_[0];
				} else {
					glCube.translateVertices(false, false, i);
					vertices = glCube.vertices_;
				}
				glCube.smoothCube_.Draw(vertices, glCube.GetSide(),
						color, GetBorderColor(false), GetBorderColor(true), equator);
			}
		}

		/**
		 * For each half (bit 0 is the first half, bit 1 the second), hidden1 chooses the second
		 * position set and hidden1 != hidden2 chooses the rotated template. Example: ferel 1 gives
		 * 1 and 0, so the first half is drawn rotated at the second position set and the second
		 * half is drawn plain.
		 */
		public void Draw2(CMatrix3D m1, CMatrix3D m2)
		{
			if (faceIndex_ != 0) { return; }
			CGlEdgeSphereCube obj = (CGlEdgeSphereCube)obj_;
			CEdgeSphereCube cube = (CEdgeSphereCube)obj.GetCube();
			int n = cube.type_ >= 2 ? 12 : 11;
			for (int i = n; i >= 0; i --) {
 				CColor[][] color = new CColor[6][4];
				SetColor(obj, cube, i, color);
				int ferel = CCubeBase.GetFERelation(obj.equator_, i);
				int hidden1 = 0, hidden2 = 0;
				if (i == 12) {
					hidden1 = hidden2 = 1;
				} else {
					switch (ferel) {
					case 0: hidden1 = 3; hidden2 = (cube.type_&1) == 0 ? 3:1; break;
					case 1: hidden1 = 1; hidden2 = 0; break;
					}
				}
				// A value of 3 or 0 means both halves agree, so the piece is drawn whole instead
				// of as two halves.
				if (hidden1 == 1 || hidden1 == 2 || hidden2 == 1 || hidden2 == 2) {
					float[] vertices;
					if (i == 12) {
						vertices = obj.vertices0_[0];
					} else {
						obj.translateVertices((hidden1&1) != 0, (hidden2&1) != 0, i);
						vertices = obj.vertices_;
					}
					obj.smoothCube_.DrawHalf(vertices, obj.GetSide(), color,
							GetBorderColor(false), obj.equator_);
					if (i == 12) {
						vertices = obj.vertices0_[1];
					} else {
						obj.translateVertices((hidden1&2) != 0, (hidden2&2) != 0, i);
					}
					obj.smoothCube_.DrawHalf(vertices, obj.GetSide(), color,
							GetBorderColor(false), 5 - obj.equator_);
				} else {
					obj.translateVertices((hidden1&1) != 0, (hidden2&1) != 0, i);
					obj.smoothCube_.Draw(obj.vertices_, obj.GetSide(), color,
							GetBorderColor(false), GetBorderColor(true), -1);
				}
			}
 		}

 		/**
 		 * Faces 0 to 2 start their four cells from vertex vno and faces 3 to 5 from the opposite
 		 * vertex 7-vno. Later cells then follow in order mod 4.
 		 */
 		private void SetColor(CGlEdgeSphereCube obj, CEdgeSphereCube cube, int i, CColor color[][])
 		{
			int vno = obj.GetVertexNo(0);
			CCubeBase.GetFaceIndex(vno, GetFaceNo(0));
			int eno = i == 12 ? 12 : obj.GetEdgeNo(i);
			for (int face = 0; face < 6; face ++) {
				int fno = obj.GetFaceNo(face);
				int idx = CCubeBase.GetVertexIndex(fno, face < 3 ? vno : 7-vno);
				for (int k = 0; k < 4; k ++) {
					color[face][k] = GetColor(cube.GetCellColor(eno, fno, (idx+k)&3));
				}
			}
 		}
	}

	/**
	 * When type bit 1 is clear, only pieces with relation 1 to the layer get the equator. When it
	 * is set, every relation except 2 does.
	 */
	static private int getEquator(int i, int equator, int type)
	{
		int e = -1;
		if (equator >= 0) {
			int ferel = CCubeBase.GetFERelation(equator, i);
			if ((type&2) == 0) {
				if (ferel == 1) { e = equator; }
			} else {
				if (ferel != 2) { e = equator; }
			}
		}
		return e;
	}

 	public void PrepareDraw(CMatrix3D m)
 	{
		CMatrix3D m_ = new CMatrix3D(0.5773502691896257);
		m_.mul(mv_.Mul(m));
		CMatrix3F m_f = new CMatrix3F(m_);
		for (int i = 0; i < 12; i ++) {
			m_f.apply(cubePositions0_[i], cubePositions_[0][i]);
		}
		// Shrinks the template by a further third compared with the positions.
		m_f.mul_(new CMatrix3F(1./3));
		smoothCube_.cubeSymmetry_.ConvertVertices2(m_f, vertices0_[0]);
	}

 	public void PrepareDraw2(CMatrix3D m1, CMatrix3D m2)
 	{
		CMatrix3D m_ = new CMatrix3D(0.5773502691896257);
		CMatrix3D m2_ = new CMatrix3D(0.5773502691896257);
		m_.mul(mv_.Mul(m1));
		m2_.mul(mv_.Mul(m2));
		CMatrix3F m_f1 = new CMatrix3F(m_);
		CMatrix3F m_f2 = new CMatrix3F(m2_);
		CMatrix3F[] m = {m_f1, m_f2};
		for (int i = 0; i < 2; i ++) {
			for (int j = 0; j < 12; j ++) {
				m[i].apply(cubePositions0_[j], cubePositions_[i][j]);
			}
		}
		// This scale equals PrepareDraw's scale of 0.577… times 1/3.
		CMatrix3D r1 = new CMatrix3D(0.19245008972987523);
		CMatrix3D r2 = new CMatrix3D(0.19245008972987523);
		// The timer's progress sets the share of a quarter turn. Half the timer angle gives π/4.
		double angle = twistTimer_.phase_/twistTimer_.angle_*Math.PI/2;
		if (twistDir_ != twistNo_ > 2) { angle = -angle; }
		// Layers pair as 0/5, 1/4 and 2/3, and each pair sums to 5, which matches 5 - equator_ in
		// Draw2.
		switch (equator_) {
		case 0:
		case 5: r2.rotateY(angle); break;
		case 1:
		case 4: r2.rotateZ(angle); break;
		case 2:
		case 3: r2.rotateX(-angle); break;
		}
		r1.mul(mv_.Mul(m1));
		// Only r2 is rotated, so vertices0_[1] holds the twisting template. Both templates use m1.
		r2.mul(mv_.Mul(m1));
		CMatrix3F[] mat = {new CMatrix3F(r1), new CMatrix3F(r2)};
		for (int i = 0; i < 2; i ++) {
			smoothCube_.cubeSymmetry_.ConvertVertices2(mat[i], vertices0_[i]);
		}
 	}

 	private void translateVertices(boolean n1, boolean n2, int i)
 	{
 		// Equal flags pick the plain template and unequal flags the rotated one. n1 alone picks
 		// which position set is used.
 		float vert[] = vertices0_[n1 == n2 ? 0 : 1];
 		float pos[] = cubePositions_[n1 ? 1 : 0][i];
 		for (int j = 0; j < numVertices_; j += 3) {
 			for (int k = 0; k < 3; k ++) {
 				vertices_[j+k] = vert[j+k]+pos[k];
 			}
 		}
 	}

	private float[][] vertices0_ = new float[][] {null, null};
	private float[] vertices_ = null;
	private float[][] cubePositions0_ = new float[12][3];
	private float[][][] cubePositions_ = new float[2][12][3];
	private int numVertices_;
	private int equator_;
	private CSimpleCubeShape smoothCube_ = new CSimpleCubeShape();
}
