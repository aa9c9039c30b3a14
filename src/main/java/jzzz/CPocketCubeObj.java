/*
 * Connects a CPocketCube model to the application framework: it owns the cube and its
 * CGlPocketCube drawable and routes face turns, solved checks, resets and scrambles to the model.
 * Key releases start or stop the drawable's timer and print the cube state through printCube.
 */
package jzzz;

import java.awt.event.KeyEvent;

public class CPocketCubeObj extends CHexaObj
{
	private CGlPocketCube gl_;
	private CPocketCube cube_=null;
	public CPocketCubeObj(CPolyhedraType pt,CMainAppletIF ma)
	{
		super(pt,ma);
		cube_=new CPocketCube();
		gl_=new CGlPocketCube(this,cube_);
		SetDrawable(gl_);
	}
	public void InitObj()
	{
		super.InitObj();
	}
	public boolean IsInitialized(){
		return cube_.isSolved();
	}
	
	protected void RotateF(int type,int f1,int f2)
	{
		// type is used as the face id and f1 is turned into 4-f1 quarter turns; e.g. f1=1 gives 3.
		cube_.twist(type,4-f1);
	}
	protected void SetGlColors(){gl_.setColors();}
	public void InitFacets(){cube_.init();}
	protected boolean OnRandom_()
	{
		int r;
		int level=0;
		int id=(rand()&0x7fffffff)%3;
		// Picks the level from three low random bits: 0 for 3 of 8 values, 1 for 2, and 2 for 3.
		// id returns to 0-2 and moves by 1 or 2 mod 3, so successive moves change axis.
		int[] t=new int[]{0,0,0,1,1,2,2,2};
		for(int i=numScrambles_-1; i>=0;--i){
			r=rand();
			level=t[r&0x7];r>>=3;
			if((r&1)!=0)	//use the opposite face
				id=5-id;
			DoStack(0, id, level,true,0);
			if(id>2)	id=5-id;
			id+=(1+(rand()&1));
			if(id>2)	id=id-3;
		}
		return true;
	}
	
	public void OnKeyUp(KeyEvent arg)
	{
		super.OnKeyUp(arg);
		switch(arg.getKeyCode()){
		case KeyEvent.VK_S:gl_.countTimeStart();break;
		case KeyEvent.VK_E:gl_.countTimeEnd(); break;
		case KeyEvent.VK_SPACE:
			int type=GetVertexNo(0);
			int faceNo=GetFaceNo(0);
			// Packs the face number above the 2-bit vertex index, which printCube later prints as
			// i>>2 and i&3.
			int vcell=(faceNo<<2)|CCubeBase.GetVertexIndex(faceNo, type);
			cube_.printCube(vcell);
		}
		
	}
	
}
