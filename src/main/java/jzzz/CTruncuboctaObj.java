/*
 * Connects the cell model to the applet. The constructor creates a CTruncubocta and a
 * CGlTruncubocta drawable for it, and the Rotate methods forward face, vertex and edge turns to
 * the model. MakeRegionsFVE projects 3D points into window polygons for three region arrays, using
 * mkregion for packed point lists. IsInitialized and InitFacets delegate to the model's isSolved
 * and init. When CTracer.deb_ is set, the space key writes each part's rotation for the current
 * orientation to a text file.
 */
package jzzz;

import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.PrintStream;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

@SuppressWarnings("serial")
public class CTruncuboctaObj extends CHexaObj implements CCubeInterface, CMathConstants{
	private CGlTruncubocta gl_;
	private CTruncubocta cube_ = null;

	public CTruncuboctaObj(CPolyhedraType type, CMainAppletIF cmaif){
		super(type, cmaif);
		cube_ = new CTruncubocta();

		// This runs after the field initializers below, so all three cycles end up 24, not 4, 3
		// and 2.
		fCycle_ = vCycle_ = eCycle_ = 24;
		
		CStack.InitStackConf(1);
		gl_ = new CGlTruncubocta(this, cube_);
		SetDrawable(gl_);
	}

	private int fCycle_ = 4;
	private int vCycle_ = 3;
	private int eCycle_ = 2;
	
	@Override
	public int GetCycleF(){ return fCycle_;}
	@Override
	public int GetCycleV(){ return vCycle_;}
	@Override
	public int GetCycleE(){ return eCycle_;}


	/**
	 * Each Rotate passes cycle minus k to the model; e.g. k=1 with a cycle of 24 twists by 23.
	 */
	@Override
	protected void RotateF(int n, int k, int dir){  cube_.twistF(n, fCycle_-k); 			 }
	@Override
	protected void RotateV(int n, int k, int dir){  cube_.twistV(n, vCycle_-k); 			 }
	@Override
	protected void RotateE(int n, int k, int dir){  cube_.twistE(n, eCycle_-k); 			 }

