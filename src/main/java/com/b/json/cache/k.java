package com.b.json.cache;

/**
 * A named event; its parameters print as JSON.
 */
public class k extends BaseRequest<k> {

    public k(String name) {
        getParams().put("name", name);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
