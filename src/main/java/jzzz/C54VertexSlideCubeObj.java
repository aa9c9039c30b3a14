/*
 * Connects C54VertexSlideCube to the hexahedron framework, using the polyhedron number minus 59 as
 * the sticker type. Vertex turns, with a cycle of 12, are forwarded reversed, and the solved check
 * and reset pass to the cube.
 */
package jzzz;

public class C54VertexSlideCubeObj extends CHexaObj
{
	private int type_ = 0;
	private C54VertexSlideCube cube_;
	private CGl54VertexSlideCube gl_;

	public C54VertexSlideCubeObj(CPolyhedraType type, CMainAppletIF cmaif)
	{
		super(type, cmaif);
		// Sticker types other than 1 and 2 fall back to C54Cube's single-color init0.
		type_ = GetPolyhedraNo() - 59;
		cube_ = new C54VertexSlideCube(type_);
		SetDrawable(gl_ = new CGl54VertexSlideCube(this, cube_));
	}

	public int GetCycleV()
	{
		return 12;
	}

	public void InitObj()
	{
		super.InitObj();
	}

	public void InitFacets()
	{
		cube_.init();
	}

	public boolean IsInitialized()
	{
		return cube_.isSolved();
	}

	protected void RotateV(int vertex, int cnt, int k)
	{
		// 12 - cnt reverses the direction within the cycle of 12 that GetCycleV reports.
		cube_.twist(vertex, 12 - cnt);
	}

	protected boolean OnRandom_()
	{
		return false;
	}

	protected void SetGlColors()
	{
		gl_.setColors();
	}

}
