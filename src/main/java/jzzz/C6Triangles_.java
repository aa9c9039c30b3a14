/*
 * Encodes the state of six cells as one int, 5 bits per cell: bits 0-1 hold an orientation 0..2,
 * bits 2-3 a place 0..2 within a group, and bit 4 marks the group of cells 3,4,5. The state
 * converts to and from an 18-byte form with three byte values per cell. Twists work on the byte
 * form by passing the index triples in orbits_ to CCells.permute_, so the int overloads expand,
 * twist and repack. Move sequences are ints too: 3 bits per move from bit 0 (turn bit, then
 * orbit), a count in bits 24-27 and a start-state number from bit 28. Rotation, mirror and
 * color-shift helpers exist for both states and sequences, so that either can be reduced to a
 * smallest representative and matched against stored ones.
 */
package jzzz;

// internal support class
class C6Triangles_
{
	/**
	 * Cell fields holding only orientations: all 1, all 2, 1 on cells 0..2 with 2 on cells 3..5,
	 * and the reverse.
	 */
	protected static final int r_111111_ = compose_(1,1,1,1,1,1);
	protected static final int r_222222_ = compose_(2,2,2,2,2,2);
	protected static final int r_111222_ = compose_(1,1,1,2,2,2);
	protected static final int r_222111_ = compose_(2,2,2,1,1,1);
	
	protected static final int mask00_ = 0xc63;		// orientation bits of cells 0,1,2
	protected static final int mask01_ = 0x6318000;	// orientation bits of cells 3,4,5
	protected static final int mask0_ = mask00_ | mask01_; 		
	
	private static final int mask10_ = 0x739c; 		// position bits of cells 0,1,2
	private static final int mask11_ = 0x39ce0000; 	// position bits of cells 3,4,5
	protected static final int mask1_ = mask10_ | mask11_;
	
	private static final int mask20_ = 0x4210;		// flip bits of cells 0,1,2
	private static final int mask21_ = 0x21080000;	// flip bits of cells 3,4,5
	private static final int mask2_ = mask20_ | mask21_;
	
	
	// cell offsets
	protected static final int _00_ = 0x00;
	protected static final int _10_ = 0x04;
	protected static final int _20_ = 0x08;
	/**
	 * Bit 4 marks the group 3,4,5 and bits 2-3 give the place in it, so _40_ = 0x14 is the flip
	 * bit 0x10 plus place 1 (0x04).
	 */
	protected static final int _30_ = 0x10;
	protected static final int _40_ = 0x14;
	protected static final int _50_ = 0x18;

	private static final int _00_10_20_ = _00_ | (_10_ << 5) | (_20_ << 10);
	private static final int _10_20_00_ = _10_ | (_20_ << 5) | (_00_ << 10);
	private static final int _20_00_10_ = _20_ | (_00_ << 5) | (_10_ << 10);
	
	private static final int _30_40_50_ = _30_ | (_40_ << 5) | (_50_ << 10);
	private static final int _40_50_30_ = _40_ | (_50_ << 5) | (_30_ << 10);
	private static final int _50_30_40_ = _50_ | (_30_ << 5) | (_40_ << 10);
	
	private static final int _00_20_10_ = _00_ | (_20_ << 5) | (_10_ << 10);
	private static final int _20_10_00_ = _20_ | (_10_ << 5) | (_00_ << 10);
	private static final int _10_00_20_ = _10_ | (_00_ << 5) | (_20_ << 10);
	
	private static final int _30_50_40_ = _30_ | (_50_ << 5) | (_40_ << 10);
	private static final int _50_40_30_ = _50_ | (_40_ << 5) | (_30_ << 10);
	private static final int _40_30_50_ = _40_ | (_30_ << 5) | (_50_ << 10);

	/**
	 * Packed start states; isSolved_ and getSolvedNo_ check only the first half, while sequence
	 * code indexes this array by a sequence's bits 28 and up.
	 */
	static final int[] solved_ =
	{
		826810496,
		562692356,
		688656392,
		142627600,
		4473496,
		268591636
	};
	
	private static final int[] mirror0_ = {compose_(_00_,_20_,_10_,_30_,_50_,_40_)};


	static void init_(byte[] bytes) { init_(0,bytes); } 
	/**
	 * Writes start state number no into an 18-byte cell array; no must index solved_.
	 */
	static void init_(int no, byte[] bytes)
	{
		intToBytes_(solved_[no], bytes);
	}
	

	protected static
	int compose_(int c0, int c1, int c2, int c3, int c4, int c5)
	{
		// Fields are ORed in without masking, so each argument must fit in 5 bits or it spills
		// into the next cell's field.
		return c0 | (c1 << 5) | (c2 << 10) | (c3 << 15) | (c4 << 20) | (c5 << 25);
	}
	
	/**
	 * Turns each cell's place-and-flip value (0-2, or 4-6 when flipped) into a cell index 0..5 by
	 * closing the gap at 3, and stores it in 4-bit slots; orientations are dropped. Example: field
	 * 0x14 gives (0x14>>2)&7 = 5, minus 1 = 4.
	 */
	static
	int toPermutation_(int i)
	{
		int result = 0;
		
		for(int k=0; k<6; k++)
		{
			int z = (i >> 2) & 7;
			
			if(z > 2) z--;
			
			result |= z << (k<<2);
			
			i >>= 5;
		}
		
		return result;
	}
	
	
	static
	int getPerms_(int i)
	{
		return i & 0x39ce739c;
	}
	
	static
	int getOrients_(int i)
	{
		return i & 0x6318c63;
	}
	
	
	static
	String intString_(int i)
	{
		String result = "[";
		
		for(int k=0; k<6; k++)
		{
			// The two ints are added before the empty string turns the rest into text, so each
			// cell prints as index (place plus 3 if flipped) followed by orientation.
			result += ((i & 0x10)==0?0:3) + ((i >> 2) & 3) + "" + (i & 3) + ",";
			i >>= 5;
		}
		
		return result + "]";
	}
	
	static
	String intString2_(int i)
	{
		String str1 = "";
		String str2 = "";
		
		for(int k=0; k<6; k++)
		{
			int perm = ((i & 0x10)==0?0:3) + ((i >> 2) & 3);
			int ori = i & 3;
			
			str1 += perm;
			str2 += ori;
			
			i >>= 5;
		}
		
		return "[" + str1 +"," + str2 + "]";
	}
	
