/*
 * Performs face twists on a cube puzzle whose sticker layout depends on the variant number type_.
 * twistF first replays the packed toggle list through the inherited face twists in twistFQ2. It
 * then turns rings inside the twisted face with twistFQ0 for every type except 1 and 5, and rings
 * on the four neighbouring faces with twistFQ1 for types 1, 2 and 5. Each ring is moved by copying
 * four cells into a scratch array and writing them back shifted by the quarter count.
 */
package jzzz;

class CQuadCircleCube extends CCube2 {
    /**
     * Variant selector read by every twist helper; the values tested are 1 to 5.
     */
    private int type_;

    public CQuadCircleCube(boolean simple, int flags, int type) {
        super(simple, flags);
        type_=type;
    }

    /**
     * Each row q gives, for cell groups 0 to 3 of the face, the 1-based slot that belongs to ring
     * q for types 0 to 2.
     */
    static final int[][] t0_={
	{ 3, 5, 6, 4 },
	{ 4, 3, 5, 6 },
	{ 5, 6, 4, 3 },
	{ 6, 4, 3, 5 }
    };

    /**
     * Packed ring cells for types 3 and 4: the low two bits give the first index and the high
     * nibble minus one gives the second, so 0x53 means cells_[3][4]; type 4 adds 2 to the second
     * index.
     */
    static final int[][] t1_={
	{ 0x30, 0x60, 0x42, 0x53 },
	{ 0x50, 0x31, 0x61, 0x43 },
	{ 0x40, 0x51, 0x32, 0x62 },
	{ 0x63, 0x41, 0x52, 0x33 }
    };

    public void twistF(int no, short[]toggle, int q) {
        twistF(no, toggle, q, false);
    }
    
    public void twistF(int no, short[] toggle, int q, int l) {
        // q is reduced modulo 4 in place, so a q of 0 or 4 does nothing and the helpers only see 1
        // to 3; a null toggle list also skips the ring moves.
        if (toggle==null || (q&=3)==0) {
            return;
        }
        twistFQ2(no, toggle, q);
        if (type_!=1 && type_!=5) {
            twistFQ0(no, q, l);
        }
        if (type_==1 || type_ == 2 || type_==5) {
	    twistFQ1(no, q);
        }
    }

    private void twistFQ2(int no, short[]toggle, int q) {
        // Entries are read until the first negative one, so the list must end with a negative
        // sentinel. Bits 12-15 hold the call kind, 8-11 a position number, 4-5 a two-bit position
        // and 0-3 a second position.
        for (int i=0; toggle[i]>=0; ++i) {
	    int cc=(toggle[i]>>12)&0xf;
	    if (cc<0 || cc>2) {
                continue;
	    }
	    int pos_no=(toggle[i]>>8)&0xf;
	    int pos0=(toggle[i]>>4)&3;
	    // Types 3 and 4 drop non-sticker entries whose position number is 3 or more (type 3) or 5
	    // or more (type 4).
	    if (3<=type_ && type_<=4 && cc!=1) {
                if (pos_no>=(type_==4 ? 5 : 3)) {
		    continue;
                }
	    }
	    int pos1=toggle[i]&0xf;
	    switch(cc) {
	    case 0: // center, corner
		twistF0(no, pos_no, pos0, q);
		break;
	    case 1: // edge, stickers
		twistF1(no, pos_no, pos0, pos1, q);
		break;
	    case 2: // edge, group line
		// The opposite face 5-no is twisted with (8-q)&7, so q 1 becomes 7 and q 3 becomes 5.
		twistF0(5-no, pos_no, pos0, (8-q)&7);
		break;
	    }
        }
    }

