// Stand-in for the support library's ContextCompat under its obfuscated name android.support.v4.content.d.
package android.support.v4.content;

import android.content.Context;

public class d extends ContextCompat {

    /** checkSelfPermission */
    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