	/**
	 * Reads only the first byte of each triple, printing its cell number and its offset within the
	 * cell.
	 */
	static
	String bytesString_(byte[] cells)
	{
		String result = "[";
		
		for(int i=0; i<18; i+=3)
		{
			result += cells[i] / 3 + "" + cells[i]%3 + ",";
		}

		return result + "]";
	}
	
	
	/**
	 * Inverse of intToBytes_, reading only the first byte of each triple: value v gives cell v/3
	 * and orientation v%3. Example: byte 14 gives cell 4, so place 1 with flip 0x10 and
	 * orientation 2, which packs to field 0x16.
	 */
	static
	int bytesToInt_(byte[] cells)
	{
		int result = 0;
		
		for(int i=0,k=0; i<18; i+=3,k++)
		{
			int z = cells[i] / 3;
			int z2 = cells[i]%3;
			
			int f = 0;
			
			if(z > 2) 
			{
				z -= 3;
				f = 0x10;
			}
			
			
			result |= (f | (z << 2) | z2) << (k*5);
		}
		
		return result;
	}
	
	
	/**
	 * Writes three bytes per cell: base = 3 * (place, plus 3 if flipped), then base plus
	 * orientation, plus orientation+1 and plus orientation+2, each offset wrapping mod 3. Example:
	 * field 0x16 gives 14, 12, 13.
	 */
	static 
	void intToBytes_(int i, byte[] cells)
	{
		for(int j=0,k=0; j<18; j+=3,k++)
		{
			int z3 = (i >> 2) & 3;
			int z2 = i & 3;
			
			if((i & 0x10) != 0) z3 += 3;
			
			z3 *= 3;
			
			for(int m=0; m<3; m++)
			{
				cells[j + m] = (byte)(z3 + z2);
				
				if(++z2 == 3) z2 = 0;
			}

			i >>= 5;
		}
	}

	
	/**
	 * Only the first half of solved_ (indices 0..2 for six entries) counts as solved.
	 */
	static boolean isSolved_(int i)
	{
		for(int k=0; k<solved_.length/2; k++)
			if(i == solved_[k]) return true;
		
		return false;
	}
	

	/**
	 * Returns the matching index in that first half, or -1.
	 */
	static int getSolvedNo_(int i)
	{
		for(int k=0; k<solved_.length/2; k++)
			if(i == solved_[k]) return k;
		
		return -1;
	}
	
	private static final int[] rotationSymmetries_ = 
	{ 
		r_111111_,r_222222_,r_111222_,r_222111_ 
	};
	

	/**
	 * Orientation-free states that normalize_ and getMirrorPerm_ match against, allowing rotation
	 * and color shifts.
	 */
	private static final int[] mirrorPerms_ =
	{
		compose_(_00_,_10_,_20_,_30_,_40_,_50_),
		compose_(_00_,_20_,_10_,_30_,_50_,_40_),
		compose_(_00_,_40_,_50_,_30_,_10_,_20_),
		compose_(_00_,_50_,_40_,_30_,_20_,_10_),
		compose_(_30_,_10_,_20_,_00_,_50_,_40_),
		compose_(_30_,_20_,_10_,_00_,_40_,_50_),
		compose_(_30_,_20_,_10_,_00_,_40_,_50_),
		compose_(_30_,_40_,_50_,_00_,_20_,_10_),
		compose_(_30_,_50_,_40_,_00_,_10_,_20_)
	};
	
	/**
	 * Orientation-only patterns that getMirrorOrient_ looks up by index.
	 */
	private static final int[] mirrorOrients_ =
	{
		compose_(0,0,0,0,0,0),
		compose_(0,0,0,0,1,2),
		compose_(0,0,0,0,2,1),
		
		compose_(0,1,2,0,0,0),
		compose_(0,1,2,0,1,2),
		compose_(0,1,2,0,2,1),
		
		compose_(0,2,1,0,0,0),
		compose_(0,2,1,0,1,2),
		compose_(0,2,1,0,2,1)
	};
	

	/**
	 * Four orbits, chosen by a move's 2-bit orbit field (letters A..D in seqString_); each lists
	 * three byte-index triples for CCells.permute_.
	 */
	static final int[][][] orbits_ =
	{
		{{0,17,13},{1,15,14},{2,16,12}},
		{{3,11,16},{4,9,17},{5,10,15}},
		{{6,14,10},{7,12,11},{8,13,9}},
		{{9,12,15},{10,13,16},{11,14,17}}
	};
	
	/**
	 * Scratch buffer shared by every twist_ call through CCells.permute_.
	 */
	static byte[] temp_ = new byte[3];

	
	private static final int maskC0_ = 0x1f;
	private static final int maskC1_ = 0x1f << 5;
	private static final int maskC2_ = 0x1f << 10;
	private static final int maskC3_ = 0x1f << 15;
	private static final int maskC4_ = 0x1f << 20;
	private static final int maskC5_ = 0x1f << 25;
	private static final int maskC12_ = maskC1_ | maskC2_;
	private static final int maskC45_ = maskC4_ | maskC5_;
	private static final int maskC01_ = maskC0_ | maskC1_;
	private static final int maskC34_ = maskC3_ | maskC4_;
	private static final int maskC03_ = maskC0_ | maskC3_;
	private static final int maskC25_ = maskC2_ | maskC5_;
	private static final int maskC1245_ = maskC12_ | maskC45_;
	private static final int maskC0134_ = maskC01_ | maskC34_;
	

	/**
	 * Applies one orbit turn to a packed state by way of the byte form.
	 */
	static
	int twist_(int i, int j, int k0)
	{
		byte[] bytes = new byte[18];
		intToBytes_(i, bytes);
		twist_(bytes,j,k0);
		return bytesToInt_(bytes);
	}
	
	static
	int twist_(int cell, int transformSequence)
	{
		byte[] bytes = new byte[18];
		
		intToBytes_(cell, bytes);
		twist_(bytes, transformSequence);
		return bytesToInt_(bytes);			        
	}
	
	// element count in bits 24-27, 3 bits per element: orbit in bits 1-2, turn in bit 0
	static
	void twist_(byte[] cells, int transformSequence)
	{
		int elementCount = (transformSequence >> 24) & 15;
		
		for(int i=0; i<elementCount; i++)
		{
			// The stored turn bit 0 or 1 becomes turn 1 or 2.
			twist_(cells, (transformSequence >> 1) & 3, 
					(transformSequence & 1) + 1);
			transformSequence >>= 3;
		}
	}

	static
	void twist_(byte[] bytes, int orbit, int turn)
	{
		// The orbit's triples are handed to CCells.permute_ from last to first.
		for(int z=orbits_[orbit].length-1; z >= 0; z--)
		{
			CCells.permute_(orbits_[orbit][z], bytes, temp_, 3, turn);
		}
	}
	
	static
	int twist_(int i, String transformString)
	{
		return twist_(i, stringToSeq_(transformString));
	}


	/**
	 * Index in mirrorOrients_ of the state's orientation bits, or -1.
	 */
	static int getMirrorOrient_(int i)
	{
		int ori = i & 0x6318c63; 
		
		for(int k=0; k<mirrorOrients_.length; k++)
		{
			if(ori == mirrorOrients_[k]) return k;
		}
		
		return -1;
	}
	
