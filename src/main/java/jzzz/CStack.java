/*
 * Records moves as packed 16-bit elements and merges or cancels consecutive moves on the same part
 * through obj_. Entries below st_ are preset moves and those from st_ to ed_ are user moves.
 * presetSize_ and userSize_ count steps, with each move counted the shorter way around its cycle.
 * The cycle length comes from the static row n_, chosen by mt and shared by every instance.
 */
package jzzz;

public class CStack implements IStack
{
	static void InitStackConf(int m)
	{
		CStackElement.InitStackConf(m);
	}
	
	static void InitStackConf(int m, int i0, int i1)
	{
		CStackElement.InitStackConf(m, i0, i1);
	}
	
	private static int GetRt(int elm)
	{
		// The rotation type is stored in bits 11 and 12.
		return (elm >> 11) & 3;
	}
	
	int getStackCycle(int elm)
	{
		return getStackCycle(new CStackElement(elm));
	}
	
	int getStackCycle(CStackElement e)
	{
		return getStackCycle(e.rot_, e.lineNo_);
	}
	
	int getStackCycle(int rot, int lineNo)
	{
		// A per-line cycle n_[lineNo * 4 + rot] overrides the default n_[rot] only when it is
		// non-zero; initNS leaves those slots 0. For example, rot 1 and lineNo 2 read n_[9] and
		// fall back to n_[1].
		if (rot != 3 && lineNo > 0 && lineNo <= 3)
		{
			int x = n_[(lineNo << 2) + rot];
			if (x != 0)
			{
				return x;
			}
		}
		return n_[rot];
	}
	
	private int[][] numParts_ = new int[10][4];
	public int STACK_SIZE_ = 0;
	private short[] stack_ = new short[STACK_SIZE_];
	private boolean user_ = false;
	
	/**
	 * Direction bit; the element's step count is its n field plus one.
	 */
	static final short D_MASK_ = 0x04; // 100
	
	private int st_ = 0,
			ed_ = 0;
	
	private int userSize_ = 0;
	private int presetSize_ = 0;
	private boolean isLocked_ = true;
	
	static final int ns0_[][] =
	{
			{ 5, 3, 2, 5 },
			{ 3, 5, 2, 3 },
			{ 4, 3, 2, 4 },
			{ 3, 4, 2, 3 },
			{ 3, 3, 2, 3 },
			{ 8, 6, 4, 4 },
			{ 4, 3, 2, 4 },
			{ 6, 3, 2, 6 },
			{ 4, 4, 2, 4 },
		};
	
	/**
	 * Each row copies ns0_ into slots 0 to 3 and zeroes slots 4 to 15, which SetN_ can later fill
	 * as per-line cycles.
	 */
	static int[][] ns_ = new int[ns0_.length][16];
	
	static int[] n_;
	
	private IObj obj_;
	
	protected short[] GetStack()
	{
		return stack_;
	}
	
	public void SetN_(int i, int n)
	{
		// n_ aliases a row of ns_, so this writes into that shared row.
		n_[i] = n;
	}
	
	public CStackElement PeekTop()
	{
		return (ed_ > 0) ? new CStackElement(stack_[ed_ - 1]) : null;
	}
	
	public boolean Peek(int n, CStackElement e)
	{
		if (0 <= n && n < ed_)
		{
			e.Unpack(stack_[n]);
			return true;
		}
		return false;
	}
	
	private short SetN(int elm, int n)
	{
		return (short)
				((elm & ~CStackElement.nBits_)
				| CStackElement.PackN(n));
	}
	
	private short SetDandN(int elm, boolean dir, int n)
	{
		short e = SetN(elm, n);
		return (short)
				((dir) ? (e | D_MASK_) : (e & ~D_MASK_));
	}
	
	short Pack(int rot, int no, int lineNo,
			boolean dir, int n
			)
	{
		return CStackElement.Pack_(rot, no, n, dir, lineNo);
	}
	
