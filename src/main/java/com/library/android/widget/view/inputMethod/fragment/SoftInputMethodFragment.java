package com.library.android.widget.view.inputMethod.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.config.WidgetsPropertiesUtils;
import com.library.android.widget.browser.utils.XWebUtils;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.utils.WidgetConstantUtils;
import com.library.android.widget.utils.WidgetDeviceUtils;
import com.library.android.widget.utils.WidgetDialogUtils;
import com.library.android.widget.utils.WidgetDiptoPxUtils;
import com.library.android.widget.utils.WidgetKeyBoardUtils;
import com.library.android.widget.view.inputMethod.model.FileEntity;
import com.library.android.widget.view.inputMethod.utils.SoftInputMethodUtils;
import com.library.android.widget.view.inputMethod.view.AudioPlayView;
import com.library.android.widget.view.inputMethod.view.MediaRecorderView;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * SoftInputMethodFragment
 * <pre>
 * 交互输入法片段
 * </pre>
 */
public class SoftInputMethodFragment extends Fragment implements OnClickListener, TextWatcher, OnTouchListener,
		OnKeyListener, OnFocusChangeListener {

	private String TAG = "SoftIMFragment";

	protected View keyboardLayout;
	protected EditText contentET;

	protected ImageButton changeAudioBtn;// 语音按钮

	protected View audioLayout;// 语音布局
	protected ImageButton audioBtn;// 语音录音按钮

	protected ImageButton changeKeyboardBtn;// 键盘按钮
	protected ImageButton changeFileBtn;// 文件布局按钮

	protected FrameLayout fileLayout;// 文件布局
	protected LinearLayout fileTypeLL;// 文件类型布局
	protected ImageButton cameraIB;// 摄像（拍照）
	protected ImageButton photoIB;// 照片
	protected ImageButton fileIB;// 文件（文档）

	private View contentView_;

	private String tokenPicPath;// 拍照地址

	private BasicActivity activity;
	
	/**
	 * Distinct request codes, routed in onActivityResult.
	 */
	public static final int REQ_CAMERA = 0x00cb;
	public static final int REQ_PHOTO = 0x00cc;
	public static final int REQ_FILE = 0x00cd;

	private MediaRecorderView mediaRecorder = null;// 录音控制器
	private AudioPlayView audioPlayView = null;// 播放控制器
	private float lastY;// 最后触摸Y轴坐标
	private int left = 0;// 当前布局x轴左边
	private int top = 0;// 当前布局y轴顶点
	private int width = 0;// 当前布局宽度
	private int height = 0;// 当前布局高度

	private int animationDuration = 500;// 动画效果持续时间
	private int animationStartOffset = 100;// 动画开始偏移时间

	private String contentETHint = "";// 文本框提示内容

	// 监听器
	public SoftInputMethodListener listener;

	public SoftInputMethodFragment() {
	}

	public SoftInputMethodFragment(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A fragment that the framework makes again (after a rotation) takes its screen, and its
		// screen as listener when it is one, here.
		activity = (BasicActivity) context;
		if (listener == null && context instanceof SoftInputMethodListener) {
			listener = (SoftInputMethodListener) context;
		}
	}

	public String getContentETHint() {
		return contentETHint;
	}

	public void setContentETHint(String contentETHint) {
		this.contentETHint = contentETHint;
	}

	/**
	 * 转换键盘
	 */
	protected void changeKeyboardBtn() {
		// Geometry is captured once, from whichever layout is visible at the first swap. Both
		// layouts share these bounds from then on, so they must occupy the same slot.
		if (width == 0) {
			left = audioLayout.getLeft();
			top = audioLayout.getTop();
			width = audioLayout.getWidth();
			height = audioLayout.getHeight();
		}
		keyboardLayout.setVisibility(View.VISIBLE);
		downsideToSwapView(keyboardLayout, audioLayout);
	}

	/**
	 * 转换语音
	 */
	protected void changeAudioBtn() {
		if (width == 0) {
			left = keyboardLayout.getLeft();
			top = keyboardLayout.getTop();
			width = keyboardLayout.getWidth();
			height = keyboardLayout.getHeight();
		}
		audioLayout.setVisibility(View.VISIBLE);
		downsideToSwapView(audioLayout, keyboardLayout);
		// Switching to audio also closes the file panel.
		if(fileLayout.getVisibility() == View.VISIBLE){
			fileLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 转换文件布局
	 */
	protected void changeFileBtn() {
		if (fileLayout.getVisibility() == View.VISIBLE) {
			fileLayout.setVisibility(View.GONE);
		} else {
			// 隐藏输入键盘
			WidgetKeyBoardUtils.hide(activity, contentET);
			// 显示文件选项布局
			fileLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 文本编辑框
	 */
	protected void contentET() {
		String content = contentET.getText().toString();
		// At 500 characters, the cap set by LengthFilter(500), only the toast shows and emoji
		// filtering is skipped for that change.
		if (content.length() >= 500) {
			WidgetDialogUtils.showToast(getBasicActivity(), "文本框最多输入500字");
		} else if (WidgetKeyBoardUtils.containsEmoji(content)) {
			WidgetDialogUtils.showToast(getBasicActivity(), "不可以输入表情");
			content = WidgetKeyBoardUtils.filterEmoji(content);
			// setText fires afterTextChanged again. The second pass finds no emoji, so the
			// recursion stops after one extra call. The cursor is then moved to the end.
			contentET.setText(content);
			Selection.setSelection(contentET.getText(), content.length());
		}
	}

	/**
	 * 语音按钮
	 * 
	 * @param v
	 * @param event
	 */
	protected void audioBtnTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 按下开始录音
		case MotionEvent.ACTION_DOWN:
			// Recording starts only when the permission is held. lastY is set only then, and the
			// move handling is skipped because isRecording stays false.
			if (WidgetDeviceUtils.getPermissionGranted(getBasicActivity(), "android.permission.RECORD_AUDIO")) {
				lastY = event.getY();
				recording();
			}
			break;
		// 松开结束录音
		case MotionEvent.ACTION_UP:
			afterRecord();
			break;
		// 移动手指
		case MotionEvent.ACTION_MOVE:
			// 当前是否在录音中
			if (isRecording()) {
				// 与起始Y轴坐标偏差值
				float re = lastY - event.getY();
				int strengthPX = WidgetDiptoPxUtils.dip(getBasicActivity(), mediaRecorder.getStrengthOfSliding());
				if (re > strengthPX) {
					// 手动向上滑动后取消录音
					mediaRecorder.upToCancel();
				} else if (re < (0 - strengthPX)) {
					// 手动向下滑动后继续录音
					mediaRecorder.downToContinue();
				}
				// 当前坐标变为起始坐标
				lastY = event.getY();
			}
			break;
		}
	}

	/**
	 * 发送按钮
	 */
	public void sendBtn() {
		String content = contentET.getText().toString();
		if (StringUtils.isNotBlank(content)) {
			sendTextContent(contentET.getText());
		} else {
			WidgetDialogUtils.showToast(activity, "不能发送空内容");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Volume keys adjust the music stream, the one used for playback.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentETHint = getString(R.string.soft_content_hint);
		// Fragment's default onCreateView returns null, so the bundled layout is inflated unless a
		// subclass supplies a view.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_soft_input_method, container, false);
		}
		keyboardLayout = contentView_.findViewById(R.id.keyboardLayout);// 键盘布局
		contentET = (EditText) contentView_.findViewById(R.id.contentET);// 键盘输入框
		changeAudioBtn = (ImageButton) contentView_.findViewById(R.id.changeAudioBtn);// 语音转换按钮
		audioLayout = contentView_.findViewById(R.id.audioLayout);// 语音布局
		audioBtn = (ImageButton) contentView_.findViewById(R.id.audioBtn);// 语音录音按钮
		changeKeyboardBtn = (ImageButton) contentView_.findViewById(R.id.changeKeyboardBtn);// 键盘布局转换按钮
		changeFileBtn = (ImageButton) contentView_.findViewById(R.id.changeFileBtn);// 更多附件布局转换按钮
		fileLayout = (FrameLayout) contentView_.findViewById(R.id.fileLayout);// 文件布局
		fileTypeLL = (LinearLayout) contentView_.findViewById(R.id.fileTypeLL);// 文件类型布局
		cameraIB = (ImageButton) contentView_.findViewById(R.id.cameraIB);// 摄像（拍照）
		photoIB = (ImageButton) contentView_.findViewById(R.id.photoIB);// 照片
		fileIB = (ImageButton) contentView_.findViewById(R.id.fileIB);// 文件（文档）

		// 设置布局点击按钮监听事件
		changeKeyboardBtn.setOnClickListener(this);
		changeAudioBtn.setOnClickListener(this);
		changeFileBtn.setOnClickListener(this);
		contentET.setOnClickListener(this);
		cameraIB.setOnClickListener(this);
		photoIB.setOnClickListener(this);
		fileIB.setOnClickListener(this);
		// 焦点监听事件
		contentET.setOnFocusChangeListener(this);
		// 文本框内容变化监听事件
		contentET.addTextChangedListener(this);
		// 文本框键盘监听事件
		contentET.setOnKeyListener(this);
		// 语音按钮触摸事件
		audioBtn.setOnTouchListener(this);
		return contentView_;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Controllers are created once, on the first resume, and reused on later resumes.
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorderView(this);
		}
		if (audioPlayView == null) {
			audioPlayView = new AudioPlayView(this, AudioPlayView.MEDIA_PLAYER_TYPE);
		}
		setStyleForContentET();
		audioPermission();
		// Clearing focus keeps the soft keyboard from popping up on resume.
		contentET.clearFocus();
	}

	@Override
	public void onStop() {
		// Playback stops and any recording in progress is finished, and sent if it lasted over
		// zero seconds, before the fragment stops. This relies on onResume having created both
		// controllers.
		audioPlayView.stop();
		afterRecord();
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码为成功时候
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// 照相
			case REQ_CAMERA:
				afterCamera(data);
				break;
			// 图片
			case REQ_PHOTO:
				afterPhoto(data);
				break;
			// 文件
			case REQ_FILE:
				afterFile(data);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/****************************** 功能方法 ***********************************/
	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setSoftInputMethodListener(SoftInputMethodListener listener) {
		this.listener = listener;
	}

	/**
	 * 上下切换效果
	 * <ol>
	 * <li>主面向下进入</li>
	 * <li>次面向下退出边</li>
	 * </ol>
	 * 
	 * @param mainView
	 * @param minorView
	 */
	public void downsideToSwapView(final View mainView, final View minorView) {
		// 主面朝下位移进入
		TranslateAnimation animationMain = new TranslateAnimation(0, 0, (top - height), height);
		animationMain.setInterpolator(new OvershootInterpolator());
		animationMain.setDuration(animationDuration);
		animationMain.setStartOffset(animationStartOffset);
		animationMain.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				mainView.layout(left, (top - height), (left + width), top);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mainView.clearAnimation();
				mainView.layout(left, top, (left + width), (top + height));
				if (mainView.equals(keyboardLayout)) {
					contentET.requestFocus();
					WidgetKeyBoardUtils.show(activity, contentET);
				} else {
					WidgetKeyBoardUtils.hide(activity, contentET);
				}
			}
		});
		// 次面朝下位移退出界面
		TranslateAnimation animationMinor = new TranslateAnimation(0, 0, top, (top + height));
		animationMinor.setInterpolator(new OvershootInterpolator());
		// One millisecond longer than the main animation, so this end callback runs after the main
		// view's, and the toggle button and listener see the finished layout.
		animationMinor.setDuration(animationDuration + 1);
		animationMinor.setStartOffset(animationStartOffset);
		animationMinor.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				if (minorView.equals(audioLayout)) {
					// Disables the opposite toggle button while the swap runs so a second tap
					// can't start an overlapping swap. It is re-enabled in onAnimationEnd.
					changeKeyboardBtn.setClickable(false);
				} else {
					changeAudioBtn.setClickable(false);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				minorView.clearAnimation();
				// Parks the outgoing view one height above the slot, which is where the main
				// animation starts the next time this view comes in.
				minorView.layout(left, (top - height), (left + width), top);
				minorView.setClickable(true);
				if (minorView.equals(audioLayout)) {
					audioLayout.setVisibility(View.GONE);
					fileLayout.setVisibility(View.GONE);
					contentET.requestFocus();
					changeKeyboardBtn.setClickable(true);
					// The listener is called without a null check, so setSoftInputMethodListener
					// must run before the first swap.
					listener.onInputMethodChangeToKeyboard();
				} else {
					keyboardLayout.setVisibility(View.GONE);
					changeAudioBtn.setClickable(true);
					// Fires when the audio layout has become the main view.
					listener.onInputMethodChangeToFile();
				}
			}
		});
		mainView.startAnimation(animationMain);
		minorView.startAnimation(animationMinor);
	}

	/**
	 * 文件布局RL类型显示
	 */
	public void fileLayoutRLView() {
		// Slides the file-type row in from its own width to the right over 1500 ms, after a 100 ms
		// offset.
		TranslateAnimation animationFileType = new TranslateAnimation(fileTypeLL.getWidth(), 0, 0, 0);
		animationFileType.setInterpolator(new OvershootInterpolator());
		animationFileType.setDuration((animationDuration * 3));
		animationFileType.setStartOffset(animationStartOffset);
		animationFileType.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				fileTypeLL.layout(fileTypeLL.getWidth(), 0, fileTypeLL.getWidth(), fileTypeLL.getHeight());
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				fileTypeLL.clearAnimation();
			}
		});
		fileTypeLL.startAnimation(animationFileType);
	}

	/************************************** 多类型消息发送方法 *************************************************/
	/**
	 * 设置编辑框Hint小号字体大小
	 */
	private void setStyleForContentET() {
		SpannableString ss = new SpannableString(getContentETHint());
		// 13 is in dip because the second argument is true.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentET.setHint(new SpannedString(ss));
		// Keyboard visibility follows whichever layout is showing.
		if (keyboardLayout.getVisibility() == View.VISIBLE) {
			WidgetKeyBoardUtils.show(contentET);
		} else {
			contentET.clearFocus();
			WidgetKeyBoardUtils.hide(activity, contentET);
		}
		// Hard cap of 500 characters, matching the toast in contentET().
		contentET.setFilters(new InputFilter[] { new LengthFilter(500) });
	}

	/**
	 * 当前播放器是否在播放中
	 * 
	 * @return true-播放中,false-未播放
	 */
	public boolean isAudioPlaying() {
		return audioPlayView.isPlaying();
	}

	/**
	 * 语音权限验证
	 */
	private void audioPermission() {
		mediaRecorder.audioPermission();
	}

	/**
	 * 当前录音状态
	 */
	private boolean isRecording() {
		return mediaRecorder.isRecording();
	}

	/**
	 * 录音
	 */
	private void recording() {
		if (!isRecording()) {
			if (audioPlayView.isPlaying()) {
				audioPlayView.stop();
			}
			String filePath = mediaRecorder.recording();
			audioBtn.setBackgroundResource(R.drawable.soft_audio_btn_pressed);
			WidgetLoger.i(TAG, "录音路径" + filePath);
			listener.audioInputBegin(filePath);
		}
	}

	/**
	 * 录音结束
	 */
	private void afterRecord() {
		if (isRecording()) {
			// A return of zero or less seconds means nothing usable was recorded, so the recording
			// is reported as cancelled.
			int seconds = mediaRecorder.afterRecord(true);
			if (seconds > 0) {
				sendAfterRecord(seconds);
			} else {
				sendCancelRecord();
			}
		}
	}

	/**
	 * 发送录音数据
	 * 
	 * @param seconds
	 *            秒数
	 */
	public void sendAfterRecord(int seconds) {
		WidgetLoger.i(TAG, "录音秒数" + seconds);
		listener.audioInputEnd(String.valueOf(seconds));
		audioBtn.setBackgroundResource(R.drawable.soft_audio_btn);
	}

	/**
	 * 取消录音
	 */
	public void sendCancelRecord() {
		WidgetLoger.i(TAG, "录音取消");
		listener.audioInputCancel();
		audioBtn.setBackgroundResource(R.drawable.soft_audio_btn);
	}

	/**
	 * 语音录制异常
	 * 
	 * @param e
	 */
	public void audioRecordException(Exception e) {
		WidgetLoger.e(TAG, e);
		WidgetDialogUtils.showToast(activity, "初始化语音失败，请重新录音");
	}

	/**
	 * 发送照片路径
	 */
	public void sendPhotoFile(String filePath) {
		File file = new File(filePath);
		WidgetLoger.i(TAG, "照片路径" + filePath);
		if (file.exists()) {
			FileEntity fileEntity = new FileEntity();
			fileEntity.setSize(WidgetFileUtils.getFileNIOKB(filePath));
			fileEntity.setDuration(0L);
			fileEntity.setPath(filePath);
			// Photos are always sent as images with zero duration.
			fileEntity.setMimeType(WidgetConstantUtils.MIME_TYPE_IMAGE);
			listener.fileInput(fileEntity);
		}
	}

	/**
	 * 发送文件
	 */
	public void sendFile(String filePath) {
		File file = new File(filePath);
		WidgetLoger.i(TAG, "文件路径" + filePath);
		if (file.exists()) {
			FileEntity fileEntity = new FileEntity();
			int mime = WidgetConstantUtils.getMimeTypeInt(file);
			int duration = 0;
			switch (mime) {
			case WidgetConstantUtils.MIME_TYPE_FILE:
				break;
			case WidgetConstantUtils.MIME_TYPE_AUDIO:
				break;
			case WidgetConstantUtils.MIME_TYPE_VIDEO:
				break;
			}
			fileEntity.setDuration(duration);
			fileEntity.setSize(WidgetFileUtils.getFileNIOKB(filePath));
			fileEntity.setPath(filePath);
			fileEntity.setMimeType(mime);
			listener.fileInput(fileEntity);
		}
	}

	/**
	 * 发送文本内容
	 */
	public void sendTextContent(Editable editable) {
		// The text is read before the field is cleared, because clearing empties the same
		// Editable.
		String text = editable.toString();
		WidgetLoger.i(TAG, "文本内容：" + text);
		contentET.setText("");
		listener.textInput(text);
	}

	/******************************** 监听回掉 *******************************************/
	/**
	 * 发生意外
	 */
	public void afterAccident() {
		WidgetLoger.i(TAG, "发生意外");
		listener.afterAccident();
	}

	/**
	 * 播放录音
	 * 
	 * @param path
	 *            完整播放路径
	 */
	public void audioPlay(String path) {
		WidgetLoger.i(TAG, "播放录音路径" + path);
		if (audioPlayView.isPlaying()) {
			audioPlayView.stop();
		}
		audioPlayView.play(path);
	}

	/**
	 * 播放录音结束
	 */
	public void audioPlayCompleted() {
		WidgetLoger.i(TAG, "播放录音结束");
		listener.audioPlayCompleted();
	}

	/**
	 * 播放异常
	 * 
	 * @param e
	 */
	public void audioPlayException(Exception e) {
		WidgetLoger.e(activity.getClass().getSimpleName(), e);
		WidgetDialogUtils.showToast(activity, "初始化语音失败，暂不能播放！");
	}

	/*************************************** 意图方法应用 **********************************************/
	/**
	 * 拍照后操作
	 * 
	 * @param data
	 */
	private void afterCamera(Intent data) {
		// tokenPicPath comes from the camera click in onClick. The original capture is deleted
		// after a compression that gave a path; without one nothing is sent.
		String toPath = SoftInputMethodUtils.compressPicture(tokenPicPath);
		if (StringUtils.isBlank(toPath)) {
			WidgetDialogUtils.showToast(activity, "拍照未能成功");
			return;
		}
		WidgetFileUtils.deleteDir(new File(tokenPicPath));
		// 增加到系统图库
		SoftInputMethodUtils.addImageGallery(activity, toPath);
		// 发送图片
		sendPhotoFile(toPath);
	}

	/**
	 * 图片后操作
	 * 
	 * @param data
	 */
	private void afterPhoto(Intent data) {
		Uri dataUri = data.getData();
		// This local shadows the field, so the camera path stored by onClick is left unchanged.
		String tokenPicPath = dataUri.getPath();
		File dataFile = new File(tokenPicPath);
		// A content Uri's path is not a real file, so the absolute path is read from the
		// MediaStore DATA column instead.
		if (!dataFile.exists()) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.managedQuery(dataUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 图片绝对路径
			tokenPicPath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
		}
		String toPath = XWebUtils.getTakePicPath(activity, "jpeg");
		// When no path can be resolved, the image is compressed straight from the Uri.
		if (StringUtils.isBlank(tokenPicPath)) {
			toPath = SoftInputMethodUtils.compressPicture(activity, dataUri, toPath);
			// 发送图片
			sendPhotoFile(toPath);
		} else {
			if (SoftInputMethodUtils.checkPictureType(activity, tokenPicPath) != null) {
				// Full quality. Only types accepted by checkPictureType are compressed and sent.
				toPath = SoftInputMethodUtils.compressPicture(tokenPicPath, toPath, SoftInputMethodUtils.DEFAULT_QUALITY);
				// 发送图片
				sendPhotoFile(toPath);
			} else {
				WidgetDialogUtils.showToast(activity, "上传的图片支持png/jpg/jpeg格式");
			}
		}
	}

	/**
	 * 文件后操作
	 * 
	 * @param data
	 */
	private void afterFile(Intent data) {
		Uri result = data.getData();
		if (result != null) {
			String path = result.getPath();
			// A content Uri is first resolved to a file path, because the length is read from a
			// path and the file is sent by its path.
			if (SoftInputMethodUtils.isSchemaUri(result, ContentResolver.SCHEME_CONTENT)) {
				path = XWebUtils.getUriPath(activity, result);
			}
			long fileSize = WidgetFileUtils.getFileLengthB(path);
			long max = 0l;
			try {
				max = Long.parseLong(WidgetsPropertiesUtils.getProperty("choose.file.length.max"));
			} catch (Exception e) {
				WidgetLoger.e("choose.file.length.max", e);
				// Fallback when the property is missing or not numeric: 1024 * 1024 * 50 =
				// 52,428,800 bytes (50 MB).
				max = 1024 * 1024 * 50;
			}
			// The size limit is checked first. A size of zero or less is reported as a missing
			// file.
			if (fileSize > max) {
				WidgetDialogUtils.showToast(activity, "选择文件超过最大" + WidgetFileUtils.sizeFormatFileSize(max) + ",重新选择。");
			} else if (fileSize <= 0) {
				WidgetDialogUtils.showToast(activity, "选择文件不存在");
			} else {
				// 发送文件
				sendFile(path);
			}
		} else {
			WidgetDialogUtils.showToast(activity, "选择文件不存在");
		}
	}

	/************************************ 监听组件 ****************************************/
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		boolean consumed = false;
		if (id == R.id.audioBtn) {
			audioBtnTouch(v, event);
			// Every event on audioBtn is consumed so the button keeps receiving the move and up
			// events of the press.
			consumed = true;
		}
		return consumed;
	}

	// 点击监听
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.changeKeyboardBtn) {
			changeKeyboardBtn();
		} else if (id == R.id.changeAudioBtn) {
			changeAudioBtn();
		} else if (id == R.id.changeFileBtn) {
			changeFileBtn();
		} else if (id == R.id.contentET) {
			// Tapping the text field closes the file panel.
			fileLayout.setVisibility(View.GONE);
		} else if (id == R.id.cameraIB) {
			// Keeps the capture path for afterCamera, since the result intent is not used to
			// locate the photo.
			tokenPicPath = SoftInputMethodUtils.cameraPicture(this, REQ_CAMERA);
		} else if (id == R.id.photoIB) {
			SoftInputMethodUtils.choosePicture(this, REQ_PHOTO);
		} else if (id == R.id.fileIB) {
			SoftInputMethodUtils.chooseFile(this, REQ_FILE);
		}
	}

	// 文本框监听变化
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		contentET();
	}

	// 键盘监听
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			// Only the key-down Enter sends and is consumed, so no newline is inserted. Key-up
			// returns false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				sendBtn();
				consumed = true;
			}
			break;
		}
		return consumed;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The only listener callback guarded against null.
		if (listener != null) {
			listener.onFocusChange(v, hasFocus);
		}
	}

	public BasicActivity getBasicActivity() {
		return activity;
	}

	public void setBasicActivity(BasicActivity activity) {
		this.activity = activity;
	}
}
