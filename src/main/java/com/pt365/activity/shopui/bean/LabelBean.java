/*
 * Holds a label's text and id plus a check flag. The flag starts false and changes only through
 * setCheck; label and labelId stay null until they are set.
 */
package com.pt365.activity.shopui.bean;

public class LabelBean {
	private String label;
	private String labelId;
	private boolean check;

	public LabelBean() {
		check = false;
	}

	public String getLabel() {
		return label;
	}

	public String getLabelId() {
		return labelId;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}
}
