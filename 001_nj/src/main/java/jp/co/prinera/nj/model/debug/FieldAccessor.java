package jp.co.prinera.nj.model.debug;

import java.lang.reflect.Field;

/**
 * FieldAccessor は、対象オブジェクトのメンバフィールド値を取得します。
 * 派生クラスから、Ｓｕｐｅｒクラスに対してリフレクションを行います。
 */
public final class FieldAccessor {

	/**
	 * メンバのアクセスを行います。
	 * @param obj 対象オブジェクト
	 * @param fieldName メンバ名
	 * @return 対象オブジェクトのメンバ値
	 */
	public static Object get(Object obj, String fieldName) {
		// Only fields declared on the runtime class itself are found, not inherited ones.
		Object objVal = getFieldObject(obj, obj.getClass(), fieldName);
		return objVal;
	}

	/**
	 * メンバのアクセスを行います。
	 * @param obj 対象オブジェクト
	 * @param targetClassName 対象オブジェクトのリフレクション開始クラス名
	 * @param fieldName メンバ名
	 * @return 対象オブジェクトのメンバ値
	 */
	public static Object get(Object obj, String targetClassName, String fieldName) {
		// Walks up to the named class. If no class matches, the walk stops at Object, where the
		// field lookup fails and throws.
		Class clazz = obj.getClass();
		while (true) {
			if (("java.lang.Object").equals(clazz.getName())) {
				break;
			}
			if (targetClassName.equals(clazz.getName())) {
				break;
			}
			clazz = clazz.getSuperclass();
		}
		Object objVal = getFieldObject(obj, clazz, fieldName);
		return objVal;
	}

	/**
	 * Any reflection failure is printed and rethrown as an unchecked exception naming the field.
	 */
	private static Object getFieldObject(Object obj, Class clazz, String fieldName) {
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(obj);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException("フィールド(" + fieldName + ")にアクセスできません。");
		}
	}
}
