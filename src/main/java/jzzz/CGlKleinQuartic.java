/*
 * Draws a Klein quartic puzzle as 56 triangles and animates its twists and an adjusting
 * metamorphosis. Draw builds a transform from the view, adjust and rotation timers. It then calls
 * twistAroundFace while a twist runs, or otherwise Draw_, which passes mid-adjust frames to
 * metamorphose. Each path transforms model vectors into vertices_ and sends triangles through the
 * Draw2_ overloads to CTriangleDrawer, with colours from kleinQuartic_ and side flags from
 * vmasks_. StartAjustAnimation fills vlinks_, flinks_ and vertices2_ for the metamorphosis, and
 * SetCurDot fills vmasks_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class CGlKleinQuartic extends CGlObj implements CCubeInterface, IKleinQuarticLinks
{
	/**
	 * These bounds split phase_ (0 to 1) into three metamorphosis stages.
	 */
	private static final float phase0_ = 0.25f;
	private static final float phase1_ = 0.75f;
	private double phase_;
	private int rotateNo_;
	CKleinQuarticModel model_ = new CKleinQuarticModel();

	/**
	 * Maps the twist and selection numbers 0 to 11 to face numbers; Draw and SetCurDot index it
	 * only below 12.
	 */
	private static final byte fnos_[] =
	{
		0, 1, 2, 21,
		3, 7, 11, 4,
		17, 10, 5, 9,
	};
	
	private CVector3D vertices_[] = new CVector3D[36];
	private CVector3D vertices2_[] = new CVector3D[24];
	/**
	 * One bit per triangle for each of its three sides; a set bit passes flag 2 to the drawer.
	 */
	private long vmasks_[] = new long[3];

	private CKleinQuartic kleinQuartic_;
	
	/**
	 * Maps the triangle corner through the link tables and GetVertexNo to a neighbour index, using
	 * 0 when that lookup is negative, then reads the colour from kleinQuartic_.
	 */
	private int getColor(int fvNo, int vNo)
	{
		int vvIndex;
		vvIndex = CKleinQuarticLinks.getVVLink(fvNo, vNo);
		vNo = GetVertexNo(fvNo);
		vvIndex = CKleinQuarticLinks.getVVIndex(vNo,GetVertexNo(vvIndex));
		if(vvIndex<0) vvIndex = 0;
		return(kleinQuartic_.getVFColor(vNo,vvIndex));
	}

	public void Init()
	{
	}

	/**
	 * A twist number at or above the region count becomes -1. The masks &7, &15 and &3 still keep
	 * the table index in range; for a vertex twist, -1 picks entry 7.
	 */
	public void TwistAnimation(int twistPos, int twistType, boolean twistDir)
	{
		double angle;
		CVector3D axis;
		twistDir_ = twistDir;
		int cycle = GetPolyhedra().GetNumRegions(twistPos);
		int cycle2 = cycle/7;
		if(twistType < cycle)
			twistNo_ = twistType;
		else
			twistNo_ = -1;

		// twisting
		state_ |= 0x40000000;
		switch(twistPos)
		{
		case 1:
			axis = CCubeInterface.vVectors0_[twistNo_&7];
			angle = 2*Math.PI/3;
			break;
		case 2:
			axis = CCubeInterface.eVectors_[twistNo_&15];
			angle = Math.PI;
			break;
		default:
			axis = CCubeInterface.fVectors_[twistNo_&3];
			angle = Math.PI/2;
			break;
		}
		
		// reverse twist
		if(twistDir_ == true)
			state_ |= 1;
		twistPhase_ = 0;

		if(twistDir_ == true)
			axis = axis.mul(-1);
		
		twistTimer_.Init(axis,angle);
	}
	/**
	 * Only a metamorphosis strictly between phase 0 and 1 goes to metamorphose; at exactly 0 or 1
	 * the plain model is drawn.
	 */
	private void Draw_(CMatrix3D m)
	{
		int i;
		// adjusting
		if((state_ & 0x20000000) != 0
				&& phase_ > 0.0F && phase_ < 1.0F)
		{
			metamorphose(m);
			return;
		}

		for(i=0;i<36;i++)
			vertices_[i] = model_.getFaceVector(i).mul(m);
		
		for(i = 0;i<56;i ++)
			Draw2_(i);
	}
	/**
	 * Length of the metamorphosis in adjust-timer angle units. StartAjustAnimation adds it to
	 * angle2_, and Draw divides the timer's overrun by it.
	 */
	private static double metamoDuration_ = Math.PI;
	private int[] flinks_ = new int[24];
	private int[] vlinks_ = new int[56];

	/**
	 * Rescales phase_ to 0..1 within each stage. Below 0.25 the slots named by fvi2_ blend toward
	 * their partner vectors; phase_ 0.125 gives a blend of 0.5. From 0.25 to 0.75 the first 24
	 * vectors blend toward vertices2_ before m is applied, and the partner slots copy them. From
	 * 0.75 the partner slots blend back, and triangles are renumbered through vlinks_.
	 */
	private void metamorphose(CMatrix3D m)
	{
		int i_,index1, vNo, i1;
		double phase = phase_;
		
		if(phase<phase1_)
		{
			if(phase<phase0_)
			{
				phase /= phase0_;
				for(i_=0;i_<36;i_++)
					vertices_[i_] = model_.getFaceVector(i_).mul(m);
				for(i_ = 0;i_<24;i_ ++)
				{
					index1 = CKleinQuarticModel.fvi2_[i_];
					if(index1<0) continue;
					vertices_[index1] = vertices_[index1].interpolate(vertices_[i_],phase);
				}
			}
			else
			{
				phase = (phase-phase0_)/(phase1_-phase0_);
				for(i_=0;i_<24;i_++)
					vertices_[i_] = model_.getFaceVector(i_).interpolate(vertices2_[i_],phase).mul(m);
				for(i_ = 0;i_<24;i_ ++)
				{
					index1 = CKleinQuarticModel.fvi2_[i_];
					if(index1 < 0) continue;
					vertices_[index1] = vertices_[i_];
				}
			}
			for(i_ = 0;i_<56;i_ ++)
				Draw2_(i_);
		}
		else
		{
			for(i_=0;i_<36;i_++)
				vertices_[i_] = model_.getFaceVector(i_).mul(m);
			phase = (phase-phase1_)/(1.0F-phase1_);

			for(i_=0;i_<24;i_++)
			{
				index1 = CKleinQuarticModel.fvi2_[i_];
				if(index1<0) continue;
				vertices_[index1] = vertices_[i_].interpolate(vertices_[index1],phase);
			}
			for(i_ = 0;i_<56;i_ ++)
			{
				vNo = vlinks_[i_];
				i1 = CKleinQuarticLinks.getVFIndex(vNo,flinks_[CKleinQuarticLinks.getVFLink(i_,0)]);
				// Turns the corner index into a rotation of the corner order: 1 becomes 2, 2
				// becomes 1 and 0 stays 0.
				i1 = (3-i1)%3;
				byte vv[] = {(byte)model_.getVFLink2(i_, i1),
						(byte)model_.getVFLink2(i_, (i1+1)%3),
						(byte)model_.getVFLink2(i_, (i1+2)%3) };
				Draw2_(vNo,vv);
			}
		}
	}

	private void Draw2_(int i1)
	{
		byte vv[] = 
		{
			(byte)model_.getVFLink2(i1, 0),
			(byte)model_.getVFLink2(i1, 1),
			(byte)model_.getVFLink2(i1, 2),
		};
		
		Draw2_(i1, vv);
	}
	private void Draw2_(int i1, byte vv[])
	{
		int[] c = { 4+getColor(i1, 0), 4+getColor(i1, 1),
	                4+getColor(i1, 2), 0 };
		Draw2_(i1, new CVector3D[] { vertices_[vv[0]], vertices_[vv[1]], vertices_[vv[2]], });
	}
	/**
	 * Three colours, each offset by 4, are followed by three side flags. A flag is 2 when triangle
	 * i1's bit is set in vmasks_[0], [1] or [2]; shifts up to bit 55 fit in a long.
	 */
	private void Draw2_(int i1, CVector3D vv[])
	{
		CTriangleDrawer.draw(vv, new int[] {
			4+getColor(i1, 0), 4+getColor(i1, 1),
            4+getColor(i1, 2), 
			(vmasks_[( 0)] & (1l<<(i1))) != 0 ? 2:0,
			(vmasks_[( 1)] & (1l<<(i1))) != 0 ? 2:0,
			(vmasks_[( 2)] & (1l<<(i1))) != 0 ? 2:0 });
	}

	/**
	 * Around face fNo, each triangle's corner after the face slides toward the matching corner of
	 * the next or previous triangle, as twistDir_ chooses, forming ring vv. The seven triangles
	 * are redrawn from vertices_[fNo] over consecutive ring points, and the triangles outside
	 * shape are drawn unchanged.
	 */
	private void twistAroundFace(CMatrix3D m, int fNo, double phase)
	{
		int i, vNo, vIndex, nextVNo, nextVIndex;
		long shape = 0;
		for(i = 0; i < 36; i ++)
			vertices_[i] = model_.getFaceVector(i).mul(m);
		CVector3D[] vv = new CVector3D[0x08];
		for(i = 0; i<7; i ++)
		{
			vNo = CKleinQuarticLinks.getFVLink(fNo, i);
			shape |= 1l<<vNo;
			nextVNo = CKleinQuarticLinks.getFVLink(fNo, (i+(twistDir_?1:6))%7);
			vIndex = CKleinQuarticLinks.getVFIndex(vNo,fNo);
			nextVIndex = CKleinQuarticLinks.getVFIndex(nextVNo, fNo);

			vNo = model_.getVFLink2(vNo,(vIndex+1)%3);
			nextVNo = model_.getVFLink2(nextVNo,(nextVIndex+1)%3);
			vv[i] = vertices_[vNo].interpolate(
						vertices_[nextVNo], phase);
		}
		// Repeating vv[0] lets the seventh triangle close the ring without wrapping.
		vv[7] = vv[0];
		
		CVector3D[] vxyz = new CVector3D[3];
		for(i = 0; i<7; i ++)
		{
			vNo = CKleinQuarticLinks.getFVLink(fNo, i);
			vIndex = CKleinQuarticLinks.getVFIndex(vNo,fNo);
			vxyz[(vIndex)%3] = vertices_[fNo];
			vxyz[(vIndex+1)%3] = vv[i];
			vxyz[(vIndex+2)%3] = vv[i+1];

			Draw2_(vNo, vxyz);
		}
		long mask = 1l;
		for(vNo = 0; vNo < 56; vNo ++)
		{
			if((mask&shape)==0)
				Draw2_(vNo);
			mask <<= 1;
		}
	}

	public void Draw()
	{
		CMatrix3D m = new CMatrix3D(),m2 = new CMatrix3D();
		GetSide();
		if((state_ & 0x20000000)!=0)
		{
			// phase_ is the overrun past angle0_+angle1_ divided by metamoDuration_: an overrun of
			// π/2 gives 0.5, clamped to 0..1.
			double x = ajustTimer_.GetAnimAngle()
				- (ajustTimer_.angle0_+ajustTimer_.angle1_);
			if(x > 0.0)
			{
				phase_ = x/metamoDuration_;

				if(phase_ < 0)
					phase_ = 0.0F;
				else if(phase_>1.0)
					phase_ = 1.0F;
			}
		}
		if((state_ & 0x40000000)!=0)
			m2 = new CMatrix3D(twistTimer_.matrix_);
		if(GetViewMode()!=0)
		{
			// From phase1_ on, the view and adjust matrices are both left out; data_ bit 0x10000
			// may add a half turn about Z instead.
			if((state_&0x20000000)==0 || !(phase_>=phase1_))
				m.mul(viewMatrix_);
			if((state_ & 0x40000000)!=0)
			{
				m2.mul(m);
			}
		}
		if((state_&0x20000000)!=0 && phase_<phase1_)
		{
			m.mul(ajustTimer_.matrix_);
			if((state_ & 0x40000000)!=0)
			{
				m2.mul(ajustTimer_.matrix_);
			}
		}
		// rotating
		if((state_&0x80000000)!=0)
		{
			if((state_ & 0x40000000)!=0)
			{
				m2.mul(rotateTimer_.matrix_);
			}
			m.mul(rotateTimer_.matrix_);
		}
		if((state_ & 0x40000000)!=0)
		{
			// Only twist numbers 0 to 11 have a face in fnos_; other twists draw only the arrows.
			double x = twistTimer_.phase_/twistTimer_.angle_;
			if(twistNo_ >= 0 && twistNo_ < 0x0c)
				twistAroundFace(m, fnos_[twistNo_], x);
		}
		else
		{
			if((state_&0x20000000)!=0 && phase_>=phase1_
					&& (ajustTimer_.data_&0x00010000)!=0)
			{
				m.rotateZ(Math.PI);
			}
			Draw_(m);
		}
		DrawArrows();
	}

	/**
	 * Reads the tick angle before advancing the timer, stores its fraction in twistPhase_, and
	 * returns true only while that angle is negative.
	 */
	public boolean TwistTick()
	{
		double x = twistTimer_.GetTickAngle();
		double x1 = x/twistTimer_.angle_;
		twistTimer_.Tick();

		if(x1!=twistPhase_)
			twistPhase_ = x1;
		if(x>=0.0)
			return(false);
		else
			return(true);
	}
	
	/**
	 * data_ bits 9 to 13 give an even vNo, and the low six bits give fNo; 0x0A05 gives vNo 10 and
	 * fNo 5. Only vNo 8 or more lengthens the timer and fills vlinks_, flinks_ and vertices2_,
	 * through the inverse model matrix for corner vNo*3+vIndex.
	 */
	public void StartAjustAnimation()
	{
		super.StartAjustAnimation();
		int i_;
		int vNo;
		int fNo;
		int vIndex;
		int index;
		phase_ = 0.0;
		vNo = (ajustTimer_.data_ >> 8) & 0x3e;
		if(vNo>=0x08)
		{
			ajustTimer_.angle2_ += metamoDuration_;
			fNo = ajustTimer_.data_ & 0x3f;
			vIndex = CKleinQuarticLinks.getVFIndex(vNo, fNo);
			CKleinQuarticLinks.getVFIndex(GetVertexNo(vNo), GetFaceNo(fNo));
			index = vNo*3+vIndex;
			CKleinQuarticLinks.setVertices(index, vlinks_, flinks_);
			CMatrix3D m = model_.getMatrix(index).Inverse();
			for(i_=0;i_<24;i_++)
				vertices2_[flinks_[i_]] = model_.getFaceVector(i_).mul(m);
		}
	}

	/**
	 * Sets CGL flag 0 because nearly_linear is true; flag 1 is not set because linear_ is false.
	 */
	CGlKleinQuartic(IObj3D parent, CKleinQuartic kleinQuartic)
	{
		super(parent, octaColorRefs_, CKleinQuarticModel.fVectors_, 
				CKleinQuarticModel.vVectors_, null,
				IKleinQuarticLinks.fvLinks_,
				IKleinQuarticLinks.feLinks_,
				IKleinQuarticLinks.vfLinks_,
				IKleinQuarticLinks.veLinks_);
		kleinQuartic_ = kleinQuartic;
		vmasks_[0] = vmasks_[1] = vmasks_[2] = 0;
		model_.init();
		
		vertices_ = new CVector3D[36];

		boolean nearly_linear = true;
		boolean linear_ = false;
		if(nearly_linear)
			CGL.setFlag(0, true);
		if(linear_)
			CGL.setFlag(1,true);
	}
	/**
	 * For type 0 and numbers below 12, each edge of face fnos_[ptsNo] marks both triangles on it.
	 * Each triangle gets its bit set in the vmasks_ slot given by the edge's index in that
	 * triangle.
	 */
	public void SetCurDot(int ptsType, int ptsNo)
	{
		splitInfo_ = -1;
		vmasks_[0] = vmasks_[1] = vmasks_[2] = 0;
		if(ptsNo < 0)
			return;
		int i,j,k;
		switch(ptsType)
		{
			case 0:
				vmasks_[0] = vmasks_[1] = vmasks_[2] = 0;
				if(ptsNo < 0x0c)
				{
					i = fnos_[ptsNo];
					
					for(j = 0;j<7;j++)
					{
						k = CKleinQuarticLinks.getFELink(i, j);
						for(int l = 0; l<2; l++)
						{
							int m = CKleinQuarticLinks.getEVLink(k, l);
							vmasks_[CKleinQuarticLinks.getVEIndex(m,k)] |= (1l<<m);
						}
					}
				}
				break;
			default:
				break;
		}

		splitInfo_ = (ptsType << 28)|ptsNo;
	}
}
