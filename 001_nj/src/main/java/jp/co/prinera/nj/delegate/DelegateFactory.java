/*
 * Offers subclasses a helper that builds a delegate through the class's accessible no-argument
 * constructor, as Class.newInstance requires.
 */
package jp.co.prinera.nj.delegate;

/**
 * 通常Delegateクラスのインスタンス生成を行うクラス。<br>
 *
 * @see jp.co.prinera.nj.delegate.AbstractDelegate AbstractDelegate
 */
public abstract class DelegateFactory{



	protected DelegateFactory(){}


	/**
	 * Delegateクラスのインスタンスを生成します。
	 *
	 * @param 生成動的クラスファイル
	 * @return 生成されたインスタンス
	 * @throws IllegalArgumentException インスタンス生成に失敗した場合
	 */
	protected static AbstractDelegate createDelegate(Class clazz){
		 AbstractDelegate delegate = null;
		Exception cause = null;

		try {
			//シンプルなデフォルトコンストラクタ
			delegate = (AbstractDelegate)clazz.newInstance();
		}catch (InstantiationException e) {
			cause = e;
		}catch (IllegalAccessException e) {
			cause = e;
		}
		// Instantiation and access failures become an IllegalArgumentException naming the class,
		// with the original as its cause; exceptions thrown by the constructor itself pass through
		// unchanged.
		if (cause != null) {
			//原因例外を記録してスロー。
			IllegalArgumentException e = new IllegalArgumentException("指定のクラスのインスタンス生成に失敗しました。className=" + clazz.getName());
			e.initCause(cause);
			throw e;
		}

		return delegate;
	}



}
