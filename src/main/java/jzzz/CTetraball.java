/*
 * Holds the whole state of a four-face puzzle as packed integer cells: six edges, four centers,
 * and per face three triangles, three kites and slots for small pieces. Each cell value carries
 * its home face in bits 4..7 and an index in the low bits, an orientation in bits 8..11, and a
 * kind flag in bits 16..17. Twist turns one face through 1..5 ring steps by running a rotator for
 * each array, and each rotator saves the cells around the face and writes them back shifted by the
 * step count. BlockCheck and GetNumRotateUnits twist a copy, so the live state is left as it was.
 * The color methods decode cells according to type_, and IsInitialized compares those colors.
 */
package jzzz;

//---------------------------------------------------------------

class CTetraball extends CTetraBase {
	/**
	 * IsEdge and IsTriangle compare bits 16..17 against these flags, so a value carrying both
	 * flags or neither counts as neither kind.
	 */
	static final int edgeBit_     = 0x10000;
	static final int triangleBit_ = 0x20000;

	/**
	 * Odd turns of RotateEdges swap values between edges_ and triangles_, so either array can hold
	 * either kind; the kind flag tells which.
	 */
	int[]  edges_      = new int[6];
	int[]  centers_    = new int[4 ];
	int[][] triangles_ = new int[4 ][3];
	/**
	 * smalls1_ and smalls2_ start as -1, meaning an empty slot, while smalls0_ starts full;
	 * RotateSmalls moves values among all three arrays.
	 */
	int[][] smalls0_   = new int[4 ][6];
	int[][] smalls1_   = new int[4 ][6];
	int[][] smalls2_   = new int[4 ][3];
	int[][] kites_     = new int[4 ][3];

	// TetraBall color table 
	int type_ = 0;

	//*** Tetraball Constructor methods***

	CTetraball() {
		// Starts in the solved layout of type 0.
		InitCells(0);
	}

	CTetraball( CTetraball ball ) {
		// Arrays are allocated per instance and copied element by element, so twisting this copy
		// never changes the source ball.
		Copy(ball);
	}

	//*** Tetraball Operation methods***

	void InitCells(int type) { // Initialize the puzzle
		// Every cell starts at orientation 0 and encodes its own home; for example, the triangle
		// at face 2, vert 1 becomes 0x20021.
		type_ = type;
		int side, oth, vert;

		for (side = 0; side < 6; side++)
			edges_[side] = edgeBit_ | side;

		for (side = 0; side < 4; side++) {
			centers_[side] = 0 | side;
			for (vert = 0; vert < 3; vert++) {
				kites_[side][vert] = 0 | (side << 4) | vert;
				triangles_[side][vert] = triangleBit_ | (side << 4) | vert;
				smalls2_[side][vert] = -1;
			}

			for (oth = 0; oth < 6; oth++) {
				smalls0_[side][oth] = (side << 4) | oth;
				smalls1_[side][oth] = -1;
			}
		}
	}

	void Copy(CTetraball ball) {
		int side, oth, vert;

		for (side = 0; side < 6; side++)
			edges_[side] = ball.edges_[side];

		for (side = 0; side < 4; side++) {
			centers_[side] = ball.centers_[side];
			for (vert = 0; vert < 3; vert++) {
				kites_[side][vert] = ball.kites_[side][vert];
				triangles_[side][vert] = ball.triangles_[side][vert];
				smalls2_[side][vert] = ball.smalls2_[side][vert];
			}

			for (oth = 0; oth < 6; oth++) {
				smalls0_[side][oth] = ball.smalls0_[side][oth];
				smalls1_[side][oth] = ball.smalls1_[side][oth];
			}
		}

	}

	/**
	 * The four rotators touch disjoint arrays, so their order does not change the result; a turn
	 * count outside 1..5 leaves the ball unchanged.
	 */
	void Twist(int face, int turns) {
		face &= 7;
		if (turns <= 0 || turns >= 6) return ;

		RotateCenner(face, turns);
		RotateEdges (face, turns);
		RotateKites (face, turns);
		RotateSmalls(face, turns);
	}

