/*
 * Mutable holder that pairs a key with its key store alias and creation date. Each field stays
 * null until its setter is called, and the getters return the stored references unchanged.
 */
package com.melvitix.ynrcc.open.api.pay.sign;

import java.security.Key;
import java.util.Date;

public class KeyInfo {
	
	private String alias;
	
	private Date creationDate;
	
	private Key key;
	
	public String getAlias() {
		return alias;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Key getKey(){
		return key;
	}
	
	public void setAlias(String newAlias)
	{
		this.alias = newAlias;
	}

	public void setCreationDate(Date newCreationDate)
	{
		this.creationDate = newCreationDate;
	}
	
	public void setKey(Key newKey)
	{
		this.key = newKey;
	}
	

}