	/**
	 * Index of the first mirrorPerms_ entry that equals the state's place and flip bits after
	 * zero, one or two color shifts, or -1; orientations are ignored.
	 */
	static int getMirrorPerm_(int i)
	{
		int perm = i & 0x39ce739c;
	
		for(int k=0; k<mirrorPerms_.length; k++)
		{
			int mp = mirrorPerms_[k];

			for(int z=0; z<3; z++)
			{
				if(perm == mp) return k;
				
				mp = shiftColors1_(mp);
			}
		}
		
		// not found
		return -1;
	}
	
	static boolean mirrorCheck_(int i)
	{
		return getMirrorOrient_(i) != -1 && getMirrorPerm_(i) != -1;
	}
	
	/**
	 * Adds 1 mod 3 to every cell's place and keeps flip and orientation: the place field times 4,
	 * plus 4, is taken mod 12. Example: place 2 (0x8) becomes (8+4)%12 = 0.
	 */
	static 
	int shiftColors1_(int i)
	{
		int result = 0;
		
		for(int k=0; k<6; k++)
		{
			result |= ((i&0x13) | ((((i&0xc) + 4)%12))) << k*5;
			i >>= 5;
		}
		
		return result; 
	}
		
	/**
	 * Adds 2 mod 3 to every place, the same as two calls of shiftColors1_.
	 */
	static 
	int shiftColors2_(int i)
	{
		int result = 0;
		
		for(int k=0; k<6; k++)
		{
			result |= ((i&0x13) | (((i&0xc) + 8)%12)) << k*5;
			i >>= 5;
		}
		
		return result; 
	}

	/**
	 * Swaps cells 1 and 2 and cells 4 and 5, negates place and orientation mod 3 (1 and 2 trade, 0
	 * stays) and keeps flip bits. Example: cell 1 with place 1 and orientation 2 lands in slot 2
	 * with place 2 and orientation 1.
	 */
	static 
	int mirror_(int i)
	{
		int result = 0;
		
		for(int k=0; k<6; k++)
		{
			int j = k<3?k:k-3;
			
			int f = i & 0x10;
			int p2 = (i >> 2) & 3;
			int p = i & 3;
			
			if(p2 != 0) p2 = 3 - p2;
			
			if(j != 0) j = 3 - j;
			
			if(p != 0) p = 3 - p;
			
			result |= (f | (p2 << 2) | p) << ((k<3?0:3)+j)*5;
			
			i >>= 5;
		}
		
		return result; 
	}
	

	/**
	 * Picks which of cells 0,1,2 stands apart, trying several flag sets in turn: pairs k,k+3 both
	 * at orientation 0, cells at orientation 0, flip bits, then cells grouped by orientation. Each
	 * switch decides when exactly one or exactly two flags are set, returning the odd index: 1 or
	 * 6 give 0, 2 or 5 give 1, 3 or 4 give 2. If no test decides, the input itself is returned.
	 */
	static 
	int getOrientation_(int i)
	{
		int orients = 0;
		int mirs = 0;
		int code = i;
		
		for(int k=0; k<3; k++)
		{
			// After the shift, 0x18003 covers the orientation bits of cell k and of cell k+3.
			if((code & 0x18003) == 0) orients|=1<<k;
			
			if((code & 3) == 0) mirs|=1<<k;
			
			code >>= 5;
		}
		
		switch(orients)
		{
			case 1:
			case 6: return 0;
			case 2:
			case 5: return 1;
			case 3:
			case 4: return 2;
		}
	
		switch(mirs)
		{
			case 1:
			case 6: return 0;
			case 2:
			case 5: return 1;
			case 3:
			case 4: return 2;
		}
		
		int orients1 = getOrients_(i);
		@SuppressWarnings("unused")
		int orientsU = (orients1>>15) & 0x7fff;
		int orients0 = orients1&0x7fff;
		int[] mirs1 = {0,0,0};
		
		for(int k=0; k<3; k++)
		{
			// mirs1[o] gets bit k for each cell k of 0..2 whose orientation is o.
			mirs1[orients0&3] |= 1<<k;
			orients0>>=5;
		}
		
		// Moves the flip bits down to bits 0,5,10 for cells 0..2, so case 0x420 means cells 1 and
		// 2 flipped and cell 0 not.
		int mirs1_ = (i & 0x21084210) >> 4;
		@SuppressWarnings("unused")
		int mirs1U = (mirs1_>>15) & 0x7fff;
		int mirs0 = mirs1_&0x7fff;
		
		switch(mirs0)
		{
			case 1:
			case 0x420: return 0;
			case 0x20:
			case 0x401: return 1;
			case 0x21:
			case 0x400: return 2;
		}
		
		switch(mirs1[0])
		{
			case 1:
			case 6: return 0;
			case 2:
			case 5: return 1;
			case 3:
			case 4: return 2;
		}

		boolean c2 = (mirs0 == 0);
		int[] mirs2 = {0,0,0};
		
		// mirs2[k] becomes the place of cell k minus the place of cell k+3, mod 3.
		int mirs2_ = (i & 0x18c6318c) >> 2;
		int mirs2U = (mirs2_>>15) & 0x7fff;
		int mirs2$ = mirs2_&0x7fff;
		
		int lower = mirs2$;
		int upper = mirs2U;
		
		for(int k1=0; k1<3; k1++)
		{
			int p2ij = (lower & 3) - (upper & 3);
			
			if(p2ij < 0) p2ij+=3;
			mirs2[k1] = p2ij;
			lower >>= 5;
			upper >>= 5;
		}
		
		// Here mirs1[0] is 0 or 7, since the switch above returned for 1..6; if no orientation
		// value holds all three cells, the cells at orientation 1 decide.
		if(mirs1[0] != 7 && mirs1[1] != 7 && mirs1[2] != 7)
		{
			switch(mirs1[1])
			{
				case 1:
				case 6: return 0;
				case 2: 
				case 5: return 1;
				default: return 2;
			}
		}
		
		// With a flip among cells 0..2 and cells 0 and 3 at different places, the place step from
		// cell 0 to cell 1 chooses between 1 and 2.
		if(!c2 && mirs2[0] != 0)
		{
			int pppj = ((mirs2$ >> 5)&3) - (mirs2$&3);
			if(pppj < 0) pppj += 3;

			if((pppj == 1) == (mirs2[0] == 2))
			{
				return 2;
			}
			
			return 1;
		}

		return i;
	}


	/**
	 * Sets bit k when cells k and k+3 both have orientation 0, and rejects only the case where
	 * pair 1 alone or pair 2 alone qualifies.
	 */
	static
	boolean symmetryCheck_(int code)
	{
		int ori = 0x18003;
		int result = 0;
		
		for(int k=0; k<3; k++)
		{
			if((code&ori)==0) result|=1<<k;
			code >>= 5;
		}
		
		if(result == 2 || result==4) return false;

		return true;
	}

	
	static
	boolean isLRSymmetry_(int i)
	{
		return i == mirror_(i);
	}
	
