package jzzz;

public class CIcosaSlideObj extends CIcosaObj_ {

	private CIcosaSlide icosaSlide_ = null;

	CIcosaSlideObj(CPolyhedraType polyhType, CMainAppletIF mainApplet) {
		super(polyhType, mainApplet);

		final int data[][] = {
			// number, order, type
			{ 32, 2, 0 },
			{ 33, 2, 1 },
			{ 34, 2, 2 },
			{ 36, 3, 0 },
			{ 37, 3, 1 },
			{ 38, 3, 2 },
			{ -1, 2, 0 }, };

		int order = 2, type = 0;
		int polyhNo = GetPolyhedraNo();
		// Scanning stops at the -1 row, so a polyhedra number not listed keeps order 2, type 0.
		for (int i = 0; data[i][0] >= 0; i++)
			if (data[i][0] == polyhNo) {
				order = data[i][1];
				type = data[i][2];
				break;
			}
		icosaSlide_ = new CIcosaSlide(order, type);
		glIcosa_ = new CGlIcosaSlide(this, icosaSlide_);
		SetDrawable(glIcosa_);
	}

	public boolean IsInitialized() {
		return icosaSlide_.isSolved();
	}

	public void InitFacets() {
		icosaSlide_.init();
	}

	public int GetCycleV() {
		// Order 2 gives 10 and order 3 gives 15.
		return icosaSlide_.order_ * 5;
	}

	/**
	 * Line 0 is the row next to the cap of v. The view draws the far row of an order 2 band as
	 * the near row of the opposite vertex, so it is turned from there.
	 */
	protected void RotateV(int v, int n, int line) {
		int order = icosaSlide_.order_;
		// A line past either end clamps to the nearest row, so line ends up in 0..order-1.
		if (line >= order)
			line = order - 1;
		if (line < 0)
			line = 0;
		if (order == 2 && line == 1) {
			v = 11 - v;
			line = 0;
		}
		icosaSlide_.slide(v, line, n);
	}
}
