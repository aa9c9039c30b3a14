/*
 * Builds the vertex and index tables for four equal circles. Their centres sit at distance
 * radius*sqrt(2) on the +y, +x, -y and -x axes. Each circle takes 48 points: the centre, 23 rim
 * points at 15 degree steps, and 24 inner points at radius-angle. The rim point at step 15 is left
 * out and taken from the neighbouring circle instead. Pie triangles fan from the centre over the
 * inner points. Frame quads join the rim to the inner ring.
 */
package jzzz;

import jgeo.CVector2D;

class C4CirclesShape extends CCirclesShape {

  C4CirclesShape(double radius, double angle) {
    super(4,192);
    CVector2D vLower = new CVector2D(0, radius);
    CVector2D vLowerTop = new CVector2D(0, radius-angle);

    double rUpper = radius*Math.sqrt(2);

    // Point 0 of circle 0 is its centre, (0, rUpper).
    new CVector2D(0, rUpper).toFloatArray(vertices0_, 0);

    int idx=2;
    for(int i=0; i<24; ++i){
      // Step 15 gets no rim point, so the 23 remaining rim points fill points 1 to 23. frameIndex
      // takes that point from the neighbouring circle instead.
      if(i!=15){
        CVector2D v = vLower.rotate(-Math.PI*i/12);
        v.y_ += rUpper;
        v.toFloatArray(vertices0_,idx);
        idx+=2;
      }
      CVector2D vTop = vLowerTop.rotate(-Math.PI*i/12);
      vTop.y_ += rUpper;
      // Inner points always go at floats 48 onward (points 24 to 47), one for each of the 24
      // steps.
      vTop.toFloatArray(vertices0_,48+i*2);
    }

    // the other three circles are rotated copies of the first one
    idx=96;
    for(int j=1; j<4; ++j){
      int idxS = 0;
      for(int i=0; i<48;++i,idxS+=2,idx+=2){
        float vx = vertices0_[idxS];
        float vy = vertices0_[idxS+1];
        switch(j){
        // Circle 1 is circle 0 rotated by -90 degrees, (x,y) to (y,-x). Circle 3 below is rotated
        // by +90 degrees. The default case, circle 2, is rotated by 180 degrees.
        case 1:
          vertices0_[idx] = vy;
          vertices0_[idx+1] = -vx;
          break;
        case 3:
          vertices0_[idx] = -vy;
          vertices0_[idx+1] = vx;
          break;
        default:
          vertices0_[idx] = -vx;
          vertices0_[idx+1] = -vy;
          break;
        }
      }
    }
    // The four copies must fill the vertex array exactly: 4 circles * 48 points * 2 floats = 384.
    // Any other total ends the program.
    if(idx!=vertices0_.length){
      System.err.println("errr "+idx);
      System.exit(0);
    }
    for(int i=0; i<4; ++i){
      short cIdx = (short)centerIndex(i);
      for(int j=0; j<24; ++j){
        pieIndices_[i][j][0] = cIdx;
        frameIndices_[i][j][3] = pieIndices_[i][j][1] = (short)pieIndex(i,j);
        frameIndices_[i][j][2] = pieIndices_[i][j][2] = (short)pieIndex(i,(j+1)%24);
      }
    }

    for(int i=0; i<4; ++i){
      for(int j=0; j<24; ++j){
        frameIndices_[i][j][0] = (short)frameIndex(i,j);
        frameIndices_[i][j][1] = (short)frameIndex(i,(j+1)%24);
      }
    }

    for(int i=0; i<4; ++i){
      for(int j=0; j<24; ++j){
        // Every index is multiplied by 3, so each table entry becomes an offset that moves three
        // entries per point.
        for(int k=0; k<3; ++k)
          pieIndices_[i][j][k] = (short)(pieIndices_[i][j][k]*3);
        for(int k=0; k<4; ++k)
          frameIndices_[i][j][k] = (short)(frameIndices_[i][j][k]*3);
      }
    }
  }

  private static int frameIndex(int id, int j) {
    // For j=15 the point comes from circle (id+3)&3, at its point 10. For id=0 that is 144+10=154.
    // Other steps skip the gap: j=14 gives point 15 and j=16 gives point 16.
    return j==15 ? (centerIndex(id+3)+10) : centerIndex(id)+1+(j>15?j-1:j);
  }

  private static int centerIndex(int id) {
    return 48*(id&3);
  }

  private static int pieIndex(int id, int j) {
    return centerIndex(id)+24+j;
  }

}
