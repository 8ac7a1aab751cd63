/*
 * Debug helpers that print an AbstractModel's original and update maps to standard output. They
 * read the maps by reflection from the _original and _update fields declared on AbstractModel. One
 * method prints each map in turn; the other prints every key once with its original and update
 * values side by side.
 */
package jp.co.prinera.nj.model.debug;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.prinera.nj.model.AbstractModel;
import jp.co.prinera.nj.model.DummyNull;

/**
 * modelの中身をコンソールに出力する
 */
public final class ModelViewer {

	/**
	 * Reflection starts at this class, so the fields are found even when the model is a subclass.
	 */
	private static String targetName = "jp.co.prinera.nj.model.AbstractModel";

	/**
	 * Model の全メンバをコンソールに出力します。
	 * メンバ値はそれぞれ toString() されます。
	 * @param model 対象Model
	 */
	public static void printAllMember(AbstractModel model) {

		Map original = (Map) FieldAccessor.get(model, targetName, "_original");
		System.out.println("----- original member information -----");
		Iterator keys = original.keySet().iterator();
		Object key = null;

		while (keys.hasNext()) {
			key = keys.next();
			System.out.println(key + "  =  " + original.get(key));
		}

		Map update = (Map) FieldAccessor.get(model, targetName, "_update");
		System.out.println("-----  update member information -----");
		// A null update map prints as "null" and ends the output.
		if (update == null) {
			System.out.println(update);
			return;
		}

		keys = update.keySet().iterator();
		if (keys == null) {
			System.out.println(update);
			return;
		}
		key = null;
		while (keys.hasNext()) {
			key = keys.next();
			System.out.println(key + "  =  " + update.get(key));
		}
	}

	/**
	 * Model の全メンバをコンソールに出力します。
	 * 原始値、更新後の値をならべて出力します。
	 * @param model 対象Model
	 */
	public static void printAllMemberCompare(AbstractModel model) {
		Map original = (Map) FieldAccessor.get(model, targetName, "_original");
		Map update = (Map) FieldAccessor.get(model, targetName, "_update");

		// The HashSet holds each key once, whether it is in one map or both, but in no fixed
		// order.
		Set allKey = new HashSet();	//ユニークなキーを保持する

		//原始
		if ((original != null) && (original.keySet() != null)) {
			Iterator ite = original.keySet().iterator();
			while (ite.hasNext()) {
				allKey.add(ite.next());
			}
		}
		//更新マップ
		// セットなので同じキーは重複しない。
		if (update != null) {
			allKey.addAll(update.keySet());
		}

		Iterator keys = allKey.iterator();
		if (keys == null) {
			return;
		}
		//表示
		Object key = null;
		Object orgValue = null;
		Object updValue = null;
		System.out.println("<  Key  >  =  <original value>  :  <update value>");
		while (keys.hasNext()) {
			key = keys.next();
			orgValue = convertValue(original.get(key));
			if (update != null) {
				updValue = convertValue(update.get(key));
			} else {
				// Without an update map, every row shows "no value" in the update column.
				updValue = "no value";
			}

			System.out.println(key + "  =  " + orgValue + "  :  " + updValue);
		}
	}

	/**
	 * Tells a missing key, shown as "no value", apart from an explicit DummyNull marker; any other
	 * value prints through its toString.
	 */
	private static Object convertValue(Object obj){
		Object ret = null;
		if (obj == null) {
			ret = "no value";
		} else if (obj instanceof DummyNull) {
			ret = "DummyNull";
		} else {
			ret = obj;
		}
		return ret;
	}



}
