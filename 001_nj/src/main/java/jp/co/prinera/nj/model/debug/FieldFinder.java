/*
 * Lists the fields declared directly on a target class, optionally only those whose type directly
 * implements a named interface. Each field is described as a FieldInfoModel, with getter and
 * setter names derived from the field name. analize fills a list that getFieldInfoModels returns;
 * the list is never cleared, so every further analize call appends the fields again.
 */
package jp.co.prinera.nj.model.debug;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * FieldFinder は、対象クラスのメンバフィールド情報を取得します。
 */
public class FieldFinder {

	Class _target;
	List _list = new ArrayList();
	/**
	 * Interface name used by analize(); null or empty means no filtering.
	 */
	String _filter;


	public FieldFinder(Class target) {
		_target = target;
	}

	public void setFilterString(String name) {
		_filter = name;
	}

	/**
	 * コンストラクタで指定された対象クラスを解析します。
	 */
	public void analize() {
		analize(_filter);
	}

	/**
	 * 解析されたフィールド情報を返します。
	 * @return 解析されたフィールド情報 FieldInfoModelのArrayList
	 */
	public List getFieldInfoModels() {
		return _list;
	}

	/**
	 * コンストラクタで指定された対象クラスを解析します。
	 * 引数のfiltername で指定されたインターフェースを実装しているフィールドのみをリストアップします。
	 * @param filtername 「絞り込み」するインターフェースの名前 jp.co.prinera.nj.model.Unit など
	 */
	public void analize(String filtername) {
		Class cls = _target;
        Field[] flds = cls.getDeclaredFields();
        Field fld = null;
        Class clazz = null;
        boolean bln = false;
        try {

	        for (int i = 0; i < flds.length; i++) {
	            fld = flds[i];
	            bln = false;

	            if (!StringUtils.isEmpty(filtername)){
		            clazz = fld.getType();
		            // getInterfaces returns only the interfaces the field's class itself declares,
		            // so a type that inherits the interface from a superclass is not matched.
		            Class[] c = clazz.getInterfaces();
		            for (int j = 0; (c != null) && (j < c.length); j++) {
		            	if (c[j].getName().equals(filtername)) { //指定されたインターフェースを実装しているかチェック
		            		bln = true;
		            		break;
		            	}
		            }
	            }else { //フィルター指定なし、全て
	            	bln = true;
	            }
	            if (bln) {
	            	_list.add(makeModel(fld));
	            }
	        }

        } catch (Exception e) {
            // A failure here is printed and ends the scan, leaving the fields already added in the
            // list.
            e.printStackTrace();
        }

	}

	private FieldInfoModel makeModel(Field field) {
		FieldInfoModel model = new FieldInfoModel();
		String strName = field.getName();
		String strConvName = convertNameByRules(strName);

		model.setFieldName(strName);
		model.setFieldClassName(StringUtils.getClassNameFromFull(field.getType().getName()));
		model.setGetMethodName("get" + strConvName);
		model.setSetMethodName("set" + strConvName);
		// The field type is always recorded as java.lang.String, while the real type's class name
		// goes into fieldClassName.
		model.setFieldType("java.lang.String");

		return model;
	}

	/**
	 * フィールド名を指定された命名規約に沿って変更します。
	 * たとえば、targetName が 「btnOK」 で、規約ルールに「btn」とある場合、 OK が返ります。
	 * @see getNamingRules() で変更する
	 * @param name ターゲットフィールド
	 * @return 変更された名称
	 */
	private String convertNameByRules(String name) {
		String str = name;
		// 名称がnullまたは空ならそのまま返す
		if (StringUtils.isEmpty(str)) {
			return str;
		}
		// 命名規約を取得する
		String[] rule = getNamingRules();
		// 規約がなければそのまま返す
		if (rule == null) {
			return str;
		}
		//----規約文字をフィルタリングする----
		for (int i = 0; i < rule.length; i++) {
			// indexOf equal to 0 means the name starts with the prefix; only the first matching
			// prefix, in rule order, is stripped.
			if (str.indexOf(rule[i]) == 0) {
				str = StringUtils.stripStart(str, rule[i]);
				break;
			}
		}

		//----キャピタライズする----
		str = StringUtils.capitalise(str);

		return str;
	}

	/**
	 * 命名規約文字配列を返します。
	 * 必要な場合はオーバーライドしてください。
	 * デフォルトは、
	 * txt,btn,cbx の三種類です
	 * @return 命名規約文字配列
	 */
	public String[] getNamingRules() {
		// A subclass can override this to change the prefixes; returning null skips both stripping
		// and capitalising.
		return new String[]{"txt", "btn", "cbx"};
	}
}
