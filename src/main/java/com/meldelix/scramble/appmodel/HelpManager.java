package com.meldelix.scramble.appmodel;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.helpshift.support.SupportActivity;
import com.meldelix.scramble.ChatLaunchOption;
import com.meldelix.scramble.ChatLaunchable;
import com.meldelix.scramble.ChatMultiOption;
import com.meldelix.scramble.ChatOptionsRegistry;
import com.meldelix.scramble.datamodel.WFAppConfig;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Help: opens the customer-support screen (the support SDK's conversation host), where the user
 * starts or continues a conversation with support, or first picks one of the chat launch options
 * that the config names ("chat_launch_options": [{optionId, optionTitle, metadata} or
 * {optionId, optionTitle, options: [...]}]).
 */
public class HelpManager {
    private static final Gson CHAT_OPTIONS_GSON = new GsonBuilder().registerTypeAdapter(ChatLaunchable.class, new JsonDeserializer<ChatLaunchable>() {
        @Override
        public ChatLaunchable deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return context.deserialize(json, json.getAsJsonObject().has("options") ? ChatMultiOption.class : ChatLaunchOption.class);
        }
    }).create();

    public void showHelp(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        String options = WFAppConfig.getString("chat_launch_options", null);
        ChatOptionsRegistry.setOptions(options == null ? null
                : CHAT_OPTIONS_GSON.<List<ChatLaunchable>>fromJson(options, new TypeToken<List<ChatLaunchable>>() { }.getType()));
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }
}
