/*
 * Draws a cube whose six faces each carry nine octagonal tiles (54 in all), including the animated
 * twist of one tile group. Init places seed points into a C48Sphere_ point table and records float
 * offsets into vertices0_ for face points, edges, frame quads and each tile's eight ring points.
 * Draw transforms the whole table once per frame and marks back-facing faces in fm_. It then draws
 * the frame and, during a twist, the moving tiles, then every still tile. Each tile is built in
 * the scratch buffer vs_ by COctagonalPiece.getVertices and drawn by drawOctagon_ from a packed
 * colour word.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl54OctagonsCube extends CGlHexa
{

	/**
	 * Palette ids for CGL.setColor_: bgc_ for frame and backs, sc_ for tile walls, hc_ for
	 * highlights. bc0_ and hc_ also serve as drawOctagon_ flag sets: 3 (bits 0 and 1 set) draws
	 * walls only, and 2 draws the top face and walls but no back.
	 */
	private static final int bgc_ = 0;
	private static final int bc0_ = 3;
	private static final int sc_ = 1;
	private static final int hc_ = 2;

	/**
	 * Tile thickness: f1_ is rotated onto each face to give the face point, and every top ring is
	 * the bottom ring plus that point.
	 */
	private static final float th_ = 1 / 16.f;
	private static final CVector3D f1_ = new CVector3D(0, 0, th_);
	private static final CVector3D v0_ = new CVector3D(-1, 1, 1);
	private static final CVector3D e2_ = new CVector3D(0, 1, 1);

	/**
	 * rate_ scales the sideways drift in rotate180_. rate2_ shrinks each ring toward its centre in
	 * getVertices, and rotate180_ divides by it again to find the unshrunk edge.
	 */
	private static double rate_ = 0.4142135623730951;
	private static double rate2_ = 0.92;

	private float[] vertices0_ = null;

	/**
	 * Scratch tile in 24 xyz slots: 0-7 bottom ring, 8-15 top ring, 16 top centre, 17-20 edge
	 * midpoints used by the patterns. vs1_ receives the tile that rotate180_ builds.
	 */
	private float[] vs_ = new float[72];
	private float[] vs1_ = new float[24 * 3];

	private COctagonalPiece[] pieces_ = new COctagonalPiece[54];
	/**
	 * frame_[i] holds the four corner offsets of face i. frame0_ and frame1_ hold, per
	 * orientation, a face-wide band from y=1 down to y=-r2 and to y=r2 respectively.
	 */
	private short[][] frame_ = new short[6][4];
	private short[][] frame0_ = new short[24][4];//face0
	private short[][] frame1_ = new short[24][4];//face1

	/**
	 * One bit per face, set for the face of an opposite pair drawn as back-facing; Draw recomputes
	 * it every frame.
	 */
	private byte fm_ = 0;

	private C48Sphere_ sphere_ = new C48Sphere_();

	private int[] colors_ = new int[54];
	private short[] faces_ = new short[6];

	private short[] edges_ = new short[12];
	private short[] corners_ = new short[8];
	/**
	 * Wall quads joining bottom edge i (ring slots i and i+1 mod 8) to the same edge on the top
	 * ring; i=7 wraps to slot 0.
	 */
	private short[][] sides_ = new short[8][4];

	static private final short[] faceIndices0_ =
	{
		24, 27, 30, 33, 36, 39, 42, 45
	};
	static private final short[] backIndices0_ =
	{
		21, 18, 15, 12, 9, 6, 3, 0
	};

	protected C54OctagonsCube cube_;

	protected CGl54OctagonsCube(IObj3D iobj3D_parent, C54OctagonsCube  cube_parent)
	{
		super(iobj3D_parent);
		CGL.setFlag(1, true);
		this.cube_ = cube_parent;

		// Example i=7: j=0, giving offsets {21, 0, 24, 45}.
		for (int i = 0; i < 8; ++i)
		{
			int j = (i + 1) & 7;
			sides_[i][0] = (short) (i * 3);
			sides_[i][1] = (short) (j * 3);
			sides_[i][2] = (short) (j * 3 + 24);
			sides_[i][3] = (short) (i * 3 + 24);
		}
	}

	@Override
	public void Init()
	{
		double sqrt = 0.13807118745769836, r2 = 1 / 3., r4 = 0.5285954792089683, r5 = 0.804737854124365, sin1 = 1;
		double[] v1 =
		{
			 -1, 1, 1,
			 0, 0, th_,
			 0, 1, 1,
			 -sqrt, 1, sin1,

			 -r4, 1, sin1,
			 -r5, 1, sin1,
			 -r2, 1, sin1,
			 -r2, r5, sin1,

			 -r2, r4, sin1,
			 -sqrt, r2, sin1,
		};

		// init returns the point count; the values later returned by findIndex are used directly
		// as float offsets into this array.
		vertices0_ = new float[sphere_.init(v1, v1.length, 0.5773502691896257, true) * 6];

		for (int i = 0; i < 6; ++i)
		{
			CMatrix3D mtx = getOrientMatrix(i << 2);
			faces_[i] = sphere_.findIndex(f1_.mul(mtx));
		}
		// A corner with no matching point falls back to offset 0.
		for (int i = 0; i < 8; ++i)
		{
			corners_[i] = sphere_.findIndex(vVectors0_[i]);
			if (corners_[i] == -1)
				corners_[i] = 0;
		}
		for (int i = 0; i < 12; ++i)
			edges_[i] = sphere_.findIndex(eVectors0_[i]);

		v1 = new double[]
		{
			-sqrt, r2, sqrt, r2, r2, sqrt, r2, -sqrt, sqrt, -r2, -sqrt, -r2, -r2, -sqrt, -r2, sqrt,
		};
		double[] v2 = new double[]
		{
			-sin1, r5, -r5, sin1, -r4, sin1, -r2, r5, -r2, r4, -r4, r2, -r5, r2, -sin1, r4
		};
		double[] v3 = new double[]
		{
			-sqrt, sin1, sqrt, sin1, r2, r5, r2, r4, sqrt, r2, -sqrt, r2, -r2, r4, -r2, r5
		};
		// Piece order per face i: piece 9i is the centre, made from the v1 outline, and pieces
		// 9i+1+2j and 9i+2+2j use the v2 and v3 outlines turned to orientation 4i+j. The drawing
		// code relies on piece / 9 giving the face.
		int index = 0;
		for (int i = 0; i < 6; ++i)
		{
			pieces_[index++] = new COctagonalPiece(v1, i << 2, index);
			for (int j = 0; j < 4; ++j)
			{
				int orientNo = (i << 2) + j;
				pieces_[index++] = new COctagonalPiece(v2, orientNo, index);
				pieces_[index++] = new COctagonalPiece(v3, orientNo, index);
			}
		}
		v1 = new double[]
		{
			-1, 1,
			1, 1,
			1, -r2,
			-1, -r2
		};
		v2 = new double[]
		{
			-1, 1,
			1, 1,
			1, r2,
			-1, r2,
		};
		int index0 = 0;
		CMatrix3D mtx;
		for (int i = 0; i < 6; ++i)
		{
			for (int j = 0; j < 4; ++j)
			{
				int no24 = (i << 2) + j;
				mtx = getOrientMatrix(no24);
				index0 = sphere_.findIndex(v0_.mul(mtx));
				frame_[i][j] = (short) index0;

				for (int k = 0; k < 4; ++k)
				{
					CVector3D v = new CVector3D(v1[k * 2], v1[k * 2 + 1], 1);
					v = v.mul(mtx);
					index0 = sphere_.findIndex(v);
					frame0_[no24][k] = (short) index0;

					v = new CVector3D(v2[k * 2], v2[k * 2 + 1], 1);
					v = v.mul(mtx);
					index0 = sphere_.findIndex(v);
					frame1_[no24][k] = (short) index0;
				}
			}
		}
	}

	private boolean isFront(int i)
	{
		// A clear bit means face i is drawn as front-facing.
		return (fm_ & 1 << i) == 0;
	}

	@Override
	public void Draw()
	{
		CMatrix3D mtx = new CMatrix3D();
		CMatrix3D mtx2 = new CMatrix3D();

		SetDrawMatrices(mtx, mtx2);
		CMatrix3F mat = new CMatrix3F(mtx2);

		sphere_.apply(mat.m_, vertices0_);
		fm_ = 0;
		for (int i = 0; i < 3; ++i)
		{
			// The face whose point has the smaller transformed z gets its bit set; side_ inverts
			// all six bits.
			if (vertices0_[faces_[i] + 2] < vertices0_[faces_[5 - i] + 2])
				fm_ |= 1 << i;
			else
				fm_ |= 1 << 5 - i;
		}
		if (side_)
			fm_ ^= 0x3f;

//draw edge
		long tns = 0; //twist info

		// Bit 30 of state_ marks a running twist, set by TwistAnimation.
		if ((state_ & 1 << 30) == 0)// no twist
		{
			drawFrame(splitInfo_);
		}
		else
		{
			drawFrame(twistNo_);

			// Example: d=0.1 gives stage 0 with d=0.4, d=0.5 gives stage 1 with d=0.5, and d=0.9
			// gives stage 2 with d=0.4. Stage 2 therefore runs d back down toward 0.
			double d = twistTimer_.phase_ / twistTimer_.angle_;//0~1
			int ns = 0;
			if (d < 0.25)
			{
				ns = 0; //move back
				d /= 0.25;
			}
			else if (d > 0.75)
			{
				ns = 2; //turn180
				d = (1 - d) / 0.25;
			}
			else
			{
				ns = 1; //twist
				d = (d - 0.25) / 0.5;
			}
			// One bit per piece, in the same 9i+j order; pieces with a set bit are drawn by the
			// twist code and skipped below.
			tns = cube_.smasks_[twistNo_];
			// The centre turns 0 in stage 0, up to PI/4 in stage 1 and stays at PI/4 in stage 2.
			// Its face offset weight is d in stages 0 and 2 and 1 in stage 1.
			rotateCenter(cube_.pieces_[twistNo_][0], ns == 0 ? 0 : Math.PI / 4 * ((ns == 1) ? d : 1), ns == 1 ? 1 : d);

			// Resets slot 16 to the midpoint of top-ring slots 8 and 12 of the centre tile still
			// in vs_, which rotate180_ uses as the tile centre.
			interpolate(vs_, 24, 36, vs_, 48, 1 / 2.);

			switch (ns)
			{
				case 0:
				case 2:
				drawPhase0(ns, d);
				break;

				case 1:
				drawPhase1(d);
			}
		}

		for (int i = 0, fm = fm_; i < 6; ++i, fm >>= 1)
			for (int j = 0; j < 9; ++j, tns >>= 1)
			{
				if ((tns & 1) == 0)
					drawOctagon(i * 9 + j, (fm & 1) != 0 ? bc0_ : hc_);
			}

		DrawArrows();
	}

	private void drawPhase0(int ns0, double d)
	{
		int[] m =
		{
			6, 0, 2, 5, 5, (twistNo_ & 3) << 1, 3, 3
		};
		// v0 is a transformed edge point and v1 a face point. The first three ring tiles are swung
		// about v1 through v0 by up to a quarter turn.
		int no = feLinks_[twistNo_ >> 2][(twistNo_ & 3)];
		int no1 = fCells24_[twistNo_][4] >> 2;
		float[] v0 =
		{
			vertices0_[edges_[no] + 0], vertices0_[edges_[no] + 1], vertices0_[edges_[no] + 2]
		};
		float[] v1 =
		{
			vertices0_[faces_[no1] + 0], vertices0_[faces_[no1] + 1], vertices0_[faces_[no1] + 2]
		};
		tm_.setIdentity();
		tm_.sub_(v0);
		tm_.rotate_(v1, - d * Math.PI / 2);
		tm_.add_(v0);
		for (int i = 0; i < 8; ++i)
		{
			int n0 = i;
			// In stage 2 each slot takes the colours of the next or previous slot, depending on
			// twistDir_.
			int n1 = (ns0 == 0) ? i : (n0 + (!twistDir_ ? 1 : 7)) & 7;
			int n = m[n1] - m[n0];
			byte p0 = cube_.pieces_[twistNo_][1 + n0];
			byte p = cube_.pieces_[twistNo_][1 + n1];

			int fno = faces_[p0 / 9];
			int ct1 = colors_[p];

			// getVertices masks its turn with &7, so a negative n still selects a valid ring slot.
			pieces_[p0].getVertices(vs_, fno, n + (ct1 >> 28), d);
			if (i < 3)
				CMatrix3_.apply_(tm_.m_, vs_, vs_, 17 * 3);
			drawOctagon_(vs_, ct1, 0);
		}
	}

	private void drawPhase1(double d)
	{
		int[] m =
		{
			7, 0, 1, 3, 2, 4, 6, 5
		};
		m[5] += (twistNo_ & 3) << 1;
		int k = 0;
		int n_ = 3;
		int ct0 = colors_[cube_.pieces_[twistNo_][0]] >> 28;
		for (int i = 0; i < 8; ++i)
		{
			k = m[i] - ct0;
			int ct1 = colors_[cube_.pieces_[twistNo_][1 + i]];
			// Because + binds before &, the turn is (k + tile rotation) & 7.
			rotate180_(i, ct0, vs_, vs1_, d, k + (ct1 >> 28) & 7);

			drawOctagon_(vs1_, ct1, 0);
		}
	}

	// Turns the octagon in p half way round the midpoint of its side i and writes it to p1.
	private void rotate180_(int i, int ct0, float[] p, float[] p1, double d, int k)
	{
		int n0 = 0;
		// Picks the centre tile's side, as ring slots n0 and n0+1, whose midpoint serves as the
		// pivot.
		int n1 = 7 + i + ct0 & 7;
		n0 = n1 * 3;
		n1 = ((n1 + 1) & 7) * 3;
		int fno = faces_[twistNo_ >> 2];

		float[] v0 =
		{
			vertices0_[fno + 0], vertices0_[fno + 1], vertices0_[fno + 2]
		};
		float[] v1 =
		{
			(p[n0 + 0] + p[n1 + 0]) / 2 + v0[0], (p[n0 + 1] + p[n1 + 1]) / 2 + v0[1], (p[n0 + 2] + p[n1 + 2]) / 2 + v0[2]
		};

		// Dividing by rate2_ moves the pivot out from slot 16 onto the unshrunk edge.
		interpolate(p, 16 * 3, v1, 0 * 3, v1, 0 * 3, 1 / rate2_);

		k = k * 3;
		k += 8 * 3;
		for (int j = 24; j < 24 + 24; j += 3)
		{
			// Point reflection p1 = 2*v1 - p. The output slot starts at k and wraps from 16 back
			// to 8; for example k=5 writes slots 13, 14, 15, 8, and so on.
			interpolate(v1, 0, p, j, p1, k, -1);

			k += 3;
			if (k == 16 * 3)
				k = 8 * 3;
		}
		interpolate(v1, 0, p, 16 * 3, p1, 16 * 3, -1);
		// Example: with d=0.3, an odd i keeps factor 0.6 and an even i gets 0.7, clamped to 0.5,
		// for factor 1.0.
		if ((i & 1) == 0)
			d = 1 - d;
		if (d > 1 / 2.)
			d = 1 / 2.;
		float[] dv =
		{
			(float) ( (p1[16 * 3] - p[16 * 3]) * rate_ * d * 2 ),
			(float) ( (p1[16 * 3 + 1] - p[16 * 3 + 1]) * rate_ * d * 2 ),
			(float) ( (p1[16 * 3 + 2] - p[16 * 3 + 2]) * rate_ * d * 2 ),
		};
		k = 8 * 3;
		for (int j = k; j < 16 * 3 + 3; ++j)
			p1[j] += dv[j % 3];
		// The bottom ring is rebuilt as the top ring minus the face point.
		for (int j = 0; j < 8 * 3; ++j)
			p1[j] = p1[8 * 3 + j] - v0[j % 3];
	}

