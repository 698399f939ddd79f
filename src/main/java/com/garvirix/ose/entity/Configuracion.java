/*
 * Maps a row of ose_configuracion: a text value kept under an attribute name.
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
 * One configuration value, looked up by its atributo.
 */
@Entity
@Table(name = "ose_configuracion")
public class Configuracion implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY lets the database assign the id on insert, so new rows leave it null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Long id;

	/**
	 * Required, but no unique constraint is declared, so the mapping allows two rows with the same
	 * name.
	 */
	@NotNull
	@Column(name = "atributo")
	private String atributo;

	/**
	 * Optional; a row may hold a name with no value.
	 */
	@Column(name = "valor")
	private String valor;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAtributo() {
		return atributo;
	}

	public void setAtributo(String atributo) {
		this.atributo = atributo;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

}
