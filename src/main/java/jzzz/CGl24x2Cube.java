package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

/**
 * 24x2-Pyramid Cube Generator.
 */
class CGl24x2Cube extends CGlHexa
{
	//***********************************************************
	// Variables for drawing pieces.
	//***********************************************************

	/** Color index of each of the 48 pieces. */
	protected byte[] colors_=new byte[48];

	/** Orienter matrices. */
	protected CMatrix3F[] om_=new CMatrix3F[24];

	/** Orientation vectors for rendering. */
	protected static final CVector3D f1_=new CVector3D(0,0,1);
	protected static final CVector3D v0_=new CVector3D(-1,1,1);
	protected static final CVector3D e2_=new CVector3D(0,1,1);

	/**
	 * Set color table at initialization.
	 * Generate 24 scaled and rotated orienter matrices.
	 * Generate piece masks of all twists.
	 */
	public CGl24x2Cube(IObj3D obj3d,C24x2Cube cube)
	{
		super(obj3d);
		cube_=cube;
		switch(cube_.type_)
		{
		case 1:
			SetColorTable(octaColorRefs_);
			break;
		case 2:
			SetColorTable(dodecaColorRefs_);
			break;
		default:
			break;
		}

		for(int i=0;i<24;)
		{
			// Each orienter matrix is scale, then orientation i, then mv_, in that order.
			CMatrix3D m=new CMatrix3D(scale_);
			m.mul(getOrientMatrix(i++));
			m.mul(mv_);

			// i has already been increased in the loop body, so the slot is i-1.
			om_[i-1]=new CMatrix3F(m);
		}


		// Twist masks are laid out as 6 face, then 8 vertex, then 12 edge entries; bit p is set
		// when piece p takes part in the twist.
		for(int i=0;i<6;i++)
		{
			tmasks_[i]=0;
			for(int i1=0;i1<2;i1++)
			{
				for(int i2=0;i2<4;i2++)
				{
					// A long literal is needed because piece numbers go up to 47, past the 32 bits
					// of an int.
					tmasks_[i]|=(1l<<cube_.orbitsF_[i][i1][i2]);
				}
			}
		}
		// Vertex twists move 2 groups of 3 pieces, face twists 2 groups of 4, edge twists 2 groups
		// of 2.
		for(int i=0;i<8;i++)
		{
			tmasks_[6+i]=0;
			for(int i1=0;i1<2;i1++)
			{
				for(int i2=0;i2<3;i2++)
				{
					tmasks_[6+i]|=(1l<<cube_.orbitsV_[i][i1][i2]);
				}
			}
		}
		for(int i=0;i<12;i++)
		{
			tmasks_[14+i]=0;
			for(int i1=0;i1<2;i1++)
			{
				for(int i2=0;i2<2;i2++)
				{
					tmasks_[14+i]|=(1l<<cube_.orbitsE_[i][i1][i2]);
				}
			}
		}
	}

	protected static final int bgc_=1;	// Background color.
	protected static final int bc_=3;	// Border color.
	protected static final int sc_=0;	// Shadow(?) color.
	protected static final int hc_=2;	// Highlight color.

	private static final boolean shading_=false;

	private C24x2Cube cube_;
	private CPiece[] pieces_=new CPiece[48];

	private static final double thickness_=0;	// Twisting thickness(bezel).
	private static final double bw_=0.046875;	// Bezel width.
	protected static final double scale_=0.5773502691896257;

	/**
	 * Set data for normalized pieces.
	 */
	public void Init()
	{
		// Normalized pieces.
		final double t=thickness_;
		final double bw=bw_/2;	// Half bezel width.
		final double a=0.08002063036811942;
		final double b=0.05658313036811941;

		double k=1;	// Scale of size.
		CVector3D[] pts=new CVector3D[]
		{
			new CVector3D(e2_,0,0,0),
			new CVector3D(f1_,0,0,0),
			new CVector3D(v0_,0,0,0),
			new CVector3D(e2_,-bw,-2*bw,0).mul(k),
			new CVector3D(f1_,-bw-t*b,b,0).mul(k),
			new CVector3D(v0_,a,-2*bw,0).mul(k),
		};

		// Mirrored piece for the other side.
		CVector3D[] or=new CVector3D[]
		{
			pts[0].negateX(),
			pts[2].negateX(),
			pts[1].negateX(),
			pts[3].negateX(),
			pts[5].negateX(),
			pts[4].negateX(),
		};

		for(int i=0;i<48;i++)
		{
			// Pieces 0-23 use the original shape and 24-47 the mirrored one, both with the same 24
			// orientations.
			int side=i/24;
			int i2=i%24;
			// This expression equals i2 for 0..23.
			int orientNo2=(i2>>2)*4+(i2&3);
			CMatrix3D m=new CMatrix3D(getOrientMatrix(orientNo2));
			m.scale(scale_);
			m.mul(mv_);
			pieces_[i]=new CPiece(side==0?pts:or,m,side==0?false:true);
		}
	}

