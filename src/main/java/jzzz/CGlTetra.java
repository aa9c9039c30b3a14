/*
 * Renders a tetrahedral puzzle and marks the split lines and twisting cells under the cursor. Init
 * fills in one template face from the puzzle definition, positions it as face 0 by rotating,
 * translating and scaling, derives the other three faces from it with fixed rotations, and then
 * allocates all four. SetCurDot turns the dot's flag bits into a layer number and sends face dots
 * (types 0 and 1) to SetSplitLineF and edge dots (type 2) to SetSplitLineE. Both methods walk the
 * -1-terminated split and layer tables from the puzzle definition and set splits and twists on the
 * affected faces.
 */
package jzzz;

import jgeo.CMatrix3D;

//
// CGlTetra
//

public class CGlTetra extends CGlTetra_ {

										// constructor
	public CGlTetra (IObj3D d) { 
		super(d); 
	};

	public void Init() {
		int nFaces = GetNumFaces();
		CFaceDef faceDef = GetFaceDef();
		if (faceDef != null) {
			InitPartInfo(faceDef.GetNumVertices(),faceDef.GetBorderMasks());
		}
		for (int i = 0; i < 4; ++ i) {
			faces_[i] = new CTetraFace(this); 
		}
		CGlFace f = new CTetraFace(this);
		CMatrix3D mat = new CMatrix3D();
		if (f != null) {
			double halfAngle = ff_angle_/2;
			double rotAngle_ = (Math.PI-ff_angle_)/2;
			double x,y,z;
			// The template face is offset by 1/6 and by 1/6 times the tangent of half the face
			// angle, then scaled by 2/radius_.
			x = 1.0/6;
			y = x*Math.tan(halfAngle);
			z = 0;
			f.Init(GetPuzzleDef().GetFaceDef());
			double radius1 = CTetraInterface.radius_;
			double radius = 2.0/radius1;
			mat.rotateX(-rotAngle_);
			mat.translate(0,x,y);
			mat.scale(radius);
			faces_[0].Copy(f,mat);
		}
		mat.setIdentity();
		mat.rotateZ(Math.PI);
		// Face 3 is copied from face 1 with the same matrix that turns face 0 into face 2, so face
		// 1 must be built before face 3.
		faces_[1].Copy(faces_[0],mat);
		mat.setIdentity();
		mat.rotateZ(Math.PI/2);
		mat.rotateY(Math.PI);
		faces_[2].Copy(faces_[0],mat);
		faces_[3].Copy(faces_[1],mat);
		mat.setIdentity();
		mat.rotateX(Math.PI);
		for (int i = 0; i < GetNumFaces(); ++ i) {
			faces_[i].Allocate_();
		}
	}

//
//  SetCurDot
//

	public void SetCurDot(int type, int dot) {
		ClearTwists();
		if (dot < 0)		return;
		// Bit 24 marks a split and bit 25 a twist. The layer is 2 for a twist, otherwise 1 for a
		// split, otherwise 0, and is clamped to max-1; for example, a twist with only 2 layers
		// uses layer 1.
		int split = (dot&0x1000000) != 0 ? 1 : 0;
		int twist = (dot&0x2000000) != 0 ? 1 : 0;
		dot &= 0xfcffffff;

		CPuzzleDef pd_ = GetPuzzleDef();
		if (pd_ != null) {
			int layerNo = (twist != 0) ? 2 : (split != 0) ? 1 : 0;
			int max = pd_.GetNumLayers(type);
			if (layerNo >= max)		layerNo = max-1;
			switch (type) {
			case 0:
				SetSplitLineF(pd_,dot,layerNo);
				break;
			case 1:
				// Type 1 counts layers from the opposite end: with max 3, layer 0 becomes 2.
				layerNo = max-1-layerNo;
				SetSplitLineF(pd_,dot,layerNo);
				break;
			case 2:
				SetSplitLineE(pd_,dot,layerNo);
				break;
			}
		}
	}

///////////////////////////////////////////////////////////////////////////////

