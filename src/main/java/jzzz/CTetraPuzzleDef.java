/*
 * Puzzle definition for tetrahedra whose face definition comes from CTetraFaceDef.NewInstance
 * using the info's division number.
 */
package jzzz;

class CTetraPuzzleDef 
	extends		CPuzzleDef
{
	CTetraPuzzleDef(CPuzzleDefInfo info)
	{
		super(info);

		faceDef_ = CTetraFaceDef.NewInstance(info.GetDivNo());
	}
}
