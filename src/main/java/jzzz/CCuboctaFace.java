/*
 * Draws one square face of a cuboctahedral puzzle as four quarter sections, each split into two
 * cells, and can draw it mid-twist. Draw and Draw2 walk the four quarters, read each quarter's
 * cell type from the sphere model, and build a transform per quarter. Draw2 also picks, per
 * quarter, which of two parent matrices it follows. DrawCell decodes the type into a shape outline
 * and colours. It fills the outline as a fan around a centre point and strokes its border. It
 * highlights border edges where the cell meets the turning layer.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CCuboctaFace extends CGlFace
{
    protected CGlSphere glSphere_;
    protected CSphere   sphere_;
    
    public CCuboctaFace(CGlSphere glSphere)
    {
        super(glSphere, 4);
        glSphere_ = glSphere;
        sphere_ = glSphere_.GetSphere();
    }
    
    /**
     * Packs the shape type above two flag bits, so each type owns four numbers: type 4, upper and
     * lower gives 16|2|1 = 19, and type 0, lower only gives 1.
     */
    protected int GetShapeNo(int shapeType, boolean isUpper, boolean isLower)
    {
        int shapeNo = (shapeType<<2);
        if(isUpper)
            shapeNo |= 2;
        if(isLower)
            shapeNo |= 1;
        return shapeNo;
    }
    
    public void Init()
    {
    }

    public void Draw(CMatrix3D matParent)
    {
        // axis_v is the starting quarter on this face: the face's index for vertex 0 when
        // faceIndex_ is below 3, otherwise for vertex 7.
        int axis   = glSphere_.GetFaceNo(faceIndex_);
        int axis_v = CCubeBase.GetVertexIndex(axis, glSphere_.GetVertexNo(faceIndex_ < 3 ? 0 : 7));
        CMatrix3D mat = new CMatrix3D();
        for(int i = 0 ; i < 4 ; i++){
            // The &3 wraps the quarter index into 0..3, so with axis_v = 3 the quarters read are
            // 3, 0, 1, 2.
            int pos = (axis_v+i) & 3;
            int val = sphere_.GetCellType(axis, pos);
            
            mat.setIdentity();
            // Each quarter is the same local geometry turned a further 90 degrees clockwise about
            // the face normal.
            mat.rotateZ(-i*Math.PI/2.0);
            mat.mul(m_);
            mat.mul(matParent);
            // Each quarter holds two cells: the even subIndex uses the lower half of val, the odd
            // subIndex the upper half.
            DrawCell(mat, val, (i<<1)+0);
            DrawCell(mat, val, (i<<1)+1);
        }
    }

    public void Draw2(CMatrix3D matParent, CMatrix3D matParent2)
    {
        // Same walk as Draw, but each quarter follows matParent2 when it moves with the twisting
        // layer and matParent when it stays put.
        int twistAxis = glSphere_.GetTwistAxis();
        int axis      = glSphere_.GetFaceNo(faceIndex_);
        int axis_v    = CCubeBase.GetVertexIndex(axis, glSphere_.GetVertexNo(faceIndex_ < 3 ? 0 : 7));
        CMatrix3D mat = new CMatrix3D();
        for(int i = 0 ; i < 4 ; i++){
            int pos = (axis_v+i) & 3;
            int val = sphere_.GetCellType(axis, pos);

            mat.setIdentity();
            mat.rotateZ(-i*Math.PI/2.0);
            CMatrix3D mt = new CMatrix3D();
            mt.mul(mat);
            mt.mul(m_);
            // The twisting face moves whole, and the face opposite it stays whole; only side faces
            // are split between the two matrices.
            if(axis == twistAxis)
                mt.mul(matParent2);
            else if(twistAxis == 5-axis)
                mt.mul(matParent);
            else{
                // Pairs of quarter positions per side-face index: index 0 moves 3 and 2, 1 moves 1
                // and 0, 2 moves 2 and 1, and 3 moves 0 and 3.
                int[] tbl = {3,2,1,0,2,1,0,3};
                int index = CCubeBase.GetFFIndex(twistAxis, axis);
                if(pos == tbl[(index<<1)+0] ||
                   pos == tbl[(index<<1)+1]){
                    mt.mul(matParent2);
                }
                else
                    mt.mul(matParent);
            }           
            DrawCell(mt, val, (i<<1)+0);
            DrawCell(mt, val, (i<<1)+1);
        }
    }

    protected void DrawCell(CMatrix3D matParent, int val, int subIndex)
    {
        int twistAxis = glSphere_.GetTwistAxis();
        int axis = glSphere_.GetFaceNo(faceIndex_);
        int axis_v = CCubeBase.GetVertexIndex(axis, glSphere_.GetVertexNo(faceIndex_ < 3 ? 0 : 7));
        int cellColor = glSphere_.GetSphere().GetCellColor(axis, axis_v, subIndex);
        boolean upper   = (subIndex&1) != 0;
        // The lower flag comes from a clear 0x100 bit for the upper cell but from a set 0x1 bit
        // for the lower cell; the shape type sits in bits 16-19 for the lower cell and bits 20-23
        // for the upper.
        boolean isLower = upper ? ((val & 0x100) == 0) : ((val & 0x1) != 0);
        int shapeType = (subIndex&1) == 0 ? ((val&0xf0000)>>16) : ((val&0xf00000)>>20);
        int shapeNo = GetShapeNo(shapeType, upper, isLower);
        int twist = 0;
        // A face on the twist axis or opposite it never gets a highlighted edge, because the whole
        // face moves or stays together.
        if(twistAxis == axis || twistAxis == 5-axis) twistAxis = -1;
        CVector3D[] pointTbl = glSphere_.GetShapeVectors(shapeNo);
        int from = 0;
        int to   = 0;
        int exp  = 0;
        if(twistAxis >= 0){
            int[] tbl = {3,2,1,0,2,1,0,3};
            int index = CCubeBase.GetFFIndex(twistAxis, axis);
            int axis_sub = (subIndex>>1);
            // exp is 1 when this quarter's position has the same parity as the first moving
            // position in the table, e.g. quarter 2 against table entry 0.
            exp = ((((axis_v+axis_sub)&3)&1) == ((tbl[(index<<1)+0])&1)) ? 1 : 0;
            // Decides per shape type whether this cell touches the cut; type 1 upper cells always
            // do, and types 0, 2 and 4 depend on exp, the lower flag or which half it is.
            switch(shapeType){
            case 4:
                if((subIndex&1) == 1 && (isLower && exp == 0 || !isLower && exp != 0))
                    twist = 1;
                break;
            case 1:
                if((subIndex&1) == 1)
                    twist = 1;
                break;
            case 2:
                if((subIndex&1) == 0 && (isLower && exp == 0 || !isLower && exp != 0))
                    twist = 1;
                break;
            case 0:
                if(!upper && exp == 0 ||
                   upper && exp != 0)
                    twist = 1;
                break;
            }
        }
        // range of border edges to highlight
        if(twist != 0){
            // Chooses the inclusive outline edge range to highlight; shapeNo 6 is type 1 upper and
            // not lower (4|2), and its side flips with exp.
            switch(shapeNo){
            case 19:
                from = 7;
                to   = 11;
                break;            
            case 18:
                from = 0;
                to   = 4;
                break;            
            case 3:
                from = 7;
                to   = 11;
                break;
            case 2:
                from = 8;
                to   = 11;
                break;
            case 6:
                if(exp != 0){
                    from = 5;
                    to   = 7;
                }
                else{
                    from = 8;
                    to   = 11;
                }
                break;
            case 7:
                if(exp != 0){
                    from = 0;
                    to   = 3;
                }
                else{
                    from = 4;
                    to   = 6;
                }
                break;
            case 8:
                if(exp != 0){
                    from = 4;
                    to   = 6;
                }
                else{
                    from = 0;
                    to   = 3;
                }
                break;
            case 1:
                from = 0;
                to = 4;
                break;
            case 9:
                if(exp != 0){
                    from = 8;
                    to   = 11;
                }
                else{
                    from = 5;
                    to   = 7;
                }
                break;
            default:
                from = 0;
                to   = 3;
                break;
            }
        }
        // The low nibble gives the main colour; when bit 0x8000 is set, bits 4-7 give a second
        // colour.
        CColor col1 = GetColor(cellColor&0xf);
        CColor col2 = null;
        boolean isTwo = false;
        if((cellColor&0x8000) != 0){
            isTwo = true;
            col2 = GetColor((cellColor>>4)&0xf);
        }
        int from2 = 11;
        // Outline points are interporated with the centre by 1/16 so the fill stays inside the
        // border strip.
        double scale = 0.25*0.25;
        CVector3D point_center = matParent.apply(pointTbl[12]);
        // Twelve fan triangles join the centre (pointTbl[12]) to each outline edge; from2 starts
        // at 11 so the first triangle closes the loop from point 11 to point 0.
        for(int i2 = 0 ; i2 < 12 ; i2++){
            CColor col;
            if(isTwo){
                int type = 0;
                // For two-colour cells, shapeNo&3 of 0 or 3 paints triangles 5-7 (mask 0xe0),
                // while 1 or 2 paints triangles 6-8 (0x1c0) in the second colour.
                switch(shapeNo&3){
                case 0:type = 0;break;
                case 1:type = 1;break;
                case 2:type = 1;break;
                }
                int mask = type != 0 ? 0x1c0 : 0xe0;
                col = (mask & (1<<i2)) != 0 ? col2 : col1;
            }
            else
                col = col1;
            glBegin_();
            glColor_(col.r_, col.g_, col.b_);
            glVertex_((float)point_center.x_, (float)point_center.y_, (float)point_center.z_);
            CVector3D np = matParent.apply(pointTbl[from2]);
            np = np.interporate(point_center, scale);
            glVertex_((float)np.x_, (float)np.y_, (float)np.z_);
            np = matParent.apply(pointTbl[i2]);
            np = np.interporate(point_center, scale);
            glVertex_((float)np.x_, (float)np.y_, (float)np.z_);
            glEnd_();
            from2 = i2;
        }
        // Each border piece is a quad between outline edge i2→i3 and its inset copy; i3 wraps 11
        // back to 0.
        for(int i2 = 0 ; i2 < 12 ; i2++){
            int i3 = (i2 == 11) ? 0 : i2+1;
            CColor col;
            if(twist != 0 && from <= i2 && i2 <= to)
               col = GetHighlightColor();
            else
               col = GetBorderColor(true);
            glBegin_();
            glColor_(col.r_, col.g_, col.b_);
            CVector3D np1 = matParent.apply(pointTbl[i2]);
            CVector3D np2 = matParent.apply(pointTbl[i3]);
            CVector3D np = np2.interporate(point_center, scale);
            CVector3D np_2 = np1.interporate(point_center, scale);
            glVertex_((float)np1.x_, (float)np1.y_, (float)np1.z_);
            glVertex_((float)np2.x_, (float)np2.y_, (float)np2.z_);
            glVertex_((float)np.x_, (float)np.y_, (float)np.z_);
            glVertex_((float)np_2.x_, (float)np_2.y_, (float)np_2.z_);            
            glEnd_();
        }
    }
}
