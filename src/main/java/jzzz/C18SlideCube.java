/*
 * Keeps a sliding cube as 72 bytes, 12 per face in three rows of four corner slots, each holding
 * the vertex number placed there by init. The constructor picks by type the number of axes (8, 12
 * or 24), the path table and the orbit length, then builds for every axis the cell-index orbits
 * that twist rotates through CCells.permute_. Each axis orientation is a row of
 * faces_and_corners_, whose entries give a face in the high nibble and a corner offset in the low
 * two bits; getColors, getSplitMasks and getSlideInfo all map through it.
 */
package jzzz;

class C18SlideCube extends CCubeBase {

    private static final short[][] path0_ = {
        {
	         0, 0x110, 0x103, 0x220, 0x202, 0x213,
	         1, 0x023, 0x100, 0x210, 0x203, 0x020,
	         2, 0x013, 0x101, 0x123, 0x200, 0x010,
	         3, 0x120, 0x102, 0x113, 0x201, 0x223
	    }
    };

    private static final short[][] path1_ = {
        {
	         1, 0x023, 0x100, 0x122, 0x502, 0x211,
	    	 0x200, 0x010, 0x003, 0x120, 0x102, 0x522,
	    	 0x500, 0x511, 0x202, 0x213
	    },
        {
	         2, 0x013, 0x101, 0x112, 0x503, 0x521,
	    	 0x201, 0x223, 0x000, 0x110, 0x103, 0x512,
	    	 0x501, 0x221, 0x203, 0x020
	    }
    };

    private static final short[][] path2_ = {
        {
	         0, 0x022, 0x302, 0x111, 0x100, 0x210, 0x203, 0x412, 0x401, 0x021, 0x003, 0x312, 0x301, 0x121, 0x103,
	         0x220, 0x202, 0x422, 0x400, 0x411, 0x002, 0x322, 0x300, 0x311, 0x102, 0x113, 0x201, 0x212, 0x403,
	         0x421, 0x001, 0x012, 0x303, 0x321, 0x101, 0x123, 0x200, 0x222, 0x402, 0x011
	    }
    };

    // インスタンス変数

    private byte[] cells_ = new byte[72];
    /**
     * Path entries pack a face slot from bit 8 up, a row in bits 4-5 and a corner in bits 0-1;
     * type 1 has one row per orbit.
     */
    private short[][] path_;

    private int[][][] orbits_ = null;

    private byte[] temp_;

    void init(){
	    int base = 0;
	    for (int f = 0; f < 6; f++){
	        for (int j = 0; j < 4; j++){
		    int p = GetFVLink(f, j);
	                // Row 2 sits one corner behind rows 0 and 1, so corner 0's vertex goes to slot
	                // 3 of row 2; isSolved uses the same offset.
	                int k = ((j + 3) & 3);
                cells_[base + (4 * 2) + k] = cells_[base + (4 * 1) + j] = cells_[base + (4 * 0) + j] = (byte)p;
	        }
	        base += 12;
	    }
    }

    byte[] slideInfo_;

	int type_ = 0;
	int olen_ = 0;
	int numAxes_, numOrbits_;
	private int pathLen_;

    private byte[] orients_;

    /**
     * Solved means that at every vertex the three meeting faces agree on one value in their row 0
     * and row 1 slots and the row 2 slot one corner back.
     */
    boolean isSolved(){
		for (int v = 0; v < 8; v++){
		    byte p = -1;
		    for (int i = 0; i < 3; i++){
			int f = GetVFLink(v, i);
			int j = GetVertexIndex(f, v);
			    int k = ((j + 3) & 3);
			if (p == (byte)-1){
			    p = cells_[(f * 12) + (4 * 0) + j];
			}
			else if (cells_[(f * 12) + (4 * 0) + j] != p){
			        return false;
			}
			if (p != cells_[(f * 12) + (4 * 1) + j]){
			    return false;
			}
			if (p != cells_[(f * 12) + (4 * 2) + k]){
			    return false;
			}
		    }
		}
	    return true;
    }

    void twist(int axis, int i){
		// Only step counts 1..olen_ are applied; anything else, or an unknown axis, leaves the
		// cells as they are.
		if (axis < 0 || axis >= numAxes_ || i < 1 || i > olen_){
		    return;
		}

		for (int o = 0; o < numOrbits_; o++){
		    CCells.permute_(orbits_[axis][o], cells_, temp_, olen_, i);
		}
    }