	CStackElement Unpack(short elm)
	{
		return new CStackElement(elm);
	}
	
	public void SetUserStack()
	{
		int x;
		for ( int i = 0; i < ed_; ++i)
		{
			x = CStackElement.UnpackN(stack_[i]);
			int a = getStackCycle(stack_[i]);
			// Rewrites each move to go the short way: with cycle 4 and n = 2 (three steps), the
			// direction flips and n becomes 4 - 2 - 2 = 0, one step.
			if (x >= (a >> 1))
			{
				stack_[i] ^= D_MASK_;
				stack_[i] = SetN(stack_[i], a - x - 2);
			}
		}
		user_ = true;
	}
	
	public int GetUserSize()
	{
		return ed_ - st_;
	}
	
	public int GetPresetSize()
	{
		return st_;
	}
	
	int GetNumParts(int rot, int no)
	{
		return numParts_[rot][no];
	}
	
	public CStack(IObj obj, int mt)
	{
		CStackElement.InitStackConf(0);
		int[][] ns =
		{
				{ 12, 20, 30, 0 },
				{ 20, 12, 30, 0 },
				{ 6, 8, 12, 6 },
				{ 8, 6, 12, 0 },
				{ 4, 4, 6, 0 },
				{ 6, 8, 12, 6 },
				{ 48, 64, 96, 0 },
				{ 10, 0, 0, 0 },
				{ 24, 56, 168, 0 },
		};
		// Part counts indexed by [rotation type][part kind]; InitStackConf2 can override single
		// entries.
		for ( int i = 0; i <= 8; ++i)
		{
			for ( int j = 0; j < 4; ++j)
			{
				numParts_[i][j] = ns[i][j];
			}
		}
		obj_ = obj;
		initNS();
		STACK_SIZE_ = 512;
		stack_ = new short[STACK_SIZE_];
		n_ = ns_[mt];
		for ( int i = 0; i < STACK_SIZE_; ++i)
		{
			stack_[i] = 0;
		}
	}
	
	private void initNS()
	{
		for ( int i = 0; i < ns0_.length; ++i)
		{
			int j;
			for (j = 0; j < 4; ++j)
			{
				ns_[i][j] = ns0_[i][j];
			}
			for (; j < ns_[i].length; ++j)
			{
				ns_[i][j] = 0;
			}
		}
	}
	
	void InitStackConf2(int rt, int no, int nn)
	{
		numParts_[rt][no] = nn;
	}
	
	public static int TrimScrambleSize(int n)
	{
		// Clamps a scramble length to the range 5 to 99000.
		if (n < 5)
		{
			n = 5;
		}
		else if (n > 99000)
		{
			n = 99000;
		}
		return n;
	}
	
	public void InitStack(int mt)
	{
		// Resets counters and the cycle row; an array that grew past 512 slots is replaced before
		// the size is set back to 512.
		n_ = ns_[mt];
		ed_ = 0;
		st_ = 0;
		user_ = false;
		presetSize_ = 0;
		userSize_ = 0;
		if (STACK_SIZE_ > 512)
		{
			stack_ = null;
			stack_ = new short[STACK_SIZE_];
		}
		STACK_SIZE_ = 512;
		
		if (stack_ == null)
		{
			return;
		}
		
		for ( int i = 0; i < STACK_SIZE_; ++i)
		{
			stack_[i] = 0;
		}
	}
	
	public boolean Push(CStackElement e)
	{
		return Push(e.Pack());
	}
	
	public boolean Push(int rot,
		int no, int lineNo, boolean dir, int n
		)
	{
		return Push(Pack(rot, no, lineNo, dir, n));
	}
	
