/*
 * Holds a cube puzzle of 12 blocks of 12 cells each, with 14 twist kinds. The 6 face kinds each
 * have 12 cycles over 4 blocks, and the 8 vertex kinds 12 cycles over 3 blocks. Orbits are derived
 * from the link tables, init gives each half block one color, and isSolved_ compares block halves
 * around each face.
 */
package jzzz;

public class C12DodecagonsCube extends CPermutationCube implements CMathConstants
{
	C12DodecagonsCube()
	{
		super(144,4);
		orbits_= new int[14][0][0];
		{
			int[] ns=new int[]{0,9,6,3};
			for(int i=0;i<6;i++)
			{
				orbits_[i]=new int[12][4];
				for(int j=0;j<4;j++)
				{
					final int c=feLinks_[i][j];
					// The start slot is 0 or 6, depending on whether block c's first link is i,
					// plus ns[j]; for example 6+9=15 sends n=0 to slot 3.
					final int d=(efLinks_[c][0]==i?0:6)+ns[j];
					for(int n=0;n<12;n++)
						orbits_[i][n][j]=c*12+(n+d)%12;
				}
			}
		}
		{
			int[] ns=new int[]{0,8,4};
			for(int i=0;i<8;i++)
			{
				orbits_[6+i]=new int[12][3];
				for(int j=0;j<3;j++)
				{
					final int c=veLinks_[i][j];
					final int d=(evLinks_[c][0]==i?0:6)+ns[j];
					for(int n=0;n<12;n++)
						orbits_[6+i][n][j]=c*12+(n+d)%12;
				}
			}
		}
	}

	@Override
	public void init()
	{
		int n=0;
		for(int c=0;c<12;c++)
		{
			for(int i=0;i<2;i++)
			{
				final byte b=(byte)efLinks_[c][i];
				for(int j=0;j<6;j++)
					cells_[n++]=b;
			}
		}
	}
	@Override
	public boolean isSolved()
	{
		return isSolved_(cells_);
	}
	public static boolean isSolved_(final byte[] cells)
	{
		for(int c=0;c<6;c++)
		{
			byte c0=-1;
			for(int i=0;i<4;i++)
			{
				final int p=feLinks_[c][i];
				final int j=(efLinks_[p][0]==c?0:6);
				final int k=p*12;
				if(c0==-1)
					c0=cells[k+j];
				else if(cells[k+j]!=c0)
					return false;
				// Besides the first cell of each half, only its sixth cell is compared with c0.
				if(c0!=cells[k+j+5])
					return false;
			}
		}
		return true;
	}

	void getColors(int c,byte[] colors)
	{
		orientECells_(c, cells_, colors, 0, 6);
	}

	private void test()
	{
		init();

		byte[] colors = new byte[cells_.length];
		for(int i=0;i<24;i++)
		{
			getColors(i,colors);
			if(!isSolved_(colors))
			{
				System.err.println("error "+i);
				System.exit(0);
			}
		}
		System.err.println("testOK 0"+isSolved());
		twist(0,1);
		System.err.println("testOK 1"+isSolved());
	}
	public static void main(String[] args)
	{
		(new C12DodecagonsCube()).test();
	}
}
