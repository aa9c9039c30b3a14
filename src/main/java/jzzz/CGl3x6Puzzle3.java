/*
 * Precomputes and draws the geometry of a 3x6 puzzle board through CGL. The constructor fills flat
 * float arrays of x,y,z triples: a three-armed background frame, three highlight outlines, 13
 * triangle stickers of 12 vertices and 24 edge stickers of 8 vertices. Draw copies the puzzle's
 * sticker codes into colors_, draws the background, then each triangle and edge sticker, taking
 * type, color id and rotation from bit fields of colors_. When state_ has bit 0x40000000 set,
 * stickers whose bit is 1 in tm_ or em_ at splitInfo_ are skipped. Index lists hold float offsets
 * (vertex index times 3) and end with -1.
 */
package jzzz;

import jgeo.CIntersection;
import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector2D;
import jgeo.CVector3D;

public class CGl3x6Puzzle3 extends CGl3x6Puzzle {
	/**
	 * Seven polygons that tile the 12-vertex triangle outline, drawn in one color; offsets 0..33
	 * cover vertices 0..11.
	 */
	private static short[][] triangleIndices0_ = {
		{18,30,6,-1},{0,3,33,-1},{12,15,9,-1},{24,27,21,-1},{3,6,30,33,-1},{15,18,6,9,-1},{27,30,18,21,-1}
	};
	/**
	 * The same outline as two halves of four polygons each; drawTriangle1_ gives each half its own
	 * color.
	 */
	private static short[][] triangleIndices1_ = {
		{0,18,33,-1},{18,30,33,-1},{27,30,18,21,-1},{24,27,21,-1},
		{0,3,18,-1},{18,3,6,-1},{15,18,6,9,-1},{12,15,9,-1}
	};
	/**
	 * One octagon over all 8 edge vertices, offsets 0..21.
	 */
	private static short[] edgeIndices0_ = {
		0,3,6,9,12,15,18,21,-1
	};
	/**
	 * Halves split along the line from vertex 0 to vertex 4 (offsets 0 and 12).
	 */
	private static short[][] edgeIndices1_ = {
		{0,3,6,9,12,-1},{12,15,18,21,0,-1}
	};
	/**
	 * Halves split along the line from vertex 2 to vertex 6 (offsets 6 and 18).
	 */
	private static short[][] edgeIndices2_ = {
		{0,3,6,18,21,-1},{6,9,12,15,18,-1}
	};
	/**
	 * edge0_ is the untransformed 8-vertex edge outline; edges1_ holds its 24 placed copies.
	 */
	float[]   edge0_=new float[24];
	float[][] triangles1_=new float[13][36];
	float[][] edges1_   =new float[24][24];
	
	/**
	 * 36 frame vertices at z=-2, 12 per arm. Row 0 of frameIndices_ is the triangle joining the
	 * first vertex of each arm (vertices 0, 12 and 24); rows 1-3 are filled in the constructor.
	 */
	float[] frame_=new float[108];
	short[][] frameIndices_= new short[][]{
		{0,36,72,-1},new short[14],new short[14],new short[14]
	};
	short[] highlightIndices_=new short[25];
	/**
	 * One 24-vertex outline at z=-1 per splitInfo_ value.
	 */
	float[][] highlightAreas_=new float[3][72];
	/**
	 * Band widths passed as bd: bw1_ to the edge outline, bw_ to each triangle.
	 */
	private static final double bw1_=0.025;
	private static final double bw_=0.005;

