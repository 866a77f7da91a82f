package com.calvetec.saver.data;

import java.util.ArrayList;

/**
 * One manufacturer of the device table and its models.
 */
public class Manufacture
{
	private String yearname;
	private ArrayList<MakedataModel> model;

	public String getYearname()
	{
		return yearname;
	}

	public void setYearname(String yearname)
	{
		this.yearname = yearname;
	}

	public ArrayList<MakedataModel> getModel()
	{
		return model;
	}

	public void setModel(ArrayList<MakedataModel> model)
	{
		this.model = model;
	}
}
