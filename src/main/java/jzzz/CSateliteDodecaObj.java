/*
 * Connects the puzzle model to the application. The constructor derives the model's constructor
 * argument from the polyhedron number, then builds the model and its GL drawable. Later callbacks
 * route face turns, resets and solved checks to the model, while vertex and edge rotations leave
 * the cells unchanged.
 */
package jzzz;

public class CSateliteDodecaObj extends CDodecaObj_ implements CDodecaLinks{	
	private CGlSateliteDodeca gl_ = null;
	private CSateliteDodeca dodeca_ = null;
	private int cycleF_ = 5;
	class CDodecaCorner{
	}
	@Override char[] GetFaceNotations(){
		return IDodecaAlgo.faceNotations_;
	}
	protected CSateliteDodecaObj(CPolyhedraType t, CMainAppletIF applet) {
		super(t, applet); 
		// Numbers 106..111 give model arguments 0..5 with 5-step face cycles, and from 112 on the
		// type-3 model uses 15-step cycles.
		int no = GetPolyhedraNo() - 106;
		cycleF_ = (no < 6) ? 5 : 15;
		dodeca_ = new CSateliteDodeca(no);
		gl_ = new CGlSateliteDodeca(this, dodeca_);
		SetDrawable(gl_);
 	}
	@Override public void InitObj(){ super.InitObj(); }
	@Override public int GetCycleF(){ return cycleF_; }
	@Override public void InitFacets(){
		dodeca_.init(); 
	}
	@Override protected void SetGlColors(){
		gl_.setColors(f0_, v0_);
	}
	@Override public boolean IsInitialized(){
		return dodeca_.isSolved();
	}
	@Override protected void RotateV(int vertexIdx, int layer, int dir) {
	}
	@Override protected void RotateF(int face, int layer, int dir) {
		// The layer counts back from the cycle length; e.g. layer 1 with a 15-cycle twists 14
		// steps.
		dodeca_.twist(face, cycleF_ - layer);
	}
	@Override protected void RotateE(int edge, int layer, int dir) {
	}
	@Override protected boolean OnRandom_() {
		return false;
	}
}
