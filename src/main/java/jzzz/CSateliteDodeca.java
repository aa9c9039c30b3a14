/*
 * Models a dodecahedral puzzle as a flat array of colour cells, 12 per piece, where the pieces are
 * the 12 faces, 20 vertices or 30 edges depending on the type packed into the constructor
 * argument. The constructor precomputes, for each face, the cycles of cell indices (orbits) that a
 * turn of that face moves. twist shifts cells along those cycles through CCells.permute_. init
 * paints the starting state, either a full 0..11 colouring or a sticker pattern with blank 0xf
 * cells. isSolved checks the cells that matter for the type, and getColors copies cells out in the
 * order a view asks for.
 */
package jzzz;

class CSateliteDodeca extends CDodecaBase{
	/**
	 * Scratch buffer for CCells.permute_, sized to the longest orbit, the 15-cell cycles of type
	 * 3.
	 */
	private byte[] temp_ = new byte[15];
	int type_ = 0;
	int sticker_ = 0;
	private static final byte[][] ffIndices_ = {
		{0, 0, 0, 0, 0},
		{0, 4, 2, 3, 1},
		{1, 4, 2, 3, 1},
		{2, 4, 2, 3, 1},
		{3, 4, 2, 3, 1},
		{4, 4, 2, 3, 1},
		{1, 4, 2, 3, 1},
		{2, 4, 2, 3, 1},
		{3, 4, 2, 3, 1},
		{4, 4, 2, 3, 1},
		{0, 4, 2, 3, 1},
		{0, 0, 0, 0, 0}
	};
	int[][][] orbits_ = null;
	/**
	 * Piece p owns cells p*12 .. p*12+11; cell p*12+f is its slot for face f, and 0xf marks a
	 * blank cell.
	 */
	byte[] cells_;
	int numPieces_;
	CSateliteDodeca(int n){
		// Bit 0 selects sticker mode and bits 1-2 select the type; e.g. n = 5 gives sticker 1 and
		// type 2, which has 30 edge pieces.
		sticker_ = n & 1;
		type_ = (n >> 1) & 3;
		switch(type_){
		case 1: numPieces_ = 20; break;
		case 2: numPieces_ = 30; break;
		case 3: numPieces_ = 12; break;
		default: numPieces_ = 12; break;
		}
		cells_ = new byte[numPieces_ * 12];
		// Each face gets a fixed set of orbits: 14, 12 or 24 cycles of length 5, or for type 3 two
		// 5-cycles plus four 15-cycles.
		switch(type_){
		case 1:
			orbits_ = new int[12][12][5]; 
			initOrbits1(); 
			break;
		case 2: 
			orbits_ = new int[12][24][5]; 
			initOrbits2(); 
			break;
		case 3: 
			orbits_ = new int[12][6][15]; 
			initOrbits3(); 
			break;
		default: 
			orbits_ = new int[12][14][5]; 
			initOrbits0(); 
			break;
		}
	}
	void init(){
		if(sticker_ == 0){
			init0();
		}else{
			// Sticker mode starts with every cell blank, and each type then paints its own pattern
			// back in.
			for(int k = cells_.length - 1; k >= 0; k--){
				cells_[k] = (byte)0xf;
			}
			byte n;
			int m;
			switch(type_){
			case 1:
				for(n = 0; n < 12; n++){
					for(int i = 0; i < 5; i++){
						int p = fvLinks50_[n][i];
						cells_[p * 12 + n] = n;
						cells_[p * 12 + ffLinks50_[n][i]] = n;
					}
				}
				break;
			case 2:
				// Edges start fully coloured, then on each edge the slot 11-m is blanked for both
				// of its linked faces m.
				init0();
				for(int p = 0; p < 30; p++){
					for(int k = 0; k < 2; k++){
						m = efLinks50_[p][k];
						cells_[p * 12 + 11 - m] = (byte)0xf;
					}
				}
				break;
			default:
				for(n = 0; n < 12; n++){
					cells_[n * 12 + n] = n;
					for(int i = 0; i < 5; i++){
						m = ffLinks50_[n][i];
						cells_[m * 12 + n] = n;
					}
				}
				break;
			}
		}
	}
	private void init0(){
		int k = 0;
		// Slot f of every piece gets colour f; the piece count comes from cells_.length, so this
		// works for any type.
		for(int m = cells_.length / 12 - 1; m >= 0; m--){
			for(byte p = 0; p < 12; p++){
				cells_[k++] = p;
			}
		}
	}
	/**
	 * For each face n, slot n must be non-blank and the same on every piece around it: vertex
	 * pieces for type 1, edge pieces for type 2, otherwise piece n itself and its five neighbour
	 * faces.
	 */
	boolean isSolved(){
		byte n, x;
		switch(type_){
		case 1:
			for(n = 0; n < 12; n++){
				x = -1;
				for(int i = 0; i < 5; i++){
					int p = fvLinks50_[n][i];
					if(i == 0){
						if((x = cells_[p * 12 + n]) == (byte)0xf) return false;
					}else{
						if(cells_[p * 12 + n] != x) return false;
					}
				}
			}
			break;
		case 2:
			for(n = 0; n < 12; n++){
				x = -1;
				for(int i = 0; i < 5; i++){
					int p = feLinks50_[n][i];
					if(i == 0){
						if((x = cells_[p * 12 + n]) == (byte)0xf) return false;
					}else{
						if(cells_[p * 12 + n] != x) return false;
					}
				}
			}
			break;
		case 3:
			for(n = 0; n < 12; n++){
				x = cells_[n * 12 + n];
				if(x == (byte)0xf) return false;
				for(int i = 0; i < 5; i++){
					int p = ffLinks50_[n][i];
					if(cells_[p * 12 + n] != x) return false;
				}
			}
			break;
		default:
			for(n = 0; n < 12; n++){
				x = cells_[n * 12 + n];
				if(x == (byte)0xf) return false;
				for(int i = 0; i < 5; i++){
					int p = ffLinks50_[n][i];
					if(cells_[p * 12 + n] != x) return false;
				}
			}
			break;
		}
		return true;
	}
	/**
	 * Face n gets 14 five-cycles, each taking one cell from each of the five neighbours in
	 * ffLinks50_ order, so a shift of one moves a cell to the next neighbour; slots p and 11-p on
	 * piece n itself also cycle.
	 */
	private void initOrbits0(){
		for(int n = 0; n < 12; n++){
			for(int i = 0; i < 5; i++){
				int p = ffLinks50_[n][i];
				orbits_[n][0][i] = n * 12 + p;
				orbits_[n][1][i] = n * 12 + 11 - p;
				orbits_[n][2][i] = p * 12 + n;
				orbits_[n][3][i] = p * 12 + 11 - n;
				for(int m = 0; m < 5; m++){
					orbits_[n][4 + m][i] = p * 12 + ffLinks50_[n][m];
					orbits_[n][9 + m][i] = p * 12 + 11 - ffLinks50_[n][m];
				}
			}
		}
	}
	private void initOrbits1(){
		for(int n = 0; n < 12; n++){
			for(int i = 0; i < 5; i++){
				int k = fvLinks50_[n][i] * 12;
				int m = ffLinks50_[n][i];
				orbits_[n][0][i] = k + m;
				orbits_[n][11][i] = k + 11 - m;
				// The five slots x on each vertex piece come from m's neighbour list starting at
				// offset p + i, so the list offset advances with the vertex position i.
				int p = GetFFIndex0(m, n);
				for(int j = 0; j < 5; j++){
					int x = ffLinks50_[m][(p + j + i) % 5];
					orbits_[n][1 + j][i] = k + x;
					orbits_[n][10 - j][i] = k + 11 - x;
				}
			}
		}
	}
	private void initOrbits2(){
		for(int n = 0; n < 12; n++){
			for(int i = 0; i < 5; i++){
				int k = feLinks50_[n][i] * 12;
				orbits_[n][0][i] = k + n;
				orbits_[n][11][i] = k + 11 - n;
				for(int p = 0; p < 5; p++){
					orbits_[n][1 + p][i] = k + ffLinks50_[n][p % 5];
					orbits_[n][10 - p][i] = k + 11 - ffLinks50_[n][p % 5];
				}
				// Orbits 12..23 repeat the pattern on the second edge set from feLinks51_, with
				// the slot list offset by i.
				k = feLinks51_[n][i] * 12;
				orbits_[n][12][i] = k + n;
				orbits_[n][23][i] = k + 11 - n;
				for(int p = 0; p < 5; p++){
					orbits_[n][13 + p][i] = k + ffLinks50_[n][(p + i) % 5];
					orbits_[n][22 - p][i] = k + 11 - ffLinks50_[n][(p + i) % 5];
				}
			}
		}
	}
	private void initOrbits3(){
		for(int n = 0; n < 12; n++){
			// Orbits 0 and 1 are replaced by 5-cell arrays for piece n's own slots, while the
			// other four keep 15 cells.
			orbits_[n][0] = new int[5];
			orbits_[n][1] = new int[5];
			for(int i = 0; i < 5; i++){
				int p = ffLinks50_[n][i];
				orbits_[n][0][i] = n * 12 + p;
				orbits_[n][1][i] = n * 12 + 11 - p;
			}
		}
		for(int n = 0; n < 12; n++){
			// Because 5 and 3 are coprime, i = 0..14 meets each pair of neighbour p = i % 5 and
			// vertex-face choice k = i % 3 exactly once; e.g. i = 7 gives p = 2, k = 1.
			for(int i = 0; i < 15; i++){
				int p = i % 5;
				int k = i % 3;
				int m = ffLinks50_[n][p] * 12;
				int x = fvLinks50_[n][p];
				int j = GetVFIndex0(x, n);
				int d0 = GetVFLink50(x, (j + k) % 3);
				int d1 = GetVFLink51(x, (j + k) % 3);
				orbits_[n][2][i] = m + d0;
				orbits_[n][3][i] = m + 11 - d0;
				orbits_[n][4][i] = m + d1;
				orbits_[n][5][i] = m + 11 - d1;
			}
		}
	}
	void twist(int inF, int times){
		// An out-of-range face or turn count returns without changing cells_.
		if(inF < 0 || inF > 11) return;
		if(type_ == 3){
			if(times < 1 || times > 14) return;
			for(int k = 2; k < orbits_[inF].length; k++){
				CCells.permute_(orbits_[inF][k], cells_, temp_, 15, times); //cyclic15
			}
			// The 15-cycles move by times and the 5-cycles by times % 5; e.g. times = 7 moves them
			// 7 and 2 steps, and times = 5 or 10 leaves the 5-cycles in place.
			int m = times % 5;
			if(m != 0){
				for(int k = 0; k < 2; k++){
					CCells.permute_(orbits_[inF][k], cells_, temp_, 5, m); //cyclic5
				}
			}
		}else{
			if(times < 1 || times > 4) return;
			for(int k = 0; k < orbits_[inF].length; k++){
				CCells.permute_(orbits_[inF][k], cells_, temp_, 5, times); //cyclic5
			}
		}
	}
	private void test(){
		// Prints every orbit through CCells.printGapCode, labelled with the type number.
		CCells.printGapCode(orbits_, "" + type_);
	}
	void getColors(int inPoly, int inFacet, byte[] outArray){
		// outArray receives 12 colors for each piece
		int idx = inPoly * 5 + inFacet;
		int k = 0;
		int n, m, p;
		switch(type_){
		default: //faces:
			k = 0;
			for(n = 0; n < 12; n++){
				// The row's low nibble gives the pieces in display order, and each piece's 12
				// slots are read in the order of that same row.
				p = (faces_and_corners_[idx][n] & 0xf) * 12;
				for(m = 0; m < 12; m++){
					int x = faces_and_corners_[idx][m] & 0xf;
					outArray[k++] = cells_[p + x];
				}
			}
			break;
		case 1: //vertices:
			k = 0;
			for(n = 0; n < 20; n++){
				// Vertex numbers reach 19, so five bits are kept here instead of four.
				p = (vertices_and_corners_[idx][n] & 0x1f) * 12;
				for(m = 0; m < 12; m++){
					int x = faces_and_corners_[idx][m] & 0xf;
					outArray[k++] = cells_[p + x];
				}
			}
			break;
		case 2: //edges:
			for(n = 0; n < 30; n++){
				p = edges50_[idx][n] * 12;
				for(m = 0; m < 12; m++){
					int x = faces_and_corners_[idx][m] & 0xf;
					outArray[k++] = cells_[p + x];
				}
			}
			break;
		}
	}
	public static void main(String[] args){
		// Dumps the orbits of types 0 to 3 in turn; the even arguments keep sticker mode 0.
		new CSateliteDodeca(0).test(); //faces
		new CSateliteDodeca(2).test(); //vertices
		new CSateliteDodeca(4).test(); //edges
		new CSateliteDodeca(6).test();
	}
}
