/*
 * Holds a row of ose_ticket for one document identified by RUC, code, series and number: its
 * ticket numbers, file paths, status and fault code, dates, UBL type, send method and SUNAT send
 * state, plus a link to an Emisor. Most members are plain accessors; setEstatusEnviadoSunat is the
 * one that also changes a second field. Enum fields are stored two ways, by name for tipoUBL and
 * by ordinal position for metodoEnvio and estatusEnvioSunat, which sets different rules for
 * editing those enums.
 */
package com.garvirix.ose.entity;

import com.garvirix.parametros.EstatusEnvioSunat;
import com.garvirix.parametros.MetodoEnvio;
import com.garvirix.parametros.TipoUBL;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * Unlike the unique index on ose_cpe, the index on the document key here is not unique, so several
 * tickets may share a RUC, code, series and number.
 */
@Entity
@Table(name = "ose_ticket", indexes = {
		@Index(columnList = "num_ruc, cod_cpe, num_serie_cpe, num_cpe"),
		@Index(columnList = "estatus, enviado_sunat"),
		@Index(columnList = "fecha_emision"),
		@Index(columnList = "fecha_recepcion_xml"),
		@Index(columnList = "nro_ticket"),
		@Index(columnList = "id_uuid")
})
public class Ticket implements Serializable {
	private static final long serialVersionUID = 1L;

	// These are strings, so estatus has to be matched against them with equals; == compares
	// references and can fail for equal text read from the database.
	public static String ESTATUS_RECHAZADO = "99";
	public static String ESTATUS_ACEPTADO = "0";
	public static String ESTATUS_PENDIENTE = "98";

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;

	@NotNull
	@Column(name = "num_ruc", length = 11)
	private String numRuc;

	@NotNull
	@Column(name = "nro_ticket")
	private String nroTicket;

	@NotNull
	@Column(name = "cod_cpe", length = 2)
	private String codDoc;

	@NotNull
	@Column(name = "num_serie_cpe", length = 8)
	private String serie;

	@NotNull
	@Column(name = "num_cpe", length = 8)
	private String correlativo;

	@NotNull
	@Column(name = "nom_doc")
	private String nombreDoc;

	// Stored by enum name, so renaming a TipoUBL constant makes existing rows fail to load while
	// reordering is harmless; a new Ticket starts as UBL_NA.
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_ubl")
	private TipoUBL tipoUBL = TipoUBL.UBL_NA;

	@Column(name = "fecha_emision", length = 25)
	private String fechaEmision;

	@Column(name = "enconding")
	private String enconding;

	@NotNull
	@Column(name = "estatus", length = 2)
	private String estatus;

	@NotNull
	@Column(name = "faultcode", length = 4)
	private String faultCode;

	@NotNull
	@Column(name = "path_cpe", length = 300)
	private String pathCpe;

	// Without @Enumerated this is stored by ordinal position, so reordering or inserting
	// MetodoEnvio constants changes what existing rows mean; new tickets start as SENDBILL.
	@NotNull
	@Column(name = "metodo_envio")
	private MetodoEnvio metodoEnvio = MetodoEnvio.SENDBILL;

	@NotNull
	@Column(name = "fecha_recepcion_xml")
	private Date fechaRecepcionXml;

	@Column(name = "path_cdr", length = 300)
	private String pathCdr;

	@Column(name = "fecha_generacion_cdr")
	private Date fechaGeneracionCdr;

	@Column(name = "fecha_respuesta_emisor")
	private Date fechaRespuestaEmisor;

	// Also stored by ordinal position; left null until a status is set.
	@Column(name = "enviado_sunat")
	private EstatusEnvioSunat estatusEnvioSunat;

	@Column(name = "nro_ticket_sunat")
	private String nroTicketSunat;

	@Column(name = "fecha_envio_sunat")
	private Date fechaEnvioSunat;

	@Column(name = "id_uuid")
	private UUID idUUID;

	// No cascade is declared, so the Emisor must already be persisted before this ticket is saved.
	@OneToOne
	@JoinColumn(name = "id_emisor")
	private Emisor emisor;

	public UUID getIdUUID() {
		return idUUID;
	}

