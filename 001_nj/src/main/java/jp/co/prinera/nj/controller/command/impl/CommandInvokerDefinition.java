/*
 * Reads an XML configuration of command invokers into Invoker records keyed by name, either from a
 * URL through the constructor or from a configuration path through parseParameter. Both paths hand
 * each invoker element to createInvokerDef. That method checks the required attributes, reads EJB
 * settings only for the ejb type, and gathers filters with their properties. An element that fails
 * a check is logged to standard error and skipped, and loading goes on. The map is then read by
 * name through getInvokerDefinition, getFilterDefinition and getDefaultInvokerDefinition.
 */
package jp.co.prinera.nj.controller.command.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.util.config.ServerUserException;
import jp.co.prinera.nj.util.config.XMLLoader;
import jp.co.prinera.nj.util.config.impl.ParameterDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class CommandInvokerDefinition implements ParameterDefinition, Serializable {

	static final long serialVersionUID = -958951833551112569L;

	public static String TAG_NAME = "CommandInvoker";

	/**
	 * Shared zero-length arrays serve as defaults, so an Invoker with no filters or JNDI
	 * properties yields an empty array instead of null.
	 */
	private static Filter[] EMPTY_FILTER = new Filter[0];

	private static Property[] EMPTY_JNDI_PROPERTY = new Property[0];

	public static class Filter implements Serializable {
		static final long serialVersionUID = -3449689534127521267L;

		public String name;
		public String className;
		public Property[] properties;
	}

	/**
	 * <P title="プロパティ定義" description="name/valueのプロパティ情報を保持する">
	 * JNDIの環境変数情報やフィルタの設定などの
	 * プロパティ情報を保持する。
	 */
	public static class Property implements Serializable {

		static final long serialVersionUID = -6891077779031921657L;

		public String name;
		public String value;

	}

	public static class Invoker implements Serializable {

		static final long serialVersionUID = 3673684994022935485L;

		public static final int TYPE_SIMPLE = 0;
		public static final int TYPE_EJB = 1;

		public String name;
		public int type;
		public String jndiName;
		public String homeInterface;
		/**
		 * These defaults stay unless reassigned, and createInvokerDef reassigns them only when it
		 * found the matching element.
		 */
		public Property[] jndiProperties = EMPTY_JNDI_PROPERTY;
		public Filter[] filters = EMPTY_FILTER;

	}

	/**
	 * Maps invoker name to Invoker; a later element with the same name replaces an earlier one
	 * because put overwrites.
	 */
	private HashMap invokerDefs;

	public CommandInvokerDefinition() {
		invokerDefs = new HashMap();
	}

	public void parseParameter(String path) throws ServerUserException {
		try {
			NodeList invokerNodeList = XMLLoader.instance()
					.getNodeList(path, "invoker");

			for (int i = 0; i < invokerNodeList.getLength(); i++) {
				Invoker invokerDef = createInvokerDef((Element) invokerNodeList
						.item(i));
				// A null result means the element failed validation and was already logged, so it
				// is skipped without stopping the loop.
				if (invokerDef != null)
					invokerDefs.put(invokerDef.name, invokerDef);
			}

		} catch (UserException ue) {
			// A UserException keeps its own error and debug messages; any other failure is
			// reported with the path in the message.
			throw new ServerUserException(ue.getErrorMessage(), ue
					.getDebugMessage(), ue, false);

		} catch (Exception e) {

			throw new ServerUserException(path + "の読み込みに失敗しました。", e.toString(),
					e, false);
		}
	}

	public CommandInvokerDefinition(URL url) throws IOException {
		this();

		InputStream is = url.openStream();
		Document doc = null;
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			// Turning off both external entity features keeps the parser from fetching entities
			// referenced by the configuration file.
			try {
				// 外部エンティティを読み込まない
				dbFactory.setFeature(
						"http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = dbFactory.newDocumentBuilder();

				doc = builder.parse(is);

			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
				throw new IOException("XMLパーサを正しく取得できません。" + pce);

			} catch (SAXException se) {
				se.printStackTrace();
				throw new IOException("設定ファイルの記述が間違っています。確認してください。：" + se);
			}

			Element root = doc.getDocumentElement();
			// getElementsByTagName searches all descendants of the root, so invoker elements are
			// found at any depth, in document order.
			NodeList invokerNodeList = root.getElementsByTagName("invoker");

			for (int i = 0; i < invokerNodeList.getLength(); i++) {
				Invoker invokerDef = createInvokerDef((Element) invokerNodeList
						.item(i));
				if (invokerDef != null)
					invokerDefs.put(invokerDef.name, invokerDef);
			}
		} finally {
			// Closed in finally so the stream is released even when parsing fails.
			is.close();
		}
	}

	/**
	 * Builds one Invoker from an invoker element, or returns null after logging when a rule is
	 * broken. For example, type="simple" with a filters child yields TYPE_SIMPLE, a null jndiName
	 * and homeInterface, and the parsed filters, while type="ejb" without jndi-name returns null.
	 */
	private Invoker createInvokerDef(Element invokerElement) {

		String name = invokerElement.getAttribute("name");
		String typeString = invokerElement.getAttribute("type");

		// getAttribute yields an empty string for a missing attribute, so an absent name or type
		// is rejected the same as an empty one.
		if (name.equals("") || typeString.equals("")) {
			System.err
					.println("invoker要素にはname属性、type属性が必須です\n" + invokerElement);
			return null;
		}

		int type = -1;

		// Only the exact lowercase values ejb and simple are accepted; anything else, such as EJB,
		// is rejected.
		if (typeString.equals("ejb")) {
			type = Invoker.TYPE_EJB;

		} else if (typeString.equals("simple")) {
			type = Invoker.TYPE_SIMPLE;

		} else {
			System.err
					.println("type属性には、\"ejb\" or \"simple\"を指定してください。\n"
							+ invokerElement);
			return null;
		}

		String jndiName = null;
		String homeInterface = null;
		Property[] jndiProps = null;

		// JNDI settings are read only for ejb; for simple they stay null even when those elements
		// are present.
		if (type == Invoker.TYPE_EJB) {
			Element jndiNameElement = getFirstElement("jndi-name",
					invokerElement);
			if (jndiNameElement != null)
				jndiName = getText(jndiNameElement);

			Element homeInterfaceElement = getFirstElement("home-interface",
					invokerElement);
			if (homeInterfaceElement != null)
				homeInterface = getText(homeInterfaceElement);

			// getText also returns null when the element's first child is not text, so an empty
			// jndi-name or home-interface element rejects the invoker as well.
			if (jndiName == null || homeInterface == null) {
				System.err
						.println("invokerのtypeが\"ejb\"の場合は、EJBのJNDI名を<jndi-name>タグで、EJBのHomeInterfaceのクラス名を<home-interface>タグで囲って定義してください。\n"
								+ invokerElement);
				return null;
			}

			Element jndiEnvElement = getFirstElement("jndi-env", invokerElement);

			if (jndiEnvElement != null)
				jndiProps = createPropertyDef(jndiEnvElement);
		}

		//フィルタリング設定の取り出し
		Filter[] filterDefs = null;
		Element filtersElement = getFirstElement("filters", invokerElement);
		if (filtersElement != null)
			filterDefs = createFilterDef(filtersElement);

		Invoker def = new Invoker();
		def.name = name;
		def.type = type;
		def.jndiName = jndiName;
		def.homeInterface = homeInterface;

		// The empty-array defaults are overwritten only when a jndi-env or filters element
		// existed.
		if (jndiProps != null)
			def.jndiProperties = jndiProps;

		if (filterDefs != null)
			def.filters = filterDefs;

		return def;
	}

	/**
	 * 引数で指定されるタグ名の子孫の最初の要素を取得
	 */
	private Element getFirstElement(String tagName, Element parent) {
		// The search covers all descendants, not just direct children, so a nested match also
		// counts and the first one in document order wins.
		NodeList list = parent.getElementsByTagName(tagName);
		if (list.getLength() == 0)
			return null;
		return (Element) list.item(0);
	}

	/**
	 * 引数のDOMオブジェクトの最初のText要素の文字列を取得
	 */
	private String getText(Element elem) {
		Node text = elem.getFirstChild();

		// Only the first child is checked. For example, <jndi-name> ejb/Order </jndi-name> gives
		// "ejb/Order", while a leading comment or child element gives null.
		if (text != null && text instanceof Text)
			return trimText(((Text) text).getData());

		return null;
	}

	/**
	 * 先頭と後ろの空白文字を取り除く
	 */
	private String trimText(String text) {
		return text.trim();
	}

	/**
	 * Collects name/value pairs from property descendants. Elements lacking either attribute are
	 * logged and skipped, and no matches give an empty array rather than null.
	 */
	private Property[] createPropertyDef(Element jndiConfigElement) {

		NodeList list = jndiConfigElement.getElementsByTagName("property");
		ArrayList properties = new ArrayList();

		for (int i = 0; i < list.getLength(); i++) {
			Element current = (Element) list.item(i);

			String name = current.getAttribute("name");
			String value = current.getAttribute("value");

			if (name.equals("") || value.equals("")) {
				System.err
						.println("property要素には、name属性、value属性が必須です。\n" + current);
				continue;
			}

			Property def = new Property();
			def.name = name;
			def.value = value;
			properties.add(def);
		}

		return (Property[]) properties.toArray(new Property[properties
				.size()]);
	}

	/**
	 * フィルタ設定自身とフィルタ設定の環境設定情報の取り出し
	 */
	private Filter[] createFilterDef(Element filtersElement) {

		NodeList list = filtersElement.getElementsByTagName("filter");
		ArrayList filters = new ArrayList();

		for (int i = 0; i < list.getLength(); i++) {
			Element current = (Element) list.item(i);

			String name = current.getAttribute("name");
			String className = current.getAttribute("class");

			// Each filter needs both a name and a class attribute; a filter missing either is
			// logged and left out.
			if (name.equals("") || className.equals("")) {
				System.err
						.println("filter要素には、name属性、class属性が必須です。\n"
								+ current);
				continue;
			}

			Filter def = new Filter();
			def.name = name;
			def.className = className;	
			// The search covers only descendants of this filter element, so properties under one
			// filter never attach to another.
			Property[] filterProperties = createPropertyDef(current);
			def.properties = filterProperties;			

			filters.add(def);
		}

		return (Filter[]) filters.toArray(new Filter[filters.size()]);
	}

	/**
	 * An unknown name falls back to the shared empty array, so the result is never null.
	 */
	public Filter[] getFilterDefinition(String name) {

		Invoker invokerDef = (Invoker) invokerDefs.get(name);

		if (invokerDef != null)
			return invokerDef.filters;

		return EMPTY_FILTER;
	}

	public Invoker getInvokerDefinition(String name) {

		return (Invoker) invokerDefs.get(name);
	}

	/**
	 * The default invoker is simply the one registered under the name default.
	 */
	public Invoker getDefaultInvokerDefinition() {

		return (Invoker) invokerDefs.get("default");
	}

	public boolean isEmpty() {
		return invokerDefs.size() == 0;
	}

	/**
	 * Adds or replaces a definition by its name, with no validation.
	 */
	void addInvokerDefinition(Invoker invokerDef) {
		invokerDefs.put(invokerDef.name, invokerDef);
	}

}