	/**
	 * Bit i of the result is set when neighbour GetFFLink(face, i) would be blocked after the
	 * twist; an invalid turn count reports all three bits (0x07).
	 */
	int BlockCheck(int face, int turns) {
		if (turns <= 0 || turns >= 6) return 0x07;

		CTetraball ball = new CTetraball(this);
		ball.Twist(face, turns);

		int result = 0;
		int i;
		for (i = 0; i < 3; i++) {
			int face0 = GetFFLink(face, i);
			if (ball.IsBlocked(face0))
				result |= 1 << i;
		}

		return result;
	}

	int GetNumRotateUnits(int face) {
		if (IsBlocked(face))
			return 0;
		// One step is used when the mask has any of bits 0x02, 0x08 or 0x20; otherwise two.
		int rotateUnits = ((GetRotationMask(face) & 0x0000002A) != 0) ? 1 : 2;

		CTetraball tmpBall = new CTetraball(this);
		tmpBall.Twist(face, rotateUnits);

		int i;
		for (i = 0; i < 3; i++) {
			int face0 = GetFFLink(face, i);
			if (tmpBall.IsBlocked(face0)) 
				face0 |= 1 << i;
		}

		return rotateUnits;
	}

	//*** Tetraball Interface methods ***

	// Orientation is stored in bits 8..11 of a cell value

	static int GetOrientation(int value) {
		return 0xF & (value >>  8);
	}

	static int SetOrientation(int value, int orientation) {
		// Only the low four bits of orientation are kept; for example, value 0x20021 with
		// orientation 17 becomes 0x20121.
		return (value & ~(0xF << 8)) | ((0xF << 8) & (orientation <<  8));
	}

	//--- Internal consistency check methods ---
	boolean IsInitialized() {
		// Requires a regular cut, then, for any type other than 0, an even orientation on every
		// center, and finally the solved test for the type.
		if (! IsRegularCut()) {
			return false; 
		}
		int i;
		for (i = 0; i < 4; i++) 
			if (type_ != 0 && (GetOrientation(centers_[i]) & 1) != 0) {
				return false; 
			}

		if (type_==1) return IsSolved1();
		else return IsSolved0();
	}

	boolean IsRegularCut() {
		//--- Check Links
		int i, j;
		for (i = 0; i < 6; i++) {
			if (! IsEdge(edges_[i])) {
				return false; 
			}
		}

		for (i = 0; i < 4; i++) {
			//--- Check local orientation
			for (j = 0; j < 3; j++) {
				if (IsReverseTriangle(i, j)) 
					return false;
			}

			for (j = 0; j < 6; j++) {
				if (smalls0_[i][j] == -1) 
					return false;
				// The value's low bit must match the slot's parity; for example, (2<<4)|3 = 0x23
				// in slot 1 passes.
				if (((smalls0_[i][j] ^ j) & 1) != 0) 
					return false;
			}
		}
		return true;
	}

	boolean IsReverseTriangle(int face, int vert) {
		int value = triangles_[face][vert];
		// An edge value in a triangle slot never counts as reversed.
		if (IsTriangle(value) && GetOrientation(value) == 1) 
			return true;
		return false;
	}

	static boolean IsTriangle(int value) {
		return (value & 0x30000) == triangleBit_;
	}

	static boolean IsEdge(int value) {
		return (value & 0x30000) == edgeBit_;
	}

	void RotateCenner(int face, int turns) {
		int ort = GetOrientation(centers_[face]) + turns;
		// The stored value is 0..5 and turns is 1..5, so one subtraction keeps the result in
		// range; for example, 4 + 3 = 7 becomes 1.
		if (ort >= 6) ort -= 6;
		centers_[face] = SetOrientation(centers_[face], ort);
	}

	/**
	 * The face is treated as a six-slot ring that alternates edges (even slots) and triangles (odd
	 * slots). Orientation is converted into this face's frame on save and back into the edge's
	 * frame on restore.
	 */
	void RotateEdges(int face, int turns) {
		int save[] = new int[6];
		int i;
		for (i = 0; i < 3; i++) {
			int link = GetFELink(face, i);

			// Preserve locations and change orientation on second face (if necessary)
			int orientation =
					GetOrientation(edges_[link]);

			if (GetEFLink(link, 0) != face)
				orientation = 1 - orientation;

			save[(i << 1) + 0] = SetOrientation(edges_[link], orientation);

			// The triangle at (i + 2) % 3 sits between edge i and edge i+1 in the ring.
			save[(i << 1) + 1] = triangles_[face][(i + 2) % 3];
		}

		for (i = 0; i < 3; i++) {
			int link = GetFELink(face, i);

			// With turns = 1 and i = 0, loc is 1, so edge slot 0 receives the saved triangle and
			// triangle slot 2 receives save[2], an edge.
			int loc = (i << 1) + turns;
			if (loc > 5) loc -= 6;

			int orientation = GetOrientation(save[loc]);
			if (GetEFLink(link, 0) != face) 
				orientation = 1 - orientation;
			edges_[link] = SetOrientation(save[loc], orientation);

			if (++loc > 5) loc -= 6;
			triangles_[face][(i + 2) % 3] = save[loc];
		}
	}

