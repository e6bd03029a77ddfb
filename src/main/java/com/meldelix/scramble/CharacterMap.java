/*
 * Builds a map from each key of a JSON object to its array converted to a list of strings, then
 * answers per-column lookups against it. Each key's list acts as a row, indexed by column.
 */
package com.meldelix.scramble;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CharacterMap {

    private final static String TAG = CharacterMap.class.getSimpleName();

    private Map<String, List<String>> characters;

    // Constructor
    public CharacterMap(JSONObject jsonObject) {
        try {
            // The map is created before any parsing, so it is non-null even when a later key
            // fails; on a JSONException the entries added before the bad key remain.
            this.characters = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                this.characters.put(key, JsonUtils.toStringList(jsonObject.getJSONArray(key)));
            }
        } catch (JSONException exp) {
            SupportLogger.logError(TAG, "HSCharacters constructor error : " + exp.getMessage());
        }
    }

    // Methods
    public boolean hasCharacter(String key, int columnIndex) {
        List<String> array = this.characters.get(key);
        // A column counts as present only when the key exists, the index is below the list size
        // and the string there is non-empty.
        return (array != null && columnIndex < array.size()) && (array.get(columnIndex).length() > 0);
    }

    public String getCharacter(String key, int columnIndex) {
        List<String> array = this.characters.get(key);
        String value = "";
        if (array != null) {
            // An unknown key yields the empty string, but the column index is not range-checked
            // here, so hasCharacter is the guard for it.
            value = array.get(columnIndex);
        }
        return value;
    }

}