	public boolean Push(int elm)
	{
		// A full stack grows by 256 slots; the push fails only when growth is refused.
		if (ed_ == STACK_SIZE_)
		{
			if (false == ExpandStack(0))
			{
				return false;
			}
		}
		
		// Merging only looks at the element below if it lies in the current region: any element in
		// preset mode, and only those above st_ in user mode.
		boolean b = ed_ > (user_ ? st_ : 0);
		int rt = GetRt(elm);
		int cy = getStackCycle(elm);
		int n0, n1;
		
		if (b)
		{
			CStackElement e0 = new CStackElement(stack_[ed_ - 1]);
			CStackElement e1 = new CStackElement(elm);
			// obj_ may rewrite e1 with the merged count and direction, so n1 is taken after the
			// call.
			int d = obj_.CheckPushElement(e0, e1);
			if (d != 0)
			{
				n0 = e0.n_ + 1;
				n1 = (d == 2) ? 0 : e1.n_ + 1;
				// Both counts are folded to the short way before their difference is charged. For
				// example, with cycle 4, one step plus one step becomes two steps, adding 1 to the
				// size.
				if (n0 > (cy >> 1))
				{
					n0 = cy - n0;
				}
				if (n1 > (cy >> 1))
				{
					n1 = cy - n1;
				}
				
				int x = n1 - n0;
				
				if (ed_ > st_)
				{
					userSize_ += x;
				}
				else
				{
					presetSize_ += x;
				}
				
				// A cancel removes the element below, and st_ follows it down if the preset region
				// shrinks.
				if (d == 2)
				{
					--ed_;
					if (ed_ < st_)
					{
						st_ = ed_;
					}
				}
				else
				{
					stack_[ed_ - 1] = e1.Pack();
				}
				return true;
			}
		}
		
		stack_[ed_] = (short)elm;
		++ed_;
		int n = CStackElement.UnpackN(elm) + 1;
		if (n > (cy >> 1))
		{
			n = cy - n;
		}
		
		if (user_)
		{
			userSize_ += n;
		}
		else
		{
			presetSize_ += n;
			// Outside user mode st_ tracks ed_, so every unmerged move counts as preset.
			st_ = ed_;
		}

		return true;
	}
	
	// 0 = unmergeable;
	// 1 = merged e0 into e1;
	// 2 = canceled e0 and e1.
	int CheckPushElement(CStackElement e0,
		CStackElement e1)
	{
		// Opposite directions subtract their step counts, and equal counts cancel. The same
		// direction adds them modulo the cycle; for example, 3 + 1 with cycle 4 gives 0 and also
		// cancels.
		if (e0.rot_ == e1.rot_
				&& e0.no_ == e1.no_
				&& e0.lineNo_ == e1.lineNo_
				)
		{
			boolean b0 = e0.dir_;
			boolean b1 = e1.dir_;
			int n0 = e0.n_ + 1;
			int n1 = e1.n_ + 1;
			boolean b;
			int n;
			int rot = e0.rot_;
			
			if (b0 != b1)
			{
				if (n0 == n1)
				{
					n = 0;
					b = false;
				}
				else if (n0 > n1)
				{
					b = b0;
					n = n0 - n1;
				}
				else
				{
					b = b1;
					n = n1 - n0;
				}
			}
			else
			{
				b = b0;
				n = n0 + n1;
				int cy = getStackCycle(e1);
				if (n >= cy)
				{
					n -= cy;
				}
			}
			if (n == 0)
			{
				return 2;
			}
			else
			{
				e1.dir_ = b;
				// Stored counts are steps minus one.
				e1.n_ = n - 1;
				return 1;
			}
		}
		return 0;
	}
	
	public boolean Pop(CStackElement e)
	{
		int v;
		
		if ( (v = Pop()) == -1)
		{
			return false;
		}
		
		e.Unpack( (short)v);
		return true;
	}
	
	public int Pop()
	{
		return PeekTop(true);
	}
	