	public void setIdUUID(UUID idUUID) {
		this.idUUID = idUUID;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getCorrelativo() {
		return correlativo;
	}

	public void setCorrelativo(String correlativo) {
		this.correlativo = correlativo;
	}

	public String getEnconding() {
		return enconding;
	}

	public void setEnconding(String enconding) {
		this.enconding = enconding;
	}

	public EstatusEnvioSunat getEstatusEnvioSunat() {
		return estatusEnvioSunat;
	}

	// Sets the status only; unlike setEstatusEnviadoSunat it leaves fechaEnvioSunat untouched.
	public void setEstatusEnvioSunat(EstatusEnvioSunat estatusEnvioSunat) {
		this.estatusEnvioSunat = estatusEnvioSunat;
	}

	public Date getFechaEnvioSunat() {
		return fechaEnvioSunat;
	}

	public void setFechaEnvioSunat(Date fechaEnvioSunat) {
		this.fechaEnvioSunat = fechaEnvioSunat;
	}

	public void setMetodoEnvio(MetodoEnvio metodoEnvio) {
		this.metodoEnvio = metodoEnvio;
	}

	public String getEstatus() {
		return estatus;
	}

	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}

	public String getNroTicket() {
		return nroTicket;
	}

	public void setNroTicket(String nroTicket) {
		this.nroTicket = nroTicket;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodDoc() {
		return codDoc;
	}

	public void setCodDoc(String codDoc) {
		this.codDoc = codDoc;
	}

	// Shows only the ticket number and document name; a null in either prints as the text null.
	@Override
	public String toString() {
		return new StringBuilder("Ticket: ").append(getNroTicket()).append(" ").append(getNombreDoc()).toString();
	}

	public TipoUBL getTipoUBL() {
		return tipoUBL;
	}

	public void setTipoUBL(TipoUBL tipoUBL) {
		this.tipoUBL = tipoUBL;
	}

	public String getFaultCode() {
		return faultCode;
	}

	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}

	public String getNumRuc() {
		return numRuc;
	}

	public void setNumRuc(String numRuc) {
		this.numRuc = numRuc;
	}

	public String getNombreDoc() {
		return nombreDoc;
	}

	public void setNombreDoc(String nombreDoc) {
		this.nombreDoc = nombreDoc;
	}

	public String getFechaEmision() {
		return fechaEmision;
	}

	public void setFechaEmision(String fechaEmision) {
		this.fechaEmision = fechaEmision;
	}

	public String getPathCpe() {
		return pathCpe;
	}

	public void setPathCpe(String pathCpe) {
		this.pathCpe = pathCpe;
	}

	public String getPathCdr() {
		return pathCdr;
	}

	public void setPathCdr(String pathCdr) {
		this.pathCdr = pathCdr;
	}

	public Date getFechaRecepcionXml() {
		return fechaRecepcionXml;
	}

	public void setFechaRecepcionXml(Date fechaRecepcionXml) {
		this.fechaRecepcionXml = fechaRecepcionXml;
	}

	public Date getFechaGeneracionCdr() {
		return fechaGeneracionCdr;
	}

	public void setFechaGeneracionCdr(Date fechaGeneracionCdr) {
		this.fechaGeneracionCdr = fechaGeneracionCdr;
	}

	public Date getFechaRespuestaEmisor() {
		return fechaRespuestaEmisor;
	}

	public void setFechaRespuestaEmisor(Date fechaRespuestaEmisor) {
		this.fechaRespuestaEmisor = fechaRespuestaEmisor;
	}

	/**
	 * Sets the SUNAT send status and, unless it is still pending, stamps the send date.
	 */
	public void setEstatusEnviadoSunat(EstatusEnvioSunat enviadoSunat) {
		this.estatusEnvioSunat = enviadoSunat;
		// The check is by reference against PENDIENTE, so null also stamps the date, and each call
		// with a non-pending status replaces any earlier date with the current time.
		if (this.estatusEnvioSunat!=EstatusEnvioSunat.PENDIENTE) {
			this.fechaEnvioSunat = new Date();
		}
	}

	public MetodoEnvio getMetodoEnvio() {
		return metodoEnvio;
	}

	public void setNroTicketSunat(String nroTicketSunat) {
		this.nroTicketSunat = nroTicketSunat;
	}

	public String getNroTicketSunat() {
		return nroTicketSunat;
	}

	public Emisor getEmisor() {
		return emisor;
	}

	public void setEmisor(Emisor emisor) {
		this.emisor = emisor;
	}

}
