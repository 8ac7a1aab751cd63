/*
 * Stores a model's attributes in two maps: _original holds the values the model was built with,
 * and _update, created on the first set, holds only the changed keys. get reads _update first and
 * falls back to _original, so original values survive and changes can be inspected or copied
 * separately. A null written by set is stored as the shared DummyNull marker, which lets a key
 * explicitly set to null hide its original value. Package-level copy methods let ModelMapper fill
 * both maps from outside.
 */
package jp.co.prinera.nj.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Model実装の元となる抽象クラス
 */
@XmlRootElement(namespace="http://model.nj.example/")
@XmlType(namespace="http://model.nj.example/")
public abstract class AbstractModel implements Serializable{

	static final long serialVersionUID = 5469878912300472374L;

	//Modelの内容ハッシュ、Model生成時オリジナル内容
	private Map _original = new HashMap();

	//Modelの内容ハッシュ（変更分のみ格納）
	private Map _update = null;

	/**
	 * Creates another object of the runtime class through its no-argument constructor; both
	 * reflective failures become UnsupportedOperationException, so a subclass without an
	 * accessible constructor must override this.
	 */
	public Object newInstance(){
		try{
			return getClass().newInstance();
		} catch(InstantiationException ie){
			throw new UnsupportedOperationException(getClass() + "にpublicなデフォルトコンストラクタが定義されていません。publicなデフォルトコンストラクタを定義するか、newInstance()メソッドをオーバーライドしてください：" + ie);
		} catch(IllegalAccessException iae){
			throw new UnsupportedOperationException(getClass() + "にpublicなデフォルトコンストラクタが定義されていません。publicなデフォルトコンストラクタを定義するか、newInstance()メソッドをオーバーライドしてください：" + iae);
		}
	}

	/**
	 * Modelの属性をセットする。
	 *
	 * @param key キー値
	 * @param value 値
	 */
	public final void set(Object key, Object value){
		if(_update == null){
			_update = new HashMap();
		}
		// Storing the marker instead of null keeps containsKey true, so get returns null rather
		// than the original value. Example: with original {a=1}, set("a", null) followed by
		// get("a") yields null, not 1.
		if(value == null){
			DummyNull dNull = DummyNull.getInstance();
			_update.put(key, dNull);
			return;
		}
		_update.put(key, value);
	}



	/**
	 * Modelの属性を取得する。
	 *
	 * @param key キー値
	 * @return 値
	 */
	public final Object get(Object key){
		Object originalValue;
		if(_update == null){
			originalValue = _original.get(key);
		}else{
			if(_update.containsKey(key)) {
				originalValue = _update.get(key);
			}else{
				originalValue = _original.get(key);
			}
		}

		//_update・_originalにDummyNullは設定されている場合は、nullに変換して返す。
		if(originalValue instanceof DummyNull){
      return null;
		}
		return originalValue;
	}

	/**
	 * Modelの生成時属性内容の取得。<br>
	 *
	 * @return 属性内容のMapオブジェクト
	 */
	public final Map getOriginalMember(){
		return _original;
	}

	/**
	 * Modelの更新属性内容の取得。
	 *
	 * @return 属性内容のMapオブジェクト
	 */
	public final Map getUpdateMember(){
		// Returns the live map, or null when nothing has been set since construction or the last
		// initializeModel.
		return _update;
	}

	/**
	 * Modelの更新属性キー一覧の取得
	 *
	 * @return キー値のIteratorオブジェクト
	 */
	public final Iterator getUpdateMemberKeys(){
		// Returns null rather than an empty iterator when there are no updates, so callers must
		// check for null.
		if(_update == null || _update.size() == 0){
			return null;
		}
    return _update.keySet().iterator();
	}

	/**
	 * Modelのオリジナル属性キー一覧の取得
	 *
	 * @return キー値のIteratorオブジェクト
	 */
	public final Iterator getOriginalMemberKeys(){
    return _original.keySet().iterator();
	}
	/**
	 * Model初期属性数を取得
	 * @return 初期属性数
	 */
	public final int getOriginalMemberSize(){
		return _original.size();
	}
	/**
	 * Model更新属性数を取得
	 * @return 更新属性数
	 */
	public final int getUpdateMemberSize(){
		if(_update == null){
			return 0;
		}
		return _update.size();
	}



	/**
	 * Modelの初期化。<br>
	 * 既存のModel属性を破棄し、新規属性データで初期化します。
	 *
	 * @param newMember 新属性内容のMapオブジェクト
	 */
	public final void initializeModel(Map newMember){
		// Copies the given map, so later changes to the caller's map do not reach the model, and
		// discards all pending updates.
		_original = new HashMap(newMember);
		_update = null;
	}


	/**
	 * 更新属性内容のクリア。
	 */
	final void clearUpdateMember(){
		if(_update == null){
			return;
		}
		_update.clear();
		_update = null;
	}

	/**
	 * 初期属性内容のクリア。
	 */
	final void clearOriginalMember(){
		_original.clear();
	}


	/**
	 * 初期属性のセット。<br>
	 * MapからModelに直接設定します。
	 *
	 * @param member 属性内容のMapオブジェクト
	 */
	void copyOriginalMember(Map member){
		_original = new HashMap(member);
	}
	/**
	 * 更新属性のセット。<br>
	 * MapからModelに直接設定します。
	 *
	 * @param member 属性内容のMapオブジェクト
	 */
	void copyUpdateMember(Map member){
		// Clearing first empties the previous map in place, and a caller still holding it from
		// getUpdateMember will see it empty.
		if(_update != null){
			//すでにMemberを持っている場合、一度クリア
			_update.clear();
		}
		if(member == null){
			//新しくセットするMemberがnullの場合
			_update = null;
			return;
		}
		_update = new HashMap(member);
	}

}
