/*
 * Empty class declaring IGlDiagonalFlipCube, with no members of its own.
 */
package jzzz;

class CDiagonalSlideCubeCorner implements IGlDiagonalFlipCube {
}
