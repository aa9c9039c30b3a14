/*
 * Holds a puzzle state of 72 color bytes in three layers of 24 cells (6 faces × 4 corners) and
 * moves it by cycling fixed 4-cell orbits. The constructor builds, for each face, 11 orbits from
 * the face-link tables inherited from CCubeBase (GetFFLink, GetFFIndex); twist then shifts every
 * orbit of one face at once. init writes the starting colors, isSolved checks them back, and
 * getColors reads the cells out in face-and-corner order for drawing. init should run before the
 * other calls, since cells_ starts as all zeros.
 */
package jzzz;

class CVoidSateliteCube extends CCubeBase {
	/**
	 * Cell number is layer*24 + face*4 + corner, as computed by getCellNo; each byte is a face
	 * color.
	 */
	private byte[] cells_ = new byte[72];
	/**
	 * Per face, 11 cycles of 4 cell numbers: slots 0–3 and 8–10 come from the first constructor
	 * loop, slots 4–7 from sateliteOrbits_.
	 */
	private int[][][] orbits_ = new int[6][11][4];
	/**
	 * Scratch space for CCells.permute_, sized to the 4-cell orbits.
	 */
	private byte[] temp_ = new byte[4];

    // each entry: (layer<<8) | (linked face index<<4) | corner offset
    private static final short[][] sateliteOrbits_ = {
        { 0x001, 0x003, 0x103, 0x101},
        { 0x111, 0x011, 0x013, 0x113},
        { 0x123, 0x121, 0x021, 0x023},
        { 0x033, 0x133, 0x131, 0x031},
    };

    int type_;
    CVoidSateliteCube(int type)
    {
    	// Only the low bit is kept, so any even type behaves as type 0.
    	type_ = type & 1;

    	for(int f=0; f<6; f++) {
    		for(int i=0; i<4; i++) {
        		int face = GetFFLink(f, i);
        		int index = GetFFIndex(face, f);
        		orbits_[f][0][i]  = getCellNo( 0, f, i );
        		orbits_[f][1][i]  = getCellNo( 0, face, index );
        		// Orbits 2 and 3 use layer 1 on face 5-f (or 5-face) with corner i^1, which swaps
        		// corners 0↔1 and 2↔3.
        		orbits_[f][2][i]  = getCellNo( 1, 5-f, i^1 );
        		orbits_[f][3][i]  = getCellNo( 1, 5-face, index^1 );
        		orbits_[f][8][i]  = getCellNo( 2, f, i );
        		orbits_[f][9][i]  = getCellNo( 2, face, index );
        		// index+1 wraps through the corner&3 mask in getCellNo, so index 3 gives corner 0.
        		orbits_[f][10][i] = getCellNo( 2, face, index + 1 );
    		}
    	}

    	for(int f=0; f<6; f++) {
        	for(int u = 0; u < 4; u++) {
        		for(int i=0; i<4; i++) {
        			// Entry 0x123, for example, gives layer 1, link slot 2 and offset 3. The slot
        			// is resolved to a real face with GetFFLink(f, 2), and the offset is added to
        			// that face's index back toward f.
        			int layer = sateliteOrbits_[u][i]>>8;
        			int reff = sateliteOrbits_[u][i]>>4 & 7;
            		int rr = sateliteOrbits_[u][i]&3;
            		int ref = GetFFLink(f, reff);
            		int refIdx = GetFFIndex( ref, f );
            		orbits_[f][4+u][i] = getCellNo( layer, ref, refIdx + rr );
        		}
        	}
    	}
    }

    void init()
    {
        // k runs 0..23 face by face. In type 0 all three layers take the face number; in type 1,
        // layer-1 cell (i, j) instead takes the number of the face linked at slot j.
        for(int i=0, k=0; i<6; i++)
            for(int j=0; j<4; j++, k++)
            {
                cells_[ k]  = (byte)i;
                if((type_&1) == 0)
                    cells_[ 24 + k] = (byte)i;
                else
                    cells_[ 24 + k] = (byte)GetFFLink(i, j);
            	cells_[ 48 + k] = (byte)i;
            }
    }

    boolean isSolved()
    {
    	// Compares against c0, the face's first cell, rather than the face number, so any
    	// consistent coloring passes. In type 1, the layer-1 check reads the cell of linked face
    	// ref at position GetFFIndex(ref, i); for example, ref 3 and index 1 give cells_[24+13].
    	for(int k0=0, i=0; i<6; i++) {
    		byte c0 = cells_[k0];
    		for(int j=0; j<4; j++, k0++) {
    			if(c0 != cells_[k0])
    				return false;

    			if((type_&1)==0) {
    				if(c0 != cells_[ 24 + k0])
    					return false;
    			} else {
                    int ref = GetFFLink(i, j);
                    int refIdx = GetFFIndex( ref, i ) + (ref<<2);
                    if(c0 != cells_[24+refIdx])
    					return false;
                }

    			if(c0 != cells_[48 + k0])
    				return false;

    		}
    	}
        return true;
    }

    private static int getCellNo(int layer, int face, int corner)
    {
		// For example, layer 1, face 2, corner 5 gives 24+8+1 = 33; the corner is masked so
		// offsets wrap within a face.
		return layer*24 + (face<<2) + (corner&3);
	}

    void twist( int face, int nn )
    {
    	// Shifts all 11 orbits of the face by nn, from slot 10 down to slot 0.
    	for(int i=10; i>=0; i--) {
    		CCells.permute_( orbits_[face][i], cells_, temp_, 4, nn );
    	}
    }

	void getColors(int vertexNo, int facetNo, byte[] colors) {
		// Row into faces_and_corners_: facet*4 plus the vertex's position on that facet.
		int index = (facetNo<<2)+GetVertexIndex(facetNo, vertexNo);

		// Writes 72 bytes, so colors must hold at least 72: per layer, 6 table entries × 4 cells.
		// The upper bits of an entry give the face (cellBase = face*4), and the low two bits give
		// the starting corner; rot 2 reads corners 2, 3, 0, 1.
		for(int c=0,  layerOffset=0; layerOffset<72; layerOffset+=24) {
			for(int k=0, cellBase, rot; k < 6; k++) {
				cellBase = (faces_and_corners_[index][k]>>4)<<2;
				rot = faces_and_corners_[index][k] & 3;
				for(int i=0; i<4; i++) {
					colors[c++] =  cells_[layerOffset + cellBase + ((rot+i)&3) ];
				}
			}
		}
	}



	public static void main(String[] args)
	{
		// Type 2 is masked to 0 by the constructor.
		CVoidSateliteCube vs = new CVoidSateliteCube(2);
		vs.init();
	}
}
