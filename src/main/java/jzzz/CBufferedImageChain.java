/*
 * Collects screen captures of a component as animation frames. On save, it writes the frames to
 * the temp folder and generates a shell script that builds an animated GIF from them.
 * recordAnimation keeps a frame only when at least frameRate_ milliseconds have passed since the
 * last kept one.
 */
package jzzz;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.imageio.ImageIO;

class CBufferedImageChain {
	private Vector<BufferedImage> list_ = new Vector<BufferedImage>();
	Robot robot_ = null;
	String format_ = "gif";
	/**
	 * Minimum gap between captured frames: 10 ms.
	 */
	long frameRate_ = 1000 / 100;
	private long lastTime_ = System.currentTimeMillis();
	private String tempfolder_ = null;
	CBufferedImageChain(String tempfolder)
	{
		tempfolder_ = tempfolder;
		try {
			this.robot_ = new Robot();
		} catch (AWTException e) {
		}
	}
	void recordAnimation(double scale, Component comp, String url)
	{
		long time = System.currentTimeMillis();
		if (time - lastTime_ < frameRate_) return;
		
		BufferedImage image_ = CScreenshot.getImage_(scale, robot_, comp, format_);
		if (image_ != null)	list_.add(image_);
		lastTime_ = time;
	}
	void save()
	{
		// Without a Robot nothing could have been captured, so saving is skipped; a frame write
		// failure also returns before the script is written.
		if (robot_ == null) return;
		
		int n = list_.size();
		String[] pathList = new String[n];

		CTracer.println("CBufferedImageChain save " + n + " frames");
		try {
			for (int i = 0; i < n; ++i) {
				// Indexes below 10 get a leading zero, for example movieframe07.gif.
				pathList[i] = CGlobal.getFilePath_("temp", "movieframe" + (i < 10 ? "0" : "") + i + "." + format_);
				ImageIO.write(list_.get(i), format_, new File(pathList[i]));
			}
		} catch (IOException e) {
			return;
		}

		String sh = "";
		int resolution = 128;
		
		sh = "#bash\n" +
		"gifsicle --colors 256 --resize " + resolution + "x" + resolution + " --loopcount --delay 1 \\\n";
		// Frames are listed forward and then backward, so the GIF plays back and forth; the script
		// then deletes the frame files.
		for (int i = 0; i < n; ++i) {
			sh += "\"" + pathList[i] + "\" \\\n";
		}

		// Reverse play
		for (int i = n - 1; i >= 0; --i) {
			sh += "\"" + pathList[i] + "\" \\\n";
		}
	
		sh += " > animation.gif\n";
		sh += "\nrm \"" + CGlobal.getFilePath_("temp", "movieframe*." + format_) +  "\"\n";
		try {
			String path = CGlobal.getFilePath_("temp", "makevideo.sh");
			PrintStream  p = new PrintStream(path);
			p.println(sh);
			p.close();
		} catch (IOException e) {
		}
		return;
}
}
