/*
 * Models a colored state on the Klein quartic's 24 seven-sided faces and 56 three-face vertices,
 * kept as an array of corners with orientations. The constructor first fills fOrbits_ with each
 * face's vertex ring and then resets every corner to its home vertex. twistAroundFace rotates the
 * seven corners of one face, and the two color getters read the color seen at a vertex by mapping
 * the slot back through the corner's orientation to its home vertex.
 */
package jzzz;

class CKleinQuartic extends CKleinQuarticLinks {
    CKleinQuartic() {
        getFVOrbits( fOrbits_ );
        init();
    }

    private boolean isCorner_;

    /**
     * Each entry is (home vertex << 8) | orientation, with the orientation 0..2 in the low two
     * bits; init puts every corner at home with orientation 0.
     */
    private int[] corners_ = new int[ 56 ];

    // FV orbits, see getFVOrbits():
    // ((v<<2)|vi), v=vertex (0-55), vi= index in vf(v)-link (0,1,2).
    private byte[][][] fOrbits_ = new byte[ 24 ][ 8 ][ 7 ];

    int getVFColor( int v, int vfi ) {
        int c = corners_[ v ];
        // Turns the slot by the corner's orientation, e.g. orientation 2 and vfi 2 give (2+2)%3 =
        // 1, then reads the face of the home vertex at that slot.
        vfi = (vfi+( c&3 ))%3;
        v = c>>8;
        return faceGroups_[ vfLinks_[ v ][ vfi ]];
    }

    int getFVColor( int f, int fvi ) {
        int v = getFVLink( f,fvi );
        return getVFColor( v, getVFIndex( v,f ));
    }

    /**
     * Holds the new corner values so that no position is overwritten before its old corner has
     * been read.
     */
    private int[] temp_ = new int[ 7 ];

    void twistAroundFace( int f, int d ) {
        // moves the corner at position j around face f to position j+d (mod 7),
        // adjusting its orientation to the new position

        if ( d<1 || d>=7 ) {
            return;
        }

        // indices i,j into fOrbits_[ f ]
        int i,j;
        for ( i = d, j = 0; ; ) {
            int v = fOrbits_[ f ][0][ j ];
            // corner
            int c = corners_[ (v>>2)&63 ];
            int vi = v&3;
            // old vfi
            int ovfi = fOrbits_[ f ][ 0 ][ i ]&3;

            // The +3 keeps the sum non-negative before %3, e.g. orientation 1, source slot 0,
            // destination slot 2 give (1+3+0-2)%3 = 2.
            int nvi = (c&3)+3+vi-ovfi;
            nvi %= 3;

            temp_[ i ] = (c&~3)|nvi;

            if ( j==6 ) {
                for ( i = 0; i<7; i++ ) {
                    int fi = (int)fOrbits_[ f ][ 0 ][ i ];
                    corners_[ (fi>>2)&63 ] = temp_[ i ];
                }

                return;
            }

            if ( i==6 ) {
                i = 0;
            }
            else {
                ++i;
            }
            ++j;
        }
    }

    //-----------------------------------------------------------------
    boolean isInitialized() {
        for ( int f = 0; f<24; f++ ) {
            // Returns true only when, on every face, all seven vertices show the same color as the
            // first.
            for ( int fvi0 = getFVColor( f,0 ), fvi = 1; fvi<7; fvi++ ) {
                if ( fvi0 != getFVColor( f,fvi )) {
                    return false;
                }
            }
        }
        return true;
    }

    void init() {
        for ( int v = 0; v<56; v++ ) {
            corners_[ v ] = v<<8;
        }
    }
}
