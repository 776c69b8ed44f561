/*
 * Pairs a label id and its text with a selected flag. The flag starts false, so a new label is
 * unselected until setSelect(true) runs.
 */
package com.pt365.activity.shopui.bean;

public class SelectableLabel
{
	private String labelId;
	private String label;
	private boolean select = false;

	public String getLabel()
	{
		return label;
	}

	public String getLabelId()
	{
		return labelId;
	}

	public boolean isSelect()
	{
		return select;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setLabelId(String labelId)
	{
		this.labelId = labelId;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}

}
