/*
 * Octahedral puzzle definition whose face definition depends on the division number.
 */
package jzzz;

class COctaPuzzleDef extends CPuzzleDef
{
	COctaPuzzleDef(CPuzzleDefInfo puzzleDefInfo)
	{
		super(puzzleDefInfo);
		faceDef_ = COctaFaceDef.NewInstance(puzzleDefInfo.GetDivNo()) ;
	}

}
