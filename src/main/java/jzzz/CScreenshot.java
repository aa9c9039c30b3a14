/*
 * Captures a square from the centre of a component's on-screen area with java.awt.Robot, scales it
 * to 128 by 128 pixels and writes it to a file through ImageIO. takeScreenshot_ adds the format as
 * the file extension, defaulting to gif, and reports robot or I/O failures on standard error
 * instead of throwing.
 */
package jzzz;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

class CScreenshot {
    private boolean isMoovie_ = false;
    private Robot robot_;
	static void takeScreenshot_(double scale, Component component,String fname){
		takeScreenshot_(scale, component, fname, "gif");
	}
    protected static void takeScreenshot_(double scale, Component component,String fname,String type){
        try{
            Robot robot = new Robot();
            fname += "."+type;
            ImageIO.write(getImage_(scale, robot,component,type), type, new File(fname));
            CTracer.println("screenshort was taken " + fname);
        }
        catch(AWTException|IOException e){
            System.err.println(e);
        }
    }
    static BufferedImage getImage_(double scale,Robot robot, Component component,String type){
    	Point cpt = component.getLocationOnScreen();
		Rectangle rmax = component.getBounds();
    	// cpt becomes the component's centre in screen coordinates; only the width and height of
    	// the bounds are used, since x and y are overwritten below.
    	cpt.x += rmax.width/2;
    	cpt.y += rmax.height/2;
    	// capture a centered square of the component's smaller side
    	int sz = rmax.height;
    	if(sz>rmax.width) sz = rmax.width;
    	// A scale above 1 zooms in by shrinking the square; e.g. an 800x600 component at scale 2
    	// captures a centred 300x300 area.
    	if(scale>1.0) sz = (int)(sz / scale);
    	rmax.x = cpt.x - sz/2;
    	rmax.y = cpt.y - sz/2;
    	rmax.height = sz;
    	rmax.width= sz;
		
		 BufferedImage img = robot.createScreenCapture(rmax);
		 // Whatever the captured size, the result is resampled to 128x128 with smooth scaling.
		 int si = 128;
		 BufferedImage img2 = resizeImage_(img, si,si);
		 return img2;
    }
	public static BufferedImage resizeImage_(BufferedImage originalImage, int wi, int he){
   		Image tmp = originalImage.getScaledInstance(wi, he, Image.SCALE_SMOOTH);
   		// Drawing the scaled Image into a new ARGB BufferedImage yields an image that
   		// ImageIO.write accepts.
   		BufferedImage resultImage = new BufferedImage(wi, he, BufferedImage.TYPE_INT_ARGB);
   		Graphics2D g2d = resultImage.createGraphics();
   		g2d.drawImage(tmp, 0, 0, null);
   		g2d.dispose();
   		return resultImage;
	}
}
