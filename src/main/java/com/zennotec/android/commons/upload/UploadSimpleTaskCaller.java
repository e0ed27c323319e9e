/*
 * Uploads one file over a socket as a Callable, reporting progress to a Handler. It sends a
 * one-line header with the length, a timestamped name, any stored server id and Base64 extra data.
 * It reads back the server id and resume offset, then streams the file from that offset. Messages
 * with what 0 carry progress; what 1 and onUploadFinish follow only a complete upload. The result
 * is always null.
 */
package com.zennotec.android.commons.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zennotec.android.commons.context.BaseApplication;

import java.io.File;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.text.NumberFormat;
import java.util.concurrent.Callable;

import org.apache.commons.lang.StringUtils;

/**
 * @Description: 单文件上传线程
 */
public class UploadSimpleTaskCaller implements Callable<String> {
    private static String TAG = UploadSimpleTaskCaller.class.getSimpleName();
    Handler handle;
    ISimpleUploadTaskProxy proxy;
    volatile boolean running = true;

    public UploadSimpleTaskCaller(ISimpleUploadTaskProxy proxy, Handler handle) {
        this.proxy = proxy;
        this.handle = handle;
    }

    @Override
    public String call() {
        Socket socket = null;
        OutputStream outStream = null;
        PushbackInputStream inStream = null;
        try {
            File file = proxy.getFile();
            if (file != null && file.exists()) {
                String souceid = proxy.getSourceId();
                // An empty id tells the server this is a new upload.
                if (souceid == null) souceid = "";
                long length = file.length();
                String filename = renameFilename(file);
                // NO_WRAP keeps the Base64 text free of line breaks, so the header stays a single
                // line.
                String dataBase64 = Base64.encodeToString(proxy.getData().getBytes(), Base64.NO_WRAP);
                StringBuffer head = new StringBuffer();
                head.append("Content-Length=").append(length).append(";");
                head.append("filename=").append(filename).append(";");
                head.append("sourceid=").append(souceid).append(";");
                head.append("data=").append(dataBase64);
                head.append("\r\n");
                try {
                    socket = new Socket(proxy.getIp(), proxy.getPort());
                } catch (Exception e) {
                    Log.e(TAG, "【文件接收服务器连接异常，任务终止】", e);
                    // The Toast is shown on the main looper, so this thread returns at once.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BaseApplication.getStaticApplicationContext(), "文件接收服务器连接异常，任务终止，程序稍候重新上传...", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                }
                outStream = socket.getOutputStream();
                outStream.write(head.toString().getBytes());
                inStream = new PushbackInputStream(socket.getInputStream());
                String response = StreamTool.readLine(inStream);// 服务器以此信息返回数据
                // Fields are read by position, not by key: the first holds the server id and the
                // second the offset, each taken after its first '='.
                String[] items = response.split(";");
                String responseid = items[0].substring(items[0].indexOf("=") + 1);// 获取服务器的id
                String position = items[1].substring(items[1].indexOf("=") + 1);// 获取已上传的文件长度
                // The server id is saved only when none was sent, so a resumed upload keeps its
                // first id.
                if (StringUtils.isEmpty(souceid))
                    proxy.saveLog(responseid);
                RandomAccessFile fileOutStream = new RandomAccessFile(file, "r");
                fileOutStream.seek(Integer.valueOf(position));// 设置开始位置
                byte[] buffer = new byte[1024];// 定一个缓冲区
                int len = -1;
                // Starting from the offset makes progress include bytes the server already has.
                // For 2000 bytes at offset 500, one 1024-byte read gives size 1524, "76%" and len
                // 76.
                int size = Integer.valueOf(position);
                while ((len = fileOutStream.read(buffer)) != -1) {
                    if (!running)
                        break;
                    outStream.write(buffer, 0, len); // 把指定长度数据块发送给服务器
                    size += len; // 累加已上传的文件大小
                    // 设置进度
                    Message msg = new Message();// 声明消息对象
                    Bundle bundle = new Bundle();// 声明消息中需要传入的数据对象
                    String progess = NumberFormat.getPercentInstance().format((double) size / file.length());// 生成百分比数字
                    bundle.putString("progress", progess);// 将百分比数字加入到捆儿对象中
                    bundle.putInt("size", size);// 将已上传大小加入到捆儿对象中
                    // The long multiply keeps size * 100 from overflowing int on large files.
                    bundle.putInt("len", (int) (size * 100L / file.length()));
                    msg.what = 0;// 标明消息类型，确保处理时是处理指定消息
                    msg.setData(bundle);// 将包装好数据的捆儿对象设置给msg
                    handle.sendMessage(msg);// 以非阻塞方式发送当前消息
                }
                fileOutStream.close();
                outStream.close();
                inStream.close();
                socket.close();
                // A stop via setRunning(false) leaves size short, so neither the finish message
                // nor onUploadFinish is sent.
                if (size == file.length()) {
                    handle.sendEmptyMessage(1);
                    proxy.onUploadFinish();
                }
            }
        } catch (Exception e) {
            // Any failure ends the task with only a log entry, and null is returned as on success.
            Log.v(TAG, "【上传任务线程出错，任务终止】", e);
        }
        return null;
    }

    /**
     * Keeps only the extension, dot included, after the current millis: "photo.jpg" at 123456
     * gives "123456.jpg", and a name with no dot gives "123456".
     */
    private String renameFilename(File file) {
        String filename = file.getName();
        int indexOf = filename.lastIndexOf('.');
        if (indexOf > -1 ) filename = filename.substring(indexOf);
        else {
            filename = "";
        }
        return System.currentTimeMillis() + filename;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        // Read before each 1024-byte chunk is written, so setting it false stops the transfer
        // after the current chunk.
        this.running = running;
    }
}
