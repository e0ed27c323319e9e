/*
 * Hosts the soft input fragment in an activity whose layout is built in code, and records the
 * listener callbacks it receives. Text, audio and playback callbacks become short strings in
 * events, picked files go to files, and the other callbacks do nothing. This lets tests check what
 * the input method delivered and in what order.
 */
package com.zennotec.android.sfal;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.view.inputMethod.fragment.SoftInputMethodFragment;
import com.library.android.widget.view.inputMethod.fragment.SoftInputMethodListener;
import com.library.android.widget.view.inputMethod.model.FileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that hosts the soft input method, as README's example does; it keeps what the input
 * method hands it.
 */
public class SoftInputHost extends BasicActivity implements SoftInputMethodListener {

	/**
	 * Tests read this by index, so each recording callback adds exactly one entry, in call order.
	 */
	final List<String> events = new ArrayList<String>();
	final List<FileEntity> files = new ArrayList<FileEntity>();
	SoftInputMethodFragment input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		// The generated id lets the fragment transaction place the fragment inside this frame.
		frame.setId(View.generateViewId());
		setContentView(frame);
		input = new SoftInputMethodFragment(this);
		// Set before the commit so that callbacks from the fragment's first views already reach
		// this screen.
		input.listener = this;
		// commitNow adds the fragment synchronously, so its views exist as soon as onCreate
		// returns.
		getSupportFragmentManager().beginTransaction().add(frame.getId(), input).commitNow();
	}

	public void customBackClick() {
	}

	public void customSettingsClick() {
	}

	public void textInput(String text) {
		events.add("text " + text);
	}

	public void audioInputBegin(String filePath) {
		events.add("begin");
	}

	public void audioInputEnd(String seconds) {
		events.add("end " + seconds);
	}

	public void audioInputCancel() {
		events.add("cancel");
	}

	public void audioPlayCompleted() {
		events.add("played");
	}

	public void fileInput(FileEntity fileEntity) {
		files.add(fileEntity);
	}

	public void onInputMethodChangeToKeyboard() {
	}

	public void onInputMethodChangeToFile() {
	}

	public void onFocusChange(View view, boolean hasFocus) {
	}

	public void afterAccident() {
	}
}
