/*
 * Decodes a packed table of face pieces and a list of face points into per-piece vertex counts,
 * table offsets, point and piece symmetry attributes and neighbour masks. It then finds which edge
 * of which piece meets a given piece edge and uses that to emit packed split-line records for the
 * border of a set of selected pieces. The constructor only reads and mirrors the points; Init must
 * run next, because every lookup reads the offsets, counts and attributes that Init_ fills in.
 * Adjacency flows from FindAdjacentEdge to FindEdge; GetSplitLine0, 1 and 2 combine it with the
 * -1-terminated mask lists through FindMask. Each GetSplitLine call either only counts the ints it
 * would write (line null) or writes them.
 */
package jzzz;

import jgeo.CVector3D;


abstract class CFaceDef implements CMathConstants {
    abstract int[] GetSplitLineF(int maskNo,short[] next);
    abstract int[] GetSplitLineV(int maskNo,short[] next);
    abstract int[] GetSplitLineE(int maskNo,short[] next);

    /**
     * Returns place masks for a piece attribute and part; GetSplitLine1 stops at the first entry
     * that is not positive and reads the low 16 bits as sectors of the piece and each higher
     * 16-bit block as sectors of its pair partner.
     */
    protected abstract int[] GetPlaceMask(int pieceAttr,int part);
    protected int[] GetOrbitsF(short[] next){return null;}
    protected int[] GetOrbitsE(short[] next){return null;}

    int[] GetBorderMasks2(){return borderMasks_;}

    /**
     * Bit 0 is set by Init_ when point 0 lies at the origin; bit 30 makes the constructor read
     * three coordinates per point.
     */
    boolean GetFlag(int no){return ((flags_ & 1<<no) != 0);}
    int[] GetT(){return t_;}
    CVector3D[] GetP(){return p_;}
    short[] GetNumVertices(){return numEdgesOfPiece_;}

    short[] GetBorderMasks(){return bm_;}
    int GetNumPoints(){return numPoints_;}

    protected int[] borderMasks_ = null;
    /**
     * Piece table: -1 ends a piece, -2 ends the table, entries with the sign bit set are skipped;
     * otherwise bits 0-15 give the point, bits 16-23 the rotation read by GetT0 and bit 29 the
     * border flag read by GetBm.
     */
    int[] t_ = null;
    CVector3D[] p_ = null;
    /**
     * Bit ee of entry k-1 holds GetBm for edge ee of piece k; the last entry is -1.
     */
    short[] bm_ = null;
    int flags_ = 0;
    short numPoints_ = 0;
    /**
     * Counts every -1 in t_, so piece 0 is included.
     */
    short numPieces_ = 0;
    /**
     * Rotation order of the face; rotations in t_ and sector indices are taken modulo this value.
     */
    short numEdges_ = 0;
    /**
     * Two bits per piece at bit 2*m, so only pieces below 16 fit in the int.
     */
    private int pieceMask_ = 0;
    public int GetPieceMask(){ return pieceMask_;}
    /**
     * One count per piece plus a trailing -1; the count of piece 0 covers the whole face, not just
     * its stored sector.
     */
    short[] numEdgesOfPiece_ = null;
    // 0: on the y axis, 1/2: mirrored pair (2 is the negated x of 1), 3: diagonal of a square face
    short[] pointAttributes_ = null;
    /**
     * Low byte: 1 for the first piece of a mirrored pair, 2 for its partner, 0 otherwise; for a
     * partner, bits 8 and up hold the partner vertex that matches vertex 0 of the first piece.
     */
    short[] pieceAttributes_ = null;
    /**
     * Index in t_ of each piece's first readable entry, or -1 when the piece has none; GetT0 and
     * GetT1 index forward from it.
     */
    short[] offsets_ = null;
    /**
     * Bit e of entry p is set when edge e of piece p has an adjacent edge.
     */
    protected int[] edgeMasks_ = null;

    /**
     * p holds only one point of each mirror pair, so it is shorter than numPoints_ points;
     * numPoints_ must leave room for the appended mirror images.
     */
    CFaceDef(int numEdges,int flags,int[] t,double[] p,double zz) {
        t_ = t;
        numEdges_ = (short)numEdges;
        flags_ = flags;
        numPoints_ = (short)CalcNumPoints();
        p_ = new CVector3D[numPoints_];
        // Flag bit 30 switches to x,y,z triples; otherwise each point takes x,y and the shared z
        // value zz.
        int dim = ((flags_ & 0x40000000)!=0) ? 3 : 2;
        for(int i=0,k=0;i<numPoints_;k+=dim) {
            p_[i] = new CVector3D(p[k+0],p[k+1],(dim==2) ? zz : p[k+2]);
            // points off the axis are stored once and get their mirror image appended
            if (p_[i].x_ == 0 || (numEdges_==4 && Math.abs(p_[i].x_) == Math.abs(p_[i].y_))) {
                i++; continue;
            }
            p_[i+1] = p_[i].negateX();
            i+=2;
        }
    }
    long GetMask(){
        // Example: three pieces on a square face give (1<<8)-1 = 255, shifted to 510 and with
        // piece 0 present 511, nine bits matching GetNumPieces(). The product must stay below 64,
        // as Java takes a long shift distance modulo 64.
        long m = (1L << (((long)numPieces_-1L)*(long)numEdges_))-1;
        m <<= 1;
        if (numEdgesOfPiece_[0]>0) m |= 1;
        return m;
        }
        /**
         * Part number from bits 12-15 of a mask entry.
         */
        int GetPart(int pNo){return (pNo>>12)&0xf;}

