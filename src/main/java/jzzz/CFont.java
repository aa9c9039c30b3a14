/*
 * Shares one plain 12-point Dialog font and its metrics, measured through a static AWT Label.
 */
package jzzz;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;

class CFont
{
    static Component dummy_ = new Label();               // dummy for calculations of font metrics

    static final Font font_ = new Font("Dialog", Font.PLAIN, 12);
    static final FontMetrics fm_ = dummy_.getFontMetrics(font_);
}
