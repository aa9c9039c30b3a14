/*
 * Stores a node's children in a Vector and also serves as a single-pass Enumeration over them.
 */
package jzzz;

import java.util.Enumeration;
import java.util.Vector;

class CChildList implements Enumeration<CTreeNode> {
    private Vector<CTreeNode> children_ = new Vector<>();
    public CTreeNode get( int i )
    {
        return children_.get(i);
    }
    public int size()
    {
        return children_.size();
    }
    void add( CTreeNode data )
    {
        children_.add( data );
    }
    /**
     * The cursor is never reset, so the children can be enumerated only once; past the end
     * nextElement returns null instead of throwing.
     */
    int current_ = 0;
    @Override
    public CTreeNode nextElement() {

        if( current_ >= children_.size() )
        {
            return null;
        }
        current_++;
        return children_.get(current_-1);
    }

    @Override
    public boolean hasMoreElements() {
        return current_ < children_.size();
    }
}
