/*
 * Defines the two scan modes as int constants, Always 0 and WhenInUse 1, with a display-name
 * lookup and a check that maps any other value to the configured default.
 */
package jp.co.bradavio.AIBeaconSDK;

/** スキャン処理
 */
@SuppressWarnings("unused")
public final class AIBeaconScanOperationType {
    /** バックグラウンド処理
     */
    public static final int Always = 0;

    /** フォアグラウンド処理
     */
    public static final int WhenInUse = 1;

    // コンストラクタ
    private AIBeaconScanOperationType() {

    }

    // 論理名を出力
    static String logicalNameOf(int type) {
        // Any value other than the two modes gives an empty string.
        if (type == Always) {
            return "Always";
        } else if (type == WhenInUse) {
            return "When in use";
        } else {
            return "";
        }
    }

    // 有効な値か判定して値を出力
    static int getValidValue(int type) {
        // 範囲外の値はデフォルト値に変換
        if (type < Always || type > WhenInUse) {
            type = AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType;
        }
        return type;
    }

}
