/*
 * Models a cube of 144 triangle cells, 24 per face as 4 corners times 6 slots (cell = face*24 +
 * corner*6 + slot). initOrbits builds 6 orbits of olen_ cells for each of the 6 face axes, drawing
 * cells from the axis face and faces found through ffLinks_. twist permutes cells_ along these
 * orbits, and getColors reads the cells in an axis's orientation. main only prints geometric
 * values.
 */
package jzzz;

import jgeo.CVector3D;

class C24TrianglesCube extends CCubeBase implements CMathConstants{
	private byte cells_[] = new byte[24*6];
	private byte temp_[] = new byte[8];
	private int orbits_[][][] = new int[6][6][8];
	int olen_;
	int type_ = 0;
	C24TrianglesCube( int type ){
		type_ = type;
		// Type 1 uses all three rows of s, giving 3×4 = 12 cells per orbit; other types use two
		// rows, giving 8.
		olen_ = (type_ == 1)? 12: 8;
		temp_ = new byte[olen_];
		orbits_ = new int[6][6][olen_];
		initOrbits();
		init();
	}
	void init(){
		int i, k, t;
		t = 0;
		for( i = 0; i < 6; i++ ){
			for( k = 0; k < 24; k++ ){
				cells_[t++] = (byte)i;
			}
		}
	}
	boolean isSolved(){
		int i, k;
		int t = 0;
		for( i = 0; i < 6; i++ ){
			byte v = cells_[t++];
			for( k = 1; k < 24; k++ ){
				if( cells_[t++] != v ){
					return false;
				}
			}
		}
		return true;
	}
	private void initOrbits(){
		// In each entry the high nibble picks the face relation (0 is the axis face itself, and
		// 1-3 are faces reached through ffLinks_), and the low nibble is the slot. Column j gives
		// orbit j.
		int s[][] = {{0x25,0x24,0x23,0x30,0x31,0x32},{0x01,0x02,0x15,0x14,0x13,0x00},{0x03,0x10,0x11,0x12,0x05,0x04}};
		int e[] = {3,1,2,0,3,1,2,0};
		int i, j, k, m, n, type, face, corner;
		for( i = 0; i < 6; i++ ){
			for( j = 0; j < 6; j++ ){
				k = 0;
				for( m = 0; m < 4; m++ ){
					// Trace for type 0, axis i, orbit 0: rows 1 and 2 give 0x01 and 0x03, so the
					// orbit is i*24+1, i*24+3, i*24+7, i*24+9, and so on for each corner.
					for( n = (type_==1)?0:1; n < 3; n++ ){
						type = s[n][j];
						switch( type >> 4 ){
							case 1:// 隣り
								face = ffLinks_[i][m];
								corner = e[m];
								break;
							case 2:// 向かい
								face = ffLinks_[i][m+3];
								corner = e[m+3] + 3;
								break;
							case 3:// 間
								face = ffLinks_[i][m];
								corner = e[m] + 1;
								break;
							default:
								face = i;
								corner = m;
								break;
						}
						orbits_[i][j][k++] = face * 24 + (corner&3) * 6 + (type & 15);
					}
				}
			}
		}
	}
	void twist( int axis, int to ){
		if( axis < 0 || axis > 5 ){
			return;
		}
		// Only 1 to olen_-1 is accepted, and the amount is inverted before permuting.
		if( to < 1 || to >= olen_ ){
			return;
		}
		to = olen_ - to;
		for( int k = 0; k < 6; k++ ){
			CCells.permute_(orbits_[axis][k], cells_, temp_, olen_, to );
		}
	}
	void getColors( int axis, byte colors[] ){
		int i, k, t, a, m, index;
		index = 0;
		for( i = 0; i < 6; i++ ){
			k = (faces_and_corners_[axis][i] >> 4) * 24;
			t = (faces_and_corners_[axis][i] & 3);
			for( int j = 0; j < 4; j++ ){
				// Corners start at the orientation's offset t and wrap mod 4; each corner copies
				// its 6 slots, 144 bytes in all.
				a = k + ((t + j) & 3) * 6;
				for( m = 0; m < 6; m++ ){
					colors[index++] = cells_[a + m];
				}
			}
		}
	}
	public static void main( String args[] ){
		// Prints angles and distances computed from fixed points; the model does not use it.
		double t1=0.5773502691896258;
		double y3=1.5773502691896257;
		double r=(Math.sqrt(2)+y3)/2;
		double x;
		double ox=Math.tan(Math.PI/8)*r;
		CVector3D o = new CVector3D(-ox,r,1);
		CVector3D p7=new CVector3D(0,0.42264973081037416,1);
		CVector3D p8=new CVector3D(0,Math.sqrt(2),1);
		CVector3D p9=new CVector3D(0,y3,1);
		CVector3D p10=p7.rotateZ(-Math.PI/8).negateX().rotateZ(Math.PI/8);
		CVector3D p11=p8.rotateZ(-Math.PI/8).negateX().rotateZ(Math.PI/8);
		CVector3D p12=p9.rotateZ(-Math.PI/8).negateX().rotateZ(Math.PI/8);
		double a0 = CVector3D.CalculateInnerAngle(p10.sub(o),p7.sub(o));
		double a1 = CVector3D.CalculateInnerAngle(p8.sub(o),p9.sub(o));
		double a2 = CVector3D.CalculateInnerAngle(p11.sub(o),p12.sub(o));
		System.out.println("y3 = " + y3);
		System.out.println("y2 = " + r);
		System.out.println("a0 = " + a0*180/Math.PI);
		System.out.println("a1 = " + a1*180/Math.PI);
		System.out.println("a2 = " + a2*180/Math.PI);
		System.out.println("p10 = " + p10);
		System.out.println("p11 = " + p11);
		System.out.println("p12 = " + p12);
		System.out.println(" = " + p12.sub(o).scalar() + "," + p9.sub(o).scalar());
		System.out.println("o = " + o);

		double radi1=0.1308996938995747;
		double dx,dy;
		double d0;

		int i;
		double r0 = p9.sub(o).scalar();
		double r1 = r0 * Math.cos(radi1);
		System.out.println("r=" + r0 + "," + r1 + (r0-r1));
		double a;
		for( i = 0; i <= 1500; i += 375 ){
			a = Math.PI*i/18000;
			System.out.println(a*180/Math.PI + " : " + ((r0 * Math.cos(radi1-a)) - (r0 * Math.cos(radi1))));
		}

		double p=t1*Math.tan(1.3089969389957472);
		System.out.println("" + p);
		double d0y=1.2886751345948129;
		x=-0.5;
		d0 = Math.PI/6;
		dy = Math.cos(d0)*p;
		dx = -Math.sin(d0)*p;
		System.out.println("x0=" + x + ",y0=" + d0y);
		System.out.println("x1=" + dx + ",y1=" + dy);
	}
}
