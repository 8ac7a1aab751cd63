package jp.co.prinera.nj.management;

/**
 * {@link ServiceManager}に登録されるサービスのインターフェースです。
 */
public interface Service {

	/** 登録時に呼び出され、サービスを初期化します。 */
	void initialize();

	/** 終了時に呼び出され、サービスを破棄します。 */
	void destroy();

	/** サービスの状態（"before_initialized"、"initialized"、"destroyed"）を返します。 */
	String getStatus();

	/** サービスのMBeanRegistorを返します。ない場合はnullです。 */
	MBeanRegistor getMBeanRegistor();
}
