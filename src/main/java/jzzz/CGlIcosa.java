/*
 * Sets up the twenty triangular faces of an icosahedral puzzle and marks which face pieces move
 * when a vertex, edge or face is selected. Init takes the piece layout from a face definition or
 * from a built-in table indexed by division type, builds face 0, and fills each other face by
 * rotating a face that is already filled, so the copy order matters. SetCurDot clears earlier
 * twist marks, decodes layer flags from the selection id and dispatches to the vertex, edge or
 * face routines. Those routines read packed words from the puzzle definition, or the splitV_ table
 * when there is none, and call SetSplit, SetTwist and related methods on the faces_ entries.
 */
package jzzz;

import jgeo.CMatrix3D;

/**
 * Faces are numbered 0..19 and vertices 0..11. The code uses 19 - f and 11 - v as the face and
 * vertex opposite f and v, and asks CIcosaBase for every adjacency lookup.
 */
public class CGlIcosa extends CGlIcosa_
{
    /**
     * Split-line rows used by SetSplitLineV(int, int) when no puzzle definition exists. Each row
     * is a list of triples ended by { -1 }: the first value picks which face and vertex around the
     * selected vertex the entry applies to (0, 1, or 2 for the mirrored far side), and the other
     * two are passed unchanged as the second and third arguments of SetSplit. Row 6 holds no
     * entries, so it draws nothing. Rows 21..31 begin with the same entries as rows 10..20, and
     * rows 32..34 begin with those of rows 2, 3 and 9; each then adds entries for the deeper
     * layer.
     */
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

    /**
     * Polyhedra numbers 21..25 switch on custom drawing only under rotation type 2. The same
     * numbers are folded onto rows 10..12 of splitV_ in SetSplitLineV.
     */
    public CGlIcosa( IObj3D polyhedra )
    {
        super( polyhedra );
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
        // One row per division type, each ended by -1. It is used only when GetFaceDef returns
        // null, so a face definition always wins over this table.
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
        // Border mask rows, indexed by the same division type as numVertices. Unlike that table,
        // these rows carry no -1 terminator, and their lengths differ from row to row.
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
        // A face definition supplies both arrays together. Without one, GetDivType picks the row,
        // so its value must lie within both tables.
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
        // The chosen rows reach InitPartInfo before any face object is created or initialised.
        InitPartInfo( numVertices_, bordMasks_ );

        for ( int i = 0; i < 20; i++ )
            faces_[i] = FaceInstance( i );

        // Only face 0 is initialised directly. Its pieces come from the puzzle definition's face
        // definition when there is one, and from the defaults otherwise.
        CPuzzleDef puzzleDef = GetPuzzleDef();
        if ( puzzleDef != null )
            faces_[0].Init( puzzleDef.GetFaceDef() );
        else
            faces_[0].Init();

        // the other faces are rotated copies of face 0
        CMatrix3D matrix = new CMatrix3D();
        // Face 1 is a half-turn of face 0 about the first edge vector.
        matrix.rotate( eVectors30_[0], Math.PI );
        faces_[1].Copy( faces_[0], matrix );

        {
            int it0_[] = { 1, 4, 5, };
            // it0_[0] is skipped because face 1 already exists. With i = 1, face 4 is face 0
            // turned by -4π/5 about the face-0 axis; with i = 2, face 5 is turned by -6π/5.
            for ( int i = 1; i < 3; i++ )
            {
                CMatrix3D rotation = new CMatrix3D();
                rotation.rotate( fVectors3_[0][0],
                    -( 1 + i ) * Math.PI * 2 / 5 );
                faces_[it0_[i]].Copy( faces_[0], rotation );
            }
        }
        {
            int it0_[] = { 1, 4, 5, };
            for ( int i = 1; i < 3; i++ )
            {
                matrix.setIdentity();
                // Third-turns about Z copy faces 1, 4 and 5 to faces 2, 3 and 6..9. With i = 1,
                // faces 2, 6 and 7 come from faces 1, 4 and 5.
                matrix.rotateZ( -i * Math.PI * 2 / 3 );
                for ( int j = 0; j < 3; j++ )
                {
                    int base1 = it0_[j];
                    // For j = 0, the target is i + 1, giving face 2 or 3. Otherwise it is base1 +
                    // 2i: for example, i = 2 and base1 = 5 give face 9.
                    int base2 = j == 0 ? i + 1 : base1 + ( i << 1 );
                    faces_[base2].Copy( faces_[base1], matrix );
                }
            }
        }
        matrix.setIdentity();
        matrix.rotateX( Math.PI );
        // Face 19 is a half-turn of face 0 about X. It depends only on face 0.
        faces_[19].Copy( faces_[0], matrix );
        // Fills faces 10..18 from faces 1..9, so the earlier copies must be done first. i = 0
        // gives 18 from 1, 15 from 4 and 14 from 5. i = 1 gives 17 from 2, 13 from 6 and 12 from
        // 7. i = 2 gives 16 from 3, 11 from 8 and 10 from 9.
        for ( int i = 0; i < 3; i++ )
        {
            matrix.setIdentity();
            matrix.rotate( eVectors33_[(i+1)%3][0], Math.PI );
            faces_[18-i].Copy( faces_[1+i], matrix );
            matrix.setIdentity();
            matrix.rotate( eVectors31_[(i+2)%3], Math.PI );
            faces_[15-(i<<1)].Copy( faces_[4+(i<<1)], matrix );
            matrix.setIdentity();
            matrix.rotate( eVectors31_[(i+1)%3], Math.PI );
            faces_[14-(i<<1)].Copy( faces_[5+(i<<1)], matrix );
        }
        // Allocation runs only once all twenty faces hold their copied geometry.
        for ( int i = 0; i < 20; i++ )
            faces_[i].Allocate_();
    }

