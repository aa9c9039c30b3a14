/*
 * Connects the corner-turning cube state to the application object. It maps the polyhedron number
 * to type bits, scrambles through the move stack, and sends rotations to the cube's twist.
 */
package jzzz;

public class CRollingCornersCubeObj extends CHexaObj {
    private CRollingCornersCube  cube_           = null;
    private CGlRollingCornersCube gl_;
    private int fCycles_ = 4;

    public CRollingCornersCubeObj(CPolyhedraType pt, CMainAppletIF cmaif) {
        super(pt, cmaif);
        int type = 0;
        int polyNo = GetPolyhedraNo();
        // In each listed pair, the number's low bit sets type bit 1; 270 and 271 set the
        // extra-cell bit. Any other number leaves type 0.
        switch(polyNo) {
        case 56:     case 57:
            type |= polyNo&1;
            break;
        case 266:    case 267:
            type |= 0x02|polyNo&1;
            break;
        case 268:    case 269:
            type |= 0x04|polyNo&1;
            break;
        case 270:
            type |= 0x08;
            break;
        case 271:
            type |= 0x0c;
            break;
        default:
            break;
        }
        // Matches the cube's olen_, so twist accepts amounts 1..fCycles_-1.
        fCycles_ = (type&6)==0? 12 : 4;
        cube_ = new CRollingCornersCube(type);
        gl_ = new CGlRollingCornersCube(this, cube_);
        SetDrawable(gl_);
    }

    @Override
    public void InitObj(){
        super.InitObj();
        if (fCycles_==12) {
            stack_.SetN_(0, GetCycleF());
        }
    }
    @Override
    public boolean IsInitialized() {
        return cube_.isSolved();
    }

    @Override
    protected boolean OnRandom_() {
        GetRotType();
        int axis, last=-1;
        // Draws up to twice numScrambles_ times; j ranges over 0..fCycles_-2. The loop stops once
        // the preset reaches numScrambles_.
        for (int i=(numScrambles_<<1)-1; i>=0; i--) {
            int n = rand()&0x7fffffff;
            axis = n%6;
            int j = (n>>3)%(fCycles_-1);
            // skip repeating the same face twice in a row
            if (axis!=last) {
                last = axis;
                DoStack(0, axis, j, true, 0);
                if (GetPresetSize()>=numScrambles_)  break;
            }
        }
        return true;
    }

    @Override
    protected void RotateF(int axis, int n, int dir){
        // The twist amount is fCycles_-n; for example, n=1 turns fCycles_-1 steps.
        cube_.twist(axis, fCycles_-n);
    }

    @Override
    public void InitFacets(){
        cube_.init();
    }

    @Override
    public int GetCycleF() {
        return fCycles_;
    }

    @Override
    protected void SetGlColors() {
        gl_.setColors();
    }
}
