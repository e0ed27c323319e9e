package com.library.android.widget.basic.model;

/**
 * Carries a value out of an inner class.
 */
public class TransferBasicDataModel extends BasicModel {

	private static final long serialVersionUID = 1L;

	private int intType;

	public int getIntType() {
		return intType;
	}

	public void setIntType(int intType) {
		this.intType = intType;
	}
}
