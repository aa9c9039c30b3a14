/*
 * Common base for octahedron renderers: passes the octahedron colour, vector and link tables to
 * CGlObj. It also turns a twist request into an axis and angle for twistTimer_, and sets the state
 * bits that drawers such as CGlOctaSlide read.
 */
package jzzz;

import jgeo.CVector3D;

public abstract class CGlOcta_ extends CGlObj implements COctaInterface
{

  public CGlOcta_(IObj3D puzzle)
  {
    super(puzzle, octaColorRefs_, fVectors_, vVectors_, eVectors_, fvLinks_,
        feLinks_, vfLinks_, null);
    borderWidth_ = 0.5 / 64.0;
  }

  @Override
  public void TwistAnimation(int mouseArea, int twistNo,boolean direction)
  {
    // twistNo_ and twistDir_ keep the request as received, before any decoding below.
    twistNo_ = twistNo;
    twistDir_ = direction;
    // In area 2 without mask 2, bit 0 flips the direction and the rest is divided by the
    // dimension: 7 with GetDim() 2 flips it and gives axis 1.
    if(mouseArea == 2 && GetMask(2) == 0)
    {
      if((twistNo & 1) != 0)
      {
        direction = !direction;
      }
      twistNo >>= 1;
      twistNo /= GetDim();
    }
    double twistAngle = Math.PI / 2;
    CVector3D Vector = new CVector3D();

    switch(mouseArea)
    {
    case 1:
    {
      // Vertex axes 3..5 are axes 2..0 reversed; the turn is π/2.
      Vector = new CVector3D(COctaBase.vVectors_[twistNo < 3 ? twistNo : 5 - twistNo]);
      if(twistNo >= 3)Vector.mul_(-1.0);
      break;
    }
    case 2:
    {
      CVector3D v = new CVector3D();
      // Indices 6..11 reuse axes 5..0 reversed; axes 0..3 average an edge diagonal with +z, so for
      // example axisNo 0 normalises (-r2, r2, 0) + (0, 0, 1); the turn is π.
      final int axisNo = twistNo >= 6 ? 11 - twistNo : twistNo;
      if(axisNo < 4)
      {
        //辺
        final double r2 = Math.sqrt(2) / 2;
        v = new CVector3D(((axisNo != 0 && axisNo != 3) ? r2 : -r2), 
            (axisNo < 2 ? r2 : -r2), 0.0);
        
        CVector3D w = new CVector3D(0.0, 0.0, 1);
        v.add_(w);
        v.mul_(0.5);
        v.normalize();
      }
      else if(axisNo == 5)
      {
        //面対辺
        v = new CVector3D(1.0, 0.0, 0.0);
      }
      else
      {
        //面
        v = new CVector3D(0.0, 1.0, 0.0);
      }
      Vector = new CVector3D(v);
      if(twistNo >= 6)Vector.mul_(-1.0);
      twistAngle = Math.PI;
      break;
    }
    default:
    {
      Vector = new CVector3D(COctaBase.fVectors_[twistNo < 4 ? twistNo : 7 - twistNo]);
      if(twistNo >= 4)Vector.mul_(-1.0);
      twistAngle = Math.PI * 2.0 / 3.0;
      break;
    }
    }
    // Bit 30 starts the twist animation; bit 0 records that the axis was reversed.
    state_ |= 0x40000000;
    if(direction)
    {
      Vector = Vector.mul(-1.0);
      state_ |= 1;
    }
    twistTimer_.Init(Vector,twistAngle);

  }


}
