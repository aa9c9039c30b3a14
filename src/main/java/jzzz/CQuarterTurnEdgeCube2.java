/*
 * Edge-turning cube of 192 cells, 16 per face in two blocks of four pairs. Type 0 stores plain
 * face colours. Type 1 packs a face in bits 0-2, a second face in bits 3-5 and flags in bits 6 and
 * 7. twist flips bit 7 on some moved cells, and isSolved1 reads the fields according to those
 * flags.
 */
package jzzz;

class CQuarterTurnEdgeCube2 extends CQuarterTurnEdgeCube {
    private int type_=0;

    CQuarterTurnEdgeCube2(int type) {
	super(8);
	type_=type;
	initOrbits(orbits0_, 0);
	init();
    }

    void init() {
	if (type_==0) {
	    for (int f=0,n=0; f<6; ++f) {
		for (int k=0; k<16; ++k, ++n) {
		    cells_[n]=(byte)f;
		}
	    }
        } else {
            int f, a, b, k, n;
            for (f=0; f<6; ++f) {
                n=f<<4;
                for (k=0; k<4; ++k, n+=2) {
                    a=ffLinks_[f][k];
                    b=ffLinks_[f][k+3];
                    // Front pairs both hold face f and neighbour a with bit 6 clear, differing
                    // only in bit 7. Back cells have bit 6 set: n+8 holds a low with f above, and
                    // n+9 holds f low with neighbour b above.
                    cells_[n]=(byte)((0<<7)|f    |(a<<3)|0);
                    cells_[n+1]=(byte)((1<<7)|f    |(a<<3)|0);
                    cells_[n+8]=(byte)((1<<6)|a    |(f<<3)|0);
                    cells_[n+9]=(byte)((1<<6)|f    |(b<<3)|0);
                }
            }
        }
    }

    boolean isSolved() {
	return type_==1 ? isSolved1() : isSolved0();
    }

