/*
 * Maps a row of ose_error_envio_sunat, which keeps an integer nroCasos for each combination of
 * RUC, response code and response date.
 */
package com.garvirix.ose.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * The unique index makes the RUC, response code and date triple a key: inserting a second row with
 * the same three values fails in the database, so a change to nroCasos for an existing triple has
 * to go through the loaded row.
 */
@Entity
@Table(name = "ose_error_envio_sunat", indexes = @Index(unique = true, columnList = "num_ruc, response_code, fecha_respuesta"))
public class ErrorEnvioSunat implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@NotNull
	@Column(name = "num_ruc", length = 11)
	private String ruc;

	@Column(name = "response_code", length = 100)
	private String responseCode;

	@Column(name = "fecha_respuesta")
	private Date fecha;

	/**
	 * A primitive, so a new entity holds 0 rather than null.
	 */
	@Column(name = "nro_casos")
	private int nroCasos;

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public int getNroCasos() {
		return nroCasos;
	}

	public void setNroCasos(int nroCasos) {
		this.nroCasos = nroCasos;
	}
	

}
