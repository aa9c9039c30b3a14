/*
 * Models a cube puzzle whose 144 cells form 6 faces of 4 quarters of 6 cells each, with 26 twist
 * axes: 6 faces, 8 vertices and 12 edges. initOrbits fills orbits_ with the cell cycles of each
 * axis, and getTwistPieces and getTwistMask fold those cycles onto 48 three-cell triangles. init
 * and isSolved both use the colouring built by init1_. Twist type 1 gives each axis three more
 * cycles.
 */
package jzzz;

class C48TrianglesCube extends CPermutationCube {
  /**
   * Any nonzero value allocates six cycles per axis, but only 1 fills the extra three.
   */
  int twistType_ = 0;

  C48TrianglesCube() {this(0);}
  C48TrianglesCube(int twistType) {
    super(144, 8);
    twistType_ = twistType;
    // Must follow the twistType_ assignment, since every orbit builder reads it.
    initOrbits();
  }

  /**
   * The three cycles of a group cover the same triangles, so only cycles 0 and 3 are read. For
   * face 0, quarter 1, cells 6,7,8 give triangle 2 and cells 11,9,10 give triangle 3.
   */
  void getTwistPieces(int[][][] pieces) {for(int i=0; i<26; ++i) {pieces[i] = new int[orbits_[i].length/3][orbits_[i][0].length];
    for(int o=0; o<orbits_[i].length; o+=3) // merge orbit group
      for(int k=0; k<orbits_[i][o].length; ++k) pieces[i][o/3][k] = orbits_[i][o][k] / 3;
  }}
  /**
   * Folds cycles the same way as getTwistPieces, setting one bit per triangle; 48 triangles fit in
   * a long.
   */
  void getTwistMask(long[] masks)          {for(int i=0; i<26; ++i) {masks[i] = 0;
    for(int o=0; o<orbits_[i].length; o+=3) // merge orbit group
      for(int k=0; k<orbits_[i][o].length; ++k) masks[i] |= 1L << (orbits_[i][o][k] / 3);
  }}

  private void initOrbits() {
    // Faces sit at 0..5, vertices at 6..13 and edges at 14..25, matching the offsets passed below.
    orbits_ = new int[6+8+12][0][0];
    fOrbits(twistType_, orbits_, 0);
    vOrbits(twistType_, orbits_, 6);
    eOrbits(twistType_, orbits_, 6+8);
  }
  
  private static void fOrbits(int twistType, int[][][] orbits, int offset) {
    final int[] fi = {3,1,2,0};
    for(int i=0; i<6; ++i) {
      orbits[offset+i] = new int[twistType==0?3:6][4*2];
      for(int m=0; m<3; ++m) {
        for(int k=0; k<4; ++k) {
          // Each 8-cell cycle alternates cells 0..2 and cells 3..5 of the four quarters; the k%3
          // in cellIndex_ wraps m+2, so m=1 pairs offsets 1 and 3.
          orbits[offset+i][m][k*2] = C48TrianglesCube.cellIndex_(i, k, 0, m);
          orbits[offset+i][m][k*2+1] = C48TrianglesCube.cellIndex_(i, k, 3, m+2);
          // Extra cycles use quarter fi[k] of the linked face ffLinks_[i][k], with the two halves
          // in swapped order.
          if(twistType==1) {
            int f = ffLinks_[i][k], j = fi[k];
            orbits[offset+i][3+m][k*2] = C48TrianglesCube.cellIndex_(f, j, 3, m+2);
            orbits[offset+i][3+m][k*2+1] = C48TrianglesCube.cellIndex_(f, j, 0, m);
          }
        }
      }
    }
  }
  private static void vOrbits(int twistType, int[][][] orbits, int offset) {
    for(int i=0; i<8; ++i) {
      orbits[offset+i] = new int[twistType==0?3:6][3*2];
      for(int m=0; m<3; ++m) {
        for(int k=0; k<3; ++k) {
          int f = vfLinks_[i][k]; byte j = vfvIndices_[i][k];
          orbits[offset+i][m][k*2] = C48TrianglesCube.cellIndex_(f, j, 0, m);
          // j+3 is wrapped by cellIndex_ to quarter j-1, so each of the three faces adds two
          // cells.
          orbits[offset+i][m][k*2+1] = C48TrianglesCube.cellIndex_(f, j+3, 3, m);
          if(twistType==1) {
            orbits[offset+i][3+m][k*2] = C48TrianglesCube.cellIndex_(f, j, 3, m);
            orbits[offset+i][3+m][k*2+1] = C48TrianglesCube.cellIndex_(f, j+3, 0, m);
          }
        }
      }
    }
  }
  private static void eOrbits(int twistType, int[][][] orbits, int offset) {
    for(int i=0; i<12; ++i) {
      orbits[offset+i] = new int[twistType==0?3:6][2*2];
      // Here k numbers the cycle and m picks one of the edge's two faces. (m*2+3)&3 gives slot 3
      // for m=0 and slot 1 for m=1. Each cycle therefore runs through: face 0 cells 0..2, face 1
      // cells 3..5, face 1 cells 0..2, face 0 cells 3..5.
      for(int k=0; k<3; ++k) {
        for(int m=0; m<2; ++m) {
          int f = efLinks_[i][m]; byte j = efeIndices_[i][m];
          orbits[offset+i][k][m*2+3&3] = C48TrianglesCube.cellIndex_(f, j, 3, k);
          orbits[offset+i][k][m*2] = C48TrianglesCube.cellIndex_(f, j, 0, k+2);
          if(twistType==1) {
            orbits[offset+i][3+k][m*2+3&3] = C48TrianglesCube.cellIndex_(f, j+1, 0, k+2);
            orbits[offset+i][3+k][m*2] = C48TrianglesCube.cellIndex_(f, j+3, 3, k);
          }
        }
      }
    }
  }

