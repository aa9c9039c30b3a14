/*
 * Face of a tetrahedron that reuses shared face cell logic and reports readiness through
 * IsInitialized0.
 */
package jzzz;

//===========================================================================
// class: CTetrahedronFace
//---------------------------------------------------------------------------
class CTetrahedronFace extends CTetraOctaFace
{
	
	public boolean IsInitialized()
	{
		return IsInitialized0();
	}
}
