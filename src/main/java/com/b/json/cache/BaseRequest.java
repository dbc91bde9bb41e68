/*
 * Holds per-instance request parameters in a JsonParams tied to the instance's own queue;
 * getParams exposes that live map, not a copy.
 */
package com.b.json.cache;

import java.util.Map;

public abstract class BaseRequest<T extends BaseRequest>{

    /**
     * Each request builds its own queue.
     */
    final RequestQueue queue = new RequestQueue(20, 100, sdk.android.core.base.Sdk.getOption());

    final JsonParams params = new JsonParams(queue);

    Map<String, Object> getParams() {
        return params.data;
    }

}
