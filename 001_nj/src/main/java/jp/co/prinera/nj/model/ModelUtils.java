/*
 * Static helpers over an AbstractModel's two member maps: an original map holding values as
 * loaded, and an update map holding pending changes, which may be null. A model counts as new when
 * its original map is empty. It counts as edited when the value under some update key differs from
 * the original value. Other helpers cancel changes, compare two models, and fold the update map
 * into one side, so the model reads either as new or as freshly loaded. DummyNull values mark
 * explicit nulls and are dropped or turned into null where values are read or compared.
 */
package jp.co.prinera.nj.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.prinera.nj.util.lang.StringUtility;

public final class ModelUtils {

	private ModelUtils() {}

	/**
	 * Discards all pending updates; a model that already has originals stops there. A new one is
	 * also rebuilt: a fresh instance gets the same original map, and its original and update
	 * members are then copied back onto the model.
	 */
	public static void cancelUpdate(AbstractModel model) {
		model.clearUpdateMember();
		if (!isNew(model)) {
			return;
		}

		AbstractModel tmpModel = (AbstractModel) model.newInstance();
		tmpModel.copyOriginalMember(model.getOriginalMember());

		copyMember(tmpModel, model);
	}

	/**
	 * Drops a single pending change; when it was the last one, the whole update member is cleared
	 * rather than left as an empty map.
	 */
	public static void cancelUpdate(AbstractModel model, String key) {
		Map update = model.getUpdateMember();
		if (update == null) {
			return;
		}
		if (update.containsKey(key)) {
			update.remove(key);
			if (update.size() == 0) {
				model.clearUpdateMember();
			}
		}
	}

	public static void copyMember(AbstractModel srcModel, AbstractModel destModel) {
		Map original = srcModel.getOriginalMember();
		Map update = srcModel.getUpdateMember();
		destModel.copyOriginalMember(original);
		destModel.copyUpdateMember(update);
	}

	/**
	 * Merges source originals and updates into one map, with update values winning, and gives it
	 * to the destination as its update member. For example, original {A=1, B=2} and update {B=3}
	 * give the destination update {A=1, B=3}, so every value is written as a change.
	 */
	public static void copyMemberNewInstace(AbstractModel srcModel, AbstractModel destModel) {
		Map original = new HashMap();
		original.putAll(srcModel.getOriginalMember());
		Map update = srcModel.getUpdateMember();
		if (update != null) {
			original.putAll(update);
		}
		destModel.copyUpdateMember(original);
	}

	public static boolean isNew(AbstractModel model) {
		Map original = model.getOriginalMember();
		return (original.size() > 0) ? false : true;
	}

	public static boolean isEditing(AbstractModel model) {
		Iterator keys = model.getUpdateMemberKeys();
		if (keys == null) {
			return false;
		}
		boolean blnEditing = false;
		Object key = null;
		while (keys.hasNext()) {
			key = keys.next();
			blnEditing = isEditing(model, key);
			if (blnEditing) {
				break;
			}
		}
		return blnEditing;
	}

