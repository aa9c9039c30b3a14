/*
 * Wraps a CSkewball model as an applet puzzle object. It sends initialisation, solved checks,
 * twists and rotate-unit counts to the model, builds the clickable screen regions for vertex
 * turns, and produces random scrambles.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.REGIONEX;

public class CSkewballObj extends CHexaObj implements ISphereObj
{
	CSkewball		skewball_ = new CSkewball();
	CGlSkewball		glSkewball_ = new CGlSkewball(this, skewball_);

	/**
	 * Six steps make a full vertex turn, matching Twist's accepted amounts 1..5.
	 */
	public int		GetCycleV(){ return 6; };
	CSkewball GetSkewball(){ return skewball_; }
	public CSkewballObj(CPolyhedraType type, CMainAppletIF cmaif)
	{
		super(type, cmaif);
		SetDrawable(glSkewball_);
	}

	public boolean IsInitialized()
	{
		return skewball_.IsInitialized(GetPolyhedraNo());
	}
	public void InitFacets()
	{
		skewball_.InitCells();
	}
	public void RotateV(int vno, int amount, int size)
	{
		skewball_.Twist(vno, amount);
	}
	public int GetFaceIndex(int vertex, int face)
	{
		return CCubeBase.GetFaceIndex(vertex, face);
	}
	public int GetVertexIndex(int face, int vertex)
	{
		return CCubeBase.GetVertexIndex(face, vertex);
	}

	/**
	 * Builds seven regions, with region n belonging to vertex n. The flat case leaves out
	 * face-centre points, so region 0 has 3 points instead of 6, regions 1..3 have 4 instead of 6,
	 * and regions 4..6 have 3 instead of 4.
	 */
	protected REGIONEX[] MakeRegionsV(boolean flat)
	{
		POINTEX[] vf = new POINTEX[3];
		POINTEX[][] vs = new POINTEX[2][3];
		POINTEX[][] vsE = new POINTEX[3][3];
		REGIONEX[] rgns = new REGIONEX[7];
		int i, j;
		for(i=0; i<3; i++)
		{
			vf[i] = GLtoWin(CCubeBase.fVectors_[i]);
			vs[0][i] = GLtoWin(CCubeBase.vVectors_[i+1]);
			vs[1][i] = GLtoWin(CCubeBase.vVectors_[6-i]);
			vsE[0][i] = GLtoWin(CCubeBase.eVectors_[i]);
			vsE[1][i] = GLtoWin(CCubeBase.eVectors_[3+i]);
			vsE[2][i] = GLtoWin(CCubeBase.eVectors_[8-i]);
		}
		POINT pos[] = new POINT[6];
		// moving vertex 0
		for(j=0,i=0; i<3; i++)
		{
			pos[j++] = vsE[0][i];
			if(!flat)pos[j++] = vf[(i+2)%3];
		}
		rgns[0] = new REGIONEX(pos, j);
		// moving vertex 1-6, region n belongs to vertex n
		for(i=0; i<3; i++)
		{
			int ip = (i+1)%3;
			int im = (i+2)%3;
			j = 0;
			pos[j++] = vs[0][i];
			pos[j++] = vsE[1][im];
			if(!flat)pos[j++] = vf[im];
			pos[j++] = vsE[0][i];
			if(!flat)pos[j++] = vf[ip];
			pos[j++] = vsE[2][i];
			rgns[1+i] = new REGIONEX(pos, j);
			j = 0;
			pos[j++] = vs[1][i];
			pos[j++] = vsE[2][im];
			if(!flat)pos[j++] = vf[i];
			pos[j++] = vsE[1][i];
			rgns[6-i] = new REGIONEX(pos, j);
		}
		return rgns;
	}

	/**
	 * Tries up to twice numScrambles_ random vertices, skipping a repeat of the previous one, and
	 * stops once the preset stack holds numScrambles_ moves.
	 */
	public boolean OnRandom_()
	{
		int j;
		int v, r;

		int	k, t;
		int t0=-1;
		j = numScrambles_<<1;
		for(k=j-1; k>=0; k--)
		{
			v = rand()&7;
			if(v!=t0)
			{
				r = rand();
				// When the mask is 0x3f, an even amount is drawn from the table (0, 2 or 4,
				// weighted 3:2:3); otherwise the amount is 1 or 3.
				if(skewball_.GetRotationMask(v)==0x3f)
				{
					int	rAmount[] = {
						0, 0, 0, 2, 2, 4, 4, 4
					};
					r = rAmount[r&7]; t=(r>>3);
				}else{
					r = ((r&1)<<1)+1;
					t = r >> 1;
				}
				t0 = v;
				DoStack(1,v,r,true,0);
				if(GetPresetSize()>=numScrambles_)break;
			}
		}
		return true;
	}
	public void SetGlColors(){}
	/**
	 * The face argument is ignored; only the vertex decides the count.
	 */
	public int GetNumRotateUnits(int f, int vno)
	{
		return skewball_.GetNumRotateUnits(vno);
	}
}
