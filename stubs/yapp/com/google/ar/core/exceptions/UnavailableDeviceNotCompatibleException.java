// Stand-in for an AR runtime exception (outside code not served by the Maven registry).
package com.google.ar.core.exceptions;

public class UnavailableDeviceNotCompatibleException extends UnavailableException {
  public UnavailableDeviceNotCompatibleException() {}
}
