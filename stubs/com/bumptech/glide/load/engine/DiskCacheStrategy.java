package com.bumptech.glide.load.engine;

/** Stand-in for Glide 3's DiskCacheStrategy: SOURCE keeps the fetched bytes on disk. */
public enum DiskCacheStrategy {
    SOURCE
}
