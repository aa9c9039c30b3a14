/*
 * Builds and paints the polygon mesh for the 48-cell cube. init places fourteen points on one face
 * and passes them, together with the index words and the pieces_ table, to CDiagSlideCubeShape;
 * sort then sets the polygon order. The mask methods fill bit fields that draw reads. In vmask_,
 * bits 0-5 are faces, bits 6-13 are vertices and bits 14-25 are edges; the 24-bit masks use bit
 * face*4+quarter. draw paints polygon ranges in a fixed order: first the frame, then 288 sticker
 * triangles from the packed colours, then three runs of 24 border pairs.
 */
package jzzz;

import jgeo.CVector3D;

class CDiagSlideCube2Shape extends CDiagSlideCubeShape {

    private int fmask0_, fmask1_, vmask_;
    private int bmask0_, bmask1_, bmask2_;
    private long bmask3_, bmask4_;
    private int cmask0_, cmask1_, cmask2_;
    private int bgoff0_, bgoff1_;
    /**
     * numPieces_ goes to both initpieceOffsets and setNumPieces; sort looks up pieces in
     * categories 0, 1, 4, 5 and 6.
     */
    private static final int[] numPieces_ = {
        1, 3, 0, 0, 6, 1, 1, 0 };
        private static final int[] pieces_ = {
            0x30001, 0x40005, 0x31001, 0x60104, 0x60004, 0x30000, 0x30100, 0x40000, 0x60002, 0x60102, 0x40100, 0x60002,
            0x60004, 0x60104, 0x60102, 0x40004, 0x40005, 0x60003, 0x40004, 0x60003, 0x60001, 0x40004, 0x60001, 0x40003,
            0x40001, 0x60002, 0x40000, 0x40001, 0x60000, 0x60002, 0x40001, 0x40002, 0x60000, 0x30000, 0x60004, 0x40005,
            0x30001, 0x60000, 0x40002, 0x40003, 0x60001, 0x60004 };

    CDiagSlideCube2Shape(){
        initpieceOffsets( 3, numPieces_ );
    }

    void init() {
        // r3 is 1/sqrt(3), so every point lies in the face plane z = r3 of a cube whose corners
        // are at distance 1; delta is r3/32 and serves as a small inset.
        final double r3 = 0.5773502691896257;
        final double delta = r3 * 0.03125;
        final CVector3D t0 = new CVector3D( -r3, +r3, +r3 );

        final CVector3D o = new CVector3D( 0, 0, r3 );
        final CVector3D ux = new CVector3D( 0, r3, r3 );
        // These are fourteen points in the face plane; fc, vp0, ep0 and fv0 below are indices into
        // this array.
        CVector3D p[] = {
            new CVector3D(     -delta,            +r3,            +r3 ),
            new CVector3D(  -r3+delta,            +r3,            +r3 ),
            new CVector3D(     -delta,          delta,            +r3 ),
            new CVector3D(    -r3/3.0,         +r3/3.0,          +r3 ),
            new CVector3D( -r3/2+delta/2, +r3/2-delta/2,          +r3 ),
            new CVector3D( -r3/2-delta/2, +r3/2+delta/2,          +r3 ),
            new CVector3D( -2.0*r3/3.0,       2.0*r3/3, +r3 ),
            new CVector3D(  -r3+delta,         +r3-delta,          +r3 ),
            new CVector3D(         0.0,         +r3-delta,          +r3 ),
            new CVector3D(     -delta,      +r3-2.0*delta,          +r3 ),
            new CVector3D(  -2.0*delta,         +r3-delta,          +r3 ),
            new CVector3D(     -delta, +r3/2-delta/2,    +r3 ),
            new CVector3D( -r3/2-delta/2,     +r3-delta, +r3 ),
            new CVector3D(     -delta,        +r3-delta,          +r3 ),
        };

        final int fc = 2; // face center
        final int vp0 = 6;
        final int ep0 = 1;
        final int fv0 = 5;

        setNumPieces(numPieces_);

        int cindices[] = { 0x40000001, 0x40000 };
        int vindices[] = { 0x40000001, 0x30001 };

        // The packed argument combines the low nibbles of vindices[0] and cindices[0]: 1 | (1<<16)
        // = 0x10001.
        super.init( 0/*numBorders*/,
            fc, /*location of face center*/
            vp0, /*vertex poin0*/
            ep0, /*edge point0*/
            fv0, /*face vertex0*/
            (vindices[0]&0xf)|((cindices[0]&0xf)<<16),
            0/*closure*/,
            p );
        super.setIndices( cindices, vindices, null, null, null, null, pieces_, false );
        sort();
    }

