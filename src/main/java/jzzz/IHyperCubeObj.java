/*
 * Declares three methods an implementer supplies: two int lookups and one long[] mask lookup by
 * axis and layer.
 */
package jzzz;

interface IHyperCubeObj
{
  int GetCellColor( int cell, int face, int index );

  long[] GetMasks( int axis, int layer );

  int GetGlCellColor( boolean mirrored, int cell, int face, int index );
}