    protected int GetPieceAttribute(int pNo) { return pieceAttributes_[pNo]&0xff; }

    /**
     * Returns one more than the highest point index in t_, skipping separators and sign-bit
     * entries.
     */
    int CalcNumPoints() {
        int numpiece = 0;
        int numedges = 0;
        int nop = 0;
        for (int k=0; t_[k] != -2; ++k) {
            if (t_[k] == -1) { ++numpiece; numedges = 0; continue;}
            if ((t_[k] & 0x80000000)!=0) { continue; }

            int pno = t_[k] & 0xffff;
            if (nop <= pno) nop = pno+1;
            ++numedges;
            }
        return nop;
        }

    void Init_() {
        // Point 0 at the origin marks a centre point; FindEdge then treats rotation differences
        // involving point 0 as undefined.
        if (p_[0].x_ == 0 && p_[0].y_ == 0) { flags_ |= 1; }

        for (int k=0; t_[k] != -2; ++k) {
            if (t_[k] == -1) { ++numPieces_; }
            }

        numEdgesOfPiece_ = new short[(int)numPieces_+1];
        int pno = 0;
        int numedges = 0;
        for (int k=0; t_[k] != -2; ++k) {
            if (t_[k] == -1) { numEdgesOfPiece_[pno++]=(short)numedges;numedges=0;}
            else if ((t_[k] & 0x80000000)==0) { ++numedges; }
            }
        // Piece 0 is stored for one sector, so its count is scaled to the full face; e.g. 3 stored
        // edges on a square face become 12.
        numEdgesOfPiece_[0] *= numEdges_;
        numEdgesOfPiece_[numPieces_]=-1;

        offsets_ = new short[numPieces_];
        for (int i=0;i<numPieces_;++i) { offsets_[i]=-1; }
        int curpiece = 0;
        int nce = 0;
        for (int k=0; t_[k] != -2; ++k) {
            if (t_[k] == -1) { ++curpiece; nce = 0; continue;}
            if ((t_[k] & 0x80000000)!=0) { continue; }
            // Only the first readable entry of a piece sets its offset, so a piece whose entries
            // are all skipped keeps -1.
            if (nce==0) { offsets_[curpiece]=(short)k;}
            ++nce;
            }

        // The same classification as in the constructor, so indices line up with the mirrored
        // points appended there.
        pointAttributes_ = new short[numPoints_];
        for (int i=0;i<numPoints_;) {
            if (p_[i].x_ == 0) { pointAttributes_[i]=(short)0;i++; continue;}
            if (numEdges_ == 4 && Math.abs(p_[i].x_) == Math.abs(p_[i].y_)) {
                pointAttributes_[i]=(short)3;i++;continue; }
            pointAttributes_[i+0]=(short)1;
            pointAttributes_[i+1]=(short)2;
            i+=2;
            }

        pieceAttributes_ = new short[numPieces_];
        // Must follow the offset and point-attribute setup, since pair detection reads both.
        SetPieceAttributes(p_);

        bm_ = new short[numPieces_];
        if (bm_ != null) {
            for (int k=1; k<numPieces_; ++k) {
                bm_[k-1] = 0;
                for (int ee=0;ee<numEdgesOfPiece_[k];++ee) {
                    if (GetBm(k,ee)) bm_[k-1] |= (1<<ee); }
                }
            bm_[numPieces_-1] = -1;
            }

        // Runs last because adjacency lookups need offsets, counts and flags.
        InitEdgeMasks();
        }

    void Init(){
        Init_();
        }
        int GetNumPieces(){return GetNumPieces(false);}
        /**
         * Each piece other than piece 0 occurs once per sector; piece 0 adds one more unless div2
         * is set and piece 0 has no edges.
         */
        int GetNumPieces(boolean div2){
            int n = (int)(numPieces_-1)*(int)numEdges_;
            if (!div2 || numEdgesOfPiece_[0]>0) ++n;
            return n;
            }

