package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * Draws CRollingCornersCube: eight corner cubies, each face of a cubie split into four quarters,
 * cell (face << 2) + quarter with the quarter at the cubie face's corner fvLinks_[face][quarter],
 * as CRollingCornersCube numbers the 24 cells of a vertex block. With centres, each face of the
 * cube also carries four centre cells on top. While a twist runs, the cubies and centre cells of
 * the twisted face turn with it.
 */
class CGlRollingCornersCube extends CGlHexa
{
	private CRollingCornersCube cube_;
	private byte[] colors_ = new byte[216];
	/** Corner points of the cells: 4 per cell, cells 0..191 of the cubies then the 24 centres. */
	private CVector3D[] cells0_ = new CVector3D[216 * 4];
	private CVector3D[] cells_ = new CVector3D[216 * 4];
	private static final int[][] quads_ = new int[216][];
	static {
		for (int i = 0; i < 216; i++)
			quads_[i] = new int[] {i * 4, i * 4 + 1, i * 4 + 2, i * 4 + 3, -1};
	}
	/** The faces of the cubies, a little inside them, drawn in the frame colour behind the cells. */
	private CVector3D[] backs0_ = new CVector3D[48 * 4];
	private CVector3D[] backs_ = new CVector3D[48 * 4];

	CGlRollingCornersCube(IObj3D obj, CRollingCornersCube cube)
	{
		super(obj);
		cube_ = cube;
		SetDrawOpposite(true);
		for (int v = 0; v < 8; v++) {
			// A cubie's centre lies halfway to its cube corner, so each cubie is half the cube's
			// size.
			CVector3D c = vVectors_[v].mul(0.5);
			for (int f = 0; f < 6; f++) {
				CVector3D fc = c.add(fVectors_[f].mul(0.5));
				for (int l = 0; l < 4; l++) {
					setCell(v * 24 + (f << 2) + l, fc, c, f, l, 1.0);
					// The factor 0.995 puts the backs just inside the cubie, so its cells cover
					// them.
					backs0_[(v * 6 + f) * 4 + l] = c.add(vVectors_[fvLinks_[f][l]].mul(0.5 * 0.995));
				}
			}
		}
		for (int f = 0; f < 6; f++) {
			// Centre cells sit a little above the face, a quarter of its size.
			CVector3D fc = fVectors_[f].mul(1.01);
			for (int l = 0; l < 4; l++)
				setCell(192 + (f << 2) + l, fc, fVectors_[f].mul(0.5), f, l, 0.5);
		}
	}

	/**
	 * The quarter l of a square of face direction f centred at fc, whose corners lie at
	 * c + vVectors_ * size / 2, inset a little to leave a border.
	 */
	private void setCell(int i, CVector3D fc, CVector3D c, int f, int l, double size)
	{
		// fvLinks_[f] is read up to index l + 3 = 6.
		CVector3D p0 = c.add(vVectors_[fvLinks_[f][l + 3]].mul(0.5 * size));
		CVector3D p1 = c.add(vVectors_[fvLinks_[f][l]].mul(0.5 * size));
		CVector3D p2 = c.add(vVectors_[fvLinks_[f][l + 1]].mul(0.5 * size));
		// The corners lie on the plane of c's face; d moves them onto fc's plane.
		CVector3D d = fc.sub(c.add(fVectors_[f].mul(0.5 * size)));
		p0 = p0.add(d);
		p1 = p1.add(d);
		p2 = p2.add(d);
		// The quarter is made of the face centre, the middle of edge p0-p1, the corner p1 and the
		// middle of edge p1-p2.
		CVector3D[] q = {fc, p0.midPoint(p1), p1, p1.midPoint(p2)};
		CVector3D m = q[0].midPoint(q[2]);
		for (int k = 0; k < 4; k++)
			cells0_[i * 4 + k] = m.interpolate(q[k], 0.9);
	}

	@Override
	public void Init() {}

	/**
	 * The cubies are drawn whole, so a picked face splits nothing.
	 */
	@Override
	public void SetCurDot(int type, int dot)
	{
		// Bits 24 and 25 of dot are dropped; nothing else changes with the pick.
		splitInfo_ = dot < 0 ? -1 : dot & 0xfcffffff;
	}

	void setColors()
	{
		cube_.getColors(getOrient(), colors_);
	}

	@Override
	public void Draw()
	{
		CMatrix3D m = new CMatrix3D();
		CMatrix3D mt = new CMatrix3D();
		SetDrawMatrices(mt, m);
		boolean twisting = (state_ & 0x40000000) != 0;
		// Bit 3 of the cube's type adds the 24 centre cells.
		int n = (cube_.type_ & 8) != 0 ? 216 : 192;
		// Backs are drawn first in frame colour 1, so the cells paint over them.
		CGL.setColor_(1);
		for (int i = 0; i < 48; i++) {
			// Back i is cubie face v*6 + f, so i*4 is the first cell of that face and moves(i*4)
			// tests cubie v.
			CMatrix3D mi = twisting && moves(i * 4) ? mt : m;
			for (int k = 0; k < 4; k++)
				backs_[i * 4 + k] = backs0_[i * 4 + k].mul(mi);
			CGL.drawPolygon_(backs_, quads_[i]);
		}
		for (int i = 0; i < n; i++) {
			CMatrix3D mi = twisting && moves(i) ? mt : m;
			for (int k = 0; k < 4; k++)
				cells_[i * 4 + k] = cells0_[i * 4 + k].mul(mi);
			CGL.setColor_(4 + colors_[i]);
			CGL.drawPolygon_(cells_, quads_[i]);
		}
		DrawArrows();
	}

	/**
	 * Whether cell i turns with the twisted face: the cubies at its corners and its centre cells.
	 */
	private boolean moves(int i)
	{
		// Centre cell i belongs to face (i - 192) >> 2.
		if (i >= 192)
			return (i - 192) >> 2 == twistNo_;
		// Cubie i/24 turns when it is one of the twisted face's four corners, which have an index
		// below 4.
		return CCubeBase.GetVertexIndex(twistNo_, i / 24) < 4;
	}
}
