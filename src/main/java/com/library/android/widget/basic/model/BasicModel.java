/*
 * An empty Serializable base; subclasses add the fields and each declares its own
 * serialVersionUID.
 */
package com.library.android.widget.basic.model;

import java.io.Serializable;

/**
 * 模型基类，可在Intent中传递
 */
public class BasicModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
