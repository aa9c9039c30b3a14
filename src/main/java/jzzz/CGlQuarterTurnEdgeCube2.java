/*
 * Renders a quarter-turn edge cube as flat slab pieces, each an inner colored region framed by
 * bands, drawn as both layers plus side quads. Init builds 48 static pieces, eight per face in two
 * outline shapes, plus nine pieces drawn only during a twist, so it must run before Draw. Draw
 * either draws every static piece, or, while state_ bit 0x40000000 is set, recomputes the twist
 * matrices from the timer phase. In that case it skips the static pieces in the turning edge's
 * mask and draws the moving pieces once for each face at the edge. Each piece must be re-applied
 * to a matrix before it is drawn, since drawing reads only the transformed copy.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlQuarterTurnEdgeCube2 extends CGlQuarterTurnEdgeCube{

	/**
	 * vertices0_ holds the placed corners and vertices_ receives them transformed by apply, so
	 * every draw uses the most recent apply.
	 */
	abstract class CPiece {
		float[] vertices0_=null;
		float[] vertices_=null;
		CPiece(CVector3D[] s, CMatrix3D m){
			
			// For n outline points there are n corners plus n-1 inset points, doubled for a second
			// layer: n=4 gives (4*2-1)*2=14 vertices and n=3 gives 10.
			int nv=(s.length*2-1)*2;
			CVector3D[] vectors=new CVector3D[nv];
	        for(int i=0;i<s.length;i++) vectors[i]=s[i];			
	        // Each point after the first gets a companion interpolated between it and s[0] with
	        // ratio bw_ over their distance, and the bands are drawn between the two.
	        for(int i=1;i<s.length;i++){
	        	CVector3D v=vectors[0].sub(vectors[i]);
	        	double r=CGlQuarterTurnEdgeCube2.bw_/v.scalar();
	        	vectors[i-1+s.length]=s[i].interpolate(s[0],r);
	        }
	        // Vertex j and vertex j+nv/2 are the ends of one side edge, a pairing the side index
	        // tables depend on.
	        for(int i=0;i<vectors.length/2;i++){
				vectors[vectors.length/2+i]=new CVector3D(vectors[i],0.0,0.0,CGlQuarterTurnEdgeCube2.thickness_);
			}
	                        
            vertices0_=new float[nv*3];
            vertices_=new float[nv*3];
            
            for(int i=0;i<vectors.length;i++) {
            	CVector3D v=vectors[i];
				// A null matrix keeps the points in the coordinates given by s.
				if(m!=null) v=v.mul(m);
				v.toFloatArray(vertices0_,i*3);
            }
		}
		/**
		 * vertices_ stays all zero until this runs once.
		 */
		void apply(CMatrix3F m){
			CMatrix3_.apply_(m.m_,vertices0_,vertices_,vertices0_.length);
		}
		/**
		 * Draws the first nc side quads in color 0, and bit i of hide skips side i: hide=5 draws
		 * only sides 1 and 3 of four.
		 */
		void drawSides_(int nc,int hide) {
			short[][] indices=nc==4?indicesS_:indicesS1_;
			setColor(0);
			for(int i=0;i<nc;i++) {
				if((hide&1)==0)drawPolygon2(vertices_,indices[i],indices[i].length);
				hide>>=1;
			}
		}
	}
	class CPiece0 extends CPiece{
		CPiece0(CVector3D[] s, CMatrix3D m) {
			super(s, m);
		}

		void drawSides(int hide) {
			drawSides_(4,hide);
		}
		/**
		 * Finds the float offset of the largest z. It returns 3 when that vertex's partner in the
		 * other layer has equal z, otherwise 2 or 1 by its layer and side_.
		 */
		private int getFront(){
			int zi=2;
			for(int i=zi+3;i<vertices_.length;i+=3){
				if(vertices_[i]>vertices_[zi]) zi=i;
			}
			if(zi<vertices_.length/2)
				if(vertices_[zi+vertices_.length/2]==vertices_[zi]) return 3;
			if(zi>vertices_.length/2-1)
				if(vertices_[zi-vertices_.length/2]==vertices_[zi]) return 3;
			if((zi<vertices_.length/2)==!side_)	return 2;
			return 1;
		}
		void draw(int rci){
			draw(rci,rci+1,false);
		}
		void draw(int rci0,int rci1){
			draw(rci0,rci1,false);
		}
		void draw(int rci0, int rci1,boolean broken){
			// Only the low three bits of a color entry count, and the face palette starts at 4, so
			// entry value 11 draws color 7.
			int ci0=colors_[rci0]&7;
			int ci1=colors_[rci1]&7;
			int p=getFront();
			drawFace(ci0, ci1,broken,indicesF_);
			drawFace(ci0,ci1,broken,indicesB_);
			drawSides(0);			
		}
		/**
		 * For indicesB_, set 0 is the inner quad of s[0] and the three inset points (vertices
		 * 0,6,5,4). Sets 3 and 4 split that quad along the diagonal 0-5 so two colors can share
		 * it, and sets 1 and 2 are the bands, color 2 when t is set, else 3.
		 */
		void drawFace(int ci0,int ci1,boolean t,short[][] indices){

	        
	        if(ci0==ci1) {
				setColor(4+ci0);
				drawPolygon(vertices_, indices[0], indices[0].length);
			}
			else {
				setColor(4+ci0);
				drawPolygon(vertices_, indices[3], indices[3].length);
				setColor(4+ci1);
				drawPolygon(vertices_, indices[4], indices[4].length);
			}
	        setColor(t?2:3);
			for(int i2=1;i2<=2;i2++)
			{
				int np=indices[i2].length;
				drawPolygon(vertices_, indices[i2], np);
			}
		}
	}
	class CPiece1 extends CPiece{
		CPiece1(CVector3D[] s, CMatrix3D m) {
			super(s, m);
		}
		private int getFront(){
			int zi=2;
			for(int i=zi+3;i<vertices_.length;i+=3){
				if(vertices_[i]>vertices_[zi]) zi=i;
			}
			if(zi<vertices_.length/2)
				if(vertices_[zi+vertices_.length/2]==vertices_[zi]) return 3;
			if(zi>vertices_.length/2-1)
				if(vertices_[zi-vertices_.length/2+1]==vertices_[zi]) return 3;
			if((zi<vertices_.length/2)==!side_)	return 2; else return 1;
			
		}
		void drawSides(int hide) {
			drawSides_(3,hide);
		}
		
		/**
		 * Set 0 is the inner triangle of s[0] and its two inset points, and set 1 is the band
		 * along the outer edge.
		 */
		void drawFace(int ci,boolean t,short[][] indices){
			setColor(4+ci);
			drawPolygon(vertices_, indices[0], indices[0].length);
	        setColor(t?2:3);
		    drawPolygon(vertices_, indices[1], indices[1].length);
		}
		void draw(int rci){
			int ci=colors_[rci]&7;
			int p=getFront();
			drawFace(ci,false,indicesF1_);
			drawFace(ci,false,indicesB1_);
			drawSides(0);

		}
		/**
		 * Same as draw(int) except that t selects band color 2.
		 */
		void draw(int rci, boolean t){
			int ci=colors_[rci]&7;
			int p=getFront();
			
			drawFace(ci,t,indicesF1_);
			drawFace(ci,t,indicesB1_);
			drawSides(0);

		}

	}
	private CQuarterTurnEdgeCube2 cube_=null;
	/**
	 * Only entries 0 to 3 receive twist motions.
	 */
	private CMatrix3F[] twistMatrices_={new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F()};
	/**
	 * Face i owns indices 8i to 8i+7: four s pieces, then four s1 pieces, one per orientation
	 * i*4+i3.
	 */
	private CPiece0[] pieces0_=new CPiece0[48];
	private CPiece1[] pieces1_=null;
	private CPiece0[] twistPieces0_=new CPiece0[7];
	private CPiece1[] twistPieces1_=new CPiece1[2];
	
	private static final CVector3D p30_=new CVector3D(-0.29289321881345254,1.0,1.0);
	private static final CVector3D p40_=new CVector3D(-0.5,0.5,1.0);
	private static final CVector3D p50_=new CVector3D(0.0,0.7071067811865475,1.0);
	private final static double thickness_=0.09375,bw_=0.0625;

	protected final static double scale_=0.5278631032590864;
	
	private static final byte[] bmasks_={60,60,28,28,28,28,20,20};
	
	/**
	 * Index values are float offsets, vertex j written as 3j; S tables join the layers, B tables
	 * draw the first layer and F tables the offset layer.
	 */
	private static final short[][] indicesS1_={{0,15,21,6},{6,21,18,3},{3,18,15,0}};
	private static final short[][] indicesB1_={{0,12,9},{6,3,9,12}};
	private static final short[][] indicesF1_={{15,24,27},{21,27,24,18}};
	private static final short[][] indicesS_={{0,3,24,21},{3,6,27,24},{6,9,30,27},{9,0,21,30}};
	private static final short[][] indicesB_={{0,18,15,12},{15,6,3,12},{15,18,9,6},{0,15,12},{0,18,15}};
	private static final short[][] indicesF_={{21,33,36,39},{36,33,24,27},{36,27,30,39},{21,33,36},{21,36,39}};
		
	//precalculated split map for each edge - split masks
	private long[] tmasks0_=new long[12];
	
	//phase at which the twist switches from the first stage to the second
	private static final float alpha_=0.3f;
	
	/**
	 * Slot fei|(face<<2) names one of 24 first-group pieces and 24+slot the matching second-group
	 * piece, as in drawPieces. Each edge's mask gets all four first-group slots of face efLinks0_
	 * and two second-group slots starting at the edge's own. It also gets both groups' slots at
	 * the GetVertexIndex position on face efLinks1_.
	 */
	public CGlQuarterTurnEdgeCube2(IObj3D p, final CQuarterTurnEdgeCube2 cube) {
		super(p,cube,CGlQuarterTurnEdgeCube2.scale_);
		cube_=cube;
		for(int i=0;i<12;i++) {
			for(int i2=0;i2<2;i2++){
				int fi0=CGlQuarterTurnEdgeCube2.efLinks0_[i][i2];
				int fei0=CGlQuarterTurnEdgeCube2.efeIndices_[i][i2];
				// Positions wrap modulo 4, so fei0=3 gives 0, 1 and 2 for the next three.
				int fei01=(fei0+1)&3;
				int fei02=(fei0+2)&3;
				int fei03=(fei0+3)&3;
				int ri0=fei0|(fi0<<2);
				int ri01=fei01|(fi0<<2);
				int ri02=fei02|(fi0<<2);
				int ri03=fei03|(fi0<<2);
				
				tmasks0_[i]|=(1L<<ri0)|(1L<<ri01)|(1L<<ri02)|(1L<<ri03);
				tmasks0_[i]|=(1L<<(24+ri0))|(1L<<(24+ri01));
				
				int fei1=CGlQuarterTurnEdgeCube2.evLinks_[i][i2];
				int fi1=CGlQuarterTurnEdgeCube2.efLinks1_[i][i2];

				int fei10=CCubeBase.GetVertexIndex(fi1,fei1);
				int fei11=(fei10+1)&3;
				int fei12=(fei10+2)&3;
				int fei13=(fei10+3)&3;
				int ri1=fei10|(fi1<<2);
				int ri01_=fei11|(fi1<<2);
				int ri02_=fei12|(fi1<<2);
				int ri03_=fei13|(fi1<<2);
				
				tmasks0_[i]|=(1L<<ri1)|(1L<<(24+ri1));
			}
		}	
	}
	public void Init() {
		double m=0.044194173824159216;
		CVector3D p30=new CVector3D(p30_);
		CVector3D p40=new CVector3D(p40_);
		CVector3D p40_1=new CVector3D(p40_);
		CVector3D p50=new CVector3D(p50_);
		
		CVector3D[] s={f1_,p50.rot90Z(1),p40,p50};
		CVector3D p30_1=p30.negateX().rot90Z(1);
		CVector3D[] s1={v0_,p30,p40_1,p30_1};

		int k=0;
		// k rises by one per piece and i2 takes only 0 and 2, so face i's s pieces land at
		// 8i..8i+3 and its s1 pieces at 8i+4..8i+7.
		for(int i=0;i<6;i++) {
			
			for(int i2=0;i2<4;i2+=2) {
				for(int i3=0;i3<4;i3++) {
					CMatrix3D r=getOrientMatrix(i*4+i3);
					CMatrix3D m0=new CMatrix3D(r);
					m0.scale(scale_);
					m0.mul(mv_);
					pieces0_[k++]=new CPiece0(i2==0?s:s1,m0);
				}
			}
		}
		
		// Entries are built from 6 down; 4 and 5 use s1, the rest s. Entries 0-5 shift by -1 in z,
		// while 6 shifts 1+thickness_/2 along x, an offset twistMatrices_[1] removes before
		// turning.
		int[] twistOrient={4,5,6,7,4,5,8};
		for(int i0=6;i0>=0;i0--) {
			int oi=twistOrient[i0];
			CMatrix3D m0=getOrientMatrix(oi);
			
			if(i0!=6) m0.translate(0,0,-1);
			else m0.translate(1+0.5*CGlQuarterTurnEdgeCube2.thickness_,0,0);
			twistPieces0_[i0]=new CPiece0((i0>=4&&i0!=6)?s1:s,m0);
		}
		
		CVector3D[] c3={v0_,p30,p40};
		// A reflection reverses the turning order of a triangle's corners, so swapping the last
		// two restores c3's order.
		CVector3D[] c4={c3[0].negateX(),c3[2].negateX(),c3[1].negateX()};
		CMatrix3D m0=getOrientMatrix(2,0);
		m0.translate(1.0,-1.0,-1.0);
		twistPieces1_[0]=new CPiece1(c3,m0);
		CMatrix3D m1=getOrientMatrix(3,1);
		m1.translate(-1.0,-1.0,-1.0);
		twistPieces1_[1]=new CPiece1(c4,m1);
	}
	public void Draw() {
		CMatrix3D m0=new CMatrix3D();
		
		SetDrawMatrices(new CMatrix3D(),m0);
		CMatrix3F m2=new CMatrix3F(m0);
		// phase is the fraction of the twist done, and matrices are recomputed only when it
		// differs from the previous frame, with repeats counted in dupCounts_.
		if((state_&0x40000000)==0) drawPieces(m2,false);
		else{
			long t0=System.currentTimeMillis();
			float phase=(float)(twistTimer_.phase_/twistTimer_.angle_);
			int isd=side_?1:0;
			if(isd==lastSide_) dupCounts2_++;
			lastSide_=isd;
			boolean fp=phase>0.5f;
			if(phase!=lastPhase_){				
				lastPhase_=phase;
				setTwistMatrices0(phase);
			} else dupCounts_++;
			
			
			long tm=0;
			drawPieces(m2,true);
			drawTwist(m2,fp);
			// tt_ and tc_ accumulate elapsed time and the number of twisting frames.
			tt_+=System.currentTimeMillis()-t0;
			tc_++;
		}
		
		DrawArrows();
				
	}
	protected void drawTwist(final CMatrix3F m2,boolean fp){
		
		int[][] indices=new int[8][4];
		// Copies the twisting edge's eight orbits, four slots each, as color sources.
		for(int ri=7;ri>=0;ri--){
			for(int i=0;i<4;i++) indices[ri][i]=cube_.orbits_[twistNo_][ri][i];
		}
		CMatrix3F[] im={new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F()};	
		
		for(int i0=0;i0<2;i0++) {
			int fi0=efLinks0_[twistNo_][i0];
			int fir=(CCubeBase.GetFEIndex(fi0,twistNo_))|(fi0<<2);
			int fi0_0=i0<<1;
			int fi0_1=(i0<<1)+1;
			// In the second half the color columns shift with direction: for i0=0, twistDir_ false
			// gives columns 1 and ((1+3)&3)^2=2, and true gives 3 and ((1+1)&3)^2=0.
			if(fp){
				if(!twistDir_){
					fi0_0+=1;
					fi0_1+=3;
				}
				else{
					fi0_0+=3;
					fi0_0&=3;
					fi0_1+=1;
				}
				fi0_1&=3;
				fi0_1^=2;
			}
			int pci=3;
			for(int i=0;i<4;i++) {
				// im[i] combines twist motion i, the orientation at the face slot fir and the view
				// matrix. The seven twistPieces0_ share im[0], then piece 6 is re-applied with
				// im[1] so its own motion wins.
				im[i].copy_(twistMatrices_[i]);
				im[i].mul_(om_[fir]);
				im[i].mul_(m2);
			}
			for(int i=0;i<7;i++){
				twistPieces0_[i].apply(im[0]);
			}
			twistPieces0_[6].apply(im[1]);
			twistPieces1_[0].apply(im[2]);
			twistPieces1_[1].apply(im[3]);
			for(int i=0;i<4;i++){
				twistPieces0_[i].draw(indices[i*2][fi0_0],indices[i*2+1][fi0_0],true);
			}
			int fi0_3=(fi0_0+3)&3;
			twistPieces0_[4].draw(indices[2][fi0_1],indices[3][fi0_1],true);
			twistPieces0_[5].draw(indices[0][fi0_3],indices[1][fi0_3],true);
			twistPieces0_[6].draw(indices[6][fi0_1],indices[5][fi0_1],true);
			twistPieces1_[0].draw(indices[4][fi0_1],true);
			twistPieces1_[1].draw(indices[7][fi0_3],true);
		}
	}
	void setTwistMatrices0(float phase){
		for(int i=0;i<6;i++) twistMatrices_[i].setIdentity();
		
		final double p40=Math.PI/4.0;
		
		boolean dp=twistDir_;
		double ang=0.0;
		// Mirroring the phase about 0.5 and flipping the direction makes the second half replay
		// the first backwards.
		if(phase>=0.5){
			phase=1-phase;
			dp=!dp;
		}
		double v2Ang=0.0;
		
		// Below alpha_ only ang grows, reaching π/4; above it v2Ang grows to π/4 at 0.5. Phase 0.4
		// gives ang π/4 and v2Ang π/4·0.1/0.2=π/8, and phase 0.9 becomes 0.1, giving ang π/12.
		if(phase<alpha_) ang=p40*(phase/alpha_);
		else{
			ang=p40;
			v2Ang=p40*(phase-alpha_)/(0.5f-alpha_);
		}
				
		// Each matrix ends with the same second-stage rotation about eVectors0_[2], signed by dp.
		// The translations around rotateX_ make the first-stage turn pivot about a shifted line.
		twistMatrices_[0].translate_(0,-1,0);
		twistMatrices_[0].rotateX_(-ang);
		twistMatrices_[0].translate_(0,1,1);
		twistMatrices_[0].rotate_(eVectors0_[2],dp?-v2Ang:v2Ang);
		
		// Combines a 4·ang turn and a -2·ang turn about eVectors0_[8], each between its own
		// translations.
		twistMatrices_[1].translate_(0,-0.5,-0.5);
		twistMatrices_[1].rotate_(eVectors0_[8], ang*4.0);
		twistMatrices_[1].translate_(-(1.0+0.5*thickness_),0.5,0.5);
		twistMatrices_[1].translate_(1,-1,-1);
		twistMatrices_[1].rotate_(eVectors0_[8],-ang*2.0);
		twistMatrices_[1].translate_(-1,1,1);
		twistMatrices_[1].rotate_(eVectors0_[2],dp?-v2Ang:v2Ang);
		
		// Matrices 2 and 3 differ only in the sign of the Y turn and of the x translation.
		twistMatrices_[2].rotateY_(ang*2.0);
		twistMatrices_[2].rotateX_(-ang);
		twistMatrices_[2].translate_(-1,1,1);
		twistMatrices_[2].rotate_(eVectors0_[2],dp?-v2Ang:v2Ang);
		
		twistMatrices_[3].rotateY_(-ang*2.0);
		twistMatrices_[3].rotateX_(-ang);
		twistMatrices_[3].translate_(1,1,1);
		twistMatrices_[3].rotate_(eVectors0_[2],dp?-v2Ang:v2Ang);
	}
	/**
	 * Piece k reads colors_ entries 2k and 2k+1 and mask bit i*4+i3, plus 24 for its second group.
	 * For face 1, second group, i3=2 that is k=14, colors 28 and 29 and bit 30.
	 */
	private void drawPieces(final CMatrix3F m2,boolean t){
		long t0=0L,t1=0L;
		// splitInfo_ of -1 leaves the split mask empty, so no bands get color 2.
		if(splitInfo_!=-1) t0=tmasks0_[splitInfo_];
		if(t) t1=tmasks0_[twistNo_];
		int k=0;
		for(int i=0,k1=0;i<6;i++,k1+=16) {
			for(int i2=0,k2=k1;i2<2;i2++) {
				for(int i3=0;i3<4;i3++,k2+=2) {										
					int ri=(i*4+i3);
					if(i2==1) ri+=24;
					// Skipped pieces still advance k, keeping later pieces aligned with their
					// colors.
					if((t1&(1L<<ri))!=0L){
						k++;
						continue;
					}
					pieces0_[k].apply(m2);
					pieces0_[k++].draw(k2,k2+1,(t0&(1L<<ri))==0L?false:true);
				}
			}
		}		
	}
	public static void main(String[] args) {
				
	}
}
