/*
 * Maps a row of ose_resumen: a summary numbered by RUC, type, series and correlativo, tied to the
 * ticket that brought it.
 */
package com.garvirix.ose.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A summary sent by an issuer, identified by RUC, type code, series (its date) and number, with
 * the ticket it came in.
 */
@Entity
@Table(name = "ose_resumen")
public class Resumen implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Long id;

	@NotNull
	@Column(name = "num_ruc", length = 11)
	private String ruc;

	/**
	 * Two characters, enough for summary types such as "RC" and "RA".
	 */
	@NotNull
	@Column(name = "cod_cpe", length = 2)
	private String codigo;

	/**
	 * Eight characters fit a date written as yyyyMMdd, as in "20310105".
	 */
	@NotNull
	@Column(name = "num_serie_cpe", length = 8)
	private String serie;

	/**
	 * Stored as given; OseDaoTest finds a summary saved as "1" when asked for "001".
	 */
	@NotNull
	@Column(name = "num_cpe", length = 8)
	private String correlativo;

	/**
	 * Mapped one-to-one, unlike the many-to-one of DetalleResumen that lets many details share a
	 * ticket. No cascade is declared, so the ticket is persisted first.
	 */
	@NotNull
	@OneToOne
	@JoinColumn(name = "id_ticket")
	private Ticket ticket;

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

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getCorrelativo() {
		return correlativo;
	}

	public void setCorrelativo(String correlativo) {
		this.correlativo = correlativo;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

}
