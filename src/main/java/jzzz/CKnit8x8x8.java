/*
 * Colours an 8x8 grid made of four 4x4 blocks. Get picks a colour slot, or 6 for a blank cell,
 * from the block and the cell's place in it, under a pattern chosen by bits8, then renames the
 * slot through row code of t_. GetColors maps a 4x4x4 position onto a 2x2 group of those cells,
 * mirroring it for codes above 2 and reordering the axes per code. It stores the four results
 * rotated by quadrant.
 */
package jzzz;

class CKnit8x8x8 extends CKnitCube
{
	static int Get(int code, int bits8, int x, int y)
	{
		// s names the 4x4 block: bit 1 is set when x >= 4 and bit 0 when y >= 4, for coordinates
		// 0..7. xRem and yRem are the place inside the block, so x=5, y=2 gives s=2, xRem=1,
		// yRem=2.
		int 	s = (x>>1)&2|((y>>2)&1);
		int 	xRem = x&3;
		int 	yRem = y&3;
		int		st;
		switch(bits8){
		// Cases 0/3 and 4/7 blank the block corners and differ only in which slot each block's
		// edge cells get. Cases 1/2 and the default blank the four middle cells instead.
		case 0:
		case 3:
			if((yRem==0||yRem==3)&&(xRem==0||xRem==3)){
				return(6);
			}
			switch(s){
			case 0:
				st = (xRem==1||xRem==2)?2:1;
				break;
			case 1:
				st = (yRem==1||yRem==2)?4:2;
				break;
			case 2:
				st = (yRem==1||yRem==2)?1:3;
				break;
			default:
				st = (xRem==1||xRem==2)?3:4;
				break;
			}
			return(t_[code][st]);
		case 1:
		case 2:
			if((yRem==1||yRem==2)&&(xRem==1||xRem==2)){
				return(6);
			}
			switch(s){
			case 1:
			case 2:
				if(xRem==1||xRem==2){
					st = s==2?3:2;
				}
				else {
					// Remaining cells take slot 5 when bit 2 of bits8 is set, else slot 0.
					st = (bits8&4)!=0?5:0;
				}
				break;
			default:
				if(yRem==1||yRem==2){
					st = s==3?4:1;
				}
				else {
					st = (bits8&4)!=0?5:0;
				}
				break;
			}
			return(t_[code][st]);
		case 4:
		case 7:
			if((xRem==0||xRem==3)&&(yRem==0||yRem==3)){
				return(6);
			}
			switch(s){
			case 0:
				st = (yRem==1||yRem==2)?1:2;
				break;
			case 1:
				st = (xRem==1||xRem==2)?2:4;
				break;
			case 2:
				st = (xRem==1||xRem==2)?3:1;
				break;
			default:
				st = (yRem==1||yRem==2)?4:3;
				break;
			}
			return(t_[code][st]);
		default:
			if((xRem==1||xRem==2)&&(yRem==1||yRem==2)){
				return(6);
			}
			switch(s){
			case 1:
			case 2:
				if(yRem==1||yRem==2){
					st = s==2?1:4;
				}
				else {
					st = (bits8&4)!=0?5:0;
				}
				break;
			default:
				if(xRem==1||xRem==2){
					st = s==3?3:2;
				}
				else {
					st = (bits8&4)!=0?5:0;
				}
				break;
			}
			return(t_[code][st]);
		}
	}
	static void GetColors(int code, int x, int y, int z, int quadrant, int[] adwAccC)
	{
		int		b;
		int		a;
		int		c;
		// Codes above 2 mirror every coordinate with 3-v, so inputs are expected in 0..3.
		if(code>2){
			z = 3-z;
			y = 3-y;
			x = 3-x;
		}
		// Doubling turns a 0..3 coordinate into the first of two 8x8 cells. a is passed to Get as
		// bits8 and is then always 0, 2, 4 or 6.
		int		zb = z<<1;
		int		yb = y<<1;
		int		xb = x<<1;
		switch(code){
		case 0:
			a = xb;
			b = yb;
			c = zb;
			break;
		case 1:
			a = zb;
			b = xb;
			c = yb;
			break;
		case 2:
			a = yb;
			b = zb;
			c = xb;
			break;
		case 3:
			a = yb;
			b = xb;
			c = zb;
			break;
		case 4:
			a = zb;
			b = yb;
			c = xb;
			break;
		default:
			a = xb;
			b = zb;
			c = yb;
			break;
		}
		// The 2x2 cells are visited as (b,c), (b,c+1), (b+1,c+1), (b+1,c) and written starting at
		// index (4-quadrant)&3. For quadrant 1 they land in slots 3, 0, 1, 2.
		adwAccC[(4-quadrant)&3] = Get(code, a, b, c);
		adwAccC[(5-quadrant)&3] = Get(code, a, b, c+1);
		adwAccC[(6-quadrant)&3] = Get(code, a, b+1, c+1);
		adwAccC[(7-quadrant)&3] = Get(code, a, b+1, c);
	}
}
