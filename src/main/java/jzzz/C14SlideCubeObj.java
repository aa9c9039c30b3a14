/*
 * Wraps C14SlideCube for the cube view. The constructor maps the rotation type, and for edge turns
 * the polyhedron number, to a cube type, then builds the model and its GL drawable. The face,
 * vertex and edge rotation hooks all forward to twist with the cycle length minus the requested
 * turn.
 */
package jzzz;

public class C14SlideCubeObj extends CHexaObj {
    private int type_ = 0;
    private C14SlideCube cube_;
    private CGl14SlideCube gl_;
    /**
     * These cycle lengths equal the orbit lengths of the matching cube types: 24 for faces, 12 for
     * vertices, and 24 or 48 for edges.
     */
    private int cycleF_ = 4 * 6;
    private int cycleV_ = 3 * 4;
    private int cycleE_ = 4 * 6;

    public
    C14SlideCubeObj(CPolyhedraType p, CMainAppletIF b) {
        super(p, b);
        type_ = 0;
        switch (GetRotType()) {
        default:
            type_ = 0;
            break;
        case 2:
            type_ = 1;
            break;
        case 4:
            type_ = GetPolyhedraNo() == 42 ? 3 : 2;
            // Polyhedron 42 selects edge type 3, whose orbits hold 48 cells.
            cycleE_ = type_ == 3 ? 4 * 12 : 4 * 6;
            break;
        }
        cube_ = new C14SlideCube(type_);
        SetDrawable(gl_ = new CGl14SlideCube(this, cube_));

    } /*}}}*/

    @Override public int GetCycleF() /*{{{*/
    {
        return cycleF_;
    }

    /*}}}*/

    @Override public int GetCycleV() /*{{{*/
    {
        return cycleV_;
    }

    /*}}}*/

    @Override public int GetCycleE() /*{{{*/
    {
        return cycleE_;
    }

    /*}}}*/

    @Override public void InitObj() /*{{{*/
    {
        super.InitObj();
        stack_.InitStackConf(2);
    } /*}}}*/

    @Override public void InitFacets() /*{{{*/
    {
        cube_.init();
    } /*}}}*/

    @Override public boolean IsInitialized() {
        return cube_.isSolved();
    }

    @Override protected void RotateF(int fn, int r, int b) /*{{{*/
    {
        // r = 1 twists by 23 steps; r = 0 passes the full 24, which is still within twist's
        // accepted range.
        cube_.twist(fn, cycleF_ - r);
    } /*}}}*/

    @Override protected void RotateV(int fn, int r, int b) /*{{{*/
    {
        cube_.twist(fn, cycleV_ - r);
    } /*}}}*/

    @Override protected void RotateE(int fn, int r, int b) /*{{{*/
    {
        cube_.twist(fn, cycleE_ - r);
    } /*}}}*/

    @Override protected boolean OnRandom_() /*{{{*/
    {
        return false;
    } /*}}}*/

    @Override protected void SetGlColors() /*{{{*/
    {
        gl_.setColors();
    } /*}}}*/

} /*}}}*/
/* vim:set foldmethod=marker et sw=4 ts=4 tags=TAGS: */
//EOF
