/*
 * Sets up an icosahedron puzzle whose face turns have six steps, and applies face and edge turns
 * to facets_. The constructor looks up the rotation type and polyhedron number in a table to
 * choose one face orbit and one edge orbit. It sizes facets_ from the face definition and passes
 * both orbit numbers to the CGlIcosa2 drawable. RotateF hands face turns to TwistFH, which unpacks
 * each orbit entry into six (face, piece) slots. RotateE gathers twelve faces around an edge and
 * cycles six slots for each three-entry group of its orbit. An orbit number of -1 disables the
 * matching turn.
 */
package jzzz;

public class CIcosaObj1 extends CIcosaObj {
    /**
     * Face orbit number chosen in the constructor; it stays -1 when no table row matches, which
     * makes RotateF return at once.
     */
    private int fno_ = -1;
    /**
     * Edge orbit number chosen in the constructor; -1 makes RotateE return at once.
     */
    private int eno_ = -1;

    /**
     * パズルオブジェクトを新規作成する。
     * @param polyType ポリヘドラの型説明オブジェクト
     * @param applet    マスタアプレット
     */
    protected CIcosaObj1(CPolyhedraType polyType,
                         CMainAppletIF applet) {
        super(polyType, applet);
        // Face turns have six steps here instead of the base default of 3.
        cycleF_ = 6;

        CFaceDef faceDef = GetFaceDef();
        // {回転タイプ, ポリヘドラ番号, 面の軌道番号, 辺の軌道番号}
        int[][] map = {
            {1, 17, 0, -1},
            {1, 18, 1, -1},
            {1, 19, 2, -1},
            {1, 20, 3, -1},
            {1, 21, 4, -1},
            {1, 36, 5, -1},
            {1, 37, 6, -1},
            {1, 38, 7, -1},
            {1, 39, 8, -1},
            {1, 40, 9, -1},
            {1, 41, 10, -1},
            {1, 42, 11, -1},
            {1, 43, 12, -1},
            {1, 44, 13, -1},
            {1, 45, 14, -1},
            {1, 46, 15, -1},
            {1, 47, 16, -1},
            {1, 48, 17, -1},
            {1, 49, 18, -1},
            {1, 50, 19, -1},
            {1, 51, 20, -1},
            {1, 57, 21, -1},
            {4, 32, -1, 14},
            {4, 33, -1, 15},
            {4, 34, -1, 11},
            {4, 35, -1, 1},
            {4, 36, -1, 3},
            {4, 37, -1, 12},
            {4, 38, -1, 13},
            {4, 39, -1, 16},
            {4, 40, -1, 17},
            {4, 41, -1, 10},
            {4, 42, -1, 8},
            {4, 43, -1, 9},
            {4, 44, -1, 2},
            {4, 45, -1, 5},
            {4, 46, -1, 6},
            {4, 47, -1, 7},
            {5, 16, 22, 0},
            {-1, -1, -1, -1}
        };
        int rotType = GetRotType();
        int polyhedraNo = GetPolyhedraNo();
        // Scans up to the all -1 sentinel row and keeps the first row that matches both rotType
        // and polyhedraNo; e.g. rotType 5 with polyhedraNo 16 gives fno_ 22 and eno_ 0. Type 1
        // rows set only a face orbit and type 4 rows only an edge orbit.
        for (int ii = 0; map[ii][0] != -1; ii++) {
            if (rotType != map[ii][0]
             || polyhedraNo != map[ii][1])
                continue;
            fno_ = map[ii][2];
            eno_ = map[ii][3];
            break;
        }

        // Without a face definition, numFacets_ keeps the base default of 19.
        if (faceDef != null)
            numFacets_ = faceDef.GetNumPieces(false);
        // One row per icosahedron face, each with slot 0 plus numFacets_ piece slots, matching the
        // indices TwistFH and RotateE compute.
        facets_  =  new int[20][1  + numFacets_];
        dir_    =   2;
        // Created after the lookup so the drawable receives the resolved orbit numbers.
        glIcosa_ =  new CGlIcosa2(this, fno_, eno_);
        SetDrawable(glIcosa_);
    }

