/*
 * Debug output helper. The print methods write to out_ (standard error by default) and flush it,
 * but only while the static deb_ flag is set; otherwise every call does nothing.
 */
package jzzz;

import java.io.PrintStream;

//===========================================================================
// class: CTracer
//---------------------------------------------------------------------------
public final class CTracer
{
	public static boolean deb_ = false;
	public static PrintStream out_ = java.lang.System.err;
	public static void println(java.lang.Exception e){ println( e.toString());}
    public static void print(java.lang.Exception e){print( e.toString());}
	public static void printStack(java.lang.Exception e){ if( deb_) e.printStackTrace();};
	public static void println(java.lang.String s){ print( s+"\n");}
	public static void print(java.lang.String s)
	{
		if( deb_)
		{
			out_.print( s);
			out_.flush();
		}
	}

}
