/*
 * Models an N×N×N cube of CCubicCell objects in a flat array indexed z*N²+y*N+x, with per-cell
 * draw-mask bytes, packed move-mask bits and int border masks. GetIndex maps a face, a layer and
 * in-face coordinates onto that array, and the turning, mask and colour methods all go through it;
 * faces 3–5 are handled as mirrored faces 0–2. RotateCells turns a square block within one layer
 * and RotateAll reorients the whole cube, each moving cell references and updating cell
 * orientations. IsRotatedAll and IsRotatedAll2x2x2 test whether the state is only a whole-cube
 * rotation. The constructor does not call InitDrawMasks, so the draw masks stay zero until it is
 * called.
 */
package jzzz;

class CBlockCube extends CCubeBase
{    
	CCubicCell[] cells_;				// Кубики.
	int N_;							// При N=3 это обычный кубик Рубика. можем рассматривать и другие
	/**
	 * N squared, the step between consecutive z layers in the cell array.
	 */
	int NN_;
	/**
	 * Cell count; sizes cells_, drawMasks_ and borderMasks_.
	 */
	int NNN_;
	private byte[] drawMasks_;		// битовые маски отрисовки (размер NNN)
	private byte[] moveMasks_;		// битовые маски сдвигаемых кубиков (размер NNN/8)
	private int[] borderMasks_;		// битовые маски ребер кубиков
	
	CBlockCube(int size)
	{   
		N_ = size;
		NN_ = N_*N_;
		NNN_ = N_*N_*N_;

		cells_ = new CCubicCell[NNN_];
		for (int i = 0; i < cells_.length; i++) {
			cells_[i] = new CCubicCell();
		}
		
		borderMasks_ = new int[NNN_];
		
		drawMasks_ = new byte[NNN_];
		// One bit per cell, rounded up to whole bytes: for N=3 the 27 cells need 3 full bytes plus
		// one more, so 4.
		moveMasks_ = new byte[(NNN_>>3)+((NNN_&7)!=0?1:0)];
		InitCells();
		InitBorderMasks();
	}
    
	private boolean IsRotatedAroundCore(int cell_index) {
		CCubicCell cell = cells_[cell_index];
		int cell_value = cells_[cell_index].GetValue();
		// The low 5 bits hold the cell's orientation, which is turned into an operation code with
		// one 4-bit operand per output axis.
		int operation = (int) ((cell_value & 31) >>> 0);
    	operation = CCubeOrientation.OrientToOperation(operation);
		int code = CCubeOrientation.UnpackOperationCode(operation);

		// Reads one bit from each field at bits 24, 20 and 16, the layout GetRegularPosition
		// produces, so each axis has only two positions, as in a 2×2×2 cube.
		int[] bits = new int[] { (cell_value >>> 24) & 1, (cell_value >>> 20) & 1, (cell_value >>> 16) & 1 };
		int[] new_bits = new int[] { 0, 0, 0 };
		for(int i = 0; i < 3; i++) {
			// The operand's low two bits pick the source bit and bit 2 inverts it; operand 5 takes
			// bits[1] and flips it.
			int operand = (code >>> (i << 2)) & 7;
			new_bits[i] = bits[operand & 3];
			if((operand & 4) != 0)
				new_bits[i] ^= 1;
		}
		
		// in rotated 2x2x2 cell index equals wz | (wy << 1) | (wx << 2).
		int new_wz = new_bits[0] << 0;
		int new_wy = new_bits[1] << 1;
		int new_wx = new_bits[2] << 2;
		return cell_index == (new_wz | new_wy | new_wx);
	}
	
	/// This check for algorithm works on 2 x 2 x 2 cube.
	boolean IsRotatedAll2x2x2() {
		
		// Each of the first eight cells must share cell 0's orientation bits and sit where that
		// rotation puts it; only indices 0–7 are checked, whatever N_ is.
		int operation_first = (cells_[0].GetValue() & 31);
		
		for(int i = 0; i < 8; i ++) {
			if((cells_[i].GetValue() & 31) != operation_first)
				return false;
			if(!IsRotatedAroundCore(i))
				return false;
		}
		
		return true;
	}
	
	CCubicCell FindCellFromSrc(int z, int y, int x)
	{
		// Scans downward for the cell whose original coordinates are (z, y, x); the loop stops
		// before index 0, so cell 0 is returned both when it matches and when nothing does.
		int index = NNN_-1;
		while(index > 0) {
			if(cells_[index].GetZ() == z &&
				cells_[index].GetY() == y &&
				cells_[index].GetX() == x)
				break;
			index--;
		}
		return cells_[index];
	}
	
