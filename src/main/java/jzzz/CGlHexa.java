/*
 * Draws cube-shaped puzzles in GL and turns user picks into twist animations and split
 * highlighting. The constructor builds a forward and an inverse transform for each of the six
 * faces. It also turns on custom drawing when the puzzle definition has an orientation mask.
 * TwistAnimation picks a rotation axis and angle from the vertex, edge, face or inner-face
 * vectors. SetCurDot decodes a picked dot and its modifier bits into a type, number and layer. It
 * then sends them to the face, vertex or edge routines, which read packed tables from CPuzzleDef
 * and mark split lines and twisting regions on faces_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

//! 立方体系パズルのGL描画を扱う基底クラス
public abstract class CGlHexa extends CGlObj implements CCubeInterface
{
	// 各面の原点設定用座標変換行列
	CMatrix3D[] faceMatrices_ = new CMatrix3D[6];
	/**
	 * Built from the inverse-named matrices in the reverse order of faceMatrices_, which is the
	 * order that inverting a product of matrices needs.
	 */
	CMatrix3D[] inverseFaceMatrices_ = new CMatrix3D[6];
	/**
	 * When non-null, SetSplitLineF reads this packed list instead of the definition's face split
	 * table.
	 */
	int[] splitLinesF_ = null;
	/**
	 * Set by SetCurDot from bit 24 (shift) and bit 25 (ctrl) of the dot.
	 */
	protected boolean isShift_;
	protected boolean isCtrl_;

	public CGlHexa(IObj3D obj)
	{
		super(obj, hexaColorRefs_, fVectors_, vVectors_, eVectors_, fvLinks_, feLinks_, vfLinks_, null);
		for (int i = 0; i < 6; ++i) {
			faceMatrices_[i] = mt_.Mul(mf_[i]).Mul(mv_);
			inverseFaceMatrices_[i] = mvi_.Mul(mfi_[i]).Mul(mti_);
		}
		// 向きマスクを持つパズルはCustomDraw（向きを反映したGL変換）とする
		CPuzzleDef def = GetPuzzleDef();
		// A null definition counts as having no orientation mask.
		if ((def != null ? def.GetOrientMask() : 0) != 0) {
			SetCustomDraw(true);
		}
		// 特定のパズルに対してレイヤー引き上げ量を設定する
		switch (GetRotType()) {
		// The layer raise height is set only when the rotation type is 4 and the polyhedron number
		// is 35.
		case 4:
			switch (GetPolyhedraNo()) {
			case 35:
				raiseHeight_ = .5;
				break;
			default:
				break;
			}
			break;
		}
	}

	// ツイスト（回転アニメーション）準備
	@Override
	public void TwistAnimation(int type, int no, boolean rev)
	{
		double th;
		CVector3D ax = new CVector3D();
		switch (type) {
		case 1:
			ax = vVectors_[no];
			th = 2. * Math.PI / GetPolyhedra().GetCycleV();
			break;
		case 2:
			ax = eVectors_[no];
			th = 2. * Math.PI / GetPolyhedra().GetCycleE();
			break;
		case 3:
			{
				// Inner-face numbers hold 2*dim entries per face, and odd numbers select the
				// opposite face. Example with dim=3 and no=7: f=7/6=1, and since 7 is odd, f
				// becomes 4. The angle is always a quarter turn.
				int f = no / (GetDim() << 1);
				if ((no & 1) != 0) f = 5 - f;
				ax = CCubeInterface.fVectors_[f];
				th = Math.PI/2;
			}
			break;
		default:
			ax = fVectors_[no];
			th = 2. * Math.PI / GetPolyhedra().GetCycleF();
			break;
		}
		// A reverse twist negates the axis and keeps the angle.
		if (rev) ax = ax.mul(-1.);
		TwistAnimation_(ax, th, no, rev);
  	}

	// ドットスプリットにより描画範囲を設定する
	@Override
	public void SetCurDot(int type, int dot)
	{
		// Clears the split and any twists before the early return, so a negative dot leaves
		// nothing highlighted.
		splitInfo_ = -1;
		ClearTwists();
		if (dot < 0) return;
		boolean shift = (dot & 0x1000000) != 0;
		boolean ctrl = (dot & 0x2000000) != 0;
		isShift_ = shift;
		isCtrl_ = ctrl;
		// Strips the shift and ctrl bits and keeps the element number.
		int no = (dot & 0xfcffffff);
		// The type goes in bits 28 and up, above the number.
		splitInfo_ = (type << 28) | no;
		CPuzzleDef def = GetPuzzleDef();
		if (def == null) return;
		// multlay is the number of selectable layers for this type.
		int multlay = GetMultlay(type) + 1;
		int layer;
		if (type == 3) {
			// inner面の場合は面番号とレイヤーを外側の面として求め直す
			int dim = GetDim();
			int face = no / (dim << 1);
			// Example with dim=3 and no=11: face=1 and layer=(11-6)>>1=2. Since 2 >= (3+1)>>1,
			// this becomes face 4, layer 0, so deep layers are measured from the nearer face.
			layer = (no - (face * (dim << 1))) >> 1;
			if (layer >= ((dim + 1) >> 1)) {
				face = 5 - face;
				layer = dim - 1 - layer;
			}
			no = face;
			type = 0;
		} else {
			// Ctrl takes precedence over shift: ctrl gives layer 2, shift gives 1, and no modifier
			// gives 0.
			layer = ctrl ? 2 : (shift ? 1 : 0);
		}
		// True only when the layer count is odd and this is its centre index, for example
		// multlay=3 with layer 1.
		boolean mid = (((multlay & 1) == 1) && ((layer == (multlay >> 1))));
		switch (type) {
		case 0:
			SetSplitLineF(def, no, layer, mid);
			break;
		case 1:
			SetSplitLineV(def, no, layer, mid);
			break;
		case 2:
			SetSplitLineE(def, no, layer, mid);
			break;
		}
	}

	private void SetSplitLineF_(int no, int[] lines, int layer)
	{
		// Bit (layer+20) marks the entries that belong to this layer. The list ends at the first
		// negative entry.
		int inner = 1 << (layer + 20);
		for (int i = 0; lines[i] >= 0; ++i) {
			if ((lines[i] & inner) != 0) {
				int f = (lines[i] >> 16) & 3; // 0:当該面 1:隣接面 2:反対面
				int fi = (lines[i] >> 8) & 0xff;
				// Bits 24 to 27 move down to bits 4 to 7 and join the low nibble, giving the flags
				// for SetSplit.
				int flags = ((lines[i] >> 20) & 0xf0) | (lines[i] & 0x0f);
				// Maps index n>0 to 1+4(n-1), the first slot of its group of four, so 1 gives 1
				// and 2 gives 5. Zero stays 0.
				if (fi != 0) fi = 1 + ((fi - 1) << 2);
				if (f == 0 || f == 2) { // 当該面・反対面
					for (int fn = 0; fn < 4; ++fn) {
						// When bit 7 is set, only the direction held in bits 4 and 5 is marked.
						if ((lines[i] & 0x80) != 0 && ((lines[i] >> 4) & 3) != fn) continue;
						faces_[f == 2 ? 5 - no : no].SetSplit(fn, fi, flags);
					}
				} else { // 隣接面
					int orient = (lines[i] >> 4) & 3;
					for (int k = 0; k < 4; ++k) {
						int fk = CCubeBase.GetFFLink(no, k);
						// Turns the offset into the neighbour's own frame by adding its index for
						// face no, modulo 4.
						int fin = (CCubeBase.GetFFIndex(fk, no) + orient) & 3;
						faces_[fk].SetSplit(fin, fi, flags);
					}
				}
			}
		}
	}

	private void SetSplitLineF(CPuzzleDef def, int no, int layer, boolean mid)
		{
		// The custom list takes priority. The mask from the definition is applied in both cases.
		if (splitLinesF_ != null) {
			SetSplitLineF_(no, splitLinesF_, layer);
		} else {
			SetSplitLineF_(def, no, layer);
		}
		SetSplitMaskF_(def, no, layer);
	}

	protected void SetSplitLineF_(CPuzzleDef def, int no, int layer)
	{
		// Each entry packs four bytes: face class (0 same, 1 adjacent, 2 opposite), index,
		// orientation and animation. The list ends at -1.
		int[] lines = def.GetFSplit(layer);
		if (lines == null) return;
		for (int i = 0; lines[i] != -1; ++i) {
			int f = (lines[i] >> 24) & 0xff;
			int fi = (lines[i] >> 16) & 0xff;
			int orient = (lines[i] >> 8) & 0xff;
			int animation = lines[i] & 0xff;
			switch (f) {
			case 0: // 当該面
			case 2: // 反対面
				for (int fi2 = 0; fi2 < 4; ++fi2) {
					faces_[f == 0 ? no : 5 - no].SetSplit(fi2, fi == 0 ? 0 : 1 + ((fi - 1) << 2), animation);
				}
				break;
			case 1: // 隣接面
				for (int fi2 = 0; fi2 < 4; ++fi2) {
					int l = CCubeBase.GetFFLink(no, fi2);
					int m = (CCubeBase.GetFFIndex(l, no) + orient) & 3;
					faces_[l].SetSplit(m, fi == 0 ? 0 : 1 + ((fi - 1) * 4), animation);
				}
				break;
			}
		}
	}

	protected void SetSplitMaskF_(CPuzzleDef def, int no, int layer)
	{
		short[] mask = def.GetFLayer(layer);
		if (mask == null) return;
		for (int i = 0; mask[i] != -1; ++i) {
			int f = (mask[i] & 0xf000) >> 12;
			// The index combines bits 8 to 11 with bits 6 and 7, which become bits 4 and 5.
			int fi = ((mask[i] & 0xf00) >> 8) | ((mask[i] & 0xc0) >> 2);
			int m = (mask[i] & 0x30) >> 4;
			int km = mask[i] & 0x0f;
			switch (f) {
			case 0: // 当該面
			case 2: // 反対面
				{
					int f2 = f == 0 ? no : 5 - no;
					if (fi == 0) {
						faces_[f2].SetTwist(0);
					} else {
						int fi2 = 1 + ((fi - 1) << 2);
						// Mode 2 marks eight slots, two groups of four. Any other mode marks four.
						for (int i2 = m == 2 ? 7 : 3; i2 >= 0; --i2) {
							faces_[f2].SetTwist(fi2 + i2);
						}
					}
				}
				break;
			case 1: // 隣接面
				if (fi == 0) {
					for (int i2 = 0; i2 < 4; ++i2) {
						for (int k = 0; k < 4; ++k) {
							int fin = CCubeBase.GetFFLink(no, k);
							faces_[fin].SetTwist(0);
						}
					}
				} else {
					// After conversion each nibble of km is one group of four. Mode 2 walks two
					// groups, moving fi2 on by 4 and shifting km right by 4 each time.
					km = CCube2.convertFMask(km, m);
					int fi2 = 1 + ((fi - 1) << 2);
					for (int i2 = m == 2 ? 1 : 0; i2 >= 0; --i2) {
						for (int k = 0; k < 4; ++k) {
							if ((km & (1 << k)) != 0) {
								for (int i3 = 0; i3 < 4; ++i3) {
									int fin = CCubeBase.GetFFLink(no, i3);
									// Bit k is rotated into the neighbour's frame before it picks
									// a slot.
									int j = (CCubeBase.GetFFIndex(fin, no) + k) & 3;
									faces_[fin].SetTwist(fi2 + j);
								}
							}
						}
						fi2 += 4;
						km >>= 4;
					}
				}
				break;
			}
		}
	}

	private void SetSplitLineV(CPuzzleDef def, int no, int layer, boolean mid)
	{
		SetSplitLineV_(def, no, layer);
		SetSplitMaskV_(def, no, layer);
	}

	protected void SetSplitLineV_(CPuzzleDef def, int no, int layer)
	{
		// Class 0 is the picked vertex and class 1 is vertex 7-no. Each applies to the three faces
		// that meet at that vertex.
		int[] lines = def.GetVSplit(layer);
		if (lines == null) return;
		for (int i = 0; lines[i] != -1; ++i) {
			int v = (lines[i] >> 24) & 0xff;
			int vi = (lines[i] >> 16) & 0xff;
			int orient = (lines[i] >> 8) & 0xff;
			int animation = lines[i] & 0xff;
			switch (v) {
			case 0: // 当該頂点
			case 1: // 反対頂点
				for (int i2 = 0; i2 < 3; ++i2) {
					int f = v == 0 ? no : 7 - no;
					int l = CCubeBase.GetVFLink(f, i2);
					// The orientation is added to the vertex's corner index on that face, modulo
					// 4.
					int k = (CCubeBase.GetVertexIndex(l, f) + orient) & 3;
					faces_[l].SetSplit(k, vi == 0 ? 0 : 1 + ((vi - 1) * 4), animation);
				}
				break;
			}
		}
	}

	protected void SetSplitMaskV_(CPuzzleDef def, int no, int layer)
	{
		short[] mask = def.GetVLayer(layer);
		if (mask == null) return;
		for (int i = 0; mask[i] != -1; ++i) {
			int v = (mask[i] & 0xf000) >> 12;
			int vi = (mask[i] & 0xf00) >> 8;
			int m = (mask[i] & 0x30) >> 4;
			int km = mask[i] & 0x0f;
			int l = v == 0 ? no : 7 - no;
			for (int i2 = 0; i2 < 3; ++i2) {
				int f = CCubeBase.GetVFLink(l, i2);
				if (vi == 0) {
					faces_[f].SetTwist(0);
				} else {
					int j = CCubeBase.GetVertexIndex(f, l);
					int vi2 = 1 + ((vi - 1) << 2);
					// Works like the face mask, but each bit is offset from the vertex's corner
					// index j.
					int vm = CCube2.convertVMask(km, m);
					for (int i3 = m == 2 ? 1 : 0; i3 >= 0; --i3) {
						for (int k = 0; k < 4; ++k) {
							if ((vm & (1 << k)) != 0) {
								faces_[f].SetTwist(vi2 + ((j + k) & 3));
							}
						}
						vi2 += 4;
						vm >>= 4;
					}
				}
			}
		}
	}

	private void SetSplitLineE(CPuzzleDef def, int no, int layer, boolean mid)
	{
		SetSplitLineE_(def, no, layer);
		short[] mask = def.GetELayer(layer);
		if (mask == null) return;
		for (int i = 0; mask[i] != -1; ++i) {
			int e = (mask[i] & 0xf000) >> 12;
			int ei = (mask[i] & 0xf00) >> 8;
			int m = (mask[i] & 0x30) >> 4;
			int km = mask[i] & 0x0f;
			// For each of the edge's two end vertices, the mask is applied on the face given by
			// GetEFLink1.
			if (e == 1) { // 辺の両端の頂点を基準にする
				for (int i2 = 0; i2 < 2; ++i2) {
					int f = CCubeBase.GetEFLink1(no, i2);
					if (ei == 0) {
						faces_[f].SetTwist(0);
					} else {
						int k = CCubeBase.GetVertexIndex(f, CCubeBase.GetEVLink(no, i2));
						int ei2 = 1 + ((ei - 1) << 2);
						int vm = CCube2.convertVMask(km, m);
						for (int i3 = m == 2 ? 1 : 0; i3 >= 0; --i3) {
							for (int j = 0; j < 4; ++j) {
								if ((vm & (1 << j)) != 0) {
									faces_[f].SetTwist(ei2 + ((k + j) & 3));
								}
							}
							ei2 += 4;
							vm >>= 4;
						}
					}
				}
			} else { // 辺に接する面を基準にする
				for (int i2 = 0; i2 < 2; ++i2) {
					// Class 2 uses edge 11-no in place of the picked edge.
					int f = CCubeBase.GetEFLink0(e == 2 ? 11 - no : no, i2);
					if (ei == 0) {
						faces_[f].SetTwist(0);
					} else {
						int k = CCubeBase.GetFEIndex(f, e == 2 ? 11 - no : no);
						int ei2 = 1 + ((ei - 1) << 2);
						int fm = CCube2.convertFMask(km, m);
						for (int i3 = m == 2 ? 1 : 0; i3 >= 0; --i3) {
							for (int j = 0; j < 4; ++j) {
								if ((fm & (1 << j)) != 0) {
									faces_[f].SetTwist(ei2 + ((k + j) & 3));
								}
							}
							ei2 += 4;
							fm >>= 4;
						}
					}
				}
			}
		}
	}

	protected void SetSplitLineE_(CPuzzleDef def, int no, int layer)
	{
		int[] lines = def.GetESplit(layer);
		if (lines == null) return;
		// Decodes the same byte layout as the face and vertex tables and marks one split on each
		// of two faces.
		for (int i = 0; lines[i] != -1; ++i) {
			int e = (lines[i] >> 24) & 0xff;
			int ei = (lines[i] >> 16) & 0xff;
			int orient = (lines[i] >> 8) & 0xff;
			int animation = lines[i] & 0xff;
			for (int i2 = 0; i2 < 2; ++i2) {
				int f, k;
				if (e == 1) { // 辺の両端の頂点を基準にする
					f = CCubeBase.GetEFLink1(no, i2);
					k = CCubeBase.GetVertexIndex(f, CCubeBase.GetEVLink(no, i2));
				} else { // 辺に接する面を基準にする
					f = CCubeBase.GetEFLink0(e == 2 ? 11 - no : no, i2);
					k = CCubeBase.GetFEIndex(f, e == 2 ? 11 - no : no);
				}
				k = (k + orient) & 3;
				faces_[f].SetSplit(k, ei == 0 ? 0 : 1 + ((ei - 1) * 4), animation);
			}
		}
	}

	protected int getOrient()
	{
		int v0 = GetVertexNo(0);
		int f0 = GetFaceNo(0);
		// Packs face*4 plus the corner index. For example, face 2 with corner 3 gives 11.
		return f0 << 2 | (CCubeBase.GetVertexIndex(f0, v0));
	}

	protected static CMatrix3D getOrientMatrix(int orient)
	{
		return CCubeBase.getOrientMatrix(orient);
	}

	protected static CMatrix3D getOrientMatrix(int f, int k)
	{
		return CCubeBase.getOrientMatrix(f, k);
	}
}
