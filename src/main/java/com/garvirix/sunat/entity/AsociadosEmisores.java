/*
 * Maps one row of sunat_asociados_emisores, linking a ruc to an associated ruc with a
 * one-character association type and start and end dates held as text. The unique index lets the
 * same pair and type repeat only with a different start date. getUniqueID builds a key from the
 * first three of those columns and leaves out the start date.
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

@Entity
@Table(name = "sunat_asociados_emisores", indexes = {
    @Index(unique = true, columnList = "num_ruc, num_ruc_asociado, ind_tip_asociacion, fec_inicio")
})
public class AsociadosEmisores implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // Values meant for intTipAsociacion, which the column limits to one character.
    public static final String PSE = "1";
    public static final String OSE = "2";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @NotNull
    @Column(name = "num_ruc", length = 11)
    private String numeroRuc;

    @NotNull
    @Column(name = "num_ruc_asociado", length = 11)
    private String numeroRucAsociado;
    
    @NotNull
    @Column(name = "ind_tip_asociacion", length = 1)
    private String intTipAsociacion;

    // Dates are plain strings of up to 25 characters, so any ordering or comparison of them is
    // textual.
    @NotNull
    @Column(name = "fec_inicio", length = 25)
    private String fechaInicio;

    @NotNull
    @Column(name = "fec_fin", length = 25)
    private String fechaFin;

    public String getNumeroRuc() {
        return numeroRuc;
    }

    public void setNumeroRuc(String numeroRuc) {
        this.numeroRuc = numeroRuc;
    }

    public String getNumeroRucAsociado() {
        return numeroRucAsociado;
    }

    public void setNumeroRucAsociado(String numeroRucAsociado) {
        this.numeroRucAsociado = numeroRucAsociado;
    }

    public String getIntTipAsociacion() {
        return intTipAsociacion;
    }

    public void setIntTipAsociacion(String intTipAsociacion) {
        this.intTipAsociacion = intTipAsociacion;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }
    
    // Joins ruc, associated ruc and type with no separator, 11 + 11 + 1 characters when full.
    // Because the start date is left out, rows that differ only by start date get the same key. A
    // null field appears as "null".
    public String getUniqueID() {
        return new StringBuilder()
                .append(numeroRuc)
                .append(numeroRucAsociado)
                .append(intTipAsociacion)
                .toString();
    }

    // The id is the generated IDENTITY value and prints as null until the row is persisted.
    @Override
    public String toString() {
        return "AsociadosEmisores [id=" + id + ", numeroRuc=" + numeroRuc + ", numeroRucAsociado=" + numeroRucAsociado
                + ", intTipAsociacion=" + intTipAsociacion + ", fechaInicio=" + fechaInicio + ", fechaFin=" + fechaFin
                + "]";
    }
    
}
