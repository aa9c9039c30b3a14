package jzzz;

/**
 * The geared truncated cuboctahedra, shapes 35 and 36 of rotation type 7: CGearTruncubocta of
 * type 2 and 3, whose rows are 4-, 3- and 2-cycles, so a face, vertex or edge step is a quarter,
 * third or half turn. The regions and the rest of the shape are those of CTruncuboctaObj.
 */
class CGearTruncuboctaObj extends CTruncuboctaObj {
	private CGearTruncubocta cube_;
	private CGlGearTruncubocta gl_;

	CGearTruncuboctaObj(CPolyhedraType type, CMainAppletIF cmaif){
		super(type, cmaif);
		// Shapes 35 and 36 give CGearTruncubocta types 2 and 3.
		cube_ = new CGearTruncubocta(GetPolyhedraNo() - 33);
		gl_ = new CGlGearTruncubocta(this, cube_);
		SetDrawable(gl_);
	}

	@Override
	public int GetCycleF(){ return 4;}
	@Override
	public int GetCycleV(){ return 3;}
	@Override
	public int GetCycleE(){ return 2;}

	@Override
	protected void RotateF(int n, int k, int line){  cube_.twistF(n, 4-k); }
	@Override
	protected void RotateV(int n, int k, int line){  cube_.twistV(n, 3-k); }
	@Override
	protected void RotateE(int n, int k, int line){  cube_.twistE(n, 2-k); }

	@Override
	public boolean IsInitialized(){
		return cube_.isSolved();
	}
	@Override
	protected void SetGlColors() {
		gl_.setColors();
	}
	@Override
	public void InitFacets() {
		cube_.init();
	}
}
