package jp.co.prinera.nj.controller.command.transaction;

/**
 * このインターフェースを継承したコマンドクラスは
 * 手動トランザクションの制御が可能になります。<br>
 * <p>
 * このインターフェースを継承したコマンドは、{@link TransactionFilter TransactionFilter}で
 * トランザクションの開始・コミット・ロールバックが行われません。
 *
 * @see TransactionFilter TransactionFilter
 */

public interface ManualTransaction {

}
