/*
 * Models a puzzle whose six faces each hold eight cells in four pairs, tracking for each cell its
 * home face and home slot in cells_ and an orientation code in orients_. A twist of a face by n
 * slot positions (taken mod 8) first turns that face's own cells with RotateFace. It then shifts
 * the ring of eight cell pairs on the four faces listed in ffLinks_ for it with RotateLine,
 * changing orientation codes and in-pair positions on odd steps. IsInitialized reads the pair
 * codes from GetCellType and then runs colour checks chosen by type_, with GetCellColor0/1 mapping
 * a cell's home to colours. GetMask, GetMask0/1 and IsBlocked read the same orientation codes, and
 * GetNumRotateUnits turns them into a step count for a face.
 */
package jzzz;

// 八角方陣による多面体
public class COctaCube extends CSphere {
    /**
     * Each entry packs a cell's home face in the high nibble and its home slot 0..7 in the low
     * bits, so face 2 slot 5 starts as 0x25.
     */
    public byte[][] cells_ = new byte[6][8];
    /**
     * Orientation code per cell; the code below distinguishes 0, 16, 32, 48 and 64, and InitCells
     * starts every cell at 0.
     */
    public byte[][] orients_ = new byte[6][8];

    public COctaCube(int t) {
        super(t);
    }

