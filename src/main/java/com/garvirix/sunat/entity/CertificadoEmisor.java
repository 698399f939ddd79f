/*
 * Maps a row of sunat_certificados_emisor that ties a ruc to num_id_ca and num_id_cd values, with
 * registration and removal dates kept as text. The plain index on num_ruc serves lookups by ruc,
 * and the unique index forbids the same num_id_cd twice for one ruc.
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
@Table(name = "sunat_certificados_emisor", indexes = {
    @Index(columnList = "num_ruc"),
    @Index(unique = true, columnList = "num_ruc, num_id_cd")
})
public class CertificadoEmisor implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @NotNull
    @Column(name = "num_ruc", length = 11)
    private String numeroRuc;

    @NotNull
    @Column(name = "num_id_ca", length = 10)
    private String numidca;
    
    @NotNull
    @Column(name = "num_id_cd", length = 100)
    private String numidcd;
    
    @NotNull
    @Column(name = "fec_alta", length = 25)
    private String fechaAlta;

    @NotNull
    @Column(name = "fec_baja", length = 25)
    private String fechaBaja;

    public String getNumeroRuc() {
        return numeroRuc;
    }

    public void setNumeroRuc(String numeroRuc) {
        this.numeroRuc = numeroRuc;
    }

    public String getNumidca() {
        return numidca;
    }

    public void setNumidca(String numidca) {
        this.numidca = numidca;
    }

    public String getNumidcd() {
        return numidcd;
    }

    public void setNumidcd(String numidcd) {
        // Removes every U+200E left-to-right mark before storing, so values that differ only by
        // that invisible character fall on the same unique key. replaceAll treats the character as
        // a regex that matches itself, and a null argument throws NullPointerException.
        numidcd = numidcd.replaceAll("\u200e","");
        this.numidcd = numidcd;
    }

    public String getFechaAlta() {
        return fechaAlta;
    }

    public void setFechaAlta(String fechaAlta) {
        this.fechaAlta = fechaAlta;
    }

    public String getFechaBaja() {
        return fechaBaja;
    }

    public void setFechaBaja(String fechaBaja) {
        this.fechaBaja = fechaBaja;
    }

}
