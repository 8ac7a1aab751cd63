/*
 * Orders Resources by descending getPriority: compare returns 1 when the first has the lower
 * priority. So 10 versus 5 gives -1 and 10 sorts first, while equal priorities compare as 0.
 */
package jp.co.prinera.nj.transaction.impl;

import java.util.Comparator;

import jp.co.prinera.nj.transaction.Resource;

public class PrioritySortComparator implements Comparator {
    //戻り値：優先順番が高い順にソート
    public int compare(Object objOne, Object objTwo) {
        Resource _objOneResource = (Resource)objOne;
        Resource _objTwoResource = (Resource)objTwo;
        if (_objOneResource.getPriority() < _objTwoResource.getPriority()) {
            return 1;
        } else if (_objOneResource.getPriority() ==
                   _objTwoResource.getPriority()) {
            return 0;
        } else {
            return -1;
        }
    }
}