	@Override
	protected void MakeRegionsFVE(REGIONEX[][] regions, int center) {
		REGIONEX r;
		double S1, tt;
		tt = 0.2612038749637415;
		// S1 is 1 minus √2·tt; top and bottom are two points on z = 1 from which v[0..7] are made
		// by rotation.
		S1 = 1 - 1.4142135623730951*tt;
	
		CVector3D top, bottom;
		
		{
			top    = new CVector3D(-S1,  tt,  1);
			bottom = new CVector3D(- tt, S1,   1);
		}
	
		CMatrix3D mv = new CMatrix3D(0.8164965669539822);
		mv.mul(mv_);
	
		CVector3D v[] = new CVector3D[16];
		POINTEX wp[] = new POINTEX[10];
	
		CMatrix3D rot120 = CCubeBase.getOrientMatrix(0); 
		rot120.mul(mv);
	
		// v[0..7] alternate top and bottom, turned by 4-i quarter turns about Z and multiplied by
		// rot120; v[8..15] are midpoints and negations of these.
		for (int i=0; i<4; ++i) {
			v[2*i+0] = top.rot90Z(4-i).mul(rot120);
			v[2*i+1] = bottom.rot90Z(4-i).mul(rot120);
		}
	
		v[8]  = v[2].midPoint(v[3]);
		v[9]  = v[3].midPoint(v[4]);
	
		v[10] = v[5].midPoint(v[6]);
		v[11] = v[6].midPoint(v[7]);
	
		v[12] = v[5].mul(-1.0);
		v[13] = v[4].mul(-1.0);
	
		v[14] = v[12].midPoint(v[3].rotateZ(2*Math.PI/3));
		v[15] = v[13].midPoint(v[6].rotateZ(-2*Math.PI/3));
	
		regions[0] = new REGIONEX[3];
		regions[1] = new REGIONEX[7];
		regions[2] = new REGIONEX[9];
	
	
		// regions[0] gets three 8-point outlines, the same shape turned by 0, 120 and 240 degrees
		// about Z.
		final int pp8[] = {0,1,2,8, 9,10,11,7};
	
		for(int i=0; i<3; ++i) {
		
			for(int j=0; j<8; ++j) {
				wp[j] = GLtoWin(v[ pp8[j] ].rotateZ(-i*Math.PI*2/3));
			}
		
			r = new REGIONEX(wp, 8);
			regions[0][i] = r;
		}
	
		final int pp4[] = {4, 5,10,9};
		for(int i=0; i<3; ++i) {
		
			for(int j=0; j<4; ++j) {
				wp[j] = GLtoWin(v[ pp4[j] ].rotateZ(-i*Math.PI*2/3));
			}
		
			r = new REGIONEX(wp, 4);
			// Filled from index 6 downward, i going to 6-i.
			regions[1][6-i] = r;
		}
	
		// Six points from v[1] and v[0] at three 120° turns make the single hexagon regions[1][0].
		for(int i=0; i<3; ++i) {
		
			wp[0+2*i] = GLtoWin(v[1].rotateZ(-i*Math.PI*2/3));
			wp[1+2*i] = GLtoWin(v[0].rotateZ(-i*Math.PI*2/3));
		}
		r = new REGIONEX(wp, 6);
		regions[1][0] = r;
	
		for(int i=0; i<3; ++i ) {

			wp[0] = GLtoWin(v[ 2].rotateZ(-(2+i)*Math.PI*2/3));
			wp[1] = GLtoWin(v[ 7].rotateZ(-(1+i)*Math.PI*2/3));
			wp[2] = GLtoWin(v[ 6].rotateZ(-(1+i)*Math.PI*2/3));
		
			r = new REGIONEX(wp, 4);
			regions[2][i] = r;
		}
	
		// high nibble: vertex index, low nibble: number of 120 degree rotations
		final int m3dA[] = {208,192,224,130, 34,113,177,240};
		final int m3dB[] = {  1,113, 34, 18};
		final int m3dC[] = {128,193, 64};
		final int m3dD[] = {208,177, 81};
		// Each pass turns the four packed outlines by i more 120° steps; e.g. entry 113 is 0x71,
		// point v[7] turned once plus i.
		for(int i=0; i<3; ++i) {
			r = mkregion(v, m3dA, i);
			regions[1][i+1] = r;
			r = mkregion(v, m3dB, i);
			regions[2][0+i] = r;
			r = mkregion(v, m3dC, i);
			regions[2][3+i] = r;
		
			r = mkregion(v, m3dD, i);
			// regions[2][6..8] are filled in reverse, index 8-i.
			regions[2][8-i] = r;
		}
	}

///////////////////////////////////////

	private REGIONEX mkregion(final CVector3D g[], int[] m3d, int rot){
		// Each entry yields a point index (high nibble) and a count of 120° turns (low nibble)
		// plus rot; the polygon has one vertex per entry.
		REGIONEX r;
		POINTEX wp[] = new POINTEX[m3d.length];
		int i, j, k;
		
		for(j=0; j<m3d.length; ++j) {
			i = m3d[j]>>4;
			k = m3d[j] & 15;
			wp[j] = GLtoWin(g[i].rotateZ(-(k+rot)*Math.PI*2/3));
		}
	
		r = new REGIONEX(wp, m3d.length);
		return r;
	}
	
//  *--------------------------------------------------
//  |
//  *--------------------------------------------------
	@Override
	public boolean IsInitialized(){
		return cube_.isSolved();
	}

	@Override
	protected void SetGlColors() {
		gl_.setColors();
	}

	@Override
	public void InitFacets() {
		cube_.init();
	}

