/*
 * Draws a two-pixel bevel just inside a rectangle by filling one-pixel strips. The raised style
 * puts white on the top and left edges and gray and darkGray on the bottom and right. The sunken
 * style takes its colours from colors_.
 */
package zenroRel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public final class CGraphUtil
{
    public static final void Draw3DRect( Graphics g,
            Rectangle r, boolean raised )
    {
        if( raised )
        {
            g.setColor( Color.white ); g.fillRect( r.x+1, r.y+1, r.width-3, 1 );
            g.setColor( Color.white ); g.fillRect( r.x+1, r.y+2, 1, r.height-4 );
            g.setColor( Color.gray ); g.fillRect( r.x+1, r.y+r.height-2, r.width-2, 1 );
            g.setColor( Color.darkGray ); g.fillRect( r.x+0, r.y+r.height-1, r.width, 1 );
            g.setColor( Color.gray ); g.fillRect( r.x+r.width-2, r.y+1, 1, r.height-2 );
            g.setColor( Color.darkGray ); g.fillRect( r.x+r.width-1, r.y+0, 1, r.height );
        }
        else
        {
            // Each pass moves the horizontal strips one pixel outward and widens them by two. For
            // a 10x10 rectangle, the inner top strip starts at x=1 with width 7 and the outer one
            // at x=0 with width 9.
            int l = r.x+1, t = r.y+1, b = r.y+r.height-2;
            int w = r.width-3;
            for( int i = 0; i < 2; i++ )
            {
                g.setColor( colors_[i] ); g.fillRect( l, t, w, 1 );
                g.setColor( colors_[2+i] ); g.fillRect( l, b, w, 1 );
                l--; t--; b++; w += 2;
            }
            int tt = r.y+2, h = r.height-4;
            l = r.x+1; int rr = r.x+r.width-2;
            // The right strip is moved up one pixel and made two taller before it is drawn. For
            // 10x10, the inner left strip covers y 2 to 7 while the inner right one at x=8 covers
            // y 1 to 8.
            for( int i = 0; i < 2; i++ )
            {
                g.setColor( colors_[i] ); g.fillRect( l, tt, 1, h );
                g.setColor( colors_[2+i] );
                tt--; h += 2; 
                g.fillRect( rr, tt, 1, h );
                l--; rr++;
            }
        }
    }

    /**
     * Index 0 and 1 colour the inner and outer top and left strips; index 2 and 3 colour the
     * bottom and right ones.
     */
    private static final Color colors_[] = {
        Color.darkGray, Color.gray, Color.lightGray, Color.white
    };
}
