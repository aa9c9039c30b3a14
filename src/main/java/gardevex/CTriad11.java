/*
 * Handles a canvas size change for triad puzzles whose subclasses supply InitShapes. It recomputes
 * the radius, then rebuilds the molds, the centres, the shapes and the mouse areas in turn.
 */
package gardevex;

abstract class CTriad11 extends CTriad1
{
	abstract void InitShapes();

	CTriad11(int shape, int w, int h, int num, int num0, int num1, byte[][] fv_orients)
	{
		super(shape, w, h, num, num0, num1, fv_orients);
	}

	/**
	 * Row 4 is used for IsHexagon2, else row 3; with row 3 (≈3.73, 4) and width 800, radius_
	 * becomes 200. InitMouseAreas reads radius_ and centers_, so it runs after both are updated.
	 */
	public void Resize()
	{
		width_ = canvas_.getWidth();
		height_ = canvas_.getHeight();
		int n = (IsHexagon2() ? 4 : 3);
		double x = CTriad.proportions_[n][0];
		double y = CTriad.proportions_[n][1];
		radius_ = (int)(width_ / (x > y ? x : y));
		InitMolds();
		SetCenters();
		InitShapes();
		InitMouseAreas();
	}
}
