/*
 * Wraps java.io.File calls for creating, deleting, listing, sorting and writing files, and reports
 * success as a boolean instead of throwing. Writing goes through writeTextWithCharset, which
 * creates a missing file through createFile, which in turn creates parent directories through
 * makeDirs. deleteDirectory and deleteFile recurse together to empty a tree before its root is
 * removed. The static helpers keep no state, and testWrite drives writeText in a loop.
 */
package app.file;

import app.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtil {

    public FileUtil() {

    }

    /**
     * 给定目录，创建目录
     */
    public boolean makeDirs(String dirPath) {
        // A null path returns false. An existing path returns true whether it is a directory or a
        // regular file, and mkdirs creates every missing parent in one call.
        boolean result = false;
        if (dirPath != null) {
            File dest = new File(dirPath);


            if (dest.exists()) {
                result = true;
            } else {
                result = dest.mkdirs();
            }
        }

        return result;
    }

    /**
     * 删除目录
     */
    public boolean deleteDirectory(String dirPath) {
        boolean result = true;

        // A null dirPath throws NullPointerException here. File drops the trailing separator
        // again, so "a/b" and "a/b/" name the same directory.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        File[] fileList = dirFile.listFiles();
        // listFiles returns null on an I/O error or a denied read, which counts as a failed
        // delete.
        if (fileList == null) {
            return false;
        }

        // Children are removed depth first, and anything that is not a regular file goes through
        // the recursive branch. The loop stops at the first child that cannot be removed, and the
        // directory itself is then left in place.
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isFile()) {
                result = deleteFile(fileList[i].getAbsolutePath());
                if (!result) {
                    break;
                }

            } else {
                result = deleteDirectory(fileList[i].getAbsolutePath());
                if (!result) {
                    break;
                }
            }
        }

        boolean isDel = result && dirFile.delete();
        return isDel;
    }

    /**
     * 删除文件
     */
    public boolean deleteFile(String filePath) {
        File dest = new File(filePath);

        return deleteFile(dest);

    }

    /**
     * 给定文件，创建文件
     */
    public boolean createFile(File dest) {
        // getParent is null for a bare name such as "a.txt", and makeDirs(null) returns false, so
        // such a path fails here.
        String filePath = dest.getParent();
        boolean bCreateDir = makeDirs(filePath);
        if (!bCreateDir) {
            Logger.debug("acme_tag_andcomlib_FileCfg", "make parent dir :" + filePath + " error");
            return false;
        }
        try {
            // An existing path, even a directory, returns true without creating anything.
            // IOException or SecurityException from createNewFile becomes false.
            if (dest.exists()) {
                return true;
            } else {
                return dest.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 给定路径，创建文件
     */
    public boolean createFile(String dirPath) {

        File dest = new File(dirPath);
        return createFile(dest);

    }

    /**
     * 删除文件
     */
    public boolean deleteFile(File dest) {
        boolean bdel = false;
        // Only regular files are removed. A directory or a missing path yields false, and the
        // result is logged either way.
        if (dest.isFile() && dest.exists()) {
            bdel = dest.delete();
        }
        Logger.debug("acme_tag_andcomlib_FileCfg", "rmFile " + dest.getAbsolutePath() + " " + bdel);
        return bdel;

    }

    /**
     * Copies the list and exchange-sorts it ascending, reading length() from disk at every
     * comparison. For lengths 30, 10, 20, the first pass gives 10, 30, 20 and the second gives 10,
     * 20, 30. Equal lengths are not swapped, and an empty list gives an empty array.
     */
    public static File[] sortBySize(ArrayList<File> list) {
        int size = list.size();
        File[] fileList = new File[size];
        for (int i = 0; i < size; i++) {
            fileList[i] = list.get(i);
        }
        for (int i = 0; i < fileList.length - 1; i++) {
            for (int j = i + 1; j < fileList.length; j++) {
                if (fileList[i].length() > fileList[j].length()) {
                    File temp = fileList[i];
                    fileList[i] = fileList[j];
                    fileList[j] = temp;
                }
            }
        }

        for (int i = 0; i < size; i++) {
            Logger.debug("acme_tag_andcomlib_FileCfg", "file: " + fileList[i].getAbsolutePath() + " ;length:" + fileList[i].length());
        }
        return fileList;
    }

    /**
     * Appends every non-directory entry under destDir to fList, depth first, in the unspecified
     * order of listFiles. A path that is unreadable or not a directory adds nothing.
     */
    public static void listFilesRecursive(String destDir, ArrayList<File> fList) {
        File f = new File(destDir);
        File[] files = f.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                String dirPath = file.getAbsolutePath();
                listFilesRecursive(dirPath, fList);
            } else {
                fList.add(file);
            }
        }
    }

    /**
     * 按类型生成测试用字节数组
     */
    public static byte[] createBytes(int bt, int iType) {

        // An iType outside 1 to 4 returns the array as allocated, all zero. A negative bt throws
        // NegativeArraySizeException.
        byte[] bytes = new byte[bt];
        // 初始化内容
        switch (iType) {
            /*
             * 填充 0xff
             */
            case 1:
                for (int i = 0; i < bytes.length; i++) {
                    byte bb = (byte) (0xff);
                    bytes[i] = bb;
                }

                break;
            /*
             * 填充 下标 % 0x100
             */
            case 2:
                for (int i = 0; i < bytes.length; i++) {
                    byte bb = (byte) (i % 0x100);
                    bytes[i] = bb;
                }

                break;
            /*
             * 填充 0
             */
            case 3:
                for (int i = 0; i < bytes.length; i++) {
                    byte bb = (byte) (0);
                    bytes[i] = bb;
                }

                break;
            /*
             * 填充 随机数
             */
            case 4:
                for (int i = 0; i < bytes.length; i++) {
                    // The product lies in [0, 2560), and % 256 brings it into [0, 256). The cast
                    // truncates and wraps values above 127, so 200.7 becomes -56.
                    byte bb = (byte) (Math.random() * 10 * 256 % (256));
                    bytes[i] = bb;
                }

                break;
            default:
                break;
        }

        return bytes;
    }

    public static boolean bytesEqual(byte[] s1, byte[] s2) {
        return Arrays.equals(s1, s2);
    }


    /**
     * 文件是否存在
     */
    public boolean fileExists(String fPath) {
        return fileExists(new File(fPath));
    }

    /**
     * 文件是否存在
     */
    public boolean fileExists(File file) {
        return file.exists();
    }


    /**
     * 以文本格式 写入 内容
     */
    public boolean writeText(String fPath, String sContent, boolean append) {
        return writeTextWithCharset(fPath, sContent, append, "utf-8");
    }

    /**
     * 以文本格式 写入 内容
     */
    public boolean writeTextWithCharset(String fPath, String sContent, boolean append, String sCharset) {
        OutputStreamWriter osw = null;
        FileOutputStream fos = null;
        // A missing file and its parents are created first, so a failure there returns false
        // before any stream opens.
        boolean bFile = fileExists(fPath);
        if (!bFile) {
            Logger.debug("acme_tag_andcomlib_FileCfg", "when write " + fPath
                    + " .the file is not exists");
            if (!createFile(fPath)) {
                Logger.debug("acme_tag_andcomlib_FileCfg", "mkFile " + fPath + " error");
                return false;
            }

        }
        boolean ret = false;
        try {

            // append true adds to the end and false truncates the file. An unknown charset name
            // throws UnsupportedEncodingException, which is caught below as a failed write.
            fos = new FileOutputStream(fPath, append);
            osw = new OutputStreamWriter(fos, sCharset);
            osw.write(sContent);
            osw.flush();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (osw != null)
                    osw.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // 关闭失败视为写入失败
                ret = false;
            }
        }
        return ret;

    }

    // 循环写入测试，累计失败三次后结束
    public void testWrite() {
        // count numbers each entry, and no line separator is written, so entries run together.
        // Successful writes never end the loop.
        int count = 0;
        int times = 0;
        while (true) {
            count++;
            boolean ret = writeText("/mnt/sdcard/fileTest/debug.txt", "#########excuseTime:" + count + "#############", true);
            Logger.debug("acme_tag_andcomlib_FileCfg", "writeTest " + count + ":" + ret);
            if (ret == false) {
                times++;
                if (times == 3) {
                    break;
                }
            }
        }
    }


}
