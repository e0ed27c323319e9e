/*
 * Checks that the compress and thumbnail paths for an image insert their marker before the
 * extension, replace the other marker when one is present, and leave a path that already carries
 * the requested marker unchanged.
 */
package com.library.android.widget.basic.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BasicConstantsTest {

	@Test
	public void compressAndThumbnailPathsSwapTheirMarkers() {
		assertEquals("/p/pic_compress.jpg", BasicConstants.getImageCompressPath("/p/pic.jpg"));
		assertEquals("/p/pic_thumbnail.jpg", BasicConstants.getImageThumbnailPath("/p/pic.jpg"));
		assertEquals("/p/pic_compress.png", BasicConstants.getImageCompressPath("/p/pic_thumbnail.png"));
		assertEquals("/p/pic_thumbnail.png", BasicConstants.getImageThumbnailPath("/p/pic_compress.png"));
		// The marker is not doubled: asking again for the same kind returns the same path.
		assertEquals("/p/pic_compress.png", BasicConstants.getImageCompressPath("/p/pic_compress.png"));
		assertEquals("/p/pic_thumbnail.png", BasicConstants.getImageThumbnailPath("/p/pic_thumbnail.png"));
	}
}
