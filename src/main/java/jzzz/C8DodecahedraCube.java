/*
 * Models a twisty cube whose state is 96 color cells, 16 per face, and whose face turns permute
 * those cells along precomputed orbits. The constructor takes the orbit count and cycle length
 * from type_ and sizes orbits_ and temp_ to match. It then fills orbits_[face][orbit] by mapping
 * short base codes through faces_and_corners_ under four corner rotations and packing each result
 * into a cells_ index with convert and toNo. twist applies those orbits; isSolved and getColors
 * read cells_, and getColors lays the colors out through CDodecaBase face links.
 */
package jzzz;

/**
* Cube of dodecahedra.
* type_ (0..2) selects the set of orbits.
*/

class C8DodecahedraCube extends CCubeBase{
	/**
	 * Indexed [face][orbit][position]; each entry is a cells_ index from toNo.
	 */
	private int [][][] orbits_;
	private byte[] cells_=new byte[96];
	private byte[] temp_;

	int type_;

	private int numOrbits_;
	private int cycle_;

	private static final int[][] orbits0_ = {
		{0, 528, 272}, {16, 48, 304}, {544, 256, 512}, {560, 288, 32}
	};
	private static final int[][] orbits1_ = {
		{0, 32, 48, 304, 288}, {560, 272, 256, 512, 528}
	};
	private static final int[] orbits10_ = {16, 544};
	private static final int[][] orbits2_ = {
		{0, 16}, {32, 288}, {48, 256}, {560, 544}, {272, 528}, {304, 512}
	};

	C8DodecahedraCube( int type){
		type_ = type;

		// Type 1 has 4 orbits of length 20 and type 2 has 12 of length 4; any other value falls
		// back to type 0's 4 of length 12.
		switch( type_){
		case 1:
			numOrbits_ = 4;
			cycle_ = 20;
			break;
		case 2:
			numOrbits_ = 12;
			cycle_ = 4;
			break;
		default: // 0
			numOrbits_ = 4;
			cycle_ = 12;
			break;
		}

		// Sized from the switch, so numOrbits_ and cycle_ must be set first; for type 1, setOrbit1
		// later swaps orbits 2 and 3 for 4-long arrays.
		orbits_ = new int[6][numOrbits_][cycle_];
		temp_=new byte[cycle_];

		initOrbits();
		init();
	}

	public void twist( int iFace, int iTurn){
		switch( type_){
		case 1:
			for( int i=0; i<2; ++i){
				CCells.permute_( orbits_[iFace][i], cells_, temp_, cycle_, iTurn);
			}
			for( int i=2; i<4; ++i){
				// iTurn&3 reduces a non-negative turn count modulo 4, the length of these two
				// orbits.
				CCells.permute_( orbits_[iFace][i], cells_, temp_, 4, iTurn&3);
			}
			break;
		default:
			for( int i=0; i<numOrbits_; ++i){
				CCells.permute_( orbits_[iFace][i], cells_, temp_, cycle_, iTurn);
			}
			break;
		}
	}

	private void initOrbits(){
		for( int iFace=0; iFace<6; ++iFace){
			switch( type_){
			case 1:
				setOrbit1( iFace);
				break;
			case 2:
				setOrbit2( iFace);
				break;
			default:
				setOrbit0( iFace);
				break;
			}
		}
	}

	void setOrbit0( int f){
		for( int iOrbit=0; iOrbit<4; ++iOrbit){
			for( int ic=0; ic<12; ++ic){
				// The base code repeats every 3 steps and the rotation every 4, so the 12
				// positions cover each pair once; e.g. ic=5 takes base 2 with rotation 1.
				int iOrbit0 = orbits0_[iOrbit][ic%3];
				int code = convert( iOrbit0, (f<<2)|(ic&3));
				orbits_[f][iOrbit][ic] = toNo( code);
			}
		}
	}

	void setOrbit1( int f){
		for( int iOrbit=0; iOrbit<2; ++iOrbit){
			for( int ic=0; ic<20; ++ic){
				// A period of 5 against a period of 4 gives all 20 base and rotation pairs.
				int iOrbit0 = orbits1_[iOrbit][ic%5];
				int code = convert( iOrbit0, (f<<2)|(ic&3));
				orbits_[f][iOrbit][ic] = toNo( code);
			}
		}

		for( int iOrbit=0; iOrbit<2; ++iOrbit){
			orbits_[f][2+iOrbit] = new int[4];
			for( int ic=0; ic<4; ++ic){
				int iOrbit0 = orbits10_[iOrbit];
				int code = convert( iOrbit0, (f<<2)|ic);
				orbits_[f][2+iOrbit][ic] = toNo( code);
			}
		}
	}

