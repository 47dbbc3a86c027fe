// Stand-in for the AR session (outside code not served by the Maven registry): no session can be
// made on a device without AR support.
package com.google.ar.core;

import android.content.Context;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import java.util.Set;

public class Session {
  public enum Feature { FRONT_CAMERA, SHARED_CAMERA }

  /**
   * Always throws; the real constructor throws this only on unsupported devices.
   */
  public Session(Context context) throws UnavailableDeviceNotCompatibleException {
    throw new UnavailableDeviceNotCompatibleException();
  }

  public Session(Context context, Set<Feature> features) throws UnavailableDeviceNotCompatibleException {
    throw new UnavailableDeviceNotCompatibleException();
  }

  public void configure(Config config) {}

  public void resume() throws CameraNotAvailableException {}
}
