/*
 * Wraps a mutable int so that callers sharing one instance see each other's set calls; toString
 * prints its decimal value.
 */
package com.lanvebex.vplmposmaskmerger;

public class IntegerRef {
  private int _int;

  public IntegerRef(int i) {
    this.set(i);
  }

  public void set(int i) { _int = i; }
  public int  get()      { return _int; }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return Integer.toString(_int);
  }
  
}
