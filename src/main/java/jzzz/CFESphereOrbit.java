/*
 * Shares the scramble-stack helpers for int stacks, with the same joint rule, and adds reorient.
 * reorient maps a position code (group<<2 | rotation) through faces_and_corners_ to a new group
 * and rotation.
 */
package jzzz;

class CFESphereOrbit extends CCubeBase
{
	// スタックで関節ルール検査およびスタックから要素を削除する
	protected static final int[]  joints_={
			145374,89581,60403,251699,244397,257118,
			28071,15191,22223,176541,217451,123126,
			198555,166645,101742,223804,187450,112185,
	};
	static int jointCheck(int axis,int []stack,int stackcount)
	{
		for(int i=stackcount-1;i>=0;i--)
		{
			int a0=stack[i]>>8;
			if(a0==axis) return i;
			if((joints_[axis]&1<<a0)!=0)
				return stackcount; // 関節ルールに反する
		}
		return stackcount;
	}
	static int deleteStackElement(int[] stack,int stackcount,int i)
	{
		if(stackcount<=0)  return 0;
		if(i>=stackcount) return stackcount;
		for(int j=i+1;j<stackcount;j++)
			stack[j-1]=stack[j];
		return stackcount-1;
	}
 
	static protected final int[] t_={ 3,1,2,0,3,1,2,0 };
	// faces_and_corners_の表で位置コードを変換する
	static int reorient(int value,int id)
	{
		// The table byte's high nibble becomes the new group; its low bits are added to the
		// rotation modulo 4.
		byte value2=faces_and_corners_[id][value>>2];
		return (value2>>4<<2)+((value2+value)&3);
	}

}
