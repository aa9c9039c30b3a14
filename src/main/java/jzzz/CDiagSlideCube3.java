/*
 * Models a cube with 24 cells per face, stored as face*24 + quarter*6 + cell, whose face turns
 * move cells in twelve 6-cell orbits. The constructor unpacks orbits0_ into orbits_ for six turn
 * variants, and twistF chooses one variant and permutes its orbits. init, isSolved and getColors
 * share the same layout. When type_ is 1, the six cells around each face corner take that corner's
 * vertex number; any other value gives each face its own number.
 */
package jzzz;

class CDiagSlideCube3 extends CCubeBase {
    /**
     * Each entry packs a neighbour offset in bits 8 and up, a quarter offset in bits 4-5 and a
     * cell shift in bits 0-2; for example, 288+18 = 306 gives offsets 1 and 3 and shift 2.
     */
    static final short orbits0_[] = { 18, 0, 52, 272+4, 288, 288+18, 512+18, 512, 512+52, 768+20, 768+32, 768+50 };
    private short cells_[] = new short[24*6];
    private int orbits_[][][] = new int[6][12][6];
    int type_;

    CDiagSlideCube3( int type ) {
        type_ = type;
        for( int f = 0 ; f < 6 ; f++ ){
            // Variant f uses axis face f>>1 and shifts the choice of neighbour by f&1; orbits 0-5
            // read the even table entries and orbits 6-11 the odd ones.
            int i = f>>1;
            int j = f&1;
            for( int k = 0 ; k < 12 ; k++ )
                for( int l = 0 ; l < 6 ; l++ ){
                    int l0 = orbits0_[(l<<1)|((k<6)?0:1)];
                    int b = GetFFLink( i, ((l0>>8)+j)&3 );
                    int bi = GetFFIndex( b, i );
                    int tmp = bi + ((l0>>4)&3);
                    // The orbit number plus the cell shift, taken mod 6, gives the cell, so the
                    // twelve orbits start at different cells of each quarter.
                    int m = (k + (l0&7))%6;
                    orbits_[f][k][l] = b * 4 * 6 + (tmp&3)*6 + m;
                }
        }
    }

    void init() {
        switch( type_ ){
        case 1:
            int tmp = 0;
            for( int f = 0 ; f < 6 ; f++, tmp += 24 ){
                // Counting starts at cell 21 and wraps at 24, so the corners cover cells 21-23 and
                // 0-2, then 3-8, then 9-14, then 15-20.
                int p = 24-3;
                for( int i = 0 ; i < 4 ; i++ ){
                    int j = GetFVLink( f, i );
                    for( int k = 0 ; k < 6 ; k++ ){
                        cells_[tmp+p] = (short)(j);
                        p++; if( p == 24 ) p = 0;
                    }
                }
            }
            break;
        default:
            int j = 0;
            for( int f = 0 ; f < 6 ; f++ )
                for( int k = 0 ; k < 24 ; k++ )
                    cells_[j++] = (short)f;
            break;
        }
    }

    boolean isSolved() {
        switch( type_ ){
        case 1:
            for( int v = 0 ; v < 8 ; v++ ){
                short colr = -1;
                for( int f = 0 ; f < 3 ; f++ ){
                    int b = GetVFLink( v, f );
                    int bi = GetVertexIndex( b, v );
                    int i = b*24;
                    // The run for corner bi starts at cell ((2bi+7)&7)*3: bi values 0, 1, 2 and 3
                    // give 21, 3, 9 and 15, the same starts that init uses.
                    int k = ((bi*2+7)&7)*3;
                    for( int j = 0 ; j < 6 ; j++ ){
                        if( colr == -1 )
                            colr = cells_[i+k];
                        else if( colr != cells_[i+k] ) return false;
                        k++; if( k == 24 ) k = 0;
                    }
                }
            }
            break;
        default:
            int j = 0;
            for( int f = 0 ; f < 6 ; f++ ){
                short colr = cells_[j++];
                for( int k = 1 ; k < 24 ; k++ )
                    if( cells_[j++] != colr ) return false;
            }
            break;
        }
        return true;
    }

    private int colors_[] = new int[4*6];
    /**
     * Packs the six cells of each face quarter into one int, with cell m in bits 4m; perms picks
     * the face and orients the first quarter, and colors_ is shared and overwritten on every call.
     */
    int[] getColors( int[]perms, int[]orients ) {
        int j = 0;
        for( int i = 0 ; i < 6 ; i++ ){
            int k, l, m, face = perms[i];
            int orient = orients[i];
            for( k = 0 ; k < 4 ; k++ ){
                for( l = 0, m = 0 ; m < 6 ; m++ )
                    l |= cells_[( (face<<2) | orient)*6 + m]<<(m<<2);
                colors_[j++] = l;
                orient = (orient+1)&3;
            }
        }
        return colors_;
    }

    private short temp_[] = new short[6];
    /**
     * Bit 0 of i is a variant bit and bits 2 and up hold a face. Faces 3-5 use the orbits of face
     * 5-i with the step count reversed to 6-j; for example, i=13 gives face 3, which maps to
     * variant (2<<1)|1 = 5.
     */
    void twistF( int i, int j ){
        int k = i&1;
        i >>= 2;
        if( i > 2 ){
            i = 5-i;
            j = 6-j;
        }
        int l = (i<<1)|k;
        for( int i1 = 0 ; i1 < 12 ; i1++ )
            CCells.permute_( orbits_[l][i1], cells_, temp_, 6, j );
    }

    public static void main( String args[] ){
        CDiagSlideCube3 instance0 = new CDiagSlideCube3(0);
        instance0.init();
        CDiagSlideCube3 instance1 = new CDiagSlideCube3(1);
        instance1.init();
        System.err.println( "instance0.isSolved = "+instance0.isSolved() );
        System.err.println( "instance1.isSolved = "+instance1.isSolved() );
    }
}
