/*
 * Renders a dino cube through the CGL drawing helpers. The constructor builds 72 base points
 * (three for each of 24 orientations), index lists of those points, and bit masks that group
 * sticker triangles, corners, edges and diagonals by cube corner. Each Draw runs apply_ to turn
 * vertices0_ into vertices_, then draws stickers and frame pieces from those shared coordinates.
 * During a twist this is done twice, once per matrix. SetCurDot chooses the split shown when idle,
 * and setColors fills colors_ from the cube.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

public class CGlDinoCube extends CGlHexa{

	private CDinoCube cube_=null;
	/**
	 * Sticker value per triangle (face*4+slot); drawFaces uses it shifted right by two.
	 */
	private byte[] colors_=new byte[24];
	/**
	 * Entries 0-7 are 24-bit triangle masks per corner; entries 8-15 are the complement of the
	 * union of corners f and 7-f.
	 */
	private int[] tms_=new int[16];
	/**
	 * Bit n is set when n is a vvLinks_ neighbour of corner f; entries 8-15 join f with 7-f, and
	 * draw7_ skips corners whose bit is set.
	 */
	private int[] vms_=new int[16];

	private static final int fc_=0;
	private static final int sc_=1;
	private static final int hc_=2;
	private static final int bc_=3;

	/**
	 * Laid out so that toIndex_(i,v) locates point i of orientation v; vertices_ receives the same
	 * points after apply_.
	 */
	float[] vertices0_=new float[72*3];
	float[] vertices_=new float[72*3];
	/**
	 * Index lists hold float offsets into vertices_, and each ends with -1.
	 */
	short[][] triangles_=new short[24][4];
	short[][] corners_=new short[8][7];
	short[][] edges_=new short[12][5];
	short[][] diagonals_=new short[24][5];
	short[][] centers_=new short[6][5];
	/**
	 * Three 24-bit diagonals_ masks per corner; row 7-f holds row f's columns in reverse, e.g.
	 * dms_[0][0] equals dms_[7][2].
	 */
	int dms_[][]={
			{0x000111, 0x444444, 0x111000},
			{0x400280, 0x182821, 0x028004},
			{0x040802, 0x218218, 0x802040},
			{0x004028, 0x821182, 0x280400},
			{0x280400, 0x821182, 0x004028},
			{0x802040, 0x218218, 0x040802},
			{0x028004, 0x182821, 0x400280},
			{0x111000, 0x444444, 0x000111}
	};

	int ems_[]=new int[8];

	public CGlDinoCube(IObj3D obj, CDinoCube cube) {
		super(obj);
		CGL.setFlag(1,true);
		cube_=cube;
		// For each of the three faces at corner f, two of that face's four triangles are marked:
		// face v=2 with vi=0 sets bits 8 and 11.
		for (int f=0; f<8; f++) {
			tms_[f]=0;
			vms_[f]=0;
			for (int i=0; i<3; i++) {
				int v=vfLinks_[f][i];
				int vi=CCubeBase.GetVertexIndex(v, f);
				tms_[f]|=1<<(v*4+vi);					
				tms_[f]|=1<<(v*4+((vi+3)&3));
				vms_[f]|=1<<vvLinks_[f][i];
			}
		}
		
		for (int f=0; f<8; f++){
			vms_[f+8]=(vms_[f]|vms_[7-f]);		
			tms_[f+8]=(~(tms_[f]|tms_[7-f]));
		}
		
		for (int f=0; f<8; f++) {
			ems_[f]=0;
			for (int i=0; i<3; i++) {
				int v=vfLinks_[f][i];
				v=CCubeBase.GetVertexIndex(v, f);
				ems_[f]|=1<<veLinks_[f][i];
			}
		}
		
		// Each diagonal quad joins triangle f with its neighbour slot ni on the same face: f=4
		// gives ni=7, and f=5 gives ni=4.
		for (int f=0; f<24; f++) {//triangles
			triangles_[f][0]=toIndex_(0, f);
			triangles_[f][1]=toIndex_(1, f);
			triangles_[f][2]=toIndex_(2, f);			
			triangles_[f][3]=-1;
			
			int ni=(f&~3)+((f+3)&3);
			diagonals_[f][0]=toIndex_(0, f);
			diagonals_[f][1]=toIndex_(0, ni);
			diagonals_[f][2]=toIndex_(2, ni);
			diagonals_[f][3]=toIndex_(1, f);
			diagonals_[f][4]=-1;
		}

		// Six points per corner, alternating point 1 of slot vi and point 2 of the slot before it,
		// on each of the three faces.
		for (int f=0; f<8; f++) {
			for (int i=0; i<3; i++) {
				int nv=vfLinks_[f][i];
				int vi=CCubeBase.GetVertexIndex(nv, f);
				corners_[f][i*2+0]=toIndex_(1, (nv<<2)|vi);
				corners_[f][i*2+1]=toIndex_(2, ((nv<<2)|((vi+3)&3)));
			}
			corners_[f][6]=-1;
		}

		// A centre square uses point 0 of each of the face's four triangles.
		for (int f=0; f<6; f++) {
			for (int i=0; i<4; i++) {
				centers_[f][i]=toIndex_(0, (f<<2)|i);
			}
			centers_[f][4]=-1;
		}

		for (int e=0; e<12; e++) {
			for (int f=0; f<2; f++) {
				int nf=efLinks_[e][f];
				int fe=CCubeBase.GetFEIndex(nf, e);
				edges_[e][f*2+0]=toIndex_(2, (nf<<2)|fe);
				edges_[e][f*2+1]=toIndex_(1, (nf<<2)|fe);
			}
			edges_[e][4]=-1;
		}

		{
			// Three template points in the plane z=1; each is multiplied by a matrix built from
			// 1/sqrt(3), the orientation and mv_.
			double o=0.075;
			CVector3D[] vs={
					new CVector3D(      0.0,o,1.0),
					new CVector3D(-1.0+2.0*o,1.0-o,1.0),
					new CVector3D( 1.0-2.0*o,1.0-o,1.0)
			};
			int index=0;
			// Loop order i outer, j inner stores point i of orientation j at (i*24+j)*3, which
			// matches toIndex_.
			for (int i=0; i<3; i++) {
				for (int j=0; j<24; j++) {
					CMatrix3D m=new CMatrix3D(0.5773502691896257);
					m.mul(this.getOrientMatrix(j));
					m.mul(mv_);
					index=vs[i].mul(m).toFloatArray(vertices0_, index);
				}
			}
		}
	}

	/**
	 * toIndex_(1,5) = 72+15 = 87.
	 */
	private short toIndex_(int i, int v) {
		return (short)(i*24*3+v*3);
	}
	@Override
	public void Init(){
	}
	@Override
	public void SetCurDot(int info,int id) {
		// id 0x01000003 sets isShift_ and gives splitInfo_ 3|8 = 11; bits 24 and 25 are masked
		// off.
		splitInfo_=-1; isShift_=false;
		if (id<0) return;
		isShift_=(id&0x01000000)!=0;
		splitInfo_=id&0xFCFFFFFF;
		if (isShift_) splitInfo_|=8;
	}
	void setColors() {
		int vi=this.GetVertexNo(0);
		int face=this.GetFaceNo(0);
		int f=(face<<2)|CCubeBase.GetVertexIndex(face, vi);
		cube_.getColors(f, colors_);		
	}	
	@Override
	public void Draw(){
		CMatrix3D m0=new CMatrix3D();
		CMatrix3D m1=new CMatrix3D();
		this.SetDrawMatrices(m1, m0);
		CMatrix3F m=new CMatrix3F(m0);
		int kt[]={bc_, sc_, hc_, fc_};
		// Bit 30 of state_ marks a twist: triangles set in tms_[body] go through m1, the rest
		// through m0.
		if ((state_&0x40000000)!=0) {
			int body=twistNo_;
			if (isShift_) body|=8;
			this.apply_(new CMatrix3F(m1).m_);
			// apply_ overwrites vertices_, so each part's frame must be drawn before the next
			// apply_.
			this.drawFaces(~tms_[body]);
			this.drawAllFrame_(body, 2);
			this.apply_(m.m_);
			this.drawFaces(tms_[body]);
			this.drawAllFrame_(body, 1);
		} else {
			this.apply_(m.m_);
			this.drawFaces(0);
			this.drawAllFrame_(splitInfo_, 0);
		}
		DrawArrows();
	}
	private void drawFaces(int m) {
		// Set bits skip a triangle, so a mask of 0 draws all 24.
		for (int i=0,f=m; i<24; i++,f>>=1) {
			if ((f&1)!=0) continue;
			drawTriangle_(i, colors_[i]>>2);
		}
	}

	void apply_(float m[]) {
		CMatrix3_.apply_(m, vertices0_, vertices_, 0, 72*3);
	}
	void drawTriangle_(int i, int c) {
		CGL.setColor_(4+c);
		CGL.drawPolygon_(vertices_, triangles_[i]);
	}

	void drawAllFrame_(int no, int kind) {
		// Kinds 1 and 2 split the frame into its two twisting parts; any other kind draws the
		// frame whole with draw7_.
		int f0=(no==-1)?-1:(no&0x07);
		switch (kind) {
		case 1:
			if (no<8) {
				draw6_(f0);
			} else {
				draw1_(f0);
				draw1_(7-f0);
			}
			break;
		case 2:
			if (no<8) {
				draw1_(f0);
			} else {
				draw2_(f0);
			}
			break;			
		default: 
			draw7_(no);
			break;
		}
	}

	private void draw1_(int f0) {
			CGL.setColor_(this.fc_);
			CGL.drawPolygon_(vertices_, corners_[f0]);
			this.drawEdges_(f0, 1);
			drawDiagonals_(dms_[f0][0]);
			drawCut_(f0,0);
	}
	private void draw2_(int f0) {
		drawEdges_(f0, 2);
		drawDiagonals_(dms_[f0][1]);
		drawCut_(f0,1);
		drawCut_(7-f0,1);
		CGL.setColor_(fc_);
		drawHalfCorners_(f0,1);
		drawHalfCorners_(7-f0, 1);
	}

	private void draw6_(int f0) {
		drawEdges_(f0, 6);
		drawDiagonals_(dms_[f0][1]|dms_[f0][2]);
		CGL.setColor_(bc_);
		CGL.drawPolygon_(vertices_, corners_[7-f0]);
		drawCut_(f0,1);
		CGL.setColor_(fc_);
		drawHalfCorners_(f0, 1);
		drawSplit_(7-f0,false);
	}
	private void drawHalfCorners_(int f0, int type) {
		for (int i=0; i<3; i++) {
			int v=vvLinks_[f0][i];
			int vi=CCubeBase.GetVVIndex(v,f0);
			drawHalfCorner_(v, vi*2+((type==0)?2:5));
		}
	}
	/**
	 * Draws four of the six corner points, cyclically: vi0=7 starts at 1 and uses 1,2,3,4, and a
	 * start of 5 wraps to 5,0,1,2.
	 */
	private void drawHalfCorner_(int v, int vi0) {
		int vi=(vi0%6);
		CGL.glBegin();
		for (int i=0; i<4; i++) {
			CGL.glVertex_(vertices_, corners_[v][vi]);
			if (++vi>5) vi-=6;
		}
		CGL.glEnd();				
	}

	private void draw7_(int info) {
		// With info -1, drawEdges_ draws all 12 edges and every centre and corner is filled.
		int f0=(info==-1)?-1:(info&0x07);
		drawEdges_(f0,7);
		if (info==-1) {
			drawDiagonals_(0);
			CGL.setColor_(bc_);
			for (int i=0; i<6; i++)
				CGL.drawPolygon_(vertices_, centers_[i]);
			CGL.setColor_(fc_);
			for (int i=0; i<8; i++)
				CGL.drawPolygon_(vertices_, corners_[i]);
		} else {
			drawDiagonals_(dms_[f0][0]|dms_[f0][1]|dms_[f0][2]);
			CGL.setColor_(fc_);
			// Corners set in vms_[info] are skipped here; drawSplit_ then draws them.
			for (int i=0,f=vms_[info]; i<8; i++,f>>=1) {
				if ((f&1)!=0) continue;
				CGL.drawPolygon_(vertices_, corners_[i]);
			}
			drawSplit_(f0,true);
			drawSplit_(7-f0,info>7);
		}
	}

	/**
	 * Collects four points for each of the three faces at corner f into p, 12 points in all.
	 */
	private void interpolate_(int f, float p[], int type) {
		int index=0;
		for (int i=0; i<3; i++) {
			int v=vfLinks_[f][i];
			int vi=v<<2|CCubeBase.GetVertexIndex(v, f);
			int nvi=(vi&~3)|((vi+1)&3);
			copyVector_(vertices_, triangles_[nvi][1], p, index); index+=3;
			copyVector_(vertices_, triangles_[vi^2][2], p, index); index+=3;
			copyVector_(vertices_, triangles_[nvi^2][1], p, index); index+=3;
			copyVector_(vertices_, triangles_[vi][2], p, index); index+=3;
		}
		// In each group of four, pairs 0-3 and 1-2 are interpolated at 0.5, overwriting points 0,1
		// for type 0 or points 3,2 for type 1.
		for (int i=0; i<12*3; i+=12) {//interpolate			
			int i0=i, i1=i+3, i2=i+6, i3=i+9;
			interpolate_(p, i0, p,i3, p, (type==0)?i0:i3, 0.5);
			interpolate_(p, i1, p,i2, p, (type==0)?i1:i2, 0.5);
		}
	}
	private void copyVector_(float[] p, int s, float[] d, int t) {
		for (int i=0; i<3; i++) d[t++]=p[s++];
	}
	private void drawCut_(int f, int type) {
		CGL.setColor_(hc_);
		float p[]=new float[12*3];
		interpolate_(f,p, type);
		// Offsets are point numbers times three into p.
		short triangles[][]={
			{0, 3*1, 2*3, 3*3,-1},
			{2*3, 1*3, 4*3, 7*3,-1},
			{4*3, 5*3,6*3,7*3,-1},
			{6*3,5*3,8*3,11*3,-1},
			{8*3, 9*3,10*3,11*3,-1},
			{10*3, 9*3, 0, 3*3,-1},
		};
		for (int i=0; i<6; i++) {
			CGL.drawPolygon_(p, triangles[i]);
		}

		// type picks which of the two hexagons is filled with sc_.
		short polygons[][]={			
				{0, 3*9, 3*8, 5*3, 4*3, 1*3,-1},
				{3*3, 2*3, 7*3, 6*3, 3*11, 3*10,-1}
		};
		CGL.setColor_(sc_);
		CGL.drawPolygon_(p, polygons[type]);
	}
	private void drawSplit_(int f0, boolean isSplit) {//draw diagonal
		for (int i=0; i<3; i++) {
			int v=vfLinks_[f0][i];
			int vi0=CCubeBase.GetVertexIndex(v, f0);
			drawDiagonal_(v, vi0, isSplit);				
			int n=vvLinks_[f0][i];
			// n is the neighbour corner; its slot is looked up against face 5-v.
			int vi=CCubeBase.GetFaceIndex(n, 5-v);
			drawCorner_(n, vi, isSplit);
		}
	}
	private void drawCorner_(int v, int vi0, boolean isSplit){
		if (!isSplit) {
			CGL.setColor_(this.fc_);
			CGL.drawPolygon_(vertices_, corners_[v]);
		} else {
			// For vi0=1 the halves start at 4 (4,5,0,1) and at 1 (1,2,3,4), sharing points 1 and
			// 4.
			drawHalfCorner_(v,vi0*2+2, true);
			drawHalfCorner_(v, vi0*2+5, false);
		}
	}
	private void drawHalfCorner_(int v, int vi0, boolean isSplit){
		int vi=(vi0%6);
		CGL.setColor_(isSplit?hc_:fc_);
		CGL.glBegin();
		for (int i=0; i<4; i++) {
			CGL.glVertex_(vertices_, corners_[v][vi]);
			if (++vi>5) vi-=6;
		}
		CGL.glEnd();		
	}
	private void drawDiagonal_(int v, int vi, boolean isSplit) {		
		CGL.setColor_(isSplit?hc_:bc_);
		CGL.glBegin();
		// Alternates point 2 and point 1 of the face's four triangles, starting from slot vi.
		CGL.glVertex_(vertices_, triangles_[(v<<2)|(vi+0)][2]);	
		CGL.glVertex_(vertices_, triangles_[(v<<2)|((vi+1)&3)][1]);	
		CGL.glVertex_(vertices_, triangles_[(v<<2)|((vi+2)&3)][2]);	
		CGL.glVertex_(vertices_, triangles_[(v<<2)|((vi+3)&3)][1]);	
		CGL.glEnd();
	}
	private void drawDiagonals_(int m) {
		// Unlike drawFaces, set bits are drawn, and 0 stands for all 24.
		if (m==0) m=0x00FFFFFF;
		CGL.setColor_(bc_);
		for (int f=m,i=0; i<24; i++,f>>=1) {
			if ((f&1)==0) continue;			
			CGL.drawPolygon_(vertices_, diagonals_[i]);
		}
	}

	private void drawEdges_(int f0, int type) {
		int e=0;
		switch (type) {
		case 1: e=ems_[f0]; break;
		// Type 1 draws corner f0's edges, type 2 the edges in neither f0's nor 7-f0's mask, type 6
		// the edges outside f0's mask, and any other type all 12.
		case 2: e=(ems_[f0]|ems_[7-f0])^0x00000FFF; break;
		case 6: e=(ems_[f0])^0x00000FFF; break;
		default: e=0x00000FFF; break;
		}		
		CGL.setColor_(this.fc_);
		for (int i=0, f=e; i<12; i++,f>>=1) {
			if ((f&1)==0) continue;
			CGL.drawPolygon_(vertices_, edges_[i]);
		}
	}
}