    private void initOrbits(){
		for (int axis = 0; axis < numAxes_; axis++){
	 	    for (int o = 0; o < numOrbits_; o++){
	    	        setOrbits(axis, o, path_, orbits_);
	            }
		}
    }

    private int setOrbits(int axis, int o, short[][] path, int[][][] orbits){
        return setOrbits_(axis, orients_[axis], o, path, orbits);
    }

    private int setOrbits_(int axis, int orient, int o, short[][] path, int[][][] orbits){
		int ca = 0;
		for (int ii = 0, jj = 0; jj < olen_; jj++){
	        int f = path[o][jj] >> 8;
	        int c = (path[o][jj] >> 4) & 3;
	        int k = path[o][jj] & 3;
	        orbits[axis][o][ii++] = (byte)toCellNo(orient, f, c, k);
	    }
		return (ca & 3);
    }

    /**
     * Face 2, row 1, corner 5 gives 24 + 4 + 1 = 29; the & 3 wraps the corner.
     */
    private final static int getCellNo(int i, int j, int k){
    	return ((i) * 12) + ((j) << 2) + ((k) & 3);
    }

    private final static int toCellNo(int orient, int i, int j, int k){
    	// The face nibble added along with the corner offset is a multiple of 16, so the & 3 in
    	// getCellNo drops it.
    	return getCellNo(faces_and_corners_[orient][i] >> 4, (j), (k) + faces_and_corners_[orient][i]);
    }

    /**
     * Writes 72 bytes in the face order of the orientation, each row read from that face's corner
     * offset, so buf needs at least 72 slots.
     */
    void getColors(int orient, byte[] buf){
	    int ca = 0;
		for (int i = 0; i < 6; i++){
	    	int b = (faces_and_corners_[orient][i] >> 4) * 12;
	    	int c = (faces_and_corners_[orient][i] & 3);
	    	for (int j = 0; j < 3; j++){
	        	for (int k = 0; k < 4; k++){
	        	    buf[ca++] = cells_[b + (j << 2) + ((c + k) & 3)];
	            }
	    	}
		}
    }

    /**
     * Each mask sets bit face*4 + corner for the corners chosen per type; type 0 takes corners 0
     * and 3 of the orientation's first three faces.
     */
    int[] getSplitMasks(){
	    int[] splits = new int[numAxes_];
	    int ea;
	    byte orient;
	    switch (type_){
		case 0:
	    for (int axis = 0; axis < numAxes_; axis++){
	        ea = 0;
		        orient = orients_[axis];
		        for (int i = 0; i < 3; i++){
			        ea |= getMask(orient, i, 0) | getMask(orient, i, 3);

	    	    }
		    splits[axis] = ea;
	    }
	    break;
		case 1:
	    for (int axis = 0; axis < numAxes_; axis++){
	        orient = orients_[axis];
	    	splits[axis] = getMask(orient, 1, 0) | getMask(orient, 1, 2) | getMask(orient, 2, 1)
	                | getMask(orient, 2, 3) | getMask(orient, 0, 0) | getMask(orient, 0, 3)
	                | getMask(orient, 5, 1) | getMask(orient, 5, 2);

		}
		break;
		case 2:
	    for (int axis = 0; axis < numAxes_; axis++){
	        orient = orients_[axis];
	    	splits[axis] = getMask(orient, 0, 1) | getMask(orient, 0, 2) | getMask(orient, 3, 1)
	                | getMask(orient, 3, 2) | getMask(orient, 4, 1) | getMask(orient, 4, 2)
	                | getMask(orient, 1, 1) | getMask(orient, 1, 3) | getMask(orient, 2, 0)
	                | getMask(orient, 2, 2);
		}
		break;
	    }
	    return (splits);
    }

    private static final byte[] edgeOrients_ = {0,4,8,11,3,7,5,1,9,10,6,2};

    private static int getMask(int orient, int i, int j){
	int k = (faces_and_corners_[orient][i] + j) & 3;
		return (1 << ((((faces_and_corners_[orient][i]) >> 4) << 2) | k));
    }

