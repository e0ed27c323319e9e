/*
 * Callbacks from the soft input method fragment to the screen using it: typed text, the audio
 * recording lifecycle, a chosen file, switches between keyboard and file input, focus changes and
 * interruptions.
 */
package com.library.android.widget.view.inputMethod.fragment;

import android.view.View;

import com.library.android.widget.view.inputMethod.model.FileEntity;

/**
 * 软键盘输入法的输入结果与状态变化，由使用SoftInputMethodFragment的界面实现
 */
public interface SoftInputMethodListener {

	void textInput(String text);

	/**
	 * 录音开始，录音文件的路径
	 */
	void audioInputBegin(String filePath);

	/**
	 * 录音结束，时长（秒）
	 */
	void audioInputEnd(String seconds);

	void audioInputCancel();

	void audioPlayCompleted();

	/**
	 * The entity's path, size, duration and kind describe the file the input method sends.
	 */
	void fileInput(FileEntity fileEntity);

	void onInputMethodChangeToKeyboard();

	void onInputMethodChangeToFile();

	void onFocusChange(View view, boolean hasFocus);

	/**
	 * 录音或拍照等意外中断
	 */
	void afterAccident();
}
