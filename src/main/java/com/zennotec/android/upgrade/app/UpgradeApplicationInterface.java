package com.zennotec.android.upgrade.app;

/**
 * An application that the upgrade library is handed at init.
 */
public interface UpgradeApplicationInterface {
}