	void InitBorderMasks()
	{
		for (int cellindex = 0; cellindex < NNN_; cellindex++)
			borderMasks_[cellindex] = 0;

		// цикл по стеночкам
		for (int n = 0; n < 6; n++) {
		}
	}

	int GetIndex(int face, int z, int y, int x) {
		// Faces 3–5 become faces 2–0, with the layer counted from the far side and the in-face x
		// and y swapped and reversed. For N=3, face 3 with z=0, y=0, x=2 becomes face 2 with z=2,
		// y=0, x=2, giving 2*3 + 0 + 2*9 = 24.
		if(face > 2) {
			z = N_ - 1 - z;
			int t = x;
			x = N_ - 1 - y;
			y = N_ - 1 - t;
			face = 5 - face;
		}
		int dz = 0, dy = 0, dx = 0;
		// Each face puts its layer on a different stride (NN_, 1 or N_), so the three faces cover
		// all three axes.
		switch (face) {
		case 0: dz = NN_; dy = N_; dx = 1; break;
		case 1: dz = 1; dy = NN_; dx = N_; break;
		default: dz = N_; dy = 1; dx = NN_; break;
		}	
		return z * dz + y * dy + x * dx;
	}
	
	int GetIndex(int face, int orient, int z, int y, int x) {
		int tmp;
		// Turns the in-face (y, x) by orient quarter turns: case 1 sends (y, x) to (N_-1-x, y),
		// case 3 undoes it, and case 2 reflects both.
		switch(orient & 3) {
			case 1: tmp = y; y = N_ - 1 - x; x = tmp; break;
			case 2: x = N_ - 1 - x; y = N_ - 1 - y; break;
			case 3: tmp = x; x = N_ - 1 - y; y = tmp; break;
			default: break;
		}
		return GetIndex(face, z, y, x);
	}
	
	boolean GetMoveMask(int face, int orient, int z, int y, int x) {
		int index = GetIndex(face, orient, z, y, x);
		// Bit index&7 of byte index>>>3; cell 10 is bit 2 of byte 1.
		return (moveMasks_[index >>> 3] & (1 << (index & 7))) != 0;
	}
	
	int GetDrawMask(int face, int orient, int z, int y, int x) {
		int index = GetIndex(face, orient, z, y, x);
		return drawMasks_[index];
	}
	
	void SetMoveMasks(int face, int z, int y, int x) {
		int index = GetIndex(face, z, y, x);
		moveMasks_[index >>> 3] |= (1 << (index & 7));
	}
	
	void InitMoveMasks()
	{
		int moveMasksSize = (NNN_ >>> 3) + ((NNN_ & 7) != 0 ? 1 : 0);
		for (int m = 0; m < moveMasksSize; ++m)
			moveMasks_[m] = 0;
	}

	int GetBorderMask(int face, int z, int y, int x)
	{
		int index = GetIndex(face, z, y, x);
		// Reads convert with the flag true, while SetBorderMask stores with it false.
		return ConvertBorderMask(face, borderMasks_[index], true);
	}

	void SetBorderMask(int face, int z, int y, int x, int mask) {
		int index = GetIndex(face, z, y, x);
		// Bits only accumulate here; InitBorderMasks is what clears them.
		borderMasks_[index] |= ConvertBorderMask(face, mask, false);
	}

	int ConvertBorderMask(int face, int mask, boolean from_layer_to_cube) {
		// For each face, six 4-bit nibbles read from the low end; nibble k names the 4-bit group
		// that group k is moved to.
		int face_to_repack[] = {
			0x000000f0, 0x0000bfef, 0x0000bdea, 0x0000dea5, 0x00005dea, 0x0000cf0b
		};
		int face_from = face_to_repack[face];
		int mask_new = 0;
		int bit = 1;
		// With the flag true, bit 4k+j of mask sets bit 4*nibble_k+j; with it false the tested and
		// set sides swap. Face 0's nibbles are 0,15,0,0,0,0, so input bits 0–3, 8–11, 12–15, 16–19
		// and 20–23 all fold onto result bits 0–3.
		for (int position = 0; position < 6; position ++) {
			int position_value = face_from & 15;
			face_from = face_from >>> 4;
			for (int neibour_position = 0; neibour_position < 4; neibour_position ++, bit <<= 1) {
				int bit_new = 1 << ((position_value << 2) | neibour_position);
				if(from_layer_to_cube) {
					if((bit & mask) != 0)
						mask_new |= bit_new;
				} else {
					if((bit_new & mask) != 0)
						mask_new |= bit;
				}
			}
		}
		return mask_new;
	}
	
