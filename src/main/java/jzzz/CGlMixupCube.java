/*
 * Abstract renderer for a mixup cube that shares colour state with a CMixupCube model. SetCurDot
 * decodes a selection into a split and a twist, and TwistAnimation starts the timer with a quarter
 * or eighth turn. Draw builds the still and twisting matrices, applies them to the eight corners
 * and to subclass geometry, then reads colours from cube_ for corners, faces and edges in turn. It
 * hands those colours to the abstract drawFace and drawEdge hooks. Subclasses supply geometry,
 * twist marking and optional circle drawing.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

abstract class CGlMixupCube extends CGlHexa
{
	protected CMixupCube cube_;
	protected CGlMixupCorner[] corners_ = new CGlMixupCorner[8]; 

	public CGlMixupCube(IObj3D obj, CMixupCube cube)
	{
		super(obj);
		cube_ = cube;
		for (int i = 0; i < 8; i++) {
			corners_[i] = new CGlMixupCorner(i);
		}
	}
	/**
	 * Set by SetCurDot from the shift flag. It halves the twist angle and picks the twist matrix
	 * for the circle.
	 */
	private boolean isShift_ = false;
	@Override
	public void SetCurDot(int cur, int num)
	{
		// A negative num means no selection: splits and twists are cleared and splitInfo_ stays
		// -1.
		splitInfo_ = -1;
		ClearTwists();
		ClearSplit();
		if (num < 0) return;
		final int SHIFTFLAG = 0x1000000;
		final int CIRCLEFLAG = 0x2000000;
		isShift_ = (num & SHIFTFLAG) != 0;
		boolean isCircle = (num & CIRCLEFLAG) != 0;
		// Example: num 0x1000003 sets isShift_ and leaves 3, so splitInfo_ becomes (cur << 28) |
		// 3.
		num &= (~SHIFTFLAG & ~CIRCLEFLAG);
		splitInfo_ = (cur<<28)|num;
		SetSplit(num, isShift_?1:0);
		SetTwist(num, isShift_?1:0);
	}
	@Override
	public void Init()
	{
	}
	
	@Override
	public void TwistAnimation(int order, int num, boolean dir)
	{
		twistDir_ = dir;
		twistNo_ = num;
		CVector3D axis = fVectors_[num];
		double radian = isShift_? Math.PI/4: Math.PI/2;
		// Bit 0x40000000 marks a twist in progress; isTwisting and Draw test it.
		state_ |= 0x40000000;
		if (dir) {
			// The reverse direction is made by flipping the axis, not by negating the angle.
			axis = axis.mul(-1);
			state_ |= 1;				//反時計回り
		}
			twistTimer_.Init(axis, radian, 0);
	}
	/**
	 * Scratch buffer reused for every piece. Slots 0 to 3 hold the main colours, and slots 4 to 11
	 * are filled only when cube_.circle_ is set.
	 */
	private int[] colors_ = new int[12];
	protected boolean isTwisting()
	{
		return (state_ & 0x40000000) != 0;
	}
	@Override
	public void Draw()
	{
		//補助行列の作成*************************************************************
		CMatrix3D m3d0 = new CMatrix3D();
		CMatrix3D m3t0 = new CMatrix3D();
		SetDrawMatrices(m3t0, m3d0);
		CMatrix3F mt0 = new CMatrix3F(m3t0);
		CMatrix3F m0 = new CMatrix3F(m3d0);
		//補助行列ここまで***********************************************************
		
		if ((state_ & 0x40000000) != 0) {	//回転中
			for (int i = 0; i < 8; i++) {
				// Corners marked twist_ follow the twist matrix, and the rest follow the still
				// matrix.
				corners_[i].apply(corners_[i].twist_?
					mt0.m_:
					m0.m_);
			}
			apply(m0.m_, mt0.m_);
		} else {
			for (int i = 0; i < 8; i++) {
				corners_[i].apply(m0.m_);
			}
			apply(m0.m_);
		}
		
		//頂点
		for (int i = 0; i < 8; i++) {
			int iv = GetVertexNo(i);
			for (int k = 0; k < 3; k++) {
				int vf_k = CCubeBase.GetVFLink(i, k);
				int face_k = GetFaceNo(vf_k);	//現在の面
				int idx = CCubeBase.GetVertexIndex(face_k, iv);
				// Colour layer 0 of the face now at position vf_k, at this corner's index within
				// that face.
				colors_[k] = cube_.getColor(face_k, 0, idx);
			}
			corners_[i].draw(colors_);
		}
		//面
		for (int i = 0; i < 6; i++) {
			int face_i = GetFaceNo(i);
			// The quarter order starts at vertex position 0 for faces 0 to 2 and at position 7 for
			// faces 3 to 5. The &3 wraps it, so vi = 2 reads quarters 2, 3, 0, 1.
			int idx = GetVertexNo(i < 3? 0: 7);
			int vi = CCubeBase.GetVertexIndex(face_i, idx);
			colors_[0] = cube_.getColor(face_i, 1, (vi + 0)&3);
			colors_[1] = cube_.getColor(face_i, 1, (vi + 1)&3);
			colors_[2] = cube_.getColor(face_i, 1, (vi + 2)&3);
			colors_[3] = cube_.getColor(face_i, 1, (vi + 3)&3);
			if (cube_.circle_) {
				for (int k = 0; k < 4; k++) {
					colors_[4 + k] = cube_.getColor(face_i, 4, (vi + 0 + k)&3);
					// Layer 5 starts three quarters later than layer 4, so slot 8 is read at vi +
					// 3.
					colors_[8 + k] = cube_.getColor(face_i, 5, (vi + 3 + k)&3);
				}
			}
			drawFace(i, colors_);
		}
		//辺
		for (int i = 0; i < 12; i++) {
			int edge_i = GetEdgeNo(i);
			int face0 = GetFaceNo(CCubeBase.GetEFLink0(i, 0));
			int face1 = GetFaceNo(CCubeBase.GetEFLink0(i, 1));
			int fe0 = CCubeBase.GetFEIndex(face0, edge_i);
			int fe1 = CCubeBase.GetFEIndex(face1, edge_i);
			// Slots 0 and 1 take layers 3 and 2 from the first face, and slots 2 and 3 take them
			// from the second, each at the edge's index in that face.
			colors_[0] = cube_.getColor(face0, 3, fe0);
			colors_[1] = cube_.getColor(face0, 2, fe0);
			colors_[2] = cube_.getColor(face1, 3, fe1);
			colors_[3] = cube_.getColor(face1, 2, fe1);
			if (cube_.circle_) {
				// Circle layers 7, 8, 9 and 6 go to slots 4, 5, 8 and 9 for the first face, and to
				// 6, 7, 10 and 11 for the second.
				colors_[4] = cube_.getColor(face0, 7, fe0);
				colors_[8] = cube_.getColor(face0, 9, fe0);
				colors_[5] = cube_.getColor(face0, 8, fe0);
				colors_[9] = cube_.getColor(face0, 6, fe0);
				colors_[6] = cube_.getColor(face1, 7, fe1);
				colors_[10] = cube_.getColor(face1, 9, fe1);
				colors_[7] = cube_.getColor(face1, 8, fe1);
				colors_[11] = cube_.getColor(face1, 6, fe1);
			}
			drawEdge(i, colors_);
		}
		if (cube_.circle_) {
			// During a twist the circle of the turning face is drawn once more, with the twist
			// matrix only for shift turns.
			if (isTwisting()) {
				//circle
				int face_i = GetFaceNo(twistNo_);
				int vi = CCubeBase.GetVertexIndex(face_i,
					GetVertexNo(twistNo_ < 3? 0: 7));
				for (int k = 0; k < 4; k++) {
					colors_[4 + k] = cube_.getColor(face_i, 4, (vi + 0 + k)&3);
					colors_[8 + k] = cube_.getColor(face_i, 5, (vi + 3 + k)&3);
				}
				drawCircle(isShift_? mt0.m_: m0.m_, colors_);
			}
		}
		DrawArrows();
	}
	/**
	 * Hook for subclasses; by default nothing is drawn.
	 */
	protected void drawCircle(float[] cMatrix, int[] ary)
	{
	}
	@Override
	protected void ClearSplit()
	{
		for (int i = 0; i < 8; i++) {
			corners_[i].split_ = 0;
		}
	}
	protected static final int splits_[][] = {
				{200739, 561197121, 1622368818, 843260432},
				{18030595, 828588081, 1352893010, 307429920},
				{35848211, 293818449, 1083404866, 573772288},
				{1905369683, 1367425553, 807493634, 1647423552},
				{1923199539, 1633759745, 538013730, 1112641616},
				{1890685507, 1097945633, 268533778, 1380032560},
	};
	/**
	 * Hook for subclasses; by default it marks no split.
	 */
	protected void SetSplit(int sel, int dir)
	{
	}
	abstract protected void apply(float[] m);
	abstract protected void apply(float[] m0, float[] m1);
	abstract protected void drawFace(int f, int[] ary);
	abstract protected void drawEdge(int f, int[] ary);
	abstract protected void SetTwist(int sel, int dir);
}
