/*
 * Models a tetrahedral sliding puzzle of order 2 or 3 in which each of four faces holds order²
 * cells, and each cell value records its home face, home cell and a rotation 0–2. The constructor
 * precomputes, for six path groups and each orbit in a group, a closed cycle of 4·order cell
 * positions; makeOrbit builds each one from the triangle layouts in orbits_ and the per-group face
 * and turn starts in orbits0_. slide shifts cell contents along one cycle. GetCellColors and
 * isInitialized translate stored cells into colours according to type_: types 1 and 2 pack links
 * from GetFVLink or GetFELink, and other types report the home face.
 */
package jzzz;

class CTetraSlide extends CTetraBase
{
	/**
	 * Indexed [face][cell]; each value is home face<<16 | home cell<<4 | rotation in the low two
	 * bits.
	 */
	protected int[][] cells_;
	/**
	 * Scratch of cycle_ entries so slide reads every source cell before writing any destination.
	 */
	protected int[] temp_;
	/**
	 * [group 0-5][orbit 0..order_-1][position 0..cycle_-1], each entry face<<8 | cell<<2 |
	 * rotation, filled once by the constructor.
	 */
	protected int[][][] pathes_;
	public int order_;
	public int nn_;
	protected int cycle_;
	/**
	 * Index of the centre cell, 3 for order 2, or -1 for order 3, which has none.
	 */
	protected int centerCell_;
	protected int centerType_;
	protected int type_;

	public int GetType()
	{
		return type_;
	}

	static final byte[][] orbits0_ = new byte[][] {
		new byte[] { 0x00,	0x20,	0x10,	0x30 },
		new byte[] { 0x01,	0x11,	0x31,	0x21 },
		new byte[] { 0x02,	0x32,	0x22,	0x12 },
		new byte[] { 0x32,	0x02,	0x12,	0x22 },
		new byte[] { 0x21,	0x31,	0x11,	0x01 },
		new byte[] { 0x20,	0x00,	0x30,	0x10 }, };

	static final short[] orbit1_ = new short[] {
		0x00 };

	static final short[] orbit2_ = new short[] {
		0x102, 0x003,
		0x201, 0x000 };

	static final short[] orbit3_ = new short[] {
		0x102, 0x108, 0x003,
		0x207, 0x201, 0x204,
		0x006, 0x105, 0x000 };

	static final short[][] orbits_ = new short[][] {
		orbit1_, orbit2_, orbit3_ };

	CTetraSlide(int order, int st)
	{
		type_ = st;
		order_ = order;
		// Only orders 2 and 3 have orbit tables, so any other value falls back to 2.
		if(order_<2 || order_>3)	order_ = 2;
		// Order 2 gives 2 and order 3 gives 0; a non-zero value means the last cell of each face
		// is a centre cell.
		centerType_ = order_%3;
		nn_ = order_*order_;
		// Each side of an orbit walks row k plus row order-1-k, 2·order_ cells together, and there
		// are two sides; e.g. order 3, k 0: (5+1)·2 = 12.
		cycle_ = order_*4;
		centerCell_ = centerType_!=0 ? nn_-1 : -1;
		cells_ = new int[4][nn_];
		temp_ = new int[cycle_];
		pathes_ = new int[6][order_][cycle_];
		for(int idx=0; idx<6; idx++)
		{
			for(int k=0; k<order_; k++)
			{
				makeOrbit(order_, idx, k, getPath(idx, k));
			}
		}
	}

	private int[] getPath(int idx, int k)
	{
		return pathes_[idx][k];
	}

	/**
	 * Start index of row step in a triangle layout whose rows hold 2·size-1, 2·size-3, … cells;
	 * e.g. size 3, step 2 gives 5+3 = 8, the last entry of orbit3_.
	 */
	static int getOffset(int size, int step)
	{
		int ret = 0;
		int skip = size*2 - 1;
		for(int k=0; k<step; k++)
		{
			ret += skip;
			skip -= 2;
		}
		return ret;
	}

	/**
	 * Length of that row: size 3 gives 5, 3, 1 for steps 0, 1, 2; negative steps count as 0.
	 */
	static int getLen(int size, int step)
	{
		return (size*2 - 1) - Math.max(step, 0)*2;
	}

	/**
	 * GetFELink picks the group, a counts orbits from the far end, b moves two positions per k
	 * against rotate, and GetEFIndex selects which 2·order_ half of the cycle is read; e.g. order
	 * 2, k 0, rotate 3 gives a = 1, b = 5.
	 */
	private int getCellID(int idx, int vfidx, int k, int rotate)
	{	
		final int from = GetFELink(idx, vfidx);
		final int a = order_ - 1 - k;
		int b = ((k<<1)-rotate)%cycle_;
		// Java's % keeps the sign, so a negative remainder is wrapped into 0..cycle_-1.
		if(b<0)	b+=cycle_;
		final int c = GetEFIndex(from, idx)*order_*2;
		final int p = b<0 ? c+(cycle_+b) : c+b;
		final int q = p %cycle_;
		return getPath(from, a)[q];
	}


