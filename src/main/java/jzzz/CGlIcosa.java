package jzzz;

import jgeo.CMatrix3D;

public class CGlIcosa extends CGlIcosa_
{
    private static final int splitV_[][][] = new int [][][]
    {
        { {  0,  5,  2, }, {  0,  6,  1, }, {  0,  2,  3, }, {  0,  3,  2, },
          {                                        -1, }, },
        { {  0,  0,  1, }, {  0,  5,  3, }, {  0,  6,  1, }, {  0,  2,  3, },
            {  0,  4,  2, }, {  0,  3,  2, }, { -1, }, },
        { {  1,  0,  1, }, {  1,  6,  1, }, {  1,  5,  3, }, {  1,  8,  0, },
            {  1,  9,  2, }, {  1,  4,  2, }, {  2,  1,  1, }, {  2,  7,  1, },
                                                                      { -1, }, },
        { {  1,  6,  2, }, {  1,  5,  0, }, {  1,  8,  0, }, {  1,  9,  2, },
            {  2,  1,  1, }, {  2,  7,  1, },           { -1, }, },
        { {  1,  0,  1, }, {  1,  1,  1, }, {  2,  0,  1, }, {  2,  1,  1, },
            { -1, },
        },

        { {  0,  6,  1, }, {  0,  5,  2, }, {  0, 14,  0, }, {  0, 12,  2, },
            {  1,  0,  1, }, {  1, 11,  0, }, {  1, 15,  2, }, {  1,  8,  0, },
            {  1,  9,  2, }, {  1,  4,  0, }, {  2,  1,  1, }, {  2,  7,  1, },
                                                                      { -1, }, },
        { { -1, }, },
        { {  0,  4,  1, }, {  0,  4,  2, }, {  0,  5,  2, }, {  0,  6,  1, },
                                                                         { -1, }, },
        { {  0,  4,  1, }, {  0,  4,  2, }, {  0,  5,  2, }, {  0,  6,  1, },
                                                                         { -1, }, },
        { {  1,  0,  1, }, {  1,  7,  0, }, {  1,  5,  2, }, {  1,  6,  1, },
            {  1,  9,  3, }, {  1,  8,  1, }, {  2,  1,  2, }, {  2,  7,  2, },
                                                                    { -1, }, },
        { {  0,  1,  1, }, {  0,  0,  1, }, { -1, }, },
        { {  0,  5,  2, }, {  0,  6,  1, }, {  0,  2,  3, }, {  0,  3,  2, },
                                                                   { -1, }, },
        { {  0,  0,  1, }, {  0,  5,  3, }, {  0,  6,  1, }, {  0,  2,  3, },
            {  0,  4,  2, }, {  0,  3,  2, }, { -1, }, { -1, }, },
        { {  0, 10,  2, }, {  0,  5,  0, }, {  0,  6,  2, }, {  0, 13,  1, },
                                                                         { -1, }, },
        { {  0, 11,  3, }, {  0,  5,  0, }, {  0,  7,  1, }, {  0,  0,  0, },
            {  0, 15,  1, }, {  0,  6,  2, },                         { -1, }, },
        { {  0,  5,  3, }, {  0, 14,  1, }, {  0, 17,  0, }, {  0,  9,  3, },
            {  0, 18,  2, }, {  0,  8,  0, }, {  0,  6,  1, }, {  0, 12,  3, },
                                                                  { -1, }, },
        { {  0,  5,  3, }, {  0, 14,  1, }, {  0, 17,  1, }, {  0,  9,  3, },
            {  0,  0,  1, }, {  0, 16,  0, }, {  0, 18,  3, }, {  0,  8,  0, },
            {  0,  6,  1, }, {  0, 12,  3, },                         { -1, }, },
        { {  0,  5,  2, }, {  0, 14,  1, }, {  0,  7,  1, }, {  0,  0,  1, },
            {  0,  6,  1, }, {  0, 12,  3, },                         { -1, }, },
        { {  0,  1,  2, }, {  0,  4,  1, },                         { -1, }, },
        { {  0, 15,  2, }, {  0,  3,  2, }, {  0, 11,  1, }, {  0,  2,  3, },
                                                                   { -1, }, },
        { {  0, 15,  3, }, {  0,  3,  2, }, {  0,  6,  1, }, {  0, 12,  2, },
            {  0,  5,  2, }, {  0, 14,  2, }, {  0, 11,  1, }, {  0,  2,  3, },
                                                                  { -1, }, },
        { {  0,  1,  1, }, {  0,  0,  1, }, {  0,  3,  2, }, {  0,  2,  0, },
            {  1,  2,  0, }, {  1,  3,  2, }, { -1, },
        },
        { {  0,  5,  2, }, {  0,  6,  1, }, {  0,  2,  3, }, {  0,  3,  2, },
            {  0,  3,  0, }, {  0,  4,  0, }, {  0,  2,  1, }, {  1,  3,  0, },
                {  1,  4,  0, }, {  1,  2,  1, }, { -1, }, },
        { {  0,  0,  1, }, {  0,  5,  3, }, {  0,  6,  1, }, {  0,  2,  3, },
            {  0,  4,  2, }, {  0,  3,  2, }, {  0,  2,  1, }, {  0,  4,  0, },
                {  0,  3,  0, }, {  1,  2,  1, }, {  1,  4,  0, }, {  1,  3,  0, },
                                                                      { -1, }, },
        { {  0, 10,  2, }, {  0,  5,  0, }, {  0,  6,  2, }, {  0, 13,  1, },
            {  0, 15,  2, }, {  0,  3,  2, }, {  0,  0,  1, }, {  0,  4,  1, },
                {  0, 11,  1, }, {  0,  2,  3, }, { -1, }, },
        { {  0, 11,  3, }, {  0,  5,  0, }, {  0,  7,  1, }, {  0,  0,  0, },
            {  0, 15,  1, }, {  0,  6,  2, }, {  0, 14,  3, }, {  0,  3,  2, },
                {  0,  9,  2, }, {  0, 10,  2, }, {  0,  0,  3, }, {  0,  4,  1, },
                    {  0,  8,  0, }, {  0, 13,  2, }, {  0, 12,  1, }, {  0,  2,  3, },
                                                                          { -1, }, },
        { {  0,  5,  3, }, {  0, 14,  1, }, {  0, 17,  0, }, {  0,  9,  3, },
            {  0, 18,  2, }, {  0,  8,  0, }, {  0,  6,  1, }, {  0, 12,  3, },
                {  0, 14,  3, }, {  0,  3,  2, }, {  0,  9,  1, }, {  0, 10,  2, },
                    {  0, 16,  1, }, {  0,  4,  2, }, {  0,  8,  2, }, {  0, 13,  2, },
                        {  0, 12,  1, }, {  0,  2,  3, }, { -1, }, },
        { {  0,  5,  3, }, {  0, 14,  1, }, {  0, 17,  1, }, {  0,  9,  3, },
            {  0,  0,  1, }, {  0, 16,  0, }, {  0, 18,  3, }, {  0,  8,  0, },
                {  0,  6,  1, }, {  0, 12,  3, }, {  0, 14,  3, }, {  0,  3,  2, },
                    {  0,  9,  1, }, {  0, 10,  2, }, {  0, 16,  2, }, {  0,  4,  2, },
                        {  0,  8,  2, }, {  0, 13,  2, }, {  0, 12,  1, }, {  0,  2,  3, },
                                                                              { -1, }, },
        { {  0,  5,  2, }, {  0, 14,  1, }, {  0,  7,  1, }, {  0,  0,  1, },
            {  0,  6,  1, }, {  0, 12,  3, }, {  0, 14,  3, }, {  0,  3,  2, },
                {  0,  9,  2, }, {  0, 10,  2, }, {  0,  8,  0, }, {  0, 13,  2, },
                    {  0, 12,  1, }, {  0,  2,  3, }, { -1, }, },
        { {  0,  1,  2, }, {  0,  4,  1, }, {  0,  3,  0, }, {  0,  2,  1, },
            {  1,  3,  0, }, {  1,  2,  1, }, { -1, },
        },
        { {  0, 15,  2, }, {  0,  3,  2, }, {  0, 11,  1, }, {  0,  2,  3, },
            {  0,  3,  0, }, {  0, 12,  0, }, {  0, 14,  0, }, {  0,  2,  1, },
                {  1,  3,  0, }, {  1, 12,  0, }, {  1, 14,  0, }, {  1,  2,  1, },
                                                                      { -1, }, },
        { {  0, 15,  3, }, {  0,  3,  2, }, {  0,  6,  1, }, {  0, 12,  2, },
            {  0,  5,  2, }, {  0, 14,  2, }, {  0, 11,  1, }, {  0,  2,  3, },
                {  0,  3,  0, }, {  0, 12,  0, }, {  0, 14,  0, }, {  0,  2,  1, },
                    {  1,  3,  0, }, {  1, 12,  0, }, {  1, 14,  0, }, {  1,  2,  1, },
                                                                          { -1, }, },

        { {  1,  0,  1, }, {  1,  6,  1, }, {  1,  5,  3, }, {  1,  8,  0, },
            {  1,  9,  2, }, {  1,  4,  2, }, {  2,  1,  1, }, {  2,  7,  1, },
            {  2,  0,  1, }, {  2,  6,  1, }, {  2,  5,  3, }, {  2,  8,  0, },
                {  2,  9,  2, }, {  2,  4,  2, }, {  1,  1,  1, }, {  1,  7,  1, },
                                                                          { -1, }, },
        { {  1,  6,  2, }, {  1,  5,  0, }, {  1,  8,  0, }, {  1,  9,  2, },
            {  2,  1,  1, }, {  2,  7,  1, }, {  2,  6,  2, }, {  2,  5,  0, },
                {  2,  8,  0, }, {  2,  9,  2, }, {  1,  1,  1, }, {  1,  7,  1, },
                                                                            { -1, }, },
        { {  1,  0,  1, }, {  1,  7,  0, }, {  1,  5,  2, }, {  1,  6,  1, },
            {  1,  9,  3, }, {  1,  8,  1, }, {  2,  1,  2, }, {  2,  7,  2, },
            {  2,  0,  1, }, {  2,  7,  0, }, {  2,  5,  2, }, {  2,  6,  1, },
                {  2,  9,  3, }, {  2,  8,  1, }, {  1,  1,  2, }, {  1,  7,  2, },
                                                                          { -1, }, },
        { {  1,  0,  1, }, {  1,  7,  1, }, {  2,  0,  1, }, {  2,  7,  1, },
            { -1, }, },
    };

