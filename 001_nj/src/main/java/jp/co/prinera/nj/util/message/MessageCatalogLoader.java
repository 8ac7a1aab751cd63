/*
 * Looks up message text by code in a properties file that is loaded once, lazily, from this
 * class's package.
 */
package jp.co.prinera.nj.util.message;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import jp.co.prinera.nj.util.config.IsParameter;

/**
 * メッセージカタログ（MessageCatalog.properties）からエラーメッセージを取得するクラスです。
 */
public final class MessageCatalogLoader {

	private static Properties catalog;

	private MessageCatalogLoader() {
	}

	/**
	 * メッセージコードのエラーメッセージを返します。未定義のコードでもnullは返しません。
	 */
	public static ErrorMessage getErrorMessage(String code, IsParameter param) {
		String message = getCatalog().getProperty(code);
		if (message == null) {
			// An unknown code yields a placeholder naming the code, so callers always get a
			// message.
			message = "メッセージが定義されていません。（" + code + "）";
		}
		return new ErrorMessage(message);
	}

	private static synchronized Properties getCatalog() {
		if (catalog == null) {
			// The catalog is assigned before loading, so if loading fails it stays empty and is
			// not retried; the failure is only printed.
			catalog = new Properties();
			try {
				InputStream in = MessageCatalogLoader.class.getResourceAsStream("MessageCatalog.properties");
				try {
					// Read as UTF-8 instead of the ISO-8859-1 that Properties.load(InputStream)
					// uses.
					catalog.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return catalog;
	}

	/** エラーメッセージです。 */
	public static class ErrorMessage {

		private final String message;

		ErrorMessage(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}
}
