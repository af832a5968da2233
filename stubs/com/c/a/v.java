package com.c.a;

import com.google.gson.JsonParseException;

/** Stand-in for Gson's JsonSyntaxException (obfuscated com.c.a.v), carrying the real one as its cause. */
public class v extends JsonParseException {
    public v(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
