/*
 * Single-method contract for whatever hosts the splash screen.
 */
package com.seldedex.ma2.app

/**
 * スプラッシュ画面から次の画面へ進む.
 */
interface SplashActivityInterface {
    fun transitFromSplash()
}
