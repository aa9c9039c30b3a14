/*
 * Tracks each of 26 pieces as one int, with the piece number in the low five bits and a rotation
 * in 24 steps from bit 8 up, and turns that compact state into 24 sticker colors per slot. twistF
 * rotates one piece and cycles eight pieces along orbits_ entries while correcting their
 * rotations, and twistAll chains three twistF calls. isInitialized compares the array against 24
 * stored solved arrays. getColors only reads cells_, so it can be called after any sequence of
 * twists, and test with main runs a self-check that prints to standard output.
 */
package jzzz;

class C26CirclesCube0 extends C26CirclesCube {
	C26CirclesCube0(int type) {
		super(type&3);
		init();
	}
	/**
	 * Indexed by slot as getColors reads it: 0..5 face pieces, 6..13 cone pieces, 14..25 edge
	 * pieces; each value is piece | rotation<<8.
	 */
	private int cells_[] = new int[26];
	/**
	 * Writes 24 bytes per slot for 26 slots in order, so colors needs at least 624 entries; the
	 * three index arrays map display slots to cell slots.
	 */
	void getColors(int[] faceIndex,int[] coneIndex,int[] edgeIndex,byte[] colors) {
		int colorIndex=0;
		for(int i=0;i<26;i++,colorIndex+=24) {
			int cellValue=0;
			int shift=0;
			if( i < 6 ) {
				int keyFaceIndex=faceIndex[i];
				int friendFaceIndex=faceIndex[GetFFLink(i,0)];
				cellValue=cells_[keyFaceIndex];
				// A GetFFIndex of 0 gives 24 here, which the %24 below folds to 0.
				shift=(4-GetFFIndex(keyFaceIndex,friendFaceIndex))*6;
			}
			else if(i<14) {
				int keyConeIndex=coneIndex[i-6];
				int friendFaceIndex=faceIndex[

						GetVFLink(i-6,0)

				];
				cellValue=cells_[keyConeIndex+6];
				shift=(3-GetFaceIndex(keyConeIndex,friendFaceIndex))*8;
			}
			else {
				int keyEdgeIndex=edgeIndex[i-14];
				int friendFaceIndex=faceIndex[GetEFLink0(i-14,0)];
				cellValue=cells_[keyEdgeIndex+14];
				shift=GetEFIndex0(keyEdgeIndex,friendFaceIndex)==0 ? 0 : 12;
			}
			shift%=24;
			// The piece's own rotation is added after the fold, so colorth can reach up to 46
			// before the offset and the %24 that follow.
			shift+=(cellValue>>8);
			int colorth=shift;
			int colorno=cellValue&0x1f;
			// Runs start 3, 4 or 6 positions before 0; a face piece with shift 0 and rotation 0
			// gets colorth 21, so its first six-color run covers 21,22,23,0,1,2.
			if( colorno < 6 )
				colorth+=21;
			else if( colorno < 14 )
				colorth+=20;
			else
				colorth+=18;
			colorth%=24;
			if( colorno < 6 ) {
				// With bit 0 of type_ clear, a face piece is a single color, so its rotation
				// cannot show; matches ignores face rotations in that case for the same reason.
				if( (type_&1)==0 ) {
					for(int cno=0;cno<24;cno++)
						colors[colorIndex+cno]=(byte)colorno;
				}
				else {
					int cno=0;
					int cc=colorth;
					// Four runs of six, colored by the four neighbors from GetFFLink and wrapped
					// through cc%24.
					for(int sno=0;sno<4;sno++) {
						byte colorno2=(byte)GetFFLink(colorno,sno);
						for(int scc=0;scc<6;scc++,cno++,cc++)
							colors[colorIndex+(cc%24)]=colorno2;
					}
				}
			}
			else if( colorno < 14 ) {
				colorno-=6;
				int cno=0;
				int cc=colorth;
				// Three runs of eight, colored by the faces from GetVFLink.
				for(int sno=0;sno<3;sno++) {
					byte colorno2=(byte)GetVFLink(colorno,sno);
					for(int scc=0;scc<8;scc++,cno++,cc++)
						colors[colorIndex+(cc%24)]=colorno2;
				}
			}
			else {
				colorno-=14;
				int cno=0;
				int cc=colorth;
				// Two runs of twelve, colored by the faces from GetEFLink0.
				for(int sno=0;sno<2;sno++) {
					byte colorno2=(byte)GetEFLink0(colorno,sno);
					for(int scc=0;scc<12;scc++,cno++,cc++)
						colors[colorIndex+(cc%24)]=colorno2;
				}
			}
		}
	}

