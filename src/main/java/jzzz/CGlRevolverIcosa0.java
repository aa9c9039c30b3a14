package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * Revolver icosahedron view for twist types whose circles turn with the twist, centre included.
 * The moving circles follow the stages of setPhase: what lies folded over an edge is laid flat
 * into the plane of the twist, the circles revolve, and what then lies past an edge folds down
 * again. A face twist folds over the face's edges; an edge twist tilts its two faces into the
 * plane across its axis and, with 12 circles, first lays the outer circles onto those faces.
 */
class CGlRevolverIcosa0 extends CGlRevolverIcosa
{
	// the fold over an edge, as initTwistVertices folds the edge circles
	private static final double fold_ = 0.7297278996788615;
	private CMatrix3D half_ = new CMatrix3D();

	public CGlRevolverIcosa0(IObj3D obj, CRevolverIcosa icosa) {
		super(obj, icosa);
		// half_ is a half turn about edge 0 that swaps its two faces, so the far face can be
		// handled as face 0.
		half_.rotate(eVectors_[0], Math.PI);
	}

	protected void drawTwist() {
		drawTwistCircles(false);
	}

	/**
	 * Draws the circles that the current twist moves. With revolve they go round the twist axis
	 * without turning about their own centres, and the centre circle (row 0) stays with the static
	 * pieces.
	 */
	protected void drawTwistCircles(boolean revolve) {
		CMatrix3D mat0 = new CMatrix3D();
		CMatrix3D mat1 = new CMatrix3D();
		SetDrawMatrices(mat1, mat0);

		byte[] c = new byte[660];
		int fno = GetFaceNo(0);
		icosa_.getColors(fno, CIcosaBase.GetFVIndex0(fno, GetVertexNo(0)), c);

		boolean isF = twistType_ == 0;
		float[] src = isF ? fVertices0_ : eVertices0_;
		float[] dst = isF ? fVertices_ : eVertices_;
		// A face twist uses face twistNo_ at corner 0. An edge twist uses the edge's first face,
		// at the edge's index in that face.
		int o = twistNo_ * 3;
		if (!isF) {
			int f0 = CIcosaBase.GetEFLink0(twistNo_, 0);
			o = f0 * 3 + CIcosaBase.GetFEIndex(f0, twistNo_);
		}
		CMatrix3D orient = orientMatrices_[o].toMatrix3D();
		CMatrix3D turn = new CMatrix3D();
		// Before stage 0 (phase0_ < 0) nothing has turned. During stage 0 the angle grows with
		// phase1_, and after it the full angle applies.
		turn.rotate(orient.Inverse().apply(twistTimer_.axis_), twistTimer_.angle_ * (phase0_ < 0 ? 0 : phase0_ > 0 ? 1 : phase1_));

		CVector3D[] p = new CVector3D[24];
		// With 12 circles the rows run 0 to 12, otherwise 0 to 6; row 0 is the centre circle.
		int k1 = numCircles_ == 12 ? 13 : 7;
		for (int k = revolve ? 1 : 0; k < k1; k++) {
			// Each circle takes 72 floats: 24 points of 3 coordinates.
			int n = k * 72;
			CVector3D center = new CVector3D(0, 0, 0);
			for (int i = 0; i < 24; i++) {
				p[i] = flat(new CVector3D(src, n + 3 * i), isF);
				center = center.add(p[i].div(24));
			}
			// With revolve, every point moves by the centre's displacement, so the circle goes
			// round without turning about its own centre.
			CVector3D shift = center.mul(turn).sub(center);
			for (int i = 0; i < 24; i++)
				fold(revolve ? p[i].add(shift) : p[i].mul(turn), isF).mul(orient).mul(mat0).toFloatArray(dst, n + 3 * i);
			paintCircle(k, dst, c, pieIndices_[k]);
		}
	}

	// share of the fold at a stage level (1 the fold next to the revolving plane), 1 folded
	private double folded(int level) {
		int s = Math.abs(phase0_);
		// Example at level 1: phase0_ = -1 unfolds (1 - phase1_), phase0_ = 1 folds down
		// (phase1_), |phase0_| of 2 or more is fully folded, and 0 is flat.
		return s < level ? 0 : s > level ? 1 : phase0_ < 0 ? 1 - phase1_ : phase1_;
	}

	// the point of face 0's frame laid into the plane of the twist
	private CVector3D flat(CVector3D v, boolean isF) {
		if (isF)
			return hinge(v, past(v, 0), -fold_);
		boolean back = isBack(v);
		if (back)
			v = v.mul(half_);
		// The part past edge 1 or 2 is laid flat first. Then the whole face tilts by half a fold
		// about edge 0, so both faces of the edge meet in one plane.
		v = hinge(hinge(v, past(v, 1), -fold_), 0, fold_ / 2);
		return back ? v.mul(half_) : v;
	}

	// flat's inverse, as far as the current stage has folded
	private CVector3D fold(CVector3D v, boolean isF) {
		if (isF)
			return hinge(v, past(v, 0), fold_ * folded(1));
		boolean back = isBack(v);
		if (back)
			v = v.mul(half_);
		// This undoes flat's final tilt before the outer parts fold back.
		v = hinge(v, 0, -fold_ / 2);
		v = hinge(hinge(v, past(v, 1), fold_ * folded(2)), 0, fold_ / 2 * (1 - folded(1)));
		return back ? v.mul(half_) : v;
	}

	// on the far face of edge 0 (the edge twist's other face)
	private boolean isBack(CVector3D v) {
		CVector3D c0 = new CVector3D(0, 0, vVectors_[0].z_);
		// True when v is nearer c0 turned by half_ than c0 itself.
		return v.sub(c0).scalar() > v.sub(c0.mul(half_)).scalar();
	}

	// the edge of face 0, from edge i0 on, that v lies past; -1 when none
	private int past(CVector3D v, int i0) {
		for (int i = i0; i < 3; i++) {
			CMatrix3D r = new CMatrix3D();
			r.rotateZ(i * Math.PI / 1.5);
			// v is past edge i when, turned by i thirds, it lies below -y/2 of vertex 0; the first
			// such edge from i0 on wins.
			if (v.mul(r).y_ < -vVectors_[0].y_ / 2)
				return i;
		}
		return -1;
	}

	// turns v by a about edge i of face 0 (the edge that initTwistVertices folds over, turned by -i/3)
	private CVector3D hinge(CVector3D v, int i, double a) {
		// A -1 from past leaves v unchanged, so points inside face 0 do not move.
		if (i < 0)
			return v;
		CMatrix3D r = new CMatrix3D();
		r.rotateZ(-i * Math.PI / 1.5);
		CMatrix3D m = new CMatrix3D();
		m.rotate(vVectors_[2].mul(r), vVectors_[1].mul(r), a);
		return v.mul(m);
	}
}
