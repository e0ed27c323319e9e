package com.zennotec.android.upgrade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennotec.android.upgrade.R;

/**
 * Screen that shows an upgrade message and a progress bar from the zennotec_upgrade_dialog
 * layout.
 */
public class ZennotecUpgradeActivity extends Activity {

	/** 升级提示 */
	private TextView upgradeTV;
	/** 滚动条 */
	private ProgressBar upgradePB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zennotec_upgrade_dialog);

		// The views are looked up only after setContentView; before it, findViewById returns null.
		upgradeTV = (TextView) findViewById(R.id.upgradeTV);
		upgradePB = (ProgressBar) findViewById(R.id.upgradePB);
	}
}
