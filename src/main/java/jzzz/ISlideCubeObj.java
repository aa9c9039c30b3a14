package jzzz;

/**
 * What CGlSlideCube reads from the slide cube object that owns it.
 */
interface ISlideCubeObj
{
	int GetCubeType();
	int GetStickerType();
	/**
	 * This reads one cell, addressed by face and its number on that face.
	 */
	int GetCell(int face, int no);
	CSlideCube GetCube();
}
