/*
 * Builds one diagonal slide cube shape and colors its outline from selection masks. The
 * constructor fixes per-face piece counts. init builds the outline vertices, hands them and the
 * index tables to the parent, then fixes a drawing order. clearBorderMask, setBorderMask and
 * setFaceMask fill four bit masks, and draw reads them to choose a color for each polygon range,
 * so the masks must be set before draw.
 */
package jzzz;

import jgeo.CVector3D;

class CDiagSlideCube3Shape extends CDiagSlideCubeShape {

    /**
     * fmask_ holds one 4-bit group per face (24 bits) and bmask0_ one bit per face slot (24 bits).
     * bmask1_ holds two bits per slot (48 bits). vmask_ uses bits 0-5 for faces, bit 6 for the
     * hole cylinder and bits 14-25 for the twelve edges.
     */
    private int fmask_, vmask_, bmask0_;
    private long bmask1_;
    private int bgoff0_, bgoff1_;

    /**
     * Types 0-3 repeat four times per face and types 4-7 eight times, giving 3*4 + 4*8 + 8 = 52
     * pieces per face.
     */
    private static final int[] numPieces_ = new int[] {
        1, 1, 1, 0, 4, 1, 0, 0
    };

    private static final int[] pieces_ = new int[] {
        196608, 262144, 200704,
        393216,
        327680, 328448, 395008,
        262144, 393217, 393216,
        395008, 395009, 327681,
        327680, 393216, 327681,
        393216, 393217, 327681,
        393217, 327682, 196608,
        393217, 262144, 327682,
        393217, 196608, 65792
    };

    CDiagSlideCube3Shape() {
        // 3 sets bits 1 and 2, so the type offsets start at 8+6 = 14 inside each face block.
        initpieceOffsets(3, numPieces_);
    }

