package com.seldedex.ma2.custom.view.topIcons

import androidx.lifecycle.Observer

/**
 * Adapts a lambda taking a nullable value to a LiveData Observer.
 */
internal class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T> {

    override fun onChanged(value: T?) {
        function.invoke(value)
    }

    // Observers wrapping the same function are equal, so they can be removed again.
    override fun equals(other: Any?): Boolean {
        // Kotlin lambdas compare by identity, so only the same lambda instance matches.
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
