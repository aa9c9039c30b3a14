/*
 * Has the same structure as C54CrossCube0, with a table of 25 cycles of four cells each. Its masks
 * move cycles 0-8 (0x1ff), cycles 0-12 (0x1fff), or cycles 0-8 together with 13-24 (0x1ffe1ff).
 */
package jzzz;

class C54CrossCube1 extends C54Cube {

  C54CrossCube1(int rot, int perm) {
    super(rot,perm);
    setOrbits();
  }

  private int[] orbitMasks_ = {
      0x1ff, 0x1fff, 0x1ffe1ff
  };

  void setOrbits(){
    int[][] indices = {
        { 64, 65, 66, 67},{626, 16,130,  3},
        {627, 17,131,  0},{624, 18,128,  1},
        {625, 19,129,  2},{512,562, 80,115},
        {513,563, 81,112},{514,560, 82,113},
        {515,561, 83,114},{641,1057,96,258},
        {642,1058,97,259},{643,1059,98,256},
        {640,1056,99,257},{371,1122,1043,273},
        {368,1123,1040,274},{369,1120,1041,275},
        {370,1121,1042,272},{577,1058, 32,322},
        {578,1059, 33,323},{579,1056, 34,320},
        {576,1057, 35,321},{258, 608,1107, 48},
        {259, 609,1104, 49},{256, 610,1105, 50},
        {257, 611,1106, 51},
    };

    orbits_ = new int[24][indices.length][4];
    for(int orient=0; orient<24; ++orient){
      for(int code=0; code<indices.length; ++code){
        for(int i=0; i<4; ++i)
          orbits_[orient][code][i] = toPieceNo(orient,indices[code][i]);
      }
    }
  }

  protected void twist(int orbitNo, int times){
    // The bound 25 equals the number of rows in the indices table, so the highest bit, 24, of the
    // widest mask is reached.
    for(int i=0, tmp=1; i<25; ++i, tmp<<=1){
      if((orbitMasks_[type_]&tmp)!=0)
        CCells.permute_(orbits_[orbitNo][i],cells_,temp_, 4, times);
    }
  }

}