	/**
	 * Six kites form a ring read through GetKite: even slots are this face's kites, odd slots are
	 * neighbours' kites, and the write targets below match GetKite's slots. Even turns keep
	 * orientation. Odd turns move a kite between an own slot and a neighbour slot, so its
	 * orientation is remapped by a table chosen by the parity of the source slot.
	 */
	void RotateKites(int face, int turns) {
		int save[] = new int[6];
		int i;

		// Save data
		for (i = 0; i < 6; i++) (save[i]) = GetKite(face, i);

		for (i = 0; i < 6; i++) {
			int face0;
			int vert0;
			if ((i & 1) == 0) { 
				face0 = face;
				vert0 = i >> 1; 
			}
			else { 
				face0 = GetFFLink(face, (i>>1)+1);
				vert0 = ((i>>1)+1)%3; 
			}
			int loc = i + turns;
			if (loc > 5) loc -= 6;

			if ((turns & 1) == 0)
				kites_[face0][vert0] = save[loc];
			else {

				int orientation = GetOrientation(save[loc]);
				int orientation0;
				if ((loc & 1) != 0) {
					int orentCornerTurn1[] = {2, 0, 3, -1, 1};
					// Table entries of -1 become orientation 0; for example, an odd source with
					// orientation 2 maps to 3.
					orientation0 = orentCornerTurn1[orientation];
					if (orientation0==-1) {
						orientation0=0;
					}
				}
				else {
					int orentCornerTurn0[] = {1, 4, 0, 2, -1};
					orientation0 = orentCornerTurn0[orientation];
					if (orientation0==-1) {
						orientation0=0;
					}
				}

				kites_[face0][vert0] =
						SetOrientation(save[loc], orientation0);
			}
		}
	}

	/**
	 * Each of the three edge sides i owns a block of four entries in two rings: save0 holds this
	 * face's smalls0_ and smalls1_ pairs, and save1 holds the cells along the shared border with
	 * neighbour face0.
	 */
	void RotateSmalls(int face, int turns) {
		int save0[] = new int[16];
		int save1[] = new int[16];
		int i;

		// Save data
		for (i = 0; i < 3; i++) {
			save0[(i << 2) + 0] = smalls0_[ face ][ (i << 1) + 0 ];
			save0[(i << 2) + 1] = smalls0_[ face ][ (i << 1) + 1 ];
			save0[(i << 2) + 2] = smalls1_[ face ][ (i << 1) + 0 ];
			save0[(i << 2) + 3] = smalls1_[ face ][ (i << 1) + 1 ] ;

			int face0 = GetFFLink(face, i);

			int vert0 = GetFFIndex(face0, face);

			save1[(i << 2) + 0] = smalls2_[ face0 ] [ vert0 ];
			save1[(i << 2) + 1] = smalls0_[ face0 ] [ (vert0 << 1) + 0 ];
			save1[(i << 2) + 2] = smalls0_[ face0 ] [ (vert0 << 1) + 1 ];
			save1[(i << 2) + 3] = smalls2_[ face  ] [ i               ];
		}

		// Shift
		for (i = 0; i < 4; i++) {
			// Block 0 is copied to entries 12..15, so reads up to loc + 3 = 13 wrap without a
			// modulo.
			save0[12+i] = save0[i];
			save1[12+i] = save1[i];
		}

		// Restore
		for (i = 0; i < 3; i++) {
			int loc = (i << 1) + turns;
			if (loc > 5) loc -= 6;
			// A turn moves by half a block; with turns = 1 and i = 0, loc = 2 reads save0[2..5],
			// which is side 0's smalls1_ pair followed by side 1's smalls0_ pair.
			loc <<= 1;

			smalls0_[ face ][ (i << 1) + 0 ] = save0[loc + 0] ;
			smalls0_[ face ][ (i << 1) + 1 ] = save0[loc + 1] ;
			smalls1_[ face ][ (i << 1) + 0 ] = save0[loc + 2] ;
			smalls1_[ face ][ (i << 1) + 1 ] = save0[loc + 3] ;

			int face0 = GetFFLink(face, i);
			int vert0 = GetFFIndex(face0, face);

			smalls2_[ face0 ] [ vert0 ]                = save1[loc + 0] ;
			smalls0_[ face0 ] [ (vert0 << 1) + 0 ] = save1[loc + 1] ;
			smalls0_[ face0 ] [ (vert0 << 1) + 1 ] = save1[loc + 2] ;
			smalls2_[ face  ] [ i                ] = save1[loc + 3] ;
		}
	}


