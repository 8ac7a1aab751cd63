/*
 * Singleton that parses each XML path once and keeps the Document per path string for later tag
 * lookups.
 */
package jp.co.prinera.nj.util.config;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.co.prinera.nj.exp.UserException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * XMLファイルを読み込むクラスです。読み込んだ文書はパスごとに保持します。
 */
public final class XMLLoader {

	private static final XMLLoader instance = new XMLLoader();

	private final HashMap documents = new HashMap();

	private XMLLoader() {
	}

	public static XMLLoader instance() {
		return instance;
	}

	/**
	 * 指定のXMLファイル（URLまたはファイルパス）から、タグ名の要素を全て返します。
	 */
	public synchronized NodeList getNodeList(String path, String tagName) throws UserException {
		Document doc = (Document) documents.get(path);
		if (doc == null) {
			try {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				File file = new File(path);
				// An existing local file is turned into a file URI; anything else is handed to the
				// parser as a URI.
				String uri = file.exists() ? file.toURI().toString() : path;
				doc = dbFactory.newDocumentBuilder().parse(uri);
			} catch (Exception e) {
				// A parse failure is wrapped and nothing is cached, so the next call tries again.
				throw new UserException("設定ファイルの読み込みに失敗しました：" + path, e.toString(), e, false);
			}
			documents.put(path, doc);
		}
		return doc.getElementsByTagName(tagName);
	}
}
