/*
 * Holds two strings, Guid and Link, fixed once at construction.
 */
package com.brilevo.tictac.whatsfreshnow.database.models;

public class WebServiceData{
	public WebServiceData(String Guid, String Link)
	{
		this.Guid=Guid;
		this.Link=Link;
	}
	final public String Guid;
	final public String Link;
}