	/**
	 * True when the mirror image differs and compares smaller, which is when normalizeColors_
	 * switches to it.
	 */
	static
	boolean isMirror_(int i)
	{
		int result = mirror_(i);
		return i != result && compare_(i,result) > 0;
	}
	
	
	/**
	 * Shifts colors until cell 0 has place 0 (place 1 needs two shifts, place 2 one), then takes
	 * the mirror image if it is smaller. mirror_ keeps cell 0 in slot 0 with place 0, so the first
	 * step still holds afterwards.
	 */
	static
	int normalizeColors_(int i)
	{
		switch(i & 0xc) // position of cell 0
		{
			case 4: { i = shiftColors2_(i); break; }
			case 8: { i = shiftColors1_(i); break; }
		}
		
		if(isMirror_(i))
		{
			i = mirror_(i);
		}
		
		return i;
	}
	
	/**
	 * Compares i and its rotation after both are normalized for color and mirror.
	 */
	static
	boolean isRotationalSymmetry_(int i)
	{
		int r = rotate1_(i);

		return normalizeColors_(i) == normalizeColors_(r);
	}
	
	/**
	 * Clears the orientation bits first, so only places and flips take part.
	 */
	static
	boolean isPermRotationalSymmetry_(int i)
	{
		return isRotationalSymmetry_(i & 0xf9ce739c);
	}
	
	/**
	 * Needs cells 0 and 3 at place 0 and, among the flip bits of cells 1, 2, 4 and 5, exactly
	 * cells 1 and 2 or exactly cells 4 and 5 set.
	 */
	static
	boolean isPermSymmetry_(int i)
	{
		if ((i & 0x6000c) != 0)
			return false;

		switch (i & 0x21004200)
		{
		case 0x4200:
		case 0x21000000:
			return true;
		}

		return false;
	}
	
	/**
	 * Orders states by their 5-bit cell fields, cell 0 first, returning -1, 0 or 1; bits above bit
	 * 29 never take part.
	 */
	static
	int compare_(int i1, int i2)
	{
		if(i1 == i2) return 0;

		for(int k=0; k<6; k++)
		{
			int result = (i1&0x1f) - (i2&0x1f);
			
			if(result != 0) return result < 0?-1:1;
			
			i1 >>= 5;
			i2 >>= 5;
		}
		
		return 0;
	}

	
	/**
	 * Requires cell 0 unflipped, and requires cells 1 and 2 to match cell 0 and cells 4 and 5 to
	 * match cell 3 in orientation and flip (mask 0x98013); places are not compared.
	 */
	static
	boolean isRotationallySymmetric0_(int i)
	{
		if ((i & 16) != 0)
			return false;

		if ((i & 0x98013) != ((i >> 5) & 0x98013))
			return false;

		if ((i & 0x98013) != ((i >> 10) & 0x98013))
			return false;

		return true;
	}
	
	/**
	 * Tests the line through cells 0 and 3: both have orientation 0 and the same place with
	 * different flips, and cells 1 and 2 share a flip bit. The orientations of cells 1 and 2, like
	 * those of cells 4 and 5, must be both 0 or be 1 and 2 in either order.
	 */
	static
	boolean isLineSymmetric0_(int i)
	{
		if((i & 0x18003) != 0) return false;
			
		// XOR of cell 0 with cell 3 over the place and flip bits must be exactly the flip bit.
		if((((i ^ (i>>15))) & 0x1c) != 16)
			return false;
			
		switch(i & 0x4200)
		{
			case 0: case 0x4200: break;
			default: return false;
		}
		
		switch(i & 0xc60)
		{
			case 0: case 0x440: case 0x820: break;
			default: return false;
		}
			
		switch(i & 0x6300000)
		{
			case 0: case 0x2200000: case 0x4100000: break;
			default: return false;
		}

		return true;
	}

	/**
	 * True when rotating gives the same state as a color shift by 1 or by 2.
	 */
	static
	boolean isRotationallySymmetric_(int i)
	{
		int r = rotate1_(i);
			
		return r == shiftColors1_(i) || r == shiftColors2_(i);
	}
	
	/**
	 * Rotates until cells 0 and 3 both have orientation 0 and equal places, then shifts colors
	 * until that place is 0; after three failed rotations the input comes back unchanged.
	 */
	static
	int getLineSymmetryNorm_(int i)
	{
		int result = i;
		
		for(int m=0; m<3; m++)
		{
			if((result & 3) != 0 ||
			   (result & 0x18000) != 0 ||
			   (result & 0xc) != ((result >> 15)&0xc))
			{
				result = rotate1_(result);
				continue;
			}

			for(int k=0; k<3; k++)
			{
				if((result & 0xc) != 0)
				{
					result = shiftColors1_(result);
				}
				else
				{
					break;
				}
			}
			
			break;
		}

		return result;
	}
	
	
	static
	int normalizePerm_(int i)
	{
		return normalizeE_(i);
	}
	

	// smallest equivalent under color shifts, reflection and rotation
	protected
	static
	int smallestE_(int i0)
	{
		// Visits all 18 variants: 3 color shifts, by 2 mirror states, by 3 rotations. Each inner
		// loop ends where it began, since three rotations or two mirrors restore the state.
		int i = i0;
		
		for(int k=0; k<3; k++)
		{
			for(int r=0; r<2; r++)
			{
				for(int y=0; y<3; y++)
				{
					if(compare_(i,i0) < 0) i0=i;
					i = rotate1_(i);
				}

				i = mirror_(i);
			}
			
			i = shiftColors1_(i);
		}
		
		return i0; 
	}
	

	/**
	 * Line-symmetric states are rotated by the count from getCellsType_ and color-shifted so cell
	 * 0 has place 0. States with mixed flips among cells 0..2 use getType3_'s rotation count and
	 * the same shift, then a mirror choice. All other states fall back to smallestE_.
	 */
	protected static int normalizeE_(int i0)
	{
		int i = i0;

		int rotationType = getCellsType_(i);
		if((rotationType & 3) == 2)
		{
			int k = rotationType >> 2;
			
			if(k != 0) i = rotate_(i,k==2);
			
			k = i & 12; // position of cell 0
			
			// Calling shiftColors_ twice for place 1 and once for place 2 brings cell 0's place to
			// 0.
			if(k != 0) i = shiftColors_(i,k==4);
			
			return i;
		}
		
		// not a line symmetry
		rotationType = getType3_(i);
		if(rotationType == 0) return smallestE_(i);
		
		int k = rotationType >> 4;
		
		if(k != 0) i = rotate_(i,k==2);

		k = i & 12; // position of cell 0
		
		if(k != 0) i = shiftColors_(i,k==4);

		// mirror_ turns orientation 2 on cell 0 into 1. With orientation 1 the mirror would
		// compare larger, so for orientations 0..2 cell 0 ends at 0 or 1.
		if((i & 3) == 2)
		{
			i = mirror_(i);
		}
		else
		{
			int im = mirror_(i);
			
			if(compare_(im,i)<0)
			{
				i = im;
			}
		}
		
		return i;
	}
	
