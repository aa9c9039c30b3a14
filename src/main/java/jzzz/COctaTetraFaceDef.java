package jzzz;

abstract class COctaTetraFaceDef extends CTriangularFaceDef
{
	COctaTetraFaceDef(int flags, int[] t, double[] p)
	{
		super(flags, t, p);
	}

	private final static CFaceDefInfo octaTetraFaceDefs_[] = {
	};

	static CFaceDefInfo Find(int no)
	{
		for (int i = 0; i < octaTetraFaceDefs_.length; i++) {
			if (octaTetraFaceDefs_[i].id_ == no) {
				return octaTetraFaceDefs_[i];
			}
		}
		return null;
	}

	int[] GetSplitLineV(int face, short[] splits)
	{
		if (splits == null) {
			return null;
		}
		int n = GetSplitLineV_(face, splits, null);
		int[] from2to = new int[n+1];
		from2to[n] = -1;
		GetSplitLineV_(face, splits, from2to);
		return from2to;
	}

	protected int GetSplitLineV_(int face, short[] splits, int[] from2to)
	{
		int ret = 0;
		for (int s = 0; splits[s] != -1; s++) {
			ret = GetSplitLine1(splits, s, from2to, ret, 1);
		}
		return ret;
	}
}
