/*
 * Models a cube whose six faces each have nine cells of four quarters, with one packed int per
 * quarter. twistF spins quarters inside cells of one face, twistE moves quarters between the two
 * faces linked to an edge axis, and IsInitialized0 checks each face's colour.
 */
package jzzz;

class C18CircleCube extends CCubeBase {

	// 各面の判定
	public boolean IsInitialized(){
		switch (type_){
		case 0:
			return IsInitialized0(); 
		default :
			return false;
		}
	}

	// 各セルの色の取得
	public int GetCellColor(int f, int index, int c){
		switch (type_){
		case 0:
			return (cells_[f][index][c] >> 16) & 7;

		default :
			return 0;
		}
	}

	// 初期化
	public void InitCells(){
		// 各セルごとに対応する面のコード(色のコード)を入れる
		for (int f = 0; f < 6; f++){
			for (int i = 0; i < 9; i++){
				for (int c = 0; c < 4; c++){
					// Packs face code into bits 16-18, cell index times 4 and the quarter; face 2,
					// cell 5, quarter 3 gives 0x20017.
					cells_[f][i][c] = (f << 16) | (i << 2) | c;
				}
			}
		}
	}

	// ねじり(ひし形)
	public void twistF(int face, int d){
		// Only d mod 4 counts, so 4 does nothing and -1 acts as 3.
		int n_ = d & 0x03;
		if (n_ == 0){
			return;
		}
		int p[] = {0,2,3,4,7,8,-1};
		int z[] = new int[4];
		for (int k = 0; p[k] >= 0; k++){
			int c = p[k];
			for (int i = 0; i < 4; i++){
				z[i] = cells_[face][c][i];
			}
			for (int i = 0, j = n_; ; ){
				cells_[face][c][j] = z[i];
				if (i == 3){
					break;
				}
				i++; j++; j &= 3;
			}
		}
	}

	public void twistE(int axis, int d){
		int n_ = d & 0x03;
		if (n_ == 0){
			return;
		}
		// axis / 3 picks the t0_ row; slots 0-1 lie on the first linked face, slots 2-3 on the
		// second.
		int t = axis / 3;
		int z[] = new int[4];
		for (int i = 0; i < 4; i++){
			int v = GetEFLink0(axis, (i >> 1));
			z[i] = cells_[v][0][t0_[0][t][i]];
			if (n_ != 2){
				// Quarter turns toggle bit 8 of each centre quarter; half turns leave it.
				z[i] ^= (1 << 8);
			}
		}
		for (int i = 0, j = n_; ; ){
			int v = GetEFLink0(axis, (j >> 1));
			cells_[v][0][t0_[0][t][j]] = z[i];
			if (i == 3){
				break;
			}
			i++; j++; j &= 3;
		}
		// Five more four-slot cycles: t2_ gives the cell per face, t0_ row 0 the quarters for the
		// first two, row 1 for the rest.
		for (int p = 0; p < 5; p++){
			for (int i = 0; i < 4; i++){
				int v = GetEFLink0(axis, (i >> 1));
				int f = t2_[p][i & 1];
				int c = t0_[(p <= 1)?0:1][t][i];
				z[i] =  cells_[v][f][c];
			}
			for (int i = 0, j = n_; ; ){
				int v = GetEFLink0(axis, (j >> 1));
				int f = t2_[p][j & 1];
				int c = t0_[(p <= 1)?0:1][t][j];
				cells_[v][f][c] = z[i];
				if (i == 3){
					break;
				}
				i++; j++; j&= 3;
			}
		}
	}

	////////////////////////////////////////////
	
	private static final byte[][][] t0_ = {
			{{0,3,1,0}, {2,1,2,1}, {3,2,3,2}, {1,0,0,3}},
			{{3,3,0,0}, {1,1,1,1}, {2,2,2,2}, {0,0,3,3}}
	};
	private static final byte[][] t2_ = {{1,2},{2,1},{4,3},{8,5},{6,7}};

	//////////////////////////////////////////
	
	// 初期化のタイプ
	// 現在は0のみ 
	public int type_ = 0;
	
	public C18CircleCube(){
		InitCells();
	}

	// セルごとの対応する面のコード(色のコード)
	private int cells_[][][] = new int[6][9][4];

	// すべて同じ色のなっているか
	private boolean IsInitialized0(){
		for (int i = 0; i < 6; i++){
			// Mask 0x70000 keeps only the face code, so bit 8 from twistE is ignored.
			int flag = cells_[i][0][0] & 0x70000;
			for (int j = 0; j < 9; j++){
				for (int k = 0; k < 4; k++){
					if ((cells_[i][j][k] & 0x70000) != flag){
						return false;
					}
				}
			}
		}
		return true;
	}
}
