/*
 * Holds an id, first and last name and a selection flag that starts false, with entries ordered by
 * id without regard to case.
 */
package com.talrimex.telenorekyc.database;

public class DatabaseItem implements Comparable<DatabaseItem>{

	private String id;
	private String firstname;
	private String lastname;
	private boolean isSelected;

	public DatabaseItem(String id, String name, String lastname){
		this.id = id;
		this.firstname = name;
		this.lastname = lastname;
		setSelected(false);
	}

	public String getFirstName(){
		return this.firstname;
	}

	public String getId(){
		return this.id;
	}

	public String getLastName(){
		return  this.lastname;
	}

	@Override
	public int compareTo(DatabaseItem o) {
		// Both ids are lowercased first, so "Abc" against "abd" compares "abc" to "abd" and gives
		// a negative result; a null id here throws IllegalArgumentException, and a null id on o
		// throws NullPointerException.
		if (this.id != null)
			return this.id.toLowerCase().compareTo(o.getId().toLowerCase()); 
		else 
			throw new IllegalArgumentException();
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
