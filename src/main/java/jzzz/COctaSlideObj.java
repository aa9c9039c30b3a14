/*
 * Ties a polyhedron number to a COctaSlide puzzle: the constructor looks up order and type in a
 * table, builds the model and hands it to a CGlOctaSlide drawable. Initialization, the solved test
 * and face turns are passed straight to the model.
 */
package jzzz;

// ////////////////////////////////////////////
public class COctaSlideObj extends COctaObj_ {

	private COctaSlide octaSlide_ = null;
	private int fCycle_ = 0;

	// ////////////////////////////////////////////
	COctaSlideObj(CPolyhedraType polyhType,
			CMainAppletIF mainApplet) {
		super(polyhType, mainApplet);

		int polyhNo = GetPolyhedraNo();

		// check if it's handled, otherwise set default type
		final int data[][] = {
		// number, order, type
				{ 23, 2, 0 },
				{ 24, 2, 1 },
				{ 25, 2, 2 },
				{ 26, 3, 0 },
				{ 27, 3, 1 },
				{ 28, 3, 2 },

				{ -1, 2, 0 }, };

		int order = 2, type = 0;
		// The -1 row ends the search; numbers not listed keep order 2, type 0.
		for (int i = 0; data[i][0] >= 0; i++)
			if (data[i][0] == polyhNo) {
				order = data[i][1];
				type = data[i][2];
				break;
			}

		// Half a path length: one turn step moves contents two path positions, so fCycle_ steps
		// cover the whole loop.
		fCycle_ = order * 3;
		octaSlide_ = new COctaSlide(order, type);
		SetDrawable(new CGlOctaSlide(this, octaSlide_));
	}

	// ////////////////////////////////////////////

	public boolean IsInitialized() {
		return octaSlide_.isInitialized();
	}

	// ////////////////////////////////////////////
	public void InitFacets() {
		octaSlide_.init();
	}

	// ////////////////////////////////////////////
	public int GetCycleF() {
		return fCycle_;
	};

	// ////////////////////////////////////////////
	public void RotateF(int F, int m, int d) {
		// Turns m steps the other way by sliding (fCycle_-m) steps forward; for order 2, m=1 gives
		// m1=5 and a slide of 10 of 12 positions.
		int m1 = (fCycle_ - m) % fCycle_;
		octaSlide_.slide(F, d, m1 << 1);
	}
}
