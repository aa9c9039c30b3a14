/*
 * Geometry constants for the sphere model, inherited by implementing classes as implicitly static
 * final fields: a table of angles, small offsets and angles, and unit vectors built from their
 * sines and cosines.
 */
package jzzz;

import jgeo.CVector3D;

public interface CSph1Consts extends CMathConstants {
    /**
     * Ten ascending angles from 0 to PI/4; each pair taken from opposite ends sums to PI/4
     * (0.19494537 + 0.59045279 = 0.78539816), so the table mirrors itself about PI/8.
     */
    final double[] eAngles_ = {
        0, 0.19494537338642295, 0.2506158805569043, 0.25703499607052893, 0.29725136132120644,
        0.48814680207624184, 0.5283631673269193, 0.534782282840544, 0.5904527900110254, Math.PI / 4,
    };
    final double deltaAngle_ = 0.01308996938995747;
    final double angle_ = 0.6154797086703871;
    final double x0_ = 0.14670093926945352;
    final double z0_ = Math.sqrt(0.9569576688349202);
    final double x2_ = 0.20571742043863317;
    final double x3_ = 0.10938979974117861;
    final CVector3D p0_ = new CVector3D(0, 0.5773502691896258, 0.8164965809277261);
    final CVector3D p1_ = new CVector3D(0.23914631173810033, 0.5773502691896258, Math.sqrt(0.6094757082487301));
    final CVector3D p2_ = new CVector3D(0.11399957103988208, 0.702497009887844, 0.7024970098878438);
    final double h_ = Math.sin(angle_);
    final double h0_ = Math.sin(0.6023897392804297); // angle_ - deltaAngle_
    final double h1_ = Math.sin(0.6285696780603446); // angle_ + deltaAngle_
    final double w_ = Math.cos(angle_);   // w_*w_ = 2/3
    final double w0_ = Math.cos(0.6023897392804297);
    final double w1_ = Math.cos(0.6285696780603446);
    final CVector3D p3_ = new CVector3D(0.5773502691896258, 0.5773502691896258, 0.5773502691896258);
    /**
     * The z component is chosen so the vector has unit length: h0_² + h0_² + z² = 1.
     */
    final CVector3D p30_ = new CVector3D(h0_, h0_, Math.sqrt(1 - 2*h0_*h0_));
    /**
     * Also unit length: x² + h1_² + z² = (w1_² − h1_²) + h1_² + (1 − w1_²) = 1.
     */
    final CVector3D p31_ = new CVector3D(Math.sqrt(w1_*w1_ - h1_*h1_), h1_, Math.sqrt(1 - w1_*w1_));
    /**
     * Both vectors start in the XZ plane and are turned 45 degrees about Z, so their x and y
     * components come out equal.
     */
    final CVector3D p60_ = (new CVector3D(h0_, 0, w0_)).rotateZ(Math.PI/4);
    final CVector3D p61_ = (new CVector3D(h1_, 0, w1_)).rotateZ(Math.PI/4);
}