    /**
     * Clears the face, vertex, edge, border and cmask bits so that draw paints no highlight;
     * bmask3_, bmask4_ and the bgoff fields keep their values.
     */
    void clearBorderMask(){
        fmask0_ = fmask1_ = 0x0;
        bmask2_ = bmask1_ = bmask0_ = 0x0;
        vmask_ = 0x0;
        cmask2_ = cmask1_ = cmask0_ = 0x0;
    }

    /**
     * Here f is a vertex. The method sets all twelve edge bits, then for each of the three faces
     * around f it sets that face's bit and a neighbouring vertex's bit and clears one edge bit.
     */
    void setBorderMask(int f ){
        vmask_ |= 0x3ffc000; // bits 14..25
        for( int i = 0 ; i < 3 ; i++ ){
            int tmp = GetVFLink( f, i );
            vmask_ |= (1<<tmp);
            // 64<<v sets bit 6+v, the vertex block that draw tests with 64<<i.
            vmask_ |= (64<<GetVVLink( f, i ));
            int ti = GetVertexIndex( tmp, f );
            // Clears edge bit 14+(11-e), where e comes from GetVELink0; for example, e=3 clears
            // bit 22.
            vmask_ &= ~(1<<(14 + 11-GetVELink0( f, i )));

            // Quarters are counted from vertex f's corner ti on face tmp: bmask0_ takes the corner
            // quarter, bmask1_ the next two and bmask2_ the last one.
            int tmask0 = 1<<((tmp<<2)+((ti+0)&3));
            int tmask1 = 1<<((tmp<<2)+((ti+1)&3));
            int tmask2 = 1<<((tmp<<2)+((ti+2)&3));
            int tmask3 = 1<<((tmp<<2)+((ti+3)&3));

            bmask0_ |= tmask0;
            bmask1_ |= (tmask1 | tmask2);
            bmask2_ |= tmask3;

            // bmask0_ also takes the quarter two steps round on face 5 minus the third face link,
            // counted from vertex 7-f.
            tmp = 5-GetVFLink( f, (i+2)%3 );
            ti = GetVertexIndex( tmp, 7-f );

            tmask1 = 1<<((tmp<<2)+((ti+1)&3));
            tmask2 = 1<<((tmp<<2)+((ti+2)&3));
            tmask3 = 1<<((tmp<<2)+((ti+3)&3));

            bmask0_ |= (tmask2);
        }
    }

