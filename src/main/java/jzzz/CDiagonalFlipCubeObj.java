/*
 * Wraps a CDiagonalFlipCube model and its GL drawable as a hexahedral puzzle object. The model
 * variant comes from the polyhedron number. Each face turn flips the model at the given region id.
 * Scrambling pushes random region ids onto stack 0 until the preset holds numScrambles_ moves. The
 * object counts as initialized when the model reports solved.
 */
package jzzz;

import zenroRel.REGIONEX;

public class CDiagonalFlipCubeObj extends CHexaObj {
	private int type_ = 0;
	private CDiagonalFlipCube cube_;
	private CGlDiagonalFlipCube gl_;
	public CDiagonalFlipCubeObj(CPolyhedraType type, CMainAppletIF camIF) {
		super(type, camIF);

		// Polyhedron 150 selects variant 1; 149 and every other number fall through to variant 0.
		switch(GetPolyhedraNo()) {
		case 150:
			type_ = 1;
			break;
		default:
		case 149:
			type_ = 0;
			break;
		}
		cube_ = new CDiagonalFlipCube(type_);
		SetFaceNotationType(2);
		InitStackConf2(0, 24);
		SetDrawable(gl_ = new CGlDiagonalFlipCube(this, cube_));
	}
	//--------------------------------------------------
	@Override public int GetCycleF() { return 2; }
	@Override protected REGIONEX[] MakeRegionsF(boolean bForAnimation,double rAngle) { return MakeRegions24_1(); }
	@Override public int GetNumRegions(int nCycle) { switch(nCycle) { case 0: return 12; default: return 0; } }
	@Override protected void RotateF(int nID, int nCycle, int nStep) { 
		cube_.flip(nID);
	}
	@Override public boolean OnRandom_() {
		// At most twice numScrambles_ draws are tried, and an id equal to the previous one is
		// skipped; true is returned even if the draws run out first.
		for(int nTrial = numScrambles_ << 1, nLast = -1 ; --nTrial >= 0 ; ) {
			int nID = rand() % 24;
			if(nID != nLast) {
				nLast = nID;
				DoStack(0, nID, 0/*ZERO*/, true, 0);
				if(GetPresetSize() >= numScrambles_)
					return true;
			}
		}
		return true;
	}
	@Override public int ConvertRegion(boolean bChiral, int nCycle, int nR_UDFB) {
		int nR12 = ConvertRegion24_1(bChiral, nR_UDFB);
		// The cycle goes in the upper 16 bits and the region in the lower, so cycle 0 with region
		// 5 yields 5.
		return (nCycle << 16) | nR12;
	}
	@Override protected void SetGlColors() { gl_.setColors(); }
	@Override public void InitFacets() {
		cube_.init();
	}
	@Override public boolean IsInitialized() {
		return cube_.isSolved();
	}
}
