/*
 * Builds the 2D geometry of seven circles, one at the origin and six around it with centers
 * 2*radius away, each as a frame ring and a pie of NUM_DIVISIONS wedges, then maps it into 3D. The
 * constructor fills vertices0_ with x,y pairs. It writes circles 0 and 1 directly and makes
 * circles 2..6 by turning circle 1 in 60 degree steps, then builds the wedge and quad index
 * tables. applyFrame and applyCircle each transform their own vertex range through a matrix into a
 * caller's xyz array, whose layout matches the float offsets kept in pieIndices_ and
 * frameIndices_.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CVector2D;

/**
* MeshShape for C7CirclesObj.
*/

class C7CirclesShape extends CCirclesShape{
	/**
	* Initialize.
	* <br>
	* vertices0_, pieIndices_ and frameIndices_ are used for drawing circles.
	* @param radius a radius of outer circles
	* @param thickness a thickness of frames of circles
	*/
	C7CirclesShape( double radius, double thickness){
		super( NUM_CIRCLES, NUM_VERTICES);

		CVector2D v0 = new CVector2D( 0., radius);
		CVector2D v1 = new CVector2D( 0., radius-thickness);

		int index = 0;
		int i1 = centerIndex( 0)*2; // center of circle 0
		int i2 = centerIndex( 1)*2;	// center of circle 1

		( new CVector2D(0., 0.)).toFloatArray( vertices0_, i1); i1+=2;
		( new CVector2D(0., ( radius+radius))).toFloatArray( vertices0_, i2); i2+=2;
		// Float offset of vertex 24, circle 1's first frame slot, right after circle 0's 24 frame
		// vertices.
		int I1 = 48;
		
		for( int i=0; i<NUM_DIVISIONS; ++i){
			// A step of -PI/12 per division walks clockwise from the top, making one full turn
			// over 24 divisions.
			CVector2D v = v0.rotate( -i*Math.PI/( NUM_DIVISIONS/2));
			v.toFloatArray( vertices0_, index); index += 2;

			// these two frame vertices coincide with ones of the other circles
			if( i==( NUM_DIVISIONS/2) || i==( NUM_DIVISIONS/2+NUM_DIVISIONS/6)){
				// At i=12 the point (0,-radius) shifted by 2*radius is (0,radius), which is circle
				// 0's frame vertex 0, so no slot is stored and circle 1 keeps 22 frame vertices.
				;
			}else{
				v.y_ += ( radius+radius);
				v.toFloatArray( vertices0_, I1); I1 += 2;
			}

			CVector2D v2 = v1.rotate( -i*Math.PI/( NUM_DIVISIONS/2));
			v2.toFloatArray( vertices0_, i1); i1 += 2;
			v2.y_ += ( radius+radius);
			v2.toFloatArray( vertices0_, i2); i2 += 2;
		}

		// rotate the frame and the circle of circle 1 to the other outer circles
		for( int i=1; i<NUM_CIRCLES-1; ++i){
			I1 = 48;
			i2 = centerIndex( 1)*2;
			// Circle i+1's 22 frame vertices start at vertex 24+i*22.
			int iOffset = ( NUM_DIVISIONS+i*( NUM_DIVISIONS-2))*2;
			i1 = centerIndex( i+1)*2;

			double th = -i*Math.PI/3.;
			for( int i3=0; i3<( NUM_DIVISIONS-2); ++i3, I1+=2, iOffset+=2){
				CVector2D v = new CVector2D( vertices0_[I1], vertices0_[I1+1]);
				v = v.rotate( th);
				v.toFloatArray( vertices0_, iOffset);
			}

			// Copies circle 1's center and 24 inner vertices, 25 in all, into circle i+1's block.
			for( int i3=0; i3<NUM_DIVISIONS+1; ++i3, i2+=2, i1+=2){
				CVector2D v = new CVector2D( vertices0_[i2], vertices0_[i2+1]);
				v = v.rotate( th);
				v.toFloatArray( vertices0_, i1);
			}
		}

		// After circle 6, i1 is centerIndex(6)*2+50 = 662 and must equal vertices0_.length;
		// otherwise the offset is printed and the process exits.
		if( i1 != vertices0_.length){
			System.err.println( "errr " + i1);
			System.exit( 0);
		}

		// piece indices
		for( int i=0; i<(NUM_CIRCLES); ++i){
			int index0 = centerIndex( i);

			for( int i0=0; i0<NUM_DIVISIONS; ++i0){
				// piece
				pieIndices_[i][i0][0] = (short)index0;
				pieIndices_[i][i0][1] = (short)pieceIndex( i, i0);
				// The modulo closes division 23 back onto division 0.
				pieIndices_[i][i0][2] = (short)pieceIndex( i, (i0+1)%NUM_DIVISIONS);
			}
		}

		// circle ring indices
		for( int i=0; i<(NUM_CIRCLES); ++i){
			for( int j=0; j<(NUM_DIVISIONS); ++j){
				// frame
				frameIndices_[i][j][0] = (short)frameIndex( i, j);
				frameIndices_[i][j][1] = (short)frameIndex( i, (j+1)%NUM_DIVISIONS);
				// The order outer j, outer j+1, inner j+1, inner j goes around the quad's outline.
				frameIndices_[i][j][2] = pieIndices_[i][j][2];
				frameIndices_[i][j][3] = pieIndices_[i][j][1];
			}
		}

		for( int i=0; i<(NUM_CIRCLES); ++i){
			for( int j=0; j<(NUM_DIVISIONS); ++j){
				// vertex index -> float offset
				for( int i0=0; i0<3; ++i0){
					// Indices become float offsets into the xyz arrays filled by applyFrame and
					// applyCircle; the largest, 330*3=990, fits in a short.
					pieIndices_[i][j][i0] *= 3;					
				}

				for( int i0=0; i0<4; ++i0){
					frameIndices_[i][j][i0] *= 3;					
				}
			}
		}
	}

