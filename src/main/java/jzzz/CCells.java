/*
 * Keeps a table of byte cells, each with one slot per orientation, and moves their contents in
 * cycles. The instance permute methods rotate values along a list of cell indices, optionally
 * offset per cell by an orientation, while reflex0 and reflex1 mirror slots within or between
 * cells. Static helpers do the same cyclic move on plain int, short and byte arrays, and on 8-cell
 * rings whose int values carry a 3-bit orientation in bits 28-30. The rest analyses and prints
 * permutations: cycle lengths, parity, cycle-notation strings, GAP group definitions, per-element
 * usage counts, and a block-wise cycle tracer that packs lengths and offsets into ints. The
 * multi-cell permute shares one scratch array, temp_, so concurrent calls on one instance would
 * clash.
 */
package jzzz;

public class CCells
{
    protected int numCells_     = 0;
    protected int numOrients_   = 0;
    /**
     * Indexed [cell][orientation slot]; the constructor allocates it as numCells by numOrients.
     */
    protected byte[][] cells_    = null;
    
    /**
     * Scratch for the multi-cell permute with one entry per cell, which is why count may not
     * exceed numCells_.
     */
    private byte[] temp_;
    
    CCells(int numCells, int numOrients)
    {
    	numCells_ = numCells;
        numOrients_ = numOrients;
        cells_    = new byte[numCells_][numOrients_];
        temp_ = new byte[numCells_];
    }

    protected void permute(int[] map, int count, int cellOrigin)
    {
    	permute(map, null, count, numOrients_, cellOrigin);
    }
    
    protected void permute(int[] map, byte[] orient, int count, int cellOrigin)
    {
    	permute(map, orient, count, numOrients_, cellOrigin);
    }
    
    /**
     * Moves the value in slot (orient[i]+shift) of cell map[i] to slot (orient[j]+shift) of cell
     * map[j], where j = (i+cellOrigin) mod count, for each shift below numOrients; a null orient
     * makes every offset 0. Example: count 3 and cellOrigin 1 send map[0] to map[1], map[1] to
     * map[2] and map[2] to map[0]. A smaller numOrients moves only that many slots past each
     * offset.
     */
    protected void permute(int[] map, byte[] orient, int count, int numOrients, int cellOrigin)
    {
        // Out-of-range arguments return with no change; count 0 also returns, because no
        // cellOrigin satisfies 0 <= cellOrigin < 0, and cellOrigin 0 leaves every value in place.
        if( count<0 || count>numCells_ )
            return;
        if( numOrients<0 || numOrients>numOrients_ )
        	return;
        if( cellOrigin<0 || cellOrigin>= count )
            return;

        for(int shift=0; shift<numOrients; ++shift)
        {
        	// All sources for this shift go to temp_ first, so writing into a cell that is also a
        	// source cannot clobber a value still to be read.
        	for(int i=0; i<count; ++i)
        	{
        		byte o = (orient==null)? 0 : orient[i];
        		temp_[i] = cells_[map[i]][((int)o+shift)%(int)numOrients_];
        	}
        		
        	int tempPos=0;
        	// Writing starts at cellOrigin and wraps to 0, so temp_[t] lands at position
        	// (t+cellOrigin) mod count.
        	int orientPos=cellOrigin;
        	do
        	{
        		byte o = (orient==null)? 0 : orient[orientPos];
        		cells_[map[orientPos]][(o+shift)%numOrients_] = temp_[tempPos];
        		
        		++tempPos;
        		++orientPos;
        		if( orientPos==count )
        			orientPos=0;
        	} while( tempPos < count );
        }
    }
    
    /**
     * Rotates one cell's slots so that the value in slot i moves to slot (i+shift) mod
     * numOrients_; with 4 slots and shift 1 this gives 0 to 1, 1 to 2, 2 to 3 and 3 to 0. shift
     * must lie in 0..numOrients_-1, because pos is wrapped only when it equals numOrients_.
     */
    protected void permute(int idx, int shift)
    {
        int i;
        byte[] temp1 = new byte[numOrients_];
        
        for(i=0; i<numOrients_; ++i)
            temp1[i]  = cells_[idx][i];
        
        int pos = shift;
        for(i=0; i<numOrients_; ++i)
        {
            cells_[idx][pos] = temp1[i];
            if( ++pos==numOrients_ )
                pos = 0;
        }
    }
    
