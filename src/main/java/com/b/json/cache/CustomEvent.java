package com.b.json.cache;

/**
 * A named event; its parameters print as JSON.
 */
public class CustomEvent extends BaseRequest<CustomEvent> {

    public CustomEvent(String name) {
        getParams().put("name", name);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
