/*
 * Tetrahedral puzzle object that keeps piece state in a CTetrahedron and draws it through a
 * CGlTetra. RotateE, RotateV and RotateF each fetch layer lists from the puzzle definition and
 * pass them to the tetrahedron's twistE or twistF.
 */
package jzzz;

public class CTetraObj extends CTetraObj_ {
    private CTetrahedron tetra_ = new CTetrahedron();

    CTetraObj(CPolyhedraType tetraType, CMainAppletIF a) {
        super(tetraType, a);
        GetPuzzleDef();
        // Pieces per face fix the model: fp / 3 layers, plus a centre piece when fp is not a
        // multiple of 3; e.g. fp = 10 gives 3 layers and a centre.
        int fp = GetFaceDef().GetNumPieces(true);
        int n = fp / 3;
        tetra_.Init(n, fp % 3 != 0);
        glTetra_ = new CGlTetra(this);
        SetDrawable(glTetra_);
    }

    public void InitFacets() {
        tetra_.InitCells();
    }

    public boolean IsInitialized() {
        return tetra_.IsInitialized();
    }

    protected void SetGlColors() {
        int faceCount = GetNumFaces();
        for (int i = 0; i < faceCount; i++) {
            int t = faces_[i];
            if (tetra_.hasCenter_) { // set center color
                glTetra_.SetFacetColor(i, 0, tetra_.GetCenterColor(t));
            }
            for (int n = 1; n <= tetra_.n_; n++) { // n-th layer
                for (int k = 0; k < 3; k++) {
                    // Layer colours are read rotated by v0_, ii = (k + v0_) mod 3, which holds
                    // while v0_ is 0..2; e.g. v0_ = 2, k = 1 in layer 2 reads cell 3 into GL facet
                    // 5.
                    int ii = k + v0_;

                    if (ii > 2)
                        ii -= 3;
                    int fc = tetra_.GetCellColor(t, (n - 1) * 3 + ii);
                    glTetra_.SetFacetColor(i, 1 + (n - 1) * 3 + k, fc);
                }
            }
        }
    }

    protected void RotateE(int iCube, int iTurn, int iLayer) {
        short ee[] = GetPuzzleDef().GetELayer(iLayer);
        tetra_.twistE(iCube, ee);
    }

    protected void RotateV(int iCube, int iTurn, int iLayer) {
        // Vertex twists use the face layer counted from the other end and the reverse turn 3 -
        // iTurn, e.g. with 3 layers iLayer 0 uses face layer 2, while the unchanged iLayer is
        // still passed on.
        int iii = GetPuzzleDef().GetNumLayers(0) - 1 - iLayer;
        short[] ff = GetPuzzleDef().GetFLayer(iii);
        tetra_.twistF(iCube, ff, 3 - iTurn, iLayer);
    }

    protected void RotateF(int iCube, int iTurn, int iLayer) {
        short[] ff = GetPuzzleDef().GetFLayer(iLayer);
        tetra_.twistF(iCube, ff, iTurn, iLayer);
    }

}
