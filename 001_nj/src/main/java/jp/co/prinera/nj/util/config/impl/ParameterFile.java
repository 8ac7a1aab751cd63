/*
 * One system code's config file, read through XMLLoader. It exposes its param entries as a table.
 * It also builds per-tag definition objects by reflection from a fixed tag-to-class table and
 * caches them per tag.
 */
package jp.co.prinera.nj.util.config.impl;

import java.util.HashMap;
import java.util.Hashtable;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.util.config.ServerUserException;
import jp.co.prinera.nj.util.config.XMLLoader;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * １つのシステムコードの設定ファイルです。
 */
public class ParameterFile {

	/** 設定のタグ名と、それを解析するParameterDefinitionのクラス名 */
	private static final HashMap DEFINITION_CLASSES = new HashMap();

	static {
		DEFINITION_CLASSES.put("CommandInvoker", "jp.co.prinera.nj.controller.command.impl.CommandInvokerDefinition");
		DEFINITION_CLASSES.put("Security", "jp.co.prinera.nj.security.impl.base.SecurityContextFactory");
	}

	/** 設定ファイルのURL（ファイルがない場合はnull） */
	private final String path;

	private final HashMap definitions = new HashMap();

	ParameterFile(String path) {
		this.path = path;
	}

	/**
	 * &lt;param name="..." value="..."/&gt; の全ての値を返します。
	 */
	public Hashtable getValues() throws UserException {
		Hashtable values = new Hashtable();
		// A null path means no file was found, so the result is an empty table.
		if (path != null) {
			NodeList list = XMLLoader.instance().getNodeList(path, "param");
			for (int i = 0; i < list.getLength(); i++) {
				Element param = (Element) list.item(i);
				// A later param with the same name overwrites an earlier one, and a missing
				// attribute yields "" per DOM.
				values.put(param.getAttribute("name"), param.getAttribute("value"));
			}
		}
		return values;
	}

	/**
	 * タグ名の設定を解析したParameterDefinitionを返します。
	 * 設定ファイルやタグがない場合は空の定義を返します。
	 */
	public synchronized ParameterDefinition getParameterDefinition(String tagName) throws UserException {
		ParameterDefinition definition = (ParameterDefinition) definitions.get(tagName);
		if (definition == null) {
			String className = (String) DEFINITION_CLASSES.get(tagName);
			if (className == null) {
				throw new ServerUserException(tagName + "は定義されていない設定です。", path, null, false);
			}
			try {
				// The class needs a public no-argument constructor and must implement
				// ParameterDefinition.
				definition = (ParameterDefinition) Class.forName(className).newInstance();
			} catch (Exception e) {
				throw new ServerUserException(className + "を生成できません。", path, e, false);
			}
			// Without a file, the definition stays as constructed, unparsed.
			if (path != null) {
				definition.parseParameter(path);
			}
			// A parse failure throws before this put, so a failed tag is retried next time.
			definitions.put(tagName, definition);
		}
		return definition;
	}
}
