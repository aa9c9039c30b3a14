/*
 * Holds a 2D outline as (x,z) float pairs and maps it into 3D: apply uses the 2x3 affine matrix m,
 * sets every vertex to height y, and writes into a buffer from allocate.
 */
package jzzz;

import jgeo.CVector2D;

////////////////////////////////////////////////////////////////////
// Shape in 2D zx plane
class CShape2D implements CMathConstants
{
 protected int numVertices_;
 protected float[] vertices0_;

 CShape2D(int numVertices_)
 {
  this.numVertices_=numVertices_;
  vertices0_=new float[this.numVertices_*2];
 }

 float[] allocate()
 {
  return new float[numVertices_*3];
 }

 public void apply(float[] m,float y,float[] v2)
 {
  apply_(m,y,vertices0_,v2,numVertices_*2);
 }

 /**
  * jv is a float offset, so vertex n is at 2n.
  */
 public CVector2D toVector(int jv)
 {
  return new CVector2D(vertices0_[jv],vertices0_[jv+1]);
 }

 public static void apply_(float[] m,float y,float[] v1,float[] v2,int vsize)
 {
  int h=0,i;float x,z;
  for(i=0;i<vsize;i+=2)
  {
   x=v1[i];z=v1[i+1];
   v2[h++]=m[0]*x+m[2]*z+m[4];
   v2[h++]=m[1]*x+m[3]*z+m[5];
   v2[h++]=y;
  }
 }
}