    /**
     * Mirrors one cell's slots about the gap just below centreOrient by swapping numOrients_/2
     * pairs, pos stepping up and neg stepping down with wrap-around. Example with 12 slots and
     * centreOrient 3: pairs (3,2), (4,1), (5,0), (6,11), (7,10), (8,9).
     */
    protected void reflex0(int cellIdx, int centreOrient)
    {
        // neg starts one slot below centreOrient, computed modulo 12.
        int neg = (centreOrient+12-1)%12;
        byte Temp;
        
        int iModulus = (int)numOrients_;
        int pos=centreOrient;
    	for(int i=0; i<iModulus/2; ++i)
        {
            Temp  = cells_[cellIdx][pos];
            cells_[cellIdx][pos] = cells_[cellIdx][neg];
            cells_[cellIdx][neg] = Temp;
            
            if( pos==iModulus-1 )
            	pos = 0;
            else
            	++pos;
            	
            if( neg==0 )
            	neg = iModulus-1;
            else
            	--neg;
        }
    }
    
    
    /**
     * Exchanges all numOrients_ slots between two cells in mirrored order: slot centreOrient0+k of
     * the first swaps with slot centreOrient1-k of the second, both wrapping. Example with 6 slots
     * and both centres 0: pairs (0,0), (1,5), (2,4), (3,3), (4,2), (5,1).
     */
    protected void reflex1(int cellIdx0, int centreOrient0, int cellIdx1, int centreOrient1)
    {
        int iModulus = (int)numOrients_;
        byte Temp;
        int pos0 = centreOrient0;
        int pos1 = centreOrient1;
    	for(int i=0; i<iModulus; ++i)
        {
            Temp  = cells_[cellIdx0][pos0];
            cells_[cellIdx0][pos0] = cells_[cellIdx1][pos1];
            cells_[cellIdx1][pos1] = Temp;

            if( pos0==iModulus-1 )
            	pos0 = 0;
            else
            	++pos0;
            if( pos1==0 )
            	pos1 = iModulus-1;
            else
            	--pos1;
        }
    }

    /**
     * Static form of the cyclic move with no orientation: afterwards p[map[(i+cellOrigin) mod
     * count]] holds the old p[map[i]]. temp needs at least count entries, and cellOrigin must lie
     * in 0..count-1 since nothing checks it and pos wraps only on reaching count.
     */
    public static void permute_(int[] map, int[] p, int[] temp, int count, int cellOrigin)
    {
        int i;
        for(i=0; i<count; ++i)
            temp[i] = p[map[i]];
        int pos = cellOrigin;
        for(i=0; i<count; ++i)
        {
            p[map[pos]] = temp[i];
            if( ++pos==count )
                pos = 0;
        }
    }

    /**
     * Same move as the int version, for short arrays.
     */
    public static void permute_(int[] map, short[] p, short[] temp, int count, int cellOrigin)
    {
        int i;
        for(i=0; i<count; ++i)
            temp[i] = p[map[i]];
        int pos = cellOrigin;
        for(i=0; i<count; ++i)
        {
            p[map[pos]] = temp[i];
            if( ++pos==count )
                pos = 0;
        }
    }

    /**
     * Same move as the int version, for byte arrays.
     */
    public static void permute_(int[] map, byte[] p, byte[] temp, int count, int cellOrigin)
    {
        int i;
        for(i=0; i<count; ++i)
            temp[i] = p[map[i]];
        int pos = cellOrigin;
        for(i=0; i<count; ++i)
        {
            p[map[pos]] = temp[i];
            if( ++pos==count )
                pos = 0;
        }
    }


    
    // the orientation of a cell value is held in bits 28-30
    public static int rotateCell8_(int nCellValue, int shift)
    {
        // The mask clears bits 28-30 and keeps bit 31 and bits 0-27; only the low three bits of
        // the sum survive, so the result is (orientation + shift) mod 8 even for a negative shift
        // or a sign-extended value. Example: orientation 6 with shift 3 gives 9 & 7 = 1.
        return (nCellValue&0x8fffffff) | (((((nCellValue>>28)+shift)&0x7)<<28));
    }

    public static void rotate8_(int tIndex, int[] map, int[] cells, int shift)
    {
        // rotate the cell at tIndex back by shift, then rotate the cells of the map
        cells[tIndex] = CCells.rotateCell8_(cells[tIndex], 8-shift);
        // With an int[] map this resolves to the ring rotation, where shift is the new head
        // position.
        rotate8_(map, cells, shift);
    }

