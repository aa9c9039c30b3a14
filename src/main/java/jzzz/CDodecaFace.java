/*
 * Draws one face of a dodecahedron puzzle piece by piece, splitting pieces into regions of
 * different colors for certain rotation types and polyhedron numbers. Each facet color is a packed
 * int: the low bits give a color number and bits 5–7 give a rotation. That rotation picks a
 * neighbor through the CDodecaBase link tables. Each drawing path transforms the piece's inner
 * vertices by the matrix, adds split points, and passes index lists to glVertex_. The lists end in
 * -1 and put -2 between groups of indices. CustomDraw is the entry point, and its return value
 * reports whether the piece was drawn here.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CDodecaFace extends CGlFace implements jzzz.CDodecaLinks
{
	static final double tan36_ = 0.72654252800536;
	static final double cos36_ = 0.80901699437495;
	static final double sin36_ = 0.58778525229247;
	static final double cos72_ = 0.30901699437495;
	static final double tan54_ = 1.3763819204711751;
	static final double angle_ff_ = 2.0344439357957;
	static final double angle_nn_ = 1.1071487177941;
	static final double angle_fe_ = 2.1243706856919;
	static final double angle_vv_ = 0.72972765622697;
	/**
	 * Kept besides the base-class reference so that dodeca-specific calls can be made without a
	 * cast.
	 */
	public CGlDodeca dodeca_;
	
	/**
	 * Five is passed as the corner count of a dodecahedron face, and the face index is set after
	 * the base constructor has run.
	 */
	public CDodecaFace(CGlDodeca dodeca,int nFaceIndex)
	{
		super(dodeca,5);
		dodeca_=dodeca;
		SetFaceIndex(nFaceIndex);
	}
	public void Init()
	{
	}
	/**
	 * Builds seven reference vertices and hands them to SetCoords with a count of 5 and the given
	 * start index.
	 */
	private void Init0_(int[][]edge,int nIndexStart50)
	{
		CVector3D[] vertex=new CVector3D[7];
		vertex[0]=new CVector3D(vVectors5_[0][0]);
		vertex[1]=new CVector3D(vertex[0].x_,
			vertex[0].y_-0.71364417954619*Math.sin(Math.PI/5),
			vertex[0].z_);
		vertex[2]=new CVector3D(eVectors50_[0][0]).mul(0.93417235896271);
		vertex[3]=new CVector3D(eVectors50_[0][1]).mul(0.93417235896271);
		vertex[3].x_+=0.1784110448865475;
		// Vertex 4 mirrors vertex 3 across the x axis, so the shape is symmetric about the y axis.
		vertex[4]=vertex[3].negateX();
		CVector3D center=new CVector3D(0,0,0.79465447229176);
		// The radius is the distance from vertex 3 to a center point on the z axis.
		double radius=vertex[3].sub(center).scalar();
		// Measures the angle, seen from that center, between vertex 3 and vertex 4 rotated back by
		// one fifth of a turn about z.
		double angle=CVector3D.CalculateInnerAngle(vertex[3].sub(center),
			vertex[4].rotateZ(-Math.PI*2/5).sub(center));
		// Vertex 5 is placed at that radius, turned by a sixth of the angle, then lifted to the
		// center's height; vertex 6 mirrors it.
		vertex[5]=new CVector3D(0,radius,0).rotateZ(angle/6.0);
		vertex[5].z_=center.z_;
		vertex[6]=vertex[5].negateX();
		SetCoords(edge,vertex,5,nIndexStart50);
	}
	/**
	 * Dispatches on rotation type, then on polyhedron number, then on piece number; nPiece 0 is
	 * the face center. Because bCustomDraw starts true, rotation types and polyhedra with no
	 * matching case return true without drawing anything.
	 */
	public boolean CustomDraw(int nPiece,CMatrix3D matrix)
	{
		boolean bCustomDraw=true;
		int nPolyhedraNo=GetPolyhedraNo();
		int nColor=GetFacetColor(faceIndex_,nPiece);
		int nFaceNo=GetFaceNo(faceIndex_);
		// The low four bits give the color number; the bits from 5 up give the rotation used for
		// the neighbor lookups below.
		int nColorNo=nColor&0xf;
		CColor col=GetColor(nColorNo);

		switch(GetRotType())
		{
		case 1:
			switch(nPolyhedraNo)
			{
			case 44:
			case 47:
			case 14:
			{
				int nVertexNo0=GetVertexNo(CDodecaBase.GetFVLink50(faceIndex_,0));
				int nIndex0=CDodecaBase.GetFVIndex0(nFaceNo,nVertexNo0);
				if(nPiece==0) DrawOrientedCenter_12(nPolyhedraNo==47 ? 2 : 4,matrix);
				else if(nPolyhedraNo==47 && 6<=nPiece && nPiece<=10)
					PaintPiece23(nColor,nPiece,matrix);
				else bCustomDraw=false;
				break;
			}
			case 12:
			{
				int nVertexNo0=GetVertexNo(CDodecaBase.GetFVLink50(faceIndex_,0));
				int nIndex0=CDodecaBase.GetFVIndex0(nFaceNo,nVertexNo0);
				if(nPiece==0) DrawOrientedCenter_12(3,matrix);
				else
				{
					// Pieces 1–5 belong to part group 0 and pieces 6 onward to group 1; i is the
					// position inside the group, e.g. nPiece 7 gives n=1 and i=1.
					int n=nPiece<=5 ? 0 : 1;
					int i=nPiece-(n==0 ? 1 : 6);
					CVector3D[] vertex=new CVector3D[7];
					int j;
					for(j=0;j<4;j++)
					 vertex[j]=part_[n][i].inner_[j].mul(matrix);
					double t=.5;
					if(n==0)
					{
						// Vertices 4–6 lie halfway from corners 0, 3 and 1 toward corner 2, which
						// splits the piece into two own-color quads and two triangles that meet at
						// corner 2.
						vertex[4]=vertex[0].interporate(vertex[2],t);
						vertex[5]=vertex[3].interporate(vertex[2],t);
						vertex[6]=vertex[1].interporate(vertex[2],t);
						int nRot=nColor>>5;
						// The two triangles take the neighbors at rotation offsets 2 and 3, e.g.
						// nRot=4 gives 1 and 2.
						int nRot0=(nRot+2)%5;
						int nRot1=(nRot0+1)%5;
						int j0=CDodecaBase.GetFFLink50(nColorNo,nRot0);
						int j1=CDodecaBase.GetFFLink50(nColorNo,nRot1);
						int[][] edgeE=
						{
							{0,4,5,3,-1},
							{0,1,6,4,-1},
						};
						int[][] edgeD=
						{
							{2,5,4,-1},
							{2,4,6,-1},
						};
						glVertex_(col,vertex,edgeE[0]);
						glVertex_(col,vertex,edgeE[1]);
						glVertex_(GetColor(j0),vertex,edgeD[0]);
						glVertex_(GetColor(j1),vertex,edgeD[1]);
					}
					else
					{
						// Halving edges 3–0 and 2–1 cuts the quad in two; the half on 2–3 keeps
						// the own color and the half on 0–1 takes the neighbor at rotation nRot%5.
						vertex[4]=vertex[3].interporate(vertex[0],t);
						vertex[5]=vertex[2].interporate(vertex[1],t);
						int[][] edgeD=
						{
							{0,1,5,4,-1},
							{2,3,4,5,-1},
						};
						int nRot=nColor>>5;
						int nRot0=nRot%5;
						int j0=CDodecaBase.GetFFLink50(nColorNo,nRot0);
						glVertex_(col,vertex,edgeD[1]);
						glVertex_(GetColor(j0),vertex,edgeD[0]);
					}
				}
				break;
			}
			default:
				;
			}
			break;
		case 2:
			switch(nPolyhedraNo)
			{
			case 27:
			case 10:
			{
				if(nPiece==0) DrawOrientedCenter_10(matrix);
				else
				{
					// Pieces 1–5 give n=0 and are painted in one vertex-derived color; later
					// pieces are split into two triangles along the diagonal 0–3.
					int n=(nPiece-1)/5;
					if(n==0)
					{
						PaintPart10_0(nColor,nPiece,matrix);
					}
					else
					{
						int[] edge0={0,1,3,-1};
						int[] edge1={0,3,2,-1};
						PaintPart10_1(nColor,nPiece,matrix,edge0,edge1);
					}
				}
				break;
			}
			case 28:
			case 16:
			case 17:
			case 29:
			{
				// Polyhedra 17 and 29 split pieces 1–10; polyhedra 16 and 28 split only pieces
				// 6–10 and leave all others to default drawing.
				if(nPolyhedraNo==17 || nPolyhedraNo==29)
				{
					if(1<=nPiece && nPiece<=10)
					{
						// The group index n selects part_[n], and nPiece-1-n*5 is the slot within
						// it, e.g. nPiece 8 gives part_[1][2].
						int n=(nPiece-1)/5;
						CGlFacePart part=part_[n][nPiece-1-n*5];
						switch(n)
						{
						case 1:
						{
							CVector3D[] vertex=new CVector3D[5];
							for(int j=0;j<part.nv_;j++)
							 vertex[j]=part.inner_[j].mul(matrix);
							// In group 1, the midpoints of edges 0–2 and 1–2 cut off a triangle at
							// corner 2, drawn in the neighbor at rotation offset 0.
							vertex[3]=vertex[0].midPoint(vertex[2]);
							vertex[4]=vertex[1].midPoint(vertex[2]);
							DrawPiece(nColor,vertex,
								new int[]{0,1,4,3,-1},
								new int[]{3,4,2,-1},
								0);
							break;
						}
						default:
						{
							CVector3D[] vertex=new CVector3D[5];
							for(int j=0;j<part.nv_;j++)
							 vertex[j]=part.inner_[j].mul(matrix);
							// Otherwise the midpoints of edges 0–1 and 0–2 cut off a triangle at
							// corner 0, drawn in the neighbor at rotation offset 2.
							vertex[3]=vertex[0].midPoint(vertex[1]);
							vertex[4]=vertex[0].midPoint(vertex[2]);
							DrawPiece(nColor,vertex,
								new int[]{1,2,4,3,-1},
								new int[]{3,4,0,-1},
								2);
						}
						}
					}
					else bCustomDraw=false;
				}
				else if(6<=nPiece && nPiece<=10)
				{
					int n=(nPiece-1)/5;
					CGlFacePart part=part_[n][nPiece-1-n*5];
					switch(n)
					{
					case 1:
					{
						CVector3D[] vertex=new CVector3D[5];
						for(int j=0;j<part.nv_;j++)
						 vertex[j]=part.inner_[j].mul(matrix);
						vertex[3]=vertex[0].midPoint(vertex[2]);
						vertex[4]=vertex[1].midPoint(vertex[2]);
						DrawPiece(nColor,vertex,
							new int[]{0,1,4,3,-1},
							new int[]{3,4,2,-1},
							0);
						break;
					}
					default:
					{
						CVector3D[] vertex=new CVector3D[5];
						for(int j=0;j<part.nv_;j++)
						 vertex[j]=part.inner_[j].mul(matrix);
						vertex[3]=vertex[0].midPoint(vertex[1]);
						vertex[4]=vertex[0].midPoint(vertex[2]);
						DrawPiece(nColor,vertex,
							new int[]{1,2,4,3,-1},
							new int[]{3,4,0,-1},
							2);
					}
					}
				}
				else bCustomDraw=false;
				break;
			}
			case 18:
			case 30:
			{
				if(nPiece==0) DrawOrientedCenter_12(5,matrix);
				else
				{
					// Pieces 1–5 use the neighbor at offset 2 and the rest use offset 0; the -1
					// makes the second region keep the facet's own color.
					int n=nPiece<=5 ? 2 : 0;
					PaintPiece(nColor,n,-1,nPiece,matrix);
				}
				break;
			}
			case 20:
			{
				if(nPiece==0) DrawOrientedCenter_10(matrix);
				else
				{
					int n=(nPiece-1)/5;
					// The default branch covers group 0, group 2 and any other group not listed,
					// all with offset 0; groups 3 and 4 use offsets 3 and 2.
					switch(n)
					{
					case 1:
					{
						// Each list holds three triangles separated by -2, and vertex 7 is shared
						// by both colored regions.
						int[] edg0={
							0,1,2,-2,
							0,2,7,-2,
							2,3,7,-1,
						};
						int[] edg1={
							0,5,6,-2,
							0,7,5,-2,
							5,7,4,-1,
						};
						PaintPart10_1(nColor,nPiece,matrix,edg0,edg1);
						break;
					}
					default:
					{
						PaintPart10_0(nColor,nPiece,matrix,0);
						break;
					}
					case 3:
					{
						PaintPart10_0(nColor,nPiece,matrix,3);
						break;
					}
					case 4:
					{
						PaintPart10_0(nColor,nPiece,matrix,2);
						break;
					}
					}
				}
				break;
			}
			}
			break;
		case 3:
			switch(nPolyhedraNo)
			{
			case 12:
			{
				// Only pieces 6–15 are drawn here, each in a single neighbor color chosen by the
				// facet's rotation.
				if(6<=nPiece && nPiece<=15) DrawPiece1(nColor,nPiece,matrix);
				else bCustomDraw=false;
				break;
			}
			}
			break;
		case 4:
			switch(nPolyhedraNo)
			{
			case 11:
			{
				// Pieces 1–20 fall into four groups of five; pieces outside that range are left
				// undrawn but still return true.
				if(1<=nPiece && nPiece<=20)
				{
					int n=(nPiece-1)/5;
					CGlFacePart part=part_[n][nPiece-1-n*5];
					CVector3D[] vertex=new CVector3D[9];
					for(int j=0;j<part.nv_;j++) vertex[j]=part.inner_[j].mul(matrix);
					if(n<=1)
					{
						double r=0.7360681344760984;
						// Groups 0 and 1 add vertex 8 on edge 2–1 with parameters r and 1-r, so
						// the two groups place the split point mirrored along that edge.
						vertex[8]=vertex[2].interporate(vertex[1],
							n==1 ? 1-r : r);
						int[][] edg0=
						{
							{5,6,8,-2,5,8,2,4,-2,2,3,4,-1},
							{0,1,7,-2,1,6,7,-2,1,8,6,-2,8,5,6,-1},
						};
						int[][] edg1=
						{
							{0,1,7,-2,1,8,6,7,-1},
							{2,3,4,-2,4,5,8,2,-1},
						};
						DrawPiece(nColor,vertex,edg0[n],edg1[n],0);
					}
					else
					{
						double r=0.47426888788086663;
						// Groups 2 and 3 add vertex 7 on the edge from vertex 6 or vertex 1 toward
						// vertex 0, and each index list selects one side of the cut.
						vertex[7]=vertex[n==2 ? 6 : 1].interporate(vertex[0],r);
						int[][] edg0=
						{
							{7,3,4,5,6,-1},
							{7,1,2,3,4,-1},
						};
						int[][] edg1=
						{
							{0,1,2,3,7,-1},
							{0,7,4,5,6,-1},
						};
						DrawPiece(nColor,vertex,edg0[n-2],edg1[n-2],0);
					}
				}
				break;
			}
			case 7:
			{
				// Only group 0 is split, taking vertex 3 on the diagonal 0–2; every other group
				// returns false.
				int n=(nPiece-1)/5;
				switch(n)
				{
				case 0:
				{
					CGlFacePart part=part_[n][nPiece-1-n*5];
					CVector3D[] vertex=new CVector3D[5];
					for(int j=0;j<3;j++) vertex[j]=part.inner_[j].mul(matrix);
					vertex[3]=vertex[0].interporate(vertex[2],0.6545084971874736);
					int[][] edg0=
					{
						{0,1,3,-1},
						{1,2,3,-1},
					};
					DrawPiece(nColor,vertex,edg0[0],edg0[1],0);
					break;
				}
				default:
					bCustomDraw=false;
				}
				break;
			}
			case 10:
			{
				int n=(nPiece-1)/5;
				switch(n)
				{
				case 0:
				{
					CGlFacePart part=part_[n][nPiece-1-n*5];
					CVector3D[] vertex=new CVector3D[9];
					for(int j=0;j<8;j++) vertex[j]=part.inner_[j].mul(matrix);
					// Vertex 8 is placed on edge 2–1, and the own-color and neighbor-color regions
					// are both fanned from it.
					vertex[8]=vertex[2].interporate(vertex[1],0.6545084971874736);
					int[] edg0={
						6,8,5,-2,2,4,5,-2,5,8,2,-2,2,3,4,-1,
					};
					int[] edg1={
						0,1,7,-2,1,8,7,-2,6,7,8,-1,
					};
					DrawPiece(nColor,vertex,edg0,edg1,0);
					break;
				}
				case 2:
				{
					// Group 2 uses its seven vertices as given and splits them along the chord 0–3
					// into a pentagon and a quad.
					CGlFacePart part=GetPart(nPiece);
					CVector3D[] vertex=new CVector3D[7];
					for(int j=0;j<7;j++) vertex[j]=part.inner_[j].mul(matrix);
					int[][] edg0=
					{
						{0,3,4,5,6,-1},
						{0,1,2,3,-1},
					};
					DrawPiece(nColor,vertex,edg0[0],edg0[1],0);
					break;
				}
				default:
					bCustomDraw=false;
				}
				break;
			}
			case 8:
			{
				int n=(nPiece-1)/5;
				switch(n)
				{
				case 0:
				case 1:
				{
					int m=nPiece-1-n*5;
					CGlFacePart part=GetPart(nPiece);
					CVector3D[] vertex=new CVector3D[5];
					for(int j=0;j<3;j++) vertex[j]=part.inner_[j].mul(matrix);
					double t=0.6545084971874736;
					// Vertices 3 and 4 use the same parameter on the two edges that leave corner
					// 0, so they cut off a triangle at that corner in the own color and leave a
					// quad in the neighbor color.
					vertex[3]=vertex[0].interporate(vertex[2],t);
					vertex[4]=vertex[0].interporate(vertex[1],t);
					int[][] edg0=
					{
						{0,4,3,-1},
						{1,2,3,4,-1},
					};
					DrawPiece(nColor,vertex,edg0[0],edg0[1],0);
					break;
				}
				default:
					bCustomDraw=false;
				}
				break;
			}
			}
		}
		return bCustomDraw;
	}
	/**
	 * Draws the face center, split by nKind, with an own-color core and five sectors, each colored
	 * by a neighboring face.
	 */
	private void DrawOrientedCenter_12(int nKind,CMatrix3D matrix)
	{
		int[][] edg0=
		{
			{-1},
			{-1},
			{10,11,12,13,14,-1},
			{5,6,7,8,9,-1},
			{10,11,12,13,14,-2,0,8,7,-2,1,9,8,-2,2,5,9,-2,3,6,5,-2,4,7,6,-1},
			{10,8,1,-2,10,9,2,-2,10,5,3,-2,10,6,4,-2,10,7,0,-1},
		};
		int[][][] edgD=
		{
			{{0,8,10,7,-1},{1,9,10,8,-1},{2,5,10,9,-1},{3,6,10,5,-1},{4,7,10,6,-1}},
			{{5,2,3,-1},{5,3,4,-1},{5,4,0,-1},{5,0,1,-1},{5,1,2,-1}},
			{{0,8,13,12,7,-1},{1,9,14,13,8,-1},{2,5,10,14,9,-1},{3,6,11,10,5,-1},{4,7,12,11,6,-1}},
			{{2,3,8,7,-1},{3,4,9,8,-1},{4,0,5,9,-1},{0,1,6,5,-1},{1,2,7,6,-1}},
			{{8,13,12,7,-1},{9,14,13,8,-1},{5,10,14,9,-1},{6,11,10,5,-1},{7,12,11,6,-1}},
			{{10,0,8,-1},{10,1,9,-1},{10,2,5,-1},{10,3,6,-1},{10,4,7,-1}},
		};
		int nColor=GetFacetColor(faceIndex_,0);
		int nFaceNo=GetFaceNo(faceIndex_);
		int nColorNo=nColor&0xf;
		CColor col=GetColor(nColorNo);
		int nVertexNo0=GetVertexNo(CDodecaBase.GetFVLink50(faceIndex_,0));
		int i0=CDodecaBase.GetFVIndex0(nFaceNo,nVertexNo0);
		// Masking with 7 keeps only the three rotation bits.
		int nRot=(nColor>>5)&7;

		CVector3D[] vertex=new CVector3D[21];
		int j;
		// pc is the centroid of the five corners, found by summing them and scaling by 0.2.
		CVector3D pc=new CVector3D(0,0,0);
		for(j=0;j<5;j++)
		{
			vertex[j]=part0_.inner_[j].mul(matrix);
			pc.add_(vertex[j]);
		}
		pc.mul_(0.2);
		int nv=5;
		switch(nKind)
		{
		// Vertices 5–9 are the midpoints of the edge opposite each corner, e.g. j=0 uses edge 2–3,
		// and vertices 10–14 lie halfway from those midpoints to the centroid.
		case 4:
		case 2:
		{
			for(j=0;j<5;j++)
			{
				int j1=j+2; if(j1>=5) j1-=5;
				int j2=j+3; if(j2>=5) j2-=5;
				vertex[nv++]=vertex[j1].midPoint(vertex[j2]);
			}
			for(j=0;j<5;j++)
			 vertex[nv++]=vertex[5+j].interporate(pc,.5);
			break;
		}
		case 5:
		case 0:
		{
			for(j=0;j<5;j++)
			{
				int j1=j+2; if(j1>=5) j1-=5;
				int j2=j+3; if(j2>=5) j2-=5;
				vertex[nv++]=vertex[j1].midPoint(vertex[j2]);
			}
			break;
		}
		case 3:
		// Kind 3 places vertices 5–9 halfway between each corner and the centroid.
		for(j=0;j<5;j++)
		 vertex[nv++]=vertex[j].midPoint(pc);
		}
		// The centroid goes right after the computed points: index 15 for kinds 2 and 4, 10 for
		// kinds 0, 3 and 5, and 5 for kind 1. This matches the indices that the edge tables use
		// for the center.
		vertex[nv]=pc;
		glVertex_(GetColor(nColorNo),vertex,edg0[nKind]);
		for(j=0;j<5;j++)
		{
			// Sector j is shifted by the first vertex's index and against the rotation, e.g. j=0,
			// i0=1 and nRot=3 give (0+1+5-3)%5=3.
			int j0=(j+i0+5-nRot)%5;
			int j0ff=CDodecaBase.GetFFLink50(nColorNo,j0);
			col=GetColor(j0ff);
			glVertex_(col,vertex,edgD[nKind][j]);
		}
	}
	/**
	 * Draws the center as five triangles around the centroid, each colored from a vertex link
	 * rather than a face link.
	 */
	private void DrawOrientedCenter_10(CMatrix3D matrix)
	{
		int nColor=GetFacetColor(faceIndex_,0);
		int nFaceNo=GetFaceNo(faceIndex_);
		int nColorNo=nColor&0xf;
		int nVertexNo0=GetVertexNo(CDodecaBase.GetFVLink50(faceIndex_,0));
		int i0=CDodecaBase.GetFVIndex0(nFaceNo,nVertexNo0);
		int nRot=(nColor>>5)&7;
		int j;
		CVector3D[] vertex=new CVector3D[6];
		vertex[5]=new CVector3D(0,0,0);
		for(j=0;j<5;j++)
		{
			vertex[j]=part0_.inner_[j].mul(matrix);
			vertex[5].add_(vertex[j]);
		}
		vertex[5].mul_(0.2);
		// The list is moved forward in place, so it yields {5,2,3}, {5,3,4}, {5,4,0}, {5,0,1} and
		// {5,1,2}.
		int[] edg={5,2,3,-1};
		for(j=0;j<5;j++)
		{
			int j0=(j+i0+5-nRot)%5;
			int j0vv=CDodecaBase.GetFVLink50(nColorNo,j0);
			// Link values 10–19 fold onto 9–0, e.g. 12 becomes 7, so a color index stays below 10.
			if(j0vv>=10) j0vv=19-j0vv;
			glVertex_(GetColor(j0vv),vertex,edg);
			edg[1]++; if(edg[1]==5) edg[1]=0;
			edg[2]++; if(edg[2]==5) edg[2]=0;
		}
	}
	private void DrawPiece1(int nColor,int nPiece,CMatrix3D matrix)
	{
		// The color number uses five bits here, while some other paths mask with 0xf.
		int nColorNo=nColor&0x1f;
		int nRot1=(nColor>>5)&7;
		int i1=nColorNo;
		int i2=CDodecaBase.GetFFLink50(i1,nRot1);
		PaintPart(i2,nPiece,matrix);
	}
	/**
	 * Returns the neighbor of the facet's color found at the facet's rotation plus nRot1, modulo
	 * 5.
	 */
	private int GetColorNo_(int nColor,int nRot1)
	{
		int nColorNo=nColor&0x1f;
		// -1 selects the facet's own color
		if(nRot1==-1) return nColorNo;
		int nRot0=(nColor>>5)&7;
		int i=(nRot0+nRot1)%5;
		return CDodecaBase.GetFFLink50(nColorNo,i);
	}
	private void PaintPiece(int nColor,int nRot1,int nRot2,int nPiece,CMatrix3D matrix)
	{
		int i1=GetColorNo_(nColor,nRot1);
		int i2=GetColorNo_(nColor,nRot2);
		PaintTwoColor(i1,i2,nPiece,matrix);
	}
	private void PaintPiece23(int nColor,int nPiece,CMatrix3D matrix)
	{
		int nRot0=(nColor>>5)&7;
		// The offsets are 2 and 3 past the facet's rotation, and each wraps with one subtraction
		// of 5.
		int nRot1=nRot0+2;
		int nRot2=nRot1+1;
		if(nRot1>=5) nRot1-=5;
		if(nRot2>=5) nRot2-=5;
		int nColorNo=nColor&0x1f;
		int i1=CDodecaBase.GetFFLink50(nColorNo,nRot1);
		int i2=CDodecaBase.GetFFLink50(nColorNo,nRot2);
		PaintTwoColor(i1,i2,nPiece,matrix);
	}
	private void PaintPart10_0(int nColor,int nPiece,CMatrix3D matrix)
	{
		PaintPart10_0(nColor,nPiece,matrix,0);
	}
	/**
	 * Paints the whole piece in the color of the vertex link at rotation offset s, after folding
	 * values 10–19 down.
	 */
	private void PaintPart10_0(int nColor,int nPiece,CMatrix3D matrix,int s)
	{
		int nColorNo=nColor&0xf;
		int nRot0=(nColor>>5)&7;
		int nRot1=(nRot0+s)%5;
		int nVertexNo=CDodecaBase.GetFVLink50(nColorNo,nRot1);
		if(nVertexNo>=10) nVertexNo=19-nVertexNo;

		PaintPart(nVertexNo,nPiece,matrix);
	}
	private void PaintPart10_1(int nColor,int nPiece,CMatrix3D matrix,int[] edg0,int[] edg1)
	{
		int nRot=(nColor>>5)&7;
		int nColorNo=nColor&0xf;
		// Uses the vertex links at offsets 2 and 3, folded the same way, as the two colors.
		int i0=CDodecaBase.GetFVLink50(nColorNo,(nRot+2)%5);
		int i1=CDodecaBase.GetFVLink50(nColorNo,(nRot+3)%5);
		if(i0>=10) i0=19-i0;
		if(i1>=10) i1=19-i1;
		PaintTwoColor(i0,i1,nPiece,matrix,edg0,edg1);
	}
	private void PaintTwoColor(int i0,int i1,int nPiece,CMatrix3D matrix)
	{
		PaintTwoColor(i0,i1,nPiece,matrix,null,null);
	}
	/**
	 * Splits a piece into two regions painted i0 and i1. When edgE is null, a default split is
	 * built, and it replaces edgD as well.
	 */
	private void PaintTwoColor(int i0,int i1,int nPiece,CMatrix3D matrix,
		int[] edgE,int[] edgD)
	{
		CGlFacePart part=GetPart(nPiece);
		int j;
		// Two extra slots leave room for the midpoint added when the vertex count is odd.
		CVector3D[] vertex=new CVector3D[part.nv_+2];
		for(j=0;j<part.nv_;j++) vertex[j]=part.inner_[j].mul(matrix);
		int nv2=part.nv_>>1;
		// With an odd count, vertex nv_ becomes the midpoint of edge nv2 to nv2+1, so the cut runs
		// from vertex 0 to that midpoint.
		if((part.nv_&1)!=0)
		 vertex[part.nv_]=vertex[nv2].midPoint(vertex[nv2+1]);
		int[] edge0,edge1;
		edge0=edge1=null;
		if(edgE==null)
		{
			edge0=new int[part.nv_+1];
			edge1=new int[part.nv_+1];
			// With an even count the outline splits through vertex 0 and vertex nv2; e.g. nv_=4
			// gives edge1={0,1,2,-1} and edge0={0,2,3,-1}.
			if((part.nv_&1)==0)
			{
				for(j=nv2;j>=0;j--)
				{
					edge0[j]=j==0 ? 0 : nv2+j-1;
					edge1[j]=j;
				}
				edge1[nv2+1]=-1; edge0[nv2+1]=-1;
			}
			else
			{
				// For example, nv_=5 gives nv2=2, edge0={0,5,3,4,-1} and edge1={0,1,2,5,-1}, where
				// vertex 5 is the midpoint of 2–3.
				for(j=nv2+1;j>=0;j--)
				{
					edge0[j]=j==0 ? 0 : (j==1 ? part.nv_ : nv2+j-1);
					edge1[j]=j==nv2+1 ? part.nv_ : j;
				}
				edge1[nv2+2]=-1; edge0[nv2+2]=-1;
			}
			edgE=edge0;
			edgD=edge1;
		}
		glVertex_(GetColor(i0),vertex,edgE);
		glVertex_(GetColor(i1),vertex,edgD);
	}
	/**
	 * Paints edgE in the facet's own color and edgD in the neighbor at rotation (nRot0 + facet
	 * rotation) % 5, e.g. nRot0=2 with rotation 4 gives neighbor 1.
	 */
	private void DrawPiece(int nColor,CVector3D[] vertex,int[] edgE,int[] edgD,int nRot0)
	{
		int nColorNo=nColor&0x1f;
		int nRot1=(nColor>>5)&7;
		int s=(nRot0+nRot1)%5;
		int s2=CDodecaBase.GetFFLink50(nColorNo,s);
		glVertex_(GetColor(nColorNo),vertex,edgE);
		glVertex_(GetColor(s2),vertex,edgD);
	}
}
