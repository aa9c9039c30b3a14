/*
 * Wraps a C18CircleCube as a hexahedral puzzle: edge and face turns go to the cube reversed as 4 -
 * d, solved state comes from the cube, and SetGlColors copies every quarter's colour into the GL
 * drawable.
 */
package jzzz;

public class C18CircleCubeObj extends CHexaObj {

	private CGlCube glHexa_;

	// コンストラクタ
	public C18CircleCubeObj(CPolyhedraType polyType, CMainAppletIF mainApplet){
		super(polyType, mainApplet);
		cube_ = new C18CircleCube();
		cube_.type_ = 0;
		cube_.InitCells();
		glHexa_ = new CGl18CircleCube(this);
		SetDrawable(glHexa_);
	}

	// 初期化
	public void InitObj(){
		super.InitObj();
		stack_.SetN_(2, GetCycleE());
	}

	// オリジナルのオブジェクトか
	public boolean IsInitialized(){
		return cube_.IsInitialized();
	}

	// 辺回転の周期
	public int GetCycleE(){
		return 4;
	}

	// C18CircleCube のオブジェクトを返す処理
	C18CircleCube GetCube(){
		return cube_;
	}

//////////////////////////////////////////////

	// 辺１回ねじる
	protected void RotateE(int axis, int d, int solve){
		cube_.twistE(axis, 4-d);
	}

	// 面一回ねじる
	protected void RotateF(int index, int d, int solve){
		cube_.twistF(index, 4-d);
	}

	// OpenGL の色の設定
	protected void SetGlColors(){
		if (GetSubType() != 0){
			return;
		}
		int[][] c = {{2, 1, 3, 2, 1},{2,3,1,2,3}};
		for (int i = 0; i < 6; i++){
			int face = faces_[i];
			int n = 0;
			if (v0_ == 0 || v0_ == 7){
				n = 0;
			}
			else {
				// Per drawn face, a quarter offset comes from table c by f0_ and i (or 5 - i for
				// the last three faces); v0_ of 0 or 7 means no offset.
				int r = c[(i < 3)?0:1][f0_ + ((i < 3)?i:(5-i))];
				n = r;
			}
			for (int j = 0; j < 9; j++){
				for (int k = 0; k < 4; k++){
					int cc = cube_.GetCellColor(face, j, (n+k)&3);
					glHexa_.SetFacetColor(i, 1+(j<<2)+k, cc);
				}
			}
		}
	}

	public void InitFacets(){
		cube_.InitCells();
	}

	protected boolean OnRandom_(){
		GetRotType();
		int f0  = -1;

		GetPuzzleDef().GetNumLayersF();
		for (int n = (numScrambles_ << 1) - 1; n >= 0; n--){
			int z = rand() & 0x7fffffff;
			// z % 18 gives 6 face moves (pl 0) or 12 edge moves (pl 2, f cut to 0..11); a repeat
			// of the last f is skipped whatever the plane, and the loop ends once numScrambles_
			// moves are stacked.
			int f = z % 18;
			int pl = 0;
			if (f >= 6){  pl = 2;  f -= 6;  }
			int x = z >> 5;
			int x2 = x % 3;
			if (f != f0){
				f0 = f;
				DoStack(pl, f, x2, true, 0);
				if (GetPresetSize() >= numScrambles_){
					break;
				}
			}
		}

		return true;
	}

	private C18CircleCube cube_ = null;
}
