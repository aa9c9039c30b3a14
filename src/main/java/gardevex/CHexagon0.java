/*
 * A hexagon puzzle whose pieces are placed by the fvLinks_ and feLinks tables. Trefoil pieces are
 * built around seven vertices and almond pieces around all 19, each clone moved into place by its
 * vertex's transform from GetCenter. The puzzle counts as solved when four groups of vertices each
 * share a single colour.
 */
package gardevex;

import java.awt.geom.AffineTransform;

class CHexagon0 extends CTriad11 implements IHexagonLinks0
{
    CHexagon0( int width, int height, int units )
    {
        super( width, height, units, 7, 24, 42, fvAngles_ );
        SetPieceIndices( new int[] { 0, 1, 1 }, 
            new byte[][][] { fvLinks_, feLinks1_, feLinks0_ } );
        InitShapes();
        InitMouseAreas();
    }

    protected void InitShapes()
    {
        InitShapes2();
        MakeCircles();
        MakeBackAreas();
    }

    private void InitShapes2()
    {
        // base selects a block of trefoil shapes by vertex class: 0 for vertex 0, ((no-1)%3)*4
        // otherwise, plus 11. E.g. vertex 14 gives 4+11=15, and slot j=2 clones shape 19.
        int fvcounters[] = { 0, 13, 14, 15, 16, 17, 18 };

        for( int i = 0; i < fvcounters.length; i++ )
        {
            int no = fvcounters[i], base =
                (no == 0 ? 0 : (no - 1)%3) << 2;
            base += 11;
            AffineTransform center = GetCenter( no );
            for( int j = 5; j >= 0; j-- )
            {
                int k = fvLinks_[no][j];
                // Link entries outside 0 to numPieces0_-1 mark empty slots and are skipped.
                if( 0 <= k && k < numPieces0_ )
                {
                    shapes0_[k] = CloneTrefoil( base + (j << 1) );
                    shapes0_[k].transform( center );
                }
            }
        }

        for( int no = 0; no <= 18; no++)
        {
            int base =
                (no == 0 ? 0 : (no - 1)%3) << 2;
            AffineTransform center = GetCenter( no );
            for( int j = 0; j < 3; j++ )
            {
                // Only the even link slots 0, 2 and 4 are read, with the almond shape at base+4j.
                // E.g. vertex 5 with j=2 gives 4+8=12.
                int k = feLinks0_[no][j<<1];
                if( 0 <= k && k < numPieces1_ )
                {
                    shapes1_[k] = CloneVAlmond( base + (j << 2) );
                    shapes1_[k].transform( center );
                }
            }
        }
    }

    void InitCells() { InitCells1(); }

    boolean IsInitialized() { return IsInitialized1(); }

    protected void InitCells1()
    {
        oriented_ = true;

        InitCells_();

// Initial color of each of the 19 vertices.
        int col[] = {
            7, 1, 2, 4,
            1, 2, 4, 7,
            7, 7, 7, 7,
            7, 4, 1, 2,
            4, 1, 2 };
        for( int i = 0; i < col.length; i++ ) SetVertexColor( i, col[i] );
        int p[][] = { { 0, 7, 10 }, { 1, 4, 14 }, { 2, 5, 15 }, { 3, 6, 13 } };
    }

    /**
     * Returns false as soon as any vertex has a negative colour. Otherwise every vertex in each
     * row of no must match the row's first entry, e.g. 4, 17 and 14 must match vertex 1.
     */
    protected boolean IsInitialized1()
    {
        int mapcolors[] = new int[19];
        for( int i = 0; i < 19; i++ )
        {
            int j = GetVertexColor( i );
            if( j < 0 ) return false;
            mapcolors[i] = j;
        }
        int no[][] = { { 0, 7, 8, 9, 10, 11, 12 },
            { 1, 4, 17, 14 }, { 2, 5, 18, 15 }, { 3, 6, 16, 13 } };

        for( int i = 0; i < no.length; i++ )
            for( int j = 1; j < no[i].length; j++ )
                if( mapcolors[no[i][0]] != mapcolors[no[i][j]] )
                    return false;
        return true;
    }
}
