/*
 * Wraps the top level of a parsed JSON document, a map or a list, in one field; toString delegates
 * to String.valueOf of it.
 */
package jp.co.bradavio.AIBeaconSDK;

import java.util.HashMap;
import java.util.List;

/** JSONのトップレベル (オブジェクトはHashMap、配列はList)
 */
class AIJSONObject {
    final Object object;

    AIJSONObject(HashMap<String, Object> map) {
        this.object = map;
    }

    AIJSONObject(List<Object> list) {
        this.object = list;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