	//*** Tetraball Color calculation information methods***



	int GetKiteColor(int face, int vert) {
		return GetKiteColor_(type_, kites_[face][vert]);
	}

	int GetTriangleColor(int face, int vert) {
		return GetTriangleColor_(type_, triangles_[face][vert]);
	}

	int GetKite(int face, int vert) {
		// For example, ring slot 3 reads kites_[GetFFLink(face, 2)][2], and slot 4 reads
		// kites_[face][2].
		if ((vert & 1) == 0) {
			return kites_[face][vert >> 1];
		}
		int vertNext = (vert >> 1) + 1;
		return kites_[GetFFLink(face, vertNext)][vertNext % 3];
	}

	/**
	 * baseMask gets two bits per ring position: bits 4*vert and 4*vert+1 for the triangle or kite
	 * corner, and the next two for the edge side. Each result bit is then set only when both bits
	 * of its paired mask are present.
	 */
	int GetRotationMask(int face) {
		// Check for face rotation units
		int baseMask = 0;  

		int vert;
		int turnMask = 1;
		for (vert = 0; vert < 3; vert++) {
			int triangle = triangles_[face][vert];
			int orientation = GetOrientation(triangle);
			if (IsTriangle(triangle)) { 
				if (orientation == 0) 
					baseMask |= turnMask | ( turnMask << 1 );
			} else {
				// When the triangle slot holds an edge, the neighbouring kites decide: the even
				// slot must not be at orientation 3, and the odd slot must not be at orientation
				// 4.
				if (GetOrientation(GetKite(face, (vert * 2 + 2) % 6)) != 3)
					baseMask |= turnMask;
				if (GetOrientation(GetKite(face, (vert * 2 + 3) % 6)) != 4)
					baseMask |= turnMask << 1;
			}

			// Check for face rotation units
			turnMask <<= 2;

			int edge = GetFELink(face, vert + 2);
			int edgeOrientation = edges_[edge];
			// An edge slot holding a triangle contributes both bits when its orientation parity
			// differs from whether this face is the edge's first face.
			if (IsTriangle(edgeOrientation)) {
				int edgeFace = GetEFLink(edge, 0);
				if (((edgeFace == face ? 1 : 0) ^ (GetOrientation(edgeOrientation) & 1)) == 1)
					baseMask |= turnMask | ( turnMask << 1 );
			} else {
				int edgeNum   = vert + 2;
				if (edgeNum >= 3) edgeNum -= 3;
				int prevEdgeValue = smalls0_[face][edgeNum * 2 ];
				int nextEdgeValue = smalls0_[face][edgeNum * 2 + 1 ];

				if (prevEdgeValue != -1 && (prevEdgeValue & 1) == 0)
					baseMask |= turnMask << 1;

				if (nextEdgeValue != -1 && (nextEdgeValue & 1) == 1) 
					baseMask |= turnMask;
			}

			// Next turn mask
			turnMask <<= 2;
		}

		int result = 0;
		int mask0 = 0x00120;
		int mask1 = 0x00480;
		int mask2 = 0x00201;
		int mask3 = 0x00804;
		int mask01 = 0x00012;
		int mask45 = 0x00048;
		if ((baseMask & mask0) == mask0)
			result |= 0x01;
		if ((baseMask & mask1) == mask1)
			result |= 0x02;
		if ((baseMask & mask2) == mask2)
			result |= 0x04;
		if ((baseMask & mask3) == mask3)
			result |= 0x08;
		if ((baseMask & mask01) == mask01)
			result |= 0x10;
		if ((baseMask & mask45) == mask45)
			result |= 0x20;

		return result;
	}

