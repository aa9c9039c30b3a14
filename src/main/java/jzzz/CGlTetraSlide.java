/*
 * Draws the frame of a tetrahedral slide puzzle. The constructor sizes the cells from the puzzle
 * order and border width. SetCurDot records the selected edge and whether the inner line is used.
 * Draw transforms the twelve frame vertices by the view, adjust and rotate matrices, then paints
 * vertices, faces and edges. Faces go through slideDrawer_, which receives this object in Init;
 * vertex and edge quads are drawn here. With an edge selected, the faces beside edge f0 and edge 5
 * - f0 are shifted by the twist phase, and the edge strips show the split cells in colour bc1_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

//---------------------------------------------------------------------------
//
//	CGlTetraSlide.java : 多面体スライドパズルクラスの4面体版
//


class CGlTetraSlide extends CGlTetra_ implements ITriangularCellDrawer {
	/**
	 * Border width and cell width as fractions of an edge strip's length, used by DrawEdge2.
	 */
	private double		 bw2_;
	private double		 cw2_;
	/**
	 * 0 normally; 1 when the selection flag bit is set and the order exceeds 2.
	 */
	private int			 lineNo_;
	private int			 bc0_, bc1_, bc2_;

	private CTetraSlide	 tetraSlide_;
	CVector3D[]			 vertices0_ = new CVector3D[12];
	CVector3D[]			 vertices_ = new CVector3D[12];

	CTriangleSlideDrawer slideDrawer_ = new CTriangleSlideDrawer();

	public CGlTetraSlide(IObj3D obj, CTetraSlide tetraSlide) {
		super(obj);
		bc0_ = 0; bc1_ = 2; bc2_ = 1;
		// Must be set before setVertices and slideDrawer_.Init read it; it replaces the value set
		// by the superclass.
		borderWidth_ = 0.015;

		tetraSlide_ = tetraSlide;
		int order = tetraSlide_.order_;

		//セルの大きさを求める
		double dd = borderWidth_ * order * 2;
		// Example: order 3 gives dd = 0.09 and cellSize = 0.91 / 3, about 0.303.
		double cellSize = (1.0 - dd) / order;

		CTetraFrame.setVertices(vertices0_, borderWidth_);
		slideDrawer_.Init(this, tetraSlide_.order_, 2, cellSize, borderWidth_);

		double dd2 = 1.0 - (borderWidth_ * 3);
		// Normalised by 1 - 3 * borderWidth_: for order 3, dd2 = 0.955, cw2_ ≈ 0.302 and bw2_ ≈
		// 0.0157.
		cw2_ = (cellSize - borderWidth_) / dd2;
		bw2_ = borderWidth_ / dd2;
		
		if(tetraSlide_.GetType() == 2) 
			SetColorTable( 2 );
	}

	public void Init() {
	}
	public void SetCurDot(int p, int d) {
		// A negative d clears the selection, so DrawFrame draws all four faces unshifted.
		splitInfo_ = -1;
		lineNo_ = 0;
		if (d < 0) {
			return;
		}
		boolean fl = (d & (1 << 24)) != 0;
		// Clears bits 24 and 25; the low three bits of the remainder later pick the edge f0.
		int d1 = d & 0xfcffffff;
		if (fl && tetraSlide_.order_ > 2) {
			lineNo_ = 1;
		}
		splitInfo_ = d1;
	}
	public void Draw() {
		//変換行列の設定
		CMatrix3D mm = new CMatrix3D();
		double phase = 0;
		// Bit 30 is set by TwistAnimation. phase is the finished fraction of the turn, clamped to
		// 0..1; for example, phase_ π/6 of angle_ π/3 gives 0.5.
		if ((state_ & (1 << 30)) != 0) {
			phase = twistTimer_.phase_ / twistTimer_.angle_;
			if (phase < 0.0) {
				phase = 0.0;
			} else if (phase > 1.0) {
				phase = 1.0;
			}
		}
		// The sign carries the twist direction into DrawFrame.
		if (!twistDir_) {
			phase = -phase;
		}

		if (GetViewMode() != 0) {
			mm.mul(viewMatrix_);
		}
		if ((state_ & (1 << 29)) != 0) {
			mm.mul(ajustTimer_.matrix_);
		}
		if ((state_ & (1 << 31)) != 0) {
			mm.mul(rotateTimer_.matrix_);
		}

		//ポリゴンの描画
		int i;
		for (i = 0; i < 12; ++i) {
			vertices_[i] = vertices0_[i].mul(mm);
		}
		DrawFrame(vertices_, phase);
		DrawArrows();
	}
	private void DrawFrame(CVector3D[] vertices, double phase) {
		// edgeList holds one bit for each of the six edges already drawn, so the final loop skips
		// them.
		int edgeList = 0, i, j;
		for (i = 0; i < 4; ++i) {
			DrawVertex(vertices, i, bc0_);
		}
		if (splitInfo_ < 0) {
			for (i = 0; i < 4; ++i) {
				DrawFace(i, 0, vertices, 0.0, -1);
			}
		} else {
			int f0 = splitInfo_ & 7;
			// Offset for the faces beside f0. When twistDir_ is false it is 1 - phase, and phase
			// is already negated (e.g. -0.3 gives 1.3). When true it is -phase.
			double dd = 1.0 - phase;
			if (twistDir_) {
				dd -= 1.0;
			}
			for (i = 0; i < 2; ++i) {
				int fi = CTetraBase.GetEFLink(f0, i);
				int fi0 = CTetraBase.GetFEIndex(fi, f0);
				// Faces next to f0 use the line counted from the other side, order - 1 - lineNo_.
				DrawFace(fi, fi0, vertices, dd, tetraSlide_.order_ - 1 - lineNo_);

				fi = CTetraBase.GetEFLink(5 - f0, i);
				fi0 = CTetraBase.GetFEIndex(fi, 5 - f0);
				DrawFace(fi, fi0, vertices, phase, lineNo_);
			}
			
			// For each end vertex of f0, draws that vertex's two other edges as strips whose split
			// cells lie on the selected line.
			for (i = 0; i < 2; ++i) {
				int vi = CTetraBase.GetEVLink(f0, i);
				int vei = CTetraBase.GetVEIndex(vi, f0);
				for (j = 1; j < 3; ++j) {
					int ei = CTetraBase.GetVELink(vi, (vei + j) % 3);
					int eni = CTetraBase.GetEVIndex(ei, vi);
					int si = 0;
					// The cell bits depend on which end of the edge the vertex is. For order 4 and
					// lineNo_ 0, eni 1 gives bit 2 and otherwise bit 0; for order 3 and lineNo_ 1,
					// both cases give bits 0 and 1.
					if (eni == 1) {
						si = 1 << (tetraSlide_.order_ - 2 - lineNo_);
						if (lineNo_ > 0) {
							si |= 1 << (tetraSlide_.order_ - 1 - lineNo_);
						}
					} else {
						si = 1 << lineNo_;
						if (lineNo_ > 0) {
							si |= 1 << (lineNo_ - 1);
						}
					}
					edgeList |= 1 << ei;
					DrawEdge2(vertices, ei, si, j == 1, bc0_, bc1_);
				}
			}
			// With the inner line, the selected edge itself keeps the plain colour through the
			// final loop.
			if (lineNo_ == 0) {
				DrawEdge(vertices, f0, bc1_);
				edgeList |= 1 << f0;
			}
		}
		for (i = 0; i < 6; ++i) {
			if ((edgeList & (1 << i)) != 0) {
				continue;
			}
			DrawEdge(vertices, i, bc0_);
		}
	}
	private void DrawVertex(CVector3D[] vertices, int curIndex, int colorNo) {
		DrawPolygon(vertices, CTetraFrame.vertexIndices_[curIndex], 3, colorNo);
	}
	private void DrawEdge(CVector3D[] vertices, int curIndex, int colorNo) {
		DrawPolygon(vertices, CTetraFrame.edgeIndices_[curIndex], 4, colorNo);
	}
	/**
	 * Paints the edge quad as segments running from v[0]/v[3] towards v[1]/v[2]. There are order
	 * wide segments of length cw2_ + bw2_, all in bc0. Each wide segment except the last is
	 * followed by a narrow one of length 2 * bw2_, in bc1 when bit i of split is set and in bc0
	 * otherwise.
	 */
	private void DrawEdge2(CVector3D[] vertices, int curIndex, int split,
			boolean line, int bc0, int bc1) {
		CVector3D[] v = new CVector3D[4];
		int i;
		for (i = 0; i < 4; ++i) {
			v[i] = vertices[CTetraFrame.edgeIndices_[curIndex][i]];
		}
		CVector3D[] vv = new CVector3D[4];
		double dd0 = 0, dd1 = 0;
		// Shifts every segment on one side back by bw2_ (the v[3]-v[2] side when line is true, the
		// v[0]-v[1] side otherwise), slanting the segment borders; the first start is clamped to
		// 0.
		if (line) {
			dd1 = -bw2_;
		} else {
			dd0 = -bw2_;
		}
		double dd = cw2_ + bw2_ * 2;
		double dd2 = cw2_ + bw2_;
		double dd3 = bw2_ * 2;

		for (i = 0; i < tetraSlide_.order_; ++i) {
			double dd0bw_ = dd0 + dd2;
			double dd1bw_ = dd1 + dd2;
			//イントロデュースセルを描画
			{
				double d0 = dd0;
				if(d0<0.0 ) {
					d0 = 0.0;
				}

				double d1 = dd1;
				if(d1<0.0 ) {
					d1 = 0.0;
				}
				vv[0] = v[0].interpolate(v[1], d0 );
				vv[3] = v[3].interpolate(v[2], d1 );

				double end0 = dd0bw_;
				double end1 = dd1bw_;
				// Clamps so the last wide segment ends no farther than the far vertex.
				if(end0>1.0 ) {
					end0 = 1.0;
				}
				if(end1>1.0 ) {
					end1 = 1.0;
				}
				vv[1] = v[0].interpolate(v[1],  end0 );
				vv[2] = v[3].interpolate(v[2],  end1 );
				DrawPolygon(vv, 4, bc0);
			}
			//セルを描画
			{
				if (i < tetraSlide_.order_ - 1) {
					vv[0] = vv[1];
					vv[3] = vv[2];
					vv[1] = v[0].interpolate(v[1], dd0bw_ + dd3);
					vv[2] = v[3].interpolate(v[2], dd1bw_ + dd3);
					DrawPolygon(vv, 4, (split & (1 << i)) == 0 ? bc0 : bc1);
					// Each step advances by cw2_ + 3 * bw2_.
					dd0 += dd2 + dd3;
					dd1 += dd2 + dd3;
				}
			}
		}
	}
	private void DrawFace(int fi, int fi0, CVector3D[] vertices, double phase,
			int lineNo) {
		int i;
		CVector3D[] v = new CVector3D[3];
		// Rotates the face's vertex order so that corner fi0 comes first.
		for (i = 0; i < 3; ++i) {
			int fvi = CTetraFrame.faceIndices_[fi][(fi0 + i) % 3];
			v[i] = vertices[fvi];
		}
		slideDrawer_.DrawFace(v, fi, fi0, phase, lineNo);
	}
	public int GetCellColors(int fi, int vi, int lineNo, int mode) {
		int faceNo = GetFaceNo(fi);
		GetVertexNo(vi);
		// Maps the drawer's face and corner to the puzzle's face number and that face's vertex
		// index before querying tetraSlide_.
		int vNo = GetVertexNo(CTetraBase.GetFVLink(fi, vi));
		int fvi = CTetraBase.GetVertexIndex(faceNo, vNo);
		return tetraSlide_.GetCellColors(faceNo, fvi, lineNo, mode);
	}
	/**
	 * Vertex order comes from the index table v, e.g. CTetraFrame.vertexIndices_.
	 */
	private void DrawPolygon(CVector3D[] vv, byte[] v, int n, int colorNo) {
		int i;
		CColor color = GetColor(colorNo);
		CGL.setColor_(color.r_, color.g_, color.b_);
		CGL.glBegin();
		for (i = 0; i < n; ++i) {
			CGL.glVertex_(vv[v[i]]);
		}
		CGL.glEnd();
	}
	private void DrawPolygon(CVector3D[] vv, int n, int colorNo) {
		DrawPolygon(vv, n, colorNo, false);
	}
	/**
	 * reverse emits the vertices backwards, flipping the winding.
	 */
	private void DrawPolygon(CVector3D[] vv, int n, int colorNo,
			boolean reverse) {
		CColor color = GetColor(colorNo);
		CGL.setColor_(color.r_, color.g_, color.b_);
		CGL.glBegin();
		int i;
		if (reverse) {
			for (i = n - 1; i >= 0; --i) {
				CGL.glVertex_(vv[i]);
			}
		} else {
			for (i = 0; i < n; ++i) {
				CGL.glVertex_(vv[i]);
			}
		}
		CGL.glEnd();
	}
};
