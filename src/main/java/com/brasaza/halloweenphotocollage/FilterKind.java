package com.brasaza.halloweenphotocollage;

// One entry of the effect strip: its caption and the filter it stands for.
public class FilterKind {
	/**
	 * Both fields stay null until their setters run.
	 */
	private String name;
	private EditorActivity.FilterType ftype;

	public void setName(String name) {
		this.name = name;
	}

	public void setFtype(EditorActivity.FilterType ftype) {
		this.ftype = ftype;
	}

	public EditorActivity.FilterType getFtype() {
		return ftype;
	}
}