	// eInfo = bias << 3 | mirror | rotation
	protected static
	int convertE_(int i, int eInfo)
	{
		return convertE_(i, eInfo >> 3, eInfo & 4, eInfo & 3);
	}
	
	protected static
	int convertE_(int i, int bias, int mirror, int rotation)
	{
		// The steps run in the order shift, mirror, rotate; bias 1 shifts once and any other
		// nonzero bias twice, and the same holds for rotation.
		if(bias != 0)
		{
			i = bias == 1 ? shiftColors1_(i) : shiftColors2_(i);
		}
		
		if(mirror != 0)
		{
			i = mirror_(i);
		}
		
		if(rotation != 0)
		{
			i = rotation == 1 ? rotate1_(i) : rotate2_(i);
		}
		
		return i;
	}
	
	/**
	 * Classifies the orientations of cells 0,1,2 as 0 for all zero, 1 for all equal and nonzero, 2
	 * for one of each value, 3 for two equal nonzero with one zero, 4 for one nonzero, and 5 for
	 * all nonzero but not equal. Bits 4-5 count the rotations that bring the distinguished cell to
	 * slot 0: the odd one out, or for type 2 the zero one. Example: angles 0x101 (cell 1 at 0,
	 * cells 0 and 2 at 1) gives 3 | 0x10.
	 */
	protected static
	int anglesType_(int i)
	{
		// orientations of cells 0,1,2, one per 4-bit slot
		int angles = (i & 3) + ((i >> 1) & 0x30) + ((i >> 2) & 0x300);
		int result;
		
		switch(angles)
		{
			case 0:
				return 0;
			case 0x001:
			case 0x002:
			case 0x010:
			case 0x020:
			case 0x100:
			case 0x200:
				result = 4;
				break;
			case 0x011:
			case 0x022:
			case 0x101:
			case 0x110:
			case 0x202:
			case 0x220:
				result = 3;
				break;
			case 0x012:
			case 0x021:
			case 0x102:
			case 0x120:
			case 0x201:
			case 0x210:
				result = 2;
				break;
			case 0x111:
			case 0x222:
				return 1;
			default:
				result = 5;
				break;
		}
		
		switch(angles)
		{
			case 0x010:
			case 0x020:
			case 0x101:
			case 0x102:
			case 0x121:
			case 0x201:
			case 0x202:
			case 0x212:
				result |= 0x10;
				break;
			case 0x011:
			case 0x012:
			case 0x021:
			case 0x022:
			case 0x100:
			case 0x122:
			case 0x200:
			case 0x211:
				result |= 0x20;
				break;
		}
		
		return result;
	}
	
	/**
	 * Returns 0 when cells 0..2 are all unflipped or all flipped. Otherwise bits 0-1 hold 1 if
	 * every pair k,k+3 differs in flip and 2 if not, and bits 4-5 count the rotations that bring
	 * the odd-flipped cell to slot 0. Example: 0x200, only cell 1 flipped, gives 0x10.
	 */
	protected static
	int getType3_(int i)
	{
		int lower = i & 0x7fff;
		int upper = i >> 15;
		int flipMask = 0x4210;
		
		switch(lower & flipMask)
		{
			case 0:
			case 0x4210:
				return 0;
		}
		
		int result = ((lower ^ upper) & flipMask) == flipMask ? 1 : 2;
		
		switch(lower & flipMask)
		{
			case 0x200:
			case 0x4010:
				result |= 0x10;
				break;
			case 0x210:
			case 0x4000:
				result |= 0x20;
				break;
		}
		
		return result;
	}
	
	static
	int shiftColors_(int i, boolean twice)
	{
		return twice ? shiftColors2_(i) : shiftColors1_(i);
	}
	
	static
	int rotate_(int i, boolean twice)
	{
		return twice ? rotate2_(i) : rotate1_(i);
	}
	
	/**
	 * Maps a solved state to solved_[0], and an orientation-free state that matches a mirrorPerms_
	 * entry under rotation and color shift to that entry. Otherwise it rotates the first pair
	 * k,k+3 at orientation 0, if any, into slot 0 and shifts colors until cell 0 has place 0.
	 */
	static
	int normalize_(int i)
	{
		if(isSolved_(i)) return solved_[0];
		
		if((i & 0x6318c63) == 0)
		{
			int rotated = i;
			
			for(int k=0; k<3; k++)
			{
				for(int m=0; m<mirrorPerms_.length; m++)
				{
					int shifted = rotated;
					
					for(int z=0; z<3; z++)
					{
						if(shifted == mirrorPerms_[m]) return mirrorPerms_[m];
						
						shifted = shiftColors1_(shifted);
					}
				}
				
				rotated = rotate1_(rotated);
			}
		}
		
		// first of cells 0,1,2 whose pair with cells 3,4,5 has no orientation
		int rotation = -1;
		int mask = 0x18003;
		
		for(int k=0; k<3; k++, mask<<=5)
		{
			if((i & mask) == 0)
			{
				rotation = k;
				break;
			}
		}
		
		if(rotation == 1 || rotation == 2)
		{
			i = rotation == 1 ? rotate1_(i) : rotate2_(i);
		}
		
		switch(i & 0xc) // position of cell 0
		{
			case 4: { i = shiftColors2_(i); break; }
			case 8: { i = shiftColors1_(i); break; }
		}
		
		return i;
	}
	
	// cell k takes the value of cell k+1 within 0,1,2 and within 3,4,5
	static
	int rotate1_(int i)
	{
		return ((i & 0xf801f) << 10) | ((i & 0x3ff07fe0) >> 5);
	}
	
	// cell k takes the value of cell k+2 within 0,1,2 and within 3,4,5
	static
	int rotate2_(int i)
	{
		return ((i & 0x3e007c00) >> 10) | ((i & 0x1ff83ff) << 5);
	}
	
	/**
	 * Prints each move as orbit letter A..D and turn 1 or 2, first move first; bits 28 and up are
	 * not shown.
	 */
	static
	String seqString_(int transformSequence)
	{
		int elementCount = (transformSequence >> 24) & 15;
		String result = "[";
		
		for(int k=0; k<elementCount; k++)
		{
			result = result + (char)('A' + ((transformSequence >> 1) & 3)) 
					+ ((transformSequence & 1) + 1) + ",";
			transformSequence >>= 3;
		}
		
		return result + "]";
	}
	
