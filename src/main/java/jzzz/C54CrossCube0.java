/*
 * Models a cube puzzle whose moves are made of 4-cycles of cells. A base table of 28 cycles is
 * expanded with toPieceNo into one table for each of 24 orientations, and twist picks a table by
 * its number. The mask chosen by type_ decides which cycles move. For example, 0x3cf moves only
 * cycles 0-3 and 6-9. The masks are read only after the constructor body, where setOrbits runs
 * after the superclass setup.
 */
package jzzz;

class C54CrossCube0 extends C54Cube {

  C54CrossCube0(int rot, int perm) {
    super(rot,perm);
    setOrbits();
  }

  private int[] orbitMasks_ = {
      0xfff, 0xfffff, 0xfffffff, 0x3cf
  };

  void setOrbits(){
    int[][] indices = {
        {  0,  65, 130, 112 },{ 64, 129, 115,   3 },
        {  1,  66, 131, 113 },{ 67, 128, 114,   2 },
        {513,  16,  96, 322 },{626,  80,  51, 258 },
        {514,  17,  97, 323 },{625,  83,  50, 257 },
        {515,  18,  98, 320 },{624,  82,  49, 256 },
        {512,  19,  99, 321 },{627,  81,  48, 259 },
        {577,1057, 866, 386 },{641,1106, 802, 371 },
        {578,1058, 867, 387 },{640,1105, 801, 370 },
        {579,1059, 864, 384 },{643,1104, 800, 369 },
        {576,1056, 865, 385 },{642,1107, 803, 368 },
        {528,1121, 896, 352 },{592,1155, 851, 307 },
        {529,1122, 897, 353 },{595,1154, 850, 306 },
        {530,1123, 898, 354 },{594,1153, 849, 305 },
        {531,1120, 899, 355 },{593,1152, 848, 304 },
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
    // Bit i of the mask enables cycle i. The bound 28 equals the number of rows in the indices
    // table.
    for(int i=0, tmp=1; i<28; ++i, tmp<<=1){
      if((orbitMasks_[type_]&tmp)!=0)
        CCells.permute_(orbits_[orbitNo][i],cells_,temp_, 4, times);
    }
  }
  
  public static void main(String[] args){
    C54CrossCube0 cube = new C54CrossCube0(0,0);
    // Prints the permutation generators for masks 0 to 2. Mask 3 is not printed.
    CCells.printGapCode(cube.orbits_, "0",cube.orbitMasks_[0]);
    CCells.printGapCode(cube.orbits_, "1",cube.orbitMasks_[1]);
    CCells.printGapCode(cube.orbits_, "2",cube.orbitMasks_[2]);    
  }
}