        /**
         * Returns 0 or 1 when a vertex and its neighbours show a mirror-0 or mirror-1 symmetry
         * inside the piece, (k<<8)|2 when vertex k of the next piece mirrors vertex 0, -2 when the
         * piece has no entries and 3 otherwise; piece 0 is always 3.
         */
        protected int GetPieceType(int pNo) {
            if (pNo==0) { return 3; }
            short numVerties = numEdgesOfPiece_[pNo];
            int prev = numVerties-2;
            int v=numVerties-1;
            int nx = 0;
            // Walks the vertices from last to first, with prev and nx as the cyclic neighbours of
            // v.
            for (;v>=0;prev=(prev==0 ? numVerties-1:prev-1),nx=v,v--) {
                GetT0(pNo,v);
                int vv = GetT1(pNo,v);
                switch(pointAttributes_[vv]) {
                case 0:
                    if (IsMirror0(pNo,prev,nx)) return 0;
                    if (v==0 && (flags_&1)!=0 && IsMirror1(pNo,prev,nx)) return 1;
                    break;
                case 3:
                    if (IsMirror1(pNo,prev,nx))return 1;
                    if (IsMirror0(pNo,v,nx))return 0;
                    break;
                default:
                    if (IsMirror0(pNo,prev,v)||IsMirror0(pNo,v,nx))return 0;
                    if (IsMirror1(pNo,prev,v)||IsMirror1(pNo,v,nx))return 1;
                    break;
                    }
                }
            int t = GetT0(pNo,0);
            int vv0 = GetT1(pNo,0);
            // A negative point means offsets_ holds -1 for this piece.
            if (vv0<0) { return -2; }

            short attr = pointAttributes_[vv0];
            // look for the mirrored counterpart in the following piece
            for (int k=0; k<numEdgesOfPiece_[pNo]; ++k) {
                // The last piece has no next piece to pair with and is reported as symmetric.
                if (pNo==numPieces_-1) return 0;
                int adjt0 = GetT0(pNo+1,k);
                int adjt = GetT1(pNo+1,k);
                switch (attr) {
                    case 0:
                        if (t==adjt0&&vv0==adjt) { return (k<<8)|2; }
                        break;
                    case 1:
                        if (adjt==vv0+1){return (k<<8)|2;}
                        break;
                    case 3:
                        // For a diagonal point the rotations must differ by 3 modulo 4.
                        if (vv0==adjt&&((adjt0-t)&3)==3){ return (k<<8)|2; }
                        break;
                    default:
                        break;
                    }
                }
            return 3;
            }

    /**
     * True when vertices p and pp hold the same diagonal point with rotations one apart modulo 4,
     * or a mirror pair whose rotations sum to 0 modulo 4, e.g. 1 and 3.
     */
    private boolean IsMirror0(int pNo,int p,int pp) {
        final int t0 = GetT0(pNo,p);
        final int nt0 = GetT0(pNo,pp);
        final int adjTo = GetT1(pNo,p);
        final int adjNo = GetT1(pNo,pp);
        final short attr = pointAttributes_[adjTo];
        if (adjTo==adjNo) {
            if (attr!=3) return false;
            if (((nt0+1&3)==t0)||((t0+1&3)==nt0)) return true;
            }
        else {
            final short nattr = pointAttributes_[adjNo];
            if ((attr==1 && nattr==2 && adjTo+1==adjNo)
                || attr==2 && nattr==1 && adjNo+1==adjTo) {
                    if ((((t0+nt0)&3)==0)) return true;
                }
            }
        return false;
        }
    /**
     * Square faces only: true when both vertices hold the same axis point with rotations of odd
     * sum, or a mirror pair where nt0 equals the parity of t0+1, e.g. t0=2, nt0=1.
     */
    private boolean IsMirror1(int pNo,int p,int pp) {
        if (numEdges_ != 4) return false;
        final int t0 = GetT0(pNo,p);
        final int nt0 = GetT0(pNo,pp);
        final int adjTo = GetT1(pNo,p);
        final int adjNo = GetT1(pNo,pp);
        final int attr = pointAttributes_[adjTo];
        if (adjTo==adjNo) {
            if (attr==0) {
                if ((t0+nt0&1)==1) return true;
                }
            }
        else {
            final int nattr = pointAttributes_[adjNo];
            if ((attr==1 && nattr==2 && adjTo+1==adjNo)
                || (attr==2 && nattr==1 && adjNo+1==adjTo)) {
                    if ((t0+1&1)==nt0) return true;
                }
            }
        return false;
        }

    /**
     * Marks consecutive pieces with equal vertex counts as a mirrored pair when, walking one
     * forward and the other backward from matching vertices, every pair of points is the same axis
     * point or a mirror pair; it then builds pieceMask_ from the result.
     */
    protected void SetPieceAttributes(CVector3D[] p) {
        {
        for (int ii=0; ii<numPieces_;++ii) {
            pieceAttributes_[ii] = 0;
            if (ii==0) { pieceAttributes_[ii] = 0; continue; }
            if (ii<numPieces_-1 && numEdgesOfPiece_[ii]==numEdgesOfPiece_[ii+1]) {
                int edgePietce = numEdgesOfPiece_[ii];
                int to = 0;
                int adjNo = -1;
                final int p0 = GetT1(ii,0);
                final int att = pointAttributes_[p0];
                int k;
                // The vertex matching vertex 0 is the same point for an axis point, the next index
                // for a point of attribute 1 and the previous index otherwise.
                if (att==0) {
                    for (k=0; k<edgePietce; ++k) {
                        if (p0==GetT1(ii+1,k)) { adjNo=k; break; }
                        }
                    }
                else {
                    for (k=0; k<edgePietce; ++k) {
                        final int pp = GetT1(ii+1,k);
                        if (att==1) {
                            if (pp==p0+1) { adjNo=k; break; }
                            }
                        else if (p0==pp+1) { adjNo=k; break; }
                        }
                    }
                if (adjNo==-1) continue;
                // walk both pieces in opposite directions and check that they mirror each other
                for (k=1; k<edgePietce; ++k) {
                    final int pp = GetT1(ii,(to+k)%edgePietce);
                    final int pp1 = GetT1(ii+1,(adjNo+edgePietce-k)%edgePietce);
                    // Example with three vertices and adjNo=2: vertex 1 is checked against partner
                    // vertex 1, vertex 2 against partner vertex 0.
                    if (pp==pp1) { if (pointAttributes_[pp]!=0) break; continue; }
                    if (pp==pp1+1) { if (pointAttributes_[pp]!=2) break;continue;}
                    if (pp1==pp+1) { if (pointAttributes_[pp]!=1) break;continue;}
                    break;
                    }
                // Any mismatch leaves k below the count and the piece unpaired.
                if (k!=edgePietce) continue;
                pieceAttributes_[ii] = (short)1;
                pieceAttributes_[ii+1] = (short)((adjNo << 8)|2);
                // The partner is skipped so it is not tested as the first piece of another pair.
                ii++;
                continue;
                }
            }
        }

        pieceMask_ = 0;
        for (int m=0; m<numPieces_;++m) {
            if (numEdgesOfPiece_[m]==0) continue;
            int mask = 0;
            switch (GetPieceAttribute(m)) {
            case 1:
                mask = 2;
                break;
            case 2:
                mask = 3;
                break;
            default:
                int p1 = GetT1(m,0);
                // Code 1 marks an unpaired piece whose vertex 0 is an axis point with rotation 0
                // and negative y.
                if (pointAttributes_[p1]==0 && GetT0(m,0)==0 && p_[p1].y_<0) {
                    mask = 1;
                    }
                break;
                }
            pieceMask_ |= mask << (m<<1);
            }
        }

