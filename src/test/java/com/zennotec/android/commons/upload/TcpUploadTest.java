package com.zennotec.android.commons.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennotec.android.sfal.TestSupport;
import com.zennotec.android.stubs.TcpUploadServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TcpUploadTest {

	private TcpUploadServer server;
	private File dir;

	@Before
	public void startServer() throws Exception {
		// The store is emptied first, so stored() finds only the files this test sent.
		FileUtils.deleteDirectory(new File("target/stand-in/tcp"));
		server = new TcpUploadServer(TcpUploadServer.DEFAULT_PORT, new File("target/stand-in"));
		server.start();
		dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "outbox");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * The seed is the size, so a given size always yields the same bytes; commons-io creates the
	 * outbox folder if it is missing.
	 */
	private File file(String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		File file = new File(dir, name);
		FileUtils.writeByteArrayToFile(file, bytes);
		return file;
	}

	/**
	 * Searches the store recursively and returns the first file with that name, or null until the
	 * server has written one.
	 */
	private File stored(File file) {
		for (File candidate : FileUtils.listFiles(new File("target/stand-in/tcp"), null, true)) {
			if (candidate.getName().equals(file.getName())) {
				return candidate;
			}
		}
		return null;
	}

	@Test
	public void severalFilesGoUpAndAStoppedOneResumesWhereItStopped() throws Exception {
		File small = file("a.bin", 3000);
		File large = file("b.bin", 40000);
		// Stopped after its first chunk, as when the connection is lost.
		FileUploader first = new FileUploader("127.0.0.1", TcpUploadServer.DEFAULT_PORT, new DefaultUploadProxy()) {
			@Override
			protected void onTransport(long uploaded, long all) {
				// uploaded counts bytes across the whole task. a.bin brings it to exactly 3000,
				// which does not trigger a stop, so the stop comes only once b.bin has begun.
				if (uploaded > 3000) {
					stop();
				}
			}
		};
		first.start(new File[] { small, large });
		final File large0 = large;
		// Waits until the server holds at least 8192 bytes of b.bin, then reads how much arrived.
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return stored(large0) != null && stored(large0).length() >= 8192;
			}
		}));
		long sent = stored(large).length();
		assertTrue(sent > 0 && sent < large.length());

		final List<Long> progress = new ArrayList<Long>();
		// In this run, progress is heard through the proxy rather than through an override of
		// FileUploader.
		FileUploader second = new FileUploader("127.0.0.1", TcpUploadServer.DEFAULT_PORT, new DefaultUploadProxy() {
			@Override
			public void onTransport(long uploaded, long all) {
				progress.add(uploaded);
			}
		});
		second.start(new File[] { small, large });
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return stored(large0).length() == 40000;
			}
		}));
		assertArrayEquals(FileUtils.readFileToByteArray(small), FileUtils.readFileToByteArray(stored(small)));
		assertArrayEquals(FileUtils.readFileToByteArray(large), FileUtils.readFileToByteArray(stored(large)));
		// The last progress report is the task's full size, 3000 + 40000.
		assertEquals(Long.valueOf(43000), progress.get(progress.size() - 1));
		// The resumed file's header named the sourceid that the first run was given.
		String resumed = server.headers.get(server.headers.size() - 1);
		assertTrue(resumed, resumed.contains("sourceid=" + stored(large).getParentFile().getName()));
	}

	@Test
	public void aTaskWhoseLastItemIsAnEmptyFolderStillTellsTheServerItEnded() throws Exception {
		File empty = new File(dir, "empty");
		empty.mkdirs();
		// The data file comes first, so the empty folder is the task's last item.
		new FileUploader("127.0.0.1", TcpUploadServer.DEFAULT_PORT, new DefaultUploadProxy()).start(new File[] { file("d.bin", 1000), empty });
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				// The list is locked while toString walks it.
				synchronized (server.headers) {
					return server.headers.toString().contains("finishTask=true");
				}
			}
		}));
	}

	@Test
	public void oneFileGoesUpWithItsLongDataOnOneHeaderLineAndTheHandlerHearsProgressAndTheEnd() throws Exception {
		final File file = file("c.bin", 5000);
		final List<Message> messages = new ArrayList<Message>();
		final List<String> saved = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because Android recycles a Message once handleMessage
				// returns.
				Message copy = Message.obtain(msg);
				messages.add(copy);
			}
		};
		UploadSimpleTaskCaller caller = new UploadSimpleTaskCaller(new ISimpleUploadTaskProxy() {
			public File getFile() {
				return file;
			}

			public String getSourceId() {
				// A null sourceid starts a new upload; the sourceid the server assigns comes back
				// through saveLog and names the stored folder.
				return null;
			}

			public String getData() {
				// The server must keep this text byte for byte as the .data file beside the
				// upload.
				return "{\"memo\":\"receipt\",\"shop\":\"north gate\",\"items\":[\"tea\",\"rice\",\"soap\"],\"total\":42}";
			}

			public String getIp() {
				return "127.0.0.1";
			}

			public int getPort() {
				return TcpUploadServer.DEFAULT_PORT;
			}

			public void saveLog(String sourceid) {
				saved.add(sourceid);
			}

			public void onUploadFinish() {
				saved.add("finished");
			}
		}, handler);
		// The messages reach the handler through the main looper, so their arrival is awaited.
		caller.call();
		assertTrue(TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				// A message with what 1 marks the end, and the messages before it carry progress
				// text in their data.
				return !messages.isEmpty() && messages.get(messages.size() - 1).what == 1;
			}
		}));

		// The first saved entry is the sourceid, and server.file with an empty name gives that
		// sourceid's folder.
		File stored = server.file(saved.get(0), "");
		File[] received = stored.listFiles();
		assertNotNull(received);
		File data = null;
		File bytes = null;
		for (File f : received) {
			if (f.getName().endsWith(".data")) {
				data = f;
			} else {
				bytes = f;
			}
		}
		assertArrayEquals(FileUtils.readFileToByteArray(file), FileUtils.readFileToByteArray(bytes));
		assertEquals("{\"memo\":\"receipt\",\"shop\":\"north gate\",\"items\":[\"tea\",\"rice\",\"soap\"],\"total\":42}", FileUtils.readFileToString(data, "UTF-8"));
		// saveLog was called before onUploadFinish.
		assertEquals("finished", saved.get(1));
		Message last = messages.get(messages.size() - 1);
		assertEquals(1, last.what);
		// The message just before the end reports 100%.
		assertEquals("100%", messages.get(messages.size() - 2).getData().getString("progress"));

		// With the server gone, the call ends at once and the user is told.
		server.stop();
		// The call runs on its own thread with a five-second limit, so a hang fails the test; the
		// caller returns null.
		ExecutorService worker = Executors.newSingleThreadExecutor();
		try {
			assertNull(worker.submit(caller).get(5, TimeUnit.SECONDS));
		} finally {
			worker.shutdownNow();
		}
		// The toast is posted to the main looper, which is idled before the toast is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("文件接收服务器连接异常，任务终止，程序稍候重新上传..."));
	}
}
