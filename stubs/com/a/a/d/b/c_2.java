package com.a.a.d.b;

/** Stand-in for Glide 3's DiskCacheStrategy (obfuscated com.a.a.d.b.c_2): SOURCE keeps the fetched bytes on disk. */
public enum c_2 {
    SOURCE
}