    /**
     * Rebuilds fmask0_, fmask1_ and the cmask fields for vertex f; draw paints every sticker group
     * whose fmask bit is set in colour index 3 instead of its colours.
     */
    void setFaceMask( int f ){
        cmask2_ = cmask1_ = cmask0_ = 0x0;
        for( int i = 0 ; i < 3 ; i++ ){
            int j = GetVFLink( f, i );
            int vi = GetVertexIndex( j, f );
            j = 5-GetVFLink( f, (i+2)%3 );
            vi = GetVertexIndex( j, 7-f );
        }

        fmask0_ = fmask1_ = 0x0000;
        for( int i = 0 ; i < 3 ; i++ ){
            int j = GetVFLink( f, i );
            int vi = GetVertexIndex( j, f );
        }
        for( int i = 0 ; i < 3 ; i++ ){
            int j = GetVFLink( f, i );
            int vi = GetVertexIndex( j, f );
            int tmask0 = 1<<((j<<2)+((vi+0)&3));
            int tmask1 = 1<<((j<<2)+((vi+1)&3));
            int tmask2 = 1<<((j<<2)+((vi+2)&3));
            int tmask3 = 1<<((j<<2)+((vi+3)&3));
            // fmask0_ masks the first colour word of a quarter and fmask1_ masks the second; the
            // bit numbering is face*4+quarter, as in setBorderMask.
            fmask0_ |= (tmask1 | tmask3);
            fmask1_ |= (tmask0 | tmask1 | tmask3);

            cmask0_ |= (tmask1 | tmask3);
            cmask1_ |= (tmask0 | tmask3);
            cmask2_ |= tmask1;
            // On face 5 minus the third link, counted from vertex 7-f, only the quarter two steps
            // round is added to fmask0_ and cmask2_.
            j = 5-GetVFLink( f, (i+2)%3 );
            vi = GetVertexIndex( j, 7-f );

            tmask1 = 1<<((j<<2)+((vi+1)&3));
            tmask2 = 1<<((j<<2)+((vi+2)&3));
            tmask3 = 1<<((j<<2)+((vi+3)&3));
            fmask0_ |= tmask2;
            cmask2_ |= tmask2;
        }
    }

    void apply( float m[] ){
        super.apply( m );
    }

    /**
     * Each paint call takes a colour index and a first and last polygon index, as the offset steps
     * show; colours 1-3 mark mask states and sticker colours start at 4.
     */
    void draw( int colrs[] ){
        for( int i = 0 ; i < 6 ; i++ ){
            paint( ((vmask_ & (1<<i)) != 0) ? 2 : 3, i, i );
        }
        // vbgoff walks through the polygons: faces 0-5, then 8 vertex groups of 4 covering 6-37,
        // then 12 edge pairs covering 38-61, with stickers from 62.
        int vbgoff = 6;
        for( int i = 0 ; i < 8 ; i++ ){
            paint( ((vmask_ & (64<<i)) != 0) ? 2 : 1, vbgoff, vbgoff+3 );
            vbgoff += 4;
        }
        for( int i = 0 ; i < 12 ; i++ )
            paint( ((vmask_ & (16384<<i)) != 0) ? 2 : 1, vbgoff++, vbgoff++ );

        int j = 0;
        int tmask = 1;
        for( int i = 0 ; i < 6 ; i++ ){
            for( int k = 0 ; k < 4 ; k++ ){
                // Each colour word holds six nibbles, lowest first, one per triangle; 6 faces x 4
                // quarters x 2 words x 6 gives 288 triangles, numbered 62-349.
                if( (fmask0_ & tmask) == 0 ){
                    int l = colrs[j];
                    for( int m = 0 ; m < 6 ; m++ ){
                        // Both ends of the range are the same vbgoff here, so the call paints one
                        // triangle and then moves the offset on.
                        paint( 4+(l&0xf), vbgoff, vbgoff++ );
                        l >>= 4;
                    }
                }
                else {
                    // A masked group paints all six of its triangles in colour 3, and the offset
                    // is moved past them by hand.
                    paint( 3, vbgoff, vbgoff+5 );
                    vbgoff += 6;
                }
                j++;
                if( (fmask1_ & tmask) == 0 ){
                    int l = colrs[j];
                    for( int m = 0 ; m < 6 ; m++ ){
                        paint( 4+(l&0xf), vbgoff, vbgoff++ );
                        l >>= 4;
                    }
                }
                else {
                    paint( 3, vbgoff, vbgoff+5 );
                    vbgoff += 6;
                }
                j++;
                tmask <<= 1;
            }
        }

        // Three runs of 24 pairs follow, one per bmask and tested by bit face*4+quarter; they
        // cover 350-397, 398-445 and 446-493.
        for( int i = 0, bit = 1 ; i < 24 ; i++, bit <<= 1, vbgoff += 2 )
            paint( ((bmask0_ & bit) != 0) ? 2 : 3, vbgoff + 0, vbgoff + 1 );

        for( int i = 0, bit = 1 ; i < 24 ; i++, bit <<= 1, vbgoff += 2 )
            paint( ((bmask1_ & bit) != 0) ? 2 : 3, vbgoff, vbgoff + 1 );

        for( int i = 0, bit = 1 ; i < 24 ; i++, bit <<= 1, vbgoff += 2 )
            paint( ((bmask2_ & bit) != 0) ? 2 : 1, vbgoff, vbgoff + 1 );
    }

