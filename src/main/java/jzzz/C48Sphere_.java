/*
 * Expands a small set of canonical points into every copy obtainable by permuting the coordinates
 * and changing their signs, and maps points back to compact codes and indices. init reduces the
 * input to one representative per orbit, sorted and counted by point type. It then writes each
 * representative under a fixed list of orientation matrices into vertices0_, storing only one
 * point of each antipodal pair. getVertex and apply rebuild the other half by negation.
 * vectorToCode classifies a vector, finds its representative and encodes where the vector sits,
 * and cubeIndex_ turns codes into indices. An init call must come before the lookups, and
 * findIndex and print also need keepOriginal.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class C48Sphere_ extends CCubeBase {
  /**
   * Holds the per-type lengths and offsets and converts between codes and indices; both init
   * overloads fill it before any vertex is written.
   */
  private C48CubeIndex cubeIndex_ = new C48CubeIndex();
  /**
   * Half of cubeIndex_.getLength(): only one point of each antipodal pair is stored, so indices
   * from numVertices_ up to twice it denote negated points.
   */
  private int numVertices_;
  /**
   * Three floats per stored point, after the scale and mv_ transform.
   */
  private float vertices0_[];
  /**
   * Untransformed copy of vertices0_, made only when init gets keepOriginal; otherwise null.
   */
  private float vertices00_[];
  /**
   * Canonical representatives sorted by type, so each type's points form one group; entries past
   * the distinct count stay null.
   */
  private CVector3D in0_[] = null;
  /**
   * Total number of distinct representatives in in0_.
   */
  private int len0_=0;
  /**
   * Start of each type's group in in0_; for example, counts {1,2,0,...} give offsets 0, 1 and 3.
   */
  private int[] offset0_ = new int[8];
  private double scale_;

  float[] GetVertices0() {
    return vertices0_;
  }

  int  getOffset(int pointType) { return cubeIndex_.getOffset(pointType); }
  int  getLength(int pointType) { return cubeIndex_.getLength(pointType); }

  /**
   * For example, with numVertices_ 10, index 13 returns the negation of stored vertex 3.
   */
  CVector3D getVertex(int index) {
    if (index>=numVertices_) {
      index-=numVertices_;
      return new CVector3D(
            vertices0_[index*3],vertices0_[index*3+1],vertices0_[index*3+2]
    	   ).mul(-1.0);
	    } else {
      return new CVector3D(
            vertices0_[index*3],vertices0_[index*3+1],vertices0_[index*3+2]
    	   );
      }
    }

  int init(CVector3D in[],int len,double scale) {
    return init(in,len,scale,false);
  }
  /**
   * Groups each run of three consecutive doubles into one vector.
   */
  int init(double in[],int len,double scale,boolean keepOriginal) {
    CVector3D tmp[]=new CVector3D[len/3];
    int i1=0;
    for (int i=0;i<len;i+=3) {
      tmp[i1++]=new CVector3D(in,i);
    }
    return init(tmp,tmp.length,scale,keepOriginal);
  }
  int init(CVector3D in[],int len,double scale,boolean keepOriginal) {
    // Local per-type counts for types 0 to 7; this array shadows the field of the same name.
    int len0_[]={0,0,0,0,0,0,0,0};
    in0_=normalizePoints(in,len,len0_);
    this.cubeIndex_.init(len0_);
    this.len0_ = 0;
    for (int i=0;i<8;++i) {
      offset0_[i] = this.len0_;
      this.len0_ += len0_[i];
    }

    // The result is halved because each orbit is point-symmetric, so the negated half need not be
    // stored.
    this.numVertices_ = cubeIndex_.getLength()>>1;
    vertices0_ = new float[numVertices_*3];
    // Orientation numbers for V, E and F representatives; only the first 4, 6 and 3 entries are
    // read, and the other half of each orbit comes from negation.
    int orientNo[]={0x00,0x07,0x01,0x03,0x0a,0x06,0x02,0x0c};
    int orientNo1[]={0x07,0x00,0x03,0x01,0x05,0x09,0x02,0x0a,0x06,0x13,0x0c,0x0f};
    int orientNo2[]={0x00,0x04,0x08,0x0c,0x10,0x14};
    int ofs=0;
    int ofs0=0;

    len=len0_[0]; // count of 'V' type points
    // toFloatArray returns the next free float offset, so ofs runs through vertices0_ in the same
    // type order as cubeIndex_.
    for (int i=0;i<4;++i) {
      for (int j=0;j<len;++j) {
        ofs = in0_[ofs0+j].mul(getOrientMatrix(orientNo[i])).toFloatArray(this.vertices0_,ofs);
      }
    }
    ofs0+=len;
    len=len0_[1]; // count of 'E' type points
    for (int i=0;i<6;++i) {
      for (int j=0;j<len;++j) {
       ofs = in0_[ofs0+j].mul(getOrientMatrix(orientNo1[i])).toFloatArray(this.vertices0_,ofs);
      }
    }
    ofs0+=len;
    len=len0_[2]; // count of 'F' type points
    for (int i=0;i<3;++i) {
      for (int j=0;j<len;++j) {
       ofs = in0_[ofs0+j].mul(getOrientMatrix(orientNo2[i])).toFloatArray(this.vertices0_,ofs);
      }
    }

    // Type 3: 3×2 matrices, each used with and without an x mirror, give 12 stored copies per
    // point.
    ofs0+=len;
    int len0_3=len0_[3];
    int len0_4=len0_[4];
    int len0_5=len0_[5];
    int len0_6=len0_[6];
    int ofs1=ofs0;
    len=cubeIndex_.getLength(3);
    for (int i=0;i<3;++i) {
      for (int j=0;j<2;++j) {
        CMatrix3D m=getOrientMatrix(i,j);
        for (int k=0;k<2;++k) {
          for (int l=0;l<len;++l) {
            CVector3D v=this.in0_[ofs1+l];
            if ((k&1) != 0) {
              v=v.negateX(); // symmetric in x
            }
            ofs = v.mul(m).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
    }

    // Types 4 and 5 each get 12 stored copies from 3×4 matrices; pass 1 starts after the type 3
    // group and pass 2 also skips the type 4 group.
    for (int i=1;i<=2;++i) {
      ofs0=ofs1+len0_3;
      if (i==2) ofs0+=len0_4;
      for (int j=0;j<3;++j) {
        for (int k=0;k<4;++k)
        {
          CMatrix3D m=getOrientMatrix(j,k);
          len=cubeIndex_.getLength(3+i);
          for (int l=0;l<len;++l) {
            ofs = this.in0_[ofs0+l].mul(m).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
    }

    // Type 6: 12 matrices, each with and without an x mirror, give 24 stored copies per point.
    len=cubeIndex_.getLength(6);
    ofs0=ofs1+len0_3+len0_4+len0_5;
    for (int j=0;j<3;++j) {
      for (int k=0;k<4;++k) {
        CMatrix3D m=getOrientMatrix(j,k);
        for (int i=0;i<2;++i) {
          for (int l=0;l<len;++l) {
            // A missing representative is only traced here, not handled.
            if (this.in0_[ofs0+l]==null) {
                CTracer.println("C48Sphere: null pointer "+ofs1+","+ofs0+","+l);
            }
            CVector3D v=new CVector3D(this.in0_[ofs0+l]);
            if ((i&1)!=0) {
              v=v.negateX(); // symmetric in x
            }
            ofs = v.mul(m).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
    }
    // The copy is taken before the transform below, so findIndex compares against the
    // untransformed positions.
    if (keepOriginal) {
      vertices00_=new float[vertices0_.length];
      for (int i=0;i<vertices00_.length;++i) {
        vertices00_[i]=vertices0_[i];
      }
    }
    // Scale and mv_ are merged into one 4x3 float matrix and applied in place to all
    // numVertices_*3 floats.
    CMatrix3D scaleMatrix=new CMatrix3D();
    scale_=scale;
    scaleMatrix.scale(scale);
    scaleMatrix.mul(mv_);
    float[] mm=new float[12];
    scaleMatrix.toFloat4x3(mm);
    CMatrix3_.apply_(mm,vertices0_,vertices0_,numVertices_*3);
    return numVertices_;
  }

  short findIndex(float[]v,int index) {
    return findIndex(v[index+0],v[index+1],v[index+2]);
  }
  /**
   * Rotates the point by the given orientation before the search.
   */
  short findIndex(float[]v,int index, int orientId) {
    CVector3D v0=new CVector3D(v[index+0],v[index+1],v[index+2]);
    v0.mul_(this.getOrientMatrix(orientId));
    return findIndex(v0);
  }
  short findIndex(CVector3D v) {
    return findIndex((float)v.x_,(float)v.y_,(float)v.z_);
  }
  /**
   * Searches vertices00_ from the end using exact float equality. A match returns the float offset
   * i, a multiple of 3, not a vertex index. A match of the negated point returns numVertices_*3+i.
   * Without keepOriginal, or with no match, it returns -1.
   */
  short findIndex(float x,float y, float z) {
    if (this.vertices00_==null) return -1;
    for (int i=(this.numVertices_-1)*3; i>=0; i-=3) {
        if (vertices00_[i+0]==x && vertices00_[i+1]==y && vertices00_[i+2]==z ) {
            return (short)i;
        }
        if (vertices00_[i+0]==-x && vertices00_[i+1]==-y && vertices00_[i+2]==-z ) {
            return (short)(this.numVertices_*3+i);
        }
    }
    return -1;
  }
  /**
   * Reads vertices00_, so init must have been called with keepOriginal.
   */
  void print() {
    for (int i=0;i<this.numVertices_*3; i+=3) {
      CVector3D v=new CVector3D(vertices00_,i);
      CTracer.println(""+v+","+"//"+getPointType(v));
    }
  }

  /**
   * Deduplicates by canonical form, sorts by compare, and counts each type into len0_; the
   * returned array keeps the input length, with nulls after the distinct points.
   */
  static CVector3D[] normalizePoints(CVector3D a[],int len,int len0_[]) {
    CVector3D in[]=new CVector3D[len];
    int num=0;
    for (int i=0;i<len;++i) {
      if (add(in,a[i],num)) {
        ++num;
      }
    }
    sort(in,num);

    for (int i=0;i<num;++i) {
      ++len0_[getPointType(in[i])];
    }
    return in;
  }
  /**
   * Appends the canonical form of v at position num unless an equal point is already among the
   * first num; the caller increments num only on true.
   */
  static boolean add(CVector3D a[],CVector3D v,int num) {
    boolean f=true;
    CVector3D v0=normalizePoint(v);

    for (int i=0;i<num;++i) {
      if (a[i].equals(v0)) {
        f=false;
        break;
      }
    }

    if (f) {
      a[num]=v0;
    }
    return f;
  }

  /**
   * Exchange sort that swaps coordinates in place rather than references; the vectors are fresh
   * copies from add.
   */
  static void sort(CVector3D in[],int len) {
    for (int i=0;i<len-1;++i) {
      for (int j=i+1;j<len;++j) {
        if (compare(in[i],in[j])>0) {
            double t=in[i].x_;
            in[i].x_=in[j].x_;
            in[j].x_=t;
            t=in[i].y_;
            in[i].y_=in[j].y_;
            in[j].y_=t;
            t=in[i].z_;
            in[i].z_=in[j].z_;
            in[j].z_=t;
        }
      }
    }
  }
  /**
   * One line per point, "x,y,z,//type:n", where n counts from 0 within each run of equal types; it
   * stops at the first null.
   */
  static String toString_(CVector3D in[],int len) {
    if (in==null) return "";
    int prev=-1;
    int cnt=0;
    String s="";
    for (int i=0;i<len && in[i]!=null;++i) {
        int t=getPointType(in[i]);
        if (t==prev) {
            ++cnt;
        } else {
            cnt=0;
        }
        s+=in[i].x_;
        s+=",";
        s+=in[i].y_;
        s+=",";
        s+=in[i].z_;
        s+=",";
        s+="//";
        s+=t;
        s+=":"+cnt;
        s+="\n";
        prev=t;
    }
    return s;
  }


  // mask1 selects the V/E/F points; len3,len4,len5 are the numbers of type 3,4,5 points in in0_
  void init(int mask1,int len3,int len4,int len5,int len6, CVector3D in0_[]) {
    // Unlike the other init, the caller supplies points already grouped and counted. The field
    // in0_, offset0_ and vertices00_ are left as they were, because the parameter shadows the
    // field. Only mv_ is applied, with no scale.
    this.cubeIndex_.init(mask1,len3,len4,len5,len6);

    this.numVertices_ = cubeIndex_.getLength()>>1;
    vertices0_ = new float[numVertices_*3];
    int orientNo[]={0x00,0x07,0x01,0x03,0x0a,0x06,0x02,0x0c};
    int orientNo1[]={0x07,0x00,0x03,0x01,0x05,0x09,0x02,0x0a,0x06,0x13,0x0c,0x0f};
    int orientNo2[]={0x00,0x04,0x08,0x0c,0x10,0x14};
    int ofs=0;
    int ofs0=0;
    int len=0;
    // Bits 0/4, 1/5 and 2/6 each enable up to two V, E and F points; for example, mask1 0x11
    // enables two V points, so len is 2.
    int in0[]={mask1&1,mask1>>4&1,mask1>>1&1,mask1>>5&1,mask1>>2&1,mask1>>6&1};
    if ((mask1&0x11)!=0) {
      len=in0[0]+in0[1];
      for (int i=0;i<4;++i) {
        // j advances only for set bits, so enabled points are read compactly from in0_, and it
        // restarts for each orientation.
        for (int n=0,j=0,k=1;n<2;++n,k<<=4) {
          if ((mask1&k)!=0) {
            ofs = in0_[ofs0+j++].mul(getOrientMatrix(orientNo[i])).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
      ofs0+=len;
    }
    if ((mask1&0x22)!=0) {
      len=in0[2]+in0[3];
      for (int i=0;i<6;++i) {
        for (int n=0,j=0,k=2;n<2;++n,k<<=4) {
          if ((mask1&k)!=0) {
            ofs = in0_[ofs0+j++].mul(getOrientMatrix(orientNo1[i])).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
      ofs0 += len;
    }
    if ((mask1&0x44)!=0) {
      len=in0[4]+in0[5];
      for (int i=0;i<3;++i) {
        for (int n=0,j=0,k=4;n<2;++n,k<<=4) {
          if ((mask1&k)!=0) {
            ofs = in0_[ofs0+j++].mul(getOrientMatrix(orientNo2[i])).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
      ofs0 += len;
    }

    int ofs1=ofs0;
    len=cubeIndex_.getLength(3);
    for (int i=0;i<3;++i) {
      for (int j=0;j<2;++j) {
        CMatrix3D m=getOrientMatrix(i,j);
        for (int k=0;k<2;++k) {
          for (int l=0;l<len;++l) {
            CVector3D v=in0_[ofs1+l];
            if ((k&1) != 0) {
              v=v.negateX();  // symmetric in x
            }
            ofs = v.mul(m).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
    }
    for (int i=1;i<=2;++i) {
      ofs0=ofs1+len3;
      if (i==2) ofs0+=len4;
      for (int j=0;j<3;++j) {
        for (int k=0;k<4;++k) {
          CMatrix3D m=getOrientMatrix(j,k);
          len=cubeIndex_.getLength(3+i);
          for (int l=0;l<len;++l) {
            ofs = in0_[ofs0+l].mul(m).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
    }

    len=cubeIndex_.getLength(6);
    ofs0=ofs1+len3+len4+len5;
    for (int j=0;j<3;++j) {
      for (int k=0;k<4;++k) {
        CMatrix3D m=getOrientMatrix(j,k);
        for (int i=0;i<2;++i) {
          for (int l=0;l<len;++l) {
            if (in0_[ofs0+l]==null) {
              CTracer.println("C48Sphere: null pointer "+ofs1+","+ofs0+","+l);
            }
            CVector3D v=new CVector3D(in0_[ofs0+l]);
            if ((i&1)!=0) {
              v=v.negateX();  // symmetric in x
            }
            ofs = v.mul(m).toFloatArray(this.vertices0_,ofs);
          }
        }
      }
    }

    // Only mv_ is applied here, without any scale.
    float[] mm=new float[12];
    mv_.toFloat4x3(mm);
    CMatrix3_.apply_(mm,vertices0_,vertices0_,numVertices_*3);
  }

  /**
   * Keeps the low byte, the index within the type, and passes the higher bits through
   * CCubeSymmetry_ to apply rot and dir.
   */
  int convertCode(int code,int rot,int dir) {
    return CCubeSymmetry_.convert(CCubeSymmetry_.codeToNo((code>>8)),rot,dir)<<8|(code&0xff);
  }
  int toIndex(int code,int rot,int dir) {
    int code0=convertCode(code,rot,dir );
    int i=this.cubeIndex_.codeToIndex(code0);
    return i;
  }

  int indexToCode(int index) {
    return cubeIndex_.indexToCode(index);
  }
  /**
   * Returns -1 when vectorToCode finds no representative.
   */
  int vectorToIndex(CVector3D v) {
    int code=vectorToCode(v);
    return code!=-1?cubeIndex_.codeToIndex(code):-1;
  }

  /**
   * The code packs idx in bits 0-7, a position number in bits 8-15 and the point type from bit 16
   * up; 0x10_00_00 marks the negated half. It returns -1 if in0_ is unset or the canonical form is
   * absent from the type's group.
   */
  int vectorToCode(CVector3D v) {
    if (this.in0_==null) return -1;
    double cn[]={0,0,0};
    // getPointType leaves cn sorted ascending: cn[0] is the smallest absolute coordinate and cn[2]
    // the largest; the later branches rely on this.
    int pos=getPointType(v,cn);
    int p=this.offset0_[pos];
    int len=this.getLength(pos);

    CVector3D v0=normalizePoint(v);

    int i;
    for (i=0;i<len;++i) {
      if (v0.equals(in0_[p+i])) {
        break;
      }
    }
    if (i==len) {
      return -1;
    }
    int idx=i;

    switch (pos) {
    // Sign pattern lookup: for example, if the match is at 5, then 7-5 gives 2 plus the flag, and
    // the code becomes 0x10_02_00|idx.
    case 0:
      // V type: index -> code
      CVector3D sign=new CVector3D(v.x_ < 0 ? -1 : 1,
                                   v.y_ < 0 ? -1 : 1,
                                   v.z_ < 0 ? -1 :1
                                   );
      for (i=0;i<7;++i) {
        if (vVectors0_[i].equals(sign)) break;
      }
      if (i>3) {
        i=0x10_00_00|(i=0x07-i);
      }
      return (i&~0xff)|((i&0xff)<<8)|idx;
    case 1:
      // E type
      sign=new CVector3D(v.x_ < 0 ? -1 : v.x_ > 0 ? 1 : 0,
                         v.y_ < 0 ? -1 : v.y_ > 0 ? 1 : 0,
                         v.z_ < 0 ? -1 : v.z_ > 0 ? 1 : 0
                         );
      // Zero coordinates count as 0 in the sign, and positions above 5 fold to 11-i with the flag
      // set, mirroring the V case.
      for (i=0;i<11;++i) {
        if (eVectors0_[i].equals(sign)) break;
      }
      if (i>5) {
        i=0x10_00_00|(i=0x0b-i);
      }
      return 0x1_00_00|(i&~0xff)|((i&0xff)<<8)|idx;
    case 2:
      // F type
      sign=new CVector3D(v.x_ < 0 ? -1 : v.x_ > 0 ? 1 : 0,
                         v.y_ < 0 ? -1 : v.y_ > 0 ? 1 : 0,
                         v.z_ < 0 ? -1 : v.z_ > 0 ? 1 : 0
                         );
      for (i=0;i<5;++i) {
        if (fVectors0_[i].equals(sign)) break;
      }
      if (i>2) {
        i=0x10_00_00|(i=0x05-i);
      }
      return 0x2_00_00|(i&~0xff)|((i&0xff)<<8)|idx;
    // For example, (1,0.5,1) sorts to cn {0.5,1,1}; |y| equals cn[0] and x==z with y>0, so j is
    // 0x3_12_00. z>0 means no XOR. A negative deciding coordinate XORs in the flag and toggles the
    // low position bit.
    case 3:
      // P type
      int j=0x3_00_00;
      if (v.y_==cn[0] || v.y_==-cn[0]) {
        if (v.x_==v.z_) {
          j|=v.y_>0?0x12_00:0x13_00;
        }else {
          j|=v.y_>0?0x20_00:0x21_00;
        }
        if (v.z_<0) {
          j^=0x10_01_00;
        };
      } else if (v.x_==cn[0] || v.x_==-cn[0]) {
        if (v.y_==v.z_) {
          j|=v.x_>0?0x11_00:0x10_00;
        }else {
          j|=v.x_>0?0x03_00:0x02_00;
        }
        if (v.y_<0) {
          j^=0x10_01_00;
        };
      } else if (v.z_==cn[0] || v.z_==-cn[0]) {
        if (v.x_==v.y_) {
          j|=v.z_>0?0x22_00:0x23_00;
        }else {
          j|=v.z_>0?0x00_00:0x01_00;
        }
        if (v.x_>0) {
          j^=0x10_01_00;
        }
      } else {
        // handled like the remaining point types below
        break;
      }
      return j|idx;
    }

    // Picks the face of the largest coordinate; the six branches set the face bits in m and map
    // the other two coordinates into face-local mx, my.
    double abs[]={Math.abs(v.x_),Math.abs(v.y_),Math.abs(v.z_)};
    // cn[2] is the largest absolute coordinate
    int m=0;
    double mx=0,my=0;
    if (v.y_==cn[2]) {
      mx=-v.x_;
      my=-v.z_;
    } else if (v.z_==cn[2]) {
      m=0x10_00;
      mx=v.y_;
      my=v.x_;
    } else if ( v.x_ == -cn[2]) {
      m=0x20_00;
      mx=v.z_;
      my=-v.y_;
    } else if ( v.x_ == cn[2]) {
      m=0x10_20_00;
      mx=-v.z_;
      my=v.y_;
    } else if ( v.z_ == -cn[2]) {
      m=0x10_10_00;
      mx=-v.y_;
      my=-v.x_;
    } else {
      // v.y_ == -cn[2]:
      m=0x10_00_00;
      mx=v.x_;
      my=v.z_;
    }
    // Default, which covers type 6: one of eight sectors split by sign and by which of mx, my
    // dominates; for example, mx 0.5 and my -0.25 give sector 0.
    switch (pos) {
    default:
      if (mx>0) {
        if (my<0) {
          m|=(mx>-my ?0x0:0x700);
        }else {
          m|=(mx>my?0x100:0x200);
        }
      }else {
        if (my<0) {
          m|=(my<mx ?0x600:0x500);
        }else {
          m|=(my>-mx ?0x300:0x400);
        }
      }
      break;
    // Type 4 has |mx|==|my|, so only the signs matter, giving a quadrant from 0 to 3.
    case 4:
      if (my<0) {
        m|=(mx<0 ?0x300:0);
      }else {
        m|=(mx<0 ?0x200:0x100);
      }
      break;
    // Type 5 has mx or my zero: for example, (0,0.5,1) lies on the z face with mx 0.5 and my 0,
    // giving 0, so the code is 0x5_10_00|idx.
    case 5:
      m|=(my==0 ?(mx>0 ?0:0x200):(my<0 ?0x300:0x100));
      break;
    }
    return m|pos<<16|idx;
  }


  static int getPointType(CVector3D v) {
    return getPointType(new double[] {Math.abs(v.x_),Math.abs(v.y_),Math.abs(v.z_)});
  }
  static int getPointType(CVector3D v, double cn[]) {
    cn[0]=Math.abs(v.x_);
    cn[1]=Math.abs(v.y_);
    cn[2]=Math.abs(v.z_);
    return getPointType(cn);
  }
  /**
   * Sorts cn ascending in place and classifies with exact equality. All zero gives 7, one nonzero
   * gives 2, and {0,b,b} gives 1. Other cases with a zero give 5, all equal gives 0, and two small
   * equal ones give 4. Two large equal ones give 3, and all distinct and nonzero give 6.
   */
  static int getPointType(double cn[]) {
    int len=3;
    for (int j=0;j<len-1;++j) {
      for (int k=j+1;k<len;++k) {
        if (cn[j]>cn[k]) {
          double t=cn[j]; cn[j]=cn[k]; cn[k]=t;
        }
      }
    }
    if (cn[0]==0) {
      if (cn[2]==0) return 7;
      else if (cn[1]==0) return 2;
      else if (cn[1]==cn[2]) return 1;
      else return 5;
    }else if (cn[0]==cn[1]) {
      if (cn[0]==cn[2]) return 0;
      else return 4;
    }else if (cn[1]==cn[2]) {
      return 3;
    } else {
      return 6;
    }
  }

  /**
   * Orders points by type first, then lexicographically by sorted absolute coordinates; it returns
   * -1, 0 or 1.
   */
  static int compare(CVector3D v,CVector3D v0) {
    double cn[]={Math.abs(v.x_),Math.abs(v.y_),Math.abs(v.z_)};
    int pos1=getPointType(cn);
    double cn0[]={Math.abs(v0.x_),Math.abs(v0.y_),Math.abs(v0.z_)};
    int pos2=getPointType(cn0);
    if (pos1!=pos2) {
      return pos1<pos2?-1:1;
    }
    for (int i=0;i<3;++i) {
      if (cn[i]<cn0[i]) return -1;
      if (cn[i]>cn0[i]) return 1;
    }
    return 0;
  }

  static CVector3D normalizePoint(CVector3D v) {
    CVector3D r=new CVector3D(v);
    normalizePoint_(r);
    return r;
  }
  /**
   * Maps any permutation or sign change of a point to one form with x≤0 and 0≤y≤z; for example,
   * (1,-0.5,1) becomes (-0.5,1,1). Type 7 is left unchanged.
   */
  static void normalizePoint_(CVector3D r) {
    double cn[]={Math.abs(r.x_),Math.abs(r.y_),Math.abs(r.z_)};
    switch (getPointType(cn)) {
    case 0: r.y_=r.z_=cn[0]; r.x_ =-cn[0]; break;
    case 1: r.x_=0; r.y_=r.z_=cn[1]; break;
    case 2: r.y_=r.x_=0; r.z_=cn[2]; break;
    case 3: r.y_=r.z_=cn[1]; r.x_=-cn[0]; break;
    case 4: r.y_=cn[0]; r.x_=-cn[0]; r.z_=cn[2]; break;
    case 5: r.x_=0; r.y_=cn[1]; r.z_=cn[2]; break;
    case 6: r.x_=-cn[0]; r.y_ =cn[1]; r.z_=cn[2]; break;
    }
  }

  /**
   * Writes the transformed stored points to the first half of a and their negations to the second
   * half, so a needs room for 2*numVertices_*3 floats.
   */
  void apply(float[] mm,float a[]) {
    int len=this.numVertices_*3;
    CMatrix3_.apply_(mm, vertices0_,a,len);
    for (int i=0;i<len;++i) {
      a[len+i]=-a[i];
    }
  }

  /**
   * Prints the point types of the base direction vectors, then, for each of 24 orientations, the
   * types of four sample points.
   */
  public static void main(String[] args) {
    for (int j=0;j<8;++j) {
      System.err.println("v"+j+":"+getPointType(vVectors0_[j]));
    }
    for (int j=0;j<12;++j) {
      System.err.println("e"+j+":"+getPointType(eVectors0_[j]));
    }
    for (int j=0;j<6;++j) {
      System.err.println("e"+j+":"+getPointType(fVectors0_[j]));
    }

    CVector3D in0_[]={
      new CVector3D(-0.25,1,1),
      new CVector3D(-0.75,0.75,1),
      new CVector3D(0,0.75,1),
      new CVector3D(-0.75,0.25,1)
    };

    for (int m=0;m<24;++m) {
      String s="";
      s+=getPointType(in0_[0].mul(getOrientMatrix(m)));
      s+=getPointType(in0_[1].mul(getOrientMatrix(m)));
      s+=getPointType(in0_[2].mul(getOrientMatrix(m)));
      s+=getPointType(in0_[3].mul(getOrientMatrix(m)));
      System.err.println(""+(m>>2)+(m&3)+":"+s);
    }
  }
}
