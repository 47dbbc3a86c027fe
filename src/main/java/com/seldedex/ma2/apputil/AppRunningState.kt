/*
 * Enumerates the app's launch-progress states, each paired with the string under which it is
 * persisted, and maps a stored string back to its state. Besides the fixed stages from first
 * launch through version-up to normal launch, four custom entries are available for app-specific
 * screen flows. The lookup in the companion never throws and never returns null.
 */
package com.seldedex.ma2.apputil

/**
 * アプリ実行ステータス.
 */
enum class AppRunningState(val progressValue: String) {
  /** 未起動 */
  INITIAL_LAUNCH("initialLaunch"),
  /** イントロ画面表示済 */
  INTRODUCTION_SHOWING("introductionShowing"),
  /** 利用規約画面表示済 */
  TERMS_OF_USE_SHOWING("termsOfUseShowing"),
  /** 会員規約画面表示済 */
  MEMBER_REGISTRATION_SHOWING("memberRegistrationShowing"),
  /** アプリバージョンアップ直後 */
  VERSION_UP("versionUp"),
  /** 通常起動 */
  NORMAL_LAUNCH("normalLaunch"),

  // アプリ側で独自のステートを使う場合は以下のカスタムステートを利用する

  /** カスタムステート：初期起動時画面遷移1 */
  CUSTOM_INITIAL_ENTRY_1("customInitialEntry1"),
  /** カスタムステート：初期起動時画面遷移2 */
  CUSTOM_INITIAL_ENTRY_2("customInitialEntry2"),
  /** カスタムステート：バージョンアップ起動時画面遷移1 */
  CUSTOM_VERSION_UP_ENTRY_1("customVersionUpEntry1"),
  /** カスタムステート：バージョンアップ起動時画面遷移2 */
  CUSTOM_VERSION_UP_ENTRY_2("customVersionUpEntry2");

  /**
   * The lookup is a linear match on progressValue. For example, "versionUp" yields VERSION_UP,
   * while null or an unknown string yields fallbackDefault, which is INITIAL_LAUNCH unless the
   * caller passes another state.
   */
  companion object {

    /**
     * enum#valueOf()の代替品.
     * valueOf()は値と一致するenumがない場合は例外を発生するが、本メソッドは例外を発生せず、
     * nullも返却せずフォールバック値を返す.
     * @param value 値文字列
     * @param fallbackDefault 既知パターンでない時に返却するフォールバック値（nullは返却されない）
     * @return 値のenum、既知パターンでない場合はfallbackDefault
     */
    @JvmOverloads
    fun fromProgressValue(value: String?, fallbackDefault: AppRunningState = INITIAL_LAUNCH): AppRunningState =
      values().firstOrNull { it.progressValue == value } ?: fallbackDefault
  }
}
