/*
 * Each subclass fixes type; PId pairs "pid" with the given id as value.
 */
package com.seldedex.ma2.core

/** プッシュ通知の送信先として端末に結び付ける会員. */
sealed class RegistrationTarget(val type: String, val value: String) {
    class PId(pId: String) : RegistrationTarget("pid", pId)
}
