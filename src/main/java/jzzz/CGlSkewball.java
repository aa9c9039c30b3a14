/*
 * Drives the GL view of a skewball puzzle. Init builds one template face and copies it, rotated,
 * into all six face slots. SetCurDot marks the split on the three faces around a chosen vertex.
 * TwistAnimation turns about that vertex axis in 60-degree steps.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class CGlSkewball extends CGlObj implements CCubeInterface {

	private CSkewball skewball_;

	public CGlSkewball(IObj3D o, CSkewball skewball) {
		super(o, ISphereColorRef.crefs_, fVectors_, vVectors_, eVectors_,
			fvLinks_, feLinks_, vfLinks_, null);
		skewball_ = skewball;
		// -1 means no vertex is currently selected.
		twistAxis_ = -1;

		SetDrawOpposite(true);

		borderWidth_ = 0.01171875;
	}

	CSkewball GetSkewball() {
		return skewball_;
	}

	// /////////////////////////////////////////////////

	private int twistAxis_ = -1;

	int GetTwistAxis() {
		// Otherwise the stored vertex is mapped through GetVertexNo.
		if (twistAxis_ < 0) return - 1;
		return GetVertexNo(twistAxis_);
	}

	@Override
	public void TwistAnimation(int dragMode, int twistNo, boolean twistDir) {
		int num = GetSkewball().GetNumRotateUnits(GetTwistAxis());
		// A count of 0 starts no animation. A count of 2 turns 2PI/3.
		if (num > 0) {
			CVector3D c = vVectors_[twistNo];
			// 頂点軸まわりに60度単位で回す
			double phase = num * (Math.PI / 3);
			// Bit 0x40000000 marks a running twist. A reverse twist also sets bit 1 and negates
			// the axis.
			state_ |= 0x40000000;
			if (twistDir) {
				c = c.mul(- 1.0);
				state_ |= 1;
			}
			twistTimer_.Init(c, phase);
		}
	}

	// /////////////////////////////////////////////////

	@Override
	public void SetCurDot(int dragMode, int info) {
		splitInfo_ = - 1;

		ClearTwists();

		if (info < 0) return;
		// Bits 24 and 25 are dropped. splitInfo_ then carries dragMode from bit 28 upward.
		int twist_no = info & 0xfcffffff;

		twistAxis_ = twist_no;
		splitInfo_ = (dragMode << 28) | twist_no;

		for (int i = 0; i < 3; i++) {
			int f = CCubeBase.GetVFLink(twist_no, i);
			int v = CCubeBase.GetVertexIndex(f, twist_no);
			CSkewballFace face = (CSkewballFace)faces_[f];
			// Each face meeting the vertex is split at that vertex's local index.
			face.SetSplit(v);
		}
	}

	// /////////////////////////////////////////////////

	@Override
	public void Init() {
		int nfaces = GetNumFaces();

		// Parts 1 to 172 are triangles. nv_[0] is 0, and the -1 at the end closes the list.
		numParts_ = 173;
		nv_ = new int[numParts_ + 1];
		borderMasks_ = new int[numParts_ + 1];

		nv_[0] = 0;

		for (int i = 1; i <= numParts_ - 1; i++) {
			nv_[i] = 3;
		}
		nv_[numParts_] = - 1;

		for (int i = 0; i < numParts_ + 1; i++) {
			borderMasks_[i] = 0;
		}

		CSkewballFace dummy = new CSkewballFace(this);
		if (dummy != null) {
			dummy.Init();

			for (int i = 0; i < nfaces; i++) {
				faces_[i] = new CSkewballFace(this);
				faces_[i].SetFaceIndex(i);
			}

			// 雛形の面を各面の位置へ回転してコピーする
			CMatrix3D aa = new CMatrix3D();
			aa.rotateY(Math.PI / 4);
			// aa tilts the template so it sits on the first face position.
			aa.rotateX(Math.acos(Math.sqrt(2.0) / Math.sqrt(3.0)));

			CMatrix3D bb;
			for (int i = 0; i <= 2; i++) {
				CMatrix3D a = new CMatrix3D();
				CVector3D vecs[] = {
					new CVector3D(1.0, 0.0, 1.0),
					new CVector3D(- 1.0, - 1.0, 0.0),
					new CVector3D(0.0, 1.0, - 1.0),
				};
				if (i != 1) {
					// Faces i and 5-i are built together. a turns about (1,-1,-1) by 240 degrees
					// for i=0, 120 degrees for i=2 and not at all for i=1, and bb adds a half-turn
					// about vecs[i].
					a.rotate(new CVector3D(1.0, - 1.0, - 1.0), (i == 2) ? 1 * Math.PI * 2 / 3 : 2 * Math.PI * 2 / 3);
				}
				bb = new CMatrix3D(a);
				bb.rotate(vecs[i], Math.PI);
				a.mul(aa);
				bb.mul(aa);
				faces_[i].Copy(dummy, a);
				faces_[5-i].Copy(dummy, bb);
			}
		}

		for (int i = 0; i < nfaces; i++) {
			// Allocation runs only after all six faces hold their copies.
			faces_[i].Allocate_();
		}
	}

}
