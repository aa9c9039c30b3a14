/*
 * Builds and draws a cube puzzle made of 56 triangles and six star-patterned face centers, both at
 * rest and while one face layer twists. The constructor works out the template points of one face
 * and, for each face, the masks of triangles that move or are split. Init turns those points into
 * sphere vertex indices for the static model, and into a separate twist vertex array split into
 * nine groups. Draw either renders everything from vertices_, or skips the triangles flagged for
 * the twisting face and redraws them from twistVertices, which is recomputed every frame from the
 * timer phase. Init must run before Draw.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl56TrianglesCube0 extends CGl56TrianglesCube {
	private static final double TAN_EIGHTH = 0.4142135623730951; // tan(M_PI / 8.0);
	private static final double VERTEX_SCALE = 0.8047378541243649;
	private static final CVector3D APEX = new CVector3D(-VERTEX_SCALE,  VERTEX_SCALE,  VERTEX_SCALE);
	private static final CVector3D CORNER = new CVector3D(-TAN_EIGHTH, 1, 1);

	private CVector3D faceCenter, cornerMid;
	private CVector3D edgeA, edgeB, edgeC, edgeD, edgeE, edgeF;
	private CVector3D faceA, faceB, faceC, faceD, faceE;
	private CVector3D innerA, innerB, innerC, innerD, innerE, innerF, innerG;
	
	private static final float BORDER_WIDTH = 0.02f;
	private static final double BORDER_WIDTH2 = BORDER_WIDTH * Math.sqrt(2);
	private static final double BORDER_OFFSET = (double)BORDER_WIDTH / Math.cos(Math.PI/8);
	private static final double BORDER_OFFSET_DIAG = BORDER_OFFSET / Math.sqrt(2);

	/**
	 * twistVertices0 holds the untransformed twist geometry built once in Init; twistVertices gets
	 * the transformed copy for each frame and has the same length.
	 */
	private float[] twistVertices0, twistVertices;

	/**
	 * Per face: slots 0-7 alternate edgeA and faceA copies around the outer ring, slots 8-15 hold
	 * the matching edgeB and faceB inner ring, and slot 16 holds the face center.
	 */
	private short[][] centerIndices = new short[6][17];
	/**
	 * Per face, eight stars of six indices each: three outer corners, then three inset corners.
	 */
	private short[][][] starIndices = new short[6][8][6];

	private short[] twistCenter = new short[17];
	private short[][] twistStars = new short[8][6];
	/**
	 * Rows 0-11 hold the three triangle templates, each in four quarter turns; rows 12-15 hold the
	 * mirrored face template. Each row has ten vertices.
	 */
	private short[][] twistTriangles = new short[16][10];

	/**
	 * Start offsets into twistVertices0 for nine groups; group i is moved by twistMatrices[i], and
	 * the tenth entry closes the last group.
	 */
	private int[] ranges = new int[10];

	private CMatrix3F faceMatrices[] = new CMatrix3F[6];
	private CMatrix3F twistMatrices[] = new CMatrix3F[9];
	private CMatrix3F rotation45[] = {new CMatrix3F(), new CMatrix3F()};

	private short backFace[] = new short[8];

	private float angle;

	// Point inside the corner at p2, at the given distance from both edges p2-p1 and p2-p3.
	private static CVector3D getInnerPoint(CVector3D p1, CVector3D p2, CVector3D p3, double length) {
		CVector3D v1 = p1.sub(p2);
		CVector3D v2 = p3.sub(p2);
		
		// Making both vectors the same length puts their midpoint on the bisector of the corner.
		v2.setScalar(v1.scalar());

		double a = CVector3D.CalculateInnerAngle(v1, v2)/2;
		CVector3D c = v1.midPoint(v2);
		
		// a is half the corner angle. A point at distance d along the bisector lies d*sin(a) from
		// each edge, so scaling to length/sin(a) puts it exactly length from both edges.
		c.setScalar(length / Math.sin(a));

		return p2.add(c);
	}

	public CGl56TrianglesCube0(IObj3D sphere, C56TrianglesCube cubeBase) {
		super(sphere, cubeBase);

		rotation45[0].setIdentity();
		rotation45[0].rotateZ_(Math.PI/4);
		rotation45[1].setIdentity();
		rotation45[1].rotateZ_(-Math.PI/4);

		for (int i = 0; i < 9; ++i) {
			twistMatrices[i] = new CMatrix3F();
		}

		for (int i = 0; i < 6; ++i) {
			faceMatrices[i] = new CMatrix3F(0.5773502691896257);
			faceMatrices[i].mul_(getOrientMatrix(i, 0));
			faceMatrices[i].mul_(mv_);
		}

		faceA = CORNER.negateX().rot90Z(1).rotateY(Math.PI/4);
		faceA.x_ = 0;

		double f = faceA.y_ / Math.sqrt(2);
		edgeA = new CVector3D(-f, f, faceA.z_);
		edgeD = new CVector3D((-1 + CORNER.x_) / 2, (1 - CORNER.x_) / 2, 1).interpolate(edgeA, 1.0 / 3);
		faceCenter = new CVector3D(0, 0, faceA.z_);
		faceB = new CVector3D(0, faceA.y_ - BORDER_OFFSET, faceA.z_);
		faceD = new CVector3D(0, CORNER.y_, CORNER.z_).interpolate(faceA, 1.0 / 3);

		final double t = 0.9;

		edgeE = edgeD.interpolate(edgeA, -t/2);
		faceC = faceD.interpolate(faceA, t);
		cornerMid = APEX.interpolate(CORNER, t);
		edgeF = APEX.interpolate(edgeA, t / 4);
		edgeC = edgeD.interpolate(edgeA, t);
		edgeB = new CVector3D(edgeA.x_ + BORDER_OFFSET / Math.sqrt(2), edgeA.y_ - BORDER_OFFSET / Math.sqrt(2), edgeA.z_);

		innerD = faceD.interpolate(CORNER, t);
		faceE = new CVector3D(0, innerD.y_, innerD.z_);
		innerE = faceC.midPoint(innerD);

		innerF = edgeD.interpolate(CORNER, t);
		innerG = edgeC.midPoint(innerF);

		innerA = getInnerPoint(edgeA, CORNER, faceA, BORDER_WIDTH);
		innerB = getInnerPoint(CORNER, faceA, edgeA, BORDER_WIDTH);
		innerC = getInnerPoint(faceA, edgeA, CORNER, BORDER_WIDTH);

		// 2*orders[j] gives 6, 2, 4, 0, the same triangle offsets that step uses in drawTwist.
		int[] orders = {3, 1, 2, 0};
		byte[] ffmasks = {6, 5, 3};

		for (int i = 0; i < 6; ++i) {
			// tmask_[i] flags every triangle that moves with face i. For face 0, 0xff00 sets bits
			// 8-15, which are that face's own triangles. The corner triangles and two triangles on
			// each neighbouring face are then added.
			tmask_[i] = 0xff00l << (8*i);

			for (int j = 0; j < 4; ++j) {
				tmask_[i] |= 1 << CCubeBase.GetFVLink(i, j);

				int f1 = CCubeBase.GetFVLink(i, j);
				int f2 = CCubeBase.GetFaceIndex(f1, i);
				// For a split on face i, the corner triangle gets an ffmasks value chosen by that
				// face's position at the corner; the value is passed to drawTriangle.
				smask_[i][f1] = ffmasks[f2];

				f1 = CCubeBase.GetFFLink(i, j);
				f2 = orders[j];
				// On neighbouring face f1, the pair starting at 8+8*f1+2*orders[j] gets 6 and 1,
				// and the second triangle of the next pair also gets 1; (f2+1&3) wraps 3 to 0.
				smask_[i][8+f1*8+(f2<<1)+0] = 6;
				smask_[i][8+f1*8+(f2<<1)+1] = 1;
				smask_[i][8+f1*8+((f2+1&3)<<1)+1] = 1;

				tmask_[i] |= 0x100L << (8*f1+2*f2);
			}
		}

		double z = (faceA.z_ - CORNER.z_);
		// Tilt between faceA and CORNER in the y-z plane, reached during the first and last
		// quarters of a twist.
		angle = (float)Math.atan((CORNER.y_ - faceA.y_) / z);
	}

	@Override
	public void Init() {
		CVector3D verticesList[] = {
			APEX,
			faceCenter,
			CORNER,
			cornerMid,
			edgeA,
			edgeB,
			edgeC,
			edgeD,
			edgeE,
			edgeF,
			faceA,
			faceB,
			faceC,
			faceD,
			faceE,
			innerA,
			innerB,
			innerC,
			innerD,
			innerE,
			innerF,
			innerG,
		};

		int verticesNumber = sphere_.init(verticesList, verticesList.length, 0.5773502691896257);

		vertices_ = new float[6 * verticesNumber];

		CMatrix3D orientMatrix0 = getOrientMatrix(0, 0);
		CMatrix3D orientMatrix2 = getOrientMatrix(2, 0);

		CVector3D trianglesVertices[][] = {
			{APEX, CORNER.mul(orientMatrix0), CORNER, CORNER.mul(orientMatrix2),
			 cornerMid.mul(orientMatrix0), cornerMid, cornerMid.mul(orientMatrix2), edgeF, edgeF.mul(orientMatrix2), edgeF.mul(orientMatrix0)},
			{faceD, faceA, CORNER, CORNER.negateX(), faceC, innerD, innerD.negateX(), faceE, innerE.negateX(), innerE},
			{edgeD, edgeA, CORNER.negateX().rot90Z(1), CORNER, edgeC, innerF.negateX().rot90Z(1), innerF, edgeE, innerG, innerG.negateX().rot90Z(1)},
		};

		setTriangleIndices(trianglesVertices);

		// For quarter j/2 of face i, k = i*4 + j/2 selects the copy passed to toIndex.
		for (int i = 0; i < 6; ++i) {
			centerIndices[i][16] = toIndex(faceCenter, i<<2);
			for (int j = 0; j < 8; j += 2) {
				int k = i<<2|j>>1;
				centerIndices[i][j+0] = toIndex(edgeA, k);
				centerIndices[i][j+1] = toIndex(faceA, k);
				centerIndices[i][j+8] = toIndex(edgeB, k);
				centerIndices[i][j+9] = toIndex(faceB, k);
			}
		}

		CVector3D sv[] = {
			CORNER, faceA, edgeA, innerA, innerB, innerC
		};

		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 8; j += 2) {
				int t = i<<2|j>>1;
				for (int k = 0; k < 6; ++k) {
					// Even slots take the star as listed, odd slots its mirror across x. Mirroring
					// reverses winding, so l maps k = 0..5 to 0,2,1,3,5,4, swapping the second and
					// third corner of each triple.
					starIndices[i][j&~1][k] = toIndex(sv[k], t);
					int l = (6-k)%3;
					if (k > 2) l += 3;
					starIndices[i][j|1][k] = toIndex(sv[l].negateX(), t);
				}
			}
		}

		CVector3D ringVerts1[] = {
			edgeB, edgeA, edgeC, edgeD, edgeE, edgeF, faceE, faceD, faceC, faceA, faceB
		};
		CVector3D ringVerts2[] = {
			innerA, innerB, innerC, innerF, innerG, innerD, innerE, CORNER, cornerMid
		};
		CVector3D ringVerts3[] = {
			faceA, faceC, faceD, faceE
		};	
		CVector3D ringVerts4[] = {
			innerD, innerE
		};
		CVector3D ringVerts5[] = {
			CORNER.mul(getOrientMatrix(0)), cornerMid.mul(getOrientMatrix(0)), APEX, edgeF
		};
		CVector3D ringVerts6[] = {
			cornerMid, edgeF.mul(getOrientMatrix(0))
		};

		// One face center, four rotated copies of each vertex in rings 1, 3 and 5, and eight
		// copies (rotations plus mirrors) of each vertex in rings 2, 4 and 6: 1 + 4*19 + 8*13 =
		// 181 vertices, 543 floats.
		int verticesCount = 1 + 4 * (ringVerts1.length + ringVerts3.length + ringVerts5.length)
						      + 8 * (ringVerts2.length + ringVerts4.length + ringVerts6.length);

		twistVertices0 = new float[verticesCount * 3];
		twistVertices = new float[verticesCount * 3];

		int vi = 0;
		int ri = 0;

		// Group 0 holds the center and rings 1 and 2, turned as one piece by twistMatrices[0].
		ranges[ri++] = vi;

		vi = faceCenter.toFloatArray(twistVertices0, vi);

		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < ringVerts1.length; ++j) {
				vi = ringVerts1[j].rot90Z(i).toFloatArray(twistVertices0, vi);
			}
			for (int j = 0; j < ringVerts2.length; ++j) {
				int k = ringVerts2[j].rot90Z(i).toFloatArray(twistVertices0, vi);
				vi = ringVerts2[j].negateX().rot90Z(i).toFloatArray(twistVertices0, k);
			}
		}

		// Groups 1-4 hold rings 3 and 4 with y and z swapped, one group per quarter, each tilted
		// by its own matrix.
		for (int i = 0; i < 4; ++i) {
			ranges[ri++] = vi;
			for (int j = 0; j < ringVerts3.length; ++j) {
				vi = ringVerts3[j].swapYZ().rot90Z(i).toFloatArray(twistVertices0, vi);
			}
			for (int j = 0; j < ringVerts4.length; ++j) {
				int k = ringVerts4[j].swapYZ().rot90Z(i).toFloatArray(twistVertices0, vi);
				vi = ringVerts4[j].swapYZ().negateX().rot90Z(i).toFloatArray(twistVertices0, k);
			}

		}

		// Groups 5-8 hold rings 5 and 6; each mirrored copy is turned one quarter further than its
		// source.
		for (int i = 0; i < 4; ++i) {
			ranges[ri++] = vi;
			for (int j = 0; j < ringVerts5.length; ++j) {
				vi = ringVerts5[j].rot90Z(i).toFloatArray(twistVertices0, vi);
			}
			for (int j = 0; j < ringVerts6.length; ++j) {
				int k = ringVerts6[j].rot90Z(i).toFloatArray(twistVertices0, vi);
				vi = ringVerts6[j].negateX().rot90Z(i + 1).toFloatArray(twistVertices0, k);
			}
		}

			ranges[ri++] = vi;

		twistCenter[16] = 0; // the face center is the first twist vertex

		// twistCenter and twistStars use the same layout as centerIndices and starIndices, but
		// hold offsets into twistVertices, found by position; k runs 4, 3, 2, 1.
		for (int j = 0; j < 8; j += 2) {
			int k = 4 - (j>>1);
			twistCenter[j+0] = findTIndex(edgeA.rot90Z(k));
			twistCenter[j+1] = findTIndex(faceA.rot90Z(k));
			twistCenter[j+8] = findTIndex(edgeB.rot90Z(k));
			twistCenter[j+9] = findTIndex(faceB.rot90Z(k));
			for (int i = 0; i < 6; ++i) {
				twistStars[j&~1][i] = findTIndex(sv[i].rot90Z(k));
				int l = (6-i)%3;
				if (i > 2) l += 3;
				twistStars[j|1][i] = findTIndex(sv[l].negateX().rot90Z(k));
			}
		}

		int tr = 0;
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 4; ++j, ++tr) {
				for (int k = 0; k < 10; ++k) {
					twistTriangles[tr][k] = findTIndex(trianglesVertices[i][k].rot90Z(4 - j));
				}
			}
		}
		for (int j = 0; j < 4; ++j, ++tr) {
			for (int k = 0; k < 10; ++k) {
				twistTriangles[tr][k] = findTIndex(trianglesVertices[1][k].negateX().swapYZ().rot90Z(4 - j));
			}
		}

		// (8-i)&7 visits stars 0,7,6,...,1, so backFace lists the eight CORNER points in reverse
		// order.
		for (int i = 0; i < 8; ++i) {
			backFace[i] = twistStars[8 - i & 7][0];
		}

		}

	/**
	 * Returns the float offset of the last stored vertex whose x, y and z equal v after float
	 * conversion, or -1 if none does. The match is exact, so v must come from the same operations
	 * as the stored copy.
	 */
	private short findTIndex(CVector3D v) {
		for (int i = twistVertices0.length - 3; i >= 0; i -= 3) {
			if ((float)v.z_ == twistVertices0[i+2]) {
				float x1 = (float)v.x_;
				float y1 = (float)v.y_;
				float x2 = twistVertices0[i+0];
				float y2 = twistVertices0[i+1];
				if (x1 == x2 && y1 == y2) {
					return (short)i;
				}
			}
		}

		return -1;
	}


	@Override
	public void Draw() {
		CMatrix3D m = new CMatrix3D();

		SetDrawMatrices(new CMatrix3D(), m);
		CMatrix3F mat = new CMatrix3F(m);

		sphere_.apply(mat.m_, vertices_);

		if ((state_ & 0x40000000) == 0) {
			for (int i = 0; i < 56; ++i) {
				byte mask = 0;
				// splitInfo_ below zero means no split, so every triangle gets mask 0.
				if (splitInfo_ >= 0) {
					mask = smask_[splitInfo_][i];
				}
				drawTriangle(i, mask);
			}

			drawCenters();
		} else {
			if (twistNo_ < 0) {
				// With no twisting face, nothing at all is drawn, not even the arrows.
				return;
			}

			long l = tmask_[twistNo_];

			for (int i = 0; i < 56; ++i, l >>= 1) {
				// A set bit means the triangle moves with the twist; it is skipped here and drawn
				// by drawTwist.
				if ((l & 1) == 0) {
					drawTriangle(i, 0);
				}
			}

			int firstTcolor = 168;

			int[] step = {24576, 96, 1536, 6};

			for (int i = 0; i < 6; ++i) {
				if (i != twistNo_) {
					drawCenter(i, firstTcolor, vertices_, centerIndices[i], starIndices[i]);
				}
				// The counter still advances for the twisting face, so the other faces keep their
				// colors_ slots at 168+8*face.
				firstTcolor += 8;
			}

			float f = (float)twistTimer_.GetPhase();
			setTwistMatrices(f);
			setTwistVertices();
			drawTwist();
		}

		DrawArrows();
	}

	/**
	 * The phase has three stages: below 0.25 the layer tilts from 0 to angle, from 0.25 to 0.75 it
	 * turns about Z by up to pi/4, and above 0.75 it tilts back. At 0.5, ph = (pi/4*0.25)/0.5 =
	 * pi/8; at 0.875, a = angle*(1-0.125/0.25) = angle/2.
	 */
	private void setTwistMatrices(float phase) {
		float p1 = 1.0f / 4;
		float p2 = 1 - p1;
		int i = phase < p1 ? 0 : phase > p2 ? 2 : 1;
		float a = angle;

		if (i == 0) {
			a *= phase / p1;
		} else if (i == 2) {
			a *= 1 - (phase - p2) / (1 - p2);
		}

		switch (i) {
		case 0:
			twistMatrices[0].copy_(faceMatrices[twistNo_]);
			break;
		case 1:
			float ph = (float)((Math.PI/4 * (phase - p1)) / (p2 - p1));
			twistMatrices[0].setIdentity();
			twistMatrices[0].rotateZ_(twistDir_ ? -ph : ph);
			twistMatrices[0].mul_(faceMatrices[twistNo_]);

			break;
		default:
			twistMatrices[0].copy_(rotation45[twistDir_ ? 1 : 0]);
			twistMatrices[0].mul_(faceMatrices[twistNo_]);
		}

		twistMatrices[1].setIdentity();
		// Matrix 1 rotates by a about an X-parallel axis moved one unit off the origin in y and z.
		twistMatrices[1].translate_(0, -1, -1);
		twistMatrices[1].rotateX_(a);
		twistMatrices[1].translate_(0, +1, +1);

		// Matrix 5 is matrix 1 conjugated by the two pi/4 rotations. Matrices 2-4 and 6-8 are
		// matrices 1 and 5 conjugated by quarter turns about Z.
		twistMatrices[5].copy_(rotation45[1]);
		twistMatrices[5].mul_(twistMatrices[1]);
		twistMatrices[5].mul_(rotation45[0]);

		for (int j = 1; j < 4; ++j) {
			twistMatrices[1+j].copy_(CMatrix3D.mRotateZ_[4-j]);
			twistMatrices[1+j].mul_(twistMatrices[1]);
			twistMatrices[1+j].mul_(CMatrix3D.mRotateZ_[j]);

			twistMatrices[5+j].copy_(CMatrix3D.mRotateZ_[4-j]);
			twistMatrices[5+j].mul_(twistMatrices[5]);
			twistMatrices[5+j].mul_(CMatrix3D.mRotateZ_[j]);
		}
		for (int j = 1; j < 9; ++j) {
			// Each hinge matrix is then combined with the overall face turn held in matrix 0.
			twistMatrices[j].mul_(twistMatrices[0]);
		}
	}

	private void drawTwist() {
		// The twisting face's center uses colors_ slots 168+8*face, and its own triangles use
		// 8+8*face.
		int firstTcolor = 168 + (twistNo_<<3);
		drawCenter(twistNo_, firstTcolor, twistVertices, twistCenter, twistStars);
		firstTcolor = 8 + (twistNo_<<3);
		int[] step = {6, 2, 4, 0};

		for (int i = 0; i < 4; ++i) {
			int fl = fvLinks_[twistNo_][i];
			drawTriangle(fl, 0, twistVertices, twistTriangles[i], CCubeBase.GetFaceIndex(fl, twistNo_));
			drawTriangle(firstTcolor + (i<<1)+0, 0, twistVertices, twistTriangles[4 + i], 0);
			drawTriangle(firstTcolor + (i<<1)+1, 0, twistVertices, twistTriangles[8 + i], 0);
			drawTriangle(8 + (ffLinks_[twistNo_][i]<<3)+step[i], 0, twistVertices, twistTriangles[12 + i], 0);
		}

		// Color 3 fills the back octagon and the extra triangles drawn below.
		CGL.setColor_(3);
		CGL.drawPolygon_(twistVertices, backFace, 0, 8);

		for (int i = 0; i < 4; ++i) {
			for (int k = 0; k <= 12; k += 12) {
				// Takes vertices 1, 3 and 2 of each corner template (k=0) and each mirrored face
				// template (k=12).
				short tr[] = {twistTriangles[i+k][1], twistTriangles[i+k][3], twistTriangles[i+k][2]};
				CGL.drawPolygon_(twistVertices, tr, 0, 3);
			}
		}
	}

	private void setTwistVertices() {
		for (int i = 0; i < 9; ++i) {
			int j = ranges[i+1] - ranges[i];
			CMatrix3_.apply_(twistMatrices[i].m_, twistVertices0, twistVertices, ranges[i], j);
		}
	}

	private void drawCenters () {
		int firstTcolor = 168;

		for (int i = 0; i < 6; ++i) {
			drawCenter(i, firstTcolor, vertices_, centerIndices[i], starIndices[i]);
			firstTcolor += 8;
		}

	}

	/**
	 * w is the 17-slot ring layout and x holds the eight six-index stars, both indexing into v.
	 * Each sector gets a border quad, a colored center triangle, the star's inner triangle in that
	 * color, and three star border quads.
	 */
	private void drawCenter(int face, int firstTcolor, float[] v, short[] w, short[][] x) {
		int tcolor = firstTcolor;
		short[] s = {0, 0, 0, 0};

		for (int i = 0; i < 8; ++i) {
			final short[] indices = w;

			int next = i+1&7;
	
			s[0] = indices[0 + i];
			s[1] = indices[0 + next];
			s[2] = indices[8 + next];
			s[3] = indices[8 + i];
	
			CGL.setColor_(1);
			CGL.drawPolygon_(v, s, 0, 4);
	
			// Reuses s: center, inner i and inner next form the sector triangle.
			s[1] = s[3];
			s[0] = indices[16];
	
			int color = colors_[tcolor++];

			// Color 15 maps to 3; every other color is shifted up by 4.
			if (color != 15) {
				color += 4;
			} else {
				color = 3;
			}
	
			CGL.setColor_(color);
			CGL.drawPolygon_(v, s, 0, 3);

			s[0] = x[i][3];
			s[1] = x[i][4];
			s[2] = x[i][5];
	
			CGL.drawPolygon_(v, s, 0, 3);

			int tt = 0;
			// A star border is highlighted only when a split is active on a face that is neither
			// this face nor its opposite (faces f and 5-f), and the fmasks_ bit for star i/2 of
			// this face is set.
			if (splitInfo_ != -1 &&
				face != splitInfo_ && (5 - face) != splitInfo_ &&
				(fmasks_[splitInfo_][0] & (1<<((face<<2) + (i>>1)))) != 0) {
				// tt gives up one bit per edge: even i (tt=4) gives color 2 on edge j=2, odd i
				// (tt=2) on j=1, and all other edges get 0.
				tt = (i & 1) == 0 ? 4 : 2;
			}

			for (int j = 0; j < 3; ++j) {
				int t = (j + 1) % 3;
				int k = (j + 2) % 3;

				int edgeColor;
				if (j == 0) {
					edgeColor = 1;
				} else {
					edgeColor = (tt & 1) != 0 ? 2 : 0;
				}
				
				CGL.setColor_(edgeColor);
				s[0] = x[i][0 + t];
				s[1] = x[i][0 + k];
				s[2] = x[i][3 + k];
				s[3] = x[i][3 + t];
		
				CGL.drawPolygon_(v, s, 0, 4);

				tt >>= 1;

			}
		}
	
	}
}
