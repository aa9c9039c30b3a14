/*
 * Renders a puzzle on a cube whose moving pieces are half disks, either half hexagons or half
 * dodecagons depending on the low bit of type, placed in pairs on the 12 edges, with a frame of
 * corner triangles and face octagons between them. Piece colors come from the C12DodecagonsCube
 * model through setColors into colors_, and every drawing path reads them from there. When state_
 * bit 0x40000000 is clear, Draw renders the puzzle at rest. When it is set, Draw plays a
 * three-stage twist: the halves split apart, whole edge pieces turn, and the halves join back with
 * shifted colors. TwistAnimation must store twistNo_ before Draw runs, because Draw indexes
 * twistMasks_ and the link tables with it.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

public class CGl12DodecagonsCube extends CGlHexa {
	
	private C12DodecagonsCube cube_=null;
	/**
	 * Holds 12 bytes per edge and 6 per half, so half h (edge h/2) starts at h*6; filled by
	 * setColors.
	 */
	private byte[] colors_=new byte[12*3*2*2];
	/**
	 * diskVertices0_ is the untransformed template of one half, and diskVertices_ receives each
	 * transformed copy in turn, so it is overwritten for every half drawn.
	 */
	private float[] diskVertices0_=null,diskVertices1_=null,diskVertices_=null;
	/**
	 * Holds one frame point per orientation (24 points of 3 floats); frame_ holds the same points
	 * after the current draw matrix.
	 */
	private float[] frame0_=new float[24*3];
	private float[] frame_=new float[24*3];

	private short[] diskFace_=null,diskBack_=null;
	/**
	 * Index lists are float offsets into frame_ and end with -1: a triangle per corner and an
	 * octagon per face.
	 */
	private short[][] corners_=new short[8][4];
	private short[][] centers_=new short[6][9];
	private short[][] diskSides_=null;

	private static final double edgeAngle_=Math.atan(0.7071067811865475);

	private CMatrix3F[] orientMatrices_=new CMatrix3F[24];
	/**
	 * Entries 0 to 5 are for face twists and 6 to 13 for corner twists; bits 2e and 2e+1 cover
	 * both halves of edge e.
	 */
	private int[] twistMasks_=new int[6+8];
	private int[] twistMasks2_=new int[6];
	private int[] twistVertexMasks_=new int[6];

	private int type_=0;

	private CMyPolygon edgePiece_=null;
	private double radius_=0;
	private double radius2_=0,radius3_=0;

	private static final int fc_=0;
	private static final int sc_=1;
	private static final int hc_=2;
	private static final int bc_=3;

	public CGl12DodecagonsCube(IObj3D obj,C12DodecagonsCube cube,int type) {
		super(obj);

		// Only the low bit is kept: 0 selects half hexagons and 1 selects half dodecagons.
		type_=type&1;
		
		// Type 0 gets 36 floats (12 vertex slots, 10 used). Type 1 gets 84 floats (28 slots): 26
		// hold vertices and offset 78 is a spare slot that drawHalfDodecagon_ writes a midpoint
		// into.
		int n=(type_==0?6:14)*3*2;
		diskVertices0_=new float[n];
		diskVertices1_=new float[n];
		diskVertices_=new float[n];
		
		n=(type_==0?6:14);
		diskFace_=new short[n];
		diskBack_=new short[n];
		diskSides_=new short[(type_==0?5:13)][5];
		
		CGL.setFlag(1,true);

		cube_=cube;

		// twist masks: two bits (both halves) per edge touching the twisted face or corner
		for(int i=0;i<6;i++) {
			twistMasks_[i]=0;
			for(int j=0;j<4;j++) {
				// Shift binds looser than +, so the next line sets 1<<(2e+1). For edge 5 the two
				// lines set bits 10 and 11.
				twistMasks_[i]|=(1<<(feLinks_[i][j]<<1));
				twistMasks_[i]|=(1<<(feLinks_[i][j]<<1)+1);
			}
		}
		for(int i=0;i<8;i++) {
			twistMasks_[6+i]=0;
			for(int j=0;j<3;j++) {
				twistMasks_[6+i]|=(1<<(veLinks_[i][j]<<1));
				twistMasks_[6+i]|=(1<<(veLinks_[i][j]<<1)+1);
			}
		}
		
		// These matrices place each half and edge piece in drawHalf, drawCenterTwist,
		// drawCornerTwist and the middle twist stage.
		for(int i=0;i<24;i++) {
			CMatrix3D t=new CMatrix3D(0.5773502691896257);
			t.mul(getOrientMatrix(i));
			t.mul(mv_);
			orientMatrices_[i]=new CMatrix3F(t);
		}
		
		double corner=((type_==0)?0.6339745962155613:0.7071067811865476);
		CVector3D v=new CVector3D( -corner,1,1);
		int frame0Pos=0;

		// The single point (-corner,1,1) is carried through all 24 orientations, and toFloatArray
		// returns the next free offset.
		for(int i=0;i<24;i++) {
			CMatrix3D t=new CMatrix3D(0.5773502691896257);
			t.mul(getOrientMatrix(i));
			t.mul(mv_);
			frame0Pos=v.mul(t).toFloatArray(frame0_,frame0Pos);
		}
		
		// Picks which of the neighbouring face's four frame points pairs with edge j of this face.
		int[] orientOrder={3,1,2,0};
		for(int i=0;i<6;i++) { // faces
			for(int j=0;j<4;j++) {
				centers_[i][j*2]=(short)((i*4+j)*3); // this face
				// Alternating points of this face and its neighbours produce an 8-point outline.
				centers_[i][j*2+1]=(short)((ffLinks_[i][j]*4+orientOrder[j])*3); // neighbouring face
			}
			centers_[i][8]=-1;
		}	

		for(int i=0;i<8;i++) { // vertices
			for(int j=0;j<3;j++) {
				// (j+2)%3 starts each triangle at the third cell: j=0 reads cell 2, j=1 reads cell
				// 0.
				corners_[i][j]=(short)(vCells24_[0][i*3+(j+2)%3]*3);
			}
			corners_[i][3]=-1;
		}
		
		if(type_==0) {
			radius_=0.7320508075688773;
			radius2_=2.8284271247461903;
			// Computed in two steps; the next line uses this intermediate value.
			radius3_=radius_*1.7320508075688772/2.0+(1.0-radius_*1.7320508075688772/2.0)*1.4142135623730951/1.7320508075688772;
			radius3_=radius_*2.0/1.7320508075688772-radius3_;

			// Whole edge piece, drawn only in the middle stage of a twist.
			edgePiece_=new CMyHexagon(0.7320508075688773,0.1);
			
			initHalfHexagon();
		} else {
			radius_=0.7071067811865476;
			radius2_=3.4142135623730945;
			radius3_=radius_+(1.0-radius_)*1.4142135623730951/1.7320508075688772;
			radius3_=radius_*2.0/1.7320508075688772-radius3_;

			edgePiece_=new CMyDodecagon(0.7071067811865476,0.1);
			
			initHalfDodecagon();
		}

	}
	
	
	private void initHalfDodecagon() {
		final double h=0.1,narrowSize=0.7071067811865476;
		final double[][] dd={{0.7071067811865476,0},{0.6830127018922194,-0.18301270189221933},{0.6123724356957946,-0.35355339059327373},{0.5,-0.5},{0.35355339059327384,-0.6123724356957946},{0.18301270189221933,-0.6830127018922194},{0,-0.7071067811865476}};
		int pos=0;
		// Seven points of a quarter circle of radius narrowSize around (0,1), at height 1+h,
		// become front vertices 0 to 6.
		for(int i=0;i<7;i++) {
			CVector3D v=new CVector3D(dd[i][0],1.0+dd[i][1],1.0+h);
			pos=v.toFloatArray(diskVertices0_,pos);
		}
		
		// mirror the first half onto the other side
		for(int i=0,j=12*3;i<6*3;i+=3,j-=3) {
			diskVertices0_[j]=-diskVertices0_[i];
			diskVertices0_[j+1]=diskVertices0_[i+1];
			diskVertices0_[j+2]=diskVertices0_[i+2];
		}
		// back vertices, lowered by h
		for(int i=0;i<13*3;i+=3) {
			diskVertices0_[i+13*3]=diskVertices0_[i];
			diskVertices0_[i+1+13*3]=diskVertices0_[i+1];
			diskVertices0_[i+2+13*3]=diskVertices0_[i+2]-(float)h;
		}

		for(int i=0;i<6*2+1;i++) {
			// The last side (i=12) wraps to vertex 0, closing the straight edge between vertices
			// 12 and 0.
			int _1=((i==6*2)?0:(i+1));

			diskSides_[i][0]=(short)(_1*3);
			diskSides_[i][1]=(short)(i*3);
			diskSides_[i][2]=(short)((13*3+i*3));
			diskSides_[i][3]=(short)((13*3+_1*3));
			diskSides_[i][4]=-1;
		}
	}
	
	
	private void initHalfHexagon() {
		final double h=0.1,narrowSize=0.7320508075688773;

		double corner=0.6339745962155613;
		// Three front points: the outer corner, the middle of the slanted side, and the tip on the
		// axis.
		final double[][] hh={{corner,0},{corner,-narrowSize/2.0},{0.0,-narrowSize}};

		int pos=0;
		for(int i=0;i<3;i++) {
			CVector3D v=new CVector3D(hh[i][0],1.0+hh[i][1],1.0+h);
			pos=v.toFloatArray(diskVertices0_,pos);
		}
		
		// mirror the first half onto the other side
		for(int i=0,j=4*3;i<2*3;i+=3,j-=3) {
			diskVertices0_[j]=-diskVertices0_[i];
			diskVertices0_[j+1]=diskVertices0_[i+1];
			diskVertices0_[j+2]=diskVertices0_[i+2];
		}
		// back vertices, lowered by h
		for(int i=0;i<5*3;i+=3) {
			diskVertices0_[i+5*3]=diskVertices0_[i];
			diskVertices0_[i+1+5*3]=diskVertices0_[i+1];
			diskVertices0_[i+2+5*3]=diskVertices0_[i+2]-(float)h;
		}

		for(int i=0;i<5;i++) {
			// Side 4 joins vertex 4 back to vertex 0 along the straight edge.
			int _1=((i==4)?0:(i+1));

			diskSides_[i][0]=(short)(_1*3);
			diskSides_[i][1]=(short)(i*3);
			diskSides_[i][2]=(short)((5*3+i*3));
			diskSides_[i][3]=(short)((5*3+_1*3));
			diskSides_[i][4]=-1;
		}
	}
	
	@Override public void Init() {}

	@Override public void SetCurDot(int clr,int dot) {
		splitInfo_=-1;

		if(dot<0)return;
		
		// The color goes in the top four bits, and bits 24 and 25 of dot are cleared before
		// combining.
		splitInfo_=((clr)<<28)|(dot&0xFCFFFFFF);
	}

	void setColors() {
		int n=GetVertexNo(0),f=GetFaceNo(0);
		// Key is face<<2 plus the vertex index within that face; face 3, index 2 gives 14.
		n=(f<<2)|CCubeBase.GetVertexIndex(f,n);
		cube_.getColors(n,colors_);
	}


	@Override public void Draw() {
		CMatrix3D matrix=new CMatrix3D();
		SetDrawMatrix(matrix);
		
		CMatrix3F matrixF=new CMatrix3F(matrix);

		int[] orientOrder={3,1,2,0};
		
		if((state_&0x40000000)!=0) {
			// Halves of edges touching the twisted face or corner are left out here and drawn by
			// the stage code below.
			drawFaces(matrixF,twistMasks_[twistNo_]);
			
			// ph is the fraction of the twist done. Between 0.2 and 0.8 the angle grows linearly:
			// ph=0.5 gives angle*0.3/0.6, half the turn.
			double ph=twistTimer_.phase_/twistTimer_.angle_,angle;
			int faceCornerHalf=0;	// 0: first 20% of the phase, 1: middle part, 2: last 20%
			if(ph<0.2) { faceCornerHalf=0; angle=0; }
			else if(ph>0.8) { faceCornerHalf=2; angle=twistTimer_.angle_; }
			else { faceCornerHalf=1; angle=twistTimer_.angle_*(ph-0.2)/(1.0-0.4); }

			if(twistDir_) angle=-angle;

			CMatrix3D m=new CMatrix3D();
			if(twistNo_>5) m.rotate(vVectors_[twistNo_-6],angle);
			else m.rotate(fVectors_[twistNo_],angle);
			m.mul(matrix);
			// The whole frame is rotated, and frame_ then supplies the positions of the edge
			// pieces.
			CMatrix3_.apply_(new CMatrix3F(m).m_,frame0_,frame_,frame_.length);

			if(faceCornerHalf==1) {
				if(twistNo_>5) { // corner
				int n=twistNo_-6;
				// Centroid of the corner's three frame points.
				float[] frameCenter={0.0f,0.0f,0.0f};
				for(int i=0,j;i<3;i++) {
					for(j=0;j<3;j++) frameCenter[j]+=frame_[corners_[n][i]+j];
				}
				for(int i=0;i<3;i++) frameCenter[i]/=3;
				
				for(int i=0;i<3;i++) {
					CMatrix3F eMatrix=new CMatrix3F();
					eMatrix.rotateY_(-edgeAngle_);
					eMatrix.rotateX_(-0.5*Math.PI+0.25*Math.PI);
					
					// vei_0 is 0 when the corner is the first end of edge vei, which chooses the
					// half orientation and the color half passed to draw.
					int vei=veLinks_[n][i], vei_0=(((evLinks_[vei][0]==n)?0:1));
					eMatrix.mul_(orientMatrices_[eCells24_[0][vei*2+1-vei_0]]);
					
					float[] framePoint={0,0,0};
					int fVIndex=corners_[n][i];
					// Places the piece on the line from the centroid through this corner's frame
					// point, at parameter radius2_.
					interpolate_(frameCenter,0,frame_,fVIndex,framePoint,0,radius2_);
					
					eMatrix.translate_(framePoint[0],framePoint[1],framePoint[2]);
					edgePiece_.apply(eMatrix.m_);
					edgePiece_.draw(0,vei*12,vei_0);
				}
				}
				else { // face
				for(int i=0;i<4;i++) {
					CMatrix3F eMatrix=new CMatrix3F();
					eMatrix.rotateX_(-0.5*Math.PI);
					
					int fei=feLinks_[twistNo_][i], fei_0=(((efLinks_[fei][0]==twistNo_)?0:1));
					eMatrix.mul_(orientMatrices_[eCells24_[0][fei*2+1-fei_0]]);
					
					float[] framePoint={0,0,0};
					// The piece sits halfway between this face's frame point and the paired point
					// of the neighbouring face.
					interpolate_(frame_,centers_[twistNo_][i*2+(0)],frame_,centers_[twistNo_][i*2+(1)],framePoint,0,0.5);

					eMatrix.translate_(framePoint[0],framePoint[1],framePoint[2]);
					edgePiece_.apply(eMatrix.m_);
					edgePiece_.draw(0,fei*12,fei_0);
				}}
			} else { // halves split off or joined back
				int side=0;
				if(faceCornerHalf==2) {
					// The last stage runs backwards: ph from 0.8 to 1 becomes 0.2 to 0, so the
					// halves move back in. A nonzero side makes the joining halves take colors
					// from a neighbouring edge.
					ph=1.0-ph;
					side=twistDir_?((twistNo_>5)?2:3):1;
				}
				// Maps the 0.2-long stage onto 0 to 1; ph=0.1 gives 0.5.
				double ph_=ph/0.2;
				if(twistNo_>5) drawCornerTwist(matrixF,twistNo_-6,ph_,side);
				else drawCenterTwist(matrixF,twistNo_,ph_,side);
			}
			
		} // twisting
		else {
			int sideHalf=0;
		
			// At rest the frame is recomputed from the draw matrix alone.
			CMatrix3_.apply_(matrixF.m_,frame0_,frame_,frame0_.length);
			
			drawFrame(0,sideHalf);
			drawFaces(matrixF,0);
			
		}
	
		DrawArrows();
	}
	
	private void drawCenterTwist(CMatrix3F m,int faceNo,double ph_,int side) {
		// At ph_=1 the half has turned a quarter.
		double angle=-0.5*Math.PI*ph_;

		byte colorsTwist[]=new byte[12]; // colors of the halves after the twist
		
		for(int i=0;i<4;i++) {
			int fei=feLinks_[faceNo][i], fei_0=(((efLinks_[fei][0]==faceNo)?0:1));
			int fei_1=0;
			if(side!=0) {
				// (side+i)&3 wraps around the face's four edges, so side 1 takes the colors of the
				// next edge.
				int fe=feLinks_[faceNo][side+i&3];
				fei_1=(((efLinks_[fe][0]==faceNo)?0:1));
				// Rotates the edge's 12-color ring by 9 or 3 entries. With side 1,
				// colorsTwist[0..2] come from entries 9 to 11, and the rest from 0 to 8.
				for(int j=0,k=(side==1)?9:3;j<12;j++,k++) {
					if(k>11) k-=12;
					colorsTwist[j]=colors_[fe*12+k];
				}
			}
			
			for(int j=0;j<2;j++) {
				CMatrix3F m_=new CMatrix3F();
				m_.translate_(0,-1,-1);
				// Only the second half turns; the translations on either side of the rotation
				// change its pivot.
				if(j==1) m_.rotateX_(angle);
				m_.translate_(0,1,1);
				// fei*2^fei_0 equals fei*2+fei_0, because fei*2 is even.
				m_.mul_(orientMatrices_[eCells24_[0][fei*2^fei_0]]);
				m_.mul_(m);

				if(side==0) drawHalf_(m_,colors_,(fei*2+fei_0)*6);
				else drawHalf_(m_,colorsTwist,(fei_1==0)?0:6);
				
				// Switches to the other half of the same edge, together with its color half.
				fei_0^=1;
				fei_1^=1;
			}
		}
	}
	
	private void drawCornerTwist(CMatrix3F m,int cornerNo,double ph_,int side) {
		// At ph_=1 the half has turned an eighth about X.
		double angle=-0.25*Math.PI*ph_;

		byte colorsTwist[]=new byte[12]; // colors of the halves after the twist

		for(int i=0;i<3;i++) {
			int vei=veLinks_[cornerNo][i], vei_0=(((evLinks_[vei][0]==cornerNo)?0:1));
			int ve=veLinks_[cornerNo][(side+i)%3], vei_1=(((evLinks_[ve][0]==cornerNo)?0:1));
			if(side!=0) {
				// Rotates the 12-color ring by 8 or 4 entries instead of 9 or 3.
				for(int j=0,k=(side==1)?8:4;j<12;j++,k++) {
					if(k>11) k-=12;
					colorsTwist[j]=colors_[ve*12+k];
				}
			}

			for(int j=0;j<2;j++) {
				// The two halves swing in opposite directions about eVectors0_[8].
				double angle1_=((j==0)?-edgeAngle_:edgeAngle_);
				CMatrix3F m_=new CMatrix3F();
				m_.translate_(0,-1,-1);
				m_.rotateX_(angle);
				m_.rotate_(eVectors0_[8],angle1_*ph_);

				// The pivot moves from f1 toward f2 as ph_ goes from 0 to 1; f2 depends on type_
				// and is mirrored in x for the second half.
				float[] f1=new float[] {0,1,1},f2=new float[] {((type_==0)?0.18780741f:0.23570226f),((type_==0)?1.2230836f:1.2357023f),((type_==0)?1.2230836f:1.2357023f)};
				if(j==1) f2[0]=-f2[0];

				float[] ff0={0,0,0};
				interpolate_(f1,0,f2,0,ff0,0,ph_);
				m_.translate_(ff0[0],ff0[1],ff0[2]);

				m_.mul_(orientMatrices_[eCells24_[0][vei*2^vei_0]]);
				m_.mul_(m);
				
				if(side==0) drawHalf_(m_,colors_,(vei*2+vei_0)*6);
				else drawHalf_(m_,colorsTwist,(vei_1==0)?0:6);

				vei_0^=1;
				vei_1^=1;
			}
		}
	}

	@Override public void TwistAnimation(int type,int twistNo,boolean dir) {
		super.TwistAnimation(type,twistNo,dir);
		twistNo_=twistNo;
		if(type==1) twistNo_+=6; // corner twists follow the 6 face twists
	}
	
	private void drawFrame(int peeledFace,int faceSide) {
		for(int i=0;i<8;i++) {
			CGL.setColor_(0);
			CGL.drawPolygon_(frame_,corners_[i]);
		}
		for(int i=0;i<6;i++) {
			CGL.drawPolygon_(frame_,centers_[i]);
		}
	}

	// draws every half whose bit in mask is clear
	private void drawFaces(CMatrix3F m,int mask) {
		for(int i=0;i<24;i++,mask>>=1) {
			// Bit i of mask belongs to half i, which uses orientation eCells24_[0][i] and colors
			// at i*6.
			if((mask&1)==0) drawHalf(m,i);
		}
	}
	
	private void drawHalf(CMatrix3F m,int faceIndex) {
		CMatrix3F m_0=new CMatrix3F(orientMatrices_[eCells24_[0][faceIndex]]);
		m_0.mul_(m);

		// Shares diskVertices_ with drawHalf_, so each half is drawn before the next overwrites
		// it.
		CMatrix3_.apply_(m_0.m_,diskVertices0_,diskVertices_,diskVertices0_.length);
		if(type_==0) drawHalfHexagon(diskVertices_,faceIndex*3*2);
		else drawHalfDodecagon(diskVertices_,faceIndex*3*2);

		CGL.setColor_(1);
		for(int j=0;j<diskSides_.length;j++) CGL.drawPolygon_(diskVertices_,diskSides_[j]);
	}
	
	private void drawHalf_(CMatrix3F m,byte[] colors,int index) {
		// m must already contain the half's orientation, as built by the twist methods.
		CMatrix3_.apply_(m.m_,diskVertices0_,diskVertices_,diskVertices0_.length);
		if(type_==0) drawHalfHexagon_(diskVertices_,colors,index);
		else drawHalfDodecagon_(diskVertices_,colors,index);

		CGL.setColor_(1);
		for(int j=0;j<diskSides_.length;j++) CGL.drawPolygon_(diskVertices_,diskSides_[j]);
	}
	
	private void drawHalfHexagon(float[] vertices,int colorOff) {
		drawHalfHexagon_(vertices,colors_,colorOff);
	}
	
	private static void drawHalfHexagon_(float[] vertices,byte[] colors,int colorOff) {
		int colorChange=0;
		byte color=colors[colorOff],colorB=colors[colorOff+5];
		// If colors 0 and 5 match, the half is a single color. Otherwise colorChange is 1 when
		// colors 0 and 3 match, else 0, and this picks where the color boundary crosses the arc.
		colorChange=(color==colorB)?2:((color==colors[colorOff+3])?1:0);

		CGL.setColor_(0x4+color);

		if(colorChange==2) CGL.drawPolygon_(vertices,0,5);
		else {

		// Holds two points: first the midpoint of vertices 0 and 4 on the straight edge, then the
		// boundary point on the arc.
		float deadVertex[]={0,0,0,0,0,0};
		interpolate_(vertices,0,vertices,3*4,deadVertex,0,0.5);

		float[] targetV=deadVertex;
		// With colorChange 0 the boundary is the midpoint of vertices 1 and 2. The first color
		// then covers vertices 0 and 1, and colorB covers vertices 2 to 4.
		interpolate_(vertices,(colorChange==0)?3:9,vertices,6,targetV,3,0.5);
		
		CGL.glBegin();
		CGL.glVertex_(targetV,3);
		CGL.glVertex_(targetV,0);

		int last=(colorChange==0)?3:6;
		for(int j=0;j<=last;j+=3) CGL.glVertex_(vertices,j);
		CGL.glEnd();
		
		CGL.setColor_(0x4+colorB);
		CGL.glBegin();
		CGL.glVertex_(targetV,0);
		CGL.glVertex_(targetV,3);
		for(int j=last+3;j<=3*4;j+=3) CGL.glVertex_(vertices,j);
		CGL.glEnd();
		
		}
	}

	private void drawHalfDodecagon(float[] vertices,int colorOff) {
		drawHalfDodecagon_(vertices,colors_,colorOff);
	}
	
	private static void drawHalfDodecagon_(float[] vertices,byte[] colors,int colorOff) {
		int colorChange=0;
		byte color=colors[colorOff],colorB=colors[colorOff+5];
		// colorChange becomes the highest index from 5 down to 1 whose color matches color 0, and
		// stays 0 if none does.
		for(int i=5;i>0;i--) if(color==colors[colorOff+i]) {
			colorChange=i;
			break;
		}

		CGL.setColor_(0x4+color);

		if(colorChange==5) CGL.drawPolygon_(vertices,0,13);
		else {

		// midpoint of the straight edge, stored behind the disk vertices
		int targetIndex1=78;
		// Midpoint of vertices 0 and 12 goes into the spare slot at offset 78, past the 26 real
		// vertices.
		interpolate_(vertices,0,vertices,36,vertices,targetIndex1,0.5);
		
		CGL.glBegin();
		CGL.glVertex_(vertices,targetIndex1);

		// The boundary sits at vertex 2*(colorChange+1). With colorChange 2 it is vertex 6, so
		// each color fills vertices 0 to 6 or 6 to 12 plus the midpoint.
		int targetIndex3=(colorChange+1)*6;
		for(int j=0;j<=targetIndex3;j+=3) CGL.glVertex_(vertices,j);
		CGL.glEnd();
		
		CGL.setColor_(0x4+colorB);
		CGL.glBegin();
		CGL.glVertex_(vertices,targetIndex1);
		for(int j=targetIndex3;j<=36;j+=3) CGL.glVertex_(vertices,j);
		CGL.glEnd();
		
		}
	}

	public static void main(String args[]) {
		// Prints the derived radius values and a sample point for both piece types to standard
		// output.
		double radius=0.7320508075688773;
		double radius2=2.8284271247461903;
		double dome=(1.0-radius*1.7320508075688772/2.0)*1.4142135623730951;
		double radius3=radius*1.7320508075688772/2.0+(1.0-radius*1.7320508075688772/2.0)*1.4142135623730951/1.7320508075688772;
		System.out.println(radius+","+radius2+","+radius3+","+(radius*2.0/1.7320508075688772-radius3)+",r="
				+radius*2.0/1.7320508075688772/(dome/1.7320508075688772));
		double h=radius*0.8660254037844386;
		double c=(h+1.0+1.0)/3.0;
		CVector3D v=new CVector3D(-c,c,c).interpolate(new CVector3D(-h,1.0,1.0),radius2);
		System.out.println("v2="+v);

		double radiusD=0.7071067811865476;
		double radius2D=3.4142135623730945;
		double domeD=(1.0-radiusD)*1.4142135623730951;
		double radius3D=radiusD+(1.0-radiusD)*1.4142135623730951/1.7320508075688772;
		System.out.println(radiusD+","+radius2D+","+radius3D+","+(radiusD*2.0/1.7320508075688772-radius3D)+",r="
				+radiusD*2.0/1.7320508075688772/(domeD/1.7320508075688772));
		double hD=radiusD;
		double cD=(hD+1.0+1.0)/3.0;
		CVector3D vD=new CVector3D(-cD,cD,cD).interpolate(new CVector3D(-hD,1.0,1.0),radius2D);
		System.out.println("v2="+vD);
	}
	
