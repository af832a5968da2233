package com.c.b.c;

import com.google.zxing.common.BitMatrix;

/** Stand-in for ZXing's BitMatrix (obfuscated com.c.b.c.b_2), over com.google.zxing's: f() width, g() height, a(x, y) get. */
public class b_2 {
    private final BitMatrix matrix;

    public b_2(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public int f() {
        return matrix.getWidth();
    }

    public int g() {
        return matrix.getHeight();
    }

    public boolean a(int x, int y) {
        return matrix.get(x, y);
    }
}
