/*
 * Models a 2x2x2 cube as a permutation of 24 corner facet cells (8 corners × 3 facets, cell =
 * corner*3 + facet) held in cells_, starting from the identity. The constructor derives, from the
 * inherited face tables, three 4-cell orbits per face; twist cycles each orbit with the shared
 * scratch buffer temp_. getConjugacyCode_ follows corner cycles through traceCycle_, sorts them
 * and looks their lengths up in cycles_ to get a compact class code, which printCube, test2 and
 * conjugacyCodeString decode or print. The test routines apply commutators and random move walks
 * to the shared state, calling init before each run.
 */
package jzzz;

import java.util.Random;

class CPocketCube extends CCubeBase
{
	/**
	 * Indexed [face][facet offset][corner position]; each innermost array lists the four cells
	 * that one quarter turn of that face moves among themselves.
	 */
	int	[][][]orbits_=new int[6][3][4];
	byte[] cells_=new byte[24];
	/**
	 * Scratch buffer of four cells that permute_ uses while cycling one orbit; it is shared by all
	 * twists of this instance.
	 */
	byte[] temp_=new byte[4];
	
	static final String []sequences5_={"R',D',R,D,R',D',R,F,D,F',D',F,D,F',",
		"R',D'2,R,D'2,F,D,F',D',",
		"R',D,R,D,F,D',F',D',",
		"R',D',R,D,F,D,F',D',",
		"R',D',R,D,F,D,F',",
		"R',D,R,D,F,D',F',",
		"R',D'2,R,D'2,F,D,F',D'2,",
		"R',U,F'2,U',F,U'2,F',R',U'2,F',B,D',",
		"R',D',R,D',R',D'2,R,D'2,",
		"R',D'2,R,D,R',D,R,D'2,",
		"R',D'2,F,D,F',D,R'2,D',R,D,R',",
	};
	/**
	 * Factors used by getCycleSize_, indexed by how many cycles share one length, minus one.
	 */
	private static byte[] lens_ = {3,6,10,15,21,28,36,45,};
	
	/**
	 * Counts cycles per length from the nibbles, then multiplies lens_[count-1] over the distinct
	 * lengths; e.g. entry 4 (2222) gives lens[1]=4 and a size of lens_[3]=15, and entry 8 (332)
	 * gives lens_[1]*lens_[0]=6*3=18.
	 */
	private static int getCycleSize_(int i){
		int n = (int)(cycles_[i]>>32);
		int lens[]= {0,0,0,0,0,0,0,0};
		int v = (int)cycles_[i];
		for(int j = 0 ; j < n ; j++,v>>=4)
			++lens[(v&0xf) - 1];
		int size = 1;
		for(int j = 0 ; j < 8 ; ++j){
			if(lens[j] !=0)
				size *= lens_[lens[j] - 1];
		}
		return size;
	}
	
	
	/* (#cycles<<32) | cycle lengths, 4 bits each, lowest nibble = longest cycle */
	protected static long []cycles_={
		(8L<<32)|0x11111111L,	/* 11111111; 0 */
		(7L<<32)|0x1111112L,	/* 2111111; 1 */
		(6L<<32)|0x111122L,		/* 221111; 2 */
		(5L<<32)|0x11222L,		/* 22211; 3 */
		(4L<<32)|0x2222L,		/* 2222; 4 */
		(6L<<32)|0x111113L,		/* 311111; 5 */
		(5L<<32)|0x11123L,		/* 32111; 6 */
		(4L<<32)|0x1223L,		/* 3221; 7 */
		(3L<<32)|0x233L,		/* 332; 8 */
		(4L<<32)|0x1133L,		/* 3311; 9 */
		(5L<<32)|0x11114L,		/* 41111; 10 */
		(4L<<32)|0x1124L,		/* 4211; 11 */
		(3L<<32)|0x224L,		/* 422; 12 */
		(3L<<32)|0x134L,		/* 431; 13 */
		(2L<<32)|0x44L,			/* 44; 14 */
		(4L<<32)|0x1115L,		/* 5111; 15 */
		(3L<<32)|0x125L,		/* 521; 16 */
		(2L<<32)|0x35L,			/* 53; 17 */
		(3L<<32)|0x116L,		/* 611; 18 */
		(2L<<32)|0x26L,			/* 62; 19 */
		(2L<<32)|0x17L,			/* 71; 20 */
		(1L<<32)|0x8L,			/* 8; 21 */
	};
	/**
	 * For face i, corner j and offset k, the cell is link*3+(index+k)%3; e.g. link 2 and index 2
	 * put cells 8, 6 and 7 into orbits 0, 1 and 2, so a turn keeps each corner's facets in step.
	 */
	CPocketCube()
	{
		for(int i=0;i<6;++i){			
			for(int j=0;j<4;++j){
				int link=fvLinks_[i][j];
				byte index=fvfIndices_[i][j];
				for(int k=0;k<3;++k)
					orbits_[i][k][j]=link*3+(index+k)%3;
			}
		}
		init();

	}
	
