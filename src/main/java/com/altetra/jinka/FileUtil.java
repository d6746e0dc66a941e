/*
 * Static helpers for bytes and images. getImage reads a local file fully into memory, and getFile
 * downloads a URL into memory with an HTTP GET. saveImageToGallery decodes bytes to a bitmap,
 * writes it as a JPEG under a directory whose path is the public Downloads path with "LS"
 * appended, then registers it with MediaStore. The byte arrays from the two readers can be passed
 * straight to saveImageToGallery. The readers pass errors on as IOException, while the saver
 * catches them and returns null.
 */
package com.altetra.jinka;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
    /**
     * 读取本地文件的全部内容
     *
     * @param url 本地文件路径
     * @return 返回文件的二进制格式
     * @throws IOException 文件读取错误异常
     */
    public static byte[] getImage(String url) throws IOException {
        // A missing path throws FileNotFoundException, a subclass of IOException, here, before any
        // stream is open.
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(url));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
        // Copies in 2048-byte chunks until read returns -1. The output buffer starts at 1024 bytes
        // and grows as needed, and an empty file yields an empty array.
        byte[] buffer = new byte[2048];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * 该函数可以根据网址 例如 www.baidu.com 获取该网址的文件
     * 图片，文件，网页等
     *
     * @param urlPath 文件地址
     * @return 返回文件的二进制格式
     * @throws IOException 文件下载错误异常
     */
    public static byte[] getFile(String urlPath) throws IOException {
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // Only the connect timeout is set, to 4000 ms, so reads use the connection's default read
        // timeout.
        conn.setConnectTimeout(4000);
        // For an HTTP error status, getInputStream throws an IOException instead of returning a
        // stream.
        InputStream inputStream = conn.getInputStream();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            // The finally block closes the stream and releases the connection whether or not
            // reading fails.
            inputStream.close();
            conn.disconnect();
        }
        return outputStream.toByteArray();
    }

    public static File saveImageToGallery(Context context, byte[] bmp, String key) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
        // 首先保存图片
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is key, then a 14-digit yyyyMMddHHmmss timestamp, then ".JPEG". Key "img" gives
        // "img", those 14 digits and ".JPEG". Two saves with the same key in the same second get
        // the same name.
        String fileName = key + simpleDateFormat.format(new Date()) + ".JPEG";
        File appDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + "LS");
        if (!appDir.exists()) {
            // mkdir creates only the last path element, not any missing parent directories.
            appDir.mkdir();
        }
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality is 80 on the 0–100 JPEG scale, and flush pushes buffered bytes out
                // before the close in finally.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // 其次把文件插入到系统图库
            try {
                // insertImage adds the file to the media store. Its FileNotFoundException is
                // caught on its own, so the saved file is still returned.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            System.out.println("发送广播通知系统图库刷新数据");
        } catch (IOException e) {
            e.printStackTrace();
            // Writing failed, so there is no saved file to return.
            return null;
        }
        return file;
    }
}