    C18SlideCube(int type){
	this.type_ = type;
            // 初期化
        switch (type_){
	    case 1:
		numAxes_ = 12;
		path_ = path1_;
		numOrbits_ = 2;
		olen_ = 16;
		break;
	    case 2:
		numAxes_ = 24;
		path_ = path2_;
		numOrbits_ = 1;
		olen_ = 40;
		break;
            default:
		type_ = 0;
		numAxes_ = 8;
		path_ = path0_;
		numOrbits_ = 1;
		olen_ = 24;
        }
	    // Slide steps per turn: 6 for type 0, 8 for type 1 (two orbits of 16), 10 for type 2.
	    pathLen_ = (olen_ >> 2) * numOrbits_;
	    orients_ = new byte[numAxes_];
	    switch (type_){
		case 1:
	    for (int i = 0; i < 12; i++){
	        orients_[i] = edgeOrients_[i];
	        }
	        break;
		case 2:
	    for (int i = 0; i < 24; i++){
	        orients_[i] = (byte)(i);
	        }
	        break;
	    default:
	        for (int i = 0; i < 8; i++){
	        // A vertex's first face and its corner index there pack into a faces_and_corners_ row
	        // 0..23.
	        int a = GetVFLink(i, 0);
	        int j = GetVertexIndex(a, i);
	        orients_[i] = (byte)((a << 2) | j);
	        }
	        break;
	    }

	temp_ = new byte[olen_];
	orbits_ = new int[numAxes_][numOrbits_][olen_];
	    initOrbits();
	    slideInfo_ = new byte[pathLen_ + 1];
	    // getSlideInfo writes slots 0..pathLen_ - 1; the final slot holds -1.
	    slideInfo_[pathLen_] = -1;
    }

    /**
     * Uses only row 0 of path_, pairing each entry with the next, or with the previous when dir is
     * false, where entry 0 pairs with pathLen_ - 1.
     */
    void getSlideInfo(int axis, boolean dir){
	    int index = 0;
	    byte orient = orients_[axis];
	    if (dir){
	    for (int i = 0; i < pathLen_; i++){
	        int j = (i == pathLen_)? 0 : i + 1;
		        slideInfo_[index++] = getSlideInfo(orient, i, j);
	        }
	    }
	    else {
	        for (int i = pathLen_ - 1; i >= 0; i--){
	        int j = (i == 0)? pathLen_ - 1 : i - 1;
		        slideInfo_[index++] = getSlideInfo(orient, i, j);
	    	}
	        }
    }

    private byte getSlideInfo(int orient, int i, int j){
	// Row bits 4-5 stay in place for getFaceOrEdge; the corner in the low nibble is shifted by the
	// orientation's offset and wrapped to 0..3.
	int a1 = path_[0][i] & 0x30;
	int a2 = path_[0][j] & 0x30;
	int b1 = path_[0][i] >> 8;
	int c1 = path_[0][i] & 0x0f;
	int b2 = path_[0][j] >> 8;
	int c2 = path_[0][j] & 0x0f;
	c1 += faces_and_corners_[orient][b1];
	c2 += faces_and_corners_[orient][b2];
	int f1 = faces_and_corners_[orient][b1] >> 4;
	int f2 = faces_and_corners_[orient][b2] >> 4;
	c1 &= 3;
	c2 &= 3;
	int p1 = (f1 << 8) | a1 | c1;
	int p2 = (f2 << 8) | a2 | c2;
	p1 = getFaceOrEdge(p1);
	p2 = getFaceOrEdge(p2);
	// A face first yields face in bits 0-2 and edge index in bits 3-6; an edge first sets bit 7,
	// with the edge index in bits 3-6 and the face below.
	if (p1 < 6){
	    return (byte)(((p1) | ((p2 - 6) << 3)));
	}
	else {
	    return (byte)(0x80 | ((p1 - 6) << 3) | (p2));
	}
    }

    private static int getFaceOrEdge(int p){
        int f = p >> 8;
        // A row-0 entry names the face itself, 0..5; other rows name the edge at that corner,
        // counted from 6.
        if ((p & 0xf0) == 0){
            return f;
	}
	else {
		return 6 + GetFELink(f, p & 0x3);
	}
    }
}
