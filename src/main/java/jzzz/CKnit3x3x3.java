/*
 * Turns one cell of a 3x3 face grid into a single packed int. The cell's kind and quadrant pick up
 * to four colour slots, and each used slot is then renamed through row code of the inherited t_
 * table.
 */
package jzzz;

class CKnit3x3x3 extends CKnitCube
{
	// packs piece type, face, quadrant and up to four colours into one int
	static int Get(int code, int face, int x, int y)
	{
		// open is 0 for the centre (1,1), 1 for edge cells and 2 for corners. quadrant numbers the
		// edges (0,1)→0, (1,0)→1, (2,1)→2, (1,2)→3 and the corners (0,0)→0, (2,0)→1, (2,2)→2,
		// (0,2)→3.
		int 	open = y != 1 && x != 1 ? 2 : (y == 1 && x == 1 ? 0 : 1);
		int 	quadrant = open == 0 ? 0 : (open == 1 ? (y == 1 ? (x == 0 ? 0 : 2) : (y == 0 ? 1 : 3))
									: (y == 0 ? (x == 0 ? 0 : 1) : (x == 0 ? 3 : 2)));
		// 6 marks an unused slot. It lies outside t_'s 0..5 range, so the loop below leaves it
		// unmapped and it stays 6 in the packed result.
		int[]	z = { 6, 6, 6, 6 };
		final int[]	map = {1, 3, 4, 2};
		final int[]	map2 = {2, 1, 3, 4};
		int		th = map[quadrant];
		int		rh = map2[quadrant];
		int		lh = map2[(quadrant+3)&3];
		int		inv = (quadrant+2)&3;
		switch(face){
		case 0:
			if(open == 0){
				for(int i=0;i<4;++i){
					z[i]=map[3-i];
				}
			}
			else {
				z[0] = th;
				z[1] = rh;
				if(open == 1){
					z[2] = lh;
				}
			}
			break;
		case 1:
			if(open != 0){
				z[open == 2 ? 0 : 1] = 0;
				z[open == 2 ? 1 : 0] = th;
			}
			break;
		default:
			if(open != 0){
				z[0] = 5;
				if(open == 2){
					z[1] = rh;
				}
				else {
					z[1] = map[inv];
				}
			}
			break;
		}
		for(int i=0; i<4; ++i){
			if(z[i]!=6){
				z[i]=t_[code][z[i]];
			}
		}
		// Colours take three bits each from bit 0 upward, with quadrant at bit 12, face at 14 and
		// open at 16. Example: code 0, face 0, corner (0,0) gives open 2, quadrant 0 and z =
		// {1,2,6,6}, which packs to 0x20000|6<<9|6<<6|2<<3|1.
		return(open<<16)|(face<<14)|(quadrant<<12)|(z[3]<<9)|(z[2]<<6)|(z[1]<<3)|(z[0]<<0);
	}
}