    public static void rotate8_(int tIndex, int[][] maps, int[] cells, int shift)
    {
        rotate8_(tIndex, maps, cells, shift, 0);
    }

    /**
     * Same as the single-ring form, applied to several rings; mask 0 rotates all of them.
     */
    public static void rotate8_(int tIndex, int[][] maps, int[] cells, int shift, int mask)
    {
        cells[tIndex] = CCells.rotateCell8_(cells[tIndex], 8-shift);
        rotate8_(maps, cells, shift, mask);
    }

    public static void rotate8_(int[][] maps, int[] cells, int shift)
    {
        rotate8_(maps, cells, shift, 0);
    }

    // rotates each map whose bit in mask is clear,
    // moving the cell at maps[idx][0] to maps[idx][shift]
    public static void rotate8_(int[][] maps, int[] cells, int shift, int mask)
    {
        int m = 0;
        while(m<maps.length)
        {
            if( (mask&0x1)==0 )
                rotate8_(maps[m], cells, shift);
            ++m;
            // mask shifts once per ring so bit m always belongs to maps[m]; being an int, only the
            // first 32 rings get their own bit.
            mask >>= 1;
        }
    }

    /**
     * Rotates one ring of 8 cells: the cell referenced by map[i] moves to map[(i+newhead) & 7]. A
     * map entry holds the cell index above bit 3 and an orientation offset in its low 3 bits; the
     * moved value is reoriented by source entry minus destination entry, of which only the
     * difference mod 8 counts. Example: map[0]=16 and map[2]=43 with newhead 2 move cell 2 to cell
     * 5, shifted by -27, which is 5 mod 8.
     */
    public static void rotate8_(int[] map, int[] cells, int newhead)
    {
        // All eight results are built before any is written back, so no cell is overwritten before
        // it has been read.
        int[] newcells = new int[]{0,0,0,0,0,0,0,0};
        int i = 0;
        int head = newhead;
        while(true)
        {
            int shift = map[i] - map[head];
            newcells[head] = CCells.rotateCell8_(cells[map[i]>>3], shift);
            if( i==7 )
                break;
            ++i;
            ++head;
            head &= 7;
        }

        for(i=0; i<8; ++i)
        {
            cells[map[i]>>3] = newcells[i];
        }
    }


    /**
     * Prints an 8 by 8 table whose entry in row y and column x is (y-x) mod 8; adding modulus
     * keeps the dividend non-negative. Row 1 reads 10765432.
     */
    public static void main (String[] args)
    {
        int x,y;
        int modulus = 8;

        for(y=0; y<modulus; ++y)
        {
        	String sLine = "";
            for(x=0; x<modulus; ++x)
            {
            	sLine += (((y-x)+modulus)%modulus);
            }
            System.out.println(sLine);
        }
    }


    // assumes there are no fixed points, i.e. each entry is a block of 2 or more.
    static int permutationParity_(byte[][] map)
	{
		// Each leading non-null entry is one cycle; the scan stops at the first null or at the
		// array end.
		int elemCount = 0;

		for (elemCount=0; (elemCount < map.length) && (map[elemCount] != null); ++elemCount)
			;

		int count = 0;
		for (int i = 0; i < elemCount; ++i)
		{
			// A cycle of even length is an odd number of transpositions, so parity is the count of
			// even-length cycles mod 2: 0 even, 1 odd. Example: lengths 2, 3 and 4 give count 2,
			// parity 0.
			if ((map[i].length & 1) == 0)
				++count;
		}

		return (count & 1);
	}

	/**
	 * Same rule, with the cycle lengths found by getCycles_; fixed points come out as length 1 and
	 * add nothing. Example: {1,0,3,2} has two 2-cycles, so the result is 0.
	 */
	static int permutationParity_(byte[] map)
	{
		// Freshly zeroed, since getCycles_ increments its counters rather than setting them.
		int[] cycles = new int[map.length];

		int cycleCount = getCycles_(map, cycles);

		int count = 0;

		for (int i = 0; i < cycleCount; ++i)
		{
			if ((cycles[i] & 1) == 0)
				++count;
		}

		return (count & 1);
	}

