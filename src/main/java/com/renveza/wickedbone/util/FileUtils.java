/*
 * Gathers file helpers for the app: counting the lines of a UTF-8 text file, creating a file under
 * a directory, picking the app's storage directory, reading a text asset and copying an asset tree
 * into that directory. copyAssetsDir recurses through the assets. For each directory entry whose
 * name starts with "CBB" or "CBD", as chosen by the "cbb_device_type" preference, it parses two
 * numbers from the name, saves a BoneStatus as JSON under "app_local_fw", and descends into that
 * entry. Leaf files are copied under getDefaultFilePath, and PrefsHelper.init must run before
 * copyAssetsDir.
 */
package com.renveza.wickedbone.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.renveza.wickedbone.data.BoneStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * 统计指定文件的行数
     *
     * @param filePath
     */
    public static long countLines(String filePath) {
        // Counts each readLine result, so "a\nb" and "a\nb\n" both give 2 and an empty file gives
        // 0; a missing or unreadable file is logged and returns the count reached so far.
        File file = new File(filePath);
        long lineCount = 0L;
        try {
            FileInputStream textStream = new FileInputStream(file);
            InputStreamReader textISR = new InputStreamReader(textStream, "UTF-8");
            BufferedReader br = new BufferedReader(textISR);
            while (br.readLine() != null) {
                lineCount++;
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineCount;
    }

    /**
     * Returns null for a null or empty parent path or file name, or when any step throws;
     * otherwise returns the file, whether it already existed or was just created empty.
     */
    public static File createFileIn(String parentPath, String fileName) {
        if (parentPath == null || parentPath.length() == 0) {
            return null;
        }
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        File file = null;
        try {
            File parent = new File(parentPath);
            if (!parent.exists()) {
                // The mkdirs result is not checked; if it fails, createNewFile throws, and the
                // catch returns null.
                parent.mkdirs();
            }
            StringBuilder filePath = new StringBuilder(parentPath);
            // A slash is added only when missing, so "/data/x" and "/data/x/" with "a.txt" both
            // give "/data/x/a.txt".
            if (!parentPath.endsWith("/")) {
                filePath.append("/");
            }
            filePath.append(fileName);
            file = new File(filePath.toString());
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 获取默认的文件路径
     *
     * @param context context
     * @return defaultFilePath
     */
    public static String getDefaultFilePath(Context context) {
        String filepath;
        // Internal storage is used only when external storage is both unmounted and removable;
        // unmounted built-in storage still takes the external branch.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            Logger.info("getDefaultFilePath", "内部存储》》》");
            filepath = context.getFilesDir().getPath();
        } else {
            Logger.info("getDefaultFilePath", "外部存储》》》");
            filepath = context.getExternalFilesDir(null).getPath();
        }
        return filepath;
    }

    public static String readAssetText(Context context, String assetName) {
        String result = "";
        try {
            // The ".txt" suffix is added here, so assetName "help" opens the asset "help.txt"; on
            // IOException a fixed message string is returned instead of file text.
            InputStream in = context.getAssets().open(assetName + ".txt");
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            result = new String(buffer, "utf-8");
        } catch (IOException e) {
            result = "读取错误，请检查文件名";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * filePath is relative to the assets root and is mirrored under getDefaultFilePath;
     * firmwareIndex is passed unchanged to every recursive call and stored as the count.
     */
    public static void copyAssetsDir(Activity activity, String filePath, int firmwareIndex) {
        try {

            //获取assets资源
            String[] fileList = activity.getAssets().list(filePath);
            if (fileList == null) return;
            Logger.debug("copy", "filePath = " + filePath);
            // A non-empty listing marks a directory; anything else is opened as a single asset
            // file.
            if (fileList.length > 0) {//如果是目录
                Logger.debug("copy", "length > 0  filePath = " + filePath);
                File file = new File(getDefaultFilePath(activity) + File.separator + filePath);

                //如果文件夹不存在，则创建
                if (!file.exists()) {
                    boolean ret = file.mkdirs();
                    Logger.debug("copy", "ret = " + ret);
                }
                for (String fileName : fileList) {
                    if (TextUtils.isEmpty(fileName)) continue;
                    // The text before the first dot must end in four digits, because this parse
                    // runs on every entry before the prefix check; "CBD_V1_0312.bin" gives version
                    // "CBD_V1_0312", battery 3 from "03" and signal 12 from "12".
                    String version = fileName.split("[.]")[0];
                    int battery = Integer.parseInt(version.substring(version.length() - 4, version.length() - 2));
                    int signal = Integer.parseInt(version.substring(version.length() - 2));
                    BoneStatus bone = new BoneStatus();
                    bone.setFirmware(fileName);
                    bone.setBattery(battery);
                    bone.setSignal(signal);
                    bone.setCount(firmwareIndex);
                    // Model holds the destination directory path, not the file path.
                    bone.setModel(getDefaultFilePath(activity) + File.separator + filePath);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    boolean isCbb = PrefsHelper.getBoolean("cbb_device_type", false);
                    boolean matchesDeviceType = isCbb ? fileName.startsWith("CBB") : fileName.startsWith("CBD");
                    if (matchesDeviceType) {
                        Logger.debug("copy", "ver = " + version + ".." + "hw = " + battery + ".." + "fw = " + signal);
                        // Each matching entry overwrites this key, so the last match in listing
                        // order is the one kept.
                        PrefsHelper.putString("app_local_fw", gson.toJson(bone));
                        copyAssetsDir(activity, filePath + File.separator + fileName, firmwareIndex);
                    }
                }
            } else {//如果是文件

                InputStream inputStream = activity.getAssets().open(filePath);

                //创建一个同名文件
                File file = new File(getDefaultFilePath(activity) + File.separator + filePath);
                Logger.debug("copyAssetsDir2Phone", "file:" + file);
                String resp;
                // A destination that already exists with non-zero length is kept as is, even if
                // its contents differ from the asset.
                if (!file.exists() || file.length() == 0) {
                    FileOutputStream fos = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                    fos.flush();
                    inputStream.close();
                    fos.close();
                    resp = "模型文件复制完毕";
                } else {
                    inputStream.close();
                    resp = "模型文件已存在，无需复制";
                }

                Logger.info("copyAssetsDir2Phone", resp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
