/*
 * Draws an 8x8 cube puzzle through CGL as face, edge and corner layers of a C8x8CubeShape, and
 * animates a quarter twist. The constructor builds per-twist face masks, then transforms the
 * normals and base vertices once. Draw moves the geometry to view space. With no twist running it
 * draws every layer unmasked; during a twist it rotates one layer's vertices and a copy of the
 * normals, shifts another layer's quads, and lets the masks choose which polygons use the rotated
 * normals. setNormal culls each polygon by comparing the sign of its normal's z with side_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

import shapes.C8x8CubeShape;
import shapes.CCubeNormals;

class CGl8x8Cube extends CGlHexa
{
	private C8x8CubeShape shape_ = new C8x8CubeShape( 0.04, 0.03 );
	private C8x8Cube cube_ = null;
	/**
	 * drawFaceLayer reads index (face<<5)+polygon for the first 32 polygons, so face 5 uses
	 * entries 160 to 191, the last of the 192.
	 */
	private byte[] colors_ = new byte[ 64*3 ];
	private CCubeNormals normals_ = new CCubeNormals();
	/**
	 * Rotated copy of normals_.vertices_ used for twisted polygons; rotate_ writes one entry per
	 * source entry, so the normals must not exceed 78 floats.
	 */
	private float[] tnv_ = new float[ 78 ];
	/**
	 * Indexed by twist number, then face; bit k marks face polygon k, with bits 0 to 15 repeated
	 * as 16 to 31 by drawFaceLayer.
	 */
	private int[][] tmasks_ = new int[ 12 ][ 6 ];

	/**
	 * Corner masks per twist; drawCornerLayer takes 8 bits per corner, shifted by corner<<3.
	 */
	private static final long tmasksV_[] = {
		-3170337428166618112L, -5555189375843434496L, -1679024620801359872L,
		910544791730L, 233100357448424L, 59672698064208084L,
		12103425291911211L, 47279385890071L, 184688645965L,
		1679023525567922176L, 5554908996100096000L, 3098561304810498816L
	};

	/**
	 * Edge masks per twist; edge no reads long no>>2 at bit offset (no&3)<<4, so edge 5 uses long
	 * 1 from bit 16.
	 */
	private static final long tmasksE_[][] = {
		{ 34952L, -8608630683597764472L, -8608355462093407664L },
		{ -747597535852888064L, -409677446103171072L, -747447416247025664L },
		{ -8608480570021773312L, 275221504390560L, -409557496256493432L },
		{ 4919131755964856912L, -747597533943955456L, 1145324612L },
		{ 275222649697696L, 75059993836112L, 75058848527776L },
		{ -409557494347578300L, 4919326760539014212L, 4919056692995424256L },
		{ 409557494347538978L, 2459539749635891746L, 2459528346497712128L },
		{ 6249750071903L, 37529996887471L, 37529424235103L },
		{ 2459565876095944111L, 747316063262146560L, 572662306L },
		{ 1229782937960972288L, 6249177418335L, 409557494538506513L },
		{ 747316063453118464L, 409564856112447488L, 747334827974262784L },
		{ 4369L, 1229764173422858513L, 1229770422600271279L }
	};

	CGl8x8Cube( IObj3D ob, C8x8Cube cube )
	{
		super( ob );
		cube_ = cube;
		CGL.setFlag( 0, true );
		CGL.setFlag( 1, true );
		int[] a0 = { 8, 11 };
		int[][] a1 = { { 1, 2, 2, 3 }, { 0, 3, 1, 0 } };
// face layer masks per twist
		byte b;
		// Pass i fills twists 0 to 5 and then 6 to 11, each with its own a1 row of bit offsets.
		for( int i = 0; i < 2; ++i ){
			for( int id1 = 0; id1 < 6; ++id1 ){
				for( int id2 = 0; id2 < 4; ++id2 ){
					for( int id3 = 0; id3 < 2; ++id3 ){
						b = fCells24_[ (id1<<2)|id2 ][ a0[ id3 ] ];
						for( int id = 0; id < 2; ++id ){
							// The shift binds as ((b&3)<<2)+a1 because + outranks <<. For example,
							// b=9 gives face 2 and bit 4+a1, which keeps every bit within 0 to 15.
							tmasks_[ id1+( i==0? 0: 6 ) ][ b>>2 ] |=
								1 << ( ( b&3 )<<2 ) + a1[ i ][ ( id3<<1 )|id ];
						}
					}
				}
			}
		}
		for( int i = 0; i < 2; ++i ){
			for( int id1 = 0; id1 < 6; ++id1 ){
				for( int id2 = 0; id2 < 4; ++id2 ){
					int link = fvLinks_[ id1 ][ id2 ];
					byte index = fvfIndices_[ id1 ][ id2 ];
				}
			}
		}
		// The normals take mv_ unscaled; the vertices take it scaled by 1/√3, applied in place.
		CMatrix3F m = new CMatrix3F( mv_ );
		normals_.apply0_( m.m_ );
		m.scale_( 0.5773502691896257 );
		CMatrix3_.apply_( m.m_, shape_.vertices0_, shape_.vertices0_, 0, shape_.vertices0_.length );
	}
	
	public void Init()
	{
	}

	public void Draw()
	{
		if( ( state_&0x40000000 ) != 0 ) countTwistTime0();
		CMatrix3D modelm = new CMatrix3D();
		SetDrawMatrices( new CMatrix3D(), modelm );
		// Both the normals and the vertices must be in view space before setNormal, because
		// culling reads the z of the normal.
		CMatrix3F viewm = new CMatrix3F( modelm );
		normals_.apply_( viewm.m_ );
		shape_.apply_( viewm.m_ );
		if( ( state_&0x40000000 ) == 0 ){
			for( int i = 0; i < 6; ++i ) drawFaceLayer( i, 0 );
			for( int i = 0; i < 12; ++i ) drawEdgeLayer( i, null );
			for( int i = 0; i < 8; ++i ) drawCornerLayer( i, 0 );
		}
		else {
			// t runs over the fraction of the twist done, so t=0.5 gives an angle of π/4, negated
			// when twistDir_ is set.
			double t = twistTimer_.phase_/twistTimer_.angle_;
			byte normalIndex = CCubeNormals.indices_[0][ twistNo_ ];
			double[] rotAxis = {
				normals_.vertices_[ normalIndex+0 ],
				normals_.vertices_[ normalIndex+1 ],
				normals_.vertices_[ normalIndex+2 ] };
			double angle = t*Math.PI/2.0;
			if( twistDir_ ) angle = -angle;
			int face1 = 0;
			int face2 = 1-face1;
			// Layer face2 turns in place around the twist axis.
			for( int i = 0; i < 4; ++i )
				rotate_(
					shape_.faceLayers_[ twistNo_ ][ face2 ][ i ],
					rotAxis, angle,
					shape_.vertices_, shape_.vertices_ );
			// The normals are rotated into tnv_ so normals_.vertices_ stays valid for untwisted
			// polygons.
			rotate_( rotAxis, angle, normals_.vertices_, tnv_ );
			float[] v0 = { 0, 0, 0 };
			float[] v1 = { 0, 0, 0 };
			float[][] ofs = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
			// For each of face1's four parts, the point interpolate_ gives at 0.5 between entries
			// 1 and 27 is rotated, and its displacement becomes that part's offset.
			for( int i = 0; i < 4; ++i ){
				short n = shape_.faceLayers_[ twistNo_ ][ face1 ][ i ][ 1 ];
				short n1 = shape_.faceLayers_[ twistNo_ ][ face1 ][ i ][ 27 ];
				interpolate_( shape_.vertices_, n, shape_.vertices_, n1, v0, 0, 0.5 );
				rotate_( rotAxis, angle, v0, 3, v1 );
				for( int id = 0; id < 3; ++id ) ofs[ i ][ id ] = v1[ id ]-v0[ id ];
			}
			// All 52 vertices of each part are shifted by that offset, so the part follows the
			// turn without rotating.
			for( int i = 0; i < 4; ++i ){
				for( int id1 = 0; id1 < 52; ++id1 ){
					short n = shape_.faceLayers_[ twistNo_ ][ face1 ][ i ][ id1 ];
					for( int id2 = 0; id2 < 3; ++id2 ) shape_.vertices_[ n+id2 ] += ofs[ i ][ id2 ];
				}
			}

			for( int i = 0; i < 6; ++i ) drawFaceLayer( i, tmasks_[ twistNo_ ][ i ] );
			for( int i = 0; i < 12; ++i ) drawEdgeLayer( i, tmasksE_[ twistNo_ ] );
			for( int i = 0; i < 8; ++i ) drawCornerLayer( i, tmasksV_[ twistNo_ ] );
		}
		DrawArrows();
		if( ( state_&0x40000000 ) != 0 ) countTwistTime1();
	}
	
	private void drawFaceLayer( int no, int emask )
	{
		int i0;
		// A zero mask means no twist, so one cull test decides the whole face.
		if( emask == 0 ){
			if( !setNormal( 0, no ) ) return;
			short[][] a = shape_.faceIndices_[ no ];
			int nColor = no<<5;
			for( i0 = 0; i0 < 32; ++i0, ++nColor ){
				CGL.setAmbient_( 4 + colors_[ nColor ] );
				CGL.drawPolygon_( shape_.vertices_, a[ i0 ], 0, 4 );
			}
			CGL.setAmbient_( 0 );
			// Polygons after the first 32 are drawn with 5 vertices at ambient 0 and take no
			// colours.
			for( ; i0 < a.length; ++i0 ) CGL.drawPolygon_( shape_.vertices_, a[ i0 ], 0, 5 );
		}
		else {
			long emask2 = emask|( (long) emask << 16 );
			short[][] a = shape_.faceIndices_[ no ];
			int nColor = no<<5;
			for( i0 = 0; i0 < 32; ++i0, ++nColor, emask2 >>= 1 ){
				if( setNormal( 0, no, (int) ( emask2&1 ) ) ){
					CGL.setAmbient_( 4 + colors_[ nColor ] );
					CGL.drawPolygon_( shape_.vertices_, a[ i0 ], 0, 4 );
				}
			}
			CGL.setAmbient_( 0 );
			// The mask restarts so polygon 32+k uses the same bit as polygon k.
			emask2 = emask|( (long) emask << 16 );
			for( ; i0 < a.length; ++i0, emask2 >>= 1 ){
				if( setNormal( 0, no, (int) ( emask2&1 ) ) )
					CGL.drawPolygon_( shape_.vertices_, a[ i0 ], 0, 5 );
			}
		}
	}

	private void drawEdgeLayer( int no, long[] emasks )
	{
		int i0;
		CGL.setAmbient_( 3 );
		// A null mask means no twist, so one cull test decides the whole edge.
		if( emasks == null ){
			if( !setNormal( 2, no ) ) return;
			short[][] a = shape_.edgeIndices_[ no ];
			for( i0 = 0; i0 < a.length; ++i0 ) CGL.drawPolygon_( shape_.vertices_, a[ i0 ], 0, 4 );
		}
		else {
			// Only the low 16 bits are meaningful here, one per polygon of the edge.
			int emask = (int) ( emasks[ no>>2 ] >> ( ( no&3 ) <<4 ) );
			short[][] a = shape_.edgeIndices_[ no ];
			for( i0 = 0; i0 < a.length; ++i0, emask >>= 1 ){
				if( setNormal( 2, no, emask&1 ) ) CGL.drawPolygon_( shape_.vertices_, a[ i0 ], 0, 4 );
			}
		}
	}

	private void drawCornerLayer( int no, long emask )
	{
		int i0;
		if( emask == 0 ){
			if( !setNormal( 1, no ) ) return;
			short[][] a = shape_.cornerIndices_[ no ];
			CGL.setAmbient_( 3 );
			for( i0 = 0; i0 < a.length; ++i0 ) CGL.drawPolygon_( shape_.vertices_, a[ i0 ], 0, 3 );
		}
		else {
			// Returns early when the corner's untwisted normal is culled, before any per-polygon
			// test.
			if( !setNormal( 1, no ) ) return;
			short[][] a = shape_.cornerIndices_[ no ];
			CGL.setAmbient_( 3 );
			int emask2 = (int) ( emask >> ( no<<3 ) );
			for( i0 = 0; i0 < a.length; ++i0, emask2 >>= 1 ){
				if( setNormal( 1, no, emask2&1 ) ) CGL.drawPolygon_( shape_.vertices_, a[ i0 ], 0, 3 );
			}
		}
	}
	
	private boolean setNormal( int ntype, int nBase )
	{
		return setNormal( ntype, nBase, 0 );
	}

	/**
	 * A nonzero twist takes the normal from tnv_. The method returns false, so the caller skips
	 * drawing, when the normal's z>0 equals side_; otherwise it sends that normal to CGL.
	 */
	private boolean setNormal( int ntype, int nBase, int twist )
	{
		float[] tv = ( twist==0 )? normals_.vertices_: tnv_;
		byte n = CCubeNormals.indices_[ ntype ][ nBase ];
		if( tv[ n+2 ] > 0 == side_ ) return false;
		CGL.setNormal_( tv, n );
		return true;
	}

	public void SetCurDot( int id, int info )
	{
		splitInfo_ = -1;
		// The mask 0xFCFFFFFF clears bits 24 and 25; a negative info leaves -1.
		if( info >= 0 ) splitInfo_ = info&0xFCFFFFFF;
	}

	void setColors()
	{
		int nVertex = GetVertexNo( 0 );
		int nCell = GetFaceNo( 0 );
		// The cell goes in the high bits and the cell's vertex index in the low two bits.
		int n = (nCell<<2)|CCubeBase.GetVertexIndex( nCell, nVertex );
		cube_.getColors( n, colors_ );
	}

	protected void TwistAnimation_( CVector3D vAxis, double dAngle, int nTwistAngle, boolean bTwistDir )
	{
		super.TwistAnimation_( vAxis, dAngle, nTwistAngle, bTwistDir );
		// The timer starts after the base class has set up the twist.
		initTwistTime();
	}
	
	public boolean TwistCallback()
	{
		if( !super.TwistCallback() ) return false;
		// Timing is printed only when the base callback reports success.
		printTwistTime();
		return true;
	}

	// rotates the indexed vertices of sv around axis v1 by alpha into dv
	static protected void rotate_( short[] index, double[] v1, double alpha, float[] sv, float[] dv )
	{
		// Uses Rodrigues' formula and assumes v1 has unit length: the component along the axis (v1
		// times vv) is kept, and the rest is turned by cos and sin, with a holding the axis
		// crossed with the point. Each index entry is the offset of an x coordinate.
		double cosa = Math.cos( alpha );
		double sina = Math.sin( alpha );
		double[] a = { 0, 0, 0 };
		for( int i = 0; i < index.length; ++i ){
			short n = index[ i ];
			double[] v0 = { sv[ n+0 ], sv[ n+1 ], sv[ n+2 ] };
			crossProduct( v1, v0, a );
			double vv = v1[ 0 ]*v0[ 0 ]+v1[ 1 ]*v0[ 1 ]+v1[ 2 ]*v0[ 2 ];
			for( int id = 0; id < 3; ++id )
				dv[ n+id ] = (float) ( ( v0[ id ]-v1[ id ]*vv )*cosa + a[ id ]*sina + v1[ id ]*vv );
		}
	}

	static protected void rotate_( double[] v1, double alpha, float[] sv, float[] dv )
	{
		double cosa = Math.cos( alpha );
		double sina = Math.sin( alpha );
		double[] a = { 0, 0, 0 };
		// Treats the whole array as consecutive xyz triples. sv and dv may be the same array,
		// because each triple is copied into v0 before it is written.
		for( int n = 0; n < sv.length; n += 3 ){
			double[] v0 = { sv[ n+0 ], sv[ n+1 ], sv[ n+2 ] };
			crossProduct( v1, v0, a );
			double vv = v1[ 0 ]*v0[ 0 ]+v1[ 1 ]*v0[ 1 ]+v1[ 2 ]*v0[ 2 ];
			for( int id = 0; id < 3; ++id )
				dv[ n+id ] = (float) ( ( v0[ id ]-v1[ id ]*vv )*cosa + a[ id ]*sina + v1[ id ]*vv );
		}
	}
}
