/*
 * Draws a tetrahedral ball puzzle built from 170 triangles. Init lays out face 0 and copies it to
 * the other three faces. SetCurDot picks the face to turn and marks it and its three neighbours as
 * split. TwistAnimation then spins about that face by as many sixth turns as the puzzle reports.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

//---------------------------------------------------------------------------
//
//	CGLTetraball.java : 正４面体のファーストオーダー分割クラス
//



public class CGlTetraball extends CGlObj implements CTetraInterface {
	static final CColor crefs_[] = {
		new CColor(0.25,0.25,0.25),
		new CColor(0.5,0.5,0.5),
		new CColor(1,1,1),
		new CColor(0.75,0.75,0.75),
		new CColor(1,0.25,0),
		new CColor(1,1,0),
		new CColor(0,1,0),
		new CColor(0,0.5,1)
	};
		
	int				twistAxis_;
	CTetraball		tetraball_;
	public CGlTetraball(IObj3D obj, CTetraball tetraball) {
		super(obj, crefs_, fVectors_, vVectors_, eVectors_,
				ffLinks_, feLinks_, vfLinks_, evLinks_);
		tetraball_	 = tetraball;
		twistAxis_	 = -1;
		SetDrawOpposite(true);
	}
	int GetTwistAxis() {
		// Returns -1 until SetCurDot selects a face.
		if(twistAxis_ < 0 )
			return -1;
		return GetFaceNo(twistAxis_);
	}
	CTetraball GetTetraball() {
		return tetraball_;
	}
	public void Init() {
		GetNumFaces();
		// 170 triangles of 3 vertices each; slot 0 holds 0 and slot 171 holds the -1 end marker.
		numParts_ = 171;
		nv_		  = new int[numParts_ + 1];
		borderMasks_ = new int[numParts_ + 1];
		nv_[0]		= 0;
		int i;
		for(i= 1; i <= 170; ++i) nv_[i] = 3;
		nv_[numParts_] = -1;
		for(i= 0; i <= numParts_; ++i) borderMasks_[i] = 0;
		for(i= 0; i < 4; ++i )
		{
			faces_[i] = new CTetraBallFace(this);
			faces_[i].SetFaceIndex(i);			
		}
	
		CTetraBallFace initialFace = new CTetraBallFace( this );
		CMatrix3D mm = new CMatrix3D();
		CVector3D[] iFaceFVect = { 
			new CVector3D( 0.0, -0.8164965809277261, 0.5773502691896256 ),
			new CVector3D(-0.7071067811865476, 0.40824829046386296, 0.5773502691896258 ),
			new CVector3D( 0.7071067811865476, 0.40824829046386296, 0.5773502691896258 )
		};
		if( initialFace != null )
		{
			initialFace.Init();
			double ang = CVector3D.CalculateInnerAngle(CTetraInterface.fVectors_[0],CTetraInterface.eVectors_[0]);
			// Face 0 is the initial face shrunk to 0.8 and tilted by the face-to-edge angle; the
			// three reference vectors get the same transform so they stay aligned with it.
			mm.scale( 0.8 );
			mm.rotateX( -ang );
			for( i=0; i<3; ++i )
			{
				iFaceFVect[i] = iFaceFVect[i].mul( mm );
			}
			faces_[0].Copy( initialFace, mm );
		}
		mm.setIdentity();
		// Each other face is face 0 turned a half turn about one reference vector, so face 0 must
		// be filled first.
		mm.rotate(iFaceFVect[0], Math.PI);
		faces_[1].Copy( faces_[0], mm );

		mm.setIdentity();
		mm.rotate(iFaceFVect[1], Math.PI);
		faces_[3].Copy( faces_[0], mm );
		mm.setIdentity();
		mm.rotate(iFaceFVect[2], Math.PI);
		faces_[2].Copy( faces_[0], mm );
		// Allocate_ runs only after every face has its geometry.
		for(i= 0; i < GetNumFaces(); ++i )
		{
			faces_[i].Allocate_();
		}
		
	}
	public void SetCurDot(int p, int d) {
		splitInfo_	= -1;
		ClearTwists();
		if(d < 0 ) return;
		int faceNo = (d & 0xfcffffff);
		twistAxis_	 = faceNo;
		// p goes into bits 28 and up, with the face number below.
		splitInfo_	 = (p << 28) | faceNo;
		CTetraBallFace ffF0 = (CTetraBallFace)faces_[faceNo];
		ffF0.SetSplit0();
		int i;
		// Each neighbour is told which of its own sides touches the selected face.
		for( i=0; i<3; ++i )
		{
			int ffF1No = CTetraBase.GetFFLink( faceNo, i );
			int ffI = CTetraBase.GetFFIndex( ffF1No, faceNo );
			CTetraBallFace ffF1 = (CTetraBallFace)faces_[ffF1No];
			ffF1.SetSplit1( ffI );
		}
	}
	public void TwistAnimation(int mode, int twistNo, boolean twistDir ) {
		// Uses the face picked by the last SetCurDot; with no rotation units, no animation starts.
		int cc = GetTetraball().GetNumRotateUnits(GetTwistAxis());
		if(cc > 0) {
			double phase = 0.0;
			
			CVector3D twistAxis = CTetraBase.fVectors_[twistNo];
			// Each unit is π/3, so two units give 2π/3.
			double twistAngle = cc * (Math.PI/3.0);

			state_ |= 1 << 30;
			if (twistDir ) {
				twistAxis = twistAxis.mul(-1.0);
				state_ |= 1 << 0;
			}
			twistTimer_.Init(twistAxis, twistAngle);
		}	
	}


}
