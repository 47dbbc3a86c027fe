// Stand-in for the thumbnail ad SDK com.ogury (not served): an ad's error.
package com.ogury.core

class OguryError(message: String) : Exception(message)