	private void SetSplitLineF(CPuzzleDef pd_, int dot, int layerNo) 
	{
	CGlFace tf;
		int splitNo = 0;
		int twistNo = 0;
		int fNo = dot;
		int[] fSplit = pd_.GetFSplit(layerNo);
		if (fSplit != null) {
			for (int j = 0; fSplit[j] != -1; ++ j) {
				// Each split entry packs four bytes: kind in bits 24-31, rotNo in 16-23, zyx in
				// 8-15 and rotDir in 0-7.
				int type = (fSplit[j] >> 24)&0xff;			// kind
				int rotNo = (fSplit[j] >> 16)&0xff;
				int zyx = (fSplit[j] >> 8)&0xff;
				int rotDir = fSplit[j]&0xff;
				switch (type) {
				case 0:
					for (int i = 0; i < 3; ++ i) {
						// Split numbers go up in steps of three per rotNo: 0 maps to 0, 1 to 1, 2
						// to 4 and 3 to 7.
						splitNo = (rotNo == 0) ? 0 : (1+(rotNo-1)*3);
						tf = faces_[type == 0? fNo : (7-fNo)];
						tf.SetSplit(i,splitNo,rotDir);
					}
					break;
				default:
					for (int i = 0; i < 3; ++ i) {
						int f = CTetraBase.GetFFLink(fNo,i);
						twistNo = rotNo;
						// On each neighbour the split uses the index of the edge shared with fNo,
						// shifted by zyx modulo 3.
						int a = CTetraBase.GetFFIndex(f,fNo);
						a = (a + zyx)%3;
						splitNo = (rotNo == 0) ? 0 : (1+(rotNo-1)*3);
						tf = faces_[f];
						tf.SetSplit(a,splitNo,rotDir);
					}
				}
			}
		}

		short[] fLayer = pd_.GetFLayer(layerNo);
		if (fLayer != null) {
			for (int j = 0; fLayer[j] != -1; ++ j) {
				int type = (fLayer[j]&0x3000) >> 12;			// kind
				// Each 16-bit layer entry packs kind in bits 12-13, rotNo from bits 8-11 plus bits
				// 6-7 moved to bits 4-5, rotDir in bits 4-5 and a cell mask in bits 0-3.
				int rotNo = ((fLayer[j]&0x0f00) >> 8)|((fLayer[j]&0x00c0) >> 2);
				int rotDir = (fLayer[j]&0x0030) >> 4;
				int cellNo = fLayer[j]&0x000f;
				int fNo1 = (type > 1) ? 7-fNo : fNo;
				switch (type) {
				case 0:
					if (rotNo == 0) {
						tf = faces_[fNo1];
						tf.SetTwist(0);
					} else {
						splitNo = 1+(rotNo-1)*3;
						int i = 2;
						// The twist indices from splitNo through splitNo+2 are set, or through
						// splitNo+5 when rotDir is 2 and two layers turn.
						if (rotDir == 2)	i = 5;
						for (; i >= 0; -- i) {
							tf = faces_[fNo1];
							tf.SetTwist(splitNo+i);
						}
					}
					break;
				default:
					if (rotNo == 0) {
						for (int i = 0; i < 3; ++ i) {
							int f = CTetraBase.GetFFLink(fNo1,i);
							tf = faces_[f];
							tf.SetTwist(0);
						}
					} else {
						splitNo = 1+(rotNo-1)*3;
						int cells;
						if (rotDir == 2) {
							// For two layers, cell bits 0-2 stay as they are and a second copy is
							// placed in bits 4-6 with cells 1 and 2 swapped; for one layer, bit 1
							// is duplicated into bit 2, so cellNo 2 gives cells 1 and 2.
							cells = (cellNo&7) | ((cellNo&1) << 4) | ((cellNo&2) << 5)
								| ((cellNo&4) << 3);
						} else {
							cells = (cellNo&3) | ((cellNo&2) << 1);
						}
						// one group of cell bits per layer, 4 bits apart
						for (int k = rotDir == 2 ? 1 : 0; k >= 0; -- k) {
							for (int i = 0; i < 3; ++ i) {
								if ((cells&(1 << i)) != 0) {
									for (int m = 0; m < 3; ++ m) {
										int f = CTetraBase.GetFFLink(fNo1,m);
										int a = CTetraBase.GetFFIndex(f,fNo1);
										// A cell number is rotated by the neighbour's shared-edge
										// index, so the same cell lines up across all three faces.
										a = (a + i)%3;
										tf = faces_[f];
										tf.SetTwist(splitNo+a);
									}
								}
							}
							splitNo += 3;
							cells >>= 4;
						}
					}
				}
			}
		}
	}

