package com.c.b;

/** Stand-in for ZXing's WriterException (obfuscated com.c.b.w), carrying the real one as its cause. */
public class w extends Exception {
    public w(Throwable cause) {
        super(cause);
    }
}
