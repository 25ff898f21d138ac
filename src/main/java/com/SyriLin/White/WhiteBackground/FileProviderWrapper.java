package com.SyriLin.White.WhiteBackground;

import android.support.v4.content.FileProvider;

/**
 * All behaviour comes from FileProvider; this class adds none.
 */
public class FileProviderWrapper extends FileProvider {
}
