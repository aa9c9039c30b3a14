/*
 * Renders a 14-piece sliding cube: eight corner pieces and six face-center pieces, each drawn as
 * 12 colored triangles over one shared mesh. Init builds 15 template points on the z=1 face plane
 * and registers them in sphere_. It then turns each template polygon into per-face, per-quarter
 * tables of vertex offsets. Draw transforms the mesh once per frame and walks those tables in a
 * fixed order: outlines, then fills, then pieces. TwistAnimation sets a state bit and slideMask_,
 * after which Draw blanks the moving pieces and redraws them as flat 13-point disks moved by the
 * slide matrices. Init must run before Draw, since vertices_ and every index table stay empty
 * until then.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

class CGl14SlideCube extends CGlHexa {

	/**
	 * Cube model: supplies type_, the slideInfo_ list that setSlideInfo fills, and the piece
	 * colors.
	 */
	private C14SlideCube cube_;

	/**
	 * Shared mesh: Init registers points, vectorToIndex maps an oriented point to its vertex
	 * number, and apply writes transformed coordinates into vertices_.
	 */
	private C48Sphere_ sphere_ = new C48Sphere_();
    /**
     * Holds 14 pieces of 12 bytes each: corner no sits at 12*no and center no at 12*(no+8), so
     * center 0 starts at 96.
     */
    private byte[] colors_ = new byte[14*3*4];	// Triangle color buffer
    private float[] vertices_ = null;	// Triangle vertex buffer
    /**
     * One placement matrix per orientation index; drawSlide picks one by the face field of a
     * slideInfo_ entry.
     */
    private CMatrix3F matrices_[] = new CMatrix3F[24];

	/**
	 * All three components are ±0.5773502691896258, so the vector has unit length and points along
	 * a cube diagonal.
	 */
	private static final CVector3D cornerVec_ = new CVector3D(-0.5773502691896258,0.5773502691896258,0.5773502691896258);
	private static final CVector3D faceCenter_ = new CVector3D(0,0,1);
	/**
	 * Tangent of half the angle between cornerVec_ and the z axis, about 0.5176; it scales the
	 * outline points on the z=1 plane.
	 */
	private static final double tanHalf_ = Math.tan(Math.acos(0.5773502691896258)/2);
	/**
	 * About 0.4853, so the inner outline points sit slightly inside those built from tanHalf_.
	 */
	private static final double range_ = tanHalf_*0.9375;
	private static final CVector3D topPoint_ = new CVector3D(0,tanHalf_*Math.sqrt(2),1);
	/**
	 * Lies at distance tanHalf_ from the face center toward (-1,1); setSlideMatrix pivots around
	 * this point.
	 */
	private static final CVector3D sidePoint_ = new CVector3D(-tanHalf_/Math.sqrt(2),tanHalf_/Math.sqrt(2),1);
	/**
	 * These static points are assigned only in Init, so they stay null until the first Init, and
	 * every Init rewrites them.
	 */
	private static CVector3D apex_;
	private static CVector3D innerA_;
	private static CVector3D innerB_;
	private static CVector3D edgeA_;  
	private static CVector3D ringA_;
	private static CVector3D ringB_;
	private static CVector3D edgeB_;
	private CVector3D slotA_,slotB_,slotC_;
    
	public CGl14SlideCube(IObj3D obj,C14SlideCube cube) {
		super(obj);

        SetColorTable(0);
		cube_= cube;

		for(int i=0;i<24;++i){
         	// Uniform scale of 0.5773502691896257*topPoint_.scalar() times 1.0125, which is 1.25%
         	// above the scale given to sphere_.init, so each disk sits slightly outside the mesh.
         	matrices_[i]=new CMatrix3F(0.5773502691896257*topPoint_.scalar()*1.0125);
         	matrices_[i].mul_(CCubeBase.getOrientMatrix(i));
         	matrices_[i].mul_(CCubeBase.mv_);
        }
	}
	
    /**
     * Bits 0-7 flag corners and bits 8-13 flag centers; Draw reads this only while the animation
     * bit is set.
     */
    private int slideMask_=0;
	/**
	 * Each entry is a vertex number times 3, giving the float offset of that point in vertices_.
	 */
	private short[][][] centerIndices_ = new short[6][12][3];
	private short[][][] cornerIndices_ = new short[8][12][3];
	/**
	 * Each table here is [face][quarter][point], filled by setIndices; the second table of a pair
	 * holds the mirror image of the first.
	 */
	private short[][][] fanIndices5_ = new short[6][4][5];  // 5 points
	private short[][][] triIndices1_  = new short[6][4][3];
	private short[][][] triIndices2_  = new short[6][4][3];
	private short[][][] quadIndices1_ = new short[6][4][4];
	private short[][][] quadIndices2_ = new short[6][4][4];
	private short[][][] triSelIndices1_ = new short[6][4][3];
	private short[][][] triSelIndices2_ = new short[6][4][3];
	private short[][][] triEdgeIndices1_ = new short[6][4][3];
	private short[][][] triEdgeIndices2_ = new short[6][4][3];
	private short[][][] sideQuadA_ = new short[6][4][4];
	private short[][][] sideQuadB_ = new short[6][4][4];
	private short[][][] lineQuadA_ = new short[6][4][4];
	private short[][][] lineQuadB_ = new short[6][4][4];
	private short[][][] selQuadA_ = new short[6][4][4];
	private short[][][] selQuadB_ = new short[6][4][4];
	private short[][][] ringQuadA_ = new short[6][4][4];
	private short[][][] ringQuadB_ = new short[6][4][4];
	private short[][][] ringQuadC_ = new short[6][4][4];
	private short[][][] ringQuadD_ = new short[6][4][4];

	/**
	 * Colors 0-3 are taken by these three fields, so piece colors are drawn as 4 plus their stored
	 * code.
	 */
	private int lineColor_=3;
	private int fillColor_=1;
	private int selectColor_=0;
    /**
     * Bit face*4+quarter marks a highlighted quarter; for example face 2, quarter 1 is bit 9.
     */
    private int selectMask_;
    
	public void Init(){
		// Equals the midpoint of topPoint_ (0,ty,1) and (0,1,ty).
		CVector3D mid = new CVector3D(0, (topPoint_.y_ +1)/2, (topPoint_.y_+1)/2);
		// Divisor that turns range_ into the interpolation fraction for apex_.
		double len2 = mid.sub(cornerVec_).scalar(); 
		
		innerA_= new CVector3D(-range_/Math.sqrt(2),range_/Math.sqrt(2),1);
		innerB_= cornerVec_.interporate(sidePoint_, range_/tanHalf_);
		// ringA_ is innerA_ turned -30 degrees about z; ringB_ is innerB_ turned 30 degrees about
		// cornerVec_.
		ringA_ = innerA_.rotateZ(-Math.PI/6);
		ringB_= innerB_.rotate(cornerVec_,Math.PI/6);
		apex_ = cornerVec_.interporate(mid, range_/len2);

		edgeA_    = faceCenter_.interporate(topPoint_,range_/tanHalf_);
		edgeB_    = cornerVec_.interporate(topPoint_,range_/tanHalf_);
		// range_*sin(30°) is about 0.243; dividing it by the span's scalar() gives the fraction
		// along each span.
		slotA_ =innerA_.interporate(edgeA_, (range_*Math.sin(Math.PI/6))/edgeA_.sub(innerA_).scalar());
		slotB_= sidePoint_.interporate(topPoint_, (range_*Math.sin(Math.PI/6))/topPoint_.sub(sidePoint_).scalar());
		slotC_= innerB_.interporate(edgeB_, (range_*Math.sin(Math.PI/6))/edgeB_.sub(innerB_).scalar());		

		CVector3D vertices[] = {
				cornerVec_,
				faceCenter_, 
				mid,
				apex_,	 

				innerA_,sidePoint_,innerB_,

				edgeA_,topPoint_,
				ringA_, ringB_, edgeB_,
				slotA_,slotB_,slotC_
			};
		// vertices_ gets 6 floats for each vertex count returned by sphere_.init.
		vertices_ =new float[sphere_.init(vertices,vertices.length,0.5773502691896257*topPoint_.scalar())*3*2];
		
        // find center Index for all face
		for(int k=0;k<6;++k){
			for(int i=0;i<12;++i){
				findCenterIndex(k,i,centerIndices_[k][i]);
			}
		}

		// find corner index
		for(int i=0;i<8;++i){
			for(int k=0;k<12;++k){
				// Slot k stores triangle (k+6)%12, so slot 0 holds triangle 6, which is the third
				// triangle on the second adjacent face.
				findCornerIndex(i,(k+6)%12,cornerIndices_[i][k]);
			}
		}
		
		// z0vec, z1vec and z2vec only feed the trace output below.
		CVector3D z0vec = apex_.midPoint(apex_.negateX());
		CVector3D z1vec = new CVector3D(0,tanHalf_,1);
		
		CTracer.println("s0="+apex_.sub(cornerVec_).scalar()+","+apex_.scalar());
		CTracer.println("s1="+z1vec.sub(faceCenter_).scalar()+","+z1vec.scalar());
		
		CVector3D z2vec = z1vec.midPoint(z1vec.swapYZ());
		CTracer.println("x0="+z0vec);
		CTracer.println("x1="+z2vec);
		
		CVector3D[] arc5 = {edgeA_,slotA_.negateX(),ringA_.negateX(),ringA_,slotA_ };
		// No mirror table is needed: the points pair with their negateX images, and edgeA_ lies at
		// x=0.
		setIndices(fanIndices5_,null,arc5,5);
		
		CVector3D[] arc3 = {edgeB_,apex_,edgeB_.swapYZ()};		
		setIndices(triIndices1_,triIndices2_,arc3,3);

		CVector3D[] lineArc = {topPoint_,edgeB_,edgeB_.swapYZ(),topPoint_.swapYZ()};		
		setIndices(lineQuadA_,lineQuadB_,lineArc,4);

		CVector3D[] arc4 = {apex_,edgeB_,slotC_,ringB_};		
		setIndices(quadIndices1_,quadIndices2_,arc4,4);

		CVector3D[] ringArc = {edgeA_,slotA_,slotB_,topPoint_};
		setIndices(ringQuadA_,ringQuadB_,ringArc,4);

		CVector3D[] ringArc2 = {edgeB_,topPoint_,slotB_,slotC_};
		setIndices(ringQuadC_,ringQuadD_,ringArc2,4);
			
		CVector3D[] vTri1 = {slotA_,ringA_,innerA_};
		// With sym set, the mirror of quarter i goes to quarter (i+1)&3, so quarter 3's mirror
		// lands in quarter 0.
		setIndices(triEdgeIndices1_,triEdgeIndices2_,vTri1,3,true);

		CVector3D[] vTri2 = {slotC_,innerB_,ringB_,};		
		setIndices(triSelIndices1_,triSelIndices2_,vTri2,3,true);

		CVector3D[] sideQuad = {slotB_,slotA_,innerA_,sidePoint_,};		
		setIndices(sideQuadA_,sideQuadB_,sideQuad,4,true);	

		CVector3D[] selQuad  = {slotC_,slotB_,sidePoint_,innerB_};		
		setIndices(selQuadA_,selQuadB_,selQuad,4,true);
		
		// outline points of the sliding face, followed by its center
		circle0_[0]=(float)innerA_.x_;
		circle0_[1]=(float)innerA_.y_;
		circle0_[2]=(float)ringA_.x_;
		circle0_[3]=(float)ringA_.y_;
		circle0_[4]=(float)-ringA_.x_;
		circle0_[5]=(float)ringA_.y_;
		// remaining points are the first three rotated by 90 degrees
		for (int i=0;i<18;i+=2){
			circle0_[6+i]=circle0_[1+i];
			circle0_[6+i+1]=-circle0_[0+i];
		}
		// Point 12 is the disk center, which becomes offset 36 in circle_ after apply_.
		circle0_[24]=0;
		circle0_[25]=0;
	}

	private float circle0_[] = new float [26];	// 13 points
	private float circle_[] = new float [39];	// 13 points

	/**
	 * About 0.9553 rad; the full turn is reached at phase 1.
	 */
	private float a_= (float)Math.atan(Math.sqrt(2));
	private void drawSlide(float phase){
		{		
          // The two sides get complementary amounts: at phase 0.25, side 0 uses 0.75 and side 1
          // uses 0.25.
          setSlideMatrix0(1-phase);
          setSlideMatrix1(phase);
          // The list ends at -1.
          for(int i=0;cube_.slideInfo_[i]!=-1;++i){
          	int v=cube_.slideInfo_[i];
          	// Bit 7 is the side, bits 8-12 the face, bits 0-6 the piece (times 12 as a color
          	// offset), and bits 16-19 the start position; for example 0x20385 gives side 1, face
          	// 3, offset 60, position 2.
          	drawSlide((v&0x80)!=0,(v>>8)&0x1f,(v&0x7f)*12,(v>>16)&0xf);
          }
		}
	}

	/**
	 * √2·tanHalf_, about 0.732; at phase 1 the shift is (-0.732,0.732,0), about 1.035 long.
	 */
	private final float r2_=(float)(2*tanHalf_/Math.sqrt(2));

	private void setSlideMatrix0(float phase){
		setSlideMatrix(slideMatrix0_,phase);
	}
	private void setSlideMatrix1(float phase){
		setSlideMatrix(slideMatrix1_,phase);
	}
    private void setSlideMatrix(CMatrix3F mat,float phase){
		mat.setIdentity();
		double d=r2_*phase;
		mat.translate_(-d,d,0);
	  	// This pair moves by minus sidePoint_ and back, so the rotation pivots on sidePoint_.
	  	mat.translate_(tanHalf_/Math.sqrt(2),-tanHalf_/Math.sqrt(2),-1);
		mat.rotate_(eVectors0_[5],a_*phase);
		mat.translate_(-tanHalf_/Math.sqrt(2),tanHalf_/Math.sqrt(2),1);
    }

    
    private CMatrix3F slideMatrix0_=new CMatrix3F();
    private CMatrix3F slideMatrix1_=new CMatrix3F();
    private CMatrix3F slideMatrix_=new CMatrix3F();

    // triangle fan around the center point (offset 36) of circle_
    private final short[][] slideIndices_={
    	{36,0,3},{36,3,6},{36,6,9},{36,9,12},{36,12,15},{36,15,18},
    	{36,18,21},{36,21,24},{36,24,27},{36,27,30},{36,30,33},{36,33,0}
    	};
    
    
	/**
	 * Combines the side's slide matrix with the face placement, moves the 13-point disk, then
	 * draws its 12 fan triangles with colors read cyclically from posIndex.
	 */
	private void drawSlide(boolean side,int face,int colorOff,int posIndex){
		
        slideMatrix_.copy_(side?slideMatrix1_:slideMatrix0_);
        slideMatrix_.mul_(matrices_[face]);
        
		// 26 floats are 13 x,y pairs, which become 39 floats in circle_.
		apply_(slideMatrix_.m_,circle0_,circle_,26);

        if(side){
        	// Side 1 shifts colors 3 positions per step of face&3; for example face 6 adds 6.
        	posIndex+=(face&3)*3;
        }
        
		for(int i=0;i<12;++i,++posIndex){

			if(posIndex>=12){
				// posIndex can start as high as 24; after its first wrap it counts up from 0.
				posIndex%=12;
			}
            CGL.setColor_(4+colors_[colorOff+posIndex]);
			CGL.drawPolygon_(circle_,slideIndices_[i],0,3);		
		}	
	}
	
	/**
	 * Reads each pair as (x,y,1) with mat taken column-wise in m[0..8], then adds the translation
	 * m[9..11]; num counts input floats.
	 */
	static void apply_(float[] mat,float[] in,float[] out,int num){
  		for(int i=0,j=0;i<num;j+=3){
  			float x=in[i++];
  			float y=in[i++];
  			float x0 = mat[0]*x+mat[3]*y+mat[6]+mat[9];    // plus trans 
  			float y0 = mat[1]*x+mat[4]*y+mat[7]+mat[10];
  			out[j+2] = mat[2]*x+mat[5]*y+mat[8]+mat[11];
  			out[j+1]=y0;
  			out[j  ]=x0;
  		}
	}

	private void setIndices(short[][][] indices0,short[][][] indices1,CVector3D[] arc,int num){
	    setIndices(indices0,indices1,arc,num,false);
	}

	/**
	 * For every face and quarter, orients each arc point, looks up its vertex, and stores the
	 * offset.
	 */
	private void setIndices(short[][][] indices0,short[][][] indices1,CVector3D[] arc,int num, boolean sym){
		for(int k=0;k<6;++k){				
			for(int i=0;i<4;++i){
				CMatrix3D mat = getOrientMatrix(k,i);
				for(int j=0;j<num;++j){
					indices0[k][i][j]= (short)(sphere_.vectorToIndex(arc[j].mul(mat))*3);
					if(indices1 !=null){
						int c=sym?(i+1)&3:i;
						// Mirrors with negateX and reverses the point order, so the mirror keeps
						// the original winding.
						indices1[k][c][j]= (short)(sphere_.vectorToIndex(arc[num-1-j].negateX().mul(mat))*3);
					}
				}
			}
		}
	}

    // face: 0-5, no: 0-11 triangles of the face center
    private void findCenterIndex(int face,int no,short[] indices){
		// no%3 picks the triangle shape and no/3 the quarter; for example no=7 gives shape 1 in
		// quarter 2.
		int index=no%3;
		int num=no/3;
		CVector3D[] vec={faceCenter_,null,null};
		switch(index){
		case 0: vec[1]=innerA_;vec[2]=ringA_;break;
		case 2: vec[2]=innerA_.negateX();vec[1]=ringA_.negateX();break;
		default:vec[1]=ringA_;vec[2]=ringA_.negateX();break;
		}
		CMatrix3D mm=getOrientMatrix(face,num);
		for(int i=0;i<3;++i){
			indices[i]= (short)(sphere_.vectorToIndex(vec[i].mul(mm))*3);
			// A negative value means the point was not found; the process prints and exits.
			if(indices[i]<0){
				CTracer.println("findCenterIndex error "+face+","+index+","+num+","+i);
				System.exit(0);
			}
		}
	}
   
    private void findCornerIndex(int vertex,int no,short[] indices){
		// no&3 picks one of four triangles and no>>2 one of the vertex's three faces.
		int index=no&3;
		int num=no>>2;
		CVector3D[] vec={cornerVec_,null,null};
		switch(index){
		case 0: vec[1]=apex_;vec[2]=ringB_;break;
		case 1: vec[1]=ringB_;vec[2]=innerB_;break;
		case 2: vec[1]=innerB_;
		        vec[2]=ringB_.negateX().rot90Z(1);break;

		default: vec[1]=ringB_.negateX().rot90Z(1);   
		         vec[2]=apex_.negateX().rot90Z(1);break;
		}

		int face=CCubeBase.GetVFLink(vertex,num);	
		
		// Orients the template by the vertex's position on that face.
		CMatrix3D mm=getOrientMatrix(face,CCubeBase.GetVertexIndex(face,vertex));
		for(int i=0;i<3;++i){
			indices[i]= (short)(sphere_.vectorToIndex(vec[i].mul(mm))*3);
			if(indices[i]<0){
				CTracer.println("findCornerIndex error "+face+","+index+","+num+","+i);
				System.exit(0);
			}
		}
	}

	public void Draw(){
		
		CMatrix3D mv1 = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(),mv1);		// Draw whole cube
		
		CMatrix3F mv2 = new CMatrix3F(mv1);
		// Transforms the whole mesh once; every drawPolygon_ below reads these coordinates.
		sphere_.apply(mv2.m_,vertices_);

		// Draw Line
        CGL.setColor_(lineColor_);
        for(int k=0;k<=5;++k){
			
			for(int i=0;i<4;++i){
				CGL.drawPolygon_(vertices_,lineQuadA_[k][i],0,4);		
				CGL.drawPolygon_(vertices_,lineQuadB_[k][i],0,4);
				CGL.drawPolygon_(vertices_,ringQuadA_[k][i],0,4);
				CGL.drawPolygon_(vertices_,ringQuadB_[k][i],0,4);
				CGL.drawPolygon_(vertices_,ringQuadC_[k][i],0,4);
				CGL.drawPolygon_(vertices_,ringQuadD_[k][i],0,4);
			}			
		}

        // Bit order face*4+quarter matches selectMask_.
        int selectMask=1;

        for(int k=0;k<=5;++k){
			
			for(int i=0;i<4;++i,selectMask<<=1){

				CGL.setColor_((selectMask&selectMask_)!=0?selectColor_:lineColor_);
				CGL.drawPolygon_(vertices_,selQuadA_[k][i],0,4);		
				CGL.drawPolygon_(vertices_,selQuadB_[k][i],0,4);				
				CGL.drawPolygon_(vertices_,sideQuadA_[k][i],0,4);		
				CGL.drawPolygon_(vertices_,sideQuadB_[k][i],0,4);
			}			
		}
        CGL.setColor_(fillColor_);
		for(int k=0;k<=5;++k){			
			for(int i=0;i<4;++i){
				CGL.drawPolygon_(vertices_,triIndices1_[k][i],0,3);		
				CGL.drawPolygon_(vertices_,triIndices2_[k][i],0,3);				
				CGL.drawPolygon_(vertices_,quadIndices1_[k][i],0,4);		
				CGL.drawPolygon_(vertices_,quadIndices2_[k][i],0,4);				
                CGL.drawPolygon_(vertices_,fanIndices5_[k][i],0,5);		
			}			
		}
        
		selectMask = 1;
		for(int k=0;k<=5;++k){	
			for(int i=0;i<4;++i,selectMask<<=1){
				CGL.setColor_((selectMask&selectMask_)!=0?selectColor_:fillColor_);		
				CGL.drawPolygon_(vertices_,triSelIndices1_[k][i],0,3);		
				CGL.drawPolygon_(vertices_,triSelIndices2_[k][i],0,3);		
				CGL.drawPolygon_(vertices_,triEdgeIndices1_[k][i],0,3);
				CGL.drawPolygon_(vertices_,triEdgeIndices2_[k][i],0,3);
			}			
		}
        
		if((state_&0x40000000)==0){
		  int start,end;
		  // In view mode 0 with neither top state bit set, only half is drawn: side_ picks centers
		  // 3-5 and corners 4-7, otherwise 0-2 and 0-3.
		  if((GetViewMode()==0) && (state_&0xc0000000)==0){
		     start = side_?3:0;
			 end = start +2;
		  }
		  else{
		  	 start=0;
		  	 end=5;
		  }
		  for(int i=start;i<=end;++i){
			drawCenter(i);
		  }
		  if((GetViewMode()==0) && (state_&0xc0000000)==0){
			 start = side_?4:0;
			 end = start +3;
		  }
		  else{
		  	 start=0;
		  	 end=7;
		  }
		  
		  for(int i=start;i<=end;++i){
   		    drawCorner(i);
		  }
		}
		else{
			for(int i=0;i<=5;++i){
				// Moving pieces are painted over in fillColor_ and then redrawn by drawSlide.
				if((slideMask_&(256<<i))==0){
				  drawCenter(i);
				}
				else{
				  eraseCenter(i);
				}
			}
			for(int i=0;i<=7;++i){
				if((slideMask_&(1<<i))==0){
				  drawCorner(i);
				}
				else{
				  eraseCorner(i);
				}
			}
			// phase_ runs toward π/2, the angle given to twistTimer_.Init, and -1 maps to 1; for
			// example π/4 gives 0.5.
			drawSlide(twistTimer_.phase_==-1?1:(float)(twistTimer_.phase_/(Math.PI/2)));
		}
        DrawArrows();
	}
	
	private void drawCenter(int no){
       // For example, center 2 reads colors_ from 120.
       int offset = 12*(no+8);
       for(int i=0;i<12;++i){
       	CGL.setColor_(4+colors_[offset+i]);
       	CGL.drawPolygon_(vertices_,centerIndices_[no][i],0,3);		
       }		
	}
	private void eraseCenter(int no){
       	CGL.setColor_(fillColor_);
       for(int i=0;i<12;++i){
       	CGL.drawPolygon_(vertices_,centerIndices_[no][i],0,3);		
       }			
	}
    	
	private void drawCorner(int no){
       int offset = 12*no;
       for(int i=0;i<12;++i){
       	CGL.setColor_(4+colors_[offset+i]);
       	CGL.drawPolygon_(vertices_,cornerIndices_[no][i],0,3);		
       }		
	}
	private void eraseCorner(int no){
       	CGL.setColor_(fillColor_);
       for(int i=0;i<12;++i){
       	CGL.drawPolygon_(vertices_,cornerIndices_[no][i],0,3);		
       }			
	}
	
	private CVector3D ax_=new CVector3D(0,0,1);
    /**
     * twistNo_ must be set before setSlideMask reads it; setSlideInfo fills the list that
     * drawSlide walks.
     */
    public void TwistAnimation(int layer,int twistNo, boolean dir){

        twistDir_ = dir;
    	twistNo_ = twistNo;

    	double angle= Math.PI/2;
        state_ |= 0x40000000;
        twistTimer_.Init(ax_,angle,0); 
        cube_.setSlideInfo(twistNo_,twistDir_);
        setSlideMask();
    }
    /**
     * Marks the pieces a twist moves, by cube_.type_: the neighbors of a vertex (type 1), the ends
     * and faces of an edge (types 2 and 3), or a face's four vertices and neighbor faces
     * (default).
     */
    private void setSlideMask(){
    	slideMask_=0;
    	switch(cube_.type_){
  		case 0x1:
    		for(int i =0;i<3;++i){
    		   slideMask_|=1<<(CCubeBase.GetVVLink(twistNo_,i));
    		   slideMask_|=0x100<<(CCubeBase.GetVFLink(twistNo_,i));
    		}
    		break;
    	case 0x2:
    		for(int i=0;i<2;++i){
    			slideMask_|=1<<(CCubeBase.GetEVLink(twistNo_,i));
        		slideMask_|=0x100<<(CCubeBase.GetEFLink0(twistNo_,i));
    		}
    		break;
    	case 0x3:
    		for(int i=0;i<2;++i){
    			slideMask_|=0x100<<(CCubeBase.GetEFLink0(twistNo_,i));
    			int mm = CCubeBase.GetEFLink1(twistNo_,i);
        		slideMask_|=0x100<<(mm);
        		int index =CCubeBase.GetVertexIndex(mm,CCubeBase.GetEVLink(twistNo_,i));
        		// These are the quarters one step on either side of the edge's vertex on face mm.
        		slideMask_|=1<<(CCubeBase.GetFVLink(mm,(index+1)&3));
        		slideMask_|=1<<(CCubeBase.GetFVLink(mm,(index+3)&3));
    		}
    		break;
    	default:
    		for(int i=0;i<4;++i){
    			slideMask_|=1<<(CCubeBase.GetFVLink(twistNo_,i));
        		slideMask_|=0x100<<(CCubeBase.GetFFLink(twistNo_,i));

    		}
    		break;
    	}
    }

	public void SetCurDot(int dotNo,int splitInfo) {
		
		// Clears any previous highlight, so a negative splitInfo leaves nothing selected.
		splitInfo_=-1;
		selectMask_ =0;
		
		if(splitInfo>=0){
			// Clears bits 24 and 25; for example 0x03000007 gives 7.
			int no=(splitInfo&0xfcffffff);
			
			splitInfo_=no;        
			setSM();
		}
	}
    /**
     * Picks highlighted quarters around splitInfo_ by cube_.type_, setting bit face*4+quarter.
     */
    private void setSM(){
    	switch(cube_.type_){
		case 0x1:
			for(int i=0;i<3;++i){
				int mm =CCubeBase.GetVFLink(splitInfo_,i);
				int index = CCubeBase.GetVertexIndex(mm,splitInfo_);
				index++;
				index &=3;
				selectMask_|=1<<((mm<<2)+index);
				// index^2 is the opposite quarter; for example index 1 also marks quarter 3.
				selectMask_|=(1<<((mm<<2)+(index^2)));
			}
			break;
        case 0x2:
        	for(int i=0;i<2;++i){
        		int mm = CCubeBase.GetEFLink0(splitInfo_,i);
        		int index =CCubeBase.GetFEIndex(mm,splitInfo_);
            	selectMask_|=(1<<((mm<<2)+index));
            	index++;
        		selectMask_|=(1<<((mm<<2)+(index&3)));
   	        }
        	break;
        case 0x3:
        	for(int i=0;i<2;++i){
        		int m1 = CCubeBase.GetEFLink0(splitInfo_,i);
        		int m2 = CCubeBase.GetEFLink1(splitInfo_,i);
        		int ev = CCubeBase.GetEVLink(splitInfo_,i);
        		int index1=CCubeBase.GetFEIndex(m1,splitInfo_);
        		int index2=CCubeBase.GetVertexIndex(m2,ev);
            	selectMask_|=(1<<((m1<<2)+((index1+2)&3)));
            	selectMask_|=(1<<((m1<<2)+((index1+3)&3)));
            	selectMask_|=(1<<((m2<<2)+((index2+1)&3)));
            	selectMask_|=(1<<((m2<<2)+((index2+3)&3)));
   	        }
        	break;

		default:
			for(int i=0;i<4;++i){
				int mm =CCubeBase.GetFFLink(splitInfo_,i);
				int index = CCubeBase.GetFFIndex(mm,splitInfo_);

				selectMask_|=1<<((mm<<2)+index);
				index++;
				selectMask_|=(1<<((mm<<2)+(index&3)));
			}
			
			break;
		}
    }
    
    void setColors() {
        // Refills colors_ for the current orientation; drawCenter, drawCorner and drawSlide read
        // it.
        cube_.getColors(getOrient(), colors_);
    }

	public static void main(String[] args) {
	}

}
