/*
 * Names the two recorded launch sources: push notification or URL scheme.
 */
package com.seldedex.ma2.apputil

enum class AppLaunchType {
  /** プッシュ通知にて起動 */
  PUSH_NOTIFICATION,

  /** 外部のURLスキームにて起動 */
  URL_SCHEME
}
