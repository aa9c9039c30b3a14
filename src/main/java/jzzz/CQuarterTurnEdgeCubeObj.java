/*
 * Ties the edge-turning cube models to the shared hexahedron object: the constructor picks a model
 * and matching renderer from the polyhedron number, and the overrides pass turns, resets and
 * colour updates to them. Numbers 64-66 give CQuarterTurnEdgeCube1 with arguments 0-2, 67 and 68
 * give CQuarterTurnEdgeCube2 types 0 and 1, and any other number gives CQuarterTurnEdgeCube0.
 */
package jzzz;

public class CQuarterTurnEdgeCubeObj extends CHexaObj {
    private CGlQuarterTurnEdgeCube gl_;
    private CQuarterTurnEdgeCube cube_=null;

    public CQuarterTurnEdgeCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
	super(type, cmaif);
	switch(GetPolyhedraNo()-63) {
	case 1:
	case 2:
	case 3:
	    cube_=new CQuarterTurnEdgeCube1(GetPolyhedraNo()-64);
	    cube_.init();
	    gl_=new CGlQuarterTurnEdgeCube1(this, (CQuarterTurnEdgeCube1)cube_);
	    break;
	case 4:
	    cube_=new CQuarterTurnEdgeCube2(0);
	    cube_.init();
	    gl_=new CGlQuarterTurnEdgeCube2(this, (CQuarterTurnEdgeCube2)cube_);
	    break;
	case 5:
	    cube_=new CQuarterTurnEdgeCube2(1);
	    cube_.init();
	    gl_=new CGlQuarterTurnEdgeCube2(this, (CQuarterTurnEdgeCube2)cube_);
	    break;
	default:
	    cube_=new CQuarterTurnEdgeCube0();
	    cube_.init();
	    gl_=new CGlQuarterTurnEdgeCube0(this, (CQuarterTurnEdgeCube0)cube_);
	    break;
	}
	SetDrawable(gl_);
    }
    
    public void InitObj() {
        super.InitObj();
    }

    public boolean IsInitialized() {
	// Reports whether the model reads as solved.
	return cube_.isSolved();
    }

    public int GetCycleE() {
	// Edge turns are counted in quarters, matching the 1 to 3 counts the models' twist accepts.
	return 4;
    }

    protected void RotateE(int y, int q, int d) {
	// d is not used; y and q go straight to the model's twist.
	cube_.twist(y, q);
    }

    protected boolean OnRandom_() {
	return false;
    }

    protected void SetGlColors() {
	gl_.setColors();
    }

    public void InitFacets() {
	// Resets the model to its starting state.
	cube_.init();
    }
}
