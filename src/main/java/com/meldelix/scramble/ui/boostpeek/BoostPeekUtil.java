/*
 * Converts boost types to JSON, one object per boost holding its key under "type", collected into
 * an array.
 */
package com.meldelix.scramble.ui.boostpeek;

import com.meldelix.scramble.game.BoostType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoostPeekUtil {
    public static JSONArray serializeBoosts(List<BoostType> boosts) {
        // A null list yields an empty array.
        if(boosts == null) { boosts = new ArrayList<BoostType>(); }
        
        JSONArray ret = new JSONArray();
        
        for(BoostType boostType : boosts) {
        	JSONObject boostJson = serializeBoost(boostType);
        	if(boostJson != null) {
                ret.put(boostJson);        		
        	}
        }
        
        return ret;
    }
    
    public static JSONObject serializeBoost(BoostType boostType) {
    	JSONObject ret = null;
    	try {
    		ret = new JSONObject();
    		// If put throws JSONException it is swallowed, and the object created above is
    		// returned without the type key.
    		ret.put("type", boostType.mKey);
        }
    	catch(JSONException e) {}
    	
    	return ret;
    }
}
