/*
 * Builds and draws a ring of eight pieces set on a regular octagon. The constructor puts piece
 * centers, offset directions at two scales and one lift vector into v0_, and fixes the front and
 * back outline index tables. apply rotates v0_ by a matrix and expands it into vertices_: body
 * outlines, a lifted copy of them, and eight-vertex piece polygons whose first vertex is chosen by
 * pDist. drawFrame and getFacesVertices then read vertices_, so apply must run before them.
 */
package jzzz;

import jgeo.CMatrix3_;

class C8OctagonsRing implements CMathConstants{
	/**
	* Initialize.
	* @param r a radius
	*/
	C8OctagonsRing( double r, double zFace, double zBody0, double r2){
		// v0_ layout: floats 0..23 hold piece centers at zFace, 24..47 offset directions at z 0,
		// 48..71 the same directions scaled by r2 at 1.02*zBody0, and 72..74 the lift
		// (0,0,zBody0).
		for( int i=0, index=0; i<(NUMPIECES); ++i, index+=3){
			double x = centers0_[i][0]*r;
			double y = centers0_[i][1]*r;
			v0_[index+0] = (float)x;
			v0_[index+1] = (float)y;
			v0_[index+2] = (float)(zFace);

			// Each centers1_ entry is the centers0_ entry times tan(PI/8), e.g. (-c0_, c1_) =
			// r_*(-r_, 1).
			x = centers1_[i][0]*r;
			y = centers1_[i][1]*r;
			v0_[index+24+0] = (float)x;
			v0_[index+24+1] = (float)y;
			v0_[index+24+2] = 0.f;

			v0_[index+48+0] = (float)(x*r2);
			v0_[index+48+1] = (float)(y*r2);
			v0_[index+48+2] = (float)(zBody0*1.02);
		}

		v0_[72] = 0.f; v0_[73] = 0.f; v0_[74] = (float)(zBody0);

		// set indices
		short pIndexOffsets[] = {
			0, 3, 6, 9, 12, 15, 6, 3, -1
		};

		for( int i0=0; i0<NUMPIECES; ++i0){
			for( int i1=0; i1<(NUM_PIECE_SIDE+2); ++i1){
				// The last two outline vertices come from the next piece, wrapped by &7 so piece 7
				// borrows from piece 0; offsets 6 and 3 pick that piece's vertices 2 and 1.
				int i = (i1<NUM_PIECE_SIDE) ? i0 : i0+1;

				// Each piece owns 6 body vertices (18 floats); +144 points at the lifted copy that
				// apply_ writes.
				faceIndices_[i0][i1] = (short)(144+(i&7)*18+pIndexOffsets[i1]);
				// The back outline uses the unlifted body vertices in reverse order, so back slot
				// 7-k matches face slot k.
				backIndices_[i0][NUM_PIECE_SIDE+1-i1] = (short)((i&7)*18+pIndexOffsets[i1]);
			}

			short[] PI_i = backIndices_[i0];
			faceIndices_[i0][NUM_PIECE_SIDE+2] = -1;
			PI_i[NUM_PIECE_SIDE+2] = -1;
		}
	}

	void apply( float m[], int pDist[]){
		apply_( m, vertices_, pDist);
	}

	/** 
	* Apply a matrix m to v0_ and copy to v, and add body vertices, ring vertices and piece vertices.
	* @param m a rotation matrix
	* @param v a return vertex array
	* @param pDist an array of np-gons' vertex shift
	*/
	void apply_( float m[], float v[], int pDist[]){
		// All 25 local points are rotated first; the loops below only add rotated vectors, so the
		// offsets and lift follow the same rotation.
		CMatrix3_.apply_( m, v0_, v1_, v0_.length);

		// add body vertices
		int i0=0, iv0=0;

		for( int i=0; i<NUMPIECES; ++i, i0+=3){
			for( int i1=0; i1<NUM_PIECE_SIDE; ++i1){
				// Piece i starts at direction (i+4)&7; piece 0 uses directions 4, 5, 6, 7, 0, 1.
				int iv1=24+(((i1+4+i)&7)*3);
				for( int i2=0; i2<3; ++i2){ // xyz
					v[iv0++] = v1_[i0+i2]+v1_[iv1+i2];
				}
			}
		}

		// add ring vertices

		for( int i=0; i<144; i += 3){
			for( int i1=0; i1<3; ++i1){ // xyz
				// Repeats the 48 body vertices shifted by the rotated lift, filling floats
				// 144..287.
				v[iv0++] = v[i+i1]+v1_[72+i1];
			}
		}

		// add piece vertices
		i0=0;

		for( int i=0; i<NUMPIECES; ++i, i0+=3){
			for( int i1=0; i1<8; ++i1){
				// pDist[i] sets which direction becomes the piece's first vertex; these vertices
				// start at float 288, where pieceIndices_ point.
				int iv1=48+(((i1+pDist[i])&7)*3);
				for( int i2=0; i2<3; ++i2){ // xyz
					v[iv0++] = v1_[i0+i2]+v1_[iv1+i2];
				}
			}
		}
	}

