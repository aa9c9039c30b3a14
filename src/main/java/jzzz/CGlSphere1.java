/*
 * Precomputes vertex arrays for the faces of a sphere model, with all points lying on or
 * normalized to the unit sphere. Static points come from quadratic intersection helpers at class
 * load. The constructor calls the setters in a fixed order. SetV_Curves fills the curve arrays
 * that every later setter reads, and each setter fills arrays together with their count fields.
 * The constructor then derives further rows by reversing, swapping axes, negating X, permuting and
 * rotating by quarter turns. Many rows also hold a normalized center that CalcNorm stores at index
 * count, so several copy loops run to count inclusive.
 */
package jzzz;

import jgeo.CVector3D;

/**
   Vertex data of the sphere1 faces,
   built on the unit sphere.
*/
    public class CGlSphere1 extends CGlSphere implements CSph1Consts{
    
    static final int NV_ARM1_=30;

    /** test main. */
    public  static void	main(String av[]){
	double dt=0;
	double h0=Math.sin(0.6154797086703871-dt);
	double h1=Math.sin(0.6154797086703871+dt);
	double w=Math.cos(0.6154797086703871);
	double w0=Math.cos(0.6154797086703871-dt);
	double w1=Math.cos(0.6154797086703871+dt);
	// Builds the same kinds of points as the static fields, but with dt as a free offset; with dt
	// at zero each ±dt angle pair collapses to one angle. These locals are only computed; the
	// lines below print the static fields.
	CVector3D
	    q00=ElipseX(0.6154797086703871-dt,0,true),
	    q01=ElipseEquation(0.6154797086703871,dt,1,false),
	    q02=ElipseEquation(0.6154797086703871,dt,3,false).negateX(),
	    q03=ElipseX(0.6154797086703871+dt,0,true),
	    f11=ElipseL(0.6154797086703871+dt,-1,h1*1.4142135623730951,false),
	    f12=(new CVector3D(h0,h0,Math.sqrt(1-(h0*h0*2)))).
		rotate(new CVector3D(0.5773502691896258,0.5773502691896258,0.5773502691896258),-1.0471975511965976),
	    f13=(new CVector3D(0,h1,w1)).rotateY(Math.PI/4-eAngles_[4]),
	    q40=GetIntersectionY(-1,h0*1.4142135623730951,h1),
	    q41=GetIntersectionY(-1,h1*1.4142135623730951,h1),
	    q42=GetIntersectionY(-1,h1*1.4142135623730951,h0),
	    q43=GetIntersectionY(-1,h0*1.4142135623730951,h0),
	    q50=ElipseL(0.6154797086703871-dt,-1,h0*1.4142135623730951,false),
	    q51=ElipseL(0.6154797086703871-dt,-1,h1*1.4142135623730951,false),
	    q52=ElipseL(0.6154797086703871+dt,-1,h1*1.4142135623730951,false),
	    q53=ElipseL(0.6154797086703871+dt,-1,h0*1.4142135623730951,false);
	System.out.println("p00="+p00_);
	System.out.println("p01="+p01_);
	System.out.println("p02="+p02_);
	System.out.println("p03="+p03_);
	System.out.println("p40="+p40_);
	System.out.println("p41="+p41_);
	System.out.println("p42="+p42_);
	System.out.println("p43="+p43_);
	System.out.println("p50="+p50_);
	System.out.println("p51="+p51_);
	System.out.println("p52="+p52_);
	System.out.println("p53="+p53_);
	System.out.println("e11="+e11_);
	System.out.println("e12="+e12_);
	System.out.println("e13="+e13_);
    }

    /**
     * Returns a CGlSphere1Face bound to this geometry, with its index set to zNo before the caller
     * sees it.
     */
    public CGlFace FaceInstance(int zNo){
	CGlSphere1Face zInst=new CGlSphere1Face(this);
	zInst.SetFaceIndex(zNo);
	return zInst;
    }

    /**
     * Each row holds points in drawing order, and its count lives in the matching nv field. A row
     * that receives a CalcNorm center needs length above its count; for example, a v_part3_ row
     * holds 7 points plus the center at index 7.
     */
    CVector3D	
    v_part00_[]=new CVector3D[8],
    v_part1_[][]=new CVector3D[2][12],
    v_part3_[][]=new CVector3D[2][12],
    v_rm_[][]=new CVector3D[6][12],
    v_part20_[][]=new CVector3D[2][8],
    v_part21_[][]=new CVector3D[2][8],
    v_part40_[][]=new CVector3D[2][8],
    v_part41_[][]=new CVector3D[2][8],
    v_corner_[][]=new CVector3D[3][30],
    v_edge0_[][]=new CVector3D[6][16],
    v_edge1_[][]=new CVector3D[6][16],
    v_edgeBorder0_[][]=new CVector3D[6][12],
    v_edgeBorder1_[][]=new CVector3D[6][12],
    v_vertex_[][]=new CVector3D[2][7],
    curve0_[][]=new CVector3D[2][10],
    curve1_[][]=new CVector3D[2][10],
    curve2_[][]=new CVector3D[2][10],
    curve3_[][]=new CVector3D[2][10],
    v_border1_[][]=new CVector3D[4][24],
    v_border3_[][]=new CVector3D[8][20],
    v_border_[][]=new CVector3D[4][32];
    /**
     * v_center00 and v_center10 hold six points plus a center at index 6; each three-element array
     * holds one triangle.
     */
    CVector3D
    v_center00[]=new CVector3D[7],
    v_center01[]=new CVector3D[3],
    v_center02[]=new CVector3D[3],
    v_center03[]=new CVector3D[3],
    v_center10[]=new CVector3D[7],
    v_center11[]=new CVector3D[3],
    v_center12[]=new CVector3D[3],
    v_center13[]=new CVector3D[3];
    /**
     * Filled from p50_ through p53_, so each row uses 4 of its 5 slots.
     */
    CVector3D
    v_edgeDot0_[]=new CVector3D[5],	//edge dot group 0
    v_edgeDot1_[]=new CVector3D[5];
    /**
     * Set by the setters and read by later setters and by the constructor loops, so a setter must
     * run before any code that reads its count.
     */
    int
    nvPart10_,
    nvPart20_,
    nvPart40_,
    nvCorner_,
    nvEdge00_,
    nvBorder_,
    nvEdgeBorder_,
    nvBorder1_,
    nvBorder3_,
    nvCurve0_,
    nvCurve1_,
    nvCurve2_,
    nvCurve3_,
    nvEdgeDot_;

    /**
     * Computed once at class load from h0_, h1_, w1_ and eAngles_. The angles 0.6023897392804297
     * and 0.6285696780603446 are 0.6154797086703871 minus and plus 0.01308996938995747, which is
     * the same ±dt pattern that main uses.
     */
    public static	final	CVector3D
    p00_=ElipseX(0.6023897392804297,0,true),
    p01_=ElipseEquation(0.6154797086703871,0.01308996938995747,1,false),
    p02_=ElipseEquation(0.6154797086703871,0.01308996938995747,3,false).negateX(),
    p03_=ElipseX(0.6285696780603446,0,true),
    e11_=ElipseL(0.6285696780603446,-1,h1_*1.4142135623730951,false),
    e12_=(new CVector3D(h0_,h0_,Math.sqrt(1-(h0_*h0_*2)))).
	rotate(new CVector3D(0.5773502691896258,0.5773502691896258,0.5773502691896258),-1.0471975511965976),
    e13_=(new CVector3D(0,h1_,w1_)).rotateY(Math.PI/4-eAngles_[4]),
    p40_=GetIntersectionY(-1,h0_*1.4142135623730951,h1_),
    p41_=GetIntersectionY(-1,h1_*1.4142135623730951,h1_),
    p42_=GetIntersectionY(-1,h1_*1.4142135623730951,h0_),
    p43_=GetIntersectionY(-1,h0_*1.4142135623730951,h0_),
    p50_=ElipseL(0.6023897392804297,-1,h0_*1.4142135623730951,false),
    p51_=ElipseL(0.6023897392804297,-1,h1_*1.4142135623730951,false),
    p52_=ElipseL(0.6285696780603446,-1,h1_*1.4142135623730951,false),
    p53_=ElipseL(0.6285696780603446,-1,h0_*1.4142135623730951,false);

    CGlSphere1(IObj3D riObj,CSphere rSphere){
	super(riObj,rSphere);
	// Runs first because every setter below reads curve0_ through curve3_ or their counts.
	SetV_Curves();		//for vertex curves.
	SetV_Center();		//for center.
	SetV_Corner();		//for corner.
	// Must precede SetV_Edge00, which reads v_edge1_[0], v_edgeBorder1_[0], v_edgeDot1_ and the
	// counts set here.
	SetV_Edge10();		//for edge10.
	SetV_Edge00();		//for edge00...
	SetV_Part30();		//for part30...
	SetV_Part20();		//for part20/40..
	SetV_Border();		//for border..
	// Row 0 becomes row 1 reversed with Y and Z swapped, plus the center; this needs nvPart10_
	// from SetV_Part30.
	swapYZ(v_part1_[1],v_part1_[0],nvPart10_);
	swapYZ(v_part3_[1],v_part3_[0],nvPart10_);
	//set for edge0..
	swapYZ(v_edge0_[3],v_edge0_[0],nvEdge00_);
	// Rows 0 and 3 of both edge sets must exist before the loop below, which builds the other rows
	// by rotating them.
	swapYZ(v_edge1_[0],v_edge1_[3],nvEdge00_);
	swapYZ(v_edgeBorder0_[3],v_edgeBorder0_[0],nvEdgeBorder_);
	swapYZ(v_edgeBorder1_[0],v_edgeBorder1_[3],nvEdgeBorder_);
	// Runs to nvEdge00_ inclusive, so the center at index 10 is rotated along with the points.
	// Rows 1, 2, 4 and 5 come from rows 0 and 3 of the other edge set, turned a quarter-pi about Z
	// or Y.
	for(int ver=0;ver<=this.nvEdge00_;ver++){
	    this.v_edge0_[1][ver]=this.v_edge1_[0][ver].rotateZ(Math.PI/4);
	    this.v_edge0_[4][ver]=this.v_edge1_[3][ver].rotateZ(Math.PI/4);
	    this.v_edge0_[2][ver]=this.v_edge1_[0][ver].rotateY(-Math.PI/4);
	    this.v_edge0_[5][ver]=this.v_edge1_[3][ver].rotateY(-Math.PI/4);
	    this.v_edge1_[1][ver]=this.v_edge0_[0][ver].rotateZ(-Math.PI/4);
	    this.v_edge1_[4][ver]=this.v_edge0_[3][ver].rotateZ(-Math.PI/4);
	    this.v_edge1_[2][ver]=this.v_edge0_[0][ver].rotateY(Math.PI/4);
	    this.v_edge1_[5][ver]=this.v_edge0_[3][ver].rotateY(Math.PI/4);
	}

	// Stops before nvEdgeBorder_ because these rows carry no center, and it fills only rows 2 and
	// 4.
	for(int ver=0;ver<this.nvEdgeBorder_;ver++){
	    this.v_edgeBorder0_[4][ver]=this.v_edgeBorder1_[3][ver].rotateZ(Math.PI/4);
	    this.v_edgeBorder0_[2][ver]=this.v_edgeBorder1_[0][ver].rotateY(-Math.PI/4);
	    this.v_edgeBorder1_[4][ver]=this.v_edgeBorder0_[3][ver].rotateZ(-Math.PI/4);
	    this.v_edgeBorder1_[2][ver]=this.v_edgeBorder0_[0][ver].rotateY(Math.PI/4);
	}
	// Rows 0 and 1 are read backwards after negating X, while rows 2 to 5 keep their order. With
	// nvPart10_=7, v_rm_[0][0] comes from v_part3_[0][6].
	for(int ver=0;ver<this.nvPart10_;ver++){
	    this.v_rm_[0][ver]=v_part3_[0][nvPart10_-1-ver].negateX().rotateZ(-Math.PI/4);
	    this.v_rm_[1][ver]=v_part1_[0][nvPart10_-1-ver].negateX().rotateZ(Math.PI/4);
	    this.v_rm_[2][ver]=v_part3_[1][ver].rotateY(-Math.PI/4);
	    this.v_rm_[3][ver]=v_part1_[1][ver].rotateY(Math.PI/4);
	    this.v_rm_[4][ver]=v_part1_[1][ver].rotateZ(-Math.PI/4);
	    this.v_rm_[5][ver]=v_part3_[1][ver].rotateZ(-Math.PI/4);
	}
	// The reversed indexing covers only indices 0 to nvPart10_-1, so the center at index nvPart10_
	// is transformed here without reordering.
	this.v_rm_[0][nvPart10_]=v_part3_[0][nvPart10_].negateX().rotateZ(-Math.PI/4);
	this.v_rm_[1][nvPart10_]=v_part1_[0][nvPart10_].negateX().rotateZ(Math.PI/4);
	this.v_rm_[2][nvPart10_]=v_part3_[1][nvPart10_].rotateY(-Math.PI/4);
	this.v_rm_[3][nvPart10_]=v_part1_[1][nvPart10_].rotateY(Math.PI/4);
	this.v_rm_[4][nvPart10_]=v_part1_[1][nvPart10_].rotateZ(-Math.PI/4);
	this.v_rm_[5][nvPart10_]=v_part3_[1][nvPart10_].rotateZ(-Math.PI/4);
    }

    private void SetV_Curves(){
	CVector3D
	refpoint1=new CVector3D(0,h1_,w1_),
	refpoint0=new CVector3D(0,h0_,w0_),
	r_point1_=new CVector3D(-h1_/1.4142135623730951,h1_/1.4142135623730951,w1_),
	r_point0_=new CVector3D(-h0_/1.4142135623730951,h0_/1.4142135623730951,w0_);
	refpoint1.rotateY(Math.PI/4);
	refpoint0.rotateY(Math.PI/4);

	// The first five entries drive curve0_ and curve2_, and entries 5 to 10 drive curve1_ and
	// curve3_. eangles1 pairs with the h1_/w1_ points (row 0), and eangles0 pairs with the h0_/w0_
	// points (row 1).
	double
	eangles1[]={
	    0,
	    0.028437198876629776,
	    0.22981946085123606,
	    0.26318652082017835,
	    0.26688776077768134,
	    0.30584884942609253,
	    0.4795493139713558,
	    0.5185104026197667,
	    0.5222116425772699,
	    0.5555787025462122,
	    0.756960964520819,
	    0},
	eangles0[]={
	    0,
	    0.027149716073718664,
	    0.23834420338279172,
	    0.27122067343205214,
	    0.2888335505186972,
	    0.327335167809066,
	    0.45806299558838204,
	    0.4965646128787508,
	    0.5141774899653961,
	    0.5470539600146566,
	    0.7582484473237279,
	    0};
	nvCurve0_=5;
	// curve2_ and curve3_ turn r_point about this axis by the same angles that turn refpoint about
	// Y for curve0_ and curve1_.
	CVector3D enorm=new CVector3D(-0.7071067811865475,0.7071067811865475,0);
	for(int vi=0;vi<nvCurve0_;vi++){
	    this.curve0_[0][vi]=refpoint1.rotateY(eangles1[vi]);
	    this.curve0_[1][vi]=refpoint0.rotateY(eangles0[vi]);
	    this.curve2_[0][vi]=r_point1_.rotate(enorm,eangles1[vi]);
	    this.curve2_[1][vi]=r_point0_.rotate(enorm,eangles0[vi]);
	}
	nvCurve1_=6;
	for(int vi=0;vi<nvCurve1_;vi++){
	    // The offset vi+nvCurve0_ continues the angle table from where curve0_ stopped.
	    this.curve1_[0][vi]=refpoint1.rotateY(eangles1[vi+nvCurve0_]);
	    this.curve1_[1][vi]=refpoint0.rotateY(eangles0[vi+nvCurve0_]);
	    this.curve3_[0][vi]=r_point1_.rotate(enorm,eangles1[vi+nvCurve0_]);
	    this.curve3_[1][vi]=r_point0_.rotate(enorm,eangles0[vi+nvCurve0_]);
	}
    }

    private void SetV_Border(){
	//set for border
	int nv=0;
	// Row 2 goes out along the row-0 curves, then through p3_, then back along the row-1 curves
	// reversed: 5+6+1+6+5 = 23 points.
	for(int vi=0;vi<this.nvCurve0_;vi++)
	    this.v_border_[2][nv++]=this.curve0_[0][vi];
	for(int vi=0;vi<this.nvCurve1_;vi++)
	    this.v_border_[2][nv++]=this.curve1_[0][vi];
	this.v_border_[2][nv++]=p3_;
	for(int vi=0;vi<nvCurve1_;vi++)
	    this.v_border_[2][nv++]=curve1_[1][nvCurve1_-1-vi];
	for(int vi=0;vi<nvCurve0_;vi++)
	    this.v_border_[2][nv++]=this.curve0_[1][nvCurve0_-1-vi];
	this.nvBorder_=nv;
	// Row 2 has no center at index 23, so the helpers copy only the 23 points.
	mirrorY(v_border_[2],v_border_[3],nvBorder_);
	swapYZ(v_border_[2],v_border_[1],nvBorder_);
	swapYZ(v_border_[3],v_border_[0],nvBorder_);

	//set for border1..
	int ver=0;
	// The count is 2*(5+5-1) = 18, with the seeds at begp=4 and endp=13.
	this.nvBorder1_=(2*(nvCurve0_+nvCurve0_-1));
	int begp=nvCurve0_-1;
	int endp=nvBorder1_-nvCurve0_;
	v_border1_[0][begp]=curve2_[0][0].Permutate(1);
	v_border1_[0][endp]=curve2_[1][0].Permutate(1);

	// fill outwards from both start points
	int upb=begp;
	int upe=endp;
	// Each pass moves begp and endp down and upb and upe up; over i=1..4 they reach 0, 9, 8 and
	// 17, so indices 0 to 17 are filled. Each point is paired with its swapXY copy on the opposite
	// side of its seed.
	for(int i=1;i<nvCurve0_;i++){
	    begp--;
	    endp--;
	    upb++;
	    upe++;
	    v_border1_[0][upb]=curve2_[0][i].Permutate(1);
	    v_border1_[0][begp]=	   v_border1_[0][upb].swapXY();
	    v_border1_[0][endp]=curve2_[1][i].Permutate(1);
	    v_border1_[0][upe]=	   v_border1_[0][endp].swapXY();
	}

	/* set for Permutation of border1..*/
	for(int pi=1;pi<4;pi++){
	    // Rows 1 to 3 are row 0 passed through Permutate with index 1, 2 or 3.
	    for(int i=0;i<this.nvBorder1_;i++){
		this.v_border1_[pi][i]=this.v_border1_[0][i].Permutate(pi);
	    }
	}

	//set for border3...
	int n=0;
	// Four points: p01_, its X-negated twin, p50_ and p53_.
	this.v_border3_[2][n++]=new CVector3D(p01_);
	this.v_border3_[2][n++]=p01_.negateX();
	this.v_border3_[2][n++]=new CVector3D(p50_);
	this.v_border3_[2][n++]=new CVector3D(p53_);
	this.nvBorder3_=n;
	// Row 1 is row 2 reversed with Y and Z swapped; rows 0 and 3 mirror rows 1 and 2 by negating
	// X, in reverse order.
	swapYZ(v_border3_[2],v_border3_[1],nvBorder3_);
	mirrorY(v_border3_[1],v_border3_[0],nvBorder3_);
	mirrorY(v_border3_[2],v_border3_[3],nvBorder3_);
	// Rows 4 to 7 repeat rows 0 to 3 turned a quarter-pi about Z the negative way.
	for(int ti= 0;ti<4;ti++){
	    for(int vi=0;vi<nvBorder3_;vi++)
		v_border3_[4+ti][vi]=v_border3_[ti][vi].rotateZ(-Math.PI/4);
	}
    }

    private void SetV_Center(){
	int nt=this.nvCurve0_;	
	// vm1 and vm2 are the normalized midpoints between the pole (0,0,1) and v3 or v5 respectively.
	CVector3D 
	    v1=new CVector3D(0,0,1),
	    v3=new CVector3D(curve0_[1][0]),
	    v5=new CVector3D(p60_),
	    vm1=v1.midPoint(v3).normal(),
	    vm2=v1.midPoint(v5).normal();
	// Points 0 to 4 come from curve0_[1], v5 sits at index 5, and CalcNorm with 6 stores the
	// center at index 6.
	for(int vi=0;vi<nvCurve0_;vi++){
	    this.v_center00[vi]=new CVector3D(this.curve0_[1][vi]);
	}
	this.v_center00[nvCurve0_]=new CVector3D(v5);
	CalcNorm(v_center00,nvCurve0_+1);

	// Three triangles: (v3,v5,vm1), (v5,vm2,vm1) and (vm1,vm2,pole).
	this.v_center01[0]=new CVector3D(v3);
	this.v_center01[1]=new CVector3D(v5);
	this.v_center01[2]=new CVector3D(vm1);

	this.v_center02[0]=new CVector3D(v5);
	this.v_center02[1]=new CVector3D(vm2);
	this.v_center02[2]=new CVector3D(vm1);

	this.v_center03[0]=new CVector3D(vm1);
	this.v_center03[1]=new CVector3D(vm2);
	this.v_center03[2]=new CVector3D(v1);

	// The loop runs to index 5 inclusive, so v5 lands at index 0 after reversal and swapXY; the
	// center is then recomputed for the new points.
	for(int vi=0;vi<=nvCurve0_;vi++){
	    this.v_center10[vi]=v_center00[nvCurve0_-vi].swapXY();
	}
	CalcNorm(v_center10,nvCurve0_+1);

	// The index 2-vi reverses each triangle while swapping X and Y.
	for(int vi=0;vi<3;vi++){
	    this.v_center11[vi]=v_center01[2-vi].swapXY();
	    this.v_center12[vi]=v_center02[2-vi].swapXY();
	    this.v_center13[vi]=v_center03[2-vi].swapXY();
	}
    }

    void	SetV_Corner(){
	int n=0;
	// The first loop adds 5 points (n=0..4), and the second adds curve entries 1 to 5 (n=5..9).
	for(int vi=0;vi<nvCurve0_;vi++){
	    this.v_corner_[1][n]=this.curve0_[0][vi].negateX();
	    this.v_corner_[0][n]=this.curve2_[0][vi].Permutate(1).swapXY();
	    n++;
	}
	for(int vi=1;vi<nvCurve1_;vi++){
	    this.v_corner_[1][n]=curve3_[1][vi];
	    this.v_corner_[0][n]=curve1_[1][vi];
	    n++;
	}
	// Walks back from index 8 to 1, mirroring the points without repeating index 9 or 0. This adds
	// 8 points, so nvCorner_ is 18.
	for(int vi=n-2;vi>0;vi--){
	    this.v_corner_[1][n]=v_corner_[1][vi].negateX();
	    this.v_corner_[0][n]=v_corner_[0][vi].swapXY();
	    n++;
	}
	this.nvCorner_=n;
	CalcNorm(v_corner_[0],nvCorner_);	
	CalcNorm(v_corner_[1],nvCorner_);
	// The loop runs to index 18 inclusive, so each row-1 center is converted into row 2 as well.
	for(int ti=0;ti<=nvCorner_;ti++)
	    this.v_corner_[2][ti]=this.v_corner_[1][ti].swapYZ().negateX();
    }

    void	SetV_Edge00(){
	// v7 is the rotation axis; turning by pi about it maps each row-1 or group-1 point to its
	// counterpart in row 3 or group 0.
	CVector3D 
	    v7=new CVector3D(0,0.7071067811865475,0.7071067811865475);
	// This loop is inclusive because v_edge1_[0] holds a center at index nvEdge00_; the border and
	// dot loops are exclusive because those rows have none.
	for(int vi=0;vi<=nvEdge00_;vi++){
	    v_edge0_[3][vi]=v_edge1_[0][vi].rotate(v7,1*Math.PI);
	}
	for(int vi=0;vi<nvEdgeBorder_;vi++){
	    v_edgeBorder0_[3][vi]=v_edgeBorder1_[0][vi].rotate(v7,1*Math.PI);
	}
	//v_edgeDots..
	for(int i=0;i<nvEdgeDot_;i++){
	    v_edgeDot0_[i]=v_edgeDot1_[i].rotate(v7,1*Math.PI);
	}
    }

    void	SetV_Edge10(){
	int n=0;
	// curve3_[0][0..3] with X negated (4 points), then the normalized midpoint of e11_ and e12_,
	// then curve1_[0] from index 5 down to 1 (5 points), for nvEdge00_=10.
	for(int vi=0;vi<=3;vi++)
	    v_edge1_[0][n++]=curve3_[0][vi].negateX();

	v_edge1_[0][n++]=(e11_.add(e12_)).mul(0.5).normal();//e11+e12..
	for(int vi=nvCurve1_-1;vi>0;vi--)
	    v_edge1_[0][n++]=curve1_[0][vi];
	nvEdge00_=n;
	CalcNorm(v_edge1_[0],nvEdge00_);

	// curve3_[0] reversed, then curve3_[1] forward, all with X negated, for 8 points.
	n=0;for(int vi=3;vi>=0;vi--){
	    v_edgeBorder1_[0][n++]=curve3_[0][vi].negateX();
	}
	for(int vi=0;vi<=3;vi++){
	    v_edgeBorder1_[0][n++]=curve3_[1][vi].negateX();
	}
	nvEdgeBorder_=n;

	//edge dots...
	n=0;
	v_edgeDot1_[n++]=p50_;
	v_edgeDot1_[n++]=p51_;
	v_edgeDot1_[n++]=p52_;
	v_edgeDot1_[n++]=p53_;
	nvEdgeDot_=n;
    }

    void	SetV_Part30(){
	/* set point3-0... */
	int n=0;	
	// curve0_[0] from index 4 down to 1 (4 points), one swapped curve3_ point, and curve3_[1][2]
	// and [1] (2 points), for nvPart10_=7.
	for(int vi=nvCurve0_-1;vi>0;vi--){ //nvCurve0_=5..
	    this.v_part3_[1][n++]=curve0_[0][vi];//a curve0
	}
	this.v_part3_[1][n++]=curve3_[0][nvCurve1_-2].negateX().swapYZ();  
	for(int vi=2;vi>=1;--vi)
	    this.v_part3_[1][n++]=curve3_[1][vi].negateX();
	this.nvPart10_=n;
	CalcNorm(v_part3_[1],nvPart10_);
	// v_part1_[1] is the reversed X-mirror of v_part3_[1], and it includes the center at index 7.
	mirrorY(v_part3_[1],v_part1_[1],nvPart10_);
    }

    void	SetV_Part20(){
	int n=0;
	this.v_part21_[0][n++]=new CVector3D(p00_);
	this.v_part21_[0][n++]=p50_.negateX();
	this.v_part21_[0][n++]=new CVector3D(0,0.7071067811865475,0.7071067811865475);
	// With n=3, m starts at 1, so the loop appends only the negated copy of index 1, giving
	// nvPart20_=4.
	int m=n-2;
	while(m>0){
	    this.v_part21_[0][n++]=this.v_part21_[0][m--].negateX();
	}

	this.nvPart20_=n;
	CalcNorm(this.v_part21_[0],nvPart20_); //set center of part20..
	n=0;
	// Five points are taken from v_part21_[0]: indices 0 and 1, their YZ swaps in reverse order,
	// then index 2.
	v_part41_[0][n++]=v_part21_[0][0];
	v_part41_[0][n++]=v_part21_[0][1];
	v_part41_[0][n++]=v_part21_[0][1].swapYZ();
	v_part41_[0][n++]=v_part21_[0][0].swapYZ();
	v_part41_[0][n++]=v_part21_[0][2];
	this.nvPart40_=n;
	CalcNorm(this.v_part41_[0],nvPart40_); //set center of part40
	
	// These loops are inclusive so the centers at indices 4 and 5 are carried into the derived
	// rows.
	for(int vi=0;vi<=nvPart20_;vi++){
	    this.v_part20_[0][vi]=this.v_part21_[0][vi].swapYZ().negateX();
	    this.v_part20_[1][vi]=this.v_part20_[0][vi].rotateZ(-Math.PI/4);
	    this.v_part21_[1][vi]=this.v_part21_[0][vi].rotateZ(-Math.PI/4);
	}

	for(int vi=0;vi<=nvPart40_;vi++){
	    this.v_part40_[0][vi]=this.v_part41_[0][vi].swapYZ().negateX();
	    this.v_part40_[1][vi]=this.v_part40_[0][vi].rotateZ(-Math.PI/4);
	    this.v_part41_[1][vi]=this.v_part41_[0][vi].rotateZ(-Math.PI/4);
	}
    }

    /** root of ra*x^2+rb*x+rc=0, the sign of the square root chosen by plusFlag. */
    static double
    solveEquation(double ra,double rb,double rc,boolean plusFlag){
	// For ra=1, rb=0, rc=-4 the root is 4, giving 2 when plusFlag is set and -2 otherwise. A
	// negative discriminant makes Math.sqrt return NaN, and ra of zero divides by zero.
	double zQroot= Math.sqrt((rb*rb)-(4*ra*rc));
	if(plusFlag==false)zQroot=-zQroot;
	double zQ=(2*ra);
	double zy=(-(rb)+zQroot)/zQ;
	return	zy;
    }

    static CVector3D
    ElipseEquation(double rAng,double dt,int Base,boolean plusFlag){
	// Base selects the sign of dt for each of the two angles.
	double	zAng1,zAng2;
	// Cases 0 and 2 split the angles in opposite directions, case 1 raises both by dt, and case 3
	// or any other value lowers both.
	switch(Base){
	case 0:	zAng1=rAng+dt; zAng2=rAng-dt; break;
	case 1:	zAng1=rAng+dt; zAng2=rAng+dt; break;
	case 2:	zAng1=rAng-dt; zAng2=rAng+dt; break; 
	case 3:
	default: zAng1=rAng-dt; zAng2=rAng-dt; break;
	}
	double
	    zCos2= Math.cos(zAng2),
	    zCosSq2=zCos2*zCos2,
	    zSin1= Math.sin(zAng1),
	    zSinSq1=zSin1*zSin1;
	// zV is turned a quarter-pi about Y, and Tgt is its Z minus zCos2 divided by
	// 1.4142135623730951.
	CVector3D
	    zV=new CVector3D(-zCos2,0,zSin1).
	    rotateY(Math.PI/4);
	double
	    Tgt=zV.z_-zCos2/1.4142135623730951;  
	// The second component is fixed at sin(zAng1), x solves the quadratic, and z is the
	// non-negative root that puts the point on the unit sphere; z is NaN if x²+y² exceeds 1.
	double zx=solveEquation(2,-4*Tgt,(2*Tgt*Tgt)+zSinSq1-zCosSq2,plusFlag);
	return	(new CVector3D(zx,zSin1,Math.sqrt(1-(zx*zx)-zSinSq1)));
    }

    static CVector3D
    ElipseX(double rAng,double zx,boolean plusFlag){
	double
	    zCos= Math.cos(rAng),
	    zCosSq=zCos*zCos,
	    zSin= Math.sin(rAng),
	    zSinSq=zSin*zSin;
	CVector3D
	    zV= (new CVector3D(-zCos,0,zSin)).
	    rotateY(Math.PI/4);
	double
	    Tgt=zV.z_-zCos/1.4142135623730951;
	// With a=1 and b=0 this gives y=±sqrt(-c); with zx=0, c reduces to 2·Tgt²−cos².
	double zy=solveEquation(1,0,(2*zx*zx-4*Tgt*zx+2*Tgt*Tgt-zCosSq),plusFlag);
	return	(new CVector3D(zx,zy,Math.sqrt(1-(zy*zy)-(zx*zx))));
    }

    static CVector3D
    ElipseY(double rAng,double zy,boolean plusFlag){
	double
	    zCos=  Math.cos(rAng),
	    zCosSq=zCos*zCos,
	    zSin=  Math.sin(rAng),
	    zSinSq=zSin*zSin;
	CVector3D
	    zV=(new CVector3D(-zCos,0,zSin)).
	    rotateY(Math.PI/4);
	double
	    Tgt=zV.z_-zCos/1.4142135623730951,
	    zx=solveEquation(2,-4*Tgt,(zy*zy+2*Tgt*Tgt-zCosSq),plusFlag);
	return	(new CVector3D(zx,zy,Math.sqrt(1-(zx*zx)-(zy*zy))));
    }

    static CVector3D
    ElipseE(double rAng,boolean plusFlag){
	double
	    zCos=  Math.cos(rAng),
	    zCosSq=zCos*zCos,
	    zSin=  Math.sin(rAng),
	    zSinSq=zSin*zSin;
	CVector3D
	    zV=(new CVector3D(-zCos,0,zSin)).
	    rotateY(Math.PI/4);
	double
	    Tgt=zV.z_-zCos/1.4142135623730951,
	    dd=2*Tgt*Tgt-zCosSq,
	    zoo=solveEquation(3,-4*Tgt,dd,plusFlag);
	return	(new CVector3D(zoo,zoo,Math.sqrt(1-(2*zoo*zoo))));
    }

    /** intersection with the line y=TGT*x+dt. */
    static CVector3D
    ElipseL(double rAng,double TGT,double dt,boolean plusFlag){
	double
	    zCos=  Math.cos(rAng),
	    zCosSq=zCos*zCos,
	    zSin=  Math.sin(rAng),
	    zSinSq=zSin*zSin;
	CVector3D
	    zV=(new CVector3D(-zCos,0,zSin)).
	    rotateY(Math.PI/4);
	double
	    Tgt=zV.z_-zCos/1.4142135623730951,
	    ba=(TGT*TGT+2),
	    bb=(2*TGT*dt)-(4*Tgt),	 
	    bc=(2*Tgt*Tgt)+(dt*dt)-zCosSq,
	    zx=solveEquation(ba,bb,bc,plusFlag),
	    zz=(TGT*zx+dt),
	    zy=Math.sqrt(1-(zx*zx)-(zz*zz));
	return	(new CVector3D(zx,zz,zy));
    }

    /** point on the unit sphere at height y on the line y=slope*x+iintercept_. */
    static CVector3D
    GetIntersectionY(double slope,double iintercept_,double y){
	// With slope -1, x equals intercept minus y; for an intercept of 0.8 and y=0.3, x=0.5 and
	// z=sqrt(0.66). A slope of zero divides by zero.
	double x=((y-iintercept_)/slope);
	return	new CVector3D(x,y,Math.sqrt(1-(x*x)-(y*y)));
    }

    private static void	swapXY(CVector3D[] src, CVector3D[] dst, int count){
	// Reverses the order, so dst[0] gets src[count-1]. The element at index count is the CalcNorm
	// center, and it is copied in place only if it exists.
	for(int i=0; i<count; i++){
	    dst[i] = src[count-1-i].swapXY();
	}
	if(count < src.length && src[count] != null){
	    dst[count] = src[count].swapXY();
	}
    }

    private static void	swapYZ(CVector3D[] src, CVector3D[] dst, int count){
	// Same reversal as swapXY, swapping Y and Z; for count=3, dst gets src[2], src[1], src[0],
	// then src[3] if present.
	for(int i=0; i<count; i++){
	    dst[i] = src[count-1-i].swapYZ();
	}
	if(count < src.length && src[count] != null){
	    dst[count] = src[count].swapYZ();
	}
    }

    private static void	mirrorY(CVector3D[] src, CVector3D[] dst, int count){
	// Reverses the order while negating X, and keeps a center at index count in place.
	for(int i=0; i<count; i++){
	    dst[i] = src[count-1-i].negateX();
	}
	if(count < src.length && src[count] != null){
	    dst[count] = src[count].negateX();
	}
    }

    /** stores the normalized mean of the first inum points at index inum. */
    private static void	CalcNorm(CVector3D[] ipoint,int inum){
	// Needs ipoint[0] through ipoint[inum-1] set and an array length above inum. For inum=5, the
	// normalized mean of entries 0 to 4 lands in entry 5.
	CVector3D zCenter=new CVector3D(ipoint[0]);
	for(int vi=1;vi<inum;vi++)
	    zCenter.add_(ipoint[vi]);
	zCenter.div_(inum);
	zCenter.normalize();
	ipoint[inum]=zCenter;
    }
}
