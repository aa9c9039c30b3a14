/*
 * Models a dodecahedral puzzle as 120 one-byte cells, ten per face, each addressed as face*10 +
 * index. A move cyclically shifts fixed cell sequences called orbits. The constructor picks one of
 * three orbit builders by type: 12 face axes, 20 vertex axes or 30 edge axes. The builder sets
 * numAxes_, numOrbits_, olen_ and orbits_, and the constructor then derives per-axis masks, paths
 * and slide orientations from orbit 0. init writes the solved colouring, twist shifts every orbit
 * of one axis, and isSolved and getColors read cells_.
 */
package jzzz;

class C12SlideDodeca extends CDodecaBase {
    private byte[] cells_ = new byte[120];
    /**
     * Each face owns a 5-bit field starting at bit f*5, so 12 faces use 60 bits of each long.
     */
    long[][] smasks_ = null; //[axis][0:slice mask 1:destination  2:slide mask]
    /**
     * Bit f is set for each face f that orbit 0 of the axis passes through.
     */
    int[] tmasks_ = null; //[axis]
    int type_ = 0;
    int olen_; //length of each orbit
    int numOrbits_; //number of orbits
    int numAxes_;
    /**
     * [axis][orbit][pos] holds a cell address face*10 + index; only orbit 0 feeds the tables built
     * in the constructor.
     */
    private int[][][] orbits_ = null;
    private byte[] temp_ = null;
    byte[][][][] paths_ = null; //[axis][LR][pos][face]
    byte[][][] slideOrients_ = null; ///[axis][LR][pos]

    /*
      type : type index [0-6]
    */
    C12SlideDodeca(int type) {
        type_ = type;
        // Types 3 to 6 use edge axes and types 1 and 2 use vertex axes; any other value is stored
        // as 0 and uses face axes.
        switch (type_) {
            case 3:
            case 4:
            case 5:
            case 6:
                initOrbitE();
                break;
            case 1:
            case 2:
                initOrbitV();
                break;
            default:
                type_ = 0;
                initOrbitF();
        }
        // These allocations come after the builder call because they depend on numAxes_ and olen_.
        temp_ = new byte[olen_];
        smasks_ = new long[numAxes_][3];
        tmasks_ = new int[numAxes_];
        paths_ = new byte[numAxes_][2][olen_][2];
        slideOrients_ = new byte[numAxes_][2][olen_];
        long[] shifts0 = {17, 3, 6, 12, 24};
        // shifts1 holds shifts0's entries rotated by one place; the entry chosen by a neighbour's
        // slot is ORed into face f's 5-bit field.
        long[] shifts1 = {3, 6, 12, 24, 17};
        for (int axis = 0; axis < numAxes_; axis++) {
            for (int pos = 0; pos < olen_; pos++) {
                // Neighbours wrap around the orbit: for olen_ 10, pos 0 has left 9 and right 1.
                int pos0 = (pos + olen_ - 1) % olen_;//left
                int pos2 = (pos + 1) % olen_;//right
                int f0 = orbits_[axis][0][pos0] / 10;
                int f = orbits_[axis][0][pos] / 10;
                int f1 = orbits_[axis][0][pos2] / 10;
                tmasks_[axis] |= (1 << f);
                // GetFFIndex0 must return 0..4 here, both to index shifts0 and to keep the bit
                // inside f's field.
                int f0Idx = GetFFIndex0(f, f0);
                int f1Idx = GetFFIndex0(f, f1);
                smasks_[axis][0] |= (1L << (f * 5 + f0Idx));
                smasks_[axis][0] |= (1L << (f * 5 + f1Idx));
                smasks_[axis][1] |= (shifts0[f0Idx] << (f * 5));
                smasks_[axis][1] |= (shifts0[f1Idx] << (f * 5));
                smasks_[axis][2] |= (shifts1[f0Idx] << (f * 5));
                smasks_[axis][2] |= (shifts1[f1Idx] << (f * 5));
                // Direction 0 records the slot towards the right neighbour f1 and direction 1 the
                // slot towards the left neighbour f0, as bit positions of smasks_[axis][0].
                slideOrients_[axis][0][pos] = (byte) (f * 5 + f1Idx);
                slideOrients_[axis][1][pos] = (byte) (f * 5 + f0Idx);
                // Example: if f1 lists f at slot 2, entry 0 is cell f1*10 + 9, since (2*2+5)%10 =
                // 9; entry 1 is the even cell of f at twice f0's slot.
                paths_[axis][0][pos][0] = (byte) (f1 * 10 + (GetFFIndex0(f1, f) * 2 + 5) % 10);
                paths_[axis][0][pos][1] = (byte) (f * 10 + GetFFIndex0(f, f0) * 2);
                paths_[axis][1][pos][0] = (byte) (f0 * 10 + (GetFFIndex0(f0, f) * 2 + 5) % 10);
                paths_[axis][1][pos][1] = (byte) (f * 10 + GetFFIndex0(f, f1) * 2);
            }
        }
    }

