/*
 * Maps a row of ose_carga_padron: a padron date kept as text and a file name, with the load time
 * stamped by the database.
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

/**
 * The index on fecha_padron and file_name is not unique, so the table accepts repeated pairs.
 */
@Entity
@Table(name = "ose_carga_padron", indexes = @Index(columnList = "fecha_padron, file_name"))
public class CargaPadron implements Serializable {
	private static final long serialVersionUID = 2714008516375376507L;

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name = "id", nullable = false)
	private Long id;
	
	@Column(name = "fecha_padron")
	private String fechaPadron;
	
	@Column(name = "file_name")
	private String fileName;

	/**
	 * Left out of inserts, so the column default stamps the current time; a value set before
	 * persisting is not written, and the field is not filled until the row is reloaded.
	 */
	@Column(name = "fecha_carga", insertable = false, columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP")
	private Date fechaCarga;
	
	public CargaPadron() {}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getFechaCarga() {
		return fechaCarga;
	}

	public void setFechaCarga(Date fechaCarga) {
		this.fechaCarga = fechaCarga;
	}

	public String getFechaPadron() {
		return fechaPadron;
	}

	public void setFechaPadron(String fechaPadron) {
		this.fechaPadron = fechaPadron;
	}
	
}
