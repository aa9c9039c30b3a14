/*
 * Models a sliding icosahedron puzzle as 120 cells, six per face, each holding a packed short code
 * whose low nibble is a vertex color. The constructor precomputes orbit tables, which are lists of
 * cell indices f*6+slot, for face twists, vertex twists and three edge-twist variants. The edge
 * variants are chosen by type_ 2, 3 or 4. init() writes the solved state. Each twist passes its
 * orbits to CCells.permute_ with temp_ as scratch. getColors and isSolved read only the color
 * nibble of cells_.
 */
package jzzz;

class CIcosaHexaSlide0 extends CIcosaBase
{
    /**
     * Ten packed codes per edge, five per side, filled by initPathE1 and read only when building
     * orbitsE1_.
     */
    short[][] pathE1_ = new short[30][10];
    /**
     * In every orbit table the last dimension equals the cycle length later passed to
     * CCells.permute_: 18 for faces, 30 for vertices, and 24, 30 and 16 for the three edge
     * variants.
     */
    int[][][] orbitsF_ = new int[20][3][6*3];
    int[][]   orbitsV_ = new int[12][6*5];
    int[][][] orbitsE0_ = new int[30][2][12*2];
    int[][][] orbitsE1_ = new int[30][2][6*5];
    int[][][] orbitsE2_ = new int[30][6][8*2];

    /**
     * Cell f*6+r belongs to face f; slots 2i and 2i+1 sit at the face's corner i, which is why
     * init reads the vertex of r>>1.
     */
    short[] cells_ = new short[20*6];
    /**
     * Scratch buffer for CCells.permute_; its 48 entries cover the longest orbit, which has 30
     * cells.
     */
    short[] temp_ = new short[6*8];