    public CGlIcosa( IObj3D d1 )
    {
        super( d1 );
        // Only rotation type 2 with polyhedra 21..25 uses custom drawing.
        switch ( GetRotType() )
        {
            case 2:
                switch ( GetPolyhedraNo() )
                {
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        SetCustomDraw( true );
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public void Init()
    {
        final short numVertices[][] = new short [][]
        {
            { 3, 4, 0, 3, 3, 3, -1, },
            { 6, 3, 3, 3, 3, 3, -1, },
            { 6, 4, 0, 0, 3, 3, -1, },

            { 0, 4, 3, -1, },
            { 3, 4, 4, -1, },
            { 3, 3, 4, 3, -1, },
            { 0, 3, 3, 3, -1, },
            { 3, 3, -1, },
            { 3, 3, 3, 3, 3, 3, -1, },
            { 3, 4, 0, 3, 3, 3, -1, },
            { 0, 0, 3, -1, },
            { 0, 3, 3, -1, },
            { 3, 3, 3, 4, -1, },
            { 3, 4, 3, 0, 3, 3, -1, },
            { 6, 4, 3, 3, 4, 4, -1, },
            { 0, 4, 4, 4, 4, 4, 3, -1, },
            { 3, 4, 4, 4, 4, 4, 4, -1, },
            { 3, 4, 3, 3, 4, 4, -1, },
            { 0, 3, 3, -1, },
            { 0, 4, 0, 0, 3, 3, -1, },
            { 0, 4, 4, 0, 4, 4, -1, },
            { 3, 4, 3, -1, },
            { 3, 4, 3, 3, -1, },

            { 0, 4, 3, 4, 3, 3, -1, },
            { 3, 4, 3, 5, 3, 3, -1, },
            { 6, 3, 3, 3, 4, 4, 3, 3, 3, -1, },
            { 6, 3, 3, 3, 3, 3, -1, },
            { 3, 3, 3, 3, -1, },
            { 0, 4, 6, 7, 3, 3, 5, 5, -1, },
            { 0, 3, 3, 3, 3, 3, -1, },
        };
        final short bordMasks[][] = new short [][]
        {
            { 6, 0x00, 0x00, 0x02, 0x02, },
            { 5, 0x02, },
            { 6, 0x00, 0x00, 0x02, 0x02, },

            { 3, 0x01, },
            { 3, 0x01, },
            { 5, 0x01, },
            { 5, 0x02, },
            { 5, 0x00, },
            { 5, 0x00, 0x00, 0x02, 0x02, },
            { 9, 0x00, 0x00, 0x02, 0x02, },
            { 0x00, 0x01, 0x00, },
            { 0x02, 0x02, 0x00, },
            { 3, 0x01, 0x00, },
            { 3, 0x00, 0x00, 0x01, 0x01, 0x00, },
            { 3, 0x00, 0x00, 0x01, 0x01, 0x00, },
            { 3, 0x01, 0x00, 0x01, 0x01, 0x00, },
            { 3, 0x01, 0x00, 0x01, 0x01, 0x00, },
            { 3, 0x01, 0x00, 0x01, 0x01, 0x00, },
            { 3, 0x00, },
            { 3, 0x00, 0x00, 0x01, 0x01, 0x00, },
            { 3, 0x00, 0x00, 0x01, 0x01, 0x00, },
            { 3, 0x01, 0x00, },
            { 3, 0x01, 0x00, },

            { 3, 0x01, 0x00, 0x01, 0x01, },
            { 3, 0x01, 0x00, 0x01, 0x01, },
            { 0x00, 0x00, 0x00, 0x03, 0x09, 0x00, 0x04, 0x02, },
            { 3, 0x01, 0x00, },
            { 0x00, 0x01, 0x01, 0x00, },
            { 3, 0x02, 0x00, 0x01, 0x01, 0x00, 0x00, },
            { 5, 0x02, 0x00, 0x02, 0x02, },

            { 0x00, },
        };
        CFaceDef faceDef = GetFaceDef();
        short numVertices_[];
        short bordMasks_[];
        if ( faceDef != null )
        {
            numVertices_ = faceDef.GetNumVertices();
            bordMasks_ = faceDef.GetBorderMasks();
        }
        else
        {
            int divType = GetDivType();
            numVertices_ = numVertices[divType];
            bordMasks_ = bordMasks[divType];
        }
        InitPartInfo( numVertices_, bordMasks_ );

        for ( int u1 = 0; u1 < 20; u1++ )
            faces_[u1] = FaceInstance( u1 );

        CPuzzleDef puzzleDef = GetPuzzleDef();
        if ( puzzleDef != null )
            faces_[0].Init( puzzleDef.GetFaceDef() );
        else
            faces_[0].Init();

        // the other faces are rotated copies of face 0
        CMatrix3D matrix = new CMatrix3D();
        // Face 1 is face 0 turned half a turn about an edge axis. Faces 4 and 5 are face 0 turned
        // 2/5 and 3/5 of a full turn about a vertex axis.
        matrix.rotate( eVectors30_[0], Math.PI );
        faces_[1].Copy( faces_[0], matrix );

        {
            int it0_[] = { 1, 4, 5, };
            for ( int u1 = 1; u1 < 3; u1++ )
            {
                CMatrix3D rotation = new CMatrix3D();
                rotation.rotate( fVectors3_[0][0],
                    -( 1 + u1 ) * Math.PI * 2 / 5 );
                faces_[it0_[u1]].Copy( faces_[0], rotation );
            }
        }
        {
            int it0_[] = { 1, 4, 5, };
            for ( int u1 = 1; u1 < 3; u1++ )
            {
                matrix.setIdentity();
                // Third-turns about Z copy faces 1, 4 and 5 to faces 2, 3 and 6..9. With u1 = 1,
                // faces 2, 6 and 7 come from faces 1, 4 and 5.
                matrix.rotateZ( -u1 * Math.PI * 2 / 3 );
                for ( int u2 = 0; u2 < 3; u2++ )
                {
                    int base1 = it0_[u2];
                    int base2 = u2 == 0 ? u1 + 1 : base1 + ( u1 << 1 );
                    faces_[base2].Copy( faces_[base1], matrix );
                }
            }
        }
        matrix.setIdentity();
        matrix.rotateX( Math.PI );
        // The lower hemisphere is filled by half turns of the upper faces, so every copy depends
        // on the faces already built above.
        faces_[19].Copy( faces_[0], matrix );
        for ( int u1 = 0; u1 < 3; u1++ )
        {
            matrix.setIdentity();
            matrix.rotate( eVectors33_[(u1+1)%3][0], Math.PI );
            faces_[18-u1].Copy( faces_[1+u1], matrix );
            matrix.setIdentity();
            matrix.rotate( eVectors31_[(u1+2)%3], Math.PI );
            faces_[15-(u1<<1)].Copy( faces_[4+(u1<<1)], matrix );
            matrix.setIdentity();
            matrix.rotate( eVectors31_[(u1+1)%3], Math.PI );
            faces_[14-(u1<<1)].Copy( faces_[5+(u1<<1)], matrix );
        }
        // Storage is allocated only after every face has been copied.
        for ( int u1 = 0; u1 < 20; u1++ )
            faces_[u1].Allocate_();
    }

    protected CIcosaFace FaceInstance( int u1 )
    {
        return new CIcosaFace( this, u1 );
    }

    private void SetTwist( int base1[], int base2[], int count )
    {
        for ( int u1 = 0; u1 < count; u1++ )
            faces_[base1[u1]].SetTwist( base2[u1] );
    }

    public void SetCurDot( int u1, int u2 )
    {
        ClearTwists();

        if ( u2 < 0 )
            return;

        int u3 = ( u2 & 0x01000000 ) != 0 ? 1 : 0;
        int u4 = ( u2 & 0x02000000 ) != 0 ? 1 : 0;
        // Bits 24 and 25 of u2 are flags, not part of the index. Clearing them leaves the plain
        // vertex, edge or face number, while u3 and u4 keep the flags.
        u2 &= 0xfcffffff;

        CPuzzleDef puzzleDef = GetPuzzleDef();
        // The mask is read only for a real selection. u1 == -1 gives 0, so no twist is set. The
        // second argument picks the deeper mask (2) when the bit 24 flag is present.
        long u5 = ( u1 == -1 ) ? 0 : GetMask( u1, u3 != 0 ? 2 : 1 );
        switch ( u1 )
        {
            case 1:
                if ( puzzleDef != null )
                {
                    // Bit 25 outranks bit 24. Bit 25 gives layer 2, bit 24 alone gives layer 1,
                    // and neither gives layer 0. The result is then clamped to the last layer the
                    // puzzle defines, so a flag beyond that depth falls back to the deepest layer.
                    int vLayer = u4 != 0 ? 2 : u3 != 0 ? 1 : 0;
                    int numLayers = puzzleDef.GetNumLayers( u1 );
                    if ( vLayer >= numLayers )
                        vLayer = numLayers - 1;
                    SetSplitLineV( puzzleDef, u2, vLayer );
                }
                else
                {
                    // bits 0..31 belong to vertex u2, bits 32..63 to the opposite vertex
                    long b1 = 1L;
                    for ( int u6 = 0; u6 < 64; u6++, b1 <<= 1 )
                        if ( ( u5 & b1 ) != 0 )
                            TwistV( u6 < 32 ? u2 : 11 - u2, u6 % 32 );
                    // This variant is used when no puzzle definition is present. It only takes
                    // layer 0 or 1, from the bit 24 flag, and ignores bit 25.
                    SetSplitLineV( u2, u3 != 0 ? 1 : 0 );
                }
                break;
            case 2:
                if ( puzzleDef != null )
                {
                    int u6 = u4 != 0 ? 2 : u3 != 0 ? 1 : 0;
                    int numLayers = puzzleDef.GetNumLayers( u1 );
                    if ( u6 >= numLayers )
                        u6 = numLayers - 1;
                    SetSplitLineE( puzzleDef, u2, u6 );
                }
                break;
            default:
                if ( puzzleDef != null )
                {
                    int vLayer = u4 != 0 ? 2 : u3 != 0 ? 1 : 0;
                    int numLayers = puzzleDef.GetNumLayers( u1 );
                    if ( vLayer >= numLayers )
                        vLayer = numLayers - 1;
                    SetSplitLineF( puzzleDef, u2, vLayer );
                }
                break;
        }
    }

    private void TwistV( int u1, int u2 )
    {
        // Positions 22 and above have no entry in vPos, so they are dropped instead of indexing
        // past the table.
        if ( u2 >= 22 )
            return;

        final int vPos[][] = new int [][]
        {
            {  0, -1, }, {  1, -1, },
            {  2,  3, -1, }, {  4, -1, }, {  5,  6, -1, }, {  7, -1, },
                {  8,  9, -1, }, { 11, 15, -1, }, { 13, 10, -1, }, { 14, 12, -1, },
            { 16, -1, }, { 17, 18, -1, },
        };

        int u3 = 0;
        // Positions 10..19 map to ring depth 1 and reuse rows 0..9 of vPos. Positions 20 and 21 map
        // back to rows 10 and 11 at depth 0. For example, u2 = 14 gives depth 1 and row 4, and u2 =
        // 21 gives depth 0 and row 11.
        if ( u2 >= 10 )
        {
            if ( u2 < 20 )
                u3 = 1;
            u2 -= 10;
        }
        // Each row is a -1 terminated list of ring positions. Rows with two entries twist two
        // rings together.
        for ( int u6 = 0; vPos[u2][u6] != -1; u6++ )
        {
            int base1[] = new int [5];
            int base2[] = new int [5];
            CIcosaBase.GetRing3V( u1, u3, vPos[u2][u6], base1, base2 );
            SetTwist( base1, base2, 5 );
        }
    }

    private void TwistF( int u1, int u2 )
    {
        if ( u1 < 0 )
            return;
        if ( u2 > 0x23 )
            return;

        // Value 0 twists only the centre piece. Values 1..4 twist one inner ring of three pieces,
        // and value 4 also twists the next ring.
        if ( u2 == 0 )
            faces_[u1].part0_.SetTwist( true );
        else if ( u2 < 5 )
        {
            InnerTwistF( u1, u2 - 1 );
            if ( u2 == 4 )
                InnerTwistF( u1, u2 );
        }
        else if ( u2 >= 15 && u2 < 32 )
        {
            // Values 15..31 twist a ring at depth 1 and then the matching ring at depth 2. The
            // table reorders the index for depth 2, so both rings describe the same cut seen from
            // the two sides.
            u2 -= 15;
            OuterTwistF( u1, 1, u2 );
            u2 = new int [] { 0x00, 0x01, 0x03, 0x02, 0x04, 0x06, 0x05, 0x07,
                              0x09, 0x08, 0x0d, 0x0f, 0x0e, 0x0a, 0x0c, 0x0b, } [u2];
            OuterTwistF( u1, 2, u2 );
        }
        else
        {
            // Values 5..14 map to rows 0..9 and values 32..35 map to rows 10..13 of vPos. Values
            // 0x24 and above were already rejected above.
            u2 -= u2 >= 32 ? 22 : 5;
            int vPos[][] = new int [][]
            {
                {  0, -1, }, {  1, -1, },
                {  2,  3, -1, }, {  4, -1, }, {  5,  6, -1, }, {  7, -1, },
                    {  8,  9, -1, }, { 11, 15, -1, }, { 13, 10, -1, }, { 14, 12, -1, },
                { 16, -1, }, { 17, 18, -1, }, { 19, -1, }, { 20, 21, -1, },
            };
            for ( int u6 = 0; vPos[u2][u6] != -1; u6++ )
                OuterTwistF( u1, 0, vPos[u2][u6] );
        }
    }

    private void InnerTwistF( int u1, int u2 )
    {
        int base1[] = new int [3];
        int base2[] = new int [3];
        for ( int u3 = 0; u3 < 3; u3++ )
        {
            base1[u3] = u1;
            // Ring k of a face holds pieces 1 + 3k .. 3 + 3k, because piece 0 is the centre. For
            // example, k = 1 gives pieces 4, 5 and 6.
            base2[u3] = 1 + u2 * 3 + u3;
        }
        SetTwist( base1, base2, 3 );
    }

    private void OuterTwistF( int u1, int u2, int u3 )
    {
        int base1[] = new int [3];
        int base2[] = new int [3];
        CIcosaBase.GetRing3F( u1, u2, u3, base1, base2 );
        SetTwist( base1, base2, 3 );
    }

    private void SetSplitLineF( CPuzzleDef puzzleDef, int u1, int u2 )
    {
        {
            int base_[] = puzzleDef.GetFSplit( u2 );
            if ( base_ != null )
            {
                for ( int u3 = 0; base_[u3] != -1; u3++ )
                {
                    // Each split entry packs four fields: bits 24..26 are the layer, bits 16..23
                    // the ring, bits 8..15 the offset inside the ring, and bits 0..7 the edge
                    // mask. Bit 27 chooses the second far-face link.
                    int vLayer = ( base_[u3] >> 24 ) & 7;
                    int u5 = u1;
                    // Layers 3..5 are measured from the opposite face, 19 - u1, and are mirrored
                    // to layers 2..0. This lets each case below handle only layers 0..2.
                    if ( vLayer > 2 )
                    {
                        u5 = 19 - u1;
                        vLayer = 5 - vLayer;
                    }
                    int u6 = ( base_[u3] >> 16 ) & 0xff;
                    int u7 = ( base_[u3] >> 8 ) & 0xff;
                    int mask = base_[u3] & 0xff;
                    int u8, u9;
                    for ( int u10 = 0; u10 < 3; u10++ )
                    {
                        if ( vLayer == 0 )
                        {
                            // At layer 0 the split goes on all three edges of the selected face,
                            // using the first piece of the ring. Deeper layers add the offset u7
                            // on a neighbouring face.
                            faces_[u5].SetSplit( u10, u6 == 0 ? 0 : 1 + (u6-1) * 3,
                                mask );
                        }
                        else
                        {
                            switch ( vLayer )
                            {
                                case 2:
                                case 3:
                                    if ( ( base_[u3] & 0x08000000 ) != 0 )
                                        u8 = CIcosaBase.GetFFLink2( u5, u10 );
                                    else
                                        u8 = CIcosaBase.GetFFLink1( u5, u10 );
                                    u9 = CIcosaBase.GetFVLink0( u5, u10 );
                                    break;
                                default:
                                    u8 = CIcosaBase.GetFFLink0( u5, u10 );
                                    u9 = CIcosaBase.GetFVLink( 1, u5, u10 );
                                    break;
                            }
                            int index1_ = CIcosaBase.GetFVIndex0( u8, u9 );
                            faces_[u8].SetSplit(
                                index1_, u6 == 0 ? 0 : 1 + (u6-1) * 3 + u7, mask );
                        }
                    }
                }
            }
        }

        {
            short base_[] = puzzleDef.GetFLayer( u2 );
            if ( base_ != null )
            {
                for ( int u3 = 0; base_[u3] != -1; u3++ )
                {
                    // Layer words pack four fields: bits 12..14 are the layer, bits 8..11 the ring
                    // (0 = centre), bit 5 a second ring, and bits 0..3 the mask.
                    int vLayer = ( base_[u3] >> 12 ) & 0x07;
                    int u5 = u1;
                    if ( vLayer > 2 )
                    {
                        u5 = 19 - u1;
                        vLayer = 5 - vLayer;
                    }
                    int u6 = ( base_[u3] >> 8 ) & 0x0f;
                    int u7 = ( ( base_[u3] & 0x20 ) != 0 ) ? 1 : 0;
                    int mask = base_[u3] & 0x0f;
                    switch ( vLayer )
                    {
                        case 0:
                            {
                                faces_[u5].SetCircleTwist( u6 );
                                if ( u7 != 0 )
                                    faces_[u5].SetCircleTwist( u6 + 1 );
                            }
                            break;
                        case 1:
                            {
                                if ( u7 != 0 )
                                {
                                    for ( int u8 = 0; u8 < 3; u8++ )
                                    {
                                        int u9 = CIcosaBase.GetFFLink0( u5, u8 );
                                        int u10 = CIcosaBase.GetFFIndex0(
                                            u9, u5 );
                                        for ( int u11 = 0; u11 < 3; u11++ )
                                        {
                                            if ( ( mask & 1 << u11 ) != 0 )
                                            {
                                                faces_[u9].SetTwist1( u6 - 1,
                                                    (u10+u11)%3 );
                                                // The paired ring on the next layer uses mirrored
                                                // slot order, 0, 2, 1, because the neighbour faces
                                                // the other way. Slot 0 stays 0 and slots 1 and 2
                                                // swap.
                                                faces_[u9].SetTwist1( u6,
                                                    (u10+(u11>0?3-u11:0))%3 );
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    for ( int u8 = 0; u8 < 3; u8++ )
                                    {
                                        int u9 = CIcosaBase.GetFFLink0( u5, u8 );
                                        if ( u6 == 0 )
                                            faces_[u9].SetTwist0();
                                        else
                                        {
                                            int u10 = CIcosaBase.GetFFIndex0(
                                                u9, u5 );
                                            // Bit 1 of the mask is copied to bit 2, so the last
                                            // two slots of a three-slot ring move together. For
                                            // example, mask 2 becomes 6.
                                            int mask_ = ( mask & 3 ) |
                                                ( ( mask & 2 ) << 1 );
                                            for ( int u11 = 0; u11 < 3; u11++ )
                                            {
                                                if ( ( mask_ & 1 << u11 ) != 0 )
                                                    faces_[u9].SetTwist1(
                                                        u6 - 1, (u10+u11)%3 );
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 2:
                            {
                                int u8 = ( (base_[u3] & 0x10) != 0 ) ? 1 : 0;
                                int u9 = u6 - 1;
                                int u10 = u9;
                                // When a second ring is added on the far faces, bit 4 chooses
                                // whether it lies one ring inside or one ring outside u9.
                                if ( u7 != 0 )
                                    u10 += ( u8 != 0 ? -1 : 1 );
                                for ( int u11 = 0; u11 < 3; u11++ )
                                {
                                    int u12 = CIcosaBase.GetFVLink0( u5, u11 );
                                    int u13 = CIcosaBase.GetFFLink1( u5, u11 );
                                    int u14 = CIcosaBase.GetFFLink2( u5, u11 );
                                    if ( u6 == 0 )
                                    {
                                        faces_[u13].SetTwist0();
                                        faces_[u14].SetTwist0();
                                    }
                                    else
                                    {
                                        int u15 = CIcosaBase.GetFVIndex0(
                                            u13, u12 );
                                        int u16 = CIcosaBase.GetFVIndex0(
                                            u14, u12 );
                                        for ( int u17 = 0; u17 < 3; u17++ )
                                        {
                                            if ( ( mask & 1 << u17 ) != 0 )
                                            {
                                                faces_[u13].SetTwist1( u9,
                                                    (u15+u17)%3 );
                                                faces_[u14].SetTwist1( u10,
                                                    (u16+(u17>0?3-u17:0))%3 );
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void SetSplitLineV( CPuzzleDef puzzleDef, int u1, int u2 )
    {
        {
            int base_[] = puzzleDef.GetVSplit( u2 );
            if ( base_ != null )
            {
                for ( int u3 = 0; base_[u3] != -1; u3++ )
                {
                    // For vertex entries the layer has only two bits. Layers 2 and 3 are mirrored
                    // onto the opposite vertex, 11 - u5, as layers 1 and 0.
                    int vLayer = ( base_[u3] >> 24 ) & 3;
                    int u5 = u1;
                    if ( vLayer > 1 )
                    {
                        u5 = 11 - u5;
                        vLayer = 3 - vLayer;
                    }
                    int u6 = ( base_[u3] >> 16 ) & 0xff;
                    int u7 = ( base_[u3] >> 8 ) & 0xff;
                    int mask = base_[u3] & 0xff;
                    int u8 = u6 == 0 ? 0 : 1 + (u6-1) * 3;
                    // A vertex touches five faces, so the same split is stamped on each face
                    // around it.
                    for ( int u9 = 0; u9 < 5; u9++ )
                    {
                        int u10 = vLayer == 0 ?
                            CIcosaBase.GetVFLink0( u5, u9 ) :
                            CIcosaBase.GetVFLink1( u5, u9 );
                        int u11 = CIcosaBase.GetFVIndex( vLayer, u10, u5 );
                        faces_[u10].SetSplit(
                            u11, u6 == 0 ? 0 : u8 + u7, mask );
                    }
                }
            }
        }

        {
            short base_[] = puzzleDef.GetVLayer( u2 );
            if ( base_ != null )
            {
                for ( int u3 = 0; base_[u3] != -1; u3++ )
                {
                    int vLayer = ( base_[u3] >> 12 ) & 3;
                    int u5 = u1;
                    if ( vLayer > 1 )
                    {
                        u5 = 11 - u5;
                        vLayer = 3 - vLayer;
                    }
                    int u6 = ( base_[u3] >> 8 ) & 0x0f;
                    int base1[] = new int [5];
                    int base2[] = new int [5];
                    if ( u6 == 0 )
                    {
                        CIcosaBase.GetRing3V( u5, vLayer, 0, base1, base2 );
                        SetTwist( base1, base2, 5 );
                    }
                    else
                    {
                        int u7 = ( ( base_[u3] & 0x20 ) != 0 ) ? 1 : 0;
                        int mask = base_[u3] & 0x07;
                        if ( u7 != 0 )
                        {
                            for ( int u8 = 0; u8 < 3; u8++ )
                            {
                                if ( ( mask & 1 << u8 ) != 0 )
                                {
                                    // The partner ring uses mirrored slot order, as in the face
                                    // case, so slots 1 and 2 swap.
                                    int u9 = u8 > 0 ? 3 - u8 : u8;
                                    CIcosaBase.GetRing3V( u5, vLayer,
                                        1+(u6-1)*3+u8, base1, base2 );
                                    SetTwist( base1, base2, 5 );
                                    CIcosaBase.GetRing3V( u5, vLayer,
                                        1+u6*3+u9, base1, base2 );
                                    SetTwist( base1, base2, 5 );
                                }
                            }
                        }
                        else
                        {
                            int mask_ = ( mask & 3 ) | ( ( mask & 2 ) << 1 );
                            for ( int u8 = 0; u8 < 3; u8++ )
                            {
                                if ( ( mask_ & 1 << u8 ) != 0 )
                                {
                                    CIcosaBase.GetRing3V( u5, vLayer,
                                        1+(u6-1)*3+u8, base1, base2 );
                                    SetTwist( base1, base2, 5 );
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void SetSplitLineV( int u1, int u2 )
    {
        int rotType = GetRotType();
        int u3 = GetPolyhedraNo();
        // Rotation type 3 always uses row 35. Otherwise the polyhedra numbers 21..25 share rows
        // 10..12.
        if ( rotType == 3 )
            u3 = 35;
        else
        {
            switch ( u3 )
            {
                case 21:
                case 22:
                    u3 = 10;
                    break;
                case 23:
                    u3 = 11;
                    break;
                case 24:
                case 25:
                    u3 = 12;
                    break;
            }
            // Layer 1 uses deeper rows. Rows 10..12 move by 11 to 21..23, and polyhedra 2, 3 and 9
            // move to rows 32..34. Any other number keeps its layer-0 row.
            if ( u2 == 1 )
            {
                if ( u3 >= 10 )
                    u3 += 11;
                else if ( u3 == 2 || u3 == 3 || u3 == 9 )
                {
                    switch ( u3 )
                    {
                        case 2:
                            u3 = 32;
                            break;
                        case 3:
                            u3 = 33;
                            break;
                        default:
                            u3 = 34;
                            break;
                    }
                }
            }
        }
        for ( int u4 = 0; u4 < 5; u4++ )
        {
            int u5 = u1;
            // Each splitV_ entry is {face kind, piece, edge} and each row ends at {-1}. Kind 0 is
            // a face touching the vertex. Kind 1 is the next ring of faces, and kind 2 is the same
            // ring mirrored through the opposite vertex and face.
            for ( int u6 = 0; splitV_[u3][u6][0] != -1; u6++ )
            {
                int u7, u8;
                if ( splitV_[u3][u6][0] == 0 )
                {
                    u7 = CIcosaBase.GetVFLink0( u1, u4 );
                    u8 = u1;
                }
                else
                {
                    u7 = CIcosaBase.GetVFLink1( u1, u4 );
                    u8 = CIcosaBase.GetVVLink1( u1, u4 );
                    if ( splitV_[u3][u6][0] == 2 )
                    {
                        u8 = 11 - u8;
                        u7 = 19 - u7;
                    }
                }
                int u9 = CIcosaBase.GetFVIndex0( u7, u8 );
                faces_[u7].SetSplit( u9, splitV_[u3][u6][1],
                    splitV_[u3][u6][2] );
            }
        }
    }

    private void SetSplitLineE( CPuzzleDef puzzleDef, int u1, int u2 )
    {
        CIcosaFaceDef faceDef = (CIcosaFaceDef)puzzleDef.GetFaceDef();
        short numVertices[] = faceDef.GetNumVertices();
        int numPieces = faceDef.GetNumPieces();

        {
            int base_[] = puzzleDef.GetESplit( u2 );
            if ( base_ != null )
            {
                int base1[] = new int [20];
                int base3[] = new int [20];
                int u3 = CIcosaBase.GetEFLink0( u1, 0 );
                CIcosaBase.GetHemisphere31( u3,
                    CIcosaBase.GetFEIndex( u3, u1 ), base1, null, null, base3 );
                // The split table holds numPieces words per face, in hemisphere order. u5 steps
                // through those blocks in parallel with u4.
                for ( int u4 = 0, u5 = 0; u4 < 20; u4++, u5 += numPieces )
                {
                    int u6 = base1[u4];
                    int u7 = base3[u4];
                    for ( int u8 = numPieces - 1; u8 >= 0; u8-- )
                    {
                        // Piece 0 belongs to vertex count row 0. Pieces 1..3 belong to row 1, 4..6
                        // to row 2, and so on, so each bit of the mask matches one edge of that
                        // piece.
                        int u9 = ( u8 == 0 ) ? 0 : 1 + ( u8 - 1 ) / 3;
                        for ( int u10 = 0, mask = 1;
                              u10 < numVertices[u9];
                              u10++, mask <<= 1 )
                        {
                            if ( ( base_[u5+u8] & mask ) != 0 )
                                faces_[u6].SetSplit( u7, u8, u10 );
                        }
                    }
                }
            }
        }

        {
            short base_[] = puzzleDef.GetELayer( u2 );
            if ( base_ != null )
            {
                for ( int u3 = 0; base_[u3] != -1; u3++ )
                {
                    int u4 = base_[u3];
                    // Edge layer words pack four fields: bits 12..14 are the layer, bits 8..11 the
                    // ring, bits 4..5 the mode, and bits 0..2 the mask. Layers 4..6 are mirrored
                    // onto edge 29 - u1, with 30 edges in all.
                    int vLayer = ( u4 >> 12 ) & 7;
                    int u5 = ( u4 >> 8 ) & 0x0f;
                    int u6 = ( u4 >> 4 ) & 0x03;
                    int u7 = u4 & 0x07;
                    int u8 = u1;
                    if ( vLayer > 3 )
                    {
                        vLayer = 6 - vLayer;
                        u8 = 29 - u1;
                    }
                    // Layers 0 and 1 touch two faces, and layers 2 and 3 touch four. edgeFaces_
                    // holds 2 + 2 + 4 + 4 entries per edge, at offsets 0, 2, 4 and 8.
                    for ( int u9 = vLayer < 2 ? 1 : 3; u9 >= 0; u9-- )
                    {
                        // The middle two of the four deeper faces see the edge reversed, so their
                        // slot order is mirrored.
                        boolean rev = vLayer >= 2 && ( u9 == 1 || u9 == 2 );
                        int u10 = ( vLayer < 2 ?
                            ( vLayer == 1 ? 2 : 0 ) :
                            ( vLayer == 3 ? 8 : 4 ) ) + u9;
                        // The low five bits of an edgeFaces_ entry give the face and the bits
                        // above give the rotation of the edge within that face.
                        int u11 = CIcosaLinks.edgeFaces_[u8][u10] & 0x1f;
                        if ( u5 == 0 )
                            faces_[u11].SetTwist( 0 );
                        else
                        {
                            u4 = CIcosaLinks.edgeFaces_[u8][u10] >> 5;
                            switch ( u6 )
                            {
                                case 0:
                                    {
                                        if ( vLayer < 2 )
                                            u7 |= ( u7 & 2 ) << 1;
                                        for ( int u12 = 0; u12 < 3; u12++ )
                                        {
                                            if ( ( u7 & 1 << u12 ) != 0 )
                                                faces_[u11].SetTwist(
                                                    1 + (u5-1) * 3 +
                                                    ( u4 + ( rev ?
                                                    3 - u12 : u12 ) ) % 3 );
                                        }
                                    }
                                    break;
                                default:
                                    if ( vLayer < 2 )
                                    {
                                        for ( int u12 = 0; u12 < 3; u12++ )
                                        {
                                            if ( ( u7 & 1 << u12 ) != 0 )
                                            {
                                                faces_[u11].SetTwist(
                                                    1 + (u5-1) * 3 +
                                                    ( u4 + u12 ) % 3 );
                                                faces_[u11].SetTwist(
                                                    1 + u5 * 3 +
                                                    ( u4 + 3 - u12 ) % 3 );
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // The low bit of the mode, XORed with the reversal,
                                        // chooses between ring u5 - 1 and ring u5.
                                        int layerBase = 1 +
                                            ( u5 - 1 + ( u6 & 1 ^ ( rev ? 1 : 0 ) ) ) * 3;
                                        for ( int u12 = 0; u12 < 3; u12++ )
                                        {
                                            if ( ( u7 & 1 << u12 ) != 0 )
                                                faces_[u11].SetTwist(
                                                    layerBase + ( u4 + ( rev ?
                                                    3 - u12 : u12 ) ) % 3 );
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }
}
