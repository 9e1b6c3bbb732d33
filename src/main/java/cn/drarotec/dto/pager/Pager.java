/*
 * Implementations turn their paging state into query-string key/value pairs.
 */
package cn.drarotec.dto.pager;

import java.util.Map;

public interface Pager {
    //生成query参数
    Map<String, String> QueryParams();

}
