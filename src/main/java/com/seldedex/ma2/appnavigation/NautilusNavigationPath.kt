/*
 * The template is split once. parse splits each target with the same separator and walks both
 * lists in step, and match only asks whether parse returned a map.
 */
package com.seldedex.ma2.appnavigation

/**
 * 遷移パスのテンプレート. [separator] で区切った各部分は文字列そのものか、${名前} の変数.
 * テンプレート全体が一つの変数なら、スキーム付きの URL（"://" を含むパス）だけに一致する.
 */
class NautilusNavigationPath(val path: String, private val separator: String) {

    private val components = path.split(separator)

    private fun variableName(component: String): String? =
        if (component.matches(Regex(NautilusNavigation.parameterComponentPattern))) {
            // Drops the two leading characters and the closing one, so ${id} gives id.
            component.substring(2, component.length - 1)
        } else {
            null
        }

    fun match(target: String): Boolean = parse(target) != null

    /** 一致すれば変数の値（一致しなければ null）. */
    fun parse(target: String): Map<String, String>? {
        if (components.size == 1) {
            // For a template that is one variable, such as ${url}, a target containing :// maps
            // whole to that name; anything else fails without being split.
            variableName(components[0])?.let { return if (target.contains("://")) mapOf(it to target) else null }
        }
        val parts = target.split(separator)
        if (parts.size != components.size) return null
        val parameters = mutableMapOf<String, String>()
        // With template a/${id}, target a/5 gives id=5, b/5 fails on the literal, and a/5/6 fails
        // on the part count. A repeated variable name keeps the last value.
        components.zip(parts).forEach { (component, part) ->
            val name = variableName(component)
            when {
                name != null -> parameters[name] = part
                component != part -> return null
            }
        }
        return parameters
    }

    override fun equals(other: Any?): Boolean =
        other is NautilusNavigationPath && other.path == path && other.separator == separator

    override fun hashCode(): Int = path.hashCode()
}