    // stores the length of each cycle in cycles and returns the number of cycles
    private static int getCycles_(byte[] map, int[] cycles)
    {
        // Visited entries take one int bit each, so indices are distinct only for maps of up to 32
        // entries. map must be a permutation of 0..length-1, or a walk may never return to i.
        int seen = 0;
        int i;
        int index = 0;
        int slot;

        // one bit for each entry of the map
        int full = 0;
        for(int b=0; b<map.length; ++b)
        	full |= (1<<b);

        for(i=0; i<map.length; ++i)
        {
            if( (seen&(1<<i))==0 )
            {
                // start a new cycle
                slot = i;
                do
                {
                    // traverse a cycle, marking entries as seen as they
                    // are encountered
                    int pos = map[slot];
                    seen |= (1<<slot);

                    ++cycles[index];
                    slot = pos;
                } while( slot!=i );

                ++index;

                // Once every entry has been seen no new cycle can start, so the scan ends early.
                if( seen==full )
                    return index;
            }
        }

        return index;
    }

    /**
     * Returns the cycles of perm with at least two elements, each a 0-based array in walk order
     * from its smallest element, longest first; the rest of the perm.length-sized result is null.
     * Example: {1,2,0,3} gives {0,1,2} followed by nulls.
     */
    public static byte[][] cycleNotation_(byte[] perm)
    {
        return cycleNotation_(perm, null);
    }

    static byte[][] cycleNotation_(byte[] perm, byte[] labels)
    {
        byte[][] out = new byte[perm.length][0];
        int i;
        for(i=0; i<out.length; ++i)
            out[i] = null;
        byte[] temp = new byte[perm.length];
        // Being a long, this gives distinct bits only for up to 64 elements.
        long seen = 0; // one bit per element
        long full = 0;

        int cyclecount = 0;

        for(byte a=0; a<perm.length; ++a)
        {
            if( (seen&(1L<<a))==0 )
            {
                int index2 = 0;
                byte b = a;
                do
                {
                    seen |= (1L<<b);
                    temp[index2++] = b;
                    byte c = perm[b];
                    if( c==a )
                    	break;
                   	b = c;
                } while( true );
                // Fixed points, cycles of length 1, are left out.
                if( index2>1 )
                {
                	out[cyclecount] = new byte[index2];
                    for(i=0; i<index2; ++i)
                        out[cyclecount][i] = temp[i];
                    ++cyclecount;
                }
            }
        }

        // sort the cycles by descending length
        for(i=0; i<out.length-1; ++i)
        {
        	int elemCount = (out[i]==null)?0:out[i].length;
            for(int j=i+1; j<out.length; ++j)
            {
            	int elemCountJ = (out[j]==null)?0:out[j].length;
            	if( elemCountJ>elemCount )
                {
                	byte[] obj = out[i];
                	out[i] = out[j];
                	out[j] = obj;
                	elemCount = elemCountJ;
                }
            }
        }

        return out;
    }

    static String cycleNotation(int[] cycle)
    {
        return cycleNotation(cycle, false);
    }

    /**
     * Lists the cycles 1-based in order of their smallest element, leaving out fixed points; the
     * identity yields an empty string. Example: {1,0,2} gives (1,2).
     */
    public static String cycleNotation(byte[] perm)
    {
        return cycleNotation(perm, null);
    }

    /**
     * Same walk as cycleNotation_, but each cycle is formatted at once rather than collected and
     * sorted.
     */
    static String cycleNotation(byte[] perm, byte[] labels)
    {
        byte[] temp = new byte[perm.length];
        String cycleString = "";
        long seen = 0; // one bit per element
        long full = 0;
        
        for(byte a=0; a<perm.length; ++a)
        {
            if( (seen&(1L<<a))==0 )
            {
                int index2 = 0;
                byte b = a;
                do
                {
                    seen |= (1L<<b);
                    temp[index2++] = b;
                    byte c = perm[b];
                    if( c==a )
                    	break;
                   	b = c;
                } while( true );
                
                if( index2>1 )
                	cycleString += cycleNotation(temp, index2, labels);
            }
        }
        return cycleString;
    }

    /**
     * Formats the first count entries as (a,b,...), printing labels[element] when labels is given
     * and element+1 otherwise.
     */
    static String cycleNotation(byte[] cycle, int count, byte[] labels)
    {
        String cycleString = "(";
    	for(int i=0; i<count; ++i)
        {
        	if( labels!=null )
        		cycleString += labels[cycle[i]];
        	else
        		cycleString += (cycle[i]+1);
            if( i<count-1 )
             	cycleString += ",";
        }
    	return cycleString + ")";
    }
    
