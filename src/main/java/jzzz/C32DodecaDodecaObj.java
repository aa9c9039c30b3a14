/*
 * Wraps the dodecahedral sticker model for puzzle numbers 130 and 131. It picks the sticker
 * scheme, attaches the GL drawable, and forwards reset, solved check and face turns to the model.
 */
package jzzz;

/**
 * 正12面体-正12面体用クラス (type = 130, 131 用)
 *
 */
public class C32DodecaDodecaObj extends CDodecaObj_ implements CDodecaLinks {
	private CGl32DodecaDodeca gl_ = null;
	private C32DodecaDodeca dodeca_ = null;
	@Override
	public int GetCycleF() { return 10; }

	/**
	 * コンストラクタ
	 */
	protected C32DodecaDodecaObj(CPolyhedraType pt, CMainAppletIF a){
		super(pt, a);
		int type = 0, stickerType = 0;
		// Only rotation type 1 with number 130 or 131 selects scheme 1 or 2; anything else keeps
		// scheme 0.
		switch(GetRotType()){
		case 1: {
			switch(GetPolyhedraNo()){
			case 130:
				stickerType = 1;
				break;
			case 131:
				stickerType = 2;
				break;
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		dodeca_ = new C32DodecaDodeca(type, stickerType);
		if(dodeca_.olen_ >= 16){
			CStack.InitStackConf(dodeca_.olen_ >= 32 ? 2 : 1);
		}
		gl_ = new CGl32DodecaDodeca(this, dodeca_);
		SetDrawable(gl_);
	}

	@Override
	public void InitFacets(){ dodeca_.init(); }
	@Override
	protected void SetGlColors(){ gl_.setColors(f0_, v0_); }
	@Override
	public boolean IsInitialized(){ return dodeca_.isSolved(); }
	/**
	 * Turns run reversed within the 10-cycle: n = 3 twists 7 steps.
	 */
	@Override
	protected void RotateF(int i, int n, int j){ dodeca_.twist(i, 10 - n); }
	@Override
	protected boolean OnRandom_(){ return false; }
}
