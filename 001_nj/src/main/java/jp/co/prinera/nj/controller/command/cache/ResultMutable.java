package jp.co.prinera.nj.controller.command.cache;

import jp.co.prinera.nj.controller.command.CommandResult;

/**
 * キャッシュされた結果をコピーして返すCommandが実装するインターフェースです。
 */
public interface ResultMutable {

    /**
     * 結果を可変にするための処理です。
     * - 引数のresultCopyにこのインターフェースを実装したCommandのresultをコピーします。
     * 
     * @param resultCopy 
     */
    void fillResultCopy(CommandResult resultCopy);
}
