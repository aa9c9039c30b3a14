/*
 * Holds two n-by-n layers of grid cells for one slice of a lattice, chosen by axis_ and depth_.
 * Init must run first, because it allocates both layers. Convert lets each cell build itself from
 * a shared point matrix. GetGrid and GetFrame read cells back, where flip reflects (i, j) across
 * the anti-diagonal.
 */
package jzzz;

import jgeo.CVector3D;

//------------------------------------------------------------------------------
class CCubicPlane
{
    //------------------------------------------------------------------------------
    CGridCell[][] cells_ = new CGridCell[2][];
    int type_ = 0;
    int axis_ = 0;
    int n_ = 0;
    int depth_ = 0;

    //------------------------------------------------------------------------------
    // которая грань ( flip ), i- номер ( 0...n-1 ), j- номер ( 0...n-1 )
    CVector3D[] GetGrid( boolean flip, int i, int j, int ind ) 
    { 
        // The reflection maps (i, j) to (n-1-j, n-1-i); with n=3, (0,1) becomes (1,2).
        if( flip ) 
        { 
            int t = i;
            i = n_ - 1 - j;
            j = n_ - 1 - t;
        }

        // Cells are stored row-major, so (i, j) sits at i*n_+j.
        return cells_[ind][i * n_ + j].corners_; 
    }

    //------------------------------------------------------------------------------
    // strides of the (n+1)^3 point matrix: caxis for depth, daxis for i, raxis for j
    void GetFrame( CVector3D[] mx, boolean flip, int i, int j, CVector3D[] r, int ind )
    {        
        if( flip )
        {
            int t = i;
            i = n_ - 1 - j;
            j = n_ - 1 - t;
        }
        
        int nx = n_ + 1;
        int caxis;
        int daxis;
        int raxis;

        switch( axis_ )
        {
        case 0: caxis = nx * nx; daxis = nx; raxis = 1; break;
        case 1: caxis = 1; daxis = nx * nx; raxis = nx; break;
        default: caxis = nx; daxis = 1; raxis = nx * nx; break;
        }        

        int p = i * n_ + j;

        // r needs room for eight points: slots 0-3 come from the cell corners and slots 4-7 from
        // the point matrix, and flip swaps slots 0 with 2 and 4 with 6.
        r[flip ? 0 : 2] = cells_[ind][p].corners_[2];
        r[1] = cells_[ind][p].corners_[1];
        r[flip ? 2 : 0] = cells_[ind][p].corners_[0];
        r[3] = cells_[ind][p].corners_[3];

        // For axis 0 with n=2, the strides are 9, 3 and 1; at depth 1, i=1, j=0, o is 12, giving
        // points 12, 13, 15 and 16.
        int o = depth_ * caxis + daxis * i + raxis * j;

        r[flip ? 4 : 6] = mx[o + daxis + raxis];
        r[flip ? 6 : 4] = mx[o];
        r[5] = mx[o + raxis];
        r[7] = mx[o + daxis];
    }

    //------------------------------------------------------------------------------
    void Init( int type, int axis, int n, int depth )
    {
        this.axis_ = axis;
        this.type_ = type;
        this.n_ = n;
        this.depth_ = depth;

        // Both layers get n*n cells, and each cell is told the plane's type and size; n=0 gives
        // empty layers.
        cells_[0] = new CGridCell[n * n];
        cells_[1] = new CGridCell[n * n];

        int a=0;
        for( int i=0; i<n_; i++ )
        {
            for( int j=0; j<n_; j++ )
            {
                cells_[0][a] = new CGridCell(); cells_[0][a].Init( type, n_ );
                cells_[1][a] = new CGridCell(); cells_[1][a].Init( type, n_ );
                a++;
            }
        }
    }    

    //------------------------------------------------------------------------------
    void Convert( CVector3D[] matrix, int ind )
    {        
        int q = 0;
        for( int i=0; i<n_; i++ )
        {
            for( int j=0; j<n_; j++ )
            {
                // q runs in the same row-major order as i*n_+j, so each cell receives its own
                // position.
                cells_[ind][q++].Convert( axis_, type_, matrix, n_, depth_, i, j );
            }
        }
    }

    //------------------------------------------------------------------------------
    void Convert( CVector3D[] matrix, int ind, int i, int j )
    {        
        // Rebuilds a single cell, leaving the rest of the layer unchanged.
        cells_[ind][i*n_+j].Convert( axis_, type_, matrix, n_, depth_, i, j );
    }

}
