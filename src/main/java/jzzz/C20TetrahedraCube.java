/*
 * Models a cube puzzle as 80 cell bytes: 8 vertex cells first, then three layers of 24 face cells,
 * four per face, with each byte holding a type in its high nibble and a colour in its low nibble.
 * Each face owns four 8-cell orbits, built once by initOrbits0 through toNo, and twist permutes
 * all four by the same angle. init, isSolved and getColors read and write this same cells_ layout.
 */
package jzzz;

// 20 tetrahedra cube
class C20TetrahedraCube extends COctagonsCube
{
	private int[][][] orbits_ = new int[6][4][8];

	C20TetrahedraCube()
	{
		super(0,0,80);
		initOrbits();
	}

	void initOrbits()
	{
		for(int i = 0; i < 6; ++i){ initOrbits0(i); }
	}

		private void initOrbits0(int faceA)
	{
		for(int idE = 0; idE < 4; ++idE){
			// idA packs face and corner as faceA*4 + idE; each corner fills slots 2*idE and
			// 2*idE+1 of the four orbits, so each orbit gets 8 entries.
			int idA = (faceA << 2) | idE;
			int newEV = GetFVLink(faceA,idE);
			orbits_[faceA][0][(idE << 1) + 0] = newEV;
			orbits_[faceA][0][(idE << 1) + 1] =
					toNo(idA,0x213);
			orbits_[faceA][1][(idE << 1) + 0] = toNo(idA,0x000);
			orbits_[faceA][1][(idE << 1) + 1] = toNo(idA,0x010);
			orbits_[faceA][2][(idE << 1) + 0] = toNo(idA,0x100);
			orbits_[faceA][2][(idE << 1) + 1] = toNo(idA,0x020);
			orbits_[faceA][3][(idE << 1) + 0] = toNo(idA,0x200);
			orbits_[faceA][3][(idE << 1) + 1] = toNo(idA,0x223);
		}
	}

	// coord: bits 8.. corner no, bits 4-7 layer type (4 = vertex), bits 0-2 offset
	static int toNo(int n, int coord)
	{
		// Example: coord 0x213 gives corner 2, layer 1 and offset 3, so the result is 8 + 24 +
		// 4*face + ((tmp + 3) & 3), a layer-1 cell.
		int type = (coord >> 4) & 0xf;
		int offs = (coord >> 0) & 0x7;
		int no = coord >> 8; 
		int tmp = faces_and_corners_[n][no];
		int face = tmp >> 4;
		int idV = (tmp + offs) & 3;
		if(type == 4){
			return GetFVLink(face,idV);
		}
		else{
			return 8 + type * 24 + (face << 2) + idV;
		}
	}

	void twist(int faceId,int angle)
	{
		for(int i = 0; i < 4; ++i){
			CCells.permute_(orbits_[faceId][i],cells_,temp_,8,angle);
		}
	}

	void init()
	{
		short n = 0;
		int i,j;
		for(i = 0; i < 8; ++i){
			cells_[n++] = (byte)(0x30 | i);
		}
		for(i = 0; i < 3; ++i){
			for(j = 0; j < 6; ++j){
				for(int k = 0; k < 4; ++k){
					cells_[n++] = (byte)(i << 4 | j);
				}
			}
		}
	}
	
	boolean isSolved()
	{
		int n = 0;
		int i,j;
		for(i = 0; i < 8; ++i){
			int t = cells_[i];
			if((t & 0xf0) != 0x30){
				return false;
			}
		}
		// n walks the 24 layer-0 cells starting at offset 8; the same index plus 24 reaches the
		// layer-1 cell of that corner, and layer 2 is not read.
		for(i = 0; i < 6; ++i){
			int color = -1;
			for(j = 0; j < 4; ++j){
				if(color == -1){
					color = cells_[n + 8] & 0xf;
				}
				if(color != (cells_[n + 8]&7)){
					return false;
				}
				if(color != (cells_[n + 8 + 24]&7)){
					return false;
				}
				++n;
			}
		}
		return true;
	}

	/**
	 * Fills result with 80 colours for the view from faceA: 8 vertices times 4 entries, then 12
	 * edges times 4 entries. Cells whose type is 2 or more, including the 0x3x vertex cells, show
	 * as 15.
	 */
	void getColors(int faceA,byte[] result)
	{
		int n = 0;
		for(int i = 0; i < 8; ++i){
			byte type = cells_[vertices_and_corners_[faceA][i] >> 4];
			int t0;
			if((type >> 4) < 2){
				t0 = type&7;
			}else{
				t0 = 15;
			}
			result[n++] = (byte)t0;
			for(int j = 0; j < 3; ++j){
				int face = vfLinks_[i][(3 - j)%3];
				int idV = GetVertexIndex(face,i);
				type = cells_[(faces_and_corners_[faceA][face]>>4) * 4
					+ ((idV + (faces_and_corners_[faceA][face]&3))&3) + 8];
				if((type >> 4) < 2){
					t0 = type&7;
				}else{
					t0 = 15;
				}
				result[n++] = (byte)t0;
			}
		}
		for(int i = 0; i < 12; ++i){
			int face0 = efLinks0_[i][0];
			int idE0 = GetFEIndex(face0,i);
			int face1 = efLinks0_[i][1];
			int idE1 = GetFEIndex(face1,i);
			byte ang = faces_and_corners_[faceA][face0];
			idE0 = (ang+idE0)&3;
			face0 = ang>>4;
			ang = faces_and_corners_[faceA][face1];
			idE1 = (ang+idE1)&3;
			face1 = ang>>4;
			byte type = cells_[idE0 + face0 * 4 + 32];
			if(type >> 4 < 2){
				type = (byte)(type&7);
			}else{
				type = 15;
			}
			result[n++] = type;
			type = cells_[idE1 + face1 * 4 + 32];
			if(type >> 4 < 2){
				type = (byte)(type&7);
			}else{
				type = 15;
			}
			result[n++] = type;
			type = cells_[idE0 + face0 * 4 + 56];
			if(type >> 4 < 2){
				type = (byte)(type&7);
			}else{
				type = 15;
			}
			result[n++] = type;
			type = cells_[idE1 + face1 * 4 + 56];
			if(type >> 4 < 2){
				type = (byte)(type&7);
			}else{
				type = 15;
			}
			result[n++] = type;
		}
	}
}
