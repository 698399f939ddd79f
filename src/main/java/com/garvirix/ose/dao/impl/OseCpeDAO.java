/*
 * Spring repository that stores and queries OseCpe records through a JPA EntityManager, mostly
 * scoped by ruc and narrowed by codigo, serie, correlativo or date ranges. Lookups rewrite a
 * purely numeric correlativo without leading zeros before querying, and every OseCpe query
 * fetch-joins the ticket so callers get it already loaded. The batch save walks an OseCpe list
 * beside a parallel list of condition codes. It persists new records, marks existing ones as
 * annulled, and writes a DetalleResumen through IDetalleResumenDAO for every entry that is not an
 * add. The count and business queries read the separate ose_estadistica_cpe table with native SQL,
 * using whole-day Date bounds built by StrToDate.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.IDetalleResumenDAO;
import com.garvirix.ose.dao.IOseCpeDAO;
import com.garvirix.ose.entity.DetalleResumen;
import com.garvirix.ose.entity.OseCpe;
import com.garvirix.ose.entity.Ticket;
import com.garvirix.parametros.ConditionCode;
import com.garvirix.sunat.entity.Cpe;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class OseCpeDAO implements IOseCpeDAO {

	private static final Logger LOGGER = LoggerFactory.getLogger(OseCpeDAO.class);
	
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Used only by the batch save, to record each non-add entry as a DetalleResumen tied to the
	 * batch ticket.
	 */
	@Autowired
	private IDetalleResumenDAO detalleResumenDAO;

	@Override
	public OseCpe getOseCpe(String codigo, String ruc, String serie, String correlativo) {
		OseCpe oseCpe = null;
		
		// A correlativo of one to eight digits is rewritten without leading zeros, e.g. "00000123"
		// becomes "123", so it matches stored values in that form. Eight digits always fit in an
		// Integer, and non-numeric values are queried unchanged. The parameter must not be null
		// here.
		if (correlativo.matches("^[0-9]{1,8}$")) {
			Integer correlativoInt = Integer.parseInt(correlativo);
			correlativo = correlativoInt.toString();
		}
		
		// JOIN FETCH is an inner join, so a record with no ticket is never found. When several
		// rows match, only the first of the unordered result is returned, and null is returned
		// when none match.
		@SuppressWarnings("unchecked")
		List<OseCpe> list = entityManager.createQuery("SELECT DISTINCT(c) FROM OseCpe c JOIN FETCH c.ticket WHERE c.codigo=:codigo AND c.ruc=:ruc AND c.serie=:serie AND c.correlativo=:correlativo")
				.setParameter("codigo", codigo)
				.setParameter("ruc", ruc)
				.setParameter("serie", serie)
				.setParameter("correlativo", correlativo)
				.getResultList();
		
		if (!list.isEmpty()) {
			oseCpe = list.get(0);
		}
		
		return oseCpe;
	}

	/**
	 * persist makes the given instance itself managed and is meant for new records; update is the
	 * path for changes to an existing one.
	 */
	@Override
	@Transactional
	public void save(OseCpe oseCpe) {
		entityManager.persist(oseCpe);
	}

	@Override
	@Transactional
	public void update(OseCpe oseCpe) {
		// merge copies the state onto a managed instance and leaves the argument itself detached.
		entityManager.merge(oseCpe);
	}

	@Override
	@Transactional
	public void save(Ticket ticket, List<OseCpe> listOseCpe, List<ConditionCode> listConditionCode) {
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Guardando OSECPE");
		}
		
		// Both lists are read by the same index, so listConditionCode must hold at least as many
		// entries as listOseCpe.
		for (int i = 0; i < listOseCpe.size(); i++) {
			OseCpe oseCpe = listOseCpe.get(i);
			ConditionCode conditionCode = listConditionCode.get(i);
			
			// Codes other than ADICIONAR and ANULAR persist nothing in this block but still get a
			// DetalleResumen below.
			if (conditionCode == ConditionCode.ADICIONAR) {
				//Se agrega el nuevo registro CPE a la tabla OSECPE
				oseCpe.setConditionCode(ConditionCode.ADICIONAR.getValue());
				oseCpe.setEstado(Cpe.ESTATUS_ACEPTADO);
				entityManager.persist(oseCpe);
			} else if (conditionCode == ConditionCode.ANULAR) {
				//Si existe el registro CPE en la tabla OSECPE lo anula, si no lo agrega y lo anula
				OseCpe existe = getOseCpe(oseCpe.getCodigo(), oseCpe.getRuc(), oseCpe.getSerie(), oseCpe.getCorrelativo());
				// When the record already exists, only its estado changes; the incoming oseCpe's
				// other fields and its condition code are not copied onto it.
				if (existe == null) {
					oseCpe.setConditionCode(ConditionCode.ANULAR.getValue());
					oseCpe.setEstado(Cpe.ESTATUS_ANULADO);
					entityManager.persist(oseCpe);
				} else {
					existe.setEstado(Cpe.ESTATUS_ANULADO);
					entityManager.merge(existe);
				}
			}
			
			// The DetalleResumen is built from the incoming oseCpe, not the stored one, and links
			// it to the batch ticket.
			if (conditionCode != ConditionCode.ADICIONAR) {
				DetalleResumen detalleResumen = new DetalleResumen();
				detalleResumen.setRuc(oseCpe.getRuc());
				detalleResumen.setCodigo(oseCpe.getCodigo());
				detalleResumen.setSerie(oseCpe.getSerie());
				detalleResumen.setCorrelativo(oseCpe.getCorrelativo());
				detalleResumen.setTicket(ticket);
				detalleResumen.setConditionCode(conditionCode.getValue());
				detalleResumenDAO.save(detalleResumen);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<OseCpe> getListCpe(String ruc){
		// DISTINCT removes duplicates that a fetch join can produce, and ordering by id gives
		// ascending id order.
		List<OseCpe> list = entityManager.createQuery("SELECT DISTINCT (c) FROM OseCpe c JOIN FETCH c.ticket WHERE c.ruc=:ruc ORDER BY c.id")
			.setParameter("ruc", ruc)
			.getResultList();
		
		// Callers always receive a non-null list, which is empty when nothing matches.
		if (!list.isEmpty()) {
			return list;
		}
		
		return new ArrayList<OseCpe>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OseCpe> getListCpe(Ticket ticket) {
		// Unlike the other list queries, this one has no DISTINCT, and it keeps only records whose
		// ticket equals the given one.
		List<OseCpe> list = entityManager.createQuery("SELECT c FROM OseCpe c JOIN FETCH c.ticket WHERE c.ticket=:ticket ORDER BY c.id")
			.setParameter("ticket", ticket)
			.getResultList();
		
		if (!list.isEmpty()) {
			return list;
		}
		
		return new ArrayList<OseCpe>();
	}

	@Override
	@Transactional
	public void deleteAll(String ruc) {
		// A bulk JPQL delete runs straight in the database. It skips cascades and lifecycle
		// callbacks, and it does not update OseCpe instances already loaded in the persistence
		// context.
		entityManager.createQuery("DELETE FROM OseCpe WHERE ruc=:ruc")
			.setParameter("ruc", ruc)
			.executeUpdate();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<OseCpe> getListCpexEmision(String ruc, String fechaDesde, String fechaHasta){
		// The bounds are passed as raw strings, unlike getListCpexRecepcion, so the comparison
		// depends on how fechaEmision is stored and on the strings sharing that format.
		List<OseCpe> list = entityManager.createQuery("SELECT DISTINCT(c) FROM OseCpe c JOIN FETCH c.ticket WHERE c.ruc=:ruc and c.fechaEmision >= :fechaDesde and c.fechaEmision <= :fechaHasta ORDER BY c.id")
				.setParameter("ruc", ruc)
				.setParameter("fechaDesde", fechaDesde)
				.setParameter("fechaHasta", fechaHasta)
				.getResultList();
			
			if (!list.isEmpty()) {
				return list;
			}
			
			return new ArrayList<OseCpe>();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<OseCpe> getListCpexRecepcion(String ruc, String fechaDesde, String fechaHasta){
		try {
			// Appending 00:00:00 and 23:59:59 widens the two day strings so that both end days are
			// included whole.
			Date fechadesde = StrToDate(fechaDesde+" 00:00:00");
			Date fechahasta = StrToDate(fechaHasta+" 23:59:59");
			
			List<OseCpe> list = entityManager.createQuery("SELECT DISTINCT(c) FROM OseCpe c JOIN FETCH c.ticket WHERE c.ruc=:ruc and c.ticket.fechaRecepcionXml >= :fechaDesde and c.ticket.fechaRecepcionXml <= :fechaHasta ORDER BY c.id")
					.setParameter("ruc", ruc)
					.setParameter("fechaDesde", fechadesde)
					.setParameter("fechaHasta", fechahasta)
					.getResultList();
				
				if (!list.isEmpty()) {
					return list;
				}
		} catch (ParseException e) {
			// A malformed date string surfaces as an unchecked IllegalArgumentException wrapping
			// the ParseException, so this method declares no checked exception.
			throw new IllegalArgumentException(e);
		}
			
			return new ArrayList<OseCpe>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OseCpe> getListCpe(String ruc, String codigo, String serie, String correlativo){
		
		// This uses the same leading-zero rewrite as getOseCpe, but here a null correlativo is
		// allowed and means no filter on it.
		if(correlativo != null && correlativo.matches("^[0-9]{1,8}$")) {
			Integer correlativoInt = Integer.parseInt(correlativo);
			correlativo = correlativoInt.toString();
		}
		
		// A null serie or correlativo drops that filter, giving four query variants; ruc and
		// codigo always apply. For example, serie "F001" with a null correlativo runs the second
		// query.
		if(serie == null && correlativo == null) {

			List<OseCpe> list = entityManager.createQuery("SELECT DISTINCT(c) FROM OseCpe c JOIN FETCH c.ticket WHERE c.ruc=:ruc and c.codigo=:codigo ORDER BY c.id")
					.setParameter("ruc", ruc)
					.setParameter("codigo", codigo)
					.getResultList();
				
				if (!list.isEmpty()) {
					return list;
				}
		} else if(serie != null && correlativo == null) {

			List<OseCpe> list = entityManager.createQuery("SELECT DISTINCT(c) FROM OseCpe c JOIN FETCH c.ticket WHERE c.ruc=:ruc and c.codigo=:codigo and c.serie=:serie ORDER BY c.id")
					.setParameter("ruc", ruc)
					.setParameter("codigo", codigo)
					.setParameter("serie", serie)
					.getResultList();
				
				if (!list.isEmpty()) {
					return list;
				}
		} else if(serie == null && correlativo != null) {

			List<OseCpe> list = entityManager.createQuery("SELECT DISTINCT(c) FROM OseCpe c JOIN FETCH c.ticket WHERE c.ruc=:ruc and c.codigo=:codigo and c.correlativo=:correlativo ORDER BY c.id")
					.setParameter("ruc", ruc)
					.setParameter("codigo", codigo)
					.setParameter("correlativo", correlativo)
					.getResultList();
				
				if (!list.isEmpty()) {
					return list;
				}
		} else {
			List<OseCpe> list = entityManager.createQuery("SELECT DISTINCT(c) FROM OseCpe c JOIN FETCH c.ticket WHERE c.ruc=:ruc and c.codigo=:codigo and c.serie=:serie and c.correlativo=:correlativo ORDER BY c.id")
					.setParameter("ruc", ruc)
					.setParameter("codigo", codigo)
					.setParameter("serie", serie)
					.setParameter("correlativo", correlativo)
					.getResultList();
				
				if (!list.isEmpty()) {
					return list;
				}
		}
		
		return new ArrayList<OseCpe>();
	}
	
	/**
	 * A new SimpleDateFormat is built on each call because the class is not thread-safe. The input
	 * must begin in the yyyy-MM-dd hh:mm:ss pattern, or a ParseException is thrown.
	 */
	public static Date StrToDate(String fecha) throws ParseException {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return sd.parse(fecha);
	}

	@Override
	public long getCountCpe(String ruc, String fechaDesde, String fechaHasta) throws ParseException{
		// The date strings become whole-day bounds, from midnight on the first day to 23:59:59 on
		// the last.
		Date fechadesde = StrToDate(fechaDesde+" 00:00:00");
		Date fechahasta = StrToDate(fechaHasta+" 23:59:59");
		
		// SUM returns a single row whose value is null when no rows match, and that case falls
		// through to return 0.
		@SuppressWarnings("unchecked")
		List<BigInteger> list = entityManager.createNativeQuery("SELECT sum(cuantos) from ose_estadistica_cpe where num_ruc=:num_ruc and fecha_recepcion_xml >=:fechadesde and fecha_recepcion_xml <= :fechahasta")
				.setParameter("num_ruc", ruc)
				.setParameter("fechadesde", fechadesde)
				.setParameter("fechahasta", fechahasta)
				.getResultList();
			
	    if (!list.isEmpty()) {
	    	BigInteger res = list.get(0);
	      	if (res != null) {
	        	return res.longValue();
	      	}
	    }

		return 0L;
	}

	@Override
	@Transactional
	public void delete(OseCpe oseCpe) {
		// remove only accepts managed entities, so a detached instance is merged first and its
		// managed copy is removed.
		entityManager.remove(entityManager.merge(oseCpe));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getBusinessWithCpe(String fechaDesde, String fechaHasta) throws ParseException {
		Date fechadesde = StrToDate(fechaDesde+" 00:00:00");
		Date fechahasta = StrToDate(fechaHasta+" 23:59:59");
		
		// Returns each ruc that has statistics rows received within the range, listed once thanks
		// to DISTINCT.
		List<String> list = entityManager.createNativeQuery("SELECT DISTINCT num_ruc from ose_estadistica_cpe where fecha_recepcion_xml >=:fechadesde and fecha_recepcion_xml <= :fechahasta")
				.setParameter("fechadesde", fechadesde)
				.setParameter("fechahasta", fechahasta)
				.getResultList();
			
	    if (!list.isEmpty()) {
	    	return list;
	    }
	
		return new ArrayList<String>();
	}
}
