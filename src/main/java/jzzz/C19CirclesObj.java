/*
 * Wraps a 19-circle puzzle model in the applet's 2D/GL object framework. The constructor creates
 * the model and a GL drawable that shares it, and the framework hooks forward to the model:
 * InitFacets resets it, IsInitialized asks it whether it is initialized, and RotateF and RotateV
 * apply its three-cycle and four-cycle permutations. MakeRegionsFV turns the circle centres listed
 * by each orbit into window-space polygons: 12 triangles for faces and 6 quadrilaterals for
 * vertices.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector2D;

public class C19CirclesObj extends CObj2DGL
{
	private CGlObj glObj_ = null;
	private I19Circles puzzle_ = new C19Circles();
	private int fCycle_ = 3;
	private int vCycle_ = 4;
	private int numFaces_ = 12;
	private int numVertices_ = 6;
	
	protected C19CirclesObj(CPolyhedraType polyType,CMainAppletIF parentApplet)
	{
		super(polyType,parentApplet);
		glObj_ = new CGl19Circles0(this,puzzle_);
		SetDrawable(glObj_);
	}
	

	public boolean IsInitialized(){ return puzzle_.isInitialized(); }
	public void InitFacets(){ puzzle_.init(); }
	
	public int GetNumFaces(){
		return numFaces_;
	}
	public int GetNumVertices(){
		return numVertices_;
	}
	public int GetCycleF(){
		return fCycle_;
	}
	public int GetCycleV(){
		return vCycle_;
	}


	public void RotatePolyhedra(int dir){
	}
	
	/**
	 * These counts match the arrays MakeRegionsFV fills: type 0 holds the 12 three-centre regions
	 * and type 1 the 6 four-centre regions.
	 */
	public int GetNumRegions(int regType)
	{
		switch(regType){
		case 0:
			return 12;
		case 1:
			return 6;
		default:
			return 0;
		}
	}

	protected void MakeRegionsFV(REGIONEX[][] regionss)
	{
		regionss[0] = new REGIONEX[12];
		regionss[1] = new REGIONEX[6];
		final double LEN = 0.2535898384862246;
		CVector2D uu = new CVector2D(0, LEN*2);
		CVector2D ud = uu.negateY();
		CVector2D du = new CVector2D(-LEN, LEN*3.732050807568877);
		CVector2D dd = new CVector2D( LEN, -LEN*3.732050807568877);
		CVector2D uu1 = du.negateY();
		CVector2D dd1 = dd.negateY();
		
		// 19 circle centers: the middle one plus six groups of three, each rotated by 120 degrees
		CVector2D[] c = new CVector2D[19];
		c[0] = new CVector2D(0, 0);
		// -n*PI/1.5 is -n*120 degrees, so each seed vector yields its 0, -120 and -240 degree
		// copies in slots base, base+1 and base+2.
		for(int n = 0; n < 3; ++n){
			c[1 + n] = uu.rotate(-n*Math.PI/1.5);
			c[4 + n] = ud.rotate(-n*Math.PI/1.5);
			c[7 + n] = du.rotate(-n*Math.PI/1.5);
			c[10 + n] = dd.rotate(-n*Math.PI/1.5);
			c[13 + n] = dd1.rotate(-n*Math.PI/1.5);
			c[16 + n] = uu1.rotate(-n*Math.PI/1.5);
		}
		POINT[] p = new POINT[4];
		for(int i = 0; i < 12; ++i){
			int[] orbit = I19Circles.orbits3_[i];
			for(int j = 0; j < 3; ++j){
				p[j] = GLtoWin(c[orbit[j]].x_, c[orbit[j]].y_);
			}
			regionss[0][i] = new REGIONEX(p, 3);
		}
		for(int i = 0; i < 6; ++i){
			int[] orbit = I19Circles.orbits4_[i];
			for(int j = 0; j < 4; ++j){
				p[j] = GLtoWin(c[orbit[j]].x_, c[orbit[j]].y_);
			}
			regionss[1][i] = new REGIONEX(p, 4);
		}
	}

	protected void RotateF(int no,int by,int count)
	{
		// The count is taken against the cycle: by = 1 with fCycle_ 3 permutes 2 steps.
		puzzle_.permute3(no,fCycle_ - by);
	}

	protected void RotateV(int no,int by,int count)
	{
		puzzle_.permute4(no,vCycle_ - by);
	}

	
	protected boolean OnRandom_()
	{
		return false;
	}

}