	void setOrbit2( int f){
		for( int iOrbit=0; iOrbit<6; ++iOrbit){
			for( int ic=0; ic<4; ++ic){
				int iOrbit0 = orbits2_[iOrbit][ic&1];
				int code = convert( iOrbit0, (f<<2)|(ic&3));
				orbits_[f][iOrbit][ic] = toNo( code);

				iOrbit0 = orbits2_[iOrbit][ic&1];
				// Orbit 6+iOrbit pairs the same bases with the rotation shifted by one, so
				// together the two orbits cover all 8 base and rotation pairs.
				code = convert( iOrbit0, (f<<2)|((ic+1)&3));
				orbits_[f][6+iOrbit][ic] = toNo( code);
			}
		}
	}

	/** 
	* convert orbit code in terms of source face to the one in terms of destination face.
	*/
	static int convert( int code, int iFace){
		// Code 528 (0x210) unpacks to cell 2, face 1, corner 0; fc gives the new cell in its high
		// bits and a corner offset in its low two bits.
		int cell = code>>8;
		int face = (code>>4)&0x3;
		int corner = code&0x3;

		byte fc = faces_and_corners_[iFace][cell];
		return ( (fc>>4)<<8) | (face<<4) | ((corner+(fc&3))&3);
	}

	static int toNo( int code){
		// Example: cell 2, face 1, corner 3 gives 32+4+3=39.
		return (code>>8)*16+((code>>4)&0x3)*4+(code&0x3);
	}

	/**
	* initialize cells of this.
	*/
	void init(){
		// iCell is reset to f<<4 on each step, so each face fills its own 16-cell block.
		for( byte f=0, iCell=0; f<6; ++f, iCell=(byte)(f<<4)){
			for( int i=0; i<8; ++i){
				cells_[iCell++] = f;
			}
			for( int i=0; i<8; ++i){
				cells_[iCell++] = (byte)(0xf);
			}
		}
	}

	boolean isSolved(){
		for( int iFace=0; iFace<6; ++iFace){
			int iCell = iFace<<4;
			// A block whose first cell still holds 0xf fails at once; otherwise its first 8 cells
			// must share that color, and the other 8 are not checked.
			byte color = cells_[iCell];

			if( color == (byte)(0xf)){
				return false;
			}

			for( int i=0; i<8; ++i, ++iCell){
				if( color != cells_[iCell]){
					return false;
				}
			}
		}

		return true;
	}

	/**
	* get colors of a side(column, row, layer) in terms of one of six faces.
	* @param iFace a face
	* @param colors a return array of colors
	*/
	void getColors( int iFace, byte[] colors){
		for( int iSide=0; iSide<6; ++iSide){
			byte fc = faces_and_corners_[iFace][iSide];

			// The high bits of fc pick the source face block and the low two bits the starting
			// corner; iCC then walks all four corners from there.
			int iC = fc&0x3;
			int iF = fc>>4;

			for( int i=0; i<4; ++i){
				int iCC = (iC+i)&3;
				int iFL = fvLinks_[iSide][i];
				int iFLL = GetFaceIndex( iFL, iSide);

				setColors( colors, iF, iCC, iFL, iFLL);
			}
		}
	}

	private void setColors( byte colors[], int iFace, int iCorner, int iFL, int iFLL){
		int iCells = iFace<<4;
		// Each iFL owns 12 consecutive slots in colors.
		int iColors = iFL*12;

		{
			int iColor = CDodecaBase.GetVFLink50( 0, iFLL);
			// Cells at offsets 0, 4, 8 and 12 of the face block, shifted by iCorner, go to slots
			// taken from the CDodecaBase links; two of them are mirrored as 11 minus the link.
			colors[iColors+iColor] = cells_[iCells+0+iCorner];

			iColor = 11-CDodecaBase.GetVFLink51( 0, iFLL);
			colors[iColors+iColor] = cells_[iCells+4+iCorner];

			iColor = CDodecaBase.GetVFLink51( 0, (iFLL+1)%3);
			colors[iColors+iColor] = cells_[iCells+8+iCorner];

			iColor = 11-CDodecaBase.GetVFLink50( 0, (iFLL+1)%3);
			colors[iColors+iColor] = cells_[iCells+12+iCorner];
		}
	}

	public static void main( String args[]){
		// Builds the type-2 cube and prints its orbits, labeled "2", through CCells.printGapCode.
		C8DodecahedraCube cc = new C8DodecahedraCube( 2);

		CCells.printGapCode( cc.orbits_, "2");
	}
}
