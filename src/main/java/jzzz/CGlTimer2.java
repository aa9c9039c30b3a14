/*
 * Time-driven two-stage rotation. Tick first turns by angle1_ about axis1_. It then keeps that
 * full turn in m0_ and adds a turn about the z axis, signed by angle0, until angle0_ + angle1_ is
 * covered.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

//---------------------------------------------------------------------------
//
//	CGlTimer2.java : ひねり等アニメーションテンポラリファイル
//

public class CGlTimer2 {
	public CGlTimer2(int duration) {
		duration_ = duration <= 0 ? 100 : duration;
	}
	public void Init(CVector3D axis0, double angle0, CVector3D axis1,
	double angle1) {
		matrix_.setIdentity();
		// Only the sign of angle0 sets the axis; its size becomes angle0_.
		if (angle0 < 0) {
			axis0_ = new CVector3D(0, 0, -1);
			angle0_ = -angle0;
		} else {
			axis0_ = new CVector3D(0, 0, 1);
			angle0_ = angle0;
		}
		if (angle1 < 0) {
			axis1_ = axis1.mul(-1.0);
			angle1_ = -angle1;
		} else {
			axis1_ = new CVector3D(axis1);
			angle1_ = angle1;
		}
		angle2_ = angle0_ + angle1_;
		count_  = 0;
		stTime_ = System.currentTimeMillis();
		m0_.setIdentity();
		m0_.rotate( axis1_, angle1_ );
	}
	public boolean Tick() {
		double ang = GetAnimAngle();
		++count_;
		// Example: with angle1_ π/2, angle0_ π/3 and duration 100, ang is 3π/4 after 150 ms, so
		// the z turn is π/4.
		if (count_ < 1000 && ang < angle0_ + angle1_) {
			if( ang<angle1_ ) {
				matrix_.setIdentity();
				matrix_.rotate(axis1_, ang);
			} else {
				matrix_.copy(m0_);
				matrix_.rotate(axis0_, ang - angle1_);
			}
			return false;
		} else {
			// Past the end, or after 1000 ticks, matrix_ holds the final pose.
			matrix_.copy(m0_);
			matrix_.rotate(axis0_, angle0_);
			return count_ > 1000 || ang >= angle2_;
		}
	}
	double GetAnimAngle() {
		long tt = (int) (System.currentTimeMillis() - stTime_);
		//通常の回転はすべて90度回転する時間で行う
		return Math.PI / 2 * tt / duration_;
	}

	public CVector3D			 axis0_ = null;
	public CVector3D			 axis1_ = null;
	public double				 angle0_ = 0;
	public double				 angle1_ = 0;
	public double				 angle2_ = 0;
	public CMatrix3D			 matrix_ = new CMatrix3D();
	private CMatrix3D			 m0_ = new CMatrix3D();
	public int					 data_ = 0;
	private long				 stTime_ = 0;
	private int					 duration_;
	private int					 count_ = 0;

	//duration を変更
	public void SetDuration( int duration_ ) {
		this.duration_ = duration_;
	}
};