    public int 	GetCycleE() {
        return 6;
    }

    protected void RotateF(int f0, int v, int c) {
        if (fno_ == -1 || GetPuzzleDef() == null)
            return;

        // c goes into TwistFH's v position and v into its c position, so a twist happens only when
        // c is 0 and v is 1 to 5.
        TwistFH(f0, c, v, fno_);
    }

    private void TwistFH(int f0, int v, int c, int no) {
        // Rejects any call except v 0 with a count of 1 to 5.
        if (v != 0 || c <= 0 || c > 5)
            return;
        // The orbit is read up to its first non-positive entry. Each entry packs two 16-bit
        // halves, f high and g low, and each half holds a face selector in bits 12 and up, a piece
        // group in bits 4 to 11 and an offset in bits 0 to 3.
        int[] orbit = IIcosa6.icosa6Orbits_[no];
        int[] ff = new int[6];
        int[] pp = new int[6];
        for (int ii=0; orbit[ii] > 0; ii++) {
            int f = (orbit[ii] >> 16) & 0xffff;
            int g = orbit[ii] & 0xffff;
            int fv = f >> 12;
            int fw = g >> 12;
            int pv = (f >> 4) & 0xff;
            int pw = (g >> 4) & 0xff;
            int ev = f & 0x0f;
            int ew = g & 0x0f;
            // Six slots, two per sector: even steps use the f half, odd steps use the g half, and
            // rot >> 1 is the sector 0 to 2.
            for (int rot=0; rot<6; rot++) {
                int ag, af, ar;
                if ((rot&1) == 0) {
                    ag = ev;
                    af = fv;
                    ar = pv;
                } else {
                    ag = ew;
                    af = fw;
                    ar = pw;
                }
                // Selector 0 puts the piece on f0 itself, and its position within the group turns
                // with the sector; e.g. group 2, offset 1 and rot 2 give 1 + 3 + (1 + 1) % 3 = 6.
                if (af == 0) {
                    ff[rot] = f0;
                    pp[rot] = 1 + (ar - 1) * 3 + (ag + (rot >> 1))%3;
                } else {
                    int gw;
                    // Selectors 2 and 3 walk 2 or 3 faces around the f0 vertex at position (sector
                    // + 1) % 3, and gw is that vertex's position on the face found, which aligns
                    // the offset to that face.
                    if (af >= 2) {
                        int ev0 = CIcosaBase.GetFVLink(0, f0, ((rot >> 1)+1)%3);
                        ff[rot] = CIcosaBase.GetNextVFLink0(ev0, f0, 2+(af&1));
                        gw = CIcosaBase.GetFVIndex(0, ff[rot], ev0);
                    } else {
                        ff[rot] = CIcosaBase.GetFFLink0(f0, rot >> 1);
                        int e0 = CIcosaBase.GetFVLink(1, f0, rot >> 1);
                        gw = CIcosaBase.GetFVIndex(0, ff[rot], e0);
                    }
                    pp[rot] = 1 + (ar - 1) * 3 + (ag + gw)%3;
                }
            }
            // ff and pp are rebuilt in full for every entry before the six slots and the count go
            // to DoTwist.
            DoTwist(ff, pp, c, 6);
        }
    }

