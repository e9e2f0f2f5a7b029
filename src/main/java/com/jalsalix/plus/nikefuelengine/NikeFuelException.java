/*
 * Checked exception carrying a NikeFuelError code set in its constructor.
 */
package com.jalsalix.plus.nikefuelengine;

public class NikeFuelException extends Exception
{
  private NikeFuelError error;
  public NikeFuelException(NikeFuelError e){
    this.error = e;
  }
}
