/*
 * Builds vertex positions and index tables for a shape of six circles. Three circle centers lie
 * 2h0/√3 from the origin and three lie 4h0/√3 away, spaced 120 degrees apart. Each circle gets a
 * center point, a frame ring of 24 points at radius h0 and a pie ring of 24 points at radius
 * h0-h1.
 */
package jzzz;

import jgeo.CVector2D;

class C6CirclesShape extends CCirclesShape {
	/**
	 * For n<3 the offset is negated and moved down by 2h/√3, otherwise moved up by 4h/√3, and the
	 * result is then turned by -(n mod 3)·120 degrees.
	 */
	private static CVector2D coordinate(int n, CVector2D c, double h) {
		CVector2D z=new CVector2D(c);
		if(n<3) {
			z.mul_(-1);
			z.y_-=h*2/Math.sqrt(3);
		} else {
			z.y_+=h*4/Math.sqrt(3);
			n-=3;
		}
		return z.rotate(-n*Math.PI/1.5);
	}

	C6CirclesShape(double h0, double h1) {
		super(6, 285);
		CVector2D a=new CVector2D(0, h0);
		CVector2D b=new CVector2D(0, h0-h1);
		double h=h0*4/Math.sqrt(3),k=-h0*2/Math.sqrt(3);
		for(int i=0; i<6; ++i) {
			coordinate(i, new CVector2D(0, 0), h0)
				.toFloatArray(vertices0_, centerIndex(i)*2);
		}
		for(int i=0; i<24; ++i) {
			for(int j=0; j<6; ++j) {
				// Skipped points map to a slot owned by another circle: frameIndex(0,14) = 2·23+10
				// = 56 = frameIndex(2,10), so that position is written only once.
				if(!(i==14 || (i==10 && j>2))) {
					coordinate(j, a.rotate(-i*Math.PI/12), h0)
						.toFloatArray(vertices0_, frameIndex(j, i)<<1);
				}
				coordinate(j, b.rotate(-i*Math.PI/12), h0)
					.toFloatArray(vertices0_, pieIndex(j, i)<<1);
			}
		}
		for(int i=0; i<6; ++i) {
			short k1=(short)centerIndex(i);
			for(int j=0; j<24; ++j) {
				pieIndices_[i][j][0]=k1;
				frameIndices_[i][j][3]=pieIndices_[i][j][1]=(short)pieIndex(i, j);
				frameIndices_[i][j][2]=pieIndices_[i][j][2]=(short)pieIndex(i, (j+1)%24);
			}
		}
		for(int i=0; i<6; ++i) {
			for(int j=0; j<24; ++j) {
				frameIndices_[i][j][0]=(short)frameIndex(i, j);
				frameIndices_[i][j][1]=(short)frameIndex(i, (j+1)%24);
			}
		}
		for(int i=0; i<6; ++i) {
			for(int j=0; j<24; ++j) {
				for(int k1=0; k1<3; ++k1) pieIndices_[i][j][k1]*=3;
				for(int k1=0; k1<4; ++k1) frameIndices_[i][j][k1]*=3;
			}
		}
	}
	private static int frameIndex(int n, int i) {
		if(n<3) {
			if(i==14) return (n+2)%3*23+10;
			if(i>14) --i;
			return n*23+i;
		} else {
			n-=3;
			if(i==10) return (n+2)%3*23+17;
			if(i==14) return (n+1)%3*23+6;
			if(i>14) i-=2;
			else if(i>10) --i;
			return 69+n*22+i;
		}
	}
	private static int centerIndex(int n) {
		return 135+n*25;
	}
	private static int pieIndex(int n, int i) {
		return centerIndex(n)+1+i;
	}
}
