/*
 * Models a dodecahedral puzzle whose state is 32 blocks of 12 sticker bytes: 12 face blocks
 * followed by 20 vertex blocks, so cell p of block b sits at 12*b + p. The constructor builds
 * twelve 10-cell cycles per face, then fills stickers in one of three schemes. twist rotates cells
 * along those cycles, isSolved checks the scheme's pattern, and getColors reads the state out in a
 * rotated order.
 */
package jzzz;

/**
 * 正12面体-正12面体　専用クラス
 *
 */
class C32DodecaDodeca extends CDodecaBase {
	private byte[]cells_ = new byte[32 * 12];
	/**
	 * For each of the 12 faces there are 12 cycles of 10 cells; even slots lie in a vertex block
	 * and odd slots in a face block.
	 */
	private int[][][] orbits_ = new int[12][12][10];
	int type_ = 0;
	int stickerType_ = 1;
	int olen_, numOrbits_, numAxes_;
	private byte[] temp_ = new byte[10];
	C32DodecaDodeca(int type, int stickerType){
		type_ = type;
		stickerType_ = stickerType;
		initOrbitF();
		init();
	}
	/**
	 * For step i around face f, the hemisphere lookup from link (i+2)%5 and the lookup from
	 * neighbour hemiface1 back towards f give matching 12-entry lists. Entry k of each list
	 * therefore joins cycle k, at slots 2i and 2i+1.
	 */
	private void initOrbitF(){
		int[] face0 = new int[20];
		int[] vertice0 = new int[12];
		int[] edge0 = new int[30];
		int[] face1 = new int[20];
		int[] vertice1 = new int[12];
		int[] edge1 = new int[30];
		int hemiface0, hemiface1;
		for(int f = 0; f < 12; f++){
			for(int i = 0; i < 5; i++){
				hemiface0 = fvLinks50_[f][i + 2];
				hemiface1 = ffLinks50_[f][i];
				GetHemisphere5(f, (i + 2) % 5, vertice0, face0, edge0);
				GetHemisphere5(hemiface1, GetFFIndex0(hemiface1, f), vertice1, face1, edge1);
				for(int k = 0; k < 12; k++){
					orbits_[f][k][(i << 1) + 0] = 12 * (12 + hemiface0) + vertice0[k];
					orbits_[f][k][(i << 1) + 1] = 12 * hemiface1 + vertice1[k];
				}
			}
		}
	}
	void twist(int face, int n){
		for(int i = 0; i < 12; i++){
			CCells.permute_(orbits_[face][i], cells_, temp_, 10, n);
		}
	}
	void init(){
		switch(stickerType_){
			case 1:
				init1();
				break;
			case 2:
				init2();
				break;
			default:
				init0();
		}
	}
	void init0(){
		int loc = 0;
		for(int i = 0; i < 32; i++){
			for(int j = 0; j < 12; j++){
				cells_[loc++] = (byte)j;
			}
		}
	}
	/**
	 * Face blocks get 0 at the block's own position and at its five neighbour positions, and 1 at
	 * the mirrors 11-k. Vertex blocks get 2 at positions from both vertex tables and 3 at their
	 * mirrors.
	 */
	void init1(){
		int block = 0;
		for(int i = 0; i < 12; i++){
			cells_[block + i] = 0;
			cells_[block + 11 - i] = 1;
			for(int j = 0; j < 5; j++){
				int k = ffLinks50_[i][j];
				cells_[block + k] = 0;
				cells_[block + 11 - k] = 1;
			}
			block += 12;
		}
		for(int i = 0; i < 20; i++){
			for(int j = 0; j < 3; j++){
				int k = vfLinks50_[i][j];
				byte l = vfLinks51_[i][j];
				cells_[block + k] = 2;
				cells_[block + l] = 2;
				cells_[block + 11 - k] = 3;
				cells_[block + 11 - l] = 3;
			}
			block += 12;
		}
	}
	void init2(){
		int block = 0;
		for(int i = 0; i < 12; i++){
			cells_[block + i] = cells_[block + 11 - i] = (byte)i;
			for(int j = 0; j < 5; j++){
				int k = ffLinks50_[i][j];
				cells_[block + k] = cells_[block + 11 - k] = (byte)k;
			}
			block += 12;
		}
		for(int i = 0; i < 20; i++){
			for(int j = 0; j < 3; j++){
				int k = vfLinks50_[i][j];
				byte l = vfLinks51_[i][j];
				cells_[block + k] = cells_[block + 11 - k] = (byte)k;
				cells_[block + l] = cells_[block + 11 - l] = (byte)l;
			}
			block += 12;
		}
	}
	boolean isSolved(){
		switch(stickerType_){
			case 1:
				return isSolved1();
			case 2:
				return isSolved2();
			default:
				return isSolved0();
		}
	}
	/**
	 * Only the first six cells of blocks 1 to 31 are compared with block 0; loc += 6 skips each
	 * block's second half.
	 */
	boolean isSolved0(){
		int loc = 12;
		for(int i = 1; i < 32; i++){
			for(int j = 0; j < 6; j++){
				if(cells_[loc++] != cells_[j])
					return false;
			}
			loc += 6;
		}
		return true;
	}
	/**
	 * c0 comes from face block 0 and c1 from vertex block 0, and they must differ. Only init1's 0-
	 * and 2-positions are then read; the mirrored positions are not.
	 */
	boolean isSolved1(){
		byte c0 = cells_[0];
		byte c1 = cells_[144];
		if(c0 == c1)
			return false;
		int block = 0;
		for(int i = 0; i < 12; i++){
			byte c = cells_[block + i];
			if(c != c0)
				return false;
			for(int j = 0; j < 5; j++){
				int k = ffLinks50_[i][j];
				c = cells_[block + k];
				if(c != c0)
					return false;
			}
			block += 12;
		}
		for(int i = 0; i < 20; i++){
			for(int j = 0; j < 3; j++){
				int k = vfLinks50_[i][j];
				byte k1 = vfLinks51_[i][j];
				byte c = cells_[block + k];
				if(c != c1)
					return false;
				c = cells_[block + k1];
				if(c != c1)
					return false;
			}
			block += 12;
		}
		return true;
	}
	/**
	 * Only positions 0 to 5 are read. Colour c at block i, position i, must recur in neighbour and
	 * first-link blocks, and 11-c in mirrored blocks and second-link blocks; c = 2 demands 9
	 * there.
	 */
	boolean isSolved2(){
		for(int i = 0; i < 6; i++){
			int block = 12 * i;
			byte c = cells_[block + i];
			int inv = 11 - c;
			if(cells_[(11 - i) * 12 + i] != inv)
				return false;
			for(int j = 0; j < 5; j++){
				int ffLink = ffLinks50_[i][j];
				if(cells_[ffLink * 12 + i] != c)
					return false;
				if(cells_[(11 - ffLink) * 12 + i] != inv)
					return false;
				int fvLink = fvLinks50_[i][j];
				if(cells_[144 + fvLink * 12 + i] != c)
					return false;
				if(cells_[144 + (19 - fvLink) * 12 + i] != inv)
					return false;
				int fvLink1 = fvLinks51_[i][j];
				if(cells_[144 + fvLink1 * 12 + i] != inv)
					return false;
				if(cells_[144 + (19 - fvLink1) * 12 + i] != c)
					return false;
			}
		}
		return true;
	}
	/**
	 * Writes all 384 cells, face blocks first, reordered through the lists GetHemisphere5 returns;
	 * colors needs at least 384 entries.
	 */
	void getColors(int face0, int r, byte[] colors){
		int[] vertices = new int[12];
		int[] faces = new int[20];
		int[] edges = new int[30];
		GetHemisphere5(face0, r, vertices, faces, edges);
		int k = 0;
		for(int i = 0; i < 12; i++){
			for(int j = 0; j < 12; j++){
				colors[k++] = cells_[12 * vertices[i] + vertices[j]];
			}
		}
		for(int i = 0; i < 20; i++){
			for(int j = 0; j < 12; j++){
				colors[k++] = cells_[144 + 12 * faces[i] + vertices[j]];
			}
		}
	}
}
