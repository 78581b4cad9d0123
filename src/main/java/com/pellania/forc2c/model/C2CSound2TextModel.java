/*
 * Speech recognition result stored as nested lists: ws holds one Model per word, each Model's cw
 * holds candidate Words, and each Word's w holds text. Unlike w, which starts as "", ws and cw
 * start null, so callers must check them before iterating.
 */
package com.pellania.forc2c.model;

import com.pellania.forc2c.base.C2CBaseModel;

import java.util.List;

/**
 * @ClassName: C2CSound2TextModel
 * @Description: 语音识别结果：ws 为词列表，每个词的候选 cw 中 w 为文字
 */
public class C2CSound2TextModel extends C2CBaseModel {

	private static final long serialVersionUID = 1L;
	private List<Model> ws;

	public List<Model> getWs() {
		return ws;
	}

	public void setWs(List<Model> ws) {
		this.ws = ws;
	}

	/**
	 * 一个词
	 */
	public static class Model extends C2CBaseModel {

		private static final long serialVersionUID = 1L;
		private List<Word> cw;

		public List<Word> getCw() {
			return cw;
		}

		public void setCw(List<Word> cw) {
			this.cw = cw;
		}
	}

	/**
	 * 候选文字
	 */
	public static class Word extends C2CBaseModel {

		private static final long serialVersionUID = 1L;
		private String w = "";

		public String getW() {
			return w;
		}

		public void setW(String w) {
			this.w = w;
		}
	}
}
