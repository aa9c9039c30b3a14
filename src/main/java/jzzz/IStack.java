package jzzz;

/**
 * The move stack that a puzzle object pushes its twists onto.
 */
public interface IStack
{
	/**
	 * Push takes a move as a plain int, while Pop and Peek fill an element that the caller
	 * supplies.
	 */
	boolean Push(int elm);
	boolean Pop(CStackElement e);
	boolean Peek(int n, CStackElement e);
	CStackElement PeekTop();
	void SetN_(int i, int n);
}
