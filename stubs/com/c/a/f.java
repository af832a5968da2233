package com.c.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Stand-in for Gson (obfuscated com.c.a.f), over com.google.gson.Gson: a(json, cls) is fromJson. */
public class f {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            throw new v(e);
        }
    }
}
