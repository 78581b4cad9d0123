/*
 * Part of the stand-in for the app's backend (后台服务替身): the QR code picture of a user's
 * share link (setTwoDimensionCode.json). A minimal QR encoder: byte mode, error correction
 * level L, versions 1-5 (up to 106 bytes, one block), fixed mask 0, written as a PNG.
 */
package com.pellania.forc2c.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class C2CQrCode {

	/** L 级各版本的数据码字数与纠错码字数（下标为版本号） */
	private static final int[] DATA = { 0, 19, 34, 55, 80, 108 };
	private static final int[] EC = { 0, 7, 10, 15, 20, 26 };

	private final int mSize;
	private final boolean[][] mDark, mFixed;

	private C2CQrCode(int version) {
		mSize = 17 + 4 * version;
		mDark = new boolean[mSize][mSize];
		mFixed = new boolean[mSize][mSize];
	}

	/** 文字的二维码图片（PNG，每模块 8 像素，四周留白 4 模块） */
	static byte[] png(String text) throws IOException {
		byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
		int v = 1;
		while (v <= 5 && bytes.length > DATA[v] - 2) {
			v++;
		}
		if (v > 5) {
			throw new IllegalArgumentException("内容过长: " + text);
		}
		// 数据位：模式 0100、8 位长度、内容、终止符、补齐
		StringBuilder bits = new StringBuilder();
		append(bits, 4, 4);
		append(bits, bytes.length, 8);
		for (byte b : bytes) {
			append(bits, b & 0xFF, 8);
		}
		int capacity = DATA[v] * 8;
		append(bits, 0, Math.min(4, capacity - bits.length()));
		while (bits.length() % 8 != 0) {
			bits.append('0');
		}
		for (int pad = 0xEC; bits.length() < capacity; pad ^= 0xEC ^ 0x11) {
			append(bits, pad, 8);
		}
		int[] words = new int[DATA[v] + EC[v]];
		for (int i = 0; i < DATA[v]; i++) {
			words[i] = Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
		}
		reedSolomon(words, DATA[v], EC[v]);
		C2CQrCode qr = new C2CQrCode(v);
		qr.drawFixed(v);
		qr.drawData(words);
		return qr.toPng(8, 4);
	}

	private static void append(StringBuilder bits, int value, int length) {
		for (int i = length - 1; i >= 0; i--) {
			bits.append((value >>> i & 1) != 0 ? '1' : '0');
		}
	}

	/** 在 words[n..] 写入前 n 个码字的纠错码字（GF(256)，本原多项式 0x11D） */
	private static void reedSolomon(int[] words, int n, int ec) {
		int[] exp = new int[512], log = new int[256];
		for (int i = 0, x = 1; i < 255; i++, x = (x << 1) ^ ((x & 0x80) != 0 ? 0x11D : 0)) {
			exp[i] = exp[i + 255] = x;
			log[x] = i;
		}
		int[] g = { 1 };// 生成多项式，高次在前
		for (int i = 0; i < ec; i++) {
			int[] next = new int[g.length + 1];
			for (int j = 0; j < g.length; j++) {
				next[j] ^= g[j];
				next[j + 1] ^= g[j] == 0 ? 0 : exp[log[g[j]] + i];
			}
			g = next;
		}
		int[] rem = new int[ec];
		for (int i = 0; i < n; i++) {
			int factor = words[i] ^ rem[0];
			System.arraycopy(rem, 1, rem, 0, ec - 1);
			rem[ec - 1] = 0;
			for (int j = 0; j < ec; j++) {
				rem[j] ^= factor == 0 || g[j + 1] == 0 ? 0 : exp[log[factor] + log[g[j + 1]]];
			}
		}
		System.arraycopy(rem, 0, words, n, ec);
	}

	private void set(int row, int col, boolean dark) {
		mDark[row][col] = dark;
		mFixed[row][col] = true;
	}

	/** 定位、时序、校正图形，格式信息（L 级、掩模 0）与暗模块 */
	private void drawFixed(int version) {
		int n = mSize;
		int[][] corners = { { 0, 0 }, { n - 7, 0 }, { 0, n - 7 } };
		for (int[] c : corners) {
			for (int dr = -1; dr <= 7; dr++) {
				for (int dc = -1; dc <= 7; dc++) {
					int r = c[0] + dr, k = c[1] + dc;
					if (r >= 0 && r < n && k >= 0 && k < n) {
						boolean in = dr >= 0 && dr <= 6 && dc >= 0 && dc <= 6;
						set(r, k, in && (dr == 0 || dr == 6 || dc == 0 || dc == 6 || (dr >= 2 && dr <= 4 && dc >= 2 && dc <= 4)));
					}
				}
			}
		}
		for (int i = 0; i < n; i++) {
			if (!mFixed[6][i]) {
				set(6, i, i % 2 == 0);
			}
			if (!mFixed[i][6]) {
				set(i, 6, i % 2 == 0);
			}
		}
		if (version >= 2) {
			for (int dr = -2; dr <= 2; dr++) {
				for (int dc = -2; dc <= 2; dc++) {
					set(n - 7 + dr, n - 7 + dc, Math.max(Math.abs(dr), Math.abs(dc)) != 1);
				}
			}
		}
		int data = 1 << 3;// L 级为 01，掩模 000
		int rem = data;
		for (int i = 0; i < 10; i++) {
			rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
		}
		int f = (data << 10 | rem) ^ 0x5412;
		for (int i = 0; i <= 5; i++) {
			set(i, 8, bit(f, i));
		}
		set(7, 8, bit(f, 6));
		set(8, 8, bit(f, 7));
		set(8, 7, bit(f, 8));
		for (int i = 9; i < 15; i++) {
			set(8, 14 - i, bit(f, i));
		}
		for (int i = 0; i < 8; i++) {
			set(8, n - 1 - i, bit(f, i));
		}
		for (int i = 8; i < 15; i++) {
			set(n - 15 + i, 8, bit(f, i));
		}
		set(n - 8, 8, true);
	}

	private static boolean bit(int x, int i) {
		return (x >>> i & 1) != 0;
	}

	/** 码字按之字形从右下角填入，然后施加掩模 0（行加列为偶数处取反） */
	private void drawData(int[] words) {
		int n = mSize, i = 0;
		for (int right = n - 1; right >= 1; right -= 2) {
			if (right == 6) {
				right = 5;
			}
			boolean upward = ((right + 1) & 2) == 0;
			for (int vert = 0; vert < n; vert++) {
				for (int j = 0; j < 2; j++) {
					int col = right - j, row = upward ? n - 1 - vert : vert;
					if (!mFixed[row][col] && i < words.length * 8) {
						mDark[row][col] = (words[i >>> 3] >>> (7 - (i & 7)) & 1) != 0;
						i++;
					}
				}
			}
		}
		for (int row = 0; row < n; row++) {
			for (int col = 0; col < n; col++) {
				if (!mFixed[row][col] && (row + col) % 2 == 0) {
					mDark[row][col] = !mDark[row][col];
				}
			}
		}
	}

	/** 8 位灰度 PNG */
	private byte[] toPng(int scale, int quiet) throws IOException {
		int w = (mSize + 2 * quiet) * scale;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < w; y++) {
			raw.write(0);// 行过滤：无
			for (int x = 0; x < w; x++) {
				int row = y / scale - quiet, col = x / scale - quiet;
				boolean dark = row >= 0 && col >= 0 && row < mSize && col < mSize && mDark[row][col];
				raw.write(dark ? 0 : 255);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(z);
		deflater.write(raw.toByteArray());
		deflater.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(head);
		h.writeInt(w);
		h.writeInt(w);
		h.write(new byte[] { 8, 0, 0, 0, 0 });// 8 位灰度，无隔行
		chunk(out, "IHDR", head.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(Charset.forName("US-ASCII"));
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
