/*
 * Draws a cube puzzle whose pieces sit on one shared vertex set, both at rest and partway through
 * a turn tied to one of 12 edges (twistNo_). Init must run before Draw. It fills sphere_ and
 * allocates vertices_ and tVertices_, then builds every piece and outline as float offsets into
 * those arrays, so each piece draws whatever the arrays hold at draw time. Each frame, Draw
 * transforms vertices_. drawPieces paints faces, borders and back panels while hiding far faces
 * and the turning region. During a turn, setTwistMatrices, twistApply and drawTwist move and paint
 * the turning pieces from twistVertices_. Masks of 24 bits, numbered face*4+slot, decide what each
 * pass skips.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlQuarterTurnEdgeCube0 extends CGlQuarterTurnEdgeCube{
	/**
	 * findIndex on this set returns a float offset into vertices_, not a vertex number, so
	 * offset+2 is that vertex's z.
	 */
	private C48Sphere_ sphere_=new C48Sphere_();
	private CQuarterTurnEdgeCube0 cube_;
	/**
	 * Allocated in Init before any piece is built, because CPiece keeps a reference to this array
	 * rather than a copy.
	 */
	private float[] vertices_;
	/**
	 * Same layout as twistVertices_; twistApply rewrites it once for each face of the turning
	 * edge.
	 */
	private float[] tVertices_;
	/**
	 * One per vertex block of twistVertices_; twistApply reads only the first three.
	 */
	private CMatrix3F[] twistMatrices_={new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F()};
	private CPiece0 tp00_,tp01_;
	private CPiece2 tp20_,tp30_,tp21_,tp33_;
	private CPiece4 tp40_,tp50_,tp60_,tp70_,tp41_,tp53_,tp61_,tp73_;
	private CPiece4 tp43_,tp741_;
	private CPiece2 tp23_,tp343_,tp210_,tp31_;
	private CPiece4 tp610_,tp51_;
	private CPiece2 tp310_,tp241_;
	/**
	 * Each kind has 24 instances, one per face*4+slot orientation.
	 */
	private CPiece0 []pieces0_=new CPiece0[24];
	private CPiece2 []pieces2_=new CPiece2[24];
	private CPiece2 []pieces3_=new CPiece2[24];
	private CPiece4 []pieces4_=new CPiece4[24];
	private CPiece4 []pieces5_=new CPiece4[24];
	private CPiece4 []pieces6_=new CPiece4[24];
	private CPiece4 []pieces7_=new CPiece4[24];
	/**
	 * Kind 1 is empty; drawPieces skips it but still advances its colour offset by 24, so colours
	 * for kind i start at colors_[i*24].
	 */
	private CPiece []pieces_[]={pieces0_,null,pieces2_,pieces3_,pieces4_,
				    pieces5_,pieces6_,pieces7_};
	private static final float x0_=0.36602542f;
	private static final float x1_=0.63397455f;
	private static final CVector3D p30_=new CVector3D(-x0_,1,1);
	private static final CVector3D p50_=new CVector3D(0,x1_,1);
	private static final CVector3D p60_=new CVector3D(-x0_,x1_,1);
	private static final float thickness_=0.09375f;
	private static final float z0_=1;
	private static final float z1_=z0_+thickness_;
	private final static double bw_=0.0625;
	protected final static double scale_=0.5278631032590864;
	/**
	 * Fraction of each edge, measured from the first vertex, at which CPiece2 places its inner
	 * quad.
	 */
	private double w2_=0.8292468311787181;
	/**
	 * Same fraction for CPiece4, computed in Init so that the border left is bw_ wide.
	 */
	private double w4_;
	/**
	 * 62 vertices: 21 at z0_, the same 21 at z1_, then 10 near x=-1 and 10 near x=+1. twistApply
	 * relies on these block sizes (126, 30 and 30 floats), and tfind relies on these exact float
	 * values.
	 */
	private static final float twistVertices_[]={
		0,0,z0_, 0,1,z0_, -1,0,z0_, 1,0,z0_,
		-1,1,z0_, 1,1,z0_, -x0_,1,z0_, x0_,1,z0_,
		-1,x0_,z0_, 1,x0_,z0_, -1,-x0_,z0_, 1,-x0_,z0_,
		0,x1_,z0_, -x1_,0,z0_, x1_,0,z0_, -x0_,x1_,z0_,
		x0_,x1_,z0_, -x1_,x0_,z0_, x1_,x0_,z0_, -x1_,-x0_,z0_,
		x1_,-x0_,z0_,

		0,0,z1_, 0,1,z1_, -1,0,z1_, 1,0,z1_,
		-1,1,z1_, 1,1,z1_, -x0_,1,z1_, x0_,1,z1_,
		-1,x0_,z1_, 1,x0_,z1_, -1,-x0_,z1_, 1,-x0_,z1_,
		0,x1_,z1_, -x1_,0,z1_, x1_,0,z1_, -x0_,x1_,z1_,
		x0_,x1_,z1_, -x1_,x0_,z1_, x1_,x0_,z1_, -x1_,-x0_,z1_,
		x1_,-x0_,z1_,

		-z1_,1,z0_, -z1_,0,z0_, -1,0,x1_, -1,x0_,x1_,
		-1,-x0_,x1_, -z1_,0,x1_, -z1_,x0_,x1_, -z1_,-x0_,x1_,
		-z1_,x0_,z0_, -z1_,-x0_,z0_,

		z1_,1,z0_, z1_,0,z0_, 1,0,x1_, 1,x0_,x1_,
		1,-x0_,x1_, z1_,0,x1_, z1_,x0_,x1_, z1_,-x0_,x1_,
		z1_,x0_,z0_, z1_,-x0_,z0_};	

	/**
	 * The mask arrays declared below already exist here, because field initializers run before the
	 * constructor body. On each face from efLinks0_, an edge marks its slot k1 and both neighbours
	 * in emasks_, k1-1 in emasksL_, k1+1 in emasksR_ and k1 in bmasks0_. For example, face 2 with
	 * k1=3 sets bits 11, 8 and 10.
	 */
	public CGlQuarterTurnEdgeCube0(IObj3D obj,CQuarterTurnEdgeCube0 cube){
		super(obj,cube,scale_);
		cube_=cube;

		for(int i=0;i<12;++i){
			for(int j=0;j<2;++j){
				int k=efLinks0_[i][j];
				int k1=CCubeBase.GetFEIndex(k,i);

				emasks_[i]|=1<<(k*4+k1);
				emasks_[i]|=1<<(k*4+((k1+1)&3));
				emasks_[i]|=1<<(k*4+((k1+3)&3));
				emasksL_[i]|=1<<(k*4+((k1+3)&3));

				emasksR_[i]|=1<<(k*4+((k1+1)&3));
				bmasks0_[i]|=1<<(k*4+((k1+0)&3));
	
				// On the faces from efLinks1_, the slot comes from the shared vertex, and only k1
				// and k1-1 are hidden.
				k=efLinks1_[i][j];
				k1=CCubeBase.GetVertexIndex(k,evLinks_[i][j]);
				emasks_[i]|=1<<(k*4+k1);
				emasks_[i]|=1<<(k*4+((k1+3)&3));
				emasksL_[i]|=1<<(k*4+((k1+3)&3));
				emasksR_[i]|=1<<(k*4+((k1+0)&3));
				bmasks1_[i]|=1<<(k*4+((k1+0)&3));
			}
		}
	}
	/**
	 * Per face, the four rotated copies of v0_, stored in reverse rotation order.
	 */
	private short[][] backs_=new short[6][4];
	private short[][] edges_=new short[24][4];
	private short[][] edgesL_=new short[24][4];//&3
	private short[][] edgesR_=new short[24][4];//&1
	private short[][] twistEdges_=new short[15][4];	
	private short[][] twistBacks_=new short[4][5];
	/**
	 * Per edge, 20 cut quads: 10 for each of its two faces.
	 */
	private short[][][] cuts_=new short[12][20][4];
	private short[][][] tbacks0_=new short[24][3][4];
	/**
	 * Rows hold 3, 5, 4 and 4 offsets; the unused entries stay 0.
	 */
	private short[][][] tbacks1_=new short[24][4][5];
	private short[] faces_=new short[6];
	/**
	 * Rows are indexed by twistNo_ and columns by piece kind. A set bit face*4+slot marks a piece
	 * that drawPieces leaves for drawTwist.
	 */
	private static final int[][] tmasks_={
		{912,912,6294489,6294489,3024,3024,4195217,2099656},
		{2307,2307,396699,396699,3339,3339,264467,134281},
		{57,57,27069,27069,189,189,16697,10396},
		{393222,393222,510983,510983,458759,458759,428038,214019},
		{24672,24672,12611708,12611708,28784,28784,8413288,4206644},
		{6292992,6292992,8128448,8128448,7341824,7341824,6817408,3408704},
		{49164,49164,254014,254014,57358,57358,180268,90134},
		{789504,789504,4066819,4066819,921088,921088,2886658,1443329},
		{12583104,12583104,14693344,14693344,14680288,14680288,12591808,6295904},
		{3735552,3735552,12424704,12424704,12386304,12386304,3740672,10256896},
		{9449472,9449472,14266464,14266464,13676544,13676544,9515072,13144096},
		{233472,233472,10211334,10211334,774144,774144,1282052,9027586}};
		
	/**
	 * Columns are indexed by splitInfo_. Kinds 4 to 7 use the row equal to their kind, kind 2 uses
	 * rows 0 and 1, and kind 3 uses rows 2 and 3.
	 */
	static final int[][] smasks_={
		{6291465,393360,26880,52224,12582924,786624,196656,3145731,13056,38400,589920,9437190},
		{2099272,132232,10372,82945,4198420,1311040,73746,1180161,2101536,8684032,4751392,8929282},
		{6291465,393360,26880,52224,12582924,786624,196656,3145731,13056,38400,589920,9437190},
		{4194833,262418,16673,296964,8405064,4719744,163880,2623490,8397440,2167808,1122368,1183748},
		{2112,1032,132,65537,4112,1048832,8194,131584,2097184,8650752,4227072,540672},
		{528,258,33,262148,16448,4195328,32776,526336,8388736,2162688,1056768,135168},
		{4194305,262160,16640,34816,8388616,524416,131104,2097154,8704,5120,65600,1048580},
		{2097160,131200,10240,17408,4194308,262208,65552,1048577,4352,33280,524320,8388610}};

	/**
	 * Edge outlines hidden during a turn of the edge used as index; emasksL_, emasksR_, bmasks0_
	 * and bmasks1_ select its extra outlines and backs.
	 */
	int []emasks_=new int[12];
	int []emasksL_=new int[12];
	int []emasksR_=new int[12];
	int []bmasks0_=new int[12];
	int []bmasks1_=new int[12];
	private static final float d0_=0.3f;
	/**
	 * Order matters here: the arrays must exist before the pieces that capture them, and sphere_
	 * must be initialised before any findIndex call.
	 */
	public void Init(){	
		CVector3D[] ps1={v0_,e2_,f1_,p30_,p50_,p60_,
			new CVector3D(v0_,0,0,thickness_),
			new CVector3D(e2_,0,0,thickness_),
			new CVector3D(f1_,0,0,thickness_),
			new CVector3D(p30_,0,0,thickness_),
			new CVector3D(p50_,0,0,thickness_),
			new CVector3D(p60_,0,0,thickness_)
		};
		// Sized from the count sphere_.init returns, at six floats per unit.
		vertices_=new float[6*sphere_.init(ps1,ps1.length,scale_,true)];
		tVertices_=new float[twistVertices_.length];
		for(int i=0;i<6;++i){
			for(int j=0;j<4;++j){
				// j=1 gives k=3, so the four corners wind opposite to the rotation order.
				int k=(4-j)&3;
				CMatrix3D matrix=getOrientMatrix(i,k);
				CVector3D pt0=v0_.mul(matrix);
				backs_[i][j]=sphere_.findIndex(pt0);
			}
		}
		// Edge quad: v0_, v0_ rotated three quarter turns about Z, and their thickness copies.
		CVector3D[] ps={v0_,v0_.rot90Z(3),
			new CVector3D(v0_.rot90Z(3),0,0,thickness_),
			new CVector3D(v0_,0,0,thickness_)};
		
		float[] fds={-1,1,z1_,-1,1,z0_,-x0_,1,z0_,-x0_,1,z1_};
		float[] fds1={1,1,z1_,x0_,1,z1_,x0_,1,z0_,1,1,z0_};
		for(int i=0;i<24;++i){
			CMatrix3D matrix=getOrientMatrix(i);
			for(int j=0;j<4;++j){
				edges_[i][j]=sphere_.findIndex(ps[j].mul(matrix));
				edgesL_[i][j]=sphere_.findIndex(fds,j*3,i);
				edgesR_[i][j]=sphere_.findIndex(fds1,j*3,i);
			}
			String s="";
			for(int j=0;j<4;++j) s+=edges_[i][j]+",";
			CTracer.println(s);
		}

		CVector3D ps_[]={new CVector3D(0,0,z1_),
			new CVector3D(-x1_,x0_,z1_),
			new CVector3D(-1,1,z1_),
			new CVector3D(-x0_,x1_,z1_)};
		double angle0=CVector3D.CalculateInnerAngle(e2_.sub(p30_),
							    p60_.sub(p30_));
		// Offset that keeps a border of width bw_ along the cut between e2_ and p30_; it is
		// divided by sin of the cut angle and of its supplement to 45 degrees, then by sqrt2.
		double d00=bw_/Math.sin(angle0)/Math.sin(PI-angle0-PI/4)
			/sqrt2_;
		CVector3D ps_1[]={new CVector3D(e2_.x_,e2_.y_,z1_),
			new CVector3D(p50_.x_,p50_.y_,z1_),
			new CVector3D(p60_.x_,p60_.y_,z1_),
			new CVector3D(p30_.x_,p30_.y_,z1_)};
		CVector3D ps_2[]=new CVector3D[ps_1.length];
		for(int i=0;i<ps_2.length;++i) ps_2[i]=ps_1[i].negateX();
		
		double angle1=CVector3D.CalculateInnerAngle(p50_.sub(p60_),f1_.sub(p60_));
		double angle2=(CVector3D.CalculateInnerAngle(p30_.sub(p60_),p50_.sub(p60_))-PI/2)/2;
		// The border takes bw_/sin(angle at f1_) of an edge of length x1_; the remaining length as
		// a ratio insets CPiece4's triangle.
		w4_=(x1_-bw_/Math.sin(CVector3D.CalculateInnerAngle(
					       p60_.sub(f1_),p50_.sub(f1_))))
			/x1_;
		
		double d0=bw_/Math.sin(angle1)*Math.cos(angle2);
		double d1=bw_/Math.sin(angle1)*Math.sin(angle2);
		CVector3D[] ps2={
			new CVector3D(p50_,0,0,thickness_),
			new CVector3D(f1_,0,0,thickness_),
			new CVector3D(p60_,0,0,thickness_)};
		CVector3D[] ps3={
			new CVector3D(p30_,0,0,thickness_),
			new CVector3D(p60_,0,0,thickness_),
			new CVector3D(v0_,0,0,thickness_)};
		CVector3D[] ps4=new CVector3D[ps2.length];
		CVector3D[] ps5=new CVector3D[ps3.length];
		for(int i=0;i<ps4.length;++i){
			ps4[i]=ps2[i].negateX();
			ps5[i]=ps3[i].negateX();
		}
		// Each piece gets its own copy of the orientation matrix.
		for(int i=0;i<24;++i){
			CMatrix3D m;
			m=getOrientMatrix(i);
			m=new CMatrix3D(m);
			pieces0_[i]=new CPiece0(ps_,m,false,false);
			pieces2_[i]=new CPiece2(ps_1,m,false,false);
			pieces3_[i]=new CPiece2(ps_2,m,false,true);
			pieces4_[i]=new CPiece4(ps2,m,false,false);
			pieces5_[i]=new CPiece4(ps4,m,false,true);
			pieces6_[i]=new CPiece4(ps3,m,false,false);
			pieces7_[i]=new CPiece4(ps5,m,false,true);
		}	
		// Twist pieces read tVertices_ and resolve through tfind; main checks these outline and
		// rotation pairs.
		tp00_=new CPiece0(ps_,null,true,false);
		tp01_=new CPiece0(ps_,CMatrix3D.mRotateZ_[3],true,false);
		tp20_=new CPiece2(ps_1,null,true,false);
		tp21_=new CPiece2(ps_1,CMatrix3D.mRotateZ_[3],true,false);
		tp40_=new CPiece4(ps2,null,true,false);
		tp41_=new CPiece4(ps2,CMatrix3D.mRotateZ_[3],true,false);
		tp60_=new CPiece4(ps3,null,true,false);
		tp61_=new CPiece4(ps3,CMatrix3D.mRotateZ_[3],true,false);
		tp43_=new CPiece4(ps2,CMatrix3D.mRotateZ_[1],true,false);
		tp23_=new CPiece2(ps_1,CMatrix3D.mRotateZ_[1],true,false);
		tp210_=new CPiece2(ps_1,getOrientMatrix(2,0),true,false);
		tp241_=new CPiece2(ps_1,getOrientMatrix(3,1),true,false);
		tp610_=new CPiece4(ps3,getOrientMatrix(2,0),true,false);


		// Right-hand pieces use the X-mirrored outlines, and CPiece reverses their winding.
		tp30_=new CPiece2(ps_2,null,true,true);
		tp33_=new CPiece2(ps_2,CMatrix3D.mRotateZ_[1],true,true);
		tp50_=new CPiece4(ps4,null,true,true);
		tp70_=new CPiece4(ps5,null,true,true);
		tp53_=new CPiece4(ps4,CMatrix3D.mRotateZ_[1],true,true);
		tp73_=new CPiece4(ps5,CMatrix3D.mRotateZ_[1],true,true);
		tp741_=new CPiece4(ps5,getOrientMatrix(3,1),true,true);
		tp343_=new CPiece2(ps_2,getOrientMatrix(3,1),true,true);
		tp51_=new CPiece4(ps4,CMatrix3D.mRotateZ_[3],true,true);
		tp31_=new CPiece2(ps_2,CMatrix3D.mRotateZ_[3],true,true);
		tp310_=new CPiece2(ps_2,getOrientMatrix(2,0),true,true);

		float[][] fds2={
			{-1,1,z0_,1,1,z0_,1,1,z1_,-1,1,z1_},
			{-1,1,z0_,-1,1,z1_,-1,-x0_,z1_,-1,-x0_,z0_},
			{1,1,z0_,1,-x0_,z0_,1,-x0_,z1_,1,1,z1_},
			{-1,1,z0_,-1,-x0_,z0_,-z1_,-x0_,z0_,-z1_,1,z0_},
			{1,1,z0_,z1_,1,z0_,z1_,-x0_,z0_,1,-x0_,z0_},
			{-1,1,z0_,-z1_,1,z0_,-z1_,x0_,x1_,-1,x0_,x1_},
			{1,1,z0_,1,x0_,x1_,z1_,x0_,x1_,z1_,1,z0_},
			{-1,x0_,x1_,-z1_,x0_,x1_,-z1_,-x0_,x1_,-1,-x0_,x1_},
			{1,x0_,x1_,1,-x0_,x1_,z1_,-x0_,x1_,z1_,x0_,x1_},
			{-z1_,-x0_,z0_,-1,-x0_,z0_,-1,-x0_,x1_,-z1_,-x0_,x1_},
			{z1_,-x0_,z0_,z1_,-x0_,x1_,1,-x0_,x1_,1,-x0_,z0_},
			{-1,-x0_,z1_,-x1_,-x0_,z1_,-x1_,-x0_,z0_,-1,-x0_,z0_},
			{1,-x0_,z1_,1,-x0_,z0_,x1_,-x0_,z0_,x1_,-x0_,z1_},
			{-x1_,-x0_,z1_,0,0,z1_,0,0,z0_,-x1_,-x0_,z0_},
			{x1_,-x0_,z1_,x1_,-x0_,z0_,0,0,z0_,0,0,z1_}};
		// A missing vertex is traced but still stored as -1.
		for(int i=0;i<fds2.length;++i){
			for(int j=0;j<fds2[i].length;j+=3){
				twistEdges_[i][j/3]=tfind(fds2[i],j);
				if(twistEdges_[i][j/3]==-1)
					CTracer.println("twistEdges_ error "+i+"."+j);
			}
		}
	
		// Rows 5 to 14 of fds2 are placed on both faces of each edge in reverse vertex order
		// (3-l), with orientation face*4+slot. k0 fills 0 to 19, while k2 restarts at 0 for the
		// second face.
		for(int i=0;i<12;++i){
			int k0=0;
			for(int j=0;j<2;++j){
				int i0,j0;
				i0=efLinks0_[i][j];
				j0=CCubeBase.GetFEIndex(i0,i);
				i0=(i0<<2)+j0;
				int k2=0;
				for(int k=0;k<10;++k,++k2){
					for(int l=0;l<4;++l){
						cuts_[i][k0][l]=sphere_.findIndex(
							fds2[5+k2],3*(3-l),i0);

					}
					++k0;
				}
			}
		}
		// The first two rows have 5 vertices and the others 4, which matches the counts drawTwist
		// passes.
		float[][] fds3={
			{0,0,z0_,0,1,z0_,-1,1,z0_,-1,-x0_,z0_,-x1_,-x0_,z0_},
			{0,0,z0_,x1_,-x0_,z0_,1,-x0_,z0_,1,1,z0_,0,1,z0_},
			{-1,1,z0_,-1,x0_,x1_,-1,-x0_,x1_,-1,-x0_,z0_},
			{1,1,z0_,1,-x0_,z0_,1,-x0_,x1_,1,x0_,x1_}};
		for(int i=0;i<fds3.length;++i){
			for(int j=0;j<fds3[i].length;j+=3){
				twistBacks_[i][j/3]=tfind(fds3[i],j);
				if(twistBacks_[i][j/3]==-1)
					CTracer.println("twistBacks_ error "+i+"."+j);
			}
		}
	
		float[][] fds4={
			{0,0,z0_,-1,-x0_,z0_,0,-1,z0_,1,-x0_,z0_},
			{1,-x0_,z0_,x1_,-x0_,z0_,0,-1,z0_,1,-1,z0_},
			{-1,-x0_,z0_,-1,-z0_,z0_,0,-z0_,z0_,-x1_,-x0_,z0_}};
		for(int i=0;i<24;++i){
			for(int j=0;j<3;++j){
				for(int k=0;k<4;++k){
					tbacks0_[i][j][k]=
						sphere_.findIndex(fds4[j],3*k,i);
				}
			}
		}
        // Rows have 3, 5, 4 and 4 vertices, which matches the counts drawPieces passes.
        float[][] fds5={
		    {-1,1,z0_, -x1_,x0_,z0_, -x0_,x1_,z0_},
		    {-x0_,x1_,z0_, -x1_,x0_,z0_, -x1_,-x0_,z0_, 1,-1,z0_, x0_,x1_,z0_},
		    {1,-1,z0_, -x1_,-x0_,z0_, -1,-x0_,z0_, -1,-1,z0_},
		    {1,-1,z0_, 1,1,z0_, x0_,z0_,z0_, x0_,x1_,z0_}};
		for(int i=0;i<24;++i){
			for(int j=0;j<fds5.length;++j){
				for(int k=0;k<fds5[j].length;k+=3){
					tbacks1_[i][j][k/3]=
						sphere_.findIndex(fds5[j],k,i);
				}
			}
		}
        // Face centres; drawPieces compares their z to find the far faces.
        for(int i=0;i<6;++i){
			faces_[i]=(short)sphere_.findIndex(f1_.mul(getOrientMatrix(i,0)));
        }
	}
	public void Draw(){
                CMatrix3D identity=new CMatrix3D();
                CMatrix3D matrix1=new CMatrix3D();
                SetDrawMatrices(identity,matrix1);
                CMatrix3F matrix2=new CMatrix3F(matrix1);
                
                // With bit 30 of state_ clear, nothing turns, so one transform and one pass
                // suffice.
                if((state_&0x40000000)==0){
                        sphere_.apply(matrix2.m_,vertices_);
			drawPieces(matrix2,false);
                }
		else{
			long start=System.currentTimeMillis();
			// Progress of the turn, from 0 to 1.
			float phase=(float)(twistTimer_.phase_/twistTimer_.angle_);
			if((side_?1:0)==lastSide_) ++dupCounts2_;
			lastSide_=(side_?1:0);
			// The vertex transform is redone only when the phase changes; a repeated phase reuses
			// vertices_ and is counted in dupCounts_.
			if(phase!=lastPhase_){
				lastPhase_=phase;
	                        setTwistMatrices(phase);
	                        sphere_.apply(matrix2.m_,vertices_);
			}
			else{
				++dupCounts_;
			}
			long t0=0;
			drawPieces(matrix2,true);
			drawTwist(matrix2,phase);
			tt_+=System.currentTimeMillis()-start;
			++tc_;
		}
		
                DrawArrows();
        }
        /**
         * t and twistDir_ decide which colour slot each turning piece shows, since the second half
         * of the turn mirrors the first.
         */
        protected void drawTwist(CMatrix3F matrix2,float t){
		int finished=0;
		if(t>=0.5){
			t=1-t;
			finished=1;
		}		
       	        int[][] colorIdx=new int[12][4];
		CPiece[][] pcs={{tp00_,tp01_},{tp20_,tp30_},{tp33_,tp21_},
				{tp40_,tp70_},{tp60_,tp50_},{tp53_,tp61_},
				{tp73_,tp41_},{tp43_,tp741_},{tp23_,tp343_},
				{tp610_,tp51_},{tp210_,tp31_},{tp310_,tp241_}};
		for(int i=0;i<pcs.length;++i){
			for(int j=0;j<4;++j){
				// Slot order is reversed, so j=1 reads orbit entry 3.
				colorIdx[i][j]=colors_[cube_.orbits_[twistNo_][1+i][(4-j)&3]];
			}
		}
		CMatrix3F []matrix2s={
			new CMatrix3F(),new CMatrix3F(),
			new CMatrix3F(),new CMatrix3F()};
		for(int k0=0;k0<2;++k0){
			// i0 becomes the face*4+slot orientation of the edge on this face.
			int i0=efLinks0_[twistNo_][k0],j0=CCubeBase.GetFEIndex(i0,twistNo_);
			i0=(i0<<2)|j0;
			for(int k=0;k<4;++k){
				// Block matrix = twist matrix, then the face orientation, then the view.
				matrix2s[k].copy_(twistMatrices_[k]);
				matrix2s[k].mul_(om_[i0]);
				matrix2s[k].mul_(matrix2);
			}
			// This rewrites tVertices_, so the tp pieces below draw this face's copy.
			twistApply(matrix2s);
			// Shift binds tighter than XOR, so k0=1 gives {2,3}. Once finished with twistDir_
			// false, k0=1 gives {3^2,0^2}={1,2}.
			int cidx[]={0^k0<<1,1^k0<<1};
			if(finished==0){
				cidx[0]=0^k0<<1;
				cidx[1]=1^k0<<1;
			}
			else{
				if(!twistDir_){
					cidx[0]=3^k0<<1;
					cidx[1]=0^k0<<1;
				}
				else{
					cidx[0]=1^k0<<1;
					cidx[1]=2^k0<<1;
				}				
			}

			for(int i=0;i<pcs.length;++i){
				for(int j=0;j<2;++j){
					if(pcs[i][j]!=null)
						pcs[i][j].draw(colorIdx[i][cidx[j]],0);
				}
			}
			
			setColor(0);

			// Until t reaches 0.3, all 15 twist edges are drawn; after that, the first 5 are
			// skipped.
			for(int i=t<0.3?0:5;i<twistEdges_.length;++i){
				drawPolygon2(tVertices_,twistEdges_[i],4);
			}
			setColor(1);
			for(int i=finished==1?0:0;i<twistBacks_.length;++i){
				drawPolygon(tVertices_,twistBacks_[i],i<2?5:4);
			}
		}
	}
        /**
         * The first 0.3 of the half-turn opens the hinge to PI/4 via angle0. The remaining 0.2
         * turns about eVectors0_[2] via angle1. For example, t=0.15 gives angle0=PI/8, and t=0.4
         * gives angle1=PI/4*0.1/0.2=PI/8.
         */
        void setTwistMatrices(float t){
		boolean negate=twistDir_;
		// The second half replays the first backwards with the direction flipped, so t=0.7 behaves
		// like t=0.3.
		if(t>=0.5){
			t=1-t;
			negate=!negate;
		}
		double angle0=PI/4,angle1=0;
		if(t<0.3) angle0*=t/0.3f;
		else angle1=angle0*(t-0.3f)/(1-0.8f);	
		
		
		twistMatrices_[0].setIdentity();
		// The rotation sits between a translate and its inverse, so it pivots about a line
		// parallel to X instead of the origin.
		twistMatrices_[0].translate_(0,-1,-1);
		twistMatrices_[0].rotateX_(-angle0);
		twistMatrices_[0].translate_(0,1,1);
		twistMatrices_[0].rotate_(eVectors0_[2],negate?-angle1:angle1);
		

		twistMatrices_[1].setIdentity();
		// Blocks 1 and 2 add a doubled angle0 about Y-parallel hinges at opposite sides, in
		// opposite directions, on top of matrix 0.
		twistMatrices_[1].translate_(1,0,-1);
		twistMatrices_[1].rotateY_(angle0*2);
		twistMatrices_[1].translate_(-1,0,1);
		twistMatrices_[1].mul_(twistMatrices_[0]);

		twistMatrices_[2].setIdentity();
		twistMatrices_[2].translate_(-1,0,-1);
		twistMatrices_[2].rotateY_(-angle0*2);
		twistMatrices_[2].translate_(1,0,1);
		twistMatrices_[2].mul_(twistMatrices_[0]);
	}
	private void twistApply(CMatrix3F[] matrices2){
		// Blocks: the two z layers (126 floats) use matrix 0, then the next 30 floats use matrix 1
		// and the last 30 use matrix 2.
		int s[]={twistVertices_.length-60,30,30},k0=0;
		for(int k1=0;k1<3;++k1){
			CMatrix3_.apply_(matrices2[k1].m_,twistVertices_,tVertices_
					 ,k0,k0,s[k1]);
			k0+=s[k1];
		}
	}
        private void drawPieces(CMatrix3F matrix2,boolean twisting){
                int k0=0;
                // For each opposite face pair, the face with the lower z is marked hidden. For
                // example, z0=0.3 and z1=-0.3 hide face 5-i. Equal z hides neither.
                for(int i=0;i<3;++i){
                        float f0=vertices_[faces_[i]+2];
                        float f1=vertices_[faces_[5-i]+2];
                        float f=f0-f1;
                        if(f!=0) k0|=1<<(f<0?i:5-i);                        
                }
                // Drawing from the other side swaps every hidden face for its opposite.
                if(side_) k0^=0x3f;
		int tm,sm0,sm1,mm=0;                                
 		for(int i=0;i<8;++i,mm+=24) if(pieces_[i]!=null){
			tm=twisting?tmasks_[twistNo_][i]:0;
			sm0=sm1=0;
			// splitInfo_ -1 leaves both split masks 0, so every band gets colour 3.
			if(splitInfo_!=-1){
				if(i>=4) sm0=smasks_[i][splitInfo_];
				else if(i>=2){
					sm0=smasks_[2*(i-2)+0][splitInfo_];
					sm1=smasks_[2*(i-2)+1][splitInfo_];
				}
			}
			int n0=0,m=1;
			// A hidden face skips its four slots, and all masks shift by 4 to stay aligned with
			// n0.
			for(int j=0;j<6;++j){
				if((k0&(1<<j))!=0){
					n0+=4;
					tm>>=4;
					sm0>>=4;
					sm1>>=4;
				}
				else{
					for(int j1=0;j1<4;++j1,++n0,tm>>=1,sm0>>=1,sm1>>=1)
						if((tm&m)==0){

							// Bit 0 of face comes from sm0 and bit 1 from sm1; the pieces use them
							// to pick band colours.
							pieces_[i][n0].draw(colors_[mm+n0],(sm0&1)+((sm1&1)<<1));
						}
				}
			}
		}
		
		setColor(0);
		// Edge outlines on the turning edge are skipped, as are those on hidden faces.
		mm=twisting?emasks_[twistNo_]:0;
		for(int j=0;j<24;++j,mm>>=1){
			if((mm&1)!=0||(k0&(1<<(j>>2)))!=0) continue;
			drawPolygon(vertices_,edges_[j],4);
		}
		if(twisting){
			setColor(1);
			for(int i=0;i<2;++i){
				// A back panel is drawn for the face opposite each of the edge's two faces, and
				// only when that opposite face is hidden.
				int n0=efLinks0_[twistNo_][i];
				n0=5-n0;
				if((k0&(1<<n0))==0) continue;
				drawPolygon(vertices_,backs_[n0],4);
			}
			mm=bmasks0_[twistNo_];
			int mm0=bmasks1_[twistNo_];
			// Back fills under the turning region are drawn only in hidden faces.
			for(int j=0;j<24;++j,mm>>=1,mm0>>=1){
				if((k0&(1<<(j>>2)))==0) continue;
				if((mm&1)!=0){
					for(int i=0;i<3;++i){
						drawPolygon2(vertices_,tbacks0_[j][i],4);
					}
				}
				if((mm0&1)!=0){
					for(int i=0;i<4;++i){
						drawPolygon2(vertices_,tbacks1_[j][i],i==0?3:(i==1?5:4));
					}
				}
			}
			
			setColor(0);
			mm=emasksL_[twistNo_];
			int mm1=emasksR_[twistNo_];
			// The left and right edge outlines are drawn only in visible faces.
			for(int j=0;j<24;++j,mm>>=1,mm1>>=1){
				if((k0&(1<<(j>>2)))!=0) continue;
				if((mm&1)!=0) drawPolygon2(vertices_,edgesL_[j],4);
				if((mm1&1)!=0){
					 drawPolygon2(vertices_,edgesR_[j],4);
				}
			}
			for(int i=0;i<20;++i){
				drawPolygon2(vertices_,cuts_[twistNo_][i],4);
			}
		}
		
        }
	private static short tfind(float[] vs,int i){
		return tfind(vs[i],vs[i+1],vs[i+2]);
	}
	private static short tfind(CVector3D v){
		return tfind((float)v.x_,(float)v.y_,(float)v.z_);
	}
	/**
	 * Linear search with exact float equality. It returns the float offset (3 times the vertex
	 * number), or -1 after tracing the point.
	 */
	private static short tfind(float x,float y,float z){
		for(int i=0;i<twistVertices_.length;i+=3)
			if(x==twistVertices_[i]&&y==twistVertices_[i+1]&&
				   z==twistVertices_[i+2]) return (short)i;
		CTracer.println("not find"+x+","+y+","+z);
		return -1;
	}
	/**
	 * Stops at the first point not found.
	 */
	private static boolean tfinds(CVector3D[] vs,CMatrix3D matrix){
		for(int i=0;i<vs.length;++i){
			if(matrix==null){
				if(tfind(vs[i])==-1) return false;
			}
			else{
				if(tfind(vs[i].mul(matrix))==-1) return false;
			}
		}

		return true;
	}	
	/**
	 * Checks that every twist outline, under each rotation used by the tp pieces, resolves in
	 * twistVertices_. It exits on the first failure.
	 */
	public static void main(String []args){
		CTracer.deb_=true;
		CVector3D[] ps={new CVector3D(0,0,z1_),
			new CVector3D(-x1_,x0_,z1_),
			new CVector3D(-1,1,z1_),
			new CVector3D(-x0_,x1_,z1_),

			new CVector3D(0,0,z0_),
			new CVector3D(-x1_,x0_,z0_),
			new CVector3D(-1,1,z0_),
			new CVector3D(-x0_,x1_,z0_)};
		CVector3D ps1[]={new CVector3D(0,1,z1_),
			new CVector3D(p50_.x_,p50_.y_,z1_),
			new CVector3D(p60_.x_,p60_.y_,z1_),
			new CVector3D(p30_.x_,p30_.y_,z1_),
			e2_,p50_,p60_,p30_
		};
		CVector3D ps2[]={new CVector3D(f1_,0,0,thickness_),
			new CVector3D(p60_,0,0,thickness_),
			new CVector3D(p50_,0,0,thickness_),
			f1_,p60_,p50_
		};
		CVector3D ps3[]={new CVector3D(v0_,0,0,thickness_),
			new CVector3D(p60_,0,0,thickness_),
			new CVector3D(p30_,0,0,thickness_),
			v0_,p60_,p30_
		};

		CVector3D ps4[]=new CVector3D[ps2.length];
		CVector3D ps5[]=new CVector3D[ps3.length];
		for(int i=0;i<ps4.length;++i){
			ps4[i]=ps2[i].negateX();
			ps5[i]=ps3[i].negateX();
		}
		CVector3D ps6[]=new CVector3D[ps1.length];
		for(int i=0;i<ps6.length;++i){
			ps6[i]=ps1[i].negateX();
		}
		Object[][] oss={{ps,null},{ps6,null},{ps1,null},{ps2,null},{ps4,null},
				      {ps3,null},{ps5,null},{ps4,CMatrix3D.mRotateZ_[1]},{ps6,CMatrix3D.mRotateZ_[1]},{ps5,CMatrix3D.mRotateZ_[1]}
				      ,{ps2,CMatrix3D.mRotateZ_[1]},{ps1,CMatrix3D.mRotateZ_[1]},
				      {ps1,CMatrix3D.mRotateZ_[3]},
				      {ps,CMatrix3D.mRotateZ_[3]},
				      {ps2,CMatrix3D.mRotateZ_[3]},
				      {ps3,CMatrix3D.mRotateZ_[3]},
				      {ps4,CMatrix3D.mRotateZ_[3]},
				      {ps6,CMatrix3D.mRotateZ_[3]},
				      {ps5,getOrientMatrix(3,1)},
				      {ps6,getOrientMatrix(3,1)},
				      {ps1,getOrientMatrix(3,1)},
				      {ps3,getOrientMatrix(2,0)},
				      {ps1,getOrientMatrix(2,0)},
				      {ps6,getOrientMatrix(2,0)}};
		for(int i=0;i<oss.length;++i){
			if(!tfinds((CVector3D[])(oss[i][0]),(CMatrix3D)oss[i][1])){
				CTracer.println("tfind error "+i);
				System.exit(0);
			}
		}
		CTracer.println("OK");
	}
	abstract class CPiece{
		short[] indices_;
		float[] vs_;
		boolean twist_=false;
		boolean right_=false;
		abstract void draw(int coloff,int face);
		CPiece(CVector3D[] ps,CMatrix3D matrix0,boolean twist,boolean right){
			indices_=new short[ps.length];
			twist_=twist;
			right_=right;
			// A twist piece reads tVertices_, so it follows twistApply.
			vs_=twist?tVertices_:vertices_;
			for(int i=0;i<ps.length;++i){
				CVector3D pt0=ps[i];
				if(matrix0!=null) pt0=pt0.mul(matrix0);
				// right keeps vertex 0 and reverses the rest: with 4 points, 1 goes to slot 3 and
				// 3 goes to slot 1.
				int k=right?(ps.length-i)%ps.length:i;
				if(twist)
					indices_[k]=tfind(pt0);
				else
					indices_[k]=sphere_.findIndex(pt0);
				if(indices_[k]<0){
					// A null indices_ makes every draw return early instead of reading a bad
					// offset.
					indices_=null;//necessary!!
					CTracer.println("find error "+twist+","+right+","+i+","+ps[i]);
					break;
				}
			}
		}
	}
	class CPiece0 extends CPiece{
		CPiece0(CVector3D[] ps,CMatrix3D matrix0,boolean twist,boolean right){
			super(ps,matrix0,twist,right);
		}
		void draw(int coloff,int face){
			if(indices_==null) return;
			setColor(4+coloff);
			drawPolygon(vs_,indices_,4);
		}
	}
	/**
	 * Offsets into temp_: the inner quad is vertices 0, 4, 5 and 6; the two bands are 5, 4, 1, 2
	 * and 5, 2, 3, 6.
	 */
	private static final short[][] indices20_={{0,12,15,18},{15,12,3,6},{15,6,9,18}};
	/**
	 * The triangle is vertices 0, 3 and 4; the band is 3, 1, 2 and 4.
	 */
	private static final short[][] indices40_={{0,9,12},{9,3,6,12}};
	class CPiece2 extends CPiece{
		private float[] temp_=new float[21];
		CPiece2(CVector3D[] ps,CMatrix3D matrix0,boolean twist,boolean right){
			super(ps,matrix0,twist,right);
		}
		
		/**
		 * Copies the four corners, places vertices 4 to 6 at w2_ along the lines from corner 0 to
		 * corners 1 to 3, and fills the inner quad with the piece colour.
		 */
		void draw(int coloff,int face){
			if(indices_==null) return;

			setColor(4+coloff);
			int k;
			for(int i=0;i<4;++i){
				for(int j=0;j<3;++j){
					temp_[i*3+j]=vs_[indices_[i]+j];
				}
			}
			
			k=3;
			for(int i=0;i<3;++i,k+=3){
				for(int j=0;j<3;++j){
					temp_[9+k+j]=(float)(temp_[j]+((temp_[k+j]-temp_[j])*w2_));
				}
			}
			drawPolygon(temp_,indices20_[0],4);
		
			// Each face bit picks colour 2 when set and 3 when clear; right_ swaps which band uses
			// which bit.
			int[] oss={(face&1)==0?3:2,(face&2)==0?3:2};
			setColor(oss[0]);
			drawPolygon(temp_,indices20_[right_?2:1],4);
			setColor(oss[1]);
			drawPolygon(temp_,indices20_[right_?1:2],4);
		}
		
	}
	class CPiece4 extends CPiece{
		private float[] temp_=new float[15];
		CPiece4(CVector3D[] ps,CMatrix3D matrix0,boolean twist,boolean right){
			super(ps,matrix0,twist,right);
		}
		
		/**
		 * Copies three corners and inserts two points at w4_ along the lines from corner 0. It
		 * fills the inner triangle with the piece colour and the band with colour 2 or 3 from face
		 * bit 0.
		 */
		void draw(int coloff,int face){
			if(indices_==null) return;
			for(int i=0;i<3;++i)
				for(int j=0;j<3;++j)
					temp_[i*3+j]=vs_[indices_[i]+j];
			int k=3;
			for(int i=0;i<2;++i,k+=3)
				for(int j=0;j<3;++j)
		temp_[6+k+j]=(float)(temp_[j]+((temp_[k+j]-temp_[j])*w4_));
			setColor(4+coloff);
			drawPolygon(temp_,indices40_[0],3);
			setColor((face&1)==0?3:2);
			drawPolygon(temp_,indices40_[1],4);
		}
	}
}
