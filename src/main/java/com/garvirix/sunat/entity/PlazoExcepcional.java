/*
 * Maps a row of sunat_plazos_excepcionales: for one RUC and voucher type, an issue date and the
 * deadline set for it.
 */
package com.garvirix.sunat.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * An exceptional deadline for the vouchers of one ruc, type and issue date; dates are kept as text.
 */
@Entity
@Table(name = "sunat_plazos_excepcionales")
public class PlazoExcepcional implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * No unique index is declared, so the mapping allows several rows for the same RUC, type and
     * issue date.
     */
    @NotNull
    @Column(name = "num_ruc", length = 11)
    private String ruc;

    @NotNull
    @Column(name = "cod_cpe", length = 2)
    private String codigo;

    /**
     * Up to 25 characters of text, not a date column. Comparisons on it are string comparisons,
     * which follow date order only if every row uses one zero-padded format such as yyyy-MM-dd.
     */
    @NotNull
    @Column(name = "fec_emision", length = 25)
    private String fechaEmision;

    /**
     * Has the same text form as fechaEmision, so both must be written in one format to be
     * compared.
     */
    @NotNull
    @Column(name = "fec_limite", length = 25)
    private String fechaLimite;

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

    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public String getFechaLimite() {
        return fechaLimite;
    }

    public void setFechaLimite(String fechaLimite) {
        this.fechaLimite = fechaLimite;
    }

}
