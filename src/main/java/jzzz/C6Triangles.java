/*
 * Builds a table pairing normalized puzzle states with move sequences, and looks entries up by
 * state. readFile takes the sequences from C6TrianglesSequences_ and applies each one to the
 * solved_ state that its top four bits select. It normalizes the result, then replaces the
 * sequence with a variant that reaches that normalized state exactly. elems_ and seqs_ are then
 * sorted together, so each state keeps its sequence. Transforms are packed as
 * shift<<3|mirror<<2|rotation codes.
 */
package jzzz;

class C6Triangles extends C6Triangles_ {
	int[] elems_=null;
	int[] seqs_=null;
	int numElems_=0;
	C6Triangles() {
		readFile();
	}
	int eToIndex(int e0) {
		e0=normalizeE_(e0);
		for(int i=0; i<elems_.length; ++i) {
			if(e0==elems_[i]) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Searches the color shifts of e for e0, adding mirrors and/or rotations as the low two bits
	 * of its cell type allow, and returns the matching packed code or -1.
	 */
	static int getEInfo_(int e, int e0) { // ret i*8+rigf*4+idx
		switch(getCellsType_(e)&3) {
		case 0:
			for(int idx=0,e1=e; idx<3; e1=shiftColors1_(e1),++idx) {
				if(e1==e0) return idx<<3;
			}
			break;
		case 1:
			for(int i=0,e1=e; i<3; e1=shiftColors1_(e1),++i) {
				for(int rigf=0; rigf<2; e1=mirror_(e1),++rigf) {
					if(e1==e0) return (i<<3)|(rigf<<2);
				}
			}
			break;
		case 2:
			for(int i=0,e1=e; i<3; e1=shiftColors1_(e1),++i) {
				for(int idx=0; idx<3; e1=rotate1_(e1),++idx) {
					if(e1==e0) return (i<<3)|idx;
				}
			}
			break;
		default:
			for(int i=0,e1=e; i<3; e1=shiftColors1_(e1),++i) {
				for(int rigf=0; rigf<2; e1=mirror_(e1),++rigf) {
					for(int idx=0; idx<3; e1=rotate1_(e1),++idx) {
						if(e1==e0) return (i<<3)|(rigf<<2)|idx;
					}
				}
			}
			break;
		}
		return -1;
	}
	/**
	 * Same search as getEInfo_, except that s0 is transformed with convertSeq_ and compared with
	 * s; the cell type comes from the state that s0 produces.
	 */
	static int getQInfo_(int s0, int s) { // s in seq0, ret idx*8+rigf*4+idx
		switch(getCellsType_(twist_(solved_[s0>>28],s0))&3) {
		case 0:
			for(int idx=0; idx<3; ++idx) {
				if(convertSeq_(s0,idx<<3)==s) return idx<<3;
			}
			break;
		case 1:
			for(int idx=0; idx<3; ++idx) {
				for(int rigf=0; rigf<2; ++rigf) {
					if(convertSeq_(s0,(idx<<3)|(rigf<<2))==s) return (idx<<3)|(rigf<<2);
				}
			}
			break;
		case 2:
			for(int idx=0; idx<3; ++idx) {
				for(int i=0; i<3; ++i) {
					if(convertSeq_(s0,(idx<<3)|i)==s) return (idx<<3)|i;
				}
			}
			break;
		default:
			for(int idx=0; idx<3; ++idx) {
				for(int rigf=0; rigf<2; ++rigf) {
					for(int i=0; i<3; ++i) {
						if(convertSeq_(s0,(idx<<3)|(rigf<<2)|i)==s) return (idx<<3)|(rigf<<2)|i;
					}
				}
			}
			break;
		}
		return -1;
	}
	/**
	 * Tries all 18 combinations of three shifts, two mirror states and three rotations, and
	 * returns the first sequence whose result equals e exactly, or -1.
	 */
	int findSeq_(int e, int s0) {
		for(int idx=0; idx<3; ++idx) {
			for(int rigf=0; rigf<2; ++rigf) {
				for(int i=0; i<3; ++i) {
					int s=convertSeq_(s0,(i<<3)|(rigf<<2)|idx);
					if(twist_(solved_[s>>28],s)==e) {
						return s;
					}
				}
			}
		}
		return -1;
	}
	/**
	 * If no variant reproduces the normalized state, the error prints the index and exits the
	 * process.
	 */
	protected void readFile() {
		seqs_=C6TrianglesSequences_.makeSeqs_();
		elems_=new int[numElems_=seqs_.length];
		for(int i=0; i<numElems_; ++i) {
			{
				int p=twist_(solved_[seqs_[i]>>28],seqs_[i]);
				elems_[i]=normalizeE_(p);
			}
			seqs_[i]=findSeq_(elems_[i],seqs_[i]);
			int e=0;
			if(seqs_[i]==-1 || elems_[i]!=(e=twist_(solved_[seqs_[i]>>28],seqs_[i]))) {
				System.err.println("readfile error "+i+":"+intString_(elems_[i])+":"+intString_(e)+":"+(seqs_[i]>>28));
				System.exit(0);
			}
		}
		sort();
	}
	private void sort() {
		// Exchange sort in O(n²); every swap moves both arrays, so elems_[i] and seqs_[i] stay
		// paired.
		for(int i=0,p; i<elems_.length-1; ++i) {
			for(int j=i+1; j<elems_.length; ++j) {
				if(compare_(elems_[i],elems_[j],seqs_[i],seqs_[j])>0) {
					p=elems_[i]; elems_[i]=elems_[j]; elems_[j]=p;
					int t=seqs_[i]; seqs_[i]=seqs_[j]; seqs_[j]=t;
				}
			}
		}
	}
	/**
	 * Orders first by bits 24-27 of the sequence, then by cell type, then by the low four bits of
	 * getType3_, and only then by the states themselves.
	 */
	private int compare_(int e0, int e1, int s0, int s1) {
		int d=((s0>>24)&15)-((s1>>24)&15);
		if(d!=0) return d;
		d=(getCellsType_(e0)&3)-(getCellsType_(e1)&3);
		if(d!=0) return d;
		d=(getType3_(e0)&15)-(getType3_(e1)&15);
		if(d!=0) return d;
		return compare_(e0,e1);
	}
	private void check0() {
		for(int n=0; n<numElems_; ++n) {
			int e=elems_[n];
			int t=getCellsType_(e)&3;
			if(t==3) t+=(getType3_(e)&15);
			String s=t+":"+intString_(e&0xf9ce739c);
			System.out.println(s);
			switch(e&0x1c) {
			case 0x0: case 0x1: // mirror
			case 0x10: case 0x11: // rotate
				break;
			default:
				System.err.println("check0 error "+s);
				System.exit(0);
			}
		}
		System.exit(0);
	}
	/**
	 * For every element and code, checks two things: that findSeq_ reproduces the transformed
	 * state, and that etoqinfo_ predicts the code getQInfo_ finds. A mismatch exits the process.
	 */
	private void check1() {
		int[][][][] v=new int[3][2][3][2];
		for(int i=0; i<numElems_; ++i) {
			int t=getCellsType_(elems_[i])&3;
			int t3=getType3_(elems_[i])&7;
			String si=""+(seqs_[i]>>28);
			for(int idx=0, e1; idx<3; ++idx) {
				for(int rigf=0; rigf<2; ++rigf) {
					for(int k=0; k<3; ++k) {
						e1=convertE_(elems_[i],(idx<<3)|(rigf<<2)|k);
						int type=getEInfo_(elems_[i],e1);
						int s1=findSeq_(e1,seqs_[i]);
						if(e1!=twist_(solved_[s1>>28],s1)) {
							System.err.println("error0:"+t+":"+intString_(e1)+":"+intString_(twist_(solved_[s1>>28],s1)));
							System.exit(0);
						}
						int q2=getQInfo_(seqs_[i],s1);
						int q1=etoqinfo_(type,seqs_[i]>>28);
						int s2=convertSeq_(seqs_[i],q1);
						int e2=twist_(solved_[s2>>28],s2);
						if(q2!=q1 || !(e1==e2)) {
							System.err.println("error1:"+t+":"+intString_(e1)+":"+intString_(e2)
									+"\n"+iString_(idx,rigf,k)
									+"\n"+iString_(type)
									+"\n"+iString_(q2)
									+"\n"+iString_(q1));
							System.exit(0);
						}
						v[idx][rigf][k][0]=type;
						v[idx][rigf][k][1]=q2;
						int c=e1==twist_(solved_[s1>>28],s1)?1:0;
					}
				}
			}
			if(t==3) {
				for(int idx=0; idx<3; ++idx) {
					String si2=""+(seqs_[i]>>28)+idx+":";
					for(int rigf=0; rigf<2; ++rigf) {
						for(int k=0; k<3; ++k) {
							si2+="["+iString_(v[idx][rigf][k][0])+","+iString_(v[idx][rigf][k][1])+"] ";
						}
					}
					System.out.println(si2);
				}
			}
		}
		System.exit(0);
	}
	/**
	 * Keeps mirror bit 2, maps rotation k to 3-k (0 stays 0), and maps id through the table that
	 * idx picks. Example: type 13 with idx 0 gives id 1, mirror 4 and k 1; the table entry is 0,
	 * so the result is 4|2 = 6.
	 */
	protected static int etoqinfo_(int type, int idx) {
		int id=type>>3;
		int rigf=type&4;
		int k=type&3;
		int k0=k==0?0:3-k;
		return ((new int[][][][] {
			{{{0,1,2},{0,1,2}},{{1,2,0},{2,0,1}},{{2,0,1},{1,2,0}}},
			{{{0,1,2},{1,2,0}},{{1,2,0},{0,1,2}},{{2,0,1},{2,0,1}}},
			{{{0,1,2},{2,0,1}},{{1,2,0},{1,2,0}},{{2,0,1},{0,1,2}}}
		})[idx][id][rigf>>2][k]<<3)|rigf|k0;
	}
	protected static String iString_(int i) {
		// For example, -1 prints as --- and 13 prints as 111.
		if(i==-1) return "---";
		return iString_(i>>3,i>>2&1,i&3);
	}
	protected static String iString_(int id, int rigf, int k) {
		return ""+id+rigf+k;
	}
	protected int getElementNo(int perm) {
		perm=normalizePerm_(perm);
		for(int i=0; i<numElems_; ++i) {
			if(perm==elems_[i]) return i;
		}
		return -1;
	}
	private void setSeqs(byte[] b) {
		seqs_=new int[numElems_];
		for(int i=0; i<b.length; i+=4) {
			seqs_[i>>2]=toSeqInt_(b,i);
		}
	}
	/**
	 * The low six bits of byte 0 become bits 24-29, and bytes 1-3 form bits 0-23 low byte first,
	 * so 0x41,0x02,0x03,0x04 gives 0x01040302.
	 */
	static int toSeqInt_(byte[] b, int i) {
		return ((b[i]&63)<<24)|((b[i+1]&255)|((b[i+2]&255)<<8)|((b[i+3]&255)<<16));
	}
	protected void normalizesSeqs() {
		for(int s,p,i=0; i<seqs_.length; ++i) {
			s=normalizeSeq_(seqs_[i]);
			seqs_[i]=s;
			// Here elements are recomputed from solved_[0], whatever the top bits of the sequence
			// hold.
			p=solved_[0];
			elems_[i]=twist_(p,seqs_[i]=normalizeSeq_(seqs_[i]));
		}
	}
	protected void sortBySeq() {
		int a,b,i=0;
		for(; i<seqs_.length; ++i) {
			a=normalizeSeq_(seqs_[i]);
			seqs_[i]=a;
			b=solved_[0];
			elems_[i]=twist_(b,a);
		}
		for(i=0; i<numElems_-1; ++i) {
			for(int j=i+1,s; j<numElems_; ++j) {
				if(compareSeqs_(seqs_[i],seqs_[j])>0) {
					s=seqs_[i]; seqs_[i]=seqs_[j]; seqs_[j]=s;
					a=elems_[i]; elems_[i]=elems_[j]; elems_[j]=a;
				}
			}
		}
	}
	int findSequence(int e) {
		int elem=normalizePerm_(e);
		for(int i=0; i<numElems_; ++i) {
			// The match uses the normalized form, but the sequence search targets e as given.
			if(elem==elems_[i]) return findSequence(e,seqs_[i]);
		}
		System.err.println("findSequence error "+intString_(e)+","+intString_(elem));
		return -1;
	}
	int findSequence(int e, int seq) {
		// The top four bits are replaced by n, and seq1 is not reset between values of n.
		int seq1=seq&0xfffffff;
		for(int n=0; n<3; ++n) {
			for(int i=0; i<2; ++i, seq1=mirrorSeq_(seq1)) {
				for(int j=0; j<3; ++j, seq1=rotateSeq_(seq1)) {
					if(twist_(solved_[n],seq1)==e) {
						return (n<<28)|seq1;
					}
				}
			}
		}
		return -1;
	}
	public static void main(String[] args) {
		new C6Triangles();
	}
}
