// Stand-in for the AR session configuration (outside code not served by the Maven registry).
package com.google.ar.core;

/**
 * Holds no settings, unlike the real class.
 */
public class Config {}
