/*
 * Models a spherical puzzle as three piece sets (kites, centers and triangles) and applies every
 * twist, block test and solved test to each set in turn. Face twists count in eighths and edge
 * twists in quarters; a twist is dropped when either mask leaves nothing to do or a set reports
 * the axis blocked. The static jointCheck and deleteStackElement work on scramble stacks whose
 * entries hold axis<<8|turns. splitF, splitE and getSplitE merge per-set boundary data into bit
 * masks for one face or edge.
 */
package jzzz;

class CFESphere extends CCubeBase
{
	CFESphereKites kites_=null;
	CFESphereCenters centers_=null;
	CFESphereTriangles triangles_=null;
	/**
	 * Corner lookup used by splitF: for corner c of face f, the neighbouring center slot is taken
	 * at corner t_[c] or (t_[c]+1)&3 of face ffLinks_[f][c].
	 */
	protected static final int[]  t_ = { 3, 1, 2, 0,
												 3, 1, 2, 0 };
	int type_,colorscheme_;
	/**
	 * Kites and centers get both type and colour scheme, triangles only the scheme; init() runs
	 * last so the puzzle starts solved.
	 */
	CFESphere(int type,int colorscheme)
	{
		type_ = type;
		colorscheme_ = colorscheme;
		kites_ = new CFESphereKites(type,colorscheme);
		centers_ = new CFESphereCenters(type,colorscheme);
		triangles_ = new CFESphereTriangles(colorscheme);
		init();
	}
	boolean checkPieceTypes()
	{
		if(!centers_.checkPieceTypes()) return false;
		if(!kites_.checkPieceTypes()) return false;
		if(!triangles_.checkPieceTypes()) return false;
		return true;
	}
	void init()
	{
		kites_.init();
		centers_.init();
		triangles_.init();
	}
	/**
	 * The piece-type check must pass first. Schemes 1 and 2 judge by centers alone. Scheme 3 fails
	 * on a center result of 2 and passes whether it was 1 to kites and triangles. Other schemes
	 * need all three isSolved0 checks. One 24-entry isPieceSame array is shared across the calls.
	 */
	boolean isSolved()
	{
		if(!checkPieceTypes()) return false;
		int[] isPieceSame=new int[24];
		int sol;
		switch(colorscheme_)
		{
			case 1:
				return centers_.isSolved1(isPieceSame);
			case 2:
				return centers_.isSolved2(isPieceSame);
			case 3:
				sol=centers_.isSolved3(isPieceSame);
				if(sol==2) return false;
				if(!kites_.isSolved3(isPieceSame,sol==1))
					return false;
				if(!triangles_.isSolved3(isPieceSame,sol==1))
					return false;
				return true;
			default:
				if(!centers_.isSolved0(isPieceSame))
					return false;
				if(!kites_.isSolved0(isPieceSame))
					return false;
				if(!triangles_.isSolved0(isPieceSame))
					return false;
				return true;
		}
	}
	/**
	 * Turns are eighths. An odd count on an axis whose cycle is 2 is rounded to an even one: 1→2,
	 * 3→4, 5→4, 7→6. Each set then gets the same value, kites first.
	 */
	void twistF(int f,int turns)
	{
		if((turns&7)==0) return;
		if(isFaceBlocked(f)) return;
		if((turns&1)!=0 && getTwistCycleF(f)==2)
		{
			if(turns<4) turns++;
			else turns--;
		}
		if(kites_!=null) kites_.twistF(f,turns);
		centers_.twistF(f,turns);
		triangles_.twistF(f,turns);
	}
	/**
	 * Turns are quarters. On an axis with cycle 2, an odd count (1 or 3) becomes a half turn, 2.
	 */
	void twistE(int e,int turns)
	{
		if((turns&3)==0) return;
		if(isEdgeBlocked(e))
		{
			CTracer.println("twistE("+e+","+turns+") blocked");
			return;
		}
		if((turns&1)!=0 && getTwistCycleE(e)==2)
			turns=2;
		if(kites_!=null) kites_.twistE(e,turns);
		centers_.twistE(e,turns);
		triangles_.twistE(e,turns);
	}
	boolean isFaceBlocked(int f)
	{
		if(kites_!=null && kites_.isFaceBlocked(f))
			return true;
		if(centers_!=null && centers_.isFaceBlocked(f))
			return true;
		return false;
	}
	boolean isEdgeBlocked(int e)
	{
		if(kites_!=null && kites_.isEdgeBlocked(e))
			return true;
		if(centers_!=null && centers_.isEdgeBlocked(e))
			return true;
		return false;
	}
	/**
	 * Single-index form: 0..5 are faces (kind 0), and 6 or more are edges (kind 2, index minus 6).
	 * For example, 8 → (2,2).
	 */
	boolean isBlocked(int k_)
	{
		int k=0;
		if(k_>=6) { k=2;k_-=6; }
		return isBlocked(k,k_);
	}
	boolean isBlocked(int k,int i)
	{
		if(kites_!=null && kites_.isBlocked(k,i))
			return true;
		if(centers_!=null && centers_.isBlocked(k,i))
			return true;
		return false;
	}
	int GetNumRotateUnits(int k,int i)
	{
		int n=1;
		if(kites_!=null && kites_.GetNumRotateUnits(k,i)==2)
			n=2;
		if(centers_!=null && centers_.GetNumRotateUnits(k,i)==2)
			n=2;
		return n;
	}
	/**
	 * Returns 2 if either kites or centers report 2, otherwise 1. A mismatch between the two is
	 * only logged.
	 */
	int getTwistCycleF(int f)
	{
		int n0=1;
		int n1=1;
		if(kites_!=null && kites_.getTwistCycleF(f)==2) n0=2;
		if(centers_!=null && centers_.getTwistCycleF(f)==2) n1=2;
		if(n0!=n1)
			CTracer.println("getTwistCycleF "+n0+","+n1);
		return(n0==2 || n1==2)?2:1;
	}
	int getTwistCycleE(int e)
	{
		int n0=1;
		int n1=1;
		if(kites_!=null && kites_.getTwistCycleE(e)==2) n0=2;
		if(centers_!=null && centers_.getTwistCycleE(e)==2) n1=2;
		if(n0!=n1)
			CTracer.println("getTwistCycleE "+n0+","+n1);
		return(n0==2 || n1==2)?2:1;
	}

