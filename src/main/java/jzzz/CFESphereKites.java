/*
 * Models the state of a six-face spherical puzzle whose 72 cells hold kite pieces and two kinds of
 * bullet pieces, and applies face and edge twists to it. Each cell value packs a piece identity,
 * an orientation code and a color. init lays out the pieces with one of several color schemes.
 * twistF and twistE rewrite orientation codes and then cycle cells along precomputed orbits, while
 * the isSolved variants, the blocking checks and the twist-cycle queries read the packed fields
 * back. Link tables, reorient and the index lookups come from CFESphereOrbit, and the constructor
 * builds the orbits and picks the mask tables before any twist.
 */
package jzzz;

class CFESphereKites extends CFESphereOrbit{
/**
 * Slot, within the neighboring face, of the kite paired with slot ri; only ri 0..3 are read. For
 * example ri 0 maps to 3, so cell f*4+0 pairs with ffLinks_[f][0]*4+3.
 */
protected static final int[] t_={
	3,1,2,0
	,3,1,2,0
	};
	/**
	 * Cells 0-23 are kite slots, 24-47 bullet0 and 48-71 bullet1. Each value packs bits 0-6 as
	 * piece index (type*24+number), bits 8-15 as orientation code and bits 16-23 as color. The
	 * color is two 4-bit color indices. Piece 30, for example, is type 1, number 6.
	 */
	int[] cells_=new int[72];
	/**
	 * Per face, two 8-cell cycles: [0] alternates the face's own kite and its paired neighbor
	 * kite, [1] alternates bullet1 and bullet0 of the face's four slots.
	 */
	protected int[][][] orbitsF_=new int[6][2][8];
	/**
	 * Per edge, four 4-cell cycles, with positions ev*2 and ev*2+1 taken from each of the edge's
	 * two ends.
	 */
	protected int[][][] orbitsE_=new int[12][4][4];
	/**
	 * Scratch buffer for CCells.permute_, long enough for both the 8-cell face cycles and the
	 * 4-cell edge cycles.
	 */
	int[] temp_=new int[8];
	private int colorScheme_=0;
	int shape_;
	/**
	 * In the twist code the low bit is a flip bit and the bits above it a step k, normally 0..4;
	 * edge bullets in cycle 3 also use 5 and 6.
	 */
	static int getCellDirection_(int cell){
		return (cell>>8)&255;
	}
	static int getPieceType_(int cell){
		// Only the low 7 bits are read, so color and orientation don't disturb it. Index 53, for
		// example, gives type 2 and number 5.
		return (cell&127)/24;
	}
	static int getPieceNo_(int cell){
		return (cell&127)%24;
	}
static int getPieceColor_(int cell){
	return (cell>>16)&255;
}
/**
 * Blocking tables hold one long per cell (group*24+slot). A set bit type*14+direction means a
 * piece of that type and orientation in that cell blocks the twist. The fb tables serve face
 * checks and the eb tables edge checks, and shape_ picks the 0 or 1 pair.
 */
private     static long[] fbmasks0_={
	 4397912006318L,4397912006318L,4397912006318L,4397912006318L,4398011889578L
	,1626813896362L,0L,0L,1626813896362L,0L,0L,4398011889578L,0L,0L,4398011889578L,1626813896362L,0L
	,4398011889578L,1626813896362L,0L,0L,0L,0L,0L,0L,0L,0L,0L,1626813896362L,0L,0L,0L,0L,0L,0L
	,1626813896362L,0L,0L,1626813896362L,0L,0L,1626813896362L,0L,0L,0L,0L,0L,0L,0L,0L,0L,0L
	,455352520832L,1144693195808L,0L,0L,1144693195808L,0L,0L,455352520832L,0L,0L,455352520832L
	,1144693195808L,0L,455352520832L,1144693195808L,0L,0L,0L,0L,0L
};
private     static long[] ebmasks0_={
 0L,4045771402000L,0L,622938038272L,3263002011724L,0L,0L,2217444640768L
,4045771402000L,0L,622938038272L,0L,0L,0L,0L,0L,0L,2217444640768L,3263002011724L,0L,0L,0L,0L
,0L,0L,4397912006318L,2979806914901L,4398011889578L,1144693195808L,0L,0L,455352520832L
,4397912006318L,2979806914901L,4398011889578L,0L,0L,0L,0L,0L,0L,455352520832L,1144693195808L,0L
,0L,0L,0L,0L,2848234414080L,2806257813504L,2988933900639L,3014711962455L,1626813896362L,0L,0L,0L
,2806257813504L,2988933900639L,3014711962455L,2848234414080L,0L,0L,0L,0L,0L,0L,1626813896362L,0L
,0L,0L,0L,0L
};
private     static long[] fbmasks1_={
 2108420759214L,2108420759214L,2108420759214L,2108420759214L,3825438734250L
,1417425721002L,0L,0L,1417425721002L,0L,0L,3825438734250L,0L,0L,3825438734250L,1417425721002L,0L
,3825438734250L,1417425721002L,0L,0L,0L,0L,0L,0L,0L,0L,0L,1417425721002L,0L,0L,0L,0L,0L,0L
,1417425721002L,0L,0L,1417425721002L,0L,0L,1417425721002L,0L,0L,0L,0L,0L,0L,0L,0L,0L,0L
,34361839744L,8590459936L,0L,0L,8590459936L,0L,0L,34361839744L,0L,0L,34361839744L,8590459936L,0L
,34361839744L,8590459936L,0L,0L,0L,0L,0L
};
private     static long[] ebmasks1_={
 0L,2890689424144L,0L,8192L,2768275384396L,0L,0L,2048L,2890689424144L,0L
,8192L,0L,0L,0L,0L,0L,0L,2048L,2768275384396L,0L,0L,0L,0L,0L,0L,2108420759214L
,2770422999381L,3825438734250L,8590459936L,0L,0L,34361839744L,2108420759214L,2770422999381L
,3825438734250L,0L,0L,0L,0L,0L,0L,34361839744L,8590459936L,0L,0L,0L,0L,0L,8192L,2048L
,2842904996191L,2978204724055L,1417425721002L,0L,0L,0L,2048L,2842904996191L,2978204724055L,8192L
,0L,0L,0L,0L,0L,0L,1417425721002L,0L,0L,0L,0L,0L
};
private long[] fbmasks_,ebmasks_;
	/**
	 * コンストラクター
	 */
	CFESphereKites(int shape,int colorScheme	){
		// Keeping bit 0 lets any int index the two-element table arrays below.
		shape_=shape&1;
		colorScheme_=colorScheme;
		{// mask値を設定
			long[][] fbmasksA={fbmasks0_,fbmasks1_};
			long[][] ebmasksA={ebmasks0_,ebmasks1_};
			fbmasks_=fbmasksA[shape_];
			ebmasks_=ebmasksA[shape_];
		}
		// initOrbits reads only static link tables. Both it and init must finish before any twist
		// or blocking query.
		initOrbits();
		init();
	}
	int toCode(int cell){
		int f=cell>>2;int ri=cell&3;
		int adj=(ffLinks_[f][ri]<<2)+t_[ri];// 隣接カラー
		// The low 16 bits hold this cell's code and the next 16 the paired neighbor kite's code.
		return toCode_(cells_[cell])|toCode_(cells_[adj])<<16;
	}
	/**
	 * Fills code[..][1] and [2] from edge cycles 0 and 1. ef 1 becomes 2 and swaps the two ends
	 * (rows ee^2), so an edge can be read from either side. code needs four rows of at least three
	 * entries.
	 */
	void splitE(int e,int ef,byte[][] code
		){
		ef<<=1;
		for(int ee=0;ee<4;++ee){
			byte colors0=pieceCode(orbitsE_[e][0][ee]);
			byte colors1=pieceCode(orbitsE_[e][1][ee]);
			if((ee&1)==0){
				// At even positions bits 1-3 hold k. Values below 5 rotate by +3 in cycle 0 and by
				// +2 in cycle 1, mod 5, so k 4 becomes 2 and 1 respectively, while 5 and above
				// pass unchanged.
				final byte n=(byte)((colors0>>1)&7);// 頂点カラー
				if(n<5){
					colors0&=~0xe;
					colors0|=(((n+3)%5)<<1)&0xe;
				};
				final byte m=(byte)((colors1>>1)&7);// 頂点カラー
				if(m<5){
					colors1&=~0xe;
					colors1|=(((m+2)%5)<<1)&0xe;
				};
			};
			code[ee^ef][1]=colors0;
			code[ee^ef][2]=colors1;
		};
	}
	byte pieceCode(int cell){//符号化
		return toCode_(cells_[cell]);
	}
	static byte toCode_(int cell){
		return (byte)((getPieceType_(cell)<<4)|getCellDirection_(cell));
	}
	/**
	 * True only if each cell holds a piece of its own group's type with orientation 0; piece
	 * numbers and colors are not compared.
	 */
	boolean checkPieceTypes(){
			{
				int type=0;
				// i walks 0..71 across all three types and is advanced only by the inner loop.
				for(int i=0;type<3;++type){
					for(int j=0;j<24;++j,++i){
						int n=getPieceType(i);
						if(type!=n) return false;
						if(getCellDirection(i)!=0) return false;
					};
				};
			}
		return true;
	}
	/**
	 * Puts each piece back in its own cell with orientation 0, then writes the color byte per
	 * colorScheme_ in the layout the matching isSolved variant expects.
	 */
	void init(){
		for(int i=0;i<72;++i){
			cells_[i]=i;
		};
		switch(colorScheme_){
		
		// Scheme 1 gives kite and bullet0 one value from feLinks_ at slot i. bullet1 pairs that
		// value (high nibble) with the one at slot (i+3)&3. isSolved1 checks this layout.
		case 1:
			for(int i=0;i<24;++i){
				int f=feLinks_[(i)>>2][(i)&3];
				int g=feLinks_[(i)>>2][(i+3)&3];
				int ffColor=f<<4|f;
				int ccColor=(f<<4)|g;
				setKiteColor(i,ffColor);
				setBulletColor0(i,ffColor);
				setBulletColor1(i,ccColor);
			};
			break;
		// Scheme 2 takes values from fvLinks_, and bullet0 carries the next slot's value in its
		// high nibble. isSolved2 checks this layout.
		case 2:
			for(int i=0;i<24;++i){
				int f=fvLinks_[(i)>>2][(i)&3];
				int g=fvLinks_[(i)>>2][(i+1)&3];
				int ffColor=f<<4|f;
				int ggColor=(g<<4)|f;
				setKiteColor(i,ffColor);
				setBulletColor0(i,ggColor);
				setBulletColor1(i,ffColor);
			};
			break;
		// Schemes 0, 3 and any other value give bullets the face index in both nibbles. Outside
		// scheme 3, kites get face f low and neighbor g high, which isSolved0 checks.
		default:
			for(int i=0;i<24;++i){
				final int f=(i>>2);
				final int g=ffLinks_[f][i&3];
				// Scheme 3 gives kites one solid color. Faces 0-2 keep their own color at even
				// slots and take the neighbor's at odd, and faces 3-5 do the reverse, so i=5 (face
				// 1, slot 1) gets g. isSolved3 with shape false matches.
				if(colorScheme_==3){
					final boolean torus=(i<12);
					final boolean shift=(i&1)==0;
					final int p=((torus)==(shift))?f:g;
					final int ffColor=(p<<4)|p;
					setKiteColor(i,ffColor);
				}else{
					final int ffColor=(g<<4)|f;
					setKiteColor(i,ffColor);
				};
				final int ff=f|(f<<4);
				setBulletColor0(i,ff);
				setBulletColor1(i,ff);
			};
			break;
		};
	}
	/**
	 * piegeColors maps each index 0-5 to a color. Kites are compared nibble by nibble against face
	 * and neighbor, then bullet0 low nibbles against their face.
	 */
	boolean isSolved0(
		final int[] piegeColors){
			int ee=0;
			for(int i=0;i<24;++i){
				final int f=(ffLinks_[i>>2][i&3]);
				int a=piegeColors[i>>2];
				int b=piegeColors[f];
				int colors=getPieceColor(ee++);
				if(a!=(colors&15)){						// 面カラー比較
					return false;
				};
				if(b!=(colors>>4)){						// 面カラー比較
					return false;
				};
			};
			// Runs once with ee starting at 24, so it covers cells 24-47.
			for(int ef=1;ef<2;++ef,++ee){
				for(int i=0;i<24;++i){
					if((getPieceColor(ee++)&15)!=(piegeColors[i>>2])){
						return false;
					};
				};
			};
		return true;
	}
	/**
	 * Checks the scheme-1 layout: for slot i, kite and bullet0 low nibbles and the bullet1 high
	 * nibble must equal the color at feLinks_ slot i, and the bullet1 low nibble the color at slot
	 * (i+3)&3.
	 */
	boolean isSolved1(
		final int[] piegeColors){
			for(int i=0;i<24;++i){
				int a=piegeColors[(feLinks_[(i)>>2][(i+0)&3])];
				if(a!=(getPieceColor(0*24+i)&15)){
					return false;
				};
				if(a!=(getPieceColor(1*24+i)&15)){
					return false;
				};
				int b=piegeColors[(feLinks_[i>>2][(i+3)&3])];
				int colors=getPieceColor(2*24+i);
				if(a!=(colors>>4&15)){
					return false;
				};
				if(b!=(colors&15)){
					return false;
				};
			};
			return true;
	}
	/**
	 * Checks the scheme-2 layout: the bullet0 high nibble must equal the color of the next
	 * fvLinks_ slot, and every other nibble the color at slot i.
	 */
	boolean isSolved2(
		final int[] piegeColors){
			for(int i=0;i<24;++i){
				int a=piegeColors[(fvLinks_[(i)>>2][(i+0)&3])];
				if(a!=(getPieceColor(0*24+i)&15)){
					return false;
				};
				if(a!=(getPieceColor(2*24+i)&15)){
					return false;
				};
				int colors=getPieceColor(1*24+i);
				if(a!=(colors&15)){
					return false;
				};
				int b=piegeColors[(fvLinks_[i>>2][(i+1)&3])];
				if(b!=(colors>>4&15)){
						return false;
				};
			};
			return true;
	}
	/**
	 * shape sets which half of the faces expects the neighbor color at slot 0, and m flips each
	 * slot. With shape false, face 0 wants its own color at even slots and face 3 at odd. Bullet0
	 * cells 24-47 are then checked against their face.
	 */
	boolean isSolved3(
		final int[] piegeColors,
		boolean shape
	){
			int i=0;
			for(int f=0;f<6;++f){
				boolean m=((f<3)==shape);
				for(int ef=0;ef<4;++ef,m=!m){
					final int a=piegeColors[m?ffLinks_[f][ef]:f];
					if(a!=(getPieceColor(i++)&15)){
						return false;
					};
				};
			};
			for(int ef=1;ef<2;++ef){
					for(int ee=0;ee<24;++ee,++i){
						final int a=piegeColors[ee>>2];
						int colors=getPieceColor(i);
						if(a!=(colors&15)){
							return false;
						};
					};
			};
		return true;
	}
	/**
	 * Output is six face bits, edges 0-5, edges 6-11, then the counts with nE padded to two
	 * characters. Edges are judged from side 0 only.
	 */
	private String blockString(
		){
			int nF=0,nE=0;
			for(int i=0;i<6;++i){
				if(isFaceBlocked(i))++nF;
			};
			for(int i=0;i<12;++i){
				if(isEdgeBlocked(i))++nE;
			};
			String s="";
			for(int i=0;i<6;++i){
				s+=isFaceBlocked(i)?1:0;
			};
			s+=":";
			for(int i=0;i<6;++i){
				s+=isEdgeBlocked(i)?1:0;	
			};
			s+=":";
			for(int i=0;i<6;++i){
				s+=isEdgeBlocked(i+6)?1:0;	
			};
			return s+":F "+nF+",E"+(nE<10?" ":"")+nE;
	}
	/**
	 * Counts edges blocked as seen from side ef.
	 */
	int edgeBlockCount(
		int ef// 0or1 上下
	){
		int n=0;
		for(int e=0;e<12;++e){
			if(isEdgeBlocked(e,ef))++n;
		};
		return n;
	}
	int getPieceNo(int cell){// 0to23
		// Reads the piece now in the cell, not the slot itself.
		cell=cells_[cell];
		return getPieceNo_(cell);
	}
	int getPieceType(int cell){// 0:kite,1:bullet0,2:bullet1
		cell=cells_[cell];
		return getPieceType_(cell);
	}
	static int getKiteIndex0(int f,int vi){
		// vi wraps mod 4, so face 2 with vi 5 gives cell 9.
		return getKiteIndex0(((f<<2)+(vi&3)));}
	static int getKiteIndex1(int f,int vi){
		return getKiteIndex1(((f<<2)+(vi&3)));}
	static int getKiteIndex0(int index){return index;}
	/**
	 * Gives the neighbor face ffLinks_[f][ri] at its slot t_[ri], the same pairing toCode uses.
	 */
	static int getKiteIndex1(int index){
		int f=index>>2;int ri=index&3;
		index=(ffLinks_[f][ri]<<2)+t_[ri];// 隣接カラー
		return index;
	}
	static int getBulletIndex0(int f,int vi){
		return getBulletIndex0(((f<<2)+(vi&3)));}
	static int getBulletIndex1(int f,int vi){
		return getBulletIndex1(((f<<2)+(vi&3)));}
	static int getBulletIndex0(int index){return index+24;}
	static int getBulletIndex1(int index){return index+48;}
	int getCellDirection(int cell){
		cell=cells_[cell];
		return getCellDirection_(cell);
	}
	private void setCellDirection(int cell,int d){
		// Clears bits 8-15 first; d is cut to 8 bits so the piece and color fields stay intact.
		cells_[cell]&=~(255<<8);
		cells_[cell]|=(d&255)<<8;
	}
	int getPieceColor(int cell){
		cell=cells_[cell];
		return getPieceColor_(cell);
	}
	private void setKiteColor(int f,int vi,int d){
		setKiteColor(((f<<2)+(vi&3)),d);
	}
	private void setKiteColor(int cell,int color){
		setPieceColor(0,cell,color);
	}
	private void setBulletColor0(int f,int vi,int d){
		setBulletColor0(((f<<2)+(vi&3)),d);
	}
	private void setBulletColor0(int cell,int color){
		setPieceColor(1,cell,color);
	}
	private void setBulletColor1(int f,int vi,int d){
		setBulletColor1(((f<<2)+(vi&3)),d);
	}
	private void setBulletColor1(int cell,int color){
		setPieceColor(2,cell,color);
	}
	private void setPieceColor(int type,int cell,int color){
		// cell is a slot 0-23, and type*24 selects its group.
		cell+=type*24;
		cells_[cell]&=~(255<<16);
		cells_[cell]|=(color&255)<<16;
	}
	/**
	 * Edge cycles use the CFESphereOrbit links for each end. Slot offsets such as ef0+1 or ef0+3
	 * wrap mod 4 in the index helpers.
	 */
	void initOrbits(){// 回転経路
		for(int f=0;f<6;++f){
			for(int vi=0;vi<4;++vi){
				orbitsF_[f][0][vi*2+0]=getKiteIndex0(f,vi);
				orbitsF_[f][0][vi*2+1]=getKiteIndex1(f,vi);
				orbitsF_[f][1][vi*2+0]=getBulletIndex1(f,vi);
				orbitsF_[f][1][vi*2+1]=getBulletIndex0(f,vi);
			};
		};
		for(int e=0;e<12;++e){
			for(int ev=0;ev<2;++ev){
				final int v0=evLinks_[e][ev];
				final int f0=efLinks0_[e][ev];// 面の番号
				final int f1=efLinks1_[e][ev];// 面の番号
				final int ef0=GetFEIndex(f0,e);// 0to3
				final int vi0=GetVertexIndex(f1,v0);
				orbitsE_[e][0][ev*2+0]=getKiteIndex0(f1,vi0);
				orbitsE_[e][0][ev*2+1]=getBulletIndex0(f0,ef0+1);
				orbitsE_[e][1][ev*2+0]=getKiteIndex0(f0,ef0+1);
				orbitsE_[e][1][ev*2+1]=getBulletIndex0(f0,ef0+3);
				orbitsE_[e][2][ev*2+0]=getBulletIndex0(f0,ef0+0);
				orbitsE_[e][2][ev*2+1]=getKiteIndex0(f0,ef0+0);
				orbitsE_[e][3][ev*2+0]=getBulletIndex1(f0,ef0+1);
				orbitsE_[e][3][ev*2+1]=getBulletIndex1(f0,ef0+0);
			};
		};
	}
	boolean isBlocked(int ft,int i){
			// ft 2 selects edges, and any other value selects faces.
			switch(ft){
			case 2:
				return isEdgeBlocked(i);
			default:
				return isFaceBlocked(i);
			}
	}
	boolean isFaceBlocked(	/* 面 f */int f
		){return isBlocked(f<<2,fbmasks_);}
	boolean isEdgeBlocked(int e){return isEdgeBlocked(e,0);}
	boolean isEdgeBlocked(
		int e
		,int ef// 0or1 上下
	){
		// Only bit 0 of ef counts. The edge is viewed from face efLinks0_[e][ef], using reorient
		// code f*4 plus the edge's slot there.
		int f=efLinks0_[e][ef&1];
		final int index=(f<<2)+(GetFEIndex(f,e)+0);
		return isBlocked(index,ebmasks_);
	}
	private         boolean isBlocked(
		int index		,int offset		,int ri
		,long[] masks){
		// Single-cell form: it reorients slot ri within group offset but looks up masks[ri] among
		// the first 24 entries.
		offset*=24;
		int ri_=reorient(ri,index);
		int j=getPieceType(/*cell*/offset+ri_)*14+getCellDirection(/*cell*/offset+ri_);
		return (masks[ri]&(1L<<(j)))!=0;
	}
	/**
	 * Blocked as soon as any reoriented cell's piece hits its mask bit type*14+direction. For
	 * example a bullet0 with orientation 3 tests bit 17.
	 */
	private boolean isBlocked(int index,long[] masks){
		for(int i=0;i<72;i+=24){
			for(int ri=0;ri<24;++ri){
				int ri_=reorient(ri,index);
				int j=getPieceType(/*cell*/i+ri_)*14+getCellDirection(/*cell*/i+ri_);
				if((masks[i+ri]&(long)(1L<<(j)))!=0)return true;
			};
		};
		return false;
	}
	void twistF(int f,int count){
		// count is taken mod 8. Orientations change once, only for odd counts, and before the
		// cells move, so they are rewritten at their old positions.
		if((count&7)==0)return;
		if((count&1)!=0)
			setDirectionF(f);
		for(int j=0;j<2;++j)
			CCells.permute_(orbitsF_[f][j],cells_,temp_,8,count);
	}
	void print(	){
		int cell=0;
		for(int k=0;k<3;++k){
			for(int fe=0;fe<6;++fe){
				String s="K"+k+fe+":";
				for(int ri=0;ri<4;++ri,++cell){
					s+="["+cellString(cell)+"],";
				};
				CTracer.println(s);
			};
		};
	}
	String cellString(int cell){
		// Format is type, face, slot, ':', k, flip: a bullet0 from face 0 slot 3 with code 8
		// prints 103:40.
		int k=cell/24;
		int ri=cell%24;
		String s="";
		int pt=getPieceType(cell);
		int pn=getPieceNo(cell);
		int cd=getCellDirection(cell);
		return s+pt+(pn>>2)+(pn&3)+":"+(cd>>1)+(cd&1);
	}
	/**
	 * Only cycle-0 kites change. Even positions add 3 to k and odd positions add 2, mod 5, keeping
	 * the flip bit.
	 */
	private void setDirectionF(int f){
		for(int ri=0;ri<8;++ri){
			int cell=orbitsF_[f][0][ri];
			int pt=getCellDirection(cell);
			int v=pt&1;
			int k=pt>>1;
			if(k>=5){
				// Prints the face's cycle value and ends the JVM with status 0.
				System.err.println("setDirectionF error,"+getTwistCycleF(f));System.exit(0);
			};
			k=(k+(3-(ri&1)))%5;
			setCellDirection(cell,(k<<1)|v);
		};
	}
	/**
	 * For each end (ee 0 or 2) and position ef, cycles 0 and 1 step k by 3 when ef equals c and by
	 * 2 otherwise. Cycle 2 toggles the flip bit. Cycle 3 sets k to 5+ef when it was 0 and to 0
	 * otherwise, so ef 1 turns 0 into 6.
	 */
	private void setDirectionE(int e){
		for(int ee=0;ee<4;ee+=2){
		for(int ef=0;ef<2;++ef){
		for(int c=0;c<2;++c){
			int cell=orbitsE_[e][c][ee+ef];
			int pt=getCellDirection(cell);
			int v=pt&1;
			int k=pt>>1;
			if(k>=5){
				System.err.println("setDirectionE error,"+getTwistCycleE(e));System.exit(0);
			};
			k=(k+(3-(ef^c)))%5;
			setCellDirection(cell,(k<<1)|v);
		};
		{	int cell=orbitsE_[e][2][ee+ef];// 脚の向き
			int pt=getCellDirection(cell);
			setCellDirection(cell,pt^1);
		};
		{	int cell=orbitsE_[e][3][ee+ef];// 接続する弾丸の表裏
			int pt=getCellDirection(cell);
			int k=pt>>1;
			int v=pt&1;
			k=0==k?5+ef:0;// 脚の向き
			setCellDirection(cell,(k<<1)|v);
		};
		};
		};
	}
	/**
	 * Rows 0-5 are faces and 6-17 edges; each row's three ints are slot bitsets, one per group, of
	 * the cells that twist moves. masks needs 18 rows of at least three.
	 */
	void initTwistMasks(int[][] masks){
		for(int i=0;i<6;++i){
			masks[i][0]=masks[i][1]=masks[i][2]=0;
			for(int j=0;j<orbitsF_[i].length;++j){
				for(int k=0;k<orbitsF_[i][j].length;++k){
					int cell=orbitsF_[i][j][k];
					int kTwist=cell/24;
					int ri=cell%24;
					masks[i][kTwist]|=(1L<<(ri));
				};
			};
		};
		for(int i=0;i<12;++i){
			masks[6+i][0]=masks[6+i][1]=masks[6+i][2]=0;
			for(int j=0;j<orbitsE_[i].length;++j){
				for(int k=0;k<orbitsE_[i][j].length;++k){
					int cell=orbitsE_[i][j][k];
					int kTwist=cell/24;
					int ri=cell%24;
					masks[6+i][kTwist]|=(1L<<(ri));
				};
			};
		};
	}
	void twistE(int e,int p){// 各 e で 4n+p 度、時計方向回転
		// p is taken mod 4 along the 4-cell cycles; as in twistF, odd p rewrites orientations
		// before moving.
		if((p&3)==0)return;
		if((p&1)!=0)
			setDirectionE(e);
		for(int j=0;j<4;++j)
			CCells.permute_(orbitsE_[e][j],cells_,temp_,4,p);
	}
	int GetNumRotateUnits(int type,int i){
			switch(type){
			case 2:
				return getTwistCycleE(i);
			default:
				return getTwistCycleF(i);
			}
	}
	/**
	 * Returns 2 if any cycle-0 kite has k at least 5, k 1 at an even position or k 4 at an odd
	 * one, and 1 otherwise.
	 */
	int getTwistCycleF(int f){
		for(int i=0;i<8;++i){
			int v=getCellDirection(orbitsF_[f][0][i])>>1;
			if(v>=5)return 2;
			if(0==(i&1)){
				if(1==v)return 2;
			}else{
				if(4==v)return 2;
			};
		};
		return 1;
	}
	int getTwistCycleE(int e){
		for(int j=0;j<2;++j){
			for(int i=0;i<4;++i){
				int v=getCellDirection(orbitsE_[e][j][i])>>1;
				if(v>=5)return 2;
				if(j==0){
					if((i&1)==0){
						if(v==3)return 2;
					}else{
						if(v==1)return 2;
					};
				}else{
					if((i&1)==0){
						if(v==2)return 2;
					}else{
						if(v==4)return 2;
					};
				};
			};
		};
		// Cycle-3 bullets must have k 0, or 6 at positions 0 and 2 and 5 at positions 1 and 3.
		for(int f=0;f<4;f+=2){
			for(int ef=0;ef<2;++ef){
				int i=f+ef;
				int v=getCellDirection(orbitsE_[e][3][i])>>1;
				if((v==0)||(v==(6-ef)))continue;
				return 2;
			};
		};
		return 1;
	}
	void printCells(){
		int n=0;
		for(int i=0;i<3;++i){
			String s="";
			for(int j=0;j<24;++j,++n){
				int pt=getPieceType(n);
				int cd=getCellDirection(n);
				s+=""+pt+(cd>>1)+(cd&1)+",";
			};
			System.out.println(s);
		};
	}
	/**
	 * count is indexed [group][type][direction] with 14 directions. Each nonzero entry sets bit
	 * group*14+direction in p[type]. Each printed line covers one type: per group, seven flip-0
	 * bits and then seven flip-1 bits, k ascending.
	 */
	void printPieceCounts(int[][][] count){
		String s="";
		long[] p=new long[3];
		{
			for(int p1=0;p1<3;++p1){
				for(int p2=0;p2<3;++p2){
					s=""+p1+p2+":";
					for(int j=0;j<14;++j){
						if(count[p1][p2][j]!=0){
							p[p2]|=1L<<(p1*14+j);
						};
					};
				};
			};
			for(int i=0;i<3;++i){
				s="";
				for(int j=0;j<3;++j){
					for(int k=0;k<2;++k){
						for(int l=0;l<7;++l){
							int t=j*14+l*2+k;
							int n=(int)((p[i]>>t)&1);
							s+=n;
						};
						s+=" ";
					};
				};
				System.err.println(s);
			};
		};
	}
	/**
	 * Copies all 72 values, with each group's slots reordered by reorient(k,code); cells needs 72
	 * entries.
	 */
	void getCells(int code,int[] cells	){
		int c=0;
		for(int i=0;i<72;i+=24)
		for(int k=0;k<24;++k){
			int cell=reorient(k,code);
				cells[c]=cells_[cell+i];
				++c;
		};
	}
	/**
	 * Compares whole packed values, so orientation and color bits must also be zero.
	 */
	boolean IsInitialized(){
		for(int i=0;i<72;++i){
			if(cells_[i]!=i){
				return false;
			};
		};
		return true;
	}
	/**
	 * Adds to count without clearing it; the last dimension must exceed every orientation present.
	 */
	void countPieces(int[][][] count){
		for(int i=0,cell=0;i<3;++i)
		for(int j=0;j<24;++j,++cell){
			int c=cells_[cell];
			int pt=getPieceType_(c);
			int pd=getCellDirection_(c);
			count[i][pt][pd]+=1;
		};
	}
	/**
	 * For edges 0 and 2 it resets, twists the edge by 1 (f comes from the same entry the condition
	 * tests), traces blocking of face fr and cell ci, then twists face f and prints the summary.
	 */
	void test2(){
		for(int e=0;e<2*1+1;e+=2){
			init();
			CTracer.println("init");
			int f=efLinks0_[e][0];
			int ef=GetFEIndex(f,e);// 0to3
			int fr=efLinks1_[e][0];
			int v0=evLinks_[e][0];
			int ci=f*4+((ef+1)&3);
			CTracer.println("e="+e+",f="+f+",ci="+ci);
			twistE(e,efLinks0_[e][0]==f?1:3);
			CTracer.println("twistE("+e+",1)");
			CTracer.println("isFaceBlocked("+fr+")="+isFaceBlocked(fr));
			CTracer.println("type="+getPieceType(ci)+","+getCellDirection(ci)+","+isBlocked(ci,0,0,fbmasks_));
			twistF(f,1);
			CTracer.println("twistF("+f+",1)");
			CTracer.println(blockString());
		};
	}
	public static void main(String[] s){
		CTracer.deb_=true;
		// Each entry packs face<<4|slot for two runs of four bullet slots whose edge-mask entries
		// must agree in both tables and all three groups.
		int[][] a={{(0<<4)|0,(2<<4)|3},{(3<<4)|0,(5<<4)|3},{(1<<4)|0,(4<<4)|2}};
		for(int i=0;i<a.length;++i){
			int vi=a[i][0]&3;
			int fe=a[i][0]>>4;
			int vi2=a[i][1]&3;
			int fe2=a[i][1]>>4;
			for(int j=0;j<4;++j){
				int bullet=(fe<<2)+((vi+j)&3);
				int bullet2=(fe2<<2)+((vi2+j)&3);
				for(int k=0;k<72;k+=24){
					if(bullet!=bullet2)
					if(ebmasks0_[bullet+k]==ebmasks0_[bullet2+k])
					if(ebmasks1_[bullet+k]==ebmasks1_[bullet2+k])
					continue;
					// Reached when the two cells coincide or either table differs.
					System.err.println("eb error "+i+","+j+","+(k/24));System.exit(0);
				};
			};
		};
		int p=0;
		try{
		// A missing or non-numeric argument falls back to shape 0.
		p=Integer.parseInt(s[p]);
		}
		catch(Exception e){
			p=0;
		};
		new CFESphereKites(p,0).test2();
	}
}
