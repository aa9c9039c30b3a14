/*
 * Connects the sphere puzzle to the application framework. It picks the puzzle variant and axis
 * count from the polyhedron, maps the framework's face and edge rotations onto sphere twists, and
 * builds clickable screen regions. It also generates scrambles. Random twists are recorded on a
 * stack, merged with earlier twists on the same axis when jointCheck allows, and then replayed
 * from the solved state through DoStack.
 */
package jzzz;

import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import java.awt.event.KeyEvent;

import jgeo.CVector3D;

public class CFESphereObj extends CHexaObj implements CCubeInterface,ISphereObj
{
    CGlFESphere	glSphere_;
    CFESphere sphere_;
    private int numAxes_=0;

    CFESphereObj(CPolyhedraType polyhedron,CMainAppletIF app)
    {
        super(polyhedron,app);
        int rotType=GetRotType();
        int polyhedraNo=GetPolyhedraNo();
        // Rotation type 5 uses 18 axes, six faces and twelve edges, matching the 18 joints_ rows.
        // Other types use only the six face axes and shift the polyhedron number down by 5.
        switch(rotType)
        {
            case 5:
                numAxes_=5+12+1;
                break;
            default:
                numAxes_=5+1;
                polyhedraNo-=5;
                break;
        }
        // Bit 2 selects the type and bits 0-1 the colour scheme. For example, 6 gives type 1 and
        // scheme 2.
        sphere_=new CFESphere((polyhedraNo>>2)&1,polyhedraNo&3);
        glSphere_=new CGlFESphere(this,sphere_);
        SetDrawable(glSphere_);
    }
    /**
     * These match the sphere's eighth-turn face and quarter-turn edge masks.
     */
    public int GetCycleF(){return 8;}
    public int GetCycleE(){return 4;}
    public void InitObj()
    {
        super.InitObj();
        CTracer.println("InitObj "+CStack.n_[0]+","+CStack.n_[2]);
        CTracer.println("nShift0_="+CStackElement.nShift0_+",nMask0_="+CStackElement.nMask0_);
        CTracer.println("nShift1_="+CStackElement.nShift1_+",nMask1_="+CStackElement.nMask1_);
        CTracer.println("nShift2_="+CStackElement.nShift2_+",nMask2_="+CStackElement.nMask2_);
    }
    public void InitFacets()
    {
        sphere_.init();
    }
    public boolean IsInitialized()
    {
        return sphere_.isSolved();
    }
    protected void SetGlColors()
    {
        glSphere_.setColors();
    }
    protected void RotateF(int f, int angle, int side)
    {
        // Sphere twists run opposite to the framework angle: angle 1 becomes 7 eighths, and angle
        // 0 becomes 0, so nothing moves.
        sphere_.twistF(f,8-angle&7);
    }
    protected void RotateE(int e, int angle, int side)
    {
        sphere_.twistE(e,4-angle&3);
    }
    protected void MakeRegionsFE(REGIONEX[][] regionexs)
    {
        regionexs[0]=new REGIONEX[3];
        regionexs[2]=new REGIONEX[9]; // F+3,E+3,V+3
        // Six base points for one 120° sector; they are rotated by -j*120° below, with index 18
        // the center.
        CVector3D[] ev={
                        new CVector3D(0,1,0), // edge
                        new CVector3D(0,1,0).rotateZ(Math.PI/6),
                        new CVector3D(0,1,0).rotateZ(-Math.PI/6),
                        new CVector3D(-.5773502691896258/2,.5,0),
                        new CVector3D(+.5773502691896258/2,.5,0),
                        new CVector3D(0,-1,0),
                };
        POINTEX[] pntex=new POINTEX[19];
        for(int i=0;i<6;i++)
            for(int j=0;j<3;j++)
                pntex[i*3+j]=GLtoWin(ev[i].rotateZ(-j*Math.PI/1.5));
        pntex[18]=GLtoWin(new CVector3D(0,0,0));
        int[][] eve={
                     { 18, 9, 0,12},
                     { 18,13,15,11},
                     {  0, 9,16, 3},
                     { 15,13, 1, 7},
        };
        POINTEX[] pntex4=new POINTEX[4];
        for(int i=0;i<4;i++)
            for(int j=0;j<3;j++)
            {
                for(int k=0;k<4;k++)
                {
                    int iv=eve[i][k];
                    if(iv!=18)
                        iv=iv/3*3+(iv+j)%3;
                    pntex4[k]=pntex[iv];
                }
                REGIONEX itr=new REGIONEX(pntex4,4);
                // Quad 0 fills the three face regions; quads 1-3 fill the nine kind-2 slots, the
                // last group in reverse order.
                switch(i)
                {
                    case 1:
                        regionexs[2][j]=itr;
                        break;
                    case 2:
                        regionexs[2][3+j]=itr;
                        break;
                    case 3:
                        regionexs[2][8-j]=itr;
                        break;
                    default:
                        regionexs[0][j]=itr;
                        break;
                }
            }
    }
    public int GetNumRotateUnits(int k,int index)
    {
        // A blocked axis reports zero rotate units.
        if(IsBlocked(k,index)) return 0;
        return sphere_.GetNumRotateUnits(k,index);
    }
    private boolean IsBlocked(int k,int a)
    {
            return sphere_.isBlocked(k,a);
    }
    protected boolean OnRandom_()
    {
        int n=0;
        sphere_.init();

        // 各要素: 軸<<8|回転数
        short[] stack=new short[this.numScrambles_];
        int lastaxis=-1;
        // Runs numScrambles_/20+1 times (6 for 100). A repeat of the previous axis skips that
        // iteration. Edges take half turns and faces take 2, 4 or 6 eighths, so no move depends on
        // a twist cycle.
        for(int rc=numScrambles_/20;rc>=0;rc--)
        {
            int axis=rand()%(numAxes_);
            if(axis==lastaxis) continue;
            lastaxis=axis;
            if(axis>=6)
            {
                sphere_.twistE(axis-6,2);
                stack[n]=(short)(axis<<8|2);
                n++;
                continue;
            }
            int n2=(rand()%3)*2+2; // 2,4,6
            sphere_.twistF(axis,n2);
            stack[n]=(short)(axis<<8|n2);
            n++;
        }
        // Keeps drawing axes until the stack holds numScrambles_ entries or numScrambles_*80
        // attempts are used up.
        for(int tc=numScrambles_*80;n<numScrambles_ && tc>0;tc--)
        {
            int axis=rand()%(numAxes_);
            // Finding an earlier entry lets the new twist be added into it rather than pushed.
            int i=CFESphere.jointCheck(axis,stack,n);
            if(i<n)
            {
                if(axis>=6)
                {
                    int e=axis-6;
                    int etrct=sphere_.getTwistCycleE(e);
                    int n0=stack[i]&3;
                    int n2;
                    if(etrct==1)
                        n2=(rand()&1)*2+1;
                    else
                        n2=2;
                    // Counts add modulo 4; for example, 3 + 1 gives 0, so the entry is removed.
                    int n3=n0+n2&3;
                    sphere_.twistE(e,n2);
                    if(n3==0) // 打ち消された
                        n=CFESphere.deleteStackElement(stack,n,i);
                    else
                    {
                        stack[i]&=~3;
                        stack[i]|=n3;
                    }
                }
                else
                {
                    int n0=stack[i]&7;
                    int n2;
                    if(sphere_.getTwistCycleF(axis)==1)
                    {
                        n2=(rand()&3)*2+1;
                    }
                    else
                    {
                        n2=(rand()%3)*2+2;
                    }
                    // For example, 6 + 2 = 8, which is 0 modulo 8, so the entry is deleted instead
                    // of stored as a zero turn.
                    int n3=n0+n2&7;
                    sphere_.twistF(axis,n2);
                    if(n3==0) // 打ち消された
                        n=CFESphere.deleteStackElement(stack,n,i);
                    else
                    {
                        stack[i]&=~7;
                        stack[i]|=(short)n3;
                    }
                }
            }
            else if(axis>=6)
            {
                int e=axis-6;
                if(!sphere_.isEdgeBlocked(e))
                {
                    int n2;
                    if(sphere_.getTwistCycleE(e)==1)
                        n2=(rand()&1)*2+1;
                    else
                        n2=2;
                    sphere_.twistE(e,n2);
                    stack[n]=(short)(axis<<8|n2);
                    n++;
                }
            }
            else if(!sphere_.isFaceBlocked(axis))
            {
                int n2=0;
                // Odd counts are only drawn when the face's cycle is 1, so twistF never has to
                // round them.
                if(sphere_.getTwistCycleF(axis)==1)
                    n2=(rand()&3)*2+1; // 1,3,5,7
                else
                    n2=(rand()%3)*2+2; // 2,4,6
                sphere_.twistF(axis,n2);
                stack[n]=(short)(axis<<8|n2);
                n++;
            }
            if(!sphere_.triangles_.isok()) // test
            {
                CTracer.println("error ");
                sphere_.triangles_.print();
                System.exit(0);
            }
        }
        CTracer.println("scramble ok ");
        // The sphere is reset and each recorded twist is reapplied through DoStack. Its count is
        // converted with the same 8-t or 4-t reversal that RotateF and RotateE undo.
        sphere_.init();
        for(int i=0;i<n;i++)
        {
            int a=stack[i]>>8;
            int t=stack[i]&7;
            int k,a2,t2;
            k=a<6?0:2;
            a2=a<6?a:a-6;
            t2=a<6?8-t&7:4-t&3;
            if(t2==0) CTracer.println("null stack "+k+","+a2+","+t2);
            if(IsBlocked(k,a2)){ CTracer.println("blocked "+k+","+a2);}
            DoStack(k,a2,t2-1,true,0);

            if(!sphere_.triangles_.isok()) // test
            {
                CTracer.println("error2 ");
                sphere_.triangles_.print();
                break;
            }
            if(!sphere_.checkEdge()) // test
            {
                CTracer.println("error3 "+numScrambles_+","+k+","+a2+","+t2);
                sphere_.print();
                break;
            }
        }
        CTracer.println("scramble ok2 ");
        return true;
    }
    public void OnKeyUp(KeyEvent event)
    {
        super.OnKeyUp(event);
        switch(event.getKeyCode())
        {
            case KeyEvent.VK_SPACE:
                sphere_.print();
                break;
        }
    }
}
