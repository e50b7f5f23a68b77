package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * Stand-in for the PDF viewer library's scroll handle, which no registry here serves: it shows
 * nothing.
 */
public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