    /**
     * Splits a flat piece-0 edge index into sector and edge; e.g. 12 edges on a square face give 3
     * per sector, so index 7 is sector 2, edge 1.
     */
    int FindAdjacentEdge0(int nno){
        int pno = numEdgesOfPiece_[0]/numEdges_;
        return FindAdjacentEdge(0,nno/pno,nno%pno);
        }
    int FindAdjacentEdge1(int pno,int no0,int no1){
        return FindAdjacentEdge(pno,no0,no1);
        }

    /**
     * Packs part, piece, sector and edge into one int; each field above the part must fit in 8
     * bits.
     */
    protected static int MakeSplitLineInfo(int pNo0,int pNo,int e,int nno){
        return (pNo0<<24)|(pNo<<16)|(e<<8)|(nno);
        }
    /**
     * For piece 0 the sector is folded into the flat edge index, e.g. sector 2, edge 1 with 3
     * edges per sector becomes edge 7 of sector 0.
     */
    protected int MakeSplitLineInfo_(int pNo0,int pNo,int e,int nno){
        if (pNo==0) {
            int pno = numEdgesOfPiece_[0]/numEdges_;
            nno += e*pno;
            e = 0;
            }
        return (pNo0<<24)|(pNo<<16)|(e<<8)|(nno);
        }

    /**
     * Keeps only the edge bits of the matched entry, four for faces with fewer than five edges and
     * five otherwise; no match gives 0, so no edges are selected.
     */
    int FindMask(int pNo0,int pNo,short[] next,int start) {
        int m = FindMask_(pNo0,pNo,next,start);
        return (m != -1 ? m&(numEdges_<5?0xf:0x1f) : 0);
        }
    int FindMask_(int pNo0,int pNo,short[] next,int start) {
        int attr = GetPieceAttribute(pNo);
        // a mirrored pair of pieces is matched by either of its two pieces
        int pNoPair = (attr!=1 && attr!=2) ? pNo : pNo+(attr==2 ? -1:1);
        // The list ends at -1; bits 8-11 of each entry hold the piece.
        for (int k=start;next[k]!=-1;++k) {
            int pno2 = (next[k]>>8)&0xf;
            boolean finded = !(pno2!=pNo&&pno2!=pNoPair);
            if (GetPart(next[k])==pNo0&&finded) return next[k];
            }
        return -1;
        }
    /**
     * Like FindMask_, but matches only the exact piece, not its pair partner.
     */
    private int FindMask2_(int pNo0,int pNo,short[] next,int start) {
        for (int k=start;next[k]!=-1;++k) {
            if (GetPart(next[k])==pNo0&&((next[k]>>8)&0xf)==pNo) { return next[k]; }
            }
        return -1;
        }
        /**
         * Maps an edge index to its bit: for unpaired pieces indices above half the count fold
         * back, e.g. 4 on a pentagon gives 1; partners of a pair count edges backwards except 0;
         * attribute 3 always uses bit 0.
         */
        int GetMaskBit(int pNo,int part,int attr){
            final int type = GetPieceAttribute(pNo);
            part = (type==0) ? (part > numEdges_>>1 ? numEdges_-part : part) :
                ((type==3) ? 0 : ((part!=0 && type==2) ? numEdges_-part : part));
            return 1<<part;
            }

