/*
 * Builds and caches one node per view id, reusing it until a per-kind redraw rule marks it stale,
 * and picks masking from a selector or the privacy mask level. The second method gives each object
 * identity a stable Int from a lazily created map.
 */
package com.amplitude

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.collection.LruCache
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.android.sessionreplay.config.PrivacyConfig

internal class B3(
    private var privacyConfig: PrivacyConfig,
    private val logger: W2
) {
    /**
     * Holds at most 1,000 ids, evicting the least recently used, so an evicted id is rebuilt on
     * its next call.
     */
    private val c: LruCache<Int, j_2> = LruCache(1_000)
    val d: Lazy<v> = lazy(z3.a)
    private val e = g1()
    private val f: Lazy<MutableMap<Int, Int>> = lazy(A3.a)

    fun a(view: View, id: Int, selectors: String?): j_2 {
        val existing = c.get(id)
        var shouldRedraw = e.a(view)
        if (existing != null) {
            // redraw rule chosen by the cached node's kind
            val kind = existing.b
            // A null kind gives -1, which falls to else and reuses the cached node.
            val rule = if (kind == null) -1 else g_2.`$SwitchMap$com$amplitude$f_2`[kind.ordinal]
            shouldRedraw = when (rule) {
                // Example: created at 1000 ms with e = 500; at 1600 ms, if e.a(view) held, it
                // rebuilds.
                1 -> shouldRedraw && System.currentTimeMillis() - existing.a > existing.e
                2 -> shouldRedraw
                // These kinds ignore e.a(view) and rebuild once the node is over 1000 ms old.
                3, 4 -> System.currentTimeMillis() - existing.a > 1000L
                else -> false
            }
            if (!shouldRedraw) {
                return existing
            }
        }

        val recorder = d.value

        // Stricter levels add EditText, then every TextView.
        val isMasked = when (selectors) {
            "amp-unmask" -> false
            "amp-mask" -> true
            else -> when (privacyConfig.maskLevel) {
                MaskLevel.LIGHT -> i1.a(view)
                MaskLevel.MEDIUM -> {
                    i1.a(view) || view is EditText
                }
                MaskLevel.CONSERVATIVE -> {
                    i1.a(view) || view is EditText || view is TextView
                }
                null -> false
            }
        }

        val wireFrameNode = j_2(view, logger, recorder, isMasked)
        c.put(id, wireFrameNode)

        return wireFrameNode
    }

    /**
     * The registrar runs only when an identity first gets its id.
     */
    fun a(node: Any, registrar: l_2?): Int {
        val key = System.identityHashCode(node)
        val map = f.value
        return map.getOrPut(key) {
            val uuid = M0.a()
            registrar?.invoke(uuid)
            uuid
        }.toInt()
    }
}
