/*
 * Appends text to files in the app's external files directory and deletes named files; LogFileMgr
 * uses these to write session logs and remove old ones.
 */
package sdk.logging;

import android.content.Context;

import app.support.Logger;

import java.io.File;
import java.io.RandomAccessFile;

public class FileSaveUtil {
    public static void writeFile(Context context, String fileName, String content) {
        
        // Each call adds one trailing newline to the content.
        String str = content + "\n";
        try {
            String FILE_PATH = context.getExternalFilesDir(null).toString();
            Logger.logError("FileSaveUtil", "---writeFile FILE_PATH: " + FILE_PATH);

            Logger.logError("FileSaveUtil", "---writeFile fileName: " + fileName);
            File file = new File(FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
                // If the directory still cannot be created, the write is dropped without any
                // report.
                if (!file.exists()) {
                    return;
                }
            }
            File logFile = new File(FILE_PATH, fileName);

            // Opening in rw mode creates the file if it is absent, and seeking to its length turns
            // the write into an append. The bytes use the platform default charset.
            try (RandomAccessFile raf = new RandomAccessFile(logFile, "rw")) {
                // 将记录指针移动到该文件的最后
                raf.seek(logFile.length());
                // 向文件末尾追加内容
                raf.write(str.getBytes());
            }
        } catch (Exception e) {
            // Any failure, including a null directory from getExternalFilesDir, is only logged.
            e.printStackTrace();
            Logger.logError("FileSaveUtil", "writeFile Exception");
        }
    }

    public static void deleteFile(String path, String fileName) {
        Logger.logError("FileSaveUtil", "fileName: " + fileName);
        File fileLog = new File(path, fileName);
        //判断文件是否存在，存在则删除
        if (fileLog.exists()) {
            Logger.logError("FileSaveUtil", "file.delete()");
            fileLog.delete();
        }
    }
}