	private void SetSplitLineE(CPuzzleDef pd_, int dot, int layerNo) {
	CGlFace tf;
		int splitNo = 0;
		int twistNo = 0;
		int eNo = dot;
		int[] eSplit = pd_.GetESplit(layerNo);
		if (eSplit != null) {
			for (int j = 0; eSplit[j] != -1; ++ j) {
				int type = (eSplit[j] >> 24)&0xff;			// kind
				int rotNo = (eSplit[j] >> 16)&0xff;
				int zyx = (eSplit[j] >> 8)&0xff;
				int rotDir = eSplit[j]&0xff;
				switch (type) {
				default:
					// Type 2 selects eNo or 5-eNo from the low two bits of kind; a non-zero rotNo
					// becomes 1+(rotNo-1)*3+zyx.
					int fNo = ((type&3) == 0) ? 0+eNo : 5-eNo;
					if (rotNo != 0)	rotNo = 1+(rotNo-1)*3+zyx;
					for (int i = 0; i < 2; ++ i) {
						int f = CTetraBase.GetEFLink(fNo,i);
						if (rotNo == 0)	twistNo = 0;
						// Both faces that meet at this edge receive the split on their own index
						// for it.
						int a = CTetraBase.GetFEIndex(f,fNo);
						splitNo = rotNo;
						tf = faces_[f];
						tf.SetSplit(a,splitNo,rotDir);
					} 
				}
			}
		}

		short[] eLayer = pd_.GetELayer(layerNo);
		if (eLayer != null) {
			for (int j = 0; eLayer[j] != -1; ++ j) {
				int type = (eLayer[j]&0x3000) >> 12;			// kind
				int rotNo = ((eLayer[j]&0x0f00) >> 8)|((eLayer[j]&0x00c0) >> 2);
				int rotDir = (eLayer[j]&0x0030) >> 4;
				int cellNo = (eLayer[j]&0x000f);
				int fNo = ((type&3) == 0) ? eNo : 5 - eNo;
				int f1 = CTetraBase.GetEFLink(fNo,0);
				int f2 = CTetraBase.GetEFLink(fNo,1);
				int m1 = CTetraBase.GetFEIndex(f1,fNo);
				int m2 = CTetraBase.GetFEIndex(f2,fNo);
				if (rotNo == 0) {
					tf = faces_[f1];
					tf.SetTwist(0);
					tf = faces_[f2];
					tf.SetTwist(0);
				} else {
					// With two layers, a cell sets (m+i)%3 in the first layer and the mirrored
					// (m+3-i)%3 in the second; for example, m1=1 and i=2 give splitNo+0 and
					// splitNo+5.
					splitNo = 1 + (rotNo - 1)*3;
					int i = 0;
					if (rotDir == 2) {
						for (; i < 3; i ++) {
							if ((cellNo & (1 << i)) != 0) {
								tf = faces_[f1];
								twistNo = splitNo + (m1 + i)%3;
								tf.SetTwist(twistNo);
								tf = faces_[f1];
								twistNo = splitNo + 3 + (m1 +3-i)%3;
								tf.SetTwist(twistNo);
								tf = faces_[f2];
								twistNo = splitNo + (m2 + i)%3;
								tf.SetTwist(twistNo);
								tf = faces_[f2];
								twistNo = splitNo + 3 + (m2 +3-i)%3;
								tf.SetTwist(twistNo);
							}
						}
					} else {
						// For a single layer the same bit expansion as the face case is used: bit
						// 1 also sets bit 2.
						int k = (cellNo & 3)|((cellNo & 2) << 1);
						for (; i < 3; i ++) {
							if ((k & (1 << i)) != 0) {
								tf = faces_[f1];
								twistNo = splitNo + (m1 + i)%3;
								tf.SetTwist(twistNo);
								tf = faces_[f2];
								twistNo = splitNo + (m2 + i)%3;
								tf.SetTwist(twistNo);
							}
						}
					}
				}
			}
		}
	}

	}

//
//  end of file
//
