/*
 * Models a cube of 96 cells (6 faces, each 4 corner groups of 4 cells) whose cells slide along one
 * fixed path of face/corner steps, repeated around every face, vertex or edge axis. The
 * constructor picks a path and a per-axis orientation. It dry-walks the path with setOrbits_ to
 * learn the path's net rotation, then sizes orbits_ and fills it with cell numbers for every axis.
 * twist then permutes cells_ along those orbits, using temp_ as scratch. getSplitMasks,
 * getSlideInfo and getColors reuse the same path and orientations to give per-axis bit masks,
 * per-step slide codes and cell colours in an axis's frame.
 */
package jzzz;

class C24SlideCube extends CCubeBase{
	/**
	 * Path tables: element 0 is the step count, and each following byte holds a face in the high
	 * nibble and a corner 0-3 in the low two bits. Walks wrap from the last step back to the
	 * first. These rows serve face axes.
	 */
	private static final byte fpathes_[][] = {
		{ 12, 0x20, 0x23, 0x01, 0x42, 0x41, 0x02, 0x33, 0x32, 0x03, 0x11, 0x10, 0x00 },
		{ 16, 0x20, 0x21, 0x22, 0x23, 0x42, 0x43, 0x40, 0x41, 0x33, 0x30, 0x31, 0x32, 0x11, 0x12, 0x13, 0x10 },
		{ 20, 0x00, 0x20, 0x21, 0x22, 0x23, 0x01, 0x42, 0x43, 0x40, 0x41, 0x02, 0x33, 0x30, 0x31, 0x32, 0x03, 0x11, 0x12, 0x13, 0x10 }
	};	
	/**
	 * Vertex-axis paths with the same layout; the constructor's type argument picks the row.
	 */
	private static final byte vpathes_[][] = {
		{ 9, 0x01, 0x00, 0x03, 0x11, 0x10, 0x13, 0x21, 0x20, 0x23 },
		{ 12, 0x42, 0x01, 0x00, 0x03, 0x32, 0x11, 0x10, 0x13, 0x52, 0x21, 0x20, 0x23 }
	};	
	/**
	 * Edge-axis paths with the same layout.
	 */
	private static final byte epathes_[][] = {
		{ 4, 0x10, 0x13, 0x21, 0x20 },
		{ 6, 0x10, 0x13, 0x52, 0x21, 0x20, 0x00 },
		{ 8, 0x10, 0x11, 0x12, 0x13, 0x21, 0x22, 0x23, 0x20 },
		{ 10, 0x00, 0x10, 0x11, 0x12, 0x13, 0x52, 0x21, 0x22, 0x23, 0x20 },
		{ 14, 0x01, 0x00, 0x03, 0x11, 0x10, 0x13, 0x12, 0x53, 0x52, 0x51, 0x22, 0x21, 0x20, 0x23 },
		{ 12, 0x10, 0x11, 0x32, 0x31, 0x12, 0x13, 0x21, 0x22, 0x43, 0x42, 0x23, 0x20 },
		{ 14, 0x01, 0x00, 0x03, 0x11, 0x32, 0x31, 0x12, 0x53, 0x52, 0x51, 0x22, 0x43, 0x42, 0x23 },
		{ 22, 0x00, 0x10, 0x11, 0x03, 0x32, 0x33, 0x30, 0x31, 0x53, 0x12, 0x13, 0x52, 0x21, 0x22, 0x51, 0x43, 0x40, 0x41, 0x42, 0x01, 0x23, 0x20 }
	};
	int type_;
	int axType_;
	/**
	 * Cell number is face<<4 plus group<<2 plus position in group, as built by getCellNo.
	 */
	private byte cells_[] = new byte[96];
	private byte path_[];
	/**
	 * Indexed [axis][orbit][step]; each orbit lists olen_ cell numbers in the order twist cycles
	 * them.
	 */
	private int orbits_[][][] = null;
	int olen_;
	int numOrbits_;
	int numAxes_;
	/**
	 * Scratch buffer for CCells.permute_, allocated at olen_ length by the init*Orbits methods.
	 */
	private byte temp_[];
	private boolean is12Colors_;
	/**
	 * Per axis, a row index into faces_and_corners_ packed as face<<2|corner, used to turn path
	 * coordinates into that axis's frame.
	 */
	private byte orients_[];
	short slideInfo_[];
	private static final byte edgeOrients_[] = {0,4,8,11,3,7,5,1,9,10,6,2};
	C24SlideCube( int axType, int type, boolean is12Colors ){
		axType_ = 0;
		type_ = 0;
		olen_ = 0;
		axType_ = axType;
		type_ = type;
		is12Colors_ = is12Colors;
		switch( axType_ ){
			case 1:
				numAxes_ = 8;
				path_ = vpathes_[type_];
				break;
			case 2:
				numAxes_ = 12;
				path_ = epathes_[type_];
				break;
			default:
				path_ = fpathes_[type_];
				// Any axType other than 1 or 2 is reset to 0 so that the later switches take the
				// face branch too.
				axType_ = 0;
				numAxes_ = 6;
				break;
		}
		orients_ = new byte[numAxes_];
		switch( axType_ ){
			case 1:
				for( int i = 0; i < 8; i++ ){
					// Vertex axis i is oriented by its first linked face and the vertex's corner
					// index on that face.
					int face = GetVFLink(i, 0);
					int index = GetVertexIndex(face, i);
					orients_[i] = (byte)((face << 2) | index);
				}
				break;
			case 2:
				for( int i = 0; i < 12; i++ ){
					orients_[i] = edgeOrients_[i];
				}
				break;
			default:
				for( int i = 0; i < 6; i++ ){
					orients_[i] = (byte)(i << 2);
				}
				break;
		}

		switch( axType_ ){
			case 1:
				initVOrbits();
				break;
			case 2:
				initEOrbits();
				break;
			default:
				initFOrbits();
				break;
		}
		// One code per path step, plus a last slot that keeps -1 after getSlideInfo fills the
		// first path_[0] entries.
		slideInfo_ = new short[path_[0]+1];
		slideInfo_[path_[0]] = (short)-1;
	}
	private void initFOrbits(){
		// Face paths skip the rotation dry run and use four orbits of the path length.
		olen_ = fpathes_[type_][0];
		numOrbits_ = 4;
		temp_ = new byte[olen_];
		orbits_ = new int[numAxes_][numOrbits_][olen_];
		setFOrbits();
	}
	private void initVOrbits(){
		// Dry run with null orbits: one pass over the path returns its net quarter-turn rotation
		// 0-3, or -1.
		int type = setOrbits(0, 0, path_, null);
		olen_ = vpathes_[type_][0];
		// With odd rotation, repeated passes visit all four offsets before rot returns to 0, so
		// one orbit holds 4n cells. For example, a 9-step path with rotation 1 gives one 36-cell
		// orbit.
		switch( type ){
			case 1:
			case 3:
				olen_ *= 4;
				numOrbits_ = 1;
				break;
			default:
				numOrbits_ = 4;
				break;
		}
		temp_ = new byte[olen_];
		orbits_ = new int[numAxes_][numOrbits_][olen_];
		setVOrbits();
	}
	private void initEOrbits(){
		int type = setOrbits(0, 0, path_, null);
		olen_ = epathes_[type_][0];
		// Rotation 2 closes after two passes, so offsets 0 and 1 give two orbits of 2n cells;
		// other rotations give four orbits of n. In both cases each axis covers 4n cells.
		switch( type ){
			case 2:
				olen_ *= 2;
				numOrbits_ = 2;
				break;
			default:
				numOrbits_ = 4;
				break;
		}
		temp_ = new byte[olen_];
		orbits_ = new int[numAxes_][numOrbits_][olen_];
		setEOrbits();
	}
	/**
	 * Example: getCellNo(2, 1, 3) = 32 + 12 + 1 = 45.
	 */
	private static int getCellNo( int f, int c, int e ){
		return (f << 4) + ((e & 3) << 2) + (c & 3);
	}
	/**
	 * The axis argument is used as an orientation row. That row's entry gives the real face (high
	 * nibble) and a corner offset that is added to corner. pass picks the position in the group
	 * through {2,0,1,3}, and passes 2 and 3 also move the group back one corner (+3 mod 4). For
	 * example, pass 2 gives position 1 in group (entry + corner + 3) & 3.
	 */
	private static int toCellNo( int axis, int face, int corner, int pass ){
		int e = pass & 3;
		int c = new int[]{2,0,1,3}[e] & 3;
		int fc = faces_and_corners_[axis][face] + corner;
		if( e > 1 ){
			fc += 3;
		}
		return getCellNo(faces_and_corners_[axis][face] >> 4, c, fc);
	}
	void init(){
		int index = 0;
		// In 12-colour mode each group of four cells takes the colour GetFELink(i,k); otherwise
		// every cell takes its face index.
		if( is12Colors_ ){
			for( int i = 0; i < 6; i++ ){
				for( int k = 0; k < 4; k++ ){
					byte color = (byte)GetFELink(i,k);
					for( int m = 0; m < 4; m++ ){
						cells_[index++] = color;
					}
				}
			}
		}else{
			for( int i = 0; i < 6; i++ ){
				for( int k = 0; k < 16; k++ ){
					cells_[index++] = (byte)i;
				}
			}
		}
	}
	boolean isSolved(){
		int index = 0;
		if( is12Colors_ ){
			// For each edge, the eight cells in the two groups found through GetEFLink0 and
			// GetFEIndex must equal the first cell read. Colours of different edges are not
			// compared with each other.
			for( int edge = 0; edge < 12; edge++ ){
				byte color = -1;
				for( int i = 0; i < 2; i++ ){
					int fi = GetEFLink0(edge, i);
					int e = GetFEIndex(fi, edge);
					index = (fi<<4)|(e<<2);
					for( int k = 0; k < 4; k++ ){
						if( color == -1 ){
							color = cells_[index];
						}else{
							if( color != cells_[index] ){
								return false;
							}
						}
						index++;
					}
				}
			}
		}else{
			for( int i = 0; i < 6; i++ ){
				byte color = cells_[index++];
				for( int k = 1; k < 16; k++ ){
					if( cells_[index] != color ){
						return false;
					}
					index++;
				}
			}
		}
		return true;
	}
	void twist( int axis, int to ){
		int k;
		// Out-of-range axes or amounts return without change, and to may equal olen_.
		if( axis < 0 || axis >= numAxes_ ){
			return;
		}
		if( to < 1 || to > olen_ ){
			return;
		}
		// Each orbit of the axis is handed to permute_ with the same amount and the shared temp_.
		for( k = 0; k < numOrbits_; k++ ){
			CCells.permute_(orbits_[axis][k], cells_, temp_, olen_, to);
		}
	}
	private void setFOrbits(){
		for( int axis = 0; axis < 6; axis++ ){
			for( int orbit = 0; orbit < numOrbits_; orbit++ ){
				setOrbits(axis, orbit, path_, orbits_);
			}
		}
	}
	private void setVOrbits(){
		for( int axis = 0; axis < 8; axis++ ){
			for( int orbit = 0; orbit < numOrbits_; orbit++ ){
				setOrbits(axis, orbit, path_, orbits_);
			}
		}
	}
	private void setEOrbits(){
		for( int axis = 0; axis < 12; axis++ ){
			for( int orbit = 0; orbit < numOrbits_; orbit++ ){
				setOrbits(axis, orbit, path_, orbits_);
			}
		}
	}
	private void printOrbits(){
		for( int i = 0; i < numAxes_; i++ ){
			String s = "";
			for( int j = 0; j < numOrbits_; j++ ){
				s += "(" + orbitString(orbits_[i][j]) + "),";
			}
			System.out.println(Integer.toHexString(i) + ":" + s);
		}
	}
	private static String orbitString( int cells[] ){
		String s = "";
		for( int i = 0; i < cells.length; i++ ){
			s += cellString(cells[i]) + ",";
		}
		return s;
	}
	private static String cellString( int n ){
		// Prints the face, then the position in the group, then the group.
		return "" + (n >> 4) + (n & 3) + ((n >> 2) & 3);
	}
	private int setOrbits( int axis, int offset, byte path[], int orbits[][][] ){
		return setOrbits_(axis, orients_[axis], offset, path, orbits);
	}
	// Walks the path (repeatedly when filling orbits, until the rotation returns to 0)
	// and returns the accumulated rotation, or -1 if the path is not connected.
	private static int setOrbits_( int axis, int orient, int offset, byte path[], int orbits[][][] ){
		// a/b is the current face/corner, and rot counts quarter turns mod 4 across all passes.
		int pos = 0;
		int i;
		int n = path[0];
		int a = path[1] >> 4;
		int b = path[1] & 3;
		int next0, next1;
		int pass = 0;
		int rot = 0;
		for( ; ; ){
			for( i = 0; i < n; i++ ){
				if( i == n-1 ){
					next0 = path[1] >> 4;
					next1 = path[1] & 3;
				}else{
					next0 = path[i+2] >> 4;
					next1 = path[i+2] & 3;
				}
				// rot + offset is recorded, so later passes start with rot already advanced and
				// write the shifted cells into the same orbit.
				if( orbits != null ){
					orbits[axis][offset][pos++] = (byte)toCellNo(orient, a, b, rot + offset);
				}
				// Crossing faces, the next face must be the neighbour across corner (b+3)&3, which
				// adds 3, or the neighbour across b, which adds 1. In each case the landing corner
				// comes from a fixed map.
				if( a != next0 ){
					if( next0 == ffLinks_[a][(b+3)&3] ){
						if( next1 != new int[]{0,3,1,2}[b] ){
							CTracer.println("error 0 " + a +"," + b + "," + next0 + "," + next1);
							return -1;
						}
						rot += 3;
					}else if( next0 == ffLinks_[a][b] ){
						if( next1 != new int[]{0,2,3,1}[b] ){
							CTracer.println("error 3 " + a +"," + b + "," + next0 + "," + next1);
							return -1;
						}
						rot++;
					}else{
						CTracer.println("error 1");
						return -1;
					}
				}else{
					// Within a face the next corner must be adjacent (different parity). For
					// example, 1→2 adds -1, which becomes 3 after masking.
					if( (b&1) == (next1&1) ){
						CTracer.println("error 2 " + a +"," + b + "," + next0 + "," + next1);
						System.exit(0);
						return -1;
					}
					rot += b-next1;
				}
				rot &= 3;
				a = next0;
				b = next1;
			}
			// The dry run stops after one pass. Filling repeats passes until rot is 0, so an orbit
			// holds n times the number of passes.
			if( orbits == null || rot == 0 ){
				break;
			}
			pass++;
		}
		return rot&3;
	}
	void getColors( int axis, byte colors[] ){
		// For each group the code reads cells 2 and 0 of that group, then cells 1 and 3 of the
		// previous group, because adding 12 and masking steps back 4. For example, t=4 reads k+6,
		// k+4, k+1, k+3.
		int corners[] = {2,0,13,15};
		int k, t;
		int index = 0;
		for( int i = 0; i < 6; i++ ){
			// The orientation entry gives the face base k and the starting group t, so the four
			// groups come out rotated into the axis frame. 96 bytes are written.
			k = (faces_and_corners_[axis][i] >> 4) << 4;
			t = (faces_and_corners_[axis][i] & 3) << 2;
			for( int j = 0; j < 4; j++ ){
				for( int a = 0; a < 4; a++ ){
					int index0 = k + (((corners[a] & 12) + t) & 12) + (corners[a] & 3);
					colors[index++] = cells_[index0];
				}
				t += 4;
				t &= 12;
			}
		}
	}
	/**
	 * Builds every path variant and prints its orbits as GAP code.
	 */
	public static void main( String[] args ){
		int i = 0;
		for( i = 0; i < fpathes_.length; i++ ){
			C24SlideCube cube = new C24SlideCube(0, i, true);
			CCells.printGapCode(cube.orbits_, "f" + i);
		}
		for( i = 0; i < vpathes_.length; i++ ){
			C24SlideCube cube = new C24SlideCube(1, i, true);
			CCells.printGapCode(cube.orbits_, "v" + i);
		}
		for( i = 0; i < epathes_.length; i++ ){
			C24SlideCube cube = new C24SlideCube(2, i, true);
			CCells.printGapCode(cube.orbits_, "e" + i);
		}
	}
	int[][] getSplitMasks(){
		int masks[][] = new int[numAxes_][4];
		for( int axis = 0; axis < numAxes_; axis++ ){
			masks[axis][0] = masks[axis][1] = masks[axis][2] = masks[axis][3] = 0;
			// Starts from the last entry, so the wrap pair from last to first is also recorded.
			byte prev = path_[path_[0]];
			for( int i = 0; i < path_[0]; i++ ){
				byte current = path_[i+1];
				setMask(masks, axis, orients_[axis], prev, current);
				prev = current;
			}
		}
		return masks;
	}
	/**
	 * The forward pass pairs step i with i+1 and the backward pass pairs it with i-1, wrapping at
	 * both ends. Entries are written from index 0.
	 */
	void getSlideInfo( int axis, boolean dir ){
		byte orient = orients_[axis];
		int j = 0;
		if( dir ){
			for( int i = 1; i <= path_[0]; i++ ){
				int next = (i == path_[0])? 1: i+1; 
				slideInfo_[j++] = getSlideInfo(orient, i, next);
			}
		}else{
			for( int i = path_[0]; i >= 1; i-- ){
				int next = (i == 1)? (int)path_[0]: i-1; 
				slideInfo_[j++] = getSlideInfo(orient, i, next);
			}
		}
	}
	/**
	 * Low bits are face0<<2|corner0 in the axis frame. The flags are 0x100 for a same-face move to
	 * the next corner, 0x200 for another same-face move, 0 when face1 is the neighbour across
	 * corner0, and 0x300 for any other move. For example, face 1 corner 2 to corner 3 gives 0x106.
	 */
	private short getSlideInfo( int orient, int posContour, int posTwist ){
		int face0 = path_[posContour] >> 4;
		byte corner0 = path_[posContour];
		int face1 = path_[posTwist] >> 4;
		byte corner1 = path_[posTwist];
		int index0, index1;
		index0 = corner0 + faces_and_corners_[orient][face0];
		index1 = corner1 + faces_and_corners_[orient][face1];
		face0 = faces_and_corners_[orient][face0] >> 4;
		face1 = faces_and_corners_[orient][face1] >> 4;
		corner0 = (byte)(index0 & 3);
		corner1 = (byte)(index1 & 3);
		int info = face0 << 2| corner0;
		if( face0 == face1 ){
			info |= (corner1 == ((corner0+1)&3))? 0x100: 0x200;
		}else{
			int i = ffLinks_[face0][corner0];
			if( face1 != i ){
				info |= 0x300;
			}
		}
		return (short)info;
	}
	/**
	 * Bits are face<<2|corner, 24 in use. Mask 3 collects every step's target. Mask 0 marks a
	 * same-face move by its lower corner. For a crossing, mask 1 gets the corner on the side
	 * matching ffLinks_, and mask 2 gets the other face's corner minus one.
	 */
	static void setMask( int masks[][], int axis, int orient, int posTiling, int posTwisting ){
		int prevCorner = posTiling & 3;
		int currCorner = posTwisting & 3;
		int prevFace = posTiling >> 4;
		int currFace = posTwisting >> 4;
		prevCorner += faces_and_corners_[orient][prevFace] & 3;
		currCorner += faces_and_corners_[orient][currFace] & 3;
		prevFace = faces_and_corners_[orient][prevFace] >> 4;
		currFace = faces_and_corners_[orient][currFace] >> 4;
		prevCorner &= 3;
		currCorner &= 3;
		masks[axis][3] |= 1<<((currFace<<2)|currCorner);
		if( prevFace == currFace ){
			if( currCorner == ((prevCorner+1)&3) ){
				masks[axis][0] |= 1<<((prevFace<<2)|prevCorner);
			}else{
				masks[axis][0] |= 1<<((currFace<<2)|currCorner);
			}
		}else if( prevFace == ffLinks_[currFace][currCorner] ){
			masks[axis][1] |= 1<<((currFace<<2)|currCorner);
			prevCorner += 3;
			masks[axis][2] |= 1<<((prevFace<<2)|(prevCorner&3));
		}else{
			masks[axis][1] |= 1<<((prevFace<<2)|prevCorner);
			currCorner += 3;
			masks[axis][2] |= 1<<((currFace<<2)|(currCorner&3));
		}
	}
}
