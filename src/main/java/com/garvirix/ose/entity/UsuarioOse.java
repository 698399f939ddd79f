/*
 * Maps a row of ose_usuario: a user name scoped to the RUC it belongs to.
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
 * A user of the OSE, belonging to a RUC and found by RUC and user name.
 */
@Entity
@Table(name = "ose_usuario")
public class UsuarioOse implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Long id;

	/**
	 * RUC and user name together pick out a user; the same name, such as "ana" in OseDaoTest,
	 * exists under two RUCs.
	 */
	@NotNull
	@Column(name = "num_ruc", length = 11)
	private String ruc;

	/**
	 * No unique constraint is declared, so the mapping alone allows a duplicate name within one
	 * RUC.
	 */
	@NotNull
	@Column(name = "user_name")
	private String userName;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