    private void initOrbitF() {
        numAxes_ = 12;
        numOrbits_ = 5;
        olen_ = 10;
        orbits_ = new int[numAxes_][numOrbits_][olen_];
        for (int axis = 0; axis < 12; axis++) {
            int[] faces = {-1, -1, -1, -1, -1};
            int[] idx = {-1, -1, -1, -1, -1};
            for (int j = 0; j < 5; j++) {
                faces[j] = GetFFLink50(axis, j);
                idx[j] = GetFFIndex0(faces[j], axis);
            }
            for (int orbit = 0; orbit < 5; orbit++) {
                for (int pos = 0; pos < 10; pos++) {
                    int n = pos % 5;
                    // The +10 keeps the value non-negative. Example: idx[n]=1, pos=3, orbit=0
                    // gives (2+10-3)%10 = 9, and each higher orbit moves every cell one index
                    // further; the ten positions visit the five neighbours twice.
                    int idx_ = (idx[n] * 2 + 10 - pos + orbit) % 10;
                    orbits_[axis][orbit][pos] = faces[n] * 10 + idx_;
                }
            }
        }
    }

    private void initOrbitV() {
        numAxes_ = 20;
        olen_ = 30;
        numOrbits_ = type_ == 1 ? 1 : 2;
        orbits_ = new int[numAxes_][numOrbits_][olen_];
        for (int axis = 0; axis < 20; axis++) {
            int[] faces = {-1, -1, -1};
            int[] faces1 = {-1, -1, -1};
            int[] idx = {-1, -1, -1};
            int[] idx1 = {-1, -1, -1};
            for (int j = 0; j < 3; j++) {
                faces[j] = GetVFLink50(axis, j);
                faces1[j] = GetVFLink51(axis, j);
                int vv = GetVVLink50(axis, j);
                idx[j] = GetFVIndex0(faces[j], axis);
                idx1[j] = GetFVIndex0(faces1[j], vv);
            }
            for (int pos = 0; pos < 30; pos++) {
                if (type_ == 1) {
                    // Face n is hit at pos n, n+3, ..., n+27, where 7*pos mod 10 takes all ten
                    // values, so each of the three faces gives all ten of its cells once. Example:
                    // pos 4 gives n 1 and j 8.
                    int n = pos % 3;
                    int j = (7 * pos) % 10;
                    orbits_[axis][0][pos] = faces[n] * 10 + (j + idx[n] * 2) % 10;
                } else {
                    // Even n reads faces[n/2] and odd n reads faces1[(n/2+2)%3]; orbit 1 takes the
                    // cell one index after orbit 0's on the same face.
                    int n = pos % 6;
                    int j = (30 - pos) % 10;
                    if ((n & 1) == 0) {
                        int n_ = n >> 1;
                        orbits_[axis][0][pos] = faces[n_] * 10 + (j + idx[n_] * 2) % 10;
                        orbits_[axis][1][pos] = faces[n_] * 10 + (j + idx[n_] * 2 + 1) % 10;
                    } else {
                        int n_ = n >> 1;
                        orbits_[axis][0][pos] = faces1[(n_ + 2) % 3] * 10 + (j + idx1[(n_ + 2) % 3] * 2) % 10;
                        orbits_[axis][1][pos] = faces1[(n_ + 2) % 3] * 10 + (j + idx1[(n_ + 2) % 3] * 2 + 1) % 10;
                    }
                }
            }
        }
    }

