/*
 * Desktop entry point: main reads dash options and name=value arguments, sets the working
 * directory and the trace output, then queues CRunnable on the Swing event thread. CRunnable
 * builds the window with the menu panel and a CTopFrame and sizes it from saved preferences. It
 * starts the top frame only if init_ succeeds. Icons are read as GIF files by keyword, and closing
 * the window calls destroy_ on the top frame before Swing's own handling.
 */
package jzzz;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class CMainFrame extends JFrame
{
	private CTopFrame topFrame_;
	public CMainFrame(String str, GraphicsConfiguration graphicsConfiguration)
	{
		super(str, graphicsConfiguration);
	}
	/**
	 * Shared loader handed to the menu panel; each icon is read from the path getImagePath_
	 * chooses.
	 */
	static final IImageLoader imageLoader_ = new CFileImageLoader();
	static class CFileImageLoader implements IImageLoader
	{
		public ImageIcon GetImageIcon(String keyword)
		{
			String pathName = getImagePath_(keyword);
			ImageIcon iconImg = new ImageIcon(pathName);
			if(iconImg != null){
				iconImg.setDescription("No description of this puzzle yet.");
			}
			else {
				CTracer.println("Image load failure "+pathName+","+iconImg);
				System.exit(0);
			}
			return(iconImg);
		}
	}


	private static String[] params_ = { "debug", "mode", "anim", "home" };
	/**
	 * Returns the index of the params_ name that equals exactly the text before the first '='.
	 * "mode=3d" has '=' at 4, the length of "mode", giving 1. "modes=x" and text with no '=' (p is
	 * -1) give -1.
	 */
	private static int getParamNo(String str)
	{
		if(str == null){
			return(-1);
		}
		for(int i=0; i<params_.length; ++i){
			int p = str.indexOf('=');
			if(params_[i].length() == p && str.startsWith(params_[i])){
				return(i);
			}
		}
		return(-1);
	}
	public static void main(String[] argv)
	{
		// Heavyweight popups let menus and tooltips draw over the heavyweight AWT and OpenGL
		// canvases the panels use.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
		String mode = null;
		String	animFreq = "200";
		String	home = System.getProperty("user.dir");
		String	stderr = null;

		// The scan ends at the first null or empty argument. A dash option consumes the next
		// argument as its value whatever its letter, so "-x foo" skips foo. A dash option with
		// nothing after it is ignored.
		for(int i = 0; i < argv.length && argv[i] != null && argv[i].length() >= 1; ++i){
			if(argv[i].charAt(0) == '-'){
				if(argv[i].length() > 1 && argv.length - i > 1){
					switch(argv[i].charAt(1)){
					default:
						break;
					case 'd':
						home = argv[i+1];
						break;
					case 'e':
						stderr = argv[i+1];				
						break;
					}
					++i;
				}
			}
			else {
				int paramNo = getParamNo(argv[i]);
				if(paramNo >= 0){
					int p = argv[i].indexOf('=');
					// Values are lower-cased except home; debug ignores its value.
					String val = argv[i].substring(p+1).toLowerCase();
					switch(paramNo){
					default:
						break;
					case 0:
						CTracer.deb_ = true;
						break;
					case 1:
						mode = val;
						break;
					case 2:
						animFreq = val;
						break;
					case 3:
						// Unlike the other values, home keeps its original case.
						home = argv[i].substring(p+1);
						break;
					}
				}
			}
		}

		// Both -d and home= end up here; whichever came last on the command line wins.
		CGlobal.setWorkingDirectory_(home);
		if(stderr!=null){
			try {
				// FileOutputStream throws FileNotFoundException, an IOException, when the file
				// cannot be opened; tracing then falls back to System.err.
				CTracer.out_ = new PrintStream(new FileOutputStream(stderr));
			}
			catch(IOException ex){
				CTracer.out_ = System.err;
				ex.printStackTrace(System.err);
			}
		}
		CTracer.println("home1="+CGlobal.getWorkingDirectory_());
		CTracer.println("stderr1="+stderr);
		SwingUtilities.invokeLater(new CRunnable(mode, animFreq));
	}
	static class CRunnable implements Runnable
	{
		String mode_;
		String animFreq_;

		CRunnable(String parmMode, String parmAnim)
		{
			mode_ = parmMode;
			animFreq_ = parmAnim;
		}
		@Override
		public void run()
		{
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
			ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
			// The title ends with the number CMenuStr.GetCount()-1.
			final CMainFrame app = new CMainFrame("permutationpuzzles J     Version 1.20"+(CMenuStr.GetCount()-1), (GraphicsConfiguration) null);
			CMenuPanel menuPanel = new CMenuPanel(imageLoader_, app);
			// The frame stays hidden until init_ succeeds; on failure the process exits without
			// ever showing it.
			app.setVisible(false);
			app.setJMenuBar(menuPanel);
			app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			app.topFrame_ = new CTopFrame(false);
			BorderLayout layout = new BorderLayout();
			app.setSize(getWindowSize_());
			app.setLayout(layout);
			app.add(app.topFrame_);
			if(!app.topFrame_.init_(menuPanel, app, mode_, animFreq_, "false")){
				System.exit(0);
			}
			else {
				app.topFrame_.start_();
				app.setVisible(true);
				CTracer.println("CMainFrame start"+app.getSize()+","+app.topFrame_.getSize());
				app.topFrame_.requestFocus();
			}
		}
		/**
		 * Reads "windowsize" from the preferences file. One value sets the width and derives the
		 * height as width*4/5 (1000 gives 800); two values set both. A bad number keeps whatever
		 * was parsed before it, so "900,abc" yields 900x640 and "abc" leaves 800x640.
		 */
		static Dimension getWindowSize_()
		{
			CPreferences prefs = new CPreferences();
			prefs.LoadFile();
			Dimension dimension = new Dimension(800, 640);
			try	{
				String[] v = prefs.getStringArray("windowsize");
				if(v!=null){
					dimension.width = Integer.parseInt(v[0]);
					if(v.length > 1){
						dimension.height = Integer.parseInt(v[1]);
					}
					else {
						dimension.height = dimension.width * 4/5;
					}
					CTracer.println("init_ "+v.length+","+v[0]+","+(v.length > 1 ? v[1] : "")+","+dimension);
				}
			}
			catch(NumberFormatException ex){
			}
			return(dimension);
		}
	}

	/**
	 * Prefers images/<keyword>.gif when readable; otherwise it returns the temp path without
	 * checking it.
	 */
	private static String getImagePath_(String keyword)
	{
		String pathName = CGlobal.getFilePath_("images",keyword+".gif");
		if(new File(pathName).canRead()){
			return(pathName);
		}
		return(CGlobal.getFilePath_("temp",keyword+".gif"));
	}

	@Override
	protected void processWindowEvent(WindowEvent event)
	{
		// destroy_ runs before super handles the event, which with EXIT_ON_CLOSE ends the process.
		switch(event.getID()){

		default:
			break;
		case WindowEvent.WINDOW_CLOSING:
			topFrame_.destroy_();
			break;
		}
		super.processWindowEvent(event);
	}
}
