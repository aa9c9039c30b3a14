/*
 * Draws one cube face while a vertex twist is animating. Each twisted part is drawn with the base
 * matrix, one of three matrices in m0_, or not at all, depending on where the part sits relative
 * to the twisting vertex.
 */
package jzzz;

import jgeo.CMatrix3D;

class CSateliteDinoCubeFace extends CHexaFace {

    CSateliteDinoCubeFace(CGlHexa glHexa) {
        super(glHexa);
    }

    @Override
    public void Draw2(CMatrix3D m, CMatrix3D pointsG2) {
        CGlSateliteDinoCube rc = (CGlSateliteDinoCube)GetGlObj();
        int v = CCubeBase.GetVertexIndex(faceIndex_, rc.twistNo_);
        boolean rotated;
        int n;
        // If the twisted vertex is not a corner of this face, the opposite vertex 7-twistNo_ is
        // used instead, and rotated marks that case.
        if (0<=v && v<=3) {
            rotated = false;
            n = CCubeBase.GetFaceIndex(rc.twistNo_, faceIndex_);
        } else {
            rotated = true;
            v = CCubeBase.GetVertexIndex(faceIndex_, 7-rc.twistNo_);
            n = CCubeBase.GetFaceIndex(7-rc.twistNo_, faceIndex_);
        }
        for(int j=0; j<numParts_; j++) {
            for(int i=0; i<n_; i++) {
                if (!part_[j][i].GetTwist()) {
                    part_[j][i].Draw2(m, pointsG2);
                } else {
                    // (4+i-v)&3 is corner i's position counted from vertex v. A result of -1 draws
                    // nothing.
                    int i2 = getMNo(j, 4+i-v&3, n, rotated);
                    if (i2==0) {
                        part_[j][i].Draw2(m, pointsG2);
                    } else if (1<=i2 && i2<=3) {
                        part_[j][i].Draw2(m, rc.m0_[i2-1]);
                    }
                }
            }
        }
    }

    /**
     * Unrotated: parts 0..2 at positions 0 or 3 stay fixed; otherwise n+1 selects a matrix, and
     * parts 1 and 2 move only at positions 2 and 1.
     */
    private int getMNo(int part, int v, int n, boolean rotated){
        if (!rotated) {
            if (0<=part && part<=2) {
                if (v==0 || v==3) {
                    return 0;
                }
            }
            switch(part) {
                case 0:
                    return n+1;
                case 1:
                    return v==2? n+1 : -1;
                case 2:
                    return v==1? n+1 : -1;
                default:
                    break;
            }
        } else {
            int n1 = -1;
            switch(part) {
                case 0:
                    n1 = v>=2? 1 : 0;
                    break;
                case 1:
                    if (v==3) {
                        n1 = 1;
                    } else if (v==1) {
                        n1 = 0;
                    }
                    break;
                case 2:
                    if (v==2) {
                        n1 = 1;
                    } else if (v==0) {
                        n1 = 0;
                    }
                    break;
                default:
                    break;
            }
            if (n1!=-1) {
                // Example: n=0 and n1=1 give (5-0-1)%3+1 = 2, which selects m0_[1].
                return (5-n-n1)%3+1;
            }
        }
        return -1;
    }

}