    /**
     * Init calls this once for each face number 0..19. Because it is protected, a subclass can
     * override it to supply its own face class.
     */
    protected CIcosaFace FaceInstance( int no )
    {
        return new CIcosaFace( this, no );
    }

    /**
     * Marks piece base2[i] as moving on face base1[i] for the first count pairs. The helpers fill
     * the pairs as five for a vertex ring and three for a face ring.
     */
    private void SetTwist( int base1[], int base2[], int count )
    {
        for ( int i = 0; i < count; i++ )
            faces_[base1[i]].SetTwist( base2[i] );
    }

    /**
     * Every call starts from a clean set of twist marks. A negative id therefore just clears the
     * marks and leaves all split lines untouched.
     */
    public void SetCurDot( int dotType, int id )
    {
        ClearTwists();

        if ( id < 0 )
            return;

        // For example, id = 0x01000005 gives layer1 = 1 and layer2 = 0, and id becomes 5.
        int layer1 = ( id & 0x01000000 ) != 0 ? 1 : 0;
        int layer2 = ( id & 0x02000000 ) != 0 ? 1 : 0;
        // Bits 24 and 25 of id are flags, not part of the index. Clearing them leaves the plain
        // vertex, edge or face number, while layer1 and layer2 keep the flags.
        id &= 0xfcffffff;

        CPuzzleDef puzzleDef = GetPuzzleDef();
        // The mask is read only for a real selection. dotType == -1 gives 0, so no twist is set.
        // The second argument picks the deeper mask (2) when the bit 24 flag is present.
        long mask = ( dotType == -1 ) ? 0 : GetMask( dotType, layer1 != 0 ? 2 : 1 );
        switch ( dotType )
        {
            case 1:
                if ( puzzleDef != null )
                {
                    // Layer is 2 when bit 25 is set, else 1 when bit 24 is set, else 0. It is then
                    // capped at the definition's last layer: a layer of 2 with only two layers
                    // becomes 1.
                    int vLayer = layer2 != 0 ? 2 : layer1 != 0 ? 1 : 0;
                    int numLayers = puzzleDef.GetNumLayers( dotType );
                    if ( vLayer >= numLayers )
                        vLayer = numLayers - 1;
                    SetSplitLineV( puzzleDef, id, vLayer );
                }
                else
                {
                    // bits 0..31 belong to vertex id, bits 32..63 to the opposite vertex
                    long bit = 1L;
                    // For example, mask bit 3 calls TwistV(id, 3), and bit 35 calls TwistV(11 -
                    // id, 3).
                    for ( int bitNo = 0; bitNo < 64; bitNo++, bit <<= 1 )
                        if ( ( mask & bit ) != 0 )
                            TwistV( bitNo < 32 ? id : 11 - id, bitNo % 32 );
                    // Without a definition, split lines come from the splitV_ table. Only bit 24
                    // is passed as the layer, so bit 25 has no effect here.
                    SetSplitLineV( id, layer1 != 0 ? 1 : 0 );
                }
                break;
            // Edge selections are handled only when a puzzle definition exists. Without one they
            // leave just the cleared state.
            case 2:
                if ( puzzleDef != null )
                {
                    int vLayer = layer2 != 0 ? 2 : layer1 != 0 ? 1 : 0;
                    int numLayers = puzzleDef.GetNumLayers( dotType );
                    if ( vLayer >= numLayers )
                        vLayer = numLayers - 1;
                    SetSplitLineE( puzzleDef, id, vLayer );
                }
                break;
            // Any other dot type is treated as a face selection, and it too needs a puzzle
            // definition.
            default:
                if ( puzzleDef != null )
                {
                    int vLayer = layer2 != 0 ? 2 : layer1 != 0 ? 1 : 0;
                    int numLayers = puzzleDef.GetNumLayers( dotType );
                    if ( vLayer >= numLayers )
                        vLayer = numLayers - 1;
                    SetSplitLineF( puzzleDef, id, vLayer );
                }
                break;
        }
    }