	void SetBorder(int face, int z_from, int y_from, int z_to, int y_to) {
		int tmp;
		if (y_from > y_to) {
			tmp = y_from;
			y_from = y_to;
			y_to = tmp;
		}
		if (z_from > z_to) {
			tmp = z_from;
			z_from = z_to;
			z_to = tmp;
		}
		// Works on layer 0, passing z as the row and y as the column. At each z edge, bit 4 marks
		// the lower-side cell and bit 1 the higher-side cell; edges on the cube's outer boundary
		// have no neighbour and are skipped.
		for (int y = y_from; y <= y_to; y ++) {
			// z_from
			if (z_from > 0) {
				SetBorderMask(face, 0, z_from - 1, y, 4);
				SetBorderMask(face, 0, z_from, y, 1);
			}
			// z_to
			if (z_to < N_ - 1) {
				SetBorderMask(face, 0, z_to + 1, y, 1);
				SetBorderMask(face, 0, z_to, y, 4);
			}
		}
		// Same for the y edges, with bit 2 on the lower side and bit 8 on the higher side.
		for (int z = z_from; z <= z_to; z ++) {
			// y_from
			if (y_from > 0) {
				SetBorderMask(face, 0, z, y_from - 1, 2);
				SetBorderMask(face, 0, z, y_from, 8);
			}
			// y_to
			if (y_to < N_ - 1) {
				SetBorderMask(face, 0, z, y_to + 1, 8);
				SetBorderMask(face, 0, z, y_to, 2);
			}
		}
	}
	
	void InitCells()
	{
		int nIndex =0;
		// Проинициализировали кубики.
		for( int z =0; z <N_; z++ )
			for( int y =0; y <N_; y++ )
				for( int x =0; x <N_; x++, nIndex++ ){
					// Created in z, y, x order, so slot z*NN_ + y*N_ + x holds the cell whose
					// original coordinates are (z, y, x), matching face 0 of GetIndex.
					cells_[nIndex].Init(z, y, x);
				}

		int face_siz = 0;
		int line_siz = 0;
		int ii = 0;
		int asd = 0;
	}

	void InitDrawMasks()
	{
		int nIndex =0;
		// Маски отрисовки граничных кубиков.
		for( int z =0; z <N_; z++ )
		{
			// Surface bits are 1 and 32 for the z ends, 4 and 8 for the y ends, and 2 and 16 for
			// the x ends; interior cells get 0. For N=3 the corner (0,0,0) gets 7. When N_ is 1,
			// only the low-end bits are set.
			byte nDrawMask = (byte) (z == 0 ? 1 : (z == N_ - 1 ? 32 : 0));
			for( int y =0; y <N_; y++ )
			{
				byte nRowMask = (byte) ((y == 0 ? 4 : (y == N_ - 1 ? 8 : 0)) | nDrawMask);
				for( int x =0; x <N_; x++, nIndex++ )
					drawMasks_[nIndex]=
						(byte) (nRowMask | (x == 0 ? 2 : (x == N_ - 1 ? 16 : 0)));
			}
		}
	}

	void RotateCell(int face, int layer, int y, int x, int direction) {
		int index = GetIndex(face, layer, y, x);
		cells_[index].Rotate(face, direction);
	}

	void RotateCells(int face, int layer, int y, int z, int n, int direction) {
		// For odd n the block's centre cell only turns in place.
		if ((n & 1) != 0)
			RotateCell(face, layer, y + (n >> 1), z + (n >> 1), direction);
		CCubicCell cells[] = new CCubicCell[4];
		int indices[] = new int[4];
		// цикл по вложенным сечениям, в сечении поворот вокруг (y, z)
		for (; n > 1; n -= 2, y ++, z ++) {
			int y1 = y + n - 1;
			int z1 = z + n - 1;
			// цикл по кубикам сечения
			for (int x = 0; x < n - 1; x ++) {
				cells[0] = cells_[indices[0] = GetIndex(face, layer, y, z + x)];
				cells[1] = cells_[indices[1] = GetIndex(face, layer, y + x, z1)];
				cells[2] = cells_[indices[2] = GetIndex(face, layer, y1, z1 - x)];
				cells[3] = cells_[indices[3] = GetIndex(face, layer, y1 - x, z)];
				for (int i = 0; i < 4; i ++)
					cells[i].Rotate(face, direction);
				// Direction 2 swaps opposite slots; otherwise slot i takes the cell from slot
				// (i+direction)&3. The references are saved in cells first, so none are lost while
				// cells_ is overwritten.
				if (direction == 2) {
					for (int i = 0; i < 4; i ++) 
						cells_ [indices[i]] = cells [i^2];
				} else {
					for (int i = 0; i < 4; i ++) 
						cells_ [indices[i]] = cells [(i + direction) & 3];
				}
			}
		}
	}

