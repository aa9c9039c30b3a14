/*
 * Adds circle moves to a CCube2 face twist. Before the parent twist runs with a fixed short list,
 * the inner circles chosen by getCircleMask are turned. For type 1 a crossed twist also turns the
 * opposite face (5-face), the two in opposite directions.
 */
package jzzz;

class CTwinCircleCube extends CCube2{
	private int type_;

	public CTwinCircleCube(int type){
		super(type == 1, type == 1 ? 5 : 3);
		type_ = type;
	}

	@Override
	public void twistF(int face, short[] checkList, int q){
		twistF(face, checkList, q, false);
	}

	/**
	 * q is reduced mod 4 and a zero turn returns at once; for type 1 only bit 0 of crossed counts.
	 */
	public void twistF(int face, short[] checkList, int q, int /*boolean*/crossed){
		q &= 3; if (q == 0) return;
		switch (type_){
		case 1:
			crossed &= 1;
			if (crossed == 1){
				twistInnerCircles(face, 4-q);
				twistInnerCircles(5-face, q);
			}
			else{
				twistInnerCircles(face, q);
			}
			super.twistF(face,
				new short[][]{
					{0, 256, 512, 800, 1296, 4369, 4609, 4897, -1, -2}
					,{4096, 5395, 4610, 4906, -1, -2}
					}[crossed]
				, q, crossed != 0);
			break;
		case 0:
		default:
			twistInnerCircles(face, q);
			super.twistF(face,
				new short[]{272, 528, 784, 4369, 4625, 4881, -1, -2}
				, q);
			break;
		}		
	}
//  *--------------------------------------------------
//  |
//  *--------------------------------------------------
	private void twistInnerCircles(int face, int q) {
		int k, m;
	
		m = getCircleMask(face);
	
	
		// Each pair of mask bits selects one circle, k if its low bit is set and k+1 otherwise;
		// mask 5 turns circles 0 and 2, mask 10 circles 1 and 3.
		for( k=0; k<4; k += 2) {
			if( (m & 3) != 0){
				twistCircle(face, k+1 -(m&1), q);
			}
			m >>= 2;
		}
	}
//  *--------------------------------------------------
//  |
//  *--------------------------------------------------
	private void twistCircle(int face, int k, int q) {
		int[][] tbl = 
		{
			{0x20,0x10,0x11,0x21},
			{0x20,0x30,0x41,0x40}
		};
		int i, moff;
	
		int stored[] = new int[4];
	
	
		// Entries pack a layer in the high nibble and a position offset in the low; stored[i] is
		// then written to slot (4-q+i)&3, e.g. q=1 moves stored[0] to slot 3.
		for( i=0; i<4; i++){
			moff = tbl[type_][i];
			stored[i] = getValue(face,  moff >> 4, (k + moff) & 3 );
		}
		for( i=0, moff=4-q; i<4; i++, moff++){
			moff &= 3;
	
			setValue(face,  tbl[type_][moff] >> 4, (k + tbl[type_][moff]) & 3, 
					stored[i]);
		}
	}

	private int getParity(int face, int pos){
		int q = getValue(face,  0, pos);
	
		// Bit 0 of the value, flipped when bits 16..18 exceed 2.
		return (q&1) ^ ( ((q>>16)&7)   >  2 ? 1 : 0);
	}
	
	public int getCircleMask(int face){
		int m = 0;
		int omni;
		int k;
	
		switch (type_) {
	
		case 0:
			for( k=0; k<4; k++){
				// Type 0 marks position k when its parity is 0 and the next position's, wrapping
				// at 4, is 1.
				if( (getParity(face,k) == 0) &&
						    (getParity(face,(k+1)&3) == 1) )
				{
					m |= 1<<k;
				}
			}
			break;
	
		case 1:
			// Type 1 picks mask 5 or 10 from whether bits 16..18 of cell0_ are below 3, flipped by
			// the center orientation.
			omni = ((faces_[face].cell0_ >> 16) & 7) < 3 ? 1 : 0;
			omni ^= GetCenterOrientation(face);
			
			m = (omni & 1) != 0 ? 5 : 10;  // 0101 1010
			break;
		default:
			m = 0;
			break;
		}
		return m;
	}
}
