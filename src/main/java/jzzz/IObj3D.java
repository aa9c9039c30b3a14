package jzzz;

/**
 * A puzzle object as its 3D renderer reads it.
 */
public interface IObj3D extends IObj
{
	// rotation types: the rot_ of a stack element, and the bit (1 << rot) of GetRotType()
	int ROT_TYPE_F = 0;
	/**
	 * These values also serve as bit positions in GetRotType(), so they must stay distinct and
	 * below 32.
	 */
	int ROT_TYPE_V = 1;
	int ROT_TYPE_E = 2;

	/**
	 * These alias the CPolyhedraIF constants, so either name gives the same value.
	 */
	int DODECAHEDRON = CPolyhedraIF.Pt_Dodeca;
	int ICOSAHEDRON = CPolyhedraIF.Pt_Icosa;
	int OCTAHEDRON = CPolyhedraIF.Pt_Octa;

	int GetDim();
	int GetDivType();
	int GetSubType();
	int GetViewMode();
	int GetModifiers();
	boolean IsDragOff();
	boolean IsOrientedCenter();
	boolean IsBlockCubeObj();
	CPuzzleDef GetPuzzleDef();
	CFaceDef GetFaceDef();

	int GetNumFaces();
	int GetNumVertices();
	int GetNumEdges();
	int GetNumEdgesPerFace();
	int GetNumFacesAroundVertex();
	int GetNumArrows();
	int GetNumRegions(int type);

	int GetCycleF();
	int GetCycleV();
	int GetCycleE();
	int GetMultlay(int rot);
	long GetMask(int no, int i);
	int GetPartOffset(int type, int rot, int layer, int dir, int c);
	int GetCellType(int id, int no);
	int GetFacetColor(int rot, int no);

	int[] GetFaces();
	int[] GetVertices();
	int[] GetEdges();
	int[] GetVis();
	int GetFaceNo(int rot);
	int GetVertexNo(int no);
	int GetEdgeNo(int i);
}
