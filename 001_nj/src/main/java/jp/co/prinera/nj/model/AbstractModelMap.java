package jp.co.prinera.nj.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Modelを別のModelに変換するマップ定義のベースクラス<br>
 */
public abstract class AbstractModelMap {

  /**
   * Holds source attribute name to target attribute name. A second define for the same source name
   * replaces its target.
   */
  private Map mapDefine = new HashMap();

  AbstractModel _from = null;


  public AbstractModelMap(){}

  public AbstractModelMap(AbstractModel from){
    _from = from;
  }

  /**
   * FromのModel取得
   * @return FromのModel
   */
  public AbstractModel getFromObject(){
    return _from;
  }
  /**
   * FromのModelを別途セットする。
   * @param from FromのModel
   */
  public void setFromObject(AbstractModel from){
    _from = from;
  }
  /**
   *  戻り用のModel取得
   * @return 戻り用のModelのOBJECT
   */
  public abstract AbstractModel getToObject();


  /**
   *マッピング対象を定義する。
   * 以下のように指定する。
   * <PRE>
   *
   *      public void mappingDefine(){
   *          define("co_id", "co_id");
   *          define("br_id", "br_id");
   *      }
   * </PRE>
   */
   public abstract void mappingDefine();


  /**
   * コンバート可能な値を、コンバートして返す。
   *
   * @param strFrom 変換元名称
   * @param strTo 変換先名称
   * @param value 変換元の値
   * @return 　変換後の値
   */
  public abstract Object convertObject(String strFrom, String strTo, Object value);

  /**
   * マッピング後に再度値設定したい場合、最後にこのメソッドが呼ばれる
   *
   * @param from 変換元の属性内容
   * @param to 変換先の属性内容
   */
  public abstract void atLastConvert(Map from, Map to);


  /************************************************** 以下は定義エンジンなので触るな ***********************/

  /**
   * HashMap構成するキーマップを定義する<br>
   *
   * @param strFrom
   * @param strTo
   */
  protected void define(String strFrom, String strTo){
    mapDefine.put(strFrom, strTo);
  }

  /**
   * mappingDefine runs on every call and puts into the same map again. Repeats only overwrite, so
   * redefinitions are harmless, but entries are never removed.
   */
  Map getMapDefine(){
    mappingDefine();
    return mapDefine;
  }


}
