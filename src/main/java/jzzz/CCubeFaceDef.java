package jzzz;

class CCubeFaceDef extends CFaceDef
{
	private final static CFaceDefInfo cubeFaceDefs_[] = {
	};

	static CFaceDefInfo Find(int no)
	{
		for (int i = 0; i < cubeFaceDefs_.length; i++) {
			if (cubeFaceDefs_[i].id_ == no) {
				return cubeFaceDefs_[i];
			}
		}
		return null;
	}

	static CCubeFaceDef NewInstance(int no)
	{
		CFaceDefInfo inf = Find(no);
		return (inf != null) ? new CCubeFaceDef(inf.flags_, inf.t_, inf.p_) : null;
	}

	private CCubeFaceDef(int flags, int[] t, double[] p)
	{
		super(4, flags, t, p, 1.0);
	}

	int[] GetSplitLineF(int face, short[] splits){ return null; }
	int[] GetSplitLineV(int face, short[] splits){ return null; }
	int[] GetSplitLineE(int face, short[] splits){ return null; }
	protected int[] GetPlaceMask(int pieceAttr, int part){ return null; }
}
