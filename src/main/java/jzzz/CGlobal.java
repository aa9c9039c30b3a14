/*
 * Holds global settings and the application home directory. setWorkingDirectory_ normalises the
 * directory once, and the getFilePath_ methods prefix it onto names with the platform separator.
 */
package jzzz;

class CGlobal {

    static int version_ = 1;
    static int flags_ = 0;
    final static String separator_ = System.getProperty("file.separator");
    final static String appDir_ = "permuzzle";
    private static String home_ = "";

    /**
     * Trailing separators are stripped so "./" and "../" hit the special cases. The app directory
     * is appended only if missing. Example on Unix: "/opt/x/" becomes "/opt/x/permuzzle".
     */
    static void setWorkingDirectory_(String path) {
        while (path.endsWith(separator_)) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.equals(".")) {
            path = System.getProperty("user.dir");
        } else if (path.equals("..")) {
            // ".." becomes the parent of user.dir; with no separator in user.dir it stays
            // user.dir.
            path = System.getProperty("user.dir");
            int p = path.lastIndexOf(separator_);
            if (p != -1) {
                path = path.substring(0, p);
            }
        }
        CGlobal.home_ = path + "";
        if (!CGlobal.home_.endsWith(appDir_)) {
            CGlobal.home_ += separator_ + appDir_;
        }
    }

    static String getWorkingDirectory_() {
        return home_;
    }

    static String getFilePath_(String name) {
        return home_ + separator_ + name;
    }

    static String getFilePath_(String dir, String name) {
        return home_ + separator_ + dir + separator_ + name;
    }
}
