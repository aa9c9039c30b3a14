/*
 * Holds the sticker state of an n×n×n cube as six bytes per cubie, one per face slot. init paints
 * each slot with its own index, twist rotates the cell cycles stored in orbits_ for one orbit,
 * isSolved checks that every outer face shows a single colour, and getColors copies all cells out
 * in a traversal order taken from one of ds0_'s 24 entries. The constructor must run first because
 * it sizes cells_ and fills ds0_, and orbits_ must be set before twist is called.
 */
package jzzz;

class CNxNxNCube extends CCubeBase {
  
  
  /**
   * 24 entries, each holding two triples of signed axis codes, which the constructor turns into
   * cell steps.
   */
  final static byte[][][] ds00_ = new byte[][][] {
    {{3,2,1},{3,2,-1}}, // 0
    {{3,-1,2},{3,-1,-2}}, // 1
    {{3,-2,-1},{3,-2,1}}, // 2
    {{3,1,-2},{3,1,2}}, // 3
    {{1,3,2},{1,3,-2}}, // 4
    {{1,-2,3},{1,-2,-3}}, // 5
    {{1,-3,-2},{1,-3,2}}, // 6
    {{1,2,-3},{1,2,3}}, // 7
    {{2,1,3},{2,1,-3}}, // 8
    {{2,-3,1},{2,-3,-1}}, // 9
    {{2,-1,-3},{2,-1,3}}, // 10
    {{2,3,-1},{2,3,1}}, // 11
    
    {{-2,-3,-1},{-2,-3,1}}, // 12
    {{-2,1,-3},{-2,1,3}}, // 13
    {{-2,3,1},{-2,3,-1}}, // 14
    {{-2,-1,3},{-2,-1,-3}}, // 15
    {{-1,-2,-3},{-1,-2,3}}, // 16
    {{-1,3,-2},{-1,3,2}}, // 17
    {{-1,2,3},{-1,2,-3}}, // 18
    {{-1,-3,2},{-1,-3,-2}}, // 19
    {{-3,-1,-2},{-3,-1,2}}, // 20
    {{-3,2,-1},{-3,2,1}}, // 21
    {{-3,1,2},{-3,1,-2}}, // 22
    {{-3,-2,1},{-3,-2,-1}}, // 23
  };
  
  protected int orbits_[][][] = null;
  protected byte cells_[] = null;
  /**
   * Scratch buffer handed to CCells.permute_ in twist.
   */
  private byte temp_[] = new byte[12];
  /**
   * In twist, a set bit j makes it skip cycle j of the orbit.
   */
  protected int tm_ = 0;
  
  int n_, nn_, nnn_;
  
  /**
   * Static, so each construction rewrites it with the step sizes for its own n.
   */
  static byte[][][] ds0_ = new byte[24][2][3];
  
  CNxNxNCube(int n) {
    n_ = n;
    nn_ = n_*n_;
    nnn_ = nn_*n_;
    cells_ = new byte[nnn_*6];
    // translate axis codes into cell index steps
    for(int i=0; i<24; ++i) {
      for(int j=0; j<2; ++j) {
        for(int k=0; k<3; ++k) {
          int v;
          switch(ds00_[i][j][k]) {
            case 1: v=1; break;
            case 2: v=n_; break;
            case 3: v=nn_; break;
            case -2: v=-n_; break;
            case -3: v=-nn_; break;
            // Code -1, and any other code not listed, lands here and gives a step of -1.
            default: v=-0x1; break;            
          }
          ds0_[i][j][k] = (byte)v;
        }
      }
    }
  }

  /**
   * Afterwards face slot j of every cubie holds colour j, e.g. cells_[6*c+4] is 4.
   */
  void init() {
    int k = 0;
    for(int i=0; i<nnn_; ++i) {
      for(int j=0; j<6; ++j) {
        cells_[k++] = (byte)j;
      }
    }
  }

  boolean isSolved() {
    return isSolved(0);
  }