/**
 * Declared inside the renderer class, so subclasses read the enclosing colors_ and call its
 * interpolate_.
 */
class CMyPolygon {
	protected float[] vertices0_=null,vertices_=null;
	protected short[] face_=null,back_=null;	// back must be reversed order
	protected short[][] sides_=null;
	
	void apply(float[] m) {
		CMatrix3_.apply_(m,vertices0_,vertices_,0, vertices0_.length);
	}
	void draw(int mask,int colorOff, int side2) {}

	CMyPolygon(int n, double size,double h) {
		vertices0_=new float[n*3*2];
		vertices_=new float[n*3*2];
		face_=new short[n+1];
		back_=new short[n+1];
		sides_=new short[n][5];
		
		CVector3D v0=new CVector3D(0,size,h);
		// n rim points at height h, evenly spaced by 2*PI/n starting from (0,size); their base
		// copies at z=0 occupy slots n to 2n-1.
		for(int i=0;i<n;i++) {
			CVector3D v=v0.rotateZ(-(i)*2.0*Math.PI/(double)n);
			v.toFloatArray(vertices0_,i*3);
			v.z_=0;
			v.toFloatArray(vertices0_,(n+i)*3);
		}

		// back_ lists the base copies in reverse order. For n=6, face_ runs 0 to 15 and back_ runs
		// 33 down to 18.
		for(int i=0;i<n;i++) back_[n-1-i]=(short)(((face_[i]=(short)(i*3))+n*3));
		
		face_[n]=back_[n]=-1;

		// back_[n-1-i] is the base copy of rim vertex i, so side i is the quad joining rim i, base
		// i, base i+1 and rim i+1.
		for(int i=0;i<n;i++) { sides_[i][0]=face_[i];sides_[i][1]=back_[n-1-i];sides_[i][2]=back_[n-1-(i+1)%n];sides_[i][3]=face_[(i+1)%n];sides_[i][4]=-1; }
	}
}

