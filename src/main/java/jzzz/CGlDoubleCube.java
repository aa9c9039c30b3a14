/*
 * Renders a cube puzzle made of corner pieces, plus edge pieces when the model's type_ is 3, by
 * drawing colored polygons through CGL. Init builds template geometry for one outer corner, one
 * inner corner, one outer and inner edge, and the split ring, in a fixed pose. Each template is a
 * flat float array of xyz triples, and the short index tables address it by float offset, so every
 * index is a multiple of 3. Draw maps each template into the shared scratch array vertices_
 * through a per-piece orientation matrix times a view matrix, then emits polygons from it. Init
 * must run before Draw, and setColors supplies the color bytes Draw reads.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector2D;
import jgeo.CVector3D;

public class CGlDoubleCube extends CGlHexa
{
	private boolean isCountingTime_ = false;
	/**
	 * Holds one color byte per sticker: 0–23 are outer corners (dot*3+i), 24–47 inner corners,
	 * 48–71 outer edges (dot*2+i) and 72–95 inner edges, as read by the draw methods.
	 */
	private byte[] colors_ = new byte[24 * 4];
	/**
	 * Fixed palette slots 0–3, while sticker colors are drawn as slot 4 plus the stored byte, so
	 * the two ranges never overlap.
	 */
	private static int faceColor_ = 0;
	private static int innerColor_ = 3;
	private static int edgeColor_ = 1;
	private static int splitColor_ = 2;
	

	/**
	 * Precomputes 24 orientation matrices, each scaled by a fixed factor and multiplied by mv_, so
	 * that getMatrix only has to append the view transform at draw time.
	 */
	CGlDoubleCube(IObj3D sub,CDoubleCube cube)
	{
		super(sub);
		cube_ = cube;
		CGL.setFlag(1,true);

		for(int i=0;i<24;i++)
		{
			CMatrix3D m = new CMatrix3D(getOrientMatrix(i));
			m.scale(0.5773502691896257);
			m.mul(mv_);
			matrices_[i] = new CMatrix3F(m);
		}
	}
	private CDoubleCube cube_;
	/**
	 * Java runs field initializers before the constructor body, even though they are declared
	 * below it, so this array already exists when the constructor loop fills it.
	 */
	private CMatrix3F[] matrices_ = new CMatrix3F[24];

	private float[] corners0_ = null;
	/**
	 * Shared scratch buffer that each draw method overwrites with transformed vertices. Init sizes
	 * it to the largest template that is transformed in full, because corners1_ and both edge
	 * arrays are smaller than either corners0_ or splits_.
	 */
	private float[] vertices_ = null;
	private float[] corners1_ = null;
	private float[] edges0_ = null;
	private float[] edges1_ = null;
	/**
	 * コーナーの中央面の頂点
	 */
	private static final short[][] cornerIndices00_ = new short[][]{
		{ 3,6,9,12,-1 },
		{ 3,12,15,-1 },
		{ 3,15,18,-1 },
		{ 3,18,21,-1 },
		{ 3,21,24,-1 },
		{ 3,24,27,-1 },
		{ 3,27,30,-1 },
		{ 3,30,33,0,-1 },
	};
	/**
	 * Outer-corner sticker polygons for type 3, as float offsets within one orientation block.
	 * drawOuterCorner shifts them by i*corner0Size_ for each block.
	 */
	private static final short[][] cornerIndices10_ = new short[][]{
		{ 3,6,9,12,-1 },
		{ 15,18,3,12,-1 },
		{ 3,18,21,0,-1 },
	};
	private static final short[][] edgeIndices0_ = new short[][]{
		{ 0,39,36,3,-1 },
		{ 12,0,3,-1 },
		{ 15,18,0,12,-1 },
		{ 9,12,3,6,-1 },
		{ 48,36,39,-1 },
		{ 51,54,36,48,-1 },
		{ 45,48,39,42,-1 },
		{ 18,15,30,33,-1 },
		{ 15,12,27,30,-1 },
		{ 12,9,24,27,-1 },
		{ 9,6,21,24,-1 },
		{ 54,51,66,69,-1 },
		{ 51,48,63,66,-1 },
		{ 48,45,60,63,-1 },
		{ 45,42,57,60,-1 },
		{ 39,0,18,42,-1 },
		{ 42,18,33,57,-1 },
		{ 3,36,54,6,-1 },
		{ 6,54,69,21,-1 },
	};
	private static final short[][] edgeIndices1_ = new short[][]{
		{ 0,3,6,9,12,15,-1 },
		{ 18,21,24,27,30,33,-1 },
		{ 6,3,33,30,-1 },
		{ 9,6,30,27,-1 },
		{ 12,9,27,24,-1 },
		{ 15,12,24,21,-1 },
		{ 36,33,3,-1 },
		{ 36,15,21,-1 },
		{ 36,18,33,-1 },
		{ 36,3,0,-1 },
		{ 36,0,15,-1 },
		{ 36,21,18,-1 },
	};
	/**
	 * Set by Init to the table that matches cube_.type_, so Init must run before any corner is
	 * drawn.
	 */
	private short[][] cornerIndices0_;
	private short[][] cornerIndices1_;

	@Override
	public void Init()
	{
		// Gives the floats in one orientation block of corners0_: type 3 has 8 top points and 5
		// lower points, so (3+2*5)*3 = 39, and other types have 12+9 points, so 63. The array
		// holds three blocks.
		corner0Size_ = (3 + 2 * (1 + (cube_.type_ == 3 ? 4 : 8))) * 3;
		corners0_ = new float[corner0Size_ * 3];
		switch(cube_.type_)
		{
		case 3:
			corners1_ = new float[57];
			cornerIndices0_ = cornerIndices10_;
			// Each row lists one block's 6 points after the shared first vertex: row i starts at
			// float 3 + 18*i, and -1 ends the polygon.
			cornerIndices1_ = new short[3][7];
			for(int i = 0;i < 3;i++)
			{
				for(int j = 0;j < 6;j++)
				{
					cornerIndices1_[i][j] = (short)(3 + i * 18 + j * 3);
				}
				cornerIndices1_[i][6] = -1;
			}
			
			edges0_ = new float[72];
			edges1_ = new float[13 * 3];
			
			// Holds 4 orientations of 7 points on two parallel strips: 7*3*4 = 84 floats per
			// strip, and 168 in total.
			splits_ = new float[7 * 3 * 4 * 2];
			splitIndices_ = new short[7 * 4][5];
			break;
		default:
			corners1_ = new float[93];
			cornerIndices0_ = cornerIndices00_;
			cornerIndices1_ = new short[3][11];
			splits_ = new float[6 * 3 * 4 * 2];
			splitIndices_ = new short[6 * 4][5];
			for(int i = 0;i < 3;i++)
			{
				for(int j = 0;j < 10;j++)
				{
					cornerIndices1_[i][j] = (short)(3 + i * 30 + j * 3);
				}
				cornerIndices1_[i][10]=-1;
			}
			break;
		}
		
		// Type 3 gives max(117, 168) = 168 floats, and other types max(189, 144) = 189.
		int len = corners0_.length;
		if(splits_.length > len)
		{
			len = splits_.length;
		}
		vertices_ = new float[len];
		
		double len1 = 0.0625;
		double rad0 = 0.75;
		
		switch(cube_.type_)
		{
		case 3:
			{
				double len2 = 0.03125;
				// Five arc points (x,y) of radius rad0. The middle point lies on the diagonal, and
				// the loop fills the rest in pairs that mirror each other across that diagonal.
				double[] p0 = new double[]{ 0,0,0,0,-rad0 / (double)Math.sqrt(2),rad0 / (double)Math.sqrt(2),0,0,0,0 };
				// Five points mirrored across the y axis, with the middle point at (0, rad0). The
				// loop shifts its angles by a further quarter turn.
				double[] p1 = new double[]{ 0,0,0,0,0,rad0,0,0,0,0 };
				
				double a0 = (double)Math.asin(len2 / rad0);
				double a1 = a0 + 0.125 * (double)Math.PI;
				double a2 = a0 + 0.375 * (double)Math.PI;
				for(int i = 0;i < 2;i++)
				{
					double a = a1 + (0.125 * (double)Math.PI - a0) * 0.5 * i;
					p0[9 - 2 * i] = rad0 * (double)Math.cos(a);
					p0[0 + 2 * i] = -p0[9 - 2 * i];
					p0[1 + 2 * i] = rad0 * (double)Math.sin(a);
					p0[8 - 2 * i] = -p0[1 + 2 * i];
					
					double b = a2 + (0.125 * (double)Math.PI - a0) * 0.5 * i;
					p1[8 - 2 * i] = rad0 * (double)Math.cos(b);
					p1[0 + 2 * i] = -p1[8 - 2 * i];
					p1[1 + 2 * i] = rad0 * (double)Math.sin(b);
					p1[9 - 2 * i] = p1[1 + 2 * i];
				}
				
				double h = len2 / (double)Math.sqrt(2);
				double w = len2 * 2;
				
				double x0 = -1 + h / (double)Math.sqrt(2);
				double y0 = (double)Math.tan(0.125 * (double)Math.PI)
					+ len2 / (double)Math.cos(0.125 * (double)Math.PI);
				
				double dy = (double)Math.tan(0.125 * (double)Math.PI)
					- h / (double)Math.sqrt(2) * (double)Math.tan(0.125 * (double)Math.PI);
				
				double[] p2 = new double[]{ // 当該三角形の上部
					x0,dy + len2,
					x0,1 - h / (double)Math.sqrt(2),
					- dy - len2,-x0,
					0,0,0,0,0,0,0,0,0,0
				};
				
				for(int i = 0;i <= 8;i += 2)
				{
					p2[i + 6] = p0[8 - i];
					p2[i + 7] = p0[9 - i];
				}
				// Writes three copies of the outline, one per orientation 4, 8 and 0, each with a
				// top layer and an inset lower layer.
				setCornerVertices0(p2,h,w);
				
				double r = len2 / (double)Math.sin(0.125 * (double)Math.PI);
				
				double[] p3 = new double[]{ // コーナー内側端の三角形の上部
					-r / (double)Math.sqrt(2),r / (double)Math.sqrt(2),
					0,0,0,0,0,0,0,0,0,0
				};
				for(int i = 0;i <= 9;i++)
				{
					p3[2 + i] = p0[i];
				}
				// The inner layer sits at depth 1 + h - w, below the outer shell written by
				// setCornerVertices0.
				setCornerVertices1(p3,len2,1 + h - w);
				
				double dd = (double)Math.tan(0.125 * (double)Math.PI)
					- len2 / (double)Math.sin(0.125 * (double)Math.PI);
				
				double[] p4 = new double[]{ // 当該三角形の側部
					- dy + len2,-x0,
					dy - len2,-x0,
					0,0,0,0,0,0,0,0,0,0
				};
				for(int i = 0;i <= 8;i += 2)
				{
					p4[i + 4] = p1[8 - i];
					p4[i + 5] = p1[9 - i];
				}
				setEdgeVertices0(p4,h,w);
	
				double[] p5 = new double[]{ // コーナー内側端の三角形の側部
					0,r,
					0,0,
					0,0,
					0,0,
					0,0,
					0,0,
				};
				for(int i = 0;i <= 9;i++)
				{
					p5[2 + i] = p1[i];
				}
				setEdgeVertices1(p5,len2,1 + h - w);
				
				setSplits1(a0,rad0,len2,h,w);
			}
			break;
		default:
			{
				// Nine arc points mirrored across the line y = -x. Point i is (-r·cos a, r·sin a)
				// and point 8-i is (-r·sin a, r·cos a), while indices 8 and 9 hold the fixed
				// middle point on the diagonal.
				double[] p0 = new double[]{ 0,0,0,0,0,0,0,0,-rad0 / (double)Math.sqrt(2),rad0 / (double)Math.sqrt(2),0,0,0,0,0,0,0,0 };
				double a0 = (double)Math.asin(len1 / rad0);
				for(int i = 0;i < 4;i++)
				{
					// Steps the angle from a0 toward π/4 in quarters. With len1 = 0.0625 and rad0
					// = 0.75, a0 = asin(1/12), about 0.0834 rad.
					double a = a0 + 0.25 * ((double)Math.PI / 4 - a0) * i;
					p0[17 - 2 * i] = rad0 * (double)Math.cos(a);
					p0[0 + 2 * i] = -p0[17 - 2 * i];
					p0[1 + 2 * i] = rad0 * (double)Math.sin(a);
					p0[16 - 2 * i] = -p0[1 + 2 * i];
				}
				
				double h = len1 / 2;
				double w = len1 * 2;
				
				double[] p1 = new double[]{ // 当該六角形の上部
					-1 + h,len1,
					-1 + h,1 - h,
					-len1,1 - h,
					0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
				};
				for(int i = 0;i <= 16;i += 2)
				{
					p1[i + 6] = p0[16 - i];
					p1[i + 7] = p0[17 - i];
				}
				setCornerVertices0(p1,h,w);
	
				double[] p2 = new double[]{ // コーナー内側端の三角形の上部
					-len1,len1,
					0,0,
					0,0,
					0,0,
					0,0,
					0,0,
					0,0,
					0,0,
					0,0,
					0,0,
				};
				for(int i = 0;i <= 17;i++)
				{
					p2[2 + i] = p0[i];
				}
				setCornerVertices1(p2,len1,1 + h - w);
				
				setSplits0(rad0,len1,h,w);
			}
			break;
		}
	}
	private float[] splits_ = null;
	private short[][] splitIndices_ = null;
	/**
	 * Builds two strips of 6 points, at y = +len1 and y = -len1, for each of 4 orientations. The
	 * second strip starts at float 72, matching the offset that setSplitIndices adds.
	 */
	private void setSplits0(double rad0,double len1,double h,double len2)
	{
		double l0 = (double)Math.sqrt(rad0 * rad0 - len1 * len1);
		double[] x = new double[]{ -1 + h,-l0,-l0,l0,l0,1 - h };
		double[] y = new double[]{ 1 + h,1 + h,1 + h - len2,1 + h - len2,1 + h,1 + h };

		int idx = 0;
		int[] p = new int[]{ 3,1,2,0 };
		for(int i = 0;i < 4;i++)
		{
			// Visits the entries of ffLinks_[1] and p in reverse order, so the points are laid
			// down in the order the ring indices expect.
			CMatrix3D m = getOrientMatrix(ffLinks_[1][3 - i] * 4 + p[3 - i]);
			for(int j = 0;j < 6;j++)
			{
				new CVector3D(x[j],len1,y[j]).mul(m).toFloatArray(splits_,idx);
				new CVector3D(x[j],-len1,y[j]).mul(m).toFloatArray(splits_,72 + idx);
				idx += 3;
			}
		}
		setSplitIndices();
	}
	/**
	 * Same layout as setSplits0, but it uses 7 explicit xyz points per strip and puts the second
	 * strip at float 84. The points come from the arc direction rotated by ±a0.
	 */
	private void setSplits1(double a0,double rad0,double len2,double h,double w)
	{
		CVector2D v0 = (new CVector2D(-rad0,0)).rotate(- 0.125 * (double)Math.PI);
		CVector2D v1 = v0.rotate(-a0);
		CVector2D v2 = v0.rotate(a0);
		
		double x2 = -1 + h / (double)Math.sqrt(2);
			
		double dy = (double)Math.tan(0.125 * (double)Math.PI)
			- h / (double)Math.sqrt(2) * (double)Math.tan(0.125 * (double)Math.PI);

		double[] x = new double[]{
			x2,dy + len2,1 + h,
			v1.x_,v1.y_,1 + h,
			v1.x_,v1.y_,1 + h - w,
			0,len2,1 + h - w,
			-v1.x_,v1.y_,1 + h - w,
			-v1.x_,v1.y_,1 + h,
			-x2,dy + len2,1 + h,
			
			x2,dy - len2,1 + h,
			v2.x_,v2.y_,1 + h,
			v2.x_,v2.y_,1 + h - w,
			0,-len2,1 + h - w,
			-v2.x_,v2.y_,1 + h - w,
			-v2.x_,v2.y_,1 + h,
			-x2,dy - len2,1 + h,
		};
		
		int idx = 0;
		int[] p = new int[]{ 3,1,2,0 };
		for(int i = 0;i < 4;i++)
		{
			CMatrix3D m = getOrientMatrix(ffLinks_[1][3 - i] * 4 + p[3 - i]);
			for(int j = 0;j < 7;j++)
			{
				new CVector3D(x[j * 3],x[j * 3 + 1],x[j * 3 + 2]).mul(m).toFloatArray(splits_,idx);
				new CVector3D(x[21 + j * 3],x[22 + j * 3],x[23 + j * 3]).mul(m).toFloatArray(splits_,84 + idx);
				idx += 3;
			}
		}
		setSplitIndices();
	}
	/**
	 * Links consecutive points into quads that join the two strips and wrap around at the end.
	 * With 24 rows, k = 0 gives idx 0 and prev 23, so row 23 gets [1]=0 and [2]=72, and row 0 gets
	 * [0]=0 and [3]=72. Because i*dmz + j equals k, idx is simply k*3.
	 */
	private void setSplitIndices()
	{
		int length = splitIndices_.length;
		int dmz = length / 4;
		for(int i=0,k=0;i<4;i++)
		{
			for(int j=0;j<dmz;j++,k++)
			{
				int idx=(i * dmz + j) * 3;
				int prev = (k + length - 1) % length;
				splitIndices_[k][4] =(short)-1;
				splitIndices_[prev][1] = splitIndices_[k][0] =(short)idx;
				splitIndices_[prev][2] = splitIndices_[k][3] =(short)(idx + length * 3);
			}
		}
	}

	/**
	 * For orientations 4 and 3, writes every point at depth 1+h and then points 2 onward at depth
	 * 1+h-c, giving 12 points per orientation. The first two points therefore exist only on the
	 * top layer.
	 */
	private void setEdgeVertices0(double[] p,double h,double c)
	{		
		int idx = 0;
		for(int i=0;i<2;i++)
		{
			CMatrix3D m = getOrientMatrix(i == 0 ? 4 : 3);
			for(int j=0;j<p.length/2;j++)
			{
				// The value returned by toFloatArray becomes the next write position, so the
				// points are packed back to back.
				idx=new CVector3D(p[j * 2],p[j * 2 + 1],1 +  h).mul(m).toFloatArray(edges0_,idx);
			}
			for(int j=2;j<p.length/2;j++)
			{
				idx=new CVector3D(p[j * 2],p[j * 2 + 1],1 +  h - c).mul(m).toFloatArray(edges0_,idx);
			}
		}
	}
	private void setEdgeVertices1(double[] p,double h,double c)
	{
		int idx = 0;
		for(int i=0;i<2;i++)
		{
			CMatrix3D m = getOrientMatrix(i == 0 ? 4 : 3);
			for(int j=0;j<p.length/2;j++)
			{
				idx=new CVector3D(p[j * 2],p[j * 2 + 1],c).mul(m).toFloatArray(edges1_,idx);
			}
		}
		// The final triple in edges1_, at float 36, is the shared vertex that edgeIndices1_ rows
		// 6–11 fan from.
		new CVector3D(0,h,h).mul(getOrientMatrix(4)).toFloatArray(edges1_,idx);
	}
	private int corner0Size_;
	
	/**
	 * Skips the first 3 points on the lower layer, which is why corner0Size_ counts the lower
	 * points as the arc points only.
	 */
	private void setCornerVertices0(double[] p,double h,double c)
	{
		int[] n = new int[]{ 4,8,0 };
		int idx = 0;
		for(int i=0;i<3;i++)
		{
			CMatrix3D m = getOrientMatrix(n[i]);
			for(int j=0;j<p.length/2;j++)
			{
				idx=new CVector3D(p[j * 2],p[j * 2 + 1],1 +  h).mul(m).toFloatArray(corners0_,idx);
			}
			for(int j=3;j<p.length/2;j++)
			{
				idx=new CVector3D(p[j * 2],p[j * 2 + 1],1 +  h - c).mul(m).toFloatArray(corners0_,idx);
			}
		}
	}
	private void setCornerVertices1(double[] p,double h,double c)
	{
		int[] n = new int[]{ 4,8,0 };
		
		// Float 0 holds one untransformed shared vertex. The inner and bottom polygons in
		// drawInnerCorner close on it, and the orientation blocks start at float 3.
		new CVector3D(-h,h,h).toFloatArray(corners1_,0);
		int idx = 3;
		for(int i=0;i<3;i++)
		{
			CMatrix3D m = getOrientMatrix(n[i]);
			for(int j=0;j<p.length/2;j++)
			{
				idx=new CVector3D(p[j * 2],p[j * 2 + 1],c).mul(m).toFloatArray(corners1_,idx);
			}
		}
	}
	@Override
	public void Draw()
	{
		// Optional timing around the whole frame, with countTwistTime0 before drawing and
		// countTwistTime1 after it.
		if(isCountingTime_)
		{
			countTwistTime0();
		}
		// When this state bit is set, the pieces listed for twistNo_ are drawn with m2 or m1,
		// while their opposites (7-n, 11-n) and the feLinks1_ edges use m0.
		if((state_ & 0x40000000) != 0)
		{
			CMatrix3D m0 = new CMatrix3D();
			CMatrix3D m1 = new CMatrix3D();
			CMatrix3D m2 = new CMatrix3D();
			SetDrawMatrices(m2,m0,m1);
			
			for(int i = 0;i < 4;i++) // corner, inner corner
			{
				int n = fvLinks_[twistNo_][i];
				drawOuterCorner(n,m2);
				drawInnerCorner(n,m1,true);
				
				drawOuterCorner(7 - n,m0);
				drawInnerCorner(7 - n,m0,false);

				if(cube_.type_ == 3)
				{
					n = feLinks_[twistNo_][i];
					drawOuterEdge(n,m2);
					drawInnerEdge(n,m1);
					drawInnerEdge(11 - n,m0);
					drawOuterEdge(11 - n,m0);
				}
			}
			// Edge pieces exist only for type 3, so other types draw corners and splits alone.
			if(cube_.type_ == 3)
			{
				for(int i = 0;i < 4;i++) // inner
				{
					int n = feLinks1_[twistNo_][i];
					drawInnerEdge(n,m0);
					drawOuterEdge(n,m0);
				}
			}
			drawSplit(twistNo_,m0); // splits
		}
		else
		{
			CMatrix3D m = new CMatrix3D();
			SetDrawMatrices(m);
			for(int i = 0;i < 8;i++) // corner
			{
				drawOuterCorner(i,m);
				drawInnerCorner(i,m,false);
			}
			if(cube_.type_ == 3)
			{
				for(int i = 0;i < 12;i++) // edge
				{
					drawOuterEdge(i,m);
					drawInnerEdge(i,m);
				}
			}
			
			// splitInfo_ is -1 after a negative dot in SetCurDot, and drawSplit then draws
			// nothing.
			drawSplit(splitInfo_,m); // splits
		}
		DrawArrows();
		if(isCountingTime_)
		{
			countTwistTime1();
		}
	}
	private static final short[][] frameIndices0_ = new short[][] {
		{ 3,129,126,6,-1 },
		{ 66,3,0,69,-1 },
		{ 129,66,63,132,-1 },
	};
	private static final short[][] frameIndices1_ = new short[][] {
		{ 3,81,78,6,-1 },
		{ 42,3,0,45,-1 },
		{ 81,42,39,84,-1 },
	};
	private static final short[][] innerIndices0_ = new short[][]{
		{ 36,9,6,126,159,186,-1 },
		{ 99,72,69,0,33,60,-1 },
		{ 162,135,132,63,96,123,-1 },
	};
	private static final short[][] innerIndices1_ = new short[][]{
		{ 24,9,6,78,99,114,-1 },
		{ 63,48,45,0,21,36,-1 },
		{ 102,87,84,39,60,75,-1 },
	};

	/**
	 * Copies the stored piece matrix before appending transView, so the precomputed matrices_
	 * entries are never changed.
	 */
	private CMatrix3F getMatrix(int dot,CMatrix3D transView)
	{
		CMatrix3F ret = new CMatrix3F(matrices_[dot]);
		ret.mul_(transView);
		return ret;
	}
	private void drawOuterCorner(int dot,CMatrix3D transView)
	{		
		// Transforms the whole corner template in one call, and every index below refers to this
		// output.
		CMatrix3_.apply_(getMatrix(vCells24_[0][dot * 3],transView).m_,corners0_,vertices_,0,corners0_.length);
		// Joins the first point after the three-float offset of each orientation block into one
		// face triangle.
		short[] pb = new short[]{ (short)(3 + corner0Size_ * 0),(short)(3 + corner0Size_ * 1),(short)(3 + corner0Size_ * 2),-1 };
		
		CGL.setColor_(faceColor_);
		CGL.drawPolygon_(vertices_,pb);
		
		short[][] frame = cube_.type_ == 3 ? frameIndices1_ : frameIndices0_;
		short[][] inner = cube_.type_ == 3 ? innerIndices1_ : innerIndices0_;
		for(int i = 0;i < 3;i++)
		{
			CGL.setColor_(faceColor_);
			CGL.drawPolygon_(vertices_,frame[i]);
				
			CGL.setColor_(innerColor_);
			CGL.drawPolygon_(vertices_,inner[i]);

			CGL.setColor_(4 + colors_[dot * 3 + i]);
			for(int j = 0;j < cornerIndices0_.length;j++)
			{
				// Builds a shifted copy of each row rather than editing it, because the tables are
				// static and shared by every corner. The -1 end marker is left unshifted.
				short[] idx = new short[cornerIndices0_[j].length];
				for(int k = 0;k <cornerIndices0_[j].length;k++)
				{
					idx[k] = cornerIndices0_[j][k];
					if(idx[k] != -1)
					{
						idx[k] += (short)(i * corner0Size_);
					}
				}
				CGL.drawPolygon_(vertices_,idx);
			}
			// 境界の四角形
			int m = cube_.type_ == 3 ? 8 : 12;
			// Each quad joins top segment (3+k, 4+k) to its lower copy, which starts at position m
			// (8 or 12) because the lower layer repeats top points from index 3. For type 3, k = 0
			// joins points 3 and 4 to 8 and 9.
			for(int k = 0;k < (cube_.type_ == 3 ? 4 : 8);k++)
			{
				short[] idx = new short[]{ 
					(short)(corner0Size_ * i + (4 + k) * 3),
					(short)(corner0Size_ * i + (3 + k) * 3),
					(short)(corner0Size_ * i + (m + k) * 3),
					(short)(corner0Size_ * i + (m + 1 + k) * 3),-1 };
					CGL.setColor_(edgeColor_);
					CGL.drawPolygon_(vertices_,idx);
			}
		}
	}
	private void drawInnerCorner(int dot,CMatrix3D transView,boolean isCorner)
	{
		// Half the floats in one 6- or 10-point block, 18 or 30, with dmz used to reach a point
		// midway through each block.
		int dmz = cube_.type_ == 3 ? 9 : 15;
		
		CMatrix3_.apply_(getMatrix(vCells24_[0][dot * 3],transView).m_,corners1_,vertices_,0,corners1_.length);

		if(isCorner)
		{
			short[] pb = new short[]{ (short)(3 + dmz * 0 + dmz),(short)(3 + dmz * 2 + dmz),(short)(3 + dmz * 4 + dmz),-1 };

			CGL.setColor_(faceColor_);
			CGL.drawPolygon_(vertices_,pb);
		}

		// 六角の内側面
		short[][] inner = new short[][] {
			{ 3,30,66,63,0,-1 },
			{ 33,60,6,3,0,-1 },
			{ 63,90,36,33,0,-1 },
		};
		// 三角の底辺面
		short[][][] bottom = new short[][][]{
			{ {3,18,0,-1},{18,42,0,-1},{42,39,0,-1 } },
			{ { 21,36,0,-1},{ 36,6,0,-1},{ 6,3,0,-1} },
			{ { 39,54,0,-1},{ 54,24,0,-1},{ 24,21,0,-1} },
		};
		for(int i = 0;i < 3;i++)
		{
			// inner corner
			CGL.setColor_(4 + colors_[24 + dot * 3 + i]);
			// Inner-corner stickers read color bytes 24 and up.
			CGL.drawPolygon_(vertices_,cornerIndices1_[i]);
			
			if(cube_.type_ != 3)
			{
				CGL.setColor_(innerColor_);
				CGL.drawPolygon_(vertices_,inner[i]);
			}
			else
			{
				CGL.setColor_(innerColor_);
				for(int j = 0;j < 3;j++)
				{
					CGL.drawPolygon_(vertices_,bottom[i][j]);
				}
			}
				
			int j = (i + 1) % 3;
			int k = (i + 2) % 3;
			// Only when drawn as the corner that moves with the twist does this piece close the
			// gaps between neighboring blocks j and k with face-colored quads.
			if(isCorner)
			{
				CGL.setColor_(faceColor_);
				
				for(int m = 0;m < (cube_.type_ == 3 ? 2 : 4);m++)
				{
					short[] idx = new short[]{ (short)(3 + dmz * 2 * j + (2 + m) * 3),(short)(3 + dmz * 2 * j + (1 + m) * 3),
						(short)(3 + dmz * 2 * k + ((cube_.type_ == 3 ? 5 : 9) - m) * 3),(short)(3 + dmz * 2 * k + ((cube_.type_ == 3 ? 4 : 8) - m) * 3),-1 };
					CGL.drawPolygon_(vertices_,idx);
				}
			}
		}
	}
	private void drawSplit(int dot,CMatrix3D transView)
	{
		// A negative dot means there is no split to show.
		if(dot < 0 || splits_ == null)
		{
			return;
		}
		// dot << 2 picks orientation matrix dot*4.
		CMatrix3_.apply_(getMatrix(dot << 2,transView).m_,splits_,vertices_,0,splits_.length);
		
		CGL.setColor_(splitColor_);

		for(int i=0;i < splitIndices_.length;i++)
		{
			CGL.drawPolygon_(vertices_,splitIndices_[i]);
		}
	}
	/**
	 * Picks the orientation from eCells24_[0] at even index dot*2, then transforms src into dest.
	 */
	private void applyEdge_(int dot,CMatrix3D trans,float[] src,float[] dest)
	{
		CMatrix3_.apply_(getMatrix(eCells24_[0][dot << 1],trans).m_,src, dest,0,src.length);
	}
	private void drawOuterEdge(int dot,CMatrix3D transView)
	{
		applyEdge_(dot,transView,edges0_,vertices_);

		CGL.setColor_(faceColor_);
		CGL.drawPolygon_(vertices_,edgeIndices0_[0]);

		// Rows 1–3 take the first edge color and rows 4–6 the second, with n running across both
		// passes.
		for(int i = 0,n = 1;i < 2;i++)
		{
			CGL.setColor_(4 + colors_[48 + dot * 2 + i]);
			for(int j = 0;j < 3;j++,n++)
			{
				CGL.drawPolygon_(vertices_,edgeIndices0_[n]);
			}
		}
		CGL.setColor_(edgeColor_);
		// Rows 7–14 are the side quads between the two layers, and rows 15–18 are the inner walls.
		for(int i = 7;i <= 14;i++)
		{
			CGL.drawPolygon_(vertices_,edgeIndices0_[i]);
		}
		CGL.setColor_(innerColor_);
		for(int i = 15;i <= 18;i++)
		{
			CGL.drawPolygon_(vertices_,edgeIndices0_[i]);
		}
	}
	private void drawInnerEdge(int dot,CMatrix3D transView)
	{
		applyEdge_(dot,transView,edges1_,vertices_);
		// Rows 0 and 1 are the two six-point sticker faces on top and bottom.
		for(int i=0;i<2;i++)
		{
			CGL.setColor_(4 + colors_[72 + dot * 2 + i]);
			CGL.drawPolygon_(vertices_,edgeIndices1_[i]);
		}
		
		CGL.setColor_(innerColor_);
		for(int i=6;i<8;i++)
		{
			CGL.drawPolygon_(vertices_,edgeIndices1_[i]);
		}
		for(int i = 8;i < 12;i++)
		{
			CGL.drawPolygon_(vertices_,edgeIndices1_[i]);
		}
	}
	void setColors()
	{
		int dot = GetVertexNo(0);
		int face = GetFaceNo(0);
		// Packs the vertex index within the face into the low two bits and the face number above
		// them, as the key for getColors, which fills colors_.
		int dmz = CCubeBase.GetVertexIndex(face,dot);
		dmz |= (face << 2);
		cube_.getColors(dmz,colors_);
	}

	@Override
	public void SetCurDot(int move,int dot)
	{
		// Cleared first so that a negative dot leaves no stale split.
		splitInfo_ = -1;
		if(dot < 0)
		{
			return;
		}
		
		// Clears bits 24 and 25 and keeps the rest of dot. The result cannot be negative because
		// dot is non-negative here.
		splitInfo_ = dot & 0xfcffffff;
	}
}
