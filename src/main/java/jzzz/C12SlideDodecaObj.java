/*
 * Wraps C12SlideDodeca as the applet's polyhedron object. The constructor derives the puzzle type
 * from the polyhedron number and rotation type. Every face, vertex or edge rotation becomes a
 * twist by slice depth.
 */
package jzzz;

public class C12SlideDodecaObj extends CDodecaObj_ implements CDodecaLinks {

    @Override
    public int GetCycleF() {
        // Rotation-type bit 1 marks face axes, bit 2 vertex axes and bit 4 edge axes; when the bit
        // is set, the cycle equals the orbit length.
        if ((GetRotType() & 1) != 0) {
            return dodeca_.olen_;
        }
        return super.GetCycleF();
    }

    @Override
    public int GetCycleV() {
        if ((GetRotType() & 2) != 0) {
            return dodeca_.olen_;
        }
        return super.GetCycleV();
    }

    @Override
    public int GetCycleE() {
        if ((GetRotType() & 4) != 0) {
            return dodeca_.olen_;
        }
        return super.GetCycleE();
    }

    private CGl12SlideDodeca gl_ = null;
    private C12SlideDodeca dodeca_ = null;

    protected C12SlideDodecaObj(CPolyhedraType key, CMainAppletIF mainApplet) {
        super(key, mainApplet);
        //ffType index [0-6]
        int no = this.GetPolyhedraNo();
        int ffType = 0;
        // Rotation types other than 4 and 2 keep type 0, the face-axis puzzle.
        switch (GetRotType()) {
            case 4:
                ffType = no - (329 - 306);
                break;
            case 2:
                ffType = no - (338 - 269);
                break;
        }
        dodeca_ = new C12SlideDodeca(ffType);
        // Type 0 (olen_ 10) skips this call; type 4 (30) passes 1 and type 6 (40) passes 2.
        if (dodeca_.olen_ >= 16) CStack.InitStackConf(dodeca_.olen_ >= 32 ? 2 : 1);
        gl_ = new CGl12SlideDodeca(this, dodeca_);
        this.SetDrawable(gl_);
    }

    @Override
    public void InitObj() {
        super.InitObj();
    }

    @Override
    public void InitFacets() {
        dodeca_.init();
    }

    @Override
    protected void SetGlColors() {
        gl_.setColors(f0_, v0_);
    }

    @Override
    public boolean IsInitialized() {
        return dodeca_.isSolved();
    }

    @Override
    protected void RotateF(int axisNo, int nSlice, int withTwist) {
        // Direction arguments are ignored here, as in RotateV and RotateE.
        dodeca_.twist(axisNo, nSlice);
    }

    @Override
    protected void RotateV(int axisNo, int nSlice, int iRot) {
        dodeca_.twist(axisNo, nSlice);
    }

    @Override
    protected void RotateE(int axisNo, int nSlice, int dir) {
        dodeca_.twist(axisNo, nSlice);
    }

    @Override
    protected boolean OnRandom_() {
        return false;
    }

}
