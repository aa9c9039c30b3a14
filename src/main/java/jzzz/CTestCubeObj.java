/*
 * Hexahedral puzzle object that draws through a CGlTestCube, does no facet setup, and reports
 * IsInitialized as false every time.
 */
package jzzz;

/**
 * Test cube object.
 */
public class CTestCubeObj extends CHexaObj {

    private CGlTestCube gl_ = new CGlTestCube(this);

    public CTestCubeObj(CPolyhedraType polyhedraType, CMainAppletIF a) {
        super(polyhedraType, a);
        SetDrawable(gl_);
    }

    public void InitObj() {
        super.InitObj();
    }

    public boolean IsInitialized() {
        return false;
    }

    protected void SetGlColors() {
        gl_.setColors();
    }

    public void InitFacets() {
    }

}