	// デバッグ用出力
	void print()
	{
		centers_.print();
		kites_.print();
		triangles_.print();

		for(int e=0;e<12;e++) printSplitE(e);
	}
	// スタックで関節ルール検査およびスタックから要素を削除する
	protected static final int[] joints_={
		145374,89581,60403,251699,244397,257118,
		28071,15191,22223,176541,217451,123126,
		198555,166645,101742,223804,187450,112185,
	};
	/**
	 * Scans from the top of the stack for the latest entry on the same axis and returns its index.
	 * It returns stackcount when none exists, or when a newer entry's axis bit is set in
	 * joints_[axis], which stops the search.
	 */
	static int jointCheck(int axis,short []stack,int stackcount)
	{
		for(int i=stackcount-1;i>=0;i--)
		{
			int a0=stack[i]>>8;
			if(a0==axis) return i;
			if((joints_[axis]&1<<a0)!=0)
				return stackcount; // 関節ルールに反する
		}
		return stackcount;
	}
	/**
	 * Shifts the entries above i down by one and returns the new count. An empty stack gives 0,
	 * and an index at or past the top changes nothing.
	 */
	static int deleteStackElement(short[] stack,int stackcount,int i)
	{
		if(stackcount<=0)  return 0;
		if(i>=stackcount) return stackcount;
		for(int j=i+1;j<stackcount;j++)
			stack[j-1]=stack[j];
		return stackcount-1;
	}

