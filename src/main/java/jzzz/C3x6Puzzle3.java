package jzzz;

/**
 * The board's triangles and edges. Its sticker designs are not in the project: the cells carry
 * their corner or half and the piece's place among its turned copies (C3x6Puzzle.initCells_).
 */
class C3x6Puzzle3 extends C3x6Puzzle {
	int stickerType_ = 0;

	C3x6Puzzle3(int stickerType) {
		// Mode 3 keeps the triangles and the edges, 87 cells in all.
		super(3);
		stickerType_ = stickerType;
		initCells_(3, colors_);
	}
}