	//***********************************************************
	// Color table for cube makes twisting focused on it.
	//***********************************************************

	/**
	 * Copy colors for all pieces.
	 */
	void setColors()
	{
		cube_.getColors(getOrient(),colors_);
	}

	//***********************************************************
	// Drawing and twist timing statistics.
	//***********************************************************

	/**
	 * Does the actual drawing pieces at current phase.
	 * First check if animation or not, then draw with twisted or not.
	 */
	public void Draw()
	{
		CMatrix3D m=new CMatrix3D();
		CMatrix3D m1=new CMatrix3D();
		SetDrawMatrices(m1,m);
		CMatrix3F f=new CMatrix3F(m);
		CMatrix3F f1=new CMatrix3F(m1);

		// Bit 0x40000000 of state_ is set while a twist animation runs.
		if((state_&0x40000000)==0)
		{
			drawPieces(f,f1,false);
		}
		else
		{
			long t0=System.currentTimeMillis();
			// Phase is the fraction of the twist angle done so far, from 0 to 1.
			float p=(float)(twistTimer_.phase_/twistTimer_.angle_);
			// The counters record frames repeating the same side or the same phase and are printed
			// when the twist ends.
			if((side_?1:0)==lastSide_)
			{
				dupCounts2_++;
			}
			lastSide_=side_?1:0;
			if(p!=lastPhase_)
			{
				lastPhase_=p;
			}
			else
			{
				dupCounts_++;
			}
			long t1=0;
			drawPieces(f,f1,true);
			drawTwist(f);
			tt_+=System.currentTimeMillis()-t0;
			tc_++;
		}
		DrawArrows();
	}

	protected void drawTwist(CMatrix3F f){}
	protected long tt_=0;
	protected int tc_=0;

	protected int lastSide_=-1;
	protected int dupCounts_=0;
	protected int dupCounts2_=0;
	protected float lastPhase_=-1;

	//***********************************************************
	// Drawing pieces for current phase of twisting.
	//***********************************************************

	private static final byte[] bmasks_=new byte[]{(byte)0b111100,(byte)0b111100,(byte)0b011100,(byte)0b011100,(byte)0b011100,(byte)0b011100,(byte)0b010100,(byte)0b010100};
	// Piece masks of the 6 face, 8 vertex and 12 edge twists.
	private long[] tmasks_=new long[6+8+12];

	/**
	 * Draw pieces for a phase (for non-twisting, the twisting part is silent),
	 * both for normal or twisting status.
	 */
	private void drawPieces(CMatrix3F m,CMatrix3F m2,boolean isTwisting)
	{
		long mask1=0;	// Twisting pieces.
		long mask2=0;	// Split pieces.
		// splitInfo_ of -1 means no piece group is highlighted.
		if(splitInfo_!=-1)
		{
			mask2=tmasks_[splitInfo_];
		}
		if(isTwisting)
		{
			mask1=tmasks_[twistNo_];
		}

		for(int i=0;i<48;)
		{
			// Masks are shifted right once per piece, so bit 0 always belongs to piece i.
			pieces_[i].apply((mask1&1)!=0?m2:m);
			// While twisting, the highlight follows the twisting pieces instead of the split
			// group.
			long mask=isTwisting?mask1:mask2;
			pieces_[i].draw(i,(mask&1)!=0);
			i++;
			mask1>>=1;
			mask2>>=1;
		}
	}

	protected void setColor(int c)
	{
		CGL.setColor_(c);
	}

	protected void drawPolygon(float[] vertices,short[] indices,int count)
	{
		CGL.drawPolygon_(vertices,indices,0,count);
	}

