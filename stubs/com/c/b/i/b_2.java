package com.c.b.i;

import com.c.b.a_2;
import com.c.b.w;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

/** Stand-in for ZXing's QRCodeWriter (obfuscated com.c.b.i.b_2), over com.google.zxing's: a(...) is encode. */
public class b_2 {
    public com.c.b.c.b_2 a(String contents, a_2 format, int width, int height) throws w {
        try {
            return new com.c.b.c.b_2(new QRCodeWriter().encode(contents, BarcodeFormat.valueOf(format.name()), width, height));
        } catch (WriterException e) {
            throw new w(e);
        }
    }
}
