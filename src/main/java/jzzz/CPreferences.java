/*
 * Keeps settings as an ordered list of key/value pairs read from and written to a text file of
 * "key:value" lines. LoadFile reads the whole file, turns CRLF and CR into LF, and splits each
 * line at its first colon. It skips lines with no colon. A key seen again overwrites the earlier
 * value instead of adding an entry. The getters return null, or -1 for numbers, when a key is
 * missing or malformed, rather than throwing.
 */
package jzzz;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Vector;

class CPreferences
{
  boolean LoadFile() { return LoadFile( CGlobal.getFilePath_( "preferences.txt" ) ); }

  boolean LoadFile( String fileName ) {
    if ( fileName == null ) return false;
    String buf = readFile( fileName );
    // A missing or unreadable file counts as success and loads nothing.
    if ( buf == null ) return true;
    int len = buf.length();
    String key, value;
    for ( int start = 0, end; start < len; start = end + 1 ) {
      end = buf.indexOf( '\n', start );
      // The last line may have no trailing newline.
      String line = buf.substring( start, end == -1 ? len : end );
      int n = line.indexOf( ':' );
      if ( n != -1 ) {
        value = line.substring( n + 1 );
        // Only the first colon separates, so "a:b:c" gives key "a" and value "b:c".
        key = line.substring( 0, n );
        if ( value != null && key != null ) {
          add( key, value );
        }
      }
      if ( end == -1 ) break;
    }
    return true;
  }

  private void add( String key, String value ) {
    CPreference pref = find( key );
    if ( pref != null ) {
      // An existing key keeps the new value untrimmed here. Only new entries go through the
      // trimming constructor.
      pref.value_ = new String( value );
    } else {
      list_.add( new CPreference( key, value ) );
    }
  }

  private CPreference find( String key ) {
    try {
      // Searches newest first and returns null when no key matches.
      for ( int i = list_.size() - 1; i >= 0; --i ) {
        CPreference pref = (CPreference)list_.get( i );
        if ( pref.key_.equals( key ) ) return pref;
      }
    } catch ( Exception e ) {}
    return null;
  }

  private String getValue( String key ) {
    try {
      CPreference pref = find( key );
      // A missing key makes pref null, and the caught exception turns that into a null result.
      return pref.value_;
    } catch ( Exception e ) {}
    return null;
  }

  String[] getStringArray( String key ) { return getStringArray( key, ' ' ); }

  /**
   * Splits the value at each sep character, trims every piece and drops empty ones. " a  b " with
   * a space gives {"a","b"}. The result is null when the key is missing or no piece is left.
   */
  String[] getStringArray( String key, int sep ) {
    try {
      Vector<String> array = new Vector<>();
      String valueStr = getValue( key );
      int sPos = 0, pos = 0;
      for ( ;; ) {
        pos = valueStr.indexOf( sep, sPos );
        if ( pos == -1 ) {// no further separator: the rest is the last element
          String str = valueStr.substring( sPos ).trim();
          if ( str.length() > 0 )
            array.add( str ); // 要素を配列に加える
          if ( array.size() > 0 ) {
            String[] res = new String[array.size()];
            for ( int i = 0; i < res.length; ++ i ) {
              res[i] = (String)array.get( i );
            }
            return res;
          }
          break;
        }
        String str = valueStr.substring( sPos, pos ).trim();
        if ( str.length() > 0 )
          array.add( str );
        sPos = pos + 1;
      }
    } catch ( Exception e ) {}
    return null;
  }

  void setStringArray( String key, String[] array, final int sep ) {
    try {
      String value = "";
      for ( int i = 0; i < array.length; ++ i ) {
        value += array[i].trim();
        // sep is added only between elements, so {"a","b"} with ',' becomes "a,b".
        if ( i < array.length - 1 ) value += (char) sep;
      }
      CTracer.println( "setStringArray [" + value );
      setPreference( key, value );
    } catch ( Exception e ) {}

  }

  int getInt( String key ) {
    try {
      return Integer.parseInt( getValue( key ) );
    } catch ( Exception e ) {}
    // A stored "-1" cannot be told apart from a missing or non-numeric value.
    return -1;
  }

  void setInt( String key, int value ) {
    setPreference( key, "" + value );
  }

  boolean  isPreference( String key, String value, boolean ifNull ) {
    String value2 = getPreference( key );
    // ifNull is returned when the key is absent.
    if ( value2 == null ) return ifNull;
    return value2.equals( value );
  }

  String getPreference( String key, String defaultValue ) {
    String value = getPreference( key );
    if ( value != null ) return value;
    return defaultValue;
  }

  String getPreference( String key ) {
    return getValue( key );
  }

  void setPreference( String key, String value ) {
    try {
      CPreference pref = find( key );
      if ( pref != null ) {
        pref.value_ = value.trim();
      } else {
        add( key, value );
      }
    } catch ( Exception e ) {}
  }

  private String readFile( String fileName ) {
    try {
      File file = new File( fileName );
      if ( !file.exists() ) {
        CTracer.println( "CZzzFile.LoadFile  eroro 1" + fileName );
        return null;
      }
      FileInputStream fis = new FileInputStream( file );
      // The buffer is sized from available() and filled by one read. The bytes are decoded with
      // the platform default charset.
      byte buf[] = new byte[ fis.available() ];
      fis.read( buf );
      fis.close();
      return new String( buf ).replaceAll( "\r\n", "\n" ).replaceAll( "\r", "\n" );
    } catch ( Exception e ) {
      CTracer.printStack( e );
    }
    return null;
  }

  boolean  SaveFile( String fileName ) {
    try {
      File file = new File( fileName );
      PrintStream ps = new PrintStream( file );
      // Entries are written from the end of the list back to the start.
      for ( int i = list_.size() - 1; i >= 0; -- i ) {
        CPreference pref = (CPreference)list_.get( i );
        ps.println( pref.key_ + ":" + pref.value_ );
      }
      ps.close();
      ps = null;

    } catch ( Exception e ) {
      CTracer.printStack( e );
      return false;
    }
    return true;
  }

  Vector<CPreference> list_ = new Vector<CPreference>();
};
