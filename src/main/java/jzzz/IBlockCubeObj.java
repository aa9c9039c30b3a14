/*
 * Accessors a block-cube object exposes for size, depth, stickers, planes and grids.
 */
package jzzz;

import jgeo.CVector3D;

interface IBlockCubeObj {
    int GetBlockSize();
    int GetBlocDepth();
    int GetStickerType();
    CBlockCube GetBlockCube();

	CCubicPlane GetPlane(int j, int i);
	CVector3D[] GetGrid(int n0);
	int GetNo();
}
