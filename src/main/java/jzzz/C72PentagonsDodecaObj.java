/*
 * Connects the dodecahedron cell model to the applet framework. It picks the model variant from
 * the polyhedron number, hands it to a GL renderer, and forwards reset, solved-check and face-turn
 * requests to it. Corner-axis (type 1) variants also switch face notation, stack setup and region
 * layout to 60 axes.
 */
package jzzz;

import zenroRel.REGIONEX;

/**
 * 72 Pentagons Dodecahedron type <BR>
 *
 */
public class C72PentagonsDodecaObj extends CDodecaObj_ implements CDodecaLinks
{
	private CGl72PentagonsDodeca gl_ = null;
	private C72PentagonsDodeca dodeca_ = null;

	@Override
	public int GetCycleF()
	{
		// The turn cycle equals the orbit row length, so legal counts match what twist accepts.
		return dodeca_.olen_;
	}

	protected C72PentagonsDodecaObj(CPolyhedraType polyhedraType, CMainAppletIF ftpp)
	{
		super(polyhedraType, ftpp);
		// High nibble is the model type and low nibble the sticker style. Polyhedron numbers
		// 117..128 map in order onto these twelve entries.
		int[] codes = { 0x00,
						0x01,
						0x02,
						0x10,
						0x11,
						0x12,
						0x20,
						0x21,
						0x22,
						0x30,
						0x31,
						0x32 };
		dodeca_ = new C72PentagonsDodeca(codes[GetPolyhedraNo()-117]);
		gl_ = new CGl72PentagonsDodeca(this,dodeca_);
		SetDrawable(gl_);
		if (dodeca_.type_ == 1) {
			SetFaceNotationType(1);
			CStack.InitStackConf(1);
			InitStackConf2(0,60);
		}
	}

	@Override
	public void InitObj()
	{
		super.InitObj();
	}

	@Override
	public void InitFacets()
	{
		dodeca_.init();
	}

	@Override
	protected void SetGlColors()
	{
		gl_.setColors(f0_,v0_);
	}

	@Override
	public boolean IsInitialized()
	{
		return dodeca_.isSolved();
	}

	@Override
	protected void RotateF(int f, int k, int iks)
	{
		// The third argument is not forwarded; twist itself ignores out-of-range axes and counts.
		dodeca_.twist(f,k);
	}

	@Override
	protected boolean OnRandom_()
	{
		return false;
	}

	@Override
	protected REGIONEX[] MakeRegionsF(boolean enCode, double zoom)
	{
		if (dodeca_.type_ == 1)
			return MakeRegions60_1();
		return super.MakeRegionsF(enCode,zoom);
	}

}
