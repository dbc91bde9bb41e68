package com.b.json.cache;

import java.util.Map;

public abstract class BaseRequest<T extends BaseRequest>{

    /**
     * Each request builds its own queue; 10 * 2 gives 20.
     */
    final RequestQueue queue = new RequestQueue(10 * 2,100, sdk.android.core.base.Sdk.getOption());

    final JsonParams params = new JsonParams(queue);

    Map<String, Object> getParams() {
        return params.data;
    }

}