    /**
     * Formats an int cycle 1-based. Forward order stops at the array end or at the first -1, so
     * {0,4,2,-1} prints (1,5,3); reverse order prints every entry from last to first without
     * looking for -1.
     */
    static String cycleNotation(int[] cycle, boolean reverse)
    {
        if( cycle==null ) 
            return "";
        String cycleString = "(";
				int i = 0;
				if( !reverse )
				{
					i = 0;
					while( true )
					{
						cycleString = cycleString + (1+cycle[i]);
							++i;
							if( i==cycle.length || cycle[i]==-1 )
								break;
							cycleString += ",";
					}
					
				}
				else
	        { 
						i = 0;
						while( true )
						{
							cycleString = cycleString + (1+cycle[cycle.length-1-i]);
								++i;
								if( i==cycle.length )
									break;
								cycleString += ",";
						}
	        }
    	return cycleString + ")";
    }

    /**
     * -1L has every mask bit set, so all cycles of every generator are used.
     */
    public static void printGapCode(int[][][] maps, String groupName)
    {
        printGapCode(maps, groupName, -1L);
    }

    /**
     * Selects cycles i0 through i1 inclusive of each generator; i0 greater than i1 leaves the mask
     * empty.
     */
    public static void printGapCode(int[][][] maps, String groupName, int i0, int i1)
    {
        long mask = 0L;
        for(int i=i0; i<=i1; ++i)
            mask |= 1L<<i;
        printGapCode(maps, groupName, mask);
    }

    /**
     * The int is sign-extended, so a negative value also sets bits 32-63.
     */
    public static void printGapCode(int[][][] maps, String groupName, int maskbits)
    {
        printGapCode(maps, groupName, (long)maskbits);
    }

    /**
     * Each maps[i] becomes one generator, the product of those cycles maps[i][j] whose bit j is
     * set in maskbits. mask restarts at 1 for each i, so the same bits apply to every generator,
     * and only the first 64 cycles have a bit. Generators are separated by a comma and newline,
     * and the list is closed by );.
     */
    public static void printGapCode(int[][][] maps, String groupName, long maskbits)
    {
        long mask = 0L;

        System.out.println("g" + groupName + ":=Group(");
        String str = "";

        for(int i=0; i<maps.length; ++i)
        {
        	mask = 1L;
            for(int j=0; j<maps[i].length; ++j)
            {
            	if( (maskbits&mask)!=0L )
            		str += cycleNotation(maps[i][j]);
                mask <<= 1;
            }
            if( i<maps.length-1 )
            {
            	str += ",\n";
            }
            else
            	str += "\n";
        }
        str += ");";

        System.out.println(str);
    }

    /**
     * Same output with each maps[i] taken as a single cycle.
     */
    public static void printGapCode(int[][] maps, String groupName)
    {
        System.out.println("g" + groupName + ":=Group(");
        String str = "";

        for(int i=0; i<maps.length; ++i)
        {
            str += cycleNotation(maps[i]);
            if( i<maps.length-1 )
            {
            	str += ",\n";
            }
            else
            	str += "\n";
        }
        str += ");";
        System.out.println(str);
    }
    

    /**
     * Counts how often each element 0..elementCount-1 occurs across all cycles and prints the
     * counts, each followed by a comma, to standard error. After each blockwidth entries it adds a
     * newline if the index also ends a group of groupwidth, else a space; with blockwidth 4 and
     * groupwidth 8 that is a space after index 3 and a newline after index 7.
     */
    static void printCount(int elementCount, int[][][] maps, int groupwidth, int blockwidth)
    {
        int[] data = new int[elementCount];
        int i, j, k;

        for(i=0; i<maps.length; ++i)
        {
            for(j=0; j<maps[i].length; ++j)
            {
            	for(k=0; k<maps[i][j].length; ++k)
            	{
                    // Every element in maps must be below elementCount.
                    ++data[maps[i][j][k]];
            	}
            }
        }

        String str = "";

        for(i=0; i<data.length; ++i)
        {
            str = str + data[i] + ",";
            if( i%blockwidth==blockwidth-1 )
            {
	            if( i%groupwidth==groupwidth-1 )
	    	    	str += "\n";
	    	    else
	    	    	str += " ";
            }
        }
		System.err.println(str);
        return;
    }

