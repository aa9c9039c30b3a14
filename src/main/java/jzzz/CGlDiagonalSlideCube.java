package jzzz;

import jgeo.CMatrix3D;

/**
 * Draws CDiagonalSlideCube through CDiagonalSlideCubeShape. While a vertex twist runs, the pieces
 * of the twisted vertex's orbits are left out of the plain draw and drawn again turned by the
 * twist.
 */
class CGlDiagonalSlideCube extends CGlHexa
{
	private CDiagonalSlideCube cube_;
	private CDiagonalSlideCubeShape shape_ = new CDiagonalSlideCubeShape();
	private byte[] colors_ = new byte[192];

	CGlDiagonalSlideCube(IObj3D obj, CDiagonalSlideCube cube)
	{
		super(obj);
		cube_ = cube;
		SetDrawOpposite(true);
		shape_.init();
		shape_.clearBorderMask();
	}

	@Override
	public void Init() {}

	void setColors()
	{
		cube_.GetCellColors(GetVertexNo(0), GetFaceNo(0), colors_);
	}

	@Override
	public void Draw()
	{
		CMatrix3D m = new CMatrix3D();
		CMatrix3D mt = new CMatrix3D();
		// mt gets the twist matrix and m the static one.
		SetDrawMatrices(mt, m);
		float[] f = new float[12];
		m.toFloat4x3(f);
		shape_.apply(f);
		shape_.draw(colors_);
		// The second pass runs only while twisting; draw(colors_, true) draws the pieces chosen by
		// setFaceMask with mt.
		if ((state_ & 0x40000000) != 0) {
			mt.toFloat4x3(f);
			shape_.apply(f);
			shape_.draw(colors_, true);
		}
		DrawArrows();
	}

	@Override
	public void SetCurDot(int type, int dot)
	{
		// Both are cleared first, so a negative dot leaves nothing picked.
		splitInfo_ = -1;
		shape_.clearBorderMask();
		if (dot < 0)
			return;
		// Bits 24 and 25 of dot are dropped before it is stored and used as the border mask.
		splitInfo_ = dot & 0xfcffffff;
		shape_.setBorderMask(splitInfo_);
	}

	@Override
	public void TwistAnimation(int type, int no, boolean rev)
	{
		super.TwistAnimation(type, no, rev);
		// The mask covers vertex no and its orbit. It is set after the base class has started the
		// twist.
		shape_.setFaceMask(no, cube_.GetOrbit(no));
	}
}