    private void twistFQ0(int no, int p, int l) {
        int q=0;
        int[] temp=new int[4];
        if (type_<=2) {
	    for (q=0; q<4; ++q) {
		for (int i=0; i<4; ++i) {
		    temp[i]=faces_[no].cells_[i][t0_[q][i]-1];
		}
		// Write-back starts at slot p and wraps, so temp[i] lands in slot (p+i)&3; with p 1, the
		// cell read from slot 3 goes to slot 0.
		for (int i=0, p2=p; ; ++i, p2=(p2+1)&3) {
		    faces_[no].cells_[p2][t0_[q][p2]-1]=temp[i];
		    if (i==3) {
			break;
		    }
		}
	    }
        } else if (l==1) {
	    // Type 3 runs two passes and type 4 runs one. After each pass the face becomes 5-no and
	    // the count becomes (4-p)&3, so the second pass turns the opposite face the reverse way.
	    for (int fc=(type_==3 ? 1 : 0); fc>=0; --fc) {
		for (q=0; q<4; ++q) {
		    for (int i=0; i<4; ++i) {
			int col=t1_[i][q]&3;
			int row=(t1_[i][q]>>4)-1;
			if (type_==4) row+=2;
			temp[i]=faces_[no].cells_[col][row];
		    }
		    for (int i=0, p2=p; ; ++i, p2=(p2+1)&3) {
			int col=t1_[p2][q]&3;
			int row=(t1_[p2][q]>>4)-1;
			if (type_==4) row+=2;
			faces_[no].cells_[col][row]=temp[i];
			if (i==3) {
			    break;
			}
		    }
		}
		p=(4-p)&3;
		no=5-no;
	    }
        } else {
	    // Here each ring is a row of t1_, not a column as in the l==1 branch.
	    for (q=0; q<4; ++q) {
		for (int i=0; i<4; ++i) {
		    int col=t1_[q][i]&3;
		    int row=(t1_[q][i]>>4)-1;
		    if (type_==4) row+=2; 
		    temp[i]=faces_[no].cells_[col][row];
		}
		for (int i=0, p2=p; ; ++i, p2=(p2+1)&3) {
		    int col=t1_[q][p2]&3;
		    int row=(t1_[q][p2]>>4)-1;
		    if (type_==4) row+=2; 
		    faces_[no].cells_[col][row]=temp[i];
		    if (i==3) {
			break;
		    }
		}
	    }
        }
    }

    private void twistFQ1(int no, int p) {
	int[] f_no={ 3, 1, 2, 0 };
	int[] s_no={ 4, 6, 5, 3 };
	int[] temp=new int[4];
	// Ring q takes from each neighbour GetFFLink(no, j) the cell at f_no[j] and 1-based slot
	// s_no[(q+j)&3], so the slot shifts with the neighbour's position; write-back starts at
	// position p.
	for (int q=0; q<4; ++q) {
	    // map the sticker to temp
	    for (int j=0; j<4; ++j) {
		int no2=CCubeBase.GetFFLink(no, j);
		temp[j]=faces_[no2].cells_[f_no[j]][s_no[(q+j)&3]-1];
	    }
	    // map the sticker from temp
	    for (int j=0, p2=p; ; ++j, p2=(p2+1)&3) {
		int no2=CCubeBase.GetFFLink(no, p2); 
		faces_[no2].cells_[f_no[p2]][s_no[(q+p2)&3]-1]=temp[j];
		if (j==3) {
		    break;
		}
	    }
	}
	// Only type 5 moves the second set of neighbour rings.
	if (type_!=5) {
            return;
	}
	// extra stickers
	int[] s2_no={ 8, 2, 2, 7 };  
	for (int q=0; q<4; ++q) {
	    // map the sticker to temp
	    for (int j=0; j<4; ++j) {
		int no2=CCubeBase.GetFFLink(no, j);
		int f2_no=f_no[j];
		// On the neighbour whose ring slot index is 1, the first index moves on by one and wraps 3
		// to 0.
		if (((q+j)&3)==1) {
		    f2_no=(f2_no+1)&3;
		}
		temp[j]=faces_[no2].cells_[f2_no][s2_no[(q+j)&3]-1];
	    }
	    // map the sticker from temp
	    for (int j=0, p2=p; ; ++j, p2=(p2+1)&3) {
		int no2=CCubeBase.GetFFLink(no, p2);
		int f2_no=f_no[p2];
		if (((q+p2)&3)==1) {
		    f2_no=(f2_no+1)&3;
		}
		faces_[no2].cells_[f2_no][s2_no[(q+p2)&3]-1]=temp[j];
		if (j==3) {
		    break;
		}
	    }
	}
    }
}
