package li.yapp.sdk.model.gson

/** An entry as the part's feeds share it. */
open class YLCommonEntry : YLEntry()