	/**
	 * Prints bits 28 and up and the count in decimal, then bits 0-23 as six hex digits, high digit
	 * first.
	 */
	static
	String seqStringX_(int transformSequence)
	{
		String result = "0x" + (transformSequence >> 28) + ((transformSequence >> 24) & 15);
		
		for(int shift=20; shift>=0; shift-=4)
		{
			result += Integer.toHexString((transformSequence >> shift) & 15);
		}
		
		return result;
	}
	

	/**
	 * mirsU holds cells 0..2 and mirsL cells 3..5. Returns 0 when there is no orientation, no flip
	 * among cells 0..2 and each pair k,k+3 shares its place. Returns 1 when cells 0..2 are
	 * unflipped and cells 0..2, and also cells 3..5, each share one orientation. Returns 2 |
	 * (k<<2) when k rotations make isLineSymmetric0_ hold, else 3.
	 */
	static
	int getCellsType_(int i)
	{
		int permMask = 0x318c;
		int flipMask = 0x4210;
		int mirsX = getOrients_(i);
		int mirsU = (i&0x7fff);
		int mirsL = i>>15;
		
		if(mirsX == 0 && (mirsU & flipMask) == 0 && ((mirsU ^ mirsL) & permMask) == 0) 
			return 0;
		
		boolean cBits0 = (mirsU & flipMask) == 0 && ((mirsU>>5)&3) == (mirsU&3) && ((mirsU>>10)&3) == (mirsU&3);
		if(cBits0)
		{
			cBits0 = ((mirsL>>5)&3) == (mirsL&3) && ((mirsL>>10)&3) == (mirsL&3);
		}
		
		if(cBits0) 
		{
			return 1;
		}
		
		for(int k=0; k<3; k++)
		{
			if(isLineSymmetric0_(i)) return 2|(k<<2);
			i=rotate1_(i);
		}

		return 3;
	}
	

	/**
	 * elements and seqs are parallel arrays. Each element is tried in all 18 variants, and on a
	 * match the stored sequence is converted by convertSeq_ with the same eInfo: shift << 3 |
	 * mirror << 2 | rotation. Returns -1 if nothing matches.
	 */
	static
	int findSeq_(int[] elements, int[] seqs, int cell)
	{
		getCellsType_(cell);
		
		for(int i=0; i<elements.length; i++)
		{
			int ie = elements[i];
			
			for(int k=0; k<3; k++)
			{
				for(int k2 = 0; k2 < 2; k2++)
				{
					for(int k3 = 0; k3 < 3; k3++)
					{
						if(cell == ie) 
						{
							return convertSeq_(
									seqs[i],(k<<3)|(k2<<2)|k3);
						}
	
						ie=rotate1_(ie);
					}

					ie=mirror_(ie);
				}
				
				ie = shiftColors1_(ie);
			}
		}

		return -1;
	}
	

	// bias | mirror | rotation
	static
	int inverseEInfo_(int equivalence)
	{
		// Without a mirror, rotation r and bias b are undone by 3-r and 3-b, with 0 staying 0;
		// with a mirror both are kept. Example: 0x9 (bias 1, rotation 1) gives 0x12 (bias 2,
		// rotation 2).
		int rotation = equivalence & 3;
		int mirror = equivalence & 4;
		int bias = equivalence >> 3;
		
		if(mirror == 0)
		{
			if(rotation != 0) 
				rotation = 3 - rotation;
		}

		if(bias != 0)
		{
			if(mirror == 0) 
				bias = 3 - bias;
		}
		else
			bias = 0;

		return (bias << 3)|mirror|rotation;
	}

		
	/**
	 * Mirrors, then rotates the moves, and adds bias mod 3 to the start-state number in bits 28
	 * and up while keeping bits 0-27. Example: start 2 with bias 2 gives (2+2)%3 = 1.
	 */
	static
	int convertSeq_(int seq, int eInfo)
	{
		int rotation = eInfo & 3;
		int mirror = eInfo & 4;
		int bias = eInfo >> 3;

		if(mirror != 0) seq = mirrorSeq_(seq);

		if(rotation != 0)
		{
			if(rotation == 2)
			{
				seq = rotateSeq2_(seq);
			}
			else
			{
				seq = rotateSeq1_(seq);
			}
		}

		return (((seq >> 28)+bias)%3 << 28) | (seq & 0xfffffff);
	}

	
	/**
	 * Rotation r becomes (3-r) mod 3 without a mirror and stays as it is with one. The new bias
	 * comes from a table indexed by bias, mirror flag and rotation, so bias and rotation must each
	 * be 0..2.
	 */
	static
	int eqConvert_(int eInfo)
	{
		int result;
		int mirror = eInfo&4;
		int bias = eInfo>>3;
		int rotation = eInfo&3;
		
		result = mirror==0 ? 3 - rotation : rotation;
		
		int bias2 = (new int[][][]
			  {
				{{0,1,2},{0,2,1}}, 
				{{1,2,0},{1,0,2}}, 
				{{2,0,1},{2,1,0}} 
			  })[bias][mirror>>2][rotation];
			
		if(result>2) result-=3;
		
		return (bias2<<3)|mirror|result;
	}

	
	/**
	 * Reads six 3-character groups and uses the first two digits of each, '0' counting as 0: a
	 * cell index 0..5, then an orientation. Example: "41" gives 0x15, which is flip 0x10, place 1
	 * and orientation 1.
	 */
	static
	int stringToElement_(String input)
	{
		int i = 0;
		
		for(int k=0, m=0; k<6; k++, m+=3)
		{
			int j = input.charAt(m) - 48;
			if(j>2)
			{
				// Precedence makes this ((j-3) | 4), whose bit 2 becomes the flip bit 0x10 after
				// the shift by 2.
				j=0+(j-3)|4; // flip triangle
			}
			
			i |= ((j<<2)|(input.charAt(m+1) - 48)) << (k*5);
		}

		return i;
	}
	

	// "A1B1C1"
	static 
	int stringToSeq_(String input)
	{
		// Each move takes three characters: a letter A..D in either case (via & 0x5f) for the
		// orbit, then digit 1 or 2 for the turn. Example: C2 gives (2<<1)+1 = 5 at bit 3k.
		int elementCount = input.length() / 3;
		int transformSequence = 0;

		for(int i=0, m=0; i<elementCount; i++, m+=3)
		{
			transformSequence|=((((input.charAt(m) & 0x5f))-65<<1)+(input.charAt(m+1)-49)) 
			<< m;
		}
		
		return (elementCount<<24)|transformSequence;
	}
	
	
	/**
	 * Searches the 18 eInfo values for one whose converted goal, applied to the start state its
	 * bits 28 and up select, yields cellInt; returns that eInfo or -1.
	 */
	int findSeqInfo_(int cellInt, int goal) 
	{
		getCellsType_(cellInt);
		
		for(int k=0; k<3; k++)
		{
			for(int k2 = 0; k2 < 2; k2++)
			{
				for(int k3 = 0; k3 < 3; k3++)
				{
					int eInfo = (k<<3)|(k2<<2)|k3;
					int converted = convertSeq_(goal,eInfo);
					if(twist_(solved_[converted>>28], converted) == cellInt) 
					{
						return eInfo;
					}
				}
			}
		}

		return -1;
	}

	
	static
	String cycleString_(int i)
	{
		byte[] bytes = new byte[18];
		intToBytes_(i, bytes);
		return cycleString_(bytes);
	}

