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
 * An issuer served by the OSE, found by id or by RUC; tickets refer to it by id_emisor.
 */
@Entity
@Table(name = "ose_emisor")
public class Emisor implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Filled by the database on insert, so it is null until the emisor is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Long id;

	/**
	 * Eleven-character RUC, the second key find accepts besides the id.
	 */
	@NotNull
	@Column(name = "num_ruc", length = 11)
	private String ruc;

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

}