    /**
     * For a selected non-zero piece and, if it is the first of a pair, its partner too, records
     * each edge whose neighbour is neither piece 0 nor covered by a mask entry of the same part.
     * Writes two packed records per edge and returns the new count; with line null it only counts.
     */
    protected int GetSplitLine0(short[] mask,int k,int[] line,int n){
        int pno0 = mask[k]>>12&0xf;
        int pNo = mask[k]>>8&0xf;
        int msk = mask[k]&(numEdges_<5?0xf:0x1f);
        short pie = numEdgesOfPiece_[pNo];
        if (pNo!=0)
        for (int m=pieceAttributes_[pNo]==1 ? 1 : 0; m>=0; ++pNo,--m)
            for(int ee=0;ee<pie;++ee) {
                int fea = FindAdjacentEdge1(pNo,0,ee);
                if (fea==-1) { continue; }
                int pno1 = (fea>>16)&0xff;
                int mask1 = FindMask(pno0,pno1,mask,0);
                if (pno1==0) continue;
                // Mask entries name the first piece of a pair, so a partner is looked up by its
                // pair head.
                int pno1to = GetPieceAttribute(pno1)==2 ? pno1-1 :pno1;
                int kk=0;
                for(;mask[kk]!=-1 && (GetPart(mask[kk])!=pno0||((mask[kk]>>8)&0xf)!=pno1to);++kk);
                if (mask[kk]!=-1) { continue; }
                if (line!=null) {
                    line[n]=MakeSplitLineInfo(pno0,pNo,0,ee);
                    line[n+1]=MakeSplitLineInfo(pno0,pno1,0,fea&0xff);
                    }
                n+=2;
                }
        return n;
        }

    /**
     * Writes two packed records, this edge and its neighbour edge, for each edge whose neighbour
     * is not selected in the same part; with line null it only counts. Piece 0 checks all its
     * edges, other pieces only the sectors chosen by the place masks.
     */
    protected int GetSplitLine1(short[] mask,int k,int[] line,int n,int masktype){
        int pno0 = mask[k]>>12&0xf;
        int pNo = mask[k]>>8&0xf;
        short pie = numEdgesOfPiece_[pNo];
        int msk = mask[k]&(numEdges_<5?0xf:0x1f);
        if (pNo==0){
            for(int ee=pie-1;ee>=0;--ee) {
                int fea = FindAdjacentEdge0(ee);
                if (fea==-1) { continue; }
                int pno1 = (fea>>16)&0xff;
                int adj = (fea>>8)&0xff;
                int nxfMask = FindMask(pno0,pno1,mask,0);
                int bit;
                switch (GetPieceAttribute(pno1)) {
                case 1:
                    bit = adj;
                    break;
                case 2:
                    // Partner pieces number edges backwards, so their bit is mirrored except for
                    // edge 0.
                    bit = adj!=0 ? numEdges_-adj : adj;
                    break;
                default:
                    bit = adj>numEdges_>>1 ? numEdges_-adj : adj;
                    break;
                    }
                if ((nxfMask & (1<<bit))!=0) continue;
                if (line!=null){
                    line[n]=MakeSplitLineInfo(pno0,0,0,ee);
                    line[n+1]=MakeSplitLineInfo(pno0,pno1,adj,fea&0xff);
                    }
                n+=2;
                }
            }
        else {
            int[] places = GetPlaceMask(GetPieceAttribute(pNo),masktype);
            // Place index pl is used only when bit pl of the entry's edge mask is set.
            for (int pl=0; places[pl]>0; ++pl) {
                if ((msk&(1<<pl))==0) continue;
                int ma = places[pl];
                // each 16 bit block of the place mask covers the next piece of a pair
                for (int ee=0;;++ee) {
                    for(int j=0;j<numEdges_;j++) {
                        if ((ma&(1<<j))==0) { continue; }
                        for(int i=0;i<pie;i++) {
                            int fea = FindAdjacentEdge1(pNo+ee,j,i);
                            if (fea==-1) { continue; }
                            int pno1 = (fea>>16)&0xff;
                            if (pno1==0) {
                                int m2=0;
                                // Piece 0 counts as selected only when an entry equals pno0<<12
                                // exactly, that is part pno0, piece 0 and no edge bits; the scan
                                // stops at the first negative entry.
                                for(;mask[m2]>=0&&mask[m2]!=pno0<<12;++m2);
                                if (mask[m2]>=0) { continue; }
                                if (line!=null) {
                                    line[n]=MakeSplitLineInfo(pno0,pNo+ee,j,i);
                                    // The piece-0 edge is stored as a flat index: sector times
                                    // edges per sector plus edge.
                                    line[n+1]=MakeSplitLineInfo(pno0,0,0,((fea>>8)&0xff)*(numEdgesOfPiece_[0]/numEdges_)+ (fea&0xff));
                                    }
                                n+=2;
                                continue;
                                }
                            int nxfMask = FindMask(pno0,pno1,mask,0);
                            int adj1 = (fea>>8)&0xff;
                            if ((nxfMask&GetMaskBit(pno1,adj1,masktype))!=0) continue;
                            if (line!=null){
                                line[n]=MakeSplitLineInfo(pno0,pNo+ee,j,i);
                                line[n+1]=MakeSplitLineInfo(pno0,pno1,adj1,fea&0xff);
                                }
                            n+=2;
                            }
                        }
                    if ((ma>>=16)==0) break;
                    }
                }
            }
        return n;
        }

