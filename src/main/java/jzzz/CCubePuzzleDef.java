/*
 * Builds a cube puzzle definition whose face definition is chosen by the division number.
 */
package jzzz;

class CCubePuzzleDef extends CPuzzleDef
{
  CCubePuzzleDef( CPuzzleDefInfo pdi )
  {
    super( pdi );
    faceDef_ = CCubeFaceDef.NewInstance( pdi.GetDivNo() );
  }
}
