/*
 * Renders a cube puzzle whose pieces are drawn as triangles on a sphere-like frame, either at rest
 * or during an animated twist. The constructor pulls twist piece lists and piece masks from the
 * C48TrianglesCube model, precomputes start and end vertex sets for the three twist kinds, and
 * builds per-twist frame masks. A twist number runs 0–5 for face twists, 6–13 for vertex twists
 * and 14–25 for edge twists; TwistAnimation and SetCurDot both reach that range by adding 6 or 14
 * for layers 1 and 2. Draw then either draws every piece, or draws the untwisted pieces and hands
 * the moving ones to drawTwistF.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

public class CGl48TrianglesCube extends CGlHexa {
	///////////////////////////////////////////////////////////////////////////
	// data members:
	private C48TrianglesCubeFrame frame_ = new C48TrianglesCubeFrame();


	private C48TrianglesCube cube_ = null;


	/**
	 * Three color indices per piece, filled by setColors; drawPiece_ reads them starting at the
	 * piece number times 3.
	 */
	private byte colors_[] = new byte[288];


	// indexed by twistNo_.
	private long[] twistMasks_ = new long[ 26 ];

	// indexed by twistNo_ and mask slot.
	private int[][] sm_ = new int[ 26 ][ 3 ];
	/**
	 * The slot is cellNo >> 8 from initmasks_; sm_ marks the selected twist at rest, and during a
	 * twist both tm_ and sm_ go to drawFrames.
	 */
	private int[][] tm_ = new int[ 26 ][ 3 ];

	/**
	 * Sixteen colors handed to SetColorTable; drawPiece_ selects from it with 4 plus the piece's
	 * color value.
	 */
	private static
	final CColor[] crefs12_ = {
		new CColor(0.25, 0.25, 0.25), // CGL.C_GRAY1
		new CColor(0.5 , 0.5 , 0.5), // CGL.C_GRAY2
		new CColor(0, 0, 0), // CGL.C_BLACK
		new CColor(0.75, 0.75, 0.75), // CGL.C_WHITE1
		new CColor(1, 1, 1), // CGL.C_WHITE2
		new CColor(0, 1, 1), // CGL.C_CYAN

		new CColor(0.5, 0, 0), // CGL.C_DARK_RED
		new CColor(32.0/255, 74.0/255, 135.0/255), // CGL.C_DARK_BLUE
		new CColor(0.5, 0, 0.5), // CGL.C_DARK_VIOLET
		new CColor(0, 0.5, 0), // CGL.C_DARK_GREEN
		new CColor(0, 1, 0), // CGL.C_GREEN
		new CColor(1, 0, 0.5), // CGL.C_CRIMSON

		new CColor(0, 0, 0.625), // CGL.C_BLUE
		new CColor(1, 0, 0), // CGL.C_RED
		new CColor(0.8, 0.4, 0), // CGL.C_BROWN
		new CColor(1, 1, 0), // CGL.C_YELLOW1
	};

	/**
	 * Start ([0]) and end ([1]) geometry for face, vertex and edge twists, 30 floats each: seven
	 * vertices at 0–20, then three axes at 21–29.
	 */
	private float[][] tf_ = new float[2][30];
	private float[][] tv_ = new float[2][30];
	private float[][] te_ = new float[2][30];

	/**
	 * Per twist, [0] holds piece numbers in pairs, 2k for the start half and 2k+1 for the mirrored
	 * half; [1] holds the second triangle set, used only when twistType_ is 1.
	 */
	private int[][][] twistPieces_ = new int[26][][];

	private double scale_ = 0.8981462390204987;

	/**
	 * Unit rotation axes for getTV1_: the z axis, a body diagonal and a face diagonal.
	 */
	private static final CVector3D f1_ = new CVector3D(0.0, 0.0, 1.0);
	private static final CVector3D v0_ = new CVector3D(-0.5773502691896258, 0.5773502691896258, 0.5773502691896258);
	private static final CVector3D e2_ = new CVector3D(0.0, 0.7071067811865475, 0.7071067811865475);

	/**
	 * Twist kind given to initTF_ and getTV1_ to choose the axis order and the end transform.
	 */
	private static final int fc_ = 0;
	private static final int sc_ = 1;
	private static final int hc_ = 2;
	private static final int bc_ = 3;

	public CGl48TrianglesCube(IObj3D obj, C48TrianglesCube cube) {
		super(obj);
		SetColorTable(crefs12_);

		cube_ = cube;
		cube_.getTwistPieces(twistPieces_);

		cube_.getTwistMask(twistMasks_);

		CGL.setFlag(0, true);

		CVector3D[] vertices = new CVector3D[7];

		frame_.init(scale_, vertices);

		CVector3D[] axes = new CVector3D[] { f1_, v0_, e2_ };

		initTF_(vertices, axes, fc_, tf_);
		initTF_(vertices, axes, sc_, tv_);
		initTF_(vertices, axes, hc_, te_);

		// Runs after cube_ is set because it reads cube_.twistType_.
		initmasks();
	}

	private void initmasks() {
		// indexed by twistType_;
		// cellNos[0] for f, cellNos[1] for v and cellNos[2] for e twists.
		int[][][] cellNos = {
			{ { 528, 578 }, { 0, 3 }, { 257, 256 } },
			{ { 35, 288, 291 }, { 257, 259, 594 }, { 1, 3, 512, 513 } }
		};

			// The row is picked by the model's twistType_, so only the values 0 and 1 are valid.
			initmasks_(cellNos[cube_.twistType_], sm_);

			// masks for tm_
			cellNos = new int[][][] {
				{ { 0, 256 }, { 256, 512 }, { 528, 0 } }, // twistType_ 0
				{ { 0, 256, 35, 528, 578 }, { 0, 3, 256, 512, 594 }, { 528, 0, 256, 257 } }, // twistType_ 1
			};

			initmasks_(cellNos[cube_.twistType_], tm_);

	}

	/**
	 * Clears all 26×3 masks, then splits each encoded cell number into a slot b = cellNo >> 8 and
	 * an index ((cellNo >> 4) & 0xf) * 4 + (cellNo & 3) into an fCells24_ row; for example 578
	 * gives slot 2 and index 18. Face twist t ORs in all four rotations of face t, vertex twists
	 * 6–13 use three vCells24_ rows per vertex, and edge twists 14–25 use two eCells24_ rows per
	 * edge.
	 */
	private static void initmasks_(int[][] cellNos, int masks[][]) {
		for ( int t = 0; t < 26; t++ ) {
			masks[t][0] = 0;
			masks[t][1] = 0;
			masks[t][2] = 0;
		}

		for ( int k1 = 0; k1 < 6; k1++ ) {
			int c1 = k1 << 2;
			for ( int k2 = 0; k2 < 4; k2++ ) {
				int ck = c1 | k2;
				for ( int k3 = 0; k3 < cellNos[0].length; k3++ ) {
					int cellNo = cellNos[0][k3];

					// bit index 0 for 24-cell 0, others for 24-cell1. See fCells24_.
					int b = cellNo >> 8;

					int cellNo1 = (cellNo & 0xf0) >> 2;
					cellNo1 |= cellNo & 3;

					masks[k1][b] |= 1 << convertCellNo_(b, fCells24_[ ck ][ cellNo1 ]);

				}
			}
		}

		int p = 0;
		for ( int v = 0; v < 8; v++ ) {
			for ( int g = 0; g < 3; g++, p++ ) {
				byte c = vCells24_[0][p];

				for ( int k3 = 0; k3 < cellNos[1].length; k3++ ) {
					int cellNo = cellNos[1][k3];

					// bit index 0 for 24-cell 0, others for 24-cell1. See fCells24_.
					int b = cellNo >> 8;

					int cellNo1 = (cellNo & 0xf0) >> 2;
					cellNo1 |= cellNo & 3;

					masks[6 + v][b] |= 1 << convertCellNo_(b, fCells24_[c][cellNo1]);
				}
			}
		}

		p = 0;
		for ( int e = 0; e < 12; e++ ) {
			for ( int g = 0; g < 2; g++, p++ ) {
				byte c = eCells24_[0][p];

				for ( int k3 = 0; k3 < cellNos[2].length; k3++ ) {
					int cellNo = cellNos[2][k3];

					// bit index 0 for 24-cell 0, others for 24-cell1. See fCells24_.
					int b = cellNo >> 8;

					int cellNo1 = (cellNo & 0xf0) >> 2;
					cellNo1 |= cellNo & 3;

					masks[14 + e][b] |= 1 << convertCellNo_(b, fCells24_[c][cellNo1]);
				}
			}
		}
	}

	/**
	 * Maps a cell number to a bit position: slot 0 uses convertCellNo0_, any other slot uses
	 * convertCellNo1_.
	 */
	static int convertCellNo_(int b, int cellNo) {
		if ( b == 0 ) {
			return convertCellNo0_(cellNo);
		}

		return convertCellNo1_(cellNo);
	}

	static int convertCellNo0_(int cellNo) {
		int k1 = cellNo >> 2;
		int k2 = cellNo & 3;

		return convertCellNo0_(k1, k2);
	}

	/**
	 * Groups 0–2 pass through; for groups 3–5, groups 3 and 5 swap and k2 becomes 3 - k2. For
	 * example k1 = 3, k2 = 1 gives (5 << 2) | 2 = 22.
	 */
	static int convertCellNo0_(int k1, int k2) {
		if ( k1 > 2 ) { // k1 = [3, 5]
			k1 = 8 - k1;
			k2 = 3 - k2;
		}

		return (k1 << 2) | k2;
	}

	static int convertCellNo1_(int cellNo) {
		int k1 = cellNo >> 2;
		int k2 = cellNo & 3;

		return convertCellNo1_(k1, k2);
	}

	/**
	 * Same group swap, but k2 maps as (4 - k2) & 3, so 0 and 2 stay and 1 and 3 swap; for example
	 * k1 = 5, k2 = 1 gives (3 << 2) | 3 = 15.
	 */
	static int convertCellNo1_(int k1, int k2) {
		if ( k1 > 2 ) { // k1 = [3, 5]
			k1 = 8 - k1;
			k2 = (4 - k2) & 3;
		}

		return (k1 << 2) | k2;
	}
	/**
	 * tf[0] gets the seven frame vertices and the three axes rotated so that axes[twistNo] comes
	 * first. tf[1] gets the end axes and each vertex after getTV1_, taken in vo order. vertices
	 * must hold seven entries.
	 */
	private static void initTF_(CVector3D[] vertices, CVector3D[] axes, int twistNo, float[][] tf) {
		// start position
			for ( int k = 0; k < 7; k++ ) {
				vertices[k].toArray(tf[0], k * 3);
			}

			for ( int k = 0; k < 3; k++ ) {
				axes[(k + twistNo) % 3].toArray(tf[0], 21 + k * 3);
			}

		// end position
		axes[twistNo].toArray(tf[1], 21);
		// In the end layout the two other axes go to slots 27 and 24, the reverse of their start
		// order.
		getTV1_(axes[(twistNo + 1) % 3], twistNo).toArray(tf[1], 27);
		getTV1_(axes[(twistNo + 2) % 3], twistNo).toArray(tf[1], 24);

		// Row twistNo pairs end slot k with start vertex vo[twistNo][k].
		int[][] vo = new int[][] {
				new int[] { 0, 2, 1, 3, 5, 4, 6 },
				new int[] { 2, 1, 0, 5, 4, 3, 6 },
				new int[] { 1, 0, 2, 4, 3, 5, 6 }
		};

		for ( int k = 0; k < 7; k++ ) {
			getTV1_(vertices[vo[twistNo][k]], twistNo).toArray(tf[1], k * 3);
		}
	}

	/**
	 * Reflects v and then rotates it. Kind 0 negates x and turns π/4 around z; kind 1 maps (x, y,
	 * z) to (-y, -x, z) and turns π/3 around v0_; kind 2 swaps y and z and turns π/2 around e2_.
	 */
	static
	CVector3D getTV1_(CVector3D v, int c) {
		if ( c == 0 ) {
			return v.negateX().rotateZ(Math.PI/4);
		}

		if ( c == 1 ) {
			return new CVector3D(-v.y_, -v.x_, v.z_).rotate(v0_, Math.PI/3);
		}

		return v.swapYZ().rotate(e2_, Math.PI/2);
	}

	private void drawTwistF(CMatrix3F mvMatrix, double time, float[][] tf) {

		CMatrix3F m = new CMatrix3F();
		// 21 floats hold one set of seven vertices; twistType_ 1 adds a second set at floats
		// 21–41.
		float[] quad = new float[cube_.twistType_ == 0 ? 21 : 42];

		float[][] ptf = new float[2][quad.length];

		// interpolate 21 values between tf[0] and tf[1].
		interpolate_(tf[0], 0, tf[1], 0, ptf[0], 0, 21, time);
		float[] axes = new float[6];
		// Only the second and third axes (floats 24–29) are interpolated, because twistType_ 1
		// needs them to build its reflection plane.
		interpolate_(tf[0], 24, tf[1], 24, axes, 0, 6, time);

		// Float offsets of the seven vertices inside a mirrored set; they are used for the
		// reflected second set and for ptf[1].
		int[] to0 = new int[] {  6,  3,  0, 15, 12,  9, 18 };


		// for twistType_ == 1, calculates 14 triangles.
		if ( cube_.twistType_ == 1 ) {
			CVector3D f1 = new CVector3D(axes[0], axes[1], axes[2]);
			CVector3D v1 = new CVector3D(axes[3], axes[4], axes[5]);
			// v2 is the unit normal of the plane spanned by the two interpolated axes. Each vertex
			// is reflected through that plane as v - 2(v·v2)v2, since |v|·cos(angle) equals v·v2.
			CVector3D v2 = v1.crossProduct(f1).normal();

			for ( int k = 0, p = 0; k < to0.length; k++, p += 3 ) {
				CVector3D v = new CVector3D(ptf[0][p], ptf[0][p+1], ptf[0][p+2]);

				double a = CVector3D.CalculateInnerAngle(v2, v);
				double d = v.scalar() * Math.cos(a);

				v.add_(v2.mul(-d * 2));
				v.toArray(ptf[0], 21 + to0[k]);
			}
		}

		// normalize
		for ( int k = 0; k < ptf[0].length; k += 3 ) {
			// Projects every vertex, including the reflected second set, onto the unit sphere.
			double d = 0;
			for ( int j = 0; j < 3; j++ ) {
				d += ptf[0][k+j] * ptf[0][k+j];
			}

			d = Math.sqrt(d);
			for ( int j = 0; j < 3; j++ ) {
				ptf[0][k+j] /= d;
			}
		}

		// Fills ptf[1] by applying the twist kind's fixed mirror to each vertex: x negated for
		// faces, (-y, -x) for vertices, y and z swapped for edges. Vertex k is stored at to0[k mod
		// 7], plus 21 for the second set.
		int c = cube_.twistType_ == 0 ? 7 : 14;
		for ( int k = 0, p = 0; k < c; k++, p += 3 ) {
			int q = to0[k % 7];
			if ( k >= 7 ) { q += 21; }

			if ( twistNo_ < 6 ) { // f
				ptf[1][q]     = -ptf[0][p];
				ptf[1][q + 1] = ptf[0][p+1];
				ptf[1][q + 2] = ptf[0][p+2];

			} else if ( twistNo_ < 14 ) { // v
				ptf[1][q]     = -ptf[0][p+1];
				ptf[1][q + 1] = -ptf[0][p];
				ptf[1][q + 2] = ptf[0][p+2];

			} else { // h
				ptf[1][q]     = ptf[0][p];
				ptf[1][q + 1] = ptf[0][p+2];
				ptf[1][q + 2] = ptf[0][p+1];
			}
		}

		// Face twists draw four piece pairs, vertex twists three and edge twists two, with k
		// running from 3, 2 or 1 down to 0.
		for ( int k = twistNo_ < 6 ? 3 : twistNo_ < 14 ? 2 : 1; k >= 0; k-- ) {
			m.setIdentity();

			// v rises from 0 to 1 over the first quarter of the twist, holds, then falls over the
			// last quarter. For example time 0.1 or 0.9 gives v = 0.4 and a factor of 1.0188,
			// peaking at 1.047.
			double v = time > 0.5 ? (1 - time) : time;
			if ( v < 0.25 ) {
				v /= 0.25;
			} else {
				v = 1;
			}

			m.scale_(scale_ * (1 + 0.047 * v));
			// The orientation comes from the pair's first piece number with its low bit dropped.
			m.mul_(getOrientMatrix(twistPieces_[twistNo_][0][k << 1] >> 1));
			m.mul_(mv_);
			m.mul_(mvMatrix);

			// The start set draws piece 2k and the mirrored set draws piece 2k+1. With twistType_
			// 1, the same transformed array also supplies the second triangle set.
			CMatrix3_.apply_(m.m_, ptf[0], quad, 0, quad.length);
			drawPiece_(quad, twistPieces_[twistNo_][0][(k << 1) + 0] * 3, false);

			if ( cube_.twistType_ == 1 ) {
				drawPiece_(quad, twistPieces_[twistNo_][1][k << 1] * 3, true);
			}

			CMatrix3_.apply_(m.m_, ptf[1], quad, 0, quad.length);
			drawPiece_(quad, twistPieces_[twistNo_][0][(k << 1) + 1] * 3, false);

			if ( cube_.twistType_ == 1 ) {
				drawPiece_(quad, twistPieces_[twistNo_][1][(k << 1) + 1] * 3, true);
			}
		}
	}

	/**
	 * Draws one piece as six triangles around the seventh vertex (float offset 18). When b is set,
	 * the first three entries of each row shift by 21 to use the second vertex set, and the -1
	 * stays. k is the piece number times 3; each of its three colors covers two neighboring
	 * triangles. quad1 passes a unit-length copy of each vertex alongside the positions.
	 */
	private void drawPiece_(float[] quad, int k, boolean b) {
		final int q = 18;
		short[][] t = new short[][] {
			{ q, 12,  0, -1 },
			{ q,  0, 15, -1 },
			{ q, 15,  3, -1 },
			{ q,  3,  9, -1 },
			{ q,  9,  6, -1 },
			{ q,  6, 12, -1 }
		};

		if ( b ) {
			for ( int i = 0; i < t.length; i++ ) {
				for ( int j = 0; j < 3; j++ ) {
					t[i][j] += 21;
				}
			}
		}

		float[] quad1 = new float[quad.length];

		// normalize
		for ( int p = 0; p < quad.length; p += 3 ) {
			double d = Math.sqrt(quad[p] * quad[p] + quad[p+1] * quad[p+1] + quad[p+2] * quad[p+2]);
			for ( int j = 0; j < 3; j++ ) {
				quad1[p+j] = (float)(quad[p+j] / d);
			}
		}

		for ( int c = 0; c < 3; c++ ) {
			int color = 4 + colors_[k + c];

			CGL.setAmbient_(color);

			C48TrianglesCubeFrame.draw_(quad, quad1, t[c*2]);
			C48TrianglesCubeFrame.draw_(quad, quad1, t[c*2+1]);
		}
	}

	@Override
	public void Init() {
	}

	@Override
	public void SetCurDot(int layer, int curDot) {
		// -1 means no selection, and Draw then passes zero frame masks.
		splitInfo_ = -1;

		if ( curDot < 0 ) {
			return;
		}

		// clear bits 24 and 25
		splitInfo_ = (curDot & 0xfcffffff);

		switch ( layer ) {
		case 1:
			splitInfo_ += 6;
			break;
		case 2:
			splitInfo_ += 14;
			break;
		}
	}

	void setColors() {
		int v0 = GetVertexNo(0);
		int f0 = GetFaceNo(0);

		// The orientation code is the face number times 4 plus the index of vertex 0 within that
		// face.
		int c = (f0 << 2) | CCubeBase.GetVertexIndex(f0, v0);
		cube_.getColors(c, colors_);
	}

	@Override
	public void Draw() {
		CMatrix3D matrix = new CMatrix3D();

		// Bit 0x40000000 of state_ chooses between the still picture and the twist animation.
		if ( (state_ & 0x40000000) == 0) {
			SetDrawMatrix(matrix);
			CMatrix3F matrix0 = new CMatrix3F(matrix);
			frame_.apply(matrix0.m_);

			drawPieces(0, 0);

			int m1 = 0, m2 = 0, m3 = 0;
			if ( splitInfo_ != -1 ) {
				m1 = sm_[splitInfo_][0];
				m2 = sm_[splitInfo_][1];
				m3 = sm_[splitInfo_][2];
			}

			frame_.drawFrames(side_, 0, m1, 0, m2, 0, m3);

		} else {
			// countTwistTime0 and countTwistTime1 enclose the animated drawing.
			countTwistTime0();

			CMatrix3F matrix0 = new CMatrix3F();
			CMatrix3F matrix1 = new CMatrix3F();

			SetDrawMatrices(matrix0, matrix1);

			frame_.apply(matrix1.m_);

			// draw frames.
			frame_.drawFrames(side_, tm_[twistNo_][0], sm_[twistNo_][0], tm_[twistNo_][1], sm_[twistNo_][1], tm_[twistNo_][2], sm_[twistNo_][2]);

			// draw the pieces that are not twisted.
			drawPieces(twistMasks_[twistNo_], 0);

			// The ratio of the timer's phase_ to its angle_; drawTwistF uses it to interpolate and
			// to scale.
			double time = twistTimer_.phase_ / twistTimer_.angle_;

			if ( twistNo_ < 6 ) {
				drawTwistF(matrix0, time, tf_);

			} else if ( twistNo_ < 14 ) {
				drawTwistF(matrix0, time, tv_);

			} else {
				drawTwistF(matrix0, time, te_);
			}
			countTwistTime1();
		}

		DrawArrows();
	}

	void drawPieces(long mask, long pos) {
		frame_.drawPieces(side_, colors_, mask, pos);
	}

	@Override
	public void TwistAnimation(int layer, int axis, boolean up) {
		super.TwistAnimation(layer, axis, up);

		// After the base call, layer 1 and 2 twists are moved into the vertex (6–13) and edge
		// (14–25) ranges of twistNo_.
		switch ( layer ) {
		case 1: twistNo_ += 6; break;
		case 2: twistNo_ += 14; break;
		}

		initTwistTime();
	}

	@Override
	public boolean TwistCallback() {
		boolean r = super.TwistCallback();

		// Prints the twist timing when the base reports true; the result is returned unchanged
		// either way.
		if ( r ) {
			printTwistTime();
			return true;
		}

		return r;
	}

	/**
	 * Prints sin(π/8) and asin(1/3) in degrees; the renderer never calls this.
	 */
	public static void main(String[] args) {
		System.out.println("" + Math.sin(Math.PI * 0.125));
		System.out.println("" + Math.asin(1./3) * 180 / Math.PI);

	}
///////////////////////////////////////////////////////////////////////////
// end of class CGl48TrianglesCube
}
