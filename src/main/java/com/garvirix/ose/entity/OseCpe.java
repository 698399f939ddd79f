/*
 * Holds a row of ose_cpe: one document keyed by RUC, code, series and number, with its status,
 * issue date, amount, currency, customer data and operation type, linked to a Ticket through
 * id_ticket. Two setters rewrite their input, setCorrelativo into integer form and
 * setClienteDenominacion cut to the column length, so what is read back can differ from what was
 * passed.
 */
package com.garvirix.ose.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * The unique index rejects a second row with the same RUC, code, series and number; because
 * setCorrelativo normalises the number, inputs such as 00000123 and 123 both store 123 and count
 * as the same document.
 */
@Entity
@Table(name = "ose_cpe", indexes = {
      @Index(unique = true, name = "idx_unique_ose_cpe", columnList = "num_ruc, cod_cpe, num_serie_cpe, num_cpe"),
      @Index(columnList = "id_ticket"),
      @Index(columnList = "fec_emision_cpe")
})
public class OseCpe implements Serializable {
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

    @NotNull
    @Column(name = "num_serie_cpe", length = 8)
    private String serie;

    @NotNull
    @Column(name = "num_cpe", length = 8)
    private String correlativo;

    @NotNull
    @Column(name = "ind_estado_cpe", length = 1)
    private String estado;

	// Issue date and amount are stored as text of up to 25 characters, so ordering on them in the
	// database is by text, not by date or number.
	@NotNull
    @Column(name = "fec_emision_cpe", length = 25)
	private String fechaEmision;
	
    @NotNull
    @Column(name = "mto_importe_cpe", length = 25)		
	private String monto;
	
    @NotNull
    @Column(name = "cod_moneda_cpe", length = 3)		
	private String moneda;	
			
	@Column(name = "cliente_tipo_documento", length = 2)
	private String clienteTipoDocumento;
	
	@Column(name = "cliente_numero_documento")
	private String clienteNroDocumento;
	
	// The 1500 limit here matches the cut in setClienteDenominacion, so the two need to change
	// together.
	@Column(name = "cliente_denominacion", length = 1500)
	private String clienteDenominacion;

    // No cascade is declared, so the Ticket referenced here is not saved along with this row and
    // needs to be persisted already.
    @NotNull
    @OneToOne
	@JoinColumn(name = "id_ticket")
    private Ticket ticket;
	
    @NotNull
    @Column(name = "tipo_operacion_cpe", length = 25)
	private String tipoOperacion;
    	
	// The '1' default belongs to the column definition used when the schema is generated; the
	// not-null constraint still requires the field to be set before the entity is validated.
	@NotNull
	@Column(name = "condition_code", columnDefinition = "varchar(1) NOT NULL DEFAULT '1'")
	private String conditionCode;

	public OseCpe() {
    }

    
    public String getConditionCode() {
		return conditionCode;
	}


	public void setConditionCode(String conditionCode) {
		this.conditionCode = conditionCode;
	}


	public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public void setId(Long id) {
        this.id = id;
    }

	public String getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}
	

    public String getRuc() {
        return ruc;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getSerie() {
        return serie;
    }

    public String getCorrelativo() {
        return correlativo;
    }

    public String getEstado() {
        return estado;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    // Parses the text as an int and stores its decimal form, dropping leading zeros and a plus
    // sign: 00000123 becomes 123 and +7 becomes 7. Null, empty or non-numeric text, or a value
    // outside the int range, throws NumberFormatException and leaves the field unchanged.
    public void setCorrelativo(String correlativo) {
        Integer correlativoInt = Integer.parseInt(correlativo);

        this.correlativo = correlativoInt.toString();
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Long getId() {
        return id;
    }

    // Lists only id, RUC, code, series, number and status; amounts, dates, customer data and the
    // ticket are left out.
    @Override
    public String toString() {
        return new StringBuilder("OseCpe [id=").append(id).append(", ruc=").append(ruc).append(", codigo=").append(codigo)
                .append(", serie=").append(serie).append(", correlativo=").append(correlativo).append(", estado=")
                .append(estado).append("]").toString();
    }


    public String getFechaEmision() {
        return fechaEmision;
    }


	public void setFechaEmision(String fechaEmision) {
		this.fechaEmision = fechaEmision;
	}


	public String getMonto() {
		return monto;
	}


	public void setMonto(String monto) {
		this.monto = monto;
	}


	public String getMoneda() {
		return moneda;
	}


	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}


	public String getClienteTipoDocumento() {
		return clienteTipoDocumento;
	}


	public void setClienteTipoDocumento(String clienteTipoDocumento) {
		this.clienteTipoDocumento = clienteTipoDocumento;
	}


	public String getClienteNroDocumento() {
		return clienteNroDocumento;
	}


	public void setClienteNroDocumento(String clienteNroDocumento) {
		this.clienteNroDocumento = clienteNroDocumento;
	}


	public String getClienteDenominacion() {
		return clienteDenominacion;
	}


	public void setClienteDenominacion(String clienteDenominacion) {
		// Names longer than 1500 characters are cut to their first 1500 characters. Names of 1500
		// characters or fewer, and null, are stored as given.
		if (clienteDenominacion!=null && clienteDenominacion.length()>1500) {
			clienteDenominacion = clienteDenominacion.substring(0, 1500);
		}
		this.clienteDenominacion = clienteDenominacion;
	}
    

}
