package com.leanplum;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the context of a fired Leanplum action: the message's values over the action's
 * defaults.
 */
public class ActionContext {

    private final String mName;
    private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    ActionContext(String name, ActionArgs args, Map<String, ?> values) {
        mName = name;
        if (args != null) {
            mValues.putAll(args.mDefaults);
        }
        if (values != null) {
            mValues.putAll(values);
        }
    }

    public String actionName() {
        return mName;
    }

    public String stringNamed(String name) {
        Object value = mValues.get(name);
        return value == null ? null : value.toString();
    }
}
