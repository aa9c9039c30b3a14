/*
 * Builds a sphere-style puzzle object whose model and renderer are picked by polyhedron number,
 * and produces random scrambles. OnRandom_ repeatedly asks getFace for the next face to turn,
 * given the model's blocked mask and the last two turns. It pushes each accepted turn onto the
 * move stack, and it undoes the last turn when getFace reports a dead end.
 */
package jzzz;

public class CCuboctaObj extends CSphereObj
{
    private COctaCube octaCube_;

    CCuboctaObj(CPolyhedraType type, CMainAppletIF applet)
    {
        super(type, applet);
        int polyNo = GetPolyhedraNo();
        // Numbers 9-11 map to CCircleSphere 0-2, and 12-14 to the same with 0x10 set (13 gives
        // 0x11); every other number makes a plain COctaCube.
        if(9 <= polyNo && polyNo <= 11){
            octaCube_ = new CCircleSphere(GetPolyhedraNo()-9);
        }
        else if(12 <= polyNo && polyNo <= 14){
            octaCube_ = new CCircleSphere(0x10|(polyNo-12));
        }
        else
            octaCube_ = new COctaCube(polyNo);
        sphere_ = octaCube_;
        if(9 <= polyNo && polyNo <= 14)
            glSphere_ = new CGlSphere2(this, sphere_);
        else
            glSphere_ = new CGlSphere0(this, sphere_);
        glSphere_.sphere_ = sphere_;
        SetDrawable(glSphere_);
    }

    protected boolean OnRandom_()
    {
        // Allows twice numScrambles_ attempts, since dead ends and blocked faces use up attempts
        // without adding moves; axis0 is the latest turn and axis1 the one before it.
        int depth = numScrambles_<<1;
        int axis0 = -1;
        int axis1 = -1;
        int axis2 = -1;
         for(int i = depth-1 ; i >= 0 ; i--){
             int blockColor = octaCube_.GetBlockedMask();
             int no = getFace(blockColor, axis1, axis0);
             if(no < 0){
                 // On -1, the last turn is undone and the history shifts back one step, reading
                 // the new previous turn from the top of the stack.
                 if(no == -1 && numScrambles_ >= 2){
                    UndoStack();
                    axis0 = axis1;
                    CStackElement el = stack_.PeekTop();
                    if(el != null)
                        axis1 = el.no_;
                    else
                        axis1 = -1;
                 }
                 continue;
             }
             if(!octaCube_.IsBlocked(no)){
                 axis1 = axis0;
                 axis0 = no;
                 int units = GetNumRotateUnits(0, no);
                 int rotFrom = 0;
                 // A face with one rotation unit starts at a random even step 0-6, with two units
                 // at a random odd step 1-5, and with any other count at 0.
                 switch(units){
                 case 1:
                     {
                         int[] tbl = {0,2,4,6};
                         int sel = tbl[getRand(4)];
                         rotFrom = sel;
                     }
                     break;
                 case 2:
                     {
                         int[] tbl = {1,3,5};
                         int sel = tbl[getRand(3)];
                         rotFrom = sel;
                     }
                     break;
                 }
                 DoStack(0, no, rotFrom, true, 0);
                 // Stops early once the preset holds numScrambles_ moves.
                 if(GetPresetSize() >= numScrambles_)
                    break;
             }
         }
         return true;
    }

    private int getRand(int num)
    {
        return rand()%num;
    }

    /**
     * Returns a face 0-5 (opposite faces sum to 5), -2 when the mask is 7, or -1 to ask for an
     * undo; axis2 is the latest turn.
     */
    private int getFace(int blockMask, int axis1, int axis2)
    {
        if(blockMask == 7) return -2;
        int no = -1;       
        // For a mask with one bit set, partner is that bit's index; with two bits set it is the
        // clear bit's index; 0 and 4 both give 2.
        int partner = 0;
        switch(blockMask){
        case 5:partner = 1;break;
        case 6:partner = 0;break;
        case 1:partner = 0;break;
        case 2:partner = 1;break;
        default:partner = 2;break;
        }
        switch(blockMask){
        case 0:
            // After two opposite turns it picks one of the other two axes: axis2 = 4 reduces to 1,
            // then becomes 2 or 0, then is maybe flipped to its opposite.
            if(axis1+axis2 == 5)
            {
                no = (axis2 > 2 ? 5-axis2 : axis2);
                no = (no+(1+((rand()&1) != 0 ? 1 : 0)))%3;
                if((rand()&1) != 0)
                    no = 5-no;
            }
            else
                no = (axis2+1+getRand(5))%6;
            break;
        default:
            // Picks the axis that is neither the partner nor the last turn's axis, then a random
            // side of it.
            int axis = axis2;
            if(axis > 2) axis = 5-axis;
            switch(partner){
            case 0:axis = (axis == 1 ? 2 : 1);break;
            case 1:axis = (axis == 2 ? 0 : 2);break;
            case 2:axis = (axis == 0 ? 1 : 0);break;
            }
            if((rand()&1) != 0) axis = 5-axis;
            no = axis;
            break;
        case 3:
        case 5:
        case 6:
            // Only the partner axis pair may turn; after two opposite turns on it, -1 requests
            // backtracking, otherwise the opposite face is chosen.
            if(axis2 != partner && axis2 != 5-partner)
                no = (rand()&1) == 0 ? partner : 5-partner;
            else if(axis1+axis2 == 5)
                no = -1;
            else
                no = 5-axis2;
            break;
        }
        return no;
    }
}
