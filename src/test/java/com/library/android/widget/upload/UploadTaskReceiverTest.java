/*
 * Sends broadcasts to the upload task receiver and checks each command's effect on a task
 * registered through UploadManagerUtils. Each broadcast carries an "opt" code and a one-element
 * list under "extra_info", and idling the main looper delivers it before the assertions. The
 * upload goes to a local socket that accepts the connection but never answers, so the task stays
 * in progress between commands.
 */
package com.library.android.widget.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.service.UploadManager;
import com.library.android.widget.upload.service.UploadManagerUtils;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskReceiverTest {

	/**
	 * Wraps the item in an ArrayList, which is Serializable, so it fits into a single extra.
	 */
	private void send(int opt, Serializable item) {
		ArrayList<Serializable> list = new ArrayList<Serializable>();
		list.add(item);
		Intent intent = new Intent("com.zennotec.Upload.Task.Receiver");
		intent.putExtra("opt", opt);
		intent.putExtra("extra_info", list);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Running the main looper's pending work lets the receiver handle the broadcast before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void commandsReachTheUploadManager() throws Exception {
		// A server that takes the upload and never answers, so the task stays in flight.
		ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		try {
			// Runs the service's onCreate before any command is sent.
			Robolectric.buildService(UploadManager.class).create();
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.txt");
			FileUtils.writeStringToFile(file, "12345", "UTF-8");
			// Points the task at the local server's port, so no request leaves the machine.
			UploadTaskModel model = UploadDbTest.newTask("http://127.0.0.1:" + server.getLocalPort() + "/upload", file);
			UploadManagerUtils.putUploadTaskModel(model);
			UploadTaskInfo info = new UploadTaskInfo();
			info.setTaskId(model.getUploadTask().getTaskId());

			// The trace: opt 2 gives status 5, opt 3 gives STATUS_PAUSED, opt 4 gives 5 again, opt
			// 7 adds one subscriber, and opt 5 gives status 8.
			send(2, info);
			assertEquals(Integer.valueOf(5), model.getUploadTask().getStatus());
			send(3, info);
			assertEquals(Integer.valueOf(UploadManager.STATUS_PAUSED), model.getUploadTask().getStatus());
			send(4, info);
			assertEquals(Integer.valueOf(5), model.getUploadTask().getStatus());

			UploadTaskSubscriber subscriber = new UploadTaskSubscriber();
			subscriber.setTaskId(info.getTaskId());
			// The subscriber is matched to the model by its task id.
			send(7, subscriber);
			assertEquals(1, model.getSubscribers().size());

			send(5, info);
			assertEquals(Integer.valueOf(8), model.getUploadTask().getStatus());
		} finally {
			// Closing in finally frees the port and ends the hanging upload connection, even when
			// an assertion fails.
			server.close();
		}
	}
}
