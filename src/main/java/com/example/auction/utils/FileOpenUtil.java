/*
 * Builds an ACTION_VIEW intent for a local file. The MIME type comes from the file's extension,
 * and the file URI scheme depends on the API level.
 */
package com.example.auction.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.example.auction.app.CustomApplication;

import java.io.File;
import java.util.Locale;

/**
 * 按文件类型生成打开文件的 Intent（下载的 apk 即为安装）
 */
public class FileOpenUtil {

    public static final String AUTHORITY = "com.example.auction.FileProvider";

    public static Intent openFile(String filePath) {
        File file = new File(filePath);
        String name = file.getName();
        // Takes the text after the last dot, lower-cased. With no dot, lastIndexOf is -1, so the
        // whole name is used as the extension.
        String end = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = "apk".equals(end) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the intent to be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(CustomApplication.getAppContext(), AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        return intent;
    }
}
