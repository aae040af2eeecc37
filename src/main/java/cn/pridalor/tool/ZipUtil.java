/*
 * Extracts a zip archive entry by entry into a target folder. It writes each file through one
 * shared 8 KB buffer and closes the archive even when extraction throws. I/O errors reach the
 * caller.
 */
package cn.pridalor.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * Unzips zipPath into outPath, folders included.
     */
    public static void UnZipFolder(String zipPath, String outPath) throws IOException {
        File outDir = new File(outPath);
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names resolve against outDir, so "Data/config.txt" lands at
                // outPath/Data/config.txt.
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created for every file because an archive need not list a folder
                // entry before that folder's files.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
