/*
 * Holds a cube puzzle state as a permutation of cell numbers and turns it by cycling cells along
 * orbits. cells_ starts as the identity, and orbits_[face] lists the orbits of one twist. twist
 * rotates those orbits through CCells.permute_ with temp_ as scratch space, so temp_ must be as
 * long as the longest orbit. The static set*Orbits_ helpers expand one template of encoded cell
 * numbers into orbits for every face, vertex or edge. The orient*Cells_ helpers copy cells into
 * another array, reordered by lookup tables for a given orientation.
 */
package jzzz;

public class CPermutationCube extends CCubeBase {
	
	protected byte cells_[];
	protected int orbits_[][][];
	
	private byte temp_[];
	
	CPermutationCube(){
	}

	CPermutationCube( int cells, int maxOrbitLength ){
		init_( cells, maxOrbitLength );
	}

	/**
	 * Must run before init or twist, because it sizes cells_ and temp_; the no-argument
	 * constructor leaves both null.
	 */
	protected void init_( int cells, int maxOrbitLength ){
		cells_ = new byte[cells];
		temp_ = new byte[maxOrbitLength];
		init();
	}
	
	public void init() {
		
		for( int i = 0 ; i < cells_.length ; i ++ )
			cells_[i] = (byte)i;
		
	}
	public boolean isSolved() {
		return false;
	}
	
	protected void twist( int face, int dir ) {
		
		twist_( cells_, orbits_[face], temp_, dir );
	}
	
	protected static void twist_( byte[] cells, int[][] orbits, byte[] temp_, int dir ){
		// Orbits are applied from last to first, each shifted by dir modulo its own length, so
		// orbits of different lengths share one dir.
		for( int i = orbits.length - 1 ; i >=0 ; i -- ){
			CCells.permute_( orbits[i], cells, temp_, orbits[i].length, dir % orbits[i].length );
		}
	}
	
	protected void orientCells( int dir, byte[] to ) {
		orientCells_( dir, cells_, to );
	}
 
	protected static void orientCells_( int dir, byte[] cellsRotated, byte[] to ) {

		orientFCells_( dir, cellsRotated, to, 0, 1 );
			
	}

	/**
	 * Each table entry packs a source face in bits 4 and up and a start corner in bits 0 to 1. An
	 * entry 0x21 would copy face 2 corners 1, 2, 3, 0, each a block of eBSize cells, and 24*eBSize
	 * entries are written from ofs.
	 */
	protected static void orientFCells_( int dir, byte[] cells, byte[] to, int ofs, int eBSize ) {

		// for each face
		for( int f0_ = 0, j = ofs ; f0_ < 6 ; ++ f0_ ){
			int c0_ = faces_and_corners_[dir][f0_] & 0x03, f0 = faces_and_corners_[dir][f0_] >> 4;
			
			for( int c0 = 0 ; c0 < 4 ; ++ c0 )
				for( int b = 0, i = ofs + ( f0 * 4 + ( ( c0_ + c0 ) & 0x03 ) ) * eBSize ; b < eBSize ; ++ b )
					to[j++] = cells[i+b];
		}

	}
		
	protected static void orientVCells_( int dir, byte[] cells, byte[] to, int ofs, int eBSize ) {
		for( int j = ofs, v = 0 ; v < 24 ; v ++ )
			for( int i = ofs + vCells_[dir][v] * eBSize, n = 0 ; n < eBSize ; ++ n, ++ j, ++ i )
				to[j] = cells[i];
	}
	
	protected static void orientECells_( int dir, byte[] cells, byte[] to, int ofs, int eBSize ) {
		
		for( int j = ofs, e = 0 ; e < 24 ; e ++ )
			for( int i = ofs + eCells_[dir][e] * eBSize, n = 0 ; n < eBSize ; ++ n, ++ j, ++ i )
				to[j] = cells[i];
	}
	
	/**
	 * For each face f, every template orbit becomes one orbit of length 4*torb_c: the template is
	 * mapped through toNo_ under each turn f*4+cr, and copy cr fills positions cr*torb_c onward.
	 * Every template orbit must be as long as orbits[0].
	 */
	protected  static void setFOrbits_( int[][] orbits, int[][][] to, int startIndex ){
		
		final int torbs_ = orbits.length;
		final int torb_c = orbits[0].length;
		int f, cr, is, c;
		
		for( f = 0 ; f < 6 ; f ++ ){
			to[startIndex+f] = new int[torbs_][torb_c * 4];
			
			for( cr = 0 ; cr < 4 ; ++cr ){
				final int fcr = (f<<2)|cr;
				for( c = 0 ; c < torb_c ; ++c ){
					
				    final int ns = cr * torb_c + c;
					for( is = 0 ;  is < torbs_ ; ++ is ){
						to[startIndex+f][is][ns] = toNo_( orbits[is][c], fcr );
					}
					
				}
			}
		}

	}
	
	/**
	 * Same expansion for 8 vertices with 3 turns each, where the turn codes come from vCells24_.
	 */
	protected  static void setVOrbits_( int[][] orbits, int[][][] to, int startIndex ){
		
		final int torbs_ = orbits.length;
		final int torb_c = orbits[0].length;
		int v, cr, is, c;
		
		for( v = 0 ; v < 8 ; v ++ ){
			to[startIndex+v] = new int[torbs_][torb_c * 3];
			
			for( cr = 0 ; cr < 3 ; ++cr ){
				final int vcr = vCells24_[0][v*3+cr];
				for( c = 0 ; c < torb_c ; ++c ){
				    final int ns = cr * torb_c + c;
					for( is = 0 ;  is < torbs_ ; ++ is ){
						to[startIndex+v][is][ns] = toNo_( orbits[is][c], vcr );
					}
				}

			}
			
		}

	}

	protected  static void setEOrbits_( int[][] orbits, int[][][] to, int startIndex ){
		
		final int torbs_ = orbits.length;
		final int torb_c = orbits[0].length;
		int e, cr, is, c;
		
		for( e = 0 ; e < 12 ; e ++ ){
			to[startIndex+e] = new int[torbs_][torb_c * 2];
			
			for( cr = 0 ; cr < 2 ; ++cr ){
				final int ecr = eCells24_[0][e*2+cr];
				for( c = 0 ; c < torb_c ; ++c ){
				    final int ns = cr * torb_c + c;
					for( is = 0 ;  is < torbs_ ; ++ is ){
						to[startIndex+e][is][ns] = toNo_( orbits[is][c], ecr );
					}
				}

			}
			
		}

	}
	
	
	
	/**
	 * Decodes no as a block (bits 8 and up), a group (bits 4 to 6) and a corner (bits 0 to 1); for
	 * example, 0x123 gives 24 + fCells24_[face][2*4+3].
	 */
	private static int toNo_( int no, int face ){
		return ( no >> 8 ) * 24 +    fCells24_[face][( ( no >> 4 ) & 7 ) * 4 + ( no & 0x03 )];
	}

}
