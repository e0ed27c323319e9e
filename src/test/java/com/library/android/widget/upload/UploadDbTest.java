/*
 * Checks that creating an upload task from page parameters stores the task and one row per file in
 * the upload database. newTask builds the JSON object that createUploadTask takes: file paths, a
 * JSON array of per-file parameters, the callback name and parameters, and the upload address.
 * UploadTaskReceiverTest reuses it. The test clears the session before querying, so rows are read
 * back from the database and not from cached entities.
 */
package com.library.android.widget.upload;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.upload.db.DaoSession;
import com.library.android.widget.upload.db.GreenDaoUtils;
import com.library.android.widget.upload.db.UploadFile;
import com.library.android.widget.upload.db.UploadFileDao;
import com.library.android.widget.upload.db.UploadTask;
import com.library.android.widget.upload.db.UploadTaskDao;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.service.UploadManagerUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadDbTest {

	/**
	 * A task made from the page's parameters, in the shape nativeDoUpload hands over.
	 */
	public static UploadTaskModel newTask(String uploadUrl, File... files) {
		JSONObject params = new JSONObject();
		// For two files this builds [{"index":"0"},{"index":"1"}], with each index written as a
		// string.
		StringBuilder uploadParams = new StringBuilder("[");
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
			uploadParams.append(i == 0 ? "" : ",").append("{\"index\":\"").append(i).append("\"}");
		}
		// Absolute paths are passed, and the test later compares them with each row's local path.
		params.put("filePaths", paths);
		params.put("uploadParams", uploadParams.append("]").toString());
		params.put("fileParamsKey", "file");
		params.put("callback", "uploadCallback");
		params.put("callbackParams", "{\"page\":\"p1\"}");
		params.put("uploadUrl", uploadUrl);
		return UploadManagerUtils.createUploadTask(params);
	}

	@Test
	public void taskAndFilesRoundTripThroughUploadDb() throws Exception {
		File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.txt");
		File b = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.txt");
		// Files of 5 and 3 bytes, so the task's total is expected to be 8.
		FileUtils.writeStringToFile(a, "12345", "UTF-8");
		FileUtils.writeStringToFile(b, "123", "UTF-8");
		String taskId = newTask("http://127.0.0.1/upload", a, b).getUploadTask().getTaskId();

		DaoSession session = GreenDaoUtils.getUploadDaoSession();
		// Clearing the session's cache forces the queries below to load fresh entities.
		session.clear();
		UploadTask task = session.getUploadTaskDao().queryBuilder().where(UploadTaskDao.Properties.TaskId.eq(taskId)).unique();
		assertEquals(Long.valueOf(8), task.getTotal());
		// A newly created task is expected to be stored with status 2.
		assertEquals(Integer.valueOf(2), task.getStatus());
		assertEquals("http://127.0.0.1/upload", task.getUploadURL());
		// Ordering by Id returns the rows in insertion order, so index 0 is a.txt and index 1 is
		// b.txt.
		List<UploadFile> files = session.getUploadFileDao().queryBuilder().where(UploadFileDao.Properties.TaskId.eq(taskId))
				.orderAsc(UploadFileDao.Properties.Id).list();
		assertEquals(2, files.size());
		assertEquals(a.getAbsolutePath(), files.get(0).getLocalPath());
		assertEquals(Long.valueOf(5), files.get(0).getFileSize());
		// The second file keeps its own upload parameters and the callback name shared by the
		// whole task.
		assertEquals("{\"index\":\"1\"}", files.get(1).getUploadParams());
		assertEquals("uploadCallback", files.get(1).getJsCallback());
	}
}
