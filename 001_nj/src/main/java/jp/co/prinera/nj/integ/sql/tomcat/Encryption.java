/*
 * Command-line tool that writes "<datasourceName>.properties" containing the JDBC url, the user
 * id, and the password encrypted under a newly generated AES key. encryptString creates a 128-bit
 * key and encrypts with AES/CBC/PKCS5Padding and the fixed _iv. It returns the ciphertext and the
 * key as Base64 text. _createCryptFile stores them under crypt_password and crypt_key, the names
 * Decryption reads back.
 */
package jp.co.prinera.nj.integ.sql.tomcat;

import com.baltimore.jcrypto.coders.Base64Coder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class Encryption {

	private static final byte[] _iv =           new byte[] { 0x1F, (byte)0xA0, (byte)0x9D, (byte)0x9D, 0x21, 0x5B, 0x2E, 0x11, 0x16, 0x1A, 0x1E, (byte)0xFA, 0x01, 0x17, 0x0E, (byte)0xD2 };

	/**
	 * @param args
	 *            args[0]:ユーザID, args[1]:パスワード, args[2]:JDBCURL, args[3]:データソース名
	 */
	public static void main(String[] args) {
		Encryption enc = new Encryption();
		if (args.length == 4) {
			// Exactly four arguments are needed; any other count only prints the usage line.
			enc._createCryptFile(args);
		} else {
			System.out.println("Usage: " + enc.getClass().getName() + " [userid] [password] [dburl] [datasourceName]");
		}
	}

	/**
	 * 暗号化設定ファイル作成
	 * @param args
	 *            args[0]:ユーザID, args[1]:パスワード, args[2]:JDBCURL, args[3]:データソース名
	 **/
	void _createCryptFile(String[] args) {
		try {
			// The file is written to the working directory, replacing any file of the same name.
			String strFileName = args[3] + ".properties";

			// ユーザID、サーバURL
			String strUserName = args[0];
			String strUrl = args[2];

			// パスワード暗号化
			String[] strEnc = encryptString(args[1]);
			// 暗号化文字列、暗号化キー取得
			String strCrypt_Password = strEnc[0];
			String strCrypt_Key = strEnc[1];

			System.out.println("■----------------------------------------■");
			System.out.println("暗号化文字列：" + strCrypt_Password);
			System.out.println("暗号化キー：" + strCrypt_Key);

			// プロパティ設定（JDBC情報）
			Properties prop = new Properties();
			prop.setProperty("url", strUrl);
			prop.setProperty("userid", strUserName);
			prop.setProperty("crypt_password", strCrypt_Password);
			prop.setProperty("crypt_key", strCrypt_Key);

			// ファイル出力
			File file = new File(strFileName);
			try (FileOutputStream out = new FileOutputStream(file)) {
				prop.store(out,
						"tomcat crypt datasource properties");
			}
			System.out.println("暗号化設定ファイルを生成しました：" + file.getName());
			System.out.println("■----------------------------------------■");
		} catch (Throwable th) {
			System.out.println("暗号化設定ファイル生成に失敗しました");
			th.printStackTrace();
		}
	}

	/** 暗号化
	 * @param str
	 *            暗号化する文字列
	 * @return 暗号化文字列, 暗号化キーのペア
	 */
	public String[] encryptString(String str) {
		try {
			// 暗号鍵の 生成（AES暗号化)
			KeyGenerator kgen;
			// A new random key is made on each call, so encrypting the same password twice gives
			// different ciphertexts and keys. Each file must therefore keep its own key.
			kgen = KeyGenerator.getInstance("AES");
			kgen.init(128);
			SecretKey skey = kgen.generateKey();

			// CBCモードの初期化ベクトル
			IvParameterSpec spec = new IvParameterSpec(_iv);

			// 暗号化アルゴリズム AES
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// CipherをENCRYPT_MODEで初期化する
			cipher.init(Cipher.ENCRYPT_MODE, skey, spec);

			// 実際に暗号文を作成
			byte[] encrypted = cipher.doFinal(str.getBytes());

			// バイト配列をBase64で変換してからString化
			byte[] base64str = Base64Coder.encode(encrypted);
			byte[] base64key = Base64Coder.encode(skey.getEncoded());

			// 改行コードを削除
			String strEnc = new String(base64str).replaceAll("\r\n", "");
			String strKey = new String(base64key).replaceAll("\r\n", "");

			// 暗号化文字列, 暗号化キーのペアを戻す
			String[] retArray = { strEnc, strKey };
			return retArray;
		} catch (Throwable th) {
			System.out.println("暗号化に失敗しました");
			th.printStackTrace();
			return null;
		}
	}
}
