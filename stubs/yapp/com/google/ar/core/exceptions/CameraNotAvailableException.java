// Stand-in for an AR runtime exception (outside code not served by the Maven registry).
package com.google.ar.core.exceptions;

public class CameraNotAvailableException extends Exception {
  public CameraNotAvailableException() {}
}