	/**
	 * Follows each byte as the index of the next triangle, starting at triangle 0 of each
	 * unvisited cell, until the walk returns to the start cell; a cycle stores its length and the
	 * offset of that return. Cycles are sorted longest first, ties by larger offset. They print as
	 * cell and offset digits, closed by ' ' for offset 0, '+' for 1 and '-' for 2.
	 */
	static
	String cycleString_(byte[] bytes)
	{
		int bits = 0;
		final int nCycles = 6;
		final int cycleSize = 7;
		int[][] cycles = new int[nCycles][cycleSize]; // [0] = length | orientation << 8, then cell offsets

		int k = 0;
		
		for(int cell=0, bit=1; cell<6; cell++, bit<<=1)
		{
			if((bits&bit)==0)
			{
				int ti0 = cell*3;
				int n = 1;
				
				while(true)
				{
					bits |= 1<<(ti0/3);
					byte next = bytes[ti0];
					cycles[k][n++] = ti0;
					
					if(cell == next/3)
					{
						cycles[k][0] = (n-1)|((next%3)<<8);
						k++;
						break;
					}
					
					ti0 = next;
				}
			}
		}
		
		for(int z1=0; z1<k-1; z1++)
		for(int z2=z1+1; z2<k; z2++)
		{
			int z1s0 = cycles[z1][0] & 255;
			int z2s0 = cycles[z2][0] & 255; 
			int z1s1 = cycles[z1][0]>>8;
			int z2s1 = cycles[z2][0]>>8;
			
			if(z1s0 < z2s0 || (z1s0 == z2s0 && z1s1 < z2s1))
			{
				int[] temp = cycles[z1];
				
				cycles[z1] = cycles[z2];
				cycles[z2] = temp;
			}
		}

		String result = "";
		
		for(int z1=0; z1<k; z1++)
		{
			result += '(';
			int n = cycles[z1][0] & 255;

			for(int z2=0; z2<n; z2++)
			{
				int ti0 = cycles[z1][z2+1];
			 
				result += ti0/3 + ""+ ti0%3;

				if(z2 < n-1) result += ',';
				else
				{
					int numberString = cycles[z1][0]>>8;
					
					if(numberString == 0)
					{
						result += ' ';
					}
					else
					{
						result += (numberString == 1 ? '+':'-');
					}
				}
			}

			result += ')';
		}
		
		return result;
	}
	
	
	static
	String cycleString2_(int cell)
	{
		byte bytes[] = new byte[18];
		intToBytes_(cell, bytes);
		return cycleString2_(bytes);
	}
	
	/**
	 * Builds the same sorted cycles as cycleString_ but prints only each length and its offset
	 * mark, each followed by a comma.
	 */
	static
	String cycleString2_(byte[] bytes)
	{
		int bits = 0;
		final int nCycles = 6;
		final int cycleSize = 7;
		int[][] cycles = new int[nCycles][cycleSize]; // max 6 cycles, 6 triangles

		int k = 0;
		
		for(int cell=0, bit=1; cell<6; cell++, bit<<=1)
		{
			if((bits&bit)==0)
			{
				int ti0 = cell*3;
				int n = 1;
				
				while(true)
				{
					bits |= 1<<(ti0/3);
					byte next = bytes[ti0];
					cycles[k][n++] = ti0;
					
					if(cell == next/3)
					{
						cycles[k][0] = (n-1)|((next%3)<<8);
						k++;
						break;
					}
					
					ti0 = next;
				}
			}
		}
		
		// sort
		for(int z1=0; z1<k-1; z1++)
		for(int z2=z1+1; z2<k; z2++)
		{
			int z1s0 = cycles[z1][0] & 255;
			int z2s0 = cycles[z2][0] & 255; 
			int z1s1 = cycles[z1][0]>>8;
			int z2s1 = cycles[z2][0]>>8;
			
			if(z1s0 < z2s0 || (z1s0 == z2s0 && z1s1 < z2s1))
			{
				int[] temp = cycles[z1];
				
				cycles[z1] = cycles[z2];
				cycles[z2] = temp;
			}
		}
		
		String result = "";
		
		for(int z1=0; z1<k; z1++,result+=',')
		{
			result += (cycles[z1][0] & 255);
			int numberString = cycles[z1][0]>>8;
			
			if(numberString == 0)
				result += ' ';
			else
				result += (numberString == 1 ? '+':'-');
		}
		
		return result;
	}
	

	/**
	 * Inverts the slot-to-place mapping: the cell in group k, slot k2 holding flip f and place p
	 * fills entry 3f+p with relative flip k^f, place difference (k2-p) mod 3 and negated
	 * orientation. Entries with no flip and no orientation are counted by place difference. The
	 * three counts are sorted in descending order and printed first. Example: the identity gives
	 * counts 600 and all-zero entries.
	 */
	static
	String sourceString_(int i)
	{
		int result[] = new int[6];
		int flip,p0,p2;
		int resultCt[] = new int[3];
		
		for(int k=0; k<2; k++)
		{
			for(int k2=0; k2<3; k2++)
			{
				flip = (i>>4) & 1;
				p2 = (i >> 2) & 3;
				p0 = i & 3;
				result[3*flip + p2] = (k^flip)<<4 | 
				(((3 + k2 - p2)%3)<<2) | (p0==0?0:3 - p0);
				i>>=5;
			}
		}
		
		for(int k=0; k<6; k++)
		{
			if((result[k]&19)==0) 
				resultCt[(result[k]>>2)&3]++; 
		}
		
		if(resultCt[0] < resultCt[1])
		{
			int temp=resultCt[0];
			resultCt[0]=resultCt[1];
			resultCt[1]=temp;
		}
		
		if(resultCt[0] < resultCt[2])
		{
			int temp=resultCt[0];
			resultCt[0]=resultCt[2];
			resultCt[2]=temp;
		}
		
		if(resultCt[1] < resultCt[2])
		{
			int temp=resultCt[1];
			resultCt[1]=resultCt[2];
			resultCt[2]=temp;
		}

		String result2 = ""+resultCt[0]+
		resultCt[1]+resultCt[2]+"[";
		
		for(int k=0; k<6; k++)
		{
			result2+=""+(result[k]>>4)+((result[k]>>2)&3)
			+(result[k]&3)+",";
		}

		return result2+"]";
	}

	
	static
	String sourceString_(byte cells[])
	{
		return sourceString_(bytesToInt_(cells));
	}
	

