/*
 * Models a 28-cell puzzle (cells 0-3 plus 24 others) as a permutation in cells_: each entry holds
 * the home cell of the piece now there in its low five bits and that piece's orientation in bits
 * 16-17. The constructor picks a colour scheme by type, fills centerColors_ with packed colour
 * words per home cell, then puts every piece home. twistF cycles the six cells of one orbit, and
 * twistV turns a cell 0-3 together with the nine cells around it. The isInitialized checks read
 * colours back through getCenterColors to test whether they match the scheme's solved pattern.
 */
package jzzz;

//24(+4) cells
class CTruncTetra extends CTruncTetraLinks
	implements CMathConstants
{
	int GetType(){return type_;}

	static final byte[][] vvLinks2_ = {//隣接vertices
		{ 0, 1, 9, 2, 6, 3,15,10, 8, 7, 4,13,12,14, 5,11},
		{ 4, 5,13, 6, 2, 7,11,14,12, 3, 0, 9, 8,10, 1,15},
		{ 8, 9, 1,10,14,11, 7, 2, 0,15,12, 5, 4, 6,13, 3},
		{12,13, 5,14,10,15, 3, 6, 4,11, 8, 1, 0, 2, 9, 7},
	};
	static final byte[][] vfLinks2_ = {//逆順
		{ 4,26,14,23,11,16, 0,24, 2,22, 3,19,12, 6,10,15,
			7, 8,27, 5,17,18, 9,21,20,13,25, 1},
		{ 5,27,15,22,10,17, 1,25, 3,23, 2,18,13, 7,11,14,
			6, 9,26, 4,16,19, 8,20,21,12,24, 0},
		{ 6,24,12,21, 9,18, 2,26, 0,20, 1,17,14, 4, 8,13,
			5,10,25, 7,19,16,11,23,22,15,27, 3},
		{ 7,25,13,20, 8,19, 3,27, 1,21, 0,16,15, 5, 9,12,
			4,11,24, 6,18,17,10,22,23,14,26, 2},
	};

	private static final byte[]	colors8_ = {
		0, 3, 2, 1, 1, 2, 3, 0, 2, 1, 0, 3, 3, 0, 1, 2,
	};

	/** 24セルのオービット分類 */
	static final byte[][] orbitOrients_ = {
		{ 0,2,0,2,0,2},
		{ 0,2,2,2,1,2},
		{ 2,0,2,0,2,0},
	};
	/**
	 * orbits_[f&3][orbit] lists, in cycle order, the six cells twistF moves; orbitOrients_[orbit]
	 * gives each position's orientation offset. The three rows for a centre repeat the first 18
	 * entries of vfLinks2_ for that centre, in groups of six.
	 */
	static final byte[][][] orbits_ = {//[4][3][6]
		{
			{ 4,26,14,23,11,16},
			{ 0,24, 2,22, 3,19},
			{12, 6,10,15, 7, 8},
		},{
			{ 5,27,15,22,10,17},
			{ 1,25, 3,23, 2,18},
			{13, 7,11,14, 6, 9},
		},{
			{ 6,24,12,21, 9,18},
			{ 2,26, 0,20, 1,17},
			{14, 4, 8,13, 5,10},
		},{
			{ 7,25,13,20, 8,19},
			{ 3,27, 1,21, 0,16},
			{15, 5, 9,12, 4,11},
		},
	};
	protected int[]		cells_ = new int[24+4];
	/**
	 * Indexed by home cell, not by current position. Bits 0-11 hold up to three 4-bit colours,
	 * nibble 0 first; bits 16-19 hold a cell type: 0 is one colour, 1 and 2 are rotatable triples,
	 * and 4-6 are pairs readable from one side only.
	 */
	private int[]		centerColors_ = new int[24+4];

	private int[]		temp_ = new int[9];
	private int			type_ = 0;
	private int getCenter(int i){return cells_[i];}

	CTruncTetra(int type){
		type_ = type;
		setCenterColors();
		initCells();
	}
	private void setCenterColors(){//construct
		switch(type_){
		default:
			for(int p=0; p<4; p++){
				int o = 0;
				for(int k=2; k>=0; k--){
					// Packs the vertex group (link >> 2) behind each of the three neighbour slots,
					// slot 0 in the lowest nibble, as the type-2 colours of cell p.
					o = (o << 4) | (getFVLink2(p, k) >> 2);//頂点をcolorとみなす
				}
				centerColors_[p] = (2 << 16) | o;
			}//for(p)
			// Every cell listed for vertex p<<2 gets colour p. For type 3 the triple alternates:
			// with p=1 (n=6), even k stores 0x116 and odd k 0x611, which reads as 0x116 once
			// isInitialized0 rotates it by 2.
			for(int p=0; p<4; p++){
				int ss = p << 2;
				for(int k=0; k<6; k++){
					int i = vfLinks_[ss][k];
					centerColors_[i] = p;
					if(type_ == 3){
						int n = 7 - p;
						int col = (k&1) == 0 ? ((p<<8)|(p<<4)|n)
									: ((n<<8)|(p<<4)|p);
						centerColors_[i] = (1 << 16) | col;
					}
				}//for(k)
			}//for(p)
			break;
		case 1:
		case 4:
			for(int p=0; p<4; p++){
				centerColors_[p] = p;
				for(int k=0; k<3; k++){
					int red = 7-(getFVLink2(p, k) >> 2);
					int ffI = ffLinks_[p][k];
					int ffi1 = getNextFFLink(ffI, p, 1);
					int ffi2 = getNextFFLink(ffI, p, 2);
					int v1 = CTetraInterface.vfLinks_[p][(k+1)%3];
					int v2 = CTetraInterface.vfLinks_[p][(k+2)%3];
					// Type 4 gives all three cells three colours; type 1 gives ffI the plain
					// colour p and its two followers type-6 pairs, which getCellColors4 accepts
					// only when read from direction 2 at orientation 0.
					if(type_ == 4){
						centerColors_[ffI] =   (1<<16) | (p<<8) | (p<<4) | red;
						centerColors_[ffi1] =  (1<<16) | (red<<8) | (v1<<4) | p;
						centerColors_[ffi2] =  (1<<16) | (red<<8) | (p<<4) | v2;
					}else{
						centerColors_[ffI] =   p;
						centerColors_[ffi1] =  (6 << 16) | (p<<4) | v1;
						centerColors_[ffi2] =  (6 << 16) | (v2<<4) | p;
					}
				}//for(k)
			}//for(p){
			break;
		case 2:
		case 5:
			// Each cell takes colors8_ of its three vertices, vertex slot 0 in the lowest nibble;
			// type 5 inverts (xor 7) the colour of vertices whose low two bits are 0.
			for(int i=0; i<28; i++){
				int col = 0;
				for(int k=2; k>=0; k--){
					col <<= 4;
					int sc = fvLinks_[i][k];
					int sCol = colors8_[sc];
					if(type_ == 5 && (sc&3) == 0)  sCol ^= 0x7;
					col |= sCol;
				}
				centerColors_[i] = 0x10000 | col;
			}//for(i)
			break;
		case 6:
			{
			// Maps a vertex to a colour index by group (v>>2) and slot ((v&3)-1), three slots per
			// group; vertex 5 reads f2i[1*3+0], which is 5.
			int[] f2i = new int[]{
				0, 2, 1,
				5, 2, 4,
				0, 3, 4,
				5, 3, 1,
			};
			for(int p=0; p<4; p++){
				int[] col = new int[]{0,0,0};
				for(int k=0; k<3; k++){
					byte sc = fvLinks_[p][k];
					col[k] = f2i[(sc>>2)*3+((sc&3)-1)];
				}
				centerColors_[p] = (1<<16)| (col[2]<<8) | (col[1]<<4) | col[0];
				for(int k=0; k<3; k++){
					int ffi = ffLinks_[p][k];
					int c0 =  col[(k+1)%3];
					int c1 =  col[(k+2)%3];
					centerColors_[ffi] = (4 << 16) | (c1 << 4) | c0;
					int ffi2 = getNextFFLink(ffi, p, 1);
					centerColors_[ffi2] = c0;
				}
			}//for(p)
			}
			break;
		case 7:
			for(int i=0; i<28; i++){
				// A cell touching a vertex with low bits 0 becomes type 4+k, k being that vertex's
				// slot, so its two colours read only from that side; other cells get three
				// vertex-derived colours.
				int k=0;
				for(; k<3; k++){
					if((fvLinks_[i][k] & 3) == 0)  break;
				}
				if(k < 3){
					int v0 = fvLinks_[i][(k+2) % 3];//UR
					int v1 = fvLinks_[i][(k+1) % 3];//R
					centerColors_[i] = ((4+k) << 16)
						  | ((v1>>2)*3+((v1&3)-1) << 4)
						  | ((v0>>2)*3+((v0&3)-1));
					continue;
				}
				int col = 0;
				for(int n=2; n>=0; n--){
					col <<= 4;
					int sc = fvLinks_[i][n];
					int sCol = (sc >>2)*3+((sc&3)-1);
					col |= sCol;
				}
				centerColors_[i] = 0x10000 | col;
			}//for(i)
			break;
		}//switch(type_)
	}//setCenterColors

	/**
	 * Moves the piece at cs[p] to cs[(p+k)%6] and recomputes its orientation from the offsets of
	 * the source and target positions: in orbit 0 with k=1, a piece moving from offset 0 to offset
	 * 2 gets (orient+1)%3. All six are saved in temp_ first because the cycle overwrites cells it
	 * still has to read; counts of 0 or 6 do nothing.
	 */
	void twistF(int f, int orbit, int cnt)//24+4
	{//正規のオービット回転
		int pi = (f & 3);
		int k = (cnt % 6);
		if(k == 0)  return;

		byte[] cs = orbits_[pi][orbit];
		byte[] ors = orbitOrients_[orbit];

		for(int p=0; p<6; p++){
			temp_[p] = cells_ [cs[p]];
		}
		for(int p=0, n=k;;){
			int s = temp_[p];

			int orient = (s >> 16) & 3;
			int or = (3 + orient + ors[p] - ors[n]) % 3;
			cells_[cs[n]] = (s & ~0x30000) | (or << 16);

			if(p == 5)  break;
			++p;
			if(++n == 6)  n = 0;
		}
	}//twistF

	/**
	 * Turns cell (v&3)^1 by -k mod 3, then shifts the three groups around it k places along
	 * ffLinks_; each group is a neighbour plus its next two cells counted from the centre. All
	 * nine cells are saved in temp_ before any write.
	 */
	void twistV(int v, int cnt)
	{
		int vi = (v&3) ^ 1;
		int k = (cnt % 3);
		if(k == 0)  return;

		int cr = cells_[vi];
		int orient = (cr >> 16) & 3;
		orient = (orient + (3-k)) % 3;
		cells_[vi] = (cr & ~0x30000) | (orient << 16);

		//以下正規のオービット回転
		for(int p=0; p<3; p++){
			int ffi = ffLinks_[vi][p];
			int ffi1 = getNextFFLink(ffi, vi, 1);
			int ffi2 = getNextFFLink(ffi, vi, 2);

			temp_[p]   = cells_[ffi];
			temp_[p+3] = cells_[ffi1];
			temp_[p+6] = cells_[ffi2];
		}
		for(int p=0, m=k;;){//リング回転
			int ffi = ffLinks_[vi][m];
			int ffi1 = getNextFFLink(ffi, vi, 1);
			int ffi2 = getNextFFLink(ffi, vi, 2);

			cells_[ffi]  = temp_[p];
			cells_[ffi1] = temp_[p+3];
			cells_[ffi2] = temp_[p+6];

			if(p == 2)  break;
			++p;
			if(++m == 3)  m = 0;
		}//for(p)
	}//twistV

	void initCells(){
		for(int i=0; i<24+4; i++){
			cells_[i] = i;
		}
	}//initCells

	boolean isInitialized()
	{
		// Types 0 and 3, and any type not listed, fall to isInitialized0.
		switch(type_){
		default:	return isInitialized0();
		case 1:		return isInitialized1();
		case 2:
		case 5:		return isInitialized2();
		case 4:		return isInitialized4();
		case 6: case 7:		return isInitialized6();
		}
	}
	private static int getCellType(int s){ return (s >> 16) & 0xf; }
	private int getCellColors0(int i){ return getCellColors0_(getCenterColors(i)); }
	private int getCellColors1(int i, int u){
		int col = getCenterColors(i);
		return getCellColors1_(col, u);
	}
	private int getCellColors2(int i, int u){
		int col = getCenterColors(i);
		return getCellColors2_(col, u);
	}
	private int getCellColors4(int i, int vi){
		return getCellColors4_(getCenterColors(i), vi);
	}

	private static int getCellColors0_(int s)
	{
		if(getCellType(s) != 0)  return -1;
		return s & 0xf;
	}
	/**
	 * Rotates the 12-bit triple so that nibble (vi+orientation)%3 ends up lowest: 0x321 becomes
	 * 0x132 for 1 and 0x213 for 2. Returns -1 unless the piece is type 1.
	 */
	private static int getCellColors1_(int s, int vi)
	{//乗算(x3)
		int type = getCellType(s);
		if(type != 1)  return -1;

		int o = s >> 20;
		o = (vi + (o & 3)) % 3;
		int v = s;
		if(o == 1)       return ((v&0xf)<<8) | ((v>>4)&0xff);
		else if(o == 2)  return ((v&0xff)<<4) | ((v>>8)&0xf);
		return v & 0xfff;
	}//getCellColors1_
	private static int getCellColors2_(int s, int vi)
	{//乗算(x3)
		int type = getCellType(s);
		if(type != 2)  return -1;

		int o = s >> 20;
		o = (vi + (o & 3)) % 3;
		int v = s;
		if(o == 1)       return ((v&0xf)<<8) | ((v>>4)&0xff);
		else if(o == 2)  return ((v&0xff)<<4) | ((v>>8)&0xf);
		return v & 0xfff;
	}//getCellColors2_
	/**
	 * Succeeds only when the piece's type equals 4 plus the combined direction, so a two-colour
	 * piece shows its low byte from one side only.
	 */
	private static int getCellColors4_(int s, int vi)
	{
		int o = s >> 20;
		o = (vi + (o & 3)) % 3;
		int type = getCellType(s);
		if(type != (4+o))  return -1;
		return s & 0xff;
	}//getCellColors4_


	/**
	 * Learns each vertex group's colour from the type-2 cells 0-3, failing when two of them
	 * disagree, and then requires all six cells around vertex p<<2 to show that colour.
	 */
	private boolean isInitialized0()
	{
		int cols[] = {-1, -1, -1, -1};
		for(int i=0; i<4; i++){
			int cr = getCellColors2(i, 0);
			if(cr == -1)  return false;

			int orient = (cr >> 20) & 3;
			for(int k=0; k<3; k++){
				int p = getFVLink2(i, k) >> 2;

				int ak = ((orient+k) % 3), c = cr;
				c >>= (ak << 2);//色k=color
				c &= 0xf;

				if(cols[p] == -1){
					cols[p] = c;
				}else if(cols[p] != c){
					return false;
				}
			}//for(k)
		}//for(i)

		if(type_ == 3){//対頂点色で初期化
			for(int i=0; i<4; i++){
				int c = cols[i];
				cols[i] = (7 - c) | (c << 4) | (c << 8);
			}
		}

		for(int p=0; p<4; p++){
			int ss = p << 2;
			for(int k=0; k<6; k++){
				int i = vfLinks_[ss][k];
				if(type_ == 3){
					int or = (k&1) << 1;
					int cr = getCellColors1(i, or);
					if(cr != cols[p]){
						return false;
					}
				}else{
					int col = getCellColors0(i);
					if(col != cols[p])  return false;
				}
			}//for(k)
		}//for(p)
		return true;
	}//isInitialized0

	/**
	 * Each centre's plain colour must also appear on its three neighbours and, read from direction
	 * 2, in the nibble of each follower that setCenterColors set to p: nibble 1 for the first
	 * follower, nibble 0 for the second.
	 */
	private boolean isInitialized1()
	{
		for(int p=0; p<4; p++){
			int cr0 = getCellColors0(p);
			if(cr0 < 0)  return false;

			for(int k=0; k<3; k++){//Centerと同色peripheral
				int ffi = ffLinks_[p][k];
				int col = getCellColors0(ffi) & 0xf;
				if(col != cr0)  return false;

				for(int n=1; n<=2; n++){
					int ffi2 = getNextFFLink(ffi, p, n);
					int cr2 = getCellColors4(ffi2, 2);
					if(n==1)  cr2 >>= 4;
					if((cr2 & 0xf) != cr0)  return false;
				}
			}//for(k)
		}//for(p)
		return true;
	}//isInitialized1

	private boolean isInitialized2()
	{
		// Vertices with low bits 0 have six cells and the others five; each cell is read through
		// its own slot for that vertex, so the lowest nibble is the colour facing that vertex, and
		// all of them must agree.
		for(int i=0; i<16; i++){
			int col0 = -1;
			for(int n=(i&3)==0 ? 5 : 4; n>=0; n--){
				int 	vi = vfLinks_[i][n];
				int k = getFVIndex(vi, i);
				int cr1 = getCellColors1(vi, k);

				if(col0 == -1)  col0 = cr1&0xf;
				else if(col0 != (cr1&0xf))  return false;
			}
		}
		return true;
	}//isInitialized2

	/**
	 * The centre colour must fill the upper two nibbles of each neighbour, and the low nibble must
	 * match across neighbours reached through the same vertex group. Each follower must carry that
	 * group colour in nibble 2 and the centre colour in nibble 0 or 1.
	 */
	private boolean isInitialized4()
	{
		int[] cols = {-1, -1, -1, -1};
		for(int p=0; p<4; p++){
			int cr0 = getCellColors0(p);
			if(cr0 == -1)  return false;

			int cCol = cr0 & 0xf;
			for(int k=0; k<3; k++){//Centerと同色peripheral
				int ffi = ffLinks_[p][k];
				int cr1 = getCellColors1(ffi, 0);
				int f = getFVLink2(p, k) >> 2;
				if(cols[f] == -1)  cols[f] = cr1&0xf;
				else if(cols[f] != (cr1&0xf))  return false;

				if(((cr1 >> 4)&0xf) != cCol)  return false;
				if(((cr1 >> 8)&0xf) != cCol)  return false;

				for(int n=1; n<=2; n++){
					int ffi2 = getNextFFLink(ffi, p, n);
					int cr = getCellColors1(ffi2, 0);
					int cr2 = (cr >> 8) & 0xf;
					if(cr2 != cols[f])  return false;

					if(n==2)  cr >>= 4;
					if((cr & 0xf) != cCol)  return false;
				}
			}//for(k)
		}//for(p)
		return true;
	}//isInitialized4

	/**
	 * Each neighbour must be a type-4 pair holding the centre's other two colours in rotated
	 * order. Type 6 then requires the second follower to be plain c2, while type 7 reads both
	 * followers from the side that faces ffi.
	 */
	private boolean isInitialized6()
	{
		for(int p=0; p<4; p++){
			int cr1 = getCellColors1(p, 0);
			if(cr1 == -1)  return false;
			int[] cols = {cr1 & 0xf, (cr1 >> 4) & 0xf, (cr1 >> 8) & 0xf};

			for(int k=0; k<3; k++){//Centerと同色peripheral
				int c0 = cols[0];
				int c1 = cols[(k+1)%3];
				int c2 = cols[(k+2)%3];
				int ffi = ffLinks_[p][k];
				int cr4 = getCellColors4(ffi, 0);
				if(cr4 == -1)  return false;

				if((cr4 & 0xf) != c1)  return false;
				if(((cr4 >> 4) & 0xf) != c2)  return false;

				int ffi2 = getNextFFLink(ffi, p, 2);
				if(type_ == 6){
					int cr0 = getCellColors0(ffi2);
					if(cr0 != c2)  return false;
				}else{//type_ == 7
					int k2 = getFFIndex(ffi2, ffi);
					cr4 = getCellColors4(ffi2, (k2+2)%3);
					if((cr4 & 0xf) != c2)  return false;

					int  ffi1 = getNextFFLink(ffi, p, 1);
					k2 = getFFIndex(ffi1, ffi);
					cr4 = getCellColors4(ffi1, (k2+1)%3);
					if(((cr4 >> 4) & 0xf) != c1)  return false;

				}
			}//for(k)
		}//for(p)
		return true;
	}//isInitialized6

	/**
	 * Finds the colours by the home index of the piece now in cell i and moves that piece's
	 * orientation into bits 20-21, where the getCellColors helpers read it.
	 */
	int getCenterColors(int i){
		int type = 0;
		int iCenter = getCenter(i);
		int cidx = iCenter & 0x1f;
		int col = centerColors_[cidx] & 0xfffff;
		type = (iCenter >> 16) & 3;
		col |= type << 20;
		return col;
	}

//////////////////////////////////////////////////
	static byte[][] fvIndices_ = {
		{0,2, 0,2, 0,2},
		{1,1,1, 0,2},
		{0,1,1, 0,2},
		{2,1,1, 0,2},
	};
}//class CTruncTetra
