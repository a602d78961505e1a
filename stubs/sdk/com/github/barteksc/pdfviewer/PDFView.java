/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer, a pdfium renderer served by no
 * registry): it renders nothing; it takes the file and, once loaded, shows its name and size as text.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void resetZoom() {
    }

    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        // The real type is ScrollHandle; the app passes null (no scroll handle).
        public Configurator scrollHandle(Object handle) {
            return this;
        }

        // The view is updated on the UI thread, as the real viewer renders asynchronously.
        public void load() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setText(file.getName() + "（" + file.length() + " 字节）");
                }
            });
        }
    }
}
