/*
 * Connects the 24-cell face-turning cube model to the polyhedron framework, with a face cycle of 6
 * and regions taken from the 24-region helpers; the model type is the low bit of the polyhedron
 * number, inverted.
 */
package jzzz;

import zenroRel.REGIONEX;

class CDiagSlideCube3Obj extends CHexaObj {
    private CDiagSlideCube3 cube_;

    CDiagSlideCube3Obj( CPolyhedraType pt, CMainAppletIF mainApplet ){
        super( pt, mainApplet );
        SetFaceNotationType( 1 );
        InitStackConf2( 0, 24 );

        cube_ = new CDiagSlideCube3( (GetPolyhedraNo()&1)^1 );
        cube_.init();
        SetDrawable( new CGlDiagSlideCube3( this, cube_ ) );
    }
    protected REGIONEX[] MakeRegionsF( boolean inLayer, double stat ){
        return MakeRegions24_0();
    }
    public int GetCycleF(){
        return 6;
    }
    protected void RotateF( int f, int k, int m ) {
        // Passes 6-k, the complement of k in a 6-cycle, to twistF.
        cube_.twistF( f, 6-k );
    }

    public boolean IsInitialized(){ return cube_.isSolved(); }
    public void InitFacets(){ cube_.init(); }

    protected boolean OnRandom_(){
        int a = -1;
        // b never repeats twice in a row, because a repeat moves to (b+1)%6; ((b&6)<<1)|(b&1) puts
        // b>>1 in bits 2 and up, so b=5 gives 9, and c runs from 0 to 4.
        for( int i = numScrambles_-1 ; i >= 0 ; i-- ){
            int b = rand() % 6;
            if( b == a ) b = (b+1)%6;
            a = b;
            int c = rand() % 5;
            DoStack( 0, ((b&6)<<1)|(b&1), c, true, 0 );
        }
        return true;
    }
    public int ConvertRegion( boolean a, int b, int c ){
        // b goes in the bits from 16 upward and the converted region of c in the low bits.
        return (b<<16)|ConvertRegion24_0( a, c );
    }
}
