/*
 * Maps a taxpayer row of sunat_contribuyentes, one per ruc by its unique index, with two-character
 * state and condition codes. Both setters turn "-" into "00". equals and hashCode use ruc, state
 * and condition, so records with the same ruc but different codes are unequal.
 */
package com.garvirix.sunat.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "sunat_contribuyentes", indexes = {
    @Index(unique = true, columnList = "num_ruc")
})
public class Contribuyente implements Serializable {

    private static final long serialVersionUID = 1L;

    public static String ACTIVO = "00";
    public static String NOHABIDO = "12";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @NotNull
    @Column(name = "num_ruc", length = 11)
    private String numeroRuc;

    @NotNull
    @Column(name = "ind_estado", length = 2)
    private String indicadorEstado;

    @NotNull
    @Column(name = "ind_condicion", length = 2)
    private String indicadorCondicion;

    public Contribuyente() {
    }

    public String getNumeroRuc() {
        return numeroRuc;
    }

    public void setNumeroRuc(String numeroRuc) {
        this.numeroRuc = numeroRuc;
    }

    public String getIndicadorEstado() {
        return indicadorEstado;
    }

    // A "-" state is stored as ACTIVO.
    public void setIndicadorEstado(String indicadorEstado) {
        if ("-".equals(indicadorEstado)) {
            this.indicadorEstado = ACTIVO;
        } else {
            this.indicadorEstado = indicadorEstado;
        }
    }

    public String getIndicadorCondicion() {
        return indicadorCondicion;
    }

    public void setIndicadorCondicion(String indicadorCondicion) {
        // Same "-" to "00" mapping as the state setter, but written as a literal instead of
        // ACTIVO.
        if ("-".equals(indicadorCondicion)) {
            this.indicadorCondicion = "00";
        } else {
            this.indicadorCondicion = indicadorCondicion;
        }
    }

    // Compares ruc, state and condition but not id; a null field throws NullPointerException.
    // hashCode hashes the same three fields, so hash-based collections follow this equality.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Contribuyente other = (Contribuyente) obj;
        if (!getNumeroRuc().equals(other.getNumeroRuc())) {
            return false;
        }
        if (!getIndicadorEstado().equals(other.getIndicadorEstado())) {
            return false;
        }
        if (!getIndicadorCondicion().equals(other.getIndicadorCondicion())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getNumeroRuc(), getIndicadorEstado(), getIndicadorCondicion());
    }

    @Override
    public String toString() {
        // Produces text such as (20100000001 00 00), with single spaces between ruc, state and
        // condition.
        return new StringBuilder().append("(")
                .append(this.numeroRuc).append(" ")
                .append(this.indicadorEstado).append(" ")
                .append(this.indicadorCondicion)
                .append(")").toString();
    }

    // Parses the ruc as a number, so an 11-digit ruc fits a Long and leading zeros are dropped. A
    // null or non-numeric ruc throws NumberFormatException.
    public Long getUniqueID() {
        return Long.valueOf(this.numeroRuc);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
