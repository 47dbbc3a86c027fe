/*
 * Each call builds a fresh p_2 from a's a, b, c and d.value.
 */
package com.amplitude

internal class c3(
    private val a: f3
) : () -> p_2 {
    override fun invoke(): p_2 {
        return p_2(a.a, a.b, a.c, a.d.value)
    }
}
