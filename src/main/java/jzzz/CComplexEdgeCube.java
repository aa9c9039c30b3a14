/*
 * Models a puzzle as 48 cell colours in two 24-cell halves, with four cells per face in each half,
 * where each of 12 edge turns swaps pairs of cells. The constructor expands a code table into
 * per-edge swap lists through initOrbits and toNo, and init then fills both halves with the solved
 * colours. twist and getColors both work on the shared cells_ array.
 */
package jzzz;

class CComplexEdgeCube extends CCubeBase {
  final static int[][] orbits0_ = {
  };

  final static int[][] orbits1_ = {
  };

  final static int[][] orbits2_ = {
  };

  final static int[][] orbits3_ = {
  };

  final static int[][][] orbits__ = {
    orbits0_, orbits1_, orbits2_, orbits3_
  };

  private byte[] cells_ = new byte[48];
  private byte[] temp_ = new byte[2];
  int[][][] orbits_ = null;

  CComplexEdgeCube() {
    this(0);
  }

  /**
   * type picks one of the four tables in orbits__, so it must be 0 to 3.
   */
  CComplexEdgeCube(int type) {
    initOrbits(orbits__[type]);
    init();
  }

  void init() {
    for (int i=0; i < 24; ++i) {
      cells_[24+i] = cells_[i] = (byte)(i >> 2);
    }
  }

  boolean isSolved() {
    byte[] colors = {0, 0, 0, 0, 0, 0};

    for (int i=0; i < 6; ++i) colors[i] = cells_[i << 2];

    for (int i=0; i < 6; ++i)
      for (int j=0; j < 4; ++j)
        for (int k=0; k < 48; k += 24)
          if (cells_[(i << 2)+k + j] != colors[i]) return false;

    return true;
  }

  /**
   * Bits 8-11 of code pick a slot in row faceIndex of faces_and_corners_, and bits 4-7 pick the
   * half, which is multiplied by 24. The low two bits are added to that slot's rotation modulo 4
   * to pick one of the face's four cells.
   */
  int toNo(int code, int faceIndex) {
    int i2 = (code >> 8) & 0xf;

    return ((code >> 4) & 0xf)*24 + (faces_and_corners_[faceIndex][i2] >> 4)*4 + (faces_and_corners_[faceIndex][i2]+code & 3);
  }

  void twist(int pos, int amount) {
    if ((pos < 0) || (pos > 11)) return;

    // Every orbit is a two-cell swap, so only odd amounts move cells; an even amount leaves them
    // as they are.
    int dir = amount & 1;

    if (dir == 1) {
      for (int k=0; k < orbits_[0].length; ++k) {
        CCells.permute_(orbits_[pos][k], cells_, temp_, 2, dir);
      }
    }
  }

  void getColors(int index, byte[] colors) {
    for (int n=0, face=0; face < 6; ++face) {
      int j  = faces_and_corners_[index][face] >> 4;
      int i2 = faces_and_corners_[index][face] & 3;

      for (int i=0; i < 4; ++i, ++n) {
        // Cells are read from the face's rotation offset and wrap within its four cells. colors
        // needs 48 entries, and the second half goes to n+24.
        int k0 = (j << 2) + (i2+i & 3);

        colors[n  ] = cells_[k0];
        colors[n+24] = cells_[k0+24];
      }
    }
  }

  protected void initOrbits(int[][] tbl) {
    orbits_ = new int[12][tbl.length][2];

    for (int i = 0; i < 12; i++) {
      int n1 = efLinks0_[i][0];
      // n0 is a row index into faces_and_corners_: the first face linked to edge i, times four,
      // plus that edge's position on the face.
      int n0  = (n1 << 2) + (GetFEIndex(n1, i));
      for (int j = 0; j < tbl.length; j++) {
        for (int k = 0; k < 2; k++) {
          orbits_[i][j][k] = toNo(tbl[j][k], n0);
        }
      }
    }
  }

  public static void main(String[] args) {
    for (int i=0; i < 4; ++i) {
      CCells.printGapCode(new CComplexEdgeCube(i).orbits_, "" + i);
    }
  }
}
