/*
 * Singleton that locates and caches one ParameterFile per system code. For example, "IS" maps to
 * IS.xml, taken from the NJ.ConfigDir folder or, failing that, from the classpath root.
 */
package jp.co.prinera.nj.util.config.impl;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

import jp.co.prinera.nj.util.config.PropertyAccess;

/**
 * システムコードごとの設定ファイルを管理するクラスです。
 * <p>
 * 設定ファイルは「システムコード.xml」で、プロパティ NJ.ConfigDir のフォルダにあればそれを、
 * なければクラスパスのルートにあるものを使用します。
 */
public final class ParameterRepository {

	/** 設定ファイルのフォルダを指定するプロパティ名 */
	public static final String CONFIG_DIR = "NJ.ConfigDir";

	private static final ParameterRepository instance = new ParameterRepository();

	private final HashMap files = new HashMap();

	private ParameterRepository() {
	}

	public static ParameterRepository getInstance() {
		return instance;
	}

	public synchronized ParameterFile getParameterFile(String systemCode) {
		ParameterFile file = (ParameterFile) files.get(systemCode);
		if (file == null) {
			// The located URL, or null when neither place has the file, stays fixed for the life
			// of the cache entry.
			file = new ParameterFile(locate(systemCode + ".xml"));
			files.put(systemCode, file);
		}
		return file;
	}

	private String locate(String fileName) {
		// Read through PropertyAccess, so a runtime value wins over a system property.
		String dir = PropertyAccess.get(CONFIG_DIR);
		if (dir != null && new File(dir, fileName).isFile()) {
			return new File(dir, fileName).toURI().toString();
		}
		URL url = ParameterRepository.class.getResource("/" + fileName);
		return url == null ? null : url.toString();
	}
}
