/*
 * Uploads files and directory trees to a socket server with resume support. start sums the byte
 * total, walks each top-level item depth-first and sends each file on its own connection. Each
 * connection sends a one-line header, reads a one-line reply giving the server id and the byte
 * offset already held, then streams the rest. currentParent, fileLength and uploadedFileLength are
 * shared across these steps. The proxy stores server ids so a stopped run can resume, and the last
 * file, or a lone message, carries the finishTask flag.
 */
package com.zennotec.android.commons.upload;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileUploader {
    private static final String CHARSET = "UTF-8";
    /**
     * Stored in place of a server id once a file has been sent in full, so later runs skip that
     * file.
     */
    private static final String UPLOADED_FLAG = "uploaded";// 已上传标识
    private static final int BUFFER_SIZE = 8192;// 定一个缓冲区
    private IUploadProxy uploadProxy; //上传代理
    /**
     * Nothing sets it back to true, so after stop() any later start returns at its first file.
     */
    volatile boolean isRunning = true; //运行状态标识
    long fileLength = 0; // 上传文件的总大小
    long uploadedFileLength = 0; // 已上传的文件总大小
    /**
     * Top-level item being sent; getRelativeDirPath and the proxy's log location depend on it
     * being set before each transportFile.
     */
    File currentParent;
    String ip;
    int port;

    public FileUploader(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * @param ip          文件服务器地址
     * @param port        端口
     * @param uploadProxy 上传代理
     */
    public FileUploader(String ip, int port, IUploadProxy uploadProxy) {
        this.ip = ip;
        this.port = port;
        this.uploadProxy = uploadProxy;
    }


    public void start(File[] files) throws Exception {
        if (uploadProxy == null) {
            uploadProxy = new DefaultUploadProxy();
        }
        start(files, null);
    }

    public void start(List<File> files) throws Exception {
        if (uploadProxy == null) {
            uploadProxy = new DefaultUploadProxy();
        }
        start(files.toArray(new File[]{}), null);
    }


    public void start(List<File> files, Map<String, String> params) throws Exception {
        start(files.toArray(new File[]{}), params);
    }

    /**
     * @param files  文件列表
     * @param params 其他参数
     * @throws Exception 发生异常
     */
    public void start(File[] files, Map<String, String> params) throws Exception {
        if (params == null) {
            params = new HashMap<String, String>(0);
        }
        if (uploadProxy == null) {
            uploadProxy = new DefaultUploadProxy();
        }
        // Totals are reset so progress figures cover only this call.
        fileLength = 0;
        uploadedFileLength = 0;
        calculateFileSize(files); // 计算上传文件的大小
        // A zero total, from missing or empty inputs, still tells the server the task is finished.
        if (fileLength != 0) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (!file.exists()) {
                    // A missing top-level item ends the call without sending finishTask or calling
                    // onFinish.
                    return;
                }
                List<File> allFiles = new ArrayList<File>();
                currentParent = file;
                getAllFiles(file, allFiles);
                int j;
                for (j = 0; j < allFiles.size(); j++) {
                    if (!isRunning) {
                        return;
                    }
                    // The flags go into the shared params map, so only the final file of the final
                    // item carries them, and the caller's map is changed too.
                    if (i == files.length - 1 && j == allFiles.size() - 1) {
                        params.put("finishTask", "true");
                        params.put("files", getTaskFileName(files));
                    }
                    transportFile(allFiles.get(j), params); // 开始上传文件
                }
                if (!isRunning) {
                    return;
                }
                // The item's resume log is removed only after every file in it went through
                // without a stop.
                uploadProxy.deleteLog(file);
            }
            // The last item held no file to carry finishTask, so it is sent alone.
            if (params.get("finishTask") == null) {
                params.put("finishTask", "true");
                sendMessage(params);
            }
        } else {
            params.put("finishTask", "true");
            sendMessage(params);
        }
        onFinish(files);
        uploadProxy.onFinish(files);
    }

    /**
     * Names are deduplicated and joined with ';' in set order; for items a/x, b/x and c/y the
     * result is "x;y" in either order.
     */
    private String getTaskFileName(File[] files) {
        Set<String> filenameSet = new HashSet<String>();
        for (File file : files) {
            filenameSet.add(file.getName());
        }
        String filenames = "";
        for (String name : filenameSet) {
            filenames += ";" + name;
        }
        if (filenames.length() > 0) filenames = filenames.substring(1);
        return filenames;
    }

    protected void sendMessage(Map<String, String> params) throws Exception {
        Socket socket = null;
        OutputStream outStream = null;
        try {
            socket = new Socket(ip, port);
            outStream = socket.getOutputStream();
            // Fire-and-forget: no reply is read. On failure the exception is rethrown to the
            // caller.
            outStream.write(getParamsString(params).getBytes(CHARSET));

            outStream.close();
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 计算需要上传文件的大小
     */
    private void calculateFileSize(File[] files) {
        // Missing entries are reported and skipped; directories are summed recursively.
        for (File file : files) {
            if (!file.exists()) {
                System.out.println("【找不到文件 】" + file.getAbsolutePath());
                continue;
            }
            if (file.isDirectory()) {
                calculateFileSize(file.listFiles());
            } else if (file.isFile()) {
                fileLength += file.length();
            }
        }
    }

    /**
     * 获取所有文件
     */
    private void getAllFiles(File parent, List<File> fileList) throws Exception {
        // Files are collected depth-first, in the order listFiles returns them.
        if (parent.isDirectory()) // 如果是文件夹
        {
            File[] files = parent.listFiles();
            for (File file : files) {
                getAllFiles(file, fileList);
            }
        } else if (parent.isFile()) // 如果是文件
        {
            fileList.add(parent);
        }
    }

    /**
     * 上传传单个文件
     *
     * @param file   需要上传的文件。
     * @param params 上传参数
     */
    private void transportFile(File file, Map<String, String> params) throws Exception {
        String sourceid = uploadProxy.getSourceId(file, currentParent);
        // An empty id tells the server this file has no earlier upload.
        if (sourceid == null) sourceid = "";
        if (UPLOADED_FLAG.equals(sourceid)) { // 如果已上传，则向上传进度接口返回已上传完成标识。（此处可能两端进度不一致，已服务端为准。）
            finishThisFile(file);
            return;
        }
        Socket socket = new Socket(ip, port);
        OutputStream outStream = socket.getOutputStream();

        // Per-file keys go into a copy so they don't carry over to the next file through params.
        Map<String, String> head = new HashMap<String, String>(params);
        head.put("Content-Length", String.valueOf(file.length()));
        head.put("filename", file.getName());
        head.put("dirPath", getRelativeDirPath(file));
        head.put("sourceid", sourceid);
        outStream.write(getParamsString(head).getBytes(CHARSET)); // 发送请求参数

        PushbackInputStream inStream = new PushbackInputStream(socket.getInputStream());
        InputStreamReader isr = new InputStreamReader(inStream, CHARSET);
        BufferedReader br = new BufferedReader(isr);
        // The reply is one line such as sourceid=..&position=..&fileExist=.., split by
        // parseResponse.
        String response = br.readLine(); // 服务器以此信息返回数据
        Map<String, String> resMap = parseResponse(response);
        String responseid = resMap.get("sourceid");// 获取服务器返回的id
        String position = resMap.get("position");// 获取已上传的文件长度
        String fileExist = resMap.get("fileExist");// 文件已上传成功
        if (!"true".equals(fileExist)) { // 检查文件是否上传成功
            // Only the first id the server gives is recorded, so a resumed upload keeps the id it
            // started with.
            if (uploadProxy.getSourceId(file, currentParent) == null)
                uploadProxy.saveLog(responseid, file, currentParent);
            RandomAccessFile fileOutStream = new RandomAccessFile(file, "r");
            fileOutStream.seek(Integer.valueOf(position)); // 设置开始位置
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = -1;
            // Bytes the server already holds count toward progress. For a 10000-byte file at
            // position 4000, 4000 is added at once and the loop reads the other 6000.
            int length = Integer.valueOf(position);
            uploadedFileLength += length;
            while ((len = fileOutStream.read(buffer)) != -1) {
                if (!isRunning)
                    break;
                outStream.write(buffer, 0, len); // 把指定长度数据块发送给服务器
                length += len;
                uploadedFileLength += len;
                uploadProxy.onTransport(uploadedFileLength, fileLength);
                onTransport(uploadedFileLength, fileLength);
            }
            // A stop part way leaves the server id in the log, so the next run resumes instead of
            // marking the file done.
            if (length == file.length())
                uploadProxy.saveLog(UPLOADED_FLAG, file, currentParent);
            fileOutStream.close();
            outStream.close();
            inStream.close();
            socket.close();
        } else {
            socket.close();
            finishThisFile(file);
        }

    }

    private void finishThisFile(File file) {
        // Counts the whole file as sent so progress still reaches the total for skipped files.
        uploadedFileLength += file.length();
        uploadProxy.onTransport(uploadedFileLength, fileLength);
        onTransport(uploadedFileLength, fileLength);
    }

    /**
     * 将服务器端返回的消息转换成Map
     */
    private Map<String, String> parseResponse(String response) {
        Map<String, String> map = new HashMap<String, String>();
        String[] items = response.split("&");
        for (String item : items) {
            int index = item.indexOf('=');
            // Each item must contain '='; an item without one makes substring(0, -1) throw.
            map.put(item.substring(0, index), item.substring(index + 1));
        }
        return map;
    }

    /**
     * 封装Http头对象
     */
    private String getParamsString(Map<String, String> params) {
        // Writes key=value pairs joined by '&', ended by CRLF; keys and values go out as they are,
        // with no escaping.
        StringBuilder str = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it
                .hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            str.append(e.getKey()).append("=").append(e.getValue());
            if (it.hasNext()) {
                str.append("&");
            }
        }
        str.append("\r\n");
        return str.toString();
    }

    protected String getRelativeDirPath(File file) {
        // Strips the path of the item's parent. For item /sd/logs and file /sd/logs/a/b.txt this
        // gives "/logs/a"; a plain-file item gives "".
        return file.getParent().substring(currentParent.getParent().length());
    }

    /**
     * 停止文件上传
     */
    public void stop() {
        // Checked between files and between buffer writes, so a transfer stops within one buffer.
        this.isRunning = false;
    }

    /**
     * 返回运行状态
     *
     * @return true 运行中，false 已停止
     */
    public boolean isRunning() {
        return this.isRunning;
    }

    /**
     * 设置文件上传代理
     *
     * @param uploadProxy 上传代理
     */
    public void setUploadProxy(IUploadProxy uploadProxy) {
        this.uploadProxy = uploadProxy;
    }

    /**
     * @param uploadedLength 已上传的文件长度
     * @param allLength      上传文件的总长度
     */
    protected void onTransport(long uploadedLength, long allLength) {

    }

    /**
     * 上传任务结束或中止
     *
     * @param files 当前任务的文件列表
     */
    protected void onFinish(File[] files) {

    }
}