    int type_ = 0;
    CIcosaHexaSlide0(int type) {
        type_ = type;
        
        // This must run before the orbitsE1_ loop below, because that loop decodes pathE1_.
        initPathE1();
        
        // One 30-cell orbit per vertex: 6 passes j over the 5 faces k around v. The slot is (j +
        // 2*fi + 6 - k) % 6, where the +6 keeps the sum non-negative because k is at most 4.
        // Example: j=0, k=0, fi=1 gives slot 8%6=2, so the first entry is f*6+2.
        for(int v = 0; v < 12; v++) {
            for(int j = 0; j < 6; j++) {
                for(int k = 0; k < 5; k++) {
                    int f =  GetVFLink0(v, k);
                    int fi = GetFVIndex0(f, v);
                    orbitsV_[v][j*5+k] = f*6 + (j+fi*2+6-k)%6;
                }
            }
        }
        
        // Three 18-cell orbits per face: 2 passes v times 3 neighbouring faces e times 3 cells
        // around the vertex ev, taken from the face before fe, fe itself and the face four steps
        // on.
        for(int f = 0; f < 20; f++) {
            for(int r = 0; r < 3; r++) {
                int k = 0;
                for(int v = 0; v < 2; v++) {
                    for(int e = 0; e < 3; e++) {
                        int fe = GetFFLink0(f, e);
                        int ev = GetFVLink0(fe, GetFFIndex0(fe, f));
                        int vf0 = GetNextVFLink0(ev, fe, 1);
                        int vf1 = fe;
                        int vf4 = GetNextVFLink0(ev, fe, 4);
                        int vfi0 = GetFVIndex0(vf0, ev);
                        int vfi1 = GetFVIndex0(vf1, ev);
                        int vfi4 = GetFVIndex0(vf4, ev);
                        // The base offsets 5, 0 and 1 pick the cell in each of the three faces.
                        // 6-e keeps the value non-negative for e at most 2, v*3 shifts the second
                        // pass three slots round, and r selects the orbit. Example: vfi0=1, e=2,
                        // v=1, r=0 gives 5+2+4+3 = 14, and 14%6 = slot 2.
                        int vft0 = 5+vfi0*2+6-e + v*3 + r;
                        int vft1 = 0+vfi1*2+6-e + v*3 + r;
                        int vft4 = 1+vfi4*2+6-e + v*3 + r;
                        int j = 1+vf0*6+vft0%6;
                        int i = 1+vf1*6+vft1%6;
                        int h = 1+vf4*6+vft4%6;
                        orbitsF_[f][r][k++] = vf0*6+vft0%6;
                        orbitsF_[f][r][k++] = vf1*6+vft1%6;
                        orbitsF_[f][r][k++] = vf4*6+vft4%6;
                    }
                }
            }
        }
        
        // Two 24-cell orbits per edge: for each of 3 passes and both faces of the edge, one cell
        // in the face itself and one in each of the next three faces around the far vertex ev0.
        for(int e = 0; e < 30; e++) {
            for(int f = 0; f < 2; f++) {
                int k = 0;
                for(int v = 0; v < 3; v++) {
                    for(int ef = 0; ef < 2; ef++) {
                        int fef = GetEFLink0(e, ef);
                        int ev0 = GetEVLink0(e, 1-ef);
                        int ev1 = GetNextVFLink0(ev0, fef, 1);
                        int ev2 = GetNextVFLink0(ev0, fef, 2);
                        int ev3 = GetNextVFLink0(ev0, fef, 3);
                        int efi0 = GetFVIndex0(fef, ev0);
                        int efi1 = GetFVIndex0(ev1, ev0);
                        int efi2 = GetFVIndex0(ev2, ev0);
                        int efi3 = GetFVIndex0(ev3, ev0);
                        // ef*4+v*2+f advances the slot two per pass and four per side. f selects
                        // the odd or even orbit. Example: efi0=2, ef=1, v=2, f=0 gives 0+4+4+4 =
                        // 12, which is slot 0.
                        int vft0 = 0+efi0*2 + ef*4+v*2+f;
                        int vft1 = 5+efi1*2 + ef*4+v*2+f;
                        int vft2 = 4+efi2*2 + ef*4+v*2+f;
                        int vft3 = 3+efi3*2 + ef*4+v*2+f;
                        orbitsE0_[e][f][k++] = fef*6+vft0%6;
                        orbitsE0_[e][f][k++] = ev1*6+vft1%6;
                        orbitsE0_[e][f][k++] = ev2*6+vft2%6;
                        orbitsE0_[e][f][k++] = ev3*6+vft3%6;
                    }
                }
            }
        }

        // Six 16-cell orbits per edge, 8 cells from each side. They are found by walking face and
        // vertex links outward from the edge's face F0, and the last argument f picks the slot
        // parity and the starting offset.
        for(int e = 0; e < 30; e++) {
            for(int f = 0; f < 6; f++) {
                int k1 = 0;
                for(int ef = 0; ef < 2; ef++) {
                    int E0 = e;
                    int F0 = GetEFLink0(e, ef);
                    int V0 = GetEVLink1(E0, ef);
                    int V6 = GetNextVFLink0(V0, F0, 4);
                    int V7 = GetNextVFLink0(V0, F0, 3);
                    int F8 = GetNextFVLink0(V6, V0, 1);
                    int V9 = GetNextVFLink0(F8, V7, 1);
                    int V10 = GetNextVFLink0(F8, V7, 2);
                    int F11 = GetNextFVLink0(V10, F8, 1);
                    int F12 = GetNextFVLink0(V10, F8, 2);
                    int V13 = GetNextVFLink0(F12, V10, 1);
                    int V14 = GetNextVFLink0(F12, V10, 2);
                    int V15 = GetNextVFLink0(F12, V10, 3);
                    int F16 = GetNextFVLink0(V15, F12, 1);
                    int i0 = GetFVIndex0(F0, V0);
                    int i6 = GetFVIndex0(V6, V0);
                    int i7 = GetFVIndex0(V7, F8);
                    int i9 = GetFVIndex0(V9, F8);
                    int i10 = GetFVIndex0(V10, F11);
                    int i13 = GetFVIndex0(V13, F12);
                    int i14 = GetFVIndex0(V14, F12);
                    int i15 = GetFVIndex0(V15, F16);
                    int vf0 = 0+i0*2+f;
                    int vf6 = 1+i6*2+f;
                    int vf7 = 4+i7*2+f;
                    int vf9 = 3+i9*2+f;
                    int vf10 = 0+i10*2+f;
                    int vf13 = 3+i13*2+f;
                    int vf14 = 2+i14*2+f;
                    int vf15 = 5+i15*2+f;
                    orbitsE2_[e][f][k1++] = F0*6+vf0%6;
                    orbitsE2_[e][f][k1++] = V6*6+vf6%6;
                    orbitsE2_[e][f][k1++] = V7*6+vf7%6;
                    orbitsE2_[e][f][k1++] = V9*6+vf9%6;
                    orbitsE2_[e][f][k1++] = V10*6+vf10%6;
                    orbitsE2_[e][f][k1++] = V13*6+vf13%6;
                    orbitsE2_[e][f][k1++] = V14*6+vf14%6;
                    orbitsE2_[e][f][k1++] = V15*6+vf15%6;
                }
            }
        }
        
        // Two 30-cell orbits per edge built from the ten pathE1_ codes. The face comes from the
        // high byte and the corner index q from bits 4-5. The slot is 2q plus a shift that grows
        // with h, side i, parity of g and orbit k.
        for(int e = 0; e < 30; e++) {
            for(int k = 0; k < 2; k++) {
                int j = 0;
                for(int h = 0; h < 3; h++) {
                    for(int i = 0; i < 2; i++) {
                        for(int g = 0; g < 5; g++) {
                            short code = pathE1_[e][i*5+g];
                            int f = code>>8;
                            int q = (code>>4)&3;
                            // Example: g=1, i=0, k=0, h=0 gives r=3. With q=2, p=4, so the slot is
                            // (4+3)%6 = 1.
                            int r = (g&1)*3 + i*5 + k + h*4;
                            int p = (q<<1);
                            int _f = f;
                            int _r = (p+r)%6;
                            orbitsE1_[e][k][j++] = _f*6 + _r;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Solved state: every cell's color is the vertex at its corner, so both slots of corner i
     * carry GetFVLink0(f, i). Because + binds tighter than |, the face and slot fields are added
     * first and the vertex number, below 12, fills the low nibble.
     */
    void init() {
        for(int f = 0; f < 20; f++) {
            for(int r = 0; r < 6; r++) {
                int v = GetFVLink0(f, r>>1);
                // cell code: face in the high byte, slot in bits 4..7, vertex color in the low nibble
                cells_[f*6+r] = (short)((f<<8) + (r<<4) | v);
            }
        }
    }
    
    /**
     * Reads the 20 faces in the order given by faces[]. Each face starts at slot 2*rotates[i] and
     * wraps, so colors must hold 120 entries. Example: q=2 reads slots 4,5,0,1,2,3.
     */
    void getColors(int faces[], int rotates[], int colors[]) {
        int idx = 0;
        for(int i = 0; i < 20; i++) {
            int f = faces[i];
            int q = rotates[i];
            int o1 = f*6;
            int r = (q<<1);
            for(int g = 0; g < 6; g++) {
                colors[idx++] = cells_[o1+r]&0xf;
                if(++r >= 6) r -= 6;
            }
        }
    }
    
    /**
     * Solved means that for every vertex v, both cells at v's corner in each of its five faces
     * carry color v. It returns at the first mismatch.
     */
    boolean isSolved() {
        for(int v = 0; v < 12; v++) {
            int v0 = v;
            for(int k = 0; k < 5; k++) {
                int f = GetVFLink0(v, k);
                int fi = GetFVIndex0(f, v);
                int r = 0+fi*2;
                int o1 = f*6+r;
                int v1 = cells_[o1]&0xf;
                if(v0 != v1) return false;
                int v2 = cells_[o1+1]&0xf;
                if(v1 != v2) return false;
            }
        }
        return true;
    }
    
    /**
     * A face twist moves all three of the face's orbits by the same n.
     */
    void twistF(int f, int n) {
        for(int i = 0; i < 3; i++) CCells.permute_(orbitsF_[f][i], cells_, temp_, 18, n);
    }
    
    void twistV(int c, int n) {
        CCells.permute_(orbitsV_[c], cells_, temp_, 30, n);
    }
    
    /**
     * With type_ 0 or 1 no case matches, so edge twists leave cells_ unchanged.
     */
    void twistE(int e, int n) {
        switch(type_) {
        case 2: twistE0(e, n); break;
        case 3: twistE1(e, n); break;
        case 4: twistE2(e, n); break;
        }
    }
    
    private void twistE0(int e, int n) {
        for(int i = 0; i < 2; i++) CCells.permute_(orbitsE0_[e][i], cells_, temp_, 24, n);
    }
    
    private void twistE1(int e, int n) {
        for(int i = 0; i < 2; i++) CCells.permute_(orbitsE1_[e][i], cells_, temp_, 30, n);
    }
    
    private void twistE2(int e, int n) {
        for(int i = 0; i < 6; i++) CCells.permute_(orbitsE2_[e][i], cells_, temp_, 16, n);
    }
    
    /**
     * For each edge side i, walks from the edge to five nearby faces and records, for each, the
     * face number and its corner index relative to a neighbouring element.
     */
    private void initPathE1() {
        for(int e = 0; e < 30; e++) {
            for(int i = 0; i < 2; i++) {
                int E0 = e;
                int V0 = GetEVLink0(E0, 1-i);
                int F0 = GetEFLink0(E0, 1-i);

                int V1 = GetEVLink1(E0, i);
                int V5 = GetEVLink1(E0, 1-i);
                int F1 = GetEFLink0(E0, i);

                int V2 = GetNextVFLink0(V0, F1, 1);
                int V3 = GetNextVFLink0(V0, F1, 2);
                int V4 = GetNextVFLink0(V0, F1, 3);
                int F3 = GetNextFVLink0(V3, V0, 1);
                int F5 = GetNextFVLink0(V3, V0, 2);

                int V6 = GetNextVFLink0(F3, V2, 1);
                int V7 = GetNextVFLink0(F5, V4, 4);

                // Code layout: the face in the high byte, the corner index in bits 4-7, and 1 or 0
                // alternating in the low nibble. orbitsE1_ reads only the high byte and bits 4-5.
                pathE1_[e][i*5+0] = (short)((V6<<8) + (GetFVIndex0(V6, V1)<<4) | 1);
                pathE1_[e][i*5+1] = (short)((V2<<8) + (GetFVIndex0(V2, F3)<<4) | 0);
                pathE1_[e][i*5+2] = (short)((V3<<8) + (GetFVIndex0(V3, V0)<<4) | 1);
                pathE1_[e][i*5+3] = (short)((V4<<8) + (GetFVIndex0(V4, F5)<<4) | 0);
                pathE1_[e][i*5+4] = (short)((V7<<8) + (GetFVIndex0(V7, V5)<<4) | 1);
            }
        }
    }

    /**
     * Runs only the constructor, with type 3, which builds every table including the orbitsE1_
     * path.
     */
    public static void main(String args[]) {
        new CIcosaHexaSlide0(3);
    }
}
