/*
 * Models a cube with 48 cells per face, stored in cells_ face by face as face*48 + quarter*12 +
 * cell. The constructor uses the data table and the base-class face and vertex links to build
 * twelve 9-cell orbits for each of the 8 vertices. twistV cycles those orbits, while init,
 * isSolved and getColors read the same layout. When type_ is 1, the two face quarters beside each
 * edge take that edge's number; any other type_ gives each face its own number.
 */
package jzzz;

class CDiagSlideCube2 extends CCubeBase {
    private short cells_[] = new short[3*32*3];
    /**
     * orbits_[vertex][orbit][step] holds indices into cells_, and twistV permutes each 9-entry
     * orbit as one cycle.
     */
    private int orbits_[][][] = new int[8][12][9];
    int type_;

    CDiagSlideCube2( int type ) {
        type_ = type;

        // each entry: (cell<<4) | rotation offset
        int data[][] = {
                { 4*16+1,  7*16+3,  3*16+2 },
                { 5*16+0,  9*16+3,  1*16+2 },
                { 3*16+0, 11*16+3,  0*16+3 },
                { 1*16+0, 10*16+0,  2*16+3 },
                { 0*16+1,  8*16+0,  4*16+3 },
                { 2*16+1,  6*16+0,  5*16+2 },
                { 0*16+2, 11*16+0,  8*16+3 },
                { 2*16+2, 10*16+1,  6*16+3 },
                { 4*16+2,  8*16+1,  7*16+2 },
                { 5*16+1,  6*16+1,  9*16+2 },
                { 3*16+1,  7*16+0, 11*16+2 },
                { 1*16+1,  9*16+0, 10*16+3 },
            };
            for( int i = 0 ; i < 8 ; i++ ){
                for( int j = 0 ; j < 12 ; j++ ){
                    for( int k = 0 ; k < 9 ; k++ ){
                        // k/3 picks one of the three faces meeting vertex i and k%3 picks one of
                        // the three data columns; bi is vertex i's corner number on that face.
                        int b = GetVFLink( i, k/3 );
                        int bi = GetVertexIndex( b, i );
                        // In the last six orbits, the first column moves to the face across the
                        // edge after corner bi, with its corner counted from vertex 7-i.
                        if( j >= 6 && k%3 == 0 ){
                            b = GetFFLink( b, (bi+1)&3 );
                            bi = GetVertexIndex( b, 7-i );
                        }
                        // The low two bits of a data entry rotate the quarter and the high bits
                        // give the cell: entry 7*16+3 with bi=2 gives quarter (2+3)&3=1 and cell
                        // 7, so index b*48+12+7.
                        int tmp = bi + (data[j][k%3]&3);
                        orbits_[i][j][k] = b * 3 * 16 + (tmp&3) * 12 + ( data[j][k%3] >> 4 );
                    }
                }
            }
    }

    void init() {
        switch( type_ ){
        case 1:
            for( int i = 0 ; i < 12 ; i++ ){
                int tmp = -1;
                for( int j = 0 ; j < 2 ; j++ ){
                    int i0 = GetEFLink0( i, j );
                    int i1 = GetFEIndex( i0, i );
                    // On face i0, the quarter i1 that touches edge i starts at (i0*4+i1)*12, and
                    // all 12 of its cells take colour i.
                    int l = ((i0<<2)+i1 ) * 12;
                    for( int m = 0 ; m < 12 ; m++ )
                        cells_[l+m] = (short)i;
                }
            }
            break;
        default:
            int j = 0;
            for ( int i = 0 ; i < 6 ; i++ )
                for( int k = 0 ; k < 48 ; k++ )
                    cells_[j++] = (short)i;
            break;
        }
    }

    boolean isSolved() {
        switch( type_ ){
        case 1:
            for( int i = 0 ; i < 12 ; i++ ){
                short colr = -1;
                for( int j = 0 ; j < 2 ; j++ ){
                    int i0 = GetEFLink0( i, j );
                    int i1 = GetFEIndex( i0, i );
                    // colr holds the first value across both quarters of edge i, so all 24 cells
                    // must match it.
                    int k = ((i0<<2)+i1) * 12;
                    for( int l = 0 ; l < 12 ; l++ ){
                        if( colr == -1 )
                            colr = cells_[k++];
                        else if( colr != cells_[k++] )
                            return false;
                    }
                }
            }
            break;
        default:
            int j = 0;
            for ( int i = 0 ; i < 6 ; i++ ) {
                short colr = cells_[j++];
                for( int k = 1 ; k < 48 ; k++ )
                    if( cells_[j++] != colr )
                        return false;
            }
            break;
        }
        return true;
    }

    /**
     * t0_ and t1_ each list six cells as cell*16 + quarter offset, in the same coding as the
     * constructor's data table.
     */
    private static final int t0_[] = {
        0, 2*16, 4*16, 5*16+3, 3*16+3, 1*16+3 };
        private static final int t1_[] = {
            7*16+3, 9*16+3, 11*16+3, 10*16, 8*16, 6*16 };
        private int colors_[] = new int[48];

    /**
     * Writes two ints per face quarter, 48 in all, into colors_, which is shared and overwritten
     * on every call; perms[i] picks the source face and orients[i] the first quarter, which then
     * steps by one mod 4.
     */
    int[] getColors( int[]perms, int[]orients ) {
        int j = 0;
        for( int i = 0 ; i < 6 ; i++ ){
            int face = perms[i];
            int k = orients[i];
            for( int l = 0 ; l < 4 ; l++ ){
                int tmp0=0, tmp1=0;
                for( int m = 5 ; m >= 0 ; m-- ){
                    // + binds tighter than &, so the quarter is (offset+k)&3; m counts down, so
                    // the cell from t0_[0] ends up in the lowest nibble.
                    int p = ((face<<2)|((t0_[m]&3)+k&3))*12+(t0_[m]>>4);
                    tmp0 = (tmp0<<4) | cells_[p];
                    p = ((face<<2)|((t1_[m]&3)+k&3))*12+(t1_[m]>>4);
                    tmp1 = (tmp1<<4) | cells_[p];
                }
                colors_[j++] = tmp0;
                colors_[j++] = tmp1;
                k = (k+1) & 3;
            }
        }
        return colors_;
    }

    private short temp_[] = new short[9];
    /**
     * Moves each of vertex i's 12 orbits by k steps through CCells.permute_, with temp_ as scratch
     * space.
     */
    void twistV( int i, int k ){
        for(int j = 0 ; j < 12 ; j++ )
            CCells.permute_( orbits_[i][j], cells_, temp_, 9, k );
    }

    public static void main( String args[] ){
        // Both instances are type 1; the orbits are printed in GAP form before the two solved
        // flags.
        CDiagSlideCube2 instance0 = new CDiagSlideCube2(1);
        instance0.init();
        CDiagSlideCube2 instance1 = new CDiagSlideCube2(1);
        instance1.init();
        CCells.printGapCode( instance0.orbits_, "0" );
        System.err.println( "instance0.isSolved = "+instance0.isSolved() );
        System.err.println( "instance1.isSolved = "+instance1.isSolved() );
    }
}
