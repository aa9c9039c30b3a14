package jzzz;

/**
 * COctaCube with a circle in the middle of every face (shapes 9-14 of CCuboctaObj, drawn by
 * CGlSphere2). A circle does not turn with its own face; with bit 0x10 of the type it is held by
 * the opposite layer, so a twist turns the circle of the opposite face. The circle keeps its own
 * colours in eight sectors, one for each cell slot of the face.
 */
class CCircleSphere extends COctaCube {
    private byte[][] circles_ = new byte[6][8];

    CCircleSphere(int t) {
        super(t);
    }

    boolean IsCircle(int face) {
        return true;
    }

    boolean IsOppositeCircle(int face) {
        return (type_ & 0x10) != 0;
    }

    @Override
    public void InitCells() {
        super.InitCells();
        for (int f = 0; f < 6; f++) {
            for (int s = 0; s < 8; s++) {
                // Sector s belongs to cell s >> 1, half s & 1; IsInitialized compares against the
                // same colours.
                circles_[f][s] = (byte) GetCellColor0(f, s >> 1, s & 1);
            }
        }
    }

    @Override
    public void TwistAroundFace(int face, int n) {
        super.TwistAroundFace(face, n);
        // Eight steps make a full turn, so a multiple of 8 changes nothing; a negative count maps
        // to its positive equivalent.
        if ((n &= 7) == 0) {
            return;
        }
        // seen from the opposite face the same turn runs the other way
        if (IsOppositeCircle(face)) {
            // n is 1..7 here, so 8 - n is 1..7 as well.
            RotateCircle(5 - face, 8 - n);
        }
    }

    private void RotateCircle(int face, int n) {
        byte[] c = circles_[face].clone();
        for (int s = 0; s < 8; s++) {
            // Sector s takes the old colour of sector s + n, e.g. n = 1 moves every colour back
            // one sector.
            circles_[face][s] = c[(s + n) & 7];
        }
    }

    @Override
    public boolean IsInitialized() {
        if (!super.IsInitialized()) {
            return false;
        }
        for (int f = 0; f < 6; f++) {
            for (int s = 0; s < 8; s++) {
                if (circles_[f][s] != GetCellColor0(f, s >> 1, s & 1)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * One colour a part in 4-bit fields, part 0 lowest, as CGlSphere2 reads them. The circle
     * parts are part 1 of a plain half cell and parts 2 and 3 of the upper half of a cell in
     * orientation 16 or 48; they take the circle's colour, the other parts the cell's.
     */
    @Override
    public int GetCellColor(int n, int j, int v) {
        // + binds tighter than &, so this is ((j << 1) + v) & 7; j = 3, v = 1 gives 7.
        int s = (j << 1) + v & 7;
        int c = GetCellColor0(n, j, v);
        // The high nibble of the orientation: 0 for a plain half cell, 1 or 3 for orientation 16
        // or 48.
        int t = orients_[n][s] >> 4;
        int cc = circles_[n][s];
        int c1 = t == 0 ? cc : c;
        int c23 = (t == 1 || t == 3) && (v & 1) != 0 ? cc : c;
        // Part 0 in bits 0-3, part 1 in 4-7, parts 2 and 3 in 8-15.
        return c | c1 << 4 | c23 << 8 | c23 << 12;
    }
}
