/*
 * Draws the icosahedral sliding puzzle's frame from 60 precomputed vertices. Draw builds a matrix
 * from the view and timer matrices, transforms the vertices, then paints vertex pentagons, edge
 * quads and face triangles around a vertex v0 and its opposite 11 - v0. SetCurDot picks v0 and the
 * highlighted slice (splitInfo_, lineNo_, em0_, em1_), and the next Draw reads them. Face
 * interiors go to a CTriangleSlideDrawer that receives this object in Init. GetCellColors reads
 * v0_ as the latest DrawFace left it, so the order of DrawFace calls matters.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/////////////////////////////////////////////////////////////////////
// 正二十面体

class CGlIcosaSlide extends CGlIcosa_ implements ITriangularCellDrawer {

    public CGlIcosaSlide(IObj3D parent, CIcosaSlide icosaSlide) {
	super(parent);
	icosaSlide_ = icosaSlide;

	// 初期化
	bc0_ = 0;
	bc1_ = 2;
	bc2_ = 1;

	// パラメータの初期化
	borderWidth_ = 0.0125;
	// Each of the order cells reserves two borders; for order 3 this gives (1 - 0.075) / 3 ≈
	// 0.3083.
	cellWidth_ = (1.0 - borderWidth_ * icosaSlide_.order_ * 2.0) /
	              icosaSlide_.order_;
	CIcosaFrame.setVertices(vertices0_, borderWidth_);

	// スライドドロワの初期化
	slideDrawer_.Init(this, icosaSlide_.order_, 5,
			  cellWidth_, borderWidth_);

	// Widths are rescaled by 1 - 3 × border (0.9625) for DrawEdge2's strips. For order 3: cw2_ ≈
	// 0.3074, bw2_ ≈ 0.01299 and delta_ ≈ 0.3463, which equals the per-cell step DrawEdge2
	// advances by.
	double d1 = 1.0 - borderWidth_ * 3.0;
	cw2_ = (cellWidth_ - borderWidth_) / d1;
	bw2_ = borderWidth_ / d1;
	delta_ = cw2_ + bw2_ * 3.0;
    }

    @Override public void Init() {
    }

  /////////////////////////////////////////////////////////////////

	private double   bw2_;
	private double   cw2_;
	private double   cellWidth_;
	private double   delta_;
	private int      lineNo_;
	/**
	 * Highlight masks filled by SetCurDot; DrawEdge2 tests bit i of em0_ to colour the gap after
	 * cell i.
	 */
	private int      em0_;
	private int      em1_;
	/**
	 * Vertex the current face is oriented from, kept between DrawFace calls and read by
	 * GetCellColors.
	 */
	private int      v0_;
	private int      bc0_;
	private int      bc1_;
	private int      bc2_;
	private CIcosaSlide icosaSlide_;
		CVector3D[]  vertices0_ = new CVector3D[60];
		CVector3D[]  vertices_ = new CVector3D[60];
		CTriangleSlideDrawer slideDrawer_ = new CTriangleSlideDrawer();

    @Override public void SetCurDot(int order, int curDot) {
        splitInfo_ = -1;

	lineNo_ = 0;
	em0_ = 0;
	em1_ = 0;

	// A negative dot leaves no split, so the frame is drawn around vertex 0 with nothing
	// highlighted.
	if (curDot < 0)
	    return;

	int v_ = curDot & 0xfcffffff;
	em0_ = 1;
	em1_ = 1;
	// Bits 24 and 25 are flags cleared from the vertex number. Bit 24 on order above 2 selects
	// slice 1 with masks 3, which covers gaps 0 and 1. On order 2, bit 24 switches to the opposite
	// vertex 11 - v instead.
	if ((curDot & 0x1000000) != 0) {
	    if (icosaSlide_.order_ > 2) {
		lineNo_ = 1;
		em0_ = 3;
		em1_ = 3;
	    } else {
		v_ = 11 - v_;
	    }
	} else {
	    if (icosaSlide_.order_ > 2) {
		em0_ = 2;
		em1_ = 1;
	    }
	}

        splitInfo_ = v_;
    }

    @Override public void Draw() {
	// 行列の作成
	CMatrix3D matrix = new CMatrix3D();
	double twist = 0.0;
	// Progress is phase / angle clamped to 0..1, so phase 30 of angle 60 gives 0.5. A false
	// twistDir_ negates it.
	if ((state_ & 0x40000000) != 0) {
	    twist = twistTimer_.phase_ / twistTimer_.angle_;
	    if (twist < 0.0)
		twist = 0.0;
	    else if (twist > 1.0)
		twist = 1.0;
	}
	if (!twistDir_)
	    twist = -twist;
	if (GetViewMode() != 0) {
	    matrix.mul(viewMatrix_);
	}
	if ((state_ & 0x20000000) != 0) {
	    matrix.mul(ajustTimer_.matrix_);
	}
	if ((state_ & 0x80000000) != 0) {
	    matrix.mul(rotateTimer_.matrix_);
	}

	for (int i = 0; i < 60; i++) {
	    vertices_[i] = vertices0_[i].mul(matrix);
	}

	// フレームの描画
	DrawFrame(vertices_, twist);
	// アローの描画
	DrawArrows();
    }

  /////////////////////////////////////////////////////////////////

    private void DrawFrame(CVector3D[] vertices, double phase) {
	// 頂点の設定
	int v0 = 0x00;
	// Without a split, v0 stays 0 and sp stays 0, so everything is drawn in colour 0.
	int sp = 0;
	if (splitInfo_ != -1) {
	    v0 = splitInfo_ & 0xf;
	    sp = 2;
	}

	// 頂点の描画
	DrawVertex(vertices, v0, 0);
	DrawVertex(vertices, 11 - v0, 0);
	for (int i = 0; i < 5; i++) {
	    int v1 = CIcosaBase.GetVVLink(v0, i);
	    // Each neighbour's pentagon is split at corner iv, the one facing v0, so its triangle can
	    // be highlighted on slice 0. Opposites come from 11 - v, 0x1d - e and 0x13 - f.
	    int iv = CIcosaBase.GetVVIndex(v1, v0);
	    DrawVertex(vertices, v1, iv, 0,
		       lineNo_ == 0 ? sp : 0);
	    DrawVertex(vertices, 11 - v1, 0);

	    int e1 = CIcosaBase.GetVELink0(v0, i);
	    DrawEdge(vertices, e1, 0);
	    DrawEdge(vertices, 0x1d - e1, 0);

	    int f1 = CIcosaBase.GetVFLink0(v0, i);
	    DrawFace(v0, vertices, f1, 0, 0.0, 0);
	    DrawFace(v0, vertices, 0x13 - f1, 3, 0.0, 0);
	}

	// 表側
	for (int i = 0; i < 10; i += 2) {
	    // Even orbit entries pack a face in bits 0–4 and its corner index in bits 8–9.
	    int f0 = CIcosaSlide.orbits0_[v0][i] & 0x1f;
	    int fv = CIcosaSlide.orbits0_[v0][i] >> 8 & 3;

	    // 辺の描画
	    int e0 = CIcosaBase.GetFELink0(f0, fv);
	    DrawEdge(vertices, e0, lineNo_ == 0 ? sp : 0);
	    DrawEdge(vertices, 0x1d - e0, 0);

	    // 面の描画
	    int v1 = CIcosaBase.GetFVLink0(f0, fv);
	    int e1 = CIcosaBase.GetFELink0(f0, (fv + 1) % 3);
	    DrawEdge2(vertices, v1, e1, false, 0, sp);
	    DrawEdge2(vertices, 11 - v1, 0x1d - e1, true, 0, sp);
	    // The front face (mode 1) turns by -phase and its back opposite (mode 2) by +phase. Mode 2
	    // must follow mode 1 because it derives its vertex from v0_.
	    DrawFace(v0, vertices, f0, 1, -phase, em0_);

	    // 裏側を描画
	    DrawFace(v0, vertices, 0x13 - f0, 2, phase, em1_);
	}
    }

    // 点の描画
    private void DrawVertex(CVector3D[] vertices, int v,
			    int commonEdge) {
	DrawPolygon(vertices, CIcosaFrame.vertexIndices_[v],
		    5, commonEdge);
    }

    // 点の描画(ヘルパ)
    private void DrawVertex(CVector3D[] vertices0, int v, int ep,
			    int ec1, int ec2) {
	// Splits pentagon v at corner ep into a triangle and a quad sharing one side. For ep = 0, the
	// triangle is {0,1,4} and the quad {4,1,2,3}, each in its own colour.
	byte[] triangle = {CIcosaFrame.vertexIndices_[v][ep],
			   CIcosaFrame.vertexIndices_[v][(ep + 1) % 5],
			   CIcosaFrame.vertexIndices_[v][(ep + 4) % 5]};
	byte[] rect = {triangle[2], triangle[1],
	               CIcosaFrame.vertexIndices_[v][(ep + 2) % 5],
		       CIcosaFrame.vertexIndices_[v][(ep + 3) % 5]};

	DrawPolygon(vertices0, triangle, 3, ec1);
	DrawPolygon(vertices0, rect, 4, ec2);
    }

    // 辺の描画
    private void DrawEdge(CVector3D[] vertices, int e,
			  int commonEdge) {
	DrawPolygon(vertices, CIcosaFrame.edgeIndices_[e],
		    4, commonEdge);
    }

    // 辺の描画(ヘルパ)
    private void DrawEdge2(CVector3D[] vertices, int v, int e,
			   boolean rev, int c1, int c2) {
	int em = em0_;
	// When index is 2, XOR-ing corner i with 2 turns the quad so the strip runs from the other end
	// of the edge; rev flips this choice.
	int index = (CIcosaBase.GetEVIndex(e, v) ^ (rev ? 1 : 0)) << 1;

	CVector3D[] vertices0 = new CVector3D[4];

	for (int i = 0; i < 4; i++) {
	    vertices0[i] = vertices[CIcosaFrame.edgeIndices_[e][i ^ index]];
	}

	// 辺に沿って段ごとに描画
	CVector3D[] rect = new CVector3D[4];
	double p0x = 0.0;
	double p0y = 0.0;
	if (rev) {
	    p0y = -bw2_;
	} else {
	    p0x = -bw2_;
	}
	// Cells span e2 = cw2_ + bw2_ and gaps span f = 2·bw2_, so each step is delta_. Parameters are
	// clamped to 0..1 at the ends. The -bw2_ start on one side offsets the two long sides.
	double d = cw2_ + bw2_ * 2.0;
	double e2 = cw2_ + bw2_;
	double f = bw2_ * 2.0;
	for (int i = 0; i < icosaSlide_.order_; i++) {
	    // 点の計算
	    double px1 = p0x + e2;
	    double py1 = p0y + e2;
	    // 四角形の頂点の計算
	    rect[0] = vertices0[0].interpolate(vertices0[1],
		      p0x < 0.0 ? 0.0 : p0x);
	    rect[3] = vertices0[3].interpolate(vertices0[2],
		      p0y < 0.0 ? 0.0 : p0y);
	    rect[1] = vertices0[0].interpolate(vertices0[1],
		      px1 > 1.0 ? 1.0 : px1);
	    rect[2] = vertices0[3].interpolate(vertices0[2],
		      py1 > 1.0 ? 1.0 : py1);
	    // 四角形の描画
	    DrawPolygon(rect, 4, c1);
	    if (i < icosaSlide_.order_ - 1) {
		rect[0] = rect[1];
		rect[3] = rect[2];
		rect[1] = vertices0[0].interpolate(vertices0[1],
			  px1 + f);
		rect[2] = vertices0[3].interpolate(vertices0[2],
			  py1 + f);
		// 四角形の描画
		DrawPolygon(rect, 4, (em & (1 << i)) == 0 ? c1 : c2);

		p0x += e2 + f;
		p0y += e2 + f;
	    }
	}
    }

    // 面の描画
    private void DrawFace(int v0, CVector3D[] vertices, int f,
			 int mode, double phase, int em) {
	// Modes 0 and 1 take v0 as given. Modes 2 and 3 flip the previous v0_, so each relies on a
	// mode 0 or 1 call just before it.
	v0_ = (mode < 2 ? v0 : 11 - v0_);

	// 頂点の位置を計算
	int index0 = CIcosaBase.GetFVIndex(mode == 1 || mode == 2 ? 1 : 0, f, v0_);

	CVector3D[] triangle = new CVector3D[3];
	for (int i = 0; i < 3; i++)
	    triangle[i] = vertices[CIcosaFrame.faceIndices_[f][(index0 + i) % 3]];

	int lineNo = lineNo_;
	// Mode 1 counts slices from the far end (order 3 with lineNo_ 0 gives 2), mode 2 uses lineNo_
	// as is, and modes 0 and 3 pass -1.
	if (mode >= 1 && mode <= 2) {
	    if (mode == 1)
		lineNo = icosaSlide_.order_ - 1 - lineNo_;
	} else {
	    lineNo = -1;
	}
	slideDrawer_.DrawFace(triangle, f, index0, phase, lineNo);
    }

    @Override public int GetCellColors(int cn, int f, int mode, int cc) {
	int ir = GetFaceNo(cn);
	int ip = GetVertexNo(v0_);
	// Finds where face cn's f-th vertex sits in face ir, then forwards that position with ip
	// derived from v0_.
	int index = CIcosaBase.GetFVIndex0(ir, GetVertexNo(CIcosaBase.GetFVLink0(cn, f)));

	return icosaSlide_.GetCellColors(ip, ir, index, mode, cc);
    }

  /////////////////////////////////////////////////////////////////

    private void DrawPolygon(CVector3D[] vertices, byte[] indices,
			     int count, int cc) {
	CColor color = GetColor(cc);

	CGL.setColor_(color.r_, color.g_, color.b_);
	CGL.glBegin();
	for (int i = 0; i < count; i++) {
	    CGL.glVertex_(vertices[indices[i]]);
	}
	CGL.glEnd();
    }

    private void DrawPolygon(CVector3D[] vertices,
			     int count, int cc) {
	DrawPolygon(vertices, count, cc, false);
    }

    private void DrawPolygon(CVector3D[] vertices,
			     int count, int cc, boolean rev) {
	CColor color = GetColor(cc);

	CGL.setColor_(color.r_, color.g_, color.b_);
	CGL.glBegin();
	// With rev set, the vertices are emitted last to first, reversing the polygon's vertex order.
	if (rev) {
	    for (int i = count - 1; i >=0 ; i--)
		CGL.glVertex_(vertices[i]);
	} else {
	    for (int i = 0; i < count; i++)
		CGL.glVertex_(vertices[i]);
	}
	CGL.glEnd();
    }
}
