/*
 * Triangular face whose second constructor also assigns the given face index.
 */
package jzzz;

public class COctaFace extends CTriangularFace {

	public COctaFace( CGlObj parent ){
		super( parent );
	}

  public COctaFace( CGlObj parent, int no ){
    super( parent );
    SetFaceIndex( no );
  }
} // class COctaFace