    /**
     * Splits map into blocks of stride entries and traces one cycle, via traceCycle_, from the
     * first entry of each block not yet visited. Each kept result goes into lengths as length<<4 |
     * offset<<1, with its elements in cycles, and both are sorted together by descending length,
     * then offset. Returns 1, after exchanging offsets 1 and 2 in every entry, when some offset's
     * low two bits equal 2; otherwise returns 0.
     */
    static int getPermutationCycles_(byte[] map, int stride, int[] lengths, int[][] cycles)
    {
        int i,j,k;
        int flag = 0;

        // Cleared first, because the scan below stops at the first zero entry.
        for(i=0; i<lengths.length; ++i)
            lengths[i] = 0;

        int cyclecount = 0;
        int full = 0;
        int mask = 1;

        for(i=0; i<map.length; i+=stride)
        {
            if( (full&mask)==0 )
            {
                int result = traceCycle_(map, i, stride, cycles[cyclecount]);
                
                if( result!=-1 )
                {
                    // Only the low 24 bits hold visited blocks; the higher bits carry length and
                    // offset.
                    full |= (result&0xffffff);
                    int length = (result>>24)&0xf;
                    int offset = result>>28;
                    
                    // A trace of length 1 with offset 0 is a block mapped onto itself unchanged
                    // and is not recorded; cyclecount stays put, so the next trace reuses its
                    // cycles slot.
                    if( length!=1 || offset!=0 )
    					lengths[cyclecount++] = (length<<4)|(offset<<1|0);
                }
            }
            mask <<= 1;
        }

        // count the leading non-zero entries
        for(k=0; k<lengths.length && lengths[k]!=0; ++k)
        	;

        // The cycles arrays are swapped along with lengths so each stays paired with its code.
        for(i=0; i<k-1; ++i)
        {
            int length_i = (lengths[i]>>4)&0x3f;
            int offset_i = (lengths[i]>>1)&0x07;
            for(j=i+1; j<k; ++j)
            {
                int length_j = (lengths[j]>>4)&0x3f;
                int offset_j = (lengths[j]>>1)&0x07;
                if( length_j>length_i || (length_j==length_i) && offset_j>offset_i )
                {
                    int obj = lengths[i];
                    lengths[i] = lengths[j];
                    lengths[j] = obj;

                    int[] obj2 = cycles[i];
                    cycles[i] = cycles[j];
                    cycles[j] = obj2;

                    length_i = length_j;
                    offset_i = offset_j;
                }
            }
        }

        for(i=0; i<k; ++i)
        {
        	// (lengths[i]&7)==4 holds when the offset field's low bits are 10, as for offset 2.
        	if( ((lengths[i]&7)==4) )
        	{
        		flag = 1;
        		break;
        	}
        }

		if( flag==1 )
		{
			for(i=0; i<k; ++i)
			{
        		// XOR with 6 flips bits 1 and 2, turning offset 1 (010) into 2 (100) and offset 2
        		// into 1.
        		if( (lengths[i]&6)!=0 )
                    lengths[i] ^= 6;
			}
		}
        return flag;
    }

    /**
     * Traces from element k into a scratch array.
     */
    static int traceCycle_(byte[] map, int k, int stride)
    {
        return traceCycle_(map, k, stride, null);
    }

    // returns offset<<28 | length<<24 | bits of the visited blocks, or -1
    private static int traceCycle_(byte[] map, int k, int stride, int[] cycle)
    {
        // Follows map from k, recording each element in cycle, until it returns to k or lands
        // anywhere in k's block, whose distance into the block becomes the residue. Example: map
        // length 9, stride 3, k 3, map[3]=7, map[7]=5 records 3 and 7, stops because 5 is in block
        // 1, and yields length 2, offset 2 and bits for blocks 1 and 2.
        int full=0;
        int result = 0;
        int length = 0;
        int index2 = 0;
        int c;
        int residue = 0;
        int offset;

        if( cycle==null )
            cycle = new int[map.length];

        for(c=k; index2<map.length; c=map[c])
        {
            full |= (1<<(c/stride));
            cycle[length++] = c;
            if( map[c]==k )
                break;
            else if( ((map[c])/stride)==(k/stride) )
            {
            	// values in current modulo class
            	residue = (map.length+map[c]-k)%stride;
            	break;
            }
            ++index2;
        }

        offset = residue;

        // A walk that meets neither stop condition within map.length steps is reported as -1.
        if( index2==map.length )
        {
            // not actually a cycle -- this may be a segment
            return -1;
        }

        // The offset goes from bit 28 up, the length into bits 24-27 and the visited blocks below;
        // a length over 15 would spill into the offset field.
        result  = offset;
        result <<=4;
        result |= length;
        result <<= 24;
        result |= full;
        return result;
    }


}
