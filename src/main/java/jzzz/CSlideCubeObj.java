package jzzz;

/**
 * Slide cubes. Face twists (shapes 44-52) slide the ring of cells around a face, one cell a
 * step: 2x2x2 (44-46), circle slide (47-49) and 3x3x3 (50-52), each in three sticker types.
 * Vertex twists (shapes 14-21) slide the three faces of a 2x2x2 at a vertex.
 */
public class CSlideCubeObj extends CHexaObj implements ISlideCubeObj
{
	private CSlideCube cube_;
	private CGlSlideCube gl_;
	private int cubeType_;
	private int stickerType_;

	public CSlideCubeObj(CPolyhedraType type, CMainAppletIF applet)
	{
		super(type, applet);
		int no = GetPolyhedraNo();
		if (GetRotType() == 1) {
			// The same split as CGlSlideCube's GetDivType() - 49: 2x2x2, circle, 3x3x3.
			cubeType_ = (no - 44) / 3;
			stickerType_ = (no - 44) % 3;
		} else {
			cubeType_ = 0;
			// This repeats every four shapes: 14 and 18 both give 0.
			stickerType_ = (no - 14) & 3;
		}
		switch (cubeType_) {
		case 1:
			cube_ = new CCircleSlideCube(stickerType_);
			break;
		case 2:
			cube_ = new CSlideCube3x3x3(stickerType_);
			break;
		default:
			cube_ = new CSlideCube2x2x2(stickerType_);
			break;
		}
		SetDrawable(gl_ = new CGlSlideCube(this, this));
	}

	public int GetCubeType() { return cubeType_; }

	public int GetStickerType() { return stickerType_; }

	public int GetCell(int face, int no) { return cube_.getCell(face, no); }

	public CSlideCube GetCube() { return cube_; }

	/**
	 * A face ring holds 4N cells, so a face comes back after 4N steps.
	 */
	@Override
	public int GetCycleF() { return cubeType_ == 2 ? 12 : 8; }

	/**
	 * A vertex slide is not its own inverse, so the stack counts 1 for a slide and 2 for the
	 * slide back.
	 */
	@Override
	public int GetCycleV() { return 3; }

	/**
	 * The layer picks the ring: 0 the face's own, 1 the next (the middle slice of a 3x3x3, the
	 * opposite face of a 2x2x2).
	 */
	@Override
	protected void RotateF(int f, int n, int l) { cube_.twistF(f, l, n); }

	@Override
	protected void RotateV(int v, int n, int l) { cube_.twistV(v, 0, n == 1 ? 1 : -1, 0); }

	@Override
	public boolean IsInitialized() { return cube_.isInitialized(); }

	@Override
	public void InitFacets() { cube_.initCells(); }

	/**
	 * Gives every facet the colour of the cell that it shows, with the same cell mapping as
	 * CGlSlideCube's custom drawing.
	 */
	@Override
	protected void SetGlColors()
	{
		// One part is the centre; the rest are rings of four facets.
		int rings = gl_.GetNumParts() - 1;
		for (int i = 0; i < 6; i++) {
			int f = GetFaceNo(i);
			// Faces 0-2 take their base corner from GetVertexNo(0), faces 3-5 from GetVertexNo(7).
			int base = CCubeBase.GetVertexIndex(f, GetVertexNo(i < 3 ? 0 : 7));
			// The 3x3x3 shows its centre cell 8; & 7 keeps the colour bits.
			gl_.SetFacetColor(i, 0, cube_.getCell(f, cubeType_ == 2 ? 8 : base) & 7);
			for (int m = 0; m < rings; m++) {
				for (int k = 0; k < 4; k++) {
					int cell;
					if (cubeType_ == 2) {
						int k1 = (k + base + ((m == 2 || m == 4) ? 1 : 0)) & 3;
						cell = (1 <= m && m <= 4) ? k1 : m == 0 ? k1 : m == 5 ? 8 : 4 + k1;
					} else {
						cell = m == 0 ? (k + base) & 3 : (base + ((m & 1) == 0 ? 1 : 0) + k) & 3;
					}
					// Facet 0 is the centre, then come four facets per ring, so m 2, k 3 is facet
					// 12.
					gl_.SetFacetColor(i, 1 + (m << 2) + k, cube_.getCell(f, cell) & 7);
				}
			}
		}
	}
}
