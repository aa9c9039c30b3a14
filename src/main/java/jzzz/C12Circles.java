/*
 * Models a puzzle of 12 circles with 12 cells each, stored in cells_ as circle*12+slot. The
 * constructor builds orbits_, 12 parallel cycles per twist kind, then paints the solved state.
 * twist moves every cycle of one kind, isSolved checks the color groups of initColors_, and
 * getColors copies cells_ into rows of 12.
 */
package jzzz;

// puzzle of 12 circles
class C12Circles
{
	static final int[][] circles_ =
	{
			{2,1,10,8},
			{0,2,11,6},
			{1,0,9,7},
			{0,6,3,-1,},
			{1,7,4,-1},
			{2,8,5,-1},
			{0,3,9,-1},
			{1,4,10,-1},
			{2,5,11,-1},
			{0,1,2,-1},
	};

	// r_: circle radius, y_: vertical offset of the drawing
	static final double r_ = 0.31039630490408165,y_ = -0.08960369509591835;

	private int type_,numAxes_;

	/**
	 * orbits_ and cells_ are created by their initializers before this body runs, even though they
	 * are declared below, so both calls can fill them.
	 */
	C12Circles()
	{
		initOrbits();
		init();
	}

	private void initOrbits()
	{
		// each entry: (circle number<<4)|start position
		int[][] r={{(2<<4)|7,(1<<4)|2,(10<<4)|5,(8<<4)|4},
				{(0<<4)|10,(6<<4)|2,(3<<4)|6},
				{(0<<4)|0,(3<<4)|4,(9<<4)|8},
				{(0<<4)|0,(1<<4)|0,(2<<4)|0}};

		for(int kind=0;kind<10;kind++)
		{
			int cc,ci;

			if(kind==3+3*2+1)
				{ ci=0;cc=3; }
			else
			{
				// kind/3 picks the row of r and kind%3 how far circle numbers turn within their
				// group of three, so kind 9 uses row 3 unturned; only row 0 has four circles, so
				// later kinds get -1 in slot 3.
				cc=kind/3;
				ci=kind%3;
			}

			for(int n=0;n<12;n++)
				for(int i=0;i<(cc==0?4:3);i++)
				{
					int cn=convertCircleNo(r[cc][i]>>4,ci);
					int pos=r[cc][i]&0xf;
					orbits_[kind][n][i]=cn*12+(n+pos)%12;
				}
			if(cc!=0)
				for(int n=0;n<12;n++)
					orbits_[kind][n][3]=-1;
		}
	}

	// iCircleNoMax%3=0
	private static int convertCircleNo(int i,int ci)
	{
		// Example: i=10, ci=1 gives 9+(1+1)%3=11.
		return (i/3)*3+(i%3+ci)%3;
	}

	protected int[][][] orbits_ = new int[10][12][4];
	byte[] temp_=new byte[4];

	public void twist(int kind,int cnt)
	{
		int num=(kind<3?4:3);
		for(int i=0;i<12;i++)
			CCells.permute_(orbits_[kind][i],cells_,temp_,num,cnt);
	}

	public void init()
	{
		int i,j;

		for(i=0;i<8;i++)
			for(j=0;initColors_[i][j]!=-1;j++)
			{
				int k;
				// Each entry paints num cells of circle c from slot pos, wrapping at 12: c=1,
				// pos=10, num=3 paints cells 22, 23 and 12.
				int c=initColors_[i][j]>>8;
				int pos=(initColors_[i][j]>>4)&0xf;
				int num=initColors_[i][j]&0xf;
				for(k=0;k<num;k++)
					cells_[c*12+(pos+k)%12]=(byte)i;
			}
	}
	boolean isSolved()
	{
		// solved when every color group holds a single color
		int i,j;

		for(i=0;i<8;i++)
		{
			// A group only has to hold one color throughout, not necessarily color i.
			byte prevc=-1;
			for(j=0;initColors_[i][j]!=-1;j++)
			{
				int k;
				int c=initColors_[i][j]>>8;
				int pos=(initColors_[i][j]>>4)&0xf;
				int num=initColors_[i][j]&0xf;
				for(k=0;k<num;k++)
				{
					final byte color = cells_[c*12+(pos+k)%12];
					if(prevc == -1)
						prevc = color;
					else if(prevc != color)
						return false;
				}
			}
		}
		return true;
	}

	final static protected short[][] initColors_ =
	{
		{82,338,594,-1},
		{627,291,2643,2115,-1},
		{115,547,2899,1603,-1},
		{371,35,2387,1859,-1},

		{674,2082,1378,514,1346,2946,-1},
		{418,1826,1122,258,1090,2690,-1},
		{162,1570,866,2,834,2434,-1},
		{904,1655,2471,1160,1911,2727,1416,2167,2983,-1}
	};

	protected byte[] cells_ = new byte[12*12];

	private byte[][] colors_ = new byte[12][12];
	public byte[][] getColors()
	{
		int n,p;
		for(n=p=0;n<12;n++)
			for(int i=0;i<12;i++)
				colors_[n][i]=cells_[p++];
		return colors_;
	}
}
