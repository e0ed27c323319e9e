/*
 * Portrait QR code scanner. The surface callback opens the camera and requests one preview frame
 * at a time. Each frame is decoded on a background thread, and the result goes back to the main
 * thread through resultHandler. A failed decode requests the next frame, so only one frame is ever
 * in flight. A success beeps and finishes with RESULT_OK and the text under "QRCodeResult".
 * onResume starts the decoding thread and onPause stops it, along with the camera. ViewfinderView
 * draws the overlay around a centered square.
 */
package com.library.android.widget.zxing.portrait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.library.android.widget.R;
import com.library.android.widget.upgrade.log.WidgetLoger;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 竖屏扫描二维码：相机预览，逐帧用ZXing解码，扫到后以RESULT_OK返回，结果在"QRCodeResult"中
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * Key of the decoded text in the result intent.
	 */
	public static final String QR_CODE_RESULT_KEY = "QRCodeResult";

	/** 子类在其中加入导航栏 */
	protected FrameLayout navigationBarFL;

	/**
	 * Non-null only between a successful open in surfaceCreated and closeCamera.
	 */
	private Camera camera;
	/**
	 * Recreated in each onResume and quit in onPause.
	 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * One reader, used only on the decoding thread.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	/** 解码结果回到主线程 */
	private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			if (message.what == R.id.decode_succeeded) {
				handleDecode((Result) message.obj);
			} else if (message.what == R.id.decode_failed || message.what == R.id.restart_preview) {
				// Both decode_failed and restart_preview ask the camera for another single frame,
				// continuing the scan loop.
				requestPreviewFrame();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxing_capture);
		navigationBarFL = (FrameLayout) findViewById(R.id.navigationBarFL);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes are tried, so other barcode formats are not searched in each frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Runs decode on the background looper, keeping the main thread free while a frame is
		// processed.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		// The camera opens when the surface exists, in surfaceCreated, not here.
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onPause() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		// The callback is removed first, so a later surfaceCreated does not reopen the camera
		// while paused.
		surfaceView.getHolder().removeCallback(this);
		closeCamera();
		// Quitting drops decode messages not yet handled.
		decodeThread.quit();
		// Clears queued results, so a late success or failure neither finishes the paused screen
		// nor requests another frame.
		resultHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open returns null on devices with no back camera, and the next line then
			// throws into the catch.
			camera = Camera.open();
			// Rotates only the displayed preview to portrait. The frame bytes stay in the sensor's
			// landscape order.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Starts the scan loop with the first one-shot frame request.
			requestPreviewFrame();
		} catch (Exception e) {
			WidgetLoger.e(TAG, e);
			// Releases whatever was opened, so a later surface or onPause finds camera null.
			closeCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// closeCamera checks for null, so this and onPause may both call it.
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// Clears the pending one-shot callback before release, so no frame arrives for a
			// released camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void requestPreviewFrame() {
		if (camera != null) {
			// A one-shot callback delivers one frame and is then cleared, so the next frame waits
			// for the previous decode to finish.
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * A preview frame in the camera's NV21 form goes to the decoding thread.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Width and height travel as arg1 and arg2 with the frame bytes.
		decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
	}

	/**
	 * QR codes are read in any orientation, so the landscape frame is decoded as it comes.
	 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			// The whole frame is the crop area, from 0,0 at full width and height, with no
			// horizontal flip. Only the luminance plane at the start of the NV21 bytes is read.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 本帧没有二维码
		} finally {
			// Clears the reader's state after every frame, whether it decoded or not.
			reader.reset();
		}
		if (result != null) {
			resultHandler.obtainMessage(R.id.decode_succeeded, result).sendToTarget();
		} else {
			// A frame without a code sends decode_failed, which asks for the next frame.
			resultHandler.sendEmptyMessage(R.id.decode_failed);
		}
	}

	/**
	 * 扫描成功：提示音，返回结果
	 */
	protected void handleDecode(Result result) {
		// MediaPlayer.create returns null when the player can't be prepared, and then the beep is
		// skipped.
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep != null) {
			beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// The player is released once the sound ends, since no field keeps it.
					mediaPlayer.release();
				}
			});
			beep.start();
		}
		Intent intent = new Intent();
		intent.putExtra(QR_CODE_RESULT_KEY, result.getText());
		setResult(RESULT_OK, intent);
		// Returns to the caller without waiting for the beep to finish.
		finish();
	}

	/**
	 * 取景框：遮罩、边框与扫描线，颜色为viewfinder_mask、viewfinder_frame、viewfinder_laser
	 */
	public static class ViewfinderView extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public ViewfinderView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int width = getWidth();
			int height = getHeight();
			// The frame is a centered square of 5/8 of the shorter side. In a 720 by 1280 view,
			// the side is 450, so the frame is left 135, top 415, right 585, bottom 865.
			int side = Math.min(width, height) * 5 / 8;
			Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
			paint.setColor(getResources().getColor(R.color.viewfinder_mask));
			// These four rectangles fill the mask above, left of, right of and below the frame,
			// leaving the square uncovered.
			canvas.drawRect(0, 0, width, frame.top, paint);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
			canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
			canvas.drawRect(0, frame.bottom, width, height, paint);
			paint.setColor(getResources().getColor(R.color.viewfinder_frame));
			paint.setStyle(Paint.Style.STROKE);
			// A 4 pixel stroke, centered on the frame's edge.
			paint.setStrokeWidth(4);
			canvas.drawRect(frame, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getResources().getColor(R.color.viewfinder_laser));
			// The laser line is 3 pixels tall around the vertical center, inset 4 pixels from each
			// side so it stays inside the border. For the 720 by 1280 example, it runs from y 639
			// to 642.
			canvas.drawRect(frame.left + 4, frame.centerY() - 1, frame.right - 4, frame.centerY() + 2, paint);
		}
	}
}