    /**
     * Like GetSplitLine1 but matches exact pieces and unfolded edge bits, and writes four ints per
     * border edge: the two records and their mirror images tagged in the top byte with 5 on
     * pentagon faces or part|8 otherwise.
     */
    protected int GetSplitLine2(short[] mask,int k,int[] line,int n){
        int pno0 = GetPart(mask[k]);
        int pNo = mask[k]>>8&0xf;
        int msk = mask[k]&(numEdges_<5?0xf:0x1f);
        int rot = (mask[k]>>4)&0x3;
        short pie = numEdgesOfPiece_[pNo];
        if (pNo==0){
            for(int ee=0;ee<pie;++ee) {
                int fea = FindAdjacentEdge0(ee);
                if (fea==-1) { continue; }
                int pno1 = (fea>>16)&0xff;
                int adj = (fea>>8)&0xff;
                int nxfMask = FindMask2_(pno0,pno1,mask,0);
                if (nxfMask==-1 || (nxfMask & (1<<adj))==0) {
                    if (line!=null) {
                        int aa = numEdgesOfPiece_[0]/numEdges_;
                        int bb = fea&0xff;
                        line[n]=MakeSplitLineInfo(pno0,pNo,0,ee);
                        line[n+1]=MakeSplitLineInfo(pno0,pno1,adj,bb);
                        {
                            int type = numEdges_==5 ? 5 : pno0|8;
                            line[n+2]=(type<<24)|GetMirrorEdge1(pNo,0,ee);
                            line[n+3]=(type<<24)|GetMirrorEdge1(pno1,adj,bb);
                            }
                        }
                    n+=4;
                    }
                }
            }
        else
        for(int m=0;m<numEdges_;m++) {
            if((msk&(1<<m))==0) continue;
            for(int j=0;j<pie;j++) {
                int fea = FindAdjacentEdge1(pNo,m,j);
                if (fea==-1) { continue; }
                int pno1 = (fea>>16)&0xff;
                int adj1 = (fea>>8)&0xff;
                int nxfMask = FindMask2_(pno0,pno1,mask,0);
                if (pno1==0) {
                    // A neighbour in piece 0 is a border only when no entry for piece 0 in this
                    // part exists at all.
                    if (nxfMask!=-1) continue;
                    if (line!=null) {
                    int bb = fea&0xff;
                    int aa = numEdgesOfPiece_[0]/numEdges_;
                  line[n]=MakeSplitLineInfo(pno0,pNo,m,j);
                  line[n+1]=MakeSplitLineInfo(pno0,pno1,0,adj1*aa+bb);
                            {
                        int type = numEdges_==5 ? 5 : pno0|8;
                        line[n+2]=(type<<24)|GetMirrorEdge1(pNo,m,j);
                        line[n+3]=(type<<24)|GetMirrorEdge1(pno1,0,adj1*aa+bb);
                                }
                            }
                  n+=4;
                        }
                else if (nxfMask==-1 || (nxfMask & (1<<adj1))==0) {
                    if (line!=null) {
                        int bb = fea&0xff;
                        line[n]=MakeSplitLineInfo(pno0,pNo,m,j);
                        line[n+1]=MakeSplitLineInfo(pno0,pno1,adj1,bb);
                        {
                        int type = numEdges_==5 ? 5 : pno0|8;
                        line[n+2]=(type<<24)|GetMirrorEdge1(pNo,m,j);
                        line[n+3]=(type<<24)|(GetMirrorEdge1(pno1,adj1,bb));
                            }
                        }
                  n+=4;
                    }
                }
            }
        return n;
        }

    /**
     * Piece 0 edges are first flattened into one index across sectors.
     */
    protected int GetMirrorEdge_(int pno,int pno0edge,int nno){
        if (pno!=0)
        return GetMirrorEdge1(pno,pno0edge,nno);
        return GetMirrorEdge0(numEdgesOfPiece_[0]/numEdges_*pno0edge +nno);
        }

    /**
     * Reverses the index when the first point of piece 0 is on the axis, otherwise keeps 0 and
     * maps nno to count-nno; e.g. with 12 edges, edge 3 becomes 8 or 9. Returns -1 when piece 0
     * has no edges.
     */
    protected int GetMirrorEdge0(int nno){
        int nn = -1;
        if (numEdgesOfPiece_[0]>0) {
            int piece = GetT1(0,0);
            if (p_[piece].x_==0) nn = numEdgesOfPiece_[0]-1-nno;
            else nn = (nno==0 ? 0 : numEdgesOfPiece_[0]-nno);
        }
        return nn;
        }

