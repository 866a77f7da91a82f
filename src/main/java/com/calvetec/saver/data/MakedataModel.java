package com.calvetec.saver.data;

/**
 * One model of the device table: its name and its data figures, in the table's order.
 */
public class MakedataModel
{
	private String makename;
	private String[] data;

	public String getMakename()
	{
		return makename;
	}

	public void setMakename(String makename)
	{
		this.makename = makename;
	}

	public String[] getData()
	{
		return data;
	}

	/**
	 * Keeps the array given, not a copy. Its order is the table's column order.
	 */
	public void setData(String[] data)
	{
		this.data = data;
	}
}
