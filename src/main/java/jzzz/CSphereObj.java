/*
 * Links a CSphere model to the puzzle object: initialisation, solved and orientation checks, cell
 * types and face twists all forward to sphere_. The region builders are left empty or return null.
 * OnRandom_ scrambles by picking an axis of opposite faces, f and 5 − f, and twisting by amounts
 * the face's orientation allows.
 */
package jzzz;

import zenroRel.REGIONEX;

public abstract class CSphereObj extends CHexaObj implements ISphereObj {
	CGlSphere glSphere_;
	CSphere   sphere_;

	CSphereObj(CPolyhedraType pt, CMainAppletIF applet) { super(pt, applet); }

    public CSphere GetSphere() { return sphere_; }

	@Override
	public int GetCycleF()              { return 8; }
	@Override
	public void InitFacets()            { sphere_.InitCells(); }
	@Override
	public boolean IsInitialized()      { return sphere_.IsInitialized(); }
	@Override
	public boolean CheckOrient(int p)   { return sphere_.CheckOrient(p); }
	@Override
	public int     GetCellType(int p,int n){ return sphere_.GetCellType(p, n); }
	@Override
	protected void SetGlColors()        { }
    @Override
    public int GetNumRotateUnits(int twistAxis, int nth) { return sphere_.GetNumRotateUnits(nth); }
	@Override
	protected int  GetRotateNo(int k, int n) {
		int no = -1;
		switch (k) {
		// k selects vertices, edges or faces, and n must lie in that set's range.
		case 1: if (0 <= n && n <= 7)  no = vertices_[n]; break;
		case 2: if (0 <= n && n <= 11) no = edges_[n];    break;
		default: if (0 <= n && n <= 5) no = faces_[n];    break;
		}
    	// k goes in the high 16 bits; an out-of-range n leaves no at −1, whose all-ones bits make
    	// the whole result −1 for any k.
    	return (k << 16) | no;
	}
	@Override
    protected int NoToPosition(final int k)   { return -1; }
	@Override
	protected int  GetFaceIndex(int v, int f) { return CCubeBase.GetFaceIndex(v, f); }
	@Override
	protected int  GetVertexIndex(int f, int v) { return CCubeBase.GetVertexIndex(f, v); }
    @Override
    protected void MakeRegionsFVE(REGIONEX[][] regions, int x){}
    @Override
    protected void MakeRegionsFI(REGIONEX[][] regions, int x) {}
	@Override
	protected REGIONEX[] MakeRegionsV(boolean side) { return null; }
	@Override
	protected REGIONEX[] MakeRegionsE(double rr) { return null; }

	@Override
	protected boolean OnRandom_() {
		int normal = rand() % 3;
		// Runs at most 2 × numScrambles_ passes and stops sooner once GetPresetSize reaches
		// numScrambles_.
		for (int i = (numScrambles_ << 1) - 1; i >= 0; --i) {
			int r = rand();
			// Bit 0 of r picks between the axis's two opposite faces.
			int face = normal; if ((r & 1) != 0) face = 5 - face;
			r >>= 1; int twist = 0;
			if (sphere_.CheckOrient(face)) {
				// Oriented faces get even twists 0, 2, 4 or 6; others get odd ones from dt1, where
				// 1 and 5 each take three of eight entries and 3 takes two.
				twist = (r & 3) << 1;
				r >>= 2;
			} else {
				int[] dt1 = new int[] {1,1,1, 5,5,5, 3,3};
				twist = dt1[r & 7];
				r >>= 3;
			}
			DoStack(0, face, twist, true, 0);
			if (GetPresetSize() >= numScrambles_) break;
			// Adding 1 or 2 modulo 3 means the next pass always uses a different axis.
			normal += (r & 1) + 1; if (normal >= 3) normal -= 3;
			r >>= 1;
		}
		return true;
	}
	@Override
	protected void RotateF(int f, int n, int twistAxis) {
		// Face numbers outside 0 to 5 are ignored, and n is reduced to eighths of a turn.
		if (!(0 <= f && f <= 5)) return;
	    sphere_.TwistAroundFace(f, n & 7);
	}

}// CSphereObj
