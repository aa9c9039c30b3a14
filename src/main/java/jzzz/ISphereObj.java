package jzzz;

/**
 * A sphere puzzle whose turns may span several rotate units.
 */
public interface ISphereObj
{
	// 0: the part doesn't turn, 2: a move takes two units
	int GetNumRotateUnits(int rot, int no);
}