	int GetCellColors(int idx, int vfidx, int k, int rotate)
	{
		return CellConvert(getCellID(idx, vfidx, k, rotate));
	}

	/**
	 * Unpacks a path entry into face (bits 8 up), cell (bits 2–7) and the position's rotation,
	 * then colours the cell stored there.
	 */
	private int CellConvert(int a)
	{
		int abc = cells_[a>>8][(a>>2)&0x3f];
		int rotate = a&3;
		return CellConvert(abc, rotate);
	}

	//abc: face<<16 | cell<<4 | rotation
	private int CellConvert(int abc, int rotate)
	{
		// For types 1 and 2 the result carries a tag in bits 16 and up (0 one colour, 1–3 two
		// colours with the adjusted rotation plus one, 4 or 5 three colours) and colour codes in
		// 4-bit nibbles.
		final int idx = abc>>16;
		final int k = (abc>>4)&0xfff;
		// Adds the viewing rotation to the stored one; e.g. 2 and 2 give 1.
		int rotate2 = (rotate + (abc&3))%3;
		int q = 0;

		switch(type_)
		{
		case 2:
			switch(order_)
			{
			case 2:
				if(k==3)
				{
					// Highest n is shifted in first, so the link for rotate2 itself ends in the
					// low nibble.
					for(int n=2; n>=0; n--)
					{
						q <<= 4;
						q |= GetFELink(idx, (n+rotate2)%3);
					}
					// 0x50<<12 equals 5<<16, the three-colour tag isInitialized2 expects.
					q |= 0x50 << 12;
					break;
				}
				// Swaps rotations 1 and 2, leaving 0 unchanged.
				if(rotate2!=0)	rotate2 = 3 - rotate2;
				q = ((rotate2+1)<<16) | GetFELink(idx, (k+1)%3) | (GetFELink(idx, (k+2)%3)<<4);
				break;
			case 3:
				// In order 3 the middle row (cells 3–5) is one colour; rows 0 and 2 are two
				// colours, row 2 with the nibbles in reverse order.
				if(k/3 == 1)	q = GetFELink(idx, k%3);
				else if(k/3 == 0)
				{	
					if(rotate2!=0)	rotate2 = 3 - rotate2;

					int kp1 = GetFELink(idx, (k+1)%3);
					int kp2 = GetFELink(idx, (k+2)%3);
					q = ((rotate2+1)<<16) | kp1 | (kp2<<4);			
				}
				else //(k/3)==2
				{
					if(rotate2!=0)	rotate2 = 3 - rotate2;

					int kp1 = GetFELink(idx, (k+1)%3);
					int kp2 = GetFELink(idx, (k+2)%3);
					q = ((rotate2+1)<<16) | kp2 | (kp1<<4);
				}
				break;
			default:
				break;
			}
			break;
		case 1:
		{
			// Only order 2 has centerCell_ ≥ 0, and there centerType_ is 2, so the tag written is
			// 4.
			if(k == centerCell_)
			{
				for(int n=2; n>=0; n--)
				{
					q <<= 4;
					q |= GetFVLink(idx, (n+rotate2)%3);
				}
				q |= centerType_==2 ? (4<<16) : (5<<16);
				break;
			}
			final int a = k/3;
			final int k2 = k%3;
			switch(a)
			{
			case 0:
			case 2:
				q = GetFVLink(idx, k2);
				break;
			case 1:
			{
				int a2 = (k+1)%3;
				int a3 = (k+2)%3;
				if(rotate2!=0)	rotate2 = 3 - rotate2;
				// Odd orders swap the two links, so order 3 puts (k+2)%3 in the low nibble.
				if((order_&1)==1)
				{
					int t = a2;
					a2 = a3;
					a3 = t;
				}

				q = ((rotate2+1)<<16) | GetFVLink(idx, a2) | (GetFVLink(idx, a3)<<4);
			}
			break;
			default:
				break;
			}
			break;
		}

		default:
			// Types 0 and 3 colour a cell by its home face only.
			return idx;
		}
		return q;
	}

	void init()
	{
		// Resets every cell to its own face and index with rotation 0.
		for(int face=0; face<4; face++)
		{
			for(int c=0; c<nn_; c++)
			{
				cells_[face][c] = (face<<16)|(c<<4);
			}
		}
	}

	boolean isInitialized()
	{
		switch(type_)
		{
		case 1:	return isInitialized1();
		case 2:	return isInitialized2();
		case 3:	return isInitialized3();
		default:	return isInitialized0();
		}
	}

