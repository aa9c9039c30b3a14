/*
 * Links a puzzle definition to an octahedron model and its GL drawable. The constructor picks
 * either the planet variant or the plain one, sizes the model from the face definition's piece
 * count and registers the drawable. SetGlColors copies cell colours from the model into drawable
 * facets. The Rotate methods look up a layer table and hand the twist to the model.
 */
package jzzz;

public class COctaObj2 extends COctaObj_
{
    //
    private  CGlOcta2  glOcta_;
    private  COctahedron2  octa_;

    COctaObj2( CPolyhedraType polyType, CMainAppletIF applet )
    {
        super( polyType, applet );

        // puzzle definition
        GetPuzzleDef();

        CFaceDef   fd_= GetFaceDef();
        int  nPolyhedron= GetPolyhedraNo();
        // Rotation type 1 with polyhedron number 16 to 19 selects a planet variant indexed 0 to 3.
        if( GetRotType() == 1 && 16 <= nPolyhedron && nPolyhedron <= 19 ){
            octa_= new CPlanetOctahedron( nPolyhedron-16 );
            glOcta_= new CGlPlanetOcta(this, nPolyhedron-16);
        } else {
            octa_= new COctahedron2();
            glOcta_= new CGlOcta2(this);
        }
        int  np= fd_.GetNumPieces(true);
        // Pieces are counted in rings of three; e.g. 7 pieces give m = 2 and a true first argument
        // for the remainder.
        int  m= np/3;
        octa_.Init( (np%3) != 0, m );
        octa_.InitCells();

        super.SetDrawable(glOcta_);
    }

    public  void  InitFacets(){ octa_.InitCells(); }
    public  boolean  IsInitialized(){ return  octa_.IsInitialized(); }

    protected  void  SetGlColors()
    {
        // Each pass colours face s and its opposite face 7-s, so only half the faces are walked.
        int  nFaces= GetNumFaces()>>1;
        for( int s= 0; s < nFaces; ++s ){
            int  q= faces_[s], k;
            // k: first cell
            if( v0_ == 0 || v0_ == 5 ){
                k= 0;
            } else if( vertices_[1] == 0 || vertices_[1] == 5 )
                k= ((s&1) == 0 ? 2 : 1);
            else
                k= ((s&1) == 0 ? 1 : 2);

            if( octa_.hasCenter_ ){
                int v= octa_.GetCenterColor(q), u= octa_.GetCenterColor(7-q);
                glOcta_.SetFacetColor( s, 0, v );
                glOcta_.SetFacetColor( 7-s, 0, u );
            }

            GetFaceDef();
            for( int m= 1; m <= octa_.n_; ++m ){
                for( int i= 0; i < 3; ++i ){
                   // j rotates i forward by k for face q, and u rotates it back for face 7-q; e.g.
                   // with k = 1, i = 0 gives j = 1 and u = 2.
                   int j= i+k, u;
                   if( j > 2 ) j-= 3;
                   u= (k == 0) ? j : (i+3-k)%3;

                   int  v= octa_.GetCellColor( q, (m-1)*3+j );
                   int  w= octa_.GetCellColor( 7-q, (m-1)*3+u );
                   // Facet 0 holds the centre colour, so ring m uses facets 1+(m-1)*3 through 3m.
                   glOcta_.SetFacetColor( s, 1+(m-1)*3+i, v );
                   glOcta_.SetFacetColor( 7-s, 1+(m-1)*3+i, w );
                }
            }
        }
    }

    protected  void RotateE( int r, int dir, int a ) {
        short []szELayer= GetPuzzleDef().GetELayer(a);
        octa_.twistE( r, szELayer, 1 );
    }

    protected  void RotateV( int r, int dir, int a ){
        short  []szVLayer= GetPuzzleDef().GetVLayer(a);
        octa_.twistV( r, szVLayer, dir );
    }

    protected  void RotateF( int f, int dir, int a )
    {
        short  []szFLayer= GetPuzzleDef().GetFLayer(a);
        octa_.twistF( f, szFLayer, dir, a );  // f= rawFaceNo
    }

}
