/*
 * Keeps targeting key-value pairs in a map and exports them into a plain Map, as
 * BaseAdSlotController does before evaluating client targeting, or into a JSONObject. Each value
 * writes itself under its own key, and adding an existing key replaces its value.
 */
package com.meldelix.sdk.mobileads;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a map of targeting key-value pairs.
 */
public class AdTargetingParameters {
  private final Map<String, AdTargetingValue> mParameters;

  public AdTargetingParameters() {
    mParameters = new HashMap<String, AdTargetingValue>();
  }

  /**
   * Adopts the given map as is, so later add and remove calls also change the caller's map.
   */
  AdTargetingParameters(Map<String, AdTargetingValue> map) {
    mParameters = map;
  }

  /**
   * A null argument returns this same object; otherwise a new object results, and on key clashes
   * the argument wins: {a:1,b:2} merged with {b:3} gives {a:1,b:3}.
   */
  AdTargetingParameters merge(AdTargetingParameters otherTargetinParams) {
    if (otherTargetinParams == null)
      return this;

    AdTargetingParameters result = new AdTargetingParameters();
    result.mParameters.putAll(mParameters); // Include all of our own.
    result.mParameters.putAll(otherTargetinParams.mParameters); // Now add/replace all others.
    return result;
  }

  void add(String key, AdTargetingValue value) {
    mParameters.put(key, value);
  }

  void remove(String key) {
    mParameters.remove(key);
  }

  void removeAll() {
    mParameters.clear();
  }

  Iterable<String> keys() {
    return mParameters.keySet();
  }

  AdTargetingValue getTargetingValue(String key) {
    return mParameters.get(key);
  }

  void addToMap(Map<String, Object> dict) {
    final Set<String> keys = mParameters.keySet();
    if (keys != null) {
      for (String key : keys) {
        AdTargetingValue value = mParameters.get(key);
        value.addToMap(key, dict);
      }
    }
  }

  void addToJSON(JSONObject jsonObj) {
    final Set<String> keys = mParameters.keySet();
    if (keys != null) {
      for (String key : keys) {
        AdTargetingValue value = mParameters.get(key);
        try {
          value.addToJSON(key, jsonObj);
        } catch (JSONException e) {
          // Skip bogus property
        }
      }
    }
  }
}
