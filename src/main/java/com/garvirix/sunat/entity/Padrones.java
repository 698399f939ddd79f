/*
 * Maps sunat_padrones rows, each tagging a ruc with one two-character list code. The index on
 * num_ruc is not unique, so one ruc can hold several rows, one per code. equals, hashCode and
 * getUniqueID all combine ruc and code to tell those rows apart.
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
@Table(name = "sunat_padrones", indexes = {
    @Index(columnList = "num_ruc")
})
public class Padrones implements Serializable {

    private static final long serialVersionUID = 1L;

    // Codes stored in ind_padron. All are two numeric digits, which keeps getUniqueID's
    // concatenation parseable.
    public static String AGENTE_DE_PERCEPCION_DE_VENTAS_INTERNAS = "01";
    public static String AGENTE_DE_PERCEPCION_DE_COMBUSTIBLES = "02";
    public static String AGENTE_DE_RETENCION = "03";
    public static String EXCEPTUADA_DE_LA_PERCEPCION = "04";
    public static String EXPORTADOR_DE_SERVICIOS = "05";
    public static String BUEN_CONTRIBUYENTE = "10";
    public static String AUTORIZADO_A_VERSION_UBL_20 = "11";
    public static String OBLIGADO_A_ENVIAR_CODIGO_DE_PRODUCTO = "12";
    public static String AFILIADOS_AL_SEE_EMPRESAS_SUPERVISADAS = "13";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @NotNull
    @Column(name = "num_ruc", length = 11)
    private String numeroRuc;

    @NotNull
    @Column(name = "ind_padron", length = 2)
    private String indicadorPadron;

    public Padrones() {
    }

    public String getNumeroRuc() {
        return numeroRuc;
    }

    public void setNumeroRuc(String numeroRuc) {
        this.numeroRuc = numeroRuc;
    }

    public String getIndicadorPadron() {
        return indicadorPadron;
    }

    public void setIndicadorPadron(String indicadorPadron) {
        this.indicadorPadron = indicadorPadron;
    }

    // Equality uses ruc and indicator only; a null field on this object throws
    // NullPointerException. hashCode hashes the same two fields.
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
        Padrones other = (Padrones) obj;
        if (!numeroRuc.equals(other.getNumeroRuc())) {
            return false;
        }
        if (!indicadorPadron.equals(other.getIndicadorPadron())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(numeroRuc, indicadorPadron);
    }

    @Override
    public String toString() {
        // Prints ruc and code separated by one space, e.g. 20100000001 03.
        return new StringBuilder().append(this.getNumeroRuc())
                .append(" ")
                .append(this.getIndicadorPadron())
                .toString();
    }

    // Appends the code to the ruc and parses the result. For example, "20100000001" + "03" gives
    // the 13-digit 2010000000103, well inside Long range. A non-numeric field throws
    // NumberFormatException.
    public Long getUniqueID() {
        return Long.valueOf(this.numeroRuc + this.indicadorPadron);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
