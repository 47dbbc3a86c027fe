/*
 * Holds an empty plugin type and a mutable, nullable holder property for the Application to
 * implement.
 */
package com.seldedex.ma2.util.wovn

/** 多言語化サービスのプラグイン. */
interface NautilusWovnPlugin

/** 多言語化プラグインを持つ（Applicationが実装する）. null のあいだは多言語化しない. */
interface NautilusWovnProvider {
    var nautilusWovnPlugin: NautilusWovnPlugin?
}
