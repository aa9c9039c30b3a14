/*
 * Builds four quarter-face vertices: three fixed points at z = 1 go through a scale, the
 * face-and-orientation matrix and mv_, and getVertex supplies the third.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGlMixupQuarterFace extends CGlMixupQuarter {
  CGlMixupQuarterFace(int faceNo, int orientNo) {
      CMatrix3D mat = new CMatrix3D(0.8051965355949925);

      mat.mul(getOrientMatrix(faceNo,orientNo));
      mat.mul(mv_);
      setVertices(new CVector3D[] {
	          (new CVector3D(0,0,1)).mul(mat),
		  (new CVector3D(-0.4142135623730951,0,1)).mul(mat),
		  getVertex(faceNo,orientNo),
		  (new CVector3D(0,0.4142135623730951,1)).mul(mat) 
    	    });
    }
}
