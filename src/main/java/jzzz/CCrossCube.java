/*
 * Models a 96-cell cube with 16 cells per face, in four quarters of four; each byte holds a face
 * colour in its low nibble and a second colour in its high nibble. The high nibble of type_ picks
 * the orbit layout: 9 or 5 four-cycles per position, or, for 0x20, one 4-cycle plus one 28-cycle.
 * Its low two bits pick the colouring used by init and isSolved. The constructor builds orbits_
 * for all 24 positions before init fills the cells, and twist then permutes cells_ through those
 * orbits.
 */
package jzzz;

class CCrossCube extends CCubeBase {
  int type_ = 0;

  CCrossCube(int type) {
    type_ = type;

    switch (type_ & 0xf0) {
    case 0x10:
      numOrbits_ = 9;
      break;
    case 0x20:
      numOrbits_ = 2;
      break;
    default:
      numOrbits_ = 5;
      break;
    }

    initOrbits();
    init();
  }

  private int numOrbits_;
  private int[][][] orbits_ = null;
  private byte[] cells_ = new byte[96];
  /**
   * 28 slots fit the longest cycle, the 28-cell orbit of type 0x20.
   */
  private byte[] temp_ = new byte[28];

  private void initOrbits() {
    if ((type_ & 0xf0) == 0x20) initOrbits1();
    else initOrbits0();
  }

  private void initOrbits0() {
    orbits_ = new int[24][10][4];

    final int[][] orbits0_ = {
    };

    for (int i=0; i < 24; ++i)
      for (int j=0; j < 10; ++j)
        for (int k=0; k < 4; ++k) {
          int n0 = orbits0_[j][k];
          int n1 = n0 >> 8;
          int n2 = (n0 >> 4) & 3;
          int n3 = n0 & 3;
          byte n4 = faces_and_corners_[i][n1];
          // Example: code 0x123 with table entry 0x31 gives face 3 at 48, quarter (3+1)&3=0 at 0,
          // and cell 2, so the result is cell 50.
          int n5 = (n4 >> 4) << 4;
          int n6 = ((n3+n4) & 3) << 2;

          orbits_[i][j][k] = n5+n6+n2;
        }
  }

  private void initOrbits1() {
    final int[][] orbits0_ = {
    };

    orbits_ = new int[24][2][0];

    for (int i=0; i < 24; ++i) {
      orbits_[i][0] = new int[4];
      orbits_[i][1] = new int[28];
    }

    for (int i=0; i < 24; ++i)
      for (int j=0; j < orbits0_.length; ++j)
        for (int k=0; k < orbits0_[j].length; ++k) {
          int n0 = orbits0_[j][k];
          int n1 = n0 >> 8;
          int n2 = (n0 >> 4) & 3;
          int n3 = n0 & 3;
          byte n4 = faces_and_corners_[i][n1];
          int n5 = (n4 >> 4) << 4;
          int n6 = ((n3+n4) & 3) << 2;

          orbits_[i][j][k] = n5+n6+n2;
        }
  }

  void init() {
    for (int n=0, i=0; i < 6; ++i)
      for (int j=0; j < 4; ++j)
        for (int k=0; k < 4; ++k, ++n) {
          int color;

          switch (type_ & 3) {
          case 1:
            // corner-face
            color = i | (GetFFLink(i, k+j & 3) << 4);
            break;
          case 2: {
            // center-face
            int f = (k == 0) ? GetFFLink(i, j) : i;
            color = f | (f << 4);
            break;
          }
          default:
            color = i | (i << 4);
          }

          cells_[n] = (byte)color;
        }
  }

  void getColors(int index, byte[] colors) {
    for (int n=0, face=0; face < 6; ++face) {
      int k = (faces_and_corners_[index][face] >> 4) << 4;
      int i2 = (faces_and_corners_[index][face] & 3) << 2;

      for (int i=0; i < 16; i += 4)
        for (int j=0; j < 4; ++j)
          colors[n++] = cells_[k+(i+i2 & 0xc)+j];
    }
  }

  boolean isSolved() {
    switch (type_ & 3) {
    case 1:
      return isSolved1();
    case 2:
      return isSolved2();
    default:
      return isSolved0();
    }
  }

  boolean isSolved0() {
    for (int i=0, k = -1; i < 96; ++i) {
      // k is reset at the first cell of each face, so the -1 start value is never compared.
      if ((i & 0xf) == 0) k = cells_[i] & 0xf;
      else if ((cells_[i] & 0xf) != k) return false;
    }

    return true;
  }

  boolean isSolved1() {
    if (!isSolved0()) return false;

    // corner-face
    int[] colors = {0, 0, 0, 0, 0, 0};

    for (int i=0; i < 6; ++i) colors[i] = cells_[i << 4] & 0xf;

    for (int i=0; i < 96; ++i) {
      int m = i & 3;

      // Only the first and last cell of each quarter carry a neighbour colour. Each must match the
      // face colour, read from that face's first cell, of the face GetFFLink gives for slot
      // quarter+m modulo 4.
      if (((m != 0) && (m != 3)) || (cells_[i] >> 4 == colors[GetFFLink(i >> 4, ((i >> 2) & 3)+m & 3)])) continue;
      return false;
    }

    return true;
  }

  boolean isSolved2() {
    // center-face
    int[] colors = {0, 0, 0, 0, 0, 0};

    // Cell 1 of a face is never the first of a quarter, so it holds the face's own colour.
    for (int i=0; i < 6; ++i) colors[i] = cells_[(i << 4)+1] & 0xf;

    for (int i=0; i < 96; ++i) {
      int face = i >> 4;
      int index = (i >> 2) & 3;
      int n1 = i & 3;
      int n2 = cells_[i] >> 4;

      if (n1 != 0) {
        if (n2 == colors[face]) continue;
      } else if (n2 == colors[GetFFLink(face, index)]) continue;

      return false;
    }

    return true;
  }

  void twist(int pos, int amount) {
    if ((type_ & 0xf0) == 0x20) {
      if ((pos < 0) || (pos > 23) || (amount < 1) || (amount > 27)) return;
      // Example: amount 5 turns the 4-cycle one step and the 28-cycle five steps; a multiple of
      // four leaves the 4-cycle as it is.
      if ((amount & 3) != 0) CCells.permute_(orbits_[pos][0], cells_, temp_, 4, amount & 3);
      CCells.permute_(orbits_[pos][1], cells_, temp_, 28, amount);
    } else {
      if ((pos < 0) || (pos > 23) || (amount < 1) || (amount > 4)) return;
      // Only the first numOrbits_ of the ten orbits built for each position are applied.
      for (int o=0; o < numOrbits_; ++o) CCells.permute_(orbits_[pos][o], cells_, temp_, 4, amount);
    }
  }

  public static void main(String[] args) {
    CCells.printGapCode(new CCrossCube(0x20).orbits_, "0");
  }
}
