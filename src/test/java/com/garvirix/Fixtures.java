package com.garvirix;

import com.garvirix.ose.entity.DetalleResumen;
import com.garvirix.ose.entity.EstadisticaCpe;
import com.garvirix.ose.entity.OseCpe;
import com.garvirix.ose.entity.Resumen;
import com.garvirix.ose.entity.Ticket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

/**
 * Rows that the tests write: tickets, the documents and summaries that refer to them, and the daily
 * statistics.
 */
public final class Fixtures {

	private Fixtures() {
	}

	/** A ticket saved with the EntityManager, as the DAOs' callers save it. */
	public static Ticket ticket(EntityManager em, String ruc, Date fechaRecepcion) {
		// Every ticket of one RUC gets the same number, name and path; the tests create two for
		// one RUC.
		Ticket ticket = new Ticket();
		ticket.setNumRuc(ruc);
		ticket.setNroTicket("T-" + ruc);
		ticket.setCodDoc("RC");
		ticket.setSerie("20310105");
		ticket.setCorrelativo("1");
		// For example "20555000101-RC-20310105-1": RUC, code, series and number joined by dashes.
		ticket.setNombreDoc(ruc + "-RC-20310105-1");
		ticket.setEstatus(Ticket.ESTATUS_PENDIENTE);
		ticket.setFaultCode("0");
		ticket.setPathCpe("/tmp/" + ruc);
		ticket.setFechaRecepcionXml(fechaRecepcion);
		// Needs an open transaction; DetachedDeleteTest opens one with TransactionTemplate.
		em.persist(ticket);
		return ticket;
	}

	public static OseCpe oseCpe(Ticket ticket, String codigo, String serie, String correlativo, String fechaEmision) {
		// Not saved here; the caller passes it to the DAO.
		OseCpe cpe = new OseCpe();
		cpe.setTicket(ticket);
		cpe.setRuc(ticket.getNumRuc());
		cpe.setCodigo(codigo);
		cpe.setSerie(serie);
		cpe.setCorrelativo(correlativo);
		cpe.setEstado("1");
		cpe.setConditionCode("1");
		cpe.setFechaEmision(fechaEmision);
		cpe.setMonto("100.00");
		cpe.setMoneda("PEN");
		cpe.setTipoOperacion("0101");
		return cpe;
	}

	/** The instant of "yyyy-MM-dd HH:mm". */
	public static Date fecha(String fecha) {
		try {
			// A new formatter per call, as SimpleDateFormat is not thread-safe; the time is read
			// in the JVM's default zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(fecha);
		} catch (ParseException e) {
			// Unchecked, so the tests can call it inside lambdas without a throws clause.
			throw new IllegalArgumentException(e);
		}
	}

	public static void estadistica(EntityManager em, String ruc, String fechaRecepcion, int cuantos) {
		EstadisticaCpe estadistica = new EstadisticaCpe();
		estadistica.setRuc(ruc);
		estadistica.setFechaRecepcionXml(fecha(fechaRecepcion));
		estadistica.setCuantos(cuantos);
		em.persist(estadistica);
	}

	/** The voiding of boleta B001 number correlativo, as a detail of the ticket's summary. */
	public static DetalleResumen detalle(Ticket ticket, String correlativo) {
		DetalleResumen detalle = new DetalleResumen();
		detalle.setTicket(ticket);
		detalle.setRuc(ticket.getNumRuc());
		detalle.setCodigo("03");
		detalle.setSerie("B001");
		detalle.setCorrelativo(correlativo);
		detalle.setConditionCode("3");
		return detalle;
	}

	/** Summary RC-20310105-1 of the ticket's RUC. */
	public static Resumen resumen(Ticket ticket) {
		Resumen resumen = new Resumen();
		resumen.setTicket(ticket);
		resumen.setRuc(ticket.getNumRuc());
		resumen.setCodigo("RC");
		resumen.setSerie("20310105");
		resumen.setCorrelativo("1");
		return resumen;
	}
}
