/*
 * Stand-in for the TCP file server that FileUploader and UploadSimpleTaskCaller send to, which
 * can't be had here. A program on a port of this machine:
 *   java -cp target/classes:<class path> com.zennotec.android.stubs.TcpUploadServer [port] [store folder]
 * Port 18081 and ./target/stand-in by default. Each connection sends a header line of key=value
 * fields, joined by "&" (FileUploader) or ";" (UploadSimpleTaskCaller), and is answered with a
 * line in the same form: the file's sourceid, the position it holds up to, and for "&" whether it
 * is whole (fileExist). The bytes that follow are written from that position into
 * store/tcp/<sourceid>/<filename>, so a file sent in part resumes where it stopped; a base64
 * "data" field is kept beside it as <filename>.data. A line without Content-Length is only kept.
 */
package com.zennotec.android.stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

import com.zennotec.android.commons.upload.StreamTool;

public class TcpUploadServer {

	public static final int DEFAULT_PORT = 18081;

	private final ServerSocket server;
	private final File store;
	/** The header lines received, in order. */
	public final List<String> headers = new ArrayList<String>();

	public TcpUploadServer(int port, File store) throws IOException {
		this.store = store;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static void main(String[] args) throws IOException {
		TcpUploadServer tcp = new TcpUploadServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
				new File(args.length > 1 ? args[1] : "target/stand-in"));
		tcp.start();
		System.out.println("TCP upload stand-in at 127.0.0.1:" + tcp.server.getLocalPort());
	}

	public void start() {
		Thread acceptor = new Thread() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						new Thread() {
							@Override
							public void run() {
								serve(socket);
							}
						}.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	/**
	 * The file a sourceid stands for, under the store.
	 */
	public File file(String sourceid, String filename) {
		return new File(store, "tcp/" + sourceid + "/" + filename);
	}

	private void serve(Socket socket) {
		try {
			PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
			String line = StreamTool.readLine(in);
			synchronized (headers) {
				headers.add(line);
			}
			String separator = line.contains("&") ? "&" : ";";
			Map<String, String> fields = new HashMap<String, String>();
			for (String item : line.split(separator)) {
				int eq = item.indexOf('=');
				if (eq > 0) {
					fields.put(item.substring(0, eq), item.substring(eq + 1));
				}
			}
			if (fields.get("Content-Length") != null) {
				receive(socket, in, fields, separator);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void receive(Socket socket, InputStream in, Map<String, String> fields, String separator) throws IOException {
		long length = Long.parseLong(fields.get("Content-Length"));
		String sourceid = fields.get("sourceid");
		if (sourceid == null || sourceid.length() == 0) {
			sourceid = UUID.randomUUID().toString();
		}
		String dirPath = fields.get("dirPath") == null ? "" : fields.get("dirPath");
		File file = file(sourceid, dirPath + "/" + fields.get("filename"));
		file.getParentFile().mkdirs();
		if (fields.get("data") != null) {
			FileUtils.writeByteArrayToFile(new File(file.getPath() + ".data"), Base64.decodeBase64(fields.get("data")));
		}
		long position = file.length();
		String answer = "sourceid=" + sourceid + separator + "position=" + position;
		if (separator.equals("&")) {
			answer += "&fileExist=" + (position == length);
		}
		OutputStream out = socket.getOutputStream();
		out.write((answer + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		RandomAccessFile target = new RandomAccessFile(file, "rw");
		try {
			target.seek(position);
			byte[] buffer = new byte[8192];
			int read;
			while (position < length && (read = in.read(buffer, 0, (int) Math.min(buffer.length, length - position))) != -1) {
				target.write(buffer, 0, read);
				position += read;
			}
		} finally {
			target.close();
		}
	}
}