	static
	final byte[][] solveds_ =
	{
		{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17},
		{3,4,5,6,7,8,0,1,2,12,13,14,15,16,17,9,10,11},
		{6,7,8,0,1,2,3,4,5,15,16,17,9,10,11,12,13,14}
	};
	
	static
	final byte[] mirrors_ =
	{0,2,1,6,8,7,3,5,4,9,11,10,15,17,16,12,14,13};
	

	/**
	 * Each byte holds the orbit in its high nibble and the turn in its low 2 bits, passed on
	 * unchanged; -1 entries are skipped and 0 ends the list.
	 */
	static
	void twist_(byte[] input, byte[] twistList)
	{
		for(int k=0; k<twistList.length; k++)
		{
			if(twistList[k] == -1) continue; 
			if(twistList[k] == 0) break; // end of transformation list
			
			twist_(input, twistList[k] >> 4, twistList[k] & 3);
		}
	}
	

	/**
	 * State reached by applying the sequence to start state 0; bits 28 and up of the sequence are
	 * ignored.
	 */
	static
	int seqToCellInt_(int transformSequence)
	{
		byte[] cells = new byte[18];
		init_(cells);
		twist_(cells, transformSequence);
		return bytesToInt_(cells);
	}
	
	/**
	 * Reverses the move order and flips each turn bit, so turns 1 and 2 trade; the count stays and
	 * bits 28 and up are dropped. Example: A1 then B2 (values 0, 3) becomes B1 then A2 (values 2,
	 * 1).
	 */
	static
	int invertSeq_(int transformSequence)
	{
		int i = transformSequence >> 24 & 15;
		int result = i<<24;
		
		for(int k=0,k1=0;k<i; k1>>=3,k++)
		{
			k1 = transformSequence >> 1 & 3;
			k1=(k1<<1)+1-(transformSequence&1);
			result |= k1<<(i-1-k)*3;
			
			transformSequence>>=3;
		}
		
		return result;
	}
	
	/**
	 * Picks the smallest of the six rotated and mirrored variants by compareSeqs_, starting from
	 * the input without bits 28-31.
	 */
	static
	int normalizeSeq_(int transformSequence)
	{
		int result = transformSequence&0xfffffff;

		for(int k=0; k<2; k++)
		{
			int transformSequence2 = transformSequence;

			for(int k2=0; k2<3; k2++)
			{
				if(compareSeqs_(result,transformSequence2) > 0)
					result = transformSequence2; 

				transformSequence2 = rotateSeq_(transformSequence2);
			}
		
			transformSequence = mirrorSeq_(transformSequence);
		}
		
		return result;
	}

	/**
	 * Tries the six variants against start states 0..2 and returns the first one that leads to
	 * cellInt, with its start number in bits 28 and up, or -1.
	 */
	static
	int normalizeSeq_(int cellInt, int normalizedSequence)
	{
		int normalizedSequence0 = normalizedSequence;
		int normalizedSequence2;

		for(int k=0; k<2; k++)
		{
			normalizedSequence2 = normalizedSequence0;
			
			for(int k2=0; k2<3; k2++)
			{
				for(int k3=0; k3<3; k3++)
				{
					if(twist_(solved_[k3],normalizedSequence2)==cellInt)
					{
						return normalizedSequence2 | (k3<<28);
					}
				}
				
				normalizedSequence2 = rotateSeq_(normalizedSequence2);
			}
			
			normalizedSequence0 = mirrorSeq_(normalizedSequence0);
		}
		
		return -1;
	}
	
	/**
	 * Moves orbits 0,1,2 on by one, 2 wrapping to 0, and keeps orbit 3 and each turn bit; above
	 * bit 23 only the count is kept.
	 */
	static
	int rotateSeq_(int transformSequence)
	{
		int i = 0, i2;
		int len = (transformSequence >> 24) & 15;
		int result = len << 24;

		for(int z=0; z<len; z++,i+=3)
		{
			i2 = (transformSequence >> 1) & 3;
			int T1 = transformSequence & 1;
			
			if(i2 != 3)
			{
				if(++i2 == 3) i2 = 0;
			}
			
			result |= ((i2<<1) | T1) << i;
			
			transformSequence >>= 3;
		}

		return result;
	}
	
	
	/**
	 * Compares move by move from the first, each as its 3-bit value; if one sequence is a prefix
	 * of the other, the shorter counts as smaller.
	 */
	static
	int compareSeqs_(int i1,int i2)
	{
		int len1 = (i1>>24)&15;
		int len2 = (i2>>24)&15;
		int i;
		
		for(i=0; i<len1 && i<len2; i++,i1>>=3,i2>>=3)
		{
			int j=i1&7,j2=i2&7;
			
			if(j<j2) return -1;
			
			if(j>j2) return 1;
		}
	
		return len1==len2?0:len1<len2?-1:1;
	}
	
	
	/**
	 * Swaps orbits 1 and 2, keeps 0 and 3, and flips each turn bit so turns 1 and 2 trade; bits 24
	 * and up stay.
	 */
	static
	int mirrorSeq_(int transformSequence)
	{
		int i=0, len = (transformSequence>>24)&15;

		int result = transformSequence&~((1<<24)-1);

		for(int z=0; z<len; z++,i+=3)
		{
			int T = (transformSequence >> 1) & 3;
			int T1 = transformSequence & 1;
			
			if(T == 1 || T == 2)
			{
				T = 3 - T;
			}

			result |= ((T<<1) | (T1^1)) << i;
			
			transformSequence >>= 3;
		}

		return result;
	}
	
	static
	int rotateSeq1_(int transformSequence)
	{
		return rotateSeq_(transformSequence,1);
	}
	
	static
	int rotateSeq2_(int transformSequence)
	{
		return rotateSeq_(transformSequence,2);
	}
	

	/**
	 * Adds rotate to orbits 0..2 with one wrap by 3, so callers pass 1 or 2. Unlike the
	 * one-argument form, it keeps bits 24 and up.
	 */
	static
	int rotateSeq_(int transformSequence, int rotate)
	{
		int i=0,i2,len = (transformSequence>>24)&15;
		int result = transformSequence&~((1<<24)-1);

		for(int z=0; z<len; z++,i+=3)
		{
			i2 = (transformSequence >> 1) & 3;
			int T1 = transformSequence & 1;
			
			if(i2 != 3)
			{
				if((i2 += rotate) > 2) i2 = 0+i2-3;
			}

			result |= ((i2<<1) | T1) << i;
			transformSequence >>= 3;
		}

		return result;
	}
}
