/*
 * Renders a 48-piece cube as thin triangular plates, each extruded by a fixed thickness and
 * colored from the cube model's color table. Init builds the plates once from a triangle and its
 * mirror image, and each frame transforms them by the view matrix. While the animation bit set by
 * TwistAnimation is on, Draw skips the pieces in the twist's bit mask. It then draws the twelve
 * template pieces once for each of the two linked faces, through three phase-dependent matrices.
 * Init must run before Draw.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlComplexEdgeCube extends CGlHexa {
	/**
	 * Sticker color per piece index, filled by setColors and read by CPiece.draw with a palette
	 * offset of 4.
	 */
	protected byte colors_[] = new byte[48];
	/**
	 * Per-orientation matrices combining scale_, the orientation and mv_; drawTwist picks one with
	 * the index face*4 plus the face-edge index.
	 */
	protected CMatrix3F om_[] = new  CMatrix3F[24];
	protected static final CVector3D f1_=new CVector3D(0,0,1);
	protected static final CVector3D v0_=new CVector3D(-1,1,1);
	protected static final CVector3D e2_=new CVector3D(0,1,1);

	protected long tt_=0;
	protected int tc_=0;

	protected int lastSide_=-1;
	protected int dupCounts_=0,dupCounts2_=0;
	protected float lastPhase_=-1;

	protected static final  int bgc_=1,bc_=3,sc_=0,hc_=2;
	private static final boolean shading_=true;
	private CComplexEdgeCube cube_;

	private CMatrix3F twistMatrices_[]={new CMatrix3F(),new CMatrix3F(),new CMatrix3F()};
	private CPiece pieces_[]=new CPiece[48];
	private CPiece twistPieces_[]=new CPiece[12];
	private static final double thickness_=15.0/160.0;
	private static final double bw_=2.5/160.0;//2.5/160


	protected static final double scale_=0.48618970037021114;


	private static final 	byte bmasks_[]={
			(byte)0x3C, //eeee
			(byte)0x3C, //eeee
			(byte)0x1C, //eef
			(byte)0x1C, //eef
			(byte)0x1C, //eef
			(byte)0x1C, //eef
			(byte)0x14, //ef
			(byte)0x14, //ef
	};
	/**
	 * For each twist number, a bit set over piece indices 0..47; drawPieces tests bit i for piece
	 * i.
	 */
	private long tmasks_[]=new long[12];
	private static final float d0_=0.1f;

	public CGlComplexEdgeCube(IObj3D obj,CComplexEdgeCube cube){
		super(obj);

		cube_=cube;

		CGL.setFlag(0,true);
		CGL.setFlag(1,shading_);

		for(int i=0;i<24;i++){
			CMatrix3D m=new CMatrix3D(scale_);
			m.mul(getOrientMatrix(i));
			m.mul(mv_);
			om_[i]=new CMatrix3F(m);
		}

		for(int i=0;i<12;i++){
			tmasks_[i]=0;
			for(int j=0;j<12;j++){
				for(int k=0;k<2;k++){
					// Bits from both entries k go into one mask, so it covers the pieces on both
					// linked faces of the twist.
					tmasks_[i]|=1L<<cube_.orbits_[i][j][k];
				}
			}
		}
	}

	public void Init(){

		double offset=bw_*Math.tan(Math.PI*3/8);

		CVector3D pts0[]={
				new CVector3D(e2_,-bw_, -bw_,0.0),
				new CVector3D(f1_,-bw_, offset,0.0),
				new CVector3D(v0_,offset,-bw_,0.0),
		};
		// The mirror negates X and swaps the last two points, so the vertex winding, and with it
		// the polygons' facing, is kept.
		CVector3D pts[]={
				pts0[0].negateX(),
				pts0[2].negateX(),
				pts0[1].negateX(),
		};

		for(int i=0;i<48;i++){
			int side=i/24;
			int orient=i%24;
			// Because 24 is a multiple of 4, i&3 equals the low bits of i%24, so orient ends as
			// i%24 for both halves; the first 24 pieces use the triangle, the last 24 its mirror.
			orient=(orient>>2)*4+(i&3);
			CMatrix3D m=new CMatrix3D(getOrientMatrix(orient));
			m.scale(scale_);
			m.mul(mv_);
			pieces_[i]=new CPiece((side==0)?pts0:pts,m);
		}

		int perms[]={1,2,0,5,3,4};
		int k=0;
		for(int i=0;i<12;i++){
			for(int j=0;j<1;j++){
				// Each orbit entry packs the source side above bit 8, the mirror flag in bit 4 and
				// the direction in the low two bits; e.g. 0x112 gives side perms[1]=2, r=1, d=2.
				int srcside=cube_.orbits0_[i][j]>>8;

				int side=perms[srcside];
				int d=cube_.orbits0_[i][j]&0x03;
				int r=cube_.orbits0_[i][j]>>4&1;

				// These matrices leave out scale and mv_; drawTwist supplies both through om_.
				CMatrix3D m=new CMatrix3D(getOrientMatrix(side,d));
				twistPieces_[k++]=new CPiece((r==0)?pts0:pts,m);
			}
		}
	}

	void setColors()
	{
		cube_.getColors(getOrient(),colors_);
	}

	public void Draw(){

		CMatrix3D om=new CMatrix3D();
		CMatrix3D m=new CMatrix3D();
		SetDrawMatrices(om,m);

		CMatrix3F rm=new CMatrix3F(m);

		// 0x40000000: twist animation in progress
		if((state_&0x40000000)==0)
			drawPieces(rm,false);
		else{
			long tm=System.currentTimeMillis();
			// TwistAnimation starts the timer with angle PI, and setTwistMatrices expects this
			// ratio in 0..1.
			float phase=(float)(twistTimer_.phase_/twistTimer_.angle_);


			if((side_?1:0)==lastSide_) dupCounts2_++;
			lastSide_=side_?1:0;
			// Matrices are rebuilt only when the phase moves; frames at an unchanged phase reuse
			// them and are counted for the timing report in TwistCallback.
			if(phase!=lastPhase_){
				lastPhase_=phase;
				setTwistMatrices(phase);
			}
			else{
				dupCounts_++;
			}

			long twistMask=0;

			drawPieces(rm,true);
			drawTwist(rm);
			tt_+=System.currentTimeMillis()-tm;
			tc_++;
		}

		DrawArrows();
	}

	protected void drawTwist(CMatrix3F rm){
		CMatrix3F twistMatrices[]={new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
				new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
				new CMatrix3F(),new CMatrix3F()};

		for(int k=0;k<2;k++){
			int sideno0=efLinks0_[twistNo_][k];
			// Example: face 2 with face-edge index 1 selects om_[9].
			int vid=(sideno0<<2)|CCubeBase.GetFEIndex(sideno0,twistNo_);
			for(int i=0;i<3;i++){
				twistMatrices[i].copy_(twistMatrices_[i]);
				twistMatrices[i].mul_(om_[vid]);
				twistMatrices[i].mul_(rm);
			}

			for(int j=0;j<12;j++){
				// Template pieces 0-5 follow matrix 0, 6-8 matrix 1 and 9-11 matrix 2.
				int type=(j<6)?0:((j<9)?1:2);
				twistPieces_[j].apply(twistMatrices[type]);

				// The orbit entry is the piece index whose color is used, the same index
				// drawPieces skipped through tmasks_.
				twistPieces_[j].draw(cube_.orbits_[twistNo_][j][k],true);
			}
		}
	}

	void setTwistMatrices(float phase){
		for(int i=0;i<3;i++){
			twistMatrices_[i].setIdentity();
		}

		double angle=0,offset=0.5;
		// Three stages with d0_=0.1: lift, turn, lower. Phase 0.05 gives offset 0.25 and no turn;
		// phase 0.5 gives angle PI*0.4/0.8 = PI/2; phase 0.95 gives angle PI and offset 0.25.
		if(phase<d0_){
			angle=0;
			offset=0.5*phase/d0_;
		}
		else if(phase>1-d0_){
			angle=Math.PI;
			offset=0.5*(1-phase)/d0_;
		}else{
			angle=Math.PI*(phase-d0_)/(1-d0_-d0_);
			offset=0.5;
		}

		twistMatrices_[0].translate_(0,offset,offset);
		twistMatrices_[0].rotate_(eVectors0_[2],(twistDir_)?-angle:angle);
		// The other two piece groups move by offset/1.1, each in its own direction.
		offset/=1.1;
		twistMatrices_[1].translate_(-offset,offset,-offset);
		twistMatrices_[1].rotate_(eVectors0_[2],(twistDir_)?-angle:angle);
		twistMatrices_[2].translate_(offset,offset,-offset);
		twistMatrices_[2].rotate_(eVectors0_[2],(twistDir_)?-angle:angle);
	}

	private void drawPieces(CMatrix3F rm,boolean anim){
		long twistMask=0;
		long splitMask=0;

		if(splitInfo_!=-1){
			splitMask=tmasks_[splitInfo_];
				}
		if(anim){
			twistMask=tmasks_[twistNo_];
		}

		// Both masks shift right each step so bit 0 always refers to piece i; only the low 48 bits
		// are read.
		for(int i=0;i<48;i++,twistMask>>=1,splitMask>>=1){
			if((twistMask&1)!=0) continue;
			pieces_[i].apply(rm);
			pieces_[i].draw(i,(splitMask&1)!=0);
		}
	}

	protected void setColor(int b){
		CGL.setAmbient_(b,0.7);
		CGL.setEmission_(b,0.55);
	}

	protected void drawPolygon(float p[],short ps[],int len){

		// Each index is a float offset, so p[idx..idx+2] is one vertex; the vertex position is
		// also passed as its normal.
		CGL.gl_.glBegin(9/*GL_POLYGON*/);

		for(int i=0;i<len;i++){
			short idx=(short)ps[i];
			CGL.setNormal_(p[idx],p[idx+1],p[idx+2]);
			CGL.glVertex_(p[idx],p[idx+1],p[idx+2]);
		}

		CGL.gl_.glEnd();
	}

	protected CVector3D ax_=new CVector3D(0,0,1);
	public void TwistAnimation(int face,int seltype,boolean dir){

		twistDir_=dir;
		twistNo_=seltype;

		state_|=0x40000000;
		twistTimer_.Init(ax_,Math.PI,0) ;
		// Forces the first animated frame to rebuild the twist matrices.
		lastPhase_=-1;
		tt_=tc_=0;
		dupCounts_=dupCounts2_=0;
		lastSide_=-1;
	}

	public boolean	TwistTick(){
		return super.TwistTick();
	}

	public void SetCurDot(int facei,int sel){
		splitInfo_=-1;
		if(sel>=0){
			// Clears bits 24 and 25; the result indexes tmasks_, so it must fall in 0..11.
			splitInfo_=sel&0xfcFFFFFF;
		}
	}


	public boolean TwistCallback(){
		if(!super.TwistCallback()) return false;
		CTracer.println("tc_ = "+tc_+",tt_="+tt_+",average="+(double)tt_/tc_+" ms, dup="+dupCounts_+","+dupCounts2_);
		return true;
	}

	public static void main(String[] arg){
	}

	/**
	 * Offsets into a piece's six-vertex float array, where vertices 0-2 are the bottom and 3-5 the
	 * top: row 0 is the top triangle, row 1 the bottom in reverse order, rows 2-4 the three side
	 * quads.
	 */
	static final short[][] indices_={
			{9,12,15},
			{0,6,3},
			{3,6,15,12},
			{6,0,9,15},
			{0,3,12,9},
	};

	class CPiece{
		float vertices0_[]=null,vertices_[]=null;

		CPiece(CVector3D[] v0,CMatrix3D m)
		{
			int n=v0.length*2;
			CVector3D[] v=new CVector3D[n];

			// bottom vertices followed by the same vertices raised by the piece thickness
			for(int i=0;i<v0.length;i++){
				v[i]=v0[i];
				v[i+v0.length]=new CVector3D(v0[i],0,0,thickness_);
			}

			vertices0_=new float[n*3];
			vertices_=new float[n*3];
			for(int i=0;i<v.length;i++){
				CVector3D p=v[i];
				if(m!=null){
					p.mul(m).toFloatArray(vertices0_, i*3);
				}
				else{
					p.toFloatArray(vertices0_, i*3);
				}
			}
		}

		void apply(CMatrix3F m){

			// Rewrites vertices_ from the unchanged vertices0_, so transforms do not pile up
			// across frames.
			CMatrix3_.apply_(m.m_,vertices0_,vertices_,vertices0_.length);
		}

		void drawSides(boolean b){
			setColor((b)?hc_:sc_);
			for(int i=0;i<3;i++){
				drawPolygon(vertices_,indices_[2+i],indices_[2+i].length);
			}
		}

		void draw(int vertexNo,boolean b){
			// Palette entries 0-3 hold sc_, bgc_, hc_ and bc_, so sticker colors start at 4.
			setColor(4+colors_[vertexNo]);
			drawPolygon(vertices_,indices_[0],indices_[0].length);
			setColor(bgc_);
			drawPolygon(vertices_,indices_[1],indices_[1].length);
			drawSides(b);
		}
	}

}
