/*
 * Keeps resume records for uploads in a properties file beside each top-level upload item, named
 * after that item plus ".properties". Keys are the absolute paths of the files under the item, and
 * values are the ids the server returned or an uploaded marker. The progress and finish callbacks
 * do nothing.
 */
package com.zennotec.android.commons.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class DefaultUploadProxy implements IUploadProxy {

    private File getLogFile(File currentParent) throws IOException {
        File logFile = new File(currentParent.getParentFile(), currentParent.getName() + ".properties");
        // Even a lookup creates an empty log, so reads after this never fail for a missing file.
        if (!logFile.exists())
            logFile.createNewFile();
        return logFile;
    }

    private String encodeFile(File sourceFile) throws UnsupportedEncodingException {
        // Properties streams are read and written as ISO-8859-1, so recasting the UTF-8 bytes lets
        // paths with non-ASCII characters round-trip as keys.
        return new String(sourceFile.getAbsolutePath().getBytes("UTF-8"), "ISO-8859-1");
    }

    @Override
    public String getSourceId(File sourceFile, File currentParent) {
        String sourceid = null;
        try {
            FileInputStream fis = new FileInputStream(getLogFile(currentParent));
            Properties properties = new Properties();
            properties.load(fis);
            fis.close();
            // Returns null when there is no entry or when any read step fails.
            sourceid = properties.getProperty(encodeFile(sourceFile));
        } catch (Exception e) {
        }
        return sourceid;
    }

    @Override
    public void saveLog(String sourceid, File sourceFile, File currentParent) {
        try {

            // Loads and rewrites the whole file, so one call updates a single key and keeps all
            // the others.
            FileInputStream fis = new FileInputStream(getLogFile(currentParent));
            Properties properties = new Properties();
            properties.load(fis);
            fis.close();
            properties.put(encodeFile(sourceFile), sourceid);
            FileOutputStream fos = new FileOutputStream(getLogFile(currentParent));
            properties.store(fos, null); // 这里相当于往文件中写入数据
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteLog(File currentParent) {
        try {
            // Drops every record for the item at once, so a later upload of the same item starts
            // with no resume ids.
            getLogFile(currentParent).delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransport(long uploadedLength, long fileLength) {

    }

    @Override
    public void onFinish(File[] file) {

    }

}
