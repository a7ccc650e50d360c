/*
 * Mutable holder for one key store certificate entry: its alias, certificate, certificate chain
 * and creation date. The setters are public, but the getters are package-private, so only code in
 * this package can read the values back.
 */
package com.melvitix.ynrcc.open.api.pay.sign;

import java.security.cert.Certificate;
import java.util.Date;

public class CertificateInfo {
	private String alias;
	private Certificate certificate;
	private Certificate[] certificateChain;
	private Date creationDate;
	
	String getAlias()
	{
		return this.alias;
	}
	
	Certificate getCertificate()
	{
		return this.certificate;
	}
	
	Certificate[] getCertificateChain()
	{
		return this.certificateChain;
	}
	
	Date getCreationDate()
	{
		return this.creationDate;
	}
	
	public void setAlias(String newAlias)
	{
		this.alias = newAlias;
	}
	
	public void setCertificate(Certificate newCertificate)
	{
		this.certificate = newCertificate;
	}

	public void setCertificateChain(Certificate[] newCertificateChain)
	{
		this.certificateChain = newCertificateChain;
	}

	public void setCreationDate(Date newCreationDate)
	{
		this.creationDate = newCreationDate;
	}

}