  /**
   * Cubies are visited with k1 fastest and i slowest, six bytes apart, and bit b = i·n²+j·n+k1 of
   * mask skips cubie b. Only outer-layer cubies are checked, and only on their outward slot: i
   * picks slot 0 or 5, j slot 2 or 3, k1 slot 1 or 4. The first colour seen for each slot is
   * recorded, and any later mismatch fails.
   */
  boolean isSolved(int mask) {
    int[] c = new int[]{-1,-1,-1,-1,-1,-1};
    int k = 0;
    int m = mask;
    for(int i=0; i<n_; ++i) {
      for(int j=0; j<n_; ++j) {
        for(int k1=0; k1<n_; ++k1, k+=6, m>>=1) {
          int c1;
          if((m&0x1)!=0) continue;
          if(i==0 || i==n_-1) {
            int d = i==0 ? 0 : 5;
            // 0x7f removes the 128 flag that setCell2 adds, so flagged cells compare by colour
            // alone.
            c1 = cells_[k+d] & 0x7f;
            if(c[d] == -1) {
              c[d] = c1;
            } else if(c[d] != c1) {
              return false;
            }
          }
          if(j==0 || j==n_-1) {
            int d = j==0 ? 2 : 3;
            c1 = cells_[k+d] & 0x7f;
            if(c[d] == -1) {
              c[d] = c1;
            } else if(c[d] != c1) {
              return false;
            }
          }
          if(k1==0 || k1==n_-1) {
            int d = k1==0 ? 1 : 4;
            c1 = cells_[k+d] & 0x7f;
            if(c[d] == -1) {
              c[d] = c1;
            } else if(c[d] != c1) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * cc must have room for 6·n³ bytes. The steps in ds0_[orb][0] are scaled by 6 into byte offsets,
   * and each negative step moves the start to the far end of its axis. E.g. n=3 with steps
   * -1,-3,-9 gives offsets -6,-18,-54 and a start of 2·(6+18+54)=156, the first byte of cubie 26.
   * Each cubie's six bytes are reordered by faces_and_corners_[orb][q1] >> 4.
   */
  void getColors(int orb, byte[] cc) {
    int q = orb >> 2;
    int r = orb & 3;
    int i0;
    byte i3 = ds0_[orb][0][0];
    int j0;
    byte j3 = ds0_[orb][0][1];
    int k0;
    byte k3 = ds0_[orb][0][2];
    int k1 = 0;
    i0 = i3*6;
    j0 = j3*6;
    k0 = k3*6;
    int i1 = 0;
    if(i0<0) i1 -= (n_-1)*i0;
    if(j0<0) i1 -= (n_-1)*j0;
    if(k0<0) i1 -= (n_-1)*k0;
    for(int i=0; i<n_; ++i, i1+=i0) {
      int j1 = i1;
      for(int j=0; j<n_; ++j, j1+=j0) {
        int k2 = j1;
        for(int k=0; k<n_; ++k, k2+=k0) {
          for(int q1=0; q1<6; ++q1) {
            int t = faces_and_corners_[orb][q1];
            int s = t >> 4;
            cc[k1++] = cells_[k2 + s]; 
          } // q
        } // k
      } // j
    } // i
  }

  /**
   * dir is reduced modulo each cycle's length, so on a 4-cycle dir 5 shifts by one and dir 4
   * leaves the cycle untouched.
   */
  void twist(int orb, int dir) {
    int tm = tm_;
    for(int j=0; j<orbits_[orb].length; tm>>=1, j++) {
      if((tm & 0x1) != 0) continue;
      int n = orbits_[orb][j].length;
      int r  = dir % n;
      if(r != 0) {
        CCells.permute_(orbits_[orb][j], cells_, temp_, n, r);
      }
    }
  }

  /**
   * Stores 64 + hintType·8 + score; e.g. hintType 2 with score 3 stores 83.
   */
  protected void setCell1(int cellNo, int face, int score,
      int hintType) {
    cells_[cellNo*6+face] = (byte)(64 + (hintType<<3) + score);
  }
  
  protected void setCell0(int cellNo, int face, int color) {
    cells_[cellNo*6+face] = (byte)color;
  }

  protected void setCell2(int cellNo, int face, int color) {
    // 128+color wraps to a negative byte, so getCell returns it as a negative value; e.g. colour 2
    // reads back as -126.
    cells_[cellNo*6+face] = (byte)(128+color);
  }

  protected int getCell(int cellNo, int face) {
    return cells_[cellNo*6+face];
  }
  

}
