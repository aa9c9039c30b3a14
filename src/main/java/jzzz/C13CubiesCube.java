/*
 * Builds, for each of 24 axes of a cube of cubies, six orbits of four sticker addresses of the
 * form piece*6 + face. Type bit 0 and the value type >> 1 configure the superclass, and type >> 1
 * also picks which four pieces an axis moves.
 */
package jzzz;

class C13CubiesCube extends C3x3x3CubesCube {
    static final int[] pms_ = {12, 3, 10, 3};
    int twistType_;

    /*
            type: [f,e,v,ev]
    */
    C13CubiesCube(int type) {
        super(pms_[type >> 1 & 3], type & 1, 4);
        // Types 0..7 give values 0..3; value 3 takes the default branch below, since case order
        // does not affect matching.
        twistType_ = type >> 1;
        initOrbits();
    }

    void initOrbits() {
        orbits_ = new int[24][6][4];
        for (int axis = 0; axis < 24; axis++) {
            initOrbits(axis);
        }
    }

    void initOrbits(int axis) {
        int[][] orbits = orbits_[axis];
        // Example: axis 13 gives face 3 and e 1.
        int f = axis >> 2;
        int e = axis & 3;
        int[] lst = new int[4];
        switch (twistType_) {
            case 1:
                lst[0] = 6 + fvLinks_[f][e];
                lst[1] = ffLinks_[f][e];
                lst[2] = f;
                lst[3] = ffLinks_[f][e + 3];
                break;
            case 2:
                lst[0] = fvLinks_[f][e];
                lst[1] = fvLinks_[f][e + 1];
                lst[2] = 8; //yz
                lst[3] = fvLinks_[f][e + 3];
                break;
            default:
                lst[0] = 6 + fvLinks_[f][e];
                lst[1] = 6 + fvLinks_[f][e + 1];
                lst[2] = f;
                lst[3] = 6 + fvLinks_[f][e + 3];
                break;
            case 0:
                lst[0] = feLinks1_[f][e]; //ff
                lst[1] = feLinks_[f][e];
                lst[2] = 12; //ff
                lst[3] = feLinks_[f][e + 3];
        }
        for (int j = 0; j < 4; j++) {
            // Orbit 0 holds the face-f stickers of the four pieces and orbit 5 holds the face 5 -
            // f stickers. Orbits 1 to 4 use the faces from ffLinks_[f], rotated by j and e.
            orbits[0][j] = lst[j] * 6 + f;
            orbits[5][j] = lst[j] * 6 + 5 - f;
            for (int i = 0; i < 4; i++) {
                int idx = (i + j + e) & 3;
                orbits[1 + i][j] = lst[j] * 6 + ffLinks_[f][idx];
            }
        }
    }

    void getTwistPieces(int[][] piecesI) {
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 4; j++) {
                // Dividing an address by 6 recovers the piece number.
                piecesI[i][j] = orbits_[i][0][j] / 6;
            }
        }
    }

    private void test() {
        CCells.printGapCode(orbits_, twistType_ + "");
    }

    public static void main(String[] args) {
        for (int i = 0; i < 8; i += 2) {
            C13CubiesCube cube = new C13CubiesCube(i);
            cube.test();
        }
    }
}
