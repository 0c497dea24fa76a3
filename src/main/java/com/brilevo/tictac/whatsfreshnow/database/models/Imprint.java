package com.brilevo.tictac.whatsfreshnow.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The Class Imprint.
 */
public class Imprint implements Parcelable {
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order here must match the read order in Imprint(Parcel) field for field. A
		// field added or moved in only one place shifts every later value.
		parcel.writeString(this.introduction);
		parcel.writeString(this.name);
		parcel.writeString(this.street);
		parcel.writeString(this.location);
		parcel.writeString(this.telephone);
		parcel.writeString(this.fax);
		parcel.writeString(this.email);
		parcel.writeString(this.managementTitle);
		parcel.writeString(this.managementContent);
		parcel.writeString(this.tradeRegisterTitle);
		parcel.writeString(this.tradeRegisterContent);
		parcel.writeString(this.taxIdTitle);
		parcel.writeString(this.taxIdContent);
		parcel.writeString(this.disclaimerTitle);
		parcel.writeStringList(this.disclaimerParagraphs);
		parcel.writeString(this.copyrightTitle);
		parcel.writeStringList(this.copyrightParagraphs);
	}
	
	/**
	 * Parcelable requires this static CREATOR to rebuild Imprint instances from a Parcel.
	 */
	public static final Parcelable.Creator<Imprint> CREATOR
	       = new Parcelable.Creator<Imprint>() {
		@Override
		public Imprint createFromParcel(Parcel in) {
			return new Imprint(in);
		}

		@Override
		public Imprint[] newArray(int size) {
			return new Imprint[size];
		}
	};
	
	/**
	 * Leaves every field null. It is meant to be filled through the setters.
	 */
	public Imprint(){}
	
	/**
	 * The lists are stored as given, so later changes to them by the caller show through here.
	 */
	public Imprint(String introduction, String name, String street,
			String location, String telephone, String fax, String email,
			String managementTitle, String managementContent,
			String tradeRegisterTitle, String tradeRegisterContent,
			String taxIdTitle, String taxIdContent, String disclaimerTitle,
			ArrayList<String> disclaimerParagraphs, String copyrightTitle,
			ArrayList<String> copyrightParagraphs) {
		this.introduction = introduction;
		this.name = name;
		this.street = street;
		this.location = location;
		this.telephone = telephone;
		this.fax = fax;
		this.email = email;
		this.managementTitle = managementTitle;
		this.managementContent = managementContent;
		this.tradeRegisterTitle = tradeRegisterTitle;
		this.tradeRegisterContent = tradeRegisterContent;
		this.taxIdTitle = taxIdTitle;
		this.taxIdContent = taxIdContent;
		this.disclaimerTitle = disclaimerTitle;
		this.disclaimerParagraphs = disclaimerParagraphs;
		this.copyrightTitle = copyrightTitle;
		this.copyrightParagraphs = copyrightParagraphs;
	}

	public Imprint(Parcel in) {
		this.introduction = in.readString();
		this.name = in.readString();
		this.street = in.readString();
		this.location = in.readString();
		this.telephone = in.readString();
		this.fax = in.readString();
		this.email = in.readString();
		this.managementTitle = in.readString();
		this.managementContent = in.readString();
		this.tradeRegisterTitle = in.readString();
		this.tradeRegisterContent = in.readString();
		this.taxIdTitle = in.readString();
		this.taxIdContent = in.readString();
		this.disclaimerTitle = in.readString();
		this.disclaimerParagraphs = in.createStringArrayList();
		this.copyrightTitle = in.readString();		
		this.copyrightParagraphs = in.createStringArrayList();
	}

	/**
	 * Gets the introduction.
	 *
	 * @return the introduction
	 */
	public String getIntroduction() {
		return introduction;
	}

	/**
	 * Sets the introduction.
	 *
	 * @param introduction the new introduction
	 */
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the street.
	 *
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * Sets the street.
	 *
	 * @param street the new street
	 */
	public void setStreet(String street) {
		this.street = street;
	}

	/**
	 * Gets the location.
	 *
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the location.
	 *
	 * @param location the new location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Gets the telephone.
	 *
	 * @return the telephone
	 */
	public String getTelephone() {
		return telephone;
	}

	/**
	 * Sets the telephone.
	 *
	 * @param telephone the new telephone
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * Gets the fax.
	 *
	 * @return the fax
	 */
	public String getFax() {
		return fax;
	}

	/**
	 * Sets the fax.
	 *
	 * @param fax the new fax
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}

	/**
	 * Gets the email.
	 *
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the email.
	 *
	 * @param email the new email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Gets the management title.
	 *
	 * @return the management title
	 */
	public String getManagementTitle() {
		return managementTitle;
	}

	/**
	 * Sets the management title.
	 *
	 * @param managementTitle the new management title
	 */
	public void setManagementTitle(String managementTitle) {
		this.managementTitle = managementTitle;
	}

	/**
	 * Gets the management content.
	 *
	 * @return the management content
	 */
	public String getManagementContent() {
		return managementContent;
	}

	/**
	 * Sets the management content.
	 *
	 * @param managementContent the new management content
	 */
	public void setManagementContent(String managementContent) {
		this.managementContent = managementContent;
	}

	/**
	 * Gets the trade register title.
	 *
	 * @return the trade register title
	 */
	public String getTradeRegisterTitle() {
		return tradeRegisterTitle;
	}

	/**
	 * Sets the trade register title.
	 *
	 * @param tradeRegisterTitle the new trade register title
	 */
	public void setTradeRegisterTitle(String tradeRegisterTitle) {
		this.tradeRegisterTitle = tradeRegisterTitle;
	}

	/**
	 * Gets the trade register content.
	 *
	 * @return the trade register content
	 */
	public String getTradeRegisterContent() {
		return tradeRegisterContent;
	}

	/**
	 * Sets the trade register content.
	 *
	 * @param tradeRegisterContent the new trade register content
	 */
	public void setTradeRegisterContent(String tradeRegisterContent) {
		this.tradeRegisterContent = tradeRegisterContent;
	}

	/**
	 * Gets the tax id title.
	 *
	 * @return the tax id title
	 */
	public String getTaxIdTitle() {
		return taxIdTitle;
	}

	/**
	 * Sets the tax id title.
	 *
	 * @param taxIdTitle the new tax id title
	 */
	public void setTaxIdTitle(String taxIdTitle) {
		this.taxIdTitle = taxIdTitle;
	}

	/**
	 * Gets the tax id content.
	 *
	 * @return the tax id content
	 */
	public String getTaxIdContent() {
		return taxIdContent;
	}

	/**
	 * Sets the tax id content.
	 *
	 * @param taxIdContent the new tax id content
	 */
	public void setTaxIdContent(String taxIdContent) {
		this.taxIdContent = taxIdContent;
	}

	/**
	 * Gets the disclaimer title.
	 *
	 * @return the disclaimer title
	 */
	public String getDisclaimerTitle() {
		return disclaimerTitle;
	}

	/**
	 * Sets the disclaimer title.
	 *
	 * @param disclaimerTitle the new disclaimer title
	 */
	public void setDisclaimerTitle(String disclaimerTitle) {
		this.disclaimerTitle = disclaimerTitle;
	}

	/**
	 * Gets the disclaimer paragraphs.
	 *
	 * @return the disclaimer paragraphs
	 */
	public ArrayList<String> getDisclaimerParagraphs() {
		return disclaimerParagraphs;
	}

	/**
	 * Sets the disclaimer paragraphs.
	 *
	 * @param disclaimerParagraphs the new disclaimer paragraphs
	 */
	public void setDisclaimerParagraphs(ArrayList<String> disclaimerParagraphs) {
		this.disclaimerParagraphs = disclaimerParagraphs;
	}

	/**
	 * Gets the copyright title.
	 *
	 * @return the copyright title
	 */
	public String getCopyrightTitle() {
		return copyrightTitle;
	}

	/**
	 * Sets the copyright title.
	 *
	 * @param copyrightTitle the new copyright title
	 */
	public void setCopyrightTitle(String copyrightTitle) {
		this.copyrightTitle = copyrightTitle;
	}

	/**
	 * Gets the copyright paragraphs.
	 *
	 * @return the copyright paragraphs
	 */
	public ArrayList<String> getCopyrightParagraphs() {
		return copyrightParagraphs;
	}

	/**
	 * Sets the copyright paragraphs.
	 *
	 * @param copyrightParagraphs the new copyright paragraphs
	 */
	public void setCopyrightParagraphs(ArrayList<String> copyrightParagraphs) {
		this.copyrightParagraphs = copyrightParagraphs;
	}

	/**
	 * The introduction.
	 */
	private String introduction;
	
	/**
	 * The name.
	 */
	private String name;
	
	/**
	 * The street.
	 */
	private String street;
	
	/**
	 * The location.
	 */
	private String location;
	
	/**
	 * The telephone.
	 */
	private String telephone;
	
	/**
	 * The fax.
	 */
	private String fax;
	
	/**
	 * The email.
	 */
	private String email;
	
	/**
	 * The management title.
	 */
	private String managementTitle;
	
	/**
	 * The management content.
	 */
	private String managementContent;
	
	/**
	 * The trade register title.
	 */
	private String tradeRegisterTitle;
	
	/**
	 * The trade register content.
	 */
	private String tradeRegisterContent;
	
	/**
	 * The tax id title.
	 */
	private String taxIdTitle;
	
	/**
	 * The tax id content.
	 */
	private String taxIdContent;
	
	/**
	 * The disclaimer title.
	 */
	private String disclaimerTitle;
	
	/**
	 * The disclaimer paragraphs.
	 */
	private ArrayList<String> disclaimerParagraphs;
	
	/**
	 * The copyright title.
	 */
	private String copyrightTitle;
	
	/**
	 * The copyright paragraphs.
	 */
	private ArrayList<String> copyrightParagraphs;

}