private CMatrix3F tm_ = new CMatrix3F();
	private void rotateCenter(int n, double d, double wt)
	{
		// Returns early only if no piece is given; otherwise it rotates piece n around the axis of
		// its face point by d (negated when twistDir_ is set), with the turn conjugated by the
		// translation vt.
		int twt = colors_[n] >> 24 & 0xf;
		int k = colors_[n] >> 28 & 0x7;
		int id = faces_[n / 9];
		pieces_[n].getVertices(vs_, id, k, wt);

		tm_.setIdentity();
		float[] vt = new float[]
		{
			vertices0_[id + 0] - vs_[16 * 3 + 0],
			vertices0_[id + 1] - vs_[16 * 3 + 1],
			vertices0_[id + 2] - vs_[16 * 3 + 2]
		};
		tm_.add_(vt);
		tm_.rotate_(vertices0_[id + 0],vertices0_[id + 1], vertices0_[id + 2], twistDir_ ? -d : d);
		tm_.sub_(vt);
		CMatrix3_.apply_(tm_.m_, vs_, vs_, 17 * 3);

		drawOctagon_(colors_[n], 0);
	}

	private void drawFrame(int no)
	{
		if (no != -1)
		{
			CGL.setColor_(bgc_);
			int n = fCells24_[no][11];
			// Faces no>>2 and n>>2 are masked so that their frames are drawn as bands instead.
			// no^2 and n^2 keep the face and flip bit 1 of the orientation.
			int fm = fm_ | (1 << (n >> 2)) | (1 << (no >> 2));
			for (int i = 0; i < 6; ++i, fm >>= 1)
			{
				if ((fm & 1) == 0)
					CGL.drawPolygon_(vertices0_, frame_[i], 0, 4);
			}

			CGL.drawPolygon_(vertices0_, frame1_[no ^ 2], 0, 4);
			CGL.drawPolygon_(vertices0_, frame0_[n ^ 2], 0, 4);
			CGL.setColor_(hc_);
			CGL.drawPolygon_(vertices0_, frame0_[no], 0, 4);
			CGL.drawPolygon_(vertices0_, frame1_[n], 0, 4);

		}
		else
		{
			CGL.setColor_(0);
			for (int i = 0, fm = fm_; i < 6; ++i, fm >>= 1)
				if ((fm & 1) == 0)
					CGL.drawPolygon_(vertices0_, frame_[i], 0, 4);
		}
	}

	 @Override
	public void SetCurDot(int iFace, int iIndex)
	{
		// A non-negative index keeps its value with bits 24 and 25 cleared; any negative index
		// becomes -1, which drawFrame treats as no selection.
		if ( (splitInfo_ = iIndex) >= 0)
			splitInfo_ &= ~(3 << 24);
		else
			splitInfo_ = -1;
	}

	@Override
	public void TwistAnimation(int nFace, int nIndex, boolean bDir)
	{
		twistNo_ = nIndex;
		twistDir_ = bDir;
		final double d = Math.PI;
		CVector3D vRotate = CCubeInterface.fVectors0_[1];

		state_ |= 1 << 30;
		if (bDir)
			state_ |= 1 << 0;
		twistTimer_.Init(vRotate, d);
	}

	private static void setFaceColor_(int colorId)
	{
		// Palette offset: 15 maps to id 3, and any other value v maps to v+4.
		colorId = (colorId == 15 ? 3 : colorId + 4);
		CGL.setColor_(colorId);
	}

	void setColors()
	{
		int vNo0 = GetVertexNo(0);
		int vNo1 = GetFaceNo(0);
		// Packs face number times 4 plus the vertex's index on that face, the form cube_.getColors
		// expects.
		int vNo = vNo1 << 2 | CCubeBase.GetVertexIndex(vNo1, vNo0);
		cube_.getColors(vNo, colors_);
	}

	static private void interpolate(float[] v0, int n0, int n1, float[] v, int n2, double rate)
	{
		for (int j = 0; j < 3; ++j)
		{
			float f0 = v0[n0 + j];
			v[n2 + j] = (float) (f0 + (v0[n1 + j] - f0) * rate);
		}
	}
	static private void interpolate(float[] v0, int n0, float[] v1, int n1, float[] v, int n2, double rate)
	{
		for (int j = 0; j < 3; ++j)
		{
			float f0 = v0[n0 + j];
			v[n2 + j] = (float) (f0 + (v1[n1 + j] - f0) * rate);
		}
	}

	static private final short[] indices10_ =
	{
		16 * 3, 11 * 3, 12 * 3, 13 * 3, 14 * 3,
	};

	static private final short[] indices11_ =
	{
		16 * 3, 14 * 3, 15 * 3, 8 * 3, 9 * 3, 10 * 3, 11 * 3,
	};

	static private final short[] indices20_ =
	{
		15 * 3, 10 * 3, 11 * 3, 12 * 3, 13 * 3, 14 * 3,
	};

	static private final short[] indices21_ =
	{
		8 * 3, 9 * 3, 10 * 3, 15 * 3
	};

	static private final short[][] indices3_ =
	{
		{
			16 * 3, 17 * 3, 8 * 3, 9 * 3, 18 * 3,
		},
		{
			16 * 3, 18 * 3, 10 * 3, 11 * 3, 19 * 3
		},
		{
			16 * 3, 19 * 3, 12 * 3, 13 * 3, 20 * 3
		},
		{
			16 * 3, 20 * 3, 14 * 3, 15 * 3, 17 * 3
		}
	};
	static private final short[] indices41_ =
	{
		16 * 3, 11 * 3, 12 * 3, 17 * 3,
	};

	static private final short[] indices42_ =
	{
		16 * 3, 17 * 3, 13 * 3, 14 * 3,
	};

	private void drawOctagon(int no, int fm)
	{
		drawOctagon(no, fm, 0);
	}

	private void drawOctagon(int no, int fm, double d)
	{
		int twt = colors_[no] >> 24 & 0xf;
		int k = colors_[no] >> 28 & 0x7;
		pieces_[no].getVertices(vs_, faces_[no / 9], k, d);
		drawOctagon_(colors_[no], fm);
	}

	private void drawOctagon_(int colors, int fm)
	{
		drawOctagon_(vs_, colors, fm);
	}

	// colors: 3-bit face colors from bit 0, pattern type in bits 24-27, rotation in bits 28-30
	private void drawOctagon_(float[] v, int colors, int fm)
	{
		int c = colors & 7;
		int twt = colors >> 24 & 0xf;
		int k = colors >> 28 & 0x7;

		if (fm == 0)
		{
			// For fm 0 the tile picks its own flags: comparing top centre z with its bottom ring's
			// mean z (slots 0 and 4) against side_ yields 2 (face drawn, back hidden) or 1 (back
			// drawn).
			float f = (v[2] + v[14]) / 2;
			fm |= (v[16 * 3 + 2] > f ? 1 : 0) == (side_ ? 0 : 1) ? 2 : 1;
		}
		if ( (fm & 1) == 0)
		{
			setFaceColor_(c);
			switch (twt)
			{
				case 0:
				CGL.drawPolygon_(v, faceIndices0_, 0, 8);

				break;

				case 1:
				interpolate(v, 9 * 3, 14 * 3, v, 16 * 3, 0.2928932188134525);
				CGL.drawPolygon_(v, indices10_, 0, 5);
				CGL.setColor_(bc0_);
				CGL.drawPolygon_(v, indices11_, 0, 7);
				break;

				case 2:
				CGL.drawPolygon_(v, indices20_, 0, 6);
				CGL.setColor_(bc0_);
				CGL.drawPolygon_(v, indices21_, 0, 4);
				break;

				case 3:
				for (int i = 0; i < 8; i += 2)
					interpolate(v, (8 + i) * 3, (8 + ( (i + 7) & 7)) * 3, v, 17 * 3 + (i >> 1)  * 3, .5);
				int tc_ = colors;

				for (int i = 0; i < 4; ++i, tc_ >>= 3)
				{
					setFaceColor_(tc_ & 7);
					CGL.drawPolygon_(v, indices3_[i], 0, 5);
				}
				break;

				case 4:
				{
					int nc = colors;

					interpolate(v, 9 * 3, 14 * 3, v, 16 * 3, 0.2928932188134525);
					interpolate(v, 12 * 3, 13 * 3, v, 17 * 3, .5);
					setFaceColor_(nc & 7);
					CGL.drawPolygon_(v, indices11_, 0, 7);

					nc >>= 3;
					setFaceColor_(nc & 7);
					CGL.drawPolygon_(v, indices41_, 0, 4);

					nc >>= 3;
					setFaceColor_(nc & 7);
					CGL.drawPolygon_(v, indices42_, 0, 4);
				}
				break;

				case 5:
				{
					int nc = colors;

					nc >>= 3;
					setFaceColor_(nc & 7);
					CGL.drawPolygon_(v, indices20_, 0, 6);

					setFaceColor_(colors & 7);
					CGL.drawPolygon_(v, indices21_, 0, 4);
				}
			}
		}
		CGL.setColor_(sc_);
		// For each opposite pair of walls (i, i^4) only the one with the higher mean z is drawn,
		// or the lower when side_ is set.
		for (int i = 0; i < 4; ++i)
		{
			int d0 = (sides_[i][0]);
			int d2 = (sides_[i][2]);

			float f0 = (v[d0 + 2] + v[d2 + 2]) / 2;

			d0 = (sides_[i ^ 4][0]);
			d2 = (sides_[i ^ 4][2]);
			float f1 = (v[d0 + 2] + v[d2 + 2]) / 2;
			CGL.drawPolygon_(v, sides_[ (f0 > f1 ? 1 : 0) == (side_ ? 0 : 1) ?i : i ^ 4], 0, 4);
		}
		if ( (fm & 2) == 0)
		{
			CGL.setColor_(bgc_);
			CGL.drawPolygon_(v, backIndices0_, 0, 8);
		}
	}

	class COctagonalPiece
	{
		short[] indices_ = new short[16];
		/**
		 * Stores the point offsets of the eight outline points (x, y, 1) turned by the orientation
		 * matrix.
		 */
		COctagonalPiece(double[] v0, int orientNo, int pno)
		{
			CMatrix3D mtx = getOrientMatrix(orientNo);
			for (int i = 0; i < 8; ++i)
			{
				CVector3D v = new CVector3D(v0[i * 2], v0[i * 2 + 1], 1).mul(mtx);
				indices_[i] = sphere_.findIndex(v);
			}
		}
		void getVertices(float[] v0, int fno, int n, double wt)
		{
			float[] fc =
			{
				(float)(vertices0_[fno + 0] * wt),
				(float)(vertices0_[fno + 1] * wt),
				(float)(vertices0_[fno + 2] * wt)
			};

			int j = 0;
			for (int i = 0; i < 8; ++i)
			{
				// Turns the ring by n slots; for example n=2 and i=0 read indices_[6].
				short vno = indices_[ (i & 8) + ( (i + 8 - n) & 7)];

				for (int k = 0; k < 3; ++k)
				{
					v0[j++] = vertices0_[vno + k] + fc[k];
				}
			}
			// Centre is the midpoint of ring slots 0 and 4 before the shrink.
			CGl54OctagonsCube.interpolate(v0, 0, 12, v0, 16 * 3, 0.5);

			for (int i = 0, k = 0; i < 8; ++i)
			{
				interpolate(v0, 16 * 3, i * 3, v0, i * 3,  rate2_);
				for (int j_ = 0; j_ < 3; ++j_, ++k)
					v0[8 * 3 + k] = v0[k] + vertices0_[fno + j_];
			}
			for (int i = 0; i < 3; ++i)
				v0[16 * 3 + i] += vertices0_[fno + i];
		}
	}

}
