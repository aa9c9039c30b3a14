/*
 * Connects the 48-cell vertex-turning cube model to the polyhedron framework; the model type comes
 * from the low bit of the polyhedron number, and the solved check and reset call the model
 * directly.
 */
package jzzz;

class CDiagSlideCube2Obj extends CHexaObj {
    private CDiagSlideCube2 cube_;

    CDiagSlideCube2Obj( CPolyhedraType pt, CMainAppletIF mainApplet ){
        super( pt, mainApplet );
        cube_ = new CDiagSlideCube2( GetPolyhedraNo()&1 );
        cube_.init();
        SetDrawable( new CGlDiagSlideCube2( this, cube_ ) );
    }

    protected void GetHemisphere() {
        super.GetHemisphere();
        CTracer.println("v0_="+v0_+",f0="+faces_[0]+",vi0="+vis_[0]+","+GetVertexIndex( faces_[0], v0_));
    }

    public int GetCycleV(){
        return 9;
    }

    protected void RotateV( int v, int k, int m ) {
        // Passes 9-k, the complement of k in a 9-cycle, to twistV.
        cube_.twistV( v, 9-k );
    }

    public boolean IsInitialized(){ return cube_.isSolved(); }
    public void InitFacets(){ cube_.init(); }

    protected boolean OnRandom_(){
        return false;
    }
}
