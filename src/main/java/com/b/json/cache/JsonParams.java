/*
 * Stores request parameters in a ConcurrentHashMap, which rejects null keys and values, and prints
 * them as a JSON object string.
 */
package com.b.json.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class JsonParams {

    final Map<String, Object> data = new ConcurrentHashMap<>();
    final RequestQueue queue;

    public JsonParams(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public String toString() {
        return new JSONObject(data).toString();
    }

}
