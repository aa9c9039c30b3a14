/*
 * Base for edge-turning cubes whose stickers sit in one flat byte array of size*24 cells.
 * Subclasses supply a template orbit list and toNo, which maps a packed code to an array index.
 * initOrbits expands the template into four-cell cycles for each of 12 edges, and twist permutes
 * them, so initOrbits must run before any twist.
 */
package jzzz;

abstract class CQuarterTurnEdgeCube extends CCubeBase {
    abstract void init();
    abstract boolean isSolved();

    CQuarterTurnEdgeCube(int size) {
        numCells_=size*24;
        cells_=new byte[numCells_];
    }

    protected byte[] cells_=null;
    private byte[] temp_=new byte[4];
    int numCells_;
    int[][][] orbits_=null;
    abstract int toNo(int code, int i);
    
    abstract void getColors(int code, byte[] cc);
    protected void initOrbits(int[][] orbits0, int mask) {
	int num=orbits0.length;
	// num ends as the count of set bits in mask, e.g. 0x3f gives 6; only template rows with a set
	// bit are kept, and a mask of 0 keeps every row.
	if (mask!=0) {
	    for (int i=0,m=mask; m!=0; m>>=1) {
		if ((m&1)!=0) {
		    ++i;
		}
		num=i;
	    }
	}
	orbits_=new int[12][num][4];
	for (int y=0; y<12; ++y) {
	    // Each edge's cycles are built relative to its first linked face f0, with base number
	    // (f0<<2) plus the edge's index on that face.
	    int f0=efLinks0_[y][0];
	    int fei=GetFEIndex(f0, y);
	    int no=(f0<<2)+fei;
	    int j=0;
	    int m=mask;
	    for (int i=0; i<orbits0.length; ++i, m>>=1) {
		if (mask!=0 && (m&1)==0) {
		    continue;
		}
		for (int k=0; k<4; ++k) {
		    orbits_[y][j][k]=toNo(orbits0[i][k], no);
		}
		++j;
	    }
	}
    }

    void twist(int y, int q) {
	if (y<0 || y>11 || q<1 || q>3) {
	    return;
	}
	// The count is inverted before permuting, so a q of 1 passes 3 to permute_; every edge is
	// assumed to have as many cycles as edge 0.
	q=4-q;
	for (int i=0; i<orbits_[0].length; ++i) {
	    CCells.permute_(orbits_[y][i], cells_, temp_, 4, q);
	}
    }
}