	void init()
	{
		for(byte i=0;i<24;++i)
			cells_[i]=i;
	}
	/**
	 * Compares the colour of every cell a face shows with the colour of its first corner on that
	 * face, and returns false at the first mismatch; the colour is the looked-up value shifted
	 * right by 2.
	 */
	boolean isSolved()
	{
		int newColor;
		int color=-1;
		for(int i=0;i<6;++i){
			for(int j=0;j<4;++j){
				int link=fvLinks_[i][j];
				byte index=fvfIndices_[i][j];
				newColor=(int)vCells24_[0][cells_[link*3+index]]>>2;
				if(j==0){
					color=newColor;
					continue;
				}
				if(newColor!=color)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * times is the number of quarter-turn steps passed to permute_; RotateF supplies 4-f1. All
	 * three orbits move by the same amount, so corners travel whole.
	 */
	void twist(int id,int times){
		for(int i=2;i>=0;--i)
			CCells.permute_(orbits_[id][i],cells_,temp_,4,times);
	}

	/**
	 * Views the state from vcell, picks the best-matching reorientation with countFixed_ and
	 * prints fixed and offset counts, that orientation as i>>2 and i&3, the sorted cycles, and two
	 * per-corner listings.
	 */
	void printCube(int vcell){
		byte []tmpCells=new byte[24];
		getCells_(vcell,cells_,tmpCells);
		int fixInfo=countFixed_(tmpCells);
		int i=fixInfo>>8;
		String msg=""+((fixInfo&0x0f))+((fixInfo>>4)&0x0f)+":"+(i>>2)+(i&3);
		String strCycles="";
		
		byte []tmpCells2=new byte[24];
		for(int j=0;j<24;++j)
			tmpCells2[j]=vCellIndex_(i,tmpCells[j]);
		int []buf=new int[8];
		int ret=getConjugacyCode_(tmpCells2,i,buf);
		i=ret>>16;
		if(i>=cycles_.length)
			return ;
		int numCycles=(int)(cycles_[i]>>32);
		for(int k=0;k<numCycles;++k){
			// A twisted cycle's length is tripled only as a step bound; cycleString_ still stops
			// once it reaches another facet of the starting corner.
			int actual=(buf[k]>>16)*3;
			int len=buf[k]&0xf;
			if((buf[k]&0x30)!=0)
				len*=3;
			
			strCycles+=cycleString_(tmpCells2,actual,len);
			if(k<numCycles-1)
				strCycles+=",";
		}
		byte[] tmpCells3=new byte[24];	
		// Finds the first row whose entry 23 matches the viewed cell 23, or falls back to 23.
		for(i=0;i<23 && vCells_[i][23]!=tmpCells[23];++i)
			;
		getVCellIndices(i,tmpCells,tmpCells3);
		
		CTracer.println(msg+":"+strCycles+":"+bytesString_(tmpCells3)+":"+bytesString2_(tmpCells3));
	}
	private static void getVCellIndices(int vcell,byte []in,byte[] out){
		for(int i=0;i<24;++i)
			out[i]=vCellIndex_(vcell,in[i]);
	}
	
	protected static int getConjugacyCode_(byte[] cells)
	{
		return getConjugacyCode_(cells,0,null);
	}
	/**
	 * Returns (index into cycles_ << 16) | 2 twist bits per sorted cycle; when the length pattern
	 * is absent from the table the index equals cycles_.length, which printCube checks for. buf,
	 * when given, receives the sorted cycle records.
	 */
	protected static int getConjugacyCode_(byte[] cells,int vcell,int []buf)
	{
		int cycleMask=0;
		if(buf==null)		
			buf=new int[8];
		int ret;
		int n=0;
		for(int i=0;i<24;i+=3){
			if((cycleMask&(1<<i))!=0)
				continue;
			ret=traceCycle_(cells,vcell,i);
			if(ret==-1)
				continue;
			
			cycleMask|=ret&0x00ffffff;
			// Packs the starting corner in bits 16 and up, the cycle length in bits 0-3 and the
			// twist turns in bits 4-5, taken from traceCycle_'s turns<<28 | len<<24.
			buf[n++]=((i/3)<<16)|((ret>>24)&0x3f);
		}
		
		//sort cycles
		for(int i=0;i<n-1;++i){
			for(int j=i+1;j<n;++j){
				int len1=buf[i]&0xf;//cycle length
				int len2=buf[j]&0xf;
				int type1=(buf[i]>>4)&3;//twist type
				int type2=(buf[j]>>4)&3;
				// Orders by length descending and, for equal lengths, by twist type ascending, so
				// that val matches the longest-first nibble order stored in cycles_.
				if(len2>len1 || (len2==len1 && type2<type1)){
					int temp=buf[i]; buf[i]=buf[j]; buf[j]=temp;
				}
			}
		}
		//assemble codes for # cycles and cycle types
		long val=0;
		for(int i=0;i<n;++i)
			val|=(((buf[i]&0xf))<<(i<<2));
		val|=(long)n<<32;
		//search the cycle list for the cycle type and attach twist type
		int i;
		for(i=0;i<cycles_.length && val!=cycles_[i] ;++i)
			;
		// On a miss it only prints; i stays at cycles_.length and still goes into the returned
		// code.
		if(i==cycles_.length){
			//cannot find this type in list
			CTracer.println("illegal code "+Long.toHexString(val));
		}
		int val2=0;
		for(int j=0;j<n;++j)
			val2|=((buf[j]>>4)&3)<<(j<<1);
		// For example, the solved state has eight untwisted 1-cycles, which match entry 0 with no
		// twist bits, so the code is 0.
		return (i<<16)|val2;
	}

	/**
	 * Writes each visited cell as corner and facet digits, for example "[30,52,11]", and appends +
	 * when the walk returns to the start corner at the next facet, or - at the other one.
	 */
	private static String cycleString_(byte[] cells,int start,int len)
	{
		String ret="[";
		int startFace=start/3,preFace;
		int startCell=start%3;
		int preCell;
		int i=start;
		for(int j=0;j<len;++j){
			ret+=""+i/3+i%3;
			i=cells[i];
			if(i==start)
				break;
			preFace=i/3;
			preCell=i%3;
			if(preFace==startFace)
				{ret+=((preCell== (startCell+1)%3) ?"+":"-");break;}
			ret+=",";
		}
		return ret+"]";
	}

	/**
	 * Inverse lookup in row i: returns the position k holding j, checking only the first 23
	 * positions and returning 23 otherwise.
	 */
	protected static byte vCellIndex_(int i,int j)	{
		for(int k=0;k<23;++k)
			if(vCells_[i][k]==j)	return (byte)k;
		return 23;
	}
	//@return (turns<<28)|(length<<24)|mask of the visited pieces' cells, -1 for no cycle found.
	private static int traceCycle_(byte[] cells,int vcell,int nextStart)
	{
		
		// Follows cells from nextStart and marks all three cells of each corner it visits (7 <<
		// corner*3), so the caller skips corners that are already in a cycle.
		int len=0,i=nextStart,cycleMask=0,turns=0;
		int step;
		for(step=0;step<cells.length;++step){
			cycleMask|=7<<(i/3*3);
			++len;
			i=cells[i];
			if(i==nextStart)
				break;
			// Reaching another facet of the start corner closes a twisted cycle; e.g. start 6 and
			// arrival at 8 give turns (3+8-6)%3 = 2, and arrival at 7 gives 1.
			if(i/3==nextStart/3)
				{turns=3+i-nextStart;turns%=3;break;}
		}
		// Only when no return to the start corner happens within 24 steps, which a permutation of
		// the 24 cells cannot produce.
		if(step==cells.length)
			return -1;
		return ((turns)<<28)|(len<<24)|cycleMask;
	}

	
	
	
	/**
	 * Tries the 24 rows of vCells_ as reference states, checking the first cell of each corner: an
	 * exact match counts as fixed, and the right corner at another facet counts as off.
	 */
	static int countFixed_(byte []a)
	{
		int fixed=-1;
		int off=-1;
		int piecesFixed=-1;
		int maxOff=-1;
		for(int i=0;i<24;++i){
			int fixed2=0,mask=0;
			int off2=0;
			for(int j=0;j<24;j+=3){
				if(a[j]==vCells_[i][j])
					{++fixed2;mask|=(1<<(j/3));}
				else if((a[j]/3)==(vCells_[i][j]/3))
					++off2;
			}
			// A later row wins only with more fixed corners, or with as many fixed corners and
			// more off ones, so the earliest row wins full ties.
			if(fixed2>fixed || (fixed2==fixed && off2>maxOff))
				{fixed=fixed2;off=i; maxOff=off2;piecesFixed=mask;}
			// Stops at the first row with four or more fixed corners, even if a later row would
			// match better.
			if(fixed>3)
				break;
		}
		// The result is (row << 8) | (off << 4) | fixed; printCube splits it in that order.
		int offset=(maxOff<<4)|fixed;
		switch(offset){
		default: fixed=(off<<8)|offset;break;
		}
		return fixed;
	}
	
	private static String bytesString_(byte []a)
	{
		String ret="[";
		for(int i=0,j=0;i<8;++i,j+=3)
			ret+=(""+a[j]/3+a[j]%3+",");
		return ret+"]";
	}
	/**
	 * Builds the inverse of the listing for the first seven corners: slot a[j]/3 gets the source
	 * corner and the facet offset negated mod 3, and slots 0-6 are printed.
	 */
	private static String bytesString2_(byte []a)
	{
		int vals[]=new int[8];
		for(int i=0,j=0;i<7;++i,j+=3)
			vals[a[j]/3]=(i<<4)|  ((3-a[j]%3)%3) ;
		String ret="[";
		for(int i=0;i<7;++i){
			ret+=""+(vals[i]>>4);
			ret+=""+(vals[i]&3);
			ret+=",";
		}
		return ret+"]";
	}

	/**
	 * Reads cells through row facet of vCells_, giving the state as seen from that reference cell.
	 */
	static void getCells_(int facet,byte[] cells,byte[] bytes2)
	{	
		for(int i=0;i<24;++i)
			bytes2[i]=cells[vCells_[facet][i]];
	}
	/**
	 * Colour rule as in isSolved, read through row facet of vCells_ and stored at the position
	 * that vCells24_[0] gives for the view cell.
	 */
	void getColors(int facet,byte []cols)
	{
		for(int i=0;i<24;++i)
			cols[vCells24_[0][i]]=(byte)((int)vCells24_[0][cells_[vCells_[facet][i]]]>>2);
	}

	/*************************************************************/
	//////////  Tests
	static byte [][][]commutators_={
			{{(2<<4)|1},{(1<<4)|1}},
			{{(2<<4)|1},{(1<<4)|3}},
			{{(0<<4)|1},{(2<<4)|3,(1<<4)|3}},
			{{(0<<4)|3},{(2<<4)|3,(1<<4)|3}},
			{{(0<<4)|3,(2<<4)|3},{(1<<4)|3}},
			{{(0<<4)|1,(1<<4)|1},{(2<<4)|1}},
			{{(0<<4)|1},{(2<<4)|1,(1<<4)|1}},
			{{(0<<4)|1,(2<<4)|1},{(1<<4)|1}},
			{{(0<<4)|1,(2<<4)|1},{(1<<4)|3}},
			{{(0<<4)|1},{(2<<4)|1,(1<<4)|3}},
			{{(0<<4)|1},{(2<<4)|3,(1<<4)|1}},
			{{(0<<4)|1,(2<<4)|3},{(1<<4)|1}},
			{{(0<<4)|1,(2<<4)|3},{(1<<4)|3}},
	};
	/**
	 * Moves are (face<<4)|quarter turns; reverses the order and maps turns t to (4-t)&3, so 0x21
	 * becomes 0x23 and 0x22 stays 0x22.
	 */
	static byte[] getInverse(byte[] s)
	{
		byte[]ret=new byte[s.length];
		for(int i=0;i<s.length;++i){
			byte e=s[s.length-1-i];
			ret[i]=(byte)(((e&0xf0))|(4-(e&3))&3);
		}
		return ret;
	}
	/**
	 * Concatenates c1, c2, c1 inverse and c2 inverse, which is the same move list that commutate
	 * applies directly.
	 */
	byte[] 	getCommutator(byte[] c1,byte[] c2)
	{
		int len=2*(c1.length+c2.length);
		byte[] c1Inv=getInverse(c1);
		byte[] c2Inv=getInverse(c2);
		byte[]ret=new byte[len];
		int k=0;
		for(int i=0;i<c1.length;++i) ret[k++]=c1[i];
		for(int i=0;i<c2.length;++i) ret[k++]=c2[i];
		for(int i=0;i<c1Inv.length;++i) ret[k++]=c1Inv[i];
		for(int i=0;i<c2Inv.length;++i) ret[k++]=c2Inv[i];
		return ret;
	}
	void commutate(byte[] c1,byte[] c2)
	{
		twist(c1);twist(c2);twist(getInverse(c1));twist(getInverse(c2));
		
	}
	void twist(byte[] s)	{twist(s,0);}
	
	/**
	 * Applies every move once, starting at index offset and wrapping to 0, so each offset runs a
	 * cyclic rotation of the same sequence; moves with 0 turns are skipped.
	 */
	void twist(byte[] s,int offset)
	{
		int k=offset;
		int faceNo=0,times=0;
		for(int i=0;i<s.length;++i,++k){
			if(k==s.length)
				k=0;
			faceNo=(s[k]>>4);
			times=(s[k])&3;
			if(times!=0)
				twist(faceNo,times);
		}
	}
	String
	seqString(byte[]s1,byte[]s2)
	{
		return seqString(add(s1,s2));
	}
	private static byte[] add(byte[]s1,byte[]s2)
	{
		byte[]ret=new byte[s1.length+s2.length];
		int	k=0;
		for(int i=0;i<s1.length;++i) ret[k++]=s1[i];
		for(int i=0;i<s2.length;++i) ret[k++]=s2[i];
		return ret;
	}
	/**
	 * Face numbers 0-5 map to u, r, f, b, l, d; e.g. 0x21 becomes "f1,".
	 */
	String
	seqString(byte[]s)
	{		
		char []faces={'u','r','f','b','l','d'};
		String ret="";
		int times,faceNo;
		for(int i=0;i<s.length;++i){
			times=s[i]&3;
			if(times==0)
				continue;
			faceNo=s[i]>>4;
			ret+=faces[faceNo];
			ret+=times;
			ret+=",";
		}
		return ret;
	}
	/**
	 * Prints the cycle lengths of the corners, ignoring twist, as repeated digits in ascending
	 * order (a single 3-cycle gives "111113"), then ":" and the facet-level cycle notation.
	 */
	String
	cycleString()
	{
		int []cnt=new int[8];
		String ret="";
		int[]memo=new int[24];
		byte []faceCells={0,0,0,0   ,0,0,0,0};
		int []faceCyc={0,0,0,0   ,0,0,0,0};
		for(int k=0;k<8;++k)
			if((faceCells[k]=(byte)(cells_[k*3]/3))==k) ++cnt[0];

		getCycleInfo(faceCells,faceCyc,null);
		for(int i=0;i<faceCyc.length;++i)
			for(int j=0;j<faceCyc[i];++j)
				ret=ret+(i+1);
		ret+=(":"+cycleNotationString_(cells_));
		return ret;
	}
	/**
	 * table must be a permutation of 0..length-1, or the inner walk never returns to a; ret must
	 * have at least as many slots as the longest cycle. outCycleCells is indexed by
	 * [length-1][cycle count][position].
	 */
	public static boolean getCycleInfo(byte []table,int[] ret,int[][][] outCycleCells)
	{//ret[n] gets the number of cycles of length n+1
		for(int i=0;i<ret.length;++i)
			ret[i]=0;
		int index=0;
		int []memo=new int[table.length];
		int []tmpBuf=new int[table.length];
		int k=0;
		while(k<table.length){
			byte a;
			for(a=0;a<table.length && memo[a]!=0;++a)
				continue;
			if(a==table.length)
				break;
			byte b=a;
			index=0;
			for(;;){
				tmpBuf[index]=table[b];
				memo[b]++;
				++k;
				if(table[b]==a){
					if(outCycleCells!=null){
						for(int i=0;i<=index;++i)
							outCycleCells[index][ret[index]][i]=tmpBuf[i];
					}
					++ret[index];
					break;
				}
				b=table[b];
				++index;
			}
		}
		//count cycles of even length
		int cnt=0;
		for(int i=1;i<ret.length;i+=2)
			cnt+=ret[i];
		return (cnt&1)!=0;//true for an odd permutation
	}
	/**
	 * Emits one "(cf,...)" group per non-fixed cycle, started at its lowest cell; a must be a
	 * permutation.
	 */
	public static String cycleNotationString_(byte a[])
	{
		String[] strings = new String[a.length];
		boolean b[]=new boolean[a.length];
		for(int k=0;k<a.length;++k){
			if(a[k]==k || b[k])
				continue;
			strings[k]="(";
			int ii=k;
			for(;;){
				b[ii]=true;
				strings[k]+=""+ii/3+ii%3;
				if(a[ii]==k)
					break;
				strings[k]+=",";
				ii=a[ii];
			}
			strings[k]+=")";
		}
		// Moves null entries to the end and orders groups from longest to shortest string, so the
		// output loop can stop at the first null.
		for(int i=0;i<strings.length-1;++i){
			for(int j=i+1;j<strings.length;++j)
				if(strings[j]!=null && (strings[i]==null || strings[j].length()>strings[i].length()))
					{String str=strings[j];strings[j]=strings[i];strings[i]=str;}
		}
		String str="";
		for(int i=0;i<strings.length && strings[i]!=null;++i)
			str+=(strings[i]);
		return str;
	}
	/**
	 * Advances t[0..n) as a non-decreasing sequence over 0-2: the rightmost entry below 2 is
	 * incremented and all entries after it copy the new value; e.g. {0,1,2} becomes {0,2,2}.
	 * Returns false once every entry is 2.
	 */
	static boolean enumerate_(int[] t,int n)
	{
		int i;		
		for(i=n-1;i>=0;--i)
			if(t[i]<2)
				break;
		if(i<0) return false;
		++(t[i]);
		for(int j=i+1;j<n;++j)
			t[j]=t[i];
		return true;
	}
	/**
	 * Returns the index of val if present; otherwise returns appendidx as the insertion slot, or
	 * -1 when that slot is outside the table.
	 */
	static int findElem_(int[] table,int val,int appendidx)
	{
		for(int i=0;i<table.length;++i)
			if(table[i]==val)
				return i;
		if(appendidx>=table.length)
			return -1;
		return appendidx;
	}
	/**
	 * For each listed commutator and for each of the two fixed sequences, prints the cycle
	 * structure of every cyclic rotation applied to a solved cube.
	 */
	void test()
	{
		
		for(int i=0;i<commutators_.length;++i){
			byte[]c=getCommutator(commutators_[i][0],commutators_[i][1]);
			for(int j=0;j<c.length;++j){
				init();twist(c,j);System.out.println(cycleString());}
			System.out.println();
		}
		byte [][]seqs6={{(2<<4)|2,(1<<4)|2,(2<<4)|2},
				{(3<<4)|1,(0<<4)|1,(3<<4)|2,(5<<4)|3,(2<<4)|2,(1<<4)|2,(2<<4)|2,
					(5<<4)|1,(3<<4)|2,(0<<4)|3,(3<<4)|3}
		};
		System.out.println();
		for(int i=0;i<seqs6.length;++i){
			for(int j=0;j<seqs6[i].length;++j){
				init();twist(seqs6[i],j);System.out.println(cycleString());}
			System.out.println();
		}
		
		byte[] c1=getCommutator(commutators_[0][0],commutators_[0][1]);
		byte[] c2=getCommutator(commutators_[2][0],commutators_[2][1]);
		init();
		twist(c1);twist(getInverse(c2));
		System.out.println("//3 cycle "+(c1.length+c2.length));
		System.out.println(seqString(c1,getInverse(c2)));
		System.out.println(cycleString());
	}
	
	
	
	
	
	/**
	 * Random walk of 0x800000 moves that collects each distinct conjugacy code, up to 1024 of
	 * them, and prints them decoded.
	 */
	void test2()
	{
		int seq[]=new int[1024];
		// Slot 0 already holds 0, the code of the solved state, so codes are appended from index
		// 1.
		int seqLen=1;
		Random rand=new Random(System.currentTimeMillis());
		int foffset=0;
		init();
		for(int i=0;i<0x00800000;++i){
			int r=rand.nextInt()&0x7fffffff;
			boolean c=(r&1)!=0;r>>=1;
			int turnTimes=r%3+1;r>>=1;
			int face=foffset;
			if(c) face=5-foffset;

			twist(face,turnTimes);
			
			int val=getConjugacyCode_(cells_);
			int ret=findElem_(seq,val,seqLen);
			if(ret==-1){System.out.println("overflow "+i+","+seqLen); break;}
			else if(ret==seqLen)
				{seq[seqLen++]=val;if(seqLen>=300) System.out.println("ec="+seqLen);}
			// foffset moves on by 1 or 2 mod 3, so consecutive moves never use the same pair of
			// opposite faces (f and 5-f).
			foffset++;foffset+=(r&1);
			if(foffset>2) foffset-=3;
		}
		System.err.println("end:ec="+seqLen);
		for(int i=0;i<seqLen;++i){
			System.out.println(conjugacyCodeString(seq[i]));
		}
	}
	/**
	 * Prints "<untwisted fixed count><twisted fixed count>:" and then each other cycle; e.g. seven
	 * untwisted fixed corners and one type-1 fixed corner give "71:1+,".
	 */
	static String conjugacyCodeString(int code)
	{
		String ret="";
		long val=cycles_[code>>16];
		int n=(int)(val>>32);
		int cnt=0;
		int cnt2=0;
		for(int i=0;i<n;++i,code>>=2,val>>=4){
			int len=(int)(val&0xf);
			int type=code&3;
			if(len<=1 && type==0){
				++cnt;
				continue;
			}
			ret+=len;
			if(type!=0)
				ret+=(type==1) ? '+' : '-';
			ret+=",";
			if(len==1)
				++cnt2;
		}
		return ""+cnt+""+cnt2+":"+ret;
	}
	public static void main(String[] args)
	{
		
		// Runs the commutator printout, then System.exit(0) ends the JVM.
		new CPocketCube().test();
		
		System.exit(0);
		new CPocketCube().test2();
		
		System.exit(0);
		
		System.exit(0);
		int val;
		long tmp;
		for(int i=0;i<cycles_.length;++i){
			val=(int)(cycles_[i]>>32);
			String str="";
			tmp=cycles_[i];
			for(int j=0;j<8 && tmp!=0;++j){
				val+=(tmp&0xf);
				if((tmp&0xf)<2) break;
				str+=(tmp&0xf);
				tmp>>=4;
				if((tmp&0xf)<2) break;
			}
			System.out.println(str+","+"//"+i);
		}
	}

}
