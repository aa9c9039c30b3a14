/*
 * Program entry point that passes its arguments straight to CMainFrame.main.
 */
package jzzz;

/**
 * main関数を持つクラス
 * すべてCMainFrame.javaが担うため特に何もしない
 */
public class CStart {
	public static void main(java.lang.String[] args) {
		CMainFrame.main(args);
	}
}
