/*
 * Stores all 24 sticker colors of each of the 26 pieces directly, so twists move bytes instead of
 * updating a rotation field. init paints the solved coloring, twistF rotates one face's stickers
 * and cycles sticker runs across eight pieces per orbit, and isInitialized checks that colors are
 * consistent per face. getColors copies stickers out with a per-slot shift. path0, path1 and path2
 * fill permutationCycles_ and build text that test joins into a GAP group over 624 points, with
 * sanity counts.
 */
package jzzz;

class C26CirclesCube1 extends C26CirclesCube {
	C26CirclesCube1(int type) {
		super(type);
		init();
	}
    /**
     * One row per slot (0..5 faces, 6..13 cones, 14..25 edges), each holding 24 color bytes.
     */
    private byte[][] cells_ = new byte[26][24];
	void init() {
		// For even type_ faces are uniform; for odd type_ each face gets four six-runs starting at
		// 21, colored by its GetFFLink neighbors.
		if( (type_&1)==0 ) {
			for(int i=0;i<6;i++)
				for(int j=0;j<24;j++)
					cells_[i][j]=(byte)i;
		}
		else {
			for(int i=0;i<6;i++) {
				int pos=21;
				for(int sno=0;sno<4;sno++) {
					int colorno=GetFFLink(i,sno);
					for(int scc=0;scc<6;scc++,pos++)
						cells_[i][pos%24]=(byte)colorno;
				}
			}
		}
		for(int i=0;i<8;i++) {
			int pos=20;
			for(int sno=0;sno<3;sno++) {
				int colorno=GetVFLink(i,sno);
				for(int scc=0;scc<8;scc++,pos++)
					cells_[6+i][pos%24]=(byte)colorno;
			}
		}
		for(int i=0;i<12;i++) {
			int pos=18;
			for(int sno=0;sno<3;sno++) {
				int colorno=GetEFLink0(i,sno);
				for(int scc=0;scc<12;scc++,pos++)
					cells_[14+i][pos%24]=(byte)colorno;
			}
		}
	}
	/**
	 * Solved does not require particular colors: innerIndex records the color belonging to each
	 * face from the first sticker checked, and every cone and edge run must match the recorded
	 * color of its linked face.
	 */
	boolean isInitialized() {
		int[] innerIndex=new int[] { -1,-1,-1,-1,-1,-1 };
		if( (type_&1)==0 ) {
			for(int i=0;i<6;i++) {
				innerIndex[i]=cells_[i][0];
				for(int j=1;j<24;j++) {
					if( innerIndex[i]!=cells_[i][j] ) return false;
				}
			}
		}
		else {
			// For odd types, the color of face i is read from the six-run on each neighbor fni
			// that borders i, so all four runs must agree.
			for(int i=0;i<6;i++) {
				for(int sno=0;sno<4;sno++) {
					int fni=GetFFLink(i,sno);
					int pos=(21+6*GetFFIndex(fni,i))%24;
					for(int j=0;j<6;j++,pos++) {
						if( pos==24 ) pos=0;
						if( innerIndex[i]==-1 )
							innerIndex[i]=cells_[fni][pos];
						else if( innerIndex[i]!=cells_[fni][pos] ) return false;
					}
				}
			}
		}
		for(int i=0;i<8;i++) {
			int pos=20;
			for(int sno=0;sno<3;sno++) {
				int colorno=GetVFLink(i,sno);
				for(int scc=0;scc<8;scc++,pos++) {
					// pos starts below 24 and grows by one, so a single reset wraps it, giving
					// 20..23 and then 0..19.
					if( pos==24 ) pos=0;
					if( cells_[6+i][pos]!=innerIndex[colorno] ) return false;
				}
			}
		}
		for(int i=0;i<12;i++) {
			int pos=18;
			for(int sno=0;sno<2;sno++) {
				int colorno=GetEFLink0(i,sno);
				for(int scc=0;scc<12;scc++,pos++) {
					if( pos==24 ) pos=0;
					if( cells_[14+i][pos]!=innerIndex[colorno] ) return false;
				}
			}
		}
		return true;
	}
	/**
	 * colors gets 24 bytes per slot, where entry j is sticker (j+shift)%24 of the chosen piece.
	 */
	void getColors(int[] faceIndex,int[] coneIndex,int[] edgeIndex,byte[] colors) {
		int colorIndex=0;
		for(int i=0;i<26;i++,colorIndex+=24) {
			int shift=0;
			byte[] cells=null;
			if( i < 6 ) {
				int keyFaceIndex=faceIndex[i];
				int friendFaceIndex=faceIndex[GetFFLink(i,0)];
				cells=cells_[keyFaceIndex];
				shift=GetFFIndex(keyFaceIndex,friendFaceIndex)*6;
			}
			else if(i<14) {
				int keyConeIndex=coneIndex[i-6];
				int friendFaceIndex=faceIndex[GetVFLink(i-6,0)];
				cells=cells_[keyConeIndex+6];
				shift=GetFaceIndex(keyConeIndex,friendFaceIndex)*8;
			}
			else {
				int keyEdgeIndex=edgeIndex[i-14];
				int friendFaceIndex=faceIndex[GetEFLink0(i-14,0)];
				cells=cells_[keyEdgeIndex+14];
				shift=GetEFIndex0(keyEdgeIndex,friendFaceIndex)==0 ? 0 : 12;
			}
			shift%=24;
			for(int j=0;j<24;j++) {
				int fi=j+shift;
				if( fi >= 24 ) fi-=24;
				colors[colorIndex+j]=cells[fi];
			}
		}
	}
	private byte temp_[] = new byte[24];
	void twistF(int n,int m,int c) {
		if( m < 0 || m > 7 ) return;
		if( m < 0 || m > 7 ) return;
		// c=1 uses index 5-n with m as given; c=0 keeps n and reverses m, so m=0 then does
		// nothing.
		if( c == 1 ) {
			n=5-n;
		}
		else {
			m=8-m;
		}
		{ // rot
			// Sticker i moves to (i+3m)%24; the check before the loop catches j==24 when m is 8.
			int i=0,j=(m*3);
			if( j == 24 ) j=0;
			for(;i<24;i++,j++) {
				if( j == 24 ) j=0;
				temp_[j]=cells_[n][i];
			}
			for(i=0;i<24;i++)
				cells_[n][i]=temp_[i];
		}
		// Values of i below 24 move whole pieces along orbit 0, and i from 24 to 35 moves twelve
		// stickers along orbit 1. With offset 0, those twelve are (42..53)%24, that is 18..23 and
		// 0..5. Each sticker goes from orbit slot j to (j+m)&7.
		for(int i=0;i<36;i++) {
			int mw=i<24 ? 0 : 1;
			for(int j=0,mj=m;j<8;j++,mj++) {
				mj&=7;
				short orbit=orbits_[n][mw][j];
				byte[] cells=cells_[orbit>>8];
				int pos=(i+18-(orbit&0x1f))%24;
				temp_[mj]=cells[pos];
			}
			for(int j=0;j<8;j++) {
				short orbit=orbits_[n][mw][j];
				byte[] cells=cells_[orbit>>8];
				int pos=(i+18-(orbit&0x1f))%24;
				cells[pos]=temp_[j];
			}
		}
	}
	/**
	 * Holds 39 cycles of eight points per face index, stored at cycle*8+k: 3 from path0, 24 from
	 * path1 and 12 from path2.
	 */
	int[][] permutationCycles_ = new int[6][312];
	/**
	 * Expresses face n's own rotation as three stride-3 cycles over its 24 stickers, with points
	 * numbered 1+24*slot+position.
	 */
	String path0(int n) { // rot
		int u[][]=new int[][] { {0,3,6,9,12,15,18,21},{1,4,7,10,13,16,19,22},{2,5,8,11,14,17,20,23} };
		String path="";
		for(int w=0;w<3;w++) {
			path+="(";
			for(int k=0;k<8;k++) {
				int index=1+n*24+u[w][k];
				permutationCycles_[n][8*w+k]=index;
				path+=index;
				if( k < 7 )
					path+=",";
			}
			path+=")#"+n+" "+(0+w)+"\n";
		}
		return path;
	}
	/**
	 * Builds 24 cycles at rows 3..26 that alternate the four cones and four edges around face n;
	 * esss holds each piece's starting position, and cycle w advances all of them by w.
	 */
	String path1(int n) { // floating
		int[][] u=new int[24][8];
		int esss[]=new int[] { 0,0,0,0,0,0,0,0 };
		for(int i1=0;i1<4;i1++) {
			esss[i1*2+0]=GetFaceIndex(GetFVLink(n,i1),n)*8;
			esss[i1*2+1]=GetEFIndex0(GetFELink(n,i1),n)*12;
		}
		String path="";
		for(int w=0;w<24;w++) {
			path+="(";
			for(int k=0;k<8;k++) {
				int index=GetFVLink(n,k>>1);
				int positionedges=GetFELink(n,k>>1);
				int position=(esss[k]+w)%24;
				int face;
				if( (k&1)==0 ) { // cone
					face=1+24*(6+index);
					face+=position;
				}
				else { // edge
					face=1+24*(14+positionedges);
					face+=position;
				}
				path+=face;
				permutationCycles_[n][(3+w)*8+k]=face;
				if( k < 7 )
					path+=",";
			}
			path+=")#"+n+" "+(3+w)+"\n";

		}
		return path;
	}
	/**
	 * u packs slot<<8 | start position: odd k is a six-run on neighbor face fi, even k is edge eai
	 * starting at 0 or 12. Cycle i, at rows 27..38, advances every start by i.
	 */
	String path2(int n) { // floating
		int[] u=new int[] { 0,0,0,0,0,0,0,0 };
		for(int i1=0;i1<4;i1++) {
			int fi=GetFFLink(n,i1);
			int findex=GetFFIndex(fi,n);
			{ // rot
				u[2*i1+1]=fi*256+(18+6*findex)%24;
				int easi=(findex+1)&3;
				int eai=GetFELink(fi,easi);
				u[2*i1+0]=(14+eai)*256;
				u[2*i1+0]|=GetEFIndex0(eai,fi)==1 ? 12 : 0;
			}
		}
		String path="";
		for(int i=0;i<12;i++) {
			path+="(";
			for(int k=0;k<8;k++) {
				int cindex=u[k]>>8;
				int position=u[k]&0x1f;
				int index;
				index=1+cindex*24+(position+i)%24;
				path+=index;
				permutationCycles_[n][(27+i)*8+k]=index;
				if( k < 7 )
					path+=",";
			}
			path+=")#"+n+" "+(27+i)+"\n";
		}
		return path;
	}
	/**
	 * Exits on any point repeated within one face's 312 entries before printing the group text.
	 * Afterwards it exits unless each of the 624 points appears in exactly three face generators,
	 * and otherwise reports ok on stderr.
	 */
	void test() { // rot + floating
		String s="g := Group(";
		for(int n=0;n<6;n++) {
			s+="\t"+path0(n)+"\n";
			s+="\t"+path1(n)+"\n";
			s+="\t"+path2(n)+"\n";
			if( n != 5 )
				s+=",";
			s+="\n";
		}
		s+=");";
		s+="\n";
		s+="Size(g);\n";
		s+="g = SymmetricGroup(624);\n";
		int sum[]=new int[624];
		for(int i=0;i<6;i++) for(int j=0;j<permutationCycles_[i].length;j++)
			sum[permutationCycles_[i][j]-1]++;
		for(int i=0;i<6;i++) for(int j=0;j<permutationCycles_[i].length-1;j++) for(int k=j+1;k<permutationCycles_[i].length;k++) {
			if( permutationCycles_[i][j]==permutationCycles_[i][k] ) {
				System.err.println("dup error "+i+","+(j>>3)+(j&7)+","+(k>>3)+(k&7));
				System.exit(0);
			}
		}
		System.out.println(s);
		for(int i=0;i<624;i++) {
			if( sum[i]!=3 ) {
				System.err.println("counts error "+i);
				System.exit(0);
				break;
			}
		}
		System.err.println("ok");
	}
	/**
	 * Runs the generator check for type 4.
	 */
	public static void main(String args[]) {
		(new C26CirclesCube1(4)).test();
	}
}
