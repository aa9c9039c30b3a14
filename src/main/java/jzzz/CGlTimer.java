/*
 * Time-driven rotation. Init sets the axis, angle and start time. Each Tick rebuilds matrix_ as a
 * rotation by the elapsed angle, optionally with pause margins and a rise along the axis. Tick
 * returns true once the full angle or the tick limit is reached.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

//---------------------------------------------------------------------------
//
//	CGlTimer.java : ひねり等アニメーションテンポラリファイル
//


public class CGlTimer {
	public CVector3D			 axis_ = new CVector3D();
	public CVector3D			 raiseV_ = new CVector3D();
	public double				 angle_;
	public CMatrix3D			 matrix_ = new CMatrix3D();
	public CMatrix3D			 m0_ = new CMatrix3D();
	public double				 phase_ = 0;
	public int					 data_ = 0;
	private double				 dm_ = 0;
	private double				 margin_ = 0;
	private double				 raiseHeight_ = 0;
	long						 stTime_ = 0;
	private int					 duration_;
	private int					 count_ = 0;

	public CGlTimer(int duration) {
		// Non-positive durations fall back to 100 ms per quarter turn.
		duration_ = duration <= 0 ? 100 : duration;
	}
	public void Init(CVector3D axis, double angle) {
		Init(axis, angle, 0);
	}
	public void Init(CVector3D axis, double angle, double raiseHeight) {
		m0_.setIdentity();
		if (axis == null) {
			axis_ = null;
		} else {
			// A negative angle is stored as its size, with the axis reversed.
			if (angle < 0) {
				axis_ = axis.mul(-1.0);
				angle_ = -angle;
			} else {
				axis_ = new CVector3D(axis);
				angle_ = angle;
			}
			raiseV_ = new CVector3D(axis_);
		}
		// Resets the margin and rise, so SetMargin must be called after Init.
		count_ = 0;
		stTime_ = System.currentTimeMillis();
		phase_ = 0;
		margin_ = 0;
		raiseHeight_ = raiseHeight;
		dm_ = 0;
	}
	void SetMargin(double margin) {
		//アニメーションの始端、終端にmarginの割合の休み時間を設ける
		if (0 < margin && margin < 0.5) {
			margin_ = angle_ * margin; //角度で設定
			// Example: margin 0.1 of angle_ π/2 gives margin_ ≈ 0.157 and dm_ = 1.25, so the
			// middle span maps onto 0..angle_.
			dm_ = 1 / (1 - margin * 2);
		} else {
			margin_ = 0;
			dm_ = 0;
		}
	}
	double GetPhase() {
		return phase_ / angle_;
	}
	double GetTickAngle() {
		matrix_.copy(m0_);
		++count_;
		double angle = GetAnimAngle();
		// -1 marks the end: after 10000 ticks, or once the full angle is reached.
		phase_ = count_ < 10000 && angle < angle_ ? angle : -1;
		return phase_;
	}
	public boolean Tick() {
		double ang = GetTickAngle();
		if (ang >= 0) {
			if (margin_ != 0) {
				if (ang < margin_) {
					ang = 0;
				} else if (ang > angle_ - margin_) {
					ang = angle_;
				} else {
					ang = (ang - margin_) * dm_;
				}
			}
			if (axis_ != null) {
				matrix_.rotate(axis_, ang);
				if(raiseHeight_ != 0) {
					// h rises from 0 to 1 at half the angle and falls back; for angle_ π and ang
					// π/4, h = 0.5.
					double h = ang <angle_/2.0 ? ang : angle_-ang;
					h = h / (angle_/2.0);
					raiseV_.copy( axis_ );
					raiseV_.setScalar( raiseHeight_ * h);
					matrix_.translate( raiseV_ );
				}
			}
			return false;
		}
		return true;
	}
	double GetAnimAngle() {
		long tt = (int) (System.currentTimeMillis() - stTime_);
		//通常の回転はすべて90度回転する時間で行う
		return Math.PI / 2 * tt / duration_;
	}

	//duration を変更
	public void SetDuration( int duration_ ) {
		this.duration_ = duration_;
	}
};