    boolean isSolved0() {
        byte[] fc={0, 0, 0, 0, 0, 0};
        int f=0, k=0, n=0;
        for (; f<6; ++f) {
            // Each face need only match its own first cell, not its starting colour.
            fc[f]=cells_[f<<4];
        }
        for (f=0, n=0; f<6; ++f) {
            for (k=0; k<16; ++k, ++n) {
                if (cells_[n]!=fc[f]) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean isSolved1() {
	int f=0, k=0;
	int n=0, fb0=0, fb1=0, sb0=0, sb1=0;
	int[] fc={0, 0, 0, 0, 0, 0};
	// Bit 7 of the first cell may be either value, so a state where every front pair has that bit
	// swapped still counts as solved; tb1 is the other value.
	int tb0=cells_[0]&((1<<7)|(1<<6));
	int tb1=tb0^(1<<7);
	if ((tb0&(1<<6))!=0) {
	    return false;
	}
	for (f=0; f<6; ++f) {
	    fc[f]=cells_[f<<4]&7;
	}
	for (f=0; f<6; ++f) {
	    int fp=fc[f];
	    for (k=0, n=f<<4; k<4; ++k, n+=2) {
		int fp2=fc[ffLinks_[f][k]];
		byte ck0=cells_[n];
		byte ck1=cells_[n+1];
		byte cb0=cells_[n+8];
		byte cb1=cells_[n+8+1];
		if ((ck0&((1<<7)|(1<<6)))!=tb0 ||
		    (ck1&((1<<7)|(1<<6)))!=tb1) {
		    return false;
		}
		if ((cb0&(1<<6))==0 ||
		    (cb1&(1<<6))==0) {
		    return false;
		}
		if ((ck0&7)!=fp || (ck1&7)!=fp) {
		    return false;
		}
		if (((ck0>>3)&7)!=fp2 ||
		    ((ck1>>3)&7)!=fp2) {
		    return false;
		}
		// With bit 7 clear, the low field is fb0 and the upper is fb1; with it set they swap, so
		// init's n+8 reads as fb0=a, fb1=f either way.
		if ((cb0&(1<<7))==0) {
		    fb0=cb0&7;
		    fb1=(cb0>>3)&7;
		} else {
		    fb0=(cb0>>3)&7;
		    fb1=cb0&7;
		}
		if ((cb1&(1<<7))==0) {
		    sb0=cb1&7;
                    sb1=(cb1>>3)&7;
		} else {
		    sb0=(cb1>>3)&7;
		    sb1=cb1&7;
		}
		// n+8 must read neighbour then face, and n+9 face then neighbour k+3, as init lays them
		// out.
		if (fb1!=fp || sb0!=fp) {
		    return false;
		}
		if (fb0!=fp2 || sb1!=fc[ffLinks_[f][k+3]]) {
		    return false;
		}
	    }
	}
	return true;
    }

    int toNo(int code, int no) {
	int j=(code>>8)&0xf;
	int p=(code>>4)&0xf;
	// Index is face times 16, block p>>1, pair from the rotated corner, then cell p&1.
	return (faces_and_corners_[no][j]>>4)*16+(p>>1)*8+
	    (((faces_and_corners_[no][j]+(code&3))&3)<<1)+(p&1);
    }

    void twist(int no, int q) {
	// q is taken modulo 4 first, so 4 does nothing, 5 acts as 1 and -1 as 3; the later test then
	// only rejects a bad edge number.
	q&=3;
	if (q==0) {
	    return;
	}
	if (no<0 || no>11 || q<1 || q>3) {
	    return;
	}
	// Each quarter turn of type 1 flips bit 7 on the first two cells of orbits 5 and 6 before
	// permuting, so a longer turn is made of quarter turns. The compound ^= keeps only the low
	// byte 0x80 of the mask.
	if (type_==1 && q>1) {
	    for (; q>0; --q) {
		twist(no, 1);
	    }
	    return;
	}
	// The flip happens before the permutation, so it marks the cells sitting in those cycle slots
	// before the turn.
	if (type_==1) {
	    for (int i=5; i<=6; ++i) {
		for (int k=0; k<2; ++k) {
		    cells_[orbits_[no][i][k]]^=0xffffff80;
		}
	    }
	}
	super.twist(no, q);
    }

    void getColors(int no0, byte[] cc) {
	for (int j=0,k=0; j<6; ++j) {
	    int fi=faces_and_corners_[no0][j]>>4;
	    int r=(faces_and_corners_[no0][j]&3)<<1;
	    int n=fi*16;
	    // Two blocks per face, each read as four pairs starting at the rotated pair and wrapping
	    // within its block of eight.
	    for (int m=4; m>0; m-=2, n+=8) {
		for (int i=0; i<8; i+=2) {
		    cc[k++]=cells_[n+((r+i)&6)];
		    cc[k++]=cells_[n+((r+i)&6)+1];
		}
	    }
	}
    }

    private static final int[][] orbits0_={
	{ 0x00, 0x220, 0x203, 0x021 },
	{ 0x10, 0x230, 0x213, 0x031 },
	{ 0x01, 0x020, 0x200, 0x223 },
	{ 0x11, 0x030, 0x210, 0x233 },
	{ 0x02, 0x120, 0x201, 0x422 },
	{ 0x12, 0x110, 0x211, 0x412 },
	{ 0x03, 0x100, 0x202, 0x402 },
	{ 0x13, 0x130, 0x212, 0x432 }
    };

    public static void main(String[] args) {
        int x=0x1, y=-0x80;
	// The arithmetic shift prints 0,1 for bit 7 of 1 and -0x80.
	System.err.println(((x>>7)&1)+","+((y>>7)&1));
	// XOR with 0xff80, narrowed to byte, flips bit 7, so this prints 1,0.
	System.err.println((((byte)(x^0xff80))>>7&1)+","+
			   (((byte)(y^0xff80))>>7&1));
	System.err.println(""+(new CQuarterTurnEdgeCube2(0)).isSolved());
	System.err.println(""+(new CQuarterTurnEdgeCube2(1)).isSolved());
	System.exit(0);
	CCells.printGapCode(new CQuarterTurnEdgeCube2(0).orbits_, "0");
    }
}
