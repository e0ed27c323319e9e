/*
 * Adapts the library's file-download callbacks to a smaller set of abstract hooks that subclasses
 * implement. Start, cancel and finish pass straight through, and a failure reported by the library
 * becomes a FILE_DOWNLOAD_ERROR code with a fixed message. On success the file is handled by
 * whether a target path and a suffix were set. With a target path, the bundle is passed on
 * unchanged. With only a suffix, the temporary file is copied into the app cache under a
 * time-stamped name, and supported picture types also get a compressed copy and a thumbnail copy.
 * setSuffix has to be called before the download finishes for that branch to run.
 */
package com.zennotec.android.basic.http.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.common.BasicConstants;
import com.library.android.widget.basic.config.ConfigProperties;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpResponseFileHandler;
import com.library.android.widget.photo.utils.ImageUtils;
import com.zennotec.android.basic.http.BasicHttpConstants;
import com.zennotec.android.basic.http.BasicHttpConstants.BasicJsonHttpResponseKey;

import java.io.File;
import java.util.Date;

import org.apache.http.Header;

public abstract class BasicFileHttpResponseHandler extends AsyncHttpResponseFileHandler {

  /**
   * Null by default, which makes onAsyncSuccess skip the copy into the cache directory.
   */
  private String suffix = null; // 文件的后缀名

  public BasicFileHttpResponseHandler(Context context) {
    super(context);
  }

  public BasicFileHttpResponseHandler(Context context, ProgressBar progressBar) {
    super(context, progressBar);
  }

  public BasicFileHttpResponseHandler(Context context, boolean alert) {
    super(context, alert);
  }

  @Override
  public void onAsyncStart() {
    onBasicStart();
  }

  @Override
  public void onAsyncFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
    String errorCode = BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.FILE_DOWNLOAD_ERROR);
    String errorMessage = "文件下载失败！";
    onBasicFailure(errorCode, errorMessage);
  }

  @Override
  public void onAsyncSuccess(Bundle bundle) {
    File file = (File) bundle.getSerializable("download_file");
    // On this branch the temporary file is neither copied nor deleted.
    if (getTargetPath() != null) { // 指定了文件存储路径
      onBasicSuccess(bundle);
    } else if (getTargetPath() == null && getSuffix() != null) { // 没有指定，则使用默认的地址，同时，指定了后缀名
      StringBuilder filePathSB = new StringBuilder();    
      // Example: a download finishing at time 1234 ms with suffix "jpg" is named 1234.jpg.
      String newFileName = new StringBuilder().append(new Date().getTime()).append(".").append(suffix).toString();
      // The cache subdirectory is FILE_DIR followed by the application namespace.
      File cacheDir = WidgetFileUtils.getOwnCacheDirectory(context, new StringBuilder().append(ConfigProperties.FILE_DIR).append(WidgetApplication.NAMESPACE).toString());
      filePathSB.append(cacheDir.getAbsolutePath());
      filePathSB.append("/").append(newFileName);
      if (WidgetFileUtils.copyFileTo(file.getPath(), filePathSB.toString())) { // 将文件从httpclient的临时目录中拷贝到正式的目录下
        bundle.putString("download_file_path", filePathSB.toString()); // 文件的存储的路径
        // Both the bundle and the handler's download path point at the copy, so onBasicSuccess can
        // read the final location.
        setDownloadFilePath(filePathSB.toString());
        // Matching ignores case, so "JPG" counts when the supported list holds "jpg".
        if (isPicSuffixSupported(suffix)) {
          // Rotation is read once from the copied file, so the compressed image and the thumbnail
          // get the same turn.
          int rotation = ImageUtils.getImageRotation(filePathSB.toString());
          
          String toPath = WidgetFileUtils.setFileEndWith(filePathSB.toString(), "compress");
          Bitmap srcBitmap = ImageUtils.getLoacalBitmap(filePathSB.toString());
          // A file that cannot be decoded as a bitmap reports failure, and the temporary file is
          // removed before returning, because the shared delete below is skipped.
          if (srcBitmap == null) { // 图片下载异常
            String errorCode = BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.FILE_DOWNLOAD_ERROR);
            String errorMessage = "文件下载失败！";
            onBasicFailure(errorCode, errorMessage);
            WidgetFileUtils.deleteDir(file); // 在httpclient中的临时目录删除
            return;
          } else {
            srcBitmap = ImageUtils.rotateBitmap(srcBitmap, rotation); // 先旋转，再缩略
            ImageUtils.compressBitmapQualityAndSave(srcBitmap, 100, toPath);
            
            toPath = WidgetFileUtils.setFileEndWith(filePathSB.toString(), "thumbnail");
            
            // The thumbnail is decoded again from the copied file at the thumbnail size, then gets
            // the same rotation.
            srcBitmap = ImageUtils.getLoacalBitmap(filePathSB.toString(), BasicConstants.BITMAP_THUMBNAIL_WIDTH,
                BasicConstants.BITMAP_THUMBNAIL_HEIGHT);
            srcBitmap = ImageUtils.rotateBitmap(srcBitmap, rotation);
            ImageUtils.compressBitmapQualityAndSave(srcBitmap, 100, toPath);
            ImageUtils.recycleBitmap(srcBitmap);
          }
          
        }
        // Reached for any suffix once the copy succeeds, whether or not picture processing ran.
        onBasicSuccess(bundle);
        
      } else {
        String errorCode = BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.FILE_DOWNLOAD_ERROR);
        String errorMessage = "文件下载失败！";
        onBasicFailure(errorCode, errorMessage);
      }
      
      // Runs after both outcomes of the copy, so the temporary file is removed whether the copy
      // worked or not.
      WidgetFileUtils.deleteDir(file); // 在httpclient中的临时目录删除
      
    } else if (getTargetPath() == null && getSuffix() == null) { // 没有指定文件存储路径，也没有指定后缀名
      // The temporary file is deleted right after this returns, so a subclass has to use the file
      // inside onBasicSuccess.
      onBasicSuccess(bundle);
      WidgetFileUtils.deleteDir(file); // 在httpclient中的临时目录删除

    } else {
      String errorCode = BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.FILE_DOWNLOAD_ERROR);
      String errorMessage = "文件下载失败！";
      onBasicFailure(errorCode, errorMessage);
    }
  }

  @Override
  public void onAsyncCancel() {
    onBasicCancel();
  }

  @Override
  public void onAsyncFinish() {
    onBasicFinish();
  }

  public abstract void onBasicStart();

  /**
   * 文件下载完毕，并处理完毕逻辑之后调用
   */
  public abstract void onBasicSuccess(Bundle bundle);

  public abstract void onBasicFailure(String errorCode, String errorMessage);

  /**
   * Optional hook that does nothing unless a subclass overrides it.
   */
  public void onBasicCancel() {
  }

  public abstract void onBasicFinish();

  public String getSuffix() {
    return suffix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }
  
  /**
   * 判断图片格式是否被支持
   * 
   * @param suffix
   * @return
   */
  private boolean isPicSuffixSupported(String suffix) {
    boolean result = false;
    // Linear scan of BasicConstants.PIC_TYPE_SUPPORT that stops at the first match.
    for (String suffixs : BasicConstants.PIC_TYPE_SUPPORT) {
      if (suffixs.equalsIgnoreCase(suffix)) {
        result = true;
        break;
      }
    }

    return result;
  }

}
