/*
 * Couples a Dino cube model with its GL drawable and, in debug runs, keeps records of which
 * scrambled states were solved and with which moves. Scrambling and clearing the user stack save
 * the cube's cells into l_ and reset seq_. Each twist goes through RotateV, which adds the move to
 * seq_ and turns the model. When IsInitialized finds the cube solved after a short user sequence,
 * it stores the saved cells and the packed moves as a record in list_. Releasing the space key
 * appends the records to a debug file, checking each one by replay, and then empties the list.
 */
package jzzz;

import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CDinoCubeObj extends CHexaObj
{
    private CGlDinoCube gl_;
    private CDinoCube cube_ = null;
	/**
	 * Records of solved cases, kept unique by addToList and emptied after a write to the debug
	 * file that throws no IOException.
	 */
	private Vector<CDinoRecord> list_ = new Vector<CDinoRecord>();
	private byte[] mystack_ = new byte[10];
	private int mysp_ = 0;

	/**
	 * Cell state saved at scramble or stack clear; while it is zero, IsInitialized records
	 * nothing.
	 */
	private long l_ = 0;
	/**
	 * Moves made since the saved state, 4 bits each, with the newest move in the lowest nibble.
	 */
	private long seq_ = 0;

	public CDinoCubeObj(CPolyhedraType pt, CMainAppletIF candito) {
		super(pt, candito);

		cube_ = new CDinoCube();
		gl_ = new CGlDinoCube(this, cube_);
        this.SetDrawable(gl_);
	}

	public void InitObj()
	{
		super.InitObj();
		mysp_ = 0;
	}

	// 初期状態(解けた状態)かどうかを判定する
    public boolean IsInitialized()
    {
    	boolean solved = cube_.isSolved();
    	// Records only while tracing is on, a saved state exists and there were 1 to 10 user
    	// moves, because 10 moves of 4 bits fill the 40 bits that a record writes out.
    	if(solved && CTracer.deb_ && l_!=0){
    		int sz = GetUserSize();
    		if(0<sz && sz<=10){
    			CTracer.println("size="+sz);

    			int sz0 = this.GetPresetSize();
	    		// User moves sit after the preset scramble moves on the stack, so packing starts
	    		// at the preset size.
	    		long lm = stackToLong_(stack_, sz0, sz);
    			cube_.toLong();
    			addToList(l_, lm);
    		}
    	}
    	return solved;
    }

    static private long stackToLong_(CStack stk, int n0, int sz)
    {
    	short s[] = stk.GetStack();

    	if(0>=sz && sz>10) return 0;
    	// The length goes in the top 4 bits, and move i fills bits 4i..4i+3 as vertex times 2 plus
    	// the direction bit, so the first move is lowest. Example: moves (3, bit 1) then (0, bit
    	// 0) give 0x2000000000000007.
    	long l = (long)sz << 60;
    	for(int i=0; i<sz; i++){
    		CStackElement el = stk.Unpack(s[n0+i]);
    		int dr = el.n_&0x1;
    		if(el.dir_) dr ^= 0x1;
    		l |= ((long)((el.no_<<1)|dr)) << (i*4);
    	}

    	return l;
    }

    private void addToList(long l, long lm)
    {
    	// The same saved state with the same moves counts as one record, so it is not added twice.
    	for(int i=list_.size()-1; i>=0; i--){
    		CDinoRecord rec = list_.get(i);
    		if(rec.cells_==l && rec.seq_==lm) return;	// already exists
    	}

    	CDinoRecord rec = new CDinoRecord(l,lm);
    	list_.add(rec);
    }

    // RotateV(位置番号,回転方向,種別) : 指定の頂点を中心に回転させる
    protected void RotateV( int idx, int dir, int inv )
    {
    	// inv 1 sets bit 3 of the vertex number; inv 2 mirrors the vertex as 7-idx and the
    	// direction as 3-dir, before the move is recorded and applied.
    	switch(inv){
    	case 1:
	        idx |= 8;
	        break;
    	case 2:
	        idx = 7 - idx;
	        dir = 3 - dir;
	        break;
    	default:
    		break;
    	}

        seq_ <<= 4;
        // The stored direction bit is 2-dir while the model turns by 3-dir; for dir 1 that gives
        // bit 1 and a twist of 2.
        seq_ |= idx<<1 | 2-dir;

        cube_.twist(idx,3-dir);
    }
	
	// 面の色設定
    protected void SetGlColors()
    {
    	gl_.setColors();
    }

	// 面の状態初期化
    public void InitFacets()
    {
    	cube_.init();
    }

	public void OnClearUserStack()
	{
		super.OnClearUserStack();

    	l_ = cube_.toLong();
		seq_ = 0;
	}

	// 頂点ごとの、回転後にロックを解除する頂点の集合(ビットフラグ)
    static private int vf1s_[] = {0xe,0x31,0x51,0x61,0x86,0x8a,0x8c,0x70};

    protected boolean OnRandom_()
    {
		int idx=-1;
		int r;
		boolean dir;
		int lock = 0;
		// Makes at most twice numScrambles_ draws and skips draws on locked vertices, so fewer
		// than numScrambles_ moves can be pushed.
		for(int i=numScrambles_*2-1; i>=0; i--){
			// The low bit picks the direction and the next 3 bits pick the vertex, 0..7.
			r = rand() & 0xf;
			dir = ((r&0x1)!=0);
			idx = r>>1;

			if((lock&(1<<idx)) != 0) continue;

			// 回転した頂点をロックし、関連する頂点のロックを解除する
			lock |= 1<<idx;
	        lock &= ~(vf1s_[idx]);

			DoStack(1,idx,(dir?1:0),true,0);

			int sz = GetPresetSize();
			if(sz>=numScrambles_) break;
		}

    	// Saves the scrambled cells so that later solves are recorded against this state.
    	l_ = cube_.toLong();
		seq_ = 0;

    	CTracer.println("onrandom " + cube_.cellString());

		return true;
    }

    // キーボード入力
	public void OnKeyUp(KeyEvent ev)
	{
		super.OnKeyUp(ev);
		
		String path;
		switch(ev.getKeyCode()){
		case KeyEvent.VK_SPACE:
			path = getDebugFilePath_();	// デバッグ出力先ディレクトリを取得
			if(path==null) return;

			// ファイル名の指定
	        path += "dinoout.bin";

	        try {
				FileOutputStream out = new FileOutputStream(path, true);

				// 詰みデータのファイルへの出力
	        	debout_(out);

	        	out.close();
			} catch (IOException e) {
				CTracer.printStack(e);
				return;
			}

			// Runs only when the write did not throw; after an IOException the records stay in the
			// list for the next try.
			list_.removeAllElements();
		}
	}

	// 詰みデータの出力
	private void debout_(FileOutputStream out) throws IOException
	{
		int sz = list_.size();
		CTracer.println("debout_ "+sz+":"+Long.toHexString(l_)+","+Long.toHexString(seq_));
		// Each record becomes 6 bytes, a length byte and then 5 move bytes; the saved cells are
		// not written.
		byte[] bytes = new byte[6];
		for(int i=0; i<sz; i++){
			CDinoRecord rec = list_.get(i);
			CTracer.println("rec="+rec.toString());
			rec.toBytes_(bytes);

			check_(rec,bytes);	// 検証結果はログ出力のみ

			out.write(bytes);
		}
	}

	// シーケンスを文字列に +1 しているのは1か２になるようにするため
	static private String seqString_(long l)
	{
		// Reads the length from the top nibble and prints each move, lowest nibble first, as its
		// vertex followed by direction 1 or 2.
		int n = (int)(l>>60)&0xf;
		String s = "[";
		for(int i=0; i<n; i++){
			s += (((int)l>>1)&0x7);	// 頂点番号
			s += (1+((int)l&0x1));	// 回転方向
			if(i<n-1) s += ",";
			l >>= 4;
		}
		s += "]";

		return s;
	}

	// 各初期状態で逆回転後に再回転し、解けた状態に戻るかを検証
	static private boolean check_(CDinoRecord rec, byte[] bytes)
	{
		CDinoCube cb = new CDinoCube();
		byte[] cls = new byte[12];

		long s = bytesToSeqLong_(bytes);
		for(int i=0; i<12; i++){
			// For each of the 12 start states, runs the reversed moves and then the forward moves,
			// and returns false at the first state that is not solved afterwards.
			cb.init(i);
			inverseTwist_(cb,s);
			String cs0 = cb.cellString();
			cb.twist(s);
			CTracer.println("check_ "+cs0+","+seqString_(rec.seq_)+","+cb.cellString()+","+cb.isSolved());

			if(!cb.isSolved()) return false;
		}
		
		return true;
	}

	static private void inverseTwist_(CDinoCube cb, long seq)
	{
		// Collects the nibbles lowest first, then turns them in reverse order, using direction 2
		// for bit 0 and direction 1 for bit 1.
		int n = (int)(seq>>60)&0xf;
		int[] a = new int[n];
		for(int i=0; i<n; i++){
			a[i] = ((int)seq)&0xf;
			seq >>= 4;
		}

		for(int i=n-1; i>=0; i--){
			cb.twist(a[i]>>1, 2-(a[i]&1));
		}
	}

	static private long bytesToCellLong_(byte[] bytes)
	{
		// bytes[]の0~5バイトを転記
		long l = 0;
		// Little-endian: byte i goes to bits 8i..8i+7, which fills 48 bits.
		for(int i=0; i<6; i++){
			l |= ((long)(bytes[i]&0xff)) << (8*i);
		}

		return l;
	}

	static private long bytesToSeqLong_(byte[] bytes)
	{
		// bytes[0]を長さとして最上位4bitに、bytes[]の1~5バイトを下位に転記
		long seq = ((long)(bytes[0]&0xf))<< 60;
		for(int i=0; i<5; i++){
			seq |= ((long)(bytes[1+i]&0xff)) << (8*i);
		}

		return seq;
	}

	// 詰みデータ
	class CDinoRecord
	{
		// セルの状態
		long cells_ = 0;

    	// シーケンス
    	//	最上位4bitにシーケンスの長さ、下位から4bitずつ各回転を記録
		long seq_ = 0;

    	CDinoRecord(long cs, long s)
    	{
    		cells_ = cs;
    		seq_ = s;
    	}

    	// bytes[0]にシーケンスの長さ、bytes[1~5]にシーケンスの下位5バイトを保存
    	void toBytes_(byte[] bytes)
    	{
    		// Stores the sequence length. The 5 bytes after it hold the low 40 bits of
    		// seq_, which carry the move data.
    		bytes[0] = (byte)((int)(seq_>>60)&0xf);
    		long l = seq_;
			for(int i=0; i<5; i++){
				bytes[1+i] = (byte)(l&0xff);
				l >>= 8;
			}
    	}

    	public String toString()
    	{
    		String s = CDinoCube.cellString_(cells_);
    		s += ","+seqString_(seq_);

    		return s;
    	}
	}
}