	CGl3x6Puzzle3(IObj3D obj,C3x6Puzzle puzzle){
		super(obj,puzzle);

		// l combines the scale SQRT3*LEN with the offset t. It places the frame, the highlight
		// outlines and the edges; each triangle gets its own m[i] built the same way.
		double LEN=0.51111111111111111;
		double SQRT3=1.7320508075688772;			// sqrt(3)
		
		CVector3D t=new CVector3D(0.0,-0.09090909090909083);
		CMatrix3D l=new CMatrix3D(SQRT3*LEN);
		l.add(t);
		double edgeBandWidth_=CIntersection.solveEquation_(1.33333333333333333,2.0,-0.010024999999999729,true);

		{	// bg
			CVector2D[] e=new CVector2D[24];
			CVector2D w=new CVector2D(-(1+edgeBandWidth_),1/SQRT3+edgeBandWidth_/SQRT3);
			CVector2D r=new CVector2D(-1.005,0.0);
			// 24 points on a circle of radius 1.005, spaced pi/12 apart, starting at (-1.005,0).
			for(int i=0;i<24;++i)e[i]=r.rotate(-3.1415926535897932384626433832795*i/12.0);

			int j=0;

			double[][] ww=new double[][]{
				{0.0,1/SQRT3},{0.5,-0.5/SQRT3},{-0.5,-0.5/SQRT3}
			};
			// Arm i is w turned by i*120 degrees, followed by 11 circle points starting at index
			// i*8+1 and shifted by ww[i]. For example, i=2, k=11 gives ii=(16+11)%24=3. j keeps
			// running across the arms, so the three arms fill all 108 floats.
			for(int i=0;i<3;++i){
				CVector2D r0=w.rotate(-3.1415926535897932384626433832795*i/1.5);
				j=(new CVector3D(r0.x_,r0.y_,-2.0)).mul(l).toFloatArray(frame_,j);
				for(int k=1;k<12;++k){
					int ii=(i*8+k)%24;
					double x=e[ii].x_+ww[i][0];
					double y=e[ii].y_+ww[i][1];
					j=(new CVector3D(x,y,-2.0)).mul(l).toFloatArray(frame_,j);
				}
			}
			for(int i=0;i<3;++i){
				// j restarts for each area because each area has its own array.
				j=0;
				for(int k=0;k<24;++k){
					double x=e[k].x_+ww[i][0];
					double y=e[k].y_+ww[i][1];
					j=(new CVector3D(x,y,-1.0)).mul(l).toFloatArray(highlightAreas_[i],j);
				}
			}
			for(int i=0;i<3;++i){
				// Each arm row takes its 12 vertices plus the first vertex of the next arm. For
				// i=2, k=12 this gives (36%36)*3=0, which closes the ring at vertex 0.
				for(int k=0;k<=12;++k)frameIndices_[i+1][k]=(short)(((i*12+k)%36)*3);
				frameIndices_[i+1][13]=-1;
			}
			for(int i=0;i<24;++i)highlightIndices_[i]=(short)(i*3);
			highlightIndices_[24]=-1;
		}
		// m[0], m[3], m[6] and m[9] get base placements, and each is copied and turned by a
		// further -120 and -240 degrees. m[12] stays unrotated and untranslated before scaling.
		CMatrix3D m[]=new CMatrix3D[13];
		for(int i=0;i<13;++i){
			m[i]=new CMatrix3D(SQRT3);
		}
		m[0].rotateZ(Math.PI);			m[0].translate(0,-1,0);
		m[3].rotateZ(Math.PI);			m[3].translate(0,2,0);
		m[6].rotateZ(-Math.PI*2/3);		m[6].translate(-0.5*SQRT3,1.5,0);
		m[9].rotateZ(Math.PI*2/3);		m[9].translate(0.5*SQRT3,1.5,0);
		for(int i=0;i<12;i+=3)for(int k=1;k<3;++k){
			m[i+k].copy(m[i]);
			m[i+k].rotateZ(-Math.PI*k/1.5);
		}
		for(int i=0;i<13;++i){
			m[i].scale(LEN);
			m[i].add(t);
		}
		for(int i=0;i<13;++i){
			initTriangle_(bw_,m[i],triangles1_[i]);
		}
		// edge0_ must be filled before initEdges_ reads it.
		initEdge0_(bw1_,edge0_);
		initEdges_(edge0_,edges1_,new CMatrix3F(l));
	}
	/**
	 * Eight positions times three rotations give 24 edges: position i and turn k land in
	 * result[i*3+k], so position 2 with k=1 lands in result[7]. Each edge is translated, turned by
	 * -k*120 degrees, then multiplied by m.
	 */
	private static void initEdges_(float[] vertices,float[][] result,CMatrix3F m){
		double[][] p=new double[][]{
			{0,Math.sqrt(3)},{0,0},{-0.5,0.5*Math.sqrt(3)},{0.5,0.5*Math.sqrt(3)},
			{-1,0},{1,0},{-0.5,-0.5*Math.sqrt(3)},{0.5,-0.5*Math.sqrt(3)},
		};
		for(int i=0;i<8;++i){
			double x=p[i][0],y=p[i][1];
			CMatrix3F m0 =new CMatrix3F();
			m0.translate_(x,y,0);
			for(int k=0;k<3;++k){
				CMatrix3F m1=new CMatrix3F(m0);
				m1.rotateZ_(-k*Math.PI/1.5);
				m1.mul_(m);
				CMatrix3_.apply_(m1.m_,vertices,result[i*3+k],0,24);
			}
		}
	}
	/**
	 * A triangle's code sits at colors_[i*3]: bits 4-6 hold the type, bits 2-3 the color id and
	 * bits 0-1 the rotation. Nothing is drawn unless stickerType_ is 0.
	 */
	private void drawTriangle(int i){
		int j=i*3;
		int ty=(colors_[j]>>4)&0x07;
		int id=(colors_[j]>>2)&0x03;
		switch(((C3x6Puzzle3)puzzle_).stickerType_){
		case 0:{
			if(ty==2||ty==3){
				int c0=getColor_(ty==2 ? 1 : 4,id);
				int c1=getColor_(ty==2 ? 5 : 1,id);
				float[] f=new float[36];
				// 3-(code&3) yields 3..0 and getTriangleVertices_ folds 3 to 0. Low bits 1 give id
				// 2, so the copy starts at vertex 8.
				getTriangleVertices_(triangles1_[i],f,3-(colors_[j]&3));
				drawTriangle1_(c0,c1,f);
			}
			else{
				// Type 4 passes color 0; type 0 uses getColor_(6,id); any other type uses
				// getColor_(1,id).
				drawTriangle0_(ty==4 ? 0 : getColor_(ty==0 ? 6 : 1,id),triangles1_[i]);
			}
		}break;
		}
	}
	private static void drawTriangle0_(int c0,float[] f){
		CGL.setColor_(c0+4);
		for(int i=0;i<triangleIndices0_.length;++i){
			CGL.drawPolygon_(f,triangleIndices0_[i]);
		}
	}
	private static void drawTriangle1_(int c0,int c1,float[] f){
		CGL.setColor_(c0+4);
		for(int i=0;i<4;++i){
			CGL.drawPolygon_(f,triangleIndices1_[i]);
		}
		CGL.setColor_(c1+4);
		for(int i=0;i<4;++i){
			CGL.drawPolygon_(f,triangleIndices1_[4+i]);
		}
	}
	/**
	 * Edge codes follow the 39 triangle bytes at colors_[39+i*2]: bit 0 is orientation, bits 1-3
	 * the type and bits 4-5 the id. Types 0-1 pair color 0 with a second color, types 2-5 map to
	 * getColor_(5..2), and types 6-7 use the edgeIndices2_ split.
	 */
	private void drawEdge(int i){
		int j=39+i*2;
		int ty=(colors_[j]>>1)&0x07;
		int id=(colors_[j]>>4)&0x03;
		switch(((C3x6Puzzle3)puzzle_).stickerType_){
		case 0:{
			if(ty<2){
				int c0=getColor_(ty==0 ? 1 : 6,id);
				float[] f=new float[24];
				// An odd bit 0 starts the copy at vertex 4, swapping which half gets color 0.
				getEdgeVertices_(edges1_[i],f,colors_[j]&1);
				drawEdge1_(0,c0,f);
			}
			else if(ty<6){
				drawEdge0_(getColor_(7-ty,id),edges1_[i]);
			}
			else{
				int c0=getColor_(ty==6 ? 3 : 6,id);
				int c1=getColor_(ty==6 ? 6 : 2,id);
				drawEdge2_(c0,c1,edges1_[i]);
			}
		}break;
		}
	}
	private static void drawEdge0_(int c0,float[] f){
		CGL.setColor_(c0+4);
		CGL.drawPolygon_(f,edgeIndices0_);
	}
	private static void drawEdge1_(int c0,int c1,float[] f){
		CGL.setColor_(c0+4);
		CGL.drawPolygon_(f,edgeIndices1_[0]);
		CGL.setColor_(c1+4);
		CGL.drawPolygon_(f,edgeIndices1_[1]);
	}
	private static void drawEdge2_(int c0,int c1,float[] f){
		CGL.setColor_(c0+4);
		CGL.drawPolygon_(f,edgeIndices2_[0]);
		CGL.setColor_(c1+4);
		CGL.drawPolygon_(f,edgeIndices2_[1]);
	}
	private static void initTriangle_(double bd,CMatrix3D l,float[] v){
		// 12 outline vertices of a triangle sticker, transformed by l
		double x=test0(bd);
		CVector3D c0 =new CVector3D(0,0.5773502691896258-x,0.0);
		CVector3D c1 =new CVector3D(0,-0.15470053837925168+bd,0.0);
		CVector3D w  =new CVector3D(0,-1.1547005383792517,0.0);
		// a is the angle at w between c0 turned 120 degrees and c1. c2 turns c1 about w by a/2,
		// putting it halfway between them.
		double a=CVector3D.CalculateInnerAngle(c0.rotateZ(Math.PI*2/3).sub(w),c1.sub(w));
		CVector3D c2 =(c1.sub(w)).rotateZ(a/2).add(w);
		CVector3D[] pp=new CVector3D[]{
			c0,c2.negateX().rotateZ(Math.PI*2/3),c1.rotateZ(Math.PI*2/3),c2.rotateZ(Math.PI*2/3)
		};
		int j=0;
		for(int i=0;i<3;++i)for(int k=0;k<4;++k){
			j=pp[k].rotateZ(-Math.PI*i/1.5).mul(l).toFloatArray(v,j);
		}
	}
	private static void initEdge0_(double bd,float[] v){
		// 8 outline vertices of an edge sticker, mirrored about y=yq
		double x=test1(bd);
		double yq=-0.2886751345948129;
		CVector3D r=new CVector3D(-0.5+x,yq,0.0);
		CVector3D w=new CVector3D(0,-0.15470053837925168-bd,0.0);
		CVector3D c=new CVector3D(0,-1.1547005383792517,0.0);
		double a=CVector3D.CalculateInnerAngle(r.sub(c),w.sub(c));
		CVector3D m=w.sub(c).rotateZ(a/2).add(c);
		CVector3D[] vv=new CVector3D[]{
			r,m,w,m.negateX(),r.negateX(),null,null,null
		};
		// k=1..3 fills vv[7], vv[6], vv[5] from vv[1], vv[2], vv[3], so the mirrored points
		// continue around the outline.
		for(int k=1;k<=3;++k){
			vv[8-k]=new CVector3D(vv[k].x_,2*yq-vv[k].y_,0.0);
		}
		int j=0;
		for(int k=0;k<8;++k){
			j=vv[k].toFloatArray(v,j);
		}
	}
	public void Init(){}
	public void Draw(){
		// colors_ must be refreshed first because drawTriangle and drawEdge read it.
		puzzle_.getColors(colors_);
		if((state_&0x40000000)==0){
			drawBG();
			for(int i=0;i<13;++i)drawTriangle(i);
			for(int i=0;i<24;++i)drawEdge(i);
		}
		else{
			drawBG();
			// This branch indexes tm_ and em_ with splitInfo_, so splitInfo_ must be a valid index
			// here; bit i covers sticker i.
			int ii=tm_[splitInfo_];
			for(int i=0;i<13;++i,ii>>=1){
				if((ii&1)==0)drawTriangle(i);
			}
			ii=em_[splitInfo_];
			for(int i=0;i<24;++i,ii>>=1){
				if((ii&1)==0)drawEdge(i);
			}
		}
	}
	private void drawBG(){
		CGL.setColor_(1);
		for(int i=0;i<4;++i){
			CGL.drawPolygon_(frame_,frameIndices_[i]);
		}
		// Only one of the three highlight outlines is drawn, chosen by splitInfo_.
		if(splitInfo_>=0){
			CGL.setColor_(0);
			CGL.drawPolygon_(highlightAreas_[splitInfo_],highlightIndices_);
		}

		CGL.setColor_(6);
		for(int i=0;i<13;++i)for(int k=0;k<triangleIndices0_.length;++k){
		}

		CGL.setColor_(7);
		for(int i=0;i<24;++i){
		}
	}
	private static void getTriangleVertices_(float[] src,float[] dest,int id){
		// Folds id from -3..5 into 0..2, then copies three 4-vertex groups starting at group id,
		// wrapping. For id=2 the order is groups 2, 0, 1.
		if(id>=3)id-=3;
		else if(id<0)id+=3;
		int i=id*12,j=0;
		for(int c=0;c<3;++c,i+=12){
			if(i==36)i=0;
			for(int k=0;k<12;++k){
				dest[j++]=src[i+k];
			}
		}
	}
	private static void getEdgeVertices_(float[] src,float[] dest,int id){
		// Copies the two 4-vertex halves, swapping them when id is odd.
		int i=(id&1)==0 ? 0 : 12,j=0;
		for(int c=0;c<2;++c,i+=12){
			if(i==24)i=0;
			for(int k=0;k<12;++k){
				dest[j++]=src[i+k];
			}
		}
	}
	private void drawHighlight(){
		if(splitInfo_>=0){
			// A 12-vertex polygon of ring vertices 1, 2, 5, 6, and so on, plus six quads that fill
			// the gaps between them, all in color 0.
			short[] idx=new short[]{
				1*3,2*3,5*3,6*3,9*3,10*3,13*3,14*3,17*3,18*3,21*3,22*3,-1
			};
			short[][] idx0=new short[][]{
				{23*3,0*3,1*3,22*3,-1},
				{3*3,4*3,5*3,2*3,-1},
				{7*3,8*3,9*3,6*3,-1},
				{11*3,12*3,13*3,10*3,-1},
				{15*3,16*3,17*3,14*3,-1},
				{19*3,20*3,21*3,18*3,-1},
			};
			CGL.setColor_(0);
			CGL.drawPolygon_(highlightAreas_[splitInfo_],idx,0,12);
			for(int i=0;i<idx0.length;++i){
				CGL.drawPolygon_(highlightAreas_[splitInfo_],idx0[i],0,4);
			}
		}
	}
	private void setColor(int i){
		setColor_(colors_,i);
	}
	/**
	 * The low 3 bits of the byte pick the color, offset by 4.
	 */
	private static void setColor_(byte[] colors,int i){
		CGL.setColor_((colors[i]&7)+4);
	}
	/**
	 * Polygon i reads colors[idx+i/2]: even i uses bits 0-2 and odd i uses bits 3-5. For example,
	 * i=3 uses bits 3-5 of colors[idx+1].
	 */
	private static void drawEdges_(float[] vertices,short[][] polygons,byte[] colors,int idx){
		for(int i=0;i<4;++i){
			int b=(i>>1);
			int c;
			{
				int j=colors[idx+b];
				c=(i&1)==0 ? j&7 : ((j>>3)&7);
			}
			CGL.setColor_(c+4);
			CGL.drawPolygon_(vertices,polygons[i],0,4);
		}
	}
	public static void main(String[] args){
		String x="";
		CMatrix3D m=new CMatrix3D();
		test1(0.005);
	}
	/**
	 * Both test methods print their intermediate values, so each constructor call prints 13 lines
	 * from test0 and one from test1. With bd=0.005, c=4/3-1.010025.
	 */
	private static double test0(double bd){
		double M=1.0+bd;
		double a=4.0/3;
		double c=a-M*M;
		double b=a ;
		double x=CIntersection.solveEquation_(a,b,c,true);
		double y=x/1.7320508075688772+1.1547005383792517;
		CVector2D p=new CVector2D(x,y);
		double as=CVector2D.CalculateInnerAngle(p,new CVector2D(0,1))*180/Math.PI;
		double x0=new CVector2D(-0.5,0.8660254037844386).sub(p).scalar();
		System.out.println("x="+x+",y="+y+",r="+Math.sqrt(x*x+y*y)+",a="+as+",ret="+x0);
		return x0;
	}
	/**
	 * The return value insets r from x=-0.5 in initEdge0_. With bd=0.025, m=0.975 and
	 * c=0.75-0.950625=-0.200625.
	 */
	private static double test1(double bd){
		double a=1;
		double b=0;
		double m=1.0-                0                    -bd;
		double c=0.75-m*m;
		double x=CIntersection.solveEquation_(a,b,c,false);
		double y=0.8660254037844386;
		CVector2D p=new CVector2D(x,y);
		double as=CVector2D.CalculateInnerAngle(p,new CVector2D(0,1))*180/Math.PI;
		double x0=p.x_+0.5;
		System.out.println("x="+x+",y="+y+",r="+Math.sqrt(x*x+y*y)+",a="+as+",ret="+x0);
		return x0;
	}
}
