package com.calvetec.saver.data;

import java.util.ArrayList;

/**
 * One manufacturer of the device table and its models.
 */
public class Manufacture
{
	private String company;
	private ArrayList<MakedataModel> model;

	public String getCompany()
	{
		return company;
	}

	public void setCompany(String company)
	{
		this.company = company;
	}

	public ArrayList<MakedataModel> getModel()
	{
		return model;
	}

	/**
	 * Keeps the list given, so changes made through getModel change this manufacturer.
	 */
	public void setModel(ArrayList<MakedataModel> model)
	{
		this.model = model;
	}
}
