/*
 * Mutable holder for one byte, changeable after construction.
 */
package app.model;

public class ByteValue {
  public byte value;

  public ByteValue () { }
  public ByteValue (byte value)
  {
    this.value = value;
  }
}
