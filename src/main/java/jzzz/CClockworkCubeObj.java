package jzzz;

/**
 * A clockwork twist turns the face layer three quarters, the next layer two and the third one,
 * all the same way, as CGlClockworkCube animates it; the last layer stays. A twist always starts
 * at the face layer, so the picked layer is not read.
 */
public class CClockworkCubeObj extends CCubeObj2
{
	public CClockworkCubeObj(CPolyhedraType type, CMainAppletIF applet)
	{
		super(type, applet);
	}

	@Override
	protected void RotateF(int f, int n, int l)
	{
		// Face layer: n = 1 gives 3, n = 2 gives 2, n = 3 gives 1. Layer 1: n = 1 or 3 gives 2, n
		// = 2 gives 0.
		super.RotateF(f, 3 * n & 3, 0);
		super.RotateF(f, 2 * n & 3, 1);
		// Layers past the middle are turned as the opposite face's layer, the other way (as
		// CCubeObj2.RotateI does).
		super.RotateF(5 - f, 4 - n & 3, 1);
	}
}
