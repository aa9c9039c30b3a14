/*
 * Draws a cube-shaped puzzle made of 20 pieces, each a copy of one of two 26-vertex tetrahedral
 * meshes: eight are placed by corner matrices and twelve by edge matrices. The constructor builds
 * both meshes from in_, bakes one placed copy per piece into a CCorner, and turns polygon vertex
 * numbers into float offsets. Draw applies the view matrix to each piece and colors its faces from
 * colors_, which setColors fills from the cube model. While state bit 0x40000000 is set, pieces
 * flagged in tmask_ are skipped and redrawn through twistCorner_ with per-frame matrices;
 * SetCurDot sets smask_ to highlight the pieces of a selected layer.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl20TetrahedraCube extends CGlHexa
{
	/**
	 * Two sets of four source points: seTetraVertices builds mesh 0 (corner pieces) and mesh 1
	 * (edge pieces) from them, and type-1 corner twists rotate about the axis through in_[0][1]
	 * and in_[0][2].
	 */
	static private final CVector3D[][] in_={
		{
			new CVector3D(-0.4142135623730951,0.4142135623730951,0.4142135623730951),
			new CVector3D(-1,0.4142135623730951,1),
			new CVector3D(-0.4142135623730951,1,1),
			new CVector3D(-1,1,0.4142135623730951),
		},
		{
			new CVector3D(-0.8786796564403574,0,0.29289321881345237),
			new CVector3D(-0.29289321881345237,0,0.8786796564403574),
			new CVector3D(-1,0.4142135623730951,1),
			new CVector3D(-1,-0.4142135623730951,1),
		}
	};
	/**
	 * Highlight masks for CCorner.draw, where bits 0-3 select the four vertex polygons and bits
	 * 4-9 the six edge polygons; entry 0 sets bits 2, 3 and 4, lighting vertex polygons 2 and 3
	 * and edge polygon 0.
	 */
	private static final int  smasks_[]={(1<<2)|(1<<3)|(1<<4),(1<<1)|(1<<2)|(1<<5),(1<<1)|(1<<3)|(1<<6)};
	/**
	 * Per twist and per moving corner piece, this picks both the local rotation in getTwistMatrix0
	 * and the smasks_ entry used as its highlight.
	 */
	private static byte vfIndices_[][]={
		{0,1,0,2},{1,1,0,2},{2,1,0,2},
		{1,1,0,2},{2,1,0,2},{0,1,0,2}
	};
	/**
	 * Four face colors per piece, at nCorner*4+face; a value of 15 marks a face that drawCorner or
	 * drawEdges splits into colored regions.
	 */
	private byte[] colors_=new byte[80];
	/**
	 * Bit i marks piece i (0-7 corners, 8-19 edges) as part of the selected layer; tmask_ uses the
	 * same layout for the twisting layer.
	 */
	private int smask_=0;
	C20TetrahedraCube cube_;

	/**
	 * In each polygon, entry 0 is a center vertex used for the normal (vertex centroid i, face
	 * center 4+i, edge center 8+i), and the rest are triangle corners at 14+face*3+corner.
	 */
	private short[][] faceIndices_=new short[4][4];
	private short[][] vertexIndices_=new short[4][4];
	private short[][] edgeIndices_=new short[6][5];
	/**
	 * Layout per mesh: 0-3 vertex centroids, 4-7 face centers, 8-13 edge centers, 14-25 three
	 * triangle corners per face.
	 */
	private CVector3D[][] tetraVertices_=new CVector3D[2][26];
	private CCorner[] corners_=new CCorner[20];
	private CMatrix3D[] cornerMatrices_=new CMatrix3D[8];
	private CMatrix3D[] edgeMatrices_=new CMatrix3D[12];
	private CMatrix3F[] twistMatrices_=new CMatrix3F[4];
	private CMatrix3F m0_;
	private CCorner twistCorner_[]=new CCorner[2];
	private int tmask_=0;
	CGl20TetrahedraCube(IObj3D obj,C20TetrahedraCube cube)
	{
		super(obj);
		cube_=cube;
		CGL.setFlag(0,true);
		CGL.setFlag(1,true);
		for(int i=0;i<4;i++)
			twistMatrices_[i]=new CMatrix3F();
		// Both meshes must exist before any CCorner is built, because the CCorner constructor
		// copies tetraVertices_.
		seTetraVertices(0);
		seTetraVertices(1);
		CMatrix3D m=new CMatrix3D();
		for(int i=0;i<2;i++)
			twistCorner_[i]=new CCorner(m,i);
		for(int i=0;i<8;i++)
		{
			CMatrix3D m2=new CMatrix3D(0.5773502691896257);
			m2.mul(mv0_[i]);
			m2.mul(mv_);
			cornerMatrices_[i]=new CMatrix3D(m2);
		}
		for(int i=0;i<12;i++)
		{
			CMatrix3D m2=new CMatrix3D(0.5773502691896257);
			m2.mul(me0_[i]);
			m2.mul(mv_);
			edgeMatrices_[i]=new CMatrix3D(m2);
		}
		for(int i=0;i<4;i++)
		{
			vertexIndices_[i][0]=(short)i;
			for(int j=0;j<3;j++)
			{
				// Vertex polygon i gathers the copy of vertex i from each of the three faces that
				// meet there.
				int nf=CTetraInterface.vfLinks_[i][j];
				int nv=CTetraBase.GetVertexIndex(nf,i);
				vertexIndices_[i][1+j]=(short)(14+nf*3+nv);
			}
		}
		for(int i=0;i<4;i++)
		{
			faceIndices_[i][0]=(short)(4+i);
			for(int j=0;j<3;j++)
			{
				int nv=j;
				faceIndices_[i][1+j]=(short)(14+i*3+nv);
			}
		}
		for(int i=0;i<6;i++)
		{
			edgeIndices_[i][0]=(short)(8+i);
			for(int j=0;j<2;j++)
			{
				int nt=CTetraBase.efLinks_[i][j];
				int ne=CTetraBase.GetFEIndex(nt,i);
				// Each edge polygon takes two corners from each of the two faces sharing the edge,
				// which is the same set that seTetraVertices averages into the edge center.
				edgeIndices_[i][1+j*2+0]=(short)(14+nt*3+(ne+2)%3);
				edgeIndices_[i][1+j*2+1]=(short)(14+nt*3+(ne+1)%3);
			}
		}
		// vertex numbers to offsets in the x,y,z float arrays
		for(int i=0;i<4;i++)
			for(int j=0;j<4;j++) { vertexIndices_[i][j]*=3; faceIndices_[i][j]*=3; }
		for(int i=0;i<6;i++)
			for(int j=0;j<5;j++)
				edgeIndices_[i][j]*=3;
		// The index into corners_ is the piece number, which matches the bit positions in smask_
		// and tmask_ and the colors_ block.
		for(int i=0;i<8;i++)
			corners_[i]=new CCorner(cornerMatrices_[i],0);
		for(int i=0;i<12;i++)
			corners_[8+i]=new CCorner(edgeMatrices_[i],1);
	}
	@Override
	public void TwistAnimation(int dir,int layer,boolean dir2)
	{
		// The superclass sets twistNo_ before this point, so the masks below describe the layer
		// that is about to turn.
		super.TwistAnimation(dir, layer, dir2);
		tmask_=0;
		for(int i=0;i<4;i++)
		{
			// For example, corner 3 sets bit 3 and edge 2 sets bit 10.
			tmask_|=1<<fvLinks_[twistNo_][i];
			tmask_|=1<<(8+feLinks_[twistNo_][i]);
		}
	}
	private static byte[][] t0_={
		{ 0,1,0,2},{ 1,1,0,2},{2,1,0,2},
		{ 1,1,0,2},{ 2,1,0,2},{0,1,0,2}
	};
	private static byte[][] t1_={
		{ 5,18,15},{21,26,29},{32,44,50}
	};
	private void setTwistMatrices(double a)
	{
	}
	/**
	 * Prints one table row per edge: the bitmask of its two faces, each face paired with the
	 * edge's index on that face, and the two other faces adjacent to the first face.
	 */
	public static void main(String[] args)
	{
		for(int i=0;i<6;i++)
		{
			int nt0=CTetraBase.efLinks_[i][0];
			int nt1=CTetraBase.efLinks_[i][1];
			int mask=(1<<nt0)|(1<<nt1);
			int tf0=CTetraBase.GetFFLink(nt0,(CTetraBase.GetFFIndex(nt0,nt1)+1)%3);
			int tf1=CTetraBase.GetFFLink(nt0,(CTetraBase.GetFFIndex(nt0,nt1)+2)%3);
			int f0=CTetraBase.GetFEIndex(nt0,i);
			int f1=CTetraBase.GetFEIndex(nt1,i);
			System.err.println("{"+Integer.toHexString(mask)+",0x"+nt0+f0+",0x"+nt1+f1+","+tf0+","+tf1+",},");
		}
	}
	/**
	 * Builds the matrix in order: a local spin by a*π/4 chosen by vfIndices_, then the scale and
	 * placement used by cornerMatrices_, then the turn of the whole layer about the twist axis
	 * with its sign flipped by twistDir_, and finally mv_.
	 */
	private void getTwistMatrix0(int nTwist,int k,float a,CMatrix3F m)
	{
		int nFace=fvLinks_[nTwist][k];
		byte type=vfIndices_[nTwist][k];
		m.setIdentity();
		switch(type)
		{
		case 1:
			m.rotate_(in_[0][1],in_[0][2],-a*Math.PI/4);
			break;
		case 2:
			m.rotateX_(-Math.PI/4);
			m.translate_(1,-1,0);
			m.rotateZ_(-a*Math.PI/4);
			m.translate_(-1,1,0);
			m.rotateX_(Math.PI/4);
			break;
		default:
			m.rotateY_(Math.PI/4);
			m.translate_(0,-1,-1);
			m.rotateX_(a*Math.PI/4);
			m.translate_(0,1,1);
			m.rotateY_(-Math.PI/4);
			break;
		}
		m.scale_(0.5773502691896257);
		m.mul_(mv0_[nFace]);
		a*=Math.PI/4;
		if(twistDir_) a=-a;
		switch(twistNo_)
		{
		case 0: m.rotateY_(a); break;
		case 1: m.rotateZ_(a); break;
		case 2: m.rotateX_(-a); break;
		case 3: m.rotateX_(a); break;
		case 4: m.rotateZ_(-a); break;
		default: m.rotateY_(-a); break;
		}
		m.mul_(mv_);
	}
	private static byte[][] efIndices_={
		{1,1,0,0},{1,1,0,0},{1,1,0,0},
		{0,0,1,1},{0,0,1,1},{0,0,1,1},
	};
	/**
	 * Same sequence as getTwistMatrix0 for edge pieces, with the local spin about Y through
	 * (1,0,-1) and its sign set by efIndices_.
	 */
	private void getTwistMatrix1(int nTwist,int k,float a,CMatrix3F m)
	{
		int nEdge=feLinks_[nTwist][k];
		byte type=efIndices_[nTwist][k];
		m.setIdentity();
		m.translate_(1,0,-1);
		m.rotateY_(type==1?-a*Math.PI/4:a*Math.PI/4);
		m.translate_(-1,0,1);
		m.scale_(0.5773502691896257);
		m.mul_(me0_[nEdge]);
		a*=Math.PI/4;
		if(twistDir_) a=-a;
		switch(twistNo_)
		{
		case 0: m.rotateY_(a); break;
		case 1: m.rotateZ_(a); break;
		case 2: m.rotateX_(-a); break;
		case 3: m.rotateX_(a); break;
		case 4: m.rotateZ_(-a); break;
		default: m.rotateY_(-a); break;
		}
		m.mul_(mv_);
	}
	@Override
	public void Init() {}
	/**
	 * Order matters here because vertex centroids and edge centers are averaged from the triangle
	 * corners computed first.
	 */
	void seTetraVertices(int index)
	{
		CVector3D[] in=in_[index];
		CVector3D[] out=tetraVertices_[index];
		int i,j,k;
		for(k=14,i=0;i<4;i++)
		{
			CVector3D v=new CVector3D(0,0,0);
			for(j=0;j<3;j++)
				v.add_(in[CTetraInterface.ffLinks_[i][j]]);
			v.div_(3);
			out[4+i]=v;
			for(j=0;j<3;j++)
			{
				CVector3D v2=in[CTetraInterface.ffLinks_[i][j]];
				// Each face keeps a shrunken triangle whose corners are interpolated at 0.85
				// between the face center and the source points.
				out[k++]=v.interpolate(v2,0.85);
			}
		}
		// to vertices
		for(i=0;i<4;i++)
		{
			CVector3D v=new CVector3D(0,0,0);
			for(j=0;j<3;j++)
			{
				int nf=CTetraInterface.vfLinks_[i][j];
				int nv=CTetraBase.GetVertexIndex(nf,i);
				CVector3D v2=out[14+nf*3+nv];
				v.add_(v2);
			}
			out[i]=v.div(3);
		}
		// to edges
		for(i=0;i<6;i++)
		{
			CVector3D v=new CVector3D(0,0,0);
			for(j=0;j<2;j++)
			{
				int nt=CTetraInterface.efLinks_[i][j];
				int nf=CTetraBase.GetFEIndex(nt,i);
				CVector3D v0=out[14+nt*3+(nf+1)%3];
				CVector3D v1=out[14+nt*3+(nf+2)%3];
				v.add_(v0);
				v.add_(v1);
			}
			// The edge center is the mean of four triangle corners, two from each adjacent face.
			out[8+i]=v.div(4.0);
		}
	}
	/**
	 * Scratch matrix shared by both twist builders; each builder calls setIdentity on it first.
	 */
	private CMatrix3F twistMatrix_=new CMatrix3F();
	@Override
	public void Draw()
	{
		CMatrix3D imv=new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(),imv);
		CMatrix3F m=new CMatrix3F(imv);
		if((state_&0x40000000)==0)
		{
			int i,mask,mask2;
			// mask2 shifts once per piece, so bit i is tested for piece i.
			for(i=0,mask2=smask_;i<20;i++,mask2>>=1)
			{
				corners_[i].apply(m.m_);
				mask=0;
				if((mask2&1)!=0)
				{
					if(i<8&&splitInfo_>=0)
					{
						int nFace=CCubeBase.GetFaceIndex(i,splitInfo_);
						// A corner gets the highlight entry for its face index within the split,
						// and none when GetFaceIndex is negative; edge pieces always use
						// smasks_[0].
						mask=(nFace>=0?smasks_[nFace]:0);
					}
					else mask=smasks_[0];
				}
				corners_[i].draw(i,mask);
			}
		}
		else
		{
			int i,mask,mask2;
			for(i=0,mask2=tmask_;i<20;i++,mask2>>=1)
			{
				if((mask2&1)==0)
				{
					corners_[i].apply(m.m_);
					corners_[i].draw(i,0);
				}
			}
			float a=(float)twistTimer_.GetPhase();
			for(i=0;i<4;i++)
			{
				// Each pass draws one moving corner and one moving edge through the shared
				// twistCorner_ meshes, and passes the piece number so its own colors are used.
				getTwistMatrix0(twistNo_,i,a,twistMatrix_);
				mask=fvLinks_[twistNo_][i];
				twistCorner_[0].apply(twistMatrix_.m_);
				twistCorner_[0].draw(mask,smasks_[vfIndices_[twistNo_][i]]);
				getTwistMatrix1(twistNo_,i,a,twistMatrix_);
				mask=feLinks_[twistNo_][i];
				twistCorner_[1].apply(twistMatrix_.m_);
				twistCorner_[1].draw(8+mask,smasks_[0]);
			}
		}
		DrawArrows();
	}
	@Override
	public void SetCurDot(int nItem,int what)
	{
		// A negative what clears the selection.
		splitInfo_=-1;
		for(int i=0;i<8;i++) smask_=0;
		if(what>=0)
		{
			// Bits 24 and 25 of what are cleared before the value is used as split info.
			splitInfo_=what&0xFCFFFFFF;
			for(int i=0;i<4;i++)
			{
				smask_|=1<<CCubeBase.GetFVLink(splitInfo_,i);
				smask_|=1<<(8+CCubeBase.GetFELink(splitInfo_,i));
			}
		}
	}
	void setColors()
	{
		int nVertex=GetVertexNo(0),nFace=GetFaceNo(0);
		// Packs the face number above the two low bits, which hold the vertex index within that
		// face.
		int index=(nFace<<2)|CCubeBase.GetVertexIndex(nFace,nVertex);
		cube_.getColors(index,colors_);
	}
	static void setAmbient_(int color)
	{
		CGL.setAmbient_(color);
	}
	private float[] vertices2_=new float[21];
	private static final short vIndices_[][]={
		{12,0,6,9},{15,0,9,3},{18,0,3,6}
	};
	private static final short eIndices_[][]={
		{12,0,9,6},{15,0,3,9},
	};
	// edge mask, two edge infos, two face colors
	private static final byte edgeInfos_[][]={
		{3,0x00,16,3,2},
		{9,0x01,49,2,1},
		{5,0x02,34,1,3},
		{10,0x32,18,2,0},
		{6,0x21,17,0,3},
		{12,0x20,48,1,0},
	};
	/**
	 * vertices0_ holds the mesh in its placement, and vertices_ the view-transformed copy, so
	 * apply must run before draw.
	 */
	class CCorner
	{
		float[] vertices0_=new float[78];
		float[] vertices_=new float[78];
		CCorner(CMatrix3D m,int imv)
		{
			int k=0;
			for(int i=0;i<26;i++)
			{
				CVector3D v=new CVector3D(tetraVertices_[imv][i]);
				k=v.mul(m).toFloatArray(vertices0_,k);
			}
		}
		void apply(float[] m)
		{
			CMatrix3_.apply_(m,vertices0_,vertices_,vertices0_.length);
		}
		void draw(int nCorner,int sm)
		{
			int i,k;
			int i0=nCorner<<2;
			int fCorners[]={-1,-1,-1,-1},nfCorner;
			for(i=k=nfCorner=0;i<4;i++)
			{
				// Colors are shifted by 4 for setAmbient_, which keeps ambient 1 and 2 free for
				// plain and highlighted frame polygons.
				int color=colors_[i0+i];
				if(color==15) fCorners[nfCorner++]=i;
				else
				{
					color+=4;
					setAmbient_(color);
					CGL.drawPolygonWithNorm_(vertices_,faceIndices_[i],0,4);
				}
			}
			// One face flagged with color 15 is drawn by drawCorner; otherwise drawEdges reads
			// fCorners[0] and fCorners[1].
			if(nfCorner==1) drawCorner(i0,fCorners[0]);
			else drawEdges(i0,fCorners);
			for(k=sm,i=0;i<4;i++,k>>=1)
			{
				setAmbient_((k&1)!=0?2:1);
				CGL.drawPolygonWithNorm_(vertices_,vertexIndices_[i],0,4);
			}
			// k keeps shifting from the vertex loop, so the edge polygons read bits 4-9.
			for(i=0;i<6;i++,k>>=1)
			{
				setAmbient_((k&1)!=0?2:1);
				CGL.drawPolygonWithNorm_(vertices_,edgeIndices_[i],0,5);
			}
		}
		private void drawCorner(int nColor,int nfCorner)
		{
			int i,j,k;
			// Copies the face center and its three triangle corners to offsets 0-11, so offsets
			// 12-20 are free for the normal points set by setNorm.
			for(i=k=0;i<4;i++)
			{
				short index=faceIndices_[nfCorner][i];
				for(j=0;j<3;j++)
					vertices2_[k++]=vertices_[index+j];
			}
			for(i=0;i<3;i++)
			{
				setNorm(vIndices_[i]);
				// Each third of the face is colored like the neighboring face, found through
				// ffLinks_.
				int color=colors_[nColor+CTetraInterface.ffLinks_[nfCorner][i]]+4;
				setAmbient_(color);
				CGL.drawPolygonWithNorm_(vertices2_,vIndices_[i],0,4);
			}			
		}
		private void drawEdges(int nColor,int[] fCorners)
		{
			int i,v;
			// For example, faces 0 and 1 give v=3, which matches row 0: it draws infos 0x00 and 16
			// with colors from faces 3 and 2.
			v=(1<<fCorners[0])|(1<<fCorners[1]);
			for(i=0;i<5&&edgeInfos_[i][0]!=v;i++);
			int c0=colors_[nColor+edgeInfos_[i][3]]+4;
			int c1=colors_[nColor+edgeInfos_[i][4]]+4;
			drawEdge(edgeInfos_[i][1],c0,c1);
			drawEdge(edgeInfos_[i][2],c1,c0);
		}
		private void drawEdge(int nInfo,int c0,int c1)
		{
			// The high nibble is the face and the low two bits the starting corner, so 49 means
			// face 3 starting at corner 1.
			int nFace=nInfo>>4,nVertex=nInfo&0x0003;
			int i,j,k;
			for(i=k=0;i<3;i++)
			{
				short index=faceIndices_[nFace][1+(i+nVertex)%3];
				for(j=0;j<3;j++)
					vertices2_[k++]=vertices_[index+j];
			}
			// Offset 9 gets the midpoint of the second and third corners, which splits the
			// triangle into two quads.
			vertices2_[9]=(vertices2_[3]+vertices2_[6])/2;
			vertices2_[10]=(vertices2_[4]+vertices2_[7])/2;
			vertices2_[11]=(vertices2_[5]+vertices2_[8])/2;
			for(i=0;i<2;i++)
			{
				setNorm(eIndices_[i]);
				setAmbient_(i==0?c0:c1);
				CGL.drawPolygonWithNorm_(vertices2_,eIndices_[i],0,4);			
			}
		}
		/**
		 * Writes the mean of the three points named after indices[0] into the slot at indices[0].
		 */
		void setNorm(short[] indices)
		{
			int k=indices[0];
			int i,j,l;
			for(i=0;i<3;i++) vertices2_[k+i]=0;
			for(i=0;i<3;i++)
			{
				l=indices[1+i];
				for(j=0;j<3;j++)
					vertices2_[k+j]+=vertices2_[l+j];
			}
			for(i=0;i<3;i++) vertices2_[k+i]/=3.0f;
		}
	}
}