    /**
     * Returns the mirror of an edge packed as pair partner in bits 16+, mirrored sector (0 stays
     * 0, else numEdges_ minus it) in bits 8-15 and edge index in the low byte.
     */
    protected int GetMirrorEdge1(int pno,int pno0edge,int nno){
        int nn = -1;
        final int pno2 = (GetPieceAttribute(pno)==1) ? pno+1 :
            ((GetPieceAttribute(pno)==2) ? pno-1 : pno);
        if (pno==pno2) {
            if (pno0edge==0) {
                int nno1 = (nno==0 ? 0 : numEdgesOfPiece_[pno]-nno);
                int axis = 0;
                for (int npp=0;npp<numEdgesOfPiece_[pno];++npp) {
                    final int adj1 = GetT1(pno,npp);
                    final int adj2 = GetT1(pno,(npp+1)%numEdgesOfPiece_[pno]);
                    // the mirror axis runs through this vertex or crosses this edge
                    if (p_[adj1].x_==0||p_[adj1].x_==-p_[adj2].x_) {
                        // axis is twice the edge crossed by the mirror line, or one less when it
                        // passes through the vertex; e.g. through vertex 1 of a square gives 1,
                        // mapping edge 0 to 1 and edge 2 to 3.
                        axis = npp<<1;
                        if (p_[adj1].x_==0) axis--;
                        break;
                        }
                    }
                nn = (axis-nno+numEdgesOfPiece_[pno])%numEdgesOfPiece_[pno];
            }
            else {
            // In other sectors the first axis vertex npp sets the reflection: nn =
            // (count-1-nno+2*npp) mod count.
            for (int npp=0;npp<numEdgesOfPiece_[pno];++npp) {
                final int adj00 = GetT1(pno,npp);
                if (pointAttributes_[adj00]==0) {
                    nn = (numEdgesOfPiece_[pno]-1-nno+(npp<<1))%numEdgesOfPiece_[pno];
                    break;
                    }
                }
            if (nn==-1) {
                int pp=0;
                for (int npp=0;npp<numEdgesOfPiece_[pno];++npp) {
                    final int nxt = (npp+1)%numEdgesOfPiece_[pno];
                    final int t00 = GetT0(pno,npp);
                    final int t01 = GetT0(pno,nxt);
                    if (t00==0 && t01==0) {
                        final int adj1 = GetT1(pno,npp);
                        final int adj2 = GetT1(pno,nxt);
                        final short attr1 = pointAttributes_[adj1];
                        final short attr2 = pointAttributes_[adj2];
                        // Without an axis vertex, an edge with both rotations 0 between the two
                        // points of a mirror pair sets the shift instead.
                        if (adj2-adj1==attr2-attr1 && attr1+attr2==3) {
                            pp=npp;
                            break;
                            }
                        }
                    }
                nn = (nno==0 ? 0 : numEdgesOfPiece_[pno]-nno);
                if (pp!=0) nn = (nn+(pp<<1))%numEdgesOfPiece_[pno];
                }
            }
        }
        else {
            // Pairs use the matching vertex stored in bits 8-11 of the partner's attribute, and
            // the edge order is reversed.
            final int shift = pieceAttributes_[pno>pno2 ? pno : pno2]>>8&0xf;
            nn = (numEdgesOfPiece_[pno]-1-nno+shift)%numEdgesOfPiece_[pno];
        }
        return (pno2<<16)|((pno0edge==0?0:numEdges_-pno0edge)<<8)|nn;
        }

        /**
         * Rotation byte of vertex no of piece pNo, or -1 when the piece has no entries.
         */
        int GetT0(int pNo,int no){
            final int ofs = offsets_[pNo];
            if (ofs<0) return -1;
            return (t_[ofs+no]>>16)&0xff;
            }
            int GetT1(int pNo,int no){
            final int ofs = offsets_[pNo];
            if (ofs<0) return -1;
            return t_[ofs+no]&0xffff;
            }
            /**
             * Unlike GetT0 and GetT1, this does not check for a missing offset.
             */
            boolean GetBm(int pNo,int nno){return (t_[offsets_[pNo]+nno]&(1<<29))!=0;}
            /**
             * Finds the edge meeting edge nno of piece pno in sector pNo, returned as piece<<16 |
             * sector<<8 | edge, or -1. Piece-0 rotations encode sector*size+tile, so each endpoint
             * is located by its tile within the stored sector.
             */
            protected int FindAdjacentEdge(int pno,int pNo,int nno){
        short pie = numEdgesOfPiece_[pno];
        if(pno==0){
            int size = pie/numEdges_;
            final int fea[] = new int[]{-1,-1};
            for(int k=0;k<2;k++){
                final int tileNo = (pNo*size+nno+k)%size;
                final int row = (pNo*size+nno+k)/size;
                for(int ii=0;ii<size;ii++){
                    final int t0 = GetT0(0,ii);
                    final int t1 = GetT1(0,ii);
                    if (t0%size!=tileNo) continue;
                    fea[k] = (t1<<16)|(numEdges_-t0/size+row)%numEdges_;
                    }
                }
            // The endpoints are passed swapped, so FindEdge looks for the end point followed by
            // the start point.
            int fff = FindEdge(pno,fea[1],fea[0]);
            return fff;
            }
        else{
            int piece = pNo;
            final int nno1 = nno;
            final int nno2 = (nno1+1==numEdgesOfPiece_[pno] ? 0: nno1+1);
            final int aa = GetT0(pno,nno1);
            final int a2 = GetT1(pno,nno1);
            final int bb = GetT0(pno,nno2);
            final int b2 = GetT1(pno,nno2);
            // Each endpoint carries its point and its sector shifted by the rotation, e.g. on a
            // square rotation 1 in sector 2 gives (4-1+2)%4 = 1.
            final int fea1 = (a2<<16)|(numEdges_-aa+piece)%numEdges_;
            final int fea2 = (b2<<16)|(numEdges_-bb+piece)%numEdges_;
            int fff = FindEdge(pno,fea2,fea1);
            return fff;
            }
        }
    /**
     * Searches every other piece for a vertex holding fea1's point followed by fea2's point, with
     * a rotation difference that matches their sector difference.
     */
    protected int FindEdge(int pno,int fea1,int fea2){
        int aa = fea1>>16&0xff;
        int bb = fea2>>16&0xff;
        final int inno1 = fea1&0x07;
        final int inno2 = fea2&0x07;
        // With a centre point the rotation difference is undefined, marked by -1.
        int diff = (aa==0 || bb==0) && (flags_&1)!=0 ? -1 :
            (numEdges_+inno2-inno1)%numEdges_;
        for (int i=0; i<numPieces_;++i) {
            // Piece 0 is skipped only when the search starts from piece 0.
            if (i==0 && i==pno) continue;
            int ie = numEdgesOfPiece_[i];
            if (ie<=0) continue;
            // piece 0 is stored once for a single sector of the face
            if (i==0) ie /= numEdges_;
            for (int nno1=0; nno1<ie; ++nno1) {
                final int t1 = GetT1(i,nno1);
                if (t1==aa) {
                    int next = nno1==ie-1?0:nno1+1;
                    int tt = -1;
                    if (ie==1 && aa==bb){
                        tt = bb;
                        }
                    else{
                        // In piece 0 the second point may sit further ahead in the stored sector,
                        // so up to ie positions are scanned; other pieces need it at the very next
                        // vertex.
                        for (int tn=0; tn<(i==0?ie:1);++tn) {
                            tt = GetT1(i,next);
                            if (tt==bb){ break; }
                            if (next==ie-1){ next = 0; }
                            else{ ++next; }
                            }
                        }
                    if (tt!=bb){ continue; }
                    final int t0 = GetT0(i,nno1);
                    final int t01 = GetT0(i,next);
                    if (i==0){
                        final int nnn1=t0/ie; final int nnn2=t01/ie;
                        final int kk1=t0%ie; final int kk2=t01%ie;
                        int ttt=-1;
                        if (diff!=-1){
                            if (ie==1) ttt=1;
                            else {
                                ttt=t01-t0;
                                if (ttt<0) ttt+=numEdgesOfPiece_[i];
                                int ttt0 = ttt/ie;
                                int ttt1 = ttt%ie;
                                // A remainder of one edge either way counts as a neighbouring tile
                                // and is turned into a sector difference.
                                if (ttt1==1||ttt1==ie-1) ttt=(numEdges_-ttt0)%numEdges_;
                                }
                            }
                        if(diff==ttt) return ((numEdges_+inno1+nnn1)%numEdges_)<<8|kk1;
                        }
                    else{
                        // With a centre point the sector comes from the endpoint that is not point
                        // 0.
                        if (diff<0) return (i<<16)|(((numEdges_+(aa==0 ? inno2 : inno1)
                            -(numEdges_-(aa==0 ? t01 : t0)))%numEdges_<<8)|nno1);
                        if (diff==(numEdges_+t0-t01)%numEdges_)  return (i<<16)|(((numEdges_+inno1+t0)%numEdges_<<8)|nno1);
                        }
                    }
                }
            }
        return -1;
    }

