/*
 * Adapts CTetraSlide to CTetraObj_: the constructor picks order and colouring type from the
 * polyhedra number, and the overrides forward reset, solved check and turns to it.
 */
package jzzz;

public class CTetraSlideObj extends CTetraObj_
{
	private CTetraSlide tetraSlide_ = null;
	private int eCycle_ = 0;

	CTetraSlideObj(CPolyhedraType polyhedraType, CMainAppletIF cmaif)
	{
		super(polyhedraType, cmaif);

		int pn = GetPolyhedraNo();

		//{ polyhedra no, order, type }, terminated by -1
		int tt[][] = {
				{ 9,	2,	0 },
				{ 10,	2,	1 },
				{ 11,	2,	2 },
				{ 12,	3,	0 },
				{ 13,	3,	1 },
				{ 14,	3,	2 },
				{ -1,	2,	0 }
		};

		int order = 2;
		int st = 0;
		// Scans until the -1 row; numbers not listed keep order 2, type 0.
		for(int i=0; ;i++)
		{
			if(tt[i][0]<0)	break;
			if(pn==tt[i][0])
			{
				order = tt[i][1];
				st = tt[i][2];
				break;
			}
		}
		eCycle_ = order*2;
		tetraSlide_ = new CTetraSlide(order, st);
		SetDrawable(new CGlTetraSlide(this, tetraSlide_));
	}

	@Override
	public boolean IsInitialized()
	{
		return tetraSlide_.isInitialized();
	}

	@Override
	public void InitFacets()
	{
		tetraSlide_.init();
	}

	@Override
	public int GetCycleE() { return eCycle_; }

	@Override
	public void RotateE(int facet, int r, int step)
	{
		// Reverses direction and doubles, since each path has 2·eCycle_ positions; e.g. eCycle_ 4,
		// r 1 gives shift 6.
		r = (eCycle_-r)%eCycle_;
		r <<= 1;
		tetraSlide_.slide(facet, step, r);
	}
}