  // 24 cells per face, 6 cells per face quarter
  private static int cellIndex_(int f, int j, int o, int k) {return f * 24+(j & 3) * 6+o+k % 3;}
  
  @Override
  public void init() {init1_(cells_);}

  /**
   * Solved when some view of the cube shows the colors that init gives.
   */
  public boolean isSolved() {
    // Compares the view from each of 24 orientations against a fresh init1_ colouring.
    byte[] c0 = new byte[cells_.length], v = new byte[cells_.length];
    init1_(c0);
    for(int o=0; o<24; ++o) {getColors(o, v); if(java.util.Arrays.equals(v, c0)) return true;}
    return false;
  }

  void getColors(int face, byte[] colors) {orientFCells_(face, cells_, colors, 0, 6); }
  /**
   * Maps face<<2|quarter to 0..11. Faces 3..5 fold onto 2..0 with reversed quarters, so 13 gives
   * 11.
   */
  static byte getCellColor_(int cell) {int f1 = cell >> 2, r = cell & 3;
    if(f1 > 2) {f1 = 5 - f1; r = 4 - r & 3;}
    return (byte)(f1 << 2 | r);
  }
  private static final byte[] colors0_ = new byte[]{8,1,0,1,0,11};
  private static boolean isSolved0_(byte[] cells) {
    byte[] colors_ = new byte[24];
    // Cell 2 of each quarter is taken as that quarter's reference colour.
    for(int i=0, c=2; i<24; ++i, c+=6) colors_[i] = cells[c];
    for(int i=0, c=0; i<24; ++i) 
      for(int j=0; j<6; ++j, ++c) if(cells[c] != colors_[fCells24_[i][colors0_[j]]]) return false; // all must be of agreed color
    return true;
  } 
  private static void init0_(byte[] cells) {
    for(int i=0, c=0; i<24; ++i)
      for(int j=0; j<6; ++j) cells[c++] = getCellColor_(C48TrianglesCube.fCells24_[i][C48TrianglesCube.colors0_[j]]);
  }
  /**
   * Quarters get [face, vertex, edge, edge, next vertex, face]. Faces fold to 0..2, vertices fold
   * by 7-v and shift to 3..6 (vertex 6 gives 4), and edges map through eRot and shift to 7..9. The
   * three ranges never overlap.
   */
  private static void init1_(byte[] cells) {
    final int[] eRot = new int[]{0,1,2,2,0,1,1,0,2,2,1,0};
    for(int i=0,c=0; i<24; ++i) {
      int f1 = i>>2;
      if(f1 > 2) f1 = 5 - f1;
      int e = eRot[feLinks_[i >> 2][i & 3]], 
          v = fvLinks_[i >> 2][i & 3]; if(v > 3) v = 7 - v;
      int cv = fvLinks_[i >> 2][i + 1 & 3]; if(cv > 3) cv = 7 - cv;
          v += 3;
          cv += 3;
          e += 7;
      cells[c++] = (byte)f1;
      cells[c++] = (byte)v;
      cells[c++] = (byte)e; // pick in middle
      cells[c++] = (byte)e;
      cells[c++] = (byte)cv;
      cells[c++] = (byte)f1;
    }}

  private void test() {
    // Pairs neighbouring axis kinds and prints each set twice, once with the extra argument 7.
    int[][][] fvOrbits = new int[6+8][0][0], 
              veOrbits = new int[8+12][0][0], 
              efOrbits = new int[12+6][0][0];
    fOrbits(twistType_, fvOrbits, 0);
    vOrbits(twistType_, fvOrbits, 6);
    vOrbits(twistType_, veOrbits, 0);
    eOrbits(twistType_, veOrbits, 8);
    eOrbits(twistType_, efOrbits, 0);
    fOrbits(twistType_, efOrbits, 12);
    CCells.printGapCode(fvOrbits, "fv0", 7);
    CCells.printGapCode(fvOrbits, "fv1");
    CCells.printGapCode(veOrbits, "ve0", 7);
    CCells.printGapCode(veOrbits, "ve1");
    CCells.printGapCode(efOrbits, "ef0", 7);
    CCells.printGapCode(efOrbits, "ef1");
  }

  public static void main(String[] args) {
    (new C48TrianglesCube(1)).test();
  }
}
