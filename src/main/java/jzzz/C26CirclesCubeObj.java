/*
 * Wraps one of the two cube models behind the polyhedron object interface, forwarding init, twists
 * and solved checks, and hands the model to its GL drawable.
 */
package jzzz;

class C26CirclesCubeObj extends CHexaObj {
	public int GetCycleF() { return 8; }
	private C26CirclesCube cube_ = null;
    C26CirclesCubeObj(CPolyhedraType type,CMainAppletIF cmaif) {
    	super(type,cmaif);
		// Numbers 130..133 select the int-encoded model; higher numbers select the per-sticker
		// model.
		int v=GetPolyhedraNo()-130;
    	if( v < 4 )
    		cube_ = (new C26CirclesCube0(v));
    	else
    		cube_ = (new C26CirclesCube1(v));
		cube_.init();
		SetDrawable(new CGl26CirclesCube(this,cube_));
    }
    public boolean IsInitialized() { return cube_.isInitialized(); }
	protected void RotateF(int m,int n,int c) {
		cube_.twistF(m,n,c);
	}
	public void InitFacets() { cube_.init(); }
	protected boolean OnRandom_() {
		return false;
	}

}
