package com.leanplum;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Leanplum's action argument definitions: names with their default values.
 */
public class ActionArgs {

    final Map<String, Object> mDefaults = new LinkedHashMap<String, Object>();

    public <T> ActionArgs with(String name, T defaultValue) {
        mDefaults.put(name, defaultValue);
        return this;
    }
}
