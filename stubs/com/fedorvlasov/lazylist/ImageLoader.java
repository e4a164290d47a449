// Stand-in for the LazyList library's ImageLoader (outside code); the app only constructs it.
package com.fedorvlasov.lazylist;

import android.content.Context;

/**
 * Image loader of the LazyList library: only its constructor is used.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
