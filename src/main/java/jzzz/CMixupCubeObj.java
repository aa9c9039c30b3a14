/*
 * Game object for the mixup cube family that picks model and renderer from the polyhedron number.
 * RotateF turns layer 0 moves into twist0 and other moves into twist1, and OnRandom_ feeds random
 * moves to DoStack.
 */
package jzzz;

class CMixupCubeObj extends CHexaObj
{
	private CMixupCube cube_ = null;
	private int type_ = 0;

	CMixupCubeObj(CPolyhedraType pType, CMainAppletIF cmaif)
	{
		super(pType, cmaif);
		// Numbers from 146 select the variant: 2 pairs CCircleMixup4x4x4 with CGlMixupCube2, 1 a
		// plain cube with CGlMixupCube1, and any other value falls back to type 0 with a plain
		// cube.
		type_ = GetPolyhedraNo()-146;
		if (type_ == 2)
			cube_ = new CCircleMixup4x4x4();
		else
			cube_ = new CMixupCube();
		cube_.init();
		CGlMixupCube cube = null;
		switch (type_) {
			case 1:
				cube = new CGlMixupCube1(this, cube_);
				break;
			case 2:
				cube = new CGlMixupCube2(this, cube_);
				break;
			default:
				type_ = 0;
				cube = new CGlMixupCube0(this, cube_);
		}
		SetDrawable(cube);
	}
	public void InitObj()
	{
		super.InitObj();
		stack_.SetN_(4, 8);
	}
	public boolean IsInitialized()
	{
		return cube_.isInitialized();
	}
	protected void RotateF(int face, int no, int layer)
	{
		// Amounts are inverted, e.g. no=1 becomes twist0 by 3 or twist1 by 7; for type 0 a twist1
		// is also applied to the opposite face 5-face with the uninverted amount.
		if (layer == 0) cube_.twist0(face, 4-(no&3));
		else {
			cube_.twist1(face, 8-no);
			if (type_ == 0)
				cube_.twist1(5-face, no);
		}
	}
	public void InitFacets()
	{
		cube_.init();
	}
	protected boolean OnRandom_()
	{
		GetRotType();
		int d = 0, r, last = -1;
		int nRotTypes = (type_ == 0) ? 3 : 4;
		// Up to twice numScrambles_ draws, stopping once the preset holds numScrambles_ moves;
		// e.g. with 4 types, r=1002 gives d=2, r=125, f=2, r=31, then mirroring yields f=3, d=1
		// and amount 31%7=3.
		for (int i = (numScrambles_<<1) - 1; i >= 0; i--) {
			r = rand() & 0x7fffffff;
			d = r % nRotTypes;
			r >>= 3;
			int f = r % 3;
			r >>= 2;
			if (d >= (nRotTypes >> 1)) {
				f = 5 - f;
				d = (nRotTypes - 1) - d;
			}
			// A skipped repeat of the same face and move kind still uses up a draw.
			if ((f<<4|d) == last)
				continue;
			last = (f<<4|d);
			DoStack(0, f, r % (d == 0 ? 3 : 7), true, d);
			if (GetPresetSize() >= numScrambles_) return true;
		}
		return true;
	}
}
