/*
 * Maps a row of sunat_rcc holding a range of document numbers, start to end, for one ruc, document
 * code and series. RccDAO treats the range as inclusive when checking a number. Its unique index
 * over ruc, code, series and start is the conflict target of RccDAO.save, so a later batch with
 * the same start updates the end instead of adding a row.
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
@Table(name = "sunat_rcc", indexes = {
    @Index(unique = true, columnList = "num_ruc, cod_cpe, num_serie_cpe, num_ini_cpe")
})
public class Rcc implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @NotNull
    @Column(name = "num_ruc", length = 11)
    private String numeroRuc;

    @NotNull
    @Column(name = "cod_cpe", length = 2)
    private String codigoCpe;

    @NotNull
    @Column(name = "num_serie_cpe", length = 4)
    private String numeroSerieCpe;

    // Start and end are text of up to 8 characters. RccDAO parses both with Integer.parseInt, so
    // they must be digits, though leading zeros are fine.
    @NotNull
    @Column(name = "num_ini_cpe", length = 8)
    private String numeroIniCpe;

    @NotNull
    @Column(name = "num_fin_cpe", length = 8)
    private String numeroFinCpe;

    public Rcc() {
    }

    public String getNumeroRuc() {
        return numeroRuc;
    }

    public void setNumeroRuc(String numeroRuc) {
        this.numeroRuc = numeroRuc;
    }

    public String getCodigoCpe() {
        return codigoCpe;
    }

    public void setCodigoCpe(String codigoCpe) {
        this.codigoCpe = codigoCpe;
    }

    public String getNumeroSerieCpe() {
        return numeroSerieCpe;
    }

    public void setNumeroSerieCpe(String numeroSerieCpe) {
        this.numeroSerieCpe = numeroSerieCpe;
    }

    public String getNumeroIniCpe() {
        return numeroIniCpe;
    }

    public void setNumeroIniCpe(String numeroIniCpe) {
        this.numeroIniCpe = numeroIniCpe;
    }

    public String getNumeroFinCpe() {
        return numeroFinCpe;
    }

    public void setNumeroFinCpe(String numeroFinCpe) {
        this.numeroFinCpe = numeroFinCpe;
    }

    @Override
    public String toString() {
        // Prints ruc, code, series, start and end inside parentheses, separated by single spaces.
        return new StringBuilder().append("(")
                .append(this.numeroRuc).append(" ")
                .append(this.codigoCpe).append(" ")
                .append(this.numeroSerieCpe).append(" ")
                .append(this.numeroIniCpe).append(" ")
                .append(this.numeroFinCpe)
                .append(")").toString();
    }

}
