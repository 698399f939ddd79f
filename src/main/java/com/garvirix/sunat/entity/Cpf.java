/*
 * Maps a row of sunat_cpf: a range of voucher numbers, from start to end, authorised for one RUC,
 * voucher type and series.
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
 * An authorised range of physical vouchers, identified by ruc, code, series and start number;
 * CpfDAO.save relies on this unique index for its ON CONFLICT clause.
 */
@Entity
@Table(name = "sunat_cpf", indexes = {
    @Index(unique = true, columnList = "num_ruc, cod_cpe, num_serie_cpe, num_ini_cpe")
})
public class Cpf implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @NotNull
    @Column(name = "num_ruc", length = 11)
    private String ruc;

    @NotNull
    @Column(name = "cod_cpe", length = 2)
    private String codigo;

    // Four characters, such as "0001"; a shorter series is stored as given, not padded.
    @NotNull
    @Column(name = "num_serie_cpe", length = 4)
    private String serie;

    // Part of the unique key, while fin is not: saving a range with the same RUC, type, series and
    // start but a new end targets the existing row.
    @NotNull
    @Column(name = "num_ini_cpe", length = 8)
    private String inicio;

    // Both ends are text of up to eight characters. Compared as strings, "9" sorts after "500", so
    // a range check must compare them as numbers.
    @NotNull
    @Column(name = "num_fin_cpe", length = 8)
    private String fin;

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

    public String getInicio() {
        return inicio;
    }

    public void setInicio(String inicio) {
        this.inicio = inicio;
    }

    public String getFin() {
        return fin;
    }

    public void setFin(String fin) {
        this.fin = fin;
    }

}
