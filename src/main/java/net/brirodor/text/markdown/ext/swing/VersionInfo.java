/*
 * Single shared instance carrying this library's version data, which is passed as three strings to
 * VersionInfoBase. main hands the program arguments to the inherited doMain.
 */
package net.brirodor.text.markdown.ext.swing;

import net.brirodor.util.VersionInfoBase;

/**
 * このライブラリのバージョン情報を扱います。
 */
public final class VersionInfo extends VersionInfoBase {
    /** インスタンス */
    public static final VersionInfo INSTANCE = new VersionInfo();

    /**
     * このライブラリおよびバージョン情報を出力します。
     *
     * @param args プログラム引数
     */
    public static void main(String[] args) {
        INSTANCE.doMain(args);
    }

    /**
     * {@link VersionInfo} を作成します。
     */
    private VersionInfo() {
        super("Example Author (private), Switzerland",
                "0.21.834",
                "release");
    }
}
