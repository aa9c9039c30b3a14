/*
 * Holds eight cuboid meshes, one per cube vertex, with vertex buffers for two slots chosen by no.
 * A caller runs apply to rotate chosen cuboids into vertices0_, then translate to offset them into
 * vertices_, which the Draw and Paint methods read. Throughout, mask bit i selects cuboid i.
 * Colours come from a 24-entry state through colorIndices_, and setSplitInfo marks which cuboid
 * faces and edges border a face cut.
 */
package jzzz;

import jgeo.CMatrix3F;

class CCornerCube {
  CCuboid[] cuboids_ = new CCuboid[8];
  /**
   * Each 150-float buffer holds 50 vertices as x, y, z triples.
   */
  float[][][] vertices0_ = new float[2][8][150];
  float[][][] vertices_ = new float[2][8][150];
  private int[] splitMasks_ = new int[8];
  // [cuboid][outer face 0-2 of the cuboid at vertex 0]: face * 4 + index of the cell the cuboid
  // shows once CCubeBase.mv0_ has taken it to its vertex
  final static byte[][] colorIndices_ = {
    {0, 4, 8}, {22, 9, 7}, {18, 1, 11}, {14, 5, 3},
    {10, 21, 19}, {6, 13, 23}, {2, 17, 15}, {20, 12, 16}
  };

  // [face]: cuboid << 4 | its own face that looks across the cut behind that face
  private final static char[][] splitPlanes_ = {
    {0x05, 0x24, 0x65, 0x33},
    {0x04, 0x34, 0x55, 0x13},
    {0x03, 0x14, 0x45, 0x23},
    {0x74, 0x54, 0x35, 0x63},
    {0x73, 0x64, 0x25, 0x43},
    {0x75, 0x44, 0x15, 0x53}
  };

  CCornerCube() {
    for (int i=0; i < cuboids_.length; ++i) cuboids_[i] = new CCuboid();
  }

  void init(double size, double ratio) {
    CMatrix3F mv = new CMatrix3F();

    // Every cuboid starts from the same offset and is then carried to its own vertex by mv0_[i].
    mv.translate_(-ratio, ratio, ratio);

    for (int i=0; i < 8; ++i) {
      CMatrix3F m1 = new CMatrix3F(mv);

      m1.mul_(CCubeBase.mv0_[i]);
      cuboids_[i].init(1, size, size, size, size/5.0);
      cuboids_[i].apply_(m1);
    }
  }

  void apply(int no, int mask, CMatrix3F mv) {
    for (int i=0; i < 8; ++i) {
      if ((mask & (1 << i)) != 0) {
        cuboids_[i].apply(mv, vertices0_[no][i]);
      }
    }
  }

  void translate(int no, int mask, float[] vec) {
    for (int i=0; i < 8; ++i) {
      if ((mask & (1 << i)) != 0) {
        for (int k=0, j=0; j < 50; ++j) {
          // The k++ inside each index steps through x, y and z of one vertex, so k advances by
          // three for each j.
          vertices_[no][i][k] = vertices0_[no][i][k++]+vec[0];
          vertices_[no][i][k] = vertices0_[no][i][k++]+vec[1];
          vertices_[no][i][k] = vertices0_[no][i][k++]+vec[2];
        }
      }
    }
  }

  void Draw(int no, int mask, boolean flag, int[] state) {
    // Only the first three slots are overwritten, each with 4 plus the state colour of one of the
    // cuboid's three outer faces. Slots 3 to 5 stay 0, and slots 6 and 7 stay 1 and 2. Example:
    // cuboid 1 takes state[22], state[9] and state[7].
    int[] colors = {0, 0, 0, 0, 0, 0, 1, 2};

    for (int i=0; i < 8; ++i) {
      if ((mask & (1 << i)) != 0) {
        for (int j=0; j < 3; ++j) colors[j] = 4+state[colorIndices_[i][j]];
        cuboids_[i].Draw(vertices_[no][i], flag, colors, splitMasks_[i]);
      }
    }
  }

  void DrawFade(int no, int mask, boolean flag, int[] state, float fade) {
    int[] colors = {0, 0, 0, 0, 0, 0, 1, 2};

    for (int i=0; i < 8; ++i) {
      if ((mask & (1 << i)) != 0) {
        for (int j=0; j < 3; ++j) colors[j] = 4+state[colorIndices_[i][j]];
        cuboids_[i].DrawFade(vertices_[no][i], flag, colors, fade, splitMasks_[i]);
      }
    }
  }

  void Paint(int no, int mask, boolean flag, int[] state) {
    int[] colors = {0, 0, 0, 0, 0, 0, 1, 2};

    for (int i=0; i < 8; ++i) {
      if ((mask & (1 << i)) != 0) {
        for (int j=0; j < 3; ++j) colors[j] = 4+state[colorIndices_[i][j]];
        cuboids_[i].Paint2(vertices_[no][i], flag, colors, splitMasks_[i]);
      }
    }
  }

  void PaintFade(int no, int mask, boolean flag, int[] state, float fade) {
    int[] colors = {0, 0, 0, 0, 0, 0, 1, 2};

    for (int i=0; i < 8; ++i) {
      if ((mask & (1 << i)) != 0) {
        for (int j=0; j < 3; ++j) colors[j] = 4+state[colorIndices_[i][j]];
        cuboids_[i].PaintFade(vertices_[no][i], flag, colors, fade, splitMasks_[i]);
      }
    }
  }

  void clearSplitInfo() {
    for (int i=0; i < 8; ++i) splitMasks_[i] = 0;
  }

  void setSplitInfo(int pno) {
    for (int i=0; i < 4; ++i) {
      int k = splitPlanes_[pno][i] >> 4;
      int n1 = splitPlanes_[pno][i] & 7;

      // For entry 0x24 of face 0, cuboid 2 gets bit 4 for its face, plus bit 6+n0 for each of the
      // four GetFELink values of face 4. The assignment replaces any earlier mask of that cuboid,
      // while other cuboids keep theirs until clearSplitInfo.
      splitMasks_[k] = 1 << n1;

      for (int j=0; j < 4; ++j) {
        int n0 = CCubeBase.GetFELink(n1, j);

        splitMasks_[k] |= 1 << (n0+6);
      }
    }
  }
}