    /**
     * Fills temp with the new order and passes it to sortPieceIndices. First come 6 faces; then
     * each vertex's own entry plus the category 0 piece on its three faces; then the category 1
     * pieces on both faces of each edge; then the wedges. Before the call to sort, ii reaches
     * 6+32+24+288+48 = 398.
     */
    private void sort(){
        short temp[] = new short[numPolygons_];

        int ii = 0;
        for( int i = 0 ; i < 6 ; i++ ) temp[ii++] = (short)(i);
        for( int i = 0 ; i < 8 ; i++ ) {
            temp[ii++] = (short)(6+i);
            for( int j = 0 ; j < 3 ; j++ ) {
                int k = GetVFLink( i, j );
                int l = GetVertexIndex( k, i );
                temp[ii++] = (short)getPieceNo( 0, 0, k, l );
            }
        }

        for( int i = 0 ; i < 12 ; i++ ) {
            for( int j = 0 ; j < 2 ; j++ ) {
                int k = GetEFLink0( i, j );
                int l = GetFEIndex( k, i );
                temp[ii++] = (short)getPieceNo( 1, 0, k, l );
            }
        }

        // edge wedges
        for( int f = 0 ; f < 6 ; f++ )
        for( int l = 0 ; l < 4 ; l++ ) {
            // cur is the even slot 2l and prev is the slot before it mod 8, so l=0 gives prev 7;
            // the twelve wedge pieces run out and back across the two slots.
            int cur = l<<1;
            int prev = (cur+7)&7;
            temp[ii++] = (short)getPieceNo( 4, 0, f, cur );
            temp[ii++] = (short)getPieceNo( 4, 1, f, cur );
            temp[ii++] = (short)getPieceNo( 4, 2, f, cur );
            temp[ii++] = (short)getPieceNo( 4, 2, f, prev );
            temp[ii++] = (short)getPieceNo( 4, 1, f, prev );
            temp[ii++] = (short)getPieceNo( 4, 0, f, prev );
            temp[ii++] = (short)getPieceNo( 4, 3, f, prev );
            temp[ii++] = (short)getPieceNo( 4, 4, f, prev );
            temp[ii++] = (short)getPieceNo( 4, 5, f, prev );
            temp[ii++] = (short)getPieceNo( 4, 5, f, cur );
            temp[ii++] = (short)getPieceNo( 4, 4, f, cur );
            temp[ii++] = (short)getPieceNo( 4, 3, f, cur );
        }

        // face vertex wedges
        for( int i = 0 ; i < 6 ; i++ )
            for( int l = 0 ; l < 4 ; l++ ) {
                int cur = l<<1;
                int prev = (cur+7)&7;
                temp[ii++] = (short)getPieceNo( 6, 0, i, cur );
                temp[ii++] = (short)getPieceNo( 6, 0, i, prev );
            }

        // Only the first ii entries go to sort, and the face pieces are written from the position
        // it returns.
        int pos = sort( temp, ii, 1, 1, 2 );

        // faces
        for( int i = 0 ; i < 6 ; i++ )
            for( int k = 0 ; k < 4 ; k++ ){
                // Each quarter k of face i is paired with the piece of neighbour j at odd slot
                // 2l+1, where l is i's index as seen from j.
                int j = GetFFLink( i, k );
                int l = GetFFIndex( j, i );
                temp[pos++] = (short)getPieceNo( 5, 0, i, k<<1 );
                temp[pos++] = (short)getPieceNo( 5, 0, j, (l<<1)+1 );
            }
        sortPieceIndices( temp );
    }
}
