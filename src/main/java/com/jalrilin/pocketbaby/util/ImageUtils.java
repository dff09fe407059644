/*
 * Shrinks and straightens photos. decodeSampledBitmap reads only the image bounds, picks a
 * subsampling factor that aims at 816 px, decodes the reduced bitmap and rotates it upright from
 * its EXIF orientation. compressImageFile writes that bitmap to a target path as JPEG through
 * saveBitmap. Every step works from file paths, and nothing is kept between calls.
 */
package com.jalrilin.pocketbaby.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * saveBitmap to file
	 *
	 * @param bitmap
	 * @param filePath
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		// Returns false for a null bitmap, an empty path, a file that cannot be opened or a failed
		// close. Otherwise it returns the result of compress at JPEG quality 80.
		if (bitmap != null && !TextUtils.isEmpty(filePath)) {
			FileOutputStream outputStream;
			try {
				outputStream = new FileOutputStream(filePath);
			} catch (FileNotFoundException e) {
				outputStream = null;
				e.printStackTrace();
				return false;
			}
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				saved = false;
			}
			return saved;
		}
		return false;
	}

	/**
	 * 计算图片的缩放值
	 *
	 * @param options
	 * @param reqWidth  - 请求生成图片的宽度
	 * @param reqHeight - 请求生成图片的高度
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 获取图片原始宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// 原始图片宽高与请求宽高的比例
		final int heightRatio;
		final int widthRatio;

		// Example: a 2448x3264 image against 816x816 gives ratios 3 and 4, so the factor is 4 and
		// the decode is about 612x816. An image already within both limits keeps 1. The decoder
		// may round a factor that is not a power of two down.
		if (height > reqHeight || width > reqWidth) {
			heightRatio = Math.round((float) height / (float) reqHeight);
			widthRatio = Math.round((float) width / (float) reqWidth);

			// 选较大的值作为inSampleSize
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * 根据宽高获取采样后的Bitmap
	 *
	 * @param imagePath
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String imagePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode fills only outWidth and outHeight without allocating pixels, which is
		// what calculateInSampleSize needs. The flag must be reset to false before the real
		// decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		options.inSampleSize = calculateInSampleSize(options, 816, 816);

		options.inJustDecodeBounds = false;
		Bitmap simpleBit = BitmapFactory.decodeFile(imagePath, options);
		simpleBit = rotateBitmapByExif(simpleBit, imagePath);
		return simpleBit;
	}

	/**
	 * 压缩图片并保存到目标路径
	 *
	 * @param imagePath
	 * @param targetImagePath
	 */
	public static void compressImageFile(String imagePath, String targetImagePath) {
		Bitmap simpleBit = decodeSampledBitmap(imagePath);

		saveBitmap(simpleBit, targetImagePath);
	}

	public static Bitmap rotateBitmapByExif(Bitmap bitmap, String file) {
		int rotateAngle = ImageUtils.readExifRotation(file);

		// Rotating creates a new bitmap sized to the rotated area, with filtering on. A zero angle
		// returns the input bitmap object unchanged.
		if (rotateAngle != 0) {
			Matrix matrix = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// 设置旋转角度
			matrix.setRotate(rotateAngle);
			// 重新创建Bitmap
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		return bitmap;
	}

	/**
	 * 读取照片EXIF信息中的旋转角度
	 *
	 * @param filePath 图片文件的绝对路径
	 * @return
	 */
	public static int readExifRotation(String filePath) {
		int degree = 0;
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			// 读取图片的旋转信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to an angle. Normal, mirrored and transposed
			// orientations, a missing tag and an unreadable file all give 0.
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		}
		return degree;
	}
}
