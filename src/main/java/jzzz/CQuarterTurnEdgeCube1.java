/*
 * Edge-turning cube whose face cells come in pairs, eight to a block: two blocks per face for type
 * 0, three for type 1. The constructor argument packs both settings: bit 1 sets type_ and the
 * size, bit 0 the sticker style, so 2 gives 144 cells of 24 per face. With sticker style 1, cells
 * also record neighbour faces and a 0x40 mark, which isSolved1 checks.
 */
package jzzz;

class CQuarterTurnEdgeCube1 extends CQuarterTurnEdgeCube {
    int type_=0;
    int stickerType_=0;
    int fcSize_=0;

    CQuarterTurnEdgeCube1(int i) {
	super((i&2)==0 ? 4 : 6);
	type_=(i>>1)&1;
	stickerType_=i&1;
	fcSize_=type_==1 ? 24 : 16;
	// Type 0 keeps only the first six template rows.
	initOrbits(orbits0_, type_==0 ? 0x3f : 0);
	init();
    }

    void init() {
	int n=0;
	for (int f=0; f<6; ++f) {
	    for (int k=0; k<fcSize_; ++k, ++n) {
		cells_[n]=(byte)f;
	    }
	}
	if (stickerType_==1) {
	    n=0;
	    // For 24-cell faces, n skips 8 more cells per face, so the third block keeps its plain
	    // face colour.
	    for (int f0=0; f0<6; ++f0, n+=fcSize_-16) {
		byte f=(byte)f0;
		for (int k=0; k<4; ++k) {
		    // The first cell of each pair gets the 0x40 mark on its face colour and the second the
		    // mark plus neighbour ffLinks_[f][k]; the next block pairs neighbours k and k+3
		    // without the mark.
		    cells_[n++]|=(byte)0x40;
		    cells_[n++]=(byte)(0x40|ffLinks_[f][k]);
		}
		for (int k=0; k<4; ++k) {
		    cells_[n++]=(byte)ffLinks_[f][k];
		    cells_[n++]=(byte)ffLinks_[f][3+k];
		}
	    }
	}
    }

    boolean isSolved() {
	if (stickerType_==1) {
	    return isSolved1();
	}
	return isSolved0();
    }

    private boolean isSolved0() {
	int n=0;
	for (int f=0; f<6; ++f) {
	    int fc=cells_[n++];
	    for (int k=1; k<fcSize_; ++k, ++n) {
		if (fc!=cells_[n]) {
		    return false;
		}
	    }
	}
	return true;
    }

    private boolean isSolved1() {
	byte[] fc={ 0, 0, 0, 0, 0, 0 };
	for (int f=0,n=0; f<6; ++f, n+=fcSize_) {
	    // Reference colours are the low three bits of each face's first cell, which must carry the
	    // 0x40 mark.
	    if ((cells_[n]&0x40)==0) {
		return false;
	    }
	    fc[f]=(byte)(cells_[n]&7);
	}
	int n=0;
	for (int f0=0; f0<6; ++f0) {
	    byte f=(byte)f0;
	    for (int k=0; k<4; ++k) {
		byte ck0=cells_[n++];
		byte ck1=cells_[n++];
		if ((ck0&0x40)==0 || (ck1&0x40)==0) {
		    return false;
		}
		if ((ck0&7)!=fc[f]) {
		    return false;
		}
		if ((ck1&7)!=fc[ffLinks_[f][k]]) {
		    return false;
		}
	    }
	    for (int k=0; k<4; ++k) {
		byte ck0=cells_[n++];
		byte ck1=cells_[n++];
		if (ck0!=fc[ffLinks_[f][k]]) {
		    return false;
		}
		if (ck1!=fc[ffLinks_[f][k+3]]) {
		    return false;
		}
	    }
	    // Only type 1 has the third block, and all eight of its cells must equal the face colour.
	    if (type_==1) {
		for (int k=0; k<8; ++k, ++n) {
		    if (cells_[n]!=fc[f]) {
			return false;
		    }
		}
	    }
	}
	return true;
    }

    int toNo(int code, int no) {
	int j=(code>>8)&0xf;
	int p=(code>>4)&0xf;
	int r=(code)&3;
	int fi=faces_and_corners_[no][j]>>4;
	// Addition binds before &, so this is (entry+r)&3. The index is face, block p>>1, pair c, then
	// cell p&1; code 0x223 gives block 1, first cell of its pair.
	int c=faces_and_corners_[no][j]+r&3;
	return (fi*fcSize_)+((p>>1)*8)+(c<<1)+(p&1);
    }

    void getColors(int no0, byte[] cc) {
	for (int j=0,k=0; j<6; ++j) {
	    int fi=faces_and_corners_[no0][j]>>4;
	    int r=(faces_and_corners_[no0][j]&3)<<1;
	    int n=fi*fcSize_;
	    // Each face yields two or three blocks, each read as four pairs starting at pair r/2 and
	    // wrapping within the block.
	    for (int m=(type_==1 ? 6 : 4); m>0; m-=2, n+=8) {
		for (int i=0; i<8; i+=2) {
		    cc[k++]=cells_[n+((r+i)&6)];
		    cc[k++]=cells_[n+((r+i)&6)+1];
		}
	    }
	}
    }

    private static final int[][] orbits0_={
	{  0x01, 0x020, 0x200, 0x223 },
	{  0x11, 0x030, 0x210, 0x233 },
	{  0x02, 0x120, 0x201, 0x422 },
	{  0x12, 0x130, 0x211, 0x432 },
	{  0x03, 0x220, 0x202, 0x021 },
	{  0x13, 0x230, 0x212, 0x031 },
	{  0x00, 0x253, 0x203, 0x050 },
	{  0x10, 0x040, 0x213, 0x243 }
    };

    public static void main(String[] args) {
	// Prints, for each variant, whether it reads as solved after init, after a quarter turn of
	// edge 0, and after turning it back.
	for (int i=0; i<4; ++i) {
	    CQuarterTurnEdgeCube1 cube=new CQuarterTurnEdgeCube1(i);
	    cube.init(); 
	    boolean a=cube.isSolved();
	    cube.twist(0, 1);
	    boolean b=cube.isSolved();
	    cube.twist(0, 3);
	    boolean c=cube.isSolved();
	    System.err.println(a+","+b+","+c);
	}
    }
}