	/**
	 * For each edge whose center slot 6+e holds a piece numbered 6..17, bit 1 of each triangle
	 * beside it on both faces must differ from whether the center's rotation is a multiple of 4.
	 * Colour 0x0f triangles are ignored.
	 */
	boolean checkEdge()
	{
		for(int e=0;e<12;e++)
		{
			int centercode2=centers_.getPieceRotation(6+e);
			int centercode=centers_.getPieceNo(6+e);
			if(centercode<6 || 17<centercode) continue;
			boolean right=((centercode2&3)==0);
			for(int k=0;k<2;k++)
			{
				int f=efLinks0_[e][k];
				int c=GetFEIndex(f,e);
				int ci=f*4+c;
				int t0=triangles_.isRightTriangle(0+ci);
				int t1=triangles_.isRightTriangle(24+ci);
				int x0=triangles_.getPieceColor(0+ci);
				int x1=triangles_.getPieceColor(24+ci);
				if(x0!=0x0f && right==((t0&2)!=0))
				{
					CTracer.println("checkEdge error0 "+f+","+c);
					return false;
				}
				if(x1!=0x0f && right==((t1&2)!=0))
				{
					CTracer.println("checkEdge error1 "+f+","+c);
					return false;
				}
			}
		}
		return true;
	} 
	// 面Fに関するtriangle+kiteの境界線を求める。4コード
	void splitF(int f,int[] split)
	{
		for(int c=0;c<4;c++)
		{
			// Kite codes with bit 0 set leave split[c] untouched. Side 0 uses bits 1-5 and side 1
			// uses bits 17-21, each holding a section and then a condition.
			int kitecd2=kites_.toCode(f<<2|c);
			if((kitecd2&1)!=0) continue;
			int section0=(kitecd2>>1)&7; // kite section
			int section1=(kitecd2>>17)&7;
			int cond00=(kitecd2>>4)&3; // kite メリディアン条件
			int cond10=(kitecd2>>20)&3;
			// Bits 0-2 start set and are cleared per section or neighbour; bits 4-5 record the
			// condition case.
			int st0=7;
			int st1=7;
			if(cond00==0) st0|=(section0==2||section0==4)?0x10:0;
			else st0|=(section0==3)?0x00:((section0==2)?0x30:0x20);
			if(cond10==0) st1|=(section1==3||section1==1)?0x10:0;
			else st1|=(section1==2)?0x00:((section1==3)?0x30:0x20);
			switch(section0)
			{
				case 1:
					st0&=~2;
					break;
				case 3:
					if(cond00==0) break;
					st0&=~6;
					break;
			}
			int f2=ffLinks_[f][c];
			int c2=t_[c]+1&3;
			int p2code_=centers_.pieceCode(18+(f2<<2)+c2); // adj center
			// A neighbouring center with code 80 clears bit 2 on that side.
			if(p2code_==80) st0&=~4;
			switch(section1)
			{
				case 2:
					if(cond10==0) break;
					st1&=~6;
					break;
				case 4:
					st1&=~2;
					break;
			}
			f2=ffLinks_[f][c];
			c2=t_[c];
			p2code_=centers_.pieceCode(18+(f2<<2)+c2); // adj center
			if(p2code_==80) st1&=~4;
			// Side 0 goes in the low byte and side 1 in the high byte.
			split[c]=st0|(st1<<8);
		}
	}
	// 辺Eに関する境界線を求める
	void splitE(int e,int turn,int[] isright)
	{
		// Each row's nine bytes: byte 0 holds the kite section and conditions, bytes 1-2 hold the
		// two side sections, and bytes 3-6 are F0/F1/E0/E1 values where 2 means no split.
		byte[][] split2=new byte[4][9]; // section compressed in 1byte
		getSplitE(e,turn,split2);
		for(int i=0;i<4;i++)
		{
			isright[i]=0;
			byte sp20=split2[i][0]; byte sp21=split2[i][1];
			int section0=(sp20>>2)&7; // kite section
			int cond00=sp20&3; // kite condition
			int cond10=sp20>>5; // kite condition
			if((cond00)==0)
				switch(cond10)
				{
					case 0:
						if((section0&1)==0) isright[i]|=0x2121;
						break;
					case 2:
						if(section0==0) isright[i]|=0x0101;
						break;
				}
			int section1=(sp21>>1)&7;
			int cond0=sp21&1;
			int cond1=sp21>>4; // rule option
			if(cond0==0)
			{
				switch(cond1)
				{
					case 0:
						int[] isr0={0x06,0x00,0x13,0x02,0x00};
						if(section1<5) isright[i]|=isr0[section1];
						break;
					case 1:
						int[] isr1={0x26,0x00,0x33,0x00,0x00};
						if(section1<5) isright[i]|=isr1[section1];
						break;
				}
			}
			sp21=split2[i][2];
			section1=(sp21>>1)&7; // kite section
			cond0=sp21&1;
			cond1=sp21>>4; // rule option
			if(cond0==0)
			{
				switch(cond1)
				{
					case 0:
						int[] isr0={0x06,0x00,0x02,0x13,0x00};
						if(section1<5) isright[i]|=(isr0[section1])<<8;
						break;
					case 1:
						int[] isr1={0x26,0x00,0x00,0x33,0x00};
						if(section1<5) isright[i]|=(isr1[section1])<<8;
						break;
				}
			}
			if(split2[i][3]!=2) isright[i]|=0x01; // F0
			if(split2[i][4]!=2) isright[i]|=0x0100; // F1
			if(split2[i][5]!=2) isright[i]|=0x04; // E0
			if(split2[i][6]!=2) isright[i]|=0x0400; // E1
		}
	}
	void getSplitE(int e,int turn,byte[][] split2)
	{
		centers_.splitE(e,turn,split2);
		triangles_.splitE(e,turn,split2);
		kites_.splitE(e,turn,split2);
		// Runs after all three sets have filled split2. For rows 0 and 2, bits 2-3 in byte 7 or 8
		// force E0 or E1 to 2, so splitE sets no E bit there.
		for(int i=0;i<4;i+=2)
		{
			if((split2[i][7]&0xc)!=0) split2[i][5]=2;
			if((split2[i][8]&0xc)!=0) split2[i][6]=2;
		}
	}
	void printSplitE(int e)
	{
		int code=centers_.pieceCode(6+e);
		CTracer.println("splitE "+e+":"+(code>>5)+((code>>2)&7)+(code&3)+",   =");
		byte[][] split=new byte[4][9]; // section compressed in 1byte
		getSplitE(e,0,split);

		for(int i=0;i<4;i++)
		{
			String str="";
			for(int j=0;j<9;j++)
			{
				int sp=split[i][j];
				int s0,s1;
				if(1<=j && j<7)
				{
					if(j<3) { s0=(sp>>1)&7; s1=sp&1;sp>>=4; }
					else { s0=0; s1=0; }
				}
				else { s0=(sp>>2)&7; s1=(sp&3);sp>>=5; }
				str=str+sp+s0+s1+",";
			}
			CTracer.println(str);
		}
	}

	static public void main(String[] args)
	{
		CTracer.deb_=true;
		CFESphere sphere=new CFESphere(0,0);
	}
}
