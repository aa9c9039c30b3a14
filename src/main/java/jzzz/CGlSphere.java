/*
 * Abstract sphere model built on CGlObj, which receives shared face, vertex and edge vectors and
 * link tables from the constructor. Init sizes the part and border tables, clones one prototype
 * face onto the first six faces, and then allocates every face. SetCurDot stores the axis that
 * GetTwistAxis and TwistAnimation read. The static SetVectors derives twenty outline arrays from
 * two seed arrays by fixed rotations.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public abstract class CGlSphere extends CGlObj
	implements CCubeInterface{

	public CVector3D[] GetShapeVectors(int shno){ return null; }
	
	protected abstract CGlFace FaceInstance(int i);
	private int twistAxis_ = -1;
	
	CSphere sphere_;
	public CSphere GetSphere(){ return sphere_; }
	
	/**
	 * The base is 4, 12, 8 or 16 for p = 1..4 and 0 for any other p, plus 2 when b and 1 when tw;
	 * for example, p = 2 with both flags gives 14 + 1 = 15. Results span 0..19.
	 */
	static int GetShapeNo(int p, boolean b, boolean tw){
		int shno;
		switch(p){
		case 1:
			shno = b ? 6 : 4;
			break;
		case 2:
			shno = b ? 14 : 12;
			break;
		case 3:
			shno = b ? 10 : 8;
			break;
		case 4:
			shno = b ? 18 : 16;
			break;
		default:
			shno = b ? 2 : 0;
			break;
		}
		return shno + (tw ? 1 : 0);
	}
	
	public int GetTwistAxis(){ 
		if(twistAxis_ < 0) return -1;
		return GetFaceNo(twistAxis_); 
	}

	public CGlSphere(IObj3D o, CSphere sphere){
		super(o, ISphereColorRef.crefs_, fVectors_, vVectors_, eVectors_, fvLinks_, feLinks_, vfLinks_, null);
		SetDrawOpposite(true);
		sphere_ = sphere;
		borderWidth_ = 0.0234375;
	}
	
	/**
	 * nv is terminated by -1, so numParts_ becomes 21. The copies get one extra slot so nv_ keeps
	 * the terminator, and border, also terminated by -1, gives mask 1 to parts 0 and 1 only.
	 */
	public void Init(){
		
		int nf = GetNumFaces();
		
//		  0	   1    2    3    4    5    6         7    8    9   10   11
		int nv[] = {
				0,   3,   3,   3,   3,   3,   3,   3,   3,   3,   3,  3,  //0	3	3	3	3	3	3	3	3	3	3	3
				3,   3,   3,   3,   3,   3,   3,   3,   3,  -1  //12	13	14	15	16	17	18	19	20	21		
		};
		int border[] = {
				1,  1,  -1,
		};

		numParts_ = 0;
		while(nv[numParts_] != -1) ++numParts_;
		this.nv_ = new int[numParts_+1];
		this.borderMasks_ = new int[numParts_+1];
		for(int i = 0 ; i < numParts_ ; ++i){ 
			nv_[i] = nv[i];
			borderMasks_[i] = 0;
		}
		for(int i = 0 ; border[i] >= 0 ; ++i){ 
			borderMasks_[i] = border[i];
		}
		nv_[numParts_] = -1;
		
		// Face 0 is a prototype: only it is passed to Init here, and faces 0 to 5 become copies of
		// it transformed by mf_[i] times mv_, while later faces keep their fresh instances. A null
		// prototype leaves faces_ as it was, yet Allocate2_ still runs on all nf entries.
		CGlFace gface0 = FaceInstance(0);
		if(gface0 != null){
			gface0.Init();
			for(int i = 0 ; i < nf ; ++i){
				faces_[i] = FaceInstance(i);
			}
			for(int i = 0 ; i < 6 ; ++i){
				faces_[i].Copy(gface0, mf_[i].Mul(mv_));
			}
		}
		for(int i = 0 ; i < nf ; ++i) faces_[i].Allocate2_();
	}


	/**
	 * 一つ面をひねる　アニメーション　
	 */
	
	public void TwistAnimation(int shno, int r, boolean rev){ 
		// Nothing starts unless the axis has rotation units. Each unit is π/4, so s = 2 turns π/2
		// about fVectors_[r]; when rev is set, the axis is negated and bit 0 of state_ is set.
		int s = GetSphere().GetNumRotateUnits(GetTwistAxis());
		
		if(s>0) {
			double ang = 0;

			CVector3D v = new CVector3D(CCubeInterface.fVectors_[r]);
			double angle = s * Math.PI/4;
			state_|= 0x40000000;
			if(rev){
				v = v.mul(-1);
				state_ |= 1;
			}
			twistTimer_.Init(v, angle);
		}
	}
	
	
	/**
	 * For example, n = 0x01000005 stores 5, while a negative n keeps bit 31, so GetTwistAxis still
	 * returns -1.
	 */
	public void SetCurDot(int c, int n){
		// フラグ(bit24,25)を除いた番号を保持する
		twistAxis_ = n & 0xfcffffff;
		
	}
	
	
	int GetCellType(int shapeType, int i){
		return sphere_.GetCellType(shapeType, i);
	}
	
	/**
	 * Needs 20 rows of at least nn entries with row 0 filled, and row 2 becomes its XY swap. Rows
	 * 12 to 15 go to the edges0a..0d slots and rows 8 to 11 to edges08, 09, 0e and 0f, so row
	 * order differs from the hex names.
	 */
	protected static void SetVectors(int nn, CVector3D[][] edges){
		for(int i = 0 ; i < nn ; ++i)edges[2][i] = edges[0][i].swapXY();
		CGlSphere.SetVectors(nn, edges[0], edges[1], edges[2], edges[3], edges[4], edges[5], edges[6], edges[7],
				edges[12], edges[13], edges[14], edges[15], edges[8], edges[9], edges[10], edges[11],
				edges[16], edges[17], edges[18], edges[19]);
		
	}

	protected static void SetVectors(
			int nn,
			CVector3D[] edges00,
			CVector3D[] edges01,
			CVector3D[] edges02,
			CVector3D[] edges03,
			CVector3D[] edges04,
			CVector3D[] edges05,
			CVector3D[] edges06,
			CVector3D[] edges07,
			CVector3D[] edges0a,
			CVector3D[] edges0b,
			CVector3D[] edges0c,
			CVector3D[] edges0d,
			CVector3D[] edges08,
			CVector3D[] edges09,
			CVector3D[] edges0e,
			CVector3D[] edges0f,
			CVector3D[] edges10,
			CVector3D[] edges11,
			CVector3D[] edges12,
			CVector3D[] edges13 
			){
		CMatrix3D rmy45 = new CMatrix3D();
		CMatrix3D ryx45 = new CMatrix3D();
		rmy45.rotateZ(Math.PI/4);
		ryx45.rotateZ(-Math.PI/4);

		CMatrix3D ry45x90 = new CMatrix3D();
		CMatrix3D rxmy45x90 = new CMatrix3D();
		ry45x90.rotateZ(Math.PI/2);
		ry45x90.rotateY(Math.PI/4);
		rxmy45x90.rotateZ(-Math.PI/2);
		rxmy45x90.rotateX(-Math.PI/4);
		
		CMatrix3D rxmy45x135 = new CMatrix3D();
		CMatrix3D rxmy45x45 = new CMatrix3D();
		CMatrix3D ry45x135 = new CMatrix3D();
		CMatrix3D ry45x45 = new CMatrix3D();
		rxmy45x135.rotateZ(-3*Math.PI/4);
		rxmy45x135.rotateX(-Math.PI/4);
		rxmy45x45.rotateZ(-Math.PI/4);
		rxmy45x45.rotateX(-Math.PI/4);
		ry45x135.rotateZ(3*Math.PI/4);
		ry45x135.rotateY(Math.PI/4);
		ry45x45.rotateZ(Math.PI/4);
		ry45x45.rotateY(Math.PI/4);

		// Only edges00 and edges02 are read as input. For each i, 01 and 03 to 07 must be set
		// before 08 to 0f, which rotate 04 to 07 again, while 10 to 13 come straight from the two
		// seeds.
		for(int i = 0 ; i < nn ; ++i){
			
			//   0
			edges03[i]   = edges00[i].mul(ryx45);
			edges04[i]   = edges00[i].mul(rxmy45x90);
			edges07[i]  = edges00[i].mul(ry45x90);
			
			//   1

			edges01[i] = edges02[i].mul(rmy45);
			edges06[i] = edges02[i].mul(rxmy45x90);
			edges05[i] = edges02[i].mul(ry45x90);
			
//			2
			edges0a[i]   = edges04[i].mul(rmy45);
			edges0b[i]   = edges05[i].mul(rmy45);
			
			edges0c[i]   = edges06[i].mul(ryx45);
			edges0d[i]   = edges07[i].mul(ryx45);
			edges08[i]   = edges07[i].mul(ry45x90);
			edges0e[i]   = edges05[i].mul(ry45x90);
			edges09[i]   = edges06[i].mul(rxmy45x90);
			edges0f[i]   = edges04[i].mul(rxmy45x90);
			
//			3
			edges10[i] = edges00[i].mul(ry45x45);
			edges11[i] = edges02[i].mul(rxmy45x45);
			edges12[i] = edges02[i].mul(ry45x135);
			edges13[i] = edges00[i].mul(rxmy45x135);
		
		
		}	
	}
}
