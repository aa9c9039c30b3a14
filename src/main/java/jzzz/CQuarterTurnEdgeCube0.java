/*
 * Edge-turning cube with eight layers of 24 cells, each layer holding four cells per face. init
 * colours each cell with its face number, and isSolved compares every layer against layer 0. toNo
 * and getColors turn face-relative codes into array positions.
 */
package jzzz;

class CQuarterTurnEdgeCube0 extends CQuarterTurnEdgeCube {
    CQuarterTurnEdgeCube0() {
	super(8);
	initOrbits(orbits0_, 0);
	init();
    }

    void init() {
	int n=0;
	for (int i=0; i<8; ++i) {
	    for (byte f=0; f<6; ++f) {
		for (int k=0; k<4; ++k, ++n) {
		    cells_[n]=f;
		}
	    }
	}
    }

    boolean isSolved() {
	// Reference colours come from layer 0, so any state where every layer repeats them counts as
	// solved.
	byte[] fco={ 0, 0, 0, 0, 0, 0 };
	for (int f=0; f<6; ++f) {
	    fco[f]=cells_[f<<2];
	}
	int n=0;
	for (int i=0; i<8; ++i) {
	    for (byte f=0; f<6; ++f) {
		for (int k=0; k<4; ++k, ++n) {
		    if (cells_[n]!=fco[f]){
			return false;
		    }
		}    
	    }
	}
	return true;
    }

    int toNo(int code, int no) {
	// Code bits 8-11 pick the entry of faces_and_corners_[no], bits 4-7 the layer, and the low two
	// bits a rotation added to the entry's own; for example, 0x213 gives layer 1 with rotation 3.
	int j=(code>>8)&0xf;
	int p=(code>>4)&0xf;
	return (p*24)+((faces_and_corners_[no][j]>>4)*4)+((faces_and_corners_[no][j]+(code&3))&3);
    }

    void getColors(int no0, byte[] cc) {
	// cc receives numCells_ bytes layer by layer. Faces come in the order faces_and_corners_ lists
	// for no0, and each face's four cells start at its stored rotation.
	for (int no1=0, k=0; no1<numCells_; no1+=24) {
	    for (int i=0; i<6; ++i) {
		int fi=(faces_and_corners_[no0][i]>>4)<<2;
		int r=faces_and_corners_[no0][i]&3;
		for (int j=0; j<4; ++j) {
		    cc[k++]=cells_[no1+fi+((r+j)&3)];
		}
	    }
	}
    }

    private static final int[][] orbits0_={
	{  0x10, 0x200, 0x213, 0x001 },
	{  0x00, 0x210, 0x203, 0x011 },
	{  0x20, 0x233, 0x223, 0x030 },
	{  0x33, 0x220, 0x232, 0x021 },
	{  0x40, 0x273, 0x243, 0x070 },
	{  0x60, 0x253, 0x263, 0x050 },
	{  0x53, 0x260, 0x252, 0x061 },
	{  0x73, 0x240, 0x272, 0x041 },
	{  0x43, 0x173, 0x242, 0x471 },
	{  0x23, 0x133, 0x222, 0x431 },
	{  0x160, 0x250, 0x462, 0x051 },
	{  0x120, 0x230, 0x422, 0x031 },
	{  0x130, 0x123, 0x432, 0x421 }
    };

    public static void main(String[] args) {
	new CQuarterTurnEdgeCube0();
    }
}