	protected CVector3D ax_=new CVector3D(0,0,1);

	//***********************************************************
	// Twisting.
	//***********************************************************

	/**
	 * Start twist animation; vertex and edge twists follow the 6 face twists.
	 */
	public void TwistAnimation(int type,int no,boolean dir)
	{
		super.TwistAnimation(type,no,dir);
		switch(type)
		{
		case 1:
			// Offsets match the tmasks_ layout: vertex twists start at 6 and edge twists at 14.
			twistNo_+=6;
			break;
		case 2:
			twistNo_+=14;
			break;
		default:
			break;
		}
		lastPhase_=-1;
		tc_=0;
		tt_=0;
		dupCounts_=0;
		dupCounts2_=0;
		lastSide_=-1;
	}

	public boolean TwistTick()
	{
		return super.TwistTick();
	}

	public void SetCurDot(int phase,int maskno)
	{
		splitInfo_=-1;
		if(maskno>=0)
		{
			int maskno2;
			// Masking off bits 24 and 25 drops the shift flag before the number is used as a mask
			// index.
			splitInfo_=maskno2=maskno&0xfcffffff;
			switch(phase)
			{
			case 1:
				splitInfo_+=6;
				break;
			case 2:
				splitInfo_+=14;
				break;
			default:
				break;
			}
		}
	}

	public boolean TwistCallback()
	{
		if(!super.TwistCallback())
		{
			return false;
		}
		// tc_ is reset when a twist starts, so with no drawn frame the average divides by zero and
		// prints NaN.
		CTracer.println("tc_ = "+tc_+",tt_="+tt_+",average="+(double)tt_/tc_+" ms, dup="+dupCounts_+","+dupCounts2_);
		return true;
	}

	//***********************************************************
	// Main routine for test.
	//***********************************************************

	public static void main(String args[])
	{
	}

	//***********************************************************
	// Pieces information.
	//***********************************************************

	static final short[] face_=new short[]{9,12,15};
	static final short[][][] borders_=new short[][][]
	{
		new short[][]{new short[]{0,9,15,6},new short[]{0,3,12,9},new short[]{3,6,15,12},},
		new short[][]{new short[]{0,3,12,9},new short[]{0,9,15,6},new short[]{3,6,15,12},},
	};
	static final short[][] bgl_=new short[][]
	{new short[]{0,6,12,9},new short[]{0,9,12,3},}
	;
	static final short[] lateral_=new short[]{24,27,30,33};

	//***********************************************************
	// Normalized piece on origin for rotation animation.
	// For speed up, fixed order of vertices are permitted for each.
	//***********************************************************

	/**
	 * One of 48 pieces.
	 */
	class CPiece
	{
		float[] vertices0_=null;
		float[] vertices_=null;

		int side_=0;	// Orientation: 0/1.

		/**
		 * Normalized piece on origin.
		 */
		CPiece(CVector3D[] pts,CMatrix3D m,boolean isSide)
		{
			int c=pts.length;
			vertices0_=new float[c*3];
			vertices_=new float[c*3];
			side_=isSide?1:0;

			for(int i=0;i<pts.length;)
			{
				pts[i++].mul(m).toFloatArray(vertices0_,(i-1)*3);
			}
		}

		void apply(CMatrix3F m)
		{
			CMatrix3_.apply_(m.m_,vertices0_,vertices_,vertices0_.length);
		}


		void drawSides(boolean bgFlag)
		{
			setColor(bgFlag?hc_:sc_);
			for(int i=0;i<3;i++)
			{
			}
		}

		void draw(int ci,boolean bgFlag)
		{
			int ci2=-1;
			int col=colors_[ci];
			// For type 3 one byte holds two colors: the low nibble is drawn and the high nibble is
			// taken apart separately.
			if(cube_.type_==3)
			{
				ci2=((col>>4)&0xf);
				col&=0xf;
			}
			else
			{
				ci2=col;
			}
			// Face colors start at table entry 4, after the background, shadow, highlight and
			// border colors.
			setColor(col+4);
			drawPolygon(vertices_,face_,face_.length);

			for(int i=0;i<3;i++)
			{
				setColor(bgFlag?hc_:i==0?sc_:bgc_);
				drawPolygon(vertices_,borders_[side_][i],4);
			}
		}

	}
}
