/*
 * Connects the puzzle model CIcosaHexaSlide0 to the applet framework. It maps the polyhedron's
 * rotation type and number to a model type from 0 to 4, builds the model and its GL drawable, and
 * forwards face, vertex and edge rotations to the model's twists. IsInitialized reports the
 * model's solved check.
 */
package jzzz;

public class CIcosaHexaSlideObj0 extends CIcosaObj_
{
	private CIcosaHexaSlide0 icosa_ = null;
    private int type_;
	
	CIcosaHexaSlideObj0(CPolyhedraType polytype, CMainAppletIF mainapplet)
	{
        super(polytype, mainapplet);
		// The default label shares case 1, so unknown rotation types become 0. For rotation type
		// 4, polyhedron number 81 gives type 3, and any result outside 0-4 is reset to 0.
		switch(GetRotType()) {
		default:
		case 1: type_ = 0; break;
		case 2: type_ = 1; break;
		case 4:
            type_ = 2 + (GetPolyhedraNo() - 80);
            break;
		}
		if(type_ < 0 || type_ > 4) type_ = 0;
		icosa_ = new CIcosaHexaSlide0(type_);
		glIcosa_ = new CGlHexaSlideIcosa0(this, icosa_);
		SetDrawable(glIcosa_);
	}
	
	public void InitObj()
	{
		super.InitObj();

		CStack stack_ = this.stack_;
		stack_.InitStackConf(1);
	}
	
	public boolean IsInitialized()
	{
		return icosa_.isSolved();
	}
	
	public int GetCycleF()
	{
		return 18;
	}
	
	public int GetCycleV()
	{
		return 30;
	}
	
	public int GetCycleE()
	{
		// Types 0 and 1 fall to the default of 16, although the model performs no edge twist for
		// them.
		int count = 0;
		switch(type_) {
		case 2: count = 24; break;
		case 3: count = 30; break;
		case 4: default: count = 16; break;
		}
		return count;
	}
	
	protected void RotateF(int f, int no_cycles, int reverse)
	{
		// Converts a cycle count into the complementary forward shift: no_cycles 1 passes 17,
		// which is one step backwards in the 18-cycle.
		icosa_.twistF(f, 18-no_cycles);
	}
	
	protected void RotateV(int v, int no_cycles , int reverse)
	{
		icosa_.twistV(v, 30-no_cycles);
	}
	
	protected void RotateE(int e, int no_cycles , int reverse)
	{
		icosa_.twistE(e, GetCycleE() - no_cycles);
	}
	
	protected boolean OnRandom_()
	{
		return false;
	}

	public void InitFacets()
	{
		icosa_.init();
	}
}
