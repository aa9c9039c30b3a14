/*
 * Draws a cube puzzle whose twist turns a set of pieces about a main axis while also flipping them
 * half a turn about an edge axis. SetCurDot decodes a selected dot into splitInfo_, split lines
 * and the per-face flags in twistMasks2_. TwistAnimation decodes a twist number in the same
 * face-and-slot way to choose both axes and angles. PrepareDraw2 builds m3_ from the timer phase,
 * and DrawFace2 draws flagged pieces with m3_ and the others with m. Only SetCurDot fills the
 * flags, so pieces move only where it has marked them.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class CGlCube21 extends CGlCube2
{

	/**
	 * Index 0 holds the main twist axis and index 1 the flip axis; both stay null until
	 * TwistAnimation sets them.
	 */
	private CVector3D axes_[] = { null, null };
	private double angles_[] = { 0.0, 0.0 };
	private CMatrix3D m3_ = new CMatrix3D();

	/**
	 * One row per face with 4*n flags, where n is 6 for polyhedron 0x89 and 2 otherwise;
	 * SetTwistMask2 writes the flags in blocks of four, one block per r1 value.
	 */
	private int twistMasks2_[][] = null;

	public CGlCube21( IObj3D obj, CCube2 cube )
	{
		super( obj, cube );
		int n;
		
		switch ( GetPolyhedraNo() ) {
			case 0x89:
				n=6;
				break;
			default:
				n=2;
				break;
		}

		// twistMasks2_ : all zero at the beginning
		twistMasks2_ = new int[6][4*n];
	}

	@Override
	public void SetCurDot( int n, int info )
	{
		int i=0, j=0;
		int fIndex = 0;
		int root = 0, link = 0, vertex = 0;
		boolean bGap = false;

		// -1 means no split is selected, and it stays -1 when info is negative.
		splitInfo_ = -1;

		int pno = GetPolyhedraNo();

		// All flags are cleared first, so only the pieces decoded below will turn.
		ClearTwists();
		for ( i=0; i<6; i++ ) {
			for ( j=0; j<twistMasks2_[i].length; j++ ) {
				twistMasks2_[i][j] = 0;
			}
		}

		if ( info < 0 ) {
			return;
		}

		if ( ( info & 0x01000000 ) != 0 ) {
			bGap = true;
		}
		if ( ( info & 0x02000000 ) != 0 ) {
			bGap = true;
		}

		// Bits 24 and 25 are dropped before storing, so for example n=1 and info=0x0100000B give
		// splitInfo_ 0x1000000B.
		info = info & 0xFCFFFFFF;
		splitInfo_ = ( n << 28 ) | info;

		// The upper bits of info give a face and the low two bits give a slot on it, so info 0x0B
		// is face 2, slot 3.
		root = info >> 2;

		CPuzzleDef pdef = (CPuzzleDef)GetPuzzleDef();

		switch( pno ) {
			case 0x80:
				SetSplitLineF_( pdef, root, 0 );
				link = CCubeBase.GetFELink( root, info & 0x03 );
				SetSplitLineE_( pdef, link, 0 );
				SetSplitMaskF_( pdef, root, 0 );
				SetTwistMask2( link );
				break;
			case 0x89:
			case 0x81:
				// For the vertex-based variants, the slot picks a vertex of face root, and the
				// edge is found from that vertex and root's index among the vertex's faces.
				vertex = CCubeBase.GetFVLink( root, info & 0x03 );
				fIndex = CCubeBase.GetFaceIndex(vertex,root);
				link = CCubeBase.GetVELink0( vertex, fIndex );
				SetSplitLineV_( pdef, vertex, 0 );
				SetSplitLineE_( pdef, link, 0 );
				SetSplitMaskV_( pdef, vertex, 0 );
				SetTwistMask2( link );
				break;
			default:
				break;
		}
	}

	@Override
	public void TwistAnimation( int n, int twistNo, boolean bCCW )
	{
		twistDir_ = bCCW;
		twistNo_ = twistNo;
		int pno = GetPolyhedraNo();

		int fIndex = 0;
		int root = 0, link = 0, vertex = 0;

		switch( pno ) {
			case 0x81:
			case 0x89:
				// The vertex case turns a third of a turn about the vertex axis and the face case
				// below a quarter turn about the face axis; both flip half a turn about the edge
				// axis.
				angles_[0] = Math.PI * 2.0 / 3.0;
				angles_[1] = Math.PI;
				
				vertex = CCubeBase.GetFVLink( root = twistNo_ >> 2, twistNo_ & 0x03 );
				fIndex = CCubeBase.GetFaceIndex(vertex,root);
				link = CCubeBase.GetVELink0( vertex, fIndex );
				axes_[0] = CCubeInterface.vVectors_[vertex];
				axes_[1] = CCubeInterface.eVectors_[link];

				break;
			default:
				angles_[0] = Math.PI * 0.5;
				angles_[1] = Math.PI;
				axes_[0] = CCubeInterface.fVectors_[root = ( twistNo_ >> 2 )];
				axes_[1] = CCubeInterface.eVectors_[CCubeBase.GetFELink( root, twistNo_ & 0x03 )];
				break;
		}

		// mark as twisting
		state_ |= 0x40000000;

		// Only one of the two axes is negated, so the direction of the flip axis also depends on
		// bCCW.
		if ( bCCW ) {
			axes_[0] = axes_[0].mul( -1 );
			state_ |= 1;
		} else {
			axes_[1] = axes_[1].mul( -1 );
		}

		// The timer drives only the main rotation; PrepareDraw2 derives the flip from its phase.
		twistTimer_.Init( axes_[0], angles_[0] );
	}

	@Override
	public void PrepareDraw2( CMatrix3D v, CMatrix3D m )
	{
		m3_.SetIdentity();
		// The flip angle scales with phase_/angles_[0], so in the face case phase_ = π/4 gives a
		// flip of π/2.
		m3_.rotate( axes_[1], angles_[1] * twistTimer_.phase_ / angles_[0] );
		m3_.mul( m );
	}

	@Override
	public void DrawFace2( int n, CMatrix3D v,  CMatrix3D m )
	{
		int i=0, j=0, itemp = 0;

		faces_[n].part0_.Draw2( v, m );

		itemp = 0;
		// itemp walks the row over numParts_ × n_ pieces in row-major order, so the row must hold
		// at least that many flags.
		for ( i=0; i<faces_[n].numParts_; i++ ) {
			for ( j=0; j<faces_[n].n_; j++ ) {
				if ( twistMasks2_[n][itemp++] != 0 ) {
					faces_[n].part_[i][j].Draw2( v, m3_ );
				} else {
					faces_[n].part_[i][j].Draw2( v, m );
				}
			}
		}
	}

	/**
	 * Reads edge layers from the table until a -1 entry and flags pieces on the faces beside edge
	 * iROTLINE; a null table leaves every flag at zero.
	 */
	private void SetTwistMask2( int iROTLINE )
	{
		CPuzzleDef pdef=(CPuzzleDef)GetPuzzleDef();

		short layerInfo[] = pdef.GetELayer( 0 );
		int lt = 0;
		int r1 = 0;
		int lv = 0;
		int lm = 0;
		int stemp = 0;
		int mtemp = 0;
		int t1 = 0;
		int edgeLink = 0, vertexLink = 0, faceLink = 0;
		int i=0, j=0, k=0;

		if ( null == layerInfo ) {
			return;
		}

		for ( i=0; layerInfo[i]!=-1; i++ ) {
			// decode the packed layer entry
			lt = ( layerInfo[i] & 0xF000 ) >> 12;
			// For example, 0x2125 decodes to lt 2, r1 1, lv 2 and lm 5.
			r1 = ( layerInfo[i] & 0x0F00 ) >> 8;
			lv = ( layerInfo[i] & 0x0030 ) >> 4;
			lm = layerInfo[i] & 0x000F;

			if ( lt == 1 ) { // vertex
				for( k=0; k<2; k++ ) {
					// Both ends of the edge (k = 0, 1) are handled; faceLink is assigned while the
					// first argument is evaluated and names the row that gets written.
					vertexLink = CCubeBase.GetVertexIndex( 
						faceLink = CCubeBase.GetEFLink1( iROTLINE, k ),
						CCubeBase.GetEVLink( iROTLINE, k )
					);
					// An r1 of zero makes the entry mark nothing.
					if ( r1 != 0 ) {
						stemp = r1 - 1;
						stemp <<= 2;

						// When lv is 2 the loop runs twice and writes the next four mask bits into
						// the following block of four.
						if (  ( lv==2 ) ) {
							t1 = 1;
						} else {
							t1 = 0;
						}

						mtemp = CCube2.convertVMask( lm, lv );

						while ( true ) {
							for( j=0; j<4; j++ ) {
								if ( ( mtemp & ( 1 << j ) ) != 0 ) {
									// Bit j goes to slot (vertexLink+j)&3 of the block, so r1 2,
									// vertexLink 3 and bit 1 set slot 4.
									twistMasks2_[faceLink][stemp + ( ( vertexLink + j ) & 0x03 )] = 1;
								}
							}

							stemp += 4;
							mtemp >>= 4;
							if ( --t1 < 0 ) {
								break;
							}
						}
					}
				}
			} else { // face
				for( k=0; k<2; k++ ) {
					// An lt of 2 uses the edge 11-iROTLINE instead of iROTLINE.
					faceLink = CCubeBase.GetEFLink0( ( lt == 2 ) ? ( 11 - iROTLINE ) : iROTLINE, k );
					if ( r1 != 0 ) {
						edgeLink = CCubeBase.GetFEIndex( faceLink, ( lt == 2 ) ? ( 11 - iROTLINE ) : iROTLINE );

						stemp = r1 - 1;
						stemp <<= 2;
						if ( lv == 2 ) {
							t1 = 1;
						} else {
							t1 = 0;
						}
						mtemp = CCube2.convertFMask( lm, lv );
						while ( true ) {
							for( j=0; j<4; j++ ) {
								if ( ( mtemp & ( 1 << j ) ) != 0 ) {
									// Mask bits are rotated by edgeLink, the edge's position on
									// that face.
									twistMasks2_[faceLink][stemp + ( ( edgeLink + j ) & 0x03 )] = 1;
								}
							}

							stemp += 4;
							mtemp >>= 4;
							if ( --t1 < 0 ) {
								break;
							}
						}
					}
				}
			}
		}
	}
}
