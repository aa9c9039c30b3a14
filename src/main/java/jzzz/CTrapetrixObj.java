/*
 * Wraps a CTrapetrix puzzle with two faces for the CObj2DGL framework. The constructor builds the
 * puzzle first, then its CGlTrapetrix view, and registers that view as the drawable. Mouse input
 * is converted from window coordinates to centred GL coordinates by WinToGL2, and GetMousePart
 * asks the GL object for the nearest axis. Twists reach puzzle_.twist through RotateF, scrambling
 * issues numScrambles_ DoStack calls, and the solved state of puzzle_ serves as the initialized
 * flag.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

/**
 * My puzzle object.
 */

public class CTrapetrixObj extends CObj2DGL {
    /** OpenGL object. */
    private CGlTrapetrix glObj_ = null;
    
    /** Puzzle. */
    private CTrapetrix puzzle_ = null;
    
    /** Level of cyclic interchange. */
    private int fCycle_ = 3;

    /*--------------------------------------------------*/
    /*  constructor                                     */
    /*--------------------------------------------------*/
    /**
     * Constructor.
     * @param mainAppletIF reference to CMainAppletIF instance
     */
    protected CTrapetrixObj (CPolyhedraType type, CMainAppletIF mainAppletIF) {
        super(type, mainAppletIF);
            dragOff_ = false;
        
            // Only the low bit of the polyhedra number is kept, so the puzzle is built with 0 for
            // even numbers and 1 for odd ones. puzzle_ must exist before glObj_ because the GL
            // object is given it.
            puzzle_ = new CTrapetrix(GetPolyhedraNo() & 1);
            glObj_ = new CGlTrapetrix(this, puzzle_);
        SetDrawable(glObj_);
    } 
    /*--------------------------------------------------*/
    @Override
    /* initialized or not                               */
    /*--------------------------------------------------*/
    public boolean IsInitialized () {
        // Initialized is taken to mean that the puzzle is currently solved.
        return puzzle_.isSolved();
    }
    
    /*--------------------------------------------------*/
    @Override
    /* reset puzzle                                     */
    /*--------------------------------------------------*/
    public void InitFacets () {
        puzzle_.init();
    }
    
    /*--------------------------------------------------*/
    @Override
    /* number of faces                                  */
    /*--------------------------------------------------*/
    public int GetNumFaces () {
        return 2;
    }
    
    /*--------------------------------------------------*/
    @Override
    /* number of vertices                               */
    /*--------------------------------------------------*/
    public int GetNumVertices () {
        return numVertices_;
    }
    
    /**
     * Get cycle of face rotations.
     * @return cycle
     */
    @Override
    public int GetCycleF () {
        return fCycle_;
    }
    
    /*--------------------------------------------------*/
    @Override
    /* rotate polyhedra                                 */
    /*--------------------------------------------------*/
    public void RotatePolyhedra (int rot) {
    }
    
    /*--------------------------------------------------*/
    @Override
    /* make face region                                 */
    /*--------------------------------------------------*/
    protected REGIONEX [] MakeRegionsF (boolean fPolar, double depth) {
        REGIONEX [] reg = new REGIONEX [2];
        // Face 0 uses GL vertices 10, 4 and 7, and face 1 XORs each index with 1, giving 11, 5 and
        // 6. Each vertex's x,y is mapped to a window point, and z, fPolar and depth play no part.
        int [] itop = { 10, 4, 7 };
        POINT [] apnt = new POINT [3];
        CVector3D va;
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                va = CGlTrapetrix.getVertex(itop[j] ^ i);
                apnt[j] = GLtoWin(va.x_, va.y_);
            }
            reg[i] = new REGIONEX(apnt,3);
        }        
        return reg;
    }
    
    /*--------------------------------------------------*/
    @Override
    /* rotate face                                      */
    /*--------------------------------------------------*/
    protected void RotateF (int iface,int imode,int cycle) {
        // With the default cycle of 3, imode 0 twists by 3 and imode 1 by 2. The cycle argument is
        // not read.
        puzzle_.twist(iface,fCycle_ - imode);
    }

    /*--------------------------------------------------*/
    @Override
    /* execute randomize                                */
    /*--------------------------------------------------*/
    protected boolean OnRandom_ () {
        // The second DoStack argument starts at a random 0 or 1 and alternates on every call,
        // while the third is a fresh random bit each time; the loop runs numScrambles_ times, and
        // none when that count is zero.
        int iDir = rand() & 1;
        
        for (int i = numScrambles_-1; i >= 0; i--) {
            DoStack(0,iDir,rand() & 1,true,0);
            iDir ^= 1;
        }
        return true;
    }

    /*--------------------------------------------------*/
    @Override
    /* set GL colors                                    */
    /*--------------------------------------------------*/
    protected void  SetGlColors () {
    }
    
    /*--------------------------------------------------*/
    @Override
    /* convert to compound region code                  */
    /*--------------------------------------------------*/
    protected int ConvertRegion (boolean fEdge,int ireg,int imask) {
        // Packs the region number above bit 16 and the mask in the low 16 bits, so ireg 1 with
        // imask 5 gives 0x10005. A mask of 0x10000 or more would overlap the region bits, and
        // fEdge is ignored.
        return (ireg << 16) | imask;
    }
    
    /**
     * Convert win coord to gl real coord.
     * @param winX window X coord
     * @param winY window Y coord
     * @param dragReverse mirror the horizontal coord
     * @param point corresponding point in GLCOORD system
     */
    void WinToGL2 (int winX,int winY,boolean dragReverse,CVector3D point) {
        // Moves the origin to the window centre and flips y so it points up. For a 400 by 300
        // window, the point (250,100) becomes (50,50) before division by scale_, and dragReverse
        // mirrors x to -50.
        int iX = winX - (width_ >> 1);
        int iY = winY - (height_ >> 1);
        if (dragReverse) iX = -iX;
        iY = -iY;                // reverse vertical coord
        point.x_ = iX/scale_;
        point.y_ = iY/scale_;
    }

    /*--------------------------------------------------*/
    @Override
    /* get rotation stack and mouse code from coord     */
    /*--------------------------------------------------*/
    protected int  GetMousePart (int ix,int iy,boolean dragReverse) { 
        // Only view mode 0 accepts clicks, and points whose CVector3D scalar() exceeds 1 are
        // ignored; 0 means no part. Otherwise the 0x20000000 flag is set, with bit 0 holding the
        // nearest-axis result.
        if (viewMode_ != 0) return 0;
        CVector3D v3 = new CVector3D();
        WinToGL2(ix,iy,dragReverse,v3);
        if (v3.scalar() > 1) return 0;
        
        return ((glObj_.getNearAxis(v3)) ? 1 : 0) | 0x20000000 ;
    }
}