	boolean IsBlocked(int face) {
		int vert;

		// Check for run away kites 
		for (vert = 0; vert < 6; vert++) {
			// A kite blocks at orientation 4 on even ring slots and at orientation 3 on odd ones.
			int orientation = GetOrientation(GetKite(face, vert));
			if ((vert & 1) == 0 && orientation == 4) return true;
			if ((vert & 1) == 1 && orientation == 3) return true;
		}

		// Check for reverse triangles
		for (vert = 0; vert < 3; vert ++) {
			int face0 = GetFFLink(face, vert);
			int vert0 = GetFFIndex(face0, face);
			// On each neighbour, only the two triangles other than the one at the shared index
			// vert0 are tested.
			if (IsReverseTriangle(face0, (vert0+1) % 3)) return true;
			if (IsReverseTriangle(face0, (vert0+2) % 3)) return true;
		}

		return false;
	}

	/**
	 * Returns two colors, one in the low byte and one in byte 8, decoded from the face in bits
	 * 4..7 and the vert in bits 0..1.
	 */
	static int GetKiteColor_(int type, int cellLink) {
		int face = (cellLink >> 4) & 0xF;
		int vert = (cellLink >> 0) & 0x3;
		int corner, corner0;

		switch (type) {
		case 1:
			corner0 =
			corner  =  GetFVLink(face, vert + 2);
			break;
		default:
			corner0 = face;
			corner  =  GetFFLink(face, vert);
			break;
		} 

		return corner0 | (corner << 8);
	}

	int GetCenterColor(int face, int meridian) {
		if (type_==0) {
			return face | (face << 8);
		}
		int orientation = GetOrientation(centers_[face]);
		// orientation >> 1 picks the starting vertex and meridian offsets from it; an odd
		// orientation takes the second color from the next vertex.
		int vert = (orientation >> 1) + meridian;
		int corner0 = GetFVLink(face, vert);

		int kiteFace = corner0;
		if ((orientation & 1) != 0)
			kiteFace =  GetFVLink(face, vert + 1);

		return corner0 | (kiteFace << 8);
	}

	static int GetSmallColor_(int type, int cellLink) {
		if (cellLink == -1) { 
			return -1; 
		} else {
			int face = (cellLink >> 4) & 0xF;

			if (type == 0) return face;

			// The low three bits choose a vertex: 2 and 5 give 0, 1 and 4 give 1, and 0, 3, 6 and
			// 7 give 2.
			int loc = cellLink & 0x7;
			int vert =0; 
			switch ( loc )
			  {
			    case 0:
			    case 3:
			    default:
				 vert = 2;
				 break;
			    case 2:
			    case 5:
				 vert = 0;
				 break;
			    case 1:
			    case 4:
				 vert = 1;
				 break;
			  }
			return GetFVLink(face, vert);
		}
	}


	boolean IsSolved0() {
		int face;
		for (face = 0; face < 4; face ++) {
			int vert, vert0;
			// Every edge, triangle, kite and small on the face must match the center's low color;
			// an empty small (-1) always fails.
			int centerColor = GetCenterColor(face, 0) & 0x0F;

			vert = 0;
			vert0 = GetFVLink(face, vert + 0);
			GetFaceIndex(vert0, face);
			for (vert = 0; vert < 3; vert ++) {
				int edgeColor = GetEdgeColor0(face, vert);
				int oppCenterColor = edgeColor >>  0;
				oppCenterColor &= 0x0F;
				if (oppCenterColor != centerColor) {
					return false; 
				}

				int triangleColor = GetTriangleColor(face, vert);
				oppCenterColor = triangleColor >>  0;
				oppCenterColor &= 0x0F;
				if (oppCenterColor != centerColor) {
					return false; 
				}

			}

			int smallVert;
			for (smallVert = 0; smallVert < 6; smallVert ++) {
				int kiteColor = GetKiteColor_(type_, GetKite (face, smallVert)); 
				// Odd ring slots are neighbour kites, so their color is taken from the high byte.
				if ((smallVert & 1) != 0)
					kiteColor >>= 8;
				kiteColor &= 0x0F;
				if (kiteColor != centerColor) {
					return false; 
				}

				int smallColor = GetSmallColor_(type_, smalls0_[face][smallVert]); 
				if (smallColor != centerColor) {
					return false; 
				}

			}
		}
		return true;
	}


