package com.gg.util;

import android.support.v4.content.FileProvider;

/**
 * The pictures' FileProvider (authority <package>.fileprovider): Android tells providers apart by
 * class, so the second authority needs a class of its own.
 */
public class PhotoFileProvider extends FileProvider {
}
