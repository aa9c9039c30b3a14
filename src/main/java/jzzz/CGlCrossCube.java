/*
 * Builds the moving-piece matrices for a twist of a cross-shaped cube in three stages chosen from
 * the twist angle: the twisted part rises, turns a quarter turn about Z, then sinks back. Flap
 * matrices fold about hinges while rising and unfold while sinking, and every result is finally
 * placed by the twist's orientation matrix.
 */
package jzzz;

import jgeo.CMatrix3F;

public abstract class  CGlCrossCube extends CGlHexa {
	protected static final float thickness_=0.15f;
	protected static final float ph0_=0.30f;
	protected static final float ph1_=0.70f;

	protected  CMatrix3F orientMatrices_[]=new CMatrix3F[24];

	public CGlCrossCube(CHexaObj obj){
		super(obj);

		for(int i=0;i<24;i++){
			orientMatrices_[i]=new CMatrix3F(getOrientMatrix(i));
			// 0.5773502691896257 is 1/sqrt(3).
			orientMatrices_[i].scale_(0.5773502691896257);
			orientMatrices_[i].mul_(mv_);
		}
	}

	protected void setTwistMatrices0( float radius, float shift,CMatrix3F fs[],double angle,boolean f)
	{
		// Example: angle 0.5*PI gives u=0.5, stage 1, local u=(0.5-0.3)/0.4=0.5 and anglex=PI/4.
		float u=(float)(angle/Math.PI);
		fs[0].setIdentity();

		int phase=(u<ph0_)?0:((u<=ph1_)?1:2);
		float depth=0,anglex=0;
		switch(phase){
		case 0:
			u=u/ph0_;
			depth=thickness_*u;
			anglex=0;
			break;
		case 1:
			u=(u-ph0_)/(ph1_-ph0_);
			depth=thickness_;
			anglex=(float)(u*Math.PI/2);
			break;
		case 2:
			u=(u-ph1_)/(1-ph1_);
			depth=thickness_*(1-u);
			anglex=(float)Math.PI/2;
			break;
		}

		// Translating, rotating and translating back turns fs[0] about a Z axis through
		// (radius,-radius), while depth lifts it.
		fs[0].translate_(radius,-radius,depth);
		fs[0].rotateZ_((twistDir_)?-anglex:anglex);
		fs[0].translate_(-radius,radius,0);
		// Fold angles: in stage 0 both grow from 0 to PI/2, in stage 1 both stay PI/2, in stage 2
		// angle1 falls back to 0 while angle2 stays PI/2.
		float angle1=(float)Math.PI/2,angle2=(float)Math.PI/2;
		switch(phase){
		case 0:
			angle1=angle2=(float)(Math.PI/2*u);
			break;
		case 1:
			break;
		case 2:
			angle1=(float)(Math.PI/2*(1-u));
			break;
		}
		float offset=0.85f;
		// twistDir_ chooses whether the hinges lie along Y or along X.
		if(!twistDir_){
			if(phase==2){
				fs[1].setIdentity();
				fs[1].translate_(-shift,0,-offset);
				fs[1].rotateY_(Math.PI/2-angle1);
				fs[1].translate_(shift,0,offset);
				fs[1].mul_(fs[0]);
			}
			else{
				// fs[1] equals fs[0] except in stage 2, where its hinge at shift turns by
				// PI/2-angle1.
				fs[1].copy_(fs[0]);
			}

			fs[2].setIdentity();
			fs[2].translate_(offset,0,-offset);
			fs[2].rotateY_(angle2);
			fs[2].translate_(-offset,0,offset);
			fs[2].mul_(fs[0]);

			if(f){
				fs[3].setIdentity();
				fs[3].translate_(-offset,0,-offset);
				fs[3].rotateY_(-angle2);
				fs[3].translate_(offset,0,offset);
				fs[3].mul_(fs[1]);

				fs[4].setIdentity();
				fs[4].translate_(0,offset,-offset);
				fs[4].rotateX_(-angle1);
				fs[4].translate_(0,-offset,offset);
				fs[4].mul_(fs[0]);

				if(phase==2){
					fs[5].setIdentity();
					fs[5].translate_(offset,0,-shift);
					fs[5].rotateY_(angle1-Math.PI/2);
					fs[5].translate_(-offset,0,shift);
					fs[5].mul_(fs[2]);
				}
				else{
					fs[5].copy_(fs[2]);
				}
			}
		}else{

			if(phase==2){
				fs[1].setIdentity();
				fs[1].translate_(0,shift,-offset);
				fs[1].rotateX_(Math.PI/2-angle1);
				fs[1].translate_(0,-shift,offset);
				fs[1].mul_(fs[0]);
			}
			else{
				fs[1].copy_(fs[0]);
			}

			fs[2].setIdentity();
			fs[2].translate_(0,-offset,-offset);
			fs[2].rotateX_(angle2);
			fs[2].translate_(0,offset,offset);
			fs[2].mul_(fs[0]);

			if(f){
				fs[3].setIdentity();
				fs[3].translate_(0,offset,-offset);
				fs[3].rotateX_(-angle2);
				fs[3].translate_(0,-offset,offset);
				fs[3].mul_(fs[1]);

				fs[4].setIdentity();
				fs[4].translate_(-offset,0,-offset);
				fs[4].rotateY_(-angle1);
				fs[4].translate_(offset,0,offset);
				fs[4].mul_(fs[0]);

				if(phase==2){
					fs[5].setIdentity();
					fs[5].translate_(0,-offset,-shift);
					fs[5].rotateX_(angle1-Math.PI/2);
					fs[5].translate_(0,offset,shift);
					fs[5].mul_(fs[2]);
				}
				else{
					fs[5].copy_(fs[2]);
				}

			}
		}

		// Only three matrices are set when f is false, so fs needs six entries only when f is
		// true; twistNo_ must index the 24 orientation matrices.
		for(int i=0;i<(f?6:3);i++){
			fs[i].mul_(orientMatrices_[twistNo_]);
		}
	}
}
