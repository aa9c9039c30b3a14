/*
 * Adapts the octagon cube model to the applet's polyhedron object: it picks the cube variant from
 * the rotation type and polyhedron number, attaches a GL drawable, and sends face and edge
 * rotations to cube twists.
 */
package jzzz;

public class C48OctagonsCubeObj extends COctagonsCubeObj {
    private int type_ = 0;
    private C48OctagonsCube cube_;
    private CGl48OctagonsCube gl_;

    public C48OctagonsCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
        super(type, cmaif);
        // Each row is rotation type, polyhedron number and cube type code; a pair that matches no
        // row leaves code 0.
        int[][] cc = {
                {  4,  72,  0x0 },
                {  4,  73,  0x1 },
                {  4,  74,  0x2 },
                {  5,  6,   0x10 },
                {  5,  7,   0x11 },
                {  5,  8,   0x12 },
        };
        int c = 0;
        int rt = GetRotType();
        int pn = GetPolyhedraNo();
        for (int i = 0; i < cc.length; i++) {
            if (rt == cc[i][0] && pn == cc[i][1]) {
                c = cc[i][2];
                break;
            }
        }

        cube_ = new C48OctagonsCube(c);
        gl_ = new CGl48OctagonsCube(this, cube_);
        this.SetDrawable(gl_);
    }

    /**
     * Both move kinds permute cycles of 8 cells.
     */
    public int GetCycleF() {
        return 8;
    }

    public int GetCycleE() {
        return 8;
    }

    public void InitObj() {
        super.InitObj();
    }

    public void InitFacets() {
        cube_.init();
    }

    public boolean IsInitialized() {
        // The reset state counts as any solved arrangement, recoloured or not.
        return cube_.isSolved();
    }

    protected void RotateF(int face, int dir, int cycleNo) {
        // Face moves use orbit slots 12-17, and the direction is passed as 8 - dir.
        cube_.twist(12 + face, 8 - dir);
    }

    protected void RotateE(int edge, int dir, int cycleNo) {
        cube_.twist(edge, 8 - dir);
    }

    protected boolean OnRandom_() {
        return false;
    }

    protected void SetGlColors() {
        gl_.setColors();
    }
}
