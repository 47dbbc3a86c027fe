/*
 * Two display sizes, each carrying an integer code: NORMAL is 0 and SMALL is 1.
 */
package ui;

/**
 * 拡大/縮小した表示サイズの定義
 */
public enum DisplaySize {

    /** 　通常 */
    NORMAL(0),

    /** 　縮小 */
    SMALL(1);

    /** 　表示サイズ値 */
    public final int code;

    DisplaySize(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
