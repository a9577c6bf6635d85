/*
 * Wraps the zip4j library to pack one file or one folder into a zip, with optional password
 * encryption, and returns the archive path, or null on failure. compress always packs a folder as
 * a whole. compressWithOptions first works out the target path from the source and destPath and
 * creates its parent folder if needed. It then sets deflate at level 5 and adds the source.
 */
package com.dradenix.mjweather.util.log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

/**
 * 
 * 功能：文件及文件夹压缩工具
 *
 */
public class CompressUtil {

	/**
	 * 文件压缩功能
	 * @param srcPath 被压缩的文件或文件夹
	 * @param destPath 压缩后zip文件的目标路径，如果为null，则默认在源文件或文件夹的目录下
	 * @param password 压缩密码，为null时不加密
	 * @return 压缩后zip文件的路径，失败时为null
	 */
	public static String compress(String srcPath, String destPath, String password) {
		return compressWithOptions(srcPath, destPath, true, password);
	}

	public static String compressWithOptions(String srcPath, String destPath, boolean isTargetWholePath, String password) {
		String targetFullPath = null;
		File srcFile = new File(srcPath);
		if (destPath == null) {
			if (srcFile.isDirectory()) {
				// Example: folder /a/logs gives /a/logs.zip, and file /a/app.1.log gives
				// /a/app.1.zip, since only the text after the last dot is dropped.
				targetFullPath = srcFile.getParent() + File.separator + srcFile.getName() + ".zip";
			} else {
				targetFullPath = srcFile.getParent() + File.separator
						+ srcFile.getName().substring(0, srcFile.getName().lastIndexOf(".")) + ".zip";
			}
		} else {
			// 判断用户在destPath参数里传进来的父目录是否存在，如果不存在就先创建
			String parentDirPath = null;
			if (destPath.endsWith(File.separator)) {
				parentDirPath = destPath;
			} else {
				// For destPath /out/x.zip the parent is /out, which mkdirs creates when it is
				// missing.
				parentDirPath = destPath.substring(0, destPath.lastIndexOf(File.separator));
			}
			File parentDir = new File(parentDirPath);
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			if (destPath.endsWith(File.separator)) {
				String destFileName = null;
				if (srcFile.isDirectory()) {
					destFileName = srcFile.getName();
				} else {
					destFileName = srcFile.getName().substring(0, srcFile.getName().lastIndexOf("."));
				}
				// A destPath ending in the separator counts as a folder: /out/ with source app.log
				// gives /out/app.zip.
				targetFullPath = destPath + destFileName + ".zip";
			} else {
				targetFullPath = destPath;
			}
		}
		ZipFile ziper = null;
		ZipParameters zp = new ZipParameters();
		zp.setCompressionMethod(8); // 压缩方式：deflate
		zp.setCompressionLevel(5); // 压缩级别
		// Encryption is switched on only when a password is given; the method code is passed to
		// zip4j as is.
		if (password != null) {
			zp.setEncryptFiles(true);
			zp.setEncryptionMethod(0);
			zp.setPassword(password.toCharArray());
		}
		try {
			ziper = new ZipFile(targetFullPath);
			// 如果isTargetWholePath=false，即不压缩成文件夹对象，就将里面的文件压缩成zip包文件
			if (srcFile.isDirectory()) {
				if (isTargetWholePath == false) {
					// Only the folder's direct children are listed and added, so the folder itself
					// does not become an entry.
					File srcFiles[] = srcFile.listFiles();
					ArrayList<File> toBeZipedSourceFileList = new ArrayList<File>();
					Collections.addAll(toBeZipedSourceFileList, srcFiles);
					ziper.addFiles(toBeZipedSourceFileList, zp);
				} else {
					// 如果isTargetWholePath=true，压缩的时候会把整个文件夹里的所有东西都压进去
					ziper.addFolder(srcFile, zp);
				}
			} else {
				ziper.addFile(srcFile, zp);
			}
		} catch (ZipException e) {
			// A ZipException makes the method return null instead of the computed path.
			targetFullPath = null;
			e.printStackTrace();
		}
		return targetFullPath;
	}

	/**
	 * Standalone entry point that runs compress once on fixed local paths with a password.
	 */
	public static void main(String[] args) {
		String srcPath = "F:\\123.log";
		String destPath = "F:\\1232323.zip";
		String password = "11";
		compress(srcPath, destPath, password);
	}
}
