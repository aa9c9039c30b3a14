/*
 * Converts between a flat point index and a packed code for points laid out in eight blocks, each
 * holding a number of groups times a per-block length. init sets the lengths, each block's start
 * offset within the front half, and the total, with the back half repeating the layout from
 * numPoints_/2. indexDivision finds half, block and group for indexToCode, and codeToIndex inverts
 * the packing, so init must run first.
 */
package jzzz;

class C48CubeIndex extends CCubeBase{
	private int numPoints_;
	private int[] lens_=new int[8];
	private int[] indexOffset_={0,4,10,13,13,13,13,13};
	/**
	 * Each of the first three lengths is bit i plus bit i+4 of facets, so it is 0, 1 or 2.
	 */
	void init(int facets, int e_len, int v_len, int f_range, int t_len)
	{
		init(new int[]{(facets&1)+(facets>>4&1), (facets>>1&1)+(facets>>5&1), (facets>>2&1)+(facets>>6&1),
			e_len, v_len, f_range, t_len, 0});
	}
	void init(int[] lens)
	{
		for(int i=0; i<8; i++)
            lens_[i]=lens[i];
		indexOffset_[0]=0;
		// Offsets cover only the front half, so each multiplier is half the one in numPoints_;
		// e.g. lens {1,0,0,2,0,0,0,0} gives offsets {0,4,4,4,28,28,28,28} and 56 points.
		indexOffset_[1]=indexOffset_[0]+lens_[0]*4;
		indexOffset_[2]=indexOffset_[1]+lens_[1]*6;
		indexOffset_[3]=indexOffset_[2]+lens_[2]*3;
		indexOffset_[4]=indexOffset_[3]+lens_[3]*12;
		indexOffset_[5]=indexOffset_[4]+lens_[4]*12;
		indexOffset_[6]=indexOffset_[5]+lens_[5]*12;
		indexOffset_[7]=indexOffset_[6]+lens_[6]*24;
		numPoints_=lens_[0]*8+lens_[1]*12+lens_[2]*6+(lens_[3]+lens_[4]+lens_[5])*24+lens_[6]*48;
	}
	int indexToCode(int index)
	{
		int division = indexDivision(index);
		if (division == -1) 
            return -1;
		int face = division >> 8 & 7;
		boolean isBackFace = (division & 0x1000) != 0;
		if (isBackFace) index -= numPoints_>>1;
		int code = index - indexOffset_[face];
		if (lens_[face] != 0)
			code %= lens_[face];
		// Low 8 bits hold the position in the group; above them sit the group (bits 8-11), the
		// in-group (12 and up), the block (16-18) and the back-half flag (bit 20).
		code |= division << 8;
		return code;
	}
	int codeToIndex(int code)
	{
		int division = code >> 8;
		boolean isBackFace = (division & 0x1000) != 0;
		int face = division >> 8 & 7;
		int index = code & 0x00FF;
		if (isBackFace)
			index += numPoints_>>1;
		index+=indexOffset_[face];
		if (face == 6) {
			// With the lengths above, code 0x130101 (back half, block 3, group 1, position 1)
			// gives 1+28+4+1*2=35.
			int group = division >> 1 & 0x18 | division & 0x007;
			index += group * lens_[6];
		} else if (face >= 3) {
			int group = division >> 2 & 0xc | division & 0x003;
			index += group * lens_[face];
		} else {
			int group = division & 0x000F;
			index += group * lens_[face];
		}
		return index;
	}
	
	int getOffset(int i)
	{
		return indexOffset_[i];
	}

	int getLength(int i) 
    {
		return lens_[i];
	}

	int getLength() 
    {
		return numPoints_;
	}

	private int indexDivision(int index)
	{
		boolean isBackFace;
		if (index < 0 || index >= numPoints_)
			return -1;
		if (index < numPoints_ / 2) 
            isBackFace=false;
		else {
			isBackFace = true;
			index -= numPoints_ / 2;
		}
		int face = 0;
		int flags = 0;
		// Blocks with zero length share an offset and are passed over.
		while (face < 6 && index >= indexOffset_[face+1]) 
            face++;
		index -= indexOffset_[face];
		if (isBackFace) flags |= 0x1000;
		int division = flags | face << 8;
		if (face <= 2) {
			division |= index / lens_[face];
		} else {
			int group = -1;
			int in_group = -1;
			if (lens_[face] != 0) {
				group = index / lens_[face];
				switch (face) {
				case 3:
				case 4:
				case 5:
					in_group = group >> 2;
					group &= 0x0003;
					break;
				default:
					in_group = group >> 3;
					group &= 0x0007;
					break;
				}
				division |= in_group << 4 | group << 0;
			}
		}
		return division;
	}
}