	void SetDrawMasks (int side, int x, int y_from, int z_from, int y_to, int z_to)
	{
		// The cut lies between layers x-1 and x, so both must exist.
		if(x < 1 || x >= N_)
			return;
			
		if (y_from > y_to) {	
			int td = y_to;
			y_to   = y_from;
			y_from = td;
		}
		if (z_from > z_to) {	
			int td = z_to;
			z_to   = z_from;
			z_from = td;
		}
		
		char[][] pairs =
		{{0x02,0x20},
		 {0x10,0x01},
		 {0x20,0x02},
		 {0x01,0x10},
		 {0x08,0x04},
		 {0x04,0x08}};
		// s1 marks the cells in layer x and s2 those in layer x-1.
		char s1 = pairs[side][0];
		char s2 = pairs[side][1];

		for(int y=y_from; y<=y_to; y++)
			for(int z=z_from; z<=z_to; z++) {
				drawMasks_[GetIndex(side, x, y, z)] |= s1;
				drawMasks_[GetIndex(side, x-1, y, z)] |= s2;
			}
	}

	int GetRegularPosition(int index) {
		CCubicCell cell = cells_[index];
		int x1, y1, z1;
		int x = cell.GetX();
		int y = cell.GetY();
		int z = cell.GetZ();
		// The orientation of face 0 picks an axis permutation (faces 3–5 also reverse the axes),
		// and orient then turns (y1, z1).
		int face = cell.GetFace(0);
		int orient = cell.GetOrient(0);
		int tmp;
		switch(face) {
		case 0: x1 = z; y1 = y; z1 = x; break;
		case 1: x1 = x; y1 = z; z1 = y; break;
		case 2: x1 = y; y1 = x; z1 = z; break;
		case 3: x1 = N_ - 1 - y; y1 = N_ - 1 - z; z1 = N_ - 1 - x; break;
		case 4: x1 = N_ - 1 - x; y1 = N_ - 1 - y; z1 = N_ - 1 - z; break;
		default: x1 = N_ - 1 - z; y1 = N_ - 1 - x; z1 = N_ - 1 - y; break;
		}
		switch(orient) {
		case 1: tmp = y1; y1 = N_ - 1 - z1; z1 = tmp; break;
		case 2: y1 = N_ - 1 - y1; z1 = N_ - 1 - z1; break;
		case 3: tmp = z1; z1 = N_ - 1 - y1; y1 = tmp; break;
		}
		// Stored as 4-bit fields, so y1 and z1 must stay below 16 to avoid overlapping.
		return ((x1 << 24) | (y1 << 20) | (z1 << 16));
	}
	
	void RotateAll(int op) {
		// Keeps the old references, since slots in cells_ are overwritten before they are read.
		CCubicCell tmp[] = new CCubicCell[NNN_];
		
		for(int i = 0; i < NNN_; i++)
			tmp[i] = cells_[i];
		
		// The upper bits choose an axis mapping (anything from 5 up acts as 5) and the low 2 bits
		// give quarter turns of (y1, z1).
		int op1 = op >>> 2;
		int direction = op & 3;

		// src follows the loop order, x*N_*N_ + y*N_ + z. With op=1 and N=3, cell 0 at (0,0,0)
		// moves to (0,2,0), which is dst 6.
		int src = 0;
		for(int x = 0; x < N_; x++) {
			for(int y = 0; y < N_; y++) {
				for(int z = 0; z < N_; z++) {
					int x1, y1, z1, t;
					switch(op1) {
					case 0: x1 = x; y1 = y; z1 = z; break;
					case 1: x1 = z; y1 = x; z1 = y; break;
					case 2: x1 = y; y1 = z; z1 = x; break;
					case 3: x1 = N_ - 1 - y; y1 = N_ - 1 - x; z1 = N_ - 1 - z; break;
					case 4: x1 = N_ - 1 - z; y1 = N_ - 1 - y; z1 = N_ - 1 - x; break;
					default: x1 = N_ - 1 - x; y1 = N_ - 1 - z; z1 = N_ - 1 - y; break;
					}
					switch(direction) {
					case 1: t = y1; y1 = N_ - 1 - z1; z1 = t; break;
					case 2: y1 = N_ - 1 - y1; z1 = N_ - 1 - z1; break;
					case 3: t = z1; z1 = N_ - 1 - y1; y1 = t; break;
					}

					int dst = x1 * N_ * N_ + y1 * N_ + z1;
					cells_[dst] = tmp[src];
					cells_[dst].CombineOrient(op);
					src ++;
				}
			}
		}
	}

