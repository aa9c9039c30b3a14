/*
 * Draws a dodecahedral puzzle as separate pieces, each a moved and scaled copy of one 60-point
 * template made of 12 shrunken pentagons. The constructor fills index tables: 12 pentagons, 20
 * vertex triangles and 30 edge quadrilaterals over those points. It then places one piece per
 * face, vertex or edge, depending on the model type. SetCurDot sets highlight masks on pieces, and
 * TwistAnimation gives each moving piece a matrix slot. Draw transforms piece vertices,
 * recomputing only when the phase changes, and paints one polygon of each opposite pair. Frame
 * timing counters are reset per twist and printed when it ends.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

// 12面体の持つ「GLエンジン」クラス

class CGlSateliteDodeca extends CGlDodeca_ {

	@Override
	public void Init() {
	}

	//------------------------------

	private CSateliteDodeca dodeca_;

	/**
	 * Per piece, the index into twistMatrices_ plus one. A value of 0 means the piece uses the
	 * plain view matrix.
	 */
	private byte[] twistMasks_ = new byte[12];
	/**
	 * Six slots. Type 1 uses slots 0 to 4, one per moving vertex piece. Other types use slot 0 for
	 * pieces turning with the face and slots 1 to 5 for the five neighbours.
	 */
	private CMatrix3F[] twistMatrices_ = {new CMatrix3F(), new CMatrix3F(), new CMatrix3F(), new CMatrix3F(),
		new CMatrix3F(), new CMatrix3F()};

	//------------------------------

	/// コンストラクタ

	public CGlSateliteDodeca(IObj3D o, CSateliteDodeca dodeca) {
		super(o);
		dodeca_ = dodeca;

		CGL.setFlag(0, true);
		CGL.setFlag(1, true);

		// Resized to the model's piece count so it lines up index for index with corner_.
		twistMasks_ = new byte[dodeca_.numPieces_];
		corner_ = new CCorner[dodeca_.numPieces_];

		// 描画標準化に必要な配列を設定する。

		colors_ = new byte[dodeca_.cells_.length];

		// ここでポリゴンの配列インデックスを設定
		int offset = 0;
		for (int f = 0; f < 12; f++) {
			for (int k = 0; k < 5; k++) {
				// Each template point takes three floats, so point k of face f starts at
				// (f*5+k)*3. For example, face 2, point 1 gives 33. The -1 terminator stops
				// draw(int[]).
				faceIndices_[f][k] = offset;
				offset += 3;
			}
			faceIndices_[f][5] = -1;
		}
		for (int v = 0; v < 20; v++) {
			for (int k = 0; k < 3; k++) {
				int f = CDodecaBase.GetVFLink50(v, k);
				int i = CDodecaBase.GetFVIndex0(f, v);
				// For each of the three faces meeting at v, takes the template point at v's
				// position in that face, giving one triangle per vertex.
				vertexIndices_[v][k] = (f *5 + i) * 3;
			}
			vertexIndices_[v][3] = -1;
		}
		for (int e = 0; e < 30; e++) {
			for (int k = 0; k < 2; k++) {
				int f = CDodecaBase.GetEFLink50(e, k);
				int j = CDodecaBase.GetFEIndex0(f, e);
				// From each of the edge's two faces, takes the points at offsets j+3 and j+2 mod 5
				// from the edge's position j. For example, j=4 picks points 2 and 1.
				edgeIndices_[e][k*2] = (f *5 + (j + 3) % 5) * 3;
				edgeIndices_[e][k*2+1] = (f *5 + (j + 2) % 5) * 3;
			}
			edgeIndices_[e][4] = -1;
		}

		// CCornerの行列を準備する

		CVector3D points[] = new CVector3D[60];
		{
			int p = 0;
			for (int f = 0; f < 12; f++) {
				for (int k = 0; k < 5; k++) {
					// Each point is interpolated with factor 0.875 between the face centre and one
					// of that face's vertices, in fvLinks50_ order. This matches the f*5+k layout
					// used by the index tables.
					points[p] = fVectors_[f].interpolate(vVectors_[fvLinks50_[f][k]], 0.875);
					p++;
				}
			}
		}
		// Type 1 builds 20 vertex pieces and type 2 builds 30 edge pieces. Every other type, 3
		// included, builds 12 face pieces.
		switch (dodeca_.type_) {
		default:
			{
				// 面ごとの駒
				double r = 0.79465447229176 * Math.sin(CVector3D.CalculateInnerAngle(
					fVectors_[0], fVectors_[1]) / 2);
				// The template is shrunk by r, pushed out along the face vector, then the whole is
				// scaled by 1/(constant + r) to pull the result back in.
				double scale = 1.0 / (0.79465447229176 + r);
				for (int i = 0; i < 12; i++) {
					CMatrix3D m = new CMatrix3D(r);
					m.translate(fVectors_[i]);
					m.scale(scale);
					corner_[i] = new CCorner(m, points);
				}
			}
			break;
			case 2:
			{
				// 辺ごとの駒
				double r = 0.93417235896271 * Math.sin(CVector3D.CalculateInnerAngle(
					eVectors_[0], eVectors_[1]) / 2);
				double scale = 0.93417235896271 / (0.93417235896271 + r) * 1.0;
				for (int i = 0; i < 30; i++) {
					CMatrix3D m = new CMatrix3D(r);
					m.translate(eVectors_[i]);
					m.scale(scale);
					corner_[i] = new CCorner(m, points);
				}
			}
			break;
			case 1:
			{
				// 頂点ごとの駒
				double r = Math.abs((vVectors_[2].x_ - eVectors_[0].x_) / (vVectors_[2].x_ - vVectors_[6].x_));
				for (int i = 0; i < 20; i++) {
					CMatrix3D m = new CMatrix3D(r);
					m.translate(vVectors_[i].mul(1.0 - r));
					corner_[i] = new CCorner(m, points);
				}
			}
			break;
		}
	}

	void setColors(int Twist, int pieceID) {
		dodeca_.getColors(Twist, pieceID, colors_);
	}

	//------------------------------------------------------------------
	//------------------------------------------------------------------
	//------------------------------------------------------------------

	@Override
	public void Draw() {

		CMatrix3F m0 = new CMatrix3F();
		SetDrawMatrices(m0);

		// Without the twisting bit, every piece gets the plain view matrix and is recomputed on
		// every frame.
		if ((state_ & 0x40000000) == 0) {
			for (int i = 0; i < corner_.length; i++) {
				corner_[i].apply(m0.m_);
				corner_[i].draw(i);
			}
		} else {
			long t = System.currentTimeMillis();

			// r serves only to detect whether the phase changed since the last frame.
			float r = (float)(twistTimer_.phase_ / (Math.PI / 2));

			// dupCounts2_ counts frames in which side_ matches the previous frame's value.
			if ((side_ ? 1 : 0) == lastSide_) dupCounts2_ ++;
			lastSide_ = side_?1:0;

			// When the phase is unchanged, vertices_ keep the last frame's result. lastPhase_ is
			// reset to -1 in TwistAnimation, so the first frame of a twist always recomputes.
			if (r != lastPhase_) {
				lastPhase_ = r;
				setTwistMatrices(twistTimer_.phase_, m0);
				for (int i = 0; i < corner_.length; i++) {
					// A mask of n selects slot n-1.
					CMatrix3F m = (twistMasks_[i] == 0)? m0 : twistMatrices_[twistMasks_[i]-1];
					corner_[i].apply(m.m_);
				}
			} else {
				dupCounts_ ++;
			}

			// Draw it
			for (int i = 0; i < corner_.length; i++) {
				corner_[i].draw(i);
			}

			// Accumulates milliseconds and frame count so TwistCallback can report the average.
			t = System.currentTimeMillis() - t;
			tt_ += t;
			tc_ ++;
		}
		DrawArrows();
	}

	/**
	 * Builds the per-slot matrices for the current phase. Each ends with m0, so a single apply
	 * both moves the piece and sets the view.
	 */
	private void setTwistMatrices(double phase, CMatrix3F m0) {
		switch (dodeca_.type_) {
		case 1:
			// 周囲の面をfvLinks上の角度位置にシフトする
			for (int i = 0; i < 5; i++) {
				int f = ffLinks50_[twistNo_][i];
				int v = fvLinks50_[twistNo_][i];
				twistMatrices_[i].setIdentity();
				// Translating by the piece centre before and after the rotation makes each vertex
				// piece spin about its own centre, around neighbour face f's axis.
				twistMatrices_[i].sub_(corner_[v].center_);
				twistMatrices_[i].rotate_(fVectors_[f], twistDir_ ? -phase : phase);
				twistMatrices_[i].add_(corner_[v].center_);
				// The timer matrix then carries the spun piece around the twist axis.
				twistMatrices_[i].mul_(twistTimer_.matrix_);
				twistMatrices_[i].mul_(m0);
			}
			break;

		case 2:
			for (int i = 1; i < 6; i++) {
				twistMatrices_[i].setIdentity();
			}
			// Slot 0 takes the full twist rotation for pieces that turn with the face.
			twistMatrices_[0].copy_(twistTimer_.matrix_);
			for (int i = 0; i < 5; i++) {
				int e = feLinks50_[twistNo_][i];
				float x[] = {0, 0, 0};
				// x is where the rotation sends the edge piece's centre. Slot 1+i becomes a pure
				// translation from the old centre to x, so these pieces travel without turning.
				twistMatrices_[0].apply(corner_[e].center_, x);
				twistMatrices_[1+i].sub_(corner_[e].center_);
				twistMatrices_[1+i].add_(x);
			}
			// 後でどのみち絵を回転させなきゃいけない
			for (int i = 0; i < 6; i++) {
				twistMatrices_[i].mul_(m0);
			}
			break;

		default:
			for (int i = 1; i < 6; i++) {
				twistMatrices_[i].setIdentity();
			}
			twistMatrices_[0].copy_(twistTimer_.matrix_);
			if (dodeca_.type_ == 3) {
				for (int i = 0; i < 5; i++) {
					int f = ffLinks50_[twistNo_][i];
					twistMatrices_[1+i].sub_(corner_[f].center_);
					int v = fvLinks50_[twistNo_][i];
					// Each neighbour spins about a vertex axis at 5/3 of the phase. At the full
					// 2PI/5, that is 2PI/3, a third of a turn, then the timer matrix moves it
					// around.
					twistMatrices_[1+i].rotate_(vVectors_[v], (twistDir_?-phase:phase)*5/3);
					twistMatrices_[1+i].add_(corner_[f].center_);
					twistMatrices_[1+i].mul_(twistTimer_.matrix_);
				}
			} else {
				for (int i = 0; i < 5; i++) {
					int f = ffLinks50_[twistNo_][i];
					float x[] = {0, 0, 0};
					// Same translate-only scheme as type 2, applied here to the neighbouring face
					// pieces.
					twistMatrices_[0].apply(corner_[f].center_, x);
					twistMatrices_[1+i].sub_(corner_[f].center_);
					twistMatrices_[1+i].add_(x);
				}
			}
			// 後でどのみち絵を回転させなきゃいけない
			for (int i = 0; i < 6; i++) {
				twistMatrices_[i].mul_(m0);
			}
			break;
		}
	}

	@Override
	public void SetCurDot(int dragMode, int info) {
		// Every highlight and matrix slot is cleared first, so a negative info leaves nothing
		// marked.
		splitInfo_ = -1;
		for (int i = 0; i < twistMasks_.length; i++) {
			twistMasks_[i] = 0;
		}
		for (int i = 0; i < corner_.length; i++) {
			corner_[i].clearMask();
		}
		if (info < 0) return;

		// Clearing bits 24 and 25 leaves the face index. The local twistNo_ here is that index,
		// not the field.
		splitInfo_ = info & 0xfcffffff;
		int twistNo_ = splitInfo_;

		switch (dodeca_.type_) {
		case 1:
			// On vertex pieces, highlights the edges and vertices of the neighbour face paired
			// with each of the twisting face's five vertices.
			for (int j = 0; j < 5; j++) {
				int i = fvLinks50_[twistNo_][j];
				corner_[i].setFMask(ffLinks50_[twistNo_][j]);
			}
			break;
		case 2:
			for (int j = 0; j < 5; j++) {
				// Both rings of five edge pieces around the face show the twisting face's outline.
				corner_[feLinks50_[twistNo_][j]].setFMask(twistNo_);
				corner_[feLinks51_[twistNo_][j]].setFMask(twistNo_);
			}
			break;
		case 3:
			// The centre piece shows its face outline. Each neighbour shows the vertex shared with
			// the twisting face, plus that vertex's three edges.
			corner_[twistNo_].setFMask(twistNo_);
			for (int j = 0; j < 5; j++) {
				int i = ffLinks50_[twistNo_][j];
				int v = fvLinks50_[twistNo_][j];
				corner_[i].setVMask(v);
			}
			break;
		default:
			corner_[twistNo_].setFMask(twistNo_);
			for (int j = 0; j < 5; j++) {
				int i = ffLinks50_[twistNo_][j];
				corner_[i].setFMask(twistNo_);
			}
			break;
		}
	}

	//-----------------------------------------------------------------
	// アニメーション ///////////////

	private long tt_ = 0;
	private int tc_ = 0;

	private int lastSide_ = -1;
	private int dupCounts_ = 0;
	private int dupCounts2_ = 0;
	private float lastPhase_ = -1;

	@Override
	public void TwistAnimation(int dragMode, int twistNo, boolean twistDir) {
		// One fifth of a full turn, 72 degrees.
		double phase = Math.PI * 2 / 5;
		// With twistDir set, the axis is taken from face 11 - twistNo instead of twistNo.
		TwistAnimation_(fVectors_[twistDir ? 11 - twistNo : twistNo], phase, twistNo, twistDir);

		// Resets the frame statistics. A lastPhase_ of -1 forces the next Draw to recompute
		// vertices.
		lastPhase_ = -1;
		tc_ = 0;
		tt_ = 0;
		dupCounts_ = 0;
		dupCounts2_ = 0;
		lastSide_ = -1;

		// 駒ごとに使う回転行列の番号を設定する（0は回転なし）
		switch(dodeca_.type_) {
		// Uses the twistNo_ field and stores slot+1. For example, the third vertex of the ring
		// gets mask 3, meaning slot 2.
		case 1:
			for (int i = 0; i < 5; i++) {
				twistMasks_[fvLinks50_[twistNo_][i]] = (byte)(i+1);
			}
			break;
		case 2:
			for (int i = 0; i < 5; i++) {
				// Outer-ring edge pieces get translate-only slots 1 to 5, while inner-ring pieces
				// share slot 0 and rotate fully.
				twistMasks_[feLinks50_[twistNo_][i]] = (byte)(i+2);
				twistMasks_[feLinks51_[twistNo_][i]] = 1;
			}
			break;
		default:
			twistMasks_[twistNo_] = 1;
			for (int i = 0; i < 5; i++) {
				twistMasks_[ffLinks50_[twistNo_][i]] = (byte)(2+i);
			}
			break;
		}
	}

	@Override
	public boolean TwistCallback() {
		// If no twisting frame was drawn, tc_ is 0 and the printed average is NaN.
		if (!super.TwistCallback()) return false;

		CTracer.println("tc_ = " + tc_ + ",tt_=" + tt_ + ",average=" + ((double)tt_/(double)tc_)
			+ " ms, dup=" + dupCounts_ + "," + dupCounts2_);
		return true;
	}

	//------------------------------
	// CCorner

	private int[][] faceIndices_ = new int[12][6];
	/**
	 * Each row lists float offsets of a polygon's points, ended by -1: 5 per face, 3 per vertex, 4
	 * per edge.
	 */
	private int[][] vertexIndices_ = new int[20][4];
	private int[][] edgeIndices_ = new int[30][5];

	/**
	 * Sized to the model's cells. Each piece reads 12 consecutive entries, one per face.
	 */
	byte[] colors_;

	/**
	 * One piece. It keeps its untransformed template points, the latest transformed copy and its
	 * centroid, and draws itself from the shared index tables.
	 */
	class CCorner {

		/**
		 * Bakes matrix m into the 60 template points once, so later frames only apply the view and
		 * twist matrices.
		 */
		CCorner(CMatrix3D m, CVector3D[] points) {

			int padr = 0;
			for (int f = 0; f < 60; f++) {
				CVector3D p = new CVector3D(points[f]).mul(m);
				padr = p.toFloatArray(vertices0_, padr);
			}
			// 重心
			for (int j = 0; j < 180; j += 3) {
				center_[0] += vertices0_[j+0];
				center_[1] += vertices0_[j+1];
				center_[2] += vertices0_[j+2];
			}
			// The centroid is the plain mean of the 60 points. Twist matrices rotate or translate
			// about it.
			center_[0] /= 60;
			center_[1] /= 60;
			center_[2] /= 60;
		}

		/**
		 * vertices0_ is fixed after construction, and vertices_ is overwritten by every apply.
		 */
		float vertices0_[] = new float[60*3];
		float vertices_[] = new float[60*3];
		float center_[] = new float[3];

		//-------------------------------------------------------
		// アイランドの回転

		void apply(float[] m) {
			CMatrix3_.apply_(m,  // matrix
				vertices0_,      // source
				vertices_,       // destination
				vertices0_.length);
		}

		// /////////////////////////////////

		void draw(int no) {
			// Colours come in blocks of 12 per piece. For example, piece 3 reads entries 36 to 47.
			int base = no * 12;

			// 面
			for (int k = 0; k < 6; k++) {
				// Only one face of each pair k and 11-k is drawn. With side_ false, that is the
				// one with the larger summed z. With side_ true, it is the other, ties included.
				float z = vertices_[faceIndices_[k][0]+2] +
						 vertices_[faceIndices_[k][1]+2] +
						 vertices_[faceIndices_[k][2]+2] +
						 vertices_[faceIndices_[k][3]+2] +
						 vertices_[faceIndices_[k][4]+2];
				int f = (vertices_[faceIndices_[11-k][0]+2] +
						 vertices_[faceIndices_[11-k][1]+2] +
						 vertices_[faceIndices_[11-k][2]+2] +
						 vertices_[faceIndices_[11-k][3]+2] +
						 vertices_[faceIndices_[11-k][4]+2]
					 > z) != side_ ? 11-k : k;

				int c = colors_[base + f];
				// Colour 15 maps to ambient index 0, and others shift up by 4. This keeps indices
				// 1 and 2 free for plain and highlighted vertex and edge polygons.
				if (c == 15) {
					c = 0;
				} else {
					c += 4;
				}

				CGL.setAmbient_(c);
				draw(faceIndices_[f]);
			}
			// 頂点
			for (int k = 0; k < 10; k++) {
				float x = vertices_[vertexIndices_[k][0] + 2];
				// Same pairing for vertices: k against 19-k, comparing the z of each triangle's
				// first point.
				int v = (vertices_[vertexIndices_[19-k][0] + 2] > x) != side_ ? 19-k : k;
				CGL.setAmbient_(((vMask_ >> v)&1) != 0 ? 2 : 1);
				draw(vertexIndices_[v]);
			}
			// 辺
			for (int k = 0; k < 15; k++) {
				float x = vertices_[edgeIndices_[k][0]+2] + vertices_[edgeIndices_[k][2]+2];
				// Edges pair k with 29-k, comparing the summed z of two of the quadrilateral's
				// points.
				int e = (vertices_[edgeIndices_[29-k][0]+2] + vertices_[edgeIndices_[29-k][2]+2] > x) != side_ ? 29-k : k;
				CGL.setAmbient_(((eMask_ >> e)&1) != 0 ? 2 : 1);
				draw(edgeIndices_[e]);
			}
		}

		void draw(int[] vtxIndices) {
			CGL.gl_.glBegin(9);	// GL_POLYGON

			// The -1 entry at the end of each index row stops the loop.
			for (int i = 0; vtxIndices[i] != -1; i++) {
				int vi = vtxIndices[i];
				// 頂点の位置をそのまま法線として使う
				CGL.setNormal_(vertices_[vi], vertices_[vi+1], vertices_[vi+2]);
				CGL.glVertex_(vertices_[vi], vertices_[vi+1], vertices_[vi+2]);
			}
			CGL.gl_.glEnd();
		}

		// 辺と頂点のマスク

		int eMask_ = 0;
		int vMask_ = 0;

		void clearMask() {
			vMask_ = 0;
			eMask_ = 0;
		}

		/**
		 * Adds the five vertices and five edges of face cur_face to the masks. Repeated calls
		 * accumulate.
		 */
		void setFMask(int cur_face) {
			for (int i = 0; i < 5; i++) {
				int vertex = CDodecaLinks.fvLinks50_[cur_face][i];
				int edge = CDodecaLinks.feLinks50_[cur_face][i];
				vMask_ |= 1 << vertex;
				eMask_ |= 1 << edge;
			}
		}

		/**
		 * Reads only the first three entries of the vertex's veLinks_ row.
		 */
		void setVMask(int v) {
			vMask_ |= 1 << v;
			for (int i = 0; i < 3; i++) {
				byte e = veLinks_[v][i];
				eMask_ |= 1 << e;
			}
		}
	};
	/**
	 * Replaced in the constructor by an array of dodeca_.numPieces_ entries.
	 */
	private CCorner corner_[] = new CCorner[20];

	/**
	 * Three edge numbers for each of the 20 vertices, written twice per row. Only the first three
	 * are read.
	 */
	private static final byte veLinks_[][] = {
		{ 5, 3, 2,		5, 3, 2, },
		{ 6, 4, 3,		6, 4, 3, },
		{ 7, 0, 4,		7, 0, 4, },
		{ 8, 1, 0,		8, 1, 0, },
		{ 9, 2, 1,		9, 2, 1, },

		{ 24, 16, 10,	24, 16, 10, },
		{ 23, 15, 11,	23, 15, 11, },
		{ 22, 19, 12,	22, 19, 12, },
		{ 21, 18, 13,	21, 18, 13, },
		{ 20, 17, 14,	20, 17, 14, },

		{ 9, 15, 12,	9, 15, 12, },
		{ 8, 16, 11,	8, 16, 11, },
		{ 7, 17, 10,	7, 17, 10, },
		{ 6, 18, 14,	6, 18, 14, },
		{ 5, 19, 13,	5, 19, 13, },

		{ 20, 28, 27,	20, 28, 27, },
		{ 21, 29, 28,	21, 29, 28, },
		{ 22, 25, 29,	22, 25, 29, },
		{ 23, 26, 25,	23, 26, 25, },
		{ 24, 27, 26,	24, 27, 26, },
	};

	public static void main(String[] args) {
	}
}
