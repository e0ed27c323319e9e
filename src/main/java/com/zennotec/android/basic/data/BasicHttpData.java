/*
 * Declares an empty class in the data package, with no members.
 */
package com.zennotec.android.basic.data;

public class BasicHttpData {
}
