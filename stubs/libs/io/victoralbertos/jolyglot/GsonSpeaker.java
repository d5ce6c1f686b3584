package io.victoralbertos.jolyglot;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for Jolyglot's GsonSpeaker (not served by any registry): the JSON mapper RxCache
 * stores its entries with, handed on to Gson.
 */
public class GsonSpeaker {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
