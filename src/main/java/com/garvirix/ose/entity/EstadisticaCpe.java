/*
 * Maps a row of ose_estadistica_cpe, keeping an integer cuantos for each pair of XML reception
 * date and RUC.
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
 * Unique over reception date and RUC together, so a second insert for the same pair is rejected
 * and the existing row has to be updated instead.
 */
@Entity
@Table(name = "ose_estadistica_cpe", indexes = @Index(unique = true, columnList = "fecha_recepcion_xml, num_ruc"))
public class EstadisticaCpe implements Serializable {
	private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "fecha_recepcion_xml")
	private Date fechaRecepcionXml;

	@NotNull
	@Column(name = "num_ruc", length = 11)
	private String ruc;

	/**
	 * A primitive int starts at 0 and can never be null, so the not-null check always passes.
	 */
	@NotNull
	@Column(name = "cuantos")
	private int cuantos;

	public Date getFechaRecepcionXml() {
		return fechaRecepcionXml;
	}

	public void setFechaRecepcionXml(Date fechaRecepcionXml) {
		this.fechaRecepcionXml = fechaRecepcionXml;
	}

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public int getCuantos() {
		return cuantos;
	}

	public void setCuantos(int cuantos) {
		this.cuantos = cuantos;
	}
	
}