class CMyHexagon extends CMyPolygon {
	
	CMyHexagon(double size,double h) {
		super(6,size,h);
	}
	
	/**
	 * For each split type, two halves of five vertex offsets each; drawhexagon cuts the ends
	 * through edge midpoints.
	 */
	private short[][][] indices_={
			{{12,15,0,3,6,-1},{3,6,9,12,15,-1}},
			{{0,3,6,9,12,-1},{9,12,15,0,3,-1}},
			{{6,9,12,15,0,-1},{15,0,3,6,9,-1}},
	};

	@Override void draw(int cullMask,int colorOff, int side2) {		
		// Bits of cullMask: 1 hides the face, 2 the back, 4 the sides.
		if((cullMask&1)==0) { // !face

			// Color indices for the two halves of each split type; side2 swaps which half gets
			// which color.
			int[][] i2={{0, 6},{4, 10},{8, 2}};
			
			// type is 0 if colors 0 and 5 match, 1 if colors 4 and 9 match, and otherwise 2.
			int type=(colors_[colorOff+0]==colors_[colorOff+5])?0:((colors_[colorOff+4]==colors_[colorOff+9])?1:2);
		float[] ver=new float[18];
		int n=1+type*2+1;
		for(int k=0;k<6;k++) {}

		for(int i=0;i<2;i++)
		{
			CGL.setColor_(0x4+colors_[colorOff+i2[type][i^side2]]);

			drawhexagon(indices_[type][i]);
		}
		}
		
		if((cullMask&2)==0) { // !back
			CGL.setColor_(3);
			CGL.drawPolygon_(vertices_, back_);
		}
	
		if((cullMask&4)==0) { // !sides
			CGL.setColor_(1);
			for(int k=0;k<sides_.length;k++) CGL.drawPolygon_(vertices_,sides_[k]);
		}
		
	}
		private void drawhexagon(short[] indices) {
			CGL.glBegin();
		float[] pa={0,0,0};
		// For {12,15,0,3,6} the outline is: midpoint of vertices 4 and 5, vertices 5, 0 and 1,
		// then the midpoint of vertices 1 and 2.
		interpolate_(vertices_,indices[0],vertices_, indices[1], pa, 0,0.5);
		CGL.glVertex_(pa, 0);
		for(int i=1;i<=3;i++) CGL.glVertex_(vertices_, indices[i]);
			interpolate_(vertices_,indices[3],vertices_, indices[4], pa, 0,0.5);
		CGL.glVertex_(pa, 0);
		CGL.glEnd();
	}
}

