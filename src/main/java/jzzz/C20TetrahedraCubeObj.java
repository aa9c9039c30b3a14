/*
 * Connects the C20TetrahedraCube model and its GL drawable to the hexahedron object hooks; a face
 * turn of by steps twists the model by 8 - by, with 8 as the face cycle.
 */
package jzzz;

public class C20TetrahedraCubeObj extends CHexaObj
{
	private C20TetrahedraCube cube_ = new C20TetrahedraCube();
	protected CGl20TetrahedraCube gl_ = new CGl20TetrahedraCube(this,cube_);

	public C20TetrahedraCubeObj(CPolyhedraType polyType, CMainAppletIF parentApplet)
	{
		super(polyType,parentApplet);
		SetDrawable(gl_);
	}
	public int GetCycleF(){ return 8; }
	public void InitFacets(){ cube_.init(); }
	public boolean IsInitialized(){ return cube_.isSolved(); }
	protected void RotateF(int faceNo,int by,int cycle)
	{
		cube_.twist(faceNo,8 - by);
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