    @Override
    public void InitCells() {
        // Puts every cell back at its home slot with orientation 0, so every pair then reads 0x100
        // in GetCellType and every face holds one home face.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 8; j++) {
                cells_[i][j] = (byte) ((i << 4) | j);
                orients_[i][j] = 0;
            }

        }
    }

    @Override
    public void TwistAroundFace(int face, int n) {
        // Only n mod 8 matters, so n = 9 twists one step and n = 8 does nothing; the masked value
        // is what RotateFace and RotateLine receive.
        if ((n &= 7) == 0) {
            return;
        }

        // The face's own cells turn first, then the ring of pairs on its neighbour faces.
        RotateFace(face, n);
        RotateLine(face, n);
        if (CTracer.deb_) {
        }
    }

    // for debug
    private void printCube(int t) {
        // Each face line lists home face and home slot per cell, then orientation codes shifted
        // down by 4, then the parity from GetParity.
        String m = "printCube:" + t + "\n";
        for (int h = 0; h < 6; h++) {
            m += h + " : [";
            for (int j = 0; j < 8; j++) {
                m += (cells_[h][j] >> 4) + "" + (cells_[h][j] & 7);
                if (j < 7) {
                    m += ",";
                }
            }

            m += "] : [";

            for (int j = 0; j < 8; j++) {
                m += (orients_[h][j] >> 4);
                if (j < 7) {
                    m += ",";
                }
            }

            m += "] : [";

            for (int j = 0; j < 8; j++) {
                m += GetParity(h, j);
                if (j < 7) {
                    m += ",";
                }

            }

            m += "]" + "\n";

        }
        CTracer.println(m);
    }

    @Override
    public boolean IsInitialized() {
        // Pair 0 of face 0 reading 0x100 (both orientations 0, both home slots matching their slot
        // parity) selects the in-place check; anything else is tried against the layout where the
        // two cells of each pair have opposite parity.
        return GetCellType(0, 0) == 0x100 ? IsInitialized0() : IsInitialized1();
    }

    private boolean IsInitialized0() {
        // All 24 pairs must have orientation 0 on both cells and home slots of matching parity.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                if (GetCellType(i, j) != 0x100) {
                    return false;
                }
            }
        }

        int m1 = 0;
        switch (type_) {
            case 1:
                // type_ 1 colours by edge, so each of the 12 edges must show one colour on the
                // cells CheckEdgeColor picks with ex set.
                for (int i = 0; i < 12; i++) {
                    if (!CheckEdgeColor(i, true)) {
                        return false;
                    }
                }
                break;
            case 2:
                // type_ 2 colours by corner, so all 8 corners are checked.
                for (int i = 0; i < 8; i++) {
                    if (!CheckCornerColor(i)) {
                        return false;
                    }
                }
                break;
            default:
                for (int i = 0; i < 6; i++) {
                    // Bit i of m1 is set only when all 8 cells of face i share one home face; a
                    // face that fails is skipped and the scan goes on.
                    int k = cells_[i][0] >> 4;
                    int j = 1;
                    for (; j < 8; j++) {
                        if (k != cells_[i][j] >> 4) {
                            break;
                        }
                    }

                    if (j < 8) {
                        continue;
                    }

                    m1 |= 1 << i;
                }

                // Only three partial masks pass: 0x21 (faces 0 and 5), 0x12 (faces 1 and 4) and
                // 0x0c (faces 2 and 3), each a face h with 5 - h. They map to rows 0, 1 and 2 of
                // feLinks1_, whose four edges must then be single-coloured over all cells; 0x3f
                // means every face is uniform.
                switch (m1) {
                    case 0x0c:
                    case 0x12:
                    case 0x21:
                        m1 = m1 == 0x21 ? 0 : m1 == 0x12 ? 1 : 2;
                        for (int i = 0; i < 4; i++) {
                            if (!CheckEdgeColor(feLinks1_[m1][i], false)) {
                                return false;
                            }
                        }
                        break;
                    case 0x3f:
                        break;
                    default:
                        return false;
                }

                // Types 3 and 4 add a secondary colour per cell, checked against fixed tables.
                switch (type_) {
                    case 3:
                        if (!IsInitialized03()) {
                            return false;
                        }
                        break;
                    case 4:
                        if (!IsInitialized04()) {
                            return false;
                        }
                        break;
                    default:
                        break;
                }
                break;

        }

        return true;
    }

    boolean IsInitialized1() {
        int h;
        // Looks for an axis h in 0..2 whose face pair 0 reads 1 (orientation 0, both cells off
        // parity); the opposite face 5 - h must read 1 as well.
        for (h = 0; h < 3; h++) {
            if (GetCellType(h, 0) == 1) {
                break;
            }
        }
        if (h == 3 || GetCellType(5 - h, 0) != 1) {
            return false;
        }

        // All four pairs on both faces of that axis must read 1.
        for (int i = 1; i < 4; i++) {
            if (GetCellType(h, i) != 1 || GetCellType(5 - h, i) != 1) {
                return false;
            }
        }

        // h1 and h2 are the other two axes mod 3: for h = 2 they are 0 and 1.
        int h1 = h + 1;
        int h2 = h + 2;
        if (h1 > 2) {
            h1 -= 3;
        }
        if (h2 > 2) {
            h2 -= 3;
        }

        int i = GetCellType(h1, 0);
        int j = GetCellType(h2, 0);

        // Face h1's first pair must hold one of two fixed codes whose sum is 0x23131, and face
        // h2's first pair must hold the other.
        switch (i) {
            case 0x11021:
            case 0x12110:
                break;
            default:
                return false;
        }

        if (i + j != 0x23131) {
            return false;
        }

        int k = i;
        // Along the four pairs the expected code alternates between the two values, with face h1
        // matching face 5 - h2 and face h2 matching face 5 - h1 at each pair.
        for (int i2 = 0; i2 < 4; i2++) {
            if (GetCellType(h1, i2) != k) {
                return false;
            }
            if (GetCellType(5 - h2, i2) != k) {
                return false;
            }

            k = 0x23131 - k;

            if (GetCellType(h2, i2) != k) {
                return false;
            }
            if (GetCellType(5 - h1, i2) != k) {
                return false;
            }
        }

        switch (type_) {
            case 1:
                // For type_ 1 the four side faces must show one colour on their odd slots, while
                // the two axis faces are checked corner by corner with only that face's second
                // cells included.
                for (int i2 = 0; i2 < 6; i2++) {
                    if ((i2 != h) && (i2 != 5 - h)) {
                        if (!CheckFaceColor(i2, true)) {
                            return false;
                        }
                    } else {
                        for (int j2 = 0; j2 < 4; j2++) {
                            if (!CheckCornerColor(fvLinks_[i2][j2], i2)) {
                                return false;
                            }
                        }
                    }
                }
                break;
            case 2:
                // For type_ 2 each edge of the axis faces is checked with all four cells on its
                // other face and only the l-differs-from-m cells on the axis face.
                for (int i2 = 0; i2 < 4; i2++) {
                    if (!CheckEdgeColor(feLinks_[h][i2], true, h)) {
                        return false;
                    }
                    if (!CheckEdgeColor(feLinks_[5 - h][i2], true, 5 - h)) {
                        return false;
                    }
                }
                break;
            default:
                // All eight cells of each axis face must share that face's first colour; j2 and k2
                // then seed the type 3 and 4 checks.
                int j2 = GetCellColor(h, 0, 0);
                int k2 = GetCellColor(5 - h, 0, 0);
                for (int l2 = 1; l2 < 8; l2++) {
                    if (GetCellColor(h, 0, l2) != j2) {
                        return false;
                    }
                    if (GetCellColor(5 - h, 0, l2) != k2) {
                        return false;
                    }
                }

                // The four edges in row h of feLinks1_ must be single-coloured over all their
                // cells.
                for (int l2 = 0; l2 < 4; l2++) {
                    if (!CheckEdgeColor(feLinks1_[h][l2], false)) {
                        return false;
                    }
                }

                switch (type_) {
                    case 3:
                        if (!IsInitialized13(h, j2, k2)) {
                            return false;
                        }
                        break;
                    case 4:
                        if (!IsInitialized14(h, j2, k2)) {
                            return false;
                        }
                        break;
                    default:
                        break;

                }

                break;
        }
        return true;
    }

    @Override
    public boolean CheckOrient(int n) {
        // Each of face n's four corners must decode to a valid corner type, and a non-zero type
        // must hold in bits 4 and 5 the same index GetFaceIndex gives for face n at that corner.
        for (int i = 0; i < 4; i++) {
            int j = GetFVLink(n, i);
            int m = GetCornerType(j);
            if (m < 0) {
                return false;
            }
            if (m != 0) {
                if (GetFaceIndex(j, n) != (m >> 4 & 3)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int GetCellType(int n, int v) {
        int k[] = new int[2];
        int h[] = new int[2];
        int i;

        for (int j = 0; j < 2; j++) {
            k[j] = cells_[n][(v << 1) + j];
            h[j] = orients_[n][(v << 1) + j];
        }
        i = ((h[0] & 0xf0) << 12) | ((h[1] & 0xf0) << 16);
        for (int j = 0; j < 2; j++) {
            i |= (k[j] & 1) << j * 8;
        }
        return i;
    }


    /**
     * Classifies a corner from the three pairs touching it: -1 if the pattern is not allowed,
     * otherwise type 0..3 in the low bits and, for types 1..3, the position of the distinguishing
     * face in bits 4 and 5.
     */
    private int GetCornerType(int corner) {
        // Row t lists the low 16 bits of the three pair codes expected for type t, read starting
        // at the distinguishing face h.
        int types[][] =
                {{0x100, 0x100, 0x100}, {1, 0x100, 1}, {0x100, 0x100, 0x101}, {1, 0, 0x100}};
        int t1[] = new int[6];
        int type = 0;
        int h = -1;
        // number of cells whose 0x10000 bit is clear
        int l = 0;
        for (int j = 0; j < 3; j++) {
            int i = vfLinks_[corner][j];
            int n = GetVertexIndex(i, corner);

            // Adding 3 mod 4 takes the pair just before the corner's vertex index, so index 0
            // reads pair 3.
            n = (n + 3 & 3);

            int c = GetCellType(i, n);

            // Storing each code twice lets t1[h + i] wrap round the three faces without a modulo.
            t1[3 + j] = t1[j] = c;

            if ((t1[j] & 0x10000) == 0) {
                l++;
                if (h == -1) {
                    h = j;
                }
            }
        }

        // One clear cell gives type 1 with h at that face; two clear give type 2 or 3 by the low
        // bit of the flagged face, with h at that face; three clear give type 0 with h = 0; none
        // is rejected.
        switch (l) {
            case 1:
                type = 1;
                break;
            case 2:
                for (h = 0; h < 3; h++) {
                    if ((t1[h] & 0x10000) != 0) {
                        break;
                    }
                }
                type = 2 + (t1[h] & 1);
                break;
            case 3:
                type = 0;
                break;
            default:
                return -1;
        }
        for (int i = 0; i < 3; i++) {
            if ((t1[i + h] & 0xffff) != types[type][i]) {
                return -1;
            }
        }

        // Example: type 3 with h = 1 stores (1 + 4 - 3) % 3 = 2, giving 0x23; type 2 with h = 1
        // stores 0, giving 0x02.
        switch (type) {
            case 0:
                break;
            case 1:
                type |= h << 4;
                break;
            default:
                type |= (h + 4 - type) % 3 << 4;
                break;
        }

        return type;
    }

    private void RotateFace(int h, int n) {
        // j and k snapshot the face first so the writes below can overwrite slots that are still
        // to be read.
        byte j[] = new byte[8];
        byte k[] = new byte[8];
        int p[][][] = {{{0, 7, 2, 1, 4, 3, 6, 5},
                {6, 5, 0, 7, 2, 1, 4, 3},
                {4, 3, 6, 5, 0, 7, 2, 1},
                {2, 1, 4, 3, 6, 5, 0, 7}},

                {{6, 1, 0, 3, 2, 5, 4, 7},
                        {4, 7, 6, 1, 0, 3, 2, 5},
                        {2, 5, 4, 7, 6, 1, 0, 3},
                        {0, 3, 2, 5, 4, 7, 6, 1}}};

        for (int i = 0; i < 8; i++) {
            j[i] = cells_[h][i];

            // On even steps orientation codes are kept; on odd steps 16 and 48 swap and any other
            // code becomes 0.
            if ((n & 1) == 0) {
                k[i] = orients_[h][i];
            } else {
                switch (orients_[h][i]) {
                    case 0:
                        k[i] = 0;
                        break;
                    case 16:
                        k[i] = 48;
                        break;
                    case 48:
                        k[i] = 16;
                        break;
                    default:
                        k[i] = 0;
                        break;
                }

            }
        }

        // Slot i takes the cell from old slot (i + n) & 7, so with n = 2 slot 0 receives old slot
        // 2 and slot 6 old slot 0. On odd steps a cell whose new code is 16 or 48 is placed by
        // table p instead, indexed by that code, by n >> 1 and by its old slot.
        for (int i = 0, j1 = n; i < 8; i++, j1 = (j1 + 1) & 7) {
            if (((n & 1) == 1) && (k[j1] == 16 || k[j1] == 48)) {
                int m = p[k[j1] == 16 ? 1 : 0][n >> 1][j1];
                cells_[h][m] = j[j1];
                orients_[h][m] = k[j1];
            } else {
                cells_[h][i] = j[j1];
                orients_[h][i] = k[j1];
            }
        }
    }

    private void RotateLine(int h, int n) {
        int i, j;

        // Eight ring positions of two cells each, all read before any write.
        byte cells[][] = new byte[8][2];
        byte orients[][] = new byte[8][2];
        // Ring position r lies on face ffLinks_[h][r >> 1] at pair n1[r], so the ring runs over
        // pairs 3, 2 of the first neighbour, 1, 0 of the second, 2, 1 of the third and 0, 3 of the
        // fourth.
        int n1[] = {3, 2, 1, 0, 2, 1, 0, 3};

        // Temporary position k is loaded from ring position (k + n) & 7 and later written back to
        // position k, so contents move n places along the ring.
        for (int k = 0, n2 = n; k < 8; k++, n2 = (n2 + 1) & 7) {
            i = ffLinks_[h][n2 >> 1];

            j = n1[n2] << 1;
            for (int m = 0; m < 2; m++, j++) {
                // On even steps pairs move unchanged.
                if ((n & 1) == 0) {
                    orients[k][m] = orients_[i][j];
                    cells[k][m] = cells_[i][j];
                } else {
                    byte m1 = cells_[i][j];
                    // q is 1 when the cell's home slot parity differs from its position m within
                    // the pair.
                    int q = (m1 ^ m) & 1;

                    // m2 == 0 below puts the cell in the other half of the pair; the choice
                    // depends on the old code, on q, on the source position n2 and on the target
                    // position k.
                    int m2 = m;
                    byte q1 = orients_[i][j];
                    switch (q1) {
                        case 0:
                            m2 = k & 1;
                            break;
                        case 16:
                            m2 = 0;
                            if (((q ^ n2) & 1) != 0) {
                                m2 = (k ^ 1) & 1;
                            }
                            break;
                        case 32:
                            m2 = 0;
                            break;
                        default:
                            m2 = (k ^ 1) & 1;
                            break;
                    }

                    int m3 = m2 == 0 ? 1 - m : m;
                    cells[k][m3] = m1;

                    // Odd steps turn code 0 into 16 (or 64 when q is 1), 16 into 32 or 0 depending
                    // on q and n2, 32 into 16, and any other code into 0.
                    switch (q1) {
                        case 0:
                            orients[k][m3] = (byte) (q == 1 ? 64 : 16);
                            break;
                        case 16:
                            orients[k][m3] = (byte) (((q ^ n2) & 1) == 0 ? 32 : 0);
                            break;
                        case 32:
                            orients[k][m3] = 16;
                            break;
                        default:
                            orients[k][m3] = 0;
                            break;
                    }

                }
            }
        }

        // Write-back uses the same face and pair mapping, so ring position m is refilled from
        // temporary m.
        for (int m = 0; m < 8; m++) {
            j = n1[m] << 1;
            i = ffLinks_[h][m >> 1];
            cells_[i][j + 0] = cells[m][0];
            cells_[i][j + 1] = cells[m][1];
            orients_[i][j + 0] = orients[m][0];
            orients_[i][j + 1] = orients[m][1];
        }
    }


    /**
     * Same check with no face exempted from the ex filter.
     */
    private boolean CheckEdgeColor(int e, boolean ex) {
        return CheckEdgeColor(e, ex, -1);
    }

    /**
     * Collects colours from the two pairs on each face of edge e that follow the far end's vertex
     * index plus 3, and all must equal the first. With ex set only cells where l differs from m
     * count, except that every cell counts on a face other than fv when fv is given.
     */
    private boolean CheckEdgeColor(int e, boolean ex, int fv) {
        int k = -1;

        for (int i = 0; i < 2; i++) {
            int j = efLinks0_[e][i];
            int n = GetVertexIndex(j, evLinks_[e][1 - i]) + 3;
            for (int l = 0; l < 2; l++) {
                int j1 = (n + l) & 3;
                j1 <<= 1;
                for (int m = 0; m < 2; m++) {
                    if (!ex || (fv != -1 && fv != j) || ((l ^ m) != 0)) {
                        if (k == -1) {
                            k = GetCellColor(j, 0, j1 + m);
                        } else if (GetCellColor(j, 0, j1 + m) != k) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Corner check counting the second cell of each pair on none of the faces, since v is
     * negative.
     */
    boolean CheckCornerColor(int c) {
        return CheckCornerColor(c, -1);
    }

    /**
     * For each face at corner c, reads the pair before the corner's vertex index; the first cell
     * always counts, the second only when v is negative or the face is v, and all counted colours
     * must match.
     */
    boolean CheckCornerColor(int c, int v) {
        int k = -1;

        for (int i = 0; i < 3; i++) {
            int j = vfLinks_[c][i];
            int m = GetVertexIndex(j, c);
            int j1 = ((m + 3) & 3) << 1;

            for (int l = 0; l < 2; l++) {
                if (l != 1 || v < 0 || j == v)
                    if (k == -1) {
                        k = GetCellColor(j, 0, j1 + l);
                    } else if (k != GetCellColor(j, 0, j1 + l)) {
                        return false;
                    }
            }
        }

        return true;
    }

    /**
     * With line set only slots 1, 3, 5 and 7 count; otherwise all eight.
     */
    private boolean CheckFaceColor(int n, boolean line) {
        int k = -1;

        for (int i = 0; i < 8; i++) {
            if (!line || (i & 1) != 0) {
                if (k == -1) {
                    k = GetCellColor(n, 0, i);
                } else if (k != GetCellColor(n, 0, i)) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean IsInitialized03() {
        // l holds each face's base colour taken from its slot 0.
        int l[] = new int[6];
        int h = 1;
        int color5[][][] =
                {{
                        {2, 0, 0, 3, 3, 0, 0, 2},
                        {0, 1, 1, 5, 5, 1, 1, 0},
                        {1, 2, 2, 4, 4, 2, 2, 1},
                        {3, 1, 1, 3, 3, 4, 4, 3},
                        {4, 0, 0, 4, 4, 5, 5, 4},
                        {5, 2, 2, 5, 5, 3, 3, 5}},

                        {
                                {0, 4, 4, 0, 0, 1, 1, 0},
                                {1, 3, 3, 1, 1, 2, 2, 1},
                                {2, 5, 5, 2, 2, 0, 0, 2},
                                {5, 3, 3, 0, 0, 3, 3, 5},
                                {3, 4, 4, 2, 2, 4, 4, 3},
                                {4, 5, 5, 1, 1, 5, 5, 4}}};

        for (int i = 0; i < 6; i++) {
            l[i] = GetCellColor0(i, 0, 0);
        }

        // Table row 0 applies when face 0's slot 0 secondary colour differs from its base colour,
        // row 1 otherwise; every cell's secondary colour must equal the base colour of the face
        // the table names.
        if (l[0] != GetCellColor1(0, 0, 0)) {
            h = 0;
        }

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 8; j++) {
                if (GetCellColor1(i, 0, j) != l[color5[h][i][j]]) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * l and l1 are the colours of axis faces h and 5 - h; l2 gathers six reference colours with
     * face h as role 0 and 5 - h as role 5.
     */
    private boolean IsInitialized13(int h, int l, int l1) {
        int l2[] = new int[6];
        l2[0] = l;
        l2[5] = l1;
        int m = 0;
        // m picks between two colour layouts by whether face h's slot 0 secondary colour equals
        // its base colour.
        if (GetCellColor1(h, 0, 0) != l) {
            m = 1;
        }

        if (m == 0) {
            l2[1] = GetCellColor0((h + 1) % 3, 0, 0);
            l2[2] = GetCellColor0((h + 1) % 3, 0, 4);
            l2[4] = GetCellColor0((h + 2) % 3, 0, 2);
            l2[3] = GetCellColor0(5 - (h + 1) % 3, 0, 0);
        } else {
            l2[1] = GetCellColor0((h + 1) % 3, 0, 4);
            l2[2] = GetCellColor0((h + 2) % 3, 0, 2);
            l2[3] = GetCellColor0(5 - (h + 2) % 3, 0, 0);
            l2[4] = GetCellColor0(5 - (h + 2) % 3, 0, 2);
        }

        int color7[][][] =
                {{
                        {0, 0, 3, 3, 0, 0, 2, 2},
                        {0, 1, 5, 1, 2, 1, 2, 1},
                        {2, 4, 5, 4, 0, 4, 2, 4},
                        {5, 1, 0, 1, 3, 1, 3, 1},
                        {3, 4, 0, 4, 5, 4, 3, 4},
                        {5, 5, 2, 2, 5, 5, 3, 3}},

                        {
                                {2, 2, 0, 0, 3, 3, 0, 0},
                                {3, 1, 3, 1, 5, 1, 0, 1},
                                {5, 1, 2, 1, 2, 1, 0, 1},
                                {3, 4, 3, 4, 0, 4, 5, 4},
                                {0, 4, 2, 4, 2, 4, 5, 4},
                                {2, 2, 5, 5, 3, 3, 5, 5}}};

        for (int i = 0; i < 6; i++) {
            // Renumbers faces so h takes role 0: for h = 1, roles 0..5 map to faces 1, 2, 0, 5, 3,
            // 4. Only even slots are checked.
            int j = i < 3 ? (i + h) % 3 : 5 - (5 - i + h) % 3;
            for (int k = 0; k < 8; k += 2) {
                if (GetCellColor1(j, 0, k) != l2[color7[m][i][k]]) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean IsInitialized04() {
        int color6[][] =
                {{2, 0, 4, 0, 3, 0, 1, 0},
                        {0, 1, 3, 1, 5, 1, 2, 1},
                        {1, 2, 5, 2, 4, 2, 0, 2},
                        {5, 3, 1, 3, 0, 3, 4, 3},
                        {3, 4, 0, 4, 2, 4, 5, 4},
                        {4, 5, 2, 5, 1, 5, 3, 5}};

        int l[] = new int[6];

        // As in IsInitialized03 but with one fixed table covering all eight slots.
        for (int i = 0; i < 6; i++) {
            l[i] = GetCellColor0(i, 0, 0);
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 8; j++) {
                if (GetCellColor1(i, 0, j) != l[color6[i][j]]) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean IsInitialized14(int h, int l, int l1) {
        int color6[][] =
                {{0, 4, 0, 3, 0, 1, 0, 2},
                        {1, 2, 5, 1, 2, 1, 0, 2},
                        {5, 2, 4, 2, 0, 4, 2, 4},
                        {1, 3, 0, 1, 3, 1, 5, 3},
                        {0, 3, 4, 3, 5, 4, 3, 4},
                        {5, 4, 5, 2, 5, 1, 5, 3}};


        // Same reference colours as the first layout of IsInitialized13, then one table over even
        // slots.
        int l2[] = new int[6];
        l2[0] = l;
        l2[5] = l1;
        l2[1] = GetCellColor0((h + 1) % 3, 0, 0);
        l2[2] = GetCellColor0((h + 1) % 3, 0, 4);
        l2[4] = GetCellColor0((h + 2) % 3, 0, 2);
        l2[3] = GetCellColor0(5 - (h + 1) % 3, 0, 0);

        for (int i = 0; i < 6; i++) {
            int j = i < 3 ? (i + h) % 3 : 5 - (5 - i + h) % 3;
            for (int k = 0; k < 8; k += 2) {
                if (GetCellColor1(j, 0, k) != l2[color6[i][k]]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int GetCellColor(int n, int j, int v) {
        // The base colour stays in the low bits; when the type has a secondary colour, bit 15 is
        // set and the secondary goes in bits 4 and up, so base 2 with secondary 3 gives 0x8032 and
        // comparisons need both colours to agree.
        int i = GetCellColor0(n, j, v);
        int i1 = GetCellColor1(n, j, v);
        if (i1 != -1) {
            i |= 0x8000 | i1 << 4;
        }
        return i;
    }

    public int GetCellColor0(int n, int j, int v) {
        // The & 7 binds after the addition, so slot (j << 1) + v wraps into 0..7.
        byte b = cells_[n][(j << 1) + v & ((1 << 3) - 1)];
        int col;

        // type_ 1 and 2 colour a cell by an entry of feLinks_ or fvLinks_ for its home face,
        // indexed from its home slot; other types use the home face. Example for type_ 1: cell
        // 0x23 reads feLinks_[2][2], since (3 + 1) >> 1 = 2.
        switch (type_ & 7) {
            case 1:
                col = feLinks_[b >> 4][((b & 15) + 1) >> 1 & 3];
                break;
            case 2:
                col = fvLinks_[b >> 4][(((b & 15) >> 1) + 1) & 3];
                break;
            default:
                col = b >> 4 & 15;
                break;
        }
        return col;
    }

    public int GetCellColor1(int n, int j, int v) {
        byte b = cells_[n][(j << 1) + v & ((1 << 3) - 1)];
        int col;
        int i = 0, i1 = 0;

        switch (type_ & 7) {
            // For type 3, a cell from faces 0..2 in home slots 0 or 7 shows face (i + 2) % 3, in
            // slots 3 or 4 shows 5 minus that, and elsewhere its home face; home face 1 slot 3
            // gives 5 - 0 = 5.
            case 3:
                i = b >> 4 & 15;
                i1 = b & 15;
                if (i <= 2) {
                    switch (i1) {
                        case 0:
                        case 7:
                            col = (i + 2) % 3;
                            break;
                        case 3:
                        case 4:
                            col = 5 - (i + 2) % 3;
                            break;
                        default:
                            col = i;
                            break;
                    }
                } else {
                    // Faces 3..5 show (7 - i) % 3 for slots 1 and 2, 5 minus that for slots 5 and
                    // 6, and the home face elsewhere; home face 4 slot 5 gives 5 - 0 = 5.
                    col = (5 - i + 2) % 3;
                    switch (i1) {
                        case 1:
                        case 2:
                            break;
                        case 5:
                        case 6:
                            col = 5 - col;
                            break;
                        default:
                            col = i;
                            break;
                    }
                }
                break;
            case 4:
                i = b >> 4 & 15;
                i1 = b & 15;
                // For type 4 even home slots take a table entry by home face and pair index, odd
                // slots show the home face; other types have no secondary colour and give -1.
                if ((i1 & 1) == 0) {
                    i1 >>= 1;

                    int l2[][] =
                            {{2, 4, 3, 1},
                                    {0, 3, 5, 2},
                                    {1, 5, 4, 0},
                                    {5, 1, 0, 4},
                                    {3, 0, 2, 5},
                                    {4, 2, 1, 3}};
                    col = l2[i][i1];
                } else {
                    col = i;
                }
                break;
            default:
                col = -1;
                break;
        }
        return col;
    }

    @Override
    int GetNumRotateUnits(int face) {
        if (IsBlocked(face)) {
            return 0;
        }
        int mask = GetMask(face);
        if (mask == 0) {
            return 0;
        }

        return (mask & 10) != 0 ? 1 : 2;
    }

    int GetBlockedMask() {
        // Bit f is set when face f of 0..2 is blocked.
        return (IsBlocked(0) ? 1 : 0) |
                (IsBlocked(1) ? 2 : 0) |
                (IsBlocked(2) ? 4 : 0);
    }

    /**
     * Blocked when a checked neighbour slot carries orientation 48, or carries 32 or 64 with slot,
     * home slot and i >> 1 of odd combined parity.
     */
    boolean IsBlocked(int n) {
        int n1;
        // Neighbours 0 and 1 are checked at slots 0, 7, 3 and 4, neighbours 2 and 3 at slots 6, 5,
        // 1 and 2.
        int k[][] = {{0, 7, 3, 4}, {6, 5, 1, 2}};

        for (int i = 0; i < 4; i++) {
            int j[] = k[i >> 1];
            n1 = ffLinks_[n][i];
            for (int j1 = 0; j1 < 4; j1++) {
                if (orients_[n1][j[j1]] == 48) {
                    return true;
                }
            }
        }

        // Four entries per neighbour: pass i reads slot k2[i] on neighbour i >> 2.
        int k2[] = {6, 7, 5, 4, 3, 2, 1, 0, 5, 4, 3, 2, 1, 0, 7, 6};

        for (int i = 0; i < 16; i++) {
            n1 = ffLinks_[n][i >> 2];
            int i1 = k2[i];

            byte m4 = orients_[n1][i1];

            switch (m4) {
                case 32:
                case 64:
                    if (((i1 ^ cells_[n1][i1] ^ i >> 1) & 1) == 1) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    private int GetParity(int n, int i) {
        // Returns 0 when the cell's home slot has the same parity as slot i, so every cell scores
        // 0 after InitCells.
        int v = cells_[n][i];
        return (i ^ v) & 1;
    }

    protected int GetMask(int v) {
        int i, m0 = 1, m1 = 2, m2 = 16, m3 = 32;

        // A bit survives only if both GetMask0 and GetMask1 set it.
        int m = GetMask0(v) & GetMask1(v);
        int mask = 0;

        // Pass i keeps bits 2i and 2i + 4 only when both are set, and bits 2i + 1 and 2i + 5
        // likewise; m = 0x11 gives help 5 on pass 0 and mask 0x11.
        for (i = 0; i < 4; i++) {
            int help = ((m & m0) != 0 ? 1 : 0) | ((m & m1) != 0 ? 2 : 0) |
                    ((m & m2) != 0 ? 4 : 0) | ((m & m3) != 0 ? 8 : 0);
            if ((help & 5) == 5) {
                mask |= m0 | m2;
            }
            if ((help & 10) == 10) {
                mask |= m1 | m3;
            }

            m0 <<= 2;
            m1 <<= 2;
            m2 <<= 2;
            m3 <<= 2;
        }
        return mask;
    }

    private int GetMask0(int n) {
        // Pair p owns bits 2p and 2p + 1, read from its first cell: 16 sets the low bit, 32 or 64
        // set it only with parity 1, 48 sets the high bit, any other code sets both.
        int m = 0;

        int n1 = 1;
        int n2 = 2;
        for (int i = 0; i < 8; i += 2) {
            byte n3 = orients_[n][i];

            switch (n3) {
                case 16:
                    m |= n1;
                    break;
                case 32:
                case 64:
                    if (GetParity(n, i) == 1) {
                        m |= n1;
                    }
                    break;
                case 48:
                    m |= n2;
                    break;
                default:
                    m |= n1 | n2;
                    break;
            }

            n1 <<= 2;
            n2 <<= 2;
        }

        return m;
    }

    private int GetMask1(int n) {

        int m = 0;

        // Pairs read on neighbours 0..3 are 3, 1, 2 and 0 (slots 6, 2, 4, 0 and each following
        // slot).
        int i1[] = {6, 4, 2, 0, 4, 2, 0, 6};

        // Neighbour i sets bit 2i through n1, while n2 steps 128, 2, 8, 32, so it is bit 7 for i =
        // 0 and bit 2i - 1 after.
        int n1 = 1, n2 = 128;

        for (int i = 0; i < 4; i++) {
            int n3 = ffLinks_[n][i];
            int i2 = i << 1;
            byte n4 = orients_[n3][i1[i2 + 0] + 0];
            byte n5 = orients_[n3][i1[i2 + 0] + 1];
            int p0 = GetParity(n3, i1[i2 + 0] + 0);
            int p1 = GetParity(n3, i1[i2 + 0] + 1);

            // First cell: code 0 sets n1; 16 sets n2 with parity 1; 32 and 64 set it with parity
            // 0; 48 sets nothing.
            switch (n4) {
                case 0:
                    m |= n1;
                    break;
                case 16:
                    if (p0 == 1) {
                        m |= n2;
                    }
                    break;
                case 32:
                    if (p0 == 0) {
                        m |= n2;
                    }
                    break;
                case 64:
                    if (p0 == 0) {
                        m |= n2;
                    }
                    break;
            }

            // Second cell: code 0 sets n2 with parity 0; 16 sets n1; 32 sets it with parity 0 and
            // 64 with parity 1.
            switch (n5) {
                case 0:
                    if (p1 == 0) {
                        m |= n2;
                    }
                    break;
                case 16:
                    m |= n1;
                    break;
                case 32:
                    if (p1 == 0) {
                        m |= n1;
                    }
                    break;
                case 64:
                    if (p1 == 1) {
                        m |= n1;
                    }
                    break;
            }

            n1 <<= 2;
            n2 = n2 == 128 ? 2 : n2 << 2;
        }
        return m;
    }
}