    private void initOrbitE() {
        // Type 3 gives 4 entries, type 4 gives 6, and types 5 and 6 give 8. This matches what the
        // loop below adds at each of the two edge ends: 2, 3, 4 and 4.
        int numT = type_ == 6 ? 8 : (type_ - 1) * 2;
        int[] efs = new int[numT];
        int[] vfs = new int[numT];
        numAxes_ = 30;
        int numU;
        // Type 5 has ten orbits of length 8; the other types have two orbits of numT*5 cells, that
        // is 20, 30 or 40.
        if (type_ == 5) {
            numOrbits_ = 10;
            numU = 1;
        } else {
            numOrbits_ = 2;
            numU = 5;
        }
        olen_ = numT * numU;
        int[][] lst45 = {
            {3, 3, 3, 3}, //numT=4
            {1, 7, 1, 1, 7, 1}, //numT=6
            {1, 9, 9, 1, 1, 9, 9, 1}, //numT=8
            {1, 3, 3, 1, 1, 3, 3, 1}, //numT=8
        };
        int[] steps = lst45[type_ - 3];
        orbits_ = new int[numAxes_][numOrbits_][olen_];
        for (int axis = 0; axis < 30; axis++) {
            int k = 0;
            for (int j = 0; j < 2; j++) {
                int f0 = GetEFLink50(axis, j);
                int f1 = GetEFLink50(axis, 1 - j);
                int f0r = GetEFLink51(axis, j);
                int v0 = GetEVLink50(axis, j);
                int v1 = GetEVLink51(axis, j);
                efs[k] = f0r;
                vfs[k] = GetFVIndex0(f0r, v0); //sync with vv
                k++;
                if (type_ == 3) {
                    efs[k] = f0;
                    vfs[k] = GetFVIndex0(f0, v1);
                } else {
                    int f_ = GetNextFFLink(f0, f0r, 1);
                    efs[k] = f_;
                    vfs[k] = GetFVIndex0(f_, v1); //sync with vv
                }
                k++;
                if (type_ == 4 || type_ == 5 || type_ == 6) {
                    if (type_ == 5) {
                        int f_ = 11 - f1;
                        int v1r = GetEVLink51(axis, 1 - j);
                        efs[k] = f_;
                        vfs[k] = GetFVIndex0(f_, 19 - v1r); //sync with ve of f_
                        k++;
                    } else if (type_ == 6) {
                        efs[k] = f0;
                        vfs[k] = GetFVIndex0(f0, v1);
                        k++;
                    }
                    int f_ = GetNextFFLink(f0, f0r, 2);
                    efs[k] = f_;
                    vfs[k] = GetFVIndex0(f_, v1);
                    k++;
                }
            }
            // ofs carries over between repeats. Example: in type 3 the steps sum to 12 per pass,
            // so each pass lands 2 indices past the previous one.
            for (int orbit = 0; orbit < numOrbits_; orbit++) {
                int ofs = 0;
                int k_ = 0;
                for (int j = 0; j < numU; j++) {
                    for (int s = 0; s < numT; s++) {
                        int idx = (ofs + vfs[s] * 2 + orbit) % 10;
                        int addr = efs[s] * 10 + idx;
                        orbits_[axis][orbit][k_] = addr;
                        ofs += steps[s];
                        k_++;
                    }
                }
            }
        }
    }


    void twist(int axis, int dep) {
        // An out-of-range axis, or a depth outside 1..olen_, is ignored.
        if (axis < 0 || axis >= numAxes_ || dep < 1 || dep > olen_) return;
        // Example: olen_ 10 and dep 3 give ofs 7; every orbit of the axis uses this same offset
        // and shares temp_.
        int ofs = olen_ - dep;
        for (int j = 0; j < numOrbits_; j++) {
            CCells.permute_(orbits_[axis][j], cells_, temp_, olen_, ofs);
        }
    }

    /**
     * Ten groups of 12 cell addresses, each listing the cells that hold one colour when solved.
     */
    private static final byte[][] piecesByColor_ = {
        {0, 1, 34, 35, 46, 47, 110, 111, 74, 75, 86, 87},
        {2, 3, 44, 45, 56, 57, 118, 119, 64, 65, 76, 77},
        {4, 5, 54, 55, 16, 17, 116, 117, 104, 105, 66, 67},
        {6, 7, 14, 15, 26, 27, 114, 115, 94, 95, 106, 107},
        {8, 9, 24, 25, 36, 37, 112, 113, 84, 85, 96, 97},
        {10, 11, 88, 89, 72, 73, 100, 101, 48, 49, 32, 33},
        {20, 21, 78, 79, 62, 63, 90, 91, 58, 59, 42, 43},
        {30, 31, 68, 69, 102, 103, 80, 81, 18, 19, 52, 53},
        {40, 41, 108, 109, 92, 93, 70, 71, 28, 29, 12, 13},
        {50, 51, 98, 99, 82, 83, 60, 61, 38, 39, 22, 23},
    };

    void init() {
        for (int color = 0; color < 10; color++) {
            for (int j = 0; j < 12; j++) {
                cells_[piecesByColor_[color][j]] = (byte) color;
            }
        }
    }

    boolean isSolved() {
        for (int color = 0; color < 10; color++) {
            // Each group is checked only against its own first cell, so it passes whenever its 12
            // cells agree.
            byte c = cells_[piecesByColor_[color][0]];
            for (int j = 1; j < 12; j++) {
                if (cells_[piecesByColor_[color][j]] != c) return false;
            }
        }
        return true;
    }

    void getColors(int face, int k, byte[] colors) {
        int faceC = face * 5 + k;
        int x = 0;
        for (int j = 0; j < 12; j++) {
            byte fv = faces_and_corners_[faceC][j];
            // The low nibble of an entry is a face and the high nibble times 2 is a rotation.
            // Example: 0x23 copies cells 34..39, then 30..33. Twelve entries of ten cells fill 120
            // slots.
            int ofs = (fv >> 4) << 1;
            int base = (fv & 0xf) * 10;
            for (int m = 0; m < 10; m++) {
                colors[x++] = cells_[base + (m + ofs) % 10];
            }
        }
    }

    ////////////////// test
    public static void main(String[] args) {
        // Prints the orbits of every type 0..6, labelled with the type number.
        for (int j = 0; j < 7; j++) {
            C12SlideDodeca cube = new C12SlideDodeca(j);
            CCells.printGapCode(cube.orbits_, j + "");
        }
    }
}