	// returns a single step of the top element, or -1 when empty;
	// b removes that step from the stack
	int PeekTop(boolean b)
	{
		int result, n, n1, n2;
		
		if (ed_ == 0)
		{
			return -1;
		}
		
		// The size changes by the folded cost of n steps minus that of n + 1 steps, charged to
		// preset when the top is the preset boundary.
		n = CStackElement.UnpackN(stack_[ed_ - 1]);
		n1 = n + 1;
		n2 = n1 - 1;
		int rt = GetRt(stack_[ed_ - 1]);
		int cy = getStackCycle(stack_[ed_ - 1]);
		
		if (n1 > (cy >> 1))
		{
			n1 = cy - n1;
		}
		if (n2 > (cy >> 1))
		{
			n2 = cy - n2;
		}
		
		int x = n2 - n1;
		if (ed_ == st_)
		{
			presetSize_ += x;
		}
		else
		{
			userSize_ += x;
		}
		
		CStackElement e = new CStackElement(stack_[ed_ - 1]);
		// When obj_ converts the element, its packed form is returned instead of the raw entry.
		boolean converted = obj_.ConvertPopElement(e);
		
		if (n != 0)
		{
			if (b)
			{
				// A multi-step top loses one step and stays on the stack; the returned value is a
				// single step of it.
				stack_[ed_ - 1] = SetN(stack_[ed_ - 1], (short)n - 1);
			}
			
			if (converted)
			{
				result = e.Pack();
			}
			else
			{
				result = SetN(stack_[ed_ - 1], 0);
			}
		}
		else
		{
			if (converted)
			{
				result = e.Pack();
			}
			else
			{
				// Masking keeps the result non-negative so that -1 can only mean empty.
				result = stack_[ed_ - 1] & 0xffff;
			}
			if (b)
			{
				--ed_;
				if (ed_ < st_)
				{
					st_ = ed_;
				}
			}
		}
		
		return result;
	}
	
	public void LockStack()
	{
		isLocked_ = true;
	}
	
	public void LockUserStack()
	{
		// Moves all user moves into the preset region.
		presetSize_ += userSize_;
		userSize_ = 0;
		st_ = ed_;
		isLocked_ = true;
	}
	
	public void UnlockStack()
	{
		isLocked_ = false;
	}
	
	public boolean IsStackLocked()
	{
		return isLocked_;
	}
	
	public void ToggleLockState()
	{
		isLocked_ = !isLocked_;
	}
	
	public boolean ExpandStack(int size)
	{
		final int MAX_STACK_SIZE = 99999;
		
		// Growth is capped at 99999 slots; a size of 0 or less means the current size plus 256.
		if (STACK_SIZE_ >= MAX_STACK_SIZE)
		{
			return false;
		}
		
		if (size <= 0)
		{
			size = STACK_SIZE_ + 256;
		}
		if (size > MAX_STACK_SIZE)
		{
			size = MAX_STACK_SIZE;
		}
		short[] newStack = new short[size];
		if (newStack == null)
		{
			return false;
		}
		for ( int i = 0; i < ed_; ++i)
		{
			newStack[i] = stack_[i];
		}
		stack_ = newStack;
		STACK_SIZE_ = size;
		return true;
	}
	
	boolean StackCheck(int rot, int no, short[] st, int cnt)
	{
		for ( int i = 0; i < cnt; ++i)
		{
			if (false == CheckElement(rot, no, st[i]))
			{
				CTracer.println("StackCheck error "
					+ rot + "," + no + ":0x"
						+ Integer.toHexString(st[i]));
				return false;
			}
		}
		return true;
	}
	
	boolean CheckElement(int rot, int no, short elm)
	{
		CStackElement d = new CStackElement(elm);
		
		// A part number must be below the count for its rotation type, and n must be below that
		// element's cycle.
		if (d.no_ >= (numParts_[rot][d.rot_]))
		{
			CTracer.println("StackCheck error 0:" + d.no_);
			return false;
		}
		else if (d.n_ >= getStackCycle(d))
		{
			CTracer.println("StackCheck error 1:" + d.n_);
			return false;
		}
		return true;
	}
}
