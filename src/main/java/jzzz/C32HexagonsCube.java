/*
 * Models a cube puzzle as 192 sticker bytes: 8 corner blocks of 6 cells, then 6 face blocks of 24
 * cells in four 6-cell quarters. init sets the solved colours and twist moves cells along cycles
 * whose count and length depend on type_. isSolved checks colours relative to the corners, and
 * getColors reads out a rotated orientation.
 */
package jzzz;

/**
 * 正六角形・キューブ用クラス
 *
 */
class C32HexagonsCube extends CCubeBase implements CMathConstants {
	int type_;
	int colorscheme_;
	int olen_;
	int[][][] orbits_;
	byte[] cells_ = new byte[24 * 8];
	byte[] temp_ = new byte[30];
	byte[][] smasks_ = null;
	int[] tmasks_ = null;
	byte[][] paths_;
	/* セル番号への変換 (0x600 は頂点側、それ以外は面側) */
	protected static int toNo_(int no, int cr, int dir){
		return (no & 0xf00) == 0x600
			? toVNo_(no, cr, dir) : toFNo_(no, cr, dir);
	}
	/**
	 * Bits 4-6 of no pick a corner entry, whose high nibble gives the block and whose low bits add
	 * two per unit to dir plus the low bits of no, modulo 6.
	 */
	private static int toVNo_(int no, int cr, int dir){
		return 6 * (vertices_and_corners_[cr][(no >> 4)&0x7] >> 4)
			+ (dir + 2 * (vertices_and_corners_[cr][(no >> 4)&0x7]&0x3)
				+ (no & 0x7))%6;
	}
	/**
	 * The block is 48 + 24 times the entry's high nibble, and the quarter is the entry plus bits
	 * 4-5 of no, modulo 4.
	 */
	private static int toFNo_(int no, int cr, int dir){
		int tf = (no >> 8);
		return 48 + 24 * (faces_and_corners_[cr][tf] >> 4)
			+ 6 * ((faces_and_corners_[cr][tf] + ((no >> 4)&0x3))&0x3)
			+ (dir + (no & 0x7))%6;
	}
	void twist(int cr, int r){
		switch(type_){
			case 10:
				// For type 10, axes below 8 use 6-cell cycles and the others 9-cell ones.
				olen_ = cr < 8 ? 6 : 9;
				break;
			default:
				break;
		}
		if(olen_ == 0)
			return;
		r %= olen_;
		if(r == 0)
			return;
		// Reverses direction within the cycle: olen_ 6 with r 8 gives 2, then 4.
		r = olen_ - r;
		switch(type_){
			case 1:
			case 0:{
				for(int i = 0; i < 2; i++){
					CCells.permute_(orbits_[cr][i], cells_, temp_, 24, r);
				}
				if(type_ == 1 && r % 12 != 0){
					for(int i = 2; i < 4; i++){
						CCells.permute_(orbits_[cr][i], cells_, temp_, 12, r % 12);
					}
				}
				break;}
			case 3:
				// Each group turns by r reduced to its own length; r = 7 moves the 9-cell cycles 7
				// and the 6-cell cycles 1.
				if(r % 9 != 0){
					for(int i = 0; i < 6; i++){
						CCells.permute_(orbits_[cr][i], cells_, temp_, 9, r % 9);
					}
				}
				if(r % 6 != 0){
					for(int i = 0; i < 6; i++){
						CCells.permute_(orbits_[cr][6 + i], cells_, temp_, 6, r % 6);
					}
				}
				break;
			case 9:
			case 2: {
				for(int i = 0; i < 6; i++){
					CCells.permute_(orbits_[cr][i], cells_, temp_, olen_, r);
				}
				break;}
			case 10:{
				for(int i = (cr < 8 ? 6 : 5); i >= 0; i--){
					CCells.permute_(orbits_[cr][i], cells_, temp_, olen_, r);
				}
				break;
				}
			default:{
				for(int i = 0; i < 2; i++){
					CCells.permute_(orbits_[cr][i], cells_, temp_, olen_, r);
				}
				break;
				}
		}
	}
	void init(){
		int n = 0;
		for(int i = 0; i < 8; i++){
			for(int j = 0; j < 6; j++){
				cells_[n++] = (byte)i;
			}
		}
		for(int i = 0; i < 6; i++){
			for(int j = 0; j < 4; j++){
				int j0 = fvLinks_[i][j], j1 = fvLinks_[i][j + 1];
				for(int k = 0; k < 3; k++){
					cells_[n++] = (byte)j0;
				}
				for(int k = 0; k < 3; k++){
					cells_[n++] = (byte)j1;
				}
			}
		}
	}
	/**
	 * Only cells 0 and 3 of each corner are compared. Face halves must match the corners from
	 * fvLinks_, so consistently relabelled colours still pass.
	 */
	boolean isSolved(){
		byte[]hs = new byte[8];
		int n = 0;
		for(int i = 0; i < 8; i++, n += 6){
			hs[i] = cells_[n];
			if(hs[i] != cells_[n + 3])
				return false;
		}
		for(int i = 0; i < 24; i++, n += 6){
			int m0 = (i >> 2), m1 = (i & 0x3);
			int j0 = fvLinks_[m0][m1], j1 = fvLinks_[m0][m1 + 1];
			for(int j = 0; j < 3; j++){
				if(cells_[n + j] != hs[j0]
					|| cells_[n + 3 + j] != hs[j1])
					return false;
			}
		}
		return true;
	}
	/**
	 * Corner pairs are shifted by m: m = 1 reads pairs at 2, 4, 0.
	 */
	void getColors(int r, byte[] colors){
		int i = 0;
		for(int j = 0; j < 8; j++){
			int k = (vertices_and_corners_[r][j] >> 4), m = vertices_and_corners_[r][j]&0x3;
			for(int n = 0; n < 3; n++){
				int p = (((n + m)%3) << 1);
				colors[i++] = cells_[6 * k + p];
				colors[i++] = cells_[6 * k + p + 1];
			}
		}
		for(int j = 0; j < 6; j++){
			int k = (faces_and_corners_[r][j] >> 4), m = faces_and_corners_[r][j]&0x3;
			for(int n = 0; n < 4; n++){
				int p = (((n + m)&0x3) * 6);
				for(int q = 0; q < 6; q++){
					colors[i++] = cells_[48 + 24 * k + p + q];
				}
			}
		}
	}
}