	/**
	 * 24 solved arrays in the same piece | rotation<<8 encoding as cells_; the first is exactly
	 * the state init produces.
	 */
	static private final short[][] solvedStates_ = {
{
0,1,2,3,4,5,6,7,
8,9,10,11,12,13,14,15,
16,17,18,19,20,21,22,23,
24,25
},
{
1536,3075,4609,1540,3074,4613,2057,2059,
2054,4108,2055,4109,4104,4106,18,3088,
20,15,25,3094,3089,14,24,19,
3095,21
},
{
3072,4612,1539,4610,1537,3077,12,13,
4105,2056,4107,2058,6,7,25,3092,
3089,3088,21,3096,3087,18,3095,3094,
3091,14
},
{
4608,1538,3076,3073,4611,1541,4104,4106,
2060,4102,2061,4103,2057,2059,21,17,
3087,3092,14,23,16,25,3091,3096,
22,18
},
{
4,5,3,2,0,1,2061,11,
12,10,9,7,8,4102,3096,3097,
3095,3089,3091,3090,3093,3092,3094,3088,
3086,3087
},
{
1540,3074,4613,1536,3075,4609,2058,2055,
4109,4104,2059,2054,4108,4105,3091,23,
3093,3097,3087,22,17,3096,3086,3090,
16,3092
},
{
3076,4608,1538,4611,1541,3073,8,4102,
4106,2060,4103,2057,2061,11,3087,21,
17,23,3092,14,25,3091,16,22,
18,3096
},
{
4612,1539,3072,3077,4610,1537,4108,4105,
2056,13,6,4107,2058,2055,3092,3089,
25,21,3096,3088,3095,3087,18,14,
3094,3091
},
{
3,4,5,0,1,2,4109,10,
11,12,7,8,9,2054,3095,3096,
3097,3090,3089,3091,3092,3094,3093,3086,
3087,3088
},
{
1539,3072,4612,1537,3077,4610,2060,2056,
13,4105,2058,6,4107,4103,3089,25,
3092,3096,3088,21,18,3095,3087,3091,
14,3094
},
{
3075,4609,1536,4613,1540,3074,9,2054,
4108,2059,4104,2055,4109,10,3088,20,
18,25,3094,15,24,3089,14,21,
19,3095
},
{
4611,1541,3073,3076,4608,1538,4107,4103,
2057,2061,4102,4106,2060,2056,3094,3090,
24,20,3095,3086,3097,3088,19,15,
3093,3089
},
{
2,0,1,4,5,3,2054,9,
7,8,11,12,10,4109,16,14,
15,19,17,18,21,22,20,24,
25,23
},
{
1538,3076,4608,1541,3073,4611,2056,2060,
4102,4106,2057,2061,4103,4107,17,3087,
21,14,23,3092,3091,16,25,18,
3096,22
},
{
3074,4613,1540,4609,1536,3075,10,4109,
4104,2055,4108,2059,2054,9,23,3093,
3091,3087,22,3097,3086,17,3096,3092,
3090,16
},
{
4610,1537,3077,3072,4612,1539,4103,4107,
2058,6,13,4105,2056,2060,22,19,
3086,3093,16,24,15,23,3090,3097,
20,17
},
{
1,2,0,5,3,4,4102,8,
9,7,12,10,11,2061,15,16,
14,18,19,17,22,20,21,25,
23,24
},
{
1537,3077,4610,1539,3072,4612,2055,2058,
6,4107,2056,13,4105,4108,19,3086,
22,16,24,3093,3090,15,23,17,
3097,20
},
{
3073,4611,1541,4608,1538,3076,11,2061,
4103,2057,4106,2060,4102,8,24,3094,
3090,3086,20,3095,3088,19,3097,3093,
3089,15
},
{
4609,1536,3075,3074,4613,1540,4105,4108,
2059,2054,4109,4104,2055,2058,20,18,
3088,3094,15,25,14,24,3089,3095,
21,19
},
{
5,3,4,1,2,0,13,12,
10,11,8,9,7,6,3097,3095,
3096,3091,3090,3089,3094,3093,3092,3087,
3088,3086
},
{
1541,3073,4611,1538,3076,4608,2059,2057,
2061,4103,2060,4102,4106,4104,3090,24,
3094,3095,3086,20,19,3097,3088,3089,
15,3093
},
{
3077,4610,1537,4612,1539,3072,7,6,
4107,2058,4105,2056,13,12,3086,22,
19,24,3093,16,23,3090,15,20,
17,3097
},
{
4613,1540,3074,3075,4609,1536,4106,4104,
2055,4109,2054,4108,2059,2057,3093,3091,
23,22,3097,3087,3096,3086,17,16,
3092,3090
}
	};
	void init() { for(int i=0;i<26;i++) cells_[i]=i; }
	/**
	 * Requires exact values, except for face slots when bit 0 of n is clear, where only the low
	 * five piece bits are compared.
	 */
	static private boolean matches(int n,int no,int[] cells) {
		for(int i=0;i<26;i++) {
			int cell=cells[i];
			if( (n&1)!=0 || i>=6 ? cells[i]==solvedStates_[no][i] : (cells[i]&0x1f)==(solvedStates_[no][i]&0x1f) ) {
			}
			else
				return false;
		}
		return true;
	}
	/**
	 * True if the current cells match any one of the 24 stored arrays under type_.
	 */
	boolean isInitialized() {
		for(int i=0;i<24;i++)
			if( matches(type_,i,cells_) ) return true;
		return false;
	}
	/**
	 * Scratch for one orbit; every entry is rewritten on each pass because mj covers all eight
	 * slots.
	 */
	private int temp_[] = new int[8];
	void twistF(int n,int m,int c) {
		// An out-of-range m leaves the state untouched.
		if( m < 0 || m > 7 ) return;
		int mm=0;
		// For type_ 2 or 3, the piece rotation and both orbits move (mm=3), and c chooses between
		// index 5-n and a reversed m. For lower types m is always reversed, and c picks orbit 0
		// with the rotation (mm=1) or orbit 1 alone (mm=2).
		if( type_ >= 2 ) {
			if( c == 1 )
				n=5-n;
			else {
				m=8-m;
			}
			mm=3;
		}
		else {
			// m=0 becomes 8, which adds 24 to the rotation and maps each j to itself, so it
			// changes nothing.
			m=8-m;
			mm=c==1 ? 2 : 1;
		}
		if( (mm&1) !=0 ) { // rot
			// Each step of m is three of the 24 rotation units, for example m=6 adds 18 mod 24.
			int rot=(((cells_[n]>>8)&0x1f)+m*3)%24;
			cells_[n]=(cells_[n]&0xff)|(rot<<8);
		}
	    for(int i=0;i<2;i++) {
	    	if( (mm&(1<<i))==0 ) continue;
	    	// The piece at orbit slot j moves to slot (j+m)&7, and its rotation gains the
	    	// difference of the two slots' low-five-bit offsets; the +24 keeps that sum
	    	// non-negative.
	    	for(int j=0,mj=m;j<8;j++,mj++) {
	    		mj&=7;
	    		short orbit=orbits_[n][i][j];
	    		int cell=cells_[orbit>>8];
	    		int rot=(24+(cell>>8)+(orbit&0x1f)-(orbits_[n][i][mj]&0x1f))%24;
	    		temp_[mj]=(cell&0xff)|(rot<<8);
	    	}
	    	// Writing back only after all eight are read ensures that no piece is overwritten
	    	// before it has moved.
	    	for(int j=0;j<8;j++) {
	    		short orbit=orbits_[n][i][j];
	    		cells_[orbit>>8]=temp_[j];
	    	}
	    }
	}
	/**
	 * Applies both c values at (n,m), then c=0 at index 5-n with m reversed; test expects a stored
	 * state to still match after this.
	 */
	void twistAll(int n,int m) {
		twistF(n,m,0);
		twistF(n,m,1);
		twistF(5-n,8-m,0);
	}
	/**
	 * For each i, i>>2 picks one of six starting twists, twistAll(0,2) repeats until slot 0's
	 * rotation is zero, and a step count from i&3 is applied twice. For example, i=5 starts with
	 * twistAll(2,6) and then applies m=6 twice. A mismatch prints an error and exits the JVM.
	 */
	void test() {
		for(int i=0;i<24;i++) {
			init();
			switch(i>>2) {
			case 1:twistAll(2,6); break;
			case 2:twistAll(1,2); break;
			case 3:twistAll(1,6); break;
			case 4:twistAll(2,2); break;
			case 5:twistAll(2,4); break;
			}
			while( (cells_[0]&0x1f00)!=0 ) twistAll(0,2);
		    twistAll(0,((4-(i&3))&3)<<1);
		    twistAll(0,((4-(i&3))&3)<<1);
		    if( !isInitialized() ) {
		    	String s="error "+i+"\n";
		    	System.out.println(s);
		    	System.exit(0);
		    	break;
		    }
			String s="//"+i;
			System.out.println(s);
		}
	}
	/**
	 * Runs the self-check for types 0 and 1.
	 */
	public static void main(String args[]) {
		(new C26CirclesCube0(0)).test();
		(new C26CirclesCube0(1)).test();
	}
};
