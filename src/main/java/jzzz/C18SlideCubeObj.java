/*
 * Adapts a C18SlideCube to the hexahedral puzzle framework: the rotation type read at construction
 * fixes the cube type and which turn family gets a long cycle. Face, vertex and edge turns all go
 * to the same twist, while solved checks, colours and most region handling go to the cube, its GL
 * drawable or the superclass.
 */
package jzzz;

import zenroRel.REGIONEX;

public class C18SlideCubeObj extends CHexaObj {

    private int type_ = 0;

    private C18SlideCube cube_;
    private CGl18SlideCube gl_;

    private int cycleF_ = 6;
    private int cycleV_ = 3;
    private int cycleE_ = 4;

    // コンストラクタ
    public C18SlideCubeObj(CPolyhedraType polyType, CMainAppletIF mainApplet){
        super(polyType, mainApplet);
        // 初期化
	type_ = 0;
        // Rotation type 2 gives vertex turns of 24 steps, 4 gives edge turns of 16, any other face
        // turns of 40; each cycle equals the cube's orbit length for that type.
        switch (GetRotType()){
	case 2:
	    type_ = 0;
	    cycleV_ = 24;
	    break;
	case 4:
	    type_ = 1;
	    cycleE_ = 16;
	    break;
	default:
	    type_ = 2;
	    cycleF_ = 40;
	    SetFaceNotationType(2);
	    InitStackConf2(0, 24);
	}
	    cube_ = new C18SlideCube(type_);
        SetDrawable(gl_ = new CGl18SlideCube(this, cube_));
    }

    public int GetCycleF(){
        return cycleF_;
    }

    public int GetCycleV(){
        return cycleV_;
    }

    public int GetCycleE(){
        return cycleE_;
    }

    public void InitObj(){
        super.InitObj();
	stack_.InitStackConf(2);
    }

    protected REGIONEX[] MakeRegionsF(boolean stellation, double arg){
    return MakeRegions24_1();
    }

    public int GetNumRegions(int cat){
        if (cat == 0){
        return 12;
    }
    else {
        return super.GetNumRegions(cat);
    }
    }

    public int ConvertRegion(boolean calc, int cat, int i){
	return ConvertRegion_(calc, cat, i);
    }

    private int ConvertRegion_(boolean calc, int cat, int i){
        switch (type_){
	case 2:
	    // The category moves to bits 16 and up above the converted region index.
	    return(cat << 16) | ConvertRegion24_1(calc, i);
	default:
        return super.ConvertRegion(calc, cat, i);
        }
    }

    public void InitFacets(){
        cube_.init();
    }

    public boolean IsInitialized(){
        return cube_.isSolved();
    }

    protected void RotateF(int axis, int size, int solve){
        // cycleF_ - size turns the other way; a size equal to the cycle gives 0, which twist
        // ignores.
        cube_.twist(axis, cycleF_ - size);
    }

    protected void RotateV(int axis, int size, int solve){
        cube_.twist(axis, cycleV_ - size);
    }

    protected void RotateE(int axis, int size, int solve){
        cube_.twist(axis, cycleE_ - size);
    }

    protected boolean OnRandom_(){
        return false;
    }

    protected void SetGlColors(){
	gl_.setColors();
    }
}