	/**
	 * Rules per key: no original map counts as edited; no update map, or no new value for the key,
	 * counts as not edited; a new value where there was no original counts as edited.
	 */
	public static boolean isEditing(AbstractModel model, Object objKey) {
		Map original = model.getOriginalMember();
		Map update = model.getUpdateMember();
		if (original == null) { return true; }
		if (update == null) { return false; }
		Object oldValue = original.get(objKey);
		Object newValue = update.get(objKey);
		if ( (oldValue == null) && (newValue != null) ){
			return true;
		}
		if ( (oldValue != null) && (newValue == null) ){
			return false;
		}
		if ( (oldValue == null) && (newValue == null) ){
			return false;
		}
		//日付型の場合のみ特殊処理
		if (newValue.getClass().getName().equals("java.util.Date")) {
			Date date1 = (Date)oldValue;
			Date date2 = (Date)newValue;
			if (!date1.equals(date2)){
				return true;
			}
		}
		else{
			if (!StringUtility.toString(oldValue).equals(StringUtility.toString(newValue))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Works like isEditing, but keys listed in objWithOutKey are skipped, so a change made only to
	 * excluded keys reports false.
	 */
	public static boolean isEditingWithoutKeys(AbstractModel model, Object[] objWithOutKey) {
		Iterator keys = model.getUpdateMemberKeys();
		if (keys == null) {
			return false;
		}
		boolean blnEditing = false;
		Object key = null;
		//update メンバのキー分繰り返す
		while (keys.hasNext()) {
			//updateメンバのキーを取得
			key = keys.next();
			//updateの中で、objWithoutKeyと同一キーを持つかをチェック
			//存在しない場合、比較
			if (!existWithoutKey(objWithOutKey, key)) { //比較対象外のキーはスキップ
				//updateのキーに対して原始、更新データの値の比較
				blnEditing = isEditing(model, key);
				if (blnEditing) {
					break;
				}
			}
		}

		return blnEditing;
	}

	//除外キーの中に存在するかを返す
	private static boolean existWithoutKey(Object[] objWithoutKey, Object objKey) {
		// Matching calls equals on the update key, so keys are compared by value; an empty array
		// excludes nothing.
		for (int i = 0; i < objWithoutKey.length; i++) {
			if (objKey.equals(objWithoutKey[i])) {
				return true;
			}
		}
		return false;
	}



	/**
	 * Models match when their original maps hold the same entries and their update maps hold the
	 * same entries, where a null update map and an empty one count as equal. Equal sizes plus a
	 * one-way containsAll over the entry sets are enough to prove equality.
	 */
	public static boolean isSameMember(AbstractModel model1, AbstractModel model2) {
		Map original1 = model1.getOriginalMember();
		Map original2 = model2.getOriginalMember();
		Map update1 = model1.getUpdateMember();
		Map update2 = model2.getUpdateMember();
		boolean blnOriginalSame = false;
		boolean blnUpdateSame = false;
		if (update1 == null) {
			if (update2 == null || update2.size() == 0) {
				blnUpdateSame = true;
			} else {
				return false;
			}
		} else {
			if (update2 == null) {
				if (update1.size() != 0) {
					return false;
				}
				blnUpdateSame = true;
			}
		}
		if (original1.size() != original2.size()) {
			return false;
		}
		if (!blnUpdateSame && (update1.size() != update2.size())) {
			return false;
		}
		blnOriginalSame = original1.entrySet().containsAll(original2.entrySet());
		if (!blnUpdateSame) {
			blnUpdateSame = update1.entrySet().containsAll(update2.entrySet());
		}
		return (blnOriginalSame && blnUpdateSame);
	}

	/**
	 * Unlike isSameMember, this compares effective values: originals overlaid by updates, with
	 * null and DummyNull values removed. So a key set to DummyNull on one side and absent on the
	 * other still matches; the remaining values are compared with equals.
	 */
	public static boolean isEqualMember(AbstractModel model1, AbstractModel model2) {
		HashMap model1Member = createMemberMap(model1);
		HashMap model2Member = createMemberMap(model2);
		if (model1Member.size() != model2Member.size()) {
			return false;
		}
		Map.Entry model1MemberEntry = null;
		for (Iterator it = model1Member.entrySet().iterator(); it.hasNext();) {
			model1MemberEntry = (Map.Entry) it.next();
			if (!model1MemberEntry.getValue().equals(model2Member.get(model1MemberEntry.getKey()))) {
				return false;
			}
		}
		return true;
	}

	private static HashMap createMemberMap(AbstractModel model) {
		HashMap modelMember = new HashMap(model.getOriginalMember());
		if (model.getUpdateMember() != null) {
			modelMember.putAll(model.getUpdateMember());
		}
		Map.Entry entry = null;
		// Keys to drop are gathered first and removed after the loop, because removing from a
		// HashMap while iterating over its entry set would throw ConcurrentModificationException.
		ArrayList keys = new ArrayList();
		for (Iterator it = modelMember.entrySet().iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			if ((entry.getValue() instanceof DummyNull) || (entry.getValue() == null)) {
				keys.add(entry.getKey());
			}
		}
		for (int i = 0; i < keys.size(); i++) {
			modelMember.remove(keys.get(i));
		}

		return modelMember;
	}

	/**
	 * Reads only the original value, ignoring any pending update, and turns a DummyNull marker
	 * into null.
	 */
	public static Object getBeforeUpdateData(AbstractModel model1, String strKey) {
		Map original1 = model1.getOriginalMember();
		Object ret = original1.get(strKey);
		return (ret instanceof DummyNull) ? null : ret;
	}

	/**
	 * Writes straight into the map returned by getOriginalMember, leaving the update map
	 * untouched.
	 */
	public static void setValueInOriginalMember(AbstractModel model1, String strKey, Object objVal) {
		Map original1 = model1.getOriginalMember();
		original1.put(strKey, objVal);
	}


	/**
	 * Turns the model into a new one: originals overlaid with updates become the update member,
	 * then the original member is cleared. The merge happens inside the map returned by
	 * getOriginalMember, which must be a HashMap or the cast fails.
	 */
	public static void copyMemberNewInstace(AbstractModel srcModel) {
		HashMap original = (HashMap) srcModel.getOriginalMember();
		Map update = srcModel.getUpdateMember();
		if (update != null) {
			original.putAll(update);
		}
		srcModel.copyUpdateMember(original);
		srcModel.clearOriginalMember();
	}

	/**
	 * The reverse fold: updates are merged into the originals and the update member is cleared, so
	 * the merged values become the loaded state.
	 */
	public static void copyMemberSearchAfterInstace(AbstractModel srcModel) {
		HashMap original = (HashMap) srcModel.getOriginalMember();
		Map update = srcModel.getUpdateMember();
		if (update != null) {
			original.putAll(update);
		}
		srcModel.copyOriginalMember(original);
		srcModel.clearUpdateMember();
	}




}
