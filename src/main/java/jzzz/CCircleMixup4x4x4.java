/*
 * Adds extra cell cycles to both of the mixup cube's twist kinds. The constructor precomputes, for
 * each face, eight 4-cell orbits and five 8-cell orbits of cellIndex_ positions. Each twist
 * override runs the inherited move, then permutes those orbits by the same delta.
 */
package jzzz;

class CCircleMixup4x4x4 extends CMixupCube
{
    /**
     * Orbits 0..3 take columns 6..9 of the face itself, and orbits 4..7 take the same columns on
     * each GetFFLink neighbour.
     */
    private int orbit2_[][][] = new int[6][8][4];
    private int orbit3_[][][] = new int[6][5][8];

    CCircleMixup4x4x4() {
        super(true);

        // Gives the row offset on the neighbour face for edge e = 0, 1, 2, 3.
        int eee[] = {0,2,3,1};
        for( int i = 0; i < 4; i++)
        {
            for( int face = 0; face < 6; face++)
            {
                for( int e = 0; e < 4; e++)
                {
                    int f = cellIndex_(face, 6+i, e);
                    orbit2_[face][i][e] = f;

                    int flip_face = GetFFLink(face, e);
                    f = cellIndex_(flip_face, 6+i, 3+eee[e]);
                    orbit2_[face][4+i][e] = f;
                }
            }
        }

        // Orbit 0 interleaves columns 4 and 5 of the face, edge by edge.
        for( int face = 0; face < 6; face++)
        {
            for( int e = 0; e < 4; e++)
            {
                orbit3_[face][0][(e<<1)+0] = cellIndex_(face, 4, e);
                orbit3_[face][0][(e<<1)+1] = cellIndex_(face, 5, e);
            }
        }

        // each entry packs a column in the high nibble and a row offset in the low bits
        int rows1[][] = {{ 8*16, 4*16+3 }, { 6*16, 5*16+2 }, { 4*16, 7*16+2 }, { 5*16+3, 9*16+2 } };
        for( int r = 0; r < 4; r++)
        {
            // For example, {6*16, 5*16+2} gives col1 = 6, row1 = 0, col2 = 5 and row2 = 2.
            int col1 = rows1[r][0] >> 4;
            int col2 = rows1[r][1] >> 4;
            int row1 = rows1[r][0] & 3;
            int row2 = rows1[r][1] & 3;
            for( int face = 0; face < 6; face++)
            {
                for( int e = 0; e < 4; e++)
                {
                    int flip_face = GetFFLink(face, e);
                    orbit3_[face][1+r][(e<<1)+0] = cellIndex_(flip_face, col1, row1+eee[e] );
                    orbit3_[face][1+r][(e<<1)+1] = cellIndex_(flip_face, col2, row2+eee[e] );
                }
            }
        }
    }

    @Override
    void twist0(int face, int delta)
    {
        super.twist0(face, delta);
        for( int i = 0; i < 8; i++ ) cells_.permute(orbit2_[face][i], 4, delta);
    }

    @Override
    void twist1(int face, int delta)
    {
        super.twist1(face, delta);
        for( int i = 0; i < 5; i++ ) cells_.permute(orbit3_[face][i], 8, delta);
    }
}
