/*
 * Models 12 hexagons of 6 cells each, stored as hexagon*6+slot, in one of two orbit layouts. Type
 * 3 builds 18 reflection kinds whose orbits are cell pairs, used by reflect. Any other type
 * becomes type 0, with 3 rotation kinds of seven 6-cell cycles used by twist. init paints the cell
 * pairs listed in initColors_, isInitialized checks each color group, and getColors doubles every
 * cell into a 12-wide row.
 */
package jzzz;

class C12Hexagons extends C3x6Puzzle
{
	final static int[][] orbits6_=
	{
		{9,5,1,2,4,6},
		{10,3,2,0,5,7},
		{11,4,0,1,3,8},
	};
	final static double r0_ = 0.27792629762666365,h_ = -0.08023041137481535,r_=0.30571892738933004;

	protected static final short[][] initColors_ = {
		{2,18,34,96,112,128,148,164,180,-1,},
		{4,65,98,-1},
		{20,81,114,-1},
		{36,49,130,-1},

		{32,67,178,-1},
		{16,51,162,-1},
		{0,83,146,-1},
		{53,69,85,100,116,132,144,160,176,-1},
	};

	private int type_,numAxes_;
	C12Hexagons(int type)
	{
		super(4);
		type_=type;
		switch(type_)
		{
		//3回対称性
		case 3:
			numAxes_=18;
			initOrbits3();
			break;
		default:
			type_=0;
			numAxes_=3;
			initOrbits0();
			break;
		}
	}
	private void initOrbits0()
	{
		// Cycle 0 of kind n turns hexagon n itself, and cycles 1 to 6 walk the six hexagons of r,
		// renumbered by n, from their start slots. For example, n=1, i=0 starts at hexagon
		// convertCircleNo(9,1)=10, which is cell 60.
		orbits_=new int[3][7][6];
		final int[] r={(9<<4)|0,(5<<4)|0,(1<<4)|0,(2<<4)|5,(4<<4)|5,(6<<4)|5};
		for(int n=0;n<3;n++)
		{
			for(int i=0;i<6;i++)
			{
				orbits_[n][0][i]=6*n+i;
				for(int j=0;j<6;j++)
				{
					int cn=convertCircleNo(r[j]>>4,n);
					int pos=r[j]&0x7;
					orbits_[n][1+i][j]=cn*6+(i+pos)%6;
				}
			}
		}
	}
	private void initOrbits3()
	{
		orbits_=new int[18][21][2];
		for(int n=0;n<9;n++)
		{
			// Even kinds get 21 pairs from setReflexH and odd kinds 18 from setReflexV, so the odd
			// tables end in three null rows.
			setReflexH(orbits_[(n<<1)+0],n);
			setReflexV(orbits_[(n<<1)+1],n);
			orbits_[(n<<1)+1][18]=null;
			orbits_[(n<<1)+1][19]=null;
			orbits_[(n<<1)+1][20]=null;
		}
	}
	private void setReflexH(int[][] orbits,final int kind)
	{
		final int[][] r=
		{
			{0,98,147,66,83,34,19},
			{1,147,83,98,19,66,34},
			{2,83,19,147,34,98,66},
		};
		// kind/3 turns hexagon numbers within each group of three, and kind%3 picks the row of r.
		final int a=kind/3;
		final int k=kind%3;

		setMirror1(orbits,a,0,r[k][0]);

		setMirror2(orbits,a,3,r[k][1],r[k][2]);
		setMirror2(orbits,a,9,r[k][3],r[k][4]);
		setMirror2(orbits,a,15,r[k][5],r[k][6]);
	}
	private void setReflexV(int[][] orbits,final int kind)
	{
		final int[][] r=
		{
			{147,0,34,98,83,66,19},
			{83,1,66,147,19,98,34},
			{19,2,98,83,34,147,66},
		};
		final int a=kind/3;
		final int k=kind%3;
		setMirror0(orbits,a,0,r[k][0]);
		setMirror0(orbits,a,2,r[k][1]);
		setMirror0(orbits,a,4,r[k][2]);
		setMirror2(orbits,a,6,r[k][3],r[k][4]);
		setMirror2(orbits,a,12,r[k][5],r[k][6]);
	}
	private static int convertCircleNo(int i,final int ci)
	{
		return (i/3)*3+(i%3+ci)%3;
	}
	/**
	 * Pairs slot p+1 with p-1 and p+2 with p-2 in one hexagon, leaving p and p+3 fixed; p=2 gives
	 * (3,1) and (4,0).
	 */
	private static void setMirror0(final int[][] orbits,final int a,final int j,final int r0)
	{
		final int cn=convertCircleNo(r0>>4,a);
		final int d=cn*6;
		final int p=(r0&0x7);
		int p0=p;
		int p1=p;
		for(int i=0;i<2;i++)
		{
			p0++;
			p0%=6;
			p1+=5;
			p1%=6;

			orbits[j+i][0]=d+p0;
			orbits[j+i][1]=d+p1;
		}
	}
	/**
	 * Pairs slot p+i with p-1-i for i from 0 to 2 within one hexagon; p=0 gives (0,5), (1,4) and
	 * (2,3).
	 */
	private static void setMirror1(final int[][] orbits,final int a,final int j,final int r0)
	{
		final int cn0=(r0>>4);
		final int cn1=cn0;
		final int cn=convertCircleNo(cn0,a);
		final int cm=convertCircleNo(cn1,a);
		final int d=cn*6;
		final int e=cm*6;
		final int p=(r0&0x7);
		final int q=(p+5)%6;
		for(int i=0;i<3;i++)
		{
			orbits[j+i][0]=d+(p+i)%6;
			orbits[j+i][1]=e+(q+6-i)%6;
		}
	}
	/**
	 * Pairs slot p+i of one hexagon with slot q-i of another for all six i, so the two run in
	 * opposite directions.
	 */
	private static void setMirror2(final int[][] orbits,final int a,final int j,final int r0,final int r1)
	{
		final int cn0=(r0>>4);
		final int cn1=(r1>>4);
		final int cn=convertCircleNo(cn0,a);
		final int cm=convertCircleNo(cn1,a);
		final int d=cn*6;
		final int e=cm*6;
		final int p=(r0&0x7);
		final int q=(r1&0x7);
		for(int i=0;i<6;i++)
		{
			orbits[j+i][0]=d+(p+i)%6;
			orbits[j+i][1]=e+(q+6-i)%6;
		}
	}

