/*
 * Animates the twists of a puzzle built from small cubes by drawing only the four cubies that the
 * current twist moves. The constructor copies, for each of 24 twist numbers, the four moving piece
 * numbers from the puzzle. TwistAnimation starts a quarter-turn and builds the piece mask from
 * that table. drawTwist then picks one of two motion styles by the puzzle's twist type. Both
 * styles read piece centres from the flat xyz array centers_, rotate the moved positions with the
 * given matrix about a computed centre, and draw one shaded cube per piece using that piece's six
 * colours.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CMatrix3_;

class CGl13CubiesCube extends CGl3x3x3CubesCube{
    
    /**
     * One row per twist number (0 to 23), each holding the four piece numbers that twist moves;
     * piece n's centre starts at centers_[n*3].
     */
    private int twistPieces_[][]=new int[24][4];

    public CGl13CubiesCube(IObj3D obj3d, C13CubiesCube cube){
        super(obj3d, cube);
        ((C13CubiesCube)cube_).getTwistPieces(twistPieces_);    
    }
    
    public void Init(){
    }

    protected void drawTwist(CMatrix3F matrix_){
        // Twist types 0 and 1 slide and bulge the pieces in drawTwist0; types 2 and 3 move them in
        // segments in drawTwist1.
        if (((C13CubiesCube)cube_).twistType_ < 2) 
            drawTwist0(matrix_); 
        else
            drawTwist1(matrix_);
    }
        
    protected void drawTwist0(CMatrix3F matrix_){
        //four pieces

        int[] pos = {0,0,0,0};

        for(int i = 0 ;i < 4;i++)
            pos[i]=twistPieces_[twistNo_][i]*3;
        
        double shift[] = {0,0,0};    //shift in the twisting direction
        double dir[] = {0,0,0};
        double center[] = {0,0,0};    //twist center
        
        // shift runs from piece 2 to piece 0 (opposite in the group), dir is half of
        // (p0-p1)+(p2-p3), and center is the mean of the four centres.
        for (int i = 0;i < 3;i++){
            shift[i] = centers_[pos[0]+i] - centers_[pos[2]+i];    
            dir[i] = (centers_[pos[0]+i] - centers_[pos[1]+i] + centers_[pos[2]+i] - centers_[pos[3]+i])/2;
            for (int j = 0 ; j < 4 ; j++)
                center[i] += centers_[pos[j]+i];
            center[i] /= 4;
        }

        double phase=twistTimer_.phase_;
        // Folds the phase about PI/4: scale is 1 at phase 0, sqrt(2)*sin(PI/2)≈1.414 at PI/4 and 1
        // again at PI/2, so the shared shift peaks at about 0.414 of its length halfway and
        // vanishes at both ends.
        if (phase > Math.PI / 4) phase = Math.PI / 2 - phase;
        
        double scale = Math.sqrt(2) * Math.sin(phase + Math.PI/4);

        for (int i = 0;i < 3;i++) 
            shift[i] *= scale - 1;            

        // Fraction of the twist done, 0 at the start and 1 once phase_ reaches angle_.
        double phase2 = twistTimer_.phase_ / twistTimer_.angle_;

        for (int i = 0;i < 3;i++){
            dir[i] *= phase2;
        }
        
        for (int j = 0;j < 4;j++){ 
            double p[] = {0,0,0};
            for (int i = 0 ;i < 3;i++){
                p[i] = centers_[this.twistPieces_[twistNo_][j]*3+i]-center[i];    
                // Even and odd pieces move by dir in opposite directions, growing with the twist
                // fraction.
                p[i] += ((j&1)==0 ? -dir[i] : dir[i]);
            }
            CMatrix3_.apply_(matrix_.m_, p, p, 3);
            for (int i = 0 ;i < 3;i++)p[i] += center[i] + shift[i]; 
            tcube_.translate_(p, 0);
            tcube_.drawWithShading(colors_, twistPieces_[twistNo_][j]*6, 0);    
        }
        
    }

    protected void drawTwist1(CMatrix3F matrix_){
        int pos[] = {0,0,0,0};    //pieces twisting
        double mov[][]={{0,0,0},{0,0,0},{0,0,0},{0,0,0}};    //cube motion
        double dir0[] = {0,0,0};
        
        // tn is the twist's face (four twist numbers per face); o and p are piece numbers found
        // via the first vertex of this face and the third of face 5-tn, and type 3 shifts such
        // piece numbers by 6.
        int tn = twistNo_ >> 2, o = fvLinks_[tn][0];
        int oo = (((C13CubiesCube)cube_).twistType_ == 3 ? 6 : 0);
        int p;
               
        p = fvLinks_[5-tn][2];
        o += oo;
        p += oo;
        o = o*3;
        p = p*3;
                   
        for (int i = 0;i < 3;i++) dir0[i] = (centers_[o+i]-centers_[p+i])*0.5;

        for (int k = 0;k < 4;k++){
            int v0,v1;
            // Because + binds before &, this is (twistNo_+k)&3, walked backwards when twistDir_ is
            // set; v1 is the next vertex the same way, e.g. twistNo_=6 forward with k=1 gives
            // v0=3, v1=0.
            v0 = twistNo_+(twistDir_ ? 4-k : k) & 3;    //vertex no.
            v1 = v0+(twistDir_ ? 3 : 1) & 3;
            v0 = fvLinks_[tn][v0];v1 = fvLinks_[tn][v1]; 
            v0 += oo; v1+= oo;   //translate to proper piece no.
            v0 = v0*3;v1 = v1*3;
            for(int i = 0;i < 3;i++){
                mov[k][i] = (centers_[v0+i] - centers_[v1+i])*0.5;
            }
            // With twistDir_ set, k=1..3 take columns 3, 2, 1, reversing the piece order.
            pos[k] = twistPieces_[twistNo_][(twistDir_ ? 4-k & 3 : k)];
        }
        
        double phase2 = twistTimer_.phase_ / twistTimer_.angle_;

        double pos2[][]={{0,0,0},{0,0,0},{0,0,0},{0,0,0}};
                
        for (int k = 0;k < 4;k++) 
            for (int i = 0;i < 3;i++) 
                pos2[k][i] = centers_[pos[k]*3+i];

        //animation of four segments        
        for (int i = 0;i < 3;i++){
            double ph0, ph1;
            // ph0 runs 0 to 1 over the first half and ph1 over the second: at phase2=0.25 they are
            // 0.5 and 0, at 0.75 they are 1 and 0.5.
            ph0 = (phase2 < 0.5 ? phase2*2 : 1);
            ph1 = (phase2 > 0.5 ? (phase2-0.5)*2 : 0);
            pos2[1][i] += mov[0][i] * ph0;
            pos2[3][i] += mov[1][i] * ph0;
            pos2[0][i] += mov[0][i] * ph1;
            pos2[2][i] += mov[3][i] * ph1;
            // Only type 2 also moves pieces 2 and 3 in opposite directions along dir0 over the
            // whole twist.
            if (((C13CubiesCube)cube_).twistType_ ==2){//linear transformation of cube
                pos2[2][i] += dir0[i] * phase2;
                pos2[3][i] -= dir0[i] * phase2;                    
            }
        }
                                                            
        double center[] = {0,0,0};

        // The rotation centre is the midpoint of the start centres of pos[0] and pos[2].
        int k = pos[0]*3, l = pos[2]*3;

        for (int j = 0;j < 3;j++)
            center[j] = (centers_[k+j] + centers_[l+j]) / 2;
                
        for (int j = 0;j < 4;j++){ 
            for (int i = 0 ;i < 3;i++){
                pos2[j][i] = pos2[j][i] - center[i];                        
            }
            CMatrix3_.apply_(matrix_.m_, pos2[j], pos2[j], 3);
            for (int i = 0 ;i < 3;i++){
                pos2[j][i] += center[i];
            }
            tcube_.translate_(pos2[j], 0);        
            tcube_.drawWithShading(colors_, pos[j]*6, 0);    
        }
                
    }

    @Override
    public void TwistAnimation(int twist, int dir, boolean keepNeutral){
        // The face is taken from dir, not twist: dir 9 gives face 2. With keepNeutral the opposite
        // face's vector, 5-face, is passed instead.
        int twistNo = dir >> 2;
        
        if (keepNeutral){
            TwistAnimation_(fVectors_[5 - twistNo], Math.PI / 2, dir, true);
        }else{
            TwistAnimation_(fVectors_[twistNo], Math.PI / 2, dir, false);
        }        
        
        // Built after TwistAnimation_, from twistNo_ as that call leaves it; tm2_ receives the
        // per-piece face bits.
        twistMasks_= getTwistMask(twistNo_, tm2_);
        initTwistTime();        
    }
    
    int getTwistMask(int no, byte[] mask){
        // The base result is discarded below, and a negative twist number gives 0 after the base
        // call.
        int m = super.getTwistMask(no, mask);
        if (no<0) return 0;
        int i, v;
        
        // One bit per moving piece in the result, and each such piece's mask byte holds the face
        // bit: twist 9 marks its pieces with 1<<2 = 4.
        for (m=0,i=0;i<4;i++){
            v = twistPieces_[no][i];
            m |= 1 << v;
            mask[v] = (byte)(1<<(no>>2));
        }
        return m;
    }    
    
    public static void main(String a[]){
    }
    
}