	public boolean IsRotatedAll() {
		// Cell 0's face<<2 | orient, the form RotateAll takes, is the candidate rotation; cell 0
		// itself is never compared, so a one-cell cube returns true.
		int op = (cells_[0].GetFace(0) << 2) | cells_[0].GetOrient(0);
		CCubicCell newCell = new CCubicCell();
		for(int i = 1; i < NNN_; i++) {
			CCubicCell cell = cells_[i];
			newCell.Init(cell.GetZ(), cell.GetY(), cell.GetX());
			newCell.CombineOrient(op);
			if(! cell.equals(newCell))
				return false;
		}
		return true;
	}

	int GetFaceColors3(int n, int face, int rotation) {
		int color = cells_[n].GetFace(face);
		// Four 4-bit colours, one per vertex of the face; an inward-facing side gets the same
		// colour in all four.
		if (IsInside (n, face)) 
			return ((color << 12)
				  | (color << 8)
				  | (color << 4) 
				  | (color << 0)); 
		int fv = CCubeBase.GetVertexIndex (color, GetCorner_ (GetPart(n)));
		// Offsets the looked-up vertex by 2 minus the rotation and the face orientation, mod 4.
		// Vertex 1 with rotation 0 and orient 1 gives (1+2+3)&3 = 2, so bits 8–11 get 5-color.
		fv = (fv + 2 + (4 - (rotation + cells_[n].GetOrient (face)))) & 3;
		int faces = ((color << 12)
				| (color << 8)
				| (color << 4) 
				| (color << 0));
		faces &= ~(15 << (fv << 2));
		faces |= ((5 - color) << (fv << 2));
		return faces; 
	}
	
	int GetFaceColor4(int n, int face)
	{
		boolean bIs_inside = IsInside (n, face);
		int color = cells_[n].GetFace(face);
		return bIs_inside ? (5 - color) : color;		
	}

	private boolean IsInside(int n, int face) {
		int part = GetPart (n);
		int color = cells_[n].GetFace (face);
		boolean bIs_inside = false; 
		// Each nibble is 0, 1 or 2 for the low, middle or high part; on a low or high part one
		// colour per axis counts as inside, and the middle part never does.
		switch((part >> 8) & 15) {
			case 0: 
				if (color == 5) bIs_inside = true;
				break;
			case 2: 
				if (color == 0) bIs_inside = true;
				break;
		}
		switch((part >> 4) & 15) {
			case 0: 
				if (color == 3) bIs_inside = true;
				break;
			case 2: 
				if (color == 2) bIs_inside = true;
				break;
		}
		switch((part >> 0) & 15) {
			case 0: 
				if (color == 4) bIs_inside = true;
				break;
			case 2: 
				if (color == 1) bIs_inside = true;
				break;
		}
		return bIs_inside;
	}
	
	private int GetPart(int n) {
		// GetZ fills the top nibble and GetX the low one, the order IsInside and GetCorner_ read.
		int x = cells_[n].GetZ ();
		int y = cells_[n].GetY ();
		int z = cells_[n].GetX ();
		int x_part = GetAxisPart (x);
		int y_part = GetAxisPart (y);
		int z_part = GetAxisPart (z);
		int part = (x_part << 8) | (y_part << 4) | (z_part); 
		return part;
	}

	private int GetAxisPart(int axis)
	{
		int part;
		// For N=4, coordinates 0 and 1 give 0 and 2 and 3 give 2; for N=3, 0, 1 and 2 give 0, 1
		// and 2.
		if ((N_& 1) != 0 && axis == (N_>>1)) 
			part = 1;
		else if(axis < (N_>>1)) part = 0;
		else part = 2;
		return part;
	}

	static private final byte corners_[] = {
		0, 3, 4, 0, 3, 0, 0, 0,
		5, 0, 0, 0, 0, 1, 2, 0,
	};

	static private int GetCorner_(int part)
	{
		int pz = (part >> 8) & 3;
		int py = (part >> 4) & 3;
		int px = (part >> 0) & 3;
		// Returns -1 for any cell in a middle slice; otherwise each high half adds one bit, so
		// part 0x202 gives index 4|0|1 = 5.
		if (pz == 1 || py == 1 || px == 1) return -1;
		return corners_[((pz >> 1) << 2) | ((py >> 1) << 1) | ((px >> 1) << 0)];
	}
}
