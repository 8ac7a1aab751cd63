package jp.co.prinera.nj.controller.command.cache;

import jp.co.prinera.nj.controller.command.Command;

/**
 * Command結果をキャッシュするためのインターフェースを定義します。
 * <p>
 * {@link jp.co.prinera.nj.controller.command.cache.impl.CacheKey CacheKey}のキーとして使用され、
 * 同一と判断されたCommandは同じCommandResultを得ます。
 * <p>
 * このインターフェースを実装したCommandの場合、コマンドキャッシングを使用できます。<br>
 * 
 */
public interface Cacheable {

	
	/**
	 * 保持する識別子となるインスタンス変数をもとに、
	 * 指定されたCommandとの同一性を返します。<br>
	 * Object.equals()メソッドに準じて実装する必要があります。<br>
	 * @param cmd Command
	 * @return boolean
	 */
	public boolean commandEquals(Command cmd);
	
	/**
	 * 保持する識別子となるインスタンス変数をもとに
	 * hashCodeメソッド同等の処理を行います。<br>
	 * commandEqualsで同一となるCommand同士は、同じハッシュ値を返すようにしてください。
	 * @return int ハッシュコード値
	 */
	public int commandHashCode();
}
