/*
 * Adds a 6 x 8 x 4 table of pies to the 2x2x2 slide cube, each pie tagged with its home face, pie
 * and rotation. twistF turns a type-1 turn into a type-0 turn of the opposite face and runs the
 * inherited twist. It then shifts the face's circle pies and eight rings of pies on its four
 * neighbours. isInitialized checks each pie's home face against the face's current colour.
 */
package jzzz;

class CCircleSlideCube extends CSlideCube2x2x2 {

    /**
     * pies_ is only set up after super(type) returns, so the pies are filled here.
     */
    CCircleSlideCube(int type) {
        super(type);
        initPies();
    }

    @Override
    public void initCells() {
        super.initCells();
        initPies();
    }

    private void initPies() {
        for (int f = 0; f < 6; f++) {
            for (int rot = 0; rot < 4; rot++) {
                for (int p = 0; p < 8; p++) {
                    // For example, f = 2, p = 5 and rot = 3 pack to 0x50032.
                    this.pies_[f][p][rot] = p << 16 | rot << 4 | f;
                }
            }
        }

    }

    /**
     * k is 1 for home pies 2 and 6, 3 for home pies 3 and 7, and 0 otherwise; the result is the
     * home face's neighbour at (k + home rotation) & 3.
     */
    public int getPieEdgeColor(int f, int p, int rot) {
        int i = this.pies_[f][p][rot] & 7;
        int j = this.pies_[f][p][rot] >> 4 & 3;
        int k;
        switch (this.pies_[f][p][rot] >> 16 & 7 & 3) {
            case 2:
                k = 1;
                break;
            case 3:
                k = 3;
                break;
            default:
                k = 0;
        }

        return this.ffLinks_[i][k + j & 3];
    }

    public int getPieColor(int f, int p, int rot) {
        return this.pies_[f][p][rot] & 7;
    }

    @Override
    public boolean isInitialized() {
        if (!this.checkFaceColors0(false)) {
            return false;
        } else {
            for (int f = 0; f < 6; f++) {
                int col = this.cells_[f][0] & 7;

                int p;
                int rot;
                for (p = 0; p < 8; p++) {
                    for (rot = 0; rot < 4; rot++) {
                        if (this.getPieColor(f, p, rot) != col) {
                            return false;
                        }
                    }
                }

                if (this.type_ == 1) {
                    for (p = 0; p < 4; p++) {
                        // Maps p = 0..3 to pies 0, 1, 4 and 5.
                        int i = p & 1 | (p & 2) << 1;

                        for (rot = 0; rot < 4; rot++) {
                            int j = this.cells_[this.ffLinks_[f][rot]][0] & 7;
                            if (this.getPieEdgeColor(f, i, rot) != j) {
                                return false;
                            }
                        }
                    }
                }
            }

            return true;
        }
    }

    @Override
    public void twistF(int face, int turnType, int direction) {
        direction &= 7;
        if (direction != 0) {
            turnType &= 1;
            if (turnType == 1) {
                face = 5 - face;
                turnType = 0;
                // For example, direction 3 becomes (8 - 3) & 7 = 5.
                direction = 8 - direction & 7;
            }

            super.twistF(face, turnType, direction);
            this.twistCircle(face, direction);
            int ffLnk[] = this.ffLinks_[face];
            // Each entry codes pie << 4 | rotation, so 34 is pie 2, rotation 2; entries 2k and
            // 2k+1 lie on neighbour ffLnk[k].
            byte[][] pies_seq = new byte[][]{{0, 99, 2, 97, 3, 98, 1, 96}, {32, 114, 34, 112, 35, 113, 33, 115}, {96, 50, 98, 48, 99, 49, 97, 51}, {115, 18, 113, 16, 114, 17, 112, 19}, {64, 35, 66, 33, 67, 34, 65, 32}, {83, 3, 81, 1, 82, 2, 80, 0}, {19, 67, 17, 65, 18, 66, 16, 64}, {51, 82, 49, 80, 50, 81, 48, 83}};
            int[] buf = new int[8];

            int j;
            for (int i = 0; i <= 7; i++) {
                byte[] prow_seq = pies_seq[i];

                for (j = 0; j < 8; j++) {
                    int f_ = ffLnk[j >> 1];
                    buf[j] = this.pies_[f_][prow_seq[j] >> 4][prow_seq[j] & 7];
                }

                // buf[j] goes to slot (direction + j) & 7, so with direction 2 the pie in slot 0
                // moves to slot 2 and the pie in slot 6 moves to slot 0.
                j = 0;
                int p = direction;

                do {
                    int f_ = ffLnk[p >> 1];
                    this.pies_[f_][prow_seq[p] >> 4][prow_seq[p] & 7] = buf[j];
                    ++j;
                    if (j == 8) {
                        break;
                    }

                    ++p;
                    p &= 7;
                } while (true);
            }

        }
    }

    /**
     * Slot i is pie 6 + (i & 1) at rotation i >> 1; the ring shifts by direction slots, as in
     * twistF.
     */
    void twistCircle(int face, int direction) {
        int[] buf = new int[8];

        for (int i = 0; i < 8; ++i) {
            buf[i] = this.pies_[face][6 + (i & 1)][i >> 1];
        }

        int i = 0;
        int p = direction;

        do {
            this.pies_[face][6 + (p & 1)][p >> 1] = buf[i];
            ++i;
            if (i == 8) {
                return;
            }

            ++p;
            p &= 7;
        } while (true);
    }

    private int[][][] pies_ = new int[6][8][4];
}
