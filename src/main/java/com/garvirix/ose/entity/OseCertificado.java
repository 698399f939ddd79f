/*
 * Maps a row of ose_certificado, pairing a RUC with a certificate serial number; lookups need both
 * to match.
 */
package com.garvirix.ose.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A certificate held by the OSE for a RUC, found by RUC and serial number.
 */
@Entity
@Table(name = "ose_certificado")
public class OseCertificado implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Long id;

	@NotNull
	@Column(name = "num_ruc", length = 11)
	private String ruc;

	/**
	 * No length is given, so a generated column takes the JPA default of 255 characters.
	 */
	@NotNull
	@Column(name = "serial_number")
	private String serialNumber;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

}
