/*
 * Renders a cube puzzle whose faces are tiled with octagon, square and half-shaped prism pieces,
 * each described by index arrays into one vertex buffer built through a shared C48Sphere_. Init
 * picks the geometry from cube_.twistType_ (Init0 for 0, Init1 otherwise), collects the fixed
 * points, has sphere_ register them and size vertices0_, then fills every slot of pieces_ from
 * points moved by an orientation matrix. Draw has sphere_.apply refill vertices0_ for the current
 * view, then each piece paints its top split into color regions chosen from its eight bytes of
 * colors_, followed by its side walls and, outside the 90-piece mode, the cube's background faces.
 * SetCurDot and TwistAnimation turn a picked split into splitInfo_ and twistNo_, which Draw reads
 * to highlight or omit pieces; Init must run before Draw, which reads vertices0_ and pieces_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector2D;
import jgeo.CVector3D;

class CGl42OctagonsCube extends CGlHexa {

	private static final double b_=0.4142135623730951;
	private static final double r_=0.2928932188134525;
	private static final float thickness_=.1f;
	private static final double w_=0.12132034355964261;
	private static final double h_=0.17157287525380996;

	/**
	 * Fixed points on the z=1 face plane from which Init1 assembles the outlines of all its piece
	 * types; p65_ and p68_ are midpoints of two other listed points.
	 */
	private static final CVector3D p30_=new CVector3D(-r_,1,1);
	private static final CVector3D p31_=new CVector3D(-b_,1,1);
	private static final CVector3D p32_=new CVector3D(-0.585786437626905,1,1);
	private static final CVector3D p33_=new CVector3D(-0.7071067811865475,1,1);
	private static final CVector3D p34_=new CVector3D(-0.8284271247461902,1,1);
	private static final CVector3D p40_=new CVector3D(-0.20710678118654752,0.20710678118654752,1);
	private static final CVector3D p41_=new CVector3D(-r_,r_,1);
	private static final CVector3D p42_=new CVector3D(-b_,b_,1);
	private static final CVector3D p43_=new CVector3D(-.5,.5,1);
	private static final CVector3D p44_=new CVector3D(-0.7071067811865475,0.7071067811865475,1);
	private static final CVector3D p45_=new CVector3D(-0.914213562373095,0.914213562373095,1);
	private static final CVector3D p50_=new CVector3D(0,r_,1);
	private static final CVector3D p51_=new CVector3D(0,b_,1);
	private static final CVector3D p52_=new CVector3D(0,0.5857864376269049,1);
	private static final CVector3D p53_=new CVector3D(0,0.7071067811865475,1);
	private static final CVector3D p60_=new CVector3D(-w_,0.7071067811865475,1);
	private static final CVector3D p61_=new CVector3D(-r_,0.7071067811865475,1);
	private static final CVector3D p62_=new CVector3D(-b_,0.5857864376269049,1);
	private static final CVector3D p63_=new CVector3D(-w_,r_,1);
	private static final CVector3D p64_=new CVector3D(-b_,0.8284271247461901,1);
	private static final CVector3D p65_=p32_.midPoint(p64_);
	private static final CVector3D p66_=new CVector3D(-b_,0.7071067811865475,1);
	private static final CVector3D p67_=new CVector3D(-r_,0.8786796564403574,1);
	private static final CVector3D p68_=p60_.midPoint(p67_);
	private static final CVector3D p70_=new CVector3D(-0.20710678118654754,.5,1);

	/**
	 * Color indices passed straight to CGL.setColor_; setFaceColor_ shifts puzzle colors up by 4,
	 * so 0..3 stay free for these fixed roles, and hc_ is the highlight used for selected pieces
	 * and split faces.
	 */
	protected static final int backColor_=0;
	protected static final int borderColor0_=3;
	protected static final int borderColor1_=1;
	protected static final int hc_=2;

	/**
	 * Centre, corner and edge midpoint of the z=1 face; orientation matrices carry them to the
	 * other faces.
	 */
	protected static final CVector3D f1_=new CVector3D(0,0,1);
	protected static final CVector3D v0_=new CVector3D(-1,1,1);
	protected static final CVector3D e2_=new CVector3D(0,1,1);

	protected static final float bw_=1/40f;

	/**
	 * Shared vertex buffer: every index array in the pieces and in bg0_..bg3_ points into it, and
	 * Draw refills it through sphere_.apply before anything is drawn.
	 */
	private float[] vertices0_=null;
	/**
	 * Slot layout: 0..5 face-centre pieces, 6..17 two-half pieces, 18..41 one piece per
	 * orientation, and in twistType 2 also 42..89, which matches the bit masks Draw reads from
	 * tm0_ and tm1_.
	 */
	COctagonPiece[] pieces_=null;
	protected C48Sphere_ sphere_=new C48Sphere_();
	/**
	 * Eight color bytes per piece, piece k at offset k<<3, filled by setColors; two-half pieces
	 * give four bytes to each half.
	 */
	protected byte[] colors_=null;
	protected short[] faces_=new short[6];
	/**
	 * bg0_ holds the four corner indices of each cube face; bg1_, bg2_ and bg3_ split each of the
	 * 24 neighbouring faces into three strips for the shifted-split background.
	 */
	protected short[][] bg0_= new short[6][4];
	protected short[][] bg1_=new short[24][4];
	protected short[][] bg2_=new short[24][4];
	protected short[][] bg3_=new short[24][4];
	/**
	 * Set by SetCurDot when the picked split carries the shift flag; TwistAnimation then remaps
	 * the twist number.
	 */
	private boolean isShift_=false;
	protected C42OctagonsCube cube_;

	protected CGl42OctagonsCube(IObj3D pBase, C42OctagonsCube cube)
	{
		super(pBase);
		cube_=cube;
		// 90 slots are the 42 base pieces plus 48 extra pieces (two per orientation) that Init1
		// adds for twistType 2.
		pieces_=new COctagonPiece[cube_.twistType_==2 ? 90 : 42];
		colors_=new byte[pieces_.length<<3];
		CGL.setFlag(1,true);
	}
	/**
	 * Rotates pt by rot90Z(turn) about p70_ rather than about the origin, by moving p70_ to the
	 * origin, rotating and moving back.
	 */
	static CVector3D rot7(CVector3D pt, int turn)
	{
		return pt.sub(p70_).rot90Z(turn).add(p70_);
	}
	@Override
	public void Init()
	{
		if(cube_.twistType_==0)
			Init0();
		else
			Init1();
	}
	/**
	 * Square-tile geometry: builds the point set, registers it with sphere_, sizes vertices0_,
	 * records face centres, sets up the background strips, then creates the 42 pieces.
	 */
	private void Init0()
	{
		double b=b_;
		CVector3D p1a=new CVector3D(-b,1.0,1.0);
		CVector3D p1b=new CVector3D(-b,b,1.0);
		CVector3D p2a=new CVector3D(-(b+1)/2,(b+1)/2,1.0).add(0,0,thickness_);
		CVector3D p2b=new CVector3D(-b/2,b/2,1.0).add(0,0,thickness_);
		CVector3D p3a=p1b.add(0,0,thickness_);
		CVector3D p3b=v0_.add(0,0,thickness_);
		CVector3D p4a=new CVector3D(0,b,1.0);
		CVector3D p4b=new CVector3D(0,1-b,1.0);
		CVector3D p5a=e2_.add(0,0,thickness_);
		CVector3D p5b=p4a.add(0,0,thickness_);
		CVector3D p5c=p4b.add(0,0,thickness_);
		CVector3D p6a=new CVector3D(-(b+1)/2,1,1.1f);
		CVector3D p6b=new CVector3D(-b,1,1.1f);
		CVector3D p6a0=p6b.midPoint(p3a);
		CVector3D p6b0=p6b.midPoint(p5c);
		CVector3D p10=f1_.add(0,0,thickness_);
		CVector3D[] p110=new CVector3D[]{v0_,p10,e2_,p1a,p1b,p2a,p2b,p3a,p3b,p4a,p4b,p5a,p5b,p5c,p6a,p6b,p6a0,p6b0};

		// vertices0_ holds six floats for each unit of the count sphere_.init returns;
		// sphere_.apply fills it later in Draw.
		vertices0_=new float[sphere_.init(p110,p110.length,0.5248638697053599,true)*6];
		// faces_[i] is the buffer index of the raised centre of face i, found by moving p10 with
		// that face's first orientation i<<2.
		for(int i=0;i<6;i++)
			faces_[i]=sphere_.findIndex(p10.mul(getOrientMatrix(i<<2)));
		setBG(p1a);

		{
			// Point order expected by CSquarePiece0: 0..3 base corners (p4a and its three
			// rotations), 4..7 the same corners raised, 8..11 raised inner points, 12 the raised
			// centre.
			CVector3D[] p111=new CVector3D[]{p4a,p4a.rot90Z(3),p4a.rot90Z(2),p4a.rot90Z(1),p5b,p5b.rot90Z(3),p5b.rot90Z(2),
				p5b.rot90Z(1),p2b,p2b.rot90Z(3),p2b.rot90Z(2),p2b.rot90Z(1),f1_.add(0,0,thickness_)};
			for(int i=0;i<6;i++)
				pieces_[i]=new CSquarePiece0(p111,i<<2);
		}
		{
			CVector3D[] p111=new CVector3D[]{v0_,p1a,p1b,p1a.negateX().rot90Z(1),
				p3b,p6b,p3a,p6b.negateX().rot90Z(1),
				p6a.negateX().rot90Z(1),p6a,p6a0,p6a0.negateX().rot90Z(1),p2a};
			// One corner piece per orientation 0..23, stored after the twelve split pieces at
			// slots 18..41.
			for(int i=0;i<24;i++)
				pieces_[i+18]=new CSquarePiece0(p111,i);
		}
		{
			CVector3D[] p111=new CVector3D[]{p4b,p1a,p1a.negateX(),
				p5c,p6b,p6b.negateX(),
				p5a,p6b0.negateX(),p6b0};
			// Twelve pieces, each split into two CSquarePiece10 halves, at slots 6..17.
			for(int i=0;i<12;i++)
				pieces_[i+6]=new CSquarePiece1(p111,i);
		}
	}
	/**
	 * Fills bg0_ with the cube face corners and then, for each face and each of its four
	 * neighbours, the three strips bg1_, bg2_, bg3_ that Draw uses for a shifted split; p1a fixes
	 * where the middle strip's edges lie.
	 */
	private void setBG(CVector3D p1a)
	{
		for(int i=0;i<6;i++)
		{
			getOrientMatrix(i<<2);
			for(int j=0;j<4;j++)
			{
				CVector3D v=vVectors0_[fvLinks_[i][j]];
				bg0_[i][j]=sphere_.findIndex(v);
			}
		}
		int[] tt=new int[]{3,1,2,0};
		for(int i=0;i<24;i++)
		{
			// Orientation of the neighbour: face ffLinks_[i>>2][i&3] in the high bits and a corner
			// from tt in the low two, e.g. i=5 gives neighbour ffLinks_[1][1] with corner tt[1]=1.
			int j=ffLinks_[i>>2][i&3]<<2|tt[i&3];
			CMatrix3D m=getOrientMatrix(j);
			// bg1_ takes corners j and j+1 of the neighbour and bg3_ corners j+2 and j+3; the
			// shared assignments below make bg2_[1],[0] equal bg1_[2],[3] and bg2_[3],[2] equal
			// bg3_[2],[3], so the three quads tile the face with bg2_ in the middle.
			bg1_[i][0]=bg0_[j>>2][j&3];
			bg1_[i][1]=bg0_[j>>2][j+1&3];
			bg3_[i][0]=bg0_[j>>2][j+2&3];
			bg3_[i][1]=bg0_[j>>2][j+3&3];
			bg2_[i][1]=bg1_[i][2]=sphere_.findIndex(p1a.rot90Z(3).mul(m));
			bg2_[i][0]=bg1_[i][3]=sphere_.findIndex(p1a.negateX().rot90Z(1).mul(m));
			bg2_[i][3]=bg3_[i][2]=sphere_.findIndex(p1a.rot90Z(1).mul(m));
			bg2_[i][2]=bg3_[i][3]=sphere_.findIndex(p1a.negateX().rot90Z(3).mul(m));
		}
	}
	/**
	 * Octagon geometry for twistType 1 and 2: adds raised copies of the points, registers
	 * everything, sets up the background, then builds the 42 base pieces and, for twistType 2, 48
	 * more.
	 */
	private void Init1()
	{
		// p71..p74 lie 0.9 of the way from p70_ toward four reference points; with their three
		// rot7 turns they give the 16 rim points around p70_.
		double a=.9;
		CVector3D p71=p70_.interpolate(p62_.midPoint(p61_),a);
		CVector3D p72=p70_.interpolate(p60_.midPoint(p61_),a);
		CVector3D p73=p70_.interpolate(p61_,a);
		CVector3D p74=p70_.interpolate(p60_,a);
		CVector3D[] p110=new CVector3D[]{v0_,f1_.add(0,0,thickness_),e2_.add(0,0,thickness_),
			p30_,p31_,p32_,p33_,p34_,
			p40_,p41_,p42_,p43_,p44_,p45_,
			p50_,p51_,p52_,p53_,p60_,p61_,p62_,p63_,p64_,p65_,p66_,p67_,p68_,
			p70_.add(0,0,thickness_),p71,p73,p72,p74,
			rot7(p71,3),rot7(p73,3),rot7(p72,3),rot7(p74,3),
			rot7(p71,2),rot7(p73,2),rot7(p72,2),rot7(p74,2),
			rot7(p71,1),rot7(p73,1),rot7(p72,1),rot7(p74,1),
			};
		// Length 2n-3: the n points as given plus raised copies of entries 3 onward; v0_ and the
		// already raised centre and edge point get no second copy.
		CVector3D[] p112=new CVector3D[p110.length*2-3];
		for(int i=0;i<p110.length;i++)
			p112[i]=new CVector3D(p110[i]);
		for(int i=3;i<p110.length;i++)
			p112[p110.length+i-3]=p110[i].add(0,0,thickness_);
		C48Sphere_.sort(p112,p112.length);
		vertices0_=new float[sphere_.init(p112,p112.length,0.5248638697053599,true)*6];
		setBG(p30_);
		{
			// Slots 0..3 hold one quarter of the rim; the loop fills 4..15 by rotation,
			// rot90Z((4-i)&3) giving turns 3, 2, 1 for i = 1, 2, 3; slot 16 is the centre f1_.
			CVector3D[] p111=new CVector3D[]{p40_,p63_,p50_,p63_.negateX(),null,null,null,null,
				null,null,null,null,null,null,null,null,
				f1_};
			for(int i=1;i<=3;i++)
			{
				for(int j=0;j<4;j++)
				{
					p111[i*4+j]=p111[j].rot90Z(4-i&3);
				}				
			}
			for(int i=0;i<6;i++)
				pieces_[i]=new COctagonPiece0(p111,i<<2);
		}
		{
			// Slots 0..8 run along one half of the rim and slot 16 is the centre; slots 9..15 are
			// mirrored copies of slots 7..1, so slot i comes from slot 16-i.
			CVector3D[] p111=new CVector3D[]{p45_,p34_,p33_,p32_,p65_,p64_,p66_,p62_,p43_,
				null,null,null,null,null,null,null,
				p44_};
			for(int i=9;i<=15;i++)
			{
				p111[i]=p111[16-i].negateX().rot90Z(1);
			}
			for(int i=0;i<24;i++)
				pieces_[i+18]=new COctagonPiece0(p111,i);
		}
		{
			// Ten points for a half of an edge octagon: the first four are mirror images of the
			// last four in reverse order, and e2_ at slot 9 is the centre every region fans from.
			CVector3D[] p111=new CVector3D[]{p30_.negateX(),p67_.negateX(),p68_.negateX(),p60_.negateX(),p53_,p60_,p68_,p67_,p30_,e2_};
			for(int i=0;i<12;i++)
				pieces_[i+6]=new COctagonPiece1(p111,i);
		}
		if(cube_.twistType_==2)
		{
			// p110a is the 16-point rim around p70_ plus p70_ itself at slot 16; p110b mirrors it
			// with negateX and reads the rim backwards from index 2 via (18-i)&15, e.g. i=0 takes
			// 2, i=3 takes 15.
			CVector3D[] p110a=new CVector3D[]{p71,p73,p72,p74,rot7(p71,3),rot7(p73,3),rot7(p72,3),rot7(p74,3),
				rot7(p71,2),rot7(p73,2),rot7(p72,2),rot7(p74,2),rot7(p71,1),rot7(p73,1),rot7(p72,1),rot7(p74,1),p70_};
			CVector3D[] p110b=new CVector3D[p110a.length];
			for(int i=0;i<16;i++)
				p110b[i]=p110a[18-i&15].negateX();
			p110b[16]=p110a[16].negateX();
			// Each orientation i gets two pieces in a row: slot 42+2i from p110a and 43+2i from
			// its mirror.
			int k=42;
			for(int i=0;i<24;i++)
			{
				pieces_[k++]=new COctagonPiece0(p110a,i);
				pieces_[k++]=new COctagonPiece0(p110b,i);
			}
		}
	}
	/**
	 * Set by Draw just before each piece draws; COctagonPiece0 and COctagonPiece10 read it to pick
	 * hc_ for their side walls.
	 */
	private boolean isHighlight_=false;
	@Override
	public void Draw()
	{
		CMatrix3D m=new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(),m);
		CMatrix3F mf=new CMatrix3F(m);
		// Must run first: every polygon drawn below indexes vertices0_ as refilled here for the
		// current matrix.
		sphere_.apply(mf.m_,vertices0_);
		// With bit 30 of state_ clear, all pieces are drawn and only twistType 2 uses masks, to
		// highlight; with it set, the masks of twistNo_ decide which pieces are left out.
		if((state_&0x40000000)==0)
		{
			long tm=0;
			// tm stays 0 unless twistType 2 has a split chosen, so no piece is highlighted in the
			// other modes.
			if(cube_.twistType_==2)
			{
				if(splitInfo_!=-1)
					tm=cube_.tm0_[splitInfo_];
			}
			for(int k=0;k<pieces_.length;k++)
			{
				// A long has 64 bits, so pieces 42..89 take their bits from the second mask tm1_,
				// starting again at bit 0.
				if(cube_.twistType_==2&&k==42)
				{
					if(splitInfo_!=-1)
						tm=cube_.tm1_[splitInfo_];
				}
				// Bit 0 of tm belongs to the current piece; shifting after each draw lines bit k
				// up with piece k.
				isHighlight_=(tm&1l)!=0;
				pieces_[k].draw(k<<3);
				tm>>=1;
			}
		}
		else
		{
			// Pieces whose bit is set in tm0_ (and tm1_ for slots 42..89) are not drawn in this
			// pass.
			long tm=cube_.tm0_[twistNo_];
			for(int k=0;k<42;k++)
			{
				if((tm&1l)==0)
				{
					pieces_[k].draw(k<<3);
				}
				tm>>=1;
				
			}
			if(cube_.twistType_==2)
			{
				tm=cube_.tm1_[twistNo_];
				for(int k=42;k<90;k++)
				{
					if((tm&1l)==0)
					{
						pieces_[k].draw(k<<3);
					}
					tm>>=1;
				}
			}
		}
		if(cube_.twistType_!=2)
		{
			CGL.setColor_(backColor_);
			// No split: all six cube faces in the back color.
			if(splitInfo_==-1)
				for(int i=0;i<6;i++)
					CGL.drawPolygon_(vertices0_,bg0_[i],0,4);
			else
			{
				// splitInfo_ 0..5 is a plain face split and 6..11 the shifted one; both map to
				// face k = splitInfo_ mod 6, and 5-k is its opposite face.
				int k=splitInfo_;
				if(k>=6)k-=6;
				CGL.setColor_(splitInfo_<6 ? hc_ : backColor_);
				CGL.drawPolygon_(vertices0_,bg0_[k],0,4);
				CGL.setColor_(backColor_);
				CGL.drawPolygon_(vertices0_,bg0_[5-k],0,4);
				// A plain split highlights face k itself and draws its four neighbours whole; a
				// shifted one leaves face k in back color and highlights the middle strip bg2_ on
				// each neighbour.
				if(splitInfo_<6)
					for(int i=0;i<4;i++)
					{
						CGL.setColor_(backColor_);
						CGL.drawPolygon_(vertices0_,bg0_[ffLinks_[k][i]],0,4);
					}
				else
					for(int i=0;i<4;i++)
					{
						CGL.setColor_(hc_);
						CGL.drawPolygon_(vertices0_,bg2_[k*4+i],0,4);
						CGL.setColor_(backColor_);
						CGL.drawPolygon_(vertices0_,bg1_[k*4+i],0,4);
						CGL.drawPolygon_(vertices0_,bg3_[k*4+i],0,4);
					}
			}
		}
		DrawArrows();
	}
	@Override public void SetCurDot(int proj,int diag)
	{
		// Start from no split, so a negative diag clears the highlight; bits 24 and 25 of diag are
		// flags and are masked off the split number.
		splitInfo_=-1;
		isShift_=false;
		if(diag>=0)
		{
			// bit 24 marks the shifted split, stored as splitInfo_+6
			splitInfo_=diag&~(3<<24);
			if((diag&(1<<24))!=0)
			{
				splitInfo_+=6;
				isShift_=true;
			}
		}
	}
	@Override
	public void TwistAnimation(int vno,int fno,boolean f)
	{
		// For a shifted split, twist numbers 3..5 are folded onto 2..0 with the direction flipped
		// and then moved to 6..8, e.g. twistNo_ 4 becomes 1 with reversed direction and then 7.
		super.TwistAnimation(vno,fno,f);
		if(isShift_)
		{
			if(twistNo_>2)
			{
				twistNo_=5-twistNo_;
				twistDir_=!twistDir_;
			}
			twistNo_+=6;
		}
	}
	private static void setFaceColor_(int color)
	{
		// Puzzle color 15 maps to palette 3; any other color c maps to 4+c.
		CGL.setColor_(color==15 ? 3 : 4+color);
	}

	void setColors()
	{
		// The orientation passed to cube_.getColors combines face 0 in the high bits with the
		// index of vertex 0 on that face, matching the k<<3 layout Draw uses.
		int v=GetVertexNo(0),u=GetFaceNo(0);
		cube_.getColors(u<<2|CCubeBase.GetVertexIndex(u,v),colors_);
	}
	/**
	 * ci is the offset of the piece's color bytes in colors_; each subclass reads up to eight
	 * bytes from there.
	 */
	abstract class COctagonPiece
	{
		abstract void draw(int ci);
	};
	/**
	 * Octagon piece from 17 points: rim points 0..15 with the octagon corners at odd indices,
	 * centre at 16; the top may be split into quarters, halves or an 8/6-vertex pair.
	 */
	class COctagonPiece0 extends COctagonPiece //type16
	{
		short[] face_=new short[9];
		short[] back_=new short[9];
		short[][] sides_=new short[8][4];
		short[] indices_=new short[17];
		short[][][] quarters_=new short[2][4][5];
		short[][][] halves_=new short[4][2][6];
		COctagonPiece0(CVector3D[] p,int vo)
		{
			int n=0;
			CMatrix3D m=getOrientMatrix(vo);
			for(int i=0;i<17;i++)
			{
				// Each point is looked up raised by thickness_, so indices_ describes the top
				// surface; the unraised corners appear only in sides_.
				CVector3D p0=new CVector3D(p[i],0,0,thickness_*1).mul(m);
				indices_[i]=sphere_.findIndex(p0);
			}
			for(int k=0;k<2;k++)
				for(int b=0;b<4;b++)
				{
					// Quarter b of rotation k fans from the centre over rim offsets 0,1,3,4 after
					// start k*2+b*4 (mod 16), e.g. k=1, b=1 gives 6,7,9,10.
					quarters_[k][b][0]=indices_[16];
					quarters_[k][b][1]=indices_[k*2+b*4+0&15];
					quarters_[k][b][2]=indices_[k*2+b*4+1&15];
					quarters_[k][b][3]=indices_[k*2+b*4+3&15];
					quarters_[k][b][4]=indices_[k*2+b*4+4&15];
				}
			int[] s=new int[]{0,1,3,5,7,8};
			for(int k=0;k<4;k++)
				for(int b=0;b<2;b++)
					for(int i=0;i<6;i++)
					{
						// Half b of rotation k uses rim offsets 0,1,3,5,7,8 from k*2+b*8 (mod 16),
						// covering nine rim positions without the centre.
						halves_[k][b][i]=indices_[k*2+b*8+s[i]&15];
					}					
			for(int i=0;i<8;i++)
			{
				CVector3D p0=p[1+i*2].mul(m);
				
				// Side wall i joins corner i with corner i+1: its 0/1 entries are the raised and
				// unraised corner i, and the same two indices become entries 3/2 of wall i-1;
				// back_ stores the corners reversed for the underside.
				sides_[i][1]=sides_[i+7&7][2]=sphere_.findIndex(p0);
				sides_[i][0]=sides_[i+7&7][3]=face_[i]=back_[7-i]=indices_[1+i*2];
				
				// findIndex returns -1 for a point it does not know; the constructor logs and
				// stops, leaving the remaining arrays partly filled.
				if(face_[i]==-1)
				{
					CTracer.println("COctagonPiece error "+vo+","+i);
					return;
				}
			}
			CVector3D p0=new CVector3D(p[16],0,0,thickness_*1).mul(m);
			face_[8]=sphere_.findIndex(p0);
			if(face_[8]==-1)
			{
				CTracer.println("COctagonPiece error "+vo+","+"8");
				return;
			}
		}
		@Override void draw(int ci)
		{
			// Bit i is set when color i differs from color i+1 (mod 8); e.g. colors
			// A,A,B,B,C,C,D,D set bits 1,3,5,7, mask 170.
			int mask=0;
			for(int i=0;i<8;i++)
				if(colors_[ci+i]!=colors_[ci+(i+1&7)])
					mask|=1<<i;
			// Position of mask in cmasks_ selects the split: 0..1 quarters, 2..5 halves, 6..13 the
			// 8/6-vertex pair.
			int k=14;
			for(int i=0;i<14;i++)
				if(cmasks_[i]==mask)
				{
					k=i;
					break;
				}
			if(mask==0)
			{
				setFaceColor_(colors_[ci]);
				CGL.drawPolygon_(vertices0_,face_,0,8);
			}
			else
			if(k<2)
			{
				// Each quarter covers a pair of equal colors and takes the odd-indexed one, so
				// colors 1,3,5,7 work for both rotations; in the A,A,B,B,C,C,D,D example the four
				// quarters get A,B,C,D.
				for(int i=0;i<4;i++)
				{
					setFaceColor_(colors_[ci+1+(i<<1)]);
					CGL.drawPolygon_(vertices0_,quarters_[k][i],0,5);
				}
			}
			else if(k<6)
			{
				// Masks with bits k+3 and k+7 set give two runs of four colors, painted with
				// colors k and k+4.
				k-=2;
				for(int i=0;i<2;i++)
				{
					setFaceColor_(colors_[ci+((i<<2)+k&7)]);
					CGL.drawPolygon_(vertices0_,halves_[k][i],0,6);
				}
			}
			else
			{
				// cmasks_[6+m] has bits (m+2)&7 and (m+5)&7 set, e.g. 36 for m=0; color m paints
				// the eight-vertex region from triIndices_[m][0] and color m+4 the six-vertex one.
				k-=6;
				short[] p9=new short[]{0,0,0,0,0,0,0,0};
				for(int i=0;i<2;i++)
				{
					int n=i==0 ? 8 : 6;
					for(int a=0;a<n;a++)
						p9[a]=indices_[triIndices_[k][i][a]];
					setFaceColor_(colors_[ci+((i<<2)+k&7)]);
					CGL.drawPolygon_(vertices0_,p9,0,n);
				}
			}
			// Only in twistType 2 is the underside drawn in the back color.
			if(cube_.twistType_==2)
			{
				CGL.setColor_(backColor_);
				CGL.drawPolygon_(vertices0_,back_,0,8);
			}
			CGL.setColor_(isHighlight_ ? hc_ : borderColor1_);
			for(int i=0;i<8;i++)
				CGL.drawPolygon_(vertices0_,sides_[i],0,4);
		}
	}
	/**
	 * Square piece from 13 points: base corners 0..3, raised corners 4..7, raised inner points
	 * 8..11 and raised centre 12, as laid out in Init0.
	 */
	class CSquarePiece0 extends COctagonPiece //type12
	{
		short[] face_=new short[4];
		short[][] q0_=new short[4][4];
		short[][] q1_=new short[4][3];
		short[] back_=new short[4];
		short[][] sides_=new short[4][4];
		short[] indices_=new short[13];
		CSquarePiece0(CVector3D[] p,int vo)
		{
			int n=0;
			CMatrix3D m=getOrientMatrix(vo);
			for(int i=0;i<13;i++)
			{
				CVector3D p0=p[i].mul(m);
				indices_[i]=sphere_.findIndex(p0);
			}
			// s0 is the raised square, s1 the base in reverse order, s2 four quadrants fanning
			// from the centre, s3 two triangle pairs that split the square along one diagonal or
			// the other, s4 the four side walls.
			short[] s0=new short[]{4,5,6,7};
			short[] s1=new short[]{0,3,2,1};
			short[][] s2=new short[][]{{12,8,4,9},{12,9,5,10},{12,10,6,11},{12,11,7,8}};
			short[][] s3=new short[][]{{5,6,4},{6,7,5},{7,4,6},{4,5,7}};
			short[][] s4=new short[][] {{0,4,7,3},{0,1,5,4},{1,2,6,5},{2,3,7,6}};
			for(int i=0;i<4;i++)
			{
				face_[i]=indices_[s0[i]];
				back_[i]=indices_[s1[i]];
				for(int b=0;b<4;b++)
				{
					sides_[i][b]=indices_[s4[i][b]];
					q0_[i][b]=indices_[s2[i][b]];
				}				
				for(int b=0;b<3;b++)
				{
					q1_[i][b]=indices_[s3[i][b]];
				}
			}
		}
		@Override void draw(int ci)
		{
			// Colors 0 and 4 equal: the top is one color.
			if(colors_[ci]==colors_[ci+4])
			{
				setFaceColor_(colors_[ci]);
				CGL.drawPolygon_(vertices0_,face_,0,4);
			}
			else if(colors_[ci]!=colors_[ci+5]&&colors_[ci]!=colors_[ci+3])
			{
				// Triangles q1_[1] and q1_[3] split the top along corners 5 and 7 and take colors
				// 3 and 7; otherwise four quadrants take colors 0, 2, 4, 6.
				if(colors_[ci+2]==colors_[ci+7]||colors_[ci+2]==colors_[ci+5])
				{
					{
						setFaceColor_(colors_[ci+3]);
						CGL.drawPolygon_(vertices0_,q1_[1],0,3);
					}
					{
						setFaceColor_(colors_[ci+7]);
						CGL.drawPolygon_(vertices0_,q1_[3],0,3);
					}
				}
				else for(int i=0;i<4;i++)
				{
					int accu=(i<<1)+0;
					setFaceColor_(colors_[ci+accu]);
					CGL.drawPolygon_(vertices0_,q0_[i],0,4);
				}
			}
			else
			{
				{
					{
						setFaceColor_(colors_[ci+1]);
						CGL.drawPolygon_(vertices0_,q1_[0],0,3);
					}
					{
						setFaceColor_(colors_[ci+5]);
						CGL.drawPolygon_(vertices0_,q1_[2],0,3);
					}
				}
			}
			CGL.setColor_(borderColor1_);
			for(int i=0;i<4;i++)
				CGL.drawPolygon_(vertices0_,sides_[i],0,4);
		}
	}
	/**
	 * Two-half piece: each half is built with its own orientation and reads its own four color
	 * bytes.
	 */
	class CSquarePiece1 extends COctagonPiece // type24*2
	{
		CSquarePiece1(CVector3D[] p,int vo)
		{
			for(int i=0;i<2;i++)
			{
				// The half orientations come from row 0 of CCubeInterface.eCells24_, entries vo*2
				// and vo*2+1.
				int c=CCubeInterface.eCells24_[0][vo*2+i];
				halves_[i]=new CSquarePiece10(p,c);
			}
		}
		CSquarePiece10[] halves_=new CSquarePiece10[2];
		@Override void draw(int ci)
		{
			halves_[0].draw(ci);
			halves_[1].draw(ci+4);
		}

	}
	/**
	 * Half square from 9 points: base 0..2, raised triangle 3..5, an inner point 6 and raised
	 * points 7 and 8 on the top edges.
	 */
	class CSquarePiece10 extends COctagonPiece //type 12 half
	{
		short[] face_=new short[3];
		short[] back_=new short[3];
		short[][] sides_=new short[3][4];
		short[][] q0_=new short[3][4];
		short[][] q1_=new short[2][3];
		short[] indices_=new short[9];

		CSquarePiece10(CVector3D[] p,int vo)
		{
			int n=0;
			CMatrix3D m=getOrientMatrix(vo);
			for(int i=0;i<9;i++)
			{
				CVector3D p0=p[i].mul(m);
				indices_[i]=sphere_.findIndex(p0);
			}
			short[] s0=new short[]{3,4,5};
			short[] s1=new short[]{0,2,1};
			short[][] s2=new short[][]{{1,2,5,4},{0,3,5,2},{1,4,3,0}};
			// Three strips fanning from point 6 with 3, 4 and 3 vertices; each q0_ row has room
			// for four, and the first and last strips are drawn with count 3.
			short[][] s3=new short[][]{{6,5,7},{6,7,3,8},{6,8,4}};
			short[][] s4=new short[][] {{6,5,3},{6,3,4}};
			for(int i=0;i<3;i++)
			{
				face_[i]=indices_[s0[i]];
				back_[i]=indices_[s1[i]];
				for(int b=0;b<4;b++)
				{
					sides_[i][b]=indices_[s2[i][b]];
				}				
				for(int b=0;b<s3[i].length;b++)
				{
					q0_[i][b]=indices_[s3[i][b]];
				}
			}
			for(int i=0;i<2;i++)
			{
				for(int b=0;b<3;b++)
				{
					q1_[i][b]=indices_[s4[i][b]];
				}
			}
		}
		@Override void draw(int ci)
		{
			// Colors 0 and 3 equal gives a single triangle; colors 1 and 2 equal gives three
			// strips colored 0, 1, 3; any other case two triangles split at 6-3, colored 0 and 2.
			if(colors_[ci]==colors_[ci+3])
			{
				setFaceColor_(colors_[ci]);
				CGL.drawPolygon_(vertices0_,face_,0,3);
			}
			else if(colors_[ci+1]==colors_[ci+2])
			{
				{
					setFaceColor_(colors_[ci+0]);
					CGL.drawPolygon_(vertices0_,q0_[0],0,3);
				}
				{
					setFaceColor_(colors_[ci+1]);
					CGL.drawPolygon_(vertices0_,q0_[1],0,4);
				}
				{
					setFaceColor_(colors_[ci+3]);
					CGL.drawPolygon_(vertices0_,q0_[2],0,3);
				}					
			}
			else
			{
				{
					setFaceColor_(colors_[ci+0]);
					CGL.drawPolygon_(vertices0_,q1_[0],0,3);
				}
				{
					setFaceColor_(colors_[ci+2]);
					CGL.drawPolygon_(vertices0_,q1_[1],0,3);
				}
			}
			CGL.setColor_(borderColor1_);
			for(int i=0;i<3;i++)
				CGL.drawPolygon_(vertices0_,sides_[i],0,4);
		}
	}
	/**
	 * Two-half piece holding two COctagonPiece10 halves, with orientations taken as in
	 * CSquarePiece1.
	 */
	class COctagonPiece1 extends COctagonPiece // type24*2
	{
		COctagonPiece1(CVector3D[] p,int vo)
		{
			for(int i=0;i<2;i++)
			{
				int c=CCubeInterface.eCells24_[0][vo*2+i];
				halves_[i]=new COctagonPiece10(p,c);
			}
		}
		COctagonPiece10[] halves_=new COctagonPiece10[2];
		@Override void draw(int ci)
		{
			halves_[0].draw(ci);
			halves_[1].draw(ci+4);
		}

	}
	/**
	 * Half octagon from 10 raised points: rim 0..8 with hexagon corners at 0,1,3,5,7,8 and centre
	 * 9; indices_ uses only its first ten slots.
	 */
	class COctagonPiece10 extends COctagonPiece  //type24half
	{
		short[] indices_=new short[16];
		short[] face_=new short[6];
		short[] back_=new short[6];
		short[][] sides_=new short[6][4];
		short[][] halves_=new short[3][5];
		short[][] quarters_=new short[2][4];
		short[][] threeQuarters_=new short[2][6];
		COctagonPiece10(CVector3D[] p,int vo)
		{
			CMatrix3D m=getOrientMatrix(vo);
			for(int i=0;i<10;i++)
			{
				CVector3D p0=p[i].add(0,0,thickness_).mul(m);
				indices_[i]=sphere_.findIndex(p0);
			}
			// halves_[i] fans from the centre over rim offsets 0,1,3,4 starting at 2i, giving
			// spans 0-4, 2-6 and 4-8.
			short[] s6=new short[]{9,0,1,3,4};
			for(int i=0;i<3;i++)
			{
				halves_[i][0]=indices_[9];
				for(int a=1;a<5;a++)
					halves_[i][a]=indices_[i*2+s6[a]];
			}
			// quarters_[0] covers rim 0..2 and quarters_[1] rim 6..8, each with the centre.
			for(int i=0;i<2;i++)
			{
				quarters_[i][0]=indices_[9];
				for(int a=1;a<4;a++)
					quarters_[i][a]=indices_[i*6+a-1];
			}
			// threeQuarters_[i] covers rim offsets 0,1,3,5,6 from 2i, i.e. 0-6 or 2-8, and is
			// completed by the opposite quarter in draw.
			s6=new short[]{9,0,1,3,5,6};
			for(int i=0;i<2;i++)
			{
				threeQuarters_[i][0]=indices_[9];
				for(int a=1;a<6;a++)
					threeQuarters_[i][a]=indices_[i*2+s6[a]];
			}
			int[] s=new int[]{0,1,3,5,7,8};
			for(int i=0;i<6;i++)
			{
				int j=s[i];
				CVector3D p0=new CVector3D(p[j],0,0,thickness_).mul(m);
				CVector3D p2=new CVector3D(p[j],0,0,0).mul(m);
				
				// Wall i runs from hexagon corner i to corner i+1 (mod 6): entries 0/1 are corner
				// i raised and unraised, and the same indices serve as entries 3/2 of wall i-1.
				sides_[(i+5)%6][3]=sides_[i][0]=face_[i]=sphere_.findIndex(p0);
				sides_[(i+5)%6][2]=sides_[i][1]=back_[5-i]=sphere_.findIndex(p2);
			}

		}
		@Override void draw(int ci)
		{
			// A hexagon corner missing from sphere_ (index -1) makes the whole half skip drawing.
			for(int i=0;i<6;i++) if(face_[i]<0) return;
			if(colors_[ci]==colors_[ci+3])
			{
				setFaceColor_(colors_[ci]);
				CGL.drawPolygon_(vertices0_,face_,0,6);
			}
			else 
			{				
				int color;
				// Checked in order: colors 0=2 gives three quarters of color 0 plus quarter 1 of
				// color 3; 0=1 gives halves 0 and 2; 2=3 gives three quarters of color 3 plus
				// quarter 0 of color 0; otherwise the middle half of color 1 between both
				// quarters.
				if(colors_[ci]==colors_[ci+2]) color=1;
				else if(colors_[ci]==colors_[ci+1]) color=2;
				else if(colors_[ci+2]==colors_[ci+3]) color=3;
				else color=4;
				switch(color)
				{
				case 1:

					{
						setFaceColor_(colors_[ci+0]);
						CGL.drawPolygon_(vertices0_,threeQuarters_[0],0,6);
					}
					break;
				case 2:
					{
						setFaceColor_(colors_[ci+0]);
						CGL.drawPolygon_(vertices0_,halves_[0],0,5);
					}
					{
						setFaceColor_(colors_[ci+2]);
						CGL.drawPolygon_(vertices0_,halves_[2],0,5);
					}
					break;
				case 3:
					{
						setFaceColor_(colors_[ci+3]);
						CGL.drawPolygon_(vertices0_,threeQuarters_[1],0,6);
					};
					break;
				case 4:
					{
						setFaceColor_(colors_[ci+1]);
						CGL.drawPolygon_(vertices0_,halves_[1],0,5);
					}
					break;
				default:
					break;
				}
				if(color==1||color==4)
				{
					int i=1;
					setFaceColor_(colors_[ci+3]);
					CGL.drawPolygon_(vertices0_,quarters_[i],0,4);
				}
				if(color==3||color==4)
				{
					int i=0;
					setFaceColor_(colors_[ci+0]);
					CGL.drawPolygon_(vertices0_,quarters_[i],0,4);
				}
			}
			if(colors_[ci]==colors_[ci+3])
			{
			}
			// As in COctagonPiece0, only twistType 2 draws the underside and may highlight the
			// walls.
			if(cube_.twistType_==2)
			{
				CGL.setColor_(backColor_);
				CGL.drawPolygon_(vertices0_,back_,0,6);
			}
			CGL.setColor_(isHighlight_ ? hc_ : borderColor1_);
			for(int i=0;i<6;i++)
				CGL.drawPolygon_(vertices0_,sides_[i],0,4);
		}
	}

	private static final double[][] ps0_=new double[][]
		{{-0.20710678118654752,0.20710678118654752,0},{-w_,r_,0},
		{0,r_,0},{w_,r_,0}};

	/**
	 * Console routine that prints values computed from the 2D and 3D constants and ends the
	 * process with System.exit(0).
	 */
	public static void main(String[] args)
	{
		CVector2D a0=new CVector2D(-1,1);
		CVector2D a1=new CVector2D(0,1);
		CVector2D b0=new CVector2D(-0.7071067811865475,0.7071067811865475);
		CVector2D b1=new CVector2D(0,1.4142135623730951);
		System.out.println("s0:s1="+a1.sub(a0).scalar());
		System.out.println("e0:e1="+b1.sub(b0).scalar());
		int n=128;
		for(int i=0;i<=n;i+=32)
		{
			double t=(double)i/n;
			Math.acos(t*0.41421356237309515/0.5);
			a0.interpolate(b0,t);
			a1.interpolate(b1,t);
		}
		System.exit(0);

		// Prints rows in the layout of triIndices_: each row adds k to the first row's rim indices
		// mod 16 while the centre index 16 stays fixed.
		int[][] tri=new int[][]{{16,12,13,15,1,3,5,6},{16,6,7,9,11,12}};
		for(int k=0;k<16;k+=2)
		{
			String line="{";
			for(int i=0;i<2;i++)
			{
				line+="{";
				for(int a=0;a<tri[i].length;a++)
				{
					int v=tri[i][a];
					if(v!=16)
						v=v+k&15;
					if(v<10)
						line+=" ";
					line+=v+",";
				}
				line+="},";
			}
			line+="},";
			System.out.println(line);
		}
		System.exit(0);

		System.out.println("b_:0.4142135623730951");
		System.out.println("r_:0.2928932188134525");
		System.out.println("r_w_:0.4142135623730951");
		System.out.println("h_:0.17157287525380996");

		CVector3D p70=new CVector3D(-0.20710678118654754,.5,1);
		System.out.println("p51_:"+p51_.sub(p70).scalar());
		System.out.println("p52_:"+p52_.sub(p70).scalar());
		System.out.println("p60_:"+p60_.sub(p70).scalar());
		System.out.println("p61_:"+p61_.sub(p70).scalar());
		System.out.println("p62_:"+p62_.sub(p70).scalar());
		System.out.println("p42_:"+p42_.sub(p70).scalar());
		System.out.println("p41_:"+p41_.sub(p70).scalar());
		System.out.println("p63_:"+p63_.sub(p70).scalar());

		CVector3D p71=new CVector3D(p44_);

		System.out.println();

		System.out.println("p34_:"+p34_.sub(p71).scalar());
		System.out.println("p32_:"+p32_.sub(p71).scalar());
		System.out.println("p64_:"+p64_.sub(p71).scalar());
		System.out.println("p62_:"+p62_.sub(p71).scalar());

		System.out.println();

		System.out.println("p33_:"+p33_.sub(p71).scalar());
		System.out.println("p65_:"+p65_.sub(p71).scalar());
		System.out.println("p66_:"+p66_.sub(p71).scalar());
		System.out.println("p43_:"+p43_.sub(p71).scalar());
		System.out.println("p45_:"+p45_.sub(p71).scalar());

		CVector3D p72=new CVector3D(f1_);
		System.out.println();
		System.out.println("p63_:"+p63_.sub(p72).scalar());

		System.out.println();
		System.out.println("p40_:"+p40_.sub(p72).scalar());
		System.out.println("p50_:"+p50_.sub(p72).scalar());

		CVector3D p73=new CVector3D(e2_);
		System.out.println();
		System.out.println("p60_:"+p60_.sub(p73).scalar());
		System.out.println();
		System.out.println("p30_:"+p30_.sub(p73).scalar());
		System.out.println("p53_:"+p53_.sub(p73).scalar());

		double s=0.7071067811865475;
		System.out.println("s="+s);
		{
			CVector3D s0=p70_.interpolate(p62_.midPoint(p61_),s);
			CVector3D s1=p70_.interpolate(p60_.midPoint(p61_),s);
			CVector3D s2=p70_.interpolate(p61_,s);
			CVector3D s3=p70_.interpolate(p60_,s);
			System.out.println("p71:"+s0.sub(p70_).scalar());
			System.out.println("p72:"+s2.sub(p70_).scalar());
			System.out.println("p73:"+s1.sub(p70_).scalar());
			System.out.println("p74:"+s3.sub(p70_).scalar());
		}
	}
	/**
	 * Rows use the rim offsets 0,1,3,5,7,8 from start 2k and 2k+8, the same pattern COctagonPiece0
	 * builds into halves_.
	 */
	static final byte[][][] halfIndices_=
	{
		{{0,1,3,5,7,8},{8,9,11,13,15,0}},
		{{2,3,5,7,9,10},{10,11,13,15,1,2}},
		{{4,5,7,9,11,12},{12,13,15,1,3,4}},
		{{6,7,9,11,13,14},{14,15,1,3,5,6}},
	};
	/**
	 * Row m, used by COctagonPiece0.draw for cmasks_ entry 6+m, lists an eight-vertex and a
	 * six-vertex region, both fanning from centre 16; each row is the previous one rotated by two
	 * rim indices mod 16.
	 */
	static final byte[][][] triIndices_=
	{
		{{16,12,13,15,1,3,5,6},{16,6,7,9,11,12}},
		{{16,14,15,1,3,5,7,8},{16,8,9,11,13,14}},
		{{16,0,1,3,5,7,9,10},{16,10,11,13,15,0}},
		{{16,2,3,5,7,9,11,12},{16,12,13,15,1,2}},
		{{16,4,5,7,9,11,13,14},{16,14,15,1,3,4}},
		{{16,6,7,9,11,13,15,0},{16,0,1,3,5,6}},
		{{16,8,9,11,13,15,1,2},{16,2,3,5,7,8}},
		{{16,10,11,13,15,1,3,4},{16,4,5,7,9,10}},
	};

	/**
	 * Bit masks of color changes around an octagon: 170 and 85 alternate bits, the next four set
	 * two bits four apart, the last eight set bits (m+2)&7 and (m+5)&7.
	 */
	static final int[] cmasks_=new int[]{170,85,136,17,34,68,36,72,144,33,66,132,9,18};

	boolean deb_;
}
