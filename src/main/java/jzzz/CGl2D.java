package jzzz;

import jgeo.CVector3D;

/**
 * Class to draw a two-dimensional puzzle.
 */
public abstract class CGl2D extends CGlObj
{
	/** shift flag of the current dot */
	protected boolean isShift_=false;

	/** twisting type: 1:vertex 2:edge otherwise:face */
	protected int twistType_=0;

	/** construct */
	public CGl2D(IObj3D obj3d,CColor[] colorTable)
	{
		super(obj3d,colorTable,null,null,null,null,null,null,null);
	}

	//***********************************************************
	// Twisting routines to set supplemental parameters.
	//***********************************************************

	/**
	 * Set twisting side.
	 */
	public void SetCurDot(int phase,int maskno)
	{
		splitInfo_=-1;
		if(maskno<0)
		{
			return;
		}
		isShift_=(maskno&0x1000000)!=0;
		int maskno2=maskno&0xfcffffff;
		// The phase goes in the top four bits above the mask number; the shift flag is kept
		// separately in isShift_.
		splitInfo_=(phase<<28)|maskno2;
	}

	/**
	 * Capture a vector to twist and calculate animation timer.
	 * Arguments: twist type(v/e/f), twist no, twist direction
	 */
	public void TwistAnimation(int twistType,int no,boolean dir)
	{
		twistDir_=dir;
		twistNo_=no;
		twistType_=twistType;

		double theta=0.;
		CVector3D v=new CVector3D(0,0,1);
		switch(twistType)
		{
			case 1:
				// One step turns by a full turn divided by the cycle of the vertex, edge or face.
				theta=2*Math.PI/GetPolyhedra().GetCycleV();
				break;
			case 2:
				theta=2*Math.PI/GetPolyhedra().GetCycleE();
				break;
			default:
				theta=2*Math.PI/GetPolyhedra().GetCycleF();
				break;
		}
		state_|=0x40000000;
		// The reverse direction flips the rotation axis and sets bit 0 of state_.
		if(dir)
		{
			v=v.mul(-1.);
			state_|=1;
		}
		twistTimer_.Init(v,theta,0);
	}
}
