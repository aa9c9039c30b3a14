/*
 * Keeps a 32-hexagons cube's shape data and fills colors_ from it for the current orientation.
 */
package jzzz;

abstract class CGl32HexagonsCube extends CGlHexagonsCube {
  public CGl32HexagonsCube(IObj3D obj, C32HexagonsCube cube) {
    super(obj);
    cube_ = cube;
  }
  void setColors() {//色設定
	  cube_.getColors(getOrient(), colors_);
  }
  private C32HexagonsCube cube_;	   //形状データ
  protected byte[]        colors_     = null;
}
