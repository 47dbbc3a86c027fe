/*
 * The five option keys, used as field names inside the JSON options object.
 */
package com.seldedex.ma2.userinfo.entity

/** アプリが自由に使える会員属性の項目. [key] はサーバーでの名前. */
enum class NautilusUserOptionalAttributeKey(val key: String) {
    OPTION1("option1"),
    OPTION2("option2"),
    OPTION3("option3"),
    OPTION4("option4"),
    OPTION5("option5")
}
