/*
 * Holds one face definition: a short id, flags, an int array and a double array, stored as passed.
 */
package jzzz;

class CFaceDefInfo
{
    short   id_;
    int[]   t_ = null;
    double[] p_ = null;
    int     flags_;

    //--------------------------------------------------------------------------
    CFaceDefInfo(int id, int flags, int[] t, double[] p)
    {
        id_ = (short)id;
        flags_ = flags;
        t_ = t;
        p_ = p;
    }
}
