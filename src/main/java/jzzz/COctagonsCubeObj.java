/*
 * Hexahedron object that hands its puzzle state to a COctagonsCube and its coloring to a
 * CGlOctagonsCube. Init, the solved test and twists go to cube_, color setup goes to gl_, and a
 * turn has eight stages.
 */
package jzzz;

public class COctagonsCubeObj extends CHexaObj {

	protected COctagonsCube cube_;
	protected CGlOctagonsCube gl_;

	// ////////////////////////////////////////////////////////////////
	public COctagonsCubeObj(CPolyhedraType polyhType,
			CMainAppletIF mainApplet) {
		super(polyhType, mainApplet);
	}

	// ////////////////////////////////////////////////////////////////
	public int GetCycleF() {
		return 8;
	}

	// ////////////////////////////////////////////////////////////////
	public void InitFacets() {
		cube_.init();
	}

	// ////////////////////////////////////////////////////////////////
	public boolean IsInitialized() {
		return cube_.isSolved();
	}

	// ///////////////////////////////////////////////////////
	protected void RotateF(int facetNum, int twistStage, int rowNum) {
		// Stage s is passed as 8 - s, so stage 1 becomes 7 and stage 8 becomes 0.
		cube_.twist(facetNum, 8 - twistStage);
	}

	// ///////////////////////////////////////////////////////
	protected boolean OnRandom_() {
		return false;
	}

	// ///////////////////////////////////////////////////////
	protected void SetGlColors() {
		gl_.setColors();
	}

}
