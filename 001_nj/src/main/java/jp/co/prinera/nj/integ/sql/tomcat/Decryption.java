/*
 * Reads a properties file written by Encryption and recovers the plain password from it, either
 * from the command line or as a library call. readPropertiesFile loads the file, Base64-decodes
 * crypt_password and crypt_key, and decrypts with AES/CBC/PKCS5Padding using the fixed _iv. It
 * stores the result under "password". main prints that value, and decryptoProperties exposes the
 * same path publicly.
 */
package jp.co.prinera.nj.integ.sql.tomcat;

import com.baltimore.jcrypto.coders.Base64Coder;

import java.io.FileInputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Decryption {

	/**
	 * Must match Encryption._iv byte for byte. With any other IV the first CBC block decrypts to
	 * wrong bytes.
	 */
	private static final byte[] _iv =           new byte[] { 0x1F, (byte)0xA0, (byte)0x9D, (byte)0x9D, 0x21, 0x5B, 0x2E, 0x11, 0x16, 0x1A, 0x1E, (byte)0xFA, 0x01, 0x17, 0x0E, (byte)0xD2 };

	public static void main(String[] args) {
		Decryption dec = new Decryption();

		if(args.length == 1) {
			// プロパティファイル読み込み
			Properties prop = dec.readPropertiesFile(args[0]);

			// コンソール出力
			String strDec = prop.getProperty("password");
			dec.disp(strDec);
		} else {
			System.out.println("Usage: "+dec.getClass().getName()+ " [propfile]");
		}
	}

	/** プロパティファイル読み込み
	 * @param strPropFile プロパティファイル名
	 * @return プロパティファイル
	 */
	Properties readPropertiesFile(String strPropFile) {
		Properties prop = null;
		try {
			String strFileName = strPropFile;

			// 暗号化設定ファイル読み込み
			prop = new Properties();
			try (FileInputStream in = new FileInputStream(strFileName)) {
				prop.load(in);
			}

			// 暗号化文字列・暗号化キー取得
			String strCrypt_Password = prop.getProperty("crypt_password");
			String strCrypt_Key = prop.getProperty("crypt_key");

			// 暗号化文字列を復号化
			String strDec = decrypto(strCrypt_Password, strCrypt_Key);
			// When decryption fails, strDec is null and setProperty throws a NullPointerException,
			// which the catch turns into an IllegalStateException. The same happens when
			// crypt_password or crypt_key is missing.
			prop.setProperty("password", strDec);
		} catch (Throwable th) {
			System.out.println("暗号化設定ファイル読み込みに失敗しました");
			th.printStackTrace();
			// Every failure is wrapped, so callers get an IllegalStateException naming the file
			// instead of a partially filled Properties.
			throw new IllegalStateException("暗号化設定ファイル読み込みに失敗しました：" + strPropFile, th);
		}

		return prop;
	}

	/** プロパティファイル読み込み 外部公開用
	 * @param strPropFile プロパティファイル名
	 * @return プロパティファイル
	 */
	public Properties decryptoProperties(String strPropFile) {
		return readPropertiesFile(strPropFile);
	}

	/** 復号化
	 * @param strEnc
	 *            暗号化文字列
	 * @param strKey
	 *            暗号化キー
	 * @return 復号化文字列
	 */
	public String decrypto(String strEnc, String strKey) {
		try {
			// 文字列をバイト配列に変換
			byte[] encbyte = strEnc.getBytes();
			byte[] enckey = strKey.getBytes();

			// 変換文字列をbase64デコード → バイト配列
			byte[] base64dec = Base64Coder.decode(encbyte);
			byte[] deckey = Base64Coder.decode(enckey);

			// キーをもとにSecretKeySpecオブジェクトを作成する
			// （パラメータは、1.バイト配列のキー、2.暗号化アルゴリズムの種類）
			SecretKeySpec skeySpec = new SecretKeySpec(deckey, "AES");

			// CBCモードの初期化ベクトル
			IvParameterSpec spec = new IvParameterSpec(_iv);

			// 暗号化アルゴリズム AES
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// CipherをDECRYPT_MODEで初期化する
			// （パラメータは、1.復号モード、2.SecretKeySpecオブジェクト、3.初期ベクトル）
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, spec);

			// 実際に復号する
			byte[] decrypted = cipher.doFinal(base64dec);

			String strDec = new String(decrypted);
			return strDec;
		} catch (Throwable th) {
			System.out.println("復号化に失敗しました");
			th.printStackTrace();
			// Returns null on any failure, such as bad Base64, a wrong key length or a padding
			// error, instead of throwing.
			return null;
		}
	}

	private void disp(String strDec) {
		System.out.println("□----------------------------------------□");
		System.out.println("復号文字列：");
		System.out.println(strDec);
		System.out.println("□----------------------------------------□");
	}
}