	private boolean isInitialized0()
	{
		// Solved when every cell of a face shares the home face of that face's first cell.
		for(int face=0; face<4; face++)
		{
			int c0 = getCellColor0(face, 0);
			for(int c=1; c<nn_; c++)
			{
				if(getCellColor0(face, c)!=c0)	return false;
			}
		}
		return true;
	}

	private int getCellColor0(int idx, int c)
	{
		return (cells_[idx][c]>>16)&3;
	}

	private boolean isInitialized1()
	{
		// The first three cells of each face must read as single colours; their codes become the
		// reference colours for later checks.
		int[][] vertexColors = new int[4][3];
		for(int idx=0; idx<4; idx++)
		{
			for(int k=0; k<3; k++)
			{
				int color = CellConvert(cells_[idx][k], 0);
				if((color>>16)!=0 /*vertex*/)	return false;
				vertexColors[idx][k] = color &0xf;
			}
		}

		// The three reference colours reached through GetVFLink and GetVertexIndex for each index
		// must agree.
		for(int idx=0; idx<4; idx++)
		{
			int color = -1;
			for(int k=0; k<3; k++)
			{
				int from = GetVFLink(idx, k);
				int c2 = GetVertexIndex(from, idx);
				if(color==-1)	color = vertexColors[from][c2];
				else if(color!=vertexColors[from][c2])	return false;
			}
		}

		for(int idx=0; idx<4; idx++)
		{
			int k1 = 0;
			int k2 = 0;
			// k1 tracks the row (c/3) and k2 the place in it (c%3), advanced at the bottom of the
			// loop.
			for(int c=0; c<nn_; c++)
			{
				int abc = CellConvert(cells_[idx][c], 0);
				int t = abc>>16;
				if(c==centerCell_)
				{
					if(t!=4 /*center*/)	return false;
					for(int v=0; v<3; v++)
					{
						int color = abc&0x0f;
						if(color != vertexColors[idx][v])	return false;
						abc >>= 4;
					}
				}
				else
				{
					if(k1!=1)
					{
						if(t!=0 /*vertex*/)	return false;
						// Compares the whole value, so the tag must be 0 and no upper nibbles may
						// be set.
						if(abc != vertexColors[idx][k2])	return false;
					}
					else
					{
						if(t!=1 /*edge*/)	return false;
						// k3 and k4 are k2+1 and k2+2 wrapped into 0–2; e.g. k2 = 2 gives 0 and 1.
						int k3 = k2+1;
						int k4 = k2+2;
						if(k3>2)	k3-=3;
						if(k4>2)	k4-=3;

						if((abc&0x0f) != vertexColors[idx][k4])	return false;
						if(((abc>>4)&0x0f) != vertexColors[idx][k3])	return false;
					}
				}
				if(k2==2)	{	k1++;	k2=0;	}
				else	k2++;
			}
		}

		return true;
	}

	private boolean isInitialized2()
	{
		// Reference colours come from cell (k+2)%3, so k = 0, 1, 2 read cells 2, 0, 1, each
		// required to carry tag 1.
		int[][] edgeColors = new int[4][3];
		for(int idx=0; idx<4; idx++)
		{
			for(int k=0; k<3; k++)
			{
				int k1 = k+2;
				if(k1>2)	k1 -= 3;
				int abc = CellConvert(cells_[idx][k1], 0);
				if((abc>>16) != 1 /*edge*/)	return false;
				edgeColors[idx][k] = abc & 0x0f;
			}
		}

		// Each of the six edges must report the same colour from both faces given by GetEFLink.
		for(int edge=0; edge<6; edge++)
		{
			int edgeColor = -1;
			for(int k=0; k<2; k++)
			{
				int from = GetEFLink(edge, k);
				int c2 = GetFEIndex(from, edge);
				if(edgeColor==-1)	edgeColor = edgeColors[from][c2];
				else if(edgeColor!=edgeColors[from][c2])	return false;
			}
		}

		for(int idx=0; idx<4; idx++)
		{
			int k1 = 0;
			int k2 = 0;
			for(int c=0; c<nn_; c++)
			{
				int abc = CellConvert(cells_[idx][c], 0);
				int t = abc>>16;

				if(c==centerCell_)
				{
					if(t!=5 /*edge center*/)	return false;
					for(int v=0; v<3; v++)
					{
						int color = abc&0x0f;
						if(color != edgeColors[idx][v])	return false;
						abc >>= 4;
					}
				}
				else
				{
					// The middle row must be one colour; other rows are two colours, with nibble
					// order reversed on row 2.
					if(k1==1)
					{
						if(t!=0 /*vertex*/)	return false;
						if(abc != edgeColors[idx][k2])	return false;
					}
					else
					{
						if(t!=1 /*edge*/)	return false;

						int k3 = k2+1;
						int k4 = k2+2;
						if(k3>2)	k3-=3;
						if(k4>2)	k4-=3;

						int k5,k6;
						if(k1==0)
						{
							k5 = k3;
							k6 = k4;
						}
						else
						{
							k5 = k4;
							k6 = k3;
						}

						if((abc&0x0f) != edgeColors[idx][k5])	return false;
						if(((abc>>4)&0x0f) != edgeColors[idx][k6])	return false;
					}
				}
				if(k2==2)	{	k1++;	k2=0;	}
				else	k2++;
			}
		}

		return true;
	}

