package jzzz;

import zenroRel.REGIONEX;

/**
 * Hexahedron object around C13CubiesCube: the polyhedron number picks the cube type, face
 * rotations become twists, and drawing goes through CGl13CubiesCube.
 */
public class C13CubiesCubeObj extends CHexaObj {
    private C13CubiesCube cube_;
    protected CGl13CubiesCube gl_;

    public C13CubiesCubeObj(CPolyhedraType key, CMainAppletIF mp) {
        super(key, mp);
        int no = this.GetPolyhedraNo();
        int cType;
        // Numbers 203..206 map to types 0..3; any other number maps to ((no - 290) & 3) + 4, that
        // is 4..7.
        if (203 <= no && no <= 206) {
            no -= 203;
            cType = no & 3;
        }
        else {
            no -= 290;
            cType = no & 3;
            cType += 4;
        }
        cube_ = new C13CubiesCube(cType);
        this.gl_ = new CGl13CubiesCube(this, cube_);
        this.SetDrawable(gl_);
        /* 0...24 */
        this.SetFaceNotationType(2);
        this.InitStackConf2(0, 24);
    }

    @Override
    public void InitFacets() {
        cube_.init();
    }

    @Override
    public boolean IsInitialized() {
        return cube_.isSolved();
    }

    @Override
    protected void RotateF(int axisNo, int nSlice, int dir) {
        // Direction is ignored; nSlice 1 gives depth 3.
        cube_.twist(axisNo, 4 - nSlice);
    }

    @Override
    protected boolean OnRandom_() {
        return false;
    }

    @Override
    protected void SetGlColors() {
        gl_.setColors();
    }

    @Override
    protected REGIONEX[] MakeRegionsF(boolean rectFlag, double sc) {
        return MakeRegions24_1();
    }

    @Override
    public int GetNumRegions(int rotType) {
        // Only rotation type 0 has regions, 12 of them.
        if (rotType != 0) return 0;
        return 12;
    }


}