	/**
	 * Maps division i2 of circle iCircle to a frame vertex. Circle 0 uses 0..23 directly. Outer
	 * circle c=iCircle-1 uses 24+c*22+i2, with i2 lowered by 1 above 12 and by 2 above 16 to skip
	 * the slots that are not stored. Division 12 reuses circle 0's vertex 4c, and division 16
	 * reuses vertex 8 of the previous outer circle, which is circle 6 for circle 1. Example:
	 * circle 1, i2=20 gives 24+0+18=42.
	 */
	private static final int frameIndex( int iCircle, int i2){
		if( iCircle==(0)){
			return i2;
		}else{
			-- iCircle;

			if( i2==(NUM_DIVISIONS/2)){
				return iCircle*(NUM_DIVISIONS/6);
			}else if( i2==(NUM_DIVISIONS/2+NUM_DIVISIONS/6)){
				return NUM_DIVISIONS+((iCircle+5)%6)*(NUM_DIVISIONS-2)+NUM_DIVISIONS/3;
			}else if( i2>(NUM_DIVISIONS/2)){
				if( i2>(NUM_DIVISIONS/2+NUM_DIVISIONS/6)){
					i2 -= 2;
				}else{
					-- i2;
				}
			}

			return NUM_DIVISIONS+iCircle*(NUM_DIVISIONS-2)+i2;
		}
	}

	/**
	 * Comes after 24+6*22=156 frame vertices, with 25 slots per circle, so circle 6's center is
	 * vertex 306.
	 */
	private static final int centerIndex( int iCircle){
		return ( NUM_DIVISIONS+6*(NUM_DIVISIONS-2))+(NUM_DIVISIONS+1)*iCircle;
	}

	private static final int pieceIndex( int iCircle, int i2){
		return centerIndex( iCircle)+1+i2;
	}

	/**
	 * Frame vertices 0..155 are treated as lying at z=0, so m_[6..8] are not used; m_[9..11]
	 * translate.
	 */
	public void applyFrame( CMatrix3F m, float vertices0[]){
		int numVertices = (NUM_DIVISIONS+6*(NUM_DIVISIONS-2));
		float v0[] = vertices0_;

		for( int i=0, iv0=0; i<numVertices; ++i, iv0+=2){
			float x = v0[iv0];
			float y = v0[iv0+1];

			vertices0[i*3+0] = (float)(m.m_[0]*x+m.m_[3]*y+m.m_[9]);
			vertices0[i*3+1] = (float)(m.m_[1]*x+m.m_[4]*y+m.m_[10]);
			vertices0[i*3+2] = (float)(m.m_[2]*x+m.m_[5]*y+m.m_[11]);
		}
	}

	/**
	 * Writes circle vertices 156..330 at their own vertex index, placed at depth z in the local
	 * frame.
	 */
	public void applyCircle( CMatrix3F m, float z, float vertices0[]){
		int numVertices = (NUM_DIVISIONS+6*(NUM_DIVISIONS-2))+(NUM_DIVISIONS+1)*NUM_CIRCLES;
		float v0[] = vertices0_;
		int index=(NUM_DIVISIONS+6*(NUM_DIVISIONS-2));

		for( int i=index, iv0=index*2, iv=index*3; i<numVertices; ++i, iv0 += 2, iv += 3){
			float x = v0[iv0];
			float y = v0[iv0+1];

			vertices0[iv+0] = (float)(m.m_[0]*x+m.m_[3]*y+m.m_[6]*z+m.m_[9]);
			vertices0[iv+1] = (float)(m.m_[1]*x+m.m_[4]*y+m.m_[7]*z+m.m_[10]);
			vertices0[iv+2] = (float)(m.m_[2]*x+m.m_[5]*y+m.m_[8]*z+m.m_[11]);
		}
	}

	final static int NUM_DIVISIONS = 24;
	final static int NUM_CIRCLES = 7;
	final static int NUM_VERTICES = 331; // NUM_DIVISIONS+6*(NUM_DIVISIONS-2)+(NUM_DIVISIONS+1)*NUM_CIRCLES

	public static void main( String[] arg){
		C7CirclesShape cs = new C7CirclesShape( 1., .1);
	}
}
