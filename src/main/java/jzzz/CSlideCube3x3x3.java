/*
 * Specialises the sliding cube to N=3, where print lays each face out as corners 0..3, edges 4..7
 * and a centre at 8. twistF turns a ring of 12 cells drawn from the four neighbours of a face: in
 * mode 0 these are corner and edge cells, and in mode 1 edge cells and centres. Mode 2 instead
 * turns the opposite face the other way. Each moved cell's orientation is corrected from o_ so the
 * base-class checks stay valid, and type_ selects which check isInitialized runs.
 */
package jzzz;

public class CSlideCube3x3x3 extends CSlideCube
{
	//////////////////////////////////////////////////////////////////////////////
	// constructor
	//////////////////////////////////////////////////////////////////////////////
	public CSlideCube3x3x3(int type)
	{
		super(3);
		type_ = type;
	}//public CSlideCube3x3x3

	//////////////////////////////////////////////////////////////////////////////
	// isInitialized
	//////////////////////////////////////////////////////////////////////////////
	public	boolean isInitialized()
	{
		// Type 1 checks edges, face colors and the centre. Type 2 checks full position and
		// orientation, and any other type checks face colors without the centre.
		switch (type_)
		{
		  case 1:
		  return	isInitialized0();
		  case 2:
		  return	isInitializedWithOrientation();
		  default:
		  return checkFaceColors0(false);
		}
	}//	public	boolean isInitialized

	//////////////////////////////////////////////////////////////////////////////
	// isInitialized0
	//////////////////////////////////////////////////////////////////////////////
	protected boolean isInitialized0()
	{
	if (!super.isInitialized0()) return (false);
	for (int i=0; i<6; ++i)
	{
			// The centre cell 8 is skipped by checkFaceColors0, so it is compared here with cell
			// 0's home face.
			if ((cells_[i][0]&7)!=(cells_[i][NN_-1]&7)) return(false);
	}
	return	(true);
	}//protected boolean isInitialized0

	//////////////////////////////////////////////////////////////////////////////
	// 3x3x3　面n回転のテーブル
	//////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	private static final int[][] o_ =
								   {	// mode 0, 1
									{1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0},
									{1, 1, 3, 1, 3, 3, 1, 2, 3, 1, 0, 3},
									};
	/**
	 * Each row serves one mode, and entry i is a cell index on neighbour ffLinks_[face][i/3]. In
	 * row 1 the middle entry of each triple is the centre 8; o_ gives each slot's orientation
	 * offset.
	 */
	private static final int[][] t_ =
								   {    // mode 0, 1
									{0, 7, 3, 2, 5, 1, 3, 6, 2, 1, 4, 0},
									{4, 8, 6, 6, 8, 4, 7, 8, 5, 5, 8, 7},
									};
	/**
	 * Holds the 12 gathered cells between the read loop and the write loop, and is reused by every
	 * call.
	 */
	private int[] temp_ = new int[12];

	///////////////////////////////////////////////////////////////////////////////
	// face 面の周囲12セルを shift コマ回転させる。
	// mode=2 は裏面を mode=0 で逆方向に回転させる
	///////////////////////////////////////////////////////////////////////////////
	public	void twistF(int          face,
						int          mode,  // 0,1: テーブル行 2: 裏面
						int          shift)
	{
		// パラメータチェック
		if (shift<0)
		{
			shift = 0;
		}
		else if (shift>11)
		{
			shift = 11;
		}
		if (mode<0)
		{
			mode = 0;
		}
		else if (mode>2)
		{
			mode = 2;
		}
		if (mode==2)
		{
			face = 5-face;	 // 裏面
			mode = 0;
			// Example: shift 3 becomes 9, and shift 0 stays 0 through the %12.
			shift = (12-shift)%12;
		}
		// All 12 cells are read before any is written, so the shift cannot overwrite a cell it
		// still needs.
		for (int i=0;i<12;i++)
		{
			// 該当面を取り巻く4面
			int lface = ffLinks_[face][i/3];
			//　ロテート位置からのcell
			temp_[i] = cells_[lface][t_[mode][i]];
		}
		// temp_[j] is written to slot i = (j+shift) mod 12.
		for (int j=0, i=shift;j<12;)
		{
			// 外側に入ってきたcellの面オリエンテーションは変化
			// *回転で 隣接面から入ってきたcellの面オリエンテーション
			// に合わせて調整
			int lface = ffLinks_[face][i/3];
			int orientation = (temp_[j]>>16)&3;
	// new = o + o_[j] - o_[i]
			orientation += o_[mode][j]-o_[mode][i];
			// Example: mode 0, j=2 moving to i=3 gives 0-1 = -1, so orientation 0 becomes (-1+4)&3
			// = 3.
			orientation = (orientation+4)&3;
			temp_[j] = (temp_[j]&(~0x30000))|(orientation<<16);
			cells_[lface][t_[mode][i]] = temp_[j];
			j++;
			if (j==12) break;
			i++;
			if (i==12) i = 0;
		}
	}//public void twistF

	//////////////////////////////////////////////////////////////////////////////
	// main
	//////////////////////////////////////////////////////////////////////////////
	public	static	void	main(String[] args)
	{
		CTracer.deb_ = true;
			CSlideCube3x3x3 cube2 = new CSlideCube3x3x3(0);
			cube2.initCells();
			System.err.println("0:"+cube2.isInitialized());
			cube2.print();
			// Twelve one-step turns return every cell to its slot, and the o_ differences cancel
			// around the cycle, so the state is restored.
			for (int i=1;i<=12;i++)
			{
				cube2.twistF(0, 0, 1);
			System.err.println(i+":"+cube2.isInitialized());
			cube2.print();
			}//for

	}//main

	void		print()
	{
	String[] a =			new		String[] {"", "", ""};
	// Maps each grid position to a cell index: corners at the grid corners, edges 4..7 at top,
	// right, bottom and left, and the centre in the middle.
	int[] table = {0, 4, 1, 7, 8, 5, 3, 6, 2};
	for (int i=0; i<6; ++i)
	{
		for (int j=0; j<9; ++j)
		{
		int x = j/3;
		int y = j%3;
		int jj = table[j];
		int o  =						(cells_[i][jj]>>16)&3;
		int f  =						(cells_[i][jj])&7;
		int r  =						(cells_[i][jj]>>4)&0xf;
		// Each cell prints as home face, home index and orientation run together, with the six
		// faces side by side across three text rows.
		a[x]				=			a[x]+f+r+o;
		if (y<2) a[x]   += ",";
		else a[x]   += "  ";
		}
	}
	for (int i=0; i<a.length; ++i)
	{
		System.err.println(a[i]);
	}
	}
}
