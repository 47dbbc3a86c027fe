// Stand-in for the AR runtime's install check (outside code not served by the Maven registry):
// this machine is a device without AR support, so every check says so.
package com.google.ar.core;

import android.app.Activity;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;

public class ArCoreApk {
  public enum InstallStatus { INSTALLED, INSTALL_REQUESTED }

  private static final ArCoreApk INSTANCE = new ArCoreApk();

  public static ArCoreApk getInstance() {
    return INSTANCE;
  }

  public InstallStatus requestInstall(Activity activity, boolean userRequestedInstall)
      throws UnavailableDeviceNotCompatibleException {
    // Throws on every call; the real one first checks the device.
    throw new UnavailableDeviceNotCompatibleException();
  }
}
