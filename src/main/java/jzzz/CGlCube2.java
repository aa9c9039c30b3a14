/*
 * Draws cube faces that carry a maze cell (subtype 1) or an arrow (subtype 2), as polygons built
 * from a face part's four inner corners. The cell rotation comes from the cube model, corrected by
 * sub-face index and the face's vertex orientation.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class CGlCube2 extends CGlCube {
	private CCube2 cube_;
	public CGlCube2(IObj3D obj,CCube2 cube){
		super(obj);
		cube_=cube;
		borderWidth_=0.01953125;
	}
	CCube2 GetCube(){ return cube_;}

	public CHexaFace FaceInstance(){ return new CHexaFace0(this);}
	private class CHexaFace0 extends CHexaFace{
		private CGlHexa hexa_;

		public CHexaFace0(CGlHexa hexa){
			super(hexa);
			hexa_=hexa;
		}

		public CHexaFace0(CGlHexa hexa,int i){
			super(hexa);
			hexa_=hexa;
			SetFaceIndex(i);
		}

		public  void Draw(CMatrix3D m){
			super.Draw(m);
		}

		public  void Draw2(CMatrix3D pm,CMatrix3D fm){
			super.Draw2(pm,fm);
		}

		public boolean CustomDraw(int subfacei,CMatrix3D m){
			// Other subtypes add no drawing, yet true is still returned.
			switch( obj_.GetSubType()){
			case 1:
				DrawMaze(subfacei,m);
				break;
			case 2:
				DrawArrow(subfacei,m);
				break;
			default:
			}

			return true;
		}

		private void DrawArrow(int subfacei,CMatrix3D m){
			CHexaObj pm=(CHexaObj)hexa_.GetPolyhedra();
			int basefaceno=hexa_.GetFaceNo(faceIndex_);
			int vioFaceNo=CCubeBase.GetVertexIndex(basefaceno,hexa_.GetVertexNo((faceIndex_<3)?0:7)),
			rotNo=vioFaceNo,side=3;

			CArrowCube co=(CArrowCube)(CArrowCube)((CGlCube2)obj_).GetCube();
			int n=co.GetN();

			int  info=co.GetOrient(basefaceno,vioFaceNo,subfacei);

			// Example: subfacei=2, rotNo=1 adds (4-1)+(4-1)=6, a half-turn once reduced with &3;
			// sub-face 0 gets a half-turn only for odd rotNo.
			if(subfacei>0){
				info+=(4-((subfacei-1)&3))+(4-rotNo);
			}
			else if((rotNo&1)!=0){
				info^=2;
			}

			rotNo=info&3;
			CVector3D p[]=new CVector3D[14];
			int edgeNo=1,head=7;

			CGlFacePart fp=GetPart(subfacei);

			// p[7..10] are the corners starting at rotNo, so the arrow rotates with the cell.
			for(int i=0;i<4;i++,edgeNo=(edgeNo+1)%4,head++){
				p[head]=m.apply(fp.inner_[(i+rotNo)&3]);
			}
			p[13]=p[7].midPoint(p[8]);
			// Points 11 and 12 sit 7/16 along the two side edges; the other points are spaced
			// between them by fixed fractions, and p[0] lies 1/16 of the way from edge midpoint
			// p[13] toward the opposite edge midpoint.
			p[11]=p[7].interpolate(p[10],7.0/16);
			p[12]=p[8].interpolate(p[9],7.0/16);


			p[6]=p[11].interpolate(p[12],1.0/8);
			p[5]=p[11].interpolate(p[12],5.0/16);
			p[2]=p[11].interpolate(p[12],11./16);
			p[1]=p[11].interpolate(p[12],14./16);

			CVector3D p0=p[7].interpolate(p[10],15./16),p1=p[8].interpolate(p[9],15.0/16);

			p[4]=p0.interpolate(p1,5.0/16);
			p[3]=p0.interpolate(p1,11.0/16);
			CVector3D v=p[10].midPoint(p[9]);
			p[0]=p[13].interpolate(v,1./16);

			// Index lists end with -1; the first five polygons use color 4 and the last two color
			// 5.
			int pidxs[][]={
					{7,13,0,6,11,-1},
					{11,5,4,10,-1},
					{13,8,12,1,0,-1},
					{9,3,2,12,-1},
					{9,10,4,3,-1},
					{0,1,6,-1},
					{2,3,4,5,-1},
			};

			for(int i=0;i<7;i++){
				glVertex_(GetColor((i<5)?4/* ARR*/:5),p,pidxs[i]);
			}

		}

		private void DrawMaze(int subfacei,CMatrix3D m){
			CHexaObj pm=(CHexaObj)hexa_.GetPolyhedra();

			int basefaceno=hexa_.GetFaceNo(faceIndex_);
			int vioFaceNo=CCubeBase.GetVertexIndex(basefaceno,hexa_.GetVertexNo((faceIndex_<3)?0:7)),
			rotNo=vioFaceNo,side=3;

			CMazeCube co=(CMazeCube)(CMazeCube)((CGlCube2)obj_).GetCube();

			int n=co.GetN();
			int info=co.GetPattern(basefaceno,vioFaceNo,subfacei);

			CGlFacePart fp=GetPart(subfacei);

			CColor colors[]={GetColor(4 /*MAZE*/),
					GetColor(3 /* BG*/),
					GetColor(5 /* DOT*/)};
			int type=CMazeCube.GetCellType( info );
			int rot= CMazeCube.GetCellOrientation( info );
			if(subfacei>0){
				rot+=(4-((subfacei-1)&3))+(4-rotNo);
			}
			else if((rotNo&1)!=0){
				rot^=2;
			}

			rotNo=rot&3;
			CVector3D p[]=new CVector3D[13];
			int edgeNo=1,head=0;

			for(int i=0;i<4;i++,edgeNo=(edgeNo+1)%4,head++){
				p[head]=m.apply(fp.inner_[(i+rotNo)&3]);
			}

			// p[4..6] lie at quarters from p[0] to p[1]; for type 0 the second row runs from p[3]
			// to p[2], otherwise two rows run from p[3] and p[2] toward p[1].
			for(int i=1;i<=3;i++){
				p[3+i]=p[0].interpolate(p[1],0.25*i);
				if(type!=0){
					p[6+i]=p[3].interpolate(p[1],0.25*i);
					p[9+i]=p[2].interpolate(p[1],0.25*i);
				}else{
					p[6+i]=p[3].interpolate(p[2],0.25*i);
				}
			}

			if(type!=0){
				int pidxs[][]={
						{0,4,7,3,-1},
						{2,3,7,10,-1},
						{1,12,9,6,-1},
						{4,5,8,7,-1},
						{10,7,8,11,-1},
						{5,6,9,8,-1},
						{11,8,9,12,-1},
				};

				for(int i=0;i<3;i++){
					glVertex_(colors[0],p,pidxs[i]);
				}
				for(int i=3;i<5;i++){
					// colors[type] and colors[3-type] stay in range only for type 1 or 2: type 1
					// gives background then dot, type 2 the reverse.
					glVertex_(colors[type],p,pidxs[i]);
				}
				for(int i=5;i<7;i++){
					glVertex_(colors[3-type],p,pidxs[i]);
				}
			}
			else{

				int pidxs[][]={
						{0,4,7,3,-1},
						{1,2,9,6,-1},
						{4,5,8,7,-1},
						{5,6,9,8,-1},
				};

				glVertex_(colors[0],p,pidxs[0]);
				glVertex_(colors[0],p,pidxs[1]);
				glVertex_(colors[1],p,pidxs[2]);
				glVertex_(colors[2],p,pidxs[3]);

			}
		}
	}
}
