/*
 * One key/value pair, with surrounding whitespace trimmed when it is built.
 */
package jzzz;

class CPreference
{
  CPreference( String key, String value ) {
    key_ = key.trim();
    value_ = value.trim();
  }
  String key_;
  String value_;
}