    void init() {
        double H = 0.5773502691896257;
        CVector3D holeAxis = new CVector3D(0, H, H);
        // With r_ = H/32/√2 below, r equals 3*r_ and R equals 2*r_.
        double r = H * (1./32) * 3 / 1.4142135623730951;
        final int edges=1, r0=1, r1=3, m1=2;

        double R = H * (1./32) * 1.4142135623730951;
        double r_ = H * (1./32) / 1.4142135623730951;
        // main evaluates the same expression with 1/6 for R and 1 for H.
        double x6 = (3*R - 2*H)/4;
        CVector3D[] Vertices = new CVector3D[] {
            holeAxis,
            new CVector3D( -H+r_*2, H, H),
            new CVector3D( -H+r_, H-r_, H),
            new CVector3D( 0, R, H),
            new CVector3D( 0, H*2/3, H),
            new CVector3D( 0, H-r_, H),
            new CVector3D( x6, R-x6, H),
            new CVector3D( -H+r, H-r_, H)
        };
        
        int numStones = m1;
                
        setNumPieces(numPieces_);
        int[] ec = new int[] { 1073741825, 327680 };
        int[] hc = new int[] { 1073741825, 196608 };
        // ec[0]&0xF and hc[0]&0xF are both 1, so the packed argument is 1|(1<<16) = 65537.
        super.init(numStones, edges, r0 , r1, m1, (hc[0]&0xF)|((ec[0]&0xF)<<16), 0, Vertices);
        super.setIndices(ec, hc, null, null, null, null, pieces_, false);

        // The drawing order is fixed only after the parent has received the vertices and index
        // tables.
        sort();
    }
    void clearBorderMask() {
        fmask_ = 0;
        vmask_ = 0;
        bmask0_ = 0;
        bmask1_ = 0;
    }
    void setBorderMask(int l) {
        // l>>2 picks the face and l&1 the diagonal, and faces f and 5-f are left out of the face
        // bits. For example, f=0 gives 0x3f^0x21 = 0x1e plus the cylinder bit 0x40. vmask_ is
        // reassigned here but the other masks accumulate, so clearBorderMask belongs between uses.
        int f = l>>2, o = l&1;
        vmask_ = 0x40;
        vmask_ |= 0x3f ^ ((1<<f) | (1<<(5-f)));

        // Edges e+o and e+o+1, for e = 0 and 2, each get an edge mark and a diagonal mark with
        // delta 2 and 0 respectively.
        for (int e=0; e<4; e+=2) {
            setEdgeMask(GetFELink(f,e+o));
            setEdgeMask(11-GetFELink(f,e+o+1));
            setDiagonalMask(f, e+o, 2);
            setDiagonalMask(f, e+o+1, 0);
        }
    }
    private void setDiagonalMask(int f, int e, int delta) {
        int vl = GetFFLink(f,e&3);
        int vi = GetFFIndex(vl,f);
        // A slot id is neighbour face*4 plus the rotated corner index; that slot and its successor
        // mod 4 are both marked.
        int bid0 = vl<<2|((vi+delta)&3);
        int bid1 = vl<<2|((vi+delta+1)&3);
        bmask0_ |= (1<<bid0) | (1<<bid1);
        int bid0_ = bid0<<1;
        int bid1_ = bid1<<1;
        bmask1_ |= (1L<<bid0_) | (1L<<bid1_);
        // Rotates the low three bits back by one mod 8 inside the face's group of eight, so the
        // preceding half is marked too; e.g. bid0=5 sets bits 10 and 9.
        bid0_ = (bid0_&~0x7)|(((bid0_&0x7)+7)&0x7);
        bid1_ = (bid1_&~0x7)|(((bid1_&0x7)+7)&0x7);
        bmask1_ |= (1L<<bid0_) | (1L<<bid1_);
    }
    private void setEdgeMask(int l) {
        // For each of the edge's two faces, bits 8*face+2*vi and the next one are set in bmask1_.
        vmask_ |= (1<<14)<<l;
        for (int v=0;v<2;v++) {
            int vl = GetEFLink0(l,v);
            int vi = GetFEIndex(vl,l);
            bmask1_ |= 1L<<((vl<<3)|(vi<<1))
                    | 1L<<((vl<<3)|((vi<<1)+1));
        }
    }
    void setFaceMask(int l) {        
        // fmask_ is rebuilt on each call rather than accumulated.
        fmask_ = 0;
        int f = l>>2, o = l&1;
        for (int e=0; e<4; e++) {
            int vl = GetFFLink(f,(e+o)&3);
            int vi = GetFFIndex(vl,f);

            int fm0 = (1<<4) -1;    // 0b1111;
            // Each neighbour keeps three of its four bits: even e clears bit (vi+2)&3 and odd e
            // clears bit vi, so vi=1 with even e gives 0b1011.
            int fm = (e&1)==0 ? fm0 & ~(1<<((vi+2)&3)) : fm0 & ~(1<<((vi+0)&3));
            fmask_ |= fm<<(vl<<2);
        }
    }
    @Override
    void apply(float[] mm) {
        super.apply(mm);
    }
    void draw(int[] hc) {
        // pgoff walks a fixed layout: 0-5 faces, 6-37 cylinder, 38-85 edges (12×4), then 24×6
        // face-quarter polygons, 24 pairs and 48 singles. Color 2 marks selected parts, and the
        // others get 1 or 3.
        int pgoff = 6, c_=0, hc_, b_=1;

        for (int l=0;l<6;l++) 
            paint((vmask_&(1<<l))!=0 ? 2 : 3, l, l);
        paint((vmask_&0x40)!=0 ? 2 : 1, pgoff, pgoff+31);
        pgoff += 32;
        for (int l=0; l<12; pgoff+=4,l++) {
            paint((vmask_&((1<<14)<<l))!=0 ? 2 : 1, pgoff, pgoff+3);
        }

        for (int f=0; f<6; f++) {
        for (int l=0; l<4; l++,c_++,b_<<=1) {
            if ((fmask_&b_)==0) {
                // With the fmask_ bit clear, hc[c_] supplies six 4-bit codes, low nibble first,
                // each painted as 4 plus the code. A masked slot is painted 3 as one range.
                hc_ = hc[c_];
                for (int v=0; v<6; v++,pgoff++,hc_>>=4) {
                    paint(4+(hc_&0xF), pgoff, pgoff);
                }
            } else {
                paint(3, pgoff, pgoff+5);
                pgoff += 6;
            }
        }
        }
    
        for (int l=0,b=1; l<24; pgoff+=2,l++,b<<=1) {
            paint((bmask0_&b)!=0 ? 2 : 3, pgoff+0, pgoff+1);
        }
        long b = 1L;
        for (int l=0; l<48; pgoff+=1,l++,b<<=1L) {
            paint((bmask1_&b)!=0L ? 2 : 1, pgoff, pgoff);
        }
    }
    private void sort() {
        // Entries go in by section: the six corners, then each cylinder polygon 6+f followed by
        // its three type-0 pieces, type-5 pairs, type-4 strips, and type 1/2 pairs.
        short[] order = new short[numPolygons_];
        int o = 0;

        // corner diam by trbl
        for (int l=0; l<6; l++) order[o++] = (short)l;

        // hole cylinder 
        for (int f=0; f<8; f++) {
            order[o++] = (short)(6+f);
            for (int v=0;v<3;v++) {
                int vl = GetVFLink(f,v);
                int vi = GetVertexIndex(vl,f);                        
                order[o++] = (short)getPieceNo(0,0,vl,vi);
            }
        }

        // bar around corner
        for (int l=0; l<12; l++) {
            for (int v=0;v<2;v++) {
                int vl = GetEFLink0(l,v);
                int vi = GetFEIndex(vl,l);
                order[o++] = (short)getPieceNo(5,0,vl,vi*2);
                order[o++] = (short)getPieceNo(5,0,vl,vi*2+1);
            }
        }

        // bar around center
        for (int l=0; l<6; l++) {
            for (int v=0;v<4;v++) {
                // v2 and v2_ are adjacent even and odd slots, and ids run 0,1,2 then 2,1,0, so
                // each strip is listed out and back.
                int v2 = v<<1, v2_ = ((v<<1) + 1)&7;
                order[o++] = (short)getPieceNo(4,0,l,v2);
                order[o++] = (short)getPieceNo(4,1,l,v2);
                order[o++] = (short)getPieceNo(4,2,l,v2);
                order[o++] = (short)getPieceNo(4,2,l,v2_);
                order[o++] = (short)getPieceNo(4,1,l,v2_);
                order[o++] = (short)getPieceNo(4,0,l,v2_);
            }
        }

        // hole diam by trbl
        for (int l=0; l<6; l++) {
            for (int v=0;v<4;v++) {
                order[o++] = (short)getPieceNo(1,0,l,v);
                order[o++] = (short)getPieceNo(2,0,l,v);
            }
        }

        // Type 4 id 3 is not listed above; the base sort appends it for every face and slot,
        // starting at o.
        sort(order, o, 4, 3, 3);
        sortPieceIndices(order);
    }
    public static void main(String[] args) {
        double tri = 1.0/6;
        // With tri = 1/6, x = (0.5-2)/4 = -0.375.
        double x = (3*tri - 2)/4;
        System.err.println("x="+x+","+(-x+tri)+","+((1/3f)*x+2/3f));
    }
}
