/*
 * Writes an encrypted properties file from a user id, password, URL and base path using
 * Encryption, then reads it back with Decryption. The test checks that the stored crypt_password
 * differs from the plain password and that the password property is restored.
 */
package jp.co.prinera.nj.integ.sql.tomcat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptionTest {

	/**
	 * JUnit supplies a fresh temporary folder, and the file is written as the base path plus
	 * ".properties".
	 */
	@TempDir
	File dir;

	@Test
	void encryptedFileDecryptsToThePassword() {
		String ds = new File(dir, "DS").getPath();
		new Encryption()._createCryptFile(new String[] { "u", "secret", "jdbc:x:y", ds });

		Properties prop = new Decryption().decryptoProperties(ds + ".properties");
		assertEquals("u", prop.getProperty("userid"));
		assertEquals("jdbc:x:y", prop.getProperty("url"));
		assertNotEquals("secret", prop.getProperty("crypt_password"));
		assertEquals("secret", prop.getProperty("password"));
	}
}
