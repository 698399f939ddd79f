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
 * Identified by ruc, code, series and correlativo; the issue-date index supports date lookups.
 */
@Entity
@Table(name = "sunat_cpe", indexes = {
    @Index(unique = true, columnList = "num_ruc, cod_cpe, num_serie_cpe, num_cpe"),
    @Index(columnList = "fec_emision_cpe")
})
public class Cpe implements Serializable {

    private static final long serialVersionUID = 1L;

    // Values stored in estado. They are public and non-final, so any code can reassign them.
    public static String ESTATUS_ANULADO = "2";
    public static String ESTATUS_ACEPTADO = "1";
    public static String ESTATUS_RECHAZADO = "0";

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

    @NotNull
    @Column(name = "num_serie_cpe", length = 4)
    private String serie;

    @NotNull
    @Column(name = "num_cpe", length = 8)
    private String correlativo;

    // Required, one character, and normally one of the ESTATUS values.
    @NotNull
    @Column(name = "ind_estado_cpe", length = 1)
    private String estado;

    // From here on the columns are nullable.
    @Column(name = "fec_emision_cpe", length = 25)
    private String fechaEmision;

    // The amount is stored as text, not as a number.
    @Column(name = "mto_importe_cpe", length = 25)
    private String monto;

    @Column(name = "cod_moneda_cpe", length = 3)
    private String moneda;

    @Column(name = "cod_mot_traslado", length = 2)
    private String motivoTraslado;

    @Column(name = "cod_mod_traslado", length = 1)
    private String modalidadTraslado;

    @Column(name = "ind_transbordo", length = 1)
    private String indicadorTransbordo;

    // Like fechaEmision, kept as text up to 25 characters.
    @Column(name = "fec_ini_traslado", length = 25)
    private String fechaInicioTraslado;

    /**
     * @return the serialVersionUID
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return the ruc
     */
    public String getRuc() {
        return ruc;
    }

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @return the serie
     */
    public String getSerie() {
        return serie;
    }

    /**
     * @return the correlativo
     */
    public String getCorrelativo() {
        return correlativo;
    }

    /**
     * @return the estado
     */
    public String getEstado() {
        return estado;
    }

    /**
     * @return the fechaEmision
     */
    public String getFechaEmision() {
        return fechaEmision;
    }

    /**
     * @return the monto
     */
    public String getMonto() {
        return monto;
    }

    /**
     * @return the moneda
     */
    public String getMoneda() {
        return moneda;
    }

    /**
     * @return the motivoTraslado
     */
    public String getMotivoTraslado() {
        return motivoTraslado;
    }

    /**
     * @return the modalidadTraslado
     */
    public String getModalidadTraslado() {
        return modalidadTraslado;
    }

    /**
     * @return the indicadorTransbordo
     */
    public String getIndicadorTransbordo() {
        return indicadorTransbordo;
    }

    /**
     * @return the fechaInicioTraslado
     */
    public String getFechaInicioTraslado() {
        return fechaInicioTraslado;
    }

    /**
     * @param ruc the ruc to set
     */
    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @param serie the serie to set
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * @param correlativo the correlativo to set
     */
    public void setCorrelativo(String correlativo) {
        this.correlativo = correlativo;
    }

    /**
     * @param estado the estado to set
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * @param fechaEmision the fechaEmision to set
     */
    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    /**
     * @param monto the monto to set
     */
    public void setMonto(String monto) {
        this.monto = monto;
    }

    /**
     * @param moneda the moneda to set
     */
    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    /**
     * @param motivoTraslado the motivoTraslado to set
     */
    public void setMotivoTraslado(String motivoTraslado) {
        this.motivoTraslado = motivoTraslado;
    }

    /**
     * @param modalidadTraslado the modalidadTraslado to set
     */
    public void setModalidadTraslado(String modalidadTraslado) {
        this.modalidadTraslado = modalidadTraslado;
    }

    /**
     * @param indicadorTransbordo the indicadorTransbordo to set
     */
    public void setIndicadorTransbordo(String indicadorTransbordo) {
        this.indicadorTransbordo = indicadorTransbordo;
    }

    /**
     * @param fechaInicioTraslado the fechaInicioTraslado to set
     */
    public void setFechaInicioTraslado(String fechaInicioTraslado) {
        this.fechaInicioTraslado = fechaInicioTraslado;
    }

    // Plain concatenation with no separator: ruc 20100000001, code 01, series F001, correlativo
    // 123 gives "2010000000101F001123". Fixed column lengths keep this unique only when values are
    // padded to full width.
    public String getUniqueID() {
        return this.ruc + this.codigo + this.serie + this.correlativo;
    }

    @Override
    public String toString() {
        return "Cpe [id=" + id + ", ruc=" + ruc + ", codigo=" + codigo + ", serie=" + serie + ", correlativo="
                + correlativo + ", estado=" + estado + ", fechaEmision=" + fechaEmision + ", monto=" + monto
                + ", moneda=" + moneda + ", motivoTraslado=" + motivoTraslado + ", modalidadTraslado="
                + modalidadTraslado + ", indicadorTransbordo=" + indicadorTransbordo + ", fechaInicioTraslado="
                + fechaInicioTraslado + "]";
    }

}
