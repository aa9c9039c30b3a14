/*
 * Holds one request's name and five integer settings, plus prev_ and next_ links so a queue can
 * chain instances into a doubly linked list.
 */
package jzzz;

public class CRequest {

	public CRequest prev_ = null;
	public CRequest next_ = null;
	public String name_ = "";
	public int type_ = 0;
	public int time_ = 0;
	public int moves_ = 0;
	public int scrambles_ = 0;
	public int algoCount_ = 0;
	public boolean err_ = false;
		
	public CRequest(String name, int type, int time, int moves, int scrambles, int algoCount) {
		name_ = name;
		type_ = type;
		time_ = time;
		moves_ = moves;
		scrambles_ = scrambles;
		algoCount_ = algoCount;
	}
	
}