    protected void RotateE(int e0, int v, int c) {
        if (eno_ == -1)
            return;

        if (!(v > 0 && v < 6))
            return;

        // Reads and writes below are offset by d, so slot jj ends up with the value slot (jj + v)
        // % 6 held; e.g. v 1 gives d 5, and slot 0 takes slot 1's value.
        int d = 6-v;
        int[] orbit = CIcosa6.icosa6OrbitsE_[eno_];
        int[] n = new int[6];
        int f0 = CIcosaBase.GetEFLink0(e0, 0);
        int f1 = CIcosaBase.GetEFLink0(e0, 1);
        int v0 = CIcosaBase.GetEVLink0(e0, 0);
        int v1 = CIcosaBase.GetEVLink0(e0, 1);
        int v2 = CIcosaBase.GetEVLink1(e0, 0);
        int v3 = CIcosaBase.GetEVLink1(e0, 1);
        // Twelve faces around e0: six built from f0 and the same six built the same way from f1,
        // so an orbit face code plus 6 names the matching face on the f1 side.
        int[] ff = new int[12];
        ff[0] = f0;
        ff[1] = CIcosaBase.GetNextFFLink0(f0, f1, 1);
        ff[2] = CIcosaBase.GetNextFFLink0(f0, f1, 2);
        ff[3] = CIcosaBase.GetNextVFLink0(v0, f0, 3);
        ff[4] = CIcosaBase.GetNextVFLink0(v2, f0, 2);
        ff[5] = CIcosaBase.GetNextVFLink0(v2, f0, 3);
        ff[6] = f1;
        ff[7] = CIcosaBase.GetNextFFLink0(f1, f0, 1);
        ff[8] = CIcosaBase.GetNextFFLink0(f1, f0, 2);
        ff[9] = CIcosaBase.GetNextVFLink0(v1, f1, 3);
        ff[10] = CIcosaBase.GetNextVFLink0(v3, f1, 2);
        ff[11] = CIcosaBase.GetNextVFLink0(v3, f1, 3);
        // Each face's rotation offset is the position on it of the edge, face or vertex it was
        // reached from; adding it to orbit offsets lines pieces up across faces.
        int[] pp = new int[12];
        pp[0] = CIcosaBase.GetFEIndex(f0, e0);
        pp[1] = CIcosaBase.GetFFIndex0(ff[1], f0);
        pp[2] = CIcosaBase.GetFFIndex0(ff[2], f0);
        pp[3] = CIcosaBase.GetFVIndex0(ff[3], v0);
        pp[4] = CIcosaBase.GetFVIndex0(ff[4], v2);
        pp[5] = CIcosaBase.GetFVIndex0(ff[5], v2);
        pp[6] = CIcosaBase.GetFEIndex(f1, e0);
        pp[7] = CIcosaBase.GetFFIndex0(ff[7], f1);
        pp[8] = CIcosaBase.GetFFIndex0(ff[8], f1);
        pp[9] = CIcosaBase.GetFVIndex0(ff[9], v1);
        pp[10] = CIcosaBase.GetFVIndex0(ff[10], v3);
        pp[11] = CIcosaBase.GetFVIndex0(ff[11], v3);
        // Each group of three orbit entries covers six slots: slots 0 to 2 use the f0 side and
        // slots 3 to 5 use the same entries on the f1 side. The orbit ends at -1.
        for (int cnt=0; orbit[cnt] != -1; cnt+=3) {
            // d だけずらした位置へ取り出す。
            for (int ii=0; ii<6; ii++) {
                int jj = (d + ii)%6;
                int elem = orbit[cnt + ii%3];
                int f = elem >> 16;
                int s = elem & 0x03;
                // Face code 6 is swapped rather than shifted: it names ff[9] on the first side and
                // ff[3] on the second.
                if (f == 6) {
                    f = (ii < 3)? 9:3;
                } else {
                    f += (ii>=3)? 6:0;
                }
                int p = (s + pp[f])%3;
                int g = ff[f];
                int q = (elem >> 4) & 0xff;
                // Group 0 is the single slot 0; every other group holds three pieces, the first
                // group starting at index 1.
                int k = (q == 0)? 0: 1 + (q-1) * 3 + p;
                n[jj] = facets_[g][k];
            }
            // 書き戻す。
            for (int ii=0; ii<6; ii++) {
                int jj = ii;
                int elem = orbit[cnt + jj%3];
                int f = elem >> 16;
                int s = elem & 0x03;
                if (f == 6) {
                    f = (jj < 3)? 9:3;
                } else {
                    f += (jj>=3)? 6:0;
                }
                int p = (s + pp[f])%3;
                int g = ff[f];
                int q = (elem >> 4) & 0xff;
                int k = (q == 0)? 0: 1 + (q-1) * 3 + p;
                facets_[g][k] = n[ii];
            }
        }
    }
}