	/**
	 * At each of the four vertices, the three faces meeting there must agree on one color, which
	 * is taken from the first face's center. The check covers the center at that meridian, both
	 * bytes of the adjacent kite, the triangle, the two edge halves and the two smalls.
	 */
	boolean IsSolved1() { 
		int vert;
		for (vert = 0; vert < 4; vert ++) {
			int color = -1;
			int vertFace;
			for (vertFace = 0; vertFace < 3; vertFace ++) {
				int face = GetVFLink(vert, vertFace);
				int vertIndex = GetVertexIndex(face, vert);

				if (vertFace == 0) {
					color = GetCenterColor(face, vertIndex) & 0xF;
				} 
				else { 
					if ((GetCenterColor(face, vertIndex) & 0xF) 
							!= color)
						return false; 
				}

				if ((GetKiteColor_(type_, 
						GetKite(face, ((vertIndex << 1) + 2) % 6)) & 0xF) 
						!= color)
					return false; 
				if ((GetKiteColor_(type_, 
						GetKite(face, ((vertIndex << 1) + 2) % 6)) >> 8 & 0xF) 
						!= color)
					return false; 

				if ((GetTriangleColor(face, vertIndex) & 0xF) 
						!= color)
					return false; 

				if ((GetEdgeColor0(face, (vertIndex + 1) % 3) & 0xF) 
						!= color)
					return false; 
				if ((GetEdgeColor0(face, (vertIndex + 2) % 3) >> 8 & 0xF) 
						!= color)
					return false; 

				if (GetSmallColor_(type_, 
						smalls0_[face][(vertIndex * 2 + 2) % 6]   ) != color)
					return false; 
				if (GetSmallColor_(type_, 
						smalls0_[face][((vertIndex) * 2 + 5) % 6]   ) != color)
					return false; 

			}
		}
		return true;

	}


	//*** Edge Cell Definitions***

	int GetEdgeColor0(int face, int edgeInd) {
		int edge = GetFELink(face, edgeInd);

		// reverse is set when this face is the edge's second face, which swaps the two colors.
		boolean reverse = (GetEFLink(edge, 1) == face);

		int edgeColor = GetEdgeColor_(type_, edges_[edge], reverse);

		if (type_==0) {
			edgeColor &= 0xF;
			edgeColor |= edgeColor << 8;
		}
		return edgeColor;
	}

	int GetEdgeColor(int cellLink, boolean reverse) {
		int msg = GetEdgeColor_(type_, cellLink, reverse);

		int msbColor = (msg >>  8) & 0xF;
		int lsbColor = (msg >>  0) & 0xF;

		if (type_==0) {
			// For example, msg 0x0301 yields 0x03030101 for type 0 and 0x03010301 for other types.
			return (msbColor << 24) | (msbColor << 16) | (lsbColor << 8) | lsbColor;
		}
		return (msbColor << 24) | (lsbColor << 16) | (msbColor << 8) | lsbColor;
	}

	static int GetEdgeColor_(int type, int cellLink, boolean reverse) {
		int edge = cellLink & 0xF;
		int orentEdge = GetOrientation(cellLink);

		// Any nonzero orientation counts as flipped, and reverse flips it again; unflipped puts
		// color0 in the low byte.
		if (orentEdge != 0) 
			orentEdge = 1;
		if (reverse)
			orentEdge = 1 - orentEdge;

		int color0;
		int color1;

		if (type == 0) {
			color0 = GetEFLink(edge, 0);
			color1 = GetEFLink(edge, 1);
		} else {
			color0 = GetEVLink(edge, 0);
			color1 = GetEVLink(edge, 1);
		}

		return orentEdge != 0
				? (color0 << 8) | (color1) 
			: (color1 << 8) | (color0);
	}



	//*** Triangle Cell Definitions***

	static int GetTriangleColor_(int type, int cellLink) {
		int colorFace0;
		int colorFace1;
		int face = (cellLink >> 4) & 0xF;
		int vert = cellLink & 0x3;

		switch (type) {
		default:
			colorFace0 = face;
			colorFace1 = colorFace0;
			break;
		case 1:
			// Type 1 colors both bytes by GetFVLink(face, vert); other types use the home face.
			colorFace1 =
				colorFace0 = GetFVLink(face, vert);
			break;
		}

		return colorFace0 | (colorFace1 << 8);
	}
}