class CMyDodecagon extends CMyPolygon {
	CMyDodecagon(double size,double h) {
		// Uses 24 rim vertices.
		super(24,size,h);
	}
	
	@Override void draw(int cullMask,int colorOff, int side2) {
		
		if((cullMask&1)==0) { // !face
		// n is the highest index from 5 down to 1 whose color matches colorOff, or 0 if none does.
		int n=5;
		while(n>0) { 
			if(colors_[colorOff]==colors_[n+colorOff]) break;
			n--;
		}
		
		for(int i=0;i<2;i++) {
			// Each half is a fan of 13 rim vertices starting at vertex 2*(10+n) and wrapping at
			// 24; the second half starts 12 vertices later. With n=0 the first half covers
			// vertices 20 to 23 and 0 to 8.
			int k=(10+n)*3*2;
			int colorIndex=colorOff;

			if(i==1) k+=3*12;
			if(side2==i) colorIndex+=6;
			
			CGL.setColor_(0x4+colors_[colorIndex]);
			CGL.glBegin();
			
			for(int j=0;j<=12;j++) {
				if(k>=3*12*2) k-=3*12*2;
				CGL.glVertex_(vertices_,k);
				k+=3;
			}
			CGL.glEnd();
		}
		}
		
		if((cullMask&2)==0) { // !back
			CGL.setColor_(3);
			CGL.drawPolygon_(vertices_, back_);
		}
	
		if((cullMask&4)==0) { // !sides
			CGL.setColor_(1);
			for(int k=0;k<sides_.length;k++) CGL.drawPolygon_(vertices_,sides_[k]);
		}
		
	}
}

}
