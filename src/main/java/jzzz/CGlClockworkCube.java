/*
 * Animates cube twists using two matrices, which rotate about the timer axis by 2/3 and 1/3 of the
 * current phase and then apply the view rotation; a 3*pi/2 phase gives pi and pi/2. TwistAnimation
 * starts a 3*pi/2 turn about the face vector, negated when dir is set.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

//=======================================================================
public class CGlClockworkCube	extends CGlCube
{
	public CGlClockworkCube(IObj3D obj)
	{
		super(obj);
	}
	CMatrix3D m1_ = new CMatrix3D(), m2_ = new CMatrix3D();
	public void PrepareDraw2(CMatrix3D rot, CMatrix3D rot2)
	{
		double angle = twistTimer_.phase_;

		m1_.setIdentity();
		m1_.rotate(twistTimer_.axis_, angle * 2 / 3);
		m1_.mul(rot);

		m2_.setIdentity();
		m2_.rotate(twistTimer_.axis_, angle / 3);
		m2_.mul(rot);
	}
	public void TwistAnimation(int level, int curDot, boolean dir)
	{
		twistDir_ = dir;
		twistNo_  = curDot;


		double phase_ = Math.PI * 1.5;
		CVector3D v = CCubeInterface.fVectors_[curDot];
		state_ |= 0x40000000;
		if(dir){
			v = v.mul(-1.);
			state_ |= 1;
		}
		twistTimer_.Init(v, phase_, 0);
	}
	public CHexaFace FaceInstance()
	{
		return(new CClockworkCubeFace(this));
	}
}