    /**
     * Marks the rings of five pieces around a vertex that belong to one mask position. Each entry
     * of the chosen vPos row is one ring passed to GetRing3V.
     */
    private void TwistV( int vertex, int pos )
    {
        // Positions 22 and above have no entry in vPos, so they are dropped instead of indexing
        // past the table.
        if ( pos >= 22 )
            return;

        // Row r lists the ring indices, ended by -1. For example, row 2 yields rings 2 and 3, so
        // ten pieces are marked.
        final int vPos[][] = new int [][]
        {
            {  0, -1, }, {  1, -1, },
            {  2,  3, -1, }, {  4, -1, }, {  5,  6, -1, }, {  7, -1, },
                {  8,  9, -1, }, { 11, 15, -1, }, { 13, 10, -1, }, { 14, 12, -1, },
            { 16, -1, }, { 17, 18, -1, },
        };

        int layer = 0;
        // Positions 10..19 map to ring depth 1 and reuse rows 0..9 of vPos. Positions 20 and 21 map
        // back to rows 10 and 11 at depth 0. For example, pos = 14 gives depth 1 and row 4, and
        // pos = 21 gives depth 0 and row 11.
        if ( pos >= 10 )
        {
            if ( pos < 20 )
                layer = 1;
            pos -= 10;
        }
        // GetRing3V refills base1 and base2 with five face and piece pairs for each ring, and each
        // pair is marked at once.
        for ( int i = 0; vPos[pos][i] != -1; i++ )
        {
            int base1[] = new int [5];
            int base2[] = new int [5];
            CIcosaBase.GetRing3V( vertex, layer, vPos[pos][i], base1, base2 );
            SetTwist( base1, base2, 5 );
        }
    }

    /**
     * Turns a face mask position into piece marks. Position 0 is the centre piece, 1..4 are inner
     * rings on the face itself, 15..31 are paired rings at layers 1 and 2, and 5..14 and 32..35
     * are rings at layer 0.
     */
    private void TwistF( int face, int pos )
    {
        if ( face < 0 )
            return;
        if ( pos > 0x23 )
            return;

        // part0_ is the face's centre piece. It is flagged directly rather than through the ring
        // helpers.
        if ( pos == 0 )
            faces_[face].part0_.SetTwist( true );
        else if ( pos < 5 )
        {
            // Position p marks inner ring p - 1. Position 4 also marks ring 4, so it covers two
            // rings.
            InnerTwistF( face, pos - 1 );
            if ( pos == 4 )
                InnerTwistF( face, pos );
        }
        else if ( pos >= 15 && pos < 32 )
        {
            // The same index is used at layer 1, then remapped by the table below before it is
            // used at layer 2.
            pos -= 15;
            OuterTwistF( face, 1, pos );
            pos = new int [] { 0x00, 0x01, 0x03, 0x02, 0x04, 0x06, 0x05, 0x07,
                              0x09, 0x08, 0x0d, 0x0f, 0x0e, 0x0a, 0x0c, 0x0b, } [pos];
            OuterTwistF( face, 2, pos );
        }
        else
        {
            // Positions 5..14 map to rows 0..9 and positions 32..35 map to rows 10..13. For
            // example, pos = 7 gives row 2, which yields outer rings 2 and 3, and pos = 33 gives
            // row 11, which yields rings 17 and 18.
            pos -= pos >= 32 ? 22 : 5;
            int vPos[][] = new int [][]
            {
                {  0, -1, }, {  1, -1, },
                {  2,  3, -1, }, {  4, -1, }, {  5,  6, -1, }, {  7, -1, },
                    {  8,  9, -1, }, { 11, 15, -1, }, { 13, 10, -1, }, { 14, 12, -1, },
                { 16, -1, }, { 17, 18, -1, }, { 19, -1, }, { 20, 21, -1, },
            };
            for ( int i = 0; vPos[pos][i] != -1; i++ )
                OuterTwistF( face, 0, vPos[pos][i] );
        }
    }

