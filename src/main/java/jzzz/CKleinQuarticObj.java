/*
 * Connects the Klein quartic puzzle to the CObj3D framework: the constructor initializes the
 * puzzle state, wraps it in a CGlKleinQuartic drawable and registers that drawable. Text moves go
 * through DoAlgorithm, which resolves a face, edge or vertex notation and hands per-layer turn
 * counts to DoStack; screen moves reach the puzzle only through RotateF. The orientation fields
 * v0_ and f0_ feed GetHemisphere_, which refills vertices_ and faces_, and MakeRegionsF builds
 * face regions from the model's stored points.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public class CKleinQuarticObj extends CObj3D {
    private CKleinQuartic kleinQuartic_ = new CKleinQuartic();
    private CGlKleinQuartic glObj_;

    char[] GetFaceNotations(){return IKleinQuarticAlgo.faceNotations_;}

    protected CKleinQuarticObj(CPolyhedraType t, CMainAppletIF a)
    {
        super(t, a);
        this.GetPolyhedraNo();

        kleinQuartic_.init();
        glObj_ = new CGlKleinQuartic(this, kleinQuartic_);
        SetDrawable(glObj_);
        CTracer.println("CKleinQuarticObj ");
    }

    private String   GetEdgeNotation(int f, int n){return IKleinQuarticAlgo.edgeNotations_[f][n];}
    private String   GetVertexNotation(int f, int n){return IKleinQuarticAlgo.vertexNotations_[f][n];}
    
    
    /**
     * f selects an entry of vertices_ (56) and v one of faces_ (24); out-of-range input changes
     * nothing, and a face not found around the vertex falls back to orientation 0, 0.
     */
    protected void SetOrientation(int f, int v, boolean inDir)
    {
        if(0 <= f && f < 56 && 0 <= v && v < 24){
            v0_ = vertices_[f];
            int i = faces_[v];
            f0_ = CKleinQuarticLinks.getVFIndex(this.v0_, i);
            if(inDir)this.InverseDir();
            if(this.f0_ < 0){
                this.f0_ = 0;
                this.v0_ = 0;
            }
            this.GetHemisphere();
            this.SetGlColors();
        }
    }

    protected String GetAlgoString(CStackElement el)
    {  // cycle stacks to string
        String s = "";
        // Only stacks whose rot_ is neither 1 nor 2 produce a notation; the others yield just the
        // optional suffix or an empty string.
        if(el.rot_!=2){
            int sum = el.n_;
        
            if(el.rot_!=1){
                int d=0;
                // d is the position of el.no_ in faces_, which selects its letter; the scan ends
                // at 23 when there is no earlier match.
                for(;d<23&&faces_[d]!=el.no_;++d);
                s += IKleinQuarticAlgo.faceNotations_[d];
                int cycle = this.GetCycleF();
                s += cycleString(cycle, el.dir_, el.n_);
            }
        }
        if(el.lineNo_>0){ //algostring
            // Appends the layer as a bit mask, e.g. lineNo_ 3 gives "&8".
            s = s + "&" + (1<<el.lineNo_);
        }
        return s;
    }

    public void DoAlgorithm(String text, int lrng, int ncycle)
    {
        // Zero cycles do nothing; a negative count runs its absolute value in reverse.
        if(ncycle == 0)return;
        boolean invDir = false;
        if(ncycle < 0){
            invDir = true;
            ncycle = - ncycle;
        }
        // The notation length picks the kind: one letter is a face, two characters an edge, three
        // a vertex; unmatched text or any other length returns without a move.
        int sn = text.length();
        int n = -1;
        int rot = -1;
        switch(sn){
        case 1:
            rot = 0;
            for(int i = 0; i< 24;++i){
                if(IKleinQuarticAlgo.faceNotations_[i] == text.charAt(0)){
                    n = i;
                    break;
                }
            }
            break;
        case 2:
            rot = 2;
            for(int i = 0; i < 84;++i){
                for(int c = 0; c < 2; ++c){
                    if(text.equals(GetEdgeNotation(i,c))){
                        n = i;
                        break;
                    }
                }
                if(n >= 0)break;
            }
            break;
        case 3:
            rot = 1;
            for(int i = 0; i < 56;++i){
                for(int c = 0; c < 6; ++c){
                    if(text.equals(GetVertexNotation(i,c))){
                        n = i;
                        break;
                    }
                }
                if(n >= 0)break;
            }
            break;
        default:
            ;
        }
        if(n < 0)return;
        switch(rot){
        case 0:
            n = faces_[n];
        }
        // Stops when the bit for this kind (face 1, vertex 2, edge 4) is off in GetRotType.
        if((GetRotType()&(1<<rot))==0)return;
        int mlayer = GetMultlay(rot);
        mlayer += 1;
        int max;
        int order;
        switch(rot){
        case 0:
            max = GetCycleF();
            order = 24;
            break;
        case 1:
            max = GetCycleV();
            order = 56;
            break;
        default:
            max = GetCycleE();
            order = 84;
        }
        // Whole cycles are dropped and a zero remainder means no move; m0 and max are then both
        // lowered by one.
        int m0 = ncycle % max;
        if(m0 == 0)return;
        m0 -= 1;
        max -= 1;
        for(int m = 0; m < mlayer; ++m){
            if((lrng & (1<<m))!=0){
                int t = m0;
                int i = n;
                int im = m;
        
                // Far-half layers are mirrored to element order - 1 - n and keep t, while near
                // layers reverse t; a final fold keeps t under half the cycle by flipping tDir.
                // E.g. cycle 7, ncycle 2, one layer: m0 1, max 6, t 4, folded to t 1 with tDir
                // false.
                if(im >= (mlayer+1)>>1){
                    im=mlayer-1-im;
                    i = order - 1 - i;
                }
                else t = max - 1 - t;
                if(invDir)t = max-1-t;
                boolean tDir = true;
                if(t >= (max+1)>>1){
                    tDir=!tDir;
                    t = max-1-t;
                }
                DoStack(rot, i, t, tDir, im);
            }
        }
    }

    protected boolean OnRandom_()   //random rotation
    {
        return false;
    }

    public void     RotateE(int eno, int scr, int dir){ }
    public void     RotateV(int vno, int scr, int dir){ }
    public void     RotateF(int fno, int scr, int dir)
    {
        // Only scr 1..6 turn the puzzle, mapped in reverse to 6..1 steps of twistAroundFace.
        if(scr < 1 || scr > 6)return;
        kleinQuartic_.twistAroundFace(fno, 7 - scr);
    }

    public int      GetRotateNo(int i, int mode)
    {
        int ino = 0;
        // Modes 0..11 map to twelve fixed faces through faces_; any other mode gives 0.
        if(mode < 12){
            int[] n = new int[]{0,1,2,21,3,7,11,4,17,10,5,9};
            ino = faces_[n[mode]];
        }
        return ino;
    }

    public void     RotatePolyhedra(int axis){ }
    public void     GetHemisphere(){GetHemisphere_();}
    public void     GetHemisphere_()
    {
        // The orientation code is v0_ * 3 + f0_, e.g. v0_ 2 and f0_ 1 give 7.
        CKleinQuarticLinks.setVertices(v0_*3 + f0_, vertices_, faces_);
    }
    public int      GetFaceIndex(int v, int f){return CKleinQuarticLinks.getVFIndex(v, f);}
    public int      GetVertexIndex(int f, int i){return CKleinQuarticLinks.getFVIndex(f, i);}
    public void     InitFacets()
    {
        kleinQuartic_.init();
    }
    public void     SetGlColors(){ }
    public boolean  IsInitialized() {return kleinQuartic_.isInitialized();}

    protected REGIONEX[]    MakeRegionsF(boolean cursor, double eyed)
    {
        int n = GetNumRegions(0);
        REGIONEX[] region = new REGIONEX[n];
        for(int i = 0; i < n; ++i){
            region[i] = new REGIONEX();
        }

        // Each row lists five vertex points outlining one of the first three regions; point has
        // six slots, but only five are used here.
        int fb[][] = new int[][]{
            new int[]{0, 16, 40, 44, 24},
            new int[]{0, 24, 48, 54,  8},
            new int[]{0, 8, 32, 34, 16}};
        POINT point[] = new POINT[6];
        for(int i=0; i<3; i++){
            for(int j=0; j<5; j++)
            point[j] = GLtoWin(glObj_.model_.getVVector(fb[i][j]));
            region[i].Create(point, 5);
        }
        // six-point regions: corner, edge midpoints and triangle centres
        int fs[]= new int[]{8,16,24,32,40,48,34,44,54};
        for(int k=0; k<9; k++){
            int f_ = fs[k];
            // For k >= 6 the walk starts at the vertex's third face, and vec4 may come from a copy
            // slot through getFaceVector2.
            int v1 = CKleinQuarticLinks.getVFLink(f_, (k>=6)?2:0);
            int v2 = CKleinQuarticLinks.getNextFVLink(v1, f_, 6);
            int v1_2 = CKleinQuarticLinks.getNextVFLink(f_, v1, 2);
            int v1_1 = CKleinQuarticLinks.getNextVFLink(f_, v1, 1);
            int v1v2 = CKleinQuarticLinks.getNextVFLink(v2, v1, 1);
            CVector3D vec1 = glObj_.model_.getFaceVector(v1);
            CVector3D vec2 = glObj_.model_.getFaceVector (v1_2);
            CVector3D vec3 = glObj_.model_.getFaceVector(v1_1);
            CVector3D vec4 = (k>=6)? glObj_.model_.getFaceVector2(v1v2)
                    :glObj_.model_.getFaceVector(v1v2);
            // vec5 and vec6 are the centroids of the two triangles that share vec1 and vec3, and
            // vec7..vec9 are edge midpoints from vec1; the outline runs vec1, vec9, vec6, vec8,
            // vec5, vec7.
            CVector3D vec5 = (vec1.add(vec3)).add(vec2).div(3.0);
            CVector3D vec6 = (vec1.add(vec4)).add(vec3).div(3.0);
            CVector3D vec7 = vec2.midPoint(vec1);
            CVector3D vec8 = vec3.midPoint(vec1);
            CVector3D vec9 = vec4.midPoint(vec1);
            int l = 0;
            point[l++] = GLtoWin(vec1);
            point[l++] = GLtoWin(vec9);
            point[l++] = GLtoWin(vec6);
            point[l++] = GLtoWin(vec8);
            point[l++] = GLtoWin(vec5);
            point[l++] = GLtoWin(vec7);
            // Regions 3..11 are filled here, so GetNumRegions(0) must be at least 12.
            region[3+k].Create(point, l);
        }
        return region;
    }

    protected REGIONEX[]    MakeRegionsV(boolean cursor)
    {
        int n = GetNumRegions(1);
        REGIONEX[] region = new REGIONEX[n];
        for(int i = 0; i < n; ++i){
            region[i] = new REGIONEX();
        }
        // The regions are created empty, with no outline.
        return region;
    }

    protected REGIONEX[]    MakeRegionsE(double eyed)
    {
        return null;
    }
    protected boolean       DoCursorKey(int key){return true;}

}
