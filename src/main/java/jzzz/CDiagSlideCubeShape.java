/*
 * Numbers pieces in per-face blocks of n_ entries split into per-type runs, and lists them by
 * face, slot and id to build drawing orders.
 */
package jzzz;

class CDiagSlideCubeShape extends C48Shape implements CMathConstants, IDiagSlideCube {
    protected static final int ec0_=1,ec1_=3,hc_=2;

    protected int n_ = 0;       // pieces per face
    private int[] pieceOffsets_ = new int[8];
    private int[] numPieces_ = null;

    protected int getPieceNo(int type, int id, int l, int e) {
        // For example, with n_=52, offset 26 and count 4, type 4 id 2 at face 1 slot 3 gives
        // 52+26+12+2 = 92.
        return n_*l+pieceOffsets_[type]+numPieces_[type]*e+id;
    }
    protected void initpieceOffsets(int types, int[] numPieces) {
        this.numPieces_ = numPieces;
        n_ = 0;
        for (int t=0;t<8;t++) n_ += this.numPieces_[t]*(t<4 ? 4 : 8);
        pieceOffsets_[0] = 0;
        if ((types&1)!=0) pieceOffsets_[0] += 8;
        if ((types&2)!=0) pieceOffsets_[0] += 6;
        if ((types&4)!=0) pieceOffsets_[0] += 12;
        // Types 0-3 take count*4 entries (shift 2) and types 4-7 count*8 (shift 3).
        for (int t=0;t<7;t++) pieceOffsets_[t+1] = pieceOffsets_[t] + (this.numPieces_[t]<<(t<4?2:3));
    }
    protected int sort(short[] a, int off, int type, int fc0, int fc1) {
        return sort(a,off,type,fc0,fc1,0);
    }
    protected int sort(short[] a, int off, int type, int fc0, int fc1, int off_) {
        for (int l=0; l<6; l++) {
            for (int e=0;e<(type<4 ? 4 : 8);e++) {
                // off_ rotates the starting slot mod 4 or 8, ids run fc0..fc1 inclusive, and the
                // next free index is returned.
                int e_ = (e+off_)&(type<4 ? 3 : 7);
                for (int id=fc0;id<=fc1;id++) {
                    a[off++] = (short)getPieceNo(type,id,l,e_);
                }
            }
        }
        return off;
    }
}
