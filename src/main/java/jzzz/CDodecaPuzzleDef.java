/*
 * Puzzle definition whose face definition comes from CDodecaFaceDef for the definition's division
 * number.
 */
package jzzz;

class CDodecaPuzzleDef extends  CPuzzleDef
{
	CDodecaPuzzleDef(CPuzzleDefInfo info) 
	{
		super(info);
		faceDef_=CDodecaFaceDef.NewInstance(info.GetDivNo());
	}
}