	void getFacesVertices( int iBody, int iLayer, float v[]){
		int iv = 0;
		for( int i1=0; i1<8; ++i1){
			// Starts at the piece's vertex iLayer and wraps after 8, filling 24 floats of v.
			int index = pieceIndices_[iBody][(iLayer+i1)&7];
			for( int i3=0; i3<3; ++i3){ // xyz
				v[iv++] = vertices_[index+i3];
			}
		}
	}

	void drawFrame( int color, int mode){ // mode&0x1: face, mode&0x2: back face
		CGL.setColor_( 0);

		for( int i=0; i<NUMPIECES; ++i){
			// With mode bit 2, every back outline is drawn in color 0 before the face color is
			// set.
			if( (mode&2)!=0){
				CGL.drawPolygon_( vertices_, backIndices_[i]);
			}
		}

		CGL.setColor_( color);

		for( int i=0; i<NUMPIECES; ++i){
			if( (mode&1)!=0){
				CGL.drawPolygon_( vertices_, faceIndices_[i]);
			}

			// sides whose bit is set are not drawn
			int colorMask = 66;

			for( int i1=0, mask=1; i1<NUMPIECES; ++i1, mask<<=1){
				if( (colorMask&mask)!=0){
				}else{
					drawSide( i, i1);
				}
			}
		}
	}

	private void drawSide( int iBody, int iSide){
		CGL.glBegin();
		// Joins face edge iSide..iSide+1 to the matching back vertices; for iSide=7 the &7 wraps
		// to face slot 0 and back slot 7.
		CGL.glVertex_( vertices_, faceIndices_[iBody][iSide+1&7]);
		CGL.glVertex_( vertices_, faceIndices_[iBody][iSide]);
		CGL.glVertex_( vertices_, backIndices_[iBody][7-iSide]);
		CGL.glVertex_( vertices_, backIndices_[iBody][6-iSide&7]);
		CGL.glEnd();
	}

	private static final int NUM_PIECE_SIDE=6;
	private static final int NUMPIECES=8;

	private static final float r_ = 0.41421357f;	// = tan(PI/8.)
	private static final float c0_ = 0.17157288f;	// = tan(PI/8.)^2
	private static final float c1_ = 0.41421357f;

	private static final float centers0_[][] = { // vertex centers x, y of 8 octagons
		{ -r_, 1.f}, { r_, 1.f}, { 1.f, r_}, { 1.f,-r_}, { r_,-1.f}, {-r_,-1.f}, {-1.f,-r_}, {-1.f, r_},
	};

	private static final float centers1_[][] = { // vertex centers x, y of 8 octagons
		{ -c0_, c1_}, { c0_, c1_}, { c1_, c0_}, { c1_,-c0_}, { c0_,-c1_}, {-c0_,-c1_}, {-c1_,-c0_}, {-c1_, c0_},
	};

	// indices
	static final short[][] pieceIndices_ = {
		{ 288+  0, 288+3+  0, 288+6+  0, 288+9+  0, 288+12+  0, 288+15+  0, 288+18+  0, 288+21+  0, -1}, // 8 pieces, 8 vertices each
		{ 288+ 24, 288+3+ 24, 288+6+ 24, 288+9+ 24, 288+12+ 24, 288+15+ 24, 288+18+ 24, 288+21+ 24, -1},
		{ 288+ 48, 288+3+ 48, 288+6+ 48, 288+9+ 48, 288+12+ 48, 288+15+ 48, 288+18+ 48, 288+21+ 48, -1},
		{ 288+ 72, 288+3+ 72, 288+6+ 72, 288+9+ 72, 288+12+ 72, 288+15+ 72, 288+18+ 72, 288+21+ 72, -1},
		{ 288+ 96, 288+3+ 96, 288+6+ 96, 288+9+ 96, 288+12+ 96, 288+15+ 96, 288+18+ 96, 288+21+ 96, -1},
		{ 288+120, 288+3+120, 288+6+120, 288+9+120, 288+12+120, 288+15+120, 288+18+120, 288+21+120, -1},
		{ 288+144, 288+3+144, 288+6+144, 288+9+144, 288+12+144, 288+15+144, 288+18+144, 288+21+144, -1},
		{ 288+168, 288+3+168, 288+6+168, 288+9+168, 288+12+168, 288+15+168, 288+18+168, 288+21+168, -1},
	};

	/**
	 * The length of vertices_, counted in floats.
	 */
	final static int NUM_VERTICES=528;

	private float v0_[] = new float[72+3], v1_[] = new float[72+3];
	private float vertices_[] = new float[NUM_VERTICES];
	
	// indices of drawPolygon
	private short[][] faceIndices_ = new short[NUMPIECES][NUM_PIECE_SIDE+3];
	private short[][] backIndices_ = new short[NUMPIECES][NUM_PIECE_SIDE+3];
}
