/*
 * Serves as the placeholder stored in model maps where an attribute has been set to null.
 */
package jp.co.prinera.nj.model;

import java.io.Serializable;

/**
 *   Modelの属性にnullを更新できるよう、nullの代わりに
 *   このクラスをHashMap内に格納する。
 */
public class DummyNull implements Serializable{

	static final long serialVersionUID = -8265819743586258306L;

	private int dummy = 34523432;

	private static final DummyNull _instance = new DummyNull();

	public static DummyNull getInstance() {
		return _instance;
	}



	/**
	 * equalsメソッド.
	 * <br>
	 * @param obj 比較オブジェクト.
	 * @return true = 比較オブジェクトがDummyNullである.
	 */
	public boolean equals(Object obj){
		// Any two DummyNull objects are equal, and hashCode returns one fixed field value, so
		// copies made by serialization still match the shared instance.
		if (obj instanceof DummyNull) {
			return true;
		}
		return false;
	}
  public int hashCode() {
      return dummy;
  }
}
