/*
 * A subclass of java.awt.Point with the same three constructors.
 */
package zenroRel;

import java.awt.Point;

public class POINT extends Point
{
    static final long serialVersionUID = 42L;

    public POINT() { }
    public POINT( int x, int y ) { super( x, y ); }
    public POINT( Point p ) { super( p ); }
}