	@Override
	protected boolean OnRandom_() {
		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	// about color rotations
	//
	@Override
	public void OnKeyUp (KeyEvent event) {
		super.OnKeyUp (event);
		
		// Only active when CTracer.deb_ is set; on space nothing is written if no debug path is
		// available.
		if (CTracer.deb_){
			switch (event.getKeyCode()) {
			case KeyEvent.VK_SPACE:
			{
				String df = getDebugFilePath_();
				if (df == null)
					break;
				String fn = df + "zzzout.txt";
				
				String s = "";

				int vn = GetVertexNo(0);
				int fn_ = GetFaceNo(0);
				// orient is face number times 4 plus the vertex's index on that face, one of 24
				// values.
				int orient = fn_ << 2;
				orient |= GetVertexIndex(fn_, vn);
				
				byte[] temp = new byte[192];
				int[] tq = new int[26];
				
				cube_.getColors(orient, temp);
				
				getRotations_(orient, temp, tq);
				
				// Values are comma separated, with a space after the 6 face and the 8 vertex
				// values.
				for (int i=0; i<26; ++i){
					s += tq[i]+",";
					if (i == 5 || i == 13)
						s += " ";
				}
				
				try {
					PrintStream a = new PrintStream( fn );
					a.println( s );
					a.close();	
				} catch( IOException e ) {
					CTracer.printStack(e);
				}
			}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Same mapping as CTruncubocta.color_, kept here for the static getRotations_.
	 */
	protected static byte color_(int n, int k){       // n: 0..5 k: 0..3
		k &= 3;
		if (n > 2)
		{
			n = 5-n;
			k = (4-k) & 3;
		}
		return (byte)(n*4+k);
	}

	/**
	 * Finds how far each part's observed cells are turned from the reference color in the
	 * per-orient tables, storing 6 face, 8 vertex and 12 edge values in res; with no match the
	 * value equals the loop bound, 8, 6 or 4.
	 */
	private static void getRotations_(int orient, byte[] colors, int[] res) {
	
		byte color;
		int m, m1, k, k1;
		int pos = 0;
		int i = 0;
	
		for (m = 0; m < 6; ++m) { // faces
	
			color = fCells24_[orient][m << 2];
			// Arguments evaluate left to right, so color >> 2 reads the table byte before color &=
			// 3 clears its high bits.
			color = color_(color >> 2, color &= 3);
	
			// A face's rotation is the first k whose cell and the next, wrapping at 8, both show
			// the reference color; e.g. a match at cells 7 and 0 gives 7.
			for (k = 0; k < 8; ++k)
				if (colors[pos + k] == color &&
						colors[pos + ((k + 1) % 8)] == color)
					break;
	
			res[i++] = k;
			pos += 8;
		}
	
		for (m = 0; m < 8; ++m) { // vertices
			color = vCells24_[orient][m * 3];
			m1 = color >> 2;
			k = color & 3;
			color = color_(m1, k);
	
	
			// The same pair test over six vertex cells, wrapping at 6.
			for (k = 0; k < 6; ++k) {
				k1 = (k + 1) % 6; 
	
				if (colors[pos + 0 + k] == color &&
						colors[pos + 0 + k1] == color )
					break;
			}
	
			res[i++] = k;
			pos += 6;
		}
	
		for (m = 0; m < 12; ++m) { // edges
			color = eCells24_[orient][m * 2];
			m1 = color >> 2;
			k = color & 3;
			// Edge cells use the next corner index, the same shift as the even edge cell in
			// CTruncubocta.init.
			color = color_(m1, k+1);
	
			// Edge cells are matched singly: the first of the four showing the color.
			for (k = 0; k < 4; ++k) {
				if (colors[pos + 0 + k] == color) {
					break;
				}
			}
	
			res[i++] = k;
			pos += 4;
		}
	}

////////////////////////////////////////////////
	static public void main(String[] args) {

		// 0.5773502691896257 is 1/√3, so (-1,1,1) becomes unit length before mv_ is applied and
		// the result printed.
		CVector3D a = new CVector3D(-1, 1, 1);

		a.mul_(0.5773502691896257);
		a.mul_(mv_);
		
		System.out.println(a);
	}

////////////////////////////////////////////////
}
