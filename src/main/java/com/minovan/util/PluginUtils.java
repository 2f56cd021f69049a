/*
 * Tracks which files of a named plugin are present and the MD5 expected for each, storing one text
 * record per plugin in DBHelper under the key "<plugin>_pluginVersions". getVersionInfo reads that
 * record and parses it into a map. On first use, when no record exists, it builds one from the
 * plugin's bundled assets through checkAssetsPlugin, which also copies each asset into the plugin
 * directory. flushVersionInfo writes a map back in the same text format, a line of
 * name:key,fileName,md5;key,fileName,md5; per plugin, so writer and parser must stay in step.
 */
package com.minovan.util;

import android.content.Context;

import com.selnevel.utils.DBHelper;
import com.selnevel.utils.FileUtils;
import com.selnevel.utils.JsConfig;
import com.selnevel.utils.StaticConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class PluginUtils {
    /**
     * 获取安装包内置的插件，assets/插件名 内资源为内置插件，并复制到插件目录。
     *
     * @param context
     * @param pluginName 插件名，同时为assets下的目录名
     * @return 插件版本信息，未配置MD5时为null
     */
    public static String checkAssetsPlugin(Context context,String pluginName) {
        String dirName = pluginName ;

        //获得jar包的md5的数值,so的md5
        String jarMD5 = StaticConfig.GetInstance().GetConfigData().NATIVEPLUGIN_JARMD5;
        String soMD5 = StaticConfig.GetInstance().GetConfigData().NATIVEPLUGIN_SOMD5;

        //返回的格式的填写
        StringBuilder builder = new StringBuilder();
        builder.append(pluginName).append(":");

        // Both MD5s from the config are required; if either is missing or empty, nothing is copied
        // and the caller gets null.
        if (jarMD5 == null || soMD5 == null || jarMD5.equals("") || soMD5.equals("")) {
            return null;
        }

        try {
            //1.遍历ASSETS目录，加载支持的jar 和 so
            //2.获取JAR 和 SO 对应的MD5值(即有的JAR 和 SO才能加载，没有的不在允许的范围之内)
            //3.返回所有文件的信息
            String fileNames[] = context.getAssets().list(dirName);
            for (String fileName : fileNames) {
                // Each entry is written as name,"",md5; so the middle field is literally two quote
                // characters. For example, plugin p with a.jar and b.so yields
                // p:a.jar,"",<jarMD5>;b.so,"",<soMD5>; and a name with neither marker ends as
                // name,"",; which getVersionInfo later drops because split leaves only two fields.
                builder.append(fileName).append(",\"\",");
                // Matching is by substring and "jar" is tested first, so a name containing both
                // markers gets the jar MD5.
                if (fileName.contains("jar")) {
                    //这里确保不会出现加载不同jar包的情形
                    builder.append(jarMD5);
                } else if (fileName.contains("so")) {
                    builder.append(soMD5);
                }
                builder.append(";");

                // Every listed asset is copied, even one that got no MD5.
                copyFromAssets(context, dirName + File.separatorChar + fileName, getPluginPath(context,pluginName), fileName);
            }

        } catch (IOException e) {
            // If listing the assets fails, the returned record is just "<plugin>:" with no file
            // entries.
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * 把assets文件夹下的文件，复制到sdcard上
     * @param context
     * @param path assets文件夹下的资源的路径
     * @param sdcardPath sd卡上的路径
     * @param fileName 文件的名称
     */
    public static void copyFromAssets(Context context,String path,String sdcardPath,String fileName){
        // Copies in 7 KB chunks. It never overwrites an existing file; on error it is printed
        // and any partly written file is removed.
        InputStream is ;
        FileOutputStream fos ;
        String newPath = sdcardPath + "/" + fileName ;
        File dir = new File(sdcardPath) ;
        // Creates the whole target directory chain before any file is opened.
        if(!dir.exists()){
            dir.mkdirs() ;
        }
        try {
            if(!new File(newPath).exists()){
                is = context.getResources().getAssets().open(path) ;
                fos = new FileOutputStream(newPath) ;
                byte[] buffer = new byte[1024*7] ;
                int read;
                while((read = is.read(buffer)) > 0){
                    fos.write(buffer, 0, read);
                }
                fos.close();
                is.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            new File(newPath).delete();
        }

    }

    /**
     * Rebuilds the record from the map as key,FileName,MD5; per entry and ends the line with a
     * newline, replacing what was stored for this plugin. Keys, file names and MD5s must not
     * contain ',', ';', ':' or a newline, or getVersionInfo will not read them back as written.
     */
    public static void flushVersionInfo(Context ctx, String pluginName, Map<String, JsConfig.FileMD5> map)
    {
        JsConfig.FileMD5 fileMD5 ;
        StringBuilder builder = new StringBuilder();
        builder.append(pluginName);
        builder.append(":");
        for(Map.Entry<String,JsConfig.FileMD5> item : map.entrySet()){
            fileMD5 = item.getValue();
            builder.append(item.getKey());
            builder.append(",");
            builder.append(fileMD5.FileName);
            builder.append(",");
            builder.append(fileMD5.MD5);
            builder.append(";");
        }
        builder.append("\n") ;
        DBHelper.getInstance(ctx).addOrUpdateURLData(pluginName + "_pluginVersions", builder.toString());
    }

    public static String getPluginPath(Context ctx,String pluginName){
        return FileUtils.getPluginDir(ctx, pluginName);
    }

    public static String getVersionInfo(Context ctx, String pluginName, Map<String, JsConfig.FileMD5> fmap) {
        String localConfig = ""; //本地插件更新相关信息
        getPluginPath(ctx, pluginName);
        DBHelper dbHelper = DBHelper.getInstance(ctx) ;
        // data[0] is taken as the stored record, and a null array means nothing is stored yet.
        String[] data = dbHelper.getData(pluginName + "_pluginVersions") ;
        if (data == null)
            localConfig = "";
        else
            localConfig = data[0] ;
        // On first use the record is seeded from assets and saved, and the result, which may be
        // null, is passed to addOrUpdateURLData as is.
        if (localConfig == null || localConfig.equals("")){//如果是第一次加载，需要加载assets目录下的
            localConfig = checkAssetsPlugin(ctx, pluginName);
            dbHelper.addOrUpdateURLData(pluginName + "_pluginVersions", localConfig);
        }
        if (localConfig != null && !localConfig.equals("")) {
            String[] vers = localConfig.split("\n");
            for (int n = 0; n < vers.length; n++) {
                // A line must split into exactly two parts on ':'. Other lines are skipped, and
                // the name in the line is not compared with pluginName, so entries from every
                // valid line land in fmap.
                String[] currentLib = vers[n].split(":");
                if (currentLib.length != 2) {
                    continue;
                }
                String[] files = currentLib[1].split(";");
                // 读取存在的插件的信息
                for (int j = 0; j < files.length; j++) {
                    String[] single = files[j].split(",");
                    // Only three-field entries count. For example, a.jar,"",abc puts key a.jar
                    // with FileName "" (two quote characters) and MD5 abc, and a later entry with
                    // the same key overwrites an earlier one.
                    if (single.length == 3) {
                        JsConfig.FileMD5 ver = new JsConfig.FileMD5();
                        ver.FileName = single[1];
                        ver.MD5 = single[2];
                        fmap.put(single[0], ver);
                    }
                }
            }

        }
        // Returns the raw record, which is null when seeding produced nothing.
        return localConfig;
    }
}
