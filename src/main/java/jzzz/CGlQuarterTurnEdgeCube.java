/*
 * Renders a cube puzzle on top of CGlHexa. The constructor builds 24 float orientation matrices
 * and a color buffer sized from the cube's cell count, which setColors fills for the current
 * orientation. TwistAnimation starts a turn of pi about ax_ and resets the timing and duplicate
 * counters that TwistCallback prints once the base class reports the turn finished. Drawing goes
 * through setColor and two polygon helpers that branch on shading_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

abstract class CGlQuarterTurnEdgeCube extends CGlHexa
{	
	private CQuarterTurnEdgeCube cube_;
	protected byte[] colors_=null;
	/**
	 * Indexed by orientation 0..23; filled once in the constructor and read-only afterwards.
	 */
	protected CMatrix3F[] om_=new CMatrix3F[24];
	protected static final CVector3D f1_=new CVector3D( 0.0, 0.0, 1.0);
	protected static final CVector3D v0_=new CVector3D(-1,1,1);
	protected static final CVector3D e2_=new CVector3D(0,1,1);
	protected long tt_=0;
	protected int tc_=0;
	protected int lastSide_=-1; // 裏表の判定のために，前回に表裏どちらが見えていたかを記録する
	protected int dupCounts_=0,dupCounts2_=0;
	protected float lastPhase_=-1;
	protected static final int bgc_=1;
	protected static final int bc_=3;
	protected static final int sc_ = 0;
	protected static final int hc_ = 2;
	protected boolean shading_=true;

	public CGlQuarterTurnEdgeCube(IObj3D view, CQuarterTurnEdgeCube c,double scale)
	{
		super(view);
		// Field initializers have already run after super(view), so shading_ is true here and both
		// flags are set.
		if(shading_){CGL.setFlag(0,true);CGL.setFlag(1,true);}

		cube_=c;
		colors_=new byte[cube_.numCells_];
		for(int i=0;i<24;i++){
			CMatrix3D m = new CMatrix3D(scale);
			m.mul(getOrientMatrix(i));
			// Product order is scale, then the orientation matrix, then mv_; reordering changes
			// the composed transform.
			m.mul(mv_);om_[i]=new CMatrix3F(m);
		}
	}
	void setColors()
	{
		cube_.getColors(getOrient(),colors_);
	}

	//////////////////////////////////////////////////
	// Edge Quarter turns
	// 
	protected CVector3D ax_=new CVector3D(0.0,0.0, +1.0); // +z axis
	@Override
	public void TwistAnimation(int snum,int twistNo,boolean twdir){
		twistDir_=twdir;
		twistNo_=twistNo;
		double angle = Math.PI;
		state_|=0x40000000; // twisting flag
		twistTimer_.Init(ax_,angle,0);
		lastPhase_=-1;
		tc_=0;tt_=0;
		dupCounts_=0;dupCounts2_=0;
		lastSide_=-1;
	}
	@Override
	public boolean TwistTick(){
		return super.TwistTick();
	}
	@Override
	public void SetCurDot(int fsel,int inf){
		splitInfo_=-1;
		if(inf>=0){
			// Clears bits 24 and 25 of inf; a negative inf leaves splitInfo_ at -1.
			splitInfo_=inf&(~0x03000000);
		}
	}
	@Override
	public boolean TwistCallback(){
		if(super.TwistCallback()==false)return false;
		// If tc_ is 0 the double division yields NaN rather than throwing.
		CTracer.println("tc_ = "+tc_+",tt_="+tt_+",average="+(double)tt_/tc_+" ms, dup="+dupCounts_+","+dupCounts2_);
		return true;
	}

	// shade 切り替え用
	protected void setColor(int col)
	{
		if(shading_){
			CGL.setAmbient_(col,0.7);
			CGL.setEmission_(col,0.55);
		}else{
			CGL.setColor_(col);
		}
	}
	protected void drawPolygon(float[]vertices,short[] vn,int vnsz)
	{
		if(shading_){
	    	CGL.gl_.glBegin(9); // GL_POLYGON
	    	for(int i=0;i<vnsz;i++){
	    		short v0=vn[i];
	    		// The vertex position doubles as its normal, so lighting follows the direction
	    		// from the origin.
	    		CGL.setNormal_(vertices[v0],vertices[v0+1],vertices[v0+2]);
	    		CGL.glVertex_(vertices[v0],vertices[v0+1],vertices[v0+2]);
	    	}
	    	CGL.gl_.glEnd();
		}else{
			CGL.drawPolygon_(vertices,vn,0,vnsz);
		}	    			
	}
	protected void drawPolygon2(float[]vertices,short[] vn,int vnsz)
	{
		if(shading_){
			float[]n={0,0,0};
	    	CGL.gl_.glBegin(9); // GL_POLYGON
			for(int i=0;i<vnsz;i++){
				int v0=vn[i];
				// Sums vertex positions into one face normal; e.g. (1,0,0) and (0,1,0) average to
				// (0.5,0.5,0).
				for(int j=0;j<3;j++)n[j]+=vertices[v0+j];				
			}
			for(int j=0;j<3;j++)n[j]/=vnsz;
			CGL.setNormal_(n[0],n[1],n[2]);
			for(int i=0;i<vnsz;i++){
				int v0=vn[i];
	    		CGL.glVertex_(vertices[v0],vertices[v0+1],vertices[v0+2]);
			}
	    	CGL.gl_.glEnd();
		}else{
			CGL.drawPolygon_(vertices,vn,0,vnsz);
		}
	}
}