    private void InitEdgeMasks() {
        edgeMasks_ = new int[numPieces_+1];
        if (edgeMasks_ != null){
            for (int pno=0; pno<numPieces_; ++pno){
                int mask = 0;
                // Building from the highest edge down leaves bit en for edge en.
                for (int en = numEdgesOfPiece_[pno]-1; en >= 0; --en)
                    mask = (mask<<1)|((pno==0 ? FindAdjacentEdge0(en) : FindAdjacentEdge1(pno,0,en))!=-1? 1:0);
                edgeMasks_[pno] = mask;
            }
        }
    }

    /**
     * Only for unpaired pieces with at most two open edges: returns one of those edge indices,
     * chosen by comparing the outer endpoints of the open run, which must be mirror points with
     * equal y and rotations both 0 or summing to numEdges_; otherwise -1.
     */
    protected int GetCornerIndexOfPiece(int piece){
        if (piece<=0 || piece>=numPieces_) return -1;
        final int paType = GetPieceAttribute(piece);
        if (paType==1||paType==2) return -1;
        int x = -1;
        int y = -1;
        // collect the (at most two) edges without a neighbouring piece
        for (int m=0;m<numEdgesOfPiece_[piece];++m){
            if ((edgeMasks_[piece]&(1<<m))!=0) continue;
            if (x==-1){ x=m; }
            else if (y==-1){ y=m; }
            else return -1;
            }
        if (x!=-1||y!=-1){
            int x1=(x+1)%numEdgesOfPiece_[piece];
            int y1=(y+1)%numEdgesOfPiece_[piece];
            int e0;
            int e1;
            // When the open edges are consecutive, the outer ends are the start of the first and
            // the end of the second.
            if (x1==y) { e0=x; e1=y1; }
            else { e0=x1; e1=y; }
            int t0 = GetT0(piece,e0)&0x7;
            int t1 = GetT0(piece,e1)&0x7;
        if ((t0==0&&t1==0)||(t0 +t1==numEdges_)) {
                int p0 = GetT1(piece,e0);
                int p1 = GetT1(piece,e1);
                if (p_[p0].y_==p_[p1].y_&&p_[p0].x_==-p_[p1].x_){
                if (p_[p0].x_<p_[p1].x_){
                return (t0!=0&&t0<=p0) ? y: x;
                    }
                 else{
                return (t0!=0&&t0>=p0) ? x: y;
                    }
                }
            }
        }
        return -1;
        }

    /**
     * Checks the low three bits of the point attribute for 4.
     */
    protected boolean IsCenterPoint(int no){return (pointAttributes_[no]&7)==4;}
    }