    /**
     * Marks the three pieces of one ring on the face itself. Ring r covers pieces 1 + 3r to 3 +
     * 3r, so ring 0 gives pieces 1..3 and ring 2 gives 7..9.
     */
    private void InnerTwistF( int face, int ring )
    {
        int base1[] = new int [3];
        int base2[] = new int [3];
        for ( int i = 0; i < 3; i++ )
        {
            base1[i] = face;
            base2[i] = 1 + ring * 3 + i;
        }
        SetTwist( base1, base2, 3 );
    }

    /**
     * GetRing3F returns three face and piece pairs for a ring at the given layer around the face,
     * and all three are marked.
     */
    private void OuterTwistF( int face, int layer, int index )
    {
        int base1[] = new int [3];
        int base2[] = new int [3];
        CIcosaBase.GetRing3F( face, layer, index, base1, base2 );
        SetTwist( base1, base2, 3 );
    }

    /**
     * Handles a face selection in two passes. It first draws split lines from GetFSplit words,
     * then marks moving pieces from GetFLayer words. Each list is ended by -1, and a null list
     * skips its pass.
     */
    private void SetSplitLineF( CPuzzleDef puzzleDef, int face, int layer )
    {
        {
            int base_[] = puzzleDef.GetFSplit( layer );
            if ( base_ != null )
            {
                for ( int i = 0; base_[i] != -1; i++ )
                {
                    // Split word layout: bits 24..26 are the layer, bits 16..23 the ring, bits
                    // 8..15 the offset, bits 0..7 the mask, and bit 27 chooses the
                    // second-neighbour link at layer 2.
                    int vLayer = ( base_[i] >> 24 ) & 7;
                    int f = face;
                    // Layers 3..5 are measured from the opposite face, 19 - face, and are mirrored
                    // to layers 2..0. This lets each case below handle only layers 0..2.
                    if ( vLayer > 2 )
                    {
                        f = 19 - face;
                        vLayer = 5 - vLayer;
                    }
                    int ring = ( base_[i] >> 16 ) & 0xff;
                    int offset = ( base_[i] >> 8 ) & 0xff;
                    int mask = base_[i] & 0xff;
                    int adjFace, vertex;
                    for ( int edge = 0; edge < 3; edge++ )
                    {
                        if ( vLayer == 0 )
                        {
                            // At layer 0 the split goes on all three edges of the selected face,
                            // using the first piece of the ring. Deeper layers add the offset
                            // on a neighbouring face.
                            faces_[f].SetSplit( edge, ring == 0 ? 0 : 1 + (ring-1) * 3,
                                mask );
                        }
                        else
                        {
                            // At layer 2 the split lies on a face two steps away, reached through
                            // GetFFLink1 or GetFFLink2, and is anchored at the selected face's
                            // vertex. At layer 1 it lies on the direct neighbour across the edge.
                            switch ( vLayer )
                            {
                                case 2:
                                case 3:
                                    if ( ( base_[i] & 0x08000000 ) != 0 )
                                        adjFace = CIcosaBase.GetFFLink2( f, edge );
                                    else
                                        adjFace = CIcosaBase.GetFFLink1( f, edge );
                                    vertex = CIcosaBase.GetFVLink0( f, edge );
                                    break;
                                default:
                                    adjFace = CIcosaBase.GetFFLink0( f, edge );
                                    vertex = CIcosaBase.GetFVLink( 1, f, edge );
                                    break;
                            }
                            // The split is set at the corner where the anchor vertex sits on the
                            // adjacent face. The piece is the first piece of the ring plus the
                            // offset: for example, ring 2 with offset 1 gives piece 5, while ring
                            // 0 always gives piece 0.
                            int index1_ = CIcosaBase.GetFVIndex0( adjFace, vertex );
                            faces_[adjFace].SetSplit(
                                index1_, ring == 0 ? 0 : 1 + (ring-1) * 3 + offset, mask );
                        }
                    }
                }
            }
        }

        {
            // Layer word layout: bits 12..14 are the layer, bits 8..11 the ring, bit 5 adds a
            // second ring, bit 4 chooses an inner second ring at layer 2, and bits 0..3 are the
            // mask.
            short base_[] = puzzleDef.GetFLayer( layer );
            if ( base_ != null )
            {
                for ( int i = 0; base_[i] != -1; i++ )
                {
                    int vLayer = ( base_[i] >> 12 ) & 0x07;
                    int f = face;
                    if ( vLayer > 2 )
                    {
                        f = 19 - face;
                        vLayer = 5 - vLayer;
                    }
                    int ring = ( base_[i] >> 8 ) & 0x0f;
                    int secondRing = ( ( base_[i] & 0x20 ) != 0 ) ? 1 : 0;
                    int mask = base_[i] & 0x0f;
                    switch ( vLayer )
                    {
                        // At the selected face itself the whole ring turns as a circle, and the
                        // next ring too when bit 5 is set.
                        case 0:
                            {
                                faces_[f].SetCircleTwist( ring );
                                if ( secondRing != 0 )
                                    faces_[f].SetCircleTwist( ring + 1 );
                            }
                            break;
                        // Layer 1 acts on the three neighbours across the selected face's edges.
                        // index is where the selected face sits in each neighbour's link order, so
                        // slots are counted from the shared edge.
                        case 1:
                            {
                                // With a second ring, slot s marks slot s of ring - 1 and the
                                // mirrored slot of ring, so slot 1 pairs with 2 and slot 2 pairs
                                // with 1, while slot 0 stays 0.
                                if ( secondRing != 0 )
                                {
                                    for ( int j = 0; j < 3; j++ )
                                    {
                                        int adjFace = CIcosaBase.GetFFLink0( f, j );
                                        int index = CIcosaBase.GetFFIndex0(
                                            adjFace, f );
                                        for ( int slot = 0; slot < 3; slot++ )
                                        {
                                            if ( ( mask & 1 << slot ) != 0 )
                                            {
                                                faces_[adjFace].SetTwist1( ring - 1,
                                                    (index+slot)%3 );
                                                faces_[adjFace].SetTwist1( ring,
                                                    (index+(slot>0?3-slot:0))%3 );
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    for ( int j = 0; j < 3; j++ )
                                    {
                                        int adjFace = CIcosaBase.GetFFLink0( f, j );
                                        // Ring 0 marks only the neighbour's centre piece.
                                        if ( ring == 0 )
                                            faces_[adjFace].SetTwist0();
                                        else
                                        {
                                            int index = CIcosaBase.GetFFIndex0(
                                                adjFace, f );
                                            // Bit 1 is copied into bit 2 and bit 2 of the input is
                                            // dropped. So mask 0b010 marks slots 1 and 2, mask
                                            // 0b001 marks slot 0, and mask 0b011 marks all three.
                                            int mask_ = ( mask & 3 ) |
                                                ( ( mask & 2 ) << 1 );
                                            for ( int slot = 0; slot < 3; slot++ )
                                            {
                                                if ( ( mask_ & 1 << slot ) != 0 )
                                                    faces_[adjFace].SetTwist1(
                                                        ring - 1, (index+slot)%3 );
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Layer 2 acts on the two faces beyond each corner of the selected face.
                        // Slots are counted from that corner vertex on each face, and the second
                        // face uses the mirrored slot order.
                        case 2:
                            {
                                int inner = ( (base_[i] & 0x10) != 0 ) ? 1 : 0;
                                int ring1 = ring - 1;
                                int ring2 = ring1;
                                // When a second ring is added on the far faces, bit 4 chooses
                                // whether it lies one ring inside or one ring outside ring1.
                                if ( secondRing != 0 )
                                    ring2 += ( inner != 0 ? -1 : 1 );
                                // Both far faces are taken for each of the three corners, which
                                // gives six faces in all.
                                for ( int j = 0; j < 3; j++ )
                                {
                                    int vertex = CIcosaBase.GetFVLink0( f, j );
                                    int face1 = CIcosaBase.GetFFLink1( f, j );
                                    int face2 = CIcosaBase.GetFFLink2( f, j );
                                    if ( ring == 0 )
                                    {
                                        faces_[face1].SetTwist0();
                                        faces_[face2].SetTwist0();
                                    }
                                    else
                                    {
                                        int index1 = CIcosaBase.GetFVIndex0(
                                            face1, vertex );
                                        int index2 = CIcosaBase.GetFVIndex0(
                                            face2, vertex );
                                        for ( int slot = 0; slot < 3; slot++ )
                                        {
                                            if ( ( mask & 1 << slot ) != 0 )
                                            {
                                                faces_[face1].SetTwist1( ring1,
                                                    (index1+slot)%3 );
                                                faces_[face2].SetTwist1( ring2,
                                                    (index2+(slot>0?3-slot:0))%3 );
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

    /**
     * Vertex version of the face routine. Split words draw lines on the five faces around the
     * vertex, and layer words mark rings of five pieces through GetRing3V. The field layout
     * matches the face words, except that the layer has two bits.
     */
    private void SetSplitLineV( CPuzzleDef puzzleDef, int vertex, int layer )
    {
        {
            int base_[] = puzzleDef.GetVSplit( layer );
            if ( base_ != null )
            {
                for ( int i = 0; base_[i] != -1; i++ )
                {
                    // For vertex entries the layer has only two bits. Layers 2 and 3 are mirrored
                    // onto the opposite vertex, 11 - v, as layers 1 and 0.
                    int vLayer = ( base_[i] >> 24 ) & 3;
                    int v = vertex;
                    if ( vLayer > 1 )
                    {
                        v = 11 - v;
                        vLayer = 3 - vLayer;
                    }
                    // For example, ring 2 with offset 1 splits piece 5 on each face. Ring 0
                    // ignores the offset and uses the centre piece.
                    int ring = ( base_[i] >> 16 ) & 0xff;
                    int offset = ( base_[i] >> 8 ) & 0xff;
                    int mask = base_[i] & 0xff;
                    int piece = ring == 0 ? 0 : 1 + (ring-1) * 3;
                    for ( int j = 0; j < 5; j++ )
                    {
                        // Layer 0 uses the five faces touching the vertex, and layer 1 uses the
                        // next five faces out. GetFVIndex then gives the vertex's corner on that
                        // face for the same layer.
                        int f = vLayer == 0 ?
                            CIcosaBase.GetVFLink0( v, j ) :
                            CIcosaBase.GetVFLink1( v, j );
                        int index = CIcosaBase.GetFVIndex( vLayer, f, v );
                        faces_[f].SetSplit(
                            index, ring == 0 ? 0 : piece + offset, mask );
                    }
                }
            }
        }

        {
            // Layer words here keep the same ring, second-ring and mask bits as the face version,
            // with a two-bit layer at bits 12..13.
            short base_[] = puzzleDef.GetVLayer( layer );
            if ( base_ != null )
            {
                for ( int i = 0; base_[i] != -1; i++ )
                {
                    int vLayer = ( base_[i] >> 12 ) & 3;
                    int v = vertex;
                    if ( vLayer > 1 )
                    {
                        v = 11 - v;
                        vLayer = 3 - vLayer;
                    }
                    int ring = ( base_[i] >> 8 ) & 0x0f;
                    int base1[] = new int [5];
                    int base2[] = new int [5];
                    // Ring 0 marks the innermost five-piece ring around the vertex, whatever the
                    // mask holds.
                    if ( ring == 0 )
                    {
                        CIcosaBase.GetRing3V( v, vLayer, 0, base1, base2 );
                        SetTwist( base1, base2, 5 );
                    }
                    else
                    {
                        int secondRing = ( ( base_[i] & 0x20 ) != 0 ) ? 1 : 0;
                        int mask = base_[i] & 0x07;
                        // For example, ring 1 with slot 1 marks ring index 2, then index 6 (1 + 3
                        // + 2) for the mirrored slot in the next ring.
                        if ( secondRing != 0 )
                        {
                            for ( int slot = 0; slot < 3; slot++ )
                            {
                                if ( ( mask & 1 << slot ) != 0 )
                                {
                                    int mirrored = slot > 0 ? 3 - slot : slot;
                                    CIcosaBase.GetRing3V( v, vLayer,
                                        1+(ring-1)*3+slot, base1, base2 );
                                    SetTwist( base1, base2, 5 );
                                    CIcosaBase.GetRing3V( v, vLayer,
                                        1+ring*3+mirrored, base1, base2 );
                                    SetTwist( base1, base2, 5 );
                                }
                            }
                        }
                        else
                        {
                            // As in the face routine, bit 1 also selects slot 2, so mask 0b010
                            // marks ring indices 1 + 3(ring-1) + 1 and + 2.
                            int mask_ = ( mask & 3 ) | ( ( mask & 2 ) << 1 );
                            for ( int slot = 0; slot < 3; slot++ )
                            {
                                if ( ( mask_ & 1 << slot ) != 0 )
                                {
                                    CIcosaBase.GetRing3V( v, vLayer,
                                        1+(ring-1)*3+slot, base1, base2 );
                                    SetTwist( base1, base2, 5 );
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws vertex split lines from splitV_ when no puzzle definition exists. The row comes from
     * the polyhedra number and, for layer 1, a deeper row, and it is applied once for each of the
     * five faces around the vertex.
     */
    private void SetSplitLineV( int vertex, int layer )
    {
        int rotType = GetRotType();
        int row = GetPolyhedraNo();
        // Rotation type 3 always uses the last row, whatever the layer.
        if ( rotType == 3 )
            row = 35;
        else
        {
            // Polyhedra 21..25 share rows 10..12 with other numbers. Any other number is used
            // directly as the row index, so it must exist in splitV_.
            switch ( row )
            {
                case 21:
                case 22:
                    row = 10;
                    break;
                case 23:
                    row = 11;
                    break;
                case 24:
                case 25:
                    row = 12;
                    break;
            }
            // Layer 1 moves rows 10 and above up by 11, so row 12 becomes 23, and moves rows 2, 3
            // and 9 to rows 32..34. Any other row is used unchanged for both layers.
            if ( layer == 1 )
            {
                if ( row >= 10 )
                    row += 11;
                else if ( row == 2 || row == 3 || row == 9 )
                {
                    switch ( row )
                    {
                        case 2:
                            row = 32;
                            break;
                        case 3:
                            row = 33;
                            break;
                        default:
                            row = 34;
                            break;
                    }
                }
            }
        }
        for ( int i = 0; i < 5; i++ )
        {
            int v0 = vertex;
            for ( int j = 0; splitV_[row][j][0] != -1; j++ )
            {
                int f, v;
                // Kind 0 applies the entry to the face touching the vertex at the vertex itself.
                // Kind 1 applies it to the outer face and its linked vertex, and kind 2 applies it
                // to the opposite face and vertex of those.
                if ( splitV_[row][j][0] == 0 )
                {
                    f = CIcosaBase.GetVFLink0( vertex, i );
                    v = vertex;
                }
                else
                {
                    f = CIcosaBase.GetVFLink1( vertex, i );
                    v = CIcosaBase.GetVVLink1( vertex, i );
                    if ( splitV_[row][j][0] == 2 )
                    {
                        v = 11 - v;
                        f = 19 - f;
                    }
                }
                // The first value of the triple only chooses the face. The corner index on that
                // face comes from the chosen vertex.
                int index = CIcosaBase.GetFVIndex0( f, v );
                faces_[f].SetSplit( index, splitV_[row][j][1],
                    splitV_[row][j][2] );
            }
        }
    }

    /**
     * Handles an edge selection. Split words give per-piece bit masks for all 20 faces in
     * hemisphere order around the edge, and layer words mark rings on the two or four faces listed
     * for the edge in CIcosaLinks.edgeFaces_.
     */
    private void SetSplitLineE( CPuzzleDef puzzleDef, int edge, int layer )
    {
        CIcosaFaceDef faceDef = (CIcosaFaceDef)puzzleDef.GetFaceDef();
        short numVertices[] = faceDef.GetNumVertices();
        int numPieces = faceDef.GetNumPieces();

        {
            int base_[] = puzzleDef.GetESplit( layer );
            if ( base_ != null )
            {
                int base1[] = new int [20];
                int base3[] = new int [20];
                // The hemisphere is built from the edge's first face. base1 receives the face
                // order and base3 each face's rotation, which becomes the first argument of
                // SetSplit.
                int f = CIcosaBase.GetEFLink0( edge, 0 );
                CIcosaBase.GetHemisphere31( f,
                    CIcosaBase.GetFEIndex( f, edge ), base1, null, null, base3 );
                // The split table holds numPieces words per face, in hemisphere order. offset steps
                // through those blocks in parallel with i.
                for ( int i = 0, offset = 0; i < 20; i++, offset += numPieces )
                {
                    int face = base1[i];
                    int rot = base3[i];
                    // The piece's row in numVertices is 0 for the centre piece, else 1 + (piece -
                    // 1) / 3. For example, piece 5 gives row 2, and only that row's count of low
                    // bits is read.
                    for ( int piece = numPieces - 1; piece >= 0; piece-- )
                    {
                        int row = ( piece == 0 ) ? 0 : 1 + ( piece - 1 ) / 3;
                        // Each set bit j calls SetSplit with j. For example, word 0b101 with a
                        // count of 3 calls it for j = 0 and j = 2.
                        for ( int j = 0, mask = 1;
                              j < numVertices[row];
                              j++, mask <<= 1 )
                        {
                            if ( ( base_[offset+piece] & mask ) != 0 )
                                faces_[face].SetSplit( rot, piece, j );
                        }
                    }
                }
            }
        }

        {
            short base_[] = puzzleDef.GetELayer( layer );
            if ( base_ != null )
            {
                for ( int i = 0; base_[i] != -1; i++ )
                {
                    int info = base_[i];
                    // Edge layer words pack four fields: bits 12..14 are the layer, bits 8..11 the
                    // ring, bits 4..5 the mode, and bits 0..2 the mask. Layers 4..6 are mirrored
                    // onto edge 29 - edge, with 30 edges in all.
                    int vLayer = ( info >> 12 ) & 7;
                    int ring = ( info >> 8 ) & 0x0f;
                    int mode = ( info >> 4 ) & 0x03;
                    int mask = info & 0x07;
                    int e = edge;
                    if ( vLayer > 3 )
                    {
                        vLayer = 6 - vLayer;
                        e = 29 - edge;
                    }
                    // Layers 0 and 1 use two faces, and layers 2 and 3 use four. The faces are
                    // visited from the highest slot down to 0.
                    for ( int j = vLayer < 2 ? 1 : 3; j >= 0; j-- )
                    {
                        boolean rev = vLayer >= 2 && ( j == 1 || j == 2 );
                        // The row of edgeFaces_ is laid out as entries 0..1 for layer 0, 2..3 for
                        // layer 1, 4..7 for layer 2 and 8..11 for layer 3.
                        int index = ( vLayer < 2 ?
                            ( vLayer == 1 ? 2 : 0 ) :
                            ( vLayer == 3 ? 8 : 4 ) ) + j;
                        // The low five bits of each entry give the face number, and the remaining
                        // bits give the slot rotation used below.
                        int f = CIcosaLinks.edgeFaces_[e][index] & 0x1f;
                        if ( ring == 0 )
                            faces_[f].SetTwist( 0 );
                        else
                        {
                            info = CIcosaLinks.edgeFaces_[e][index] >> 5;
                            switch ( mode )
                            {
                                case 0:
                                    {
                                        // For layers 0 and 1, bit 1 of the mask also selects slot
                                        // 2. The change sticks for the later faces, but setting it
                                        // again changes nothing.
                                        if ( vLayer < 2 )
                                            mask |= ( mask & 2 ) << 1;
                                        for ( int slot = 0; slot < 3; slot++ )
                                        {
                                            // For example, ring 2 with rotation 1 and slot 1 marks
                                            // piece 4 + 2 = 6. When reversed, it marks piece 4 +
                                            // (1 + 2) % 3 = 4.
                                            if ( ( mask & 1 << slot ) != 0 )
                                                faces_[f].SetTwist(
                                                    1 + (ring-1) * 3 +
                                                    ( info + ( rev ?
                                                    3 - slot : slot ) ) % 3 );
                                        }
                                    }
                                    break;
                                default:
                                    if ( vLayer < 2 )
                                    {
                                        for ( int slot = 0; slot < 3; slot++ )
                                        {
                                            if ( ( mask & 1 << slot ) != 0 )
                                            {
                                                faces_[f].SetTwist(
                                                    1 + (ring-1) * 3 +
                                                    ( info + slot ) % 3 );
                                                // Near layers always mark a pair: slot s in ring - 1
                                                // and the mirrored slot in ring, both shifted by the
                                                // entry's rotation.
                                                faces_[f].SetTwist(
                                                    1 + ring * 3 +
                                                    ( info + 3 - slot ) % 3 );
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // The low bit of the mode, XORed with the reversal,
                                        // chooses between ring - 1 and ring.
                                        int layerBase = 1 +
                                            ( ring - 1 + ( mode & 1 ^ ( rev ? 1 : 0 ) ) ) * 3;
                                        // For example, mode 1 on a face that is not reversed uses
                                        // ring, giving base 1 + 3·ring, while a reversed face uses
                                        // ring - 1.
                                        for ( int slot = 0; slot < 3; slot++ )
                                        {
                                            if ( ( mask & 1 << slot ) != 0 )
                                                faces_[f].SetTwist(
                                                    layerBase + ( info + ( rev ?
                                                    3 - slot : slot ) ) % 3 );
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
