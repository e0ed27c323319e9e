/*
 * Writes a list of files into one zip archive with a flat entry per file, named by the bare file
 * name, and closes each input and the archive even when a copy fails.
 */
package com.zennotec.android.commons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ZipUtils {

	/**
	 * Packs the files, each under its own name, into zipFile, replacing what it held.
	 */
	public static void zipFiles(List<File> files, File zipFile) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			for (File file : files) {
				// Only the name is kept, so two files with the same name in different folders
				// produce a duplicate entry, which ZipOutputStream rejects with a ZipException.
				zos.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					IOUtils.copy(in, zos);
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
		} finally {
			zos.close();
		}
	}
}
