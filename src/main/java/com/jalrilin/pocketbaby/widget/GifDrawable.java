/*
 * Decodes the whole stream once, in the constructor, into full-size ARGB frames and a list of
 * cumulative end times. draw then picks the frame for the time elapsed since construction, looping
 * over the total length. Each frame is drawn over a canvas array shared with the frames before it,
 * cleared or restored as the disposal codes direct. draw posts one nextFrame callback on the main
 * thread for the current frame's end, and that callback asks the listener to redraw. Data without
 * the GIF signature, or GIF data that yields no frames, goes through BitmapFactory as a single
 * still frame.
 */
package com.jalrilin.pocketbaby.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 播放 GIF 动画的 Drawable：构造时把输入流解码成各帧，绘制时按时间取帧，并在下一帧到时通知
 * GifFrameListener 重绘。不是 GIF 的图片（如 PNG）作为只有一帧的图显示。
 */
public class GifDrawable extends Drawable {

	/** 帧切换时的回调 */
	public interface GifFrameListener {
		void invalidateView();
	}

	private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	/** 各帧的结束时刻（毫秒，从动画开始算） */
	private final ArrayList<Integer> frameEnds = new ArrayList<Integer>();
	private final GifFrameListener listener;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Animation time starts at construction, not at the first draw, so the frame shown first
	 * depends on how long after creation the drawable is drawn.
	 */
	private final long startTime = SystemClock.uptimeMillis();
	/**
	 * Keeps draw from posting a second nextFrame when the view draws more than once before the
	 * current frame ends.
	 */
	private boolean nextFramePosted;
	private int width;
	private int height;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			nextFramePosted = false;
			listener.invalidateView();
		}
	};

	public GifDrawable(InputStream in, GifFrameListener listener) {
		this.listener = listener;
		byte[] data = readAll(in);
		// Only data with the GIF signature and more than the 6-byte header goes to the GIF
		// decoder.
		if (data.length > 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			try {
				decode(data);
			} catch (RuntimeException e) {
				// 数据不完整：保留已解出的帧
			}
		}
		// Also reached when GIF decoding failed before producing any frame. BitmapFactory then
		// gets the same bytes, and a null bitmap leaves the drawable empty, with a size of 0.
		if (frames.isEmpty()) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				width = bitmap.getWidth();
				height = bitmap.getHeight();
				// A single frame with delay 0 makes the total 0; draw skips the modulo in that
				// case because it checks for more than one frame.
				addFrame(bitmap, 0);
			}
		}
	}

	private static byte[] readAll(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * End times are cumulative: delays of 100, 40 and 100 ms give 100, 140 and 240, so the last
	 * entry is the loop length.
	 */
	private void addFrame(Bitmap bitmap, int delay) {
		int end = frameEnds.isEmpty() ? 0 : frameEnds.get(frameEnds.size() - 1);
		frames.add(bitmap);
		frameEnds.add(end + delay);
	}

	/** 解码 GIF：逻辑屏幕、调色板、图形控制扩展（延时/透明色/处置方式）、LZW 图像数据 */
	private void decode(byte[] d) {
		// The logical screen descriptor starts right after the 6-byte header, and its sizes are
		// little-endian 16-bit values.
		int p = 6;
		width = (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
		height = (d[p + 2] & 0xff) | (d[p + 3] & 0xff) << 8;
		int flags = d[p + 4] & 0xff;
		// Skips the 7 descriptor bytes: width, height, flags, background index and aspect ratio.
		p += 7;
		int[] globalColors = null;
		if ((flags & 0x80) != 0) {
			// The low 3 flag bits give the table size as 2 << n entries: n = 7 gives 256 colours,
			// or 768 bytes.
			globalColors = readColors(d, p, 2 << (flags & 7));
			p += 3 * (2 << (flags & 7));
		}
		// A single canvas is reused across frames, so each image is drawn over the result of the
		// earlier ones.
		int[] canvas = new int[width * height];
		int[] saved = null;
		int delay = 0, transIndex = -1, dispose = 0;
		while (p < d.length) {
			int block = d[p++] & 0xff;
			if (block == 0x21) { // 扩展
				int label = d[p++] & 0xff;
				// Graphic control extension: its values apply only to the next image and are reset
				// after it.
				if (label == 0xf9) {
					int packed = d[p + 1] & 0xff;
					dispose = (packed >> 2) & 7;
					// The delay is stored in hundredths of a second; multiplying by 10 gives
					// milliseconds, so 5 becomes 50.
					delay = ((d[p + 2] & 0xff) | (d[p + 3] & 0xff) << 8) * 10;
					transIndex = (packed & 1) != 0 ? d[p + 4] & 0xff : -1;
				}
				// Every extension, known or not, is skipped one sub-block at a time up to the
				// zero-length terminator.
				while (d[p] != 0) {
					p += (d[p] & 0xff) + 1;
				}
				p++;
			} else if (block == 0x2c) { // 图像
				int ix = (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
				int iy = (d[p + 2] & 0xff) | (d[p + 3] & 0xff) << 8;
				int iw = (d[p + 4] & 0xff) | (d[p + 5] & 0xff) << 8;
				int ih = (d[p + 6] & 0xff) | (d[p + 7] & 0xff) << 8;
				int packed = d[p + 8] & 0xff;
				p += 9;
				int[] colors = globalColors;
				if ((packed & 0x80) != 0) {
					colors = readColors(d, p, 2 << (packed & 7));
					p += 3 * (2 << (packed & 7));
				}
				int minCodeSize = d[p++] & 0xff;
				ByteArrayOutputStream lzw = new ByteArrayOutputStream();
				// Joins the image's data sub-blocks into one LZW stream, dropping their length
				// bytes.
				while (d[p] != 0) {
					lzw.write(d, p + 1, d[p] & 0xff);
					p += (d[p] & 0xff) + 1;
				}
				p++;
				byte[] pixels = decodeLzw(lzw.toByteArray(), minCodeSize, iw * ih);
				// Disposal 3 needs the canvas as it was before this image, so it is copied before
				// drawing.
				if (dispose == 3) {
					saved = canvas.clone();
				}
				// Interlaced images store rows in four passes: every 8th row from 0, every 8th
				// from 4, every 4th from 2 and every 2nd from 1. step starts at 8 for these and at
				// 1 otherwise.
				int pass = 0, line = 0, step = (packed & 0x40) != 0 ? 8 : 1;
				for (int r = 0; r < ih; r++) {
					// This is a loop rather than an if because a short image can pass a whole
					// pass: at height 3, pass 1 would start at row 4, so it moves straight on to
					// pass 2.
					while (line >= ih) { // 交错存储的下一遍
						pass++;
						line = 8 >> pass;
						step = 16 >> pass;
					}
					int y = iy + line;
					line += step;
					for (int c = 0; c < iw && y < height; c++) {
						int index = pixels[r * iw + c] & 0xff;
						int x = ix + c;
						// Transparent or out-of-range indexes, pixels past the canvas and images
						// with no colour table all leave the canvas pixel unchanged.
						if (index != transIndex && x < width && colors != null && index < colors.length) {
							canvas[y * width + x] = colors[index];
						}
					}
				}
				// Delays under 20 ms, 0 included, are shown for 100 ms. The bitmap copies the
				// canvas as it stands now, so later changes to the canvas do not alter it.
				addFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), delay < 20 ? 100 : delay);
				// Disposal runs after the frame is stored, so it only changes what the next image
				// is drawn on.
				if (dispose == 2) { // 恢复为背景（透明）
					for (int y = iy; y < iy + ih && y < height; y++) {
						for (int x = ix; x < ix + iw && x < width; x++) {
							canvas[y * width + x] = 0;
						}
					}
				} else if (dispose == 3 && saved != null) { // 恢复为上一帧
					canvas = saved;
				}
				delay = 0;
				transIndex = -1;
				dispose = 0;
			} else {
				// Any byte other than an extension or image introducer ends decoding.
				break; // 0x3b 结束
			}
		}
	}

	private static int[] readColors(byte[] d, int p, int count) {
		int[] colors = new int[count];
		for (int i = 0; i < count; i++, p += 3) {
			colors[i] = 0xff000000 | (d[p] & 0xff) << 16 | (d[p + 1] & 0xff) << 8 | (d[p + 2] & 0xff);
		}
		return colors;
	}

	/** LZW 解码成 count 个调色板下标 */
	private static byte[] decodeLzw(byte[] data, int minCodeSize, int count) {
		byte[] out = new byte[count];
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		// Codes below clear are literal indexes, clear resets the table and clear + 1 ends the
		// data, so new table entries start at clear + 2.
		int clear = 1 << minCodeSize, codeSize = minCodeSize + 1, avail = clear + 2;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int old = -1, first = 0, top = 0, datum = 0, bits = 0, pos = 0, n = 0;
		while (n < count) {
			if (top == 0) {
				if (bits < codeSize) {
					if (pos >= data.length) {
						break;
					}
					// Bits are taken least-significant first, and each new byte lands above the
					// bits already held in datum.
					datum |= (data[pos++] & 0xff) << bits;
					bits += 8;
					continue;
				}
				int code = datum & ((1 << codeSize) - 1);
				datum >>= codeSize;
				bits -= codeSize;
				if (code == clear) {
					codeSize = minCodeSize + 1;
					avail = clear + 2;
					old = -1;
					continue;
				}
				// The end code, or a code beyond the next free one, stops decoding; the rest of
				// out stays 0.
				if (code > avail || code == clear + 1) {
					break;
				}
				// The first code after a clear is output as is and becomes the prefix of the next
				// table entry.
				if (old == -1) {
					stack[top++] = suffix[code];
					old = first = code;
					continue;
				}
				int inCode = code;
				// A code equal to the one being defined right now stands for the previous string
				// plus that string's first index.
				if (code == avail) {
					stack[top++] = (byte) first;
					code = old;
				}
				// Walks the prefix chain down to a root and pushes the string in reverse; the pops
				// below write it out in order.
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if (avail < 4096) {
					prefix[avail] = (short) old;
					suffix[avail] = (byte) first;
					avail++;
					// Widens codes once the next free code needs one more bit, up to 12 bits: with
					// codeSize 3, avail reaching 8 raises it to 4.
					if ((avail & ((1 << codeSize) - 1)) == 0 && avail < 4096) {
						codeSize++;
					}
				}
				old = inCode;
			}
			// Writes one index per turn of the loop. The stack drains before the next code is
			// read, and output stops at count even in the middle of a string.
			out[n++] = stack[--top];
		}
		return out;
	}

	@Override
	public void draw(Canvas canvas) {
		if (frames.isEmpty()) {
			return;
		}
		int total = frameEnds.get(frameEnds.size() - 1);
		int index = 0;
		if (frames.size() > 1) {
			// For example, with ends of 100, 140 and 240 ms and 250 ms elapsed, t is 10, the loop
			// stops at index 0, and the next frame is posted 90 ms ahead.
			int t = (int) ((SystemClock.uptimeMillis() - startTime) % total);
			while (frameEnds.get(index) <= t) {
				index++;
			}
			// 只在被绘制时安排下一帧，视图不再绘制时动画随之停止
			if (!nextFramePosted) {
				nextFramePosted = true;
				handler.postDelayed(nextFrame, frameEnds.get(index) - t);
			}
		}
		canvas.drawBitmap(frames.get(index), null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
