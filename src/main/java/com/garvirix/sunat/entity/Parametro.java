/*
 * Maps a row of sunat_parametros: an argument code and its optional description, grouped under a
 * parameter code.
 */
package com.garvirix.sunat.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A configuration parameter: an argument code within a parameter type. ParametroDAO.save relies on
 * this unique index for its ON CONFLICT clause.
 */
@Entity
@Table(name = "sunat_parametros", indexes = {
    @Index(unique = true, columnList = "cod_argumento, cod_parametro")
})
public class Parametro implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    // Names the group; many rows can share one value here.
    @NotNull
    @Column(name = "cod_parametro")
    private String codigoParametro;

    // Unique only together with codigoParametro. The same argument code may appear under several
    // parameters, but a second row with the same pair conflicts, and the index lists cod_argumento
    // first.
    @NotNull
    @Column(name = "cod_argumento")
    private String codigoArgumento;

    // Optional description. The field and its accessors keep the name descripconArgumento, which
    // is the name that JPQL queries and bean property paths have to use.
    @Column(name = "des_argumento")
    private String descripconArgumento;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigoParametro() {
        return codigoParametro;
    }

    public void setCodigoParametro(String codigoParametro) {
        this.codigoParametro = codigoParametro;
    }

    public String getCodigoArgumento() {
        return codigoArgumento;
    }

    public void setCodigoArgumento(String codigoArgumento) {
        this.codigoArgumento = codigoArgumento;
    }

    public String getDescripconArgumento() {
        return descripconArgumento;
    }

    public void setDescripconArgumento(String descripconArgumento) {
        this.descripconArgumento = descripconArgumento;
    }

}