	private boolean isInitialized3()
	{
		// Type 3 reports only face numbers as colors, so it uses the same solved condition as type 0.
		if(!isInitialized0())	return false;
		return true;
	}

	//idx: path group 0-5
	//k: orbit within the group
	//rotate: shift along the cycle
	//path entries: face<<8 | cell<<2 | rotation
	void slide(int idx, int k, int rotate)
	{
		final int rotsize = order_*10;
		// Negative shifts are treated as no shift.
		if(rotate<0)	rotate = 0;

		// Entry n moves to position (rotate+n) mod cycle_; e.g. cycle_ 8 and rotate 2 move the
		// cell at path[6] to path[0].
		final int base = rotate%cycle_;
		final int[] path = getPath(idx, k);
		for(int n=0, dst=base;; n++, dst=(dst+1)%cycle_)
		{
			int idx_src = path[n]>>8;
			int j_src = (path[n]>>2)&0x3f;
			final int rotate_src = path[n]&3;
			final int rotate_dst = path[dst]&3;
			temp_[dst] = cells_[idx_src][j_src];
			// New rotation is source turn plus the cell's own minus the destination turn; adding 3
			// keeps it non-negative before % 3.
			int rotate2 = (rotate_src+3)+(temp_[dst]&3)-rotate_dst;
			temp_[dst] &= ~3;
			temp_[dst] |= rotate2%3;

			if(n==cycle_-1)	break;
		}

		// Writing back only after temp_ is full lets source and destination positions overlap.
		for(int i=0; i<cycle_; i++)
		{
			int idx_dst = path[i]>>8;
			int j_dst = (path[i]>>2)&0x3f;
			cells_[idx_dst][j_dst] = temp_[i];
		}
	}

	static void makeOrbit(int order, int idx, int k, int[] path)
	{
		// Order 2 gives a = 2 and order 3 gives a = 3, selecting orbit2_ or orbit3_; order0 is
		// non-zero only for a = 2, which has a centre cell.
		order -= 2;
		int a = order;
		a &= 1;
		a += 2;
		int n = 0;
		int aa = a*a;
		short[] orbit = orbits_[a-1];
		int order0 = a%3;
		for(int side=0; side<2; side++)
		{
			// High nibble is the face, low two bits the turn by which cells are shifted within
			// each group of three.
			int base4 = orbits0_[idx][side<<1];
			int next = base4&3;
			int idx_next = base4>>4;
			int lendst = getOffset(a, k);
			int len = getLen(a, k);
			int step = 1;
			int from = lendst;

			// The first leg walks row k forward and the second walks row a-1-k backward, giving 2a
			// entries per side and 4a = cycle_ in all.
			for(int t=0; t<len; t++, from+=step)
			{
				// The centre cell (value aa-1) keeps its index and takes the turn itself as its
				// rotation.
				if(order0!=0 && orbit[from]==aa-1)
				{
					path[n++] = (idx_next<<8) | ((aa-1)<<2) | next;
				}
				else
				{
					int a_src = orbit[from]&0xff;
					int id_src = orbit[from]>>8;
					int ax = a_src/3;
					int ax2 = a_src%3;
					// Low byte is the cell, shifted by next inside its group of three; the high
					// byte becomes the rotation. E.g. 0x108 with next 1 gives cell 2·3+(2+1)%3 =
					// 6, rotation 1.
					path[n++] = (idx_next<<8) | ((ax*3+((ax2+next)%3))<<2) | id_src;
				}
			}

			base4 = orbits0_[idx][(side<<1)+1];
			next = (base4&3);
			idx_next = (base4>>4);
			lendst = getOffset(a, a-1-k);
			len = getLen(a, a-1-k);
			from = lendst+len-1;
			for(int t=len-1; t>=0; t--)
			{
				{
					if(order0!=0 && orbit[from]==aa-1)
					{
						path[n++] = (idx_next<<8) | ((aa-1)<<2) | (next);
					}
					else
					{
						int a_src = orbit[from]&0xff;
						int id_src = orbit[from]>>8;

						int ax = a_src/3;
						int ax2 = a_src%3;
						path[n++] = (idx_next<<8) | ((ax*3+((ax2+next)%3))<<2) | (id_src);
					}
					from -= step;
				}
			}
		}
	}
}
