/*
 * Builds a target model from a source model by renaming attributes according to an
 * AbstractModelMap. Only source keys listed in the map's definitions are copied, each value passes
 * through convertObject, and atLastConvert may then adjust the result. Original and updated
 * attributes are mapped separately, so the target keeps the same split.
 */
package jp.co.prinera.nj.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModelMapper {

  /**
   * ビジネスオブジェクト建設
   * @param map マッピングルール
   * @return マッピングを実行
   * @throws Exception
   */
  public static AbstractModel createMapObject(AbstractModelMap map) throws Exception{

    //インスタンス取得
    AbstractModel toVO = map.getToObject();

    //オリジナルとアップデートにわけ、マッピング格納
    Map oHtTo = toVO.getOriginalMember();
    // The target's original map is used by reference, so mapping writes into it directly before
    // copyOriginalMember replaces it with a copy; a missing update map gets a fresh one.
    Map uHtTo = toVO.getUpdateMember();
    if(uHtTo == null){
      uHtTo = new HashMap();
    }

    //生成移し替え
    AbstractModel fromVO = map.getFromObject();

    // Updates are mapped only when the source has any; otherwise the target's update map is left
    // untouched.
    if(fromVO.getUpdateMemberSize() > 0){
      //データが書き変わっている場合はUpdateMapの方に設定をする
      Map oht = mapping(fromVO.getOriginalMember(), oHtTo, map);
      Map uht = mapping(fromVO.getUpdateMember(), uHtTo, map);
      toVO.copyOriginalMember(oht);
      toVO.copyUpdateMember(uht);
    }else{
      Map oht = mapping(fromVO.getOriginalMember(), oHtTo, map);
      toVO.copyOriginalMember(oht);
    }
    return toVO;
  }


  /**
   * ビジネスオブジェクト建設
   * @param from 移し替え元のFrom
   * @param to 移し替え先のHashMap
   * @param map マッピングルール定義
   * @return マッピングを実行
   * @throws Exception
   */
  private static Map mapping(Map from, Map to, AbstractModelMap map) throws Exception{

     Map ht = to;

     //マッピングパターン取得
     Map keyMap = map.getMapDefine();

     String strFrom = null;
     String strTo = null;
     Object obj = null;
     for(Iterator fromIterater = from.keySet().iterator(); fromIterater.hasNext();){
       // Keys are cast to String, so a source model with non-String keys fails here with
       // ClassCastException.
       strFrom = (String)fromIterater.next();
       strTo = (String)keyMap.get(strFrom);
       if(strTo == null){
         //マッピング対象となっていないので無視。
         continue;
       }

       //マッピング値を取得
       obj = from.get(strFrom);

       //マッピング値のチェック
       if(obj instanceof DummyNull){
         // Both branches hand the raw value, DummyNull included, to convertObject, which decides
         // what a null marker becomes.
         obj = map.convertObject(strFrom, strTo, obj);
       }else{
         //no change
         obj = map.convertObject(strFrom, strTo, from.get(strFrom));
       }

       ht.put(strTo, obj);
     }



     //最後の設定があれば
     if(!from.isEmpty()){
        map.atLastConvert(from, ht);
     }


    return ht;
  }


}