	byte[] temp_=new byte[6];

	@Override
	public void twist(int kind,int cnt)
	{
		// Requests outside the kind range, or for fewer than 1 or more than 6 steps, are ignored.
		if(kind<0||kind>=numAxes_||cnt<1||cnt>6)
			return;

		for(int i=0;i<7;i++)
			CCells.permute_(orbits_[kind][i],cells_,temp_,6,cnt);
	}

	public void reflect(int kind,int cnt)
	{
		int num=((kind&1)==0?7*3:6*3);
		for(int i=0;i<num;i++)
			CCells.permute_(orbits_[kind][i],cells_,temp_,2,1);
	}

	public boolean isInitialized()
	{
		for(byte j=0;j<8;j++)
		{
			byte prevc=-1;
			for(int k=0;initColors_[j][k]!=-1;k++)
			{
				// Each entry names hexagon v>>4 and slot v&0xf, and both that slot and the next
				// must match the group's first color.
				final int r=initColors_[j][k]>>4;
				final int m=initColors_[j][k]&0xf;

				if(prevc==-1)
					prevc=cells_[r*6+m];
				else if(prevc!=cells_[r*6+m])
					return false;

				if(prevc!=cells_[r*6+(m+1)%6])
					return false;
			}
		}
		return true;
	}
	@Override
	public void init()
	{
		for(byte j=0;j<8;j++)
		{
			for(int k=0;initColors_[j][k]!=-1;k++)
			{
				final int r=initColors_[j][k]>>4;
				final int m=initColors_[j][k]&0xf;

				// Example: an entry (5<<4)|5 paints cells 35 and 30, because the slot wraps.
				cells_[r*6+(m+1)%6]=cells_[r*6+m]=j;
			}
		}
	}
	private byte[][] colors_ =new byte[12][12];
	public byte[][] getColors()
	{
		int p=0;
		for(int i=0;i<12;i++)
			for(int j=0;j<12;j+=2)
				colors_[i][j+0]=colors_[i][j+1]=cells_[p++];

		return colors_;
	}
	public static void main(String[] argv)
	{
		C12Hexagons b0=new C12Hexagons(0);
		C12Hexagons b1=new C12Hexagons(1);
		C12Hexagons b2=new C12Hexagons(2);
		C12Hexagons b3=new C12Hexagons(3);

		CCells.printGapCode(b0.orbits_,"0");
		CCells.printGapCode(b1.orbits_,"1");
		CCells.printGapCode(b2.orbits_,"2");
		CCells.printGapCode(b3.orbits_,"3");
	}
}
