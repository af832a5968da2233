package com.c.b;

/** Stand-in for ZXing's BarcodeFormat (obfuscated com.c.b.a_2); each constant names com.google.zxing.BarcodeFormat's. */
public enum a_2 {
    QR_CODE
}
